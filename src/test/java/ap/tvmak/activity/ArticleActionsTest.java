package ap.tvmak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.Site;
import ap.tvmak.com.R;
import ap.tvmak.database.FavoriteDbHelper;
import ap.tvmak.fragment.FavoriteFragment;
import model.ArticleRecord;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The article's actions, in the news section's detail and from a deep link: favourite, copy,
 * share, picture, video, and taps in the content.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {

    /**
     * The screen that opened the article. Started intents are read from its shadow.
     */
    private Activity activity;
    /**
     * The root that detail widgets are found under: the fragment's view in the news screen, or the
     * window's decor view for a deep link.
     */
    private View detail;

    @Before
    public void serve() throws Exception {
        Site.serve();
    }

    private void openInNews(String id) {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ArticleRecord record = new ArticleRecord();
        record.setId(id);
        record.setLink("http://news.example/lajme/" + id);
        // Only the id and link are set on the record. The title and picture checked later are not
        // part of it.
        news.showArticle(record);
        activity = news;
        // The fragment and its view both appear later than the call, so both are awaited before
        // the view is read.
        Site.await(() -> news.getFragmentManager().findFragmentByTag("PostDetailFragment") != null
                && news.getFragmentManager().findFragmentByTag("PostDetailFragment").getView() != null);
        awaitLoaded(news.getFragmentManager().findFragmentByTag("PostDetailFragment").getView());
    }

    private void openDeepLink(String id) {
        activity = Robolectric.buildActivity(ArticleDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://news.example/lajme/" + id))).setup().get();
        awaitLoaded(activity.getWindow().getDecorView());
    }

    private void awaitLoaded(View view) {
        detail = view;
        // Loaded means the detail block is visible and the picture has a drawable. Both must hold,
        // so a visible block with no picture yet keeps the wait going.
        Site.await(() -> view.findViewById(R.id.llPostDetail).getVisibility() == View.VISIBLE
                && ((ImageView) view.findViewById(R.id.ivArticle)).getDrawable() != null);
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
    }

    private int favouriteIcon() {
        // Reads the resource the favourite icon's drawable was created from, so the on and off
        // states compare as resource ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.ivFavoriteArticle)).getDrawable()).getCreatedFromResId();
    }

    private Intent started() {
        // Each call takes the next started intent off the queue, and returns null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void tapContent(int type, String extra) {
        WebView content = detail.findViewById(R.id.wvArticleContent);
        // Robolectric renders no page, so the hit-test result under the touch is set directly to
        // the given type and extra.
        shadowOf(content).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap. The looper then runs one
        // second of queued work before the result is read.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every action of the detail, the same in the news section and from a deep link. */
    private void checkActions(String id, String video) {
        // The video button is visible only when a video address is expected. For example, a null
        // video expects GONE.
        assertEquals(video == null ? View.GONE : View.VISIBLE, detail.findViewById(R.id.ivArticleVideo).getVisibility());
        // The content is loaded through loadDataWithBaseURL and must contain paragraph markup.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvArticleContent)).getLastLoadDataWithBaseURL().data.contains("<p>"));
        String link = "http://news.example/lajme/" + id;

        // The article starts unfavourited. The first click saves it to the database and the second
        // removes it, and each click shows its own toast.
        assertEquals(R.drawable.ic_favorite, favouriteIcon());
        click(R.id.ivFavoriteArticle);
        assertEquals(R.drawable.ic_favorite_selected, favouriteIcon());
        assertEquals("U shtua tek Postimet e Ruajtura", ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteDbHelper(activity).isFavorite(id));
        click(R.id.ivFavoriteArticle);
        assertEquals(R.drawable.ic_favorite, favouriteIcon());
        assertEquals("U largua nga Postimet e Ruajtura", ShadowToast.getTextOfLatestToast());
        assertFalse(new FavoriteDbHelper(activity).isFavorite(id));

        click(R.id.tvCopyLink);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.tvShareLink);
        // The started intent is a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.ivArticle);
        Intent image = started();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // Only the prefix is checked, so for id 103 any address that begins with the post103 image
        // path passes.
        assertTrue(image.getStringExtra("postImageURL").startsWith("http://api.news.example/img/post" + id));

        click(R.id.ivArticleVideo);
        assertEquals(video, started().getStringExtra("videoURL"));

        // An image under the tap must open the picture screen, and a link under it must start a
        // VIEW intent.
        tapContent(WebView.HitTestResult.IMAGE_TYPE, "http://api.news.example/img/inline.png");
        assertEquals(ImageViewActivity.class.getName(), started().getComponent().getClassName());
        tapContent(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://news.example/");
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // Once offline, the video tap must start nothing and show the no-connection toast instead.
        Site.offline();
        click(R.id.ivArticleVideo);
        assertNull(started());
        assertEquals(activity.getString(R.string.no_connection_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postDetailActions() {
        openInNews("103");
        assertEquals("Kombëtarja fiton ndeshjen miqësore në Elbasan",
                ((TextView) detail.findViewById(R.id.tvArticleTitle)).getText().toString());
        // Article 103 has a video, so its button must be visible and must pass on this stream
        // address.
        checkActions("103", "http://api.news.example/streams/post103.m3u8");
    }

    @Test
    public void deepLinkOpensTheArticleWithTheSameActions() {
        openDeepLink("106");
        assertEquals("Festivali i filmit hapet në Korçë me premierë shqiptare",
                ((TextView) detail.findViewById(R.id.tvArticleTitle)).getText().toString());
        // Article 106 is opened through the deep-link screen and must behave exactly like the news
        // detail.
        checkActions("106", "http://api.news.example/streams/post106.m3u8");
    }

    @Test
    public void deepLinkRetryAfterAnUnknownHostLoadsTheArticle() throws Exception {
        // With the proxy cleared, the first load fails on an unknown host and the no-connection
        // dialog is shown.
        Site.unreachable();
        activity = Robolectric.buildActivity(ArticleDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://news.example/lajme/102"))).setup().get();
        Site.retry(activity.getString(R.string.no_connection_msg));
        awaitLoaded(activity.getWindow().getDecorView());
    }

    @Test
    public void aFavouriteSavedFromADeepLinkOpensFromTheFavouritesTabAndBackGoesHome() {
        openDeepLink("101");
        // Article 101 has no video, so its button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ivArticleVideo).getVisibility());
        // Saving the article here is what makes it the first row of the favourites list below.
        click(R.id.ivFavoriteArticle);

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ((com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) news.findViewById(R.id.navigationTabs))
                .setSelectedItemId(R.id.favoriteAction);
        Site.await(() -> news.getFragmentManager().findFragmentByTag(FavoriteFragment.class.getSimpleName()) != null);
        android.support.v7.widget.RecyclerView list = news.getFragmentManager()
                .findFragmentByTag(FavoriteFragment.class.getSimpleName()).getView().findViewById(R.id.rvFavorites);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Qeveria miraton buxhetin për vitin e ardhshëm",
                ((TextView) row.findViewById(R.id.tvPostTitle)).getText().toString());
        // Tapping the row opens the detail in the news screen, and the navigation icon then brings
        // the favourites tab back into view.
        row.performClick();
        Site.await(() -> news.getFragmentManager().findFragmentByTag("PostDetailFragment") != null);
        awaitLoaded(news.getFragmentManager().findFragmentByTag("PostDetailFragment").getView());
        news.findViewById(R.id.ivNavigationIcon).performClick();
        Site.await(() -> news.getFragmentManager().findFragmentByTag(FavoriteFragment.class.getSimpleName()).isVisible());

        // Back on the deep-link screen finishes it and starts HomeActivity. The home button also
        // starts HomeActivity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent home = started();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        activity.findViewById(R.id.ivHome).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }
}
