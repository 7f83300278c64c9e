/*
 * Checks the daily verse alarm and the opening of pushed notifications. Building MainActivity
 * schedules the alarm, and the test fires its PendingIntent directly. Notifications arrive through
 * p2.deliver, which runs the app's extension and open task. The screen they open is then read from
 * the application's queue of started activities.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.notify.p2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily verse-of-the-day alarm and pushed notifications, opened through the push SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Activities started from a notification are recorded on the application, so they are read
     * from it rather than from an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A notification with this data arrives and is opened; returns the screen it starts, if any. */
    private Intent open(String key, String verse) throws Exception {
        // Delivered as opened, so the open step runs too. That step is posted to the main looper,
        // hence the idle before reading.
        p2.deliver(new JSONObject().put(key, verse), true);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void dailyAlarmMovesTodaysVerseOnAndPostsTheNoticeUnlessSwitchedOff() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sending the operation of the alarm that MainActivity's setup scheduled stands in for the
        // alarm going off.
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        // TodayVerseNumber is read with default 1, and each firing moves it on by one: 2 after the
        // first firing, 3 after the second.
        assertEquals(2, TestSupport.preferences().getInt("TodayVerseNumber", 1));
        // No language is set in this test, and the notice's title is expected in Hindi.
        assertEquals("दिन का श्लोक", shadowOf(notices).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));

        notices.cancelAll();
        // With VerseNotificationValue false, the verse number still advances, but no notice is
        // posted.
        TestSupport.preferences().edit().putBoolean("VerseNotificationValue", false).commit();
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TestSupport.preferences().getInt("TodayVerseNumber", 1));
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
    }

    @Test
    public void openedChapterNotificationShowsItsVerseAndBackReturnsToMain() throws Exception {
        // Key chapterTwoActivity with value "47" must start ChapterTwoActivity at pager item 47
        // and set IsNotificationOpened.
        Intent started = open("chapterTwoActivity", "47");
        assertEquals(ChapterTwoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(TestSupport.preferences().getBoolean("IsNotificationOpened", false));
        ChapterTwoActivity screen = Robolectric.buildActivity(ChapterTwoActivity.class, started).setup().get();
        assertEquals(47, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());

        // A chapter screen opened from a notification starts MainActivity when back is pressed.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicNotificationOpensTheTopicAndAnUnknownKeyNothing() throws Exception {
        Intent started = open("hopeTopicActivity", "3");
        assertEquals(HopeTopicActivity.class.getName(), started.getComponent().getClassName());
        // The verse travels as the int extra verseNumberFromPush. 80 is only the read default, so
        // reading 3 shows the extra was set.
        assertEquals(3, started.getIntExtra("verseNumberFromPush", 80));

        // A key that names no screen the open task knows leaves nothing started, so the next
        // started activity is null.
        assertNull(open("chapterNineteenActivity", "3"));
    }
}
