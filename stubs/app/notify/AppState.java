/*
 * Stand-in for the push-notification SDK's shared state (not the verse page app.verses.AppState):
 * the app's opened-notification handler and the listeners waiting for the device's tags.
 */
package app.notify;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppState {

    /** Handler of opened notifications. */
    public interface ActionCallback {
    }

    /** Waits for the device's tags (null when there are none). */
    public interface Listener {
        void onResult(JSONObject tags);
    }

    public static ActionCallback callback;

    /** Whether a fetch of the tags has succeeded. */
    public static boolean fetched;

    public static final List<Listener> listeners = new ArrayList<>();

    private AppState() {
    }
}
