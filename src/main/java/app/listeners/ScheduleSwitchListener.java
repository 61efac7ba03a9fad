/*
 * Passes each checked change to ScheduleFragment.handleLocationScheduleChanged, together with the
 * stored fragment, the button and the new state.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards the schedule switch to the owning ScheduleFragment.
 */
public final class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at construction, so all changes reach the same fragment.
     */
    public final ScheduleFragment owner;

    public ScheduleSwitchListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ScheduleFragment.handleLocationScheduleChanged(this.owner, button, isChecked);
    }
}
