// Stand-in for the video player's track selector (obfuscated as com.google.android.exoplayer2.i.c).
package com.google.android.exoplayer2.i;

/**
 * A track selector. The stand-in selects nothing.
 */
public class c {

    public c(a_2.a_3 selectionFactory) {
    }
}
