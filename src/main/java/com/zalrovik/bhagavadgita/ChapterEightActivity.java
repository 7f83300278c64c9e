/*
 * Shows chapter 8 in a tabbed pager and keeps only one verse's audio going at a time. onCreate
 * fills the adapter, applies the theme, picks the opening tab from the intent and then attaches
 * the tab handler. On each later selection the handler pauses the page being left, cancels the
 * timers near the new verse, restarts the new verse's audio if auto-play is on, refreshes the
 * share text and the menu, and may show an interstitial. currentTab and currentVerse are the
 * shared state read by the menu, share, back and stop paths. A favorite is stored as a boolean
 * State flag plus an id string per verse, both staged on the one editor field and applied
 * together.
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

import app.verses.ChapterEightVersesFragment2;
import app.verses.ChapterVersesFragment117;
import app.verses.ChapterVersesFragment118;
import app.verses.ChapterVersesFragment143;
import app.verses.ChapterVersesFragment163;
import app.verses.ChapterVersesFragment180;
import app.verses.ChapterVersesFragment207;
import app.verses.ChapterVersesFragment208;
import app.verses.ChapterVersesFragment234;
import app.verses.ChapterVersesFragment235;
import app.verses.ChapterVersesFragment291;
import app.verses.ChapterVersesFragment39;
import app.verses.ChapterVersesFragment64;
import app.verses.ChapterVersesFragment93;
import app.verses.ChapterVersesFragment94;
import app.verses.FullScreenTextFragment7;
import app.verses.VerseFragment;
import app.verses.VerseFragment19;
import app.verses.VerseFragment20;
import app.verses.VerseFragment65;
import app.verses.VerseFragment67;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment;
import app.verses.VersePlayerFragment114;
import app.verses.VersePlayerFragment13;
import app.verses.VersePlayerFragment15;
import app.verses.VersePlayerFragment45;
import app.verses.VersePlayerFragment79;
import app.verses.VersePlayerFragment96;
import app.verses.VersesFragment2;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 8 as a pager of 29 tabs. Tab 0 is the chapter overview, and tabs 1 to 28 hold
 * verses 1 to 28, so a tab index and a verse number are the same value throughout this class. Each
 * verse fragment's player, flags and timers are static members, reached here by class name.
 */
public class ChapterEightActivity extends AppCompatActivity {

    /**
     * The verse on screen, read by this chapter's verse pages and timers to decide on auto-play.
     * Every write gives currentTab the same value.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse are 80 when the matching intent extra is absent.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    /**
     * Bound to the layout in onCreate. It receives the adapter, and its first item comes from the
     * intent's verse number.
     */
    public ViewPager viewPager;
    /**
     * Mirrors the pager through setupWithViewPager. Its selection listener is the main driver of
     * audio, saving, menu refresh and ads.
     */
    public TabLayout tabLayout;
    /**
     * The outer layout; its background drawable follows night mode or the chosen background theme.
     */
    public LinearLayout rootLayout;
    /**
     * Holds the 29 fragments and their titles in tab order. loadVerse reads a page's view from its
     * fragments list by tab index.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * isFavorite is read again from the preferences before each menu build and each item tap, so
     * it reflects the stored flag for currentTab, not a running toggle. nightMode is read once in
     * onCreate.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab wherever it is used. chapterTitle is set only when
     * sharing, from the current language.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections toward the next interstitial. It goes back to 0 on every fifth
     * selection.
     */
    public int tapCount = 0;
    /**
     * The private preferences file opened in onCreate. Every setting, saved tab and favorite
     * handled in this class goes through it.
     */
    public SharedPreferences prefs;
    /**
     * Shared by onOptionsItemSelected and updateFavorite: the first stages the State flag on it,
     * and the second adds the id string and applies both. If the field were replaced between those
     * steps, the staged flag would be lost with the old editor.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse for the selected verse and used as the share text.
     */
    public String verseText, verseMeaning;

