// Stand-in for the video player's HTTP data source factory (obfuscated as com.google.android.exoplayer2.j.k).
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens URIs over HTTP with fixed settings. Redirects are followed within a protocol only.
 */
public class k {

    private final String userAgent;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    public k(String userAgent, Object transferListener, int connectTimeoutMs, int readTimeoutMs,
            boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    /**
     * Sends a GET for the URI and returns the response code.
     */
    public int open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestProperty("User-Agent", userAgent);
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
