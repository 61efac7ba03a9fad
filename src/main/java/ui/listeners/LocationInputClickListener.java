/*
 * Dialog button listener that passes the dialog, the code of the pressed button and the stored
 * location text field to LocationPickerActivity's static onLocationInputConfirmed, so the handler
 * gets the field captured when this listener was built.
 */
package ui.listeners;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenvevan.nightowl.ui.LocationPickerActivity;

public final class LocationInputClickListener implements DialogInterface.OnClickListener {
    public final LocationPickerActivity activity;
    public final AppCompatEditText locationInput;

    public LocationInputClickListener(LocationPickerActivity activity, AppCompatEditText locationInput) {
        this.activity = activity;
        this.locationInput = locationInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LocationPickerActivity.onLocationInputConfirmed(activity, locationInput, dialogInterface, which);
    }
}
