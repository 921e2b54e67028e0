// Stand-in for the support library's android.support.v4.app.FragmentTransaction.
// Hands on to a framework android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Wrapper around a framework fragment transaction.
 */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_FADE = android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE;

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Adds the fragment to the container with the tag.
     */
    public FragmentTransaction a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /**
     * Hides the fragment.
     */
    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /**
     * Shows the fragment.
     */
    public FragmentTransaction c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /**
     * Sets the transition.
     */
    public FragmentTransaction a(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    /**
     * Commits (plain commit, run later on the main thread).
     */
    public int b() {
        return transaction.commit();
    }
}
