/*
 * Opens chapter 1 to 3 screens with "Verse Selected" and reads each page from the pager's
 * VersePagerAdapter. checkVerse runs the shared checks: the text shown, play and pause on the
 * verse's own URL, the favourite keys and icon, and the share intent. Each test sets the language
 * and autoplay, marks the network, and registers audio before the taps or waits that load it. The
 * last tests follow the load timer, what happens without a network, and how autoplay moves with
 * the selected page.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVersesFragment108;
import app.verses.ChapterVersesFragment67;
import app.verses.ChapterVersesFragment98;
import app.verses.VerseAudioFragment4;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment121;
import app.verses.VersePlayerFragment164;
import app.verses.VersePlayerFragment176;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Chapters 1 to 3 opened from their verse lists: verse text, play/pause, favourite, share, no network, autoplay. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersOneToThreeTest {

    /** Starts the screen as a list row tap does: the row position as "Verse Selected". */
    private static Activity open(Class<? extends Activity> screen, int row) {
        // The row position is the only extra sent, and the same number is the tab index the tests
        // read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Verse Selected", row);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View page(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // This reads the fragment the adapter holds at that index, so its view exists only once
        // the pager has built that page.
        return ((VersePagerAdapter) pager.getAdapter()).fragments.get(tab).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text shown, play and pause of the verse's own URL, favourite keys and loved menu, share. */
    private static void checkVerse(Activity screen, int tab, String verseText, String url, String favoriteKey,
                                   String favoriteId, Supplier<MediaPlayer> player) {
        View page = page(screen, tab);
        // The page's English-verse field holds text in the chosen language, and the field's text
        // is passed as the failure message.
        assertTrue(text(page, R.id.englishVerseText), text(page, R.id.englishVerseText).contains(verseText));

        page.findViewById(R.id.playVerseButton).performClick();
        // The first tap must load this verse's own URL, which shows the page did not use a
        // neighbour's audio.
        assertEquals(DataSource.toDataSource(url), shadowOf(player.get()).getDataSource());
        assertTrue(player.get().isPlaying());
        // As on a device, calls that a started player refuses throw instead of resetting it.
        shadowOf(player.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        page.findViewById(R.id.playVerseButton).performClick();
        assertFalse(player.get().isPlaying());

        shadowOf(screen).clickMenuItem(R.id.favorite_verse);
        assertTrue(TestSupport.preferences().getBoolean(favoriteKey + "State", false));
        // The default "701" matches none of the ids checked, so a key that is missing fails.
        assertEquals(favoriteId, TestSupport.preferences().getString(favoriteKey, "701"));
        // A fresh menu is built after the favourite tap, so the icon check shows the menu as it is
        // drawn once the verse is a favourite.
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.ic_action_love_dark,
                shadowOf(menu.findItem(R.id.favorite_verse).getIcon()).getCreatedFromResId());

        shadowOf(screen).clickMenuItem(R.id.share_verse);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain both the verse as shown in the Sanskrit field and its
        // meaning.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(page, R.id.sanskritVerseText)));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(verseText));
    }

    @Test
    public void chapterOneVerseThree() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        Activity screen = open(ChapterOneActivity.class, 3);
        // The audio is registered after the screen opens and before checkVerse taps play, so the
        // tap's load finds it.
        TestSupport.registerAudio(ChapterVersesFragment98.audioUrl, 30000);
        checkVerse(screen, 3, "Duryodhan", ChapterVersesFragment98.audioUrl, "favoriteVerseThree", "13",
                () -> ChapterVersesFragment98.mediaPlayer);
    }

    @Test
    public void chapterTwoVerseTwoInHindi() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 1).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        Activity screen = open(ChapterTwoActivity.class, 2);
        TestSupport.registerAudio(VersePlayerFragment164.audioUrl, 30000);
        checkVerse(screen, 2, "अर्जुन", VersePlayerFragment164.audioUrl, "favoriteVerseFortyNine", "22",
                () -> VersePlayerFragment164.mediaPlayer);
    }

    @Test
    public void chapterThreeVerseTwoInMarathi() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 2).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        Activity screen = open(ChapterThreeActivity.class, 2);
        TestSupport.registerAudio(VersePlayerFragment121.audioUrl, 30000);
        checkVerse(screen, 2, "तुमच्या संदिग्ध", VersePlayerFragment121.audioUrl, "favoriteVerseOneHundredTwentyOne", "32",
                () -> VersePlayerFragment121.mediaPlayer);
    }

    /** Verse 17's two-second timer leaves the flag off when autoplay is off, so a later first tap shows pause. */
    @Test
    public void chapterOneVerseSeventeenTapAfterItsTimerShowsPause() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", false).apply();
        TestSupport.setNetworkValidated(true);
        // Autoplay is off, so when the load timer fires during the 2500 ms wait, it must not start
        // the verse.
        Activity screen = open(ChapterOneActivity.class, 17);
        TestSupport.registerAudio(ChapterVersesFragment67.audioUrl, 30000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        page(screen, 17).findViewById(R.id.playVerseButton).performClick();
        assertTrue(ChapterVersesFragment67.mediaPlayer.isPlaying());
        // The first tap after the timer is expected to play, and the play label is then hidden.
        assertEquals(View.INVISIBLE, page(screen, 17).findViewById(R.id.playTextView).getVisibility());
    }

    /** Without a validated network play gives the message but a playing verse pauses; autoplay starts only the tab's own verse. */
    @Test
    public void noNetworkMessageAndAutoplayOfTheMatchingVerseOnly() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).putBoolean("IsAutoPlay", true).apply();
        TestSupport.setNetworkValidated(false);
        // The controller is kept so this screen can be fully destroyed before the second screen
        // opens.
        ActivityController<ChapterThreeActivity> third = Robolectric.buildActivity(ChapterThreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChapterThreeActivity.class).putExtra("Verse Selected", 4)).setup();
        page(third.get(), 4).findViewById(R.id.playVerseButton).performClick();
        // Runs the posted work, so the no-network message is in the view tree when it is searched.
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(third.get().getWindow().getDecorView(), "Please Connect to Internet.."));
        assertNull(VerseAudioFragment4.mediaPlayer);
        // The first screen is taken down before the network is turned back on.
        third.pause().stop().destroy();

        TestSupport.setNetworkValidated(true);
        // Row 3 of chapter 2 with autoplay: the three URLs below belong to the pages at tabs 2, 3
        // and 4, and tab 3's player is expected to start.
        Activity second = open(ChapterTwoActivity.class, 3);
        TestSupport.registerAudio(VersePlayerFragment164.audioUrl, 30000);
        TestSupport.registerAudio(VersePlayerFragment176.audioUrl, 30000);
        TestSupport.registerAudio(ChapterVersesFragment108.audioUrl, 30000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(VersePlayerFragment176.mediaPlayer.isPlaying());
        assertFalse(ChapterVersesFragment108.mediaPlayer.isPlaying());
        ((ViewPager) second.findViewById(R.id.viewpager)).setCurrentItem(4);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ChapterVersesFragment108.mediaPlayer.isPlaying());
        assertFalse(VersePlayerFragment176.mediaPlayer.isPlaying());

        TestSupport.setNetworkValidated(false);
        // With the network off again, tapping a verse that is playing is expected to pause it
        // instead of being refused.
        page(second, 4).findViewById(R.id.playVerseButton).performClick();
        assertFalse(ChapterVersesFragment108.mediaPlayer.isPlaying());
    }

    private static View findText(View view, String wanted) {
        // The search is depth first and returns the first TextView whose text contains the wanted
        // string, or null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(wanted)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
