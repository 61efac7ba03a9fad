/*
 * Provides a Quick Settings tile on API 24 and later that mirrors whether the dimmer service is
 * running and toggles it on click. updateTileState asks DeviceUtils.isServiceRunning and sets the
 * tile to active or inactive. The tile is refreshed after a click, when the tile is added, and
 * when listening starts or stops.
 */
package com.zenvevan.nightowl.service;

import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import app.util.DeviceUtils;

@RequiresApi(api = Build.VERSION_CODES.N)
public class NightOwlTileService extends TileService {
    private void updateTileState() {

        Tile tile = this.getQsTile();
        boolean isActive = DeviceUtils.isServiceRunning(this);

        tile.setState(isActive ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.updateTile ();

    }

    private void refreshTile() {
        updateTileState();
    }

    @Override
    public void onClick() {
        // The running state is read before the toggle, so a click stops a running service and
        // starts a stopped one.
        boolean isActive = DeviceUtils.isServiceRunning(this);

        if (isActive) {
            DeviceUtils.stopDimmerService(this);
        } else {
            DeviceUtils.startDimmerService(this);
        }

        // The user has pressed our tile
        refreshTile();
    }

    @Override
    public void onStartListening() {
        refreshTile();
    }

    @Override
    public void onStopListening() {
        refreshTile();
    }

    @Override
    public void onTileAdded() {
        updateTileState();
    }

    @Override
    public void onTileRemoved() {

    }
}
