/*
 * Displays and edits a start/stop schedule. The schedule has a master switch, a choice between a
 * custom start/stop time and a sun-based schedule built from the device location, and separate
 * automatic start and stop switches. Every setting lives in Prefs: onCreateView reads it into the
 * views, and each handler writes it back and then calls AlarmScheduler.rescheduleAlarms so alarms
 * follow the stored state. Listener objects such as StopTimeSetListener reach the private handlers
 * through the public static handle methods. A location goes from the fused provider through
 * saveLocation into Prefs, and refreshLocationViews shows it with the sunrise and sunset times;
 * sun-based scheduling is gated by Prefs.verifyLicense.
 */
package app.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.PremiumDialogActivity;
import com.zenvevan.nightowl.view.NoPaddingCardView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import app.util.AdBannerHelper;
import app.util.AlarmScheduler;
import app.util.Alerts;
import app.util.DeviceUtils;
import app.util.GeoUtils;
import app.util.Prefs;
import model.SunTimes;
import ui.dialog.LocationUpdateDialog;

public class ScheduleFragment extends Fragment {
    /**
     * One of these three containers receives the ad banner, picked at random each time the view is
     * created.
     */
    private int[] adViewIds = {R.id.adViewWrapper1, R.id.adViewWrapper2, R.id.adViewWrapper3};
    private TextView currentLocationText;
    private LinearLayout adWrapper;
    private AppCompatRadioButton customScheduleRadio;
    private TextView customTimerStatus;
    private AppCompatRadioButton sunScheduleRadio;
    private TextView sunTimerStatus;
    private SwitchCompat scheduleSwitch, automaticStartSwitch, automaticStopSwitch;
    private TextView startTimeText;
    private TextView stopTimeText;
    private NoPaddingCardView automaticStartRow;
    private NoPaddingCardView automaticStopRow;
    private TextView sunriseText;
    private TextView sunsetText;
    private AppCompatButton updateLocationButton;
    /**
     * Both the location client and the progress dialog are created in onCreate, so
     * fetchCurrentLocation depends on onCreate having run.
     */
    private FusedLocationProviderClient locationClient;
    private ProgressDialog progressDialog;
    /**
     * Set in onAttach from the host, which must implement the interface.
     */
    private ScheduleFragment.FragmentInteractionListener fragmentListener;

    /**
     * Stores the same 12-hour text it displays, and createTimePicker later parses that text back.
     * Alarms are rescheduled only when a new start time matters: the schedule is on, custom mode
     * is active and automatic start is enabled.
     */
    private void updateStartTime(TimePickerDialog timePicker, int hour, int minute, int second) {
        String time = formatTime(hour, minute);
        startTimeText.setText(time);
        Prefs.setAutoStartTime(getActivity(), time);
        if (Prefs.isScheduleEnabled(getActivity()) && !Prefs.isSunEnabled(getActivity())
                && Prefs.isAutoStartEnabled(getActivity())) {
            AlarmScheduler.rescheduleAlarms(getActivity());
        }
    }

