package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click, with the button index, to AboutFragment's static cancel handler.
 */
public final class OwnerDialogCancelListener implements DialogInterface.OnClickListener {
    public final AboutFragment owner;

    public OwnerDialogCancelListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AboutFragment.handleOwnerDialogCancel(this.owner, dialogInterface, which);
    }
}
