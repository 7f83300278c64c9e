/*
 * Runs the chapter 17 reading screen. onCreate fills a pager adapter with one overview page and 28
 * verse pages, themes the window from stored preferences, opens the verse named by the launching
 * intent, and only then registers a tab listener. That listener is the main control path. On each
 * tab change it pauses the page being left, cancels timers near the new verse, may auto-play it,
 * caches its text for sharing, saves the position and may show an interstitial ad. The activity
 * owns no players; it drives static players, flags and views on each verse fragment class.
 * Favorites, theme and last position all live in the one preferences file that onCreate opens.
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

import app.verses.ChapterSeventeenFragment;
import app.verses.ChapterSeventeenFragment2;
import app.verses.ChapterSeventeenFragment3;
import app.verses.ChapterSeventeenFragment4;
import app.verses.ChapterSeventeenVerse21Fragment;
import app.verses.ChapterSeventeenVersesFragment;
import app.verses.ChapterVersesFragment116;
import app.verses.ChapterVersesFragment161;
import app.verses.ChapterVersesFragment162;
import app.verses.ChapterVersesFragment231;
import app.verses.ChapterVersesFragment232;
import app.verses.ChapterVersesFragment233;
import app.verses.ChapterVersesFragment260;
import app.verses.ChapterVersesFragment317;
import app.verses.ChapterVersesFragment62;
import app.verses.ChapterVersesFragment92;
import app.verses.FullScreenTextFragment4;
import app.verses.TodayVerseFragment4;
import app.verses.VerseFragment10;
import app.verses.VerseFragment18;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment112;
import app.verses.VersePlayerFragment113;
import app.verses.VersePlayerFragment125;
import app.verses.VersePlayerFragment126;
import app.verses.VersePlayerFragment127;
import app.verses.VersePlayerFragment154;
import app.verses.VersePlayerFragment178;
import app.verses.VersePlayerFragment54;
import app.verses.VersePlayerFragment78;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 17 as a pager of 29 tabs. Tab 0 is the chapter overview, and tabs 1 to 28 hold
 * verses 1 to 28, so a tab index and a verse number are the same value throughout this class. Each
 * verse fragment's player, flags and timers are static members, reached here by class name.
 */
public class ChapterSeventeenActivity extends AppCompatActivity {

    /**
     * The verse index the verse pages and their timers compare with their own verse number. Static,
     * so it is shared by every instance; onCreate and the tab handler keep it equal to currentTab.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse are 80 when the matching intent extra is absent. language is 1, 2 or
     * anything else, and anything else selects English text.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    /**
     * Bound to pagerAdapter in onCreate, and setCurrentItem on it picks the starting verse.
     */
    public ViewPager viewPager;
    /**
     * Mirrors the pager's pages after setupWithViewPager, and its selection listener drives every
     * later change of currentTab and currentVerse.
     */
    public TabLayout tabLayout;
    /**
     * Receives the background drawable chosen from night mode or the Background preference.
     */
    public LinearLayout rootLayout;
    /**
     * Its fragments and titles lists are filled in pairs, so index k of one always belongs with
     * index k of the other. loadVerse later reads pages back out of fragments by tab index.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * isFavorite caches the last read of a verse's State flag and is reread before each use.
     * nightMode is read once in onCreate and is not refreshed while the screen is open.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab before each use. chapterTitle is set only when a
     * verse is shared.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections toward the next interstitial. It goes back to 0 on every fifth
     * selection.
     */
    public int tapCount = 0;
    /**
     * Opened once in onCreate. Every other method reads it, so none of them may run before
     * onCreate has assigned it.
     */
    public SharedPreferences prefs;
    /**
     * Shared between onOptionsItemSelected, updateFavorite and saveCurrentTab. Each of them
     * replaces it with a new editor, and the pending writes belong to whichever method took it
     * last, until its apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse for the selected verse and used as the share text.
     */
    public String verseText, verseMeaning;

