package app.listeners;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click, with the button index, to the owning AboutFragment's static
 * handler.
 */
public final class OwnerDialogClickListener implements DialogInterface.OnClickListener {
    public final AboutFragment owner;

    public OwnerDialogClickListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AboutFragment.handleOwnerDialogClick(this.owner, dialogInterface, which);
    }
}
