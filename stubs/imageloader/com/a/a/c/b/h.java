// Stand-in for the image loader's disk-cache strategy (obfuscated as com.a.a.c.b.h).
package com.a.a.c.b;

/**
 * A disk-cache strategy. The stand-in does no disk caching.
 */
public final class h {

    /** The automatic strategy, the only one the app uses. */
    public static final h e = new h();

    private h() {
    }
}
