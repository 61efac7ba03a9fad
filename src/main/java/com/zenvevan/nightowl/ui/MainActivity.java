/*
 * Hosts the main screen: a four-page pager kept in step with a bottom navigation bar, plus a
 * toolbar switch that starts or stops the dimmer service. Turning the switch on checks the
 * write-settings permission first and then the overlay permission, showing a dialog for the first
 * one missing. Each dialog either opens the matching system settings screen or turns the switch
 * back off, and returning from that screen re-runs the same checks in onActivityResult. onCreate
 * also sends unfinished setups to the intro, picks a start page from the "frg_mode" extra, stores
 * sunset and sunrise times from saved coordinates, reschedules alarms and stores a generated key
 * when billing reports non-null purchase data. EventBus service-status events keep the switch
 * matching whether the service runs.
 */
package com.zenvevan.nightowl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.custom.CustomViewPager;

import org.greenrobot.eventbus.Subscribe;

import java.util.Random;

import adapter.MainPagerAdapter;

import billing.PurchaseInfo;

import org.greenrobot.eventbus.EventBus;

import com.github.angads25.toggle.model.ToggleableView;

import databinding.ActivityMainBinding;

import app.listeners.AboutFragment;
import app.listeners.DimmerFragment;
import app.listeners.ScheduleFragment;
import app.listeners.SettingFragment;

import event.AppEvent;
import event.EventType;
import model.SunTimes;

import app.util.AlarmScheduler;
import app.util.DeviceUtils;
import app.util.Prefs;

