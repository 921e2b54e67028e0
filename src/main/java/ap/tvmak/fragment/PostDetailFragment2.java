/*
 * Shows one randomly chosen article. When the view is created it requests a post, takes the first
 * element of the returned JSON array as an ArticleRecord, and renders its title, HTML body, image
 * and video button. The posts list is the shared state: fetchRandomPost refills it, showPost reads
 * index 0, and onClick reads index 0 for the image, video and favorite actions. Network callbacks
 * switch to the UI thread before touching views. Timeouts and unknown-host failures offer a retry
 * that calls fetchRandomPost again. Taps inside the WebView go through a GestureDetector so that
 * images and links open outside it.
 */
package ap.tvmak.fragment;

import a.aa;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are created in initViews, but activity, favorites and gestureDetector are only set in
 * a(Bundle), and initViews, fetchRandomPost and the touch listener all depend on them.
 */
public class PostDetailFragment2 extends i implements View.OnClickListener {

    private static final String TAG = PostDetailFragment2.class.getSimpleName();

    private NewsActivity activity;
    private ProgressDialog loadingDialog;
    private ImageView articleImage;
    /**
     * Holds at most one record after a successful load, and index 0 is the post on screen;
     * fetchRandomPost clears the list before adding, so it never grows past one.
     */
    private List<ArticleRecord> posts;
    private FavoriteDbHelper favorites;
    private TextView postTitle;
    private MyWebView wvPostContent;
    private ImageView favoriteButton;
    private ImageView playVideoButton;
    private LinearLayout postContainer;
    private GestureDetector gestureDetector;

    /**
     * Both overloads return false, so a WebView using this client loads any navigated URL itself
     * instead of passing it on.
     */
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

    public static PostDetailFragment2 newInstance() {
        return new PostDetailFragment2();
    }

    /**
     * postContainer starts GONE and only becomes visible once a post has been parsed, so the
     * content area stays hidden until there is something to show or after a failed load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View view) {
        postContainer = view.findViewById(R.id.llPostDetail);
        postContainer.setVisibility(View.GONE);
        favoriteButton = view.findViewById(R.id.ivFavoriteArticle);
        articleImage = view.findViewById(R.id.ivArticle);
        playVideoButton = view.findViewById(R.id.ivArticleVideo);
        postTitle = view.findViewById(R.id.tvArticleTitle);
        wvPostContent = view.findViewById(R.id.wvArticleContent);
        wvPostContent.getSettings().setJavaScriptEnabled(true);

        wvPostContent.getSettings().setDisplayZoomControls(false);
        wvPostContent.getSettings().setLoadsImagesAutomatically(true);

        // Every touch is first fed to gestureDetector, which must already exist because it is
        // built in a(Bundle).
        wvPostContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // zooms normally while the detector only watches for taps.
                return false;
            }
        });
    }

    private void bindClicks() {
        favoriteButton.setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        articleImage.setOnClickListener(this);
    }


    /**
     * The list must exist before the response callback runs, because that callback clears and adds
     * to it.
     */
    private void initPosts() {
        posts = new ArrayList<>();
        fetchRandomPost();
    }

