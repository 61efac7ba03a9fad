/*
 * Exposes billing state from the repository returned by BillingRepository.Companion.getInstance to
 * the UI as LiveData, and forwards purchase launches to that repository. The constructor opens the
 * repository connection and then reads its status, product-detail and purchase streams once into
 * fields, so observers always receive the same LiveData objects. onCleared closes the connection
 * again when the view model is discarded.
 */
package com.zenvevan.nightowl.ui;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import billing.BillingRepository;

import billing.ProductDetail;
import billing.PurchaseInfo;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import java.util.List;

public class BillingViewModel extends AndroidViewModel {
    private final BillingRepository billingManager;
    private final LiveData<PurchaseInfo> status;
    private final LiveData<List<ProductDetail>> skuDetails;
    private final LiveData<List<ProductDetail>> purchases;
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));

    /**
     * The connection is started before the streams are read, and it is paired with the
     * endConnection call in onCleared.
     */
    public BillingViewModel(Application application) {
        super(application);
        billingManager = BillingRepository.Companion.getInstance(application);
        billingManager.startConnection();
        status = billingManager.getStatus();
        skuDetails = billingManager.getSkuDetails();
        purchases = billingManager.getPurchases();
    }

    public final LiveData<List<ProductDetail>> getPurchases() {
        return purchases;
    }

    public final LiveData<PurchaseInfo> getStatus() {
        return status;
    }

    public final LiveData<List<ProductDetail>> getSkuDetails() {
        return skuDetails;
    }

    public final void launchBillingFlow(Activity activity, ProductDetail productDetail) {
        billingManager.launchBillingFlow(activity, productDetail);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        billingManager.endConnection();
        // Cancels the job on the Main dispatcher that backs scope.
        JobKt.cancel(scope.getCoroutineContext(), null);
    }
}
