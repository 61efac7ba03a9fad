/*
 * Typed getters and setters over one private SharedPreferences file, each with a fixed key and
 * default. AlarmScheduler reads the schedule, mode, switch and time values from here, so a changed
 * value has no effect on alarms until rescheduleAlarms runs. Every accessor fetches the file by
 * name from the given context and carries no state of its own. Writes use apply, so a read right
 * after a write sees the new value while the disk write finishes in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Times are kept as "h:mm AM/PM" text and
 * coordinates as strings.
 */
public class Prefs {
    /**
     * Every key lives in this one file; renaming it makes all settings read back as their
     * defaults.
     */
    private static final String FILE = "nightowl";

    private static SharedPreferences prefs(Context context) {
        // The platform caches the instance per file name, so fetching it on each call does not
        // reread the disk each time.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean getBool(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBool(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk later; it reports no
        // failure.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isIntroDone(Context context) {
        // False until setIntroDone runs, and nothing here sets it back to false.
        return getBool(context, "intro_done", false);
    }

    public static void setIntroDone(Context context) {
        putBool(context, "intro_done", true);
    }

    public static void saveLicenseKey(Context context, String key) {
        putString(context, "license_key", key);
    }

    /** True only for a stored key of the shape MainActivity.generateRandomKey builds. */
    public static boolean verifyLicense(Context context) {
        // A null default lets a missing key fail the check without matching anything.
        String key = getString(context, "license_key", null);
        // String.matches needs the whole stored key to fit the pattern, so a key with extra
        // characters fails.
        return key != null && key.matches("[G8][m+][Z@][X*][kn]");
    }

    public static boolean isScheduleEnabled(Context context) {
        // Off by default, so AlarmScheduler sets no alarm until the schedule is turned on,
        // whatever the other switches hold.
        return getBool(context, "schedule_enabled", false);
    }

    public static void setScheduleEnabled(Context context, boolean value) {
        putBool(context, "schedule_enabled", value);
    }

    public static boolean isSunEnabled(Context context) {
        // False by default, so custom mode with the automatic times is in effect until sun mode is
        // chosen.
        return getBool(context, "sun_enabled", false);
    }

    public static void setSunEnabled(Context context, boolean value) {
        putBool(context, "sun_enabled", value);
    }

    public static boolean isAutoStartEnabled(Context context) {
        // On by default, so a new schedule in custom mode sets the start alarm without the user
        // touching this switch.
        return getBool(context, "auto_start_enabled", true);
    }

    public static void setAutoStartEnabled(Context context, boolean value) {
        putBool(context, "auto_start_enabled", value);
    }

    public static boolean isAutoStopEnabled(Context context) {
        // On by default, like the start switch, so a custom schedule sets both alarms at first.
        return getBool(context, "auto_stop_enabled", true);
    }

    public static void setAutoStopEnabled(Context context, boolean value) {
        putBool(context, "auto_stop_enabled", value);
    }

    public static String getAutoStartTime(Context context) {
        // The default is in the "h:mm AM/PM" form that AlarmScheduler parses; setters must store
        // the same form, since other text only logs an error and sets no alarm.
        return getString(context, "auto_start_time", "10:00 PM");
    }

    public static void setAutoStartTime(Context context, String time) {
        putString(context, "auto_start_time", time);
    }

    public static String getAutoStopTime(Context context) {
        // Same "h:mm AM/PM" form; formatTime12h in DeviceUtils produces it from "HH:mm".
        return getString(context, "auto_stop_time", "7:00 AM");
    }

    public static void setAutoStopTime(Context context, String time) {
        putString(context, "auto_stop_time", time);
    }

    public static String getLocationStartTime(Context context) {
        // Used only in sun mode; this default applies until computed times are stored.
        return getString(context, "location_start_time", "7:00 PM");
    }

    public static void setLocationStartTime(Context context, String time) {
        putString(context, "location_start_time", time);
    }

    public static String getLocationStopTime(Context context) {
        // Shares its default with the automatic stop time, but is a separate key.
        return getString(context, "location_stop_time", "7:00 AM");
    }

    public static void setLocationStopTime(Context context, String time) {
        putString(context, "location_stop_time", time);
    }

    public static boolean isLocationSet(Context context) {
        // Tells whether latitude and longitude hold a chosen place, since their defaults are valid
        // coordinates too.
        return getBool(context, "location_set", false);
    }

    public static void setLocationSet(Context context, boolean value) {
        putBool(context, "location_set", value);
    }

    public static String getLocationName(Context context) {
        // Empty until a place name is stored.
        return getString(context, "location_name", "");
    }

    public static void setLocationName(Context context, String name) {
        putString(context, "location_name", name);
    }

    public static String getLatitude(Context context) {
        // Kept as text; callers must parse it, and "0.0" is returned until a value is saved.
        return getString(context, "latitude", "0.0");
    }

    public static void setLatitude(Context context, String latitude) {
        putString(context, "latitude", latitude);
    }

    public static String getLongitude(Context context) {
        // Kept as text like the latitude; both should be written together so they describe one
        // point.
        return getString(context, "longitude", "0.0");
    }

    public static void setLongitude(Context context, String longitude) {
        putString(context, "longitude", longitude);
    }

    public static boolean isColorFilterEnabled(Context context) {
        // Off by default, while the blue filter flag below is on by default.
        return getBool(context, "color_filter_enabled", false);
    }

    public static void setColorFilterEnabled(Context context, boolean value) {
        putBool(context, "color_filter_enabled", value);
    }

    public static boolean isBlueFilterEnabled(Context context) {
        // On by default, unlike the other feature flags here.
        return getBool(context, "blue_filter_enabled", true);
    }

    public static void setBlueFilterEnabled(Context context, boolean value) {
        putBool(context, "blue_filter_enabled", value);
    }

    /** Whether the overlay is enlarged to cover the navigation bar too. */
    public static boolean isNavbarEnabled(Context context) {
        return getBool(context, "navbar_enabled", false);
    }

    public static void setNavbarEnabled(Context context, boolean value) {
        putBool(context, "navbar_enabled", value);
    }

    public static boolean isBootStartEnabled(Context context) {
        // Off by default; each of the following feature flags also starts off until its setter
        // stores true.
        return getBool(context, "boot_start_enabled", false);
    }

    public static void setBootStartEnabled(Context context, boolean value) {
        putBool(context, "boot_start_enabled", value);
    }

    public static boolean isGreaterOpacityEnabled(Context context) {
        return getBool(context, "greater_opacity_enabled", false);
    }

    public static void setGreaterOpacityEnabled(Context context, boolean value) {
        putBool(context, "greater_opacity_enabled", value);
    }

    public static boolean isMinBrightnessEnabled(Context context) {
        return getBool(context, "min_brightness_enabled", false);
    }

    public static void setMinBrightnessEnabled(Context context, boolean value) {
        putBool(context, "min_brightness_enabled", value);
    }

    public static boolean isShakeStopEnabled(Context context) {
        return getBool(context, "shake_stop_enabled", false);
    }

    public static void setShakeStopEnabled(Context context, boolean value) {
        putBool(context, "shake_stop_enabled", value);
    }
}
