/*
 * Holds one shared, stateless click action that dismisses whichever dialog it is given and ignores
 * the button index; it serves as a cancel-button handler.
 */
package com.zenvevan.nightowl.ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DismissDialogAction extends Lambda implements Function2 {

    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    final void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    DismissDialogAction() {
        // Arity 2 tells the Kotlin Lambda base this is a two-argument function.
        super(2);
    }

    @Override
    public Object invoke(Object dialogArg, Object whichArg) {
        this.dismissDialog((DialogInterface) dialogArg, ((Number) whichArg).intValue());
        return Unit.INSTANCE;
    }
}
