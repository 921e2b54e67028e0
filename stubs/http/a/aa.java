// Stand-in for the HTTP client's response type (obfuscated as a.aa); made by net.PostRequester.
package a;

/**
 * An HTTP response: status code and body.
 */
public class aa {

    private final int code;
    private final ResponseBody body;

    public aa(int code, String body) {
        this.code = code;
        this.body = new ResponseBody(body);
    }

    /** The body. */
    public ResponseBody e() {
        return body;
    }
}
