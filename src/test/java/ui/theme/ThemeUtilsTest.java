/*
 * Tests ThemeUtils against a context themed with AppTheme: colour darkening, theme lookups, the
 * pulse animator's timing and scale keyframes, and accessibility announcements caught by a view
 * that records what it is asked to say.
 */
package ui.theme;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.zenvevan.nightowl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    /**
     * Wrapping the application in AppTheme lets theme attributes such as the accent colour resolve
     * as they do in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void colorsAndThemeAttributes() {
        // Color.RED is 0xFFFF0000; 0xFFCC0000 keeps alpha and takes red from 255 to 204, which is
        // 80% of it.
        assertEquals(0xFFCC0000, ThemeUtils.darkenColor(Color.RED));
        assertEquals(ContextCompat.getColor(context, R.color.colorAccent), ThemeUtils.getAccentColor(context));
        assertTrue(ThemeUtils.isDarkTheme(context, true));
        assertFalse(ThemeUtils.isDarkTheme(context, false));
    }

    @Test
    public void pulseAndAnnouncement() {
        List<CharSequence> said = new ArrayList<>();
        View view = new View(context) {
            @Override
            public void announceForAccessibility(CharSequence text) {
                said.add(text);
            }
        };
        ObjectAnimator pulse = ThemeUtils.createPulseAnimator(view, 1.2f, 0.8f);
        assertEquals(544, pulse.getDuration());
        // A linear interpolator turns each fraction into a plain point in time. 0.275 of 544 ms is
        // about 150 ms, where scale peaks at 1.2; 0.69 is about 375 ms, where it bottoms at 0.8 on
        // both axes, before ending at 1.
        pulse.setInterpolator(new LinearInterpolator());
        pulse.setCurrentFraction(0.275f);
        assertEquals(1.2f, view.getScaleX(), 1e-4);
        pulse.setCurrentFraction(0.69f);
        assertEquals(0.8f, view.getScaleY(), 1e-4);
        assertEquals(0.8f, view.getScaleX(), 1e-4);
        pulse.setCurrentFraction(1f);
        assertEquals(1f, view.getScaleY(), 1e-4);

        ThemeUtils.announceText(view, "Dimmer on");
        // A null text and a null view are both ignored without an exception.
        ThemeUtils.announceText(view, null);
        ThemeUtils.announceText(null, "ignored");
        assertEquals(List.of("Dimmer on"), said);
    }
}
