// Stand-in for the push-notification SDK's received notification (obfuscated as com.onesignal.v).
package com.onesignal;

/**
 * A received notification.
 */
public class v {

    /** The payload. */
    public NotificationPayload d;

    public v(NotificationPayload payload) {
        this.d = payload;
    }
}
