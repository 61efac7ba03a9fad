/*
 * Hands each dialog click to the static ScheduleFragment.handleOpenPremiumActivity, passing the
 * stored fragment, the dialog and the button index.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards the premium dialog's OK click to the owning ScheduleFragment, which opens the premium
 * screen.
 */
public final class PremiumDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once at construction, so the dialog always reports to this fragment.
     */
    public final ScheduleFragment owner;

    public PremiumDialogClickListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ScheduleFragment.handleOpenPremiumActivity(this.owner, dialogInterface, which);
    }
}
