// Stand-in for the ads SDK's entry point (com.google.android.gms.ads.MobileAds); serves blank ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starts the ads SDK; the stand-in needs no setup.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
