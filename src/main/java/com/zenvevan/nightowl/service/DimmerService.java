/*
 * Runs a foreground service that lays an untouchable, translucent LinearLayout over other apps and
 * tints it with ScreenDimSettings.computeColor(). onCreate builds the window parameters,
 * optionally saves and overrides the system brightness, and prepares the custom notification. It
 * then adds the overlay and starts the foreground notification only when overlay permission is
 * held, and starts shake detection when the pref allows. onStartCommand checks both permissions
 * and applies the color, or shows a message and stops. EventBus events, including those posted by
 * HandleNotificationPressService, recolor or pause the overlay and refresh the notification
 * through the shared overlayView, overlayParams, paused and notificationViews fields. onDestroy
 * restores brightness, stops listeners and removes the overlay.
 */
package com.zenvevan.nightowl.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.MainActivity;

import com.squareup.seismic.ShakeDetector;

import event.AppEvent;
import event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DeviceUtils;
import app.util.Prefs;
import app.util.ScreenDimSettings;
import app.util.Alerts;

/**
 * Foreground service that draws an untouchable overlay tinted with the user's dim color. While min
 * brightness is enabled it also forces the system brightness down, and it puts the brightness back
 * in onDestroy. hearShake() is the ShakeDetector.Listener callback.
 */
public class DimmerService extends Service implements ShakeDetector.Listener {

    private final IBinder binder = new DimmerBinder();
    /**
     * The single view placed in the window; only its background color is drawn, and it is removed
     * and re-added when pause is toggled.
     */
    private LinearLayout overlayView;
    private WindowManager windowManager;
    private ScreenDimSettings dimSettings;
    /**
     * Built once in onCreate and reused when the overlay is re-added after a resume, so size,
     * flags and brightness stay the same.
     */
    private WindowManager.LayoutParams overlayParams;
    private ShakeDetector shakeDetector;
    /**
     * Toggled by each PAUSE_SERVICE event; true while the overlay is detached, and it picks the
     * labels refreshNotification shows.
     */
    private boolean paused;

    /**
     * Created once in onCreate and mutated by refreshNotification, so the button PendingIntents
     * attached here carry over to every rebuilt notification.
     */
    private RemoteViews notificationViews;
    /**
     * The same id is passed to startForeground and to notify, so a refresh replaces the foreground
     * notification instead of posting a second one.
     */
    private int notificationId = 2743236;

    /**
     * Fallbacks written back in onDestroy if reading the real settings throws
     * SettingNotFoundException. They are used only if this service forced the brightness.
     */
    private int initialScreenBrightness = 50;
    private int initialScreenBrightnessMode =
            android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    /** Set when onCreate forced the brightness down, so onDestroy knows to put it back. */
    private boolean brightnessForced;


    //region Service Binder
    /** Binder returned to bound clients. */
    private class DimmerBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    //endregion Service Binder


    //region Service Overrides
    @Override
    public void onCreate() {
        super.onCreate();
        paused = false;

        try {
            // onEvent only receives the pause and dim events after this registration; a failure is
            // logged and the service keeps running without them.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("EventBus", e.toString());
        }

        dimSettings = new ScreenDimSettings(this);

        this.overlayView = new LinearLayout(this);

        // Must be assigned before getOverlaySize, which reads display metrics from it when the
        // navbar pref is on.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int size = getOverlaySize();
        final int LAYOUT_FLAG;
        // API 26 and later need TYPE_APPLICATION_OVERLAY, earlier versions use
        // TYPE_SYSTEM_OVERLAY. The flags match in both branches: not focusable or touchable so
        // input reaches the apps below, and laid out in screen with no limits so it can extend
        // over system bars.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            overlayParams = new WindowManager.LayoutParams(LAYOUT_FLAG, //type: requires "Display over other apps"
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //disable focus on any UI view
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            overlayParams = new WindowManager.LayoutParams(LAYOUT_FLAG, //type: requires "Display over other apps"
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //disable focus on any UI view
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);
        }

