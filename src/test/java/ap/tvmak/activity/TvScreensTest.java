/*
 * Builds each TV screen on its own with Robolectric and checks it. The web page loads its URL and
 * keeps tapped links inside the WebView. The recorded-shows and timing lists start the next screen
 * with extras taken from the tapped row. The video screen plays, releases its player on stop and
 * gets one again on restart, and its error ends in a closing dialog. The image viewer shows its
 * picture. Screens get their input through intent extras built by extras, and Site sets up the
 * network before each test and switches it off where a no-connection dialog is checked.
 */
package ap.tvmak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ap.tvmak.Site;
import ap.tvmak.com.R;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ui.b_2;
import com.google.android.exoplayer2.y;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The web page, recorded shows, show timings, video and image screens, on the API stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class TvScreensTest {

    @Before
    public void serve() throws Exception {
        // Runs before every test, including the one that also gets its own server from
        // Site.answerWith.
        Site.serve();
    }

    /**
     * Reads the arguments as key then value, so extras("title", "Faqja") puts title=Faqja. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key's missing value.
     */
    private static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    private static String toolbarTitle(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvToolBarTitle)).getText().toString();
    }

    private static ListView awaitRows(android.app.Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Waits for at least one row rather than an exact count.
        Site.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void webPageLoadsTheUrlUnderItsTitleAndKeepsLinks() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                extras("title", "Faqja", "webURL", "http://news.example/")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("Faqja", toolbarTitle(activity));
        assertEquals("http://news.example/", shadowOf(web).getLastLoadedUrl());

        // Returning true means the WebView handles the link itself: the tapped URL is loaded in
        // the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/lajme/101"));
        assertEquals("http://news.example/lajme/101", shadowOf(web).getLastLoadedUrl());

        Site.offline();
        // Offline, the link is still claimed but not loaded: the last URL stays the previous one,
        // and the no-connection dialog shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/x"));
        assertEquals("http://news.example/lajme/101", shadowOf(web).getLastLoadedUrl());
        Site.awaitDialog(activity.getString(R.string.no_connection_msg));
    }

    @Test
    public void recordedShowTapOpensItsRecordings() {
        RecordedShowActivity activity = Robolectric.buildActivity(RecordedShowActivity.class,
                extras("title", "Emisionet", "apiURL", "http://api.news.example/recorded.php")).setup().get();
        ListView list = awaitRows(activity, R.id.lvRecordedShow);
        shadowOf(list).performItemClick(0);

        Intent timing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowTimingActivity.class.getName(), timing.getComponent().getClassName());
        assertEquals("Ditari i mbrëmjes", timing.getStringExtra("title"));
        // The extras are the row's title and its recordings URL. The ?1 matches the reclink
        // ApiServer builds for the first show, since it numbers shows from 1.
        assertEquals("http://api.news.example/recordings.php?1", timing.getStringExtra("apiURL"));

        Site.offline();
        shadowOf(list).performItemClick(0);
        // Offline, tapping a row starts nothing and shows the dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Site.awaitDialog(activity.getString(R.string.no_connection_msg));
    }

    @Test
    public void liveRowTapOpensTheVideoWithItsLinkAndType() {
        ShowTimingActivity activity = Robolectric.buildActivity(ShowTimingActivity.class,
                extras("title", "Live", "apiURL", "http://api.news.example/live.php", "videoType", "live")).setup().get();
        ListView list = awaitRows(activity, R.id.lvShowTiming);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kanali 1", ((TextView) row.findViewById(R.id.tvShowTitle)).getText().toString());
        shadowOf(list).performItemClick(0);

        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        // The video screen gets the row's link, and the videoType extra given to this screen is
        // passed on unchanged.
        assertEquals("http://api.news.example/streams/live1.m3u8", video.getStringExtra("videoURL"));
        assertEquals("live", video.getStringExtra("videoType"));
    }

    @Test
    public void recordingRowTapPassesNoVideoType() {
        ShowTimingActivity activity = Robolectric.buildActivity(ShowTimingActivity.class,
                extras("title", "Ditari", "apiURL", "http://api.news.example/recordings.php?1")).setup().get();
        shadowOf((ListView) awaitRows(activity, R.id.lvShowTiming)).performItemClick(1);

        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://api.news.example/streams/ditari-13.m3u8", video.getStringExtra("videoURL"));
        // Without a videoType extra on the timing screen, the video intent carries no such extra
        // at all, rather than an empty one.
        assertFalse(video.hasExtra("videoType"));
    }

    @Test
    public void videoPlaysTheStreamIsReleasedOnStopAndBuiltAgainOnRestart() {
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class,
                extras("videoURL", "http://api.news.example/streams/live1.m3u8", "videoType", "live")).setup();
        af player = ((b_2) controller.get().findViewById(R.id.exoPlayerView)).getPlayer();
        // The test waits for the ready state, then requires play-when-ready to be set and the
        // banner to be visible in the default portrait configuration.
        Site.await(() -> player.getPlaybackState() == y.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());

        // Calls pause and then stop, the order Android uses. After stop, the player the test holds
        // reports released; after start, the view is asked again, so the test checks the player it
        // holds after the restart.
        controller.pause().stop();
        assertTrue(player.isReleased());
        controller.start();
        af again = ((b_2) controller.get().findViewById(R.id.exoPlayerView)).getPlayer();
        Site.await(() -> again.getPlaybackState() == y.STATE_READY);
    }

    @Test
    public void aTimingRowWithAMissingKeyKeepsTheRowsBeforeIt() throws Exception {
        // The second row has only a title, so reading its other keys fails; only the row ahead of
        // it can stay in the list.
        HttpServer server = Site.answerWith("[{\"title\": \"Kanali 1\", \"img\": \"\", \"info\": \"Lajme\","
                + " \"link\": \"http://api.news.example/streams/live1.m3u8\"}, {\"title\": \"Kanali 2\"}]");
        try {
            ShowTimingActivity activity = Robolectric.buildActivity(ShowTimingActivity.class,
                    extras("title", "Live", "apiURL", "http://api.news.example/live.php")).setup().get();
            ListView list = activity.findViewById(R.id.lvShowTiming);
            // A count of 1 is the first, complete row; the finally block stops this server even
            // when the wait fails.
            Site.await(() -> list.getCount() == 1);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void videoErrorShowsTheDialogThatClosesTheScreen() {
        // ApiServer answers an .mp4 path with 404, because outside its API paths it serves only
        // .png, .jpg and .m3u8 files, so playback fails.
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                extras("videoURL", "http://api.news.example/streams/missing.mp4")).setup().get();
        AlertDialog dialog = Site.awaitDialog(activity.getString(R.string.video_play_error));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button closes the screen; the wait allows the finish to happen
        // after the click.
        Site.await(activity::isFinishing);
    }

    @Test
    public void bannerIsHiddenInLandscape() {
        // Qualifiers are set before the activity is built, so it starts in landscape, where the
        // banner must be gone.
        RuntimeEnvironment.setQualifiers("land");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                extras("videoURL", "http://api.news.example/streams/live1.m3u8")).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void imageViewerShowsThePictureAndBackCloses() {
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class,
                extras("postImageURL", "http://api.news.example/img/post101.jpg")).setup().get();
        ImageView photo = activity.findViewById(R.id.ivPostImage);
        // ApiServer answers the .jpg path with a small PNG, and the picture arrives
        // asynchronously, so the test waits for a drawable.
        Site.await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        activity.findViewById(R.id.ivNavigationIcon).performClick();
        assertTrue(activity.isFinishing());
    }
}
