/*
 * Exercises MainActivity as it starts: the chapter list in each of the three languages, and a
 * chapter tap through ChaptersListActivity to a chapter screen. It also covers resuming the last
 * chapter, the double back press that exits, and the share-app chooser. Language and progress
 * values are written to the app's preferences before each start. The helpers drain the main looper
 * so posted work has run before views are read. The static helpers are package-visible and read
 * MainActivity.chaptersList, a static field that the latest started activity fills.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the app starts it: chapter list, chapter lists, resume, back, share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs MainActivity through its whole startup, then drains the main looper so the list and
     * drawer are ready to read.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps a drawer item. */
    static void tap(MainActivity activity, int item) {
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a laid-out child of the list, so only rows the list has already created can be read
     * this way.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.chapterTextView)).getText().toString();
    }

    @Test
    public void chapterListShowsInEachLanguage() {
        String[] chapterTwo = {"अध्याय २-सांख्य योग", "अध्याय २-सांख्य योग", "Chapter 2-Sānkhya Yog"};
        String[] settings = {"समायोजन", "सेटिंग्ज", "Settings"};
        // Languages 1 to 3 index the expected arrays at language - 1. For example, language 3
        // expects "Chapter 2-Sānkhya Yog" and "Settings". Languages 1 and 2 share the chapter
        // title but differ in the settings title.
        for (int language = 1; language <= 3; language++) {
            TestSupport.preferences().edit().putInt("SelectLanguage", language).commit();
            MainActivity activity = start();
            // 20 rows in every language, with chapter 2's title at row 2.
            assertEquals(20, MainActivity.chaptersList.getCount());
            assertEquals(chapterTwo[language - 1], row(MainActivity.chaptersList, 2));
            assertEquals(settings[language - 1], activity.navigationView.getMenu().findItem(R.id.settings).getTitle().toString());
        }
    }

    @Test
    public void chapterTapOpensItsListAtThatChapterAndAVerseRowOpensTheChapterScreen() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity main = start();
        // Tapping row 2 must start ChaptersListActivity, which then shows pager item 2 titled with
        // that chapter's name.
        MainActivity.chaptersList.performItemClick(MainActivity.chaptersList.getChildAt(2), 2, 0);
        ChaptersListActivity lists = Robolectric.buildActivity(ChaptersListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, lists.viewPager.getCurrentItem());
        assertEquals("Sānkhya Yog", lists.getTitle().toString());

        // The verse list of page 2 belongs to the pager adapter's fragment. Its row 5 must start
        // ChapterTwoActivity with Verse Selected set to 5.
        ListView verses = lists.pagerAdapter.fragments.get(2).requireView().findViewById(R.id.listView);
        verses.performItemClick(verses.getChildAt(5), 5, 0);
        Intent intent = shadowOf(lists).getNextStartedActivity();
        assertEquals(ChapterTwoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("Verse Selected", 0));
        // Leaving the list stores the tab it was on (2) under CurrentTab.
        lists.onBackPressed();
        assertEquals(2, TestSupport.preferences().getInt("CurrentTab", 0));
    }

    @Test
    public void startResumesTheLastChapterAndTabWhenRememberProgressIsOn() {
        // Only LastActivity and CurrentTab are set, and startup must still resume
        // ChapterTwoActivity at pager item 47. A missing RememberProgress key therefore counts as
        // on.
        TestSupport.preferences().edit().putInt("LastActivity", 2).putInt("CurrentTab", 47).commit();
        Intent intent = shadowOf(start()).getNextStartedActivity();
        ChapterTwoActivity screen = Robolectric.buildActivity(ChapterTwoActivity.class, intent).setup().get();
        assertEquals(47, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());

        // With RememberProgress false, startup starts nothing, even though LastActivity is still
        // 2.
        TestSupport.preferences().edit().putInt("LastActivity", 2).putBoolean("RememberProgress", false).commit();
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeaves() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity activity = start();
        // With the chapters page shown, the first back press only shows the toast and keeps the
        // activity, and the second one finishes it.
        tap(activity, R.id.chapters);
        activity.onBackPressed();
        assertEquals("Press Back Again To Exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAppSendsTheAppText() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity activity = start();
        tap(activity, R.id.share_app);
        // The started intent is a chooser, so the send intent and its text are read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey there! I am using this Bhagavad Gita app."));
    }
}
