package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static O handler.
 */
public final class AlternateCheckedListenerO implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment owner;

    public AlternateCheckedListenerO(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleAlternateCheckedO(this.owner, compoundButton, isChecked);
    }
}
