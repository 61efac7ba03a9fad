/*
 * Starts DimmerService through a ServiceController and checks its overlay views, their color and
 * size, the foreground notification, system brightness, the permission checks and shake-to-stop.
 * overlays, markRunning, overlayColor and percent are static so other tests can use them. start
 * always destroys the previous controller, so one service instance owns the overlay at a time.
 * Every test calls start, and tearDown depends on the controller it sets.
 */
package com.zenvevan.nightowl.service;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvevan.nightowl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.util.Prefs;
import app.util.ScreenDimSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DimmerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DimmerService> controller;

    public static List<View> overlays() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // Robolectric's window manager shadow keeps every view added and not yet removed. The size
        // of this list is the overlay count the tests check.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Makes the host list DimmerService among the running services, or not. */
    public static void markRunning(boolean running) {
        // Only the component is filled in; the rest of the RunningServiceInfo keeps its defaults.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), DimmerService.class);
        // Passing false sets an empty list, so no service is listed as running.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setServices(running ? List.of(info) : List.of());
    }

    public static int overlayColor() {
        // Needs at least one overlay whose background is a ColorDrawable; on an empty list, get(0)
        // throws.
        return ((ColorDrawable) overlays().get(0).getBackground()).getColor();
    }

    static String percent(Notification n) {
        // Inflates the notification's RemoteViews against the application and reads the
        // notif_percentage text as it would be rendered.
        return ((TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), null)
                .findViewById(R.id.notif_percentage)).getText().toString();
    }

    @Before
    public void setUp() {
        // Each test starts with overlay permission granted. The permission test revokes it itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private DimmerService start() {
        // Destroying the old service first lets it remove its overlay and restore settings before
        // a new one is built.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildService(DimmerService.class);
        // startCommand(0, 1) sends flags 0 and start id 1, as for a first start.
        return controller.create().startCommand(0, 1).get();
    }

    @Test
    public void startShowsOverlayInComputedColourAndPercentNotification() {
        Prefs.setColorFilterEnabled(app, true);
        DimmerService service = start();
        assertEquals(1, overlays().size());
        // A fresh ScreenDimSettings computes the expected color from the same prefs, so this test
        // holds no color numbers.
        assertEquals(new ScreenDimSettings(app).computeColor(), overlayColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlays().get(0).getLayoutParams().width);
        // With no alpha stored, the notification shows "40%".
        assertEquals("40%", percent(shadowOf(service).getLastForegroundNotification()));
    }

    @Test
    public void coverNavbarMakesOverlayLargerThanScreen() {
        Prefs.setNavbarEnabled(app, true);
        start();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = overlays().get(0).getLayoutParams();
        // Wider than the screen's longer side and square, so the overlay covers the whole display
        // in either orientation, navigation bar included.
        assertTrue(params.width > Math.max(dm.widthPixels, dm.heightPixels));
        assertEquals(params.width, params.height);
    }

    @Test
    public void minBrightnessZeroesBrightnessUntilDestroy() {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        Prefs.setMinBrightnessEnabled(app, true);
        start();
        // While the service runs, brightness is 0. Destroying it restores the 120 it found at
        // start.
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        controller.destroy();
        assertEquals(120, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void missingPermissionShowsMessageAndStops() {
        // The overlay permission is checked first. With it denied, the toast names that permission
        // and no overlay is added.
        ShadowSettings.setCanDrawOverlays(false);
        DimmerService service = start();
        assertEquals(app.getString(R.string.error_overlay_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(overlays().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // Second case: overlays are allowed, but the write-settings app-op is errored. The latest
        // toast is then the write-settings message, and the service stops itself again.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        service = start();
        assertEquals(app.getString(R.string.error_write_setting_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void shakeStopsOnlyWhenEnabled() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The added accelerometer gives the service a sensor to register on. A non-empty listener
        // list proves it subscribed.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Prefs.setShakeStopEnabled(app, true);
        DimmerService service = start();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // The pref is read when the shake arrives, not at start. With it off the service keeps
        // running; with it on again, the same shake stops it.
        Prefs.setShakeStopEnabled(app, false);
        service.hearShake();
        assertFalse(shadowOf(service).isStoppedBySelf());
        Prefs.setShakeStopEnabled(app, true);
        service.hearShake();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
