/*
 * Hands each checked change to ScheduleFragment.handleAutomaticStopChanged, passing the stored
 * fragment, the button and the new state through unchanged.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * Forwards the automatic stop switch to the owning ScheduleFragment, which stores the flag and
 * reschedules the alarms.
 */
public final class AutomaticStopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once at construction and never replaced, so the listener serves one fragment instance.
     */
    public final ScheduleFragment owner;

    public AutomaticStopSwitchListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ScheduleFragment.handleAutomaticStopChanged(this.owner, button, isChecked);
    }
}