        // Width and height get the same value, either MATCH_PARENT or a square larger than the
        // longest side, so the overlay covers the screen in either orientation.
        overlayParams.width = size;
        overlayParams.height = size;
        overlayParams.x = 0;
        overlayParams.y = 0;

        // Minimal screen brightness mode
        if (Prefs.isMinBrightnessEnabled(this)) {
            // Window-level brightness on the 0 to 1 scale, applied while this overlay window is
            // shown.
            overlayParams.screenBrightness = 0.01f;
            ContentResolver contentResolver = getContentResolver();
            // Set before the reads and writes, so even when both fail onDestroy still writes the
            // fallback values.
            brightnessForced = true;
            try {
                // The current values are read before the writes below overwrite them; reversing
                // the order would save the forced values instead.
                initialScreenBrightness =
                        android.provider.Settings.System.getInt(
                                contentResolver,
                                android.provider.Settings.System.SCREEN_BRIGHTNESS);
                initialScreenBrightnessMode =
                        android.provider.Settings.System.getInt(
                                contentResolver,
                                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                // Keep default values
            }
            try{
                // Switches to manual mode before writing level 0, so the system applies the
                // written level rather than adjusting it adaptively. Without write-settings
                // permission putInt throws, and the catch lets onCreate continue.
                android.provider.Settings.System.putInt(contentResolver,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System.putInt(contentResolver,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
            } catch (Exception e) {
                // Ignored
            }


        }
        //Turn off button backlight
        overlayParams.buttonBrightness = 0f;
        //Cap overlay opacity on API 31+
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Window alpha multiplies the tint color's own alpha, so on these versions the overlay
            // is never more than 79% opaque.
            overlayParams.alpha = 0.79f;
        }

        // Must exist before showForegroundNotification, which builds the notification from these
        // views.
        notificationViews = createNotificationViews();
        String alpha = new ScreenDimSettings(this).getAlpha() + getString(R.string.percentage_sign);
        notificationViews.setTextViewText(R.id.notif_percentage, alpha);

        // Without overlay permission neither the foreground notification nor the overlay is set up
        // here; onStartCommand then shows a message and stops the service.
        if(DeviceUtils.hasOverlayPermission(this)) {
            showForegroundNotification();

            windowManager.addView(this.overlayView, this.overlayParams);
        }

        // Any failure constructing or starting the detector is only logged, which leaves
        // shake-to-stop inactive.
        try {
            //Initialize shakeDetector for phone shake detection
            shakeDetector = new ShakeDetector(this);
            //StartStop ShakeDetector according to user preference
            if(Prefs.isShakeStopEnabled(this)) {
                SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // Samples the accelerometer at game rate; the detector calls hearShake on this
                // service when it sees a shake.
                shakeDetector.start(sensorManager, SensorManager.SENSOR_DELAY_GAME);
            } else {
                shakeDetector.stop();
            }

        } catch (Exception e) {
            Log.e("ShakeDetector", e.toString());
        }

    }



    @Override
    public void onDestroy() {

        // Each teardown step has its own try, so one failure does not skip the rest, and the
        // finally block always runs super.onDestroy and refreshServiceState.
        try {
            // Restore screen brightness when service is closed
            try{
                // Restores only if onCreate forced the brightness, whatever the pref is now. It
                // writes the values captured in onCreate, or the defaults 50 and automatic mode if
                // reading them failed.
                if (brightnessForced) {
                    //Restore ScreenBrightness values saved in onCreate
                    android.provider.Settings.System.putInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                            initialScreenBrightnessMode);
                    android.provider.Settings.System.putInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS, initialScreenBrightness);
                }
            } catch (Exception e) {
                // Ignored
            }

            // The service is still registered when this posts, so its own onEvent receives
            // SERVICE_STATUS and takes the do-nothing branch.
            try {
                //Notify subscribers that the service status changed
                EventBus.getDefault().post(new AppEvent(EventType.SERVICE_STATUS));

                //Stop shakeDetector, to stop registered shakes
                try {
                    shakeDetector.stop();
                } catch (Exception e) {
                    // Ignored
                }

                //Remove from EventBus subscribers when service is destroyed
                try {
                    EventBus.getDefault().unregister(this);
                } catch (Exception e) {
                    Log.e("EventBus", e.toString());
                }


                try {
                    //Remove overlay
                    if(this.overlayView != null) {
                        // When the overlay is not attached, such as while paused, removeView
                        // throws and the catch only logs it.
                        this.windowManager.removeView(this.overlayView);
                    }
                } catch (Exception e) {
                    Log.e("DimView", e.toString());
                }

            } catch (Exception e) {
                Log.e("ServiceDestroy", e.toString());
            }
        } finally {

            super.onDestroy();
            DeviceUtils.refreshServiceState(this);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command re-applies the tint, so starting the service again picks up the
        // current color from dimSettings.
        if (DeviceUtils.hasWriteSettingsPermission(this)
                && DeviceUtils.hasOverlayPermission(this)) {

            /* Apply user-selected color */
            overlayView.setBackgroundColor(dimSettings.computeColor());

            // After the success path the service returns START_STICKY below, so the system may
            // recreate it if it is killed.
            DeviceUtils.refreshServiceState(this);
            //Refresh service status subscribers
            EventBus.getDefault().post(new AppEvent(EventType.SERVICE_STATUS));

        } else {
            int msg;
            // Write-settings permission is checked first, so when both permissions are missing the
            // message names that one.
            if (!DeviceUtils.hasWriteSettingsPermission(this)) {
                msg = R.string.error_write_setting_permission;

            } else if (!DeviceUtils.hasOverlayPermission(this)) {
                msg = R.string.error_overlay_permission;


            } else {

                stopSelf();
                return START_NOT_STICKY;
            }

            // The message is shown before stopping, and START_NOT_STICKY keeps the system from
            // recreating the service.
            Alerts.showMessage(this, getString(msg));
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }
    //endregion Service Overrides

    //region Shake listener
    /* Screen Off Shake listener*/
    @Override
    public void hearShake() {
        // The pref is read again at shake time, so a shake is ignored if the pref was turned off
        // after onCreate started the detector.
        if (Prefs.isShakeStopEnabled(this)) {
            Alerts.showMessage(this, getString(R.string.shake_message));
            stopSelf();
        }
    }
    //endregion Shake listener


    //region Notification
    private int getOverlaySize() {
        // With the navbar pref off, MATCH_PARENT fills the window area; with it on, a fixed square
        // size is returned.
        if(!Prefs.isNavbarEnabled(this)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Takes the longer side, so on a 1080 by 2340 display the result is 2340 plus
        // Alerts.dpToPx(150) in both dimensions.
        int displaySize = (height < width) ? width : height;

        //Enlarge overlay past the longest display side
        return displaySize + Alerts.dpToPx(150, this);

    }


    /**
     * Uses notificationId, the same id refreshNotification later passes to notify.
     */
    private void showForegroundNotification() {
        Notification notification = buildNotification(notificationViews);
        startForeground(notificationId, notification);
    }

    private RemoteViews createNotificationViews() {

        RemoteViews notificationViews = new RemoteViews("com.zenvevan.nightowl", R.layout.service_notification);

        //Attach buttons intents to relevant views
        Intent stopIntent = new Intent(getApplicationContext(), HandleNotificationPressService.class);
        // The "notif_key" values must match the case labels in
        // HandleNotificationPressService.onStartCommand exactly, or the press is ignored.
        stopIntent.putExtra("notif_key", "service_switch");
        // PendingIntent equality ignores extras, so the four buttons need distinct request codes
        // to keep separate intents; FLAG_CANCEL_CURRENT replaces any earlier one with the same
        // code.
        PendingIntent pendingStopIntent = PendingIntent.
                getService(getApplicationContext(), 35412, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.notif_dim_stop, pendingStopIntent);

        Intent pauseIntent = new Intent(getApplicationContext(), HandleNotificationPressService.class);
        pauseIntent.putExtra("notif_key", "service_pause");
        PendingIntent pendingPauseIntent = PendingIntent.
                getService(getApplicationContext(), 33821, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.notif_dim_pause, pendingPauseIntent);

        Intent plusIntent = new Intent(getApplicationContext(), HandleNotificationPressService.class);
        plusIntent.putExtra("notif_key", "plus");
        PendingIntent pendingPlusIntent = PendingIntent.
                getService(getApplicationContext(), 15412, plusIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.notif_plus, pendingPlusIntent);

        Intent minusIntent = new Intent(getApplicationContext(), HandleNotificationPressService.class);
        minusIntent.putExtra("notif_key", "minus");
        PendingIntent pendingMinusIntent = PendingIntent.
                getService(getApplicationContext(), 25412, minusIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.notif_minus, pendingMinusIntent);

        //Return the views to be manipulated later on.
        return notificationViews;

    }


    //Updates notification state
    private void refreshNotification() {

        // A fresh ScreenDimSettings is read, so the text reflects alpha values written by the plus
        // and minus buttons.
        String percentage = new ScreenDimSettings(this).getAlpha() + getString(R.string.percentage_sign);
        // While paused the pause button reads as resume and the percentage slot shows the paused
        // text instead of a number.
        if (paused) {
            notificationViews.setTextViewText(R.id.notif_dim_pause, getString(R.string.btn_resume));
            notificationViews.setTextViewText(R.id.notif_percentage, getString(R.string.paused));
        } else {
            notificationViews.setTextViewText(R.id.notif_dim_pause, getString(R.string.btn_pause));
            notificationViews.setTextViewText(R.id.notif_percentage, percentage);

        }

        Notification notification = buildNotification(notificationViews);

        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting with the foreground id updates the existing notification in place, and
        // setOnlyAlertOnce keeps updates from alerting again.
        notifManager.notify(notificationId, notification);

    }

    /*
    Build Notification Channel according to API level
    Add action buttons on Remote Views
     */
    private Notification buildNotification(RemoteViews remoteViews) {

        // Return to app when notification is clicked
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, notificationIntent, 0);

        String channelId = "com.zenvevan.nightowl";
        // The channel is created on every build; creating a channel that already exists with the
        // same id leaves its importance unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName= getString(R.string.notification_channel);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel;

            notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,channelId);

        //Pre-Lollipop devices use a dedicated small icon
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_owl);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notif_ic_pre_l);
        }

        notificationBuilder
                .setContentIntent(pendingIntent)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert in android 8.0+
                .setContentText(getString(R.string.notif_service_running))
                .setCustomContentView(remoteViews)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setGroup(getString(R.string.app_name))
                .setGroupSummary(false)
                .setDefaults(
                        Notification.DEFAULT_ALL
                )
        ;

        Notification notification = notificationBuilder.build();

        // Make this notification ongoing so it can't be dismissed by the user
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Priority governs ranking on versions without channels; on API 26 and later the
            // channel importance set above applies instead.
            notification.priority = Notification.PRIORITY_MAX;
        }
        return notification;
    }


    //endregion Notification


    @Subscribe
    public void onEvent(AppEvent event) {

        Log.e("Service EventBus", event.getType().toString() );

        // Recolors, then falls through to refreshNotification so the percentage text follows the
        // new alpha.
        if (event.getType() == EventType.UPDATE_DIM_VALUE) {
            overlayView.setBackgroundColor(dimSettings.computeColor());

        } else if (event.getType() == EventType.UPDATE_COLOR) {
            // Returns before refreshNotification, since a color change leaves the percentage text
            // unchanged.
            overlayView.setBackgroundColor(dimSettings.computeColor());
            return;

        } else if(event.getType() == EventType.PAUSE_SERVICE) {

            //Toggle pause status
            paused = !paused;

            // removeViewImmediate detaches synchronously; resuming re-adds the same view with the
            // saved overlayParams, so two presses restore the original state.
            if (paused) {
                windowManager.removeViewImmediate(overlayView);
            } else {

                windowManager.addView(overlayView, overlayParams);
            }

        } else {
            //Do nothing
            return;
        }

        // Refresh notification after dim value or pause changes
        refreshNotification();
    }
}