public class MainActivity extends AppCompatActivity implements
    ScheduleFragment.FragmentInteractionListener,
    DimmerFragment.DimmerListener,
    SettingFragment.SettingListener,
    AboutFragment.AboutListener {

    /**
     * Assigned in onCreate; page indices 0 to 3 match the navigation items handled below and the
     * ids array in the page listener.
     */
    private CustomViewPager viewPager;
    /**
     * Set only in onCreateOptionsMenu, so every setOn call in this class expects the options menu
     * to have been created first.
     */
    private LabeledSwitch actionBarSwitch;
    private ActivityMainBinding binding;
    private BillingViewModel billingViewModel;

    /**
     * Maps each navigation item to a fixed pager index; returning true marks the item selected,
     * while an unknown id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dimmer:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_scheduler:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_setting:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_about:
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes come from openWriteSettings and openOverlaySettings. Each settings
        // screen may be left without granting anything, so both permissions are checked again in
        // the same order as applyPermissionToggle. For example, write access granted but overlay
        // still missing turns the switch off and shows the overlay dialog.
        switch (requestCode) {
            case 16201:
            case 17314:
                 if (!DeviceUtils.hasWriteSettingsPermission(MainActivity.this)) {
                     actionBarSwitch.setOn(false);
                     showWriteSettingsDialog();
                 }
                 else if (!DeviceUtils.hasOverlayPermission(this)) {
                     actionBarSwitch.setOn(false);
                     showOverdrawDialog();
                 }
                 else {
                     // Only with both permissions held does the switch turn on and the service
                     // start.
                     actionBarSwitch.setOn(true);
                     DeviceUtils.startDimmerService(MainActivity.this);
                 }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        binding.setLifecycleOwner(this);

        final BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        boolean introDone = Prefs.isIntroDone(this);

        // When the intro has not been completed, the intro is opened flagged as a first run and
        // this activity is finished.
        if(!introDone){
            Intent introIntent = new Intent(this, IntroActivity.class);
            introIntent.putExtra("intro_first_run", true);
            startActivity(introIntent);
            finish();
        }

        // A registration failure is logged rather than thrown, so the screen still loads, just
        // without event-driven switch updates.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("EventBus", e.toString());
        }

        MobileAds.initialize(getApplication(), getString(R.string.app_id));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MainPagerAdapter adapter =  new MainPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Indexed by page position in the same order as the navigation listener, so swiping
            // between pages also moves the bottom-bar selection.
            int[] ids = new int[]{R.id.navigation_dimmer, R.id.navigation_scheduler,
                    R.id.navigation_setting, R.id.navigation_about};
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                navigationView.setSelectedItemId(ids[pos]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setAdapter(adapter);

        // Picks the start page from the extra: "scheduler" gives 1, "setting" gives 2, and
        // "dimmer" or any other value gives 0. Removing the extra afterwards means later reads of
        // this intent no longer see it.
        if ((getIntent() != null) && getIntent().hasExtra("frg_mode")) {
            String type = getIntent().getStringExtra("frg_mode");
            int pos = 0;
            switch (type) {
                case "scheduler":
                    pos = 1;
                    break;
                case "setting":
                    pos = 2;
                    break;
                case "dimmer":
                    pos = 0;
                    break;
            }

            viewPager.setCurrentItem( pos);
            getIntent().removeExtra("frg_mode");
        }

        try {
            // Sunset becomes the start time and sunrise the stop time, both in 12-hour format. If
            // the saved coordinates fail to parse as doubles or the computation throws, the
            // exception is logged and the remaining stores are skipped.
            SunTimes time = DeviceUtils.computeSunTimes(Double.valueOf(Prefs.getLatitude(this)), Double.valueOf(Prefs.getLongitude(this)));
            Prefs.setLocationStartTime(this, DeviceUtils.formatTime12h(time.getSunset()));
            Prefs.setLocationStopTime(this, DeviceUtils.formatTime12h(time.getSunrise()));
        } catch (Exception e) {
            Log.e("OnCreate", e.toString());
        }
        // Runs whether or not the sun-time update succeeded.
        AlarmScheduler.rescheduleAlarms(this);

        // Each status value is handed to storeRandomKey, which ignores null.
        this.billingViewModel.getStatus().observe(this, this::storeRandomKey);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Takes the first item of the inflated menu as the switch holder; the switch's initial
        // state mirrors whether the dimmer service is already running.
        MenuItem switchMenu = menu.getItem(0);
        View switchMenuView = switchMenu.getActionView();
        actionBarSwitch = switchMenuView.findViewById(R.id.switchForActionBar);
        actionBarSwitch.setOn(DeviceUtils.isServiceRunning(this));

        actionBarSwitch.setOnToggledListener(this::applyPermissionToggle);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("EventBus", e.toString());
        }
    }

    @Subscribe
    public void onEvent(AppEvent event) {

        // Every AppEvent is logged, but only SERVICE_STATUS events resync the switch with the
        // service's actual running state.
        Log.e("Main EventBus", event.getType().toString());

        if (event.getType() == EventType.SERVICE_STATUS) {
            actionBarSwitch.setOn(DeviceUtils.isServiceRunning(this));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Entry points used by the listener classes in ui.listeners
    public static void onConfirmDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        // Each static entry point forwards to the matching private handler, the same handlers the
        // dialogs in this class use as button callbacks.
        activity.openWriteSettings(dialog, which);
    }

    public static void onCancelDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        activity.disableSwitchOnWriteCancel(dialog, which);
    }

    public static void onNeutralDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        activity.openOverlaySettings(dialog, which);
    }

    public static void onDismissDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        activity.disableSwitchOnOverlayCancel(dialog, which);
    }

    public static void onPremiumChanged(MainActivity activity, PurchaseInfo data) {
        activity.storeRandomKey(data);
    }

    public static void onSelectionChanged(MainActivity activity, ToggleableView item, boolean isChecked) {
        activity.applyPermissionToggle(item, isChecked);
    }

    private void openWriteSettings(DialogInterface dialog, int which) {
        // The "package:" URI opens the system screen on this app's own entry; the request code is
        // matched in onActivityResult.
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivityForResult(i, 16201);
    }

    /**
     * Cancelling only turns the switch off; the service is not started and no permission is
     * requested.
     */
    private void disableSwitchOnWriteCancel(DialogInterface dialog, int which) {
        actionBarSwitch.setOn(false);
    }

    private void openOverlaySettings(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
        // Uses the second request code handled in onActivityResult, which re-checks both
        // permissions rather than just the overlay one.
        startActivityForResult(i, 17314);
    }

    private void disableSwitchOnOverlayCancel(DialogInterface dialog, int which) {
        actionBarSwitch.setOn(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showOverdrawDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Not cancelable, so the dialog closes only through a button and the switch is always set
        // by one of the two handlers.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.overdraw_msg_title));
        builder.setMessage(getString(R.string.overdraw_msg_desc));
        builder.setPositiveButton(getString(R.string.ok), this::openOverlaySettings);
        builder.setNegativeButton(getString(R.string.cancel), this::disableSwitchOnOverlayCancel);
        builder.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showWriteSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Same non-cancelable pattern as the overlay dialog, wired to the write-settings handlers.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.write_setting_msg_title));
        builder.setMessage(getString(R.string.write_setting__msg_desc));
        builder.setPositiveButton(this.getString(R.string.ok), this::openWriteSettings);
        builder.setNegativeButton(this.getString(R.string.cancel), this::disableSwitchOnWriteCancel);
        builder.show();
    }

    /**
     * Any non-null purchase data replaces the stored license key with a freshly generated one.
     */
    private void storeRandomKey(PurchaseInfo data) {
        if (data != null) {
            Prefs.saveLicenseKey(this, generateRandomKey());
        }
    }

    // Builds a five-character key, choosing one of two characters at each position.
    private String generateRandomKey() {
        // With two choices at each of five positions there are 2^5 = 32 possible keys, and each
        // call draws a new one from a fresh Random.
        String keys = "";
        Random r = new Random();

        keys += r.nextBoolean() ? "G" : "8";
        keys += r.nextBoolean() ? "m" : "+";
        keys += r.nextBoolean() ? "Z" : "@";
        keys += r.nextBoolean() ? "X" : "*";
        keys += r.nextBoolean() ? "k" : "n";

        return keys;
    }

    /**
     * Switching on starts the service only when both permissions are held. Otherwise only the
     * dialog for the first missing permission is shown, with write settings checked before
     * overlay, and the switch state is left to that dialog's buttons or to onActivityResult.
     * Switching off stops the service without any permission check.
     */
    private void applyPermissionToggle(ToggleableView item, boolean isChecked) {
        if (isChecked){
            if(DeviceUtils.hasWriteSettingsPermission(MainActivity.this)
                    && DeviceUtils.hasOverlayPermission(this)){
                DeviceUtils.startDimmerService(MainActivity.this);
            }
            else{
                if (!DeviceUtils.hasWriteSettingsPermission(MainActivity.this)) {
                    showWriteSettingsDialog();
                }
                else if(!DeviceUtils.hasOverlayPermission(this)){
                    showOverdrawDialog();
                }
            }
        }
        else{
            DeviceUtils.stopDimmerService(MainActivity.this);
        }
    }

}
