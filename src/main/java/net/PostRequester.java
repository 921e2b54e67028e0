/*
 * Sends a POST with an empty body to a URL on a new thread, and reports back through
 * ResponseCallback on that same thread. post builds an e from the URL, and the thread then runs
 * send, which encodes the URL and opens the connection with fifteen-second limits. send reads the
 * body from the normal stream or the error stream, depending on the status code. An IOException
 * anywhere in send reaches onFailure. Otherwise onResponse gets the status and text, so a 404
 * still arrives as a response.
 */
package net;

import a.aa;
import a.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Posts to a URL off the main thread and hands the answer, whatever its status, or the
 * IOException (a time-out, an unknown host) to the callback on that thread.
 */
public class PostRequester {

    /**
     * The same value is used for the connect limit and the read limit, so each phase gives up
     * after about 15 s.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public void post(final String url, final ResponseCallback callback) {
        final e call = new e(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                aa response;
                try {
                    response = send(url);
                } catch (IOException exception) {
                    callback.onFailure(call, exception);
                    return;
                }
                // Called outside the try, so an exception thrown by onResponse is not turned into
                // an onFailure call.
                callback.onResponse(call, response);
            }
        }).start();
    }

    public void postAgain(String url, ResponseCallback callback) {
        post(url, callback);
    }

    private static aa send(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) encode(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Closing the empty output stream sends the POST with no body before the response code
            // is asked for.
            connection.getOutputStream().close();
            int code = connection.getResponseCode();
            // For codes 400 and up, the body is on the error stream and getInputStream would
            // throw. For example, a 404 reads the error stream and a 302 reads the input stream.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new aa(code, read(in));
        } finally {
            // Runs even when reading throws, so the connection is released before the exception
            // leaves send.
            connection.disconnect();
        }
    }

    /**
     * Percent-encodes what a URL can't hold as it stands, such as a space in a search term.
     */
    private static URL encode(String url) throws IOException {
        URL parsed = new URL(url);
        try {
            // The multi-argument URI constructor quotes characters a URL can't hold, so the query
            // "q=a b" becomes "q=a%20b". toASCIIString also escapes non-ASCII letters.
            return new URL(new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(), parsed.getPort(),
                    parsed.getPath(), parsed.getQuery(), parsed.getRef()).toASCIIString());
        } catch (URISyntaxException exception) {
            // Wrapping the syntax error as an IOException sends it down the same onFailure path as
            // a network error.
            throw new IOException(exception);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when there is no body, and that case yields an empty body
        // instead of an exception.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
