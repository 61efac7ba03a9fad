package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static L handler.
 */
public final class AlternateCheckedListenerL implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment owner;

    public AlternateCheckedListenerL(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleAlternateCheckedL(this.owner, compoundButton, isChecked);
    }
}
