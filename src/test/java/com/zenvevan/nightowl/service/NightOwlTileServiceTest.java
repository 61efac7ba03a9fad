/*
 * Builds NightOwlTileService and checks that onStartListening sets the tile state from whether
 * DimmerService is listed as running. onClick toggles the dimmer: it sends a start when the tile
 * is inactive and a stop when it is active, never both.
 */
package com.zenvevan.nightowl.service;

import android.app.Application;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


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
        // Nothing is listed as running yet, so the tile is inactive and the click queues only a
        // start.
        assertEquals(Tile.STATE_INACTIVE, tileService.getQsTile().getState());
        tileService.onClick();
        assertEquals(DimmerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStoppedService());

        // The earlier start intent does not list the service as running here. markRunning does
        // that, and onStartListening must run again to refresh the tile.
        DimmerServiceTest.markRunning(true);
        tileService.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tileService.getQsTile().getState());
        tileService.onClick();
        assertEquals(DimmerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
    }
}
