package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static M handler.
 */
public final class AlternateCheckedListenerM implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment owner;

    public AlternateCheckedListenerM(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleAlternateCheckedM(this.owner, compoundButton, isChecked);
    }
}