    /**
     * Pauses the audio of the fragment at tabIndex. Index 0 (the overview tab) and any value
     * above 28 do nothing.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // The inline branches share one pattern. They act only if the player exists and is
        // playing: pause it, clear the fragment's playing flag where it has one, show the play
        // label if it is present, and switch the button to the play icon. A player that is already
        // paused is left untouched.
        if (tabIndex == 1) {
            if (ChapterEightVersesFragment2.mediaPlayer != null && ChapterEightVersesFragment2.mediaPlayer.isPlaying()) {
                ChapterEightVersesFragment2.mediaPlayer.pause();
                ChapterEightVersesFragment2.playing = false;
                if (ChapterEightVersesFragment2.playTextView != null)
                    ChapterEightVersesFragment2.playTextView.setVisibility(View.VISIBLE);
                ChapterEightVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 2) {
            if (ChapterVersesFragment64.mediaPlayer != null && ChapterVersesFragment64.mediaPlayer.isPlaying()) {
                ChapterVersesFragment64.mediaPlayer.pause();
                ChapterVersesFragment64.isPlaying = false;
                if (ChapterVersesFragment64.playTextView != null)
                    ChapterVersesFragment64.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment64.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 3) {
            if (ChapterVersesFragment118.mediaPlayer != null && ChapterVersesFragment118.mediaPlayer.isPlaying()) {
                ChapterVersesFragment118.mediaPlayer.pause();
                ChapterVersesFragment118.isPlaying = false;
                if (ChapterVersesFragment118.playTextView != null)
                    ChapterVersesFragment118.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment118.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 4) {
            if (VersePlayerFragment96.mediaPlayer != null && VersePlayerFragment96.mediaPlayer.isPlaying()) {
                VersePlayerFragment96.mediaPlayer.pause();
                VersePlayerFragment96.isVersePlaying = false;
                if (VersePlayerFragment96.playTextView != null)
                    VersePlayerFragment96.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment96.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 5) {
            // This fragment class has its own static pause method, so this branch hands the work
            // to it instead of touching the player here; the other one-line branches do the same.
            ChapterVersesFragment143.pausePlayback();
        } else if (tabIndex == 6) {
            VersePlayerFragment13.pausePlayback();
        } else if (tabIndex == 7) {
            VerseFragment67.pausePlayback();
        } else if (tabIndex == 8) {
            VerseFragment20.pausePlayback();
        } else if (tabIndex == 9) {
            if (ChapterVersesFragment207.mediaPlayer != null && ChapterVersesFragment207.mediaPlayer.isPlaying()) {
                ChapterVersesFragment207.mediaPlayer.pause();
                ChapterVersesFragment207.playing = false;
                if (ChapterVersesFragment207.playText != null)
                    ChapterVersesFragment207.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment207.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 10) {
            VersePlayerFragment45.pausePlayback();
        } else if (tabIndex == 11) {
            if (ChapterVersesFragment93.mediaPlayer != null && ChapterVersesFragment93.mediaPlayer.isPlaying()) {
                ChapterVersesFragment93.mediaPlayer.pause();
                ChapterVersesFragment93.isVersePlaying = false;
                if (ChapterVersesFragment93.playTextView != null)
                    ChapterVersesFragment93.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment93.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 12) {
            if (VersePlayerFragment79.mediaPlayer != null && VersePlayerFragment79.mediaPlayer.isPlaying()) {
                VersePlayerFragment79.mediaPlayer.pause();
                if (VersePlayerFragment79.playTextView != null)
                    VersePlayerFragment79.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment79.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 13) {
            ChapterVersesFragment94.pauseVerse();
        } else if (tabIndex == 14) {
            VersePlayerFragment114.pausePlayback();
        } else if (tabIndex == 15) {
            if (ChapterVersesFragment117.mediaPlayer != null && ChapterVersesFragment117.mediaPlayer.isPlaying()) {
                ChapterVersesFragment117.mediaPlayer.pause();
                ChapterVersesFragment117.playing = false;
                if (ChapterVersesFragment117.playText != null)
                    ChapterVersesFragment117.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment117.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 16) {
            VerseFragment19.pauseVerse();
        } else if (tabIndex == 17) {
            // Tab 17 uses the class named VersePlayerFragment. A number in a class name does not
            // give the verse; only the class's position in onCreate does.
            if (VersePlayerFragment.mediaPlayer != null && VersePlayerFragment.mediaPlayer.isPlaying()) {
                VersePlayerFragment.mediaPlayer.pause();
                VersePlayerFragment.isVersePlaying = false;
                if (VersePlayerFragment.playTextView != null)
                    VersePlayerFragment.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 18) {
            if (VersesFragment2.mediaPlayer != null && VersesFragment2.mediaPlayer.isPlaying()) {
                VersesFragment2.mediaPlayer.pause();
                VersesFragment2.playing = false;
                if (VersesFragment2.playTextView != null)
                    VersesFragment2.playTextView.setVisibility(View.VISIBLE);
                VersesFragment2.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 19) {
            if (ChapterVersesFragment234.mediaPlayer != null && ChapterVersesFragment234.mediaPlayer.isPlaying()) {
                ChapterVersesFragment234.mediaPlayer.pause();
                ChapterVersesFragment234.playing = false;
                if (ChapterVersesFragment234.playTextView != null)
                    ChapterVersesFragment234.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment234.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 20) {
            if (ChapterVersesFragment163.mediaPlayer != null && ChapterVersesFragment163.mediaPlayer.isPlaying()) {
                ChapterVersesFragment163.mediaPlayer.pause();
                ChapterVersesFragment163.isPlaying = false;
                if (ChapterVersesFragment163.playLabel != null)
                    ChapterVersesFragment163.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment163.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 21) {
            VerseFragment65.pausePlayback();
        } else if (tabIndex == 22) {
            ChapterVersesFragment39.pausePlayback();
        } else if (tabIndex == 23) {
            if (VersePlayerFragment15.mediaPlayer != null && VersePlayerFragment15.mediaPlayer.isPlaying()) {
                VersePlayerFragment15.mediaPlayer.pause();
                VersePlayerFragment15.playing = false;
                if (VersePlayerFragment15.playLabel != null)
                    VersePlayerFragment15.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment15.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 24) {
            ChapterVersesFragment235.pausePlayback();
        } else if (tabIndex == 25) {
            ChapterVersesFragment208.pauseVerse();
        } else if (tabIndex == 26) {
            VerseFragment.pausePlayback();
        } else if (tabIndex == 27) {
            if (ChapterVersesFragment291.mediaPlayer != null && ChapterVersesFragment291.mediaPlayer.isPlaying()) {
                ChapterVersesFragment291.mediaPlayer.pause();
                ChapterVersesFragment291.isVersePlaying = false;
                if (ChapterVersesFragment291.playVerseText != null)
                    ChapterVersesFragment291.playVerseText.setVisibility(View.VISIBLE);
                ChapterVersesFragment291.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 28) {
            if (ChapterVersesFragment180.mediaPlayer != null && ChapterVersesFragment180.mediaPlayer.isPlaying()) {
                ChapterVersesFragment180.mediaPlayer.pause();
                ChapterVersesFragment180.isVersePlaying = false;
                if (ChapterVersesFragment180.playTextView != null)
                    ChapterVersesFragment180.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment180.playButton.setBackgroundResource(R.drawable.ic_play);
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
        // handleBackPress finishes whatever screen is in front, normally this one. finish does not
        // end this method, so the saving, pausing and notification step below still run.
        ActivityUtils.handleBackPress();
        // This class only reads the flag; nothing here sets or clears it.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // Example: opened with goToVerse 12 and no pushVerse, so pushVerse is 80 and the tab is
        // saved. Nothing is saved only when both extras were passed.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // Uses currentTab, the tab still on screen, so its audio stops even though the activity is
        // already finishing.
        pauseVersePlayer(currentTab);
        stopRecentPlayers();
        if (isFromNotification) {
            // Opened from a notification, this screen also starts MainActivity while it finishes
            // itself.
            Intent notificationIntent = new Intent(ChapterEightActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    /**
     * All 29 fragments and titles are added before setAdapter. The starting tab is chosen only
     * after the TabLayout is bound to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This chapter uses the activity_chapter_one layout; only the linear_layout, tab_layout
        // and viewpager ids are read from it.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialised before the first loadInterstitial call, so an ad can already be
        // loaded by the time the tab handler first asks for one.
        IronSource.init(ChapterEightActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // After an interstitial has been shown and closed, a new one is requested straight away.
        IronSource.setInterstitialListener(new InterstitialListener() {
            // The other events are left empty, so a failed load is not retried here. The tab
            // handler asks for a new load whenever it finds no ad ready.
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
        // Created with the support fragment manager. Its fragment and title lists are filled below
        // and must be complete before setAdapter runs.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        // Defaults to 1, which opens verse 1 when the extra is absent. The value is used directly
        // as a tab index.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 means the extra was not passed. The same applies to pushVerse on the next line.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Every preference in this class lives in this one private file.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start equal to the intent's verse, so the first onCreateOptionsMenu and any early
        // back press work on that tab before any selection. The goToVerse and pushVerse branch
        // below may overwrite them.
        currentVerse = initialVerse;
        currentTab = initialVerse;
        // Example: initialVerse 5 gives favoriteVerseThreeHundredFifteen. onCreateOptionsMenu
        // recomputes the key from currentTab in any case.
        favoriteKey = favoriteKeyFor(initialVerse);

        ActionBar actionBar = getSupportActionBar();

        // requireNonNull throws a NullPointerException if the theme provides no action bar, so
        // this screen's theme must keep one; the theming code below relies on it too.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Defaults to 1. Values 1 to 3 each pick a look, and any other stored number falls through
        // to the fourth look further down.
        bgTheme = prefs.getInt("Background", 1);

        // First tab: about the chapter (no overview text exists for this chapter; the page shows
        // the title set below)
        language = prefs.getInt("SelectLanguage", 1);
        // Added first, so index 0 is the overview. Every later fragment add is paired with a title
        // add, so both lists keep the same indices.
        pagerAdapter.fragments.add(new FullScreenTextFragment7());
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
            // Languages 1 and 2 share the Devanagari title; every other language code gets the
            // Latin-script one.
            setTitle("अक्षरब्रह्म योग");
        } else {
            setTitle("Akṣhar Brahma Yog");
        }
        // The two branches add the same fragment classes in the same order and differ only in
        // their tab titles. A change to one order must be made in both branches and in the
        // index-to-class chains of pauseVersePlayer, the tab handler and stopRecentPlayers.
        if (language == 1 || language == 2) {
            pagerAdapter.fragments.add(new ChapterEightVersesFragment2());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment64());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment118());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new VersePlayerFragment96());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment143());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment13());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment20());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment207());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment45());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment93());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment79());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment94());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment114());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment117());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new VersePlayerFragment());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new VersesFragment2());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new ChapterVersesFragment234());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment163());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VerseFragment65());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment39());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment15());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment235());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment208());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment291());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new ChapterVersesFragment180());
            pagerAdapter.titles.add("श्लोक २८");
        } else {
            pagerAdapter.fragments.add(new ChapterEightVersesFragment2());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterVersesFragment64());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment118());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new VersePlayerFragment96());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment143());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment13());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VerseFragment20());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment207());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new VersePlayerFragment45());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment93());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment79());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterVersesFragment94());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new VersePlayerFragment114());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment117());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new VersePlayerFragment());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new VersesFragment2());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new ChapterVersesFragment234());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment163());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new VerseFragment65());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new ChapterVersesFragment39());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment15());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment235());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new ChapterVersesFragment208());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new VerseFragment());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterVersesFragment291());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new ChapterVersesFragment180());
            pagerAdapter.titles.add("Verse 28");
        }
        // Night mode overrides bgTheme, which is only checked when night mode is off. Each look
        // sets the root background, the tab strip colour, the action bar colour and the status bar
        // colour together.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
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
                // Reached for bgTheme 4 or for any other stored value outside 1 to 3.
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from the
        // adapter's 29 titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Open the verse passed in the intent, if any; goToVerse wins over pushVerse
        if (goToVerse == 80 && pushVerse == 80) {
            // Only this branch saves the opening tab; a verse opened through goToVerse or
            // pushVerse is not saved here.
            saveCurrentTab(currentTab);
            // Tab index and verse number are the same value, so verse 5 lands on the sixth tab,
            // the overview being first.
            viewPager.setCurrentItem(initialVerse);
        } else {
            // Example: goToVerse absent (80) and pushVerse 7 gives tab 7. goToVerse 12 gives tab
            // 12 whatever pushVerse is.
            if (goToVerse == 80) {
                currentVerse = pushVerse;
                currentTab = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            } else {
                currentVerse = goToVerse;
                currentTab = goToVerse;
                viewPager.setCurrentItem(goToVerse);
            }
        }
        // Tab handler: the sole place where currentTab and currentVerse change after onCreate.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pause below targets the page being left, not the page just opened.
                previousTab = currentTab;
                // Both shared fields get the new position, so currentVerse and currentTab stay
                // equal after every selection.
                currentTab = tab.getPosition();
                currentVerse = tab.getPosition();
                // previousTab still holds the old position here. Example: moving from tab 5 to tab
                // 6 pauses verse 5's player.
                pauseVersePlayer(previousTab);
                // Runs after the fields change, so it works around the new verse: moving to 6
                // cancels the timers of verses 5, 6 and 7.
                stopRecentPlayers();
                // A player that does not exist yet, or is already playing, is left as it is.
                boolean timeStampsAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Each branch calls the verse class's own prepare method, rewinds its player to 0,
                // and calls that class's start method, whatever its name. Tab 0 has no branch and
                // starts nothing.
                if (currentVerse == 1) {
                    if (timeStampsAutoPlay && ChapterEightVersesFragment2.mediaPlayer != null && !ChapterEightVersesFragment2.mediaPlayer.isPlaying()) {
                        ChapterEightVersesFragment2.prepareAudio();
                        ChapterEightVersesFragment2.mediaPlayer.seekTo(0);
                        ChapterEightVersesFragment2.startPlayback();
                    }
                } else if (currentVerse == 2) {
                    if (timeStampsAutoPlay && ChapterVersesFragment64.mediaPlayer != null && !ChapterVersesFragment64.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment64.prepareMedia();
                        ChapterVersesFragment64.mediaPlayer.seekTo(0);
                        ChapterVersesFragment64.startPlayback();
                    }
                } else if (currentVerse == 3) {
                    if (timeStampsAutoPlay && ChapterVersesFragment118.mediaPlayer != null && !ChapterVersesFragment118.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment118.prepareMedia();
                        ChapterVersesFragment118.mediaPlayer.seekTo(0);
                        ChapterVersesFragment118.startPlayback();
                    }
                } else if (currentVerse == 4) {
                    if (timeStampsAutoPlay && VersePlayerFragment96.mediaPlayer != null && !VersePlayerFragment96.mediaPlayer.isPlaying()) {
                        VersePlayerFragment96.prepareMedia();
                        VersePlayerFragment96.mediaPlayer.seekTo(0);
                        VersePlayerFragment96.startPlayback();
                    }
                } else if (currentVerse == 5) {
                    if (timeStampsAutoPlay && ChapterVersesFragment143.mediaPlayer != null && !ChapterVersesFragment143.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment143.prepareMedia();
                        ChapterVersesFragment143.mediaPlayer.seekTo(0);
                        ChapterVersesFragment143.playAudio();
                    }
                } else if (currentVerse == 6) {
                    if (timeStampsAutoPlay && VersePlayerFragment13.mediaPlayer != null && !VersePlayerFragment13.mediaPlayer.isPlaying()) {
                        VersePlayerFragment13.prepareAudio();
                        VersePlayerFragment13.mediaPlayer.seekTo(0);
                        VersePlayerFragment13.startPlayback();
                    }
                } else if (currentVerse == 7) {
                    if (timeStampsAutoPlay && VerseFragment67.mediaPlayer != null && !VerseFragment67.mediaPlayer.isPlaying()) {
                        VerseFragment67.prepareAudio();
                        VerseFragment67.mediaPlayer.seekTo(0);
                        VerseFragment67.startPlayback();
                    }
                } else if (currentVerse == 8) {
                    // This class names its player field player, not mediaPlayer.
                    if (timeStampsAutoPlay && VerseFragment20.player != null && !VerseFragment20.player.isPlaying()) {
                        VerseFragment20.prepareMedia();
                        VerseFragment20.player.seekTo(0);
                        VerseFragment20.startPlayback();
                    }
                } else if (currentVerse == 9) {
                    if (timeStampsAutoPlay && ChapterVersesFragment207.mediaPlayer != null && !ChapterVersesFragment207.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment207.prepareAudio();
                        ChapterVersesFragment207.mediaPlayer.seekTo(0);
                        ChapterVersesFragment207.startPlayback();
                    }
                } else if (currentVerse == 10) {
                    if (timeStampsAutoPlay && VersePlayerFragment45.mediaPlayer != null && !VersePlayerFragment45.mediaPlayer.isPlaying()) {
                        VersePlayerFragment45.prepareAudio();
                        VersePlayerFragment45.mediaPlayer.seekTo(0);
                        VersePlayerFragment45.startPlayback();
                    }
                } else if (currentVerse == 11) {
                    if (timeStampsAutoPlay && ChapterVersesFragment93.mediaPlayer != null && !ChapterVersesFragment93.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment93.prepareMediaPlayer();
                        ChapterVersesFragment93.mediaPlayer.seekTo(0);
                        ChapterVersesFragment93.startPlayback();
                    }
                } else if (currentVerse == 12) {
                    if (timeStampsAutoPlay && VersePlayerFragment79.mediaPlayer != null && !VersePlayerFragment79.mediaPlayer.isPlaying()) {
                        VersePlayerFragment79.prepareAudio();
                        VersePlayerFragment79.mediaPlayer.seekTo(0);
                        VersePlayerFragment79.autoPlayVerse();
                    }
                } else if (currentVerse == 13) {
                    if (timeStampsAutoPlay && ChapterVersesFragment94.mediaPlayer != null && !ChapterVersesFragment94.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment94.prepareMedia();
                        ChapterVersesFragment94.mediaPlayer.seekTo(0);
                        ChapterVersesFragment94.playVerse();
                    }
                } else if (currentVerse == 14) {
                    if (timeStampsAutoPlay && VersePlayerFragment114.mediaPlayer != null && !VersePlayerFragment114.mediaPlayer.isPlaying()) {
                        VersePlayerFragment114.prepareMedia();
                        VersePlayerFragment114.mediaPlayer.seekTo(0);
                        VersePlayerFragment114.startPlayback();
                    }
                } else if (currentVerse == 15) {
                    if (timeStampsAutoPlay && ChapterVersesFragment117.mediaPlayer != null && !ChapterVersesFragment117.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment117.prepareMedia();
                        ChapterVersesFragment117.mediaPlayer.seekTo(0);
                        ChapterVersesFragment117.autoPlay();
                    }
                } else if (currentVerse == 16) {
                    if (timeStampsAutoPlay && VerseFragment19.mediaPlayer != null && !VerseFragment19.mediaPlayer.isPlaying()) {
                        VerseFragment19.prepareMedia();
                        VerseFragment19.mediaPlayer.seekTo(0);
                        VerseFragment19.playVerse();
                    }
                } else if (currentVerse == 17) {
                    if (timeStampsAutoPlay && VersePlayerFragment.mediaPlayer != null && !VersePlayerFragment.mediaPlayer.isPlaying()) {
                        VersePlayerFragment.preparePlayer();
                        VersePlayerFragment.mediaPlayer.seekTo(0);
                        VersePlayerFragment.startPlayback();
                    }
                } else if (currentVerse == 18) {
                    if (timeStampsAutoPlay && VersesFragment2.mediaPlayer != null && !VersesFragment2.mediaPlayer.isPlaying()) {
                        VersesFragment2.prepareMedia();
                        VersesFragment2.mediaPlayer.seekTo(0);
                        VersesFragment2.startPlayback();
                    }
                } else if (currentVerse == 19) {
                    if (timeStampsAutoPlay && ChapterVersesFragment234.mediaPlayer != null && !ChapterVersesFragment234.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment234.prepareMediaPlayer();
                        ChapterVersesFragment234.mediaPlayer.seekTo(0);
                        ChapterVersesFragment234.startPlayback();
                    }
                } else if (currentVerse == 20) {
                    if (timeStampsAutoPlay && ChapterVersesFragment163.mediaPlayer != null && !ChapterVersesFragment163.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment163.preparePlayer();
                        ChapterVersesFragment163.mediaPlayer.seekTo(0);
                        ChapterVersesFragment163.startPlayback();
                    }
                } else if (currentVerse == 21) {
                    if (timeStampsAutoPlay && VerseFragment65.mediaPlayer != null && !VerseFragment65.mediaPlayer.isPlaying()) {
                        VerseFragment65.prepareAudio();
                        VerseFragment65.mediaPlayer.seekTo(0);
                        VerseFragment65.startPlayback();
                    }
                } else if (currentVerse == 22) {
                    if (timeStampsAutoPlay && ChapterVersesFragment39.mediaPlayer != null && !ChapterVersesFragment39.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment39.prepareMediaPlayer();
                        ChapterVersesFragment39.mediaPlayer.seekTo(0);
                        ChapterVersesFragment39.startPlayback();
                    }
                } else if (currentVerse == 23) {
                    if (timeStampsAutoPlay && VersePlayerFragment15.mediaPlayer != null && !VersePlayerFragment15.mediaPlayer.isPlaying()) {
                        VersePlayerFragment15.prepareMedia();
                        VersePlayerFragment15.mediaPlayer.seekTo(0);
                        VersePlayerFragment15.autoPlay();
                    }
                } else if (currentVerse == 24) {
                    if (timeStampsAutoPlay && ChapterVersesFragment235.mediaPlayer != null && !ChapterVersesFragment235.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment235.prepareMedia();
                        ChapterVersesFragment235.mediaPlayer.seekTo(0);
                        ChapterVersesFragment235.startPlayback();
                    }
                } else if (currentVerse == 25) {
                    if (timeStampsAutoPlay && ChapterVersesFragment208.mediaPlayer != null && !ChapterVersesFragment208.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment208.prepareAudio();
                        ChapterVersesFragment208.mediaPlayer.seekTo(0);
                        ChapterVersesFragment208.playVerse();
                    }
                } else if (currentVerse == 26) {
                    if (timeStampsAutoPlay && VerseFragment.mediaPlayer != null && !VerseFragment.mediaPlayer.isPlaying()) {
                        VerseFragment.prepareMedia();
                        VerseFragment.mediaPlayer.seekTo(0);
                        VerseFragment.startPlayback();
                    }
                } else if (currentVerse == 27) {
                    if (timeStampsAutoPlay && ChapterVersesFragment291.mediaPlayer != null && !ChapterVersesFragment291.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment291.prepareMediaPlayer();
                        ChapterVersesFragment291.mediaPlayer.seekTo(0);
                        ChapterVersesFragment291.startPlayback();
                    }
                } else if (currentVerse == 28) {
                    if (timeStampsAutoPlay && ChapterVersesFragment180.mediaPlayer != null && !ChapterVersesFragment180.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment180.prepareMedia();
                        ChapterVersesFragment180.mediaPlayer.seekTo(0);
                        ChapterVersesFragment180.startPlayback();
                    }
                }
                // Refreshes verseText and verseMeaning from the newly selected page for the share
                // action.
                loadVerse(currentTab);
                // Same rule as in onBackPressed: the save is skipped only when both extras were
                // passed.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Makes the system call onCreateOptionsMenu again, which picks the favorite icon
                // for the new currentTab and shows no items on tab 0.
                invalidateOptionsMenu();
                // An interstitial is attempted on every fifth tab selection, or on any selection
                // while MainActivity.selectedItem is 6, 7 or 8.
                tapCount++;
                // Example: selections 1 to 4 only count up. At the fifth, tapCount is 5, so an ad
                // is attempted and tapCount returns to 0. On a third selection with selectedItem
                // 7, an ad is attempted, tapCount stays 3 and selectedItem becomes 0.
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    // When no ad is ready, nothing is shown for this selection and only a load is
                    // requested; the counter handling below runs the same way.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // When both conditions hold, only tapCount is reset. selectedItem keeps its
                    // value, so the next selection attempts an ad again.
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // Unselect and reselect do nothing, so tapping the tab already shown neither restarts
            // audio nor counts toward an ad.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stores the fixed value 8 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // A fresh editor replaces the shared editor field. apply updates the in-memory preferences
        // at once and writes to disk in the background.
        editor = prefs.edit();
        editor.putInt("LastActivity", 8);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * Maps verse 1..28 to its favorite key, the same names as in updateFavorite. Any other
     * number, including tab 0, yields an empty string.
     */
    public String favoriteKeyFor(int verse) {
        // Example: verse 3 gives favoriteVerseThreeHundredThirteen, and onCreateOptionsMenu then
        // reads that name plus State for the icon flag.
        return verse == 1 ? "favoriteVerseThreeHundredEleven"
               : verse == 2 ? "favoriteVerseThreeHundredTwelve"
               : verse == 3 ? "favoriteVerseThreeHundredThirteen"
               : verse == 4 ? "favoriteVerseThreeHundredFourteen"
               : verse == 5 ? "favoriteVerseThreeHundredFifteen"
               : verse == 6 ? "favoriteVerseThreeHundredSixteen"
               : verse == 7 ? "favoriteVerseThreeHundredSeventeen"
               : verse == 8 ? "favoriteVerseThreeHundredEighteen"
               : verse == 9 ? "favoriteVerseThreeHundredNineteen"
               : verse == 10 ? "favoriteVerseThreeHundredTwenty"
               : verse == 11 ? "favoriteVerseThreeHundredTwentyOne"
               : verse == 12 ? "favoriteVerseThreeHundredTwentyTwo"
               : verse == 13 ? "favoriteVerseThreeHundredTwentyThree"
               : verse == 14 ? "favoriteVerseThreeHundredTwentyFour"
               : verse == 15 ? "favoriteVerseThreeHundredTwentyFive"
               : verse == 16 ? "favoriteVerseThreeHundredTwentySix"
               : verse == 17 ? "favoriteVerseThreeHundredTwentySeven"
               : verse == 18 ? "favoriteVerseThreeHundredTwentyEight"
               : verse == 19 ? "favoriteVerseThreeHundredTwentyNine"
               : verse == 20 ? "favoriteVerseThreeHundredThirty"
               : verse == 21 ? "favoriteVerseThreeHundredThirtyOne"
               : verse == 22 ? "favoriteVerseThreeHundredThirtyTwo"
               : verse == 23 ? "favoriteVerseThreeHundredThirtyThree"
               : verse == 24 ? "favoriteVerseThreeHundredThirtyFour"
               : verse == 25 ? "favoriteVerseThreeHundredThirtyFive"
               : verse == 26 ? "favoriteVerseThreeHundredThirtySix"
               : verse == 27 ? "favoriteVerseThreeHundredThirtySeven"
               : verse == 28 ? "favoriteVerseThreeHundredThirtyEight"
               : "";
    }

