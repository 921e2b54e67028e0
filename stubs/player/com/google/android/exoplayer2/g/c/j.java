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

    private j(Uri uri, k dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** The source's URI. */
    public Uri getUri() {
        return uri;
    }

    /** The factory that opens the URI. */
    public k getDataSourceFactory() {
        return dataSourceFactory;
    }

    /**
     * Builds media sources.
     */
    public static final class a_2 {

        private final k dataSourceFactory;

        public a_2(k dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets whether chunkless preparation is allowed; nothing is decoded here. */
        public a_2 a(boolean allowChunklessPreparation) {
            return this;
        }

        /** Makes the source for a URI. */
        public j a(Uri uri) {
            return new j(uri, dataSourceFactory);
        }
    }
}
