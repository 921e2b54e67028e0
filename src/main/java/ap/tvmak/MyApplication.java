/*
 * At application start, runs a chained call on ae with ae.h.Notification, both notification
 * handler classes of this package, and true.
 */
package ap.tvmak;

import android.app.Application;

import com.onesignal.ae;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ae.a(this)
                .a(ae.h.Notification)
                .a(new NotificationReceivedHandler())
                .a(new NotificationOpenHandler())
                .a(true)
                .a();
    }
}
