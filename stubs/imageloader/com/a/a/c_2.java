// Stand-in for the image loader's entry point (obfuscated as com.a.a.c_2); written from the app's calls.
package com.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Hands out image requests for an activity, a fragment or a context; loads don't depend on which.
 */
public final class c_2 {

    private c_2() {
    }

    /** Starts a request for an activity. */
    public static ImageRequest a(Activity activity) {
        return new ImageRequest();
    }

    /** Starts a request for a fragment. */
    public static ImageRequest a(Fragment fragment) {
        return new ImageRequest();
    }

    /** Starts a request for a context. */
    public static ImageRequest b(Context context) {
        return new ImageRequest();
    }
}
