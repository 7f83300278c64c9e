/*
 * Robolectric tests that open the screens for chapters 4 to 7 at a given row, the way a verse-list
 * tap would, and then exercise the verse pages. open writes the language, autoplay and network
 * state before the activity is built, so the screen sees them when it is created. registerAround
 * makes the audio URLs of the neighbouring pages playable, then moves the clock forward 2.5 s so
 * the pages' load timers fire. checkVerse groups the shared checks for text, play and pause,
 * favourite and share. Players are static fields of the page fragments, so each test reads them
 * only after its own screen has been built.
 */
package com.zalrovik.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.verses.ChapterSixVerse22Fragment;
import app.verses.ChapterVerseFragment8;
import app.verses.ChapterVersesFragment136;
import app.verses.ChapterVersesFragment167;
import app.verses.ChapterVersesFragment224;
import app.verses.ChapterVersesFragment99;
import app.verses.VerseFragment22;
import app.verses.VerseFragment34;
import app.verses.VerseFragment47;
import app.verses.VerseFragment59;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment74;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Chapters 4 to 7, opened as their verse lists (ChapterListFragment8, ChapterListFragment4, ChapterVersesFragment261, ChaptersFragment2) open them. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersFourToSevenTest {

    /** A row tap on the chapter's verse list: the screen with "Verse Selected" = the row. */
    private static Activity open(Class<? extends Activity> screen, int row, int language, boolean autoPlay, boolean network) {
        // Written before buildActivity so the screen sees these values when it is created.
        TestSupport.preferences().edit().putInt("SelectLanguage", language).putBoolean("IsAutoPlay", autoPlay).apply();
        TestSupport.setNetworkValidated(network);
        Intent intent = new Intent().setClassName("com.zalrovik.bhagavadgita", screen.getName()).putExtra("Verse Selected", row);
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks already posted to the main looper, so the pager's pages have views before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Registers the audio of the pages at tab-1..tab+1 (the pages the pager builds), each under its own URL. */
    private static void registerAround(VersePagerAdapter adapter, int tab) throws IllegalAccessException {
        // tab-1 and tab+1 both have to be valid indexes of adapter.fragments; tab 0 would ask for
        // index -1.
        for (int i = tab - 1; i <= tab + 1; i++) {
            // getFields returns only public fields, inherited ones included, so the audio URL has
            // to be a public static String.
            for (Field field : adapter.fragments.get(i).getClass().getFields()) {
                // A static String whose value contains ".mp3" is taken as an audio URL; get(null)
                // works because the field is static.
                if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())
                        && String.valueOf(field.get(null)).contains(".mp3")) {
                    // Each source is registered with a duration of 60000 ms, which is 60 s.
                    TestSupport.registerAudio((String) field.get(null), 60000);
                }
            }
        }
        // Moving 2.5 s forward after registering lets each page's load timer find a playable
        // source.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The verse tab shows the verse and its meaning, play and pause act on the page's player,
     * favourite writes its two keys and share sends the verse and its meaning.
     */
    private static void checkVerse(Activity screen, VersePagerAdapter adapter, int tab, Supplier<MediaPlayer> player,
                                   String favoriteKey, String favoriteId, String verse, String meaning, String title)
            throws IllegalAccessException {
        registerAround(adapter, tab);
        Fragment fragment = adapter.fragments.get(tab);
        View page = fragment.getView();
        // startsWith is used so that only the opening of the verse has to match.
        assertTrue(text(page, R.id.sanskritVerseText).startsWith(verse));
        assertTrue(text(page, R.id.englishVerseText).startsWith(meaning));

        // The host's player refuses what a device refuses in the player's state.
        shadowOf(player.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The first tap starts the player and the second tap pauses the same player.
        assertFalse(player.get().isPlaying());
        page.findViewById(R.id.playVerseButton).performClick();
        assertTrue(player.get().isPlaying());
        page.findViewById(R.id.playVerseButton).performClick();
        assertFalse(player.get().isPlaying());

        // The favourite action writes two preferences: key + "State" as true and key as the id. In
        // these tests the id is the chapter followed by the verse, for example chapter 4, verse 14
        // gives "414".
        shadowOf(screen).clickMenuItem(R.id.favorite_verse);
        assertTrue(TestSupport.preferences().getBoolean(favoriteKey + "State", false));
        // The default "701" matches none of the expected ids, so a missing write fails the check.
        assertEquals(favoriteId, TestSupport.preferences().getString(favoriteKey, "701"));

        shadowOf(screen).clickMenuItem(R.id.share_verse);
        // The started activity is a chooser; the send intent it wraps carries the shared text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith(title));
        // Three newlines separate the verse from its meaning in the shared text.
        assertTrue(shared, shared.contains("\n\n\n" + meaning));
    }

    @Test
    public void chapterFourInHindi() throws IllegalAccessException {
        // Language 1 is Hindi. Row 14 becomes tab 14; chapter 4 names its adapter pageAdapter, not
        // pagerAdapter.
        ChapterFourActivity screen = (ChapterFourActivity) open(ChapterFourActivity.class, 14, 1, false, true);
        checkVerse(screen, screen.pageAdapter, 14, () -> VerseFragment34.mediaPlayer, "favoriteVerseOneHundredSeventySix", "414",
                "न मां कर्माणि", "मैं किसी कर्म", "अध्याय ४ ज्ञानकर्मसंन्यास योग \n\nन मां कर्माणि");
    }

    @Test
    public void chapterFiveInMarathi() throws IllegalAccessException {
        ChapterFiveActivity screen = (ChapterFiveActivity) open(ChapterFiveActivity.class, 4, 2, false, true);
        checkVerse(screen, screen.pagerAdapter, 4, () -> ChapterVersesFragment224.mediaPlayer, "favoriteVerseTwoHundredEight", "54",
                "साङ्ख्ययोगौ पृथग्बाला:", "केवळ अज्ञानी लोकच", "अध्याय ५ कर्मसंन्यास योग \n\nसाङ्ख्ययोगौ");
    }

    @Test
    public void chapterSixInEnglish() throws IllegalAccessException {
        ChapterSixActivity screen = (ChapterSixActivity) open(ChapterSixActivity.class, 22, 3, false, true);
        checkVerse(screen, screen.pagerAdapter, 22, () -> ChapterSixVerse22Fragment.mediaPlayer, "favoriteVerseTwoHundredFiftyFive", "622",
                "yaṁ labdhvā chāparaṁ", "Having gained that state", "Chapter 6 Dhyān Yog");
    }

    @Test
    public void chapterSevenInEnglish() throws IllegalAccessException {
        ChapterSevenActivity screen = (ChapterSevenActivity) open(ChapterSevenActivity.class, 2, 3, false, true);
        checkVerse(screen, screen.pagerAdapter, 2, () -> ChapterVersesFragment167.mediaPlayer, "favoriteVerseTwoHundredEightyTwo", "72",
                "jñānaṁ te ’haṁ sa-vijñānam", "I shall now reveal unto you", "Chapter 7 Jñāna Vijñāna Yog");
    }

    /** The "About Chapter" tab of chapter 4 follows the English setting, not the Hindi default. */
    @Test
    public void chapterFourOverviewInEnglish() {
        ChapterFourActivity screen = (ChapterFourActivity) open(ChapterFourActivity.class, 0, 3, false, true);
        // Tab 0 is the About Chapter page.
        String overview = text(screen.pageAdapter.fragments.get(0).getView(), R.id.fullScreenTextView);
        assertFalse(overview.isEmpty());
        // 0x0900 to 0x097F is the Unicode Devanagari block, so any Hindi character in the text
        // fails the check.
        assertFalse(overview, overview.chars().anyMatch(c -> c >= 0x0900 && c <= 0x097F));
    }

    @Test
    public void chapterSixVerseFortyOneWaitsThenPlaysItsVerse() throws IllegalAccessException {
        // Autoplay is on, so once the pages have loaded the selected verse starts without a tap.
        ChapterSixActivity screen = (ChapterSixActivity) open(ChapterSixActivity.class, 41, 3, true, true);
        registerAround(screen.pagerAdapter, 41);
        assertTrue(ChapterVerseFragment8.mediaPlayer.isPlaying());
        // Checks that the player is playing this page's own URL and not a neighbour's.
        assertEquals(DataSource.toDataSource(ChapterVerseFragment8.audioUrl), shadowOf(ChapterVerseFragment8.mediaPlayer).getDataSource());
        // A tap while autoplay is playing pauses it.
        screen.pagerAdapter.fragments.get(41).getView().findViewById(R.id.playVerseButton).performClick();
        assertFalse(ChapterVerseFragment8.mediaPlayer.isPlaying());
    }

    /** A play tap before the page's load timer fires: the timer keeps that player, so the next tap pauses it. */
    @Test
    public void aPlayTapBeforeTheLoadTimerKeepsItsPlayer() {
        // Only this page's audio is registered and the looper is not advanced, so the tap comes
        // before the load timer fires.
        ChapterFiveActivity screen = (ChapterFiveActivity) open(ChapterFiveActivity.class, 22, 3, false, true);
        TestSupport.registerAudio(VersePlayerFragment74.audioUrl, 60000);
        View page = screen.pagerAdapter.fragments.get(22).getView();
        page.findViewById(R.id.playVerseButton).performClick();
        MediaPlayer tapped = VersePlayerFragment74.mediaPlayer;
        assertTrue(tapped.isPlaying());
        // The timer fires here; assertSame shows that it kept the tapped player instead of
        // creating a new one.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertSame(tapped, VersePlayerFragment74.mediaPlayer);
        page.findViewById(R.id.playVerseButton).performClick();
        assertFalse(tapped.isPlaying());
    }

    /** Chapter 4 verse 33, a play tap online when its stream cannot be opened: no player, and the page stays at play. */
    @Test
    public void aPlayTapWhoseStreamCannotBeOpenedLeavesThePageAtPlay() {
        // No audio is registered for this page, so its stream cannot be prepared.
        ChapterFourActivity screen = (ChapterFourActivity) open(ChapterFourActivity.class, 33, 3, false, true);
        screen.pageAdapter.fragments.get(33).getView().findViewById(R.id.playVerseButton).performClick();
        // With no player created, the page's isPlaying flag stays false.
        assertNull(VerseFragment59.mediaPlayer);
        assertFalse(VerseFragment59.isPlaying);
    }

    @Test
    public void withoutNetworkNoAudioIsLoadedOrPlayed() {
        // Autoplay is on but the network is not validated, so neither the timer nor the tap may
        // load audio.
        ChapterFiveActivity screen = (ChapterFiveActivity) open(ChapterFiveActivity.class, 10, 3, true, false);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        screen.pagerAdapter.fragments.get(10).getView().findViewById(R.id.playVerseButton).performClick();
        assertNull(ChapterVersesFragment136.mediaPlayer);
    }

    @Test
    public void autoplayStartsOnlyTheVerseOfTheSelectedTab() throws IllegalAccessException {
        // The pager builds tabs 15, 16 and 17, and all three get playable audio, so the check
        // shows that autoplay chooses only the selected tab.
        ChapterSevenActivity screen = (ChapterSevenActivity) open(ChapterSevenActivity.class, 16, 3, true, true);
        registerAround(screen.pagerAdapter, 16);
        assertTrue(ChapterVersesFragment99.mediaPlayer.isPlaying());
        assertFalse(VerseFragment47.mediaPlayer.isPlaying());
        assertFalse(VerseFragment22.mediaPlayer.isPlaying());
    }

    @Test
    public void backFinishesTheScreenAndFromANotificationStartsTheMainScreen() throws IllegalAccessException {
        ChapterSixActivity chapterSix = (ChapterSixActivity) open(ChapterSixActivity.class, 5, 3, false, true);
        registerAround(chapterSix.pagerAdapter, 5);
        Activity screen = chapterSix;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Back stores the open tab (5) and the chapter number (6) in the preferences.
        assertEquals(5, TestSupport.preferences().getInt("CurrentTab", 0));
        assertEquals(6, TestSupport.preferences().getInt("LastActivity", 0));

        // Set only after the first back, so the first screen checks the case without a
        // notification.
        TestSupport.preferences().edit().putBoolean("IsNotificationOpened", true).apply();
        ChapterFourActivity chapterFour = (ChapterFourActivity) open(ChapterFourActivity.class, 3, 3, false, true);
        registerAround(chapterFour.pageAdapter, 3);
        screen = chapterFour;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // With the flag set, back also starts MainActivity.
        assertEquals("com.zalrovik.bhagavadgita.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
