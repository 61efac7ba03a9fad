// Stand-in for the app's billing repository over the Play Billing client (not served): billing is unavailable, so it answers unpaid.
package billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import events.PurchaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BillingRepository {
    public static final Companion Companion = new Companion();

    private static BillingRepository instance;

    // Never set here: the status stays null (unpaid) unless a test sets a purchase itself.
    private final MutableLiveData<PurchaseInfo> status = new MutableLiveData<>();
    private final MutableLiveData<List<ProductDetail>> skuDetails = new MutableLiveData<>(new ArrayList<ProductDetail>());
    private final MutableLiveData<List<ProductDetail>> purchases = new MutableLiveData<>(new ArrayList<ProductDetail>());

    private BillingRepository() {
    }

    public void startConnection() {
        EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.Status.BILLING_ON_FINISH_UNAVAILABLE));
    }

    // No client connection to close.
    public void endConnection() {
    }

    public LiveData<PurchaseInfo> getStatus() {
        return status;
    }

    public LiveData<List<ProductDetail>> getSkuDetails() {
        return skuDetails;
    }

    public LiveData<List<ProductDetail>> getPurchases() {
        return purchases;
    }

    public void launchBillingFlow(Activity activity, ProductDetail productDetail) {
        EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.Status.BILLING_ON_FINISH_UNAVAILABLE));
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized BillingRepository getInstance(Application application) {
            if (instance == null) {
                instance = new BillingRepository();
            }
            return instance;
        }
    }
}
