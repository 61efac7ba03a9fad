/*
 * Hands a view click to ScheduleFragment.handleShowStopTimePicker, passing the fragment captured
 * at construction together with the clicked view.
 */
package app.listeners;

import android.view.View;

/**
 * Forwards a click on the automatic stop row to the owning ScheduleFragment, which opens the stop
 * time picker.
 */
public final class AutomaticStopRowClickListener implements View.OnClickListener {
    /**
     * Set once, so every click reaches this same fragment instance.
     */
    public final ScheduleFragment owner;

    public AutomaticStopRowClickListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onClick(View view) {
        ScheduleFragment.handleShowStopTimePicker(this.owner, view);
    }
}
