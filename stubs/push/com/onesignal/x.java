// Stand-in for the push-notification SDK's open result (obfuscated as com.onesignal.x).
package com.onesignal;

/**
 * The result of opening a notification.
 */
public class x {

    /** The opened notification. */
    public v notification;

    public x(v notification) {
        this.notification = notification;
    }
}
