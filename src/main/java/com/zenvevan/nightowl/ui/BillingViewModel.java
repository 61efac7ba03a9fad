package com.zenvevan.nightowl.ui;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import billing.BillingRepository;

import billingmodel.AugmentedSkuDetails;
import billingmodel.BillingStatus;

import concurrency.Dispatch;
import concurrency.Jobs;
import concurrency.Scope;
import concurrency.Scopes;

import java.util.List;

/**
 * Exposes the billing repository's status, SKU details and purchases as LiveData, and keeps the
 * repository connected for as long as this view model lives.
 */
public class BillingViewModel extends AndroidViewModel {
    private final BillingRepository billingManager;
    private final LiveData<BillingStatus> status;
    private final LiveData<List<AugmentedSkuDetails>> skuDetails;
    private final LiveData<List<AugmentedSkuDetails>> purchases;
    private final Scope scope = Scopes.create(Jobs.newJob(null, 1, null).plus(Dispatch.main()));

    public BillingViewModel(Application application) {
        super(application);
        billingManager = BillingRepository.Companion.getInstance(application);
        // The connection is opened once per view model and closed again in onCleared.
        billingManager.startConnection();
        status = billingManager.getStatus();
        skuDetails = billingManager.getSkuDetails();
        purchases = billingManager.getPurchases();
    }

    public final LiveData<List<AugmentedSkuDetails>> getPurchases() {
        return purchases;
    }

    public final LiveData<BillingStatus> getStatus() {
        return status;
    }

    public final LiveData<List<AugmentedSkuDetails>> getSkuDetails() {
        return skuDetails;
    }

    public final void launchBillingFlow(Activity activity, AugmentedSkuDetails augmentedSkuDetails) {
        billingManager.launchBillingFlow(activity, augmentedSkuDetails);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the connection opened in the constructor, so it does not stay open after the
        // screen is gone.
        billingManager.endConnection();
        // Cancels the job behind scope, so work launched in it stops together with the view model.
        Jobs.cancel(scope.getCoroutineContext(), null, 1, null);
    }
}
