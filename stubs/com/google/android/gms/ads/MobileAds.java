// Stand-in for the Google Mobile Ads SDK (not served): nothing to start, banners load blank.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
