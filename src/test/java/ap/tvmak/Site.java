package ap.tvmak;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: the site's API stand-in behind the proxy setting, the network switch, and waiting
 * for answers that come back on other threads.
 */
public final class Site {

    private static ApiServer server;

    private Site() {
    }

    /** Points the app's hosts at the API stand-in. */
    public static void serve() throws IOException {
        if (server == null) {
            server = new ApiServer(Paths.get("stubs/api/site-data.json"));
            server.start();
        }
        proxyTo(server.port());
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Without the proxy setting the example hosts don't resolve. */
    public static void unreachable() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a shown dialog with this message and returns it. */
    public static AlertDialog awaitDialog(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the dialog with this message, brings the API back and taps Retry. */
    public static void retry(String message) throws IOException {
        AlertDialog dialog = awaitDialog(message);
        serve();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Answers every request with this body instead of the API stand-in; stop the server after. */
    public static HttpServer answerWith(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        proxyTo(server.getAddress().getPort());
        return server;
    }
}
