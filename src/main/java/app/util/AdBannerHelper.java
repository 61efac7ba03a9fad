/*
 * Creates a banner AdView for the given unit id, puts it into the wrapper at once and starts the
 * request. The card is made visible and attached to its slot only from the load callback.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner into an ad card, and shows the card in its slot once the banner has loaded.
 */
public class AdBannerHelper {

    /**
     * The card is attached only from onAdLoaded; if no ad ever loads, the card's visibility and
     * parent stay as they were.
     */
    public static void loadBanner(Activity activity, final View adCard, final LinearLayout slot,
                                  LinearLayout adWrapper, String unitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        // The AdView goes into the wrapper before any ad arrives, so the wrapper holds it even
        // while the card is not shown.
        adWrapper.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adCard.setVisibility(View.VISIBLE);
                // A refreshed banner loads again; the card is placed only once.
                if (adCard.getParent() == null) {
                    slot.addView(adCard);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
