/*
 * Exercises the schedule page of MainActivity: custom start and stop times, the switches that arm
 * or cancel the daily alarms, and sun mode with its location and licence checks. launch() opens
 * the activity and stores the page's root view, which click and text then use, so it must run
 * first. Alarms are read from Robolectric's AlarmManager shadow and matched by the service their
 * PendingIntent targets.
 */
package app.listeners;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.HandleNotificationPressService;
import com.zenvevan.nightowl.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.DeviceUtils;
import app.util.FedGeocoder;
import app.util.Prefs;
import billing.BillingRepository;
import billing.PurchaseInfo;
import model.SunTimes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private View root;

    @After
    public void tearDown() {
        ((MutableLiveData<PurchaseInfo>) BillingRepository.Companion.getInstance(app).getStatus()).setValue(null);
        controller.pause().stop().destroy();
    }

    private FragmentManager launch() {
        Prefs.setIntroDone(app);
        // The frg_mode extra set to scheduler selects the schedule page, which the loop below then
        // finds.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("frg_mode", "scheduler")).setup();
        ShadowLooper.idleMainLooper();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ScheduleFragment) {
                // If no ScheduleFragment is attached, root stays null and every later click or
                // text lookup fails.
                root = f.getView();
            }
        }
        return fm;
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Idling after each click runs what the handler posted, so dialogs, stored preferences and
        // alarms are in place before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    // The alarm to the service: daily, at the next occurrence of the "h:mm AM/PM" time.
    private Intent alarm(Class<?> service, String time) {
        for (ScheduledAlarm a : alarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(service.getName())) {
                // The trigger time is formatted in the default time zone in the same form as the
                // stored times; for example, 13:05 local time becomes 1:05 PM.
                assertEquals(time, new SimpleDateFormat("h:mm a", Locale.US).format(new Date(a.triggerAtTime)));
                long ahead = a.triggerAtTime - Calendar.getInstance().getTimeInMillis();
                // The alarm must be the next occurrence. At 14:00, a 1:05 PM alarm fires tomorrow,
                // 23 h 5 min ahead, which is within one day.
                assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
                assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
                // The first alarm aimed at the service is returned so callers can check its
                // extras; finding none fails the test.
                return intent;
            }
        }
        throw new AssertionError("no alarm for " + service.getSimpleName());
    }

    private void assertDialog(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.dismiss();
    }

    private void assertRefused(int title) {
        assertDialog(title);
        // A refusal must leave both the visible switch and the stored preference off.
        assertFalse(((Checkable) root.findViewById(R.id.scheduleSwitch)).isChecked());
        assertFalse(Prefs.isScheduleEnabled(app));
    }

    private void clickGps() {
        click(R.id.updateLocationBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_via_gps).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customTimesAndSwitchesSetTheAlarms() {
        Prefs.setAutoStartTime(app, "12:30 AM");
        Prefs.setAutoStopTime(app, "12:30 PM");
        FragmentManager fm = launch();
        click(R.id.automaticStartRow);
        TimePickerDialog picker = (TimePickerDialog) fm.findFragmentByTag("Datepickerdialog");
        // The stored 12:30 AM opens the 24-hour picker at hour 0.
        assertEquals(0, picker.getSelectedTime().getHour());
        // Calling the listener directly picks 13:05, which is stored as 1:05 PM.
        picker.getOnTimeSetListener().onTimeSet(picker, 13, 5, 0);
        click(R.id.automaticStopRow);
        // The stop picker is found under the stop_time string as its tag, unlike the start
        // picker's fixed tag.
        picker = (TimePickerDialog) fm.findFragmentByTag(app.getString(R.string.stop_time));
        assertEquals(12, picker.getSelectedTime().getHour());
        // Hour 0 with minute 7 becomes 12:07 AM, the midnight edge of the 24-hour to 12-hour
        // conversion.
        picker.getOnTimeSetListener().onTimeSet(picker, 0, 7, 0);
        assertEquals("1:05 PM", Prefs.getAutoStartTime(app));
        assertEquals("12:07 AM", Prefs.getAutoStopTime(app));
        assertEquals("1:05 PM", text(R.id.startTimeTextView));
        assertEquals("12:07 AM", text(R.id.stopTimeTextView));
        assertTrue(alarms().isEmpty());

        click(R.id.scheduleSwitch);
        // Turning the schedule on arms DimmerService at the start time and
        // HandleNotificationPressService at the stop time; the second alarm carries the
        // service_switch key.
        assertEquals(2, alarms().size());
        alarm(DimmerService.class, "1:05 PM");
        assertEquals("service_switch", alarm(HandleNotificationPressService.class, "12:07 AM").getStringExtra("notif_key"));
        // While the schedule stays on, the start and stop switches each add or drop only their own
        // alarm, and turning the schedule off cancels all of them.
        click(R.id.automaticStartSwitch);
        assertFalse(Prefs.isAutoStartEnabled(app));
        assertEquals(1, alarms().size());
        alarm(HandleNotificationPressService.class, "12:07 AM");
        click(R.id.automaticStopSwitch);
        assertFalse(Prefs.isAutoStopEnabled(app));
        assertTrue(alarms().isEmpty());
        click(R.id.automaticStartSwitch);
        alarm(DimmerService.class, "1:05 PM");
        click(R.id.scheduleSwitch);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void sunScheduleRefusedWithoutLocationOrLicence_gpsRefusedWithLocationOff() {
        Prefs.setSunEnabled(app, true);
        launch();
        // With sun mode on and no saved location, enabling the schedule is refused with the
        // no-location dialog.
        click(R.id.scheduleSwitch);
        assertRefused(R.string.error_no_loc_title);
        Prefs.setLocationSet(app, true);
        // A location alone is not enough: without a purchase, the premium dialog refuses instead,
        // and no alarm is set.
        click(R.id.scheduleSwitch);
        assertRefused(R.string.premium_dlg_title);
        assertTrue(alarms().isEmpty());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // With location services off, the GPS option stops at the location-disabled dialog.
        clickGps();
        assertDialog(R.string.location_disabled_title);
    }

    @Test
    @Config(shadows = FedGeocoder.class)
    public void gpsLocationAfterPermissionSavesSunTimesForTheSunAlarms() {
        Address berlin = new Address(Locale.US);
        berlin.setAddressLine(0, "Berlin");
        berlin.setAddressLine(1, "Germany");
        // The geocoder shadow's static found list persists between tests, so it is cleared first.
        // The address's two lines are later expected joined as "Berlin, Germany".
        FedGeocoder.found.clear();
        FedGeocoder.found.add(berlin);
        Prefs.setSunEnabled(app, true);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix; these coordinates are the ones later stored.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        launch();
        clickGps();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Only the low 16 bits of the request code are compared, ignoring anything carried in the
        // higher bits.
        assertEquals(623, request.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertFalse(Prefs.isLocationSet(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer the request itself, so the test grants the permission and
        // hands the result to the activity directly.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // The expected times come from the same DeviceUtils calculation for these coordinates:
        // sunset starts the dimmer and sunrise stops it, both in 12-hour form.
        SunTimes sun = DeviceUtils.computeSunTimes(52.52, 13.405);
        String start = DeviceUtils.formatTime12h(sun.getSunset());
        String stop = DeviceUtils.formatTime12h(sun.getSunrise());
        assertEquals(app.getString(R.string.location_set), ShadowToast.getTextOfLatestToast());
        assertEquals("Berlin, Germany", Prefs.getLocationName(app));
        assertEquals("Berlin, Germany", text(R.id.currentLocationTV));
        assertEquals("52.52", Prefs.getLatitude(app));
        assertEquals("13.405", Prefs.getLongitude(app));
        assertEquals(start, Prefs.getLocationStartTime(app));
        assertEquals(stop, Prefs.getLocationStopTime(app));
        assertEquals(stop, text(R.id.sunriseTime));
        assertEquals(start, text(R.id.sunsetTime));

        ((MutableLiveData<PurchaseInfo>) BillingRepository.Companion.getInstance(app).getStatus())
                .setValue(new PurchaseInfo("premium", "token"));
        // With a purchase now in the billing status, the same switch is accepted and both sun
        // alarms are armed.
        click(R.id.scheduleSwitch);
        assertTrue(Prefs.isScheduleEnabled(app));
        alarm(DimmerService.class, start);
        alarm(HandleNotificationPressService.class, stop);
    }
}
