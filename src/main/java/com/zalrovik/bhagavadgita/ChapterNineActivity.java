/*
 * Shows chapter 9 as a pager with an overview page and one page per verse, and keeps audio,
 * timers, favorites, sharing and interstitial ads in step with whichever tab is selected. onCreate
 * reads the starting verse from the intent, fills the adapter, themes the screen from stored
 * preferences and only then attaches the tab listener. Every later tab change goes through that
 * listener: it pauses the page being left, cancels the timers around the new page, may auto-play
 * the new page, refreshes the share text and the menu, saves the position and counts toward an ad.
 * The position-to-class order of the verse pages must be the same in pauseVersePlayer, the
 * listener and stopRecentPlayers. SharedPreferences holds the position, language, theme, auto-play
 * choice and favorites.
 */
package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterNineVerse22Fragment;
import app.verses.ChapterNineVerse26Fragment;
import app.verses.ChapterNineVerse28Fragment;
import app.verses.ChapterNineVerseFragment;
import app.verses.ChapterNineVerseFragment2;
import app.verses.ChapterNineVerseFragment3;
import app.verses.ChapterNineVerseFragment4;
import app.verses.ChapterNineVerseFragment5;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterNineVersesFragment2;
import app.verses.ChapterVerseFragment11;
import app.verses.ChapterVerseFragment3;
import app.verses.ChapterVersePlayerFragment2;
import app.verses.ChapterVersesFragment115;
import app.verses.ChapterVersesFragment142;
import app.verses.ChapterVersesFragment179;
import app.verses.ChapterVersesFragment205;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterVersesFragment230;
import app.verses.ChapterVersesFragment259;
import app.verses.ChapterVersesFragment316;
import app.verses.ChapterVersesFragment38;
import app.verses.ChapterVersesFragment61;
import app.verses.ChapterVersesFragment91;
import app.verses.FullScreenTextFragment7;
import app.verses.VerseFragment17;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment11;
import app.verses.VersePlayerFragment12;
import app.verses.VersePlayerFragment142;
import app.verses.VersePlayerFragment153;
import app.verses.VersePlayerFragment165;
import app.verses.VersePlayerFragment44;
import app.verses.VersePlayerFragment77;
import app.verses.VersePlayerFragment95;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 9 as a pager of 35 tabs. Tab 0 is the chapter overview, and tabs 1 to 34 hold
 * verses 1 to 34, so a tab index and a verse number are the same value throughout this class. Each
 * verse fragment's player, flags and timers are static members, reached here by class name.
 */
public class ChapterNineActivity extends AppCompatActivity {

    /**
     * The verse on screen, read by this chapter's verse pages and timers to decide on auto-play.
     * Every write gives currentTab the same value.
     */
    public static int currentPage;
    /**
     * goToVerse and pushVerse are 80 when the matching intent extra is absent.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    /**
     * The pager that holds the 35 pages. Its adapter is set once in onCreate, after both adapter
     * lists are filled.
     */
    public ViewPager viewPager;
    /**
     * Bound to the pager with setupWithViewPager, so its tabs and titles come from the adapter.
     * Its selection listener carries all the per-tab logic of this screen.
     */
    public TabLayout tabLayout;
    /**
     * The root view whose background drawable onCreate picks from the night-mode flag or the
     * stored background theme.
     */
    public LinearLayout rootLayout;
    /**
     * Holds two lists, fragments and titles, that onCreate fills in step, so index k of one
     * matches index k of the other. loadVerse later reads page views back out of the fragments
     * list by the same index.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * isFavorite is re-read from preferences each time the menu is built or an item is chosen.
     * nightMode is read once in onCreate and decides between the dark palette and the four
     * background themes.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab through favoriteKeyFor whenever it is needed, so a
     * value left from an earlier tab is never used. chapterTitle is built only when sharing.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections toward the next interstitial. It goes back to 0 on every fifth
     * selection.
     */
    public int tapCount = 0;
    /**
     * The preferences file opened in onCreate. Keys read here are IsNotificationOpened,
     * Background, SelectLanguage, IsNightMode, IsAutoPlay and the favorite State flags. Keys
     * written are LastActivity, CurrentTab, the State flags and the favorite id strings.
     */
    public SharedPreferences prefs;
    /**
     * Shared between onOptionsItemSelected and updateFavorite. updateFavorite writes into whatever
     * editor is current, so onOptionsItemSelected must assign a new editor before calling it.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse for the selected verse and used as the share text.
     */
    public String verseText, verseMeaning;

