// Stand-in for the video player's player class (obfuscated as com.google.android.exoplayer2.af).
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.g.c.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player without decoding: preparing checks that the source's URI answers, then reports READY
 * or an error to the listeners on the main thread.
 */
public class af implements y {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    af() {
    }

    /**
     * Prepares the source: opens its URI on a background thread, then tells the listeners, also
     * those added after this call, on the main thread.
     */
    public void a(j source, boolean resetPosition, boolean resetState) {
        playbackState = STATE_BUFFERING;
        final Uri uri = source.getUri();
        final com.google.android.exoplayer2.j.k factory = source.getDataSourceFactory();
        new Thread(() -> {
            IOException failure = null;
            try {
                int code = factory.open(uri);
                if (code < 200 || code > 299) {
                    failure = new IOException("HTTP " + code + " for " + uri);
                }
            } catch (IOException ex) {
                failure = ex;
            }
            final IOException cause = failure;
            mainHandler.post(() -> finishPrepare(cause));
        }, "player-prepare").start();
    }

    /** Records the outcome of a prepare and tells every listener. */
    private void finishPrepare(IOException cause) {
        if (released) {
            return;
        }
        playbackState = cause == null ? STATE_READY : STATE_IDLE;
        for (b_2 listener : new ArrayList<>(listeners)) {
            if (cause == null) {
                listener.a(playWhenReady, playbackState);
            } else {
                listener.a(new h_2(cause));
            }
        }
    }

    /** Sets whether to play once ready. */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Adds a listener. */
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** Seeks to a position in milliseconds; with no picture there is nothing to move. */
    public void a(long positionMs) {
    }

    /** Releases the player; no callbacks follow. */
    public void h() {
        released = true;
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    /** Whether to play once ready. */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** The playback state, one of the y.STATE_ constants. */
    public int getPlaybackState() {
        return playbackState;
    }

    /** Whether h() was called. */
    public boolean isReleased() {
        return released;
    }
}
