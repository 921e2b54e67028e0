// Stand-in for the ads SDK's entry point (com.google.android.gms.ads.MobileAds); serves blank ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starts the ads SDK.
 */
public final class MobileAds {

    private static Context context;
    private static String appId;

    private MobileAds() {
    }

    /** Keeps the context and app ID. */
    public static void initialize(Context context, String appId) {
        MobileAds.context = context;
        MobileAds.appId = appId;
    }

    /** The context given to initialize, or null. */
    public static Context getContext() {
        return context;
    }

    /** The app ID given to initialize, or null. */
    public static String getAppId() {
        return appId;
    }
}
