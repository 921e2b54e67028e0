// Stand-in for the push-notification SDK's entry point (obfuscated as com.onesignal.ae); no server.
package com.onesignal;

import android.content.Context;

/**
 * Push setup. Initialising keeps the context and handlers, readable through the static getters.
 */
public final class ae {

    private static Context context;
    private static h displayType;
    private static g receivedHandler;
    private static f openedHandler;
    private static boolean unsubscribeWhenNotificationsDisabled;
    private static boolean initialized;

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
        return new Builder(context);
    }

    /** The context given at initialisation, or null. */
    public static Context getContext() {
        return context;
    }

    /** The display type given at initialisation, or null. */
    public static h getDisplayType() {
        return displayType;
    }

    /** The current received handler, or null. */
    public static g getReceivedHandler() {
        return receivedHandler;
    }

    /** The current opened handler, or null. */
    public static f getOpenedHandler() {
        return openedHandler;
    }

    /** Whether to unsubscribe when notifications are disabled. */
    public static boolean isUnsubscribeWhenNotificationsDisabled() {
        return unsubscribeWhenNotificationsDisabled;
    }

    /** Whether a() has been called on a builder. */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Collects the settings; a() applies them.
     */
    public static final class Builder {

        private final Context context;
        private h displayType = h.InAppAlert;
        private g receivedHandler;
        private f openedHandler;
        private boolean unsubscribeWhenNotificationsDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        /** Sets the display type. */
        public Builder a(h displayType) {
            this.displayType = displayType;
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
            this.unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** Initialises: keeps the context and settings on ae. */
        public void a() {
            ae.context = context;
            ae.displayType = displayType;
            ae.receivedHandler = receivedHandler;
            ae.openedHandler = openedHandler;
            ae.unsubscribeWhenNotificationsDisabled = unsubscribeWhenNotificationsDisabled;
            ae.initialized = true;
        }
    }
}
