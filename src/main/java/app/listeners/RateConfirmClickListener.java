/*
 * Holds an AboutFragment and hands each dialog click to the static
 * AboutFragment.handleRateConfirm. The dialog and the button index are passed through unchanged.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click, with the button index, to the owning AboutFragment's rate
 * confirm handler.
 */
public final class RateConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once, so every dialog click is routed to this fragment.
     */
    public final AboutFragment owner;

    public RateConfirmClickListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AboutFragment.handleRateConfirm(this.owner, dialogInterface, which);
    }
}
