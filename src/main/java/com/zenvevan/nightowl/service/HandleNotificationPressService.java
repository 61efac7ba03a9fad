/*
 * Handles presses on the dimmer notification's buttons: each PendingIntent starts this service
 * with a "notif_key" extra, it acts on that key once, then stops itself. Stop goes through
 * DeviceUtils.stopDimmerService and pause posts PAUSE_SERVICE. Plus and minus move the stored
 * alpha by 10 within 0 to 100 and post UPDATE_DIM_VALUE, which DimmerService handles by recoloring
 * and refreshing the notification.
 */
package com.zenvevan.nightowl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Objects;

import event.AppEvent;
import event.EventType;

import org.greenrobot.eventbus.EventBus;

import app.util.DeviceUtils;
import app.util.ScreenDimSettings;

public class HandleNotificationPressService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // requireNonNull throws if the intent carries no extras; a missing key returns without
        // stopping.
        String notifButtonKey = Objects.requireNonNull(intent.getExtras()).getString("notif_key");

        if (notifButtonKey == null) {
            return START_NOT_STICKY;
        }

        // An unrecognized key matches no case and goes straight to stopSelf.
        switch (notifButtonKey) {
            case "service_switch":
                DeviceUtils.stopDimmerService(this);

                break;
            case "service_pause":
                //Handled in DimmerService
                try {
                    EventBus.getDefault().post(new AppEvent(EventType.PAUSE_SERVICE));
                } catch (Exception e) {
                    Log.e("EventBus", e.toString());
                }

                break;
            case "plus":

                //Add 10 to alpha
                ScreenDimSettings dimSettings = new ScreenDimSettings(this);
                int newAlpha = dimSettings.getAlpha() + 10;
                // Clamped at 100, so 95 becomes 105 and is stored as 100.
                newAlpha = newAlpha > 100 ? 100 : newAlpha;
                dimSettings.setAlpha(newAlpha);

                try {
                    EventBus.getDefault().post(new AppEvent(EventType.UPDATE_DIM_VALUE));
                } catch (Exception e) {
                    Log.e("EventBus", e.toString());
                }

                break;
            case "minus":

                //Subtract 10 from alpha
                dimSettings = new ScreenDimSettings(this);
                newAlpha = dimSettings.getAlpha() - 10;
                // Clamped at 0, so 5 becomes -5 and is stored as 0.
                newAlpha = newAlpha >= 0 ? newAlpha : 0;
                dimSettings.setAlpha(newAlpha);

                try {
                    EventBus.getDefault().post(new AppEvent(EventType.UPDATE_DIM_VALUE));
                } catch (Exception e) {
                    Log.e("EventBus", e.toString());
                }

                break;
        }


        // Runs after every handled key; with START_NOT_STICKY the system does not restart this
        // one-shot service.
        stopSelf();

        return START_NOT_STICKY;
    }
}
