/*
 * Stand-in for the push-notification SDK's received-notification event (short name o1): the
 * notification received, completed by the app's handler with the notification to show.
 */
package app.notify;

public class o1 {

    /** The notification received. */
    public final i1 d;

    /** The notification the handler completed the event with; null while not completed. */
    public i1 completed;

    public o1(i1 notification) {
        d = notification;
    }

    /** Completes the event: this notification is shown. */
    public void a(i1 notification) {
        completed = notification;
    }
}
