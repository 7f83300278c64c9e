/*
 * Opens each of the chapter 12 to 16 screens at one verse tab in a chosen language and runs the
 * same cycle on it: meaning text, autoplay once clips are registered, the one-minute duration
 * label, favourite, share, then pause on a tab change and resume by the play button. open writes
 * language and network state and gives only 100 ms of clock, so audio loading is still pending.
 * registerAudio then supplies the clips and advances past the loading delay. Players are read
 * through Supplier lambdas over static fields, because a player exists only after its page has
 * loaded.
 */
package com.zalrovik.bhagavadgita;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVersesFragment13;
import app.verses.ChapterVersesFragment198;
import app.verses.ChapterVersesFragment20;
import app.verses.ChapterVersesFragment209;
import app.verses.ChapterVersesFragment212;
import app.verses.ChapterVersesFragment214;
import app.verses.ChapterVersesFragment244;
import app.verses.ChapterVersesFragment249;
import app.verses.ChapterVersesFragment315;
import app.verses.ChapterVersesFragment32;
import app.verses.ChapterVersesFragment33;
import app.verses.ChapterVersesFragment60;
import app.verses.ChapterVersesFragment74;
import app.verses.ChapterVersesFragment95;
import app.verses.TodayVerseFragment;
import app.verses.VerseFragment32;
import app.verses.VersePlayerFragment109;
import app.verses.VersePlayerFragment124;
import app.verses.VersePlayerFragment155;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.VersePlayerFragment53;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Chapters 12 to 16: each screen opened as its list row opens it, at one verse tab. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTwelveToSixteenTest {

    @Test
    public void chapterTwelveVerseTwelveInEnglish() {
        // Language 3 is English; the three URLs are for tab 12's page and the two pages the pager
        // builds beside it.
        ChapterTwelveActivity screen = open(ChapterTwelveActivity.class, 3, 12, true);
        checkVerse(screen, screen.pagerAdapter.fragments.get(12), () -> ChapterVersesFragment33.mediaPlayer,
                "Better than mechanical practice", "favoriteVerseFourHundredEightyOne", "12012",
                ChapterVersesFragment33.audioUrl, VersePlayerFragment173.audioUrl, VersePlayerFragment174.audioUrl);
    }

    @Test
    public void chapterThirteenVerseNineInHindi() {
        ChapterThirteenActivity screen = open(ChapterThirteenActivity.class, 1, 9, true);
        checkVerse(screen, screen.adapter.fragments.get(9), () -> ChapterVersesFragment74.mediaPlayer,
                "इंद्रियों का परित्याग", "favoriteVerseFourHundredNinetyEight", "1309",
                ChapterVersesFragment74.audioUrl, ChapterVersesFragment214.audioUrl, ChapterVersesFragment244.audioUrl);
    }

    @Test
    public void chapterFourteenVerseElevenInMarathi() {
        // Language 2 shows Marathi; this page's player is held in TodayVerseFragment.player rather
        // than in a mediaPlayer field.
        ChapterFourteenActivity screen = open(ChapterFourteenActivity.class, 2, 11, true);
        checkVerse(screen, screen.pagerAdapter.fragments.get(11), () -> TodayVerseFragment.player,
                "जेव्हा देहाची सर्व द्वारे", "favoriteVerseFiveHundredThirtyFour", "14011",
                TodayVerseFragment.audioUrl, ChapterVersesFragment20.audioUrl, VersePlayerFragment53.audioUrl);
    }

    @Test
    public void chapterFifteenVerseFiveInHindi() {
        ChapterFifteenActivity screen = open(ChapterFifteenActivity.class, 1, 5, true);
        checkVerse(screen, screen.pagerAdapter.fragments.get(5), () -> ChapterVersesFragment13.mediaPlayer,
                "जो झूठी प्रतिष्ठा", "favoriteVerseFiveHundredFiftyFive", "1505",
                ChapterVersesFragment13.audioUrl, ChapterVersesFragment32.audioUrl, ChapterVersesFragment198.audioUrl);
    }

    @Test
    public void chapterSixteenVerseTwelveInEnglish() {
        ChapterSixteenActivity screen = open(ChapterSixteenActivity.class, 3, 12, true);
        checkVerse(screen, screen.pagerAdapter.fragments.get(12), () -> VersePlayerFragment155.mediaPlayer,
                "Held in bondage by hundreds of desires", "favoriteVerseFiveHundredEightyTwo", "16012",
                VersePlayerFragment155.audioUrl, ChapterVersesFragment212.audioUrl, ChapterVersesFragment209.audioUrl);
    }

    /**
     * Three screens in one test: an offline one, one whose neighbour pages load without playing,
     * and chapter 15's last tabs.
     */
    @Test
    public void noNetworkAutoplayOnlyOnItsTabAndChapterFifteenTabsSeventeenAndEighteen() {
        // Offline, a verse makes no player, and its play button plays nothing.
        ChapterSixteenActivity offline = open(ChapterSixteenActivity.class, 3, 2, false);
        // The clip is registered anyway, so the null player below comes from the offline check and
        // not from missing audio.
        TestSupport.registerAudio(ChapterVersesFragment95.audioUrl, 60000);
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        // requireView throws if tab 2's page was never created, which fails the test.
        offline.pagerAdapter.fragments.get(2).requireView().findViewById(R.id.playVerseButton).performClick();
        assertNull(ChapterVersesFragment95.mediaPlayer);

        // The neighbour tabs load their verses too, but only the verse of the open tab plays.
        open(ChapterFourteenActivity.class, 3, 2, true);
        // The chapter 14 screen is not kept, because its players are reached through the
        // fragments' static fields.
        registerAudio(ChapterVersesFragment315.audioUrl, VersePlayerFragment124.audioUrl, ChapterVersesFragment60.audioUrl);
        assertTrue(ChapterVersesFragment315.mediaPlayer.isPlaying());
        // ChapterVersesFragment60 belongs to a neighbour page whose clip loaded but stays silent.
        assertFalse(ChapterVersesFragment60.mediaPlayer.isPlaying());

        // Tab 18 of chapter 15 holds verse 18 and plays it; leaving it for tab 17 pauses it.
        ChapterFifteenActivity fifteen = open(ChapterFifteenActivity.class, 1, 18, true);
        // The title comes from the adapter's own list, and the Sanskrit text below carries the
        // verse 18 marker, so the tab and the verse agree.
        assertEquals("श्लोक १८", fifteen.pagerAdapter.titles.get(18));
        assertTrue(text(fifteen.pagerAdapter.fragments.get(18).requireView(), R.id.sanskritVerseText).contains("||१८||"));
        registerAudio(ChapterVersesFragment249.audioUrl, VersePlayerFragment109.audioUrl, VerseFragment32.audioUrl);
        assertTrue(ChapterVersesFragment249.mediaPlayer.isPlaying());
        // Switching to tab 17 through the tab layout moves the pager, which pauses the tab 18
        // player.
        selectTab(fifteen, 17);
        assertFalse(ChapterVersesFragment249.mediaPlayer.isPlaying());
    }

    /** In English, chapters 4 to 16 opened at a verse from elsewhere (go-to) share that verse as its page shows it. */
    @Test
    public void englishShareSendsTheVerseTheScreenOpensOn() {
        // commit stores synchronously, so every screen below reads the values on creation;
        // autoplay off and offline keep audio out of the loop.
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", false).commit();
        TestSupport.setNetworkValidated(false);
        for (Class<? extends Activity> screen : Arrays.asList(ChapterFourActivity.class, ChapterFiveActivity.class,
                ChapterSixActivity.class, ChapterSevenActivity.class, ChapterTenActivity.class, ChapterElevenActivity.class,
                ChapterTwelveActivity.class, ChapterThirteenActivity.class, ChapterFifteenActivity.class, ChapterSixteenActivity.class)) {
            // This path passes the verse as "goToVerse_selected" instead of "Verse Selected".
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("goToVerse_selected", 5);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            // The adapter is cast from the pager, so every listed screen must use
            // VersePagerAdapter or the cast fails.
            VersePagerAdapter adapter = (VersePagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
            String verse = text(adapter.fragments.get(5).requireView(), R.id.sanskritVerseText);
            shadowOf(activity).clickMenuItem(R.id.share_verse);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            String shared = send.getStringExtra(Intent.EXTRA_TEXT);
            // The class name in the message shows which screen failed; trimming tolerates
            // whitespace around the page text that the share text may drop.
            assertTrue(screen.getSimpleName() + ": " + shared, shared.contains(verse.trim()));
        }
    }

    /** Starts the screen with the extra a list row gives ("Verse Selected" = row), and lets the pager lay out. */
    private static <T extends Activity> T open(Class<T> screen, int language, int verse, boolean online) {
        // commit rather than apply, so the language is stored before the activity's creation reads
        // it.
        TestSupport.preferences().edit().putInt("SelectLanguage", language).commit();
        TestSupport.setNetworkValidated(online);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Verse Selected", verse);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 ms is enough for layout but stays below the pages' load delay, so registerAudio can
        // still supply clips before loading runs.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        return activity;
    }

    /**
     * The open tab's verse: its meaning in the chosen language, its audio (the verse's own and its
     * neighbour tabs') autoplayed with its length shown, favourite and share, then paused by leaving the tab and played
     * again by its play button.
     */
    private static void checkVerse(Activity screen, Fragment page, Supplier<MediaPlayer> player, String meaning,
                                   String favoriteKey, String favoriteId, String... audio) {
        View view = page.requireView();
        assertTrue(text(view, R.id.englishVerseText).startsWith(meaning));
        // Registering and idling 2500 ms lets the delayed loads prepare the clips and autoplay the
        // selected tab.
        registerAudio(audio);
        assertTrue(player.get().isPlaying());
        // The page's time text for the one-minute clip, joined by the app's helpers.
        assertEquals("1:00", text(view, R.id.totalDuration));

        shadowOf(screen).clickMenuItem(R.id.favorite_verse);
        // The flag key is the id key with "State" appended, and one favourite tap writes both.
        assertTrue(TestSupport.preferences().getBoolean(favoriteKey + "State", false));
        assertEquals(favoriteId, TestSupport.preferences().getString(favoriteKey, null));

        shadowOf(screen).clickMenuItem(R.id.share_verse);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must contain the full meaning text exactly as the page shows it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(view, R.id.englishVerseText)));

        // The selected tab is read from the tab layout instead of passed in, so the same checks
        // work for any opening tab.
        int verse = ((TabLayout) screen.findViewById(R.id.tab_layout)).getSelectedTabPosition();
        selectTab(screen, verse + 1);
        assertFalse(player.get().isPlaying());
        // The play button on the page just left still resumes that page's player.
        view.findViewById(R.id.playVerseButton).performClick();
        assertTrue(player.get().isPlaying());
    }

    /** The audio behind these URLs, then the 2000 ms load timers of the pages run out. */
    private static void registerAudio(String... urls) {
        for (String url : urls) {
            // Every clip lasts 60000 ms, which is why durations read "1:00".
            TestSupport.registerAudio(url, 60000);
        }
        // Advancing 2500 ms passes the 2000 ms timers with room to spare.
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
    }

    private static void selectTab(Activity screen, int position) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The change goes through the tab layout, as a user's tab tap would, rather than through
        // the pager.
        tabs.selectTab(tabs.getTabAt(position));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
