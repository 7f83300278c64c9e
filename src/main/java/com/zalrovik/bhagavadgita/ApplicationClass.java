package com.zalrovik.bhagavadgita;

import android.app.Application;
import android.content.SharedPreferences;

import app.notify.AppState;
import app.notify.p2;

/**
 * Application subclass; its onCreate runs once per process, before any activity below is created.
 */
public class ApplicationClass extends Application {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityUtils());
        // Notification SDK log levels
        p2.f_3 = p2.n.VERBOSE;
        p2.e_4 = p2.n.NONE;

        p2.y(this);

        // Notification SDK app id
        p2.M("YOUR_APP_ID");

        // Same preferences file name that ChaptersListActivity opens; both must name the same file
        // to share settings.
        preferences = this.getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        // The SDK's opened-notification handler is the one NotificationOpenTask reads.
        NotificationCallback callback = new NotificationCallback(this);
        p2.k_2 = callback;
        AppState.callback = callback;

        if (p2.l) {
            p2.h();
        }
    }

    /** Handler of opened notifications: NotificationOpenTask opens the screen through its app. */
    public static class NotificationCallback implements AppState.ActionCallback, p2.q {
        public final ApplicationClass app;

        public NotificationCallback(ApplicationClass app) {
            this.app = app;
        }
    }
}
