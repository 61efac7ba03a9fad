/*
 * Shows the premium purchase screen: it binds the layout, gets a BillingViewModel and observes its
 * purchase status, product list and SKU details. The purchase button either starts the billing
 * flow for the product with id "premium" or, once billing is reported unavailable, first asks
 * whether to proceed. PurchaseEvents arrive over EventBus and are handled on the main thread a
 * second later, setting flags and showing a warning card or dialogs. The subscription runs from
 * onCreate until onPause and again after each onResume. The latest dialog is kept so onDestroy can
 * dismiss it.
 */
package com.zenvevan.nightowl.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import billing.ProductDetail;
import billing.PurchaseInfo;

import com.zenvevan.nightowl.R;

import databinding.ActivityPremiumDialogBinding;

import ui.listeners.AlertDialogFactory;

import events.PurchaseEvent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

public final class PremiumDialogActivity extends AppCompatActivity {
    /**
     * Created in onCreate; it supplies the LiveData observed there and launches the billing flow,
     * so nothing may use it before onCreate.
     */
    private BillingViewModel billingViewModel;

    /**
     * Set in onCreate; showWarning writes the warning text and card visibility through it.
     */
    private ActivityPremiumDialogBinding binding;

    /**
     * Written by the status observer: true while the latest status is a non-null PurchaseInfo.
     */
    private boolean premiumOwned;

    /**
     * Set by a PENDING_STATE_PURCHASE event; a later ITEM_ALREADY_OWNED event shows the pending
     * dialog only when this is true.
     */
    private boolean purchasePending;

    /**
     * Set by a BILLING_ON_FINISH_UNAVAILABLE event; from then on the purchase button opens the
     * proceed-or-cancel dialog instead of billing directly.
     */
    private boolean billingUnavailable;

    /**
     * Only the most recent dialog is held here, replacing the previous reference, so onDestroy can
     * dismiss it before the window goes away.
     */
    private AlertDialog currentDialog;

