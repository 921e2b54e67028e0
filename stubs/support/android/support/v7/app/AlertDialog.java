// Stand-in for the support library's android.support.v7.app.AlertDialog.
// Only the Builder is used; it hands on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Holder for the Builder; dialogs themselves are framework android.app.AlertDialog objects.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * Builds a framework alert dialog.
     */
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /**
         * Sets the title.
         */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * Sets the message.
         */
        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * Sets the positive button.
         */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * Sets the negative button.
         */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Creates the dialog (not shown yet).
         */
        public android.app.AlertDialog b() {
            return builder.create();
        }
    }
}
