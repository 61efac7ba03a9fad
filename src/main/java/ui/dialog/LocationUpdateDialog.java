/*
 * Shows a dialog without a title that offers two ways to update the location: one asks the
 * ScheduleFragment callback to fetch the current position, the other opens LocationPickerActivity
 * from the host activity. onCreate inflates the layout and registers the dialog itself as the
 * click listener for both options, so onClick tells them apart by view id.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.LocationPickerActivity;

import app.listeners.ScheduleFragment;

/**
 * Custom dialog to display options to update location.
 */
public class LocationUpdateDialog extends Dialog implements View.OnClickListener {

    public ScheduleFragment callback;
    private Activity activity;

    public LinearLayout gpsOption;
    public LinearLayout mapOption;

    public LocationUpdateDialog(Activity a, ScheduleFragment callback) {
        super(a);
        this.activity = a;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_via_gps:
                callback.fetchCurrentLocation();
                dismiss();
                break;
            case R.id.update_via_map:
                // The stored activity, not the dialog's own context, is both the Intent source and
                // the one that starts the picker.
                activity.startActivity(new Intent(activity, LocationPickerActivity.class));
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_loc_selection);

        gpsOption = findViewById(R.id.update_via_gps);
        mapOption = findViewById(R.id.update_via_map);

        gpsOption.setOnClickListener(this);
        mapOption.setOnClickListener(this);
    }

}