    /**
     * Pauses the audio of the fragment at tabIndex. Index 0 (the overview tab) and any value
     * above 34 do nothing.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // Verse 1. Every branch below follows one pattern or delegates to a static pausePlayback
        // on the fragment class. Because each branch targets one class, calling this with the
        // wrong index pauses the wrong player or nothing at all.
        if (tabIndex == 1) {
            // The null test covers a page whose player has not been created yet. The isPlaying
            // test means that a player which is already paused or stopped is not touched, and its
            // label and button are left as they are.
            if (VersePlayerFragment153.mediaPlayer != null && VersePlayerFragment153.mediaPlayer.isPlaying()) {
                VersePlayerFragment153.mediaPlayer.pause();
                // The static playing flag is cleared together with the pause, so the flag and the
                // player agree afterwards.
                VersePlayerFragment153.playing = false;
                // The play label is shown again only when the view exists. The button below is
                // then switched back to the play icon.
                if (VersePlayerFragment153.playText != null)
                    VersePlayerFragment153.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment153.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 2) {
            // Verse 2. It has the same shape as verse 1, but the flag is isPlaying and the label
            // is playTextView on this class.
            if (ChapterNineVerseFragment4.mediaPlayer != null && ChapterNineVerseFragment4.mediaPlayer.isPlaying()) {
                ChapterNineVerseFragment4.mediaPlayer.pause();
                ChapterNineVerseFragment4.isPlaying = false;
                if (ChapterNineVerseFragment4.playTextView != null)
                    ChapterNineVerseFragment4.playTextView.setVisibility(View.VISIBLE);
                ChapterNineVerseFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 3) {
            // Verse 3 delegates the whole pause to the fragment class. Any checks made before
            // pausing happen inside that class's pausePlayback.
            ChapterVersesFragment230.pausePlayback();
        } else if (tabIndex == 4) {
            // Verse 4. This class names its label playLabelView and its flag playing.
            if (VersePlayerFragment95.mediaPlayer != null && VersePlayerFragment95.mediaPlayer.isPlaying()) {
                VersePlayerFragment95.mediaPlayer.pause();
                VersePlayerFragment95.playing = false;
                if (VersePlayerFragment95.playLabelView != null)
                    VersePlayerFragment95.playLabelView.setVisibility(View.VISIBLE);
                VersePlayerFragment95.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 5) {
            // Verse 5. The flag is isPlaying and the label is playText.
            if (ChapterVersesFragment142.mediaPlayer != null && ChapterVersesFragment142.mediaPlayer.isPlaying()) {
                ChapterVersesFragment142.mediaPlayer.pause();
                ChapterVersesFragment142.isPlaying = false;
                if (ChapterVersesFragment142.playText != null)
                    ChapterVersesFragment142.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment142.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 6) {
            // Verse 6, with the same field names as verse 1.
            if (VersePlayerFragment11.mediaPlayer != null && VersePlayerFragment11.mediaPlayer.isPlaying()) {
                VersePlayerFragment11.mediaPlayer.pause();
                VersePlayerFragment11.playing = false;
                if (VersePlayerFragment11.playText != null)
                    VersePlayerFragment11.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 7) {
            // Verse 7. The label field here is playLabel.
            if (VersePlayerFragment165.mediaPlayer != null && VersePlayerFragment165.mediaPlayer.isPlaying()) {
                VersePlayerFragment165.mediaPlayer.pause();
                VersePlayerFragment165.playing = false;
                if (VersePlayerFragment165.playLabel != null)
                    VersePlayerFragment165.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment165.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 8) {
            // Verse 8. This class uses isPlaying and playLabel.
            if (VerseFragment17.mediaPlayer != null && VerseFragment17.mediaPlayer.isPlaying()) {
                VerseFragment17.mediaPlayer.pause();
                VerseFragment17.isPlaying = false;
                if (VerseFragment17.playLabel != null)
                    VerseFragment17.playLabel.setVisibility(View.VISIBLE);
                VerseFragment17.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 9) {
            // Verse 9. The button field here is playVerseButton rather than playButton.
            if (ChapterVersesFragment205.mediaPlayer != null && ChapterVersesFragment205.mediaPlayer.isPlaying()) {
                ChapterVersesFragment205.mediaPlayer.pause();
                ChapterVersesFragment205.playing = false;
                if (ChapterVersesFragment205.playTextView != null)
                    ChapterVersesFragment205.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment205.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 10) {
            // Verse 10, with playing and playLabelView.
            if (ChapterVersesFragment61.mediaPlayer != null && ChapterVersesFragment61.mediaPlayer.isPlaying()) {
                ChapterVersesFragment61.mediaPlayer.pause();
                ChapterVersesFragment61.playing = false;
                if (ChapterVersesFragment61.playLabelView != null)
                    ChapterVersesFragment61.playLabelView.setVisibility(View.VISIBLE);
                ChapterVersesFragment61.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 11) {
            // Verse 11, with playing and playTextView.
            if (ChapterVersesFragment91.mediaPlayer != null && ChapterVersesFragment91.mediaPlayer.isPlaying()) {
                ChapterVersesFragment91.mediaPlayer.pause();
                ChapterVersesFragment91.playing = false;
                if (ChapterVersesFragment91.playTextView != null)
                    ChapterVersesFragment91.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment91.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 12) {
            // Verse 12, with isPlaying and playTextView.
            if (ChapterVersesFragment259.mediaPlayer != null && ChapterVersesFragment259.mediaPlayer.isPlaying()) {
                ChapterVersesFragment259.mediaPlayer.pause();
                ChapterVersesFragment259.isPlaying = false;
                if (ChapterVersesFragment259.playTextView != null)
                    ChapterVersesFragment259.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment259.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 13) {
            // Verse 13. The flag on this class is isVersePlaying.
            if (ChapterNineVerseFragment2.mediaPlayer != null && ChapterNineVerseFragment2.mediaPlayer.isPlaying()) {
                ChapterNineVerseFragment2.mediaPlayer.pause();
                ChapterNineVerseFragment2.isVersePlaying = false;
                if (ChapterNineVerseFragment2.playLabelView != null)
                    ChapterNineVerseFragment2.playLabelView.setVisibility(View.VISIBLE);
                ChapterNineVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 14) {
            // Verse 14. This branch clears no flag; it only pauses and restores the label and
            // button.
            if (ChapterVersesFragment179.mediaPlayer != null && ChapterVersesFragment179.mediaPlayer.isPlaying()) {
                ChapterVersesFragment179.mediaPlayer.pause();
                if (ChapterVersesFragment179.playTextView != null)
                    ChapterVersesFragment179.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment179.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 15) {
            // Verse 15, with playing and playLabel.
            if (ChapterVersePlayerFragment2.mediaPlayer != null && ChapterVersePlayerFragment2.mediaPlayer.isPlaying()) {
                ChapterVersePlayerFragment2.mediaPlayer.pause();
                ChapterVersePlayerFragment2.playing = false;
                if (ChapterVersePlayerFragment2.playLabel != null)
                    ChapterVersePlayerFragment2.playLabel.setVisibility(View.VISIBLE);
                ChapterVersePlayerFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 16) {
            // Verse 16. The flag here is isPlaybackActive.
            if (ChapterVerseFragment3.mediaPlayer != null && ChapterVerseFragment3.mediaPlayer.isPlaying()) {
                ChapterVerseFragment3.mediaPlayer.pause();
                ChapterVerseFragment3.isPlaybackActive = false;
                if (ChapterVerseFragment3.playText != null)
                    ChapterVerseFragment3.playText.setVisibility(View.VISIBLE);
                ChapterVerseFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 17) {
            // Verse 17. It uses isPlaying, playTextView and playVerseButton.
            if (ChapterVersesFragment316.mediaPlayer != null && ChapterVersesFragment316.mediaPlayer.isPlaying()) {
                ChapterVersesFragment316.mediaPlayer.pause();
                ChapterVersesFragment316.isPlaying = false;
                if (ChapterVersesFragment316.playTextView != null)
                    ChapterVersesFragment316.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment316.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 18) {
            // Verse 18, with playing and playLabelView.
            if (VersePlayerFragment44.mediaPlayer != null && VersePlayerFragment44.mediaPlayer.isPlaying()) {
                VersePlayerFragment44.mediaPlayer.pause();
                VersePlayerFragment44.playing = false;
                if (VersePlayerFragment44.playLabelView != null)
                    VersePlayerFragment44.playLabelView.setVisibility(View.VISIBLE);
                VersePlayerFragment44.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 19) {
            // Verse 19. As with verse 14, no flag is cleared here; only the player, label and
            // button are touched.
            if (VersePlayerFragment142.mediaPlayer != null && VersePlayerFragment142.mediaPlayer.isPlaying()) {
                VersePlayerFragment142.mediaPlayer.pause();
                if (VersePlayerFragment142.playTextView != null)
                    VersePlayerFragment142.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment142.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 20) {
            // Verse 20, with isPlaying and playTextView.
            if (ChapterNineVerseFragment5.mediaPlayer != null && ChapterNineVerseFragment5.mediaPlayer.isPlaying()) {
                ChapterNineVerseFragment5.mediaPlayer.pause();
                ChapterNineVerseFragment5.isPlaying = false;
                if (ChapterNineVerseFragment5.playTextView != null)
                    ChapterNineVerseFragment5.playTextView.setVisibility(View.VISIBLE);
                ChapterNineVerseFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 21) {
            // Verses 21, 22 and 23 each delegate to the static pausePlayback of their own class.
            ChapterNineVerse21Fragment.pausePlayback();
        } else if (tabIndex == 22) {
            ChapterNineVerse22Fragment.pausePlayback();
        } else if (tabIndex == 23) {
            ChapterNineVersesFragment2.pausePlayback();
        } else if (tabIndex == 24) {
            // Verse 24. It uses isPlaying, playText and playVerseButton.
            if (ChapterVersesFragment38.mediaPlayer != null && ChapterVersesFragment38.mediaPlayer.isPlaying()) {
                ChapterVersesFragment38.mediaPlayer.pause();
                ChapterVersesFragment38.isPlaying = false;
                if (ChapterVersesFragment38.playText != null)
                    ChapterVersesFragment38.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment38.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 25) {
            // Verse 25, with playing and playText.
            if (VersePlayerFragment12.mediaPlayer != null && VersePlayerFragment12.mediaPlayer.isPlaying()) {
                VersePlayerFragment12.mediaPlayer.pause();
                VersePlayerFragment12.playing = false;
                if (VersePlayerFragment12.playText != null)
                    VersePlayerFragment12.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 26) {
            // Verses 26 to 29 delegate to their classes' pausePlayback, one class per verse, in
            // pager order.
            ChapterNineVerse26Fragment.pausePlayback();
        } else if (tabIndex == 27) {
            ChapterNineVersesFragment.pausePlayback();
        } else if (tabIndex == 28) {
            ChapterNineVerse28Fragment.pausePlayback();
        } else if (tabIndex == 29) {
            ChapterNineVerseFragment.pausePlayback();
        } else if (tabIndex == 30) {
            // Verse 30, with playing and playTextView.
            if (ChapterVersesFragment115.mediaPlayer != null && ChapterVersesFragment115.mediaPlayer.isPlaying()) {
                ChapterVersesFragment115.mediaPlayer.pause();
                ChapterVersesFragment115.playing = false;
                if (ChapterVersesFragment115.playTextView != null)
                    ChapterVersesFragment115.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment115.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 31) {
            // Verse 31. It uses isVersePlaying, playTextView and playVerseButton.
            if (ChapterNineVerseFragment3.mediaPlayer != null && ChapterNineVerseFragment3.mediaPlayer.isPlaying()) {
                ChapterNineVerseFragment3.mediaPlayer.pause();
                ChapterNineVerseFragment3.isVersePlaying = false;
                if (ChapterNineVerseFragment3.playTextView != null)
                    ChapterNineVerseFragment3.playTextView.setVisibility(View.VISIBLE);
                ChapterNineVerseFragment3.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 32) {
            // Verse 32 delegates to its class.
            ChapterVersesFragment206.pausePlayback();
        } else if (tabIndex == 33) {
            // Verse 33. The flag here is isVersePlaying.
            if (ChapterVerseFragment11.mediaPlayer != null && ChapterVerseFragment11.mediaPlayer.isPlaying()) {
                ChapterVerseFragment11.mediaPlayer.pause();
                ChapterVerseFragment11.isVersePlaying = false;
                if (ChapterVerseFragment11.playTextView != null)
                    ChapterVerseFragment11.playTextView.setVisibility(View.VISIBLE);
                ChapterVerseFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 34) {
            // Verse 34 is the last branch. Larger indexes, negatives and 0 match nothing and
            // return without effect.
            if (VersePlayerFragment77.mediaPlayer != null && VersePlayerFragment77.mediaPlayer.isPlaying()) {
                VersePlayerFragment77.mediaPlayer.pause();
                VersePlayerFragment77.playing = false;
                if (VersePlayerFragment77.playTextView != null)
                    VersePlayerFragment77.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment77.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Saves the tab (unless both goToVerse and pushVerse were passed), pauses the current audio
     * and cancels the timers around the current verse; from a notification, MainActivity is
     * started.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        // The flag defaults to false when the key was never written, so an ordinary back press
        // does not start MainActivity.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // The position is saved unless both extras were passed. For example, goToVerse 12 with
        // pushVerse absent (80) still saves.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // currentTab is the page on screen, because the listener updates it on every selection.
        pauseVersePlayer(currentTab);
        // stopRecentPlayers works from currentPage, which always equals currentTab. The timers of
        // the current verse and its neighbours are therefore cancelled.
        stopRecentPlayers();
        // This starts MainActivity after the pause and timer cleanup above, so audio is already
        // stopped when the new screen opens.
        if (isFromNotification) {
            Intent notificationIntent = new Intent(ChapterNineActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    /**
     * All 35 fragments and titles are added before setAdapter. The starting tab is chosen only
     * after the TabLayout is bound to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the linear_layout, tab_layout and viewpager ids looked up below.
        // Otherwise the later setBackground and setAdapter calls operate on null.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialised with this activity, and a first interstitial load is requested
        // right away. That gives it time to be ready by the time the fifth tab selection asks for
        // it.
        IronSource.init(ChapterNineActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // After an interstitial has been shown and closed, a new one is requested straight away.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });

        int bgTheme;
        // The adapter is built on the support fragment manager. Its lists stay empty until the
        // language branches below add the pages.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        // When the extra is missing the screen opens on verse 1. The overview page is never the
        // default start.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 means the extra was not passed. The same applies to pushVerse on the next line.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Read with MODE_PRIVATE from the application context. Every preference read and write in
        // this class goes through this one object.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both position fields start at the intent's verse. They are overwritten further down if
        // goToVerse or pushVerse was passed.
        currentPage = initialVerse;
        currentTab = initialVerse;
        // Computed here for the starting verse. onCreateOptionsMenu and onOptionsItemSelected
        // recompute it anyway before they use it.
        favoriteKey = favoriteKeyFor(initialVerse);

        ActionBar actionBar = getSupportActionBar();

        // requireNonNull throws a NullPointerException if the activity theme provides no action
        // bar. The up arrow enabled here routes through onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Values 1 to 3 choose a specific palette below, and any other value falls to the fourth.
        // The default 1 applies when nothing is stored.
        bgTheme = prefs.getInt("Background", 1);

        // First tab: about the chapter (no overview text exists for this chapter; the page shows
        // the title set below)
        language = prefs.getInt("SelectLanguage", 1);
        // Index 0 is the overview page. This is why verse n ends up at index n and the tab index
        // equals the verse number.
        pagerAdapter.fragments.add(new FullScreenTextFragment7());
        // Languages 1 and 2 each get their own overview title. Any other stored value, including
        // an unexpected number, gets the English one.
        if (language == 1) {
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.titles.add("About Chapter");
        }
        // Position k holds verse k. pauseVersePlayer, the tab handler and stopRecentPlayers use
        // the same class-per-position order.
        if (language == 1 || language == 2) {
            // Languages 1 and 2 share one Devanagari activity title. Every other value uses the
            // transliterated title.
            setTitle("राजविद्या राजगृह्य योग");
        } else {
            setTitle("Rāja Vidyā Rāja Gruhyā Yog");
        }
        // Both branches add the same 34 classes in the same order, and only the tab titles differ.
        // Reordering a page here means changing both branches and the per-index code in the three
        // other places.
        if (language == 1 || language == 2) {
            // Verse 1. This class is the one pauseVersePlayer, the listener and stopRecentPlayers
            // treat as index 1.
            pagerAdapter.fragments.add(new VersePlayerFragment153());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment4());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment230());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new VersePlayerFragment95());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment142());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment11());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment165());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment17());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment205());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment61());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment91());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment259());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment2());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment179());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersePlayerFragment2());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVerseFragment3());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment316());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new VersePlayerFragment44());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment142());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment5());
            pagerAdapter.titles.add("श्लोक २०");
            // Verses 21 and 22 have dedicated classes whose pause goes through pausePlayback
            // rather than through direct player access.
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment2());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment38());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment12());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment());
            pagerAdapter.titles.add("श्लोक २९");
            pagerAdapter.fragments.add(new ChapterVersesFragment115());
            pagerAdapter.titles.add("श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment3());
            pagerAdapter.titles.add("श्लोक ३१");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("श्लोक ३२");
            pagerAdapter.fragments.add(new ChapterVerseFragment11());
            pagerAdapter.titles.add("श्लोक ३३");
            // Verse 34 is the last page, so the adapter ends with 35 fragments and 35 titles.
            pagerAdapter.fragments.add(new VersePlayerFragment77());
            pagerAdapter.titles.add("श्लोक ३४");
        } else {
            // The same class sequence as the branch above, with English tab titles.
            pagerAdapter.fragments.add(new VersePlayerFragment153());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment4());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment230());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new VersePlayerFragment95());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment142());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment11());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VersePlayerFragment165());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VerseFragment17());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment205());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment61());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment91());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new ChapterVersesFragment259());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment2());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment179());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersePlayerFragment2());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVerseFragment3());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment316());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new VersePlayerFragment44());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment142());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment5());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment2());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment38());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new VersePlayerFragment12());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("Verse 28");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment());
            pagerAdapter.titles.add("Verse 29");
            pagerAdapter.fragments.add(new ChapterVersesFragment115());
            pagerAdapter.titles.add("Verse 30");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment3());
            pagerAdapter.titles.add("Verse 31");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("Verse 32");
            pagerAdapter.fragments.add(new ChapterVerseFragment11());
            pagerAdapter.titles.add("Verse 33");
            // The last English entry. Both branches must end with the same count so that tab
            // positions mean the same verse in every language.
            pagerAdapter.fragments.add(new VersePlayerFragment77());
            pagerAdapter.titles.add("Verse 34");
        }
        // Night mode takes priority. When it is on, the background theme read earlier is ignored.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            // The dark palette sets the root background, the tab strip, the action bar and the
            // status bar together, so all four match.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Each theme sets the same four surfaces with its own drawable and colours. For
            // example, a stored 0 or 5 falls into the final else and uses back_4.
            if (bgTheme == 1) {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (bgTheme == 2) {
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (bgTheme == 3) {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // The adapter is attached only after both lists are complete. The pager then reads a count
        // of 35 from the start.
        viewPager.setAdapter(pagerAdapter);
        // This must follow setAdapter so the TabLayout can create one tab per adapter title.
        tabLayout.setupWithViewPager(viewPager);
        // Open the verse passed in the intent, if any; goToVerse wins over pushVerse
        if (goToVerse == 80 && pushVerse == 80) {
            // Records LastActivity 9 and the starting tab before any selection happens, so the
            // position is saved even if the user leaves without swiping.
            saveCurrentTab(currentTab);
            // This runs before the listener is added below. Opening the first page therefore
            // triggers no auto-play, no loadVerse, no saved tab and no ad count.
            viewPager.setCurrentItem(initialVerse);
        } else {
            // pushVerse is used only when goToVerse is absent. For example, goToVerse 80 with
            // pushVerse 7 opens verse 7, while goToVerse 3 with pushVerse 7 opens verse 3.
            if (goToVerse == 80) {
                currentPage = pushVerse;
                currentTab = pushVerse;
                // In this path the position is not saved at start-up. Later saves also follow the
                // same goToVerse and pushVerse rule as onBackPressed.
                viewPager.setCurrentItem(pushVerse);
            } else {
                currentPage = goToVerse;
                currentTab = goToVerse;
                // Both position fields are set before the page change. The static currentPage
                // already names the target verse while the pager moves.
                viewPager.setCurrentItem(goToVerse);
            }
        }
        // Tab handler: the sole place where currentTab and currentPage change after onCreate.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pause below targets the page being left, not the page just opened.
                previousTab = currentTab;
                // The position runs from 0 to 34 and serves directly as the verse number for every
                // per-index step that follows.
                currentTab = tab.getPosition();
                currentPage = tab.getPosition();
                // This must use previousTab, captured before the two assignments above. For
                // example, moving from 5 to 6 pauses verse 5.
                pauseVersePlayer(previousTab);
                // currentPage already holds the new page here, so the cleanup covers the new verse
                // and its neighbours. For example, selecting 10 cancels the timers of 9, 10 and
                // 11.
                stopRecentPlayers();
                // A player that does not exist yet, or is already playing, is left as it is.
                boolean timeStampsAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // On verse 1 the player is prepared, rewound to the start and started, so a
                // revisited verse plays from the beginning. The overview page at 0 has no branch
                // and never plays.
                if (currentPage == 1) {
                    if (timeStampsAutoPlay && VersePlayerFragment153.mediaPlayer != null && !VersePlayerFragment153.mediaPlayer.isPlaying()) {
                        VersePlayerFragment153.prepareMedia();
                        VersePlayerFragment153.mediaPlayer.seekTo(0);
                        VersePlayerFragment153.startPlayback();
                    }
                } else if (currentPage == 2) {
                    // Verse 2. The same three steps apply, but this class names them preparePlayer
                    // and playVerse.
                    if (timeStampsAutoPlay && ChapterNineVerseFragment4.mediaPlayer != null && !ChapterNineVerseFragment4.mediaPlayer.isPlaying()) {
                        ChapterNineVerseFragment4.preparePlayer();
                        ChapterNineVerseFragment4.mediaPlayer.seekTo(0);
                        ChapterNineVerseFragment4.playVerse();
                    }
                } else if (currentPage == 3) {
                    // Verse 3. This class exposes its player as the field player, not mediaPlayer,
                    // for both the checks and the seek.
                    if (timeStampsAutoPlay && ChapterVersesFragment230.player != null && !ChapterVersesFragment230.player.isPlaying()) {
                        ChapterVersesFragment230.prepareMedia();
                        ChapterVersesFragment230.player.seekTo(0);
                        ChapterVersesFragment230.startPlayback();
                    }
                } else if (currentPage == 4) {
                    // Verse 4 prepares with prepareAudio before rewinding and starting.
                    if (timeStampsAutoPlay && VersePlayerFragment95.mediaPlayer != null && !VersePlayerFragment95.mediaPlayer.isPlaying()) {
                        VersePlayerFragment95.prepareAudio();
                        VersePlayerFragment95.mediaPlayer.seekTo(0);
                        VersePlayerFragment95.startPlayback();
                    }
                } else if (currentPage == 5) {
                    // Verse 5 starts through autoPlay rather than startPlayback.
                    if (timeStampsAutoPlay && ChapterVersesFragment142.mediaPlayer != null && !ChapterVersesFragment142.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment142.prepareAudio();
                        ChapterVersesFragment142.mediaPlayer.seekTo(0);
                        ChapterVersesFragment142.autoPlay();
                    }
                } else if (currentPage == 6) {
                    if (timeStampsAutoPlay && VersePlayerFragment11.mediaPlayer != null && !VersePlayerFragment11.mediaPlayer.isPlaying()) {
                        VersePlayerFragment11.prepareAudio();
                        VersePlayerFragment11.mediaPlayer.seekTo(0);
                        VersePlayerFragment11.startPlayback();
                    }
                } else if (currentPage == 7) {
                    // Verse 7 uses preparePlayer and playVerse, like verse 2.
                    if (timeStampsAutoPlay && VersePlayerFragment165.mediaPlayer != null && !VersePlayerFragment165.mediaPlayer.isPlaying()) {
                        VersePlayerFragment165.preparePlayer();
                        VersePlayerFragment165.mediaPlayer.seekTo(0);
                        VersePlayerFragment165.playVerse();
                    }
                } else if (currentPage == 8) {
                    if (timeStampsAutoPlay && VerseFragment17.mediaPlayer != null && !VerseFragment17.mediaPlayer.isPlaying()) {
                        VerseFragment17.prepareMedia();
                        VerseFragment17.mediaPlayer.seekTo(0);
                        VerseFragment17.startPlayback();
                    }
                } else if (currentPage == 9) {
                    // Verse 9 prepares through prepareMediaPlayer.
                    if (timeStampsAutoPlay && ChapterVersesFragment205.mediaPlayer != null && !ChapterVersesFragment205.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment205.prepareMediaPlayer();
                        ChapterVersesFragment205.mediaPlayer.seekTo(0);
                        ChapterVersesFragment205.startPlayback();
                    }
                } else if (currentPage == 10) {
                    if (timeStampsAutoPlay && ChapterVersesFragment61.mediaPlayer != null && !ChapterVersesFragment61.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment61.prepareMedia();
                        ChapterVersesFragment61.mediaPlayer.seekTo(0);
                        ChapterVersesFragment61.autoPlay();
                    }
                } else if (currentPage == 11) {
                    if (timeStampsAutoPlay && ChapterVersesFragment91.mediaPlayer != null && !ChapterVersesFragment91.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment91.preparePlayer();
                        ChapterVersesFragment91.mediaPlayer.seekTo(0);
                        ChapterVersesFragment91.startPlayback();
                    }
                } else if (currentPage == 12) {
                    if (timeStampsAutoPlay && ChapterVersesFragment259.mediaPlayer != null && !ChapterVersesFragment259.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment259.prepareAudio();
                        ChapterVersesFragment259.mediaPlayer.seekTo(0);
                        ChapterVersesFragment259.startPlayback();
                    }
                } else if (currentPage == 13) {
                    // Verse 13 prepares through prepareTrack.
                    if (timeStampsAutoPlay && ChapterNineVerseFragment2.mediaPlayer != null && !ChapterNineVerseFragment2.mediaPlayer.isPlaying()) {
                        ChapterNineVerseFragment2.prepareTrack();
                        ChapterNineVerseFragment2.mediaPlayer.seekTo(0);
                        ChapterNineVerseFragment2.startPlayback();
                    }
                } else if (currentPage == 14) {
                    if (timeStampsAutoPlay && ChapterVersesFragment179.mediaPlayer != null && !ChapterVersesFragment179.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment179.prepareMedia();
                        ChapterVersesFragment179.mediaPlayer.seekTo(0);
                        ChapterVersesFragment179.startPlayback();
                    }
                } else if (currentPage == 15) {
                    if (timeStampsAutoPlay && ChapterVersePlayerFragment2.mediaPlayer != null && !ChapterVersePlayerFragment2.mediaPlayer.isPlaying()) {
                        ChapterVersePlayerFragment2.prepareMedia();
                        ChapterVersePlayerFragment2.mediaPlayer.seekTo(0);
                        ChapterVersePlayerFragment2.startPlayback();
                    }
                } else if (currentPage == 16) {
                    // Verse 16 uses prepareAudio followed by playVerse.
                    if (timeStampsAutoPlay && ChapterVerseFragment3.mediaPlayer != null && !ChapterVerseFragment3.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment3.prepareAudio();
                        ChapterVerseFragment3.mediaPlayer.seekTo(0);
                        ChapterVerseFragment3.playVerse();
                    }
                } else if (currentPage == 17) {
                    if (timeStampsAutoPlay && ChapterVersesFragment316.mediaPlayer != null && !ChapterVersesFragment316.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment316.prepareMedia();
                        ChapterVersesFragment316.mediaPlayer.seekTo(0);
                        ChapterVersesFragment316.autoPlay();
                    }
                } else if (currentPage == 18) {
                    if (timeStampsAutoPlay && VersePlayerFragment44.mediaPlayer != null && !VersePlayerFragment44.mediaPlayer.isPlaying()) {
                        VersePlayerFragment44.prepareMedia();
                        VersePlayerFragment44.mediaPlayer.seekTo(0);
                        VersePlayerFragment44.startPlayback();
                    }
                } else if (currentPage == 19) {
                    if (timeStampsAutoPlay && VersePlayerFragment142.mediaPlayer != null && !VersePlayerFragment142.mediaPlayer.isPlaying()) {
                        VersePlayerFragment142.prepareMedia();
                        VersePlayerFragment142.mediaPlayer.seekTo(0);
                        VersePlayerFragment142.autoPlay();
                    }
                } else if (currentPage == 20) {
                    if (timeStampsAutoPlay && ChapterNineVerseFragment5.mediaPlayer != null && !ChapterNineVerseFragment5.mediaPlayer.isPlaying()) {
                        ChapterNineVerseFragment5.prepareAudio();
                        ChapterNineVerseFragment5.mediaPlayer.seekTo(0);
                        ChapterNineVerseFragment5.playVerse();
                    }
                } else if (currentPage == 21) {
                    // Verse 21 uses prepareAudio and autoPlay. Its pause, however, goes through
                    // pausePlayback in pauseVersePlayer.
                    if (timeStampsAutoPlay && ChapterNineVerse21Fragment.mediaPlayer != null && !ChapterNineVerse21Fragment.mediaPlayer.isPlaying()) {
                        ChapterNineVerse21Fragment.prepareAudio();
                        ChapterNineVerse21Fragment.mediaPlayer.seekTo(0);
                        ChapterNineVerse21Fragment.autoPlay();
                    }
                } else if (currentPage == 22) {
                    if (timeStampsAutoPlay && ChapterNineVerse22Fragment.mediaPlayer != null && !ChapterNineVerse22Fragment.mediaPlayer.isPlaying()) {
                        ChapterNineVerse22Fragment.prepareMedia();
                        ChapterNineVerse22Fragment.mediaPlayer.seekTo(0);
                        ChapterNineVerse22Fragment.startPlayback();
                    }
                } else if (currentPage == 23) {
                    if (timeStampsAutoPlay && ChapterNineVersesFragment2.mediaPlayer != null && !ChapterNineVersesFragment2.mediaPlayer.isPlaying()) {
                        ChapterNineVersesFragment2.prepareMedia();
                        ChapterNineVersesFragment2.mediaPlayer.seekTo(0);
                        ChapterNineVersesFragment2.startPlayback();
                    }
                } else if (currentPage == 24) {
                    if (timeStampsAutoPlay && ChapterVersesFragment38.mediaPlayer != null && !ChapterVersesFragment38.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment38.prepareMedia();
                        ChapterVersesFragment38.mediaPlayer.seekTo(0);
                        ChapterVersesFragment38.autoPlay();
                    }
                } else if (currentPage == 25) {
                    if (timeStampsAutoPlay && VersePlayerFragment12.mediaPlayer != null && !VersePlayerFragment12.mediaPlayer.isPlaying()) {
                        VersePlayerFragment12.prepareMedia();
                        VersePlayerFragment12.mediaPlayer.seekTo(0);
                        VersePlayerFragment12.startPlayback();
                    }
                } else if (currentPage == 26) {
                    if (timeStampsAutoPlay && ChapterNineVerse26Fragment.mediaPlayer != null && !ChapterNineVerse26Fragment.mediaPlayer.isPlaying()) {
                        ChapterNineVerse26Fragment.prepareAudio();
                        ChapterNineVerse26Fragment.mediaPlayer.seekTo(0);
                        ChapterNineVerse26Fragment.startPlayback();
                    }
                } else if (currentPage == 27) {
                    if (timeStampsAutoPlay && ChapterNineVersesFragment.mediaPlayer != null && !ChapterNineVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterNineVersesFragment.prepareMedia();
                        ChapterNineVersesFragment.mediaPlayer.seekTo(0);
                        ChapterNineVersesFragment.startPlayback();
                    }
                } else if (currentPage == 28) {
                    if (timeStampsAutoPlay && ChapterNineVerse28Fragment.mediaPlayer != null && !ChapterNineVerse28Fragment.mediaPlayer.isPlaying()) {
                        ChapterNineVerse28Fragment.prepareMedia();
                        ChapterNineVerse28Fragment.mediaPlayer.seekTo(0);
                        ChapterNineVerse28Fragment.startPlayback();
                    }
                } else if (currentPage == 29) {
                    // Verse 29 prepares through prepareMediaPlayer, like verse 9.
                    if (timeStampsAutoPlay && ChapterNineVerseFragment.mediaPlayer != null && !ChapterNineVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterNineVerseFragment.prepareMediaPlayer();
                        ChapterNineVerseFragment.mediaPlayer.seekTo(0);
                        ChapterNineVerseFragment.startPlayback();
                    }
                } else if (currentPage == 30) {
                    if (timeStampsAutoPlay && ChapterVersesFragment115.mediaPlayer != null && !ChapterVersesFragment115.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment115.prepareAudio();
                        ChapterVersesFragment115.mediaPlayer.seekTo(0);
                        ChapterVersesFragment115.startPlayback();
                    }
                } else if (currentPage == 31) {
                    if (timeStampsAutoPlay && ChapterNineVerseFragment3.mediaPlayer != null && !ChapterNineVerseFragment3.mediaPlayer.isPlaying()) {
                        ChapterNineVerseFragment3.prepareMedia();
                        ChapterNineVerseFragment3.mediaPlayer.seekTo(0);
                        ChapterNineVerseFragment3.startPlayback();
                    }
                } else if (currentPage == 32) {
                    if (timeStampsAutoPlay && ChapterVersesFragment206.mediaPlayer != null && !ChapterVersesFragment206.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment206.prepareMedia();
                        ChapterVersesFragment206.mediaPlayer.seekTo(0);
                        ChapterVersesFragment206.startPlayback();
                    }
                } else if (currentPage == 33) {
                    if (timeStampsAutoPlay && ChapterVerseFragment11.mediaPlayer != null && !ChapterVerseFragment11.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment11.prepareMedia();
                        ChapterVerseFragment11.mediaPlayer.seekTo(0);
                        ChapterVerseFragment11.startPlayback();
                    }
                } else if (currentPage == 34) {
                    // Verse 34 is the last auto-play branch. Positions outside 1 to 34 start
                    // nothing.
                    if (timeStampsAutoPlay && VersePlayerFragment77.mediaPlayer != null && !VersePlayerFragment77.mediaPlayer.isPlaying()) {
                        VersePlayerFragment77.prepareMedia();
                        VersePlayerFragment77.mediaPlayer.seekTo(0);
                        VersePlayerFragment77.startPlayback();
                    }
                }
                // Refreshes the share strings from the new page's views. If that page has no view
                // yet, the strings keep their previous values.
                loadVerse(currentTab);
                // The same save rule as onBackPressed. Here it records every selection unless both
                // extras were passed at start.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Forces onCreateOptionsMenu to run again, so the overview tab shows no items and
                // each verse shows the heart icon that matches its own stored flag.
                invalidateOptionsMenu();
                // An interstitial is attempted on every fifth tab selection, or on any selection
                // while MainActivity.selectedItem is 6, 7 or 8.
                tapCount++;
                // With selectedItem at 0, the ad is tried on the 5th, 10th and later selections.
                // Trace: tapCount goes 4 to 5, 5 % 5 is 0, the ad is tried and the counter resets
                // to 0.
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    // If no interstitial is loaded, nothing is shown on this selection and only a
                    // new load is requested. The counter still resets below.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // When the fifth-selection rule fired, only the counter resets. If
                    // selectedItem was also 6, 7 or 8, it stays set and the next selection tries
                    // again.
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
                        // Reached only when the selectedItem rule fired alone. Clearing it to 0
                        // means the following selections wait for the fifth-selection rule.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so it neither restarts audio nor counts
            // toward an ad.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stores the fixed value 9 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // A fresh editor is taken for each save. It replaces the shared field, which
        // onOptionsItemSelected also assigns before use.
        editor = prefs.edit();
        editor.putInt("LastActivity", 9);
        // The stored tab uses the same index as the pager, 0 to 34. Because of this, the value
        // equals the verse number.
        editor.putInt("CurrentTab", currentTabIndex);
        // apply writes asynchronously and does not report failure, so callers never wait on disk.
        editor.apply();
    }

    /**
     * Maps verse 1..34 to its favorite key, the same names as in updateFavorite. Any other
     * number, including tab 0, yields an empty string.
     */
    public String favoriteKeyFor(int verse) {
        // Each verse gets its own key name. For example, favoriteKeyFor(3) returns
        // favoriteVerseThreeHundredFortyOne, and onCreateOptionsMenu appends State to form the
        // flag's key.
        return verse == 1 ? "favoriteVerseThreeHundredThirtyNine"
               : verse == 2 ? "favoriteVerseThreeHundredForty"
               : verse == 3 ? "favoriteVerseThreeHundredFortyOne"
               : verse == 4 ? "favoriteVerseThreeHundredFortyTwo"
               : verse == 5 ? "favoriteVerseThreeHundredFortyThree"
               : verse == 6 ? "favoriteVerseThreeHundredFortyFour"
               : verse == 7 ? "favoriteVerseThreeHundredFortyFive"
               : verse == 8 ? "favoriteVerseThreeHundredFortySix"
               : verse == 9 ? "favoriteVerseThreeHundredFortySeven"
               : verse == 10 ? "favoriteVerseThreeHundredFortyEight"
               : verse == 11 ? "favoriteVerseThreeHundredFortyNine"
               : verse == 12 ? "favoriteVerseThreeHundredFifty"
               : verse == 13 ? "favoriteVerseThreeHundredFiftyOne"
               : verse == 14 ? "favoriteVerseThreeHundredFiftyTwo"
               : verse == 15 ? "favoriteVerseThreeHundredFiftyThree"
               : verse == 16 ? "favoriteVerseThreeHundredFiftyFour"
               : verse == 17 ? "favoriteVerseThreeHundredFiftyFive"
               : verse == 18 ? "favoriteVerseThreeHundredFiftySix"
               : verse == 19 ? "favoriteVerseThreeHundredFiftySeven"
               : verse == 20 ? "favoriteVerseThreeHundredFiftyEight"
               : verse == 21 ? "favoriteVerseThreeHundredFiftyNine"
               : verse == 22 ? "favoriteVerseThreeHundredSixty"
               : verse == 23 ? "favoriteVerseThreeHundredSixtyOne"
               : verse == 24 ? "favoriteVerseThreeHundredSixtyTwo"
               : verse == 25 ? "favoriteVerseThreeHundredSixtyThree"
               : verse == 26 ? "favoriteVerseThreeHundredSixtyFour"
               : verse == 27 ? "favoriteVerseThreeHundredSixtyFive"
               : verse == 28 ? "favoriteVerseThreeHundredSixtySix"
               : verse == 29 ? "favoriteVerseThreeHundredSixtySeven"
               : verse == 30 ? "favoriteVerseThreeHundredSixtyEight"
               : verse == 31 ? "favoriteVerseThreeHundredSixtyNine"
               : verse == 32 ? "favoriteVerseThreeHundredSeventy"
               : verse == 33 ? "favoriteVerseThreeHundredSeventyOne"
               : verse == 34 ? "favoriteVerseThreeHundredSeventyTwo"
               : "";
    }

