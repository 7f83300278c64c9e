/*
 * Opens each chapter 8–11 screen with a "Verse Selected" extra and reaches its pages through the
 * ViewPager's VersePagerAdapter. It checks the verse text in each language, play and pause on each
 * verse's static player, the favourite and share menu items, autoplay, and behaviour without a
 * network. The tables SCREENS, VERSES and MEANINGS and the helpers player() and url() all share
 * one index from 0 to 3, with 0 standing for chapter 8. The players are static fields, so @Before
 * clears them and resets the language before every test.
 */
package com.zalrovik.bhagavadgita;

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

import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterNineVerseFragment4;
import app.verses.ChapterTenFragment4;
import app.verses.ChapterVersesFragment118;
import app.verses.ChapterVersesFragment143;
import app.verses.ChapterVersesFragment183;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment107;
import app.verses.VersePlayerFragment153;
import app.verses.VersePlayerFragment61;
import app.verses.VersePlayerFragment96;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Chapters 8 to 11: each screen opened as its list row opens it, with its first verse page (chapter 8: verse 4). */
@RunWith(RobolectricTestRunner.class)
public class ChaptersEightToElevenTest {

    /**
     * Index 0 to 3 stands for chapter 8 to 11, and the same index selects the matching entry in
     * VERSES, MEANINGS, player() and url().
     */
    private static final Class<?>[] SCREENS = {ChapterEightActivity.class, ChapterNineActivity.class,
            ChapterTenActivity.class, ChapterElevenActivity.class};
    /**
     * Each value is both the "Verse Selected" extra and the pager index of the page checked:
     * chapter 8 opens at 4, the rest at 1.
     */
    private static final int[] VERSES = {4, 1, 1, 1};
    /**
     * These are the opening words of each verse's English meaning. They are matched with
     * startsWith on the verse page and with contains in the shared text.
     */
    private static final String[] MEANINGS = {"O best of the embodied souls", "The Supreme Lord said: O Arjun",
            "The Blessed Lord said: Listen again", "Arjun said: Having heard the supremely confidential"};

