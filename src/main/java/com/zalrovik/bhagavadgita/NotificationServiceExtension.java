/*
 * Handles a received remote notification: it builds an h1 from the event's d notification, sets
 * that object's a field to a ContextHolder for the given context, logs, and passes the object to
 * event.a.
 */
package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.util.Log;

import app.verses.ContextHolder;

import app.notify.h1;
import app.notify.i1;
import app.notify.o1;
import app.notify.p2;

import java.util.Objects;

public class NotificationServiceExtension implements p2.s {

    @Override
    public void remoteNotificationReceived(Context context, o1 event) {
        // Throws NullPointerException when the event carries no d value.
        final i1 notification = Objects.requireNonNull(event.d);
        i1 mutableNotification = new h1(notification);
        mutableNotification.a = new ContextHolder(context);
        Log.i("inWhat", "NotificationServiceExtension");
        event.a(mutableNotification);
    }


}
