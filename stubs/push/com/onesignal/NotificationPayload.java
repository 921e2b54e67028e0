// Stand-in for the push-notification SDK's notification payload (replaces the obfuscated com.onesignal payload class).
package com.onesignal;

import org.json.JSONObject;

/**
 * A notification's content.
 */
public class NotificationPayload {

    /** The additional data. */
    public JSONObject d;

    public NotificationPayload(JSONObject additionalData) {
        this.d = additionalData;
    }
}
