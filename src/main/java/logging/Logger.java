/*
 * Sends every message at the debug level under one fixed tag.
 */
package logging;

import android.util.Log;

/**
 * Debug log with the app's tag.
 */
public class Logger {
    public static void log(String message) {
        Log.d("NightOwl", message);
    }
}
