// Stand-in for the video player's view (obfuscated as com.google.android.exoplayer2.ui.b_2).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.af;

/**
 * The player's view. The stand-in shows no picture.
 */
public class b_2 extends FrameLayout {

    private af player;

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches a player. */
    public void setPlayer(af player) {
        this.player = player;
    }

    /** The attached player. */
    public af getPlayer() {
        return player;
    }
}
