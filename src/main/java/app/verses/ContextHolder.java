/*
 * Wraps one Context in a public final field so it can be handed on as a single object.
 */
package app.verses;

import android.content.Context;

/**
 * The extender NotificationServiceExtension gives a received push notification: it holds the
 * context the notification was received in.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
