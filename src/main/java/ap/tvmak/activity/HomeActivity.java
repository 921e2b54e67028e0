/*
 * Shows the home grid. onCreate sets the toolbar and a two-column RecyclerView backed by the items
 * list, loads a banner ad, requests an interstitial only when AdTimerService is not running, and
 * then fetches the home items. loadHomeItems posts to a fixed endpoint and, on the UI thread,
 * turns each element of the returned JSON array into a HomeItem appended to items before calling
 * adapter.c(). The interstitial listener starts AdTimerService when it is not running, a
 * show.home.action broadcast requests another interstitial while the activity is started, and
 * onDestroy stops the service. onStart and onStop also update screen flags kept by AppUtils.
 */
package ap.tvmak.activity;

import a.aa;
import a.e;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.AdTimerService;
import ap.tvmak.HomeItem;
import ap.tvmak.adapter.HomeAdapter;
import ap.tvmak.com.R;
import net.PostRequester;
import net.ResponseCallback;
import util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private RecyclerView recyclerView;
    /**
     * The same list is handed to HomeAdapter in setupAdapter; loadHomeItems appends to it and
     * never clears it, so each successful load adds to whatever is already there.
     */
    private List<HomeItem> items;
    private HomeAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * Registered in onStart and unregistered in onStop, so the show.home.action broadcast only
     * requests a new interstitial while this activity is started.
     */
    BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            if (intent.getAction().equals("show.home.action")){
                loadInterstitialAd();
            }
        }
    };

    /**
     * Builds a fresh InterstitialAd on every call and replaces the field; called from onCreate
     * when AdTimerService is not running and from the broadcast receiver.
     */
    private void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void a() {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                }

                // The running check guards against issuing a second startService for
                // AdTimerService.
                if (!AppUtils.isAdTimerServiceRunning(HomeActivity.this)){
                    Intent i = new Intent(HomeActivity.this, AdTimerService.class);
                    startService(i);
                }
            }

            public void onAdFailedToLoad(int error) {}

            public void b() {
                AppUtils.doNothing(TAG, "onAdOpened");
            }

            public void c() {}

            public void d() {
                AppUtils.doNothing(TAG, "onAdClosed");
            }
        });
    }

    private void loadBannerAd(){
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Shows a non-cancelable spinner, posts to the fixed home endpoint, and handles both outcomes
     * on the UI thread after dismissing the spinner.
     */
    private void loadHomeItems(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        final String endPoint = "http://api.news.example/android-v70.php";

        new PostRequester().post(endPoint, new ResponseCallback() {
            @Override
            public void onFailure(e call, final IOException e) {
                AppUtils.doNothing(TAG, String.valueOf(e));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Only timeouts and unknown hosts get the retry dialog; choosing cancel
                        // there finishes HomeActivity, and any other IOException just closes the
                        // spinner and leaves the grid empty.
                        if (e instanceof SocketTimeoutException) {
                            AppUtils.showRetryDialog(HomeActivity.this, getString(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A retry reloads only when the network is available; a failed
                                    // load adds nothing, so items is still empty at that point and
                                    // nothing is duplicated.
                                    if (AppUtils.isNetworkAvailable(HomeActivity.this)) {
                                        dialog.dismiss();
                                        loadHomeItems();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else if (e instanceof UnknownHostException) {
                            AppUtils.showRetryDialog(HomeActivity.this, getString(R.string.no_connection_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AppUtils.isNetworkAvailable(HomeActivity.this)) {
                                        dialog.dismiss();
                                        loadHomeItems();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onResponse(e call, final aa response) {
                final String responseBody = response.e().d();

                AppUtils.doNothing(TAG, responseBody);

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(responseBody);
                            // An empty array adds nothing, and adapter.c() is not called.
                            if (jsonArray.length() > 0){

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    HomeItem item = new HomeItem();
                                    // isNull is true both for a missing header key and for an
                                    // explicit JSON null, and either gives a null name; link below
                                    // is handled the same way, while title, type and icon have no
                                    // such check and must be present.
                                    if (itemObject.isNull("header")){
                                        item.setName(null);
                                    }else{
                                        item.setName(itemObject.getString("header"));
                                    }
                                    item.setTitle(itemObject.getString("title"));
                                    item.setType(itemObject.getString("type"));
                                    item.setImageUrl(itemObject.getString("icon"));

                                    if (itemObject.isNull("link")){
                                        item.setUrl(null);
                                    }else{
                                        item.setUrl(itemObject.getString("link"));
                                    }
                                    // Items are appended one at a time, so if the third element
                                    // lacks title, the first two are already in the list when the
                                    // JSONException is caught.
                                    items.add(item);
                                }

                                if (items.size() > 0){
                                    adapter.c();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // adapter.c() is still called after a parse error, and any items
                            // appended before the failing element stay in the list.
                            adapter.c();
                            AppUtils.doNothing(TAG, String.valueOf(e));
                        }
                    }
                });
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        TextView title = toolbar.findViewById(R.id.tvToolBarTitle);
        title.setText(getString(R.string.home_title));
        setSupportActionBar(toolbar);
        ImageView navIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        navIcon.setVisibility(View.GONE);

        ImageView homeIcon = toolbar.findViewById(R.id.ivHome);
        homeIcon.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, with each cell spaced by SpacingDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(20));
    }

    private void setupAdapter(){
        items = new ArrayList<>();
        adapter = new HomeAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives every item the same offset on all four sides, so two neighboring cells are 2 × spacing
     * apart while the outer edge gets spacing once; with 20 that is 40 pixels between cells and 20
     * at the borders.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    /**
     * setupToolbar must run before setupAdapter, because it assigns recyclerView, which
     * setupAdapter attaches the adapter to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupToolbar();
        setupAdapter();

        loadBannerAd();

        if (!AppUtils.isAdTimerServiceRunning(HomeActivity.this)){
            loadInterstitialAd();
        }

        loadHomeItems();
    }

    /**
     * When this activity is destroyed, AdTimerService is stopped if AppUtils reports it running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppUtils.isAdTimerServiceRunning(HomeActivity.this)){
            Intent i = new Intent(HomeActivity.this, AdTimerService.class);
            stopService(i);
        }
    }

    /**
     * Marks home as the current screen in AppUtils, clears the flags for the other screens, and
     * registers the receiver; onStop reverses only the home flag and the registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.setHomeActivity(this, true);
        AppUtils.setRecordedActivity(this, false);
        AppUtils.setShowTimingActivity(this, false);
        AppUtils.setWebActivity(this, false);
        AppUtils.setVideoActivity(this, false);
        AppUtils.setNewsActivity(this, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("show.home.action");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.setHomeActivity(this, false);
        unregisterReceiver(receiver);
    }
}
