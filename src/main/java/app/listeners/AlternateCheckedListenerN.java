package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static N handler.
 */
public final class AlternateCheckedListenerN implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment owner;

    public AlternateCheckedListenerN(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleAlternateCheckedN(this.owner, compoundButton, isChecked);
    }
}
