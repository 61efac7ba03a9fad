/*
 * Walks PremiumDialogActivity through its billing states in one test. The BillingRepository here
 * only ever reports billing as unavailable, PurchaseEvents posted on EventBus bring pending and
 * owned purchases, and setting the repository's shared status brings a completed purchase. After
 * each event the main looper is idled for a second, so the activity's posted or delayed work runs
 * before the views and the latest dialog are read. tearDown destroys the activity and clears the
 * shared status.
 */
package com.zenvevan.nightowl.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.zenvevan.nightowl.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import billing.BillingRepository;
import billing.PurchaseInfo;
import events.PurchaseEvent;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogActivityTest {
    private ActivityController<PremiumDialogActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        // The repository is one shared instance; clearing the purchase keeps it from reaching
        // later tests.
        status().setValue(null);
    }

    @Test
    public void unavailablePendingAndOwnedStates() {
        controller = Robolectric.buildActivity(PremiumDialogActivity.class).setup();
        PremiumDialogActivity activity = controller.get();
        View card = activity.findViewById(R.id.warningCard);
        assertEquals(View.GONE, card.getVisibility());
        // The card is hidden right after setup and shown only after a second of looper time, so
        // the unavailable result arrives through posted work, not during setup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(activity.getString(R.string.billing_unavailable_desc), text(activity, R.id.warningText));
        assertEquals(activity.getString(R.string.billing_unavailable_desc), message(ShadowDialog.getLatestDialog()));

        activity.findViewById(R.id.purchaseButton).performClick();
        Dialog proceed = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.billing_unavailable_desc_w_proceed), message(proceed));
        ((AlertDialog) proceed).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // With no purchase pending, ITEM_ALREADY_OWNED opens no new dialog: the latest dialog is
        // still the proceed dialog.
        post(PurchaseEvent.Status.ITEM_ALREADY_OWNED);
        assertSame(proceed, ShadowDialog.getLatestDialog());
        post(PurchaseEvent.Status.PENDING_STATE_PURCHASE);
        assertEquals(activity.getString(R.string.purchase_pending), text(activity, R.id.warningText));
        // Once a purchase is pending, the same event opens a dialog titled pending_title instead.
        post(PurchaseEvent.Status.ITEM_ALREADY_OWNED);
        assertEquals(activity.getString(R.string.pending_title), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // A purchase in the shared status opens the owned dialog; OK then finishes the activity
        // once the looper runs.
        status().setValue(new PurchaseInfo("premium", "token"));
        AlertDialog owned = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.premium_owned), message(owned));
        owned.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static MutableLiveData<PurchaseInfo> status() {
        return (MutableLiveData<PurchaseInfo>) BillingRepository.Companion.getInstance(RuntimeEnvironment.getApplication()).getStatus();
    }

    private static void post(PurchaseEvent.Status state) {
        EventBus.getDefault().post(new PurchaseEvent(state));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(PremiumDialogActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
