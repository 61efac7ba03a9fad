/*
 * Static, stateless theme helpers built on the date-time picker library's resources. They resolve
 * the accent color, falling back by API level; read the library's dark-theme flag from the current
 * theme; darken a color in HSV space; build a pulse animator that scales a view; and send
 * accessibility announcements. Each method takes the Context or View it needs.
 */
package ui.theme;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.R;

/**
 * Contains utility methods regarding theme selection and its related tasks.
 */
public class ThemeUtils {

    public static int getAccentColor(Context context) {
        TypedValue tv = new TypedValue();
        // From Lollipop on, the framework colorAccent attribute exists. Older versions look up an
        // app-defined colorAccent attr by name, where getIdentifier returns 0 if none exists, and
        // use the library's accent color when that attr is missing or does not resolve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true);
            return tv.data;
        } else {
            Resources resources = context.getResources();
            int colorAccentId = resources.getIdentifier("colorAccent", "attr", context.getPackageName());
            if (colorAccentId != 0 && context.getTheme().resolveAttribute(colorAccentId, tv, true)) {
                return tv.data;
            } else return ContextCompat.getColor(context, R.color.mdtp_accent_color);
        }
    }

    public static boolean isDarkTheme(Context context, boolean defaultValue) {
        return getThemeBoolean(context, R.attr.mdtp_theme_dark, defaultValue);
    }

    private static boolean getThemeBoolean(Context context, @AttrRes int attr, boolean defaultValue) {
        Resources.Theme theme = context.getTheme();
        int[] attrs = {attr};
        // Recycling in finally returns the TypedArray even if getBoolean throws, and defaultValue
        // is used when the theme does not set the attribute.
        TypedArray a = theme.obtainStyledAttributes(attrs);
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling only the value keeps hue and saturation; for example, pure red at value 1.0
        // becomes value 0.8, about 0xFFCC0000.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }


    /**
     * Creates a pulse animation.
     *
     * @param target     The target to be animated.
     * @param scaleLarge The first value of scale.
     * @param scaleSmall The second value of scale.
     * @return The animator to be used for animation.
     */
    public static ObjectAnimator createPulseAnimator(View target,
                                                     float scaleLarge,
                                                     float scaleSmall) {
        // Scale goes from 1 to scaleLarge at 27.5% of the run, to scaleSmall at 69%, and back to
        // 1, so the view ends at its normal size; over 544 ms those points fall at about 150 ms
        // and 375 ms.
        Keyframe keyFrameStart = Keyframe.ofFloat(0f, 1f);
        Keyframe keyFrameLarge = Keyframe.ofFloat(0.275f, scaleLarge);
        Keyframe keyFrameSmall = Keyframe.ofFloat(0.69f, scaleSmall);
        Keyframe keyFrameFinal = Keyframe.ofFloat(1f, 1f);

        // X and Y share the same keyframes, so the view scales evenly in both directions.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe("scaleX",
                keyFrameStart,
                keyFrameLarge,
                keyFrameSmall,
                keyFrameFinal);

        PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe("scaleY",
                keyFrameStart,
                keyFrameLarge,
                keyFrameSmall,
                keyFrameFinal);

        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                holderX,
                holderY);
        pulseAnimator.setDuration(544);

        return pulseAnimator;
    }

    /**
     * Triggers an announcement for accessibility services.
     */
    public static void announceText(View view, CharSequence charSequence) {
        if (view == null || charSequence == null) return;
        view.announceForAccessibility(charSequence);
    }
}
