// Stand-in for the ads SDK's listener (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

/**
 * Told about an ad's life; every method does nothing unless overridden.
 */
public abstract class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad opened. */
    public void b() {
    }

    /** The user left the app through the ad. */
    public void c() {
    }

    /** The ad closed. */
    public void d() {
    }
}
