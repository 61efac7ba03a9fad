/*
 * Forwards a Google Maps long press, with the LatLng that was pressed, to LocationPickerActivity's
 * static onMapLongClicked, together with the activity instance held in a final field.
 */
package ui.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.zenvevan.nightowl.ui.LocationPickerActivity;

public final class LocationMapLongClickListener implements GoogleMap.OnMapLongClickListener {
    public final LocationPickerActivity activity;

    public LocationMapLongClickListener(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapLongClick(LatLng latLng) {
        LocationPickerActivity.onMapLongClicked(activity, latLng);
    }
}
