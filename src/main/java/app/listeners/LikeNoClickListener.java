/*
 * Holds an AboutFragment and hands each dialog click to the static AboutFragment.handleLikeNo. The
 * dialog and the button index are passed through unchanged.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click, with the button index, to AboutFragment's handler for "no"
 * in the like dialog.
 */
public final class LikeNoClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once, so every dialog click is routed to this fragment.
     */
    public final AboutFragment owner;

    public LikeNoClickListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AboutFragment.handleLikeNo(this.owner, dialogInterface, which);
    }
}
