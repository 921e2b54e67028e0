// Stand-in for the HTTP client's call type (obfuscated as a.e); made by net.PostRequester.
package a;

/**
 * One HTTP call, for the URL it was made for.
 */
public class e {

    private final String url;

    public e(String url) {
        this.url = url;
    }
}
