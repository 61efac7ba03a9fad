/*
 * Acts only on the boot-completed action, which is checked before the preference is read; every
 * other broadcast is ignored, and the service is started through DeviceUtils.
 */
package com.zenvevan.nightowl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.DeviceUtils;
import app.util.Prefs;

/**
 * Starts the dimmer after the device boots, when "start on boot" is on in the settings.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && Prefs.isBootStartEnabled(context)) {
            DeviceUtils.startDimmerService(context);
        }
    }
}
