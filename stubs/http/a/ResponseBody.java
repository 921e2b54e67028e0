// Stand-in for the HTTP client's response body type (replaces the obfuscated a.* body class).
package a;

/**
 * A response body held as text.
 */
public class ResponseBody {

    private final String text;

    public ResponseBody(String text) {
        this.text = text;
    }

    /** The body as a String. */
    public String d() {
        return text;
    }
}
