/*
 * Shows a list of programmes fetched from the URL in the "apiURL" extra and opens the chosen entry
 * in VideoViewActivity. onCreate sets up the toolbar, list view and adapter before loadTimings
 * sends the POST, so the adapter and the items list already exist when the reply comes back. The
 * reply is parsed on the UI thread into items. ShowTimingAdapter reads that same list for every
 * row, and onItemClick reads it by position to pass the entry's link on, together with any
 * "videoType" extra. Between onStart and onStop the screen sets its flag in AppUtils and turns the
 * "com.showTiming.action" broadcast into an interstitial load.
 */
package ap.tvmak.activity;

import a.aa;
import a.e;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ap.tvmak.ChannelInfo;
import ap.tvmak.com.R;
import net.PostRequester;
import net.ResponseCallback;
import util.AppUtils;

import com.a.a.c_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTimingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ShowTimingActivity.class.getSimpleName();

    /**
     * Shared by the response parser, the adapter and onItemClick. It is created in setupAdapter,
     * and this class only ever adds to it and never clears it.
     */
    private List<ChannelInfo> items;
    private ShowTimingAdapter adapter;
    private ListView listView;
    private TextView titleView;

    private ProgressDialog progressDialog;

    private InterstitialAd interstitialAd;

    /**
     * Read from the launching intent and passed on unchanged to VideoViewActivity. It stays null
     * when the intent has no extras or no "videoType" key.
     */
    private String videoType = null;

    /**
     * Registered in onStart and unregistered in onStop, so the broadcast can only trigger an ad
     * while this screen is started.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.showTiming.action")) {
                loadInterstitialAd();
            }
        }
    };


    /**
     * The dialog is kept in a field so that either callback can dismiss it. Both callbacks switch
     * to the UI thread with runOnUiThread before they touch the dialog or the adapter.
     */
    private void loadTimings(String apiURL) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        PostRequester requester = new PostRequester();
        requester.post(apiURL, new ResponseCallback() {
            @Override
            public void onFailure(e call, IOException e) {
                AppUtils.doNothing(TAG, e + "");
                // A failed request changes nothing in items, so the list stays empty and only the
                // spinner is removed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onResponse(e call, aa response) {
                // The reply string is captured in a final local so the Runnable below can use it.
                final String jsonResponse = response.e().d();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // Expects a top-level JSON array of objects, each with string fields
                            // title, img, info and link. A missing field makes getString throw,
                            // which ends the loop but keeps the entries already added. For
                            // example, with three objects where the second lacks "info", only the
                            // first is added before the catch block refreshes the list.
                            JSONArray array = new JSONArray(jsonResponse);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    ChannelInfo channelInfo = new ChannelInfo();
                                    channelInfo.setTitle(jsonObject.getString("title"));
                                    channelInfo.setImageUrl(jsonObject.getString("img"));
                                    channelInfo.setDescription(jsonObject.getString("info"));
                                    channelInfo.setUrl(jsonObject.getString("link"));
                                    items.add(channelInfo);
                                }

                                // The adapter is only refreshed when at least one entry was added;
                                // an empty array skips the whole block.
                                if (items.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            // The list is refreshed here too, because entries parsed before the
                            // failing object are already in items.
                            adapter.notifyDataSetChanged();
                            AppUtils.doNothing(TAG, ex + "");
                        }
                    }
                });
            }
        });
    }




    /**
     * A new InterstitialAd is created on every broadcast and replaces the one in the field. The
     * listener reads the field rather than a local, so it works on whichever ad was created most
     * recently.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                // Show the interstitial as soon as it is ready
                if (interstitialAd.a()) {
                    interstitialAd.b();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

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
        AdRequest adRequest = new AdRequest.Builder().a();
        adView.loadAd(adRequest);
    }

    /**
     * Stores the toolbar's title TextView in titleView, which onCreate fills from the "title"
     * extra. The custom navigation icon finishes the activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        titleView = toolbar.findViewById(R.id.tvToolBarTitle);
        setSupportActionBar(toolbar);
        ImageView backIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindListView() {
        listView = findViewById(R.id.lvShowTiming);
    }

    private void setupAdapter() {
        items = new ArrayList<>();
        adapter = new ShowTimingAdapter();
        listView.setAdapter(adapter);
    }

    private void setupItemClickListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_timing);

        if (getIntent().getExtras() != null) {
            videoType = getIntent().getExtras().getString("videoType");
        }

        setupToolbar();
        // Order matters: setupAdapter attaches to listView, so bindListView must run first.
        // loadTimings runs last so that items and adapter exist before any reply can arrive.
        bindListView();
        setupAdapter();
        setupItemClickListener();
        loadBannerAd();
        // Precondition: the intent carries extras with "title" and "apiURL".
        titleView.setText(getIntent().getExtras().getString("title"));
        loadTimings(getIntent().getExtras().getString("apiURL"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // CLEAR_TOP makes an existing VideoViewActivity in the task take the intent, closing
        // whatever sits above it. The list position indexes items directly because the adapter
        // shows items in list order.
        Intent intent = new Intent(ShowTimingActivity.this, VideoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (videoType != null) {
            intent.putExtra("videoType", videoType);
        }

        intent.putExtra("videoURL", items.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Mark this screen as the one currently shown
        AppUtils.setHomeActivity(this, false);
        AppUtils.setRecordedActivity(this, false);
        AppUtils.setShowTimingActivity(this, true);
        AppUtils.setWebActivity(this, false);
        AppUtils.setVideoActivity(this, false);
        AppUtils.setNewsActivity(this,false);


        // Paired with unregisterReceiver in onStop, so each start adds exactly one registration
        // and each stop removes it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.showTiming.action");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only this screen's flag is cleared here; the next screen's onStart sets the others.
        AppUtils.setShowTimingActivity(this, false);
        unregisterReceiver(receiver);
    }

    /**
     * Reads the outer items list on every call, so calling notifyDataSetChanged after adding
     * entries is enough to show the new rows. Item ids are simply positions.
     */
    private class ShowTimingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelInfo channelInfo = items.get(position);
            // A recycled row is reused as it is, and the title and description are written again
            // below so old text does not carry over.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.activity_show_timing_row, parent, false);
            }

            ((TextView)convertView.findViewById(R.id.tvShowTitle)).setText(channelInfo.getTitle());
            ((TextView)convertView.findViewById(R.id.tvShowDescription)).setText(channelInfo.getDescription());
            ImageView showIcon = convertView.findViewById(R.id.ivShowTiming);
            c_2.a(ShowTimingActivity.this).a(channelInfo.getImageUrl()).a(showIcon);
            return convertView;
        }
    }
}
