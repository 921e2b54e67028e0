// Stand-in for the support library's fragment base class (obfuscated name android.support.v4.a.i).
// The framework callbacks hand on to the obfuscated hooks the app overrides.
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base class for the app's fragments.
 */
public class i extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The framework default returns null; the view comes from a(...).
        super.onCreateView(inflater, container, savedInstanceState);
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    /**
     * Creates the fragment's view; null by default.
     */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Called from onCreate; does nothing by default.
     */
    public void a(Bundle savedInstanceState) {
    }

    /**
     * Called from onResume; does nothing by default.
     */
    public void w() {
    }

    /**
     * Same as getArguments().
     */
    public Bundle h() {
        return getArguments();
    }

    /**
     * Same as setArguments(bundle).
     */
    public void g(Bundle args) {
        setArguments(args);
    }

    /**
     * Same as getContext().
     */
    public Context j() {
        return getContext();
    }

    /**
     * Same as getActivity().
     */
    public Activity k() {
        return getActivity();
    }

    /**
     * A layout inflater for this fragment's activity (or context).
     */
    public LayoutInflater u() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getLayoutInflater();
        }
        return LayoutInflater.from(getContext());
    }

    /**
     * Same as getString(resId).
     */
    public String a(int resId) {
        return getString(resId);
    }

    /**
     * Same as startActivity(intent).
     */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
