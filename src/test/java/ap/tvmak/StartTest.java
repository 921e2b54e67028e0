/*
 * Checks that the handlers returned by ae's two getters are instances of the app's
 * NotificationReceivedHandler and NotificationOpenHandler. No setup is done first, so they must
 * already be in place once the test application has started.
 */
package ap.tvmak;

import static org.junit.Assert.assertTrue;

import com.onesignal.ae;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationRegistersBothNotificationHandlers() {
        assertTrue(ae.getReceivedHandler() instanceof NotificationReceivedHandler);
        assertTrue(ae.getOpenedHandler() instanceof NotificationOpenHandler);
    }
}
