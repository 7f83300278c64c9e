/*
 * Stand-in for the push-notification SDK that the app names under short names (app.notify.p2 and its
 * nested types): called members only. There is no server; nothing is sent or received over a network.
 */
package app.notify;

import android.content.Context;

public final class p2 {

    /** Log levels. */
    public enum n {
        NONE, VERBOSE
    }

    /** Handler of an opened notification. */
    public interface q {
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
}
