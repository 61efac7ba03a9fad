/*
 * Starts HandleNotificationPressService with a "notif_key" extra and checks its effect for each
 * key. The keys step the dim alpha, stop the dimmer, or pause it. Each press builds a fresh
 * service that must stop itself once it has handled the key, and press reads the result back
 * through a new ScreenDimSettings. tearDown destroys only the activity or dimmer a test actually
 * built.
 */
package com.zenvevan.nightowl.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevan.nightowl.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandleNotificationPressServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ServiceController<DimmerService> dimmer;

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
        if (dimmer != null) {
            dimmer.destroy();
        }
    }

    private int press(String key) {
        HandleNotificationPressService service = Robolectric.buildService(HandleNotificationPressService.class,
                new Intent().putExtra("notif_key", key)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A new ScreenDimSettings reads the stored alpha, so this returns what the service saved.
        return new ScreenDimSettings(app).getAlpha();
    }

    @Test
    public void plusAndMinusStepByTenWithinBoundsAndDimmerScreenFollows() {
        new ScreenDimSettings(app).setAlpha(95);
        // 95 + 10 is clamped to 100, and then 100 - 10 gives 90.
        assertEquals(100, press("plus"));
        assertEquals(90, press("minus"));
        new ScreenDimSettings(app).setAlpha(5);
        // 5 - 10 is clamped to 0, not negative.
        assertEquals(0, press("minus"));
        Prefs.setIntroDone(app);
        // With MainActivity open, a plus press takes 0 to 10, and the dimmerPercentage label
        // already reads "10%" without the looper being idled.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10, press("plus"));
        assertEquals("10%", ((TextView) main.get().findViewById(R.id.dimmerPercentage)).getText().toString());
    }

    @Test
    public void switchStopsDimmer() {
        press("service_switch");
        // The key only has to send a stop for DimmerService; no dimmer was started in this test.
        assertEquals(DimmerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pauseTogglesOverlayAndNotification() {
        ShadowSettings.setCanDrawOverlays(true);
        // The dimmer is started so there is an overlay to pause, and it is kept in a field so
        // tearDown destroys it.
        dimmer = Robolectric.buildService(DimmerService.class).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        press("service_pause");
        assertTrue(DimmerServiceTest.overlays().isEmpty());
        // The first pause removes the overlay and replaces the percent text with R.string.paused.
        // get(0) relies on a single posted notification.
        assertEquals(app.getString(R.string.paused), DimmerServiceTest.percent(shadowOf(nm).getAllNotifications().get(0)));
        press("service_pause");
        // The second pause brings the overlay back, and the notification shows "40%" again.
        assertEquals(1, DimmerServiceTest.overlays().size());
        assertEquals("40%", DimmerServiceTest.percent(shadowOf(nm).getAllNotifications().get(0)));
    }
}
