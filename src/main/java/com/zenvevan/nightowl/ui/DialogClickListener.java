/*
 * Lets a two-argument Kotlin function act as an Android dialog button handler; each click calls it
 * with the dialog and the pressed button's index.
 */
package com.zenvevan.nightowl.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

// Forwards a dialog button click to the given function.
final class DialogClickListener implements DialogInterface.OnClickListener {
    private final Function2 callback;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.callback.invoke(dialog, whichButton);
    }

    DialogClickListener(Function2 callback) {
        this.callback = callback;
    }
}
