// Stand-in for the video player's factory (obfuscated as com.google.android.exoplayer2.j_2).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.c;

/**
 * Makes players.
 */
public final class j_2 {

    private j_2() {
    }

    /** Makes a player. */
    public static af a(Context context, c trackSelector) {
        return new af();
    }
}