    @Before
    public void freshPlayers() {
        // The players are static, so a player left by an earlier test would remain; nulling them
        // lets the no-network test's assertNull prove that nothing was created.
        VersePlayerFragment96.mediaPlayer = ChapterVersesFragment143.mediaPlayer = VersePlayerFragment153.mediaPlayer = null;
        ChapterNineVerseFragment4.mediaPlayer = ChapterTenFragment4.mediaPlayer = ChapterVersesFragment183.mediaPlayer = null;
        VersePlayerFragment61.mediaPlayer = VersePlayerFragment107.mediaPlayer = null;
        // Language 3 is the setting under which the MEANINGS checks expect English text.
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).commit();
    }

    /**
     * Holds the controller of the screen opened most recently, so tests can pause it; each call to
     * open replaces it.
     */
    private ActivityController<? extends Activity> shown;

    /** Starts the screen as the chapter's list fragment does for the row of this verse. */
    private Activity open(int chapter) {
        // The intent carries only "Verse Selected", as a list row would send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCREENS[chapter]).putExtra("Verse Selected", VERSES[chapter]);
        shown = Robolectric.buildActivity(SCREENS[chapter].asSubclass(Activity.class), intent).setup();
        return shown.get();
    }

    private static View page(Activity screen, int verse) {
        // getView is null for a fragment whose view has not been created, so this helper works
        // only for pages the pager has already built.
        return ((VersePagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()).getItem(verse).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static MediaPlayer player(int chapter) {
        // Returns the static player of the verse each screen opens on, using the same index as
        // SCREENS: for example, 2 gives chapter 10's verse 1 player.
        return chapter == 0 ? VersePlayerFragment96.mediaPlayer : chapter == 1 ? VersePlayerFragment153.mediaPlayer
                : chapter == 2 ? ChapterTenFragment4.mediaPlayer : VersePlayerFragment61.mediaPlayer;
    }

    private static String url(int chapter) {
        // Returns the audio URL of that same verse, so registerAudio and player() always refer to
        // one page.
        return chapter == 0 ? VersePlayerFragment96.audioUrl : chapter == 1 ? VersePlayerFragment153.audioUrl
                : chapter == 2 ? ChapterTenFragment4.audioUrl : VersePlayerFragment61.audioUrl;
    }

    @Test
    public void verseTabShowsTheVerseInTheChosenLanguage() {
        for (int chapter = 0; chapter < 4; chapter++) {
            assertTrue(text(page(open(chapter), VERSES[chapter]), R.id.englishVerseText).startsWith(MEANINGS[chapter]));
        }
        // Only screens opened after this change are expected to show Devanagari text, so each
        // check below reopens its screen.
        TestSupport.preferences().edit().putInt("SelectLanguage", 1).commit();
        assertTrue(text(page(open(0), 4), R.id.sanskritVerseText).startsWith("अधिभूतं क्षरो भाव:"));
        assertTrue(text(page(open(2), 1), R.id.sanskritVerseText).startsWith("श्रीभगवानुवाच"));
    }

    @Test
    public void playAndPauseActOnTheVersesAudio() {
        // The network is marked available before the screens open, so the play taps are allowed to
        // load audio.
        TestSupport.setNetworkValidated(true);
        for (int chapter = 0; chapter < 4; chapter++) {
            View button = page(open(chapter), VERSES[chapter]).findViewById(R.id.playVerseButton);
            // Audio is registered after the screen opens but before the tap, so the load the tap
            // starts finds it.
            TestSupport.registerAudio(url(chapter), 60000);
            button.performClick();
            assertTrue(player(chapter).isPlaying());
            // As on a device, a started player refuses a new data source.
            shadowOf(player(chapter)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // The second tap is expected to pause the very player the first tap started; isPlaying
            // is read from that same player.
            button.performClick();
            assertFalse(player(chapter).isPlaying());
        }
    }

    /** With autoplay, a verse that has played to its end starts again from the top when its tab is selected again. */
    @Test
    public void aFinishedVersePlaysAgainWhenItsTabIsSelectedAgain() {
        // Autoplay is on, so the verse of the selected tab starts by itself once its load delay
        // has passed.
        TestSupport.preferences().edit().putBoolean("IsAutoPlay", true).commit();
        TestSupport.setNetworkValidated(true);
        Activity screen = open(1);
        // The value 3000 is shorter than the 4000 ms idled later, so the verse is expected to have
        // finished by the assert. The next verse's page is registered as well, because it is built
        // beside this one.
        TestSupport.registerAudio(url(1), 3000);
        TestSupport.registerAudio(ChapterNineVerseFragment4.audioUrl, 60000);
        // Idling 2500 ms lets the delayed load and the autoplay run, so the player exists before
        // it is read on the next line.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        MediaPlayer verse = player(1);
        shadowOf(verse).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // This runs the verse past its end. The test expects a finished player to report that it
        // is not playing.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(verse.isPlaying());

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Tab 1 is selected at this point, so selecting it directly would count as a reselect in
        // TabLayout. Selecting tab 2 first makes the return to tab 1 a fresh selection.
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        assertTrue(verse.isPlaying());
        // Position 0 shows that the replay began from the top, not from where the verse ended.
        assertEquals(0, verse.getCurrentPosition());
        // Moves the screen out of the resumed state before the test ends.
        shown.pause();
    }

    @Test
    public void favouriteWritesItsKeys() {
        String[] keys = {"favoriteVerseThreeHundredFourteen", "favoriteVerseThreeHundredThirtyNine",
                "favoriteVerseThreeHundredSeventyThree", "favoriteVerseFourHundredFifteen"};
        String[] ids = {"84", "91", "101", "1101"};
        for (int chapter = 0; chapter < 4; chapter++) {
            shadowOf(open(chapter)).clickMenuItem(R.id.favorite_verse);
            assertTrue(TestSupport.preferences().getBoolean(keys[chapter] + "State", false));
            // The default "701" differs from every expected id, so a key that was never written
            // fails the check.
            assertEquals(ids[chapter], TestSupport.preferences().getString(keys[chapter], "701"));
        }
    }

    @Test
    public void shareSendsTheVerse() {
        for (int chapter = 0; chapter < 4; chapter++) {
            Activity screen = open(chapter);
            shadowOf(screen).clickMenuItem(R.id.share_verse);
            // The started activity is a chooser, and the send intent it wraps is read from its
            // EXTRA_INTENT.
            Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(MEANINGS[chapter]));
        }
    }

    @Test
    public void withoutNetworkNothingPlaysAndAutoplayFollowsOnlyTheMatchingIndex() {
        TestSupport.setNetworkValidated(false);
        for (int chapter = 0; chapter < 4; chapter++) {
            page(open(chapter), VERSES[chapter]).findViewById(R.id.playVerseButton).performClick();
            // The idle runs past the load delay, so a delayed load would also have had its chance
            // to create a player.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            // A null here relies on @Before having cleared the static field.
            assertNull(player(chapter));
        }

        TestSupport.setNetworkValidated(true);
        // This is a generic array of suppliers, which Java can create only unchecked. Each
        // supplier reads the player of the page after the opened verse, looked up when it is
        // called.
        @SuppressWarnings("unchecked")
        Supplier<MediaPlayer>[] next = new Supplier[]{() -> ChapterVersesFragment143.mediaPlayer,
                () -> ChapterNineVerseFragment4.mediaPlayer, () -> ChapterVersesFragment183.mediaPlayer,
                () -> VersePlayerFragment107.mediaPlayer};
        for (int chapter = 0; chapter < 4; chapter++) {
            Activity screen = open(chapter);
            String[] nextUrls = {ChapterVersesFragment143.audioUrl, ChapterNineVerseFragment4.audioUrl,
                    ChapterVersesFragment183.audioUrl, VersePlayerFragment107.audioUrl};
            TestSupport.registerAudio(url(chapter), 60000);
            TestSupport.registerAudio(nextUrls[chapter], 60000);
            // Chapter 8's verse 3 page is loaded beside verse 4 too.
            TestSupport.registerAudio(ChapterVersesFragment118.audioUrl, 60000);
            // The wait lets the delayed loads create both players before their states are
            // compared.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            // The shown verse plays; the next verse's page is loaded beside it but waits.
            assertTrue(player(chapter).isPlaying());
            assertFalse(next[chapter].get().isPlaying());
            // Selecting the next tab pauses the verse left and plays the next one.
            ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(VERSES[chapter] + 1).select();
            assertFalse(player(chapter).isPlaying());
            assertTrue(next[chapter].get().isPlaying());
            // Each screen is paused before the next chapter's screen opens in the loop.
            shown.pause();
        }
    }
}