    // Loads the verse text and its meaning in the selected language, as the verse's page shows them
    public final void loadVerse(int verse) {
        // The index must be from 1 to size minus 1, which excludes the overview page. getView
        // returns null when the fragment has no view at that moment, and then nothing is
        // overwritten.
        View page = verse > 0 && verse < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(verse).getView() : null;
        if (page != null) {
            // The result of findViewById is cast and read directly. Every verse page layout must
            // therefore contain both ids as TextViews, or this throws.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    /**
     * Tabs 0 and 35 inflate no items. For every other tab, the icon variant comes from the
     * stored flag under the key plus "State".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The overview tab gets no items at all. Returning true still shows the empty menu, and
        // favoriting and sharing cannot be reached there.
        if (currentTab == 0 || currentTab == 35) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        // Recomputed here because the tab may have changed since the last build.
        // invalidateOptionsMenu in the listener brings control back here.
        favoriteKey = favoriteKeyFor(currentTab);
        // For example, on tab 3 this reads the boolean favoriteVerseThreeHundredFortyOneState,
        // which is false if never set.
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        // Two menu resources exist, one per heart state. The choice is made at inflate time, while
        // onOptionsItemSelected swaps the icon in place.
        if (isFavorite) {
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        // Returning true keeps the inflated menu visible.
        return true;
    }

    /**
     * Handles favorite toggling and sharing. The method returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new editor is created before any path can reach updateFavorite. That call writes into
        // this same field and commits it.
        editor = prefs.edit();
        favoriteKey = favoriteKeyFor(currentTab);
        // Read fresh on every tap, so the toggle follows the stored state even if the icon is out
        // of date.
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        // A tap flips the stored State flag, updates the id string through updateFavorite, swaps
        // the icon and shows a toast in the selected language.
        if (item.getItemId() == R.id.favorite_verse) {
            // The State flag and the id string are staged on one editor; updateFavorite applies both.
            if (!isFavorite) {
                // This is only staged on the editor. It reaches storage when updateFavorite calls
                // apply.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), true);
                // The id is "9" followed by the tab index, for example tab 3 gives "93".
                updateFavorite("9" + currentTab, true);
                // The icon changes at once on the tapped item, without rebuilding the menu.
                item.setIcon(R.drawable.ic_action_love_dark);
                // Each language value has its own toast text. Values other than 1 and 2 get the
                // English message.
                if (language == 1) {
                    Toast.makeText(ChapterNineActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterNineActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterNineActivity.this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The flag is staged as false. The following call writes the unfavorited id value
                // and applies both.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), false);
                // The id is built the same way as when adding, so the same case in updateFavorite
                // handles both directions.
                updateFavorite("9" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    Toast.makeText(ChapterNineActivity.this, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterNineActivity.this, "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterNineActivity.this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // The action string is the value of Intent.ACTION_SEND, so any app that accepts
            // plain-text sends can receive the text.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // Language is read again here, so the shared title follows the current stored choice,
            // not the value read in onCreate.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                chapterTitle = "अध्याय ९ राजविद्या राजगृह्य योग";
            } else {
                chapterTitle = "Chapter 9 Rāja Vidyā Rāja Gruhyā Yog";
            }
            // Reloaded at share time so the text comes from the current tab's page. If that page
            // has no view, the previous values are shared.
            loadVerse(currentTab);
            // The shared text is the title, a blank line, the verse, two blank lines, then the
            // meaning.
            shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                    .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            // The chooser lets the user pick a target every time instead of using a default app.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returning false lets AppCompatActivity continue with the item. For the home item, that
        // routes to onSupportNavigateUp.
        return false;
    }

    // helper method for updating favorite: the id string under the verse's key, or "701" when unfavorited
    public final void updateFavorite(String verse, boolean isFavorite) {
        // The argument is "9" followed by the tab index. For example, tab 27 gives "927", which
        // writes under favoriteVerseThreeHundredSixtyFive.
        switch (verse) {
            case "91":
                // The stored string is the verse id while favorited and "701" otherwise. Either
                // way, the key is never removed.
                editor.putString("favoriteVerseThreeHundredThirtyNine", isFavorite ? "91" : "701");
                break;
            case "92":
                editor.putString("favoriteVerseThreeHundredForty", isFavorite ? "92" : "701");
                break;
            case "93":
                editor.putString("favoriteVerseThreeHundredFortyOne", isFavorite ? "93" : "701");
                break;
            case "94":
                editor.putString("favoriteVerseThreeHundredFortyTwo", isFavorite ? "94" : "701");
                break;
            case "95":
                editor.putString("favoriteVerseThreeHundredFortyThree", isFavorite ? "95" : "701");
                break;
            case "96":
                editor.putString("favoriteVerseThreeHundredFortyFour", isFavorite ? "96" : "701");
                break;
            case "97":
                editor.putString("favoriteVerseThreeHundredFortyFive", isFavorite ? "97" : "701");
                break;
            case "98":
                editor.putString("favoriteVerseThreeHundredFortySix", isFavorite ? "98" : "701");
                break;
            case "99":
                editor.putString("favoriteVerseThreeHundredFortySeven", isFavorite ? "99" : "701");
                break;
            case "910":
                editor.putString("favoriteVerseThreeHundredFortyEight", isFavorite ? "910" : "701");
                break;
            case "911":
                editor.putString("favoriteVerseThreeHundredFortyNine", isFavorite ? "911" : "701");
                break;
            case "912":
                editor.putString("favoriteVerseThreeHundredFifty", isFavorite ? "912" : "701");
                break;
            case "913":
                editor.putString("favoriteVerseThreeHundredFiftyOne", isFavorite ? "913" : "701");
                break;
            case "914":
                editor.putString("favoriteVerseThreeHundredFiftyTwo", isFavorite ? "914" : "701");
                break;
            case "915":
                editor.putString("favoriteVerseThreeHundredFiftyThree", isFavorite ? "915" : "701");
                break;
            case "916":
                editor.putString("favoriteVerseThreeHundredFiftyFour", isFavorite ? "916" : "701");
                break;
            case "917":
                editor.putString("favoriteVerseThreeHundredFiftyFive", isFavorite ? "917" : "701");
                break;
            case "918":
                editor.putString("favoriteVerseThreeHundredFiftySix", isFavorite ? "918" : "701");
                break;
            case "919":
                editor.putString("favoriteVerseThreeHundredFiftySeven", isFavorite ? "919" : "701");
                break;
            case "920":
                editor.putString("favoriteVerseThreeHundredFiftyEight", isFavorite ? "920" : "701");
                break;
            case "921":
                editor.putString("favoriteVerseThreeHundredFiftyNine", isFavorite ? "921" : "701");
                break;
            case "922":
                editor.putString("favoriteVerseThreeHundredSixty", isFavorite ? "922" : "701");
                break;
            case "923":
                editor.putString("favoriteVerseThreeHundredSixtyOne", isFavorite ? "923" : "701");
                break;
            case "924":
                editor.putString("favoriteVerseThreeHundredSixtyTwo", isFavorite ? "924" : "701");
                break;
            case "925":
                editor.putString("favoriteVerseThreeHundredSixtyThree", isFavorite ? "925" : "701");
                break;
            case "926":
                editor.putString("favoriteVerseThreeHundredSixtyFour", isFavorite ? "926" : "701");
                break;
            case "927":
                editor.putString("favoriteVerseThreeHundredSixtyFive", isFavorite ? "927" : "701");
                break;
            case "928":
                editor.putString("favoriteVerseThreeHundredSixtySix", isFavorite ? "928" : "701");
                break;
            case "929":
                editor.putString("favoriteVerseThreeHundredSixtySeven", isFavorite ? "929" : "701");
                break;
            case "930":
                editor.putString("favoriteVerseThreeHundredSixtyEight", isFavorite ? "930" : "701");
                break;
            case "931":
                editor.putString("favoriteVerseThreeHundredSixtyNine", isFavorite ? "931" : "701");
                break;
            case "932":
                editor.putString("favoriteVerseThreeHundredSeventy", isFavorite ? "932" : "701");
                break;
            case "933":
                editor.putString("favoriteVerseThreeHundredSeventyOne", isFavorite ? "933" : "701");
                break;
            case "934":
                editor.putString("favoriteVerseThreeHundredSeventyTwo", isFavorite ? "934" : "701");
                break;
            // An id outside the cases returns before apply. Anything staged on the editor,
            // including the caller's State flag, then stays uncommitted.
            default:
                return;
        }
        // One apply commits the caller's State flag together with the string written above.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the ad SDK. onResume mirrors this, so the SDK follows the
        // activity's visibility.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause above, so the SDK resumes together with the activity.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Audio of the visible verse is paused before the activity stops, so it does not keep
        // playing once the screen is gone.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves by choice, such as pressing Home. Pausing here stops audio
        // even before onStop runs.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses the back logic for saving, pausing, timer cleanup and the
        // notification jump. The superclass result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Cancels the timers of the fragments around currentPage: for verse n, verses n-1, n and n+1,
     * clipped to 1..34.
     */
    public final void stopRecentPlayers() {
        // The overview page cancels only verse 1's timer, because verse 1 is its only neighbour.
        if (currentPage == 0) {
            VersePlayerFragment153.cancelTimer();
        } else if (currentPage == 1) {
            // Verse 1 cancels verses 1 and 2. There is no verse 0 timer to stop.
            VersePlayerFragment153.cancelTimer();
            ChapterNineVerseFragment4.cancelAutoPlayTimer();
        } else if (currentPage == 2) {
            VersePlayerFragment153.cancelTimer();
            ChapterNineVerseFragment4.cancelAutoPlayTimer();
            // Verse 3's class names its cancel method cancelLoadTimer. Each class's own name must
            // be used in every window that includes it.
            ChapterVersesFragment230.cancelLoadTimer();
        } else if (currentPage == 3) {
            ChapterNineVerseFragment4.cancelAutoPlayTimer();
            ChapterVersesFragment230.cancelLoadTimer();
            VersePlayerFragment95.cancelTimer();
        } else if (currentPage == 4) {
            ChapterVersesFragment230.cancelLoadTimer();
            VersePlayerFragment95.cancelTimer();
            ChapterVersesFragment142.cancelTimer();
        } else if (currentPage == 5) {
            VersePlayerFragment95.cancelTimer();
            ChapterVersesFragment142.cancelTimer();
            // Verse 6's class cancels with cancelStartTimer.
            VersePlayerFragment11.cancelStartTimer();
        } else if (currentPage == 6) {
            ChapterVersesFragment142.cancelTimer();
            VersePlayerFragment11.cancelStartTimer();
            VersePlayerFragment165.cancelTimer();
        } else if (currentPage == 7) {
            VersePlayerFragment11.cancelStartTimer();
            VersePlayerFragment165.cancelTimer();
            VerseFragment17.cancelTimer();
        } else if (currentPage == 8) {
            VersePlayerFragment165.cancelTimer();
            VerseFragment17.cancelTimer();
            // Verse 9's class cancels with cancelCountdown.
            ChapterVersesFragment205.cancelCountdown();
        } else if (currentPage == 9) {
            VerseFragment17.cancelTimer();
            ChapterVersesFragment205.cancelCountdown();
            ChapterVersesFragment61.cancelTimer();
        } else if (currentPage == 10) {
            ChapterVersesFragment205.cancelCountdown();
            ChapterVersesFragment61.cancelTimer();
            ChapterVersesFragment91.cancelTimer();
        } else if (currentPage == 11) {
            ChapterVersesFragment61.cancelTimer();
            ChapterVersesFragment91.cancelTimer();
            ChapterVersesFragment259.cancelTimer();
        } else if (currentPage == 12) {
            ChapterVersesFragment91.cancelTimer();
            ChapterVersesFragment259.cancelTimer();
            ChapterNineVerseFragment2.cancelStartTimer();
        } else if (currentPage == 13) {
            ChapterVersesFragment259.cancelTimer();
            ChapterNineVerseFragment2.cancelStartTimer();
            ChapterVersesFragment179.cancelTimer();
        } else if (currentPage == 14) {
            ChapterNineVerseFragment2.cancelStartTimer();
            ChapterVersesFragment179.cancelTimer();
            // Verse 15's class cancels with cancelCountDownTimer.
            ChapterVersePlayerFragment2.cancelCountDownTimer();
        } else if (currentPage == 15) {
            ChapterVersesFragment179.cancelTimer();
            ChapterVersePlayerFragment2.cancelCountDownTimer();
            ChapterVerseFragment3.cancelTimer();
        } else if (currentPage == 16) {
            ChapterVersePlayerFragment2.cancelCountDownTimer();
            ChapterVerseFragment3.cancelTimer();
            ChapterVersesFragment316.cancelTimer();
        } else if (currentPage == 17) {
            ChapterVerseFragment3.cancelTimer();
            ChapterVersesFragment316.cancelTimer();
            VersePlayerFragment44.cancelTimer();
        } else if (currentPage == 18) {
            ChapterVersesFragment316.cancelTimer();
            VersePlayerFragment44.cancelTimer();
            VersePlayerFragment142.cancelTimer();
        } else if (currentPage == 19) {
            VersePlayerFragment44.cancelTimer();
            VersePlayerFragment142.cancelTimer();
            ChapterNineVerseFragment5.cancelTimer();
        } else if (currentPage == 20) {
            VersePlayerFragment142.cancelTimer();
            ChapterNineVerseFragment5.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
        } else if (currentPage == 21) {
            ChapterNineVerseFragment5.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
        } else if (currentPage == 22) {
            ChapterNineVerse21Fragment.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
            // From verse 23 through 27 the classes cancel with cancelAutoPlayTimer.
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
        } else if (currentPage == 23) {
            ChapterNineVerse22Fragment.cancelTimer();
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterVersesFragment38.cancelAutoPlayTimer();
        } else if (currentPage == 24) {
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterVersesFragment38.cancelAutoPlayTimer();
            VersePlayerFragment12.cancelAutoPlayTimer();
        } else if (currentPage == 25) {
            ChapterVersesFragment38.cancelAutoPlayTimer();
            VersePlayerFragment12.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
        } else if (currentPage == 26) {
            VersePlayerFragment12.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
        } else if (currentPage == 27) {
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
        } else if (currentPage == 28) {
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterNineVerseFragment.cancelTimer();
        } else if (currentPage == 29) {
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterNineVerseFragment.cancelTimer();
            ChapterVersesFragment115.cancelTimer();
        } else if (currentPage == 30) {
            ChapterNineVerseFragment.cancelTimer();
            ChapterVersesFragment115.cancelTimer();
            ChapterNineVerseFragment3.cancelCountdown();
        } else if (currentPage == 31) {
            ChapterVersesFragment115.cancelTimer();
            ChapterNineVerseFragment3.cancelCountdown();
            // Verse 32's class cancels with cancelCountDown, spelled with a capital D, unlike
            // verse 31's cancelCountdown.
            ChapterVersesFragment206.cancelCountDown();
        } else if (currentPage == 32) {
            ChapterNineVerseFragment3.cancelCountdown();
            ChapterVersesFragment206.cancelCountDown();
            // Verse 33's timer is cancelled through its static countDownTimer field. The null
            // check covers a page whose timer was never created.
            if (ChapterVerseFragment11.countDownTimer != null) ChapterVerseFragment11.countDownTimer.cancel();
        } else if (currentPage == 33) {
            ChapterVersesFragment206.cancelCountDown();
            if (ChapterVerseFragment11.countDownTimer != null) ChapterVerseFragment11.countDownTimer.cancel();
            VersePlayerFragment77.cancelTimer();
        } else if (currentPage == 34) {
            if (ChapterVerseFragment11.countDownTimer != null) ChapterVerseFragment11.countDownTimer.cancel();
            // Verse 34 cancels only verses 33 and 34, since there is no verse after it. Larger
            // pages match no branch.
            VersePlayerFragment77.cancelTimer();
        }
    }
}

