/*
 * Hands each checked change to ScheduleFragment.handleAutomaticStartChanged, passing the stored
 * fragment, the button and the new state through unchanged.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards the automatic start switch to the owning ScheduleFragment, which stores the flag and
 * reschedules the alarms.
 */
public final class AutomaticStartSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at construction and never replaced, so the listener serves one fragment instance.
     */
    public final ScheduleFragment owner;

    public AutomaticStartSwitchListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ScheduleFragment.handleAutomaticStartChanged(this.owner, button, isChecked);
    }
}
