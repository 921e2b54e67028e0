// Stand-in for the support library's android.support.v4.app.FragmentManager.
// Hands on to a framework android.app.FragmentManager.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper around the framework fragment manager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /**
     * The added fragments, as the framework lists them.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            fragments.add((Fragment) fragment);
        }
        return fragments;
    }
}
