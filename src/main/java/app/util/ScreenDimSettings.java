/*
 * Stores the dimmer's settings in the private preferences file and combines them with the filter
 * switches read from Prefs into one ARGB overlay colour. Each getter falls back to its own default
 * when its key is missing. Each setter writes through apply(), so computeColor reads back whatever
 * was last set.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Dim level (alpha 0..100) and the advanced filter's red, green and blue (0..255), and the
 * overlay colour made from them.
 */
public class ScreenDimSettings {
    private final Context context;
    private final SharedPreferences prefs;

    public ScreenDimSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("nightowl", Context.MODE_PRIVATE);
    }

    public int getAlpha() {
        return prefs.getInt("dim_alpha", 40);
    }

    public void setAlpha(int alpha) {
        prefs.edit().putInt("dim_alpha", alpha).apply();
    }

    public int getRed() {
        return prefs.getInt("dim_red", 255);
    }

    public void setRed(int red) {
        prefs.edit().putInt("dim_red", red).apply();
    }

    public int getGreen() {
        return prefs.getInt("dim_green", 150);
    }

    public void setGreen(int green) {
        prefs.edit().putInt("dim_green", green).apply();
    }

    public int getBlue() {
        return prefs.getInt("dim_blue", 50);
    }

    public void setBlue(int blue) {
        prefs.edit().putInt("dim_blue", blue).apply();
    }

    /**
     * Black without the colour filter, amber in blue-filter mode, the bars' RGB in advanced mode.
     * Alpha 100% reaches 80% opacity, or 95% with greater opacity on.
     */
    public int computeColor() {
        // Every channel stays 0, giving a black overlay, unless the colour filter is on.
        // Blue-filter mode leaves blue at 0, so the tint is (255, 140, 0).
        int red = 0, green = 0, blue = 0;
        if (Prefs.isColorFilterEnabled(context)) {
            if (Prefs.isBlueFilterEnabled(context)) {
                red = 255;
                green = 140;
            } else {
                red = getRed();
                green = getGreen();
                blue = getBlue();
            }
        }
        float ceiling = (Prefs.isGreaterOpacityEnabled(context) ? 0.95f : 0.8f) * 255;
        // The dim percentage scales the ceiling. For example, the default 40 gives alpha round(0.4
        // × 204) = 82, or round(0.4 × 242.25) = 97 with greater opacity on.
        return Color.argb(Math.round(getAlpha() / 100f * ceiling), red, green, blue);
    }
}
