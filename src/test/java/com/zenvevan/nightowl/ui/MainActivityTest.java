/*
 * Robolectric tests of MainActivity cover several behaviours: the first-run hand-off to
 * IntroActivity, the starting page set by the "frg_mode" extra, and navigation and pager staying
 * in step. They also cover the action-bar switch asking for write-settings and then overlay
 * permission before it starts or stops DimmerService, the switch following SERVICE_STATUS events,
 * and a purchase becoming a licence. Permissions are set through the AppOpsManager shadow and
 * ShadowSettings, and dialogs are read and pressed through ShadowDialog's latest dialog. Every
 * activity started is recorded so that tearDown can close it.
 */
package com.zenvevan.nightowl.ui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.DimmerServiceTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.util.Prefs;
import billing.BillingRepository;
import billing.PurchaseInfo;
import event.AppEvent;
import event.EventType;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Menu ids in pager order, so NAV[i] is the navigation item for page i; the tests index it by
     * page number.
     */
    private static final int[] NAV = {R.id.navigation_dimmer, R.id.navigation_scheduler, R.id.navigation_setting, R.id.navigation_about};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start(); a test may start several, and tearDown closes each of
     * them.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * BillingRepository hands out one shared instance, so the purchase status is cleared after
     * each test; a purchase set by purchaseStoresValidLicenceKey would otherwise still be there
     * for later tests.
     */
    @After
    @SuppressWarnings("unchecked")
    public void tearDown() {
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
        ((MutableLiveData<PurchaseInfo>) BillingRepository.Companion.getInstance(app).getStatus()).setValue(null);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idling the main looper
     * then runs anything the activity posted, so callers see its settled state.
     */
    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Marking the intro done keeps MainActivity from handing off to IntroActivity, as
     * firstRunOpensIntroAndFinishes shows; a null mode leaves the "frg_mode" extra off.
     */
    private MainActivity main(String frgMode) {
        Prefs.setIntroDone(app);
        Intent i = new Intent(app, MainActivity.class);
        return start(frgMode == null ? i : i.putExtra("frg_mode", frgMode));
    }

    // Both dialogs have the same title text; the message tells them apart.
    private static void assertDialog(Activity a, int title, int message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(title), ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(a.getString(message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    // Robolectric allows writing settings by default; the app op decides Settings.System.canWrite.
    private void allowWrite(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Presses OK, then comes back from the settings screen it opened; returns that screen's action and request code.
    private static String okAndReturn(Activity a) {
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Reports the screen as cancelled with no data, as when the user presses back; the tests
        // expect the activity to re-check permissions even so.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        return r.intent.getAction() + " " + r.requestCode;
    }

    private String nextService(boolean stopped) {
        // Takes the next intent from Robolectric's started or stopped service queue, so each start
        // or stop is seen once; the result is null when the queue is empty.
        Intent i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensIntroAndFinishes() {
        MainActivity a = start(new Intent(app, MainActivity.class));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("intro_first_run"));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(main(null)).getNextStartedActivity());
    }

    @Test
    public void frgModePicksStartingPage() {
        String[] modes = {"scheduler", "setting", "other"};
        // Expected page for each mode: "scheduler" gives 1, "setting" gives 2, and an unknown mode
        // such as "other" falls back to page 0.
        int[] pages = {1, 2, 0};
        for (int i = 0; i < modes.length; i++) {
            MainActivity a = main(modes[i]);
            assertEquals(modes[i], pages[i], ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(NAV[pages[i]], ((BottomNavigationView) a.findViewById(R.id.navigation)).getSelectedItemId());
            // The activity removes the extra once it has used it.
            assertFalse(a.getIntent().hasExtra("frg_mode"));
        }
    }

    @Test
    public void navigationAndPagerFollowEachOther() {
        MainActivity a = main(null);
        BottomNavigationView nav = a.findViewById(R.id.navigation);
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The clicks visit every page, each different from the current one (page 0 is shown
        // first), so every step is a real change; the second loop then checks the other direction.
        for (int page : new int[]{3, 1, 2, 0}) {
            nav.findViewById(NAV[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        for (int page : new int[]{2, 3, 1}) {
            pager.setCurrentItem(page);
            assertEquals(NAV[page], nav.getSelectedItemId());
        }
    }

    @Test
    public void switchAsksForFirstMissingPermissionThenStartsAndStopsService() {
        // Both permissions start missing: write access is denied here, and overlays are not
        // allowed until ShadowSettings.setCanDrawOverlays(true).
        allowWrite(false);
        MainActivity a = main(null);
        LabeledSwitch sw = a.findViewById(R.id.switchForActionBar);
        sw.performClick();
        assertDialog(a, R.string.write_setting_msg_title, R.string.write_setting__msg_desc);
        press(DialogInterface.BUTTON_NEGATIVE);
        // LabeledSwitch flips itself on before telling its listener, so the switch being off means
        // the activity turned it back off after Cancel.
        assertFalse(sw.isOn());
        allowWrite(true);
        sw.performClick();
        assertDialog(a, R.string.overdraw_msg_title, R.string.overdraw_msg_desc);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sw.isOn());
        assertNull(nextService(false));
        ShadowSettings.setCanDrawOverlays(true);
        sw.performClick();
        assertEquals(DimmerService.class.getName(), nextService(false));
        sw.performClick();
        assertEquals(DimmerService.class.getName(), nextService(true));
    }

    @Test
    public void returningFromSettingsRechecksPermissions() {
        allowWrite(false);
        MainActivity a = main(null);
        LabeledSwitch sw = a.findViewById(R.id.switchForActionBar);
        sw.performClick();
        // 16201 is the request code the activity uses for the write-settings screen; the overlay
        // screen uses 17314.
        String write = Settings.ACTION_MANAGE_WRITE_SETTINGS + " 16201";
        assertEquals(write, okAndReturn(a));
        assertFalse(sw.isOn());
        assertDialog(a, R.string.write_setting_msg_title, R.string.write_setting__msg_desc);
        allowWrite(true);
        // The dialog on screen is still the write-settings one shown before access was granted, so
        // OK opens that screen again; on return, the re-check finds write allowed and asks for
        // overlays instead.
        assertEquals(write, okAndReturn(a));
        assertFalse(sw.isOn());
        assertDialog(a, R.string.overdraw_msg_title, R.string.overdraw_msg_desc);
        ShadowSettings.setCanDrawOverlays(true);
        // With both permissions allowed, returning from the overlay screen turns the switch on and
        // starts DimmerService without another click.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " 17314", okAndReturn(a));
        assertTrue(sw.isOn());
        assertEquals(DimmerService.class.getName(), nextService(false));
    }

    @Test
    public void serviceStatusEventSyncsSwitchWithRunningService() {
        DimmerServiceTest.markRunning(true);
        LabeledSwitch sw = main(null).findViewById(R.id.switchForActionBar);
        assertTrue(sw.isOn());
        DimmerServiceTest.markRunning(false);
        // An UPDATE_COLOR event does not re-sync the switch, even though the service is now marked
        // stopped; only SERVICE_STATUS does. No looper idle is needed, because the switch changes
        // during post itself.
        EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
        assertTrue(sw.isOn());
        EventBus.getDefault().post(new AppEvent(EventType.SERVICE_STATUS));
        assertFalse(sw.isOn());
        DimmerServiceTest.markRunning(true);
        EventBus.getDefault().post(new AppEvent(EventType.SERVICE_STATUS));
        assertTrue(sw.isOn());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void purchaseStoresValidLicenceKey() {
        MainActivity a = main(null);
        assertFalse(Prefs.verifyLicense(a));
        ((MutableLiveData<PurchaseInfo>) BillingRepository.Companion.getInstance(app).getStatus())
                .setValue(new PurchaseInfo("premium", "token"));
        // The activity reacts to the shared status without a looper idle and stores a licence key
        // that verifyLicense then accepts.
        assertTrue(Prefs.verifyLicense(a));
    }
}
