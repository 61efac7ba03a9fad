/*
 * Builds one PendingIntent that starts DimmerService and one that sends a "service_switch" press
 * to HandleNotificationPressService. rescheduleAlarms always cancels both, then reads Prefs to
 * decide which to set again. setDaily turns a stored "h:mm AM/PM" time into a repeating daily
 * RTC_WAKEUP alarm. Call rescheduleAlarms after any change to the schedule, mode, switches or
 * times, because existing alarms are not otherwise updated.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zenvevan.nightowl.service.DimmerService;
import com.zenvevan.nightowl.service.HandleNotificationPressService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Daily alarms that start DimmerService at the start time and stop it at the stop time.
 */
public class AlarmScheduler {
    /**
     * The two codes must differ: the start and stop intents target different services, and
     * distinct codes also keep each PendingIntent identity fixed, so cancel always finds the alarm
     * set earlier.
     */
    private static final int START_REQUEST_CODE = 51001;
    private static final int STOP_REQUEST_CODE = 51002;

    /**
     * Cancels both alarms, then sets them again from Prefs while the schedule is on: sun mode
     * uses the location times, custom mode each automatic time only when its switch is on.
     */
    public static void rescheduleAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(context, DimmerService.class);
        // From Android O, a foreground-service PendingIntent is used, because a plain service
        // start from an alarm is refused for a background app.
        PendingIntent start = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, START_REQUEST_CODE, startIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, START_REQUEST_CODE, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent stopIntent = new Intent(context, HandleNotificationPressService.class);
        // Stopping goes through the notification-press service with this key instead of stopping
        // DimmerService directly.
        stopIntent.putExtra("notif_key", "service_switch");
        PendingIntent stop = PendingIntent.getService(context, STOP_REQUEST_CODE, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Both are cancelled first, so turning the schedule off, changing mode or switching one
        // time off leaves no stale alarm behind.
        alarmManager.cancel(start);
        alarmManager.cancel(stop);

        if (!Prefs.isScheduleEnabled(context)) {
            return;
        }
        if (Prefs.isSunEnabled(context)) {
            setDaily(alarmManager, Prefs.getLocationStartTime(context), start);
            setDaily(alarmManager, Prefs.getLocationStopTime(context), stop);
        } else {
            // In custom mode a switch that is off leaves its alarm cancelled, so start can exist
            // without stop and the reverse.
            if (Prefs.isAutoStartEnabled(context)) {
                setDaily(alarmManager, Prefs.getAutoStartTime(context), start);
            }
            if (Prefs.isAutoStopEnabled(context)) {
                setDaily(alarmManager, Prefs.getAutoStopTime(context), stop);
            }
        }
    }

    /** Repeats every day from the next occurrence of the "h:mm AM/PM" time. */
    private static void setDaily(AlarmManager alarmManager, String time, PendingIntent operation) {
        // Only the hour and minute are taken from the parsed date; the date itself is replaced by
        // today's.
        Calendar parsed = Calendar.getInstance();
        try {
            // Locale.US keeps "AM"/"PM" parseable on devices in other languages; unparseable text
            // is logged and no alarm is set.
            parsed.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
        } catch (ParseException e) {
            Log.e("AlarmScheduler", e.toString());
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow. Example: at 23:30 "10:00 PM" gives
        // today 22:00, which is not after now, so the alarm starts tomorrow at 22:00.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Since API 19 repeating alarms are inexact, so the system may deliver them somewhat late.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
    }
}
