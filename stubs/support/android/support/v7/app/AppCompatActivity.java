// Stand-in for the support library's android.support.v7.app.AppCompatActivity.
// Hands on to the framework Activity, its action bar and its fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Activity base class used by the app; everything hands on to android.app.Activity.
 */
public class AppCompatActivity extends Activity {

    /**
     * Uses the toolbar as this activity's action bar (framework setActionBar).
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns a wrapper around the framework fragment manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
