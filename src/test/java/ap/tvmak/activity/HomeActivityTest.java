package ap.tvmak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ap.tvmak.HomeItem;
import ap.tvmak.Site;
import ap.tvmak.adapter.HomeAdapter;
import ap.tvmak.com.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;
    private RecyclerView grid;

    private void openHome() throws Exception {
        // serve runs before the activity is built, so the first request already goes through the
        // proxy.
        Site.serve();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grid = home.findViewById(R.id.recyclerView);
        // The test waits until the grid holds exactly six tiles, the count this data set gives.
        Site.await(() -> grid.getAdapter().getCount() == 6);
    }

    /** The tile's view as the grid shows it; its title and its type's tap. */
    private View tile(int position) {
        // Builds a new view for the position on each call, so a click goes to that new view's
        // listener.
        return grid.getAdapter().getView(position, null, grid);
    }

    private String title(int position) {
        return ((TextView) tile(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    private Intent tap(int position) {
        tile(position).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesLoadInTwoColumns() throws Exception {
        openHome();
        assertEquals(2, grid.getNumColumns());
        assertEquals("Lajmet e fundit", title(0));
    }

    @Test
    public void eachTileTypeStartsItsScreen() throws Exception {
        openHome();
        // Positions 0 to 5 map, in order, to news, recorded shows, live timing, video, the web
        // view and an outside link.
        assertEquals(NewsActivity.class.getName(), tap(0).getComponent().getClassName());

        Intent recorded = tap(1);
        assertEquals(RecordedShowActivity.class.getName(), recorded.getComponent().getClassName());
        // The recorded and live screens receive the address of their list as the apiURL extra.
        assertEquals("http://api.news.example/recorded.php", recorded.getStringExtra("apiURL"));

        Intent live = tap(2);
        assertEquals(ShowTimingActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live", live.getStringExtra("videoType"));
        assertEquals("http://api.news.example/live.php", live.getStringExtra("apiURL"));

        Intent video = tap(3);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://api.news.example/streams/radio.m3u8", video.getStringExtra("videoURL"));

        Intent web = tap(4);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/", web.getStringExtra("webURL"));

        Intent external = tap(5);
        // The last tile starts a VIEW intent that carries the address as its data.
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://news.example/", external.getDataString());
    }

    @Test
    public void offlineWebAndVideoTilesShowTheDialogAndUnknownTypesNothing() throws Exception {
        openHome();
        Site.offline();
        // Offline, the video tile starts nothing and shows the no-connection dialog, and the web
        // tile also starts nothing.
        assertNull(tap(3));
        Site.awaitDialog(home.getString(R.string.no_connection_msg));
        assertNull(tap(4));

        HomeItem item = new HomeItem();
        // A tile of type "radio" is bound directly through HomeAdapter, to show that a type with
        // no case of its own starts nothing when tapped.
        item.setType("radio");
        HomeAdapter adapter = new HomeAdapter(home, Collections.singletonList(item));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unknownHostShowsTheRetryDialog() {
        // With the proxy cleared, the example host can't be resolved, so loading the tiles fails
        // and the dialog with Retry is shown.
        Site.unreachable();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Site.awaitDialog(home.getString(R.string.no_connection_msg)).isShowing());
    }
}
