/*
 * Sends a boot-completed broadcast through the application and reads the next started service.
 * DimmerService must start only after Prefs.setBootStartEnabled(true).
 */
package com.zenvevan.nightowl.service;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper, so it must be idled before the started-service queue
        // holds the receiver's intent.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsDimmerOnlyWhenEnabled() {
        // With boot start never enabled, the boot broadcast starts nothing, so the queue returns
        // null.
        assertNull(boot());
        Prefs.setBootStartEnabled(app, true);
        assertEquals(DimmerService.class.getName(), boot().getComponent().getClassName());
    }
}
