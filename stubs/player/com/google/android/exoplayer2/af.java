// Stand-in for the video player's player class (obfuscated as com.google.android.exoplayer2.af).
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.g.c.j;
import com.google.android.exoplayer2.i.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player without decoding: preparing checks that the source's URI answers, then reports
 * READY or an error to the listeners on the main thread.
 */
public class af implements y {

    private final Context context;
    private final c trackSelector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long position;
    private h_2 error;
    private boolean released;
    /** Counts prepares, so an answer to an earlier one is dropped. */
    private int generation;
    /** Whether the current prepare's outcome has been told to the listeners. */
    private boolean outcomeTold;

    af(Context context, c trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    /**
     * Prepares the source: opens its URI on a background thread, then tells the listeners
     * on the main thread.
     */
    public void a(j source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        if (resetPosition) {
            position = 0;
        }
        error = null;
        playbackState = STATE_BUFFERING;
        outcomeTold = false;
        final int current = ++generation;
        final Uri uri = source.getUri();
        final com.google.android.exoplayer2.j.k factory = source.getDataSourceFactory();
        Thread thread = new Thread(() -> {
            IOException failure;
            try {
                int code = factory.open(uri);
                failure = code >= 200 && code <= 299 ? null : new IOException("HTTP " + code + " for " + uri);
            } catch (IOException ex) {
                failure = ex;
            }
            final IOException cause = failure;
            mainHandler.post(() -> finishPrepare(current, cause));
        }, "player-prepare");
        thread.setDaemon(true);
        thread.start();
    }

    /** Records the outcome of a prepare and tells every listener. */
    private void finishPrepare(int preparedGeneration, IOException cause) {
        if (released || preparedGeneration != generation) {
            return;
        }
        if (cause == null) {
            playbackState = STATE_READY;
        } else {
            playbackState = STATE_IDLE;
            error = new h_2(cause);
        }
        outcomeTold = true;
        for (b_2 listener : new ArrayList<>(listeners)) {
            tell(listener);
        }
    }

    /** Tells one listener the current outcome. */
    private void tell(b_2 listener) {
        if (error != null) {
            listener.a(error);
        } else {
            listener.a(playWhenReady, playbackState);
        }
    }

    /** Sets whether to play once ready. */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Adds a listener. One added after the outcome was told is told it on the main thread. */
    public void a(final b_2 listener) {
        if (released || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (outcomeTold) {
            final int current = generation;
            mainHandler.post(() -> {
                if (!released && current == generation && listeners.contains(listener)) {
                    tell(listener);
                }
            });
        }
    }

    /** Seeks to a position in milliseconds. */
    public void a(long positionMs) {
        position = Math.max(0, positionMs);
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

    /** The position in milliseconds. */
    public long getCurrentPosition() {
        return position;
    }

    /** Whether h() was called. */
    public boolean isReleased() {
        return released;
    }

    /** The context the player was made with. */
    public Context getContext() {
        return context;
    }

    /** The track selector the player was made with. */
    public c getTrackSelector() {
        return trackSelector;
    }
}
