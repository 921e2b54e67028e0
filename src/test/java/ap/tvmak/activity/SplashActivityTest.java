/*
 * Checks SplashActivity's start-up by advancing the main looper's clock by hand. Online,
 * HomeActivity starts after exactly 2000 ms and the splash finishes. Offline, a no-connection
 * dialog appears: its positive button checks the network again, and its negative button closes the
 * screen. Site.offline and the shadow ConnectivityManager switch the network state between steps.
 */
package ap.tvmak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ap.tvmak.Site;
import ap.tvmak.com.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Built with create() only, and built again for each test, since JUnit makes a new instance
     * per test method.
     */
    private SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

    private void wait(int millis) {
        // idleFor runs the main-looper tasks that come due within the given time, so wait(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertHomeStarted() {
        wait(0);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineOpensHomeAfterTwoSeconds() {
        // Nothing starts at 1999 ms, and one more millisecond starts Home, so the delay is exactly
        // 2000 ms.
        wait(1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(1);
        assertHomeStarted();
    }

    @Test
    public void offlineRetryChecksAgain() {
        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before Site.offline so that the same network info can be put back later to bring
        // the device online again.
        NetworkInfo online = manager.getActiveNetworkInfo();
        Site.offline();
        wait(2000);
        AlertDialog dialog = Site.awaitDialog(splash.getString(R.string.no_connection_msg));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog again = Site.awaitDialog(splash.getString(R.string.no_connection_msg));
        // A retry while still offline shows a new dialog instead of keeping the old one, and it
        // starts nothing.
        assertNotSame(dialog, again);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertHomeStarted();
    }

    @Test
    public void offlineCancelCloses() {
        Site.offline();
        wait(2000);
        Site.awaitDialog(splash.getString(R.string.no_connection_msg))
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        wait(0);
        assertTrue(splash.isFinishing());
        // Another 2000 ms after cancelling confirms that no delayed start of Home is still
        // pending.
        wait(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
