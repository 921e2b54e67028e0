package ap.tvmak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ap.tvmak.com.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's run command: starts the app from the manifest's launcher under Robolectric, with the
 * API stand-in behind the proxy setting, follows the screen the splash opens and prints the home
 * tiles. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Site.serve();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        Site.await(() -> tiles.getAdapter().getCount() > 0);
        System.out.println(home.getClass().getSimpleName() + " shows " + tiles.getAdapter().getCount() + " tiles:");
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            TextView title = tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.tvTitle);
            System.out.println("  " + title.getText());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
