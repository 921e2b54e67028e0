// Stand-in for the video player's playback exception (obfuscated as com.google.android.exoplayer2.h_2).
package com.google.android.exoplayer2;

/**
 * A playback failure; the cause says what went wrong.
 */
public class h_2 extends Exception {

    public h_2(Throwable cause) {
        super(cause);
    }
}
