/*
 * Lists one page of posts at a time in a RecyclerView. The a(Bundle) override sets activity before
 * the view-creating override binds the list and attaches a PagedPostAdapter over postList. The
 * first page is then requested when a network is available. loadPosts is public; its response is
 * parsed on the UI thread, replaces the contents of postList in place and is then passed to
 * adapter.c(). showArticle forwards a chosen article to the host activity, and w() resets the
 * toolbar title.
 */
package ap.tvmak.fragment;

import a.aa;
import a.e;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.am;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ap.tvmak.activity.NewsActivity;
import ap.tvmak.adapter.PagedPostAdapter;
import ap.tvmak.com.R;
import model.ArticleRecord;
import net.PostRequester;
import net.ResponseCallback;
import util.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows posts from the website in a scrollable list.
 */
public class PostListFragment extends i {

    private final static String TAG = PostListFragment.class.getSimpleName();
    /**
     * Shared with the adapter by reference. It is created once in setupRecyclerView and afterwards
     * only cleared and refilled, never reassigned, so the adapter keeps the same list.
     */
    private List<ArticleRecord> postList;
    private RecyclerView recyclerView;
    private PagedPostAdapter adapter;
    private ProgressDialog progressDialog;
    private NewsActivity activity;
    /**
     * Page number of the latest request. It is set before the response arrives, so it holds the
     * number even when that request fails.
     */
    private int page = 0;

    private void setupRecyclerView() {
        postList = new ArrayList<>();
        adapter = new PagedPostAdapter(PostListFragment.this, postList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Adds an am decoration built for vertical orientation between rows.
        am decoration = new am(activity, LinearLayout.VERTICAL);
        recyclerView.a(decoration);

        // Without a network no request is made, the list stays empty and no retry is offered.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadPosts(1);
        }
    }

    public static PostListFragment newInstance() {
        return new PostListFragment();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvAllPost);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_post, container, false);

        bindViews(v);

        setupRecyclerView();

        return v;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = (NewsActivity) k();
    }

    /**
     * Forwards the chosen article to the host activity, which decides how to show it.
     */
    public void showArticle(ArticleRecord article) {
        activity.showArticle(article);
    }

    /**
     * Requests the API for one page of posts and shows them in the list.
     */
    public void loadPosts(final int pageNumber) {
        page = pageNumber;

        // The dialog is not cancelable and is recreated on every call, so it stays up until a
        // callback dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The page number is the whole query string; page 3 yields all_posts.php?3.
        String requestURL = "http://api.newsportal.example/lajme/all_posts.php?" + pageNumber;

        AppUtils.doNothing(TAG, requestURL);

        PostRequester requester = new PostRequester();
        requester.postAgain(requestURL, new ResponseCallback() {
            @Override
            public void onResponse(e call, aa response) {
                final String body = response.e().d();

                AppUtils.doNothing(TAG, body);

                // View work runs only when activity is set and q() returns true, and it is posted
                // with runOnUiThread.
                if (activity != null && q()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            try {
                                // The list is cleared before the body is parsed, so a malformed
                                // body leaves it empty. Each page replaces the previous one
                                // instead of being appended.
                                if (postList.size() > 0) {
                                    postList.clear();
                                }

                                JSONArray responseArray = new JSONArray(body);

                                AppUtils.doNothing(TAG, responseArray.toString());

                                int arrayLength = responseArray.length();
                                if (arrayLength > 0) {
                                    JSONObject articleObject;
                                    ArticleRecord articleRecord;

                                    for (int i = 0; i < arrayLength; i++) {
                                        articleObject = responseArray.getJSONObject(i);
                                        articleRecord = new ArticleRecord();

                                        // Only id, link, featured image and rendered title are
                                        // read here; content and video come from the detail
                                        // request. A missing key throws and abandons the rest of
                                        // the page.
                                        articleRecord.setId(articleObject.getString("id"));
                                        articleRecord.setLink(articleObject.getString("link"));
                                        articleRecord.setImageUrl(articleObject.getString("featured_image_src"));
                                        articleRecord.setTitle(articleObject.getJSONObject("title")
                                                .getString("rendered"));
                                        AppUtils.doNothing(TAG, AppUtils.fromHtml(articleRecord
                                                .getTitle()).toString());

                                        postList.add(articleRecord);
                                    }

                                    // One blank ArticleRecord is added after the parsed posts, so
                                    // 10 posts give 11 entries with the blank one last. An empty
                                    // array adds nothing, not even the blank record, and c() is
                                    // not called.
                                    postList.add(new ArticleRecord());

                                    if (postList.size() > 0) {
                                        adapter.c();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // c() is called on the error path too, after the list has already
                                // been cleared.
                                adapter.c();

                                AppUtils.showOkDialog(activity, a(R.string.server_issue));
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(e call, final IOException exception) {
                if (activity != null && q()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Only timeouts and unknown hosts offer a retry, which repeats the
                            // same pageNumber. Other IOExceptions just dismiss the spinner.
                            if (exception instanceof SocketTimeoutException) {
                                AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The retry runs only when a network is reported
                                                // available; otherwise the click leaves the dialog
                                                // open.
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    loadPosts(pageNumber);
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
                                                    loadPosts(pageNumber);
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

    @Override
    public void w() {
        super.w();
        // The title is set only when activity is already set; it uses the value
        // a(R.string.te_fundit) returns.
        if (activity != null) {
            activity.setToolbarTitle(a(R.string.te_fundit));
        }
    }
}
