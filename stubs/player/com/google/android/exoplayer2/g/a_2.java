// Stand-in for the video player's "behind live window" error (obfuscated as com.google.android.exoplayer2.g.a_2).
package com.google.android.exoplayer2.g;

import java.io.IOException;

/**
 * The playback position fell behind a live stream's window.
 */
public class a_2 extends IOException {

    public a_2() {
        super();
    }
}
