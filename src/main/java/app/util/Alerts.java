/*
 * Static helpers that show a short toast, an OK-only error dialog, a location-settings prompt or a
 * long snackbar. The file also reads the status bar height, converts dp to pixels and makes tinted
 * map markers. Dialogs use R.style.MyAlertDialogStyle and need a context that can show windows.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.snackbar.Snackbar;
import com.zenvevan.nightowl.R;

/**
 * Toasts, dialogs, snackbars and small screen-size helpers.
 */
public class Alerts {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK button has no listener, so it only dismisses; cancelable decides whether back or an
     * outside tap may close the dialog too.
     */
    public static void showErrorAlert(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** OK opens the system location settings. */
    public static void showLocationDisabled(Context context) {
        // Cancel only dismisses; OK leaves the app for the system location settings screen.
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(R.string.location_disabled_title)
                .setMessage(R.string.location_disabled_desc)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void showSnackbar(Activity activity, String message, int coordinatorId) {
        // coordinatorId must name a view in the activity's current layout, because the snackbar
        // needs it to find a parent.
        Snackbar.make(activity.findViewById(coordinatorId), message, Snackbar.LENGTH_LONG).show();
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by resource name in the platform package; getIdentifier returns
        // 0 when it is absent, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel. Example: 10 dp at density 2.625 is 26.25, so 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same conversion with the arguments in the other order; the int is widened to float and
     * delegated.
     */
    public static int dpToPx(int dp, Context context) {
        return dpToPx(context, (float) dp);
    }

    /** A default marker in the hue of the colour, e.g. "#FF5722". */
    public static BitmapDescriptor getMarkerIcon(String colorString) {
        float[] hsv = new float[3];
        // parseColor throws IllegalArgumentException for unknown text. For "#FF5722" the hue is
        // about 14.4 degrees, inside defaultMarker's 0 to 360 range.
        Color.colorToHSV(Color.parseColor(colorString), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }
}
