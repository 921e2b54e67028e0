// Stand-in for the video player's bandwidth meter (obfuscated as com.google.android.exoplayer2.j.i).
package com.google.android.exoplayer2.j;

/**
 * A bandwidth meter. The stand-in measures nothing.
 */
public class i {

    public i() {
    }
}
