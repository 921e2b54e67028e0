/*
 * Shows a list of categories fetched from a remote endpoint. When the view is built, initViews
 * sets up the RecyclerView. setupList then binds a CategoryAdapter to the shared categories list
 * and, if a network is available, calls loadCategories, which posts the request behind a
 * non-cancelable progress dialog. The response is parsed into SessionRecord entries on the UI
 * thread through runOnUiThread. On a timeout or an unknown host, a retry dialog offers to call
 * loadCategories again.
 */
package ap.tvmak.fragment;

import a.aa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.b.a_2;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.am;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ap.tvmak.activity.NewsActivity;
import ap.tvmak.adapter.CategoryAdapter;
import ap.tvmak.com.R;
import model.SessionRecord;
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

public class CategoryFragment extends i {
    private static final String TAG = CategoryFragment.class.getSimpleName();
    private NewsActivity activity;
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created once in setupList and handed to the adapter. loadCategories clears and refills this
     * same object rather than replacing it, so the adapter keeps holding the current entries.
     */
    private List<SessionRecord> categories;
    private ProgressDialog progressDialog;

    private void setupList() {
        categories = new ArrayList<>();
        adapter = new CategoryAdapter(activity, categories);
        recyclerView.setAdapter(adapter);
        // Without a network no request is sent and the list stays empty; nothing here shows a
        // message in that case.
        if(AppUtils.isNetworkAvailable(activity)) {
            loadCategories();
        }
    }

    private void loadCategories() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new PostRequester().post("http://api.newsportal.example/lajme/categories.php", new ResponseCallback() {
            @Override
            public void onResponse(a.e call, aa response) {
                final String body = response.e().d();
                AppUtils.doNothing(TAG, body);
                // The result is dropped when activity is null or q() returns false. Otherwise the
                // dialog and list work is posted through runOnUiThread, since it touches views and
                // the adapter.
                if(activity == null || !q()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            // Clearing first makes a new response replace the earlier entries
                            // instead of adding to them. If parsing then fails, the list is left
                            // empty or partly filled.
                            if(categories.size() > 0)
                                categories.clear();

                            // A body that is not a JSON array throws JSONException here and goes
                            // to the catch block with the list already cleared.
                            JSONArray arr = new JSONArray(body);
                            AppUtils.doNothing(TAG, arr.toString());
                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    SessionRecord record = new SessionRecord();
                                    // getString and getInt throw when a key is missing, so one bad
                                    // object ends the loop. With three objects where the second
                                    // lacks link, only the first is added before the catch runs.
                                    record.setId(obj.getString("id"));
                                    record.setName(obj.getString("name"));
                                    // isNull is true both for an absent key and for a JSON null;
                                    // either case stores a null image URL instead of throwing.
                                    if(obj.isNull("featured_image_src")) {
                                        record.setImageUrl(null);
                                    }else {
                                        record.setImageUrl(obj.getString("featured_image_src"));
                                    }
                                    record.setLink(obj.getString("link"));
                                    record.setCount(obj.getInt("count"));
                                    categories.add(record);
                                }
                                // An empty array skips this whole block, so that response leaves
                                // the list cleared without a call to c().
                                if (categories.size() > 0) {
                                    adapter.c();
                                }
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            // c() is called here too, after the list was cleared or partly
                            // refilled, and before the server_issue dialog is shown.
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
                        // Only SocketTimeoutException and UnknownHostException get a retry dialog;
                        // any other IOException just closes the progress dialog.
                        if (exception instanceof SocketTimeoutException) {
                            AppUtils.showRetryDialog(activity, a(R.string.no_connection_msg),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // With no network this listener neither dismisses nor
                                            // reloads. With a network it dismisses and starts a
                                            // new request, which creates a new progress dialog.
                                            if (AppUtils.isNetworkAvailable(activity)) {
                                                dialogInterface.dismiss();
                                                loadCategories();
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
                                                loadCategories();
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

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rvCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Vertical divider between list rows
        am dividerItemDecoration = new am(activity, LinearLayout.VERTICAL);
        // Only this list gets the line_divider drawable; FavoriteFragment and PostFragment create
        // the same decoration type without setting one.
        Drawable horizontalDivider = a_2.a(activity, R.drawable.line_divider);
        dividerItemDecoration.a(horizontalDivider);
        recyclerView.a(dividerItemDecoration);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(view);
        setupList();
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The cast requires the object from k() to be a NewsActivity. setupList, loadCategories
        // and both callbacks use this field, so it must be set before the view is built.
        activity = (NewsActivity) k();
    }

    @Override
    public void w() {
        super.w();
        if(activity != null)
            activity.setToolbarTitle(a(R.string.categoryTab));
    }
}
