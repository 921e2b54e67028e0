package ap.tvmak.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.com.R;
import ap.tvmak.fragment.CategoryFragment;
import ap.tvmak.fragment.FavoriteFragment;
import ap.tvmak.fragment.PostDetailFragment;
import ap.tvmak.fragment.PostDetailFragment2;
import ap.tvmak.fragment.PostFragment;
import ap.tvmak.fragment.PostListFragment;
import ap.tvmak.fragment.SearchFragment;
import model.ArticleRecord;
import util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * Every tab's fragments share the frameLayout container and are switched by hiding and showing,
 * not replacing. Each one is tagged with its simple class name, so a lookup by tag yields one
 * instance per fragment type, and back navigation relies on those lookups.
 */
public class NewsActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = NewsActivity.class.getSimpleName();

    private BottomNavigationViewEx bottomNavigation;
    private ImageView navigationIcon;
    private TextView titleView;

    private InterstitialAd interstitialAd;

    /**
     * Listens only between onStart and onStop, so an interstitial is requested only while this
     * activity is started.
     */
    BroadcastReceiver showNewsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null check
            assert intent.getAction() != null;

            // This action string must match the one added to the filter in onStart.
            if (intent.getAction().equals("show.news.action")) {
                loadInterstitialAd();
            }
        }
    };

    private void setupBottomNavigationListener() {
        bottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    private void setupBottomNavigation() {
        bottomNavigation = findViewById(R.id.navigationTabs);

        bottomNavigation.a(true);
        bottomNavigation.c(false);
        bottomNavigation.b(false);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        // Set texts to the toolbar widgets
        titleView = toolbar.findViewById(R.id.tvToolBarTitle);
        titleView.setText(getString(R.string.app_name2));

        setSupportActionBar(toolbar);

        // Set Listener on Navigation icon
        navigationIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackNavigation();
            }
        });

        // On home icon click listener.
        ImageView home = toolbar.findViewById(R.id.ivHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A new InterstitialAd and request are created on every matching broadcast, not once at
     * startup.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                }
            }

            @Override
            public void a(int i) {

            }

            @Override
            public void b() {
                AppUtils.doNothing(TAG, "onAdOpened");
            }

            @Override
            public void c() {

            }

            @Override
            public void d() {
                AppUtils.doNothing(TAG, "onAdClosed");
            }
        });
    }

    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);

        // Load ad request
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * At startup
     */
    private void showInitialTab() {
        // Show Post Fragment At First
        togglePostListFragment(true, PostListFragment.newInstance());
        // Every switch calls all seven toggles: one shows and six hide. A hide does nothing when
        // no fragment with that tag has been added yet.
        toggleArticleFragment(false, null);

        toggleCategoryFragment(false, null);
        toggleCategoryPostFragment(false, null);

        toggleRandomFragment(false, null);

        toggleFavoriteFragment(false, null);

        toggleSearchFragment(false, null);

        // Set post in selected list
        bottomNavigation.setSelectedItemId(R.id.postAction);
    }

    /**
     * This runs from the item listener, where the selected id is still the previous tab.
     * Reselecting the post tab therefore changes nothing, and a new PostListFragment is made only
     * when arriving from another tab.
     */
    private void showPostTab() {
        // Display post list from bottom tab
        if (bottomNavigation.getSelectedItemId() != R.id.postAction) {
            // Toggle fragments
            togglePostListFragment(true, PostListFragment.newInstance());
            toggleArticleFragment(false, null);

            toggleCategoryFragment(false, null);
            toggleCategoryPostFragment(false, null);

            toggleRandomFragment(false, null);

            toggleFavoriteFragment(false, null);

            toggleSearchFragment(false, null);

            // Set title
            titleView.setText(getString(R.string.app_name1));

            // Make it invisible
            navigationIcon.setVisibility(View.GONE);
        }
    }

    private void showCategoryTab() {
        // Same guard as showPostTab: reselecting the category tab leaves the current fragments as
        // they are.
        if (bottomNavigation.getSelectedItemId() != R.id.categoryAction) {
            // Prepare Fragment
            CategoryFragment fragment = CategoryFragment.newInstance();

            // Toggle Fragment
            togglePostListFragment(false, null);
            toggleArticleFragment(false, null);

            toggleCategoryFragment(true, fragment);
            toggleCategoryPostFragment(false, null);

            toggleRandomFragment(false, null);

            toggleFavoriteFragment(false, null);

            toggleSearchFragment(false, null);

            // Set Title
            titleView.setText(getString(R.string.category_title));

            // Make Navigation Icon invisible
            navigationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Back behaviour depends on the selected tab. findFragmentById returns the fragment most
     * recently added to frameLayout, even if it is hidden, so matching its type alone does not
     * decide; s() is tested as well. A handled case returns early. A case that falls out of the
     * if-chain reaches finish() at the end.
     */
    private void handleBackNavigation() {
        // Back navigation provides navigation functionality in the fragments
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get active fragment
        Fragment fragment = fragmentManager.findFragmentById(R.id.frameLayout);

        // Log the active fragment
        AppUtils.doNothing(TAG, fragment.getClass().getSimpleName());

        // Check active bottom tab - post is selected
        if (bottomNavigation.getSelectedItemId() == R.id.postAction) {

            // Check if post detail is visible
            if (fragment instanceof PostDetailFragment) {
                // The post list comes back as the instance found by its tag, not a new one.
                if (fragment.s()) {

                    // Toggle visibility and visibility of navigation
                    navigationIcon.setVisibility(View.GONE);
                    togglePostListFragment(true, (PostListFragment) fragmentManager.findFragmentByTag(PostListFragment.class.getSimpleName()));
                    toggleArticleFragment(false, null);

                    // Break the navigation here
                    return;
                }
            }

        // Check active bottom tab - category option is selected
        } else if (bottomNavigation.getSelectedItemId() == R.id.categoryAction) {

            // If post detail is visible
            if (fragment instanceof PostDetailFragment) {
                // Check if post detail is visible
                if (fragment.s()) {

                    // Get active category post fragment
                    PostFragment categoryPostFragment = (PostFragment) fragmentManager.findFragmentByTag(PostFragment.class.getSimpleName());

                    // Toggle between fragments
                    toggleArticleFragment(false, null);
                    // This relies on a PostFragment having been added on this tab before the
                    // detail was opened. The lookup is null otherwise, and showing dereferences
                    // the fragment.
                    toggleCategoryPostFragment(true, categoryPostFragment);

                    // Break the navigation here
                    return;
                } else {

                    // Check if CategoryPostFragment is visible
                    PostFragment postFragment = (PostFragment) fragmentManager.findFragmentByTag(PostFragment.class.getSimpleName());
                    // No PostFragment may have been added on this tab yet.
                    if (postFragment != null) {
                        if (postFragment.s()) {
                            // Toggle visibility and visibility of navigation
                            navigationIcon.setVisibility(View.GONE);
                            CategoryFragment categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag(CategoryFragment.class.getSimpleName());

                            toggleCategoryPostFragment(false, null);
                            toggleCategoryFragment(true, categoryFragment);
                            titleView.setText(getString(R.string.category_title));

                            // Break of navigation from here
                            return;
                        }
                    }

                    // Category Post fragment is not present or not visible
                    super.onBackPressed();
                    // The super call above is AppCompatActivity's, not this class's onBackPressed,
                    // so it does not re-enter handleBackNavigation.
                    return;
                }
            } else if (fragment instanceof PostFragment && fragment.s()) {
                // Toggle visibility and visibility of navigation
                navigationIcon.setVisibility(View.GONE);
                // Back from a category's post list shows the existing CategoryFragment found by
                // its tag.
                CategoryFragment categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag(CategoryFragment.class.getSimpleName());

                toggleCategoryPostFragment(false, null);
                toggleCategoryFragment(true, categoryFragment);
                titleView.setText(getString(R.string.category_title));

                // Break of navigation from here
                return;
            } else {
                // Close the app
                finish();

                // Any other fragment on the category tab ends the activity.
                return;
            }

        } else if (bottomNavigation.getSelectedItemId() == R.id.favoriteAction) {

            // Check if fragment is visible
            if (fragment instanceof PostDetailFragment) {
                // Check if fragment is visible
                if (fragment.s()) {

                    AppUtils.doNothing(TAG, "Post Detail Visibility : " + fragment.s());

                    // Toggle visibility and visibility of navigation
                    navigationIcon.setVisibility(View.GONE);
                    // If the detail checks fail on this tab, control falls through the chain to
                    // finish().
                    FavoriteFragment favoriteFragment = (FavoriteFragment) fragmentManager.findFragmentByTag(FavoriteFragment.class.getSimpleName());

                    toggleArticleFragment(false, null);
                    toggleFavoriteFragment(true, favoriteFragment);

                    // Break off the navigation from here
                    return;
                }
            }

        } else if (bottomNavigation.getSelectedItemId() == R.id.searchAction) {
            // Same as the favourites case: it returns to the tagged SearchFragment, or falls
            // through to finish().
            if (fragment instanceof PostDetailFragment) {
                if (fragment.s()) {
                    // Toggle visibility and visibility of navigation
                    navigationIcon.setVisibility(View.GONE);

                    toggleArticleFragment(false, null);
                    toggleSearchFragment(true, (SearchFragment) fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName()));

                    // Break off the execution here
                    return;
                }
            }

        } else if (bottomNavigation.getSelectedItemId() == R.id.randomAction) {
            // Only the random fragment closes the activity
            if (!(fragment instanceof PostDetailFragment2)) {
                // For anything other than PostDetailFragment2, back does nothing on this tab.
                return;
            }
        } else {
            // For an unrecognised tab id, back is ignored.
            return;
        }

        // Close the activity
        finish();
    }

    /**
     * Shows the posts details fragment
     * @param articleInfo article record information
     */
    public void showArticle(ArticleRecord articleInfo) {
        // Prepare fragment
        PostDetailFragment fragment = PostDetailFragment.newInstance();

        // Prepare Bundle
        Bundle info = new Bundle();
        // The detail fragment receives the record under the "articleInfo" key.
        info.putSerializable("articleInfo", articleInfo);

        // Set bundle to the fragment
        fragment.g(info);

        // Toggle post list and post fragment
        togglePostListFragment(false, null);
        // The detail is always a new instance, while every list fragment is only hidden. Back
        // navigation can then show the hidden list again.
        toggleArticleFragment(true, fragment);

        toggleCategoryFragment(false, null);
        toggleCategoryPostFragment(false, null);

        toggleRandomFragment(false, null);

        toggleFavoriteFragment(false, null);

        toggleSearchFragment(false, null);

        // Make navigation icon visible
        navigationIcon.setVisibility(View.VISIBLE);
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    /**
     * With showing true, fragment must not be null, because it is dereferenced. With showing false
     * the argument is ignored and the fragment tagged CategoryFragment is looked up instead, so
     * null is fine. Each call uses its own transaction.
     */
    public void toggleCategoryFragment(boolean showing, CategoryFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // Add or show
            if (fragment.q()) {
                transaction.c(fragment);
            } else {
                // The tag must stay the simple class name, because the hide branch and
                // handleBackNavigation look it up by CategoryFragment.class.getSimpleName().
                transaction.a(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            // Remove or hide
            Fragment activeFragment = fragmentManager.findFragmentByTag(CategoryFragment.class.getSimpleName());
            if (activeFragment != null) {
                transaction.b(activeFragment);
            }
        }

        // Commit changes
        transaction.b();
    }

    /**
     * Follows the same pattern as toggleCategoryFragment, for the PostFragment that shows one
     * category's posts. It is tagged by PostFragment's simple name.
     */
    public void toggleCategoryPostFragment(boolean showing, PostFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // Add or show
            if (fragment.q()) {
                transaction.c(fragment);
            } else {
                transaction.a(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            // Remove or hide
            Fragment activeFragment = fragmentManager.findFragmentByTag(PostFragment.class.getSimpleName());
            if (activeFragment != null) {
                transaction.b(activeFragment);
            }
        }

        // Commit changes
        transaction.b();
    }

    /**
     * Follows the same pattern as toggleCategoryFragment, tagged by FavoriteFragment's simple
     * name.
     */
    public void toggleFavoriteFragment(boolean showing, FavoriteFragment fragment) {
        // First get support fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get transaction instance
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // If fragment is added then show
            if (fragment.q()) {
                transaction.c(fragment);
            } else {
                // Else add it to the view
                transaction.a(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            // Get active fragment
            Fragment activeFragment = fragmentManager.findFragmentByTag(FavoriteFragment.class.getSimpleName());

            // If fragment is not null
            if (activeFragment != null) {
                transaction.b(activeFragment);
            }
        }

        // Iterate through active fragments
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            AppUtils.doNothing(TAG, fragmentManager.getFragments().get(i).getClass().getSimpleName());
        }

        // Commit the changes
        transaction.b();
    }


    /**
     * Follows the same pattern, for the post detail. showArticle always passes a new instance
     * here.
     */
    public void toggleArticleFragment(boolean showing, PostDetailFragment postDetailFragment) {
        // Get support fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Prepare transaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // If fragment is present
            if (postDetailFragment.q()) {
                // Then show the fragment
                transaction.c(postDetailFragment);
            } else {
                // Else add it to the frame layout
                transaction.a(R.id.frameLayout, postDetailFragment, postDetailFragment.getClass()
                        .getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            // Get active fragment
            Fragment activeFragment = fragmentManager.findFragmentByTag(PostDetailFragment.class.getSimpleName());

            // If fragment is not null
            if (activeFragment != null) {
                transaction.b(activeFragment);
            }
        }

        transaction.b();
    }

    /**
     * Follows the same pattern. When the post list is shown again, handleBackNavigation passes the
     * instance found by its tag.
     */
    public void togglePostListFragment(boolean showing, PostListFragment postListFragment) {
        // Get support fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get transaction object to add or replace
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // If the fragment is added
            if (postListFragment.q()) {
                // Show the post after adding
                transaction.c(postListFragment);
            } else {
                // Else add the post list which fills out the initial
                // screen
                transaction.a(R.id.frameLayout, postListFragment,
                        postListFragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            // Get active fragment instance
            Fragment activeFragment = fragmentManager.findFragmentByTag(PostListFragment.class.getSimpleName());

            // If fragment is not null
            if (activeFragment != null) {
                // Hide the fragment
                transaction.b(activeFragment);
            }
        }

        // Commit changes
        transaction.b();
    }

    /**
     * Follows the same pattern for the random tab's PostDetailFragment2. That tag is distinct from
     * PostDetailFragment's, so each detail can be hidden on its own.
     */
    public void toggleRandomFragment(boolean showing, PostDetailFragment2 fragment) {
        // Get support fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get transaction object
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {
            // If fragment is added
            if (fragment.q()) {
                // Show the fragment
                transaction.c(fragment);
            } else {
                // Add the fragment
                transaction.a(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {

            // Get active fragment
            Fragment activeFragment = fragmentManager.findFragmentByTag(PostDetailFragment2.class.getSimpleName());

            // If active fragment is not null
            if (activeFragment != null) {

                // Hide the fragment
                transaction.b(activeFragment);
            }
        }

        // Commit the transaction
        transaction.b();
    }

    /**
     * Follows the same pattern, tagged by SearchFragment's simple name.
     */
    public void toggleSearchFragment(boolean showing, SearchFragment fragment) {
        // First get the fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get the fragment transaction object
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (showing) {

            // If fragment is present already
            if (fragment.q()) {
                // Show the fragment
                transaction.c(fragment);
            } else {
                // Add the fragment
                transaction.a(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
            }
            transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {

            // Get the active fragment
            Fragment activeFragment = fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName());

            // Check if active fragment is not null
            if (activeFragment != null) {
                // Then hide the fragment
                transaction.b(activeFragment);
            }
        }

        transaction.b();
    }

    /**
     * Returning true lets the view mark the item selected, and the selected id changes only after
     * this returns, which the showXTab guards depend on. Unmatched ids are accepted too, with no
     * fragment change.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.postAction) {
            showPostTab();
        } else if (item.getItemId() == R.id.categoryAction) {
            showCategoryTab();
        } else if (item.getItemId() == R.id.randomAction) {
            showRandomTab();
        } else if (item.getItemId() == R.id.favoriteAction) {
            showFavoriteTab();
        } else if (item.getItemId() == R.id.searchAction) {
            showSearchTab();
        }

        return true;
    }

    /**
     * The bottom selection is not changed here, so back handling follows whichever tab is
     * currently selected.
     */
    public void showCategoryPosts(String categoryId) {
        // Prepare the Bundle
        Bundle args = new Bundle();

        // Put category id in the bundle
        args.putString("categoryID", categoryId);

        // Prepare the fragment
        PostFragment fragment = PostFragment.newInstance();

        // Pass the bundle to the fragment
        fragment.g(args);

        // Toggle fragments
        // Toggle Post Fragment
        togglePostListFragment(false, null);
        toggleArticleFragment(false, null);
        // Toggle Category Fragment
        toggleCategoryFragment(false, null);
        toggleCategoryPostFragment(true, fragment);

        toggleRandomFragment(false, null);

        toggleFavoriteFragment(false, null);

        toggleSearchFragment(false, null);

        // Make navigation visible
        navigationIcon.setVisibility(View.VISIBLE);

        // Set the title of the toolbar
        titleView.setText(getString(R.string.te_fundit));
    }

    /**
     * The random tab uses PostDetailFragment2, not PostDetailFragment, so back on this tab matches
     * only that class.
     */
    public void showRandomTab() {
        if (bottomNavigation.getSelectedItemId() != R.id.randomAction) {
            // First prepare the fragment
            PostDetailFragment2 fragment = PostDetailFragment2.newInstance();

            // Toggle fragments
            togglePostListFragment(false, null);
            toggleArticleFragment(false, null);
            // Toggle Category Fragment
            toggleCategoryFragment(false, null);
            toggleCategoryPostFragment(false, null);
            // Toggle Random fragment and post fragment
            toggleRandomFragment(true, fragment);

            toggleFavoriteFragment(false, null);

            toggleSearchFragment(false, null);

            // Set the title
            titleView.setText(getString(R.string.te_ndryshme));

            // Make the navigation invisible
            navigationIcon.setVisibility(View.GONE);
        }
    }

    public void showFavoriteTab() {
        if (bottomNavigation.getSelectedItemId() != R.id.favoriteAction) {
            // First prepare the fragment
            FavoriteFragment fragment = FavoriteFragment.newInstance();

            // Toggle fragments
            togglePostListFragment(false, null);
            // Toggle Post Detail Fragment
            toggleArticleFragment(false, null);
            // Toggle Category Fragment
            toggleCategoryFragment(false, null);
            toggleCategoryPostFragment(false, null);

            toggleRandomFragment(false, null);

            // Toggle Favorite Fragment
            toggleFavoriteFragment(true, fragment);

            toggleSearchFragment(false, null);

            // Set the title
            titleView.setText(getString(R.string.favoriteTab));

            // Make the navigation invisible
            navigationIcon.setVisibility(View.GONE);
        }
    }

    public void showSearchTab() {
        if (bottomNavigation.getSelectedItemId() != R.id.searchAction) {
            SearchFragment fragment = SearchFragment.newInstance();

            // Toggle fragments
            togglePostListFragment(false, null);
            // Toggle Post Detail Fragment
            toggleArticleFragment(false, null);
            // Toggle Category Fragment
            toggleCategoryFragment(false, null);
            toggleCategoryPostFragment(false, null);

            toggleRandomFragment(false, null);

            toggleFavoriteFragment(false, null);

            // Toggle Search fragment
            toggleSearchFragment(true, fragment);

            // Set the title
            titleView.setText(getString(R.string.searchTab));

            // Make the navigation invisible
            navigationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * super is never called here; whether to finish is decided entirely in handleBackNavigation.
     */
    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    /**
     * setupToolbar must run before showInitialTab, because tab switches write titleView and
     * navigationIcon. bottomNavigation must be found before the listener is set and before the
     * initial tab reads its selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        AppUtils.doNothing(TAG, "onCreate");

        setupToolbar();

        setupBottomNavigation();

        setupBottomNavigationListener();

        loadBannerAd();

        showInitialTab();
    }

    /**
     * Marks this activity as the current one among the six flags and clears the other five; onStop
     * clears only its own.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AppUtils.setHomeActivity(this, false);
        AppUtils.setRecordedActivity(this, false);
        AppUtils.setShowTimingActivity(this, false);
        AppUtils.setWebActivity(this, false);
        AppUtils.setVideoActivity(this, false);
        AppUtils.setNewsActivity(this, true);

        // Prepare Intent Filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show.news.action");

        registerReceiver(showNewsReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppUtils.setNewsActivity(this, false);

        // This stays paired with registerReceiver in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(showNewsReceiver);
    }
}
