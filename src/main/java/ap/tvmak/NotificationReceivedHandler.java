/*
 * Implements ae.g. Each a(v) call passes the JSONObject at notification.d.d, then the whole
 * notification, both as text, to AppUtils.doNothing.
 */
package ap.tvmak;

import com.onesignal.ae;
import com.onesignal.v;

import org.json.JSONObject;

import util.AppUtils;

/**
 * The type Notification received handler.
 */

public class NotificationReceivedHandler implements ae.g {

    private static final String TAG = ae.g.class.getSimpleName();

    @Override
    public void a(v notification) {
        JSONObject data = notification.d.d;
        AppUtils.doNothing(TAG, data.toString());
        AppUtils.doNothing(TAG, notification.toString());
    }
}
