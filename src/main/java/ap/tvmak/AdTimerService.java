/*
 * Sends a broadcast every intervalMillis while the service is alive. onCreate schedules showAdTask
 * on handler. Each run picks an action from the first AppUtils check that passes, sends it, and
 * re-posts itself. onDestroy clears handler's queue, which ends the cycle.
 */
package ap.tvmak;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import util.AppUtils;

public class AdTimerService extends Service {
    private static final String logTag = AdTimerService.class.getSimpleName();
    /**
     * The no-argument Handler uses the looper of the thread that creates the service, so
     * showAdTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 230000 ms is 3 minutes 50 seconds. The first run also waits this long after onCreate.
     */
    private long intervalMillis = 230000;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.doNothing(logTag, "onCreate");
        handler.postDelayed(showAdTask, intervalMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.doNothing(logTag, "onDestroy");
        if (handler != null) {
            // A null token removes every pending callback and message, including the re-posted
            // showAdTask, so no broadcast fires after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            // Checks run in this order and the first match wins. If none match, the intent is sent
            // with no action set.
            if (AppUtils.isHomeActivity(AdTimerService.this)) {
                intent.setAction("show.home.action");
            } else if (AppUtils.isWebActivity(AdTimerService.this)) {
                intent.setAction("show.webView.action");
            } else if (AppUtils.isRecordedActivity(AdTimerService.this)) {
                intent.setAction("show.recorded.action");
            } else if (AppUtils.isShowTimingActivity(AdTimerService.this)) {
                intent.setAction("com.showTiming.action");
            } else if (AppUtils.isVideoActivity(AdTimerService.this)) {
                intent.setAction("show.video.player.action");
            } else if (AppUtils.isNewsActivity(AdTimerService.this)) {
                intent.setAction("show.news.action");
            }
            sendBroadcast(intent);
            // Re-posting from inside run keeps the cycle going; only onDestroy stops it.
            handler.postDelayed(this, intervalMillis);
        }
    };
}
