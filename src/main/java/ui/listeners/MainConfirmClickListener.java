/*
 * Dialog click adapter that passes the dialog and button code unchanged to MainActivity's static
 * onConfirmDialogClick, along with the MainActivity captured when it was built.
 */
package ui.listeners;

import android.content.DialogInterface;

import com.zenvevan.nightowl.ui.MainActivity;

public final class MainConfirmClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.onConfirmDialogClick(activity, dialogInterface, which);
    }
}
