/*
 * Stand-in for the push-notification SDK that the app names under short names (app.notify.p2 and its
 * nested types): called members only. There is no server; nothing is sent or received over a network:
 * deliver(...) stands for a notification arriving (and being opened), so the app's own code runs.
 */
package app.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class p2 {

    /** Log levels. */
    public enum n {
        NONE, VERBOSE
    }

    /** Handler of an opened notification. */
    public interface q {
    }

    /** The app's handler of received notifications (the SDK finds it by its class name). */
    public interface s {
        void remoteNotificationReceived(Context context, o1 event);
    }

    /** Log level of the console and of the visual log. */
    public static n f_3 = n.NONE;
    public static n e_4 = n.NONE;

    /** The app's handler of opened notifications. */
    public static q k_2;

    /** Whether the SDK still waits for the user's consent to send data. */
    public static boolean l;

    public static Context context;
    public static String appId;

    private p2() {
    }

    /** Starts the SDK with the application context. */
    public static void y(Context applicationContext) {
        context = applicationContext;
    }

    /** Sets the app id. */
    public static void M(String id) {
        appId = id;
    }

    /** Gives the user's consent. */
    public static void h() {
        l = false;
    }

    /**
     * A notification with this additional data arrives: the app's NotificationServiceExtension
     * handles it (without one it is shown as it came); when opened, the app's NotificationOpenTask
     * opens the notification shown, on the main thread. Like the SDK, this finds the app's classes
     * by name.
     */
    public static void deliver(JSONObject data, boolean opened) throws ReflectiveOperationException {
        o1 event = new o1(new i1(data));
        try {
            ((s) Class.forName(context.getPackageName() + ".NotificationServiceExtension").newInstance())
                    .remoteNotificationReceived(context, event);
        } catch (ClassNotFoundException none) {
            event.a(event.d);
        }
        if (opened && event.completed != null && k_2 != null) {
            Object task = Class.forName("app.notify.NotificationOpenTask").getConstructor(NotificationOpenResult.class)
                    .newInstance(new NotificationOpenResult(event.completed));
            new Handler(Looper.getMainLooper()).post((Runnable) task);
        }
    }
}
