/*
 * Passes each checked change to ScheduleFragment.handleScheduleSwitchChecked, together with the
 * stored fragment, the button and the new state.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards the sun schedule radio to the owning ScheduleFragment.
 */
public final class SunScheduleRadioListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at construction, so all changes reach the same fragment.
     */
    public final ScheduleFragment owner;

    public SunScheduleRadioListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ScheduleFragment.handleScheduleSwitchChecked(this.owner, button, isChecked);
    }
}