    // Returns the product with the id "premium", or null if the list has none.
    private final ProductDetail findPremiumProduct(List<ProductDetail> purchaseList) {
        // A null list, for example before the LiveData has a value, gives null, which
        // launchPurchase then ignores.
        if (purchaseList != null) {
            Iterator<ProductDetail> purchaseListIter = purchaseList.iterator();

            while (purchaseListIter.hasNext()) {
                ProductDetail product = purchaseListIter.next();

                // Calling equals on the literal keeps a product with a null id from throwing.
                if ("premium".equals(product.getProductId())) {
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * A null product, meaning no list yet or no "premium" entry, makes a tap do nothing.
     */
    private final void launchPurchase(ProductDetail product) {
        if (product != null) {
            this.billingViewModel.launchBillingFlow(this, product);
        }
    }

    /**
     * Runs each time the status observer sees a non-null purchase; the single OK button closes the
     * screen.
     */
    private final void showOwnedDialog() {
        final class FinishActivityAction extends Lambda implements Function2 {

            final void finishOnClick(DialogInterface dialog, int whichButton) {
                // finish() only schedules the teardown, so the dialog is also dismissed right
                // away.
                finish();
                dialog.dismiss();
            }

            FinishActivityAction() {
                super(2);
            }

            @Override
            public Object invoke(Object dialogArg, Object whichArg) {
                this.finishOnClick((DialogInterface) dialogArg, ((Number) whichArg).intValue());
                return Unit.INSTANCE;
            }
        }

        FinishActivityAction onClickAction = new FinishActivityAction();
        String title = this.getString(R.string.premium_title);
        String message = this.getString(R.string.premium_owned);
        String positiveText = this.getString(R.string.btn_ok);
        this.currentDialog = this.showSingleButtonDialog(this, title, message, positiveText, onClickAction);
    }

    /**
     * Proceed retries the purchase despite the warning; Cancel only dismisses through the shared
     * DismissDialogAction.
     */
    private final void showUnavailableDialog() {
        final class PurchaseOnClickAction extends Lambda implements Function2 {

            final void purchaseOnClick(DialogInterface dialog, int whichButton) {
                // Uses the same lookup as the purchase button, so with no "premium" product the
                // click only closes the dialog.
                PremiumDialogActivity.this.launchPurchase(PremiumDialogActivity.this.findPremiumProduct(PremiumDialogActivity.this.billingViewModel.getPurchases().getValue()));
                dialog.dismiss();
            }

            PurchaseOnClickAction() {
                super(2);
            }

            @Override
            public Object invoke(Object dialogArg, Object whichArg) {
                this.purchaseOnClick((DialogInterface) dialogArg, ((Number) whichArg).intValue());
                return Unit.INSTANCE;
            }
        }

        PurchaseOnClickAction onClickAction = new PurchaseOnClickAction();
        DismissDialogAction onClickActionNo = DismissDialogAction.INSTANCE;
        String title = this.getString(R.string.billing_unavailable_title);
        String message = this.getString(R.string.billing_unavailable_desc_w_proceed);
        String positiveText = this.getString(R.string.btn_proceed);
        String negativeText = this.getString(R.string.btn_cancel);
        this.currentDialog = this.showTwoButtonDialog(this, title, message, positiveText, negativeText, onClickAction, onClickActionNo);
    }

    private final void showWarning(String message) {
        this.binding.warningText.setText(message);
        this.binding.warningCard.setVisibility(View.VISIBLE);

        // Asks the binding to re-evaluate all its expressions after the views were changed
        // directly.
        this.binding.invalidateAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume also registers, and EventBus rejects a second registration of the same
        // subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_premium_dialog);
        // ViewModelProvider returns the same instance across configuration changes, so billing
        // state survives a rotation.
        this.billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        this.binding.setLifecycleOwner(this);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The product list and SKU details are only logged here; the click handler reads the
        // product list's current value on demand.
        this.billingViewModel.getPurchases().observe(this, ProductListLogger.INSTANCE);

        this.billingViewModel.getSkuDetails().observe(this, SkuDetailsLogger.INSTANCE);

        this.billingViewModel.getStatus().observe(this, new Observer<PurchaseInfo>() {

            @Override
            public final void onChanged(PurchaseInfo purchase) {
                // A non-null status means premium is already owned, so the owned dialog offers
                // only closing the screen.
                if (purchase != null) {
                    PremiumDialogActivity.this.premiumOwned = true;
                    PremiumDialogActivity.this.showOwnedDialog();
                } else {
                    PremiumDialogActivity.this.premiumOwned = false;
                }

            }
        });
        this.binding.purchaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Example: after an unavailable event the tap shows the proceed dialog; before it,
                // billing starts at once if a "premium" product exists.
                if (PremiumDialogActivity.this.billingUnavailable) {
                    PremiumDialogActivity.this.showUnavailableDialog();
                } else {
                    PremiumDialogActivity.this.launchPurchase(PremiumDialogActivity.this.findPremiumProduct(PremiumDialogActivity.this.billingViewModel.getPurchases().getValue()));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Dismissing before destruction keeps the last dialog from outliving its window.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * With the default thread mode the handler runs on the poster's thread, so the work is moved
     * to the main looper.
     */
    @Subscribe
    public final void onEvent(final PurchaseEvent event) {
        // Billing events are handled after a short delay, unless the activity is gone by then.
        Handler handler = new Handler(PremiumDialogActivity.this.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The delayed run may come after the activity closed, so nothing is shown once it
                // is destroyed.
                if (!isDestroyed()) {
                    AlertDialog dialog;

                    switch (event.getStatus()) {
                        // Unavailable billing sets the flag, shows the warning card and builds an
                        // alert with the same title and description.
                        case BILLING_ON_FINISH_UNAVAILABLE:
                        PremiumDialogActivity.this.billingUnavailable = true;
                        String warning = getString(R.string.billing_unavailable_desc);
                        PremiumDialogActivity.this.showWarning(warning);
                        dialog = AlertDialogFactory.createAlertDialog(PremiumDialogActivity.this, new Pair<>(PremiumDialogActivity.this.getString(R.string.billing_unavailable_title), PremiumDialogActivity.this.getString(R.string.billing_unavailable_desc)));
                        break;
                        // A pending purchase only sets the flag and shows the warning card;
                        // returning here leaves currentDialog unchanged.
                        case PENDING_STATE_PURCHASE:
                        PremiumDialogActivity.this.purchasePending = true;
                        warning = getString(R.string.purchase_pending);
                        PremiumDialogActivity.this.showWarning(warning);
                        return;
                        case ITEM_ALREADY_OWNED:
                        // Example: PENDING_STATE_PURCHASE then ITEM_ALREADY_OWNED builds the
                        // pending dialog; ITEM_ALREADY_OWNED alone falls through to default and
                        // returns.
                        if (PremiumDialogActivity.this.purchasePending) {
                            dialog = AlertDialogFactory.createAlertDialog(PremiumDialogActivity.this, new Pair<>(PremiumDialogActivity.this.getString(R.string.pending_title), PremiumDialogActivity.this.getString(R.string.pending_description)));
                            break;
                        }
                        default:
                        return;
                    }

                    // Reached only from the two cases that build a dialog.
                    PremiumDialogActivity.this.currentDialog = dialog;
                }
            }
        }, 1000L);
    }

    @Override
    protected void onPause() {
        // While paused, events posted to EventBus do not reach this activity, though runnables
        // already queued still run after their delay.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On the first resume onCreate has already registered, so the check prevents a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    /**
     * Builds, shows and returns a dialog that back or outside taps cannot close; a null title is
     * left out, leaving the button as the only way out.
     */
    public final AlertDialog showSingleButtonDialog(Context context, String title, String message, String positiveText, Function2<? super DialogInterface, ? super Integer, Unit> positiveButtonClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        // With cancel disabled the user must press a button, so a click handler always decides
        // what happens next.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogClickListener(positiveButtonClick));
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Same as the single-button form, with a negative button whose handler also receives the
     * dialog and button index.
     */
    public final AlertDialog showTwoButtonDialog(Context context, String title, String message, String positiveText, String negativeText, Function2<? super DialogInterface, ? super Integer, Unit> positiveButtonClick, Function2<? super DialogInterface, ? super Integer, Unit> negativeButtonClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogClickListener(positiveButtonClick));
        builder.setNegativeButton(negativeText, new DialogClickListener(negativeButtonClick));
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
