/*
 * Opens HomeActivity two seconds after launch if the network is available; otherwise it asks the
 * user to retry or cancel. onCreate initialises the mobile ads SDK and posts launchRunnable to
 * handler. The retry dialog repeats the same network check and reopens itself until the check
 * passes or the user cancels. Both Cancel and onDestroy remove pending handler callbacks, so the
 * delayed launch cannot run after the screen has gone.
 */
package ap.tvmak.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import ap.tvmak.com.R;
import util.AppUtils;

import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Each failed retry dismisses the current dialog and then builds a new one, so only one dialog
     * is on screen at a time.
     */
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.a((CharSequence)null);
        builder.b(getString(R.string.no_connection_msg));
        builder.a("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showRetryDialog();
                }
            }
        });

        builder.b("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                dialog.dismiss();
                finish();
            }
        });

        builder.b().show();
    }


    /**
     * Field initialisers run before onCreate, so handler already exists when postDelayed is
     * called.
     */
    private Handler handler = new Handler();

    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showRetryDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The network check runs 2000 ms after creation, not at creation.
        handler.postDelayed(launchRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