    // Loads the verse text and its meaning in the selected language, as the verse's page shows them
    public final void loadVerse(int verse) {
        // Tab 0 and indices past the end of the list give no page. getView is null while a
        // fragment has no view created, and then both fields keep their previous values. Example:
        // verse 3 reads the fourth fragment in the list, ChapterVersesFragment118.
        View page = verse > 0 && verse < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(verse).getView() : null;
        if (page != null) {
            // Every verse page's layout must hold both TextView ids. If one is missing,
            // findViewById returns null and reading its text throws.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    /**
     * Tabs 0 and 29 inflate no items. For every other tab, the icon variant comes from the
     * stored flag under the key plus "State".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentTab == 0 || currentTab == 29) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        // Recomputed from currentTab because invalidateOptionsMenu rebuilds the menu after each
        // tab change.
        favoriteKey = favoriteKeyFor(currentTab);
        // The boolean lives under the key plus State, apart from the id string that updateFavorite
        // writes under the bare key. It is false for a verse never marked.
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        if (isFavorite) {
            // The loved variant is inflated when the stored flag is set, so each rebuild shows the
            // state saved in the preferences.
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        return true;
    }

    /**
     * Handles favorite toggling and sharing. The method returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh editor for each tap. The State put below and updateFavorite's string are
        // committed by the one apply inside updateFavorite.
        editor = prefs.edit();
        favoriteKey = favoriteKeyFor(currentTab);
        // The stored flag, not the icon now showing, decides whether this tap adds or removes the
        // favorite.
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        if (item.getItemId() == R.id.favorite_verse) {
            // The State flag and the id string are staged on one editor; updateFavorite applies both.
            if (!isFavorite) {
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), true);
                // The id is "8" followed by the tab index, for example tab 3 gives "83".
                updateFavorite("8" + currentTab, true);
                // The icon is changed on the item right away; the next menu rebuild inflates the
                // matching variant from the stored flag.
                item.setIcon(R.drawable.ic_action_love_dark);
                if (language == 1) {
                    Toast.makeText(ChapterEightActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterEightActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterEightActivity.this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Removal passes the same id string, so updateFavorite finds the same key.
                // Example: on tab 3, "83" makes it write 701 under
                // favoriteVerseThreeHundredThirteen.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), false);
                updateFavorite("8" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    Toast.makeText(ChapterEightActivity.this, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterEightActivity.this, "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterEightActivity.this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // The action string is the literal value of Intent.ACTION_SEND, and the plain-text
            // type lets text apps receive it.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // The language is read again here, so a change saved since onCreate shows in the
            // shared title.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                chapterTitle = "अध्याय ८ अक्षरब्रह्म योग";
            } else {
                chapterTitle = "Chapter 8 Akṣhar Brahma Yog";
            }
            // Reads the page again before sharing. A page with no view leaves whatever text an
            // earlier load stored.
            loadVerse(currentTab);
            // The shared text is the title, a blank line, the verse, two blank lines, then the
            // meaning.
            shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                    .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            // The share item exists only on tabs that inflate a menu, so tab 0 never reaches this
            // chooser.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        return false;
    }

    // helper method for updating favorite: the id string under the verse's key, or "701" when unfavorited
    public final void updateFavorite(String verse, boolean isFavorite) {
        // Only the strings 81 to 828 match. Any other id returns before apply, so the State flag
        // the caller staged is not committed either.
        switch (verse) {
            case "81":
                // Example: id 81 with isFavorite true stores 81 under
                // favoriteVerseThreeHundredEleven; with false it stores 701 there.
                editor.putString("favoriteVerseThreeHundredEleven", isFavorite ? "81" : "701");
                break;
            case "82":
                editor.putString("favoriteVerseThreeHundredTwelve", isFavorite ? "82" : "701");
                break;
            case "83":
                editor.putString("favoriteVerseThreeHundredThirteen", isFavorite ? "83" : "701");
                break;
            case "84":
                editor.putString("favoriteVerseThreeHundredFourteen", isFavorite ? "84" : "701");
                break;
            case "85":
                editor.putString("favoriteVerseThreeHundredFifteen", isFavorite ? "85" : "701");
                break;
            case "86":
                editor.putString("favoriteVerseThreeHundredSixteen", isFavorite ? "86" : "701");
                break;
            case "87":
                editor.putString("favoriteVerseThreeHundredSeventeen", isFavorite ? "87" : "701");
                break;
            case "88":
                editor.putString("favoriteVerseThreeHundredEighteen", isFavorite ? "88" : "701");
                break;
            case "89":
                editor.putString("favoriteVerseThreeHundredNineteen", isFavorite ? "89" : "701");
                break;
            case "810":
                editor.putString("favoriteVerseThreeHundredTwenty", isFavorite ? "810" : "701");
                break;
            case "811":
                editor.putString("favoriteVerseThreeHundredTwentyOne", isFavorite ? "811" : "701");
                break;
            case "812":
                editor.putString("favoriteVerseThreeHundredTwentyTwo", isFavorite ? "812" : "701");
                break;
            case "813":
                editor.putString("favoriteVerseThreeHundredTwentyThree", isFavorite ? "813" : "701");
                break;
            case "814":
                editor.putString("favoriteVerseThreeHundredTwentyFour", isFavorite ? "814" : "701");
                break;
            case "815":
                editor.putString("favoriteVerseThreeHundredTwentyFive", isFavorite ? "815" : "701");
                break;
            case "816":
                editor.putString("favoriteVerseThreeHundredTwentySix", isFavorite ? "816" : "701");
                break;
            case "817":
                editor.putString("favoriteVerseThreeHundredTwentySeven", isFavorite ? "817" : "701");
                break;
            case "818":
                editor.putString("favoriteVerseThreeHundredTwentyEight", isFavorite ? "818" : "701");
                break;
            case "819":
                editor.putString("favoriteVerseThreeHundredTwentyNine", isFavorite ? "819" : "701");
                break;
            case "820":
                editor.putString("favoriteVerseThreeHundredThirty", isFavorite ? "820" : "701");
                break;
            case "821":
                editor.putString("favoriteVerseThreeHundredThirtyOne", isFavorite ? "821" : "701");
                break;
            case "822":
                editor.putString("favoriteVerseThreeHundredThirtyTwo", isFavorite ? "822" : "701");
                break;
            case "823":
                editor.putString("favoriteVerseThreeHundredThirtyThree", isFavorite ? "823" : "701");
                break;
            case "824":
                editor.putString("favoriteVerseThreeHundredThirtyFour", isFavorite ? "824" : "701");
                break;
            case "825":
                editor.putString("favoriteVerseThreeHundredThirtyFive", isFavorite ? "825" : "701");
                break;
            case "826":
                editor.putString("favoriteVerseThreeHundredThirtySix", isFavorite ? "826" : "701");
                break;
            case "827":
                editor.putString("favoriteVerseThreeHundredThirtySeven", isFavorite ? "827" : "701");
                break;
            case "828":
                editor.putString("favoriteVerseThreeHundredThirtyEight", isFavorite ? "828" : "701");
                break;
            default:
                return;
        }
        // One apply commits the caller's State flag together with the string written above.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the ad SDK the activity is paused; onResume below makes the matching call.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pausing before super.onStop stops the current verse's audio whenever the screen leaves
        // view, including after the back path.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // onUserLeaveHint comes before onPause when the user leaves by going home or switching
        // apps, so the audio stops at that point.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same saving, pausing and finishing path as back; after that, the
        // super call's result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Cancels the timers of the fragments around currentVerse: for verse n, verses n-1, n and n+1,
     * clipped to 1..28.
     */
    public final void stopRecentPlayers() {
        // Tab 0 has no verse, so only verse 1's timer, its single neighbour, is cancelled. At the
        // other end, verse 28 cancels only 27 and 28. Values outside 0 to 28 cancel nothing.
        if (currentVerse == 0) {
            ChapterEightVersesFragment2.cancelAutoPlayTimer();
        } else if (currentVerse == 1) {
            ChapterEightVersesFragment2.cancelAutoPlayTimer();
            ChapterVersesFragment64.cancelTimer();
        } else if (currentVerse == 2) {
            ChapterEightVersesFragment2.cancelAutoPlayTimer();
            ChapterVersesFragment64.cancelTimer();
            ChapterVersesFragment118.cancelCountDown();
        } else if (currentVerse == 3) {
            ChapterVersesFragment64.cancelTimer();
            ChapterVersesFragment118.cancelCountDown();
            VersePlayerFragment96.cancelTimer();
        } else if (currentVerse == 4) {
            ChapterVersesFragment118.cancelCountDown();
            VersePlayerFragment96.cancelTimer();
            ChapterVersesFragment143.cancelTimer();
        } else if (currentVerse == 5) {
            VersePlayerFragment96.cancelTimer();
            ChapterVersesFragment143.cancelTimer();
            VersePlayerFragment13.cancelCountdown();
        } else if (currentVerse == 6) {
            ChapterVersesFragment143.cancelTimer();
            VersePlayerFragment13.cancelCountdown();
            VerseFragment67.cancelTimer();
        } else if (currentVerse == 7) {
            VersePlayerFragment13.cancelCountdown();
            VerseFragment67.cancelTimer();
            VerseFragment20.cancelTimer();
        } else if (currentVerse == 8) {
            VerseFragment67.cancelTimer();
            VerseFragment20.cancelTimer();
            ChapterVersesFragment207.cancelTimer();
        } else if (currentVerse == 9) {
            VerseFragment20.cancelTimer();
            ChapterVersesFragment207.cancelTimer();
            VersePlayerFragment45.cancelTimer();
        } else if (currentVerse == 10) {
            ChapterVersesFragment207.cancelTimer();
            VersePlayerFragment45.cancelTimer();
            ChapterVersesFragment93.cancelCountDownTimer();
        } else if (currentVerse == 11) {
            VersePlayerFragment45.cancelTimer();
            ChapterVersesFragment93.cancelCountDownTimer();
            VersePlayerFragment79.cancelTimer();
        } else if (currentVerse == 12) {
            ChapterVersesFragment93.cancelCountDownTimer();
            VersePlayerFragment79.cancelTimer();
            ChapterVersesFragment94.cancelCountdown();
        } else if (currentVerse == 13) {
            VersePlayerFragment79.cancelTimer();
            ChapterVersesFragment94.cancelCountdown();
            VersePlayerFragment114.cancelTimer();
        } else if (currentVerse == 14) {
            ChapterVersesFragment94.cancelCountdown();
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment117.cancelTimer();
        } else if (currentVerse == 15) {
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment117.cancelTimer();
            VerseFragment19.cancelCountdown();
        } else if (currentVerse == 16) {
            ChapterVersesFragment117.cancelTimer();
            VerseFragment19.cancelCountdown();
            VersePlayerFragment.cancelCountDown();
        } else if (currentVerse == 17) {
            VerseFragment19.cancelCountdown();
            VersePlayerFragment.cancelCountDown();
            VersesFragment2.cancelTimer();
        } else if (currentVerse == 18) {
            VersePlayerFragment.cancelCountDown();
            VersesFragment2.cancelTimer();
            ChapterVersesFragment234.cancelTimer();
        } else if (currentVerse == 19) {
            VersesFragment2.cancelTimer();
            ChapterVersesFragment234.cancelTimer();
            ChapterVersesFragment163.cancelTimer();
        } else if (currentVerse == 20) {
            ChapterVersesFragment234.cancelTimer();
            ChapterVersesFragment163.cancelTimer();
            VerseFragment65.cancelTimer();
        } else if (currentVerse == 21) {
            ChapterVersesFragment163.cancelTimer();
            VerseFragment65.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
        } else if (currentVerse == 22) {
            VerseFragment65.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
            VersePlayerFragment15.cancelTimer();
        } else if (currentVerse == 23) {
            ChapterVersesFragment39.cancelTimer();
            VersePlayerFragment15.cancelTimer();
            ChapterVersesFragment235.cancelTimer();
        } else if (currentVerse == 24) {
            VersePlayerFragment15.cancelTimer();
            ChapterVersesFragment235.cancelTimer();
            ChapterVersesFragment208.cancelTimer();
        } else if (currentVerse == 25) {
            ChapterVersesFragment235.cancelTimer();
            ChapterVersesFragment208.cancelTimer();
            VerseFragment.cancelTimer();
        } else if (currentVerse == 26) {
            ChapterVersesFragment208.cancelTimer();
            VerseFragment.cancelTimer();
            ChapterVersesFragment291.cancelLoadTimer();
        } else if (currentVerse == 27) {
            VerseFragment.cancelTimer();
            ChapterVersesFragment291.cancelLoadTimer();
            ChapterVersesFragment180.cancelTimer();
        } else if (currentVerse == 28) {
            ChapterVersesFragment291.cancelLoadTimer();
            ChapterVersesFragment180.cancelTimer();
        }
    }
}

