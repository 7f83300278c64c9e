/*
 * Covers the topic list opened from MainActivity's drawer and the eight topic screens. Each row
 * must start its screen with the right title and page count. Tabs show verse text in Hindi (1),
 * Marathi (2) and English (3), the play button toggles the page's player, and share sends the
 * selected tab's verse. Screens are built after language, autoplay and network state are set. The
 * helpers select tabs, read page text from the pager adapter's fragments, and take shared text
 * from the chooser. Page players and audio URLs are static fields of the verse fragment classes,
 * so they are read through suppliers after a tab is shown.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterVersesFragment230;
import app.verses.TopicVerseFragment;
import app.verses.VerseFragment;
import app.verses.VerseFragment61;
import app.verses.VerseFragment65;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment164;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The topic list (drawer item "Verses on Topics") and the topic screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /** The topic list as the drawer shows it in MainActivity. */
    private static TopicVerseFragment topicList(MainActivity main) {
        // Idling commits the drawer's page into f_layout before it is looked up there.
        main.navigationView.getMenu().performIdentifierAction(R.id.topic_verse, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (TopicVerseFragment) main.getSupportFragmentManager().findFragmentById(R.id.f_layout);
    }

    /** A topic screen as its row opens it, with the settings and network given. */
    private static Activity open(Class<? extends Activity> screen, int language, boolean autoPlay, boolean network, int pushed) {
        // apply() is enough here: SharedPreferences updates its in-memory values at once, and the
        // screen built next reads those.
        TestSupport.preferences().edit().putInt("SelectLanguage", language).putBoolean("IsAutoPlay", autoPlay).apply();
        TestSupport.setNetworkValidated(network);
        Intent intent = new Intent().setClassName("com.zalrovik.bhagavadgita", screen.getName());
        // 80 means no pushed verse, so the extra is added only for other values and the screen
        // opens as if from its row.
        if (pushed != 80) intent.putExtra("verseNumberFromPush", pushed);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void selectTab(Activity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idling lets the tab change reach the pager and its listeners before the test reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps Share: the text the chooser is handed. */
    private static String share(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.share_verse);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the send intent, and the text is taken from the wrapped one.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Tab shows the verse and its meaning; play and pause act on the page's player; share sends the verse's text. */
    private static void checkTab(Activity screen, int tab, Supplier<String> url, Supplier<MediaPlayer> player, String title, String verse, String meaning) {
        selectTab(screen, tab);
        // The URL is read through the supplier only after the tab is shown, so the static field
        // holds whatever the page has set by then.
        TestSupport.registerAudio(url.get(), 60000);
        VersePagerAdapter adapter = (VersePagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        View page = adapter.fragments.get(tab).getView();
        assertTrue(text(page, R.id.sanskritVerseText).startsWith(verse));
        assertTrue(text(page, R.id.englishVerseText).startsWith(meaning));

        // The first tap must start the page's player.
        page.findViewById(R.id.playVerseButton).performClick();
        assertTrue(player.get().isPlaying());
        // The host's player refuses what a device refuses while playing (a new data source).
        shadowOf(player.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The second tap on the same button must leave the player stopped.
        page.findViewById(R.id.playVerseButton).performClick();
        assertFalse(player.get().isPlaying());

        // The shared text must begin with the chapter heading and verse given as title, and
        // include the meaning shown on the page.
        String shared = share(screen);
        assertTrue(shared, shared.startsWith(title));
        assertTrue(shared, shared.contains(meaning));
    }

    @Test
    public void eachTopicRowOpensItsScreen() {
        TestSupport.preferences().edit().putInt("SelectLanguage", 3).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicVerseFragment list = topicList(main);
        // The rows, screens, titles and pages arrays run in parallel: row i must start screens[i],
        // titled titles[i], with pages[i] pager pages. For example, the hope row opens
        // HopeTopicActivity, titled "Verses on Hope", with 19 pages. The Soul and Self Knowledge
        // screens have 0 pages.
        Button[] rows = {list.loveButton, list.soulButton, list.selfKnowledgeButton, list.deathButton,
                list.hopeButton, list.karmaButton, list.desireButton, list.lifeButton};
        List<Class<? extends Activity>> screens = Arrays.asList(LoveTopicActivity.class, SoulTopicActivity.class,
                SelfKnowledgeTopicActivity.class, DeathTopicActivity.class, HopeTopicActivity.class,
                KarmaTopicActivity.class, DesireTopicActivity.class, LifeTopicActivity.class);
        String[] titles = {"Verses on Love", "Soul", "Self Knowledge", "Verses on Death",
                "Verses on Hope", "Verses on Karma", "Verses on Desire", "Verses on Life"};
        int[] pages = {39, 0, 0, 29, 19, 52, 42, 115};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            // Each click's started intent is taken here, so the next row's intent is the next one
            // in the queue.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            assertEquals(titles[i], screen.getTitle().toString());
            assertEquals(pages[i], ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        }
    }

    @Test
    public void karmaTabInHindi() {
        // Hindi, autoplay off, network validated, no pushed verse.
        Activity screen = open(KarmaTopicActivity.class, 1, false, true, 80);
        // Tab 3 of Karma is expected to be backed by ChapterVersesFragment17, whose static URL and
        // player are checked.
        checkTab(screen, 3, () -> ChapterVersesFragment17.audioUrl, () -> ChapterVersesFragment17.mediaPlayer,
                "अध्याय २, सांख्य योग\n\nकर्मण्येवाधिकारस्ते", "कर्मण्येवाधिकारस्ते", "तुम्हे अपने नियत कर्म");
    }

    @Test
    public void desireTabInMarathi() {
        Activity screen = open(DesireTopicActivity.class, 2, false, true, 80);
        // Marathi, with tab 26 of Desire expected to be backed by VerseFragment61.
        checkTab(screen, 26, () -> VerseFragment61.audioUrl, () -> VerseFragment61.mediaPlayer,
                "अध्याय ३, कर्म योग\n\nइन्द्रियाणि मनो बुद्धिरस्याधिष्ठानमुच्यते", "इन्द्रियाणि मनो", "इंद्रिय, मन, आणि बुद्धी");
    }

    @Test
    public void lifeTabInEnglish() {
        Activity screen = open(LifeTopicActivity.class, 3, false, true, 80);
        // English, with tab 5 of Life expected to be backed by VersePlayerFragment164.
        checkTab(screen, 5, () -> VersePlayerFragment164.audioUrl, () -> VersePlayerFragment164.mediaPlayer,
                "Chapter 2, Sānkhya Yog\n\nśhrī bhagavān uvācha", "śhrī bhagavān uvācha", "The Supreme Lord said");
    }

    /** Without a validated network no audio is loaded; a tab change autoplays only the page at that index. */
    @Test
    public void noNetworkAndAutoplayOnlyOnTheMatchingIndex() {
        // Offline with autoplay on and opened at pushed verse 18. Even after the play tap,
        // VerseFragment65 must still have no player.
        Activity offline = open(HopeTopicActivity.class, 3, true, false, 18);
        TestSupport.registerAudio(VerseFragment65.audioUrl, 60000);
        // Advances the main looper by 2.5 seconds, so work posted with a delay up to then has run.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        VersePagerAdapter adapter = (VersePagerAdapter) ((ViewPager) offline.findViewById(R.id.viewpager)).getAdapter();
        adapter.fragments.get(18).getView().findViewById(R.id.playVerseButton).performClick();
        assertNull(VerseFragment65.mediaPlayer);

        // Online with autoplay, opened at verse 26. Switching to tab 27 must autoplay
        // ChapterNineVerse21Fragment's player, while ChapterVersesFragment230's player stays
        // stopped.
        Activity screen = open(DeathTopicActivity.class, 3, true, true, 26);
        TestSupport.registerAudio(VerseFragment.audioUrl, 60000);
        TestSupport.registerAudio(ChapterVersesFragment230.audioUrl, 60000);
        TestSupport.registerAudio(ChapterNineVerse21Fragment.audioUrl, 60000);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        selectTab(screen, 27);
        assertTrue(ChapterNineVerse21Fragment.mediaPlayer.isPlaying());
        assertFalse(ChapterVersesFragment230.player.isPlaying());
    }

    /**
     * Share sends the verse the tab shows: Death's English share on tab 0 its romanised verse (not "null"),
     * Love's tab 29 (chapter 12, verse 13) its own verse (not verse 12.12, which no tab shows).
     */
    @Test
    public void shareSendsTheVerseOfTheTab() {
        // English Death screen: tab 0's share must carry its romanised verse and no literal
        // "null".
        Activity death = open(DeathTopicActivity.class, 3, false, true, 80);
        selectTab(death, 0);
        String shared = share(death);
        assertTrue(shared, shared.contains("āchāryāḥ pitaraḥ putrās"));
        assertFalse(shared, shared.contains("null"));

        // Hindi Love screen at tab 29. The page's verse is checked first, so the share is compared
        // with what the tab shows.
        Activity love = open(LoveTopicActivity.class, 1, false, true, 80);
        selectTab(love, 29);
        VersePagerAdapter adapter = (VersePagerAdapter) ((ViewPager) love.findViewById(R.id.viewpager)).getAdapter();
        assertTrue(text(adapter.fragments.get(29).getView(), R.id.sanskritVerseText).startsWith("अद्वेष्टा सर्वभूतानां"));
        shared = share(love);
        assertTrue(shared, shared.startsWith("अध्याय १२, भक्ति योग\n\nअद्वेष्टा सर्वभूतानां"));
        // The share must not contain the other verse's opening text.
        assertFalse(shared, shared.contains("श्रेयो हि ज्ञानमभ्यासा"));
    }

    /** A topic screen opened at a notification's verse shares that verse and its meaning in English, not its random start page. */
    @Test
    public void aPushedVerseIsTheOneShared() {
        List<Class<? extends Activity>> screens = Arrays.asList(DeathTopicActivity.class, DesireTopicActivity.class,
                HopeTopicActivity.class, KarmaTopicActivity.class, LifeTopicActivity.class, LoveTopicActivity.class);
        // Each pushed index is its screen's page count minus one, so every screen opens at its
        // last page. For example, Death has 29 pages, so it opens at 28, and Life has 115, so it
        // opens at 114.
        int[] pushed = {28, 41, 18, 51, 114, 38};
        for (int i = 0; i < pushed.length; i++) {
            // English, autoplay and network off, opened at the pushed index.
            Activity screen = open(screens.get(i), 3, false, false, pushed[i]);
            VersePagerAdapter adapter = (VersePagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
            // The page at the pushed index is the one whose meaning, and verse unless it is Karma,
            // the share must contain.
            View page = adapter.fragments.get(pushed[i]).getView();
            String shared = share(screen);
            assertTrue(screens.get(i).getSimpleName() + ": " + shared, shared.contains(text(page, R.id.englishVerseText)));
            // Karma's share carries the verse only in Devanagari, so in English it has none.
            if (i != 3) assertTrue(screens.get(i).getSimpleName() + ": " + shared, shared.contains(text(page, R.id.sanskritVerseText)));
        }
    }
}
