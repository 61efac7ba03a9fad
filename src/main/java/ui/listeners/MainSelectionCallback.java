package ui.listeners;

import com.zenvevan.nightowl.ui.MainActivity;

import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.interfaces.OnToggledListener;

public final class MainSelectionCallback implements OnToggledListener {
    public final MainActivity activity;

    public MainSelectionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitched(ToggleableView toggleableView, boolean isOn) {
        // Passes the switch and its new state unchanged to MainActivity's static selection handler.
        MainActivity.onSelectionChanged(activity, toggleableView, isOn);
    }
}
