/*
 * Plays the stream named by the "videoURL" extra in an ExoPlayer view, with a banner ad that is
 * hidden in landscape. initPlayer builds the player and is run again in two cases: by onStart
 * after onStop has released it, and by the error listener for certain stream errors. Each time,
 * releasePlayer runs first, so the new player replaces the old one instead of adding a second. A
 * "videoType" of "live" picks the live layout. While the screen is started, the
 * "show.video.player.action" broadcast triggers an interstitial load.
 */
package ap.tvmak.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ap.tvmak.com.R;
import util.AppUtils;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.g.c.a.e;
import com.google.android.exoplayer2.g.c.j;
import com.google.android.exoplayer2.g.p;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.j.i;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VideoViewActivity extends AppCompatActivity {

    private af player;
    private String videoUrl;

    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Null unless the launching screen passed a value; only the value "live" is treated specially.
     */
    private String videoType = null;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            assert intent.getAction() != null;
            if (intent.getAction().equals("show.video.player.action")) {
                loadInterstitialAd();
            }
        }
    };

    private static final String TAG = VideoViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getIntent().getExtras() != null;
        videoUrl = getIntent().getExtras().getString("videoURL");
        if (getIntent().getExtras() != null) {
            videoType = getIntent().getExtras().getString("videoType");
        }
        // Live and recorded streams use different layouts. The layout that is set must contain
        // exoPlayerView and adView, because initPlayer and loadBannerAd look up those ids.
        if (videoType != null) {
            if (videoType.equals("live")) {
                setContentView(R.layout.activity_live_video_view);
            }
        } else {
            setContentView(R.layout.activity_recorded_video_view);
        }
        initPlayer();
        loadBannerAd();
        // Sets the first visibility from the current orientation; onConfigurationChanged applies
        // the same rule to later changes it receives.
        if (isLandscape()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }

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

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also called from the error listener below and from onStart after a stop, so each recovery
     * releases the old player, builds a new one and attaches it to the same view.
     */
    private void initPlayer() {
        releasePlayer();
        AppUtils.doNothing(TAG, videoUrl + "");
        i bandwidthMeter = new i();
        com.google.android.exoplayer2.i.a_2.a_3 videotrackSelectionFactory = new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);
        com.google.android.exoplayer2.i.c trackSelector = new com.google.android.exoplayer2.i.c(videotrackSelectionFactory);
        k dataSourceFactory = new k("f7gy3b2AXNSRY3xq", null, 30000, 30000, true);
        j mediaSource = new j.a_2(dataSourceFactory).a(true).a(Uri.parse(videoUrl));
        // The view id must exist in whichever layout onCreate set.
        com.google.android.exoplayer2.ui.b_2 playerView = findViewById(R.id.exoPlayerView);
        player = j_2.a(VideoViewActivity.this, trackSelector);
        player.a(mediaSource, true, false);
        playerView.setPlayer(player);
        player.a(true);

        // Of these callbacks, only the one that receives the error object does anything; the
        // others are required overrides left empty.
        player.a(new y.b_2() {
            @Override
            public void a(ag timeline, Object manifest, int reason) {

            }

            @Override
            public void a(p trackGroups, com.google.android.exoplayer2.i.g trackSelections) {

            }

            @Override
            public void a(boolean isLoading) {

            }

            @Override
            public void a(int state) {

            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void b(int repeatMode) {

            }

            @Override
            public void b(boolean shuffleModeEnabled) {

            }

            @Override
            public void a(h_2 error) {
                AppUtils.doNothing(TAG, error.getStackTrace().toString());
                // These stream errors are recovered by rebuilding the player; any other error ends playback
                if (error.getCause() instanceof com.google.android.exoplayer2.g.a_2 ||
                        error.getCause() instanceof e.c || error.getCause() instanceof e.d) {
                    // Recovery runs initPlayer again, which releases this player and builds a new
                    // one from the same videoUrl.
                    initPlayer();
                } else {
                    // Any other error ends in the dialog, whose button closes the screen.
                    showErrorDialog(getString(R.string.video_play_error));
                }

            }

            @Override
            public void a() {

            }

            @Override
            public void a(w playbackParameters) {

            }
        });

        if (videoType != null) {
            if (videoType.equals("live")) {
                player.a(0L);
            }
        }
    }

    /**
     * Pressing "Ok" both dismisses the dialog and finishes the activity, so an error that is not
     * recovered always leaves the screen.
     */
    private void showErrorDialog(String errorMsg) {
        new AlertDialog.Builder(VideoViewActivity.this).b(errorMsg).a("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).b().show();
    }

    /**
     * Setting the field to null after release is what tells onStart's null check that a rebuild is
     * needed.
     */
    private void releasePlayer() {
        if (player != null) {
            player.h();
            player = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Mark this screen as the one currently shown
        AppUtils.setHomeActivity(this, false);
        AppUtils.setRecordedActivity(this, false);
        AppUtils.setShowTimingActivity(this, false);
        AppUtils.setWebActivity(this, false);
        AppUtils.setVideoActivity(this, true);
        AppUtils.setNewsActivity(this,false);

        // onStop released the player; a restart builds it again.
        if (player == null) {
            initPlayer();
        }

        // Paired with unregisterReceiver in onStop, so the receiver is only active while the
        // screen is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show.video.player.action");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: on first launch onCreate builds the player, so onStart finds it set and skips
        // the build. After this stop clears it, the next onStart builds a new one.
        releasePlayer();
        AppUtils.setVideoActivity(this, false);
        unregisterReceiver(receiver);
    }
}
