// Stand-in for the Google Mobile Ads SDK (not served): hears how an ad load ends.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's AdListener also has callbacks for a failed load, clicks,
 * opening and closing.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
