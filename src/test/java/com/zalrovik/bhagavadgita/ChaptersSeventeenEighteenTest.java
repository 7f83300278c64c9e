/*
 * Robolectric tests for the screens of chapters 17 and 18, opened at a row the way a verse-list
 * tap opens them. Unlike the chapter 4 to 7 tests, open here writes no preferences, so each test
 * sets the language, autoplay and network first. Each test then registers the audio of the pages
 * around the selected tab and advances the looper 2.5 s so the pages' load timers run. The tests
 * cover text, play and pause, seeking, favourites, sharing, the offline case and autoplay across a
 * tab change.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterSeventeenFragment;
import app.verses.ChapterSeventeenVerse21Fragment;
import app.verses.ChapterVerseFragment17;
import app.verses.ChapterVersesFragment232;
import app.verses.ChapterVersesFragment62;
import app.verses.VerseFragment60;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment100;
import app.verses.VersePlayerFragment125;
import app.verses.VersePlayerFragment127;
import app.verses.VersePlayerFragment99;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** Chapters 17 and 18, opened as their verse lists (ChapterListFragment9 / ChapterListFragment3) open them. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersSeventeenEighteenTest {

    /** A row tap on the chapter's verse list: the screen with "Verse Selected" = the row. */
    private static Activity open(Class<? extends Activity> screen, int row) {
        // The intent names its component by class, taken from the application context.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("Verse Selected", row);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(VersePagerAdapter adapter, int tab) {
        return adapter.fragments.get(tab).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The host's player refuses calls a device refuses in the player's state (e.g. a new data source while playing). */
    private static void emulateDeviceStates(MediaPlayer player) {
        // EMULATE makes the shadow player reject calls a device would reject in its current state,
        // instead of allowing them silently.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    private static String sharedText(Activity activity, int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent, and that inner intent holds the shared text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void chapterSeventeenShowsPlaysFavouritesAndSharesAVerse() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        ChapterSeventeenActivity screen = (ChapterSeventeenActivity) open(ChapterSeventeenActivity.class, 9);
        // These are the pages the pager builds around tab 9; each is registered before the clock
        // moves, so its timer finds a playable source.
        TestSupport.registerAudio(VersePlayerFragment125.audioUrl, 60000);
        TestSupport.registerAudio(ChapterVersesFragment62.audioUrl, 60000);
        TestSupport.registerAudio(ChapterVersesFragment232.audioUrl, 60000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        View verse = page(screen.pagerAdapter, 9);
        // With language 3 the tab title is "Verse 9".
        assertEquals("Verse 9", screen.tabLayout.getTabAt(9).getText().toString());
        assertTrue(text(verse, R.id.sanskritVerseText).startsWith("kaṭv-amla-lavaṇāty"));
        assertTrue(text(verse, R.id.englishVerseText).startsWith("Foods that are too bitter"));

        emulateDeviceStates(ChapterVersesFragment62.mediaPlayer);
        assertFalse(ChapterVersesFragment62.mediaPlayer.isPlaying());
        verse.findViewById(R.id.playVerseButton).performClick();
        assertTrue(ChapterVersesFragment62.mediaPlayer.isPlaying());
        verse.findViewById(R.id.playVerseButton).performClick();
        assertFalse(ChapterVersesFragment62.mediaPlayer.isPlaying());

        shadowOf(screen).clickMenuItem(R.id.favorite_verse);
        assertTrue(TestSupport.preferences().getBoolean("favoriteVerseSixHundredThreeState", false));
        // Chapter 17, verse 9 is stored as "1709".
        assertEquals("1709", TestSupport.preferences().getString("favoriteVerseSixHundredThree", "701"));

        String shared = sharedText(screen, R.id.share_verse);
        assertTrue(shared.startsWith("Chapter 17 Śhraddhā Traya Vibhāg Yog\n\nkaṭv-amla-lavaṇāty"));
        assertTrue(shared.contains("\n\n\nFoods that are too bitter"));
    }

    @Test
    public void chapterEighteenShowsPlaysFavouritesAndSharesAVerse() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 1).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        ChapterEighteenActivity screen = (ChapterEighteenActivity) open(ChapterEighteenActivity.class, 30);
        TestSupport.registerAudio(VerseFragment60.audioUrl, 60000);
        TestSupport.registerAudio(VersePlayerFragment100.audioUrl, 60000);
        TestSupport.registerAudio(ChapterVerseFragment17.audioUrl, 60000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        View verse = page(screen.verseAdapter, 30);
        // With language 1 the tab title uses Devanagari digits.
        assertEquals("श्लोक ३०", screen.tabLayout.getTabAt(30).getText().toString());
        assertTrue(text(verse, R.id.sanskritVerseText).startsWith("प्रवृत्तिंच निवृत्तिं च"));
        assertTrue(text(verse, R.id.englishVerseText).startsWith("हे पार्थ ! वह बुद्धि"));

        emulateDeviceStates(VersePlayerFragment100.mediaPlayer);
        verse.findViewById(R.id.playVerseButton).performClick();
        assertTrue(VersePlayerFragment100.mediaPlayer.isPlaying());
        // Paused mid-verse, the seek bar stays where the verse was.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        SeekBar seekBar = verse.findViewById(R.id.playSeekBar);
        int progress = seekBar.getProgress();
        assertTrue(progress > 0);
        verse.findViewById(R.id.playVerseButton).performClick();
        assertFalse(VersePlayerFragment100.mediaPlayer.isPlaying());
        // The player is paused, not stopped, so resuming and seeking still work.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(VersePlayerFragment100.mediaPlayer).getState());
        assertEquals(progress, seekBar.getProgress());
        // A tap three quarters along the bar plays from three quarters of the verse.
        float x = seekBar.getPaddingLeft() + 0.75f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        // The touch goes down and up at the same point 50 ms apart, so it counts as a tap.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        // 0.75 of the 60000 ms duration gives 45000 ms.
        assertEquals(45000, VersePlayerFragment100.mediaPlayer.getCurrentPosition());

        shadowOf(screen).clickMenuItem(R.id.favorite_verse);
        // For chapter 18 the test expects the boolean under the key with "String" appended, not
        // "State".
        assertTrue(TestSupport.preferences().getBoolean("favoriteVerseSixHundredFiftyTwoString", false));
        // Chapter 18, verse 30 is stored as "18030".
        assertEquals("18030", TestSupport.preferences().getString("favoriteVerseSixHundredFiftyTwo", "701"));

        String shared = sharedText(screen, R.id.share_verse);
        assertTrue(shared.startsWith("अध्याय १८ मोक्षसंन्यास योग\n\nप्रवृत्तिंच निवृत्तिं च"));
        assertTrue(shared.contains("\n\n\nहे पार्थ ! वह बुद्धि"));
    }

    @Test
    public void withoutNetworkNoAudioIsLoadedOrPlayed() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", true).apply();
        TestSupport.setNetworkValidated(false);
        ChapterEighteenActivity screen = (ChapterEighteenActivity) open(ChapterEighteenActivity.class, 48);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        // With no network, neither autoplay nor the tap creates a player.
        page(screen.verseAdapter, 48).findViewById(R.id.playVerseButton).performClick();
        assertNull(VersePlayerFragment99.mediaPlayer);
    }

    /** Online, but the verse's stream can't be prepared (no audio behind its URL): nothing plays and nothing crashes. */
    @Test
    public void aVerseWhoseAudioCannotBePreparedNeitherCrashesItsTimerNorItsPlayTap() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", true).apply();
        TestSupport.setNetworkValidated(true);
        // No audio is registered for this page, so both the timer's attempt and the tap's attempt
        // to prepare it fail.
        ChapterEighteenActivity screen = (ChapterEighteenActivity) open(ChapterEighteenActivity.class, 11);
        View verse = page(screen.verseAdapter, 11);
        // The duration text is captured before the timer runs, so the next check can show the
        // timer left it unchanged.
        String duration = text(verse, R.id.totalDuration);

        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertNull(ChapterEighteenFragment7.mediaPlayer);
        assertEquals(duration, text(verse, R.id.totalDuration));

        // playing is a static flag and may keep a value from earlier code, so the test compares it
        // with its value before the tap instead of a constant.
        boolean playing = ChapterEighteenFragment7.playing;
        verse.findViewById(R.id.playVerseButton).performClick();
        assertNull(ChapterEighteenFragment7.mediaPlayer);
        assertEquals(playing, ChapterEighteenFragment7.playing);
        // The button background still comes from ic_play, so the page still offers play.
        assertEquals(R.drawable.ic_play,
                shadowOf(verse.findViewById(R.id.playVerseButton).getBackground()).getCreatedFromResId());
    }

    @Test
    public void autoplayStartsOnlyTheVerseOfTheSelectedTab() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", true).apply();
        TestSupport.setNetworkValidated(true);
        // Autoplay at row 21; the pages for rows 20, 21 and 22 get playable audio.
        ChapterSeventeenActivity screen = (ChapterSeventeenActivity) open(ChapterSeventeenActivity.class, 21);
        TestSupport.registerAudio(ChapterSeventeenFragment.audioUrl, 60000);
        TestSupport.registerAudio(ChapterSeventeenVerse21Fragment.audioUrl, 60000);
        TestSupport.registerAudio(VersePlayerFragment127.audioUrl, 60000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ChapterSeventeenVerse21Fragment.mediaPlayer.isPlaying());
        assertFalse(ChapterSeventeenFragment.mediaPlayer.isPlaying());
        assertFalse(VersePlayerFragment127.mediaPlayer.isPlaying());

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(22);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // currentVerse is a static field of the activity, updated when the tab changes.
        assertEquals(22, ChapterSeventeenActivity.currentVerse);
        assertFalse(ChapterSeventeenVerse21Fragment.mediaPlayer.isPlaying());
        assertTrue(VersePlayerFragment127.mediaPlayer.isPlaying());
    }
}
