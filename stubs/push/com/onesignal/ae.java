// Stand-in for the push-notification SDK's entry point (obfuscated as com.onesignal.ae); no server.
package com.onesignal;

import android.content.Context;

/**
 * Push setup. Initialising keeps the handlers, readable through the static getters; with no server,
 * no notification ever arrives.
 */
public final class ae {

    private static g receivedHandler;
    private static f openedHandler;

    private ae() {
    }

    /** How a notification is shown while the app is in front. */
    public enum h {
        None,
        InAppAlert,
        Notification
    }

    /**
     * Told when the user opens a notification.
     */
    public interface f {

        /** A notification was opened. */
        void a(x result);
    }

    /**
     * Told when a notification arrives.
     */
    public interface g {

        /** A notification arrived. */
        void a(v notification);
    }

    /** Starts setup for a context. */
    public static Builder a(Context context) {
        return new Builder();
    }

    /** The current received handler, or null. */
    public static g getReceivedHandler() {
        return receivedHandler;
    }

    /** The current opened handler, or null. */
    public static f getOpenedHandler() {
        return openedHandler;
    }

    /**
     * Collects the handlers; a() applies them. The display type and the unsubscribe setting have
     * no effect without a server.
     */
    public static final class Builder {

        private g receivedHandler;
        private f openedHandler;

        /** Sets the display type. */
        public Builder a(h displayType) {
            return this;
        }

        /** Sets the received handler. */
        public Builder a(g handler) {
            this.receivedHandler = handler;
            return this;
        }

        /** Sets the opened handler. */
        public Builder a(f handler) {
            this.openedHandler = handler;
            return this;
        }

        /** Sets whether to unsubscribe when notifications are disabled. */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        /** Initialises: keeps the handlers on ae. */
        public void a() {
            ae.receivedHandler = receivedHandler;
            ae.openedHandler = openedHandler;
        }
    }
}
