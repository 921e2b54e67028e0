// Stand-in for the video player's HTTP data source factory (obfuscated as com.google.android.exoplayer2.j.k).
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens URIs over HTTP with fixed settings.
 */
public class k {

    /** The most redirects followed before giving up. */
    private static final int MAX_REDIRECTS = 20;

    /**
     * Told when a URI has been opened.
     */
    public interface Listener {

        /** The URI answered with this HTTP code. */
        void onOpened(Uri uri, int responseCode);
    }

    private final String userAgent;
    private final Listener listener;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;

    public k(String userAgent, Listener listener, int connectTimeoutMs, int readTimeoutMs,
            boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /**
     * Sends a GET for the URI, following redirects, and returns the final response code.
     * Redirects between http and https are followed only if allowed.
     */
    public int open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            URLConnection opened = url.openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                throw new IOException("Not an HTTP URI: " + uri);
            }
            HttpURLConnection connection = (HttpURLConnection) opened;
            try {
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(connectTimeoutMs);
                connection.setReadTimeout(readTimeoutMs);
                connection.setInstanceFollowRedirects(false);
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                boolean redirect = code >= 300 && code <= 308 && code != 304 && code != 305
                        && location != null;
                if (redirect) {
                    if (redirects >= MAX_REDIRECTS) {
                        throw new IOException("Too many redirects: " + uri);
                    }
                    URL next = new URL(url, location);
                    boolean sameProtocol = next.getProtocol().equals(url.getProtocol());
                    if (sameProtocol || allowCrossProtocolRedirects) {
                        url = next;
                        continue;
                    }
                }
                if (listener != null) {
                    listener.onOpened(uri, code);
                }
                return code;
            } finally {
                connection.disconnect();
            }
        }
    }

    /** The User-Agent header sent. */
    public String getUserAgent() {
        return userAgent;
    }

    /** The connect timeout in milliseconds. */
    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    /** The read timeout in milliseconds. */
    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    /** Whether redirects between http and https are followed. */
    public boolean isCrossProtocolRedirectsAllowed() {
        return allowCrossProtocolRedirects;
    }
}
