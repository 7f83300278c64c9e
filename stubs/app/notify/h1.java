/*
 * Stand-in for the push-notification SDK's mutable copy of a notification (short name h1).
 */
package app.notify;

public class h1 extends i1 {

    public h1(i1 notification) {
        super(notification.json);
        a = notification.a;
    }
}
