/*
 * Opens MainActivity on its settings screen and checks what each settings control does by reading
 * back what the host recorded. Prefs.setIntroDone runs before the activity is built, and the
 * intent carries the "frg_mode" extra set to "setting". A click can leave behind Prefs flags, stop
 * and start intents queued on ShadowApplication, system brightness values, or a started activity.
 * The restarted helper takes one stopped and one started intent per click, so each click may queue
 * at most one of each. DimmerServiceTest.markRunning decides whether the dimmer is listed as
 * running while a switch is clicked.
 */
package app.listeners;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.DimmerServiceTest;
import com.zenvevan.nightowl.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;


import app.util.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Shadow of the same application, so the service intents it queues are the ones sent by the
     * views of main.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Prefs.setIntroDone(app);
        // setup() runs create, start and resume, so the views exist and can be clicked before any
        // test body runs.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("frg_mode", "setting")).setup();
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test keeps it from carrying into the next one.
        main.destroy();
    }

    /** Clicks the switch; true if that stopped and started the dimmer. */
    private boolean restarted(int id) {
        main.get().findViewById(id).performClick();
        // Each queue read removes that intent, so the next click starts from empty queues.
        Intent stopped = shadowApp.getNextStoppedService();
        Intent started = shadowApp.getNextStartedService();
        // A stop must come with a start: a lone stop or a lone start fails here. For example, a
        // click that only stores a flag queues neither, and this returns false.
        assertEquals(stopped == null, started == null);
        // stopped is dereferenced only when started is non-null, and the assert above has already
        // proved stopped is non-null then.
        return started != null && started.getComponent().equals(stopped.getComponent())
                && DimmerService.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void switchesStoreFlagsAndRestartOnlyRunningDimmer() {
        // The order of this array must match the restarts array below, index for index.
        int[] ids = {R.id.coverNavSwitch, R.id.bootStartSwitch, R.id.greaterOpacitySwitch,
                R.id.minBrightnessSwitch, R.id.shakeStopSwitch};
        // With nothing running, every click must only store its flag. Each switch starts off, so
        // one click apiece turns all five on.
        for (int id : ids) {
            assertFalse(restarted(id));
        }
        assertTrue(Prefs.isNavbarEnabled(app) && Prefs.isBootStartEnabled(app) && Prefs.isGreaterOpacityEnabled(app)
                && Prefs.isMinBrightnessEnabled(app) && Prefs.isShakeStopEnabled(app));

        DimmerServiceTest.markRunning(true);
        // While the dimmer runs, only cover-nav, min-brightness and shake-stop restart it.
        // Boot-start and greater-opacity only store their flag, and this second click turns all
        // five off.
        boolean[] restarts = {true, false, false, true, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(restarts[i], restarted(ids[i]));
        }
        assertFalse(Prefs.isNavbarEnabled(app) || Prefs.isBootStartEnabled(app) || Prefs.isGreaterOpacityEnabled(app)
                || Prefs.isMinBrightnessEnabled(app) || Prefs.isShakeStopEnabled(app));
    }

    @Test
    public void minBrightnessOnThenOffWhileDimmingGivesBackUserBrightness() {
        ContentResolver resolver = app.getContentResolver();
        // The user's own brightness, 150 in automatic mode, must survive the dimmer forcing its
        // own value.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 150);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Creating the service makes it apply min-brightness before the switch is clicked.
        ServiceController<DimmerService> dimmer = Robolectric.buildService(DimmerService.class).create();
        DimmerServiceTest.markRunning(true);
        // Two flips, on then off. Each flip restarts the service by destroying the old instance
        // and creating a new one, so any brightness it saved is handed over one instance at a
        // time.
        for (int flip = 0; flip < 2; flip++) {
            assertTrue(restarted(R.id.minBrightnessSwitch));
            dimmer.destroy();
            dimmer = Robolectric.buildService(DimmerService.class).create();
        }
        dimmer.destroy();
        // After the last instance is destroyed, both the value and the mode must be back to what
        // the user set.
        assertEquals(150, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void notificationCardOpensAppNotificationSettings() {
        main.get().findViewById(R.id.manageNotificationSetting).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Clicking the notification card must open the system notification settings for this
        // package, not for the app as a whole.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
