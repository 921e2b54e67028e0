/*
 * Implements ae.f. Its a(x) callback only passes TAG and result.toString() to AppUtils.doNothing.
 */
package ap.tvmak;

import com.onesignal.ae;
import com.onesignal.x;

import util.AppUtils;

/**
 * The type Notification open handler.
 */

public class NotificationOpenHandler implements ae.f {
    private static final String TAG = NotificationOpenHandler.class.getSimpleName();

    @Override
    public void a(x result) {
        AppUtils.doNothing(TAG, result.toString());
    }
}
