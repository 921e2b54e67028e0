/*
 * Shows the full text of one article and lets the reader copy or share its link, open its image or
 * video, and add or remove it as a favorite. The a(Bundle) override sets activity, favorites and
 * gestureDetector, and it has to run before the view-creating a(...) override, which uses all
 * three. That override reads the ArticleRecord from the bundle, binds the views, sets the favorite
 * icon and sends the detail request. The response is parsed on the UI thread into the same
 * articleInfo that the click handlers read. Touches on the web view go to gestureDetector, whose
 * listener opens tapped images or links.
 */
package ap.tvmak.fragment;

import a.aa;
import a.e;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.i;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ap.tvmak.activity.ImageViewActivity;
import ap.tvmak.activity.NewsActivity;
import ap.tvmak.activity.VideoViewActivity;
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

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows post detail with complete content and a favorite button to save an article as favorite.
 */
public class PostDetailFragment extends i implements View.OnClickListener {

    /**
     * Tag passed to every AppUtils.doNothing call in this class, including the ones in the inner
     * GestureListener.
     */
    private final static String TAG = PostDetailFragment.class.getSimpleName();

    /**
     * Article being shown. It is read from the bundle when the view is created, and the API
     * response then overwrites its title, image URL, content and video URL. Every click handler
     * dereferences it.
     */
    private ArticleRecord articleInfo;
    private TextView titleView, copyLinkView, shareLinkView;
    /**
     * Created in a(Bundle). Both updateFavoriteIcon and the favorite button look up the article id
     * here to decide between add and remove.
     */
    private FavoriteDbHelper favorites;
    private ImageView videoButton, favoriteButton, articleImage;
    /**
     * Hidden in bindViews and made visible only when the response holds at least one post, so an
     * empty array leaves the detail area hidden.
     */
    private LinearLayout detailLayout;

    private NewsActivity activity;
    private MyWebView webView;
    /**
     * Replaced on every loadArticle call, retries included. The callbacks dismiss whichever dialog
     * this field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Built in a(Bundle) and handed every touch event the web view receives.
     */
    private GestureDetector gestureDetector;

