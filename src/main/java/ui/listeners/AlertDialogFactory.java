/*
 * Builds, shows and returns an alert whose title is the pair's first string and whose message is
 * its second; it cannot be cancelled, so only its single OK button closes it.
 */
package ui.listeners;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zenvevan.nightowl.R;

import kotlin.Pair;

public final class AlertDialogFactory {

    public static final AlertDialog createAlertDialog(Context context, Pair<String, String> content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content.getSecond())
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.setTitle(content.getFirst());
        alert.show();
        return alert;
    }
}
