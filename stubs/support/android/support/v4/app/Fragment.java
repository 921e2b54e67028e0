// Stand-in for the support library's android.support.v4.app.Fragment.
// It is the framework android.app.Fragment under the old name.
package android.support.v4.app;

/**
 * Framework fragment with the support library's obfuscated accessors.
 */
public class Fragment extends android.app.Fragment {

    /**
     * Same as isAdded().
     */
    public boolean q() {
        return isAdded();
    }

    /**
     * Same as isVisible().
     */
    public boolean s() {
        return isVisible();
    }
}
