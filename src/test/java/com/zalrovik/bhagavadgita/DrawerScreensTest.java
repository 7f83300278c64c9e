/*
 * Drives MainActivity's drawer destinations (settings, night mode, go to verse and today's verse)
 * using MainScreenTest's start and tap helpers. It then checks stored preferences, window and view
 * colours, toasts and started intents. Drawer screens are shown as a fragment in R.id.f_layout, so
 * shown and text look up views in whichever fragment is current at the time of the call.
 */
package com.zalrovik.bhagavadgita;

import static com.zalrovik.bhagavadgita.MainScreenTest.start;
import static com.zalrovik.bhagavadgita.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The drawer's screens: settings, night mode, go to verse and today's verse. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    static View shown(MainActivity activity, int id) {
        // Throws if f_layout holds no fragment or its fragment has no view, and returns null for
        // an id that is not on the current page.
        return activity.getSupportFragmentManager().findFragmentById(R.id.f_layout).requireView().findViewById(id);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) shown(activity, id)).getText().toString();
    }

    @Test
    public void marathiInSettingsShowsTheChapterListAndAVerseInMarathi() {
        // TodayVerseNumber 103 fixes today's verse so its text can be checked.
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putInt("TodayVerseNumber", 103).commit();
        MainActivity activity = start();
        tap(activity, R.id.settings);
        // Clicking the Marathi button changes the stored language from 3 to 2.
        shown(activity, R.id.marathiRadioButton).performClick();
        assertEquals(2, TestSupport.preferences().getInt("SelectLanguage", 0));
        // The drawer item is relabelled right away, without restarting the activity.
        assertEquals("आजचा श्लोक", activity.navigationView.getMenu().findItem(R.id.today_verse).getTitle().toString());

        tap(activity, R.id.chapters);
        ListView list = (ListView) shown(activity, R.id.chaptersListView);
        assertEquals("अध्याय २-सांख्य योग", MainScreenTest.row(list, 2));
        tap(activity, R.id.today_verse);
        assertTrue(text(activity, R.id.englishVerseText).startsWith("म्हणून अज्ञानामुळे"));
    }

    @Test
    public void backgroundThreeRestylesTheMainScreenAndAVersePage() {
        TestSupport.preferences().edit().putInt("TodayVerseNumber", 103).commit();
        MainActivity activity = start();
        tap(activity, R.id.settings);
        // imageView3 stores background 3 and recolours the status bar at once.
        shown(activity, R.id.imageView3).performClick();
        assertEquals(3, TestSupport.preferences().getInt("Background", 0));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDarkTwo), activity.getWindow().getStatusBarColor());

        tap(activity, R.id.today_verse);
        // The verse page's player strip takes its colour from the stored background.
        assertEquals(ContextCompat.getColor(activity, R.color.playerColorThree),
                ((ColorDrawable) shown(activity, R.id.playVerseLayout).getBackground()).getColor());
    }

    @Test
    public void nightModeOnSavesAndRestyles() {
        MainActivity activity = start();
        tap(activity, R.id.night_mode);
        // The switch lives in the menu item's action view, so it is clicked there and not through
        // the menu.
        activity.navigationView.getMenu().findItem(R.id.night_mode).getActionView().findViewById(R.id.night_mode_switch).performClick();
        assertTrue(TestSupport.preferences().getBoolean("IsNightMode", false));
        assertEquals(ContextCompat.getColor(activity, R.color.nightModeDarkOne), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void goToVerseOpensTheChapterAtThatVerseOrShowsTheMessage() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
        MainActivity activity = start();
        tap(activity, R.id.go_to_verse);
        View go = shown(activity, R.id.goToVerseButton);
        // With both fields empty, the click only shows a toast.
        go.performClick();
        assertEquals("Please Enter Valid Numbers", ShadowToast.getTextOfLatestToast());
        ((EditText) shown(activity, R.id.chapterEditTextNumber)).setText("2");
        ((EditText) shown(activity, R.id.verseEditTextNumber)).setText("73");
        // Verse 73 of chapter 2 is refused with a different message, and no screen is started.
        go.performClick();
        assertEquals("Please Enter Valid Verse Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) shown(activity, R.id.verseEditTextNumber)).setText("47");
        go.performClick();
        // Robolectric records the started intent without launching it, so the intent is replayed
        // into a built ChapterTwoActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChapterTwoActivity screen = Robolectric.buildActivity(ChapterTwoActivity.class, intent).setup().get();
        // The pager opens on item 47, the verse number that was entered.
        assertEquals(47, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void todaysVerse103ShowsVerse4_42AndSharesIt() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putInt("TodayVerseNumber", 103).commit();
        MainActivity activity = start();
        tap(activity, R.id.today_verse);
        assertTrue(text(activity, R.id.sanskritVerseText).startsWith("tasmād ajñāna-sambhūtaṁ"));
        // The static chapters list is hidden while today's verse is shown.
        assertEquals(View.INVISIBLE, MainActivity.chaptersList.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.share_verse);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Today's verse shares with a comma after the chapter number, unlike the chapter screens'
        // heading form.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Chapter 4, Jñāna Karm Sanyās Yog\n\ntasmād"));

        tap(activity, R.id.night_mode);
        activity.navigationView.getMenu().findItem(R.id.night_mode).getActionView().findViewById(R.id.night_mode_switch).performClick();
        // Idling runs the restyling work, and the same verse must still be shown afterwards.
        ShadowLooper.idleMainLooper();
        assertTrue(text(activity, R.id.sanskritVerseText).startsWith("tasmād ajñāna-sambhūtaṁ"));
    }
}
