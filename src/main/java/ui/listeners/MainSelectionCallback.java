package ui.listeners;

import com.zenvevan.nightowl.ui.MainActivity;

import location.LocationData;
import selection.SelectionChangeListener;

public final class MainSelectionCallback implements SelectionChangeListener {
    public final MainActivity activity;

    public MainSelectionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged(LocationData locationData, boolean flag) {
        // Passes the location and flag unchanged to MainActivity's static selection handler.
        MainActivity.onSelectionChanged(activity, locationData, flag);
    }
}
