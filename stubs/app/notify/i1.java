/*
 * Stand-in for the push-notification SDK's notification (short name i1): its additional data and
 * the extender the app may set. Called members only.
 */
package app.notify;

import org.json.JSONObject;

public class i1 {

    /** The extender the app sets (NotificationServiceExtension sets its ContextHolder). */
    public Object a;

    /** The notification's additional data, as sent. */
    public JSONObject json;

    public i1(JSONObject data) {
        json = data;
    }
}
