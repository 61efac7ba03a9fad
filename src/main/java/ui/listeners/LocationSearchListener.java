/*
 * Forwards each change in the floating search view's text to LocationPickerActivity's static
 * onQueryChanged, passing both the old and new query strings along with the stored activity.
 */
package ui.listeners;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.zenvevan.nightowl.ui.LocationPickerActivity;

public final class LocationSearchListener implements FloatingSearchView.OnQueryChangeListener {
    public final LocationPickerActivity activity;

    public LocationSearchListener(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchTextChanged(String oldQuery, String newQuery) {
        LocationPickerActivity.onQueryChanged(activity, oldQuery, newQuery);
    }
}
