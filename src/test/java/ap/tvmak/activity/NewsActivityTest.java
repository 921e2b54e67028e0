/*
 * Drives NewsActivity through its bottom tabs with Robolectric: latest posts, categories, a random
 * post and search. It checks paging, opening details, and the way back through both the toolbar
 * icon and the system back. Each test first prepares the network through Site.serve,
 * Site.answerWith or Site.unreachable, and only then builds the activity. Screens are read by
 * looking fragments up under their simple class name and by asking list adapters for new row
 * views. The helpers chain: shown finds and checks a fragment, rows waits on its list's row count,
 * row and text read one row, and tab or back change the screen.
 */
package ap.tvmak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ap.tvmak.Site;
import ap.tvmak.com.R;
import ap.tvmak.fragment.CategoryFragment;
import ap.tvmak.fragment.PostDetailFragment;
import ap.tvmak.fragment.PostDetailFragment2;
import ap.tvmak.fragment.PostFragment;
import ap.tvmak.fragment.PostListFragment;
import ap.tvmak.fragment.SearchFragment;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The news section's tabs on the API stand-in's data: lists with pages, details and back per tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Set by openNews, or directly by the tests that prepare the network another way; every helper
     * reads it, so a test must build the activity before calling any of them.
     */
    private NewsActivity news;

    /**
     * Site.serve() runs before the activity is built and set up, so it is in place before anything
     * the activity does during create, start and resume.
     */
    private void openNews() throws Exception {
        Site.serve();
        news = Robolectric.buildActivity(NewsActivity.class).setup().get();
    }

    private void tab(int id) {
        ((BottomNavigationViewEx) news.findViewById(R.id.navigationTabs)).setSelectedItemId(id);
        // The condition is constant true, so this call waits for no particular state; its effect
        // is only what Site.await does apart from testing the condition, and the later shown or
        // rows call does the real waiting.
        Site.await(() -> true);
    }

    private Fragment shown(Class<? extends Fragment> type) {
        // Fragments are looked up by their class's simple name as tag. The wait covers the gap
        // before the fragment is added, and the assert then requires it to be visible, not merely
        // added.
        Site.await(() -> news.getFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        Fragment fragment = news.getFragmentManager().findFragmentByTag(type.getSimpleName());
        assertTrue(type.getSimpleName() + " shown", fragment.isVisible());
        return fragment;
    }

    /** Waits for the fragment's list to hold this many rows. */
    private RecyclerView rows(Class<? extends Fragment> type, int id, int count) {
        // The lookup goes through shown, so this also fails when the fragment exists but is not
        // visible.
        RecyclerView list = shown(type).getView().findViewById(id);
        // The count must match exactly, so a list that is still filling, or that holds extra rows,
        // keeps the wait going.
        Site.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // No recycled view is passed, so each call builds a new row view. A view fetched before a
        // page change goes stale, which is why the tests fetch row 4 again after every page
        // change.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int found(ListView results) {
        // Unwrapping counts only result rows. ListView wraps its adapter in HeaderViewListAdapter
        // when it has header or footer views, and the search list's one footer is checked
        // separately in the search test.
        return ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter().getCount();
    }

    private void back() {
        // Uses the toolbar's navigation icon rather than the system back, so the tests can check
        // the two back paths separately; the constant-true await that follows does not wait for
        // any state.
        news.findViewById(R.id.ivNavigationIcon).performClick();
        Site.await(() -> true);
    }

    private void awaitDetail(Class<? extends Fragment> type) {
        // The fragment merely existing is not enough: its llPostDetail container must also be
        // visible before the test goes on.
        Site.await(() -> news.getFragmentManager().findFragmentByTag(type.getSimpleName()) != null
                && news.getFragmentManager().findFragmentByTag(type.getSimpleName()).getView()
                .findViewById(R.id.llPostDetail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void latestPostsPageAndOpenTheDetailAndBack() throws Exception {
        openNews();
        BottomNavigationViewEx tabs = news.findViewById(R.id.navigationTabs);
        // The bar has five navigation items, and the latest-posts item is selected when the
        // activity starts.
        assertEquals(5, tabs.getChildCount());
        assertEquals(R.id.postAction, tabs.getSelectedItemId());

        // Five rows with the counter on row 4 reads as four posts followed by the paging bar,
        // which matches ApiServer's PAGE_SIZE of 4.
        RecyclerView list = rows(PostListFragment.class, R.id.rvAllPost, 5);
        View bar = row(list, 4);
        assertEquals("1", text(bar, R.id.tvPostCounter));
        bar.findViewById(R.id.btnNext).performClick();
        // Page 2 also shows five rows, so there are at least eight posts to page through.
        Site.await(() -> list.getAdapter().getCount() == 5 && text(row(list, 4), R.id.tvPostCounter).equals("2"));
        String secondPageFirst = text(row(list, 0), R.id.tvPostTitle);
        row(list, 4).findViewById(R.id.btnPrevious).performClick();
        Site.await(() -> list.getAdapter().getCount() == 5 && text(row(list, 4), R.id.tvPostCounter).equals("1"));
        // The first titles of pages 1 and 2 differ, which shows that the previous button reloaded
        // page 1 rather than only resetting the counter.
        assertFalse(secondPageFirst.equals(text(row(list, 0), R.id.tvPostTitle)));

        row(list, 0).performClick();
        awaitDetail(PostDetailFragment.class);
        shown(PostDetailFragment.class);
        // The navigation icon is shown while a detail is open; back() depends on it.
        assertEquals(View.VISIBLE, news.findViewById(R.id.ivNavigationIcon).getVisibility());
        back();
        shown(PostListFragment.class);

        row(list, 0).performClick();
        awaitDetail(PostDetailFragment.class);
        // A system back from the detail returns to the list, and a second system back from the
        // list finishes the activity.
        news.onBackPressed();
        Site.await(() -> true);
        shown(PostListFragment.class);
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void categoriesThenTheirPostsThenTheDetailAndBackWalksThem() throws Exception {
        openNews();
        tab(R.id.categoryAction);
        // Three category rows are expected, the first titled Aktualitet.
        RecyclerView categories = rows(CategoryFragment.class, R.id.rvCategories, 3);
        assertEquals("Aktualitet", text(row(categories, 0), R.id.tvCategoryTitle));
        row(categories, 0).performClick();

        RecyclerView posts = rows(PostFragment.class, R.id.rvAllPost, 5);
        assertEquals("1", text(row(posts, 4), R.id.tvPostCounter));
        row(posts, 4).findViewById(R.id.btnNext).performClick();
        // Page 2 of this category has two rows: one post plus the bar with counter 2. So the
        // category holds five posts, four on page 1 and one here.
        Site.await(() -> posts.getAdapter().getCount() == 2 && text(row(posts, 1), R.id.tvPostCounter).equals("2"));
        row(posts, 0).performClick();
        awaitDetail(PostDetailFragment.class);

        // Each toolbar back undoes one step, from the detail to the posts and from the posts to
        // the categories; the third back, on the categories tab, finishes the activity.
        back();
        shown(PostFragment.class);
        back();
        shown(CategoryFragment.class);
        back();
        assertTrue(news.isFinishing());
    }

    @Test
    public void aCategoryWithoutPictureClearsItsRowAndBackFromItsPostsShowsTheCategoriesThenCloses() throws Exception {
        openNews();
        tab(R.id.categoryAction);
        RecyclerView categories = rows(CategoryFragment.class, R.id.rvCategories, 3);
        View first = row(categories, 0);
        ImageView picture = first.findViewById(R.id.ivCategory);
        // Row 0's picture is set asynchronously, so the test waits for a drawable before reusing
        // the view.
        Site.await(() -> picture.getDrawable() != null);
        // Binding position 2 into the same view recycles it. Position 2 has no picture, so the
        // adapter must clear the image left from row 0 rather than keep it.
        categories.getAdapter().getView(2, first, categories);
        assertNull(picture.getDrawable());

        row(categories, 0).performClick();
        rows(PostFragment.class, R.id.rvAllPost, 5);
        back();
        shown(CategoryFragment.class);
        // Coming back from the posts must restore the categories' toolbar title, read from the
        // category_title string.
        assertEquals(news.getString(R.string.category_title), text(news.findViewById(R.id.toolBar), R.id.tvToolBarTitle));
        back();
        assertTrue(news.isFinishing());
    }

    @Test
    public void randomShowsOnePostAndBackCloses() throws Exception {
        openNews();
        tab(R.id.randomAction);
        awaitDetail(PostDetailFragment2.class);
        View view = shown(PostDetailFragment2.class).getView();
        String title = text(view, R.id.tvArticleTitle);
        // Which posts carry a video is inferred from how the title starts. The video marker must
        // be visible for those posts and gone for all others, whichever post was picked.
        boolean hasVideo = title.startsWith("Kombëtarja") || title.startsWith("Festivali");
        assertEquals(hasVideo ? View.VISIBLE : View.GONE, view.findViewById(R.id.ivArticleVideo).getVisibility());
        // The article body reaches the WebView as data with a base URL, and that HTML must contain
        // a paragraph tag.
        assertTrue(shadowOf((WebView) view.findViewById(R.id.wvArticleContent)).getLastLoadDataWithBaseURL().data.contains("<p>"));
        view.findViewById(R.id.ivArticle).performClick();
        // Tapping the picture starts ImageViewActivity; the intent is read from Robolectric's
        // record of started activities.
        assertEquals(ImageViewActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // The random tab leaves nothing to go back to, so one system back finishes the activity.
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void searchRunsFromTheKeyboardAndTheButtonWithPages() throws Exception {
        openNews();
        tab(R.id.searchAction);
        View view = shown(SearchFragment.class).getView();
        ListView results = view.findViewById(R.id.lvSearchResult);
        EditText input = view.findViewById(R.id.etSearch);

        // The dialogs shown so far are counted first, so the check that an empty search adds none
        // does not depend on dialogs from earlier steps.
        int dialogs = ShadowDialog.getShownDialogs().size();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        input.setText("në");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Four results on page 1 and one on page 2 mean five titles match; with four per page, the
        // second page holds the single remaining result.
        Site.await(() -> found(results) == 4);
        TextView counter = view.findViewById(R.id.tvPostCounter);
        assertEquals("1", counter.getText().toString());
        view.findViewById(R.id.btnNext).performClick();
        Site.await(() -> found(results) == 1 && counter.getText().toString().equals("2"));
        view.findViewById(R.id.btnPrevious).performClick();
        Site.await(() -> found(results) == 4 && counter.getText().toString().equals("1"));

        input.setText("e ri");
        // The search button is tested with a new query. Its two results fit on one page, and the
        // list keeps exactly one footer view.
        view.findViewById(R.id.ivSubmitSearch).performClick();
        Site.await(() -> found(results) == 2);
        assertEquals(1, results.getFooterViewsCount());

        // Tapping that row's title view, rather than the row itself, opens the detail.
        results.getAdapter().getView(1, null, results).findViewById(R.id.tvTitle).performClick();
        awaitDetail(PostDetailFragment.class);
        back();
        shown(SearchFragment.class);
    }

    @Test
    public void aPostWithAMissingKeyShowsThePostsBeforeItAndTheServerIssueDialog() throws Exception {
        // Instead of Site.serve, this test uses the server returned by Site.answerWith with a
        // fixed body; its second post has only an id, so reading that post's other keys fails.
        HttpServer broken = Site.answerWith("[{\"id\": 101, \"link\": \"http://news.example/lajme/101\", \"featured_image_src\": \"\","
                + " \"title\": {\"rendered\": \"Lajm\"}}, {\"id\": 102}]");
        try {
            news = Robolectric.buildActivity(NewsActivity.class).setup().get();
            // The server_issue dialog must appear, and the list must still hold exactly one row,
            // the complete post ahead of the broken entry.
            Site.awaitDialog(news.getString(R.string.server_issue));
            assertEquals(1, ((RecyclerView) shown(PostListFragment.class).getView().findViewById(R.id.rvAllPost)).getCount());
        } finally {
            // Stopped with no delay in finally, so the server does not outlive the test when an
            // assertion fails.
            broken.stop(0);
        }
    }

    @Test
    public void retryAfterAnUnknownHostLoadsEachTabAndArticleAgain() throws Exception {
        // Each step makes the site unreachable, triggers a load, then calls Site.retry with the
        // no-connection message. The screen must then show what it would have loaded online, and
        // this is repeated for every tab, the category posts and an article.
        Site.unreachable();
        news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        String offline = news.getString(R.string.no_connection_msg);
        Site.retry(offline);
        RecyclerView latest = rows(PostListFragment.class, R.id.rvAllPost, 5);

        Site.unreachable();
        row(latest, 0).performClick();
        Site.retry(offline);
        awaitDetail(PostDetailFragment.class);

        Site.unreachable();
        tab(R.id.categoryAction);
        Site.retry(offline);
        RecyclerView categories = rows(CategoryFragment.class, R.id.rvCategories, 3);
        Site.unreachable();
        row(categories, 0).performClick();
        Site.retry(offline);
        rows(PostFragment.class, R.id.rvAllPost, 5);

        Site.unreachable();
        tab(R.id.randomAction);
        Site.retry(offline);
        awaitDetail(PostDetailFragment2.class);

        Site.unreachable();
        tab(R.id.searchAction);
        View view = shown(SearchFragment.class).getView();
        ((EditText) view.findViewById(R.id.etSearch)).setText("në");
        view.findViewById(R.id.ivSubmitSearch).performClick();
        Site.retry(offline);
        // After the retry, the search returns page 1's four results, the same as with the network
        // up.
        Site.await(() -> found(view.findViewById(R.id.lvSearchResult)) == 4);
    }
}