    /**
     * The picker opens at the stored start time, or at midnight if that text cannot be parsed.
     */
    private void showStartTimePicker(View view) {
        TimePickerDialog timePicker = createTimePicker(new StartTimeSetListener(this),
                Prefs.getAutoStartTime(getActivity()));
        timePicker.setThemeDark(true);
        if (getFragmentManager() != null) {
            timePicker.show(getFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * Mirrors updateStartTime for the stop time, gated on automatic stop instead of automatic
     * start.
     */
    private void updateStopTime(TimePickerDialog timePicker, int hour, int minute, int second) {
        String time = formatTime(hour, minute);
        stopTimeText.setText(time);
        Prefs.setAutoStopTime(getActivity(), time);
        if (Prefs.isScheduleEnabled(getActivity()) && !Prefs.isSunEnabled(getActivity())
                && Prefs.isAutoStopEnabled(getActivity())) {
            AlarmScheduler.rescheduleAlarms(getActivity());
        }
    }

    private void showStopTimePicker(View view) {
        TimePickerDialog timePicker = createTimePicker(new StopTimeSetListener(this),
                Prefs.getAutoStopTime(getActivity()));
        timePicker.setThemeDark(true);
        if (getFragmentManager() != null) {
            timePicker.show(getFragmentManager(), getString(R.string.stop_time));
        }
    }

    /**
     * Reschedules on every toggle, whatever the mode, so the alarm scheduler recomputes from the
     * flags in Prefs.
     */
    private void onAutomaticStartChanged(CompoundButton btn, boolean isChecked) {
        Prefs.setAutoStartEnabled(getActivity(), isChecked);
        AlarmScheduler.rescheduleAlarms(getActivity());
    }

    private void onAutomaticStopChanged(CompoundButton btn, boolean isChecked) {
        Prefs.setAutoStopEnabled(getActivity(), isChecked);
        AlarmScheduler.rescheduleAlarms(getActivity());
    }

    /**
     * A checked state means the custom schedule, so the sun flag is stored inverted. The status
     * labels are refreshed after rescheduling so they match the new mode.
     */
    private void onModeSwitchChanged(CompoundButton btn, boolean isChecked) {
        Prefs.setSunEnabled(getActivity(), !isChecked);
        AlarmScheduler.rescheduleAlarms(getActivity());
        updateStatusViews();
    }

    /**
     * Turning the schedule off always succeeds. Turning it on in sun mode needs a saved location
     * and a valid license. If either check fails, the switch is reverted, and setChecked(false)
     * fires the switch's change listener again with false. Custom mode turns on with no checks.
     */
    private void onLocationScheduleChanged(CompoundButton btn, boolean isChecked) {
        if (!isChecked) {
            Prefs.setScheduleEnabled(getActivity(), false);
            AlarmScheduler.rescheduleAlarms(getActivity());
            updateStatusViews();
        } else if (Prefs.isSunEnabled(getActivity()) && !Prefs.isLocationSet(getActivity())) {
            Alerts.showErrorAlert(getActivity(), getString(R.string.error_no_loc_title),
                    getString(R.string.error_no_loc_desc), true);
            // Reverting the switch leaves the schedule-enabled preference untouched in this
            // branch.
            scheduleSwitch.setChecked(false);
        } else if (Prefs.isSunEnabled(getActivity()) && !Prefs.verifyLicense(getActivity())) {
            showPremiumDialog();
            scheduleSwitch.setChecked(false);
        } else {
            Prefs.setScheduleEnabled(getActivity(), true);
            AlarmScheduler.rescheduleAlarms(getActivity());
            updateStatusViews();
        }
    }

    /**
     * Stores isChecked as the sun-mode flag. The premium dialog blocks only when sun mode is being
     * chosen while the schedule is already enabled. In that case the sun flag is left unchanged
     * and the schedule switch is turned off.
     */
    private void onScheduleSwitchChecked(CompoundButton btn, boolean isChecked) {
        if (isChecked && Prefs.isScheduleEnabled(getActivity()) && !Prefs.verifyLicense(getActivity())) {
            scheduleSwitch.setChecked(false);
            showPremiumDialog();
            updateStatusViews();
        } else {
            Prefs.setSunEnabled(getActivity(), isChecked);
            // When sun mode is chosen without a saved location, the sun flag stays true and no
            // reschedule happens. Only the schedule switch is turned off, and the error shows only
            // if that switch was on.
            if (isChecked && !Prefs.isLocationSet(getActivity())) {
                if (scheduleSwitch.isChecked()) {
                    scheduleSwitch.setChecked(false);
                    Alerts.showErrorAlert(getActivity(), getString(R.string.error_no_loc_title),
                            getString(R.string.error_no_loc_desc), true);
                }
            } else {
                AlarmScheduler.rescheduleAlarms(getActivity());
            }
            updateStatusViews();
        }
    }

    /**
     * Shows the location-update dialog with a transparent window background.
     */
    private void showInfoDialog(View view) {
        Dialog dialog = new LocationUpdateDialog(getActivity(), this);
        try {
            Window window = dialog.getWindow();
            // If the dialog has no window, requireNonNull throws into the empty catch, and the
            // dialog is still shown with its default background.
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialog.show();
    }

    private void openPremiumActivity(DialogInterface dialog, int which) {
        startActivity(new Intent(getActivity(), PremiumDialogActivity.class));
    }

    /**
     * Takes no arguments, because all state is read from Prefs in onCreateView.
     */
    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    private void bindRowClicks() {
        automaticStartRow.setOnClickListener(new AutomaticStartRowClickListener(this));
        automaticStopRow.setOnClickListener(new AutomaticStopRowClickListener(this));
    }

    private void bindAutomaticSwitchListeners() {
        automaticStartSwitch.setOnCheckedChangeListener(new AutomaticStartSwitchListener(this));
        automaticStopSwitch.setOnCheckedChangeListener(new AutomaticStopSwitchListener(this));
    }

    private void bindCustomRadioListener() {
        customScheduleRadio.setOnCheckedChangeListener(new CustomScheduleRadioListener(this));
    }

    /**
     * Resolves the place name and time zone from the coordinates, then computes today's sunrise
     * and sunset in that zone. Sunset becomes the location start time and sunrise the stop time.
     */
    private void saveLocation(double lat, double lng) {
        LatLng location = new LatLng(lat, lng);
        String locationName = GeoUtils.reverseGeocode(getActivity(), location.latitude, location.longitude);
        SunTimes sunTimes = DeviceUtils.computeSunTimes(location.latitude, location.longitude);
        Prefs.setLocationName(getActivity(), locationName);
        // Coordinates are stored as strings, and recomputeSunTimes later parses them back with
        // Double.parseDouble.
        Prefs.setLatitude(getActivity(), String.valueOf(location.latitude));
        Prefs.setLongitude(getActivity(), String.valueOf(location.longitude));
        Prefs.setLocationStartTime(getActivity(), DeviceUtils.formatTime12h(sunTimes.getSunset()));
        Prefs.setLocationStopTime(getActivity(), DeviceUtils.formatTime12h(sunTimes.getSunrise()));
        Prefs.setLocationSet(getActivity(), true);
        // Refreshing the views also reschedules alarms, because a location is now set.
        refreshLocationViews();
    }

    private void bindScheduleSwitchListener() {
        scheduleSwitch.setOnCheckedChangeListener(new ScheduleSwitchListener(this));
    }

    private void bindSunRadioListener() {
        sunScheduleRadio.setOnCheckedChangeListener(new SunScheduleRadioListener(this));
    }

    private void bindUpdateLocationListener() {
        updateLocationButton.setOnClickListener(new UpdateLocationClickListener(this));
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so only OK or Cancel closes it.
     * requireNonNull throws if the fragment is not attached to an activity.
     */
    private void showPremiumDialog() {
        Context context = Objects.requireNonNull(getActivity());
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.premium_dlg_title));
        dialog.setMessage(getString(R.string.premium_dlg_desc));
        dialog.setPositiveButton(getString(R.string.ok), new PremiumDialogClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * The sunrise label shows the stored stop time and the sunset label shows the start time,
     * matching how saveLocation assigned them. When a location exists, alarms are rescheduled as
     * well, so every onResume triggers a reschedule.
     */
    private void refreshLocationViews() {
        if (Prefs.isLocationSet(getActivity())) {
            currentLocationText.setText(Prefs.getLocationName(getActivity()));
            sunriseText.setText(Prefs.getLocationStopTime(getActivity()));
            sunsetText.setText(Prefs.getLocationStartTime(getActivity()));
            AlarmScheduler.rescheduleAlarms(getActivity());
        } else {
            // Without a location, the sunrise and sunset labels keep whatever the layout or an
            // earlier call set.
            currentLocationText.setText(getString(R.string.not_set));
        }
    }

    private void setAutomaticSwitchesEnabled(boolean isEnabled) {
        automaticStartSwitch.setEnabled(isEnabled);
        automaticStopSwitch.setEnabled(isEnabled);
    }

    /**
     * Chooses one of three display states from the two flags. With the schedule off, both labels
     * show off. In sun mode only the sun label is on. In custom mode only the custom label is on.
     * The automatic start and stop switches are enabled only in custom mode.
     */
    private void updateStatusViews() {
        if (!Prefs.isScheduleEnabled(getActivity())) {
            setAutomaticSwitchesEnabled(false);
            customTimerStatus.setText(getString(R.string.off));
            customTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_off));
            sunTimerStatus.setText(getString(R.string.off));
            sunTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_off));
        } else if (Prefs.isSunEnabled(getActivity())) {
            setAutomaticSwitchesEnabled(false);
            customTimerStatus.setText(getString(R.string.off));
            customTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_off));
            sunTimerStatus.setText(getString(R.string.on));
            sunTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_on));
        } else {
            setAutomaticSwitchesEnabled(true);
            customTimerStatus.setText(getString(R.string.on));
            customTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_on));
            sunTimerStatus.setText(getString(R.string.off));
            sunTimerStatus.setBackground(getResources().getDrawable(R.drawable.card_status_off));
        }
    }

    /**
     * Updates the stored sunrise and sunset times to today's values from the saved coordinates, so
     * the times do not go stale between days. Only Prefs changes here, so refreshLocationViews
     * must run afterwards to show the new times.
     */
    private void recomputeSunTimes() {
        if (Prefs.isLocationSet(getActivity())) {
            double lat = Double.parseDouble(Prefs.getLatitude(getActivity()));
            double lng = Double.parseDouble(Prefs.getLongitude(getActivity()));
            SunTimes sunTimes = DeviceUtils.computeSunTimes(lat, lng);
            Prefs.setLocationStartTime(getActivity(), DeviceUtils.formatTime12h(sunTimes.getSunset()));
            Prefs.setLocationStopTime(getActivity(), DeviceUtils.formatTime12h(sunTimes.getSunrise()));
        }
    }

    /**
     * These static bridges let the separate listener classes call the fragment's private handlers
     * with the fragment passed explicitly.
     */
    public static void handleShowInfoDialog(ScheduleFragment fragment, View view) {
        fragment.showInfoDialog(view);
    }

    public static void handleAutomaticStopChanged(ScheduleFragment fragment, CompoundButton btn, boolean isChecked) {
        fragment.onAutomaticStopChanged(btn, isChecked);
    }

    public static void handleModeSwitchChanged(ScheduleFragment fragment, CompoundButton btn, boolean isChecked) {
        fragment.onModeSwitchChanged(btn, isChecked);
    }

    public static void handleUpdateStopTime(ScheduleFragment fragment, TimePickerDialog timePicker, int hour,
            int minute, int second) {
        fragment.updateStopTime(timePicker, hour, minute, second);
    }

    public static void handleShowStartTimePicker(ScheduleFragment fragment, View view) {
        fragment.showStartTimePicker(view);
    }

    public static void handleOpenPremiumActivity(ScheduleFragment fragment, DialogInterface dialog, int which) {
        fragment.openPremiumActivity(dialog, which);
    }

    public static void handleUpdateStartTime(ScheduleFragment fragment, TimePickerDialog timePicker, int hour,
            int minute, int second) {
        fragment.updateStartTime(timePicker, hour, minute, second);
    }

    public static void handleScheduleSwitchChecked(ScheduleFragment fragment, CompoundButton btn, boolean isChecked) {
        fragment.onScheduleSwitchChecked(btn, isChecked);
    }

    public static void handleShowStopTimePicker(ScheduleFragment fragment, View view) {
        fragment.showStopTimePicker(view);
    }

    public static void handleAutomaticStartChanged(ScheduleFragment fragment, CompoundButton btn, boolean isChecked) {
        fragment.onAutomaticStartChanged(btn, isChecked);
    }

    public static void handleLocationScheduleChanged(ScheduleFragment fragment, CompoundButton btn, boolean isChecked) {
        fragment.onLocationScheduleChanged(btn, isChecked);
    }

    /**
     * Converts a 24-hour clock time into the 12-hour text stored in Prefs. For example, 13:05
     * gives "1:05 PM", 0:30 gives "12:30 AM" and 12:00 gives "12:00 PM". The hour is not
     * zero-padded, but the minute is.
     */
    @NonNull
    private String formatTime(int hour, int minute) {
        // A value of 1 marks AM, which covers hours 0 to 11, and 0 marks PM.
        int dayPeriod = hour >= 12 ? 0 : 1;
        hour = hour > 12 ? hour - 12 : hour == 0 ? 12 : hour;
        String displayHour = String.valueOf(hour);
        if (hour == 0) displayHour = "00";
        String displayMinute = String.valueOf(minute);
        if (minute < 10) displayMinute = "0" + minute;
        return displayHour + ":" + displayMinute + " " + (dayPeriod != 0 ? "AM" : "PM");
    }

    @NonNull
    private TimePickerDialog createTimePicker(TimePickerDialog.OnTimeSetListener listener, String time) {
        // If parsing fails, these defaults stay, so the picker opens at midnight.
        int hours = 0;
        int minutes = 0;
        try {
            // The stored 12-hour text is parsed and re-formatted as a 24-hour hour and a minute.
            // For example, "9:30 PM" gives HH "21" and mm "30". Locale.US makes sure the AM/PM
            // markers parse on any device locale.
            SimpleDateFormat fullFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US);
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);
            Date parsedDate = fullFormat.parse(time);
            String hourStr = hourFormat.format(parsedDate);
            String minuteStr = minuteFormat.format(parsedDate);
            hours = Integer.valueOf(hourStr);
            minutes = Integer.valueOf(minuteStr);
        } catch (ParseException e) {
            Log.e("TimePicker", e.toString());
        }
        // Passing false makes the picker use 12-hour mode, which matches the stored format.
        return TimePickerDialog.newInstance(listener, hours, minutes, false);
    }

    /**
     * Runs three checks in order: location services are on, the permission is granted, and the
     * last known location is read. A missing permission triggers a request, and
     * onRequestPermissionsResult retries this method once the permission is granted.
     */
    public void fetchCurrentLocation() {
        if (DeviceUtils.isLocationEnabled(Objects.requireNonNull(getActivity()))) {
            if (DeviceUtils.hasLocationPermission(getActivity())) {
                progressDialog.show();
                locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // getLastLocation can succeed with a null result when no location is
                        // cached, so that case falls through to the error alert.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            saveLocation(location.getLatitude(), location.getLongitude());
                            // The progress dialog is dismissed on both paths before any message is
                            // shown.
                            progressDialog.dismiss();
                            Alerts.showMessage(getActivity(), getString(R.string.location_set));
                            return;
                        }
                        progressDialog.dismiss();
                        Alerts.showErrorAlert(getActivity(), getString(R.string.loc_error),
                                getString(R.string.loc_error_desc), true);
                    }
                });
            } else {
                DeviceUtils.requestLocationPermission(this);
            }
        } else {
            Alerts.showLocationDisabled(getActivity());
        }
    }

    /**
     * Has no methods; onAttach only checks that the host activity implements it.
     */
    public interface FragmentInteractionListener { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails immediately with a
        // RuntimeException.
        if (context instanceof ScheduleFragment.FragmentInteractionListener) {
            fragmentListener = (ScheduleFragment.FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is created once here and reused by every fetchCurrentLocation call;
        // the user can cancel it.
        locationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(getActivity()));
        progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_finig_loc));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule, container, false);
        scheduleSwitch = root.findViewById(R.id.scheduleSwitch);
        customScheduleRadio = root.findViewById(R.id.customScheduleRadio);
        sunScheduleRadio = root.findViewById(R.id.sunScheduleRadio);
        customTimerStatus = root.findViewById(R.id.customTimerStatus);
        automaticStartSwitch = root.findViewById(R.id.automaticStartSwitch);
        automaticStopSwitch = root.findViewById(R.id.automaticStopSwitch);
        sunTimerStatus = root.findViewById(R.id.sunTimerStatus);
        startTimeText = root.findViewById(R.id.startTimeTextView);
        stopTimeText = root.findViewById(R.id.stopTimeTextView);
        automaticStartRow = root.findViewById(R.id.automaticStartRow);
        automaticStopRow = root.findViewById(R.id.automaticStopRow);
        currentLocationText = root.findViewById(R.id.currentLocationTV);
        sunriseText = root.findViewById(R.id.sunriseTime);
        sunsetText = root.findViewById(R.id.sunsetTime);
        updateLocationButton = root.findViewById(R.id.updateLocationBtn);

        // Only the container chosen here gets the ad card inflated into it.
        int randomBannerIndex = new Random().nextInt(adViewIds.length);
        LinearLayout bannerContainer = root.findViewById(adViewIds[randomBannerIndex]);
        View adLoadedView = inflater.inflate(R.layout.ad_card, container, false);
        adWrapper = adLoadedView.findViewById(R.id.adViewWrapper);
        adLoadedView.setVisibility(View.GONE);

        // The banner loads only when the license check fails.
        if (!Prefs.verifyLicense(getActivity())) {
            AdBannerHelper.loadBanner(getActivity(), adLoadedView, bannerContainer, adWrapper,
                    getString(R.string.ad_frg_scheduler));
        }

        // The switches and radios are set before any listener is bound, so restoring state here
        // runs no handlers and does not reschedule alarms.
        scheduleSwitch.setChecked(Prefs.isScheduleEnabled(getActivity()));
        updateStatusViews();

        if (Prefs.isSunEnabled(getActivity())) {
            sunScheduleRadio.setChecked(true);
        } else {
            customScheduleRadio.setChecked(true);
        }

        automaticStartSwitch.setChecked(Prefs.isAutoStartEnabled(getActivity()));
        automaticStopSwitch.setChecked(Prefs.isAutoStopEnabled(getActivity()));
        // Sun times are recomputed first, so refreshLocationViews shows today's values.
        recomputeSunTimes();
        refreshLocationViews();
        startTimeText.setText(Prefs.getAutoStartTime(getActivity()));
        stopTimeText.setText(Prefs.getAutoStopTime(getActivity()));
        // Listeners are bound last, so only user changes made after this point reach the handlers.
        bindScheduleSwitchListener();
        bindCustomRadioListener();
        bindSunRadioListener();
        bindAutomaticSwitchListeners();
        bindRowClicks();
        bindUpdateLocationListener();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Clears the ad views and drops the reference when the view goes away. The empty catches
        // swallow failures such as adWrapper being null.
        try {
            adWrapper.removeAllViews();
        } catch (Exception e) {
        }
        try {
            adWrapper = null;
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 623 is handled. The permission is checked again rather than reading
        // grantResults, and on success the location fetch starts again.
        if (requestCode == 623) {
            if (DeviceUtils.hasLocationPermission(getActivity())) {
                fetchCurrentLocation();
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_no_permission_access_location),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the location on every resume, for example after the location-update dialog or
        // a location fetch has changed Prefs.
        refreshLocationViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels a progress dialog that is still showing, so it does not stay on screen after the
        // fragment stops.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onStop();
    }
}
