/*
 * Stand-in for the push-notification SDK's opened-notification result.
 */
package app.notify;

public final class NotificationOpenResult {

    /** The notification opened. */
    public final i1 payload;

    public NotificationOpenResult(i1 payload) {
        this.payload = payload;
    }
}
