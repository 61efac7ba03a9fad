/*
 * Dialog click adapter that passes the dialog and button code unchanged to MainActivity's static
 * onNeutralDialogClick, along with the MainActivity captured when it was built.
 */
package ui.listeners;

import android.content.DialogInterface;

import com.zenvevan.nightowl.ui.MainActivity;

public final class MainNeutralClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainNeutralClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.onNeutralDialogClick(activity, dialogInterface, which);
    }
}
