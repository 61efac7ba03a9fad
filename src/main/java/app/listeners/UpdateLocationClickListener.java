/*
 * Passes each click, with the clicked view, to the static ScheduleFragment.handleShowInfoDialog.
 */
package app.listeners;

import android.view.View;

/**
 * Forwards a click on the update location button to the owning ScheduleFragment, which shows the
 * location update dialog.
 */
public final class UpdateLocationClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so all clicks reach the same fragment.
     */
    public final ScheduleFragment owner;

    public UpdateLocationClickListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onClick(View view) {
        ScheduleFragment.handleShowInfoDialog(this.owner, view);
    }
}
