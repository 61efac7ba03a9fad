package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static Q handler.
 */
public final class AlternateCheckedListenerQ implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment owner;

    public AlternateCheckedListenerQ(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleAlternateCheckedQ(this.owner, compoundButton, isChecked);
    }
}
