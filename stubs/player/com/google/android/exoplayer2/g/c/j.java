// Stand-in for the video player's HLS media source (obfuscated as com.google.android.exoplayer2.g.c.j).
package com.google.android.exoplayer2.g.c;

import android.net.Uri;

import com.google.android.exoplayer2.j.k;

/**
 * A media source: a URI and the factory to open it with.
 */
public final class j {

    private final Uri uri;
    private final k dataSourceFactory;
    private final boolean allowChunklessPreparation;

    private j(Uri uri, k dataSourceFactory, boolean allowChunklessPreparation) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.allowChunklessPreparation = allowChunklessPreparation;
    }

    /** The source's URI. */
    public Uri getUri() {
        return uri;
    }

    /** The factory that opens the URI. */
    public k getDataSourceFactory() {
        return dataSourceFactory;
    }

    /** Whether chunkless preparation was allowed. */
    public boolean isChunklessPreparationAllowed() {
        return allowChunklessPreparation;
    }

    /**
     * Builds media sources.
     */
    public static final class a_2 {

        private final k dataSourceFactory;
        private boolean allowChunklessPreparation;

        public a_2(k dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets whether chunkless preparation is allowed. */
        public a_2 a(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        /** Makes the source for a URI. */
        public j a(Uri uri) {
            return new j(uri, dataSourceFactory, allowChunklessPreparation);
        }
    }
}
