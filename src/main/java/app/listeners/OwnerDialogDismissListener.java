package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click, with the button index, to AboutFragment's static dismiss
 * handler.
 */
public final class OwnerDialogDismissListener implements DialogInterface.OnClickListener {
    public final AboutFragment owner;

    public OwnerDialogDismissListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AboutFragment.handleOwnerDialogDismiss(this.owner, dialogInterface, which);
    }
}
