/*
 * Shows one page of posts for a category, fetched from a remote endpoint into a RecyclerView
 * backed by a PostPagingAdapter. The view-building method reads categoryID from the Bundle
 * returned by h(), and setupList binds the adapter to the shared articles list and requests page 1
 * when a network is available. loadPosts is public and takes any page number. On a response it
 * replaces the list with that page's posts plus one empty record; on a timeout or an unknown host
 * it offers to retry the same page.
 */
package ap.tvmak.fragment;

import a.aa;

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
import ap.tvmak.adapter.PostPagingAdapter;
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

public class PostFragment extends i {
    private static final String TAG = PostFragment.class.getSimpleName();
    private NewsActivity activity;
    private PostPagingAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created once in setupList and given to the adapter. Each loadPosts response clears and
     * refills this same object, so it holds only the latest page, never several pages together.
     */
    private List<ArticleRecord> articles;
    /**
     * Stays null when h() returns null or has no categoryID; string concatenation then puts the
     * text null into the request URL.
     */
    private String categoryId;
    /**
     * Set to the requested number at the start of each loadPosts call, before the request succeeds
     * or fails.
     */
    private int page = 0;
    private ProgressDialog progressDialog;

    private void setupList() {
        articles = new ArrayList<>();
        adapter = new PostPagingAdapter(this, articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        am dividerItemDecoration = new am(activity, LinearLayout.VERTICAL);
        recyclerView.a(dividerItemDecoration);
        if(AppUtils.isNetworkAvailable(activity)) {
            // The first request always asks for page 1; any other page comes from callers of the
            // public loadPosts.
            loadPosts(1);
        }
    }

    /**
     * No Bundle is attached here, so categoryId comes only from whatever h() returns once the view
     * is built.
     */
    public static PostFragment newInstance() {
        return new PostFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rvAllPost);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(h() != null) {
            Bundle bundle = h();
            if(bundle.containsKey("categoryID")) {
                categoryId = bundle.getString("categoryID");
            }
        }

        View view = inflater.inflate(R.layout.fragment_post, container, false);
        initViews(view);
        setupList();
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = (NewsActivity) k();
    }

    public void openArticle(ArticleRecord record) {
        activity.showArticle(record);
    }

    public void loadPosts(final int pageNumber) {
        page = pageNumber;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The values are joined after the question mark by a bare ampersand, with no parameter
        // names: categoryId 7 and page 2 give the query 7&2.
        final String url = "http://api.newsportal.example/lajme/category.php?" + categoryId + "&" + pageNumber;
        AppUtils.doNothing(TAG, url);
        new PostRequester().postAgain(url, new ResponseCallback() {
            @Override
            public void onResponse(a.e call, aa response) {
                final String body = response.e().d();
                AppUtils.doNothing(TAG, body);
                if(activity == null || !q()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            // Clearing first makes each page replace the previous one. If parsing
                            // then fails, the list is left empty or partly filled.
                            if(articles.size() > 0)
                                articles.clear();

                            JSONArray arr = new JSONArray(body);
                            AppUtils.doNothing(TAG, arr.toString());
                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    ArticleRecord record = new ArticleRecord();
                                    record.setId(obj.getString("id"));
                                    record.setLink(obj.getString("link"));
                                    // Unlike in CategoryFragment, featured_image_src has no isNull
                                    // check, so a post lacking that key throws and stops the loop.
                                    // Only the posts before it are kept.
                                    record.setImageUrl(obj.getString("featured_image_src"));
                                    // Only the rendered text of the nested title object is stored.
                                    // The fromHtml result below goes only to doNothing, so the
                                    // record keeps the raw rendered string.
                                    JSONObject title = obj.getJSONObject("title");
                                    record.setTitle(title.getString("rendered"));
                                    AppUtils.doNothing(TAG, AppUtils.fromHtml(record.getTitle()).toString());
                                    articles.add(record);
                                }
                                // Append an empty entry after the fetched posts
                                ArticleRecord record = new ArticleRecord();
                                // Added only when the array held at least one post, so ten posts
                                // give eleven entries. An empty array leaves the list cleared and
                                // skips c().
                                articles.add(record);
                                if (articles.size() > 0) {
                                    adapter.c();
                                }
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            // c() runs after the list was cleared or partly refilled, and then the
                            // server_issue dialog is shown.
                            adapter.c();
                            AppUtils.showOkDialog(activity, a(R.string.server_issue));
                        }
                    }
                });
            }

            @Override
            public void onFailure(a.e call, final IOException exception) {
                if(activity == null || !q()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only SocketTimeoutException and UnknownHostException offer a retry; any
                        // other IOException just closes the progress dialog.
                        if (exception instanceof SocketTimeoutException) {
                            AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (AppUtils.isNetworkAvailable(activity)) {
                                                dialogInterface.dismiss();
                                                // Retries the pageNumber captured by this call, not
                                                // the page field, which a later call may have
                                                // changed. With no network the listener does
                                                // nothing.
                                                loadPosts(pageNumber);
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                        } else if (exception instanceof UnknownHostException) {
                            AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (AppUtils.isNetworkAvailable(activity)) {
                                                dialogInterface.dismiss();
                                                loadPosts(pageNumber);
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void w() {
        super.w();
        if(activity != null)
            activity.setToolbarTitle(a(R.string.app_name4));
    }
}
