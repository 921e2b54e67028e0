/*
 * Searches articles page by page. The text in the header EditText and the current page number form
 * the request URL. The returned JSON array replaces the results list, and a ListView with a
 * search-box header and a pagination footer shows them. page and query are shared state:
 * performSearch resets page to 1 when the text differs from the last fetched query, the footer
 * buttons move page by one, and fetchPage records query. Responses are applied on the UI thread,
 * and timeouts or unknown-host failures offer a retry of the same page. Tapping a result title
 * passes its record to activity.showArticle.
 */
package ap.tvmak.fragment;

import a.aa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.i;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ap.tvmak.activity.NewsActivity;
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

public class SearchFragment extends i implements View.OnClickListener, TextView.OnEditorActionListener {

    private final static String TAG = SearchFragment.class.getSimpleName();
    private NewsActivity activity;
    private EditText searchInput;
    private ImageView searchButton;
    private ProgressDialog progressDialog;
    private ListView resultList;
    private List<ArticleRecord> results;
    private ResultAdapter adapter;
    /**
     * The current page starts at 1. previousButton only decrements while it is above 1, so it
     * never drops below 1; nextButton increments it without an upper limit.
     */
    private int page = 1;
    /**
     * The text used by the most recent fetchPage; it is null until the first request.
     */
    private String query;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private View footerView;
    private TextView pageCounter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * The header is added to the list at once, but the footer is only inflated here. It is added
     * to the list when a non-empty result page arrives.
     */
    private void initViews(View view) {
        resultList = view.findViewById(R.id.lvSearchResult);
        View headerView = u().inflate(R.layout.fragment_search_header, null);
        searchInput = headerView.findViewById(R.id.etSearch);
        searchButton = headerView.findViewById(R.id.ivSubmitSearch);
        footerView = u().inflate(R.layout.fragment_pagination_view, null);
        nextButton = footerView.findViewById(R.id.btnNext);
        previousButton = footerView.findViewById(R.id.btnPrevious);
        pageCounter = footerView.findViewById(R.id.tvPostCounter);
        resultList.addHeaderView(headerView);
    }

    private void initAdapter() {
        results = new ArrayList<>();
        adapter = new ResultAdapter();
        resultList.setAdapter(adapter);
    }

    private void bindClicks() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
    }

    /**
     * Does nothing, with no message, when offline or when the box is empty. The comparison ignores
     * case, so switching from "sport" on page 3 to "Sport" keeps page 3, while "politika" resets
     * to page 1. On the first search query is null and page keeps its value.
     */
    private void performSearch() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (TextUtils.isEmpty(searchInput.getText().toString())) return;
            if (query != null && !query.equalsIgnoreCase(searchInput.getText().toString()))
                page = 1;
            fetchPage(page);
        }
    }

    /**
     * Runs only when there are results; removing the footer hides the pagination buttons while the
     * next page loads.
     */
    private void clearResults() {
        if (results.size() > 0) {
            results.clear();
            resultList.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the field. Retries reuse the parameter, while the page counter shows
     * the field's value.
     */
    private void fetchPage(final int page) {
        AppUtils.hideKeyboard(activity);
        query = searchInput.getText().toString();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Po kërkon...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The raw box text and page are appended after "?" and joined by "&"; for example "tirana"
        // on page 2 ends the URL with "?tirana&2".
        String url = "http://api.newsapp.example/lajme/search.php?" + searchInput.getText().toString() + "&" + Integer.toString(page);

        AppUtils.doNothing(TAG, url);

        PostRequester postRequester = new PostRequester();
        postRequester.postAgain(url, new ResponseCallback() {
            @Override
            public void onResponse(a.e call, aa response) {
                final String body = response.e().d();

                AppUtils.doNothing(TAG, body);
                if (activity != null && q()) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            try {

                                JSONArray json = new JSONArray(body);

                                // An empty array leaves the previous results and footer on screen;
                                // otherwise the old list is replaced by this page.
                                if (json.length() > 0) {
                                    if (results.size() > 0) results.clear();

                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject jsonObject = json.getJSONObject(i);
                                        ArticleRecord post = new ArticleRecord();
                                        // Only id, title and link are parsed, so the records later
                                        // passed to showArticle carry no content, image or video
                                        // URL.
                                        post.setId(jsonObject.getString("id"));
                                        post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                                        post.setLink(jsonObject.getString("link"));
                                        results.add(post);
                                    }
                                    if (results.size() > 0) {
                                        pageCounter.setText(String.valueOf(SearchFragment.this.page));
                                        // Removing before adding keeps exactly one footer when
                                        // consecutive pages load.
                                        resultList.removeFooterView(footerView);
                                        resultList.addFooterView(footerView);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } catch (JSONException e) {
                                // On a malformed body the adapter is refreshed with whatever
                                // results already holds (possibly emptied by clearResults), and an
                                // error dialog is shown.
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                AppUtils.showOkDialog(activity, a(R.string.server_issue));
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
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Only these two exception types get a retry dialog, and retry
                                    // re-requests the same page only once a network is available.
                                    if (exception instanceof SocketTimeoutException) {
                                        AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (AppUtils.isNetworkAvailable(activity)) {
                                                    dialog.dismiss();
                                                    fetchPage(page);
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
                                                    fetchPage(page);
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

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(view);
        initAdapter();
        bindClicks();
        return view;
    }

    /**
     * The result of k() is cast to NewsActivity, so any other type throws ClassCastException.
     * Every network call and dialog in this class uses the stored activity.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = (NewsActivity) k();
    }

    /**
     * Previous acts only when page is above 1 and a network is available, so on page 1 it does
     * nothing. Next always increments, clears and fetches, and does not check the network first.
     */
    @Override
    public void onClick(View v) {
        if (v == searchButton) performSearch();
        if (v == nextButton) {
            page++;
            clearResults();
            fetchPage(page);
        }
        if (v == previousButton) {
            if (page > 1) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    page--;
                    clearResults();
                    fetchPage(page);
                }
            }
        }
    }

    /**
     * Only the keyboard's search action is consumed; other editor actions return false and keep
     * their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    public void w() {
        super.w();
        // The title is set only when activity has been stored, so this is skipped while it is
        // still null.
        if (activity != null) {
            activity.setToolbarTitle(a(R.string.searchTab));
        }
    }

    /**
     * Reads results directly, so notifyDataSetChanged must follow every change to that list.
     */
    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int i) {
            return results.get(i);
        }

        @Override
        public long getItemId(int i) {
            // All rows report id 0.
            return 0;
        }

        /**
         * A recycled row view is reused when given. The click listener is replaced on every bind,
         * and it reads results at click time using the captured adapter position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = u().inflate(R.layout.fragment_search_row, parent, false);
            }
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(AppUtils.fromHtml(results.get(position).getTitle()));
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showArticle(results.get(position));
                }
            });
            return view;
        }
    }

}
