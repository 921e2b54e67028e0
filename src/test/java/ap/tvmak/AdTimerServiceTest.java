/*
 * Checks under Robolectric that AdTimerService broadcasts on a 230-second cycle, with an action
 * chosen from the screen flags in AppUtils. Time moves only through wait, which advances the main
 * looper's clock. Each broadcast is then read from the application's list of sent intents.
 */
package ap.tvmak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdTimerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sendsTheShownScreensActionEvery230Seconds() {
        AppUtils.setNewsActivity(app, true);
        Robolectric.buildService(AdTimerService.class).create();

        // 229 s is one second short of the period, so no broadcast has been sent yet. One more
        // second brings the first one.
        wait(229);
        assertEquals(0, broadcasts().size());
        wait(1);
        assertEquals("show.news.action", broadcasts().get(0).getAction());
        wait(230);
        // The second broadcast comes 230 s after the first, which is 460 s in total.
        assertEquals(2, broadcasts().size());
        assertEquals("show.news.action", broadcasts().get(1).getAction());
    }

    @Test
    public void firstSetFlagWinsAndNoFlagSendsNoAction() {
        ServiceController<AdTimerService> service = Robolectric.buildService(AdTimerService.class).create();
        wait(230);
        // With every flag false, the service still broadcasts, but with a null action.
        assertNull(broadcasts().get(0).getAction());

        AppUtils.setWebActivity(app, true);
        AppUtils.setVideoActivity(app, true);
        wait(230);
        // The web and video flags are both true, and the web action is the one expected.
        assertEquals("show.webView.action", broadcasts().get(1).getAction());

        // After destroy, two more periods pass and the count stays at 2.
        service.destroy();
        wait(460);
        assertEquals(2, broadcasts().size());
    }
}
