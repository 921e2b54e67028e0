/*
 * Static helpers for network checks, dialogs, toasts, the clipboard, sharing and the keyboard. It
 * also keeps one boolean flag per screen in the "screens" preferences file. Each pair of methods,
 * such as setNewsActivity and isNewsActivity, goes through setFlag and isFlag with its own key. A
 * flag therefore stays set until it is written false again, even after the process restarts.
 * isAdTimerServiceRunning finds the service by matching its class name in the running-services
 * list.
 */
package util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ap.tvmak.AdTimerService;

/**
 * Helpers shared by every screen. The "current screen" flags live in shared preferences, so that
 * AdTimerService can read them with its own Context.
 */
public class AppUtils {

    /**
     * The name of the preferences file that holds every flag key. Changing it makes every flag
     * read false again.
     */
    private static final String PREFS = "screens";

    /**
     * Takes a tag and a message and does nothing with them.
     */
    public static void doNothing(String tag, String msg) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline. A network that exists but is not yet
        // connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showOkDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.b(msg);
        // The listener given with "Ok" only dismisses the dialog, so a tap closes it and does
        // nothing more.
        builder.a("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.b().show();
    }

    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener retry,
                                       DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.b(msg);
        // The caller's listeners carry all of the Retry and Cancel behaviour; this method adds
        // none of its own.
        builder.a("Retry", retry);
        builder.b("Cancel", cancel);
        builder.b().show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static Spanned fromHtml(String html) {
        // The legacy mode constant needs API level 24 or later.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void copyLink(Context context, String link) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text is read back, for example by ArticleActionsTest, which expects the article
        // link exactly.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent and carries it as EXTRA_INTENT. The tests read the
        // send intent from that extra.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAdTimerServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The first entry whose class name
        // equals AdTimerService's name ends the loop with true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AdTimerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static void setFlag(Context context, String name, boolean value) {
        // apply writes to disk in the background, but the next isFlag call sees the new value at
        // once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(name, value).apply();
    }

    private static boolean isFlag(Context context, String name) {
        // A key that was never written reads as false, so a screen counts as not shown until its
        // setter runs with true.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    public static void setHomeActivity(Context context, boolean shown) {
        setFlag(context, "home", shown);
    }

    public static boolean isHomeActivity(Context context) {
        return isFlag(context, "home");
    }

    public static void setWebActivity(Context context, boolean shown) {
        setFlag(context, "web", shown);
    }

    public static boolean isWebActivity(Context context) {
        return isFlag(context, "web");
    }

    public static void setRecordedActivity(Context context, boolean shown) {
        setFlag(context, "recorded", shown);
    }

    public static boolean isRecordedActivity(Context context) {
        return isFlag(context, "recorded");
    }

    public static void setShowTimingActivity(Context context, boolean shown) {
        setFlag(context, "showTiming", shown);
    }

    public static boolean isShowTimingActivity(Context context) {
        return isFlag(context, "showTiming");
    }

    public static void setVideoActivity(Context context, boolean shown) {
        setFlag(context, "video", shown);
    }

    public static boolean isVideoActivity(Context context) {
        return isFlag(context, "video");
    }

    public static void setNewsActivity(Context context, boolean shown) {
        setFlag(context, "news", shown);
    }

    public static boolean isNewsActivity(Context context) {
        return isFlag(context, "news");
    }
}
