/*
 * Passes each checked change to ScheduleFragment.handleModeSwitchChanged, together with the stored
 * fragment, the button and the new state.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards the custom schedule radio to the owning ScheduleFragment, which stores the sun flag
 * inverted.
 */
public final class CustomScheduleRadioListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at construction, so all changes reach the same fragment.
     */
    public final ScheduleFragment owner;

    public CustomScheduleRadioListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ScheduleFragment.handleModeSwitchChanged(this.owner, button, isChecked);
    }
}
