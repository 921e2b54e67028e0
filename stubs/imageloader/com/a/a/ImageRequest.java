// Stand-in for the image loader's request builder (replaces the obfuscated com.a.a request type).
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.g.e;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One picture load: a URL, optional options, and the view to show it in.
 */
public final class ImageRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    /** The latest request for each view, so a late answer to an older one is dropped. */
    private static final Map<ImageView, ImageRequest> LATEST = new WeakHashMap<>();

    private String url;
    private e options;

    /** Sets the picture's URL. */
    public ImageRequest a(String url) {
        this.url = url;
        return this;
    }

    /** Sets the display options. */
    public ImageRequest a(e options) {
        this.options = options;
        return this;
    }

    /**
     * Downloads the picture in the background and shows it in the view. A null URL or a failed
     * download leaves the view as it is.
     */
    public void a(final ImageView view) {
        synchronized (LATEST) {
            if (url == null) {
                LATEST.remove(view);
                return;
            }
            LATEST.put(view, this);
        }
        final String address = url;
        final boolean centerCrop = options != null && options.isCenterCrop();
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = download(address);
            if (bitmap == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (LATEST) {
                    if (LATEST.get(view) != this) {
                        return;
                    }
                    LATEST.remove(view);
                }
                if (centerCrop) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                view.setImageBitmap(bitmap);
            });
        });
    }

    /** Fetches and decodes the picture; null on any failure. */
    private static Bitmap download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException ex) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
