// Stand-in for the ads SDK's request type (com.google.android.gms.ads.AdRequest).
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds requests.
     */
    public static final class Builder {

        /** Makes the request. */
        public AdRequest build() {
            return new AdRequest();
        }

        /** Makes the request; same as build(). */
        public AdRequest a() {
            return build();
        }
    }
}