    /**
     * Checks if article is already in list of favorite articles, updates favorite icon
     * accordingly and loads the article detail.
     */
    private void updateFavoriteIcon() {
        // With no article in the bundle, neither the icon is set nor the request sent.
        if (articleInfo != null) {
            if (favorites.isFavorite(articleInfo.getId())) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite);
            }
            // The detail request starts from here, so each view creation fetches the article
            // again.
            loadArticle();
        }
    }

    /**
     * Sets listeners to view elements
     */
    private void setListeners() {
        videoButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        shareLinkView.setOnClickListener(this);
        articleImage.setOnClickListener(this);
    }

    /**
     * Requests API to get article complete detail.
     */
    private void loadArticle() {

        // The dialog is not cancelable, so it stays on screen until one of the callbacks dismisses
        // it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The query string is the bare article id with no key name. For id 42 the URL ends in
        // post.php?42.
        String requestURL = "http://api.newsportal.example/lajme/post.php?" + articleInfo.getId();

        AppUtils.doNothing(TAG, requestURL);

        PostRequester requester = new PostRequester();
        requester.postAgain(requestURL, new ResponseCallback() {
            @Override
            public void onResponse(e call, aa response) {
                final String body = response.e().d();
                AppUtils.doNothing(TAG, body);
                // The body is read before this check, on the callback's thread. View changes
                // happen only when activity is set and q() returns true, and they are posted with
                // runOnUiThread.
                if (activity != null && q()) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            try {
                                // The body must be a JSON array, and only its first element is
                                // used. A body that is not an array, or a post missing title,
                                // featured_image_src, content or videoplayer, throws JSONException
                                // and leads to the server-issue dialog.
                                JSONArray responseArray = new JSONArray(body);
                                int arrayLength = responseArray.length();
                                if (arrayLength > 0) {
                                    detailLayout.setVisibility(View.VISIBLE);
                                    JSONObject articleObject = responseArray.getJSONObject(0);

                                    articleInfo.setTitle(articleObject.getJSONObject("title")
                                            .getString("rendered"));
                                    articleInfo.setImageUrl(articleObject.getString
                                            ("featured_image_src"));
                                    articleInfo.setContent(articleObject.getJSONObject("content")
                                            .getString("rendered"));
                                    // An empty videoplayer string is stored as a null video URL.
                                    // That null later hides videoButton.
                                    if (articleObject.getString("videoplayer").isEmpty()) {
                                        articleInfo.setVideoUrl(null);
                                    } else {
                                        articleInfo.setVideoUrl(articleObject.getString
                                                ("videoplayer"));
                                    }

                                    // The title may hold HTML, so it goes through
                                    // AppUtils.fromHtml before being shown.
                                    titleView.setText(AppUtils.fromHtml(articleInfo.getTitle()));

                                    // The content HTML is rendered straight from the string, with
                                    // a null base URL and a null history URL.
                                    webView.loadDataWithBaseURL(null, articleInfo.getContent(),
                                            "text/html", "UTF-8", null);

                                    // Image options are HIGH priority plus the h.e disk cache
                                    // strategy, chained onto a new options object. They are
                                    // applied when the featured image URL is loaded into
                                    // articleImage.
                                    g_2 priority = g_2.HIGH;
                                    h diskCacheStrategy = h.e;

                                    com.a.a.g.e options = new com.a.a.g.e()
                                            .e()
                                            .a(priority)
                                            .b(diskCacheStrategy);


                                    c_2.a(PostDetailFragment.this).a(articleInfo.getImageUrl()).a
                                            (options).a(articleImage);

                                    // videoButton is shown only when a video URL survived the
                                    // empty-string check above.
                                    if (articleInfo.getVideoUrl() == null) {
                                        videoButton.setVisibility(View.GONE);
                                    } else {
                                        videoButton.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();

                                AppUtils.showOkDialog(j(), a(R.string.server_issue));
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(e call, final IOException exception) {

                // Only timeouts and unknown hosts get a retry dialog. For any other IOException
                // the spinner is dismissed and nothing else is shown.
                if (activity != null && q()) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            if (exception instanceof SocketTimeoutException) {
                                AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The retry runs only when a network is reported
                                                // available. Otherwise this click neither dismisses
                                                // the dialog nor starts a new request.
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    loadArticle();
                                                }
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (exception instanceof UnknownHostException) {
                                AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    loadArticle();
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
            }
        });
    }

    /**
     * Takes no arguments. The article arrives through the bundle read under the key articleInfo,
     * so the instance returned here carries none of its own.
     */
    public static PostDetailFragment newInstance() {
        return new PostDetailFragment();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void bindViews(View view) {

        // Starts hidden so that no empty detail area shows while the request is pending.
        detailLayout = view.findViewById(R.id.llPostDetail);
        detailLayout.setVisibility(View.GONE);
        favoriteButton = view.findViewById(R.id.ivFavoriteArticle);
        articleImage = view.findViewById(R.id.ivArticle);
        videoButton = view.findViewById(R.id.ivArticleVideo);
        titleView = view.findViewById(R.id.tvArticleTitle);
        webView = view.findViewById(R.id.wvArticleContent);

        // JavaScript is enabled for the article HTML, images in it load automatically, and zoom
        // controls are not drawn.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed. The web view still scrolls and
                // handles touches itself while the detector watches for taps.
                gestureDetector.onTouchEvent(event);

                return false;
            }
        });

        shareLinkView = view.findViewById(R.id.tvShareLink);
        copyLinkView = view.findViewById(R.id.tvCopyLink);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The article comes from the serialized articleInfo entry of the bundle from h(). Without
        // it, articleInfo stays null and updateFavoriteIcon skips both the icon and the request.
        Bundle bundle = h();
        if (bundle != null) {
            articleInfo = (ArticleRecord) bundle.getSerializable("articleInfo");
        }

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_post_detail, container, false);

        // Order matters: views are bound before updateFavoriteIcon changes favoriteButton and
        // before setListeners attaches handlers to them.
        bindViews(v);

        updateFavoriteIcon();

        setListeners();

        return v;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The object from k() is cast to NewsActivity, so any other host throws ClassCastException
        // here.
        activity = (NewsActivity) k();
        favorites = new FavoriteDbHelper(activity);

        gestureDetector = new GestureDetector(activity, new GestureListener());
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks rather than else-if. Each compares the clicked view by
        // identity, so at most one of them matches.
        if (v == copyLinkView) {
            AppUtils.copyLink(activity, articleInfo.getLink());
        }

        if (v == shareLinkView) {
            AppUtils.shareText(activity, articleInfo.getLink());
        }

        if (v == articleImage) {

            AppUtils.doNothing(TAG, articleInfo.getImageUrl());

            Intent intent = new Intent(activity, ImageViewActivity.class);
            intent.putExtra("postImageURL", articleInfo.getImageUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Image and video viewers get their URL as an extra and are launched with
            // FLAG_ACTIVITY_CLEAR_TOP.
            a(intent);
        }


        if (v == videoButton) {

            // The video viewer opens only when a network is available; otherwise a no-connection
            // toast appears.
            if (AppUtils.isNetworkAvailable(activity)) {

                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("videoURL", articleInfo.getVideoUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a(intent);
            } else {
                AppUtils.showToast(activity, a(R.string.no_connection_msg));
            }
        }

        // The toggle follows the database state, not the icon: an existing favorite is removed,
        // otherwise the whole record is added. The icon and toast change only when the helper
        // reports success.
        if (v == favoriteButton) {
            if (favorites.isFavorite(articleInfo.getId())) {
                boolean success = favorites.removeFavorite(articleInfo.getId());
                if (success) {
                    favoriteButton.setImageResource(R.drawable.ic_favorite);
                    AppUtils.showToast(activity, "U largua nga Postimet e Ruajtura");
                }
            } else {
                boolean success = favorites.addFavorite(articleInfo);
                if (success) {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
                    AppUtils.showToast(activity, "U shtua tek Postimet e Ruajtura");
                }
            }
        }
    }

    /**
     * Gesture listener fed by the web view's touch events. Opens tapped images in the
     * image viewer and tapped links in a browser.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Reports double taps as handled and does nothing else with them.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            AppUtils.doNothing(TAG, "onSingleTapConfirmed");

            // Asks the web view what lay under the touch. A null extra means there is no URL to
            // act on, so the tap is ignored.
            WebView.HitTestResult result = webView.getHitTestResult();
            AppUtils.doNothing(TAG, result.getExtra() + "");

            if (result.getExtra() == null) {
                return true;
            } else {
                Intent intent;

                int type = result.getType();

                AppUtils.doNothing(TAG, type + "");

                // An image hit opens the image viewer only if its extra contains .jpg, .png, .jpeg
                // or .gif anywhere. A URL with .png in its path qualifies, while one ending in
                // .webp is ignored. A plain link hit opens an ACTION_VIEW intent, and every other
                // hit type is ignored.
                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    if (result.getExtra().contains(".jpg")
                            || result.getExtra().contains(".png")
                            || result.getExtra().contains(".jpeg")
                            || result.getExtra().contains(".gif")) {
                        intent = new Intent(activity, ImageViewActivity.class);
                        intent.putExtra("postImageURL", result.getExtra());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        return true;
                    }

                } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(result.getExtra()));
                } else {
                    return true;
                }

                // intent is always assigned by one of the two branches above when this is reached.
                // Every path returns true, so the tap always counts as handled.
                a(intent);
                return true;
            }

        }
    }

    /**
     * Both overloads return false, leaving every navigation to the web view.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    };
}
