/*
 * Shows five preference switches and a link to the system notification settings for this app.
 * onCreateView restores every switch from Prefs before attaching listeners, so the restore writes
 * nothing back. Each switch handler saves its value. The shake stop, cover nav and min brightness
 * handlers also restart the dimmer service through DeviceUtils when it is running. An ad card goes
 * into one of six random slots unless the licence check passes, and onDestroyView empties its
 * container.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zenvevan.nightowl.R;

import java.util.Objects;
import java.util.Random;

import app.util.DeviceUtils;
import app.util.AdBannerHelper;
import app.util.Prefs;

public class SettingFragment extends Fragment {
    /**
     * Set in onAttach; the host must implement SettingListener.
     */
    private SettingListener listener;
    private LinearLayout adWrapper;
    /**
     * Six candidate slots; nextInt(6) picks 0 to 5, so for example 4 selects adViewWrapper5.
     */
    private int[] adWrapperIds = {R.id.adViewWrapper1, R.id.adViewWrapper2, R.id.adViewWrapper3, R.id.adViewWrapper4, R.id.adViewWrapper5, R.id.adViewWrapper6};

    public interface SettingListener {
    }

    public SettingFragment() {

    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host without SettingListener throws a RuntimeException.
        if (context instanceof SettingListener) {
            listener = (SettingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        SwitchCompat coverNavSwitch = root.findViewById(R.id.coverNavSwitch);
        SwitchCompat bootStartSwitch = root.findViewById(R.id.bootStartSwitch);
        SwitchCompat greaterOpacitySwitch = root.findViewById(R.id.greaterOpacitySwitch);
        SwitchCompat minBrightnessSwitch = root.findViewById(R.id.minBrightnessSwitch);
        SwitchCompat shakeStopSwitch = root.findViewById(R.id.shakeStopSwitch);
        final FrameLayout notificationSettingCard = root.findViewById(R.id.manageNotificationSetting);

        int slot = new Random().nextInt(adWrapperIds.length);
        LinearLayout adWrapperSlot = root.findViewById(adWrapperIds[slot]);
        // Inflated detached and hidden, and handed to AdBannerHelper only when verifyLicense
        // returns false.
        View adCardView = inflater.inflate(R.layout.ad_card, container, false);
        adWrapper = adCardView.findViewById(R.id.adViewWrapper);
        adCardView.setVisibility(View.GONE);
        if (!Prefs.verifyLicense(getActivity())) {
            AdBannerHelper.loadBanner(getActivity(), adCardView, adWrapperSlot, adWrapper, getString(R.string.ad_frg_setting));
        }
        // The checked states are set before the listeners below are attached, so the restore never
        // calls the setters or restarts the service.
        coverNavSwitch.setChecked(Prefs.isNavbarEnabled(getActivity()));
        bootStartSwitch.setChecked(Prefs.isBootStartEnabled(getActivity()));
        greaterOpacitySwitch.setChecked(Prefs.isGreaterOpacityEnabled(getActivity()));
        minBrightnessSwitch.setChecked(Prefs.isMinBrightnessEnabled(getActivity()));
        shakeStopSwitch.setChecked(Prefs.isShakeStopEnabled(getActivity()));

        coverNavSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            setCoverNav(compoundButton, checked);
        });
        bootStartSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            setBootStart(compoundButton, checked);
        });
        greaterOpacitySwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            setGreaterOpacity(compoundButton, checked);
        });
        minBrightnessSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            setMinBrightness(compoundButton, checked);
        });
        shakeStopSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            setShakeStop(compoundButton, checked);
        });
        notificationSettingCard.setOnClickListener(view -> openNotificationSettings(view));

        return root;
    }

    // Entry points used by the listener classes
    public static void handleCoverNavChanged(SettingFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.setCoverNav(compoundButton, checked);
    }

    public static void handleBootStartChanged(SettingFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.setBootStart(compoundButton, checked);
    }

    public static void handleGreaterOpacityChanged(SettingFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.setGreaterOpacity(compoundButton, checked);
    }

    public static void handleMinBrightnessChanged(SettingFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.setMinBrightness(compoundButton, checked);
    }

    public static void handleShakeStopChanged(SettingFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.setShakeStop(compoundButton, checked);
    }

    public static void handleNotificationSettingClick(SettingFragment fragment, View view) {
        fragment.openNotificationSettings(view);
    }

    /**
     * Saves the flag. Then, only when DeviceUtils.isServiceRunning reports true, it stops and
     * starts the dimmer service in that order. With no running service only the preference
     * changes.
     */
    private void setShakeStop(CompoundButton compoundButton, boolean checked) {
        Prefs.setShakeStopEnabled(getActivity(), checked);
        if(DeviceUtils.isServiceRunning(Objects.requireNonNull(getActivity()))){
            DeviceUtils.stopDimmerService(getActivity());
            DeviceUtils.startDimmerService(getActivity());
        }
    }

    /**
     * Same save-then-restart sequence as setShakeStop, applied to the navigation bar cover flag.
     */
    private void setCoverNav(CompoundButton compoundButton, boolean checked) {
        Prefs.setNavbarEnabled(getActivity(), checked);
        if(DeviceUtils.isServiceRunning(Objects.requireNonNull(getActivity()))){
            DeviceUtils.stopDimmerService(getActivity());
            DeviceUtils.startDimmerService(getActivity());
        }
    }

    /**
     * Only saves the flag; a running service is not restarted for this setting.
     */
    private void setBootStart(CompoundButton compoundButton, boolean checked) {
        Prefs.setBootStartEnabled(getActivity(), checked);
    }

    /**
     * Only saves the flag; unlike the three restarting setters, it leaves a running service as it
     * is.
     */
    private void setGreaterOpacity(CompoundButton compoundButton, boolean checked) {
        Prefs.setGreaterOpacityEnabled(getActivity(), checked);
    }

    /**
     * Same save-then-restart sequence as setShakeStop, applied to the minimum brightness flag.
     */
    private void setMinBrightness(CompoundButton compoundButton, boolean checked) {
        Prefs.setMinBrightnessEnabled(getActivity(), checked);
        if(DeviceUtils.isServiceRunning(Objects.requireNonNull(getActivity()))){
            DeviceUtils.stopDimmerService(getActivity());
            DeviceUtils.startDimmerService(getActivity());
        }
    }

    /**
     * Chooses the intent by SDK level. Above N_MR1 (API 26 and later) it uses
     * ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE. API 21 to 25 use the same action
     * with app_package and app_uid extras. Older releases open the app details screen for a
     * package: URI. For example, API 24 takes the middle branch.
     */
    private void openNotificationSettings(View view) {
        Activity activity = getActivity();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        try {
            // Runs on every view teardown, so the ad container is emptied each time. If adWrapper
            // is null, the exception is swallowed.
            adWrapper.removeAllViews();
        } catch (Exception e) {

        }
        try {
            adWrapper = null;
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

}
