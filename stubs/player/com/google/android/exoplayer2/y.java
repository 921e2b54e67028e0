// Stand-in for the video player's player interface (obfuscated as com.google.android.exoplayer2.y).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.p;
import com.google.android.exoplayer2.i.g;

/**
 * Playback states and the listener interface.
 */
public interface y {

    /** Nothing prepared, or preparation failed. */
    int STATE_IDLE = 1;

    /** Preparing. */
    int STATE_BUFFERING = 2;

    /** Ready to play. */
    int STATE_READY = 3;

    /** Played to the end. */
    int STATE_ENDED = 4;

    /**
     * Told about the player's changes.
     */
    interface b_2 {

        /** The timeline changed. */
        void a(ag timeline, Object manifest, int reason);

        /** The tracks changed. */
        void a(p trackGroups, g trackSelections);

        /** Loading started or stopped. */
        void a(boolean isLoading);

        /** The position jumped. */
        void a(int reason);

        /** playWhenReady or the playback state changed. */
        void a(boolean playWhenReady, int playbackState);

        /** The repeat mode changed. */
        void b(int repeatMode);

        /** Shuffle was turned on or off. */
        void b(boolean shuffleModeEnabled);

        /** Playback failed. */
        void a(h_2 error);

        /** A seek was processed. */
        void a();

        /** The playback parameters changed. */
        void a(w playbackParameters);
    }
}
