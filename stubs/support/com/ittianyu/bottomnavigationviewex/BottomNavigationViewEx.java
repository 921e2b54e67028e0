// Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx.
// The stand-in BottomNavigationView; the styling switches are kept as no-ops.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * Bottom navigation with the extra switches the app sets.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animation switch; no effect.
     */
    public void a(boolean enable) {
    }

    /**
     * Item shifting switch; no effect.
     */
    public void b(boolean enable) {
    }

    /**
     * Shifting mode switch; no effect.
     */
    public void c(boolean enable) {
    }
}
