package com.zenvevan.nightowl.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NightOwlTileServiceTest {

    @Test
    public void tileFollowsDimmerAndClickToggles() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        NightOwlTileService tileService = Robolectric.buildService(NightOwlTileService.class).create().get();
        tileService.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tileService.getQsTile().getState());
        tileService.onClick();
        assertEquals(DimmerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStoppedService());

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, DimmerService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(info));
        tileService.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tileService.getQsTile().getState());
        tileService.onClick();
        assertEquals(DimmerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
    }
}