    /**
     * Pauses the audio of the fragment at tabIndex (tab = verse number), in the order the fragments
     * are added in onCreate. Index 0 (the overview tab) and any value above 28 do nothing.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // Each branch tests the player for null before calling isPlaying, so a verse whose static
        // player was never assigned is skipped. A player that exists but is not playing leaves the
        // flag and the button untouched.
        if (tabIndex == 1) {
            if (ChapterVersesFragment116.mediaPlayer != null && ChapterVersesFragment116.mediaPlayer.isPlaying()) {
                // pause keeps the playback position, so a later start resumes mid-verse unless the
                // caller rewinds. The tab handler rewinds with seekTo(0) before auto-play.
                ChapterVersesFragment116.mediaPlayer.pause();
                // Clears the fragment's own playing flag in step with the pause, so the flag and
                // the player agree.
                ChapterVersesFragment116.isPlaying = false;
                // Only the hint label is null-checked here. The button is used directly, so this
                // branch expects the button to be assigned whenever the player is.
                if (ChapterVersesFragment116.playTextView != null)
                    ChapterVersesFragment116.playTextView.setVisibility(View.VISIBLE);
                // Resets the button to the play icon to match the now paused player.
                ChapterVersesFragment116.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 2) {
            // Field names differ per class, so each branch must use its own class's names. This
            // one uses playing and playButton, while verse 1 uses isPlaying and playVerseButton.
            if (ChapterVersesFragment233.mediaPlayer != null && ChapterVersesFragment233.mediaPlayer.isPlaying()) {
                ChapterVersesFragment233.mediaPlayer.pause();
                ChapterVersesFragment233.playing = false;
                if (ChapterVersesFragment233.playTextView != null)
                    ChapterVersesFragment233.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment233.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 3) {
            if (ChapterSeventeenFragment4.mediaPlayer != null && ChapterSeventeenFragment4.mediaPlayer.isPlaying()) {
                ChapterSeventeenFragment4.mediaPlayer.pause();
                ChapterSeventeenFragment4.playing = false;
                if (ChapterSeventeenFragment4.playTextView != null)
                    ChapterSeventeenFragment4.playTextView.setVisibility(View.VISIBLE);
                ChapterSeventeenFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 4) {
            // The branch order follows the order of adds in onCreate, not any order of class
            // names. Tab 4 is the fourth verse page added, VerseFragment10.
            if (VerseFragment10.mediaPlayer != null && VerseFragment10.mediaPlayer.isPlaying()) {
                VerseFragment10.mediaPlayer.pause();
                VerseFragment10.playing = false;
                if (VerseFragment10.playText != null)
                    VerseFragment10.playText.setVisibility(View.VISIBLE);
                VerseFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 5) {
            if (ChapterVersesFragment317.mediaPlayer != null && ChapterVersesFragment317.mediaPlayer.isPlaying()) {
                ChapterVersesFragment317.mediaPlayer.pause();
                ChapterVersesFragment317.playing = false;
                if (ChapterVersesFragment317.playText != null)
                    ChapterVersesFragment317.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment317.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 6) {
            if (VersePlayerFragment112.mediaPlayer != null && VersePlayerFragment112.mediaPlayer.isPlaying()) {
                VersePlayerFragment112.mediaPlayer.pause();
                VersePlayerFragment112.playing = false;
                if (VersePlayerFragment112.playTextView != null)
                    VersePlayerFragment112.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment112.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 7) {
            if (VersePlayerFragment78.mediaPlayer != null && VersePlayerFragment78.mediaPlayer.isPlaying()) {
                VersePlayerFragment78.mediaPlayer.pause();
                // This class keeps its flag as isVersePlaying and its hint as playLabel.
                VersePlayerFragment78.isVersePlaying = false;
                if (VersePlayerFragment78.playLabel != null)
                    VersePlayerFragment78.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment78.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 8) {
            if (VersePlayerFragment125.mediaPlayer != null && VersePlayerFragment125.mediaPlayer.isPlaying()) {
                VersePlayerFragment125.mediaPlayer.pause();
                VersePlayerFragment125.isPlaying = false;
                if (VersePlayerFragment125.playText != null)
                    VersePlayerFragment125.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment125.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 9) {
            if (ChapterVersesFragment62.mediaPlayer != null && ChapterVersesFragment62.mediaPlayer.isPlaying()) {
                ChapterVersesFragment62.mediaPlayer.pause();
                ChapterVersesFragment62.playing = false;
                if (ChapterVersesFragment62.playText != null)
                    ChapterVersesFragment62.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment62.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 10) {
            if (ChapterVersesFragment232.mediaPlayer != null && ChapterVersesFragment232.mediaPlayer.isPlaying()) {
                ChapterVersesFragment232.mediaPlayer.pause();
                ChapterVersesFragment232.playing = false;
                if (ChapterVersesFragment232.playTextView != null)
                    ChapterVersesFragment232.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment232.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 11) {
            if (ChapterVersesFragment260.mediaPlayer != null && ChapterVersesFragment260.mediaPlayer.isPlaying()) {
                ChapterVersesFragment260.mediaPlayer.pause();
                ChapterVersesFragment260.isPlaying = false;
                if (ChapterVersesFragment260.playTextView != null)
                    ChapterVersesFragment260.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment260.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 12) {
            if (VersePlayerFragment178.mediaPlayer != null && VersePlayerFragment178.mediaPlayer.isPlaying()) {
                VersePlayerFragment178.mediaPlayer.pause();
                VersePlayerFragment178.playing = false;
                if (VersePlayerFragment178.playHintText != null)
                    VersePlayerFragment178.playHintText.setVisibility(View.VISIBLE);
                VersePlayerFragment178.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 13) {
            if (VersePlayerFragment154.mediaPlayer != null && VersePlayerFragment154.mediaPlayer.isPlaying()) {
                VersePlayerFragment154.mediaPlayer.pause();
                VersePlayerFragment154.isPlaying = false;
                if (VersePlayerFragment154.playLabelView != null)
                    VersePlayerFragment154.playLabelView.setVisibility(View.VISIBLE);
                VersePlayerFragment154.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 14) {
            if (VerseFragment18.mediaPlayer != null && VerseFragment18.mediaPlayer.isPlaying()) {
                VerseFragment18.mediaPlayer.pause();
                VerseFragment18.playing = false;
                if (VerseFragment18.playText != null)
                    VerseFragment18.playText.setVisibility(View.VISIBLE);
                VerseFragment18.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 15) {
            // Tab 15 maps to TodayVerseFragment4, the fifteenth verse page added in both language
            // branches of onCreate.
            if (TodayVerseFragment4.mediaPlayer != null && TodayVerseFragment4.mediaPlayer.isPlaying()) {
                TodayVerseFragment4.mediaPlayer.pause();
                TodayVerseFragment4.playing = false;
                if (TodayVerseFragment4.playTextView != null)
                    TodayVerseFragment4.playTextView.setVisibility(View.VISIBLE);
                TodayVerseFragment4.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 16) {
            if (VersePlayerFragment126.mediaPlayer != null && VersePlayerFragment126.mediaPlayer.isPlaying()) {
                VersePlayerFragment126.mediaPlayer.pause();
                VersePlayerFragment126.playing = false;
                if (VersePlayerFragment126.playTextView != null)
                    VersePlayerFragment126.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment126.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 17) {
            if (ChapterVersesFragment161.mediaPlayer != null && ChapterVersesFragment161.mediaPlayer.isPlaying()) {
                ChapterVersesFragment161.mediaPlayer.pause();
                ChapterVersesFragment161.playing = false;
                if (ChapterVersesFragment161.playLabel != null)
                    ChapterVersesFragment161.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment161.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 18) {
            if (ChapterVersesFragment231.mediaPlayer != null && ChapterVersesFragment231.mediaPlayer.isPlaying()) {
                ChapterVersesFragment231.mediaPlayer.pause();
                ChapterVersesFragment231.playing = false;
                if (ChapterVersesFragment231.playTextView != null)
                    ChapterVersesFragment231.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment231.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 19) {
            if (VersePlayerFragment54.mediaPlayer != null && VersePlayerFragment54.mediaPlayer.isPlaying()) {
                VersePlayerFragment54.mediaPlayer.pause();
                VersePlayerFragment54.isPlaying = false;
                if (VersePlayerFragment54.playTextView != null)
                    VersePlayerFragment54.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment54.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 20) {
            if (ChapterSeventeenFragment.mediaPlayer != null && ChapterSeventeenFragment.mediaPlayer.isPlaying()) {
                ChapterSeventeenFragment.mediaPlayer.pause();
                ChapterSeventeenFragment.isPlaying = false;
                if (ChapterSeventeenFragment.playText != null)
                    ChapterSeventeenFragment.playText.setVisibility(View.VISIBLE);
                ChapterSeventeenFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 21) {
            if (ChapterSeventeenVerse21Fragment.mediaPlayer != null && ChapterSeventeenVerse21Fragment.mediaPlayer.isPlaying()) {
                ChapterSeventeenVerse21Fragment.mediaPlayer.pause();
                ChapterSeventeenVerse21Fragment.isPlaying = false;
                if (ChapterSeventeenVerse21Fragment.playTextView != null)
                    ChapterSeventeenVerse21Fragment.playTextView.setVisibility(View.VISIBLE);
                ChapterSeventeenVerse21Fragment.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 22) {
            if (VersePlayerFragment127.mediaPlayer != null && VersePlayerFragment127.mediaPlayer.isPlaying()) {
                VersePlayerFragment127.mediaPlayer.pause();
                VersePlayerFragment127.isPlaying = false;
                if (VersePlayerFragment127.playTextView != null)
                    VersePlayerFragment127.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment127.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 23) {
            if (VersePlayerFragment113.mediaPlayer != null && VersePlayerFragment113.mediaPlayer.isPlaying()) {
                VersePlayerFragment113.mediaPlayer.pause();
                VersePlayerFragment113.isPlaying = false;
                if (VersePlayerFragment113.playTextView != null)
                    VersePlayerFragment113.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment113.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 24) {
            if (ChapterVersesFragment92.mediaPlayer != null && ChapterVersesFragment92.mediaPlayer.isPlaying()) {
                ChapterVersesFragment92.mediaPlayer.pause();
                ChapterVersesFragment92.isPlaying = false;
                if (ChapterVersesFragment92.playText != null)
                    ChapterVersesFragment92.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment92.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 25) {
            if (ChapterSeventeenVersesFragment.mediaPlayer != null && ChapterSeventeenVersesFragment.mediaPlayer.isPlaying()) {
                ChapterSeventeenVersesFragment.mediaPlayer.pause();
                ChapterSeventeenVersesFragment.isPlaying = false;
                if (ChapterSeventeenVersesFragment.playTextView != null)
                    ChapterSeventeenVersesFragment.playTextView.setVisibility(View.VISIBLE);
                ChapterSeventeenVersesFragment.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 26) {
            if (ChapterVersesFragment162.mediaPlayer != null && ChapterVersesFragment162.mediaPlayer.isPlaying()) {
                ChapterVersesFragment162.mediaPlayer.pause();
                ChapterVersesFragment162.isPlaying = false;
                if (ChapterVersesFragment162.playLabelView != null)
                    ChapterVersesFragment162.playLabelView.setVisibility(View.VISIBLE);
                ChapterVersesFragment162.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 27) {
            if (ChapterSeventeenFragment3.mediaPlayer != null && ChapterSeventeenFragment3.mediaPlayer.isPlaying()) {
                ChapterSeventeenFragment3.mediaPlayer.pause();
                ChapterSeventeenFragment3.isPlaying = false;
                if (ChapterSeventeenFragment3.playText != null)
                    ChapterSeventeenFragment3.playText.setVisibility(View.VISIBLE);
                ChapterSeventeenFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 28) {
            // Tab 28 is the last verse page. Any larger index falls through every branch and
            // nothing is paused.
            if (ChapterSeventeenFragment2.mediaPlayer != null && ChapterSeventeenFragment2.mediaPlayer.isPlaying()) {
                ChapterSeventeenFragment2.mediaPlayer.pause();
                ChapterSeventeenFragment2.isPlaying = false;
                if (ChapterSeventeenFragment2.playTextView != null)
                    ChapterSeventeenFragment2.playTextView.setVisibility(View.VISIBLE);
                ChapterSeventeenFragment2.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Saves the tab (unless both goToVerse and pushVerse were passed), pauses the current audio and
     * cancels the timers around the current verse; ActivityUtils.handleBackPress then finishes this
     * screen, and MainActivity is started when the screen was opened from a notification.
     */
    @Override
    public void onBackPressed() {
        // Called first, before the save and pause steps. Those steps still read currentTab,
        // goToVerse, pushVerse and prefs from this instance afterwards.
        ActivityUtils.handleBackPress();
        // Defaults to false when the IsNotificationOpened key was never written, and in that case
        // MainActivity is not started.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // Example: goToVerse 5 with pushVerse 80 makes the test true, so the tab is saved.
        // goToVerse 5 with pushVerse 9 makes it false, so the stored tab is left alone.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // Pauses only the page on screen. Pages on other tabs were already paused by the tab
        // handler when they were left.
        pauseVersePlayer(currentTab);
        // Works from currentVerse, which the tab handler keeps equal to currentTab.
        stopRecentPlayers();
        if (isFromNotification) {
            // An explicit intent, with this activity as the source context.
            Intent notificationIntent = new Intent(ChapterSeventeenActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    /**
     * All 29 fragments and titles are added before setAdapter; the starting tab is chosen only after
     * the TabLayout is bound to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the AppCompat base sets up the window and its action bar before the
        // content view is set.
        super.onCreate(savedInstanceState);
        // The layout must provide the linear_layout, tab_layout and viewpager ids that are looked
        // up below.
        setContentView(R.layout.activity_chapter_one);

        // These lookups must follow setContentView, because before that findViewById has no view
        // hierarchy to search and returns null.
        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialized before the first load request and before the listener is
        // attached.
        IronSource.init(ChapterSeventeenActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        // Requests the first interstitial at startup, so one may already be ready by the fifth tab
        // selection.
        IronSource.loadInterstitial();
        // Only the closed event does any work: a new interstitial is requested straight away.
        IronSource.setInterstitialListener(new InterstitialListener() {
            // Readiness is not tracked here. The tab handler asks isInterstitialReady at the
            // moment it wants to show an ad.
            @Override
            public void onInterstitialAdReady() {
            }

            // A failed load is not retried from this callback. The next qualifying tab selection
            // calls loadInterstitial when no ad is ready.
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // After each close a new load is requested, so a later qualifying selection can
                // find a ready ad.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            // A failed show does not request a new ad here. That happens only through the tab
            // handler's else branch or the close callback.
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });

        // Assigned from the Background preference once prefs has been opened.
        int bgTheme;
        // The adapter starts empty. Both of its lists are filled below and must be complete before
        // viewPager.setAdapter.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        // Defaults to 1, so a launch without this extra opens verse 1 rather than the overview
        // tab.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 means the extra was not passed.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        // Uses the same 80 sentinel as goToVerse, a value above every tab index of this screen.
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // One private preferences file holds theme, language, night mode, auto-play, favorites,
        // the notification flag and the last position.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at the intent's verse. If goToVerse or pushVerse was passed, they are
        // overwritten once the pager is bound.
        currentVerse = initialVerse;
        currentTab = initialVerse;
        // Gives an empty key when initialVerse is 0 or above 28. onCreateOptionsMenu recomputes
        // the key from currentTab anyway.
        favoriteKey = favoriteKeyFor(initialVerse);

        ActionBar actionBar = getSupportActionBar();

        // requireNonNull throws at once if the theme supplies no action bar, before any page or
        // tab is built.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // 1 is the default. Values other than 1, 2 or 3 select the fourth theme in the final else
        // branch below.
        bgTheme = prefs.getInt("Background", 1);

        // First tab: about the chapter
        language = prefs.getInt("SelectLanguage", 1);
        // The overview page is the same fragment class in every language. Only its tab title
        // changes.
        if (language == 1) {
            pagerAdapter.fragments.add(new FullScreenTextFragment4());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.fragments.add(new FullScreenTextFragment4());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new FullScreenTextFragment4());
            pagerAdapter.titles.add("About Chapter");
        }
        // All language branches add the same 28 fragments in the same order; position k holds
        // verse k. pauseVersePlayer, the tab handler and stopRecentPlayers follow the same order.
        if (language == 1 || language == 2) {
            // Languages 1 and 2 share this chapter title and these verse tab titles. Only their
            // overview titles differ.
            setTitle("श्रद्धात्रयविभाग योग");
            // Every fragment add is paired with its title add. Removing or moving one without the
            // other shifts every later tab title onto the wrong page.
            pagerAdapter.fragments.add(new ChapterVersesFragment116());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment233());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment4());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new VerseFragment10());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment317());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment112());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment78());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment125());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment62());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment232());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment260());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment178());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment154());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment18());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new TodayVerseFragment4());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new VersePlayerFragment126());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment161());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment231());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment54());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new ChapterSeventeenVerse21Fragment());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment127());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment113());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment92());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterSeventeenVersesFragment());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVersesFragment162());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment3());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment2());
            // After this add the adapter holds 29 pages, indices 0 to 28.
            pagerAdapter.titles.add("श्लोक २८");
        } else {
            // English title and tab labels, used for any stored language other than 1 or 2.
            setTitle("Śhraddhā Traya Vibhāg Yog");
            // Mirrors the branch above line for line; only the title strings differ.
            pagerAdapter.fragments.add(new ChapterVersesFragment116());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterVersesFragment233());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment4());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new VerseFragment10());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment317());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment112());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VersePlayerFragment78());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VersePlayerFragment125());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment62());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment232());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment260());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment178());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new VersePlayerFragment154());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new VerseFragment18());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new TodayVerseFragment4());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new VersePlayerFragment126());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment161());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment231());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment54());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new ChapterSeventeenVerse21Fragment());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new VersePlayerFragment127());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment113());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment92());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new ChapterSeventeenVersesFragment());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new ChapterVersesFragment162());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment3());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new ChapterSeventeenFragment2());
            pagerAdapter.titles.add("Verse 28");
        }
        // Night mode overrides the chosen background theme.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            // back_5 is used only in night mode, whatever Background is set to.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            // The tab strip and the action bar take the same color resource, and the status bar
            // takes its own separate resource.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            // getSupportActionBar returns the same bar fetched earlier in onCreate, so the earlier
            // requireNonNull has already covered it.
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Each theme number pairs one background drawable with one color pair: theme 1 gives
            // back_1, theme 2 back_2, theme 3 back_3.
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
                // Reached for any stored Background value other than 1, 2 or 3, such as 0 or 4.
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // Attached only after all 29 pages are added, so the pager sees the full page count from
        // the start.
        viewPager.setAdapter(pagerAdapter);
        // Builds one tab per pager page. It must follow setAdapter, since it reads the pages from
        // the adapter already attached.
        tabLayout.setupWithViewPager(viewPager);
        // Open the verse passed in the intent, if any; goToVerse wins over pushVerse.
        if (goToVerse == 80 && pushVerse == 80) {
            // Only this path saves during onCreate. Opening through goToVerse or pushVerse leaves
            // the stored tab as it was.
            saveCurrentTab(currentTab);
            // The tab listener is attached only after this block, so this first selection does not
            // run the handler. The opening verse gets no auto-play, no ad count, no loadVerse and
            // no timer cancelling.
            viewPager.setCurrentItem(initialVerse);
        } else {
            if (goToVerse == 80) {
                // pushVerse is used only when goToVerse is absent. Example: goToVerse 80 and
                // pushVerse 12 set both fields to 12 and open the verse 12 tab.
                currentVerse = pushVerse;
                currentTab = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            } else {
                // goToVerse takes priority. With goToVerse 3 and pushVerse 12 the screen opens
                // verse 3 and ignores 12.
                currentVerse = goToVerse;
                currentTab = goToVerse;
                viewPager.setCurrentItem(goToVerse);
            }
        }
        // Tab handler: the sole place where currentTab and currentVerse change after onCreate.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // previousTab is captured first, so the pause below targets the page being left.
                previousTab = currentTab;
                // Tab position equals verse number because of the order of adds, so position 0
                // sets currentVerse to 0 for the overview.
                currentTab = tab.getPosition();
                currentVerse = tab.getPosition();
                // The pause uses previousTab, because currentTab already points at the new page.
                pauseVersePlayer(previousTab);
                // Runs after currentVerse is updated, so it cancels the timers around the newly
                // selected verse. Example: moving from verse 5 to verse 6 cancels the timers of
                // verses 5, 6 and 7.
                stopRecentPlayers();
                // Auto-play is on unless the user turned it off. A player that does not exist yet,
                // or is already playing, is left as it is; otherwise it plays from the beginning.
                boolean timeStampsAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // IsAutoPlay is reread on every selection, so changing it takes effect on the next
                // tab change without recreating the screen. Tab 0 matches no branch, so the
                // overview never auto-plays.
                if (currentVerse == 1) {
                    if (timeStampsAutoPlay && ChapterVersesFragment116.mediaPlayer != null && !ChapterVersesFragment116.mediaPlayer.isPlaying()) {
                        // Every branch runs the same three steps in this order: the class's own
                        // prepare method, a rewind to 0, then its own start method.
                        ChapterVersesFragment116.prepareMedia();
                        // The rewind makes auto-play begin at the start of the verse even if it
                        // was paused partway through earlier.
                        ChapterVersesFragment116.mediaPlayer.seekTo(0);
                        ChapterVersesFragment116.startPlayback();
                    }
                } else if (currentVerse == 2) {
                    // Verse 2 starts through autoPlay. The start method's name varies by class,
                    // but the three steps stay the same.
                    if (timeStampsAutoPlay && ChapterVersesFragment233.mediaPlayer != null && !ChapterVersesFragment233.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment233.preparePlayer();
                        ChapterVersesFragment233.mediaPlayer.seekTo(0);
                        ChapterVersesFragment233.autoPlay();
                    }
                } else if (currentVerse == 3) {
                    if (timeStampsAutoPlay && ChapterSeventeenFragment4.mediaPlayer != null && !ChapterSeventeenFragment4.mediaPlayer.isPlaying()) {
                        ChapterSeventeenFragment4.prepareAudio();
                        ChapterSeventeenFragment4.mediaPlayer.seekTo(0);
                        ChapterSeventeenFragment4.startPlayback();
                    }
                } else if (currentVerse == 4) {
                    if (timeStampsAutoPlay && VerseFragment10.mediaPlayer != null && !VerseFragment10.mediaPlayer.isPlaying()) {
                        VerseFragment10.prepareAudio();
                        VerseFragment10.mediaPlayer.seekTo(0);
                        VerseFragment10.startPlayback();
                    }
                } else if (currentVerse == 5) {
                    if (timeStampsAutoPlay && ChapterVersesFragment317.mediaPlayer != null && !ChapterVersesFragment317.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment317.preparePlayer();
                        ChapterVersesFragment317.mediaPlayer.seekTo(0);
                        ChapterVersesFragment317.startPlayback();
                    }
                } else if (currentVerse == 6) {
                    if (timeStampsAutoPlay && VersePlayerFragment112.mediaPlayer != null && !VersePlayerFragment112.mediaPlayer.isPlaying()) {
                        VersePlayerFragment112.prepareAudio();
                        VersePlayerFragment112.mediaPlayer.seekTo(0);
                        VersePlayerFragment112.startPlayback();
                    }
                } else if (currentVerse == 7) {
                    if (timeStampsAutoPlay && VersePlayerFragment78.mediaPlayer != null && !VersePlayerFragment78.mediaPlayer.isPlaying()) {
                        VersePlayerFragment78.preparePlayer();
                        VersePlayerFragment78.mediaPlayer.seekTo(0);
                        VersePlayerFragment78.startPlayback();
                    }
                } else if (currentVerse == 8) {
                    if (timeStampsAutoPlay && VersePlayerFragment125.mediaPlayer != null && !VersePlayerFragment125.mediaPlayer.isPlaying()) {
                        VersePlayerFragment125.prepareMedia();
                        VersePlayerFragment125.mediaPlayer.seekTo(0);
                        VersePlayerFragment125.startPlayback();
                    }
                } else if (currentVerse == 9) {
                    if (timeStampsAutoPlay && ChapterVersesFragment62.mediaPlayer != null && !ChapterVersesFragment62.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment62.prepareMediaPlayer();
                        ChapterVersesFragment62.mediaPlayer.seekTo(0);
                        ChapterVersesFragment62.autoPlay();
                    }
                } else if (currentVerse == 10) {
                    if (timeStampsAutoPlay && ChapterVersesFragment232.mediaPlayer != null && !ChapterVersesFragment232.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment232.prepareAudio();
                        ChapterVersesFragment232.mediaPlayer.seekTo(0);
                        ChapterVersesFragment232.startAutoPlay();
                    }
                } else if (currentVerse == 11) {
                    if (timeStampsAutoPlay && ChapterVersesFragment260.mediaPlayer != null && !ChapterVersesFragment260.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment260.prepareMedia();
                        ChapterVersesFragment260.mediaPlayer.seekTo(0);
                        ChapterVersesFragment260.startPlayback();
                    }
                } else if (currentVerse == 12) {
                    if (timeStampsAutoPlay && VersePlayerFragment178.mediaPlayer != null && !VersePlayerFragment178.mediaPlayer.isPlaying()) {
                        VersePlayerFragment178.prepareMedia();
                        VersePlayerFragment178.mediaPlayer.seekTo(0);
                        VersePlayerFragment178.autoPlay();
                    }
                } else if (currentVerse == 13) {
                    if (timeStampsAutoPlay && VersePlayerFragment154.mediaPlayer != null && !VersePlayerFragment154.mediaPlayer.isPlaying()) {
                        VersePlayerFragment154.prepareMedia();
                        VersePlayerFragment154.mediaPlayer.seekTo(0);
                        VersePlayerFragment154.startPlayback();
                    }
                } else if (currentVerse == 14) {
                    if (timeStampsAutoPlay && VerseFragment18.mediaPlayer != null && !VerseFragment18.mediaPlayer.isPlaying()) {
                        VerseFragment18.prepareMedia();
                        VerseFragment18.mediaPlayer.seekTo(0);
                        VerseFragment18.autoPlay();
                    }
                } else if (currentVerse == 15) {
                    if (timeStampsAutoPlay && TodayVerseFragment4.mediaPlayer != null && !TodayVerseFragment4.mediaPlayer.isPlaying()) {
                        TodayVerseFragment4.prepareAudio();
                        TodayVerseFragment4.mediaPlayer.seekTo(0);
                        TodayVerseFragment4.startPlayback();
                    }
                } else if (currentVerse == 16) {
                    if (timeStampsAutoPlay && VersePlayerFragment126.mediaPlayer != null && !VersePlayerFragment126.mediaPlayer.isPlaying()) {
                        VersePlayerFragment126.prepareMedia();
                        VersePlayerFragment126.mediaPlayer.seekTo(0);
                        VersePlayerFragment126.autoPlay();
                    }
                } else if (currentVerse == 17) {
                    if (timeStampsAutoPlay && ChapterVersesFragment161.mediaPlayer != null && !ChapterVersesFragment161.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment161.prepareMedia();
                        ChapterVersesFragment161.mediaPlayer.seekTo(0);
                        ChapterVersesFragment161.startPlayback();
                    }
                } else if (currentVerse == 18) {
                    if (timeStampsAutoPlay && ChapterVersesFragment231.mediaPlayer != null && !ChapterVersesFragment231.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment231.prepareMedia();
                        ChapterVersesFragment231.mediaPlayer.seekTo(0);
                        ChapterVersesFragment231.autoPlay();
                    }
                } else if (currentVerse == 19) {
                    if (timeStampsAutoPlay && VersePlayerFragment54.mediaPlayer != null && !VersePlayerFragment54.mediaPlayer.isPlaying()) {
                        VersePlayerFragment54.prepareAudio();
                        VersePlayerFragment54.mediaPlayer.seekTo(0);
                        // Verse 19 prepares with prepareAudio and starts with playAudio.
                        VersePlayerFragment54.playAudio();
                    }
                } else if (currentVerse == 20) {
                    if (timeStampsAutoPlay && ChapterSeventeenFragment.mediaPlayer != null && !ChapterSeventeenFragment.mediaPlayer.isPlaying()) {
                        ChapterSeventeenFragment.prepareAudio();
                        ChapterSeventeenFragment.mediaPlayer.seekTo(0);
                        ChapterSeventeenFragment.playVerse();
                    }
                } else if (currentVerse == 21) {
                    if (timeStampsAutoPlay && ChapterSeventeenVerse21Fragment.mediaPlayer != null && !ChapterSeventeenVerse21Fragment.mediaPlayer.isPlaying()) {
                        ChapterSeventeenVerse21Fragment.prepareAudio();
                        ChapterSeventeenVerse21Fragment.mediaPlayer.seekTo(0);
                        ChapterSeventeenVerse21Fragment.playAudio();
                    }
                } else if (currentVerse == 22) {
                    if (timeStampsAutoPlay && VersePlayerFragment127.mediaPlayer != null && !VersePlayerFragment127.mediaPlayer.isPlaying()) {
                        VersePlayerFragment127.prepareMedia();
                        VersePlayerFragment127.mediaPlayer.seekTo(0);
                        VersePlayerFragment127.playVerse();
                    }
                } else if (currentVerse == 23) {
                    if (timeStampsAutoPlay && VersePlayerFragment113.mediaPlayer != null && !VersePlayerFragment113.mediaPlayer.isPlaying()) {
                        VersePlayerFragment113.prepareAudio();
                        VersePlayerFragment113.mediaPlayer.seekTo(0);
                        VersePlayerFragment113.startPlayback();
                    }
                } else if (currentVerse == 24) {
                    if (timeStampsAutoPlay && ChapterVersesFragment92.mediaPlayer != null && !ChapterVersesFragment92.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment92.prepareAudio();
                        ChapterVersesFragment92.mediaPlayer.seekTo(0);
                        ChapterVersesFragment92.autoPlay();
                    }
                } else if (currentVerse == 25) {
                    if (timeStampsAutoPlay && ChapterSeventeenVersesFragment.mediaPlayer != null && !ChapterSeventeenVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterSeventeenVersesFragment.prepareAudio();
                        ChapterSeventeenVersesFragment.mediaPlayer.seekTo(0);
                        ChapterSeventeenVersesFragment.autoPlay();
                    }
                } else if (currentVerse == 26) {
                    if (timeStampsAutoPlay && ChapterVersesFragment162.mediaPlayer != null && !ChapterVersesFragment162.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment162.preparePlayer();
                        ChapterVersesFragment162.mediaPlayer.seekTo(0);
                        ChapterVersesFragment162.startPlayback();
                    }
                } else if (currentVerse == 27) {
                    if (timeStampsAutoPlay && ChapterSeventeenFragment3.mediaPlayer != null && !ChapterSeventeenFragment3.mediaPlayer.isPlaying()) {
                        ChapterSeventeenFragment3.prepareMedia();
                        ChapterSeventeenFragment3.mediaPlayer.seekTo(0);
                        ChapterSeventeenFragment3.startPlayback();
                    }
                } else if (currentVerse == 28) {
                    if (timeStampsAutoPlay && ChapterSeventeenFragment2.mediaPlayer != null && !ChapterSeventeenFragment2.mediaPlayer.isPlaying()) {
                        ChapterSeventeenFragment2.prepareAudio();
                        ChapterSeventeenFragment2.mediaPlayer.seekTo(0);
                        ChapterSeventeenFragment2.startPlayback();
                    }
                }
                // Refreshes verseText and verseMeaning for the new tab once auto-play has been
                // handled. onOptionsItemSelected calls it again just before sharing.
                loadVerse(currentTab);
                // Uses the same condition as onBackPressed, so a screen opened with both extras
                // never records its position.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Rebuilds the options menu so the favorite icon reflects the new verse.
                invalidateOptionsMenu();
                // An interstitial is attempted on every fifth tab selection, or on any selection
                // while MainActivity.selectedItem is 6, 7 or 8.
                tapCount++;
                // Example: selections 1 to 4 only raise tapCount. The fifth makes it 5, and since
                // 5 % 5 is 0 an ad is attempted and tapCount returns to 0.
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    // When no ad is ready nothing is shown this time. A load is requested instead,
                    // and the counters below are still reset.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // When both triggers hold at once, only tapCount is reset. selectedItem keeps
                    // its value, so the next selection attempts an ad again.
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
                        // Clearing the shared MainActivity.selectedItem makes that trigger fire a
                        // single time. Later selections fall back to the count of five.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // Nothing to do on unselect. onTabSelected pauses the page being left, using
            // previousTab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does not restart audio, refresh the share text or count
            // toward an ad.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Attached last, so only selections made after onCreate run the handler.
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Stores the fixed value 17 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // Takes a new editor each call and stores it in the shared field, replacing whatever
        // editor another method held.
        editor = prefs.edit();
        editor.putInt("LastActivity", 17);
        // The index is stored as given, so 0 records the overview tab.
        editor.putInt("CurrentTab", currentTabIndex);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the values are visible to later reads immediately.
        editor.apply();
    }

    /**
     * Maps verse 1..28 to its favorite key (verses numbered across the whole book, 595 to 622). Any
     * other number, including tab 0, yields an empty string.
     */
    public String favoriteKeyFor(int verse) {
        // Tests run top to bottom. Example: verse 6 fails the first five tests and returns
        // favoriteVerseSixHundred. Callers use each key plain, for the stored id, and with State
        // appended, for the flag.
        return verse == 1 ? "favoriteVerseFiveHundredNinetyFive"
               : verse == 2 ? "favoriteVerseFiveHundredNinetySix"
               : verse == 3 ? "favoriteVerseFiveHundredNinetySeven"
               : verse == 4 ? "favoriteVerseFiveHundredNinetyEight"
               : verse == 5 ? "favoriteVerseFiveHundredNinetyNine"
               : verse == 6 ? "favoriteVerseSixHundred"
               : verse == 7 ? "favoriteVerseSixHundredOne"
               : verse == 8 ? "favoriteVerseSixHundredTwo"
               : verse == 9 ? "favoriteVerseSixHundredThree"
               : verse == 10 ? "favoriteVerseSixHundredFour"
               : verse == 11 ? "favoriteVerseSixHundredFive"
               : verse == 12 ? "favoriteVerseSixHundredSix"
               : verse == 13 ? "favoriteVerseSixHundredSeven"
               : verse == 14 ? "favoriteVerseSixHundredEight"
               : verse == 15 ? "favoriteVerseSixHundredNine"
               : verse == 16 ? "favoriteVerseSixHundredTen"
               : verse == 17 ? "favoriteVerseSixHundredEleven"
               : verse == 18 ? "favoriteVerseSixHundredTwelve"
               : verse == 19 ? "favoriteVerseSixHundredThirteen"
               : verse == 20 ? "favoriteVerseSixHundredFourteen"
               : verse == 21 ? "favoriteVerseSixHundredFifteen"
               : verse == 22 ? "favoriteVerseSixHundredSixteen"
               : verse == 23 ? "favoriteVerseSixHundredSeventeen"
               : verse == 24 ? "favoriteVerseSixHundredEighteen"
               : verse == 25 ? "favoriteVerseSixHundredNineteen"
               : verse == 26 ? "favoriteVerseSixHundredTwenty"
               : verse == 27 ? "favoriteVerseSixHundredTwentyOne"
               : verse == 28 ? "favoriteVerseSixHundredTwentyTwo"
               : "";
    }

    /**
     * Takes the verse and its meaning from the page of the given tab, as that page shows them in
     * the selected language. A tab without a page view (the overview, or a page not created yet)
     * leaves both fields as they are.
     */
    public final void loadVerse(int verse) {
        // Bounds are checked before get, so 0, negative values and indices past the list never
        // reach fragments.get. With 29 pages the accepted range is 1 to 28.
        if (verse < 1 || verse >= pagerAdapter.fragments.size() || pagerAdapter.fragments.get(verse).getView() == null) {
            return;
        }
        // Nothing runs between the check and this call, so this view is the same non-null view the
        // check saw.
        View page = pagerAdapter.fragments.get(verse).getView();
        // Every verse page's view must contain both ids. findViewById returns null for a missing
        // id, and getText on it would throw.
        verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
        // The meaning is read from the view with id englishVerseText in every language.
        verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
    }

    /**
     * The overview tab (0) and tab 29 show no items. For every other tab, the icon variant comes
     * from the stored flag under the key plus "State".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses currentTab, which the tab handler updates before calling invalidateOptionsMenu. The
        // rebuilt menu therefore describes the newly selected tab.
        if (currentTab == 0 || currentTab == 29) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        // Recomputed here instead of trusting the field, which may still hold the key computed in
        // onCreate.
        favoriteKey = favoriteKeyFor(currentTab);
        // Example: tab 6 reads favoriteVerseSixHundredState. A key that was never written gives
        // false, and the plain menu is inflated.
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (isFavorite) {
            // The loved variant starts with the filled icon. Later toggles swap the icon on the
            // item itself, without reinflating the menu.
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        return true;
    }

    /**
     * Handles favorite toggling and sharing. A fresh editor is taken first because updateFavorite
     * writes through this same field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        editor = prefs.edit();
        // The key and flag are read fresh, so the direction of the toggle depends on the stored
        // flag and not on the icon currently shown.
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // The flag is only staged on the editor here. The apply inside updateFavorite
                // commits it together with the stored id.
                editor.putBoolean(favoriteKey + "State", true);
                // The id is "170" followed by the tab index, for example tab 3 gives "1703".
                updateFavorite("170" + currentTab, true);
                // The icon changes on the item in place, and the menu is not rebuilt.
                item.setIcon(R.drawable.ic_action_love_dark);
                // Toasts follow the language field, which was read in onCreate or refreshed by the
                // most recent share.
                if (language == 1) {
                    Toast.makeText(ChapterSeventeenActivity.this, "श्लोक पसंदीदा के रूप में जोड़ा गया", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterSeventeenActivity.this, "श्लोक आवडते म्हणून जोडले गेले आहे", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterSeventeenActivity.this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Staged the same way as the favorite branch, and committed by updateFavorite with
                // false.
                editor.putBoolean(favoriteKey + "State", false);
                updateFavorite("170" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    Toast.makeText(ChapterSeventeenActivity.this, "पसंदीदा के रूप में श्लोक को हटा दिया", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterSeventeenActivity.this, "आवडते म्हणून श्लोक काढले", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterSeventeenActivity.this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // Sends the verse on screen: the title, a blank line, the verse, two blank lines, then
            // the meaning.
            loadVerse(currentTab);
            // The literal action and extra names equal Intent.ACTION_SEND and Intent.EXTRA_TEXT.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // Reread here, so sharing uses the current language setting even if it changed after
            // onCreate. Later toasts then use it too.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                // Languages 1 and 2 share one chapter title.
                chapterTitle = "अध्याय १७ श्रद्धात्रयविभाग योग";
            } else {
                chapterTitle = "Chapter 17 Śhraddhā Traya Vibhāg Yog";
            }
            shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                    .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            // createChooser shows the app picker every time instead of sending straight to a
            // default app.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returning false leaves other items to AppCompat. That is how the up button reaches
        // onSupportNavigateUp.
        return false;
    }

    /**
     * Stores the id string under the current verse's favorite key, or "701" when the verse is
     * unfavorited, and commits it together with the State flag the caller staged on the editor.
     */
    public final void updateFavorite(String verse, boolean isFavorite) {
        // The key comes from currentTab, and the verse argument supplies only the stored value.
        // The isFavorite parameter shadows the field of the same name, so the field is not read
        // here.
        editor.putString(favoriteKeyFor(currentTab), isFavorite ? verse : "701");
        // apply commits this string and any flag the caller staged on the same editor, and prefs
        // sees both values at once.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the lifecycle pause on to the ad SDK after the base class has handled it.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the lifecycle resume on to the ad SDK after the base class has handled it.
        IronSource.onResume(this);
    }

    /**
     * Pauses the current tab's audio when the screen stops being visible.
     */
    @Override
    public void onStop() {
        // Pauses before the base onStop runs. Only the current tab's audio is paused; no timers
        // are cancelled and nothing is saved, unlike back.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // onUserLeaveHint fires when the user leaves by choice, such as pressing Home, so the
        // audio pauses at that point as well.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    /**
     * Runs the same save, pause, timer and notification steps as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The back steps run first. Then the base implementation runs and its result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Cancels the timers of the fragments around currentVerse: for verse n, verses n-1, n and n+1,
     * clipped to 1..28. Values above 28 do nothing.
     */
    public final void stopRecentPlayers() {
        // currentVerse 0 is the overview tab. Verse 1 is its only neighbor, so only verse 1's
        // timer is cancelled.
        if (currentVerse == 0) {
            ChapterVersesFragment116.cancelTimer();
        } else if (currentVerse == 1) {
            // Example: currentVerse 1 cancels the timers of verses 1 and 2, since no verse comes
            // before it.
            ChapterVersesFragment116.cancelTimer();
            ChapterVersesFragment233.cancelTimer();
        } else if (currentVerse == 2) {
            ChapterVersesFragment116.cancelTimer();
            ChapterVersesFragment233.cancelTimer();
            // Each class names its cancel method differently (cancelTimer, cancelAutoPlayTimer,
            // cancelCountDown, cancelCountdown and others), so each call must match its own class.
            ChapterSeventeenFragment4.cancelAutoPlayTimer();
        } else if (currentVerse == 3) {
            ChapterVersesFragment233.cancelTimer();
            ChapterSeventeenFragment4.cancelAutoPlayTimer();
            VerseFragment10.cancelTimer();
        } else if (currentVerse == 4) {
            ChapterSeventeenFragment4.cancelAutoPlayTimer();
            VerseFragment10.cancelTimer();
            ChapterVersesFragment317.cancelTimer();
        } else if (currentVerse == 5) {
            VerseFragment10.cancelTimer();
            ChapterVersesFragment317.cancelTimer();
            VersePlayerFragment112.cancelTimer();
        } else if (currentVerse == 6) {
            ChapterVersesFragment317.cancelTimer();
            VersePlayerFragment112.cancelTimer();
            VersePlayerFragment78.cancelTimer();
        } else if (currentVerse == 7) {
            VersePlayerFragment112.cancelTimer();
            VersePlayerFragment78.cancelTimer();
            VersePlayerFragment125.cancelTimer();
        } else if (currentVerse == 8) {
            VersePlayerFragment78.cancelTimer();
            VersePlayerFragment125.cancelTimer();
            ChapterVersesFragment62.cancelTimer();
        } else if (currentVerse == 9) {
            VersePlayerFragment125.cancelTimer();
            ChapterVersesFragment62.cancelTimer();
            // Verse 10's page cancels through cancelCountDown rather than cancelTimer.
            ChapterVersesFragment232.cancelCountDown();
        } else if (currentVerse == 10) {
            ChapterVersesFragment62.cancelTimer();
            ChapterVersesFragment232.cancelCountDown();
            ChapterVersesFragment260.cancelLoadTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment232.cancelCountDown();
            ChapterVersesFragment260.cancelLoadTimer();
            // Verse 12's page cancels through cancelPreparationTimer.
            VersePlayerFragment178.cancelPreparationTimer();
        } else if (currentVerse == 12) {
            ChapterVersesFragment260.cancelLoadTimer();
            VersePlayerFragment178.cancelPreparationTimer();
            VersePlayerFragment154.cancelAutoPlay();
        } else if (currentVerse == 13) {
            VersePlayerFragment178.cancelPreparationTimer();
            VersePlayerFragment154.cancelAutoPlay();
            VerseFragment18.cancelTimer();
        } else if (currentVerse == 14) {
            VersePlayerFragment154.cancelAutoPlay();
            VerseFragment18.cancelTimer();
            TodayVerseFragment4.cancelStartTimer();
        } else if (currentVerse == 15) {
            VerseFragment18.cancelTimer();
            TodayVerseFragment4.cancelStartTimer();
            VersePlayerFragment126.cancelTimer();
        } else if (currentVerse == 16) {
            TodayVerseFragment4.cancelStartTimer();
            VersePlayerFragment126.cancelTimer();
            ChapterVersesFragment161.cancelTimer();
        } else if (currentVerse == 17) {
            VersePlayerFragment126.cancelTimer();
            ChapterVersesFragment161.cancelTimer();
            ChapterVersesFragment231.cancelCountdown();
        } else if (currentVerse == 18) {
            ChapterVersesFragment161.cancelTimer();
            ChapterVersesFragment231.cancelCountdown();
            VersePlayerFragment54.cancelStartTimer();
        } else if (currentVerse == 19) {
            ChapterVersesFragment231.cancelCountdown();
            VersePlayerFragment54.cancelStartTimer();
            ChapterSeventeenFragment.cancelCountDown();
        } else if (currentVerse == 20) {
            VersePlayerFragment54.cancelStartTimer();
            ChapterSeventeenFragment.cancelCountDown();
            ChapterSeventeenVerse21Fragment.cancelStartTimer();
        } else if (currentVerse == 21) {
            ChapterSeventeenFragment.cancelCountDown();
            ChapterSeventeenVerse21Fragment.cancelStartTimer();
            VersePlayerFragment127.cancelAutoPlayTimer();
        } else if (currentVerse == 22) {
            ChapterSeventeenVerse21Fragment.cancelStartTimer();
            VersePlayerFragment127.cancelAutoPlayTimer();
            VersePlayerFragment113.cancelAutoPlayTimer();
        } else if (currentVerse == 23) {
            VersePlayerFragment127.cancelAutoPlayTimer();
            VersePlayerFragment113.cancelAutoPlayTimer();
            ChapterVersesFragment92.cancelAutoPlayTimer();
        } else if (currentVerse == 24) {
            VersePlayerFragment113.cancelAutoPlayTimer();
            ChapterVersesFragment92.cancelAutoPlayTimer();
            ChapterSeventeenVersesFragment.cancelTimer();
        } else if (currentVerse == 25) {
            ChapterVersesFragment92.cancelAutoPlayTimer();
            ChapterSeventeenVersesFragment.cancelTimer();
            ChapterVersesFragment162.cancelTimer();
        } else if (currentVerse == 26) {
            ChapterSeventeenVersesFragment.cancelTimer();
            ChapterVersesFragment162.cancelTimer();
            ChapterSeventeenFragment3.cancelCountdown();
        } else if (currentVerse == 27) {
            ChapterVersesFragment162.cancelTimer();
            ChapterSeventeenFragment3.cancelCountdown();
            ChapterSeventeenFragment2.cancelCountdown();
        } else if (currentVerse == 28) {
            ChapterSeventeenFragment3.cancelCountdown();
            ChapterSeventeenFragment2.cancelCountdown();
        }
    }
}
