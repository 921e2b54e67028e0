/*
 * Shows one article opened from a deep link. onCreate wires ads, toolbar, views, gestures and
 * click listeners, then handleIntent passes the last path segment of the incoming Uri to
 * loadArticle, which sends it as the query string of the article endpoint. The reply is handed to
 * runOnUiThread, where the first element of the returned JSON array fills the shared article field
 * and the title, web content, image, favorite icon and video icon. onClick and TapListener then
 * read that article field and the WebView hit-test result to open images, videos or links, or to
 * toggle the favorite in FavoriteDbHelper. Back, the navigation icon and the home icon all finish
 * this screen and return to HomeActivity.
 */
package ap.tvmak.activity;

import a.aa;
import a.e;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ap.tvmak.com.R;
import ap.tvmak.custom.MyWebView;
import ap.tvmak.database.FavoriteDbHelper;
import model.ArticleRecord;
import net.PostRequester;
import net.ResponseCallback;
import util.AppUtils;

import com.a.a.c.b.h;
import com.a.a.c_2;
import com.a.a.g_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDeepLinkActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ArticleDeepLinkActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private FavoriteDbHelper favoriteStore;
    private ProgressDialog progressDialog;
    /**
     * Set to this in onCreate before handleIntent runs; loadArticle, the retry dialogs and the
     * toolbar listeners use it as their Context, so it must be assigned before any of them run.
     */
    private ArticleDeepLinkActivity hostActivity;
    private TextView titleView, copyLinkView, shareLinkView;
    private ImageView favoriteButton, articleImage, videoIcon;
    private LinearLayout contentLayout;
    private MyWebView contentWebView;
    /**
     * Null until the first successful response is parsed, and replaced on each later one; onClick
     * reads it for every link, image, video and favorite action.
     */
    private ArticleRecord article;
    /**
     * Created in setupGestures; the WebView touch listener feeds each touch event to it so
     * TapListener can react to single taps on images and links.
     */
    private GestureDetector gestureDetector;

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    };

    /**
     * Shows a non-cancelable progress dialog, then posts to the article endpoint with url appended
     * after the question mark. Both callbacks switch to the UI thread before touching views, and
     * each path dismisses the dialog first. A failure can offer a retry that calls this method
     * again with the same url.
     */
    private void loadArticle(String url){

        progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // For example a deep link whose last path segment is p=42 gives post.php?p=42; url is
        // appended unchanged as the whole query string.
        final String endPoint = "http://api.news.example/lajme/post.php?" + url;
        AppUtils.doNothing(TAG, endPoint);

        new PostRequester().postAgain(endPoint, new ResponseCallback() {
            @Override
            public void onFailure(e call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (e instanceof SocketTimeoutException) {
                            AppUtils.showRetryDialog(hostActivity, getString(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry reloads only when the network is reported available;
                                    // otherwise this listener does nothing further.
                                    if (AppUtils.isNetworkAvailable(hostActivity)) {
                                        dialog.dismiss();
                                        loadArticle(url);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (e instanceof UnknownHostException) {
                            AppUtils.showRetryDialog(hostActivity, getString(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AppUtils.isNetworkAvailable(hostActivity)) {
                                        dialog.dismiss();
                                        loadArticle(url);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onResponse(e call, final aa response) {
                // The string is obtained before the hand-off to runOnUiThread, and only that final
                // string is captured by the Runnable below.
                final String responseBody = response.e().d();

                AppUtils.doNothing(TAG, responseBody);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            // A body that is not a JSON array, or a first element missing any key
                            // read below, raises JSONException and ends in the server-issue
                            // dialog.
                            JSONArray jsonArray = new JSONArray(responseBody);

                            // An empty array leaves contentLayout hidden and article unchanged,
                            // and no message is shown.
                            if (jsonArray.length() > 0){

                                contentLayout.setVisibility(View.VISIBLE);
                                // Only the first element is used; any further elements are
                                // ignored.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                article = new ArticleRecord();
                                article.setImageUrl(jsonObject.getString("featured_image_src"));
                                article.setLink(jsonObject.getString("link"));
                                article.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                                // getString returns the text form of the id even when the JSON
                                // value is a number, so favorites are checked and stored by that
                                // string.
                                article.setId(jsonObject.getString("id"));
                                article.setContent(jsonObject.getJSONObject("content").getString("rendered"));

                                // An empty videoplayer string is stored as null, which hides
                                // videoIcon below; any non-empty value makes it visible.
                                if (jsonObject.getString("videoplayer").isEmpty()){
                                    article.setVideoUrl(null);
                                }else {
                                    article.setVideoUrl(jsonObject.getString("videoplayer"));
                                }

                                titleView.setText(AppUtils.fromHtml(article.getTitle()));
                                // The rendered HTML is loaded as a string rather than from a URL;
                                // JavaScript in it runs because setupViews enabled it for this
                                // WebView.
                                contentWebView.loadDataWithBaseURL(null, article.getContent(), "text/html", "UTF-8", null);

                                com.a.a.g.e options = new com.a.a.g.e()
                                        .e()
                                        .a(g_2.HIGH)
                                        .b(h.e);

                                c_2.a(hostActivity)
                                        .a(article.getImageUrl())
                                        .a(options)
                                        .a(articleImage);

                                // favoriteStore is created in setupGestures, which onCreate calls
                                // before handleIntent, so it exists by the time a response
                                // arrives.
                                if (favoriteStore.isFavorite(article.getId())) {
                                    favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
                                } else {
                                    favoriteButton.setImageResource(R.drawable.ic_favorite);
                                }

                                if (article.getVideoUrl() == null){
                                    videoIcon.setVisibility(View.GONE);
                                }else {
                                    videoIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showOkDialog(hostActivity, getString(R.string.server_issue));
                        }
                    }
                });
            }
        });
    }

    /**
     * Both the navigation icon and the home icon finish this activity and start HomeActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing HomeActivity in the task are
     * removed instead of a new copy being stacked on top.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        TextView title = toolbar.findViewById(R.id.tvToolBarTitle);
        title.setText(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        ImageView navIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent myIntent = new Intent(hostActivity, HomeActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });

        ImageView homeIcon = toolbar.findViewById(R.id.ivHome);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent myIntent = new Intent(hostActivity, HomeActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Builds a new InterstitialAd each time this activity is created; onAdFailedToLoad is empty,
     * so a failed request is dropped without any message.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void a() {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                }
            }

            public void onAdFailedToLoad(int error) {
            }

            public void b() {
                AppUtils.doNothing(TAG, "onAdOpened");
            }

            public void c() {
            }

            public void d() {
                AppUtils.doNothing(TAG, "onAdClosed");
            }
        });
    }

    /**
     * Needs the layout set in onCreate to contain R.id.adView, which is why setContentView runs
     * before this.
     */
    private void setupBannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Looks up the content views and hides contentLayout until a response with at least one
     * article arrives.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        this.contentLayout = findViewById(R.id.llPostDetail);
        this.contentLayout.setVisibility(View.GONE);
        this.contentWebView = findViewById(R.id.wvArticleContent);


        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.getSettings().setLoadsImagesAutomatically(true);

        this.contentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the WebView still handle the touch itself, such as
                // scrolling; the detector only observes the events.
                return false;
            }
        });
        this.titleView = findViewById(R.id.tvArticleTitle);
        this.copyLinkView = findViewById(R.id.tvCopyLink);
        this.shareLinkView = findViewById(R.id.tvShareLink);
        this.favoriteButton = findViewById(R.id.ivFavoriteArticle);
        this.articleImage = findViewById(R.id.ivArticle);
        this.videoIcon = findViewById(R.id.ivArticleVideo);
    }

    /**
     * Also creates favoriteStore, which the loadArticle response and the favorite button both
     * depend on.
     */
    private void setupGestures() {
        gestureDetector = new GestureDetector(this, new TapListener());
        this.favoriteStore = new FavoriteDbHelper(this);
    }

    /**
     * Must run after setupViews, because it registers this activity on the views found there;
     * onClick tells them apart by reference.
     */
    private void setupClickListeners() {
        this.favoriteButton.setOnClickListener(this);
        this.videoIcon.setOnClickListener(this);
        this.copyLinkView.setOnClickListener(this);
        this.shareLinkView.setOnClickListener(this);
        this.articleImage.setOnClickListener(this);
    }

    /**
     * When the activity starts without a data Uri nothing is requested and contentLayout stays
     * hidden.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null) {
            String url = data.getLastPathSegment();
            AppUtils.doNothing(TAG, url);
            loadArticle(url);
        }
    }

    /**
     * Back does not just pop this screen: like the toolbar icons, it finishes and starts
     * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so the user lands on the home screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent myIntent = new Intent(hostActivity, HomeActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    /**
     * Each branch compares v by reference with one field, so a click runs at most one branch; all
     * of them read article, which is set only after a successful load.
     */
    @Override
    public void onClick(View v) {
        if (v == this.copyLinkView)
            AppUtils.copyLink(this, article.getLink());
        if (v == this.shareLinkView)
            AppUtils.shareText(this, article.getLink());
        if (v == this.articleImage) {
            Intent myIntent = new Intent(this, ImageViewActivity.class);
            myIntent.putExtra("postImageURL", article.getImageUrl());
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        if (v == this.videoIcon) {
            // The video screen opens only when the network is available; otherwise a toast shows
            // the no-connection message.
            if (AppUtils.isNetworkAvailable(this)) {

                Intent myIntent = new Intent(this, VideoViewActivity.class);
                myIntent.putExtra("videoURL", article.getVideoUrl());
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            } else {
                AppUtils.showToast(this, getString(R.string.no_connection_msg));
            }
        }
        if (v == this.favoriteButton) {
            // Toggles the favorite: the icon and toast change only when the store call reports
            // success, so a failed add or remove leaves the button as it was.
            if (favoriteStore.isFavorite(article.getId())) {
                if (favoriteStore.removeFavorite(article.getId())) {
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                    AppUtils.showToast(hostActivity, "U largua nga Postimet e Ruajtura");
                }
            } else {
                if (favoriteStore.addFavorite(this.article)) {
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
                    AppUtils.showToast(hostActivity, "U shtua tek Postimet e Ruajtura");
                }
            }
        }
    }

    /**
     * Fed through gestureDetector with the WebView's touches; it acts on confirmed single taps
     * only.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Returning true marks the double tap as handled; under GestureDetector's rules a tap
            // that becomes a double tap never reaches onSingleTapConfirmed.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            AppUtils.doNothing(TAG, "onSingleTapConfirmed");
            // The hit-test result describes what lies under the last tap; getExtra holds its URL,
            // or null when there is none, in which case nothing happens.
            WebView.HitTestResult result = contentWebView.getHitTestResult();
            AppUtils.doNothing(TAG, "" + result.getExtra());

            if (result.getExtra() != null) {
                switch (result.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                        // Matching is by substring, so a URL such as photo.jpg?w=300 still opens
                        // ImageViewActivity; an image whose URL contains none of the four
                        // extensions is ignored.
                        if (result.getExtra().contains(".jpg") || result.getExtra().contains(".png") || result.getExtra().contains(".jpeg") || result.getExtra().contains(".gif")) {
                            Intent intent = new Intent(ArticleDeepLinkActivity.this, ImageViewActivity.class);
                            intent.putExtra("postImageURL", result.getExtra());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                    }

                    // A plain link is handed to the system with ACTION_VIEW rather than loaded in
                    // this WebView; other hit types match no case and are ignored.
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(result.getExtra()));
                        startActivity(intent);
                        break;
                    }
                }
            }
            // The tap is reported as handled whatever was under it.
            return true;
        }
    }

    /**
     * Order matters: hostActivity is set before any listener or request uses it, setupViews
     * precedes setupClickListeners, and setupGestures precedes handleIntent, so the views, the
     * detector and favoriteStore exist when the request starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        hostActivity = this;
        setupInterstitialAd();
        setupBannerAd();
        setupToolbar();
        setupViews();
        setupGestures();
        setupClickListeners();
        handleIntent();
    }
}
