/*
 * Holds a SettingFragment and passes each checked change to the static
 * SettingFragment.handleGreaterOpacityChanged, with the fragment as its first argument.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards a checked-state change, with its button, to SettingFragment's static handler.
 */
public final class GreaterOpacitySwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once; the static handler gets this fragment as its explicit first argument, because it
     * has no instance receiver.
     */
    public final SettingFragment owner;

    public GreaterOpacitySwitchListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingFragment.handleGreaterOpacityChanged(this.owner, compoundButton, isChecked);
    }
}
