/*
 * Static helpers used across the app. They start, stop and detect DimmerService and ask the
 * quick-settings tile to refresh. They check write-settings, overlay and fine-location permission,
 * location providers and network. They also convert "HH:mm" into the "h:mm AM/PM" form that Prefs
 * and AlarmScheduler use, and compute today's sunrise and sunset for coordinates in the zone found
 * for them.
 */
package app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.service.quicksettings.TileService;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.NightOwlTileService;

import java.util.Calendar;
import java.util.TimeZone;

import model.SunTimes;
import timezone.TimeZoneFinder;
import timezone.index.TimeZoneIndex;

/**
 * Service control, permission and device checks, and time helpers.
 */
public class DeviceUtils {

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by full class name; from Android O this list holds only the app's own services,
        // which is enough for DimmerService.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DimmerService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startDimmerService(Context context) {
        // ContextCompat picks startForegroundService on Android O and later and startService
        // before; on O and later the service must then call startForeground promptly.
        ContextCompat.startForegroundService(context, new Intent(context, DimmerService.class));
    }

    public static void stopDimmerService(Context context) {
        context.stopService(new Intent(context, DimmerService.class));
    }

    /** Asks the quick-settings tile to refresh its state. */
    public static void refreshServiceState(Context context) {
        // Tile services exist only from Android N, so older devices skip the refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TileService.requestListeningState(context, new ComponentName(context, NightOwlTileService.class));
        }
    }

    public static boolean hasWriteSettingsPermission(Context context) {
        // Below Android M these permissions are granted at install, so true is returned without
        // asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location counts; a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer reaches the fragment's onRequestPermissionsResult with request code 623. */
    public static void requestLocationPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 623);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network-only location still counts as enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the Play Store app is installed. */
    public static boolean isPackageInstalled(Context context) {
        try {
            // The package name is fixed, so this checks only for that one app whatever the caller
            // intends.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** "HH:mm" to "h:mm AM/PM", e.g. "13:05" gives "1:05 PM" and "00:07" gives "12:07 AM". */
    public static String formatTime12h(String time) {
        // The text must be "H:mm" or "HH:mm": a missing colon throws
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. Example:
        // "12:30" gives 12 % 12 = 0, so 12, and hour >= 12 gives "12:30 PM".
        String[] parts = time.trim().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        int displayHour = hour % 12 == 0 ? 12 : hour % 12;
        return displayHour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute))
                + (hour >= 12 ? " PM" : " AM");
    }

    /** Today's official sunrise and sunset ("HH:mm") in the time zone of the coordinates. */
    public static SunTimes computeSunTimes(double latitude, double longitude) {
        // The zone comes from the coordinates, not the device, so the times are local to the
        // place.
        TimeZone tz = TimeZoneFinder.getInstance(TimeZoneIndex.class).getTimeZone(latitude, longitude);
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
                new Location(String.valueOf(latitude), String.valueOf(longitude)), tz.getID());
        // "Today" comes from the device clock, so near midnight the date can differ from the
        // location's own date.
        return new SunTimes(calculator.getOfficialSunriseForDate(Calendar.getInstance()),
                calculator.getOfficialSunsetForDate(Calendar.getInstance()));
    }

    public static String stripTrailingComma(String text) {
        // Removes at most one trailing comma, with no trimming: "a,," gives "a," and "a, " is
        // returned unchanged.
        return text.endsWith(",") ? text.substring(0, text.length() - 1) : text;
    }
}
