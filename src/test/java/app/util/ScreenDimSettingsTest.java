/*
 * Traces ScreenDimSettings.computeColor through the filter prefs. With the color filter off the
 * overlay is black. With the color filter on and the blue filter at its default, a fixed orange
 * 255,140,0 is used and the stored RGB is ignored. Turning the blue filter off switches to the
 * stored RGB. Greater opacity raises the alpha computed from the same setting.
 */
package app.util;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScreenDimSettingsTest {

    @Test
    public void computeColorFollowsFilterModeAndOpacityCeiling() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenDimSettings settings = new ScreenDimSettings(app);
        settings.setAlpha(100);
        settings.setRed(10);
        settings.setGreen(20);
        settings.setBlue(30);
        // Stored alpha 100 becomes argb alpha 204 and 50 becomes 102, so the stored value is
        // scaled rather than used directly.
        assertEquals(Color.argb(204, 0, 0, 0), settings.computeColor());
        Prefs.setColorFilterEnabled(app, true);
        assertEquals(Color.argb(204, 255, 140, 0), settings.computeColor());
        // Turning this pref off is what switches to the custom 10,20,30, which shows the blue
        // filter is on by default.
        Prefs.setBlueFilterEnabled(app, false);
        settings.setAlpha(50);
        assertEquals(Color.argb(102, 10, 20, 30), settings.computeColor());
        Prefs.setGreaterOpacityEnabled(app, true);
        // Same stored alpha 50: with greater opacity on, it gives 121 instead of 102.
        assertEquals(Color.argb(121, 10, 20, 30), settings.computeColor());
    }
}