    private void fetchRandomPost() {
        // A new non-cancelable dialog replaces the field on each call, including retries; it is
        // only closed inside the response and failure callbacks.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Prisni Pak...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        AppUtils.doNothing(TAG, "http://api.newsapp.example/lajme/random.php");
        PostRequester postRequester = new PostRequester();
        postRequester.postAgain("http://api.newsapp.example/lajme/random.php", new ResponseCallback() {
            @Override
            public void onResponse(a.e call, aa response) {
                final String body = response.e().d();
                AppUtils.doNothing(TAG, body);
                // The update is skipped entirely when activity is null or q() returns false; in
                // that case the progress dialog is not dismissed here.
                if (activity != null && q()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            try {

                                JSONArray json = new JSONArray(body);

                                // An empty array changes nothing: the old post (if any) stays and
                                // the container keeps its current visibility. Only element 0 is
                                // used even if more arrive.
                                if (json.length() > 0) {
                                    if (posts.size() > 0) posts.clear();

                                    postContainer.setVisibility(View.VISIBLE);

                                    JSONObject jsonObject = json.getJSONObject(0);
                                    ArticleRecord post = new ArticleRecord();
                                    // Expects title.rendered, id, link, content.rendered and
                                    // featured_image_src; any missing key throws JSONException and
                                    // goes to the server-issue dialog below.
                                    post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                                    post.setId(jsonObject.getString("id"));
                                    post.setLink(jsonObject.getString("link"));
                                    post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                                    post.setImageUrl(jsonObject.getString("featured_image_src"));

                                    // A missing or empty "videoplayer" both become null, which is
                                    // the value showPost checks to hide the play button; for
                                    // example {"videoplayer": ""} gives null and no button.
                                    if (jsonObject.has("videoplayer") && !jsonObject.getString("videoplayer").isEmpty()) {
                                        post.setVideoUrl(jsonObject.getString("videoplayer"));
                                    } else
                                        post.setVideoUrl(null);

                                    posts.add(post);

                                    if (posts.size() > 0) {
                                        showPost();
                                    }

                                }


                            } catch (JSONException e) {
                                // A malformed body or a missing field ends here; the progress
                                // dialog has already been dismissed above, so only the error
                                // dialog remains.
                                e.printStackTrace();
                                AppUtils.showOkDialog(j(), a(R.string.server_issue));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(a.e call, IOException exception) {
                if (activity != null && q()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // Only SocketTimeoutException and UnknownHostException get a
                                    // retry dialog; any other IOException just closes the progress
                                    // dialog and leaves the screen as it was.
                                    if (exception instanceof SocketTimeoutException) {
                                        AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The retry button does nothing while there is still
                                                // no network, so the dialog stays open until a
                                                // connection exists or the user picks the other
                                                // button.
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    fetchRandomPost();
                                                }
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else if (exception instanceof UnknownHostException) {
                                        AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    fetchRandomPost();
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
                    });
                }
            }
        });
    }

    /**
     * Runs only when a post is stored. The favorite icon is chosen by looking up the post id in
     * favorites, so it reflects the database rather than any cached flag.
     */
    private void showPost() {
        if (posts.size() > 0) {
            ArticleRecord post = posts.get(0);
            if (favorites.isFavorite(post.getId())) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite);
            }

            postTitle.setText(AppUtils.fromHtml(post.getTitle()));

            // With a null base URL the page's base is about:blank, so only absolute URLs inside
            // the HTML can load.
            wvPostContent.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8", null);

            com.a.a.g.e options = new com.a.a.g.e()
                    .e()
                    .a(g_2.HIGH)
                    .b(h.e);

            c_2.a(this).a(post.getImageUrl()).a(options).a(articleImage);


            // The button is hidden exactly when the parsed "videoplayer" field was absent or
            // empty.
            if (post.getVideoUrl() == null) playVideoButton.setVisibility(View.GONE);
            else playVideoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initViews must run before initPosts so that the fields the response callback writes to
     * (postContainer, postTitle, wvPostContent) are already assigned; bindClicks then attaches
     * this fragment to the found views.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        initViews(view);
        initPosts();
        bindClicks();
        return view;
    }

    /**
     * The result of k() is cast to NewsActivity, so any other type throws ClassCastException here.
     * favorites and gestureDetector are created here because later code uses both without null
     * checks.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = (NewsActivity) k();
        favorites = new FavoriteDbHelper(activity);
        gestureDetector = new GestureDetector(activity, new GestureListener());
    }

    /**
     * Views are matched by identity, and every branch reads posts.get(0), so these buttons rely on
     * a post having been loaded first.
     */
    @Override
    public void onClick(View view) {

        if (view == articleImage) {
            Intent intent = new Intent(activity, ImageViewActivity.class);
            intent.putExtra("postImageURL", posts.get(0).getImageUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a(intent);
        }

        if (view == playVideoButton) {
            // Without a network connection no activity is launched and only a toast appears.
            if (AppUtils.isNetworkAvailable(activity)) {
                ArticleRecord post = posts.get(0);
                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("videoURL", post.getVideoUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a(intent);
            } else {
                AppUtils.showToast(activity, a(R.string.no_connection_msg));
            }
        }
        if (view == favoriteButton) {

            String message;
            // The favorite state is toggled from what the database reports. For example, if id
            // "42" is stored, removeFavorite("42") is called; only when it returns true do the
            // icon and toast change. If it returns false, the method returns with no visible
            // change.
            if (favorites.isFavorite(posts.get(0).getId())) {
                boolean removed = favorites.removeFavorite(posts.get(0).getId());
                if (!removed) return;
                favoriteButton.setImageResource(R.drawable.ic_favorite);
                message = "U largua nga Postimet e Ruajtura";
            } else {
                boolean added = favorites.addFavorite(posts.get(0));
                if (!added) return;
                favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
                message = "U shtua tek Postimet e Ruajtura";
            }
            AppUtils.showToast(activity, message);
        }
    }

    // Opens tapped images in the image viewer and tapped links in an external app.
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AppUtils.doNothing(TAG, "onSingleTapConfirmed");
            WebView.HitTestResult result = wvPostContent.getHitTestResult();
            AppUtils.doNothing(TAG, result.getExtra() + "");
            if (result.getExtra() != null) {
                Intent intent;
                switch (result.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        // A plain substring test on the URL: "photo.jpg?w=300" matches and opens
                        // the image viewer, while "photo.webp" matches none and the tap is
                        // ignored.
                        if (result.getExtra().contains(".jpg")
                                || result.getExtra().contains(".png")
                                || result.getExtra().contains(".jpeg")
                                || result.getExtra().contains(".gif")) {
                            intent = new Intent(activity, ImageViewActivity.class);
                            intent.putExtra("postImageURL", result.getExtra());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            a(intent);
                        }
                        break;
                    // Text links are handed to whatever app handles ACTION_VIEW for the URL; hit
                    // types not listed here are ignored.
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(result.getExtra()));
                        a(intent);
                        break;
                }
            }
            return true;
        }
    }

}
