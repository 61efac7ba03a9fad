package ui.listeners;

import androidx.lifecycle.Observer;

import com.zenvevan.nightowl.ui.MainActivity;

import billing.PurchaseInfo;

/**
 * Forwards LiveData changes to MainActivity.
 */
public final class MainLiveDataObserver implements Observer {
    public final MainActivity activity;

    public MainLiveDataObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Raw Observer: any value that is not a PurchaseInfo throws ClassCastException here.
        MainActivity.onPremiumChanged(activity, (PurchaseInfo) obj);
    }
}
