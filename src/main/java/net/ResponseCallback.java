package net;

import a.aa;
import a.e;

import java.io.IOException;

/**
 * Answer to a PostRequester request, called on the request's own thread: callers switch to the
 * main thread themselves.
 */
public interface ResponseCallback {

    void onFailure(e call, IOException e);

    void onResponse(e call, aa response);
}
