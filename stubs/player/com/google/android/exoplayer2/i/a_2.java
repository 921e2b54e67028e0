// Stand-in for the video player's adaptive track selection (obfuscated as com.google.android.exoplayer2.i.a_2).
package com.google.android.exoplayer2.i;

/**
 * Adaptive track selection; only its factory is used.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Makes track selections, guided by a bandwidth meter; the stand-in makes none.
     */
    public static final class a_3 {

        public a_3(com.google.android.exoplayer2.j.i bandwidthMeter) {
        }
    }
}
