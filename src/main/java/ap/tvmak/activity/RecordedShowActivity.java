/*
 * Lists recorded shows fetched from the URL in the intent's "apiURL" extra and opens
 * ShowTimingActivity for the tapped show. onCreate binds the views and creates the empty show list
 * before calling loadShows, because the response callback writes into both. The callback hands its
 * work to runOnUiThread, so the dialog, parsing and adapter updates happen on the UI thread.
 * onStart and onStop set the AppUtils activity flags and register or unregister a receiver that
 * starts an interstitial ad load.
 */
package ap.tvmak.activity;

import a.aa;
import a.e;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ap.tvmak.ProgramDetails;
import ap.tvmak.com.R;
import net.PostRequester;
import net.ResponseCallback;
import util.AppUtils;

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

/**
 * The activity is its own list item listener, attached in setupListListener.
 */
public class RecordedShowActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = RecordedShowActivity.class.getSimpleName();

    private ListView listView;
    private ProgressDialog progressDialog;
    private ArrayAdapter<String> adapter;
    private TextView titleView;

    /**
     * Row positions match indexes here, because the adapter is built from getShowTitles in the
     * same order; onItemClick relies on this.
     */
    private List<ProgramDetails> shows;

    private InterstitialAd interstitialAd;

    /**
     * Reacts only to "show.recorded.action" and is registered only between onStart and onStop.
     */
    BroadcastReceiver recordedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("show.recorded.action")) {
                loadInterstitialAd();
            }
        }
    };

    /**
     * Loads the shows from the API
     * @param apiUrl The API url
     */
    private void loadShows(String apiUrl) {

        // Not cancelable, so it stays up until the response or failure callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.show();

        PostRequester requester = new PostRequester();

        requester.post(apiUrl, new ResponseCallback() {
            @Override
            public void onResponse(e call, aa response) {
                // The body is read before posting to the UI thread and kept final so the Runnable
                // can capture it.
                final String body = response.e().d();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guard means dismiss runs only when a dialog exists and is still
                        // showing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {

                            // Expects a top-level JSON array of objects. A missing key makes
                            // getString throw, which ends the loop and skips building the adapter.
                            JSONArray array = new JSONArray(body);

                            // An empty array leaves the list without an adapter.
                            if (array.length() > 0) {
                                JSONObject show;

                                for (int i = 0; i < array.length(); i++) {
                                    show = array.getJSONObject(i);

                                    ProgramDetails showDetails = new ProgramDetails();

                                    // Separately parse show data
                                    showDetails.setTitle(show.getString("title"));
                                    // The "info" field is stored as the description.
                                    showDetails.setDescription(show.getString("info"));
                                    showDetails.setImageUrl(show.getString("img"));
                                    // "reclink" later becomes the "apiURL" extra for
                                    // ShowTimingActivity.
                                    showDetails.setRecordingsUrl(show.getString("reclink"));

                                    // Add programDetails to list
                                    shows.add(showDetails);
                                }

                                // If list has at least one item
                                if (shows.size() > 0) {
                                    // For example, an array of two objects titled A and B yields
                                    // rows "A" and "B", and tapping row 1 opens B.
                                    adapter = new ArrayAdapter<>(RecordedShowActivity.this,
                                            android.R.layout.simple_list_item_1,
                                            getShowTitles());

                                    listView.setAdapter(adapter);
                                }
                            }

                        } catch (JSONException e) {
                            // The dialog is already dismissed by this point, so a parse error only
                            // leaves the list as it was.
                            e.printStackTrace();
                            AppUtils.doNothing(TAG, String.valueOf(e));
                        }
                    }
                });

            }

            @Override
            public void onFailure(e call, IOException e) {
                // On network failure, the only UI change is closing the dialog, so the list stays
                // empty.
                AppUtils.doNothing(TAG, String.valueOf(e));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new InterstitialAd on every broadcast and replaces the field. The listener reads
     * the field, so it acts on the newest instance.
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

    /**
     * The banner in the layout is requested once, from onCreate.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);

        // Load ad request
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        // Get the toolbar title view
        titleView = toolbar.findViewById(R.id.tvToolBarTitle);

        setSupportActionBar(toolbar);

        // Set Listener on Navigation icon
        ImageView navigationIcon = toolbar.findViewById(R.id.ivNavigationIcon);
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the toolbar just finishes this activity.
                finish();
            }
        });
    }

    private void initListView() {
        listView = findViewById(R.id.lvRecordedShow);
    }

    private void initShowList() {
        shows = new ArrayList<>();
    }

    private void setupListListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Copies titles in list order and returns an empty list when there are no shows.
     */
    private List<String> getShowTitles() {
        List<String> showTitles = new ArrayList<>();

        // If show list contains at least one item
        if (shows.size() > 0) {
            for (int i = 0; i < shows.size(); i++) {
                showTitles.add(shows.get(i).getTitle());
            }
        }

        return showTitles;
    }

    /**
     * setupToolbar must run before the title is set, since titleView is assigned there.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_show);

        setupToolbar();

        initListView();

        initShowList();

        setupListListener();

        loadBannerAd();

        // Set title
        titleView.setText(getIntent().getExtras().getString("title"));

        // The fetch starts only after shows and listView exist.
        loadShows(getIntent().getExtras().getString("apiURL"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Open Time info page
        // Check for internet connectivity
        if (AppUtils.isNetworkAvailable(RecordedShowActivity.this)) {

            // The chosen show's title and recordings URL become the next screen's "title" and
            // "apiURL", the same extras this activity reads.
            Intent intent = new Intent(this, ShowTimingActivity.class);
            // Pass data
            intent.putExtra("title", shows.get(position).getTitle());
            intent.putExtra("apiURL", shows.get(position).getRecordingsUrl());

            // Clear old activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing ShowTimingActivity in the task is brought
            // forward and the activities above it are cleared, instead of stacking another one.
            startActivity(intent);

        } else {
            AppUtils.showOkDialog(this, getString(R.string.no_connection_msg));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the recorded flag is set true, and all the others are cleared.
        AppUtils.setHomeActivity(this, false);
        AppUtils.setRecordedActivity(this, true);
        AppUtils.setShowTimingActivity(this, false);
        AppUtils.setWebActivity(this, false);
        AppUtils.setVideoActivity(this, false);
        AppUtils.setNewsActivity(this, false);

        // Prepare the intent filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show.recorded.action");
        // Paired with the unregister call in onStop.
        registerReceiver(recordedReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.setRecordedActivity(this, false);

        // Unregisters the same receiver instance registered in onStart.
        unregisterReceiver(recordedReceiver);
    }
}
