// Stand-in for the video player's HLS playlist tracker errors (obfuscated as com.google.android.exoplayer2.g.c.a.e).
package com.google.android.exoplayer2.g.c.a;

import java.io.IOException;

/**
 * Holds the playlist errors.
 */
public final class e {

    private e() {
    }

    /**
     * The playlist stopped changing.
     */
    public static final class c extends IOException {

        public c(String url) {
            super(url);
        }
    }

    /**
     * The playlist went back in time.
     */
    public static final class d extends IOException {

        public d(String url) {
            super(url);
        }
    }
}
