/*
 * Shows the page from the "webURL" extra in a WebView with JavaScript enabled, under a custom
 * toolbar whose title comes from the "title" extra. onCreate starts loading the page and the
 * banner ad, then shows a spinner that cannot be cancelled; webViewClient dismisses it when a page
 * finishes. webViewClient keeps link navigation inside the view and checks the network before each
 * load, and Back steps through the WebView history before leaving. Between onStart and onStop the
 * screen sets its flag in AppUtils and turns the "show.webView.action" broadcast into an
 * interstitial load.
 */
package ap.tvmak.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import ap.tvmak.com.R;
import util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;
    private String webUrl;
    private TextView titleView;
    private AdView adView;

    private InterstitialAd interstitialAd;

    private ProgressDialog progressDialog;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("show.webView.action")) {
                loadInterstitialAd();

            }
        }
    };

    /**
     * The two shouldOverrideUrlLoading overloads behave the same way: newer platforms call the
     * WebResourceRequest version and older ones call the String version. Returning true tells the
     * WebView the app has handled the URL, so the URL is loaded here when online and not loaded at
     * all when offline.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page reaches this point, including pages reached by following links.
            // Calling dismiss on a dialog that is no longer showing has no effect.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (AppUtils.isNetworkAvailable(WebViewActivity.this)) {
                webView.loadUrl(request.getUrl().toString());
            } else {
                AppUtils.showOkDialog(WebViewActivity.this, getString(R.string.no_connection_msg));
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppUtils.isNetworkAvailable(WebViewActivity.this)) {
                webView.loadUrl(url);
            } else {
                AppUtils.showOkDialog(WebViewActivity.this, getString(R.string.no_connection_msg));
            }
            return true;
        }
    };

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

    /**
     * The client is attached in the same UI-thread call that starts the load, before any page
     * callback can be delivered.
     */
    private void loadPage() {
        webView.loadUrl(webUrl);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Same pattern as the other screens: each broadcast creates a new ad in the field, and the
     * listener reads that field.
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
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().a();
        adView.loadAd(adRequest);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        // JavaScript is turned on before loadPage runs, so the first page already runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, Back returns through both pages before the default
        // back handling closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setupToolbar();
        // Precondition: the intent carries extras with "webURL" and "title".
        webUrl = getIntent().getExtras().getString("webURL");
        titleView.setText(getIntent().getExtras().getString("title"));
        initWebView();
        loadPage();
        loadBannerAd();
        // The spinner is shown after the page load has started. Page callbacks arrive later on the
        // UI thread, so onPageFinished still runs after this point and can dismiss it.
        progressDialog = new ProgressDialog(WebViewActivity.this);
        progressDialog.setMessage("Prisni Pak...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Mark this screen as the one currently shown
        AppUtils.setHomeActivity(this, false);
        AppUtils.setRecordedActivity(this, false);
        AppUtils.setShowTimingActivity(this, false);
        AppUtils.setWebActivity(this, true);
        AppUtils.setVideoActivity(this, false);
        AppUtils.setNewsActivity(this,false);


        // Paired with unregisterReceiver in onStop, so the receiver is only active while the
        // screen is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show.webView.action");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only this screen's flag is cleared here; the next screen's onStart sets the others.
        AppUtils.setWebActivity(this, false);
        unregisterReceiver(receiver);
    }
}
