/*
 * Checks that the dimmer page's bar, switch and radio buttons write their values to the settings,
 * and that an already running DimmerService repaints its overlay to match. The service is created
 * and started before the activity, with overlay drawing allowed, so every change reaches a live
 * overlay. The expected colour comes from ScreenDimSettings.computeColor, so it follows whatever
 * filter mode the clicks have left.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.DimmerServiceTest;
import com.zenvevan.nightowl.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import app.util.Prefs;
import app.util.ScreenDimSettings;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DimmerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ServiceController<DimmerService> dimmer;

    @After
    public void tearDown() {
        main.destroy();
        dimmer.destroy();
    }

    @Test
    public void controlsStoreSettingsAndRecolourRunningOverlay() {
        Prefs.setIntroDone(app);
        ShadowSettings.setCanDrawOverlays(true);
        dimmer = Robolectric.buildService(DimmerService.class).create().startCommand(0, 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = main.get();
        ScreenDimSettings settings = new ScreenDimSettings(app);
        TextView status = activity.findViewById(R.id.advancedFilterStatus);

        ((SeekBar) activity.findViewById(R.id.dimmerSeekBar)).setProgress(70);
        // The bar's 70 is stored as alpha; with greater opacity off, that maps to an overlay alpha
        // of round(0.7 × 204) = 143.
        assertEquals(70, settings.getAlpha());
        assertEquals("70%", ((TextView) activity.findViewById(R.id.dimmerPercentage)).getText().toString());
        assertEquals(settings.computeColor(), DimmerServiceTest.overlayColor());

        activity.findViewById(R.id.colorFilterSwitch).performClick();
        assertTrue(Prefs.isColorFilterEnabled(app));
        // With the filter on but blue-filter mode still selected, the advanced status reads off;
        // it turns on once the advanced radio is chosen.
        assertEquals(app.getString(R.string.off), status.getText().toString());
        activity.findViewById(R.id.advancedFilterRadio).performClick();
        assertFalse(Prefs.isBlueFilterEnabled(app));
        assertEquals(app.getString(R.string.on), status.getText().toString());
        ((SeekBar) activity.findViewById(R.id.redSeekBar)).setProgress(10);
        assertEquals(10, settings.getRed());
        // In advanced mode the red bar's 10 replaces red in the overlay colour, while green and
        // blue keep their stored values.
        assertEquals(settings.computeColor(), DimmerServiceTest.overlayColor());
        activity.findViewById(R.id.blueFilterRadio).performClick();
        assertTrue(Prefs.isBlueFilterEnabled(app));
        assertEquals(app.getString(R.string.off), status.getText().toString());
        activity.findViewById(R.id.advancedFilterRadio).performClick();
        activity.findViewById(R.id.colorFilterSwitch).performClick();
        assertFalse(Prefs.isColorFilterEnabled(app));
        // The status also reads off once the filter is switched off with advanced mode selected,
        // so it depends on both the switch and the mode.
        assertEquals(app.getString(R.string.off), status.getText().toString());
    }
}
