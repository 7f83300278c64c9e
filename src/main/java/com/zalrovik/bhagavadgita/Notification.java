/*
 * Runs once per alarm delivery. It advances the shared TodayVerseNumber in the app's preferences,
 * then, unless VerseNotificationValue is false, picks wording by SelectLanguage and posts one
 * notice on the VerseOfDay channel that opens MainActivity.
 */
package com.zalrovik.bhagavadgita;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The daily "Verse Of Day" alarm that MainActivity sets for 07:30: moves today's verse on to the
 * next of its 200 and, while the notification is switched on in settings, posts a notice that
 * opens the app.
 */
public class Notification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the same preferences file the activities read. With no stored verse the default
        // 1 becomes 2, and 57 becomes 58.
        SharedPreferences prefs = context.getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Today's verse (drawer item today_verse) reads TodayVerseNumber, 1 to 200; after 200 comes 1.
        prefs.edit().putInt("TodayVerseNumber", prefs.getInt("TodayVerseNumber", 1) % 200 + 1).apply();
        // The verse is advanced before this check, so it still moves on daily when the notice is
        // switched off. A missing setting counts as on.
        if (!prefs.getBoolean("VerseNotificationValue", true)) {
            return;
        }

        int language = prefs.getInt("SelectLanguage", 1);
        // SelectLanguage 1 and 2 each get their own Devanagari wording, and any other value gets
        // English.
        String title = language == 1 ? "दिन का श्लोक" : language == 2 ? "दिवसाचा श्लोक" : "Verse Of Day";
        String text = language == 1 ? "आज का श्लोक" : language == 2 ? "आजचा श्लोक" : "Today's Verse";

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating the same id every day still leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("VerseOfDay", "Verse Of Day", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        // The fixed id 1 makes a new day's notice replace an unread one instead of stacking.
        // Auto-cancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, "VerseOfDay")
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
