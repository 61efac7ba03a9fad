/*
 * Hands a view click to ScheduleFragment.handleShowStartTimePicker, passing the fragment captured
 * at construction together with the clicked view.
 */
package app.listeners;

import android.view.View;

/**
 * Forwards a click on the automatic start row to the owning ScheduleFragment, which opens the
 * start time picker.
 */
public final class AutomaticStartRowClickListener implements View.OnClickListener {
    /**
     * Set once, so every click reaches this same fragment instance.
     */
    public final ScheduleFragment owner;

    public AutomaticStartRowClickListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onClick(View view) {
        ScheduleFragment.handleShowStartTimePicker(this.owner, view);
    }
}
