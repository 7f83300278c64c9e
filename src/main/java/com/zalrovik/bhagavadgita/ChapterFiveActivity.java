/*
 * Shows one chapter as swipeable tabs: tab 0 holds the chapter text and tabs 1 to 29 each hold one
 * verse fragment, so a tab position is also the verse number. onCreate builds the pager with
 * localized titles, applies the saved theme and opens the tab the intent asks for. Each later tab
 * change pauses the old verse's audio, cancels timers on nearby pages, may autoplay the new verse,
 * caches its text for sharing, saves the tab and may show an interstitial. The menu toggles a
 * per-verse favorite in shared preferences or shares the cached text.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseFragment5;
import app.verses.ChapterVersesFragment18;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment57;
import app.verses.VerseFragment24;
import app.verses.ChapterVersesFragment84;
import app.verses.VerseFragment28;
import app.verses.VersePagerAdapter;
import app.verses.VerseFragment33;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment135;
import app.verses.ChapterVersesFragment136;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment88;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VerseFragment50;
import app.verses.VerseFragment51;
import app.verses.ChapterVersesFragment200;
import app.verses.VersePlayerFragment122;
import app.verses.ChapterVersesFragment224;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment252;
import app.verses.VerseFragment63;
import app.verses.ChapterVersesFragment284;
import app.verses.ChapterVersesFragment286;
import app.verses.TodayVerseFragment5;
import app.verses.ChapterVersesFragment309;

import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import app.verses.ChapterTextFragment2;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Five places must keep the same order as the pager: pauseSectionAudio, the autoplay chain in
 * onTabSelected, cancelNearbyTimers, getFavoriteVerseKey and setFavoriteVerse. Each of them picks
 * its fragment class or key by the same position 1 to 29 that onCreate uses when it adds the
 * fragments. Inserting or reordering a verse tab without updating all five would make them pause,
 * play or favorite the wrong verse.
 */
public class ChapterFiveActivity extends AppCompatActivity {

    /**
     * Holds the pages built from pagerAdapter. Its current item is set once in onCreate, and after
     * that the tab strip changes it.
     */
    public ViewPager viewPager;
    /**
     * Points to the app-wide private preferences file opened in onCreate. It holds the theme,
     * language, night mode, autoplay, notification flag, last tab and favorite entries that this
     * activity reads and writes.
     */
    public SharedPreferences preferences;
    /**
     * Shared by saveCurrentTab, onOptionsItemSelected and setFavoriteVerse, and each assignment
     * replaces the previous editor. setFavoriteVerse never creates one, so a fresh editor must be
     * assigned before it is called.
     */
    public SharedPreferences.Editor editor;

    /**
     * Holds the favorite state of the current verse as last read from preferences.
     * onCreateOptionsMenu and onOptionsItemSelected reread it each time, so it is never the source
     * of truth.
     */
    public boolean isFavorite;

    public TabLayout tabLayout;
    /**
     * Its fragments and titles lists are filled in parallel in onCreate, so the index in either
     * list is the tab position. Index 0 is the chapter text and indexes 1 to 29 are the verses.
     */
    public VersePagerAdapter pagerAdapter;

    /**
     * Holds the selected tab position, where 0 is the chapter text and 1 to 29 are verses. The tab
     * listener, the menu, the back handling and the lifecycle pauses all read it to know which
     * verse is showing.
     */
    public int verseNumber;
    /**
     * Holds the preference key of the current verse, as returned by getFavoriteVerseKey. Its
     * boolean favorite flag is stored under the same key with "State" appended.
     */
    public String favoriteKey;
    /**
     * verseText and verseMeaning are copied out of the current verse page by loadVerse.
     * chapterTitle is set only when sharing. All three together form the shared message.
     */
    public String verseText, verseMeaning, chapterTitle;
    /**
     * previousTab keeps the position that was active before a tab change so its audio can be
     * paused. initialVerse, goToVerse and pushVerse are the three intent extras that choose the
     * opening tab.
     */
    public int previousTab, initialVerse, goToVerse, pushVerse;
    /**
     * Counts tab changes since the last interstitial that the count itself triggered. It wraps
     * back to 0 each time it reaches a multiple of 5.
     */
    public int interstitialCounter = 0;

    /**
     * Read once in onCreate, so changing the night-mode preference while this screen is open has
     * no effect until it is recreated.
     */
    public boolean nightMode;
    /**
     * The root layout whose background drawable the theme branch in onCreate replaces.
     */
    public LinearLayout contentLayout;

    /**
     * Holds the language preference, read in onCreate and read again when sharing. 1 and 2 give
     * Devanagari titles and other values give English ones, while the tab 0 title and the toasts
     * differ across all three cases.
     */
    public int language;
    /**
     * Static, so it holds the same value for every instance and outlives this activity. It mirrors
     * verseNumber and is what cancelNearbyTimers and the autoplay chain test.
     */
    public static int currentVerse;

    /**
     * Pauses the audio of the verse at the given tab position. Some verse fragment classes are
     * handled here through their static player and views, and the rest are asked to pause
     * themselves. Position 0, or any number outside 1 to 29, matches no case and does nothing.
     */
    public final void pauseSectionAudio(int sectionIndex) {
        switch (sectionIndex) {
            // The cases handled inline here act only when the player exists and is playing. They
            // pause it, clear the fragment's playing flag, show its play hint if that view exists,
            // and put the play icon back on its button.
            case 1: // VerseFragment5 (uses static mediaPlayer)
                if (VerseFragment5.mediaPlayer != null && VerseFragment5.mediaPlayer.isPlaying()) {
                    VerseFragment5.mediaPlayer.pause();
                    VerseFragment5.isPlaying = false;
                    if (VerseFragment5.playTextView != null) VerseFragment5.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Cases that delegate leave all null and state checks to the fragment's own static
            // pause method.
            case 2: // VersePlayerFragment91
                VersePlayerFragment91.pausePlayback();
                break;
            case 3: // VerseFragment51
                VerseFragment51.pausePlayback();
                break;
            case 4: // ChapterVersesFragment224 (uses static mediaPlayer)
                if (ChapterVersesFragment224.mediaPlayer != null && ChapterVersesFragment224.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment224.mediaPlayer.pause();
                    ChapterVersesFragment224.isAudioPlaying = false;
                    if (ChapterVersesFragment224.playHintView != null) ChapterVersesFragment224.playHintView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment224.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 5: // ChapterVersesFragment200 (uses static mediaPlayer)
                if (ChapterVersesFragment200.mediaPlayer != null && ChapterVersesFragment200.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment200.mediaPlayer.pause();
                    ChapterVersesFragment200.playing = false;
                    if (ChapterVersesFragment200.playTextView != null) ChapterVersesFragment200.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment200.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 6: // ChapterVersesFragment84
                ChapterVersesFragment84.pausePlayback();
                break;
            case 7: // VersePlayerFragment22
                VersePlayerFragment22.pausePlayback();
                break;
            case 8: // VerseFragment33
                VerseFragment33.pausePlayback();
                break;
            case 9: // ChapterVersesFragment284
                ChapterVersesFragment284.pausePlayback();
                break;
            case 10: // ChapterVersesFragment136
                ChapterVersesFragment136.pausePlayback();
                break;
            case 11: // VersePlayerFragment88 (uses static mediaPlayer)
                if (VersePlayerFragment88.mediaPlayer != null && VersePlayerFragment88.mediaPlayer.isPlaying()) {
                    VersePlayerFragment88.mediaPlayer.pause();
                    VersePlayerFragment88.isPlaying = false;
                    if (VersePlayerFragment88.playText != null) VersePlayerFragment88.playText.setVisibility(View.VISIBLE);
                    VersePlayerFragment88.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12: // VersePlayerFragment122 (uses static mediaPlayer)
                if (VersePlayerFragment122.mediaPlayer != null && VersePlayerFragment122.mediaPlayer.isPlaying()) {
                    VersePlayerFragment122.mediaPlayer.pause();
                    VersePlayerFragment122.playing = false;
                    if (VersePlayerFragment122.playTextView != null) VersePlayerFragment122.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment122.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 13: // ChapterVersesFragment157
                ChapterVersesFragment157.pausePlayback();
                break;
            case 14: // ChapterVersesFragment252
                ChapterVersesFragment252.pauseVerse();
                break;
            case 15: // VerseFragment50 (uses static mediaPlayer)
                if (VerseFragment50.mediaPlayer != null && VerseFragment50.mediaPlayer.isPlaying()) {
                    VerseFragment50.mediaPlayer.pause();
                    VerseFragment50.playing = false;
                    if (VerseFragment50.playTextView != null) VerseFragment50.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment50.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16: // ChapterVersesFragment107
                ChapterVersesFragment107.pausePlayback();
                break;
            case 17: // ChapterVersesFragment57
                ChapterVersesFragment57.pausePlayback();
                break;
            case 18: // ChapterVersesFragment135
                ChapterVersesFragment135.pausePlayback();
                break;
            case 19: // TodayVerseFragment5
                TodayVerseFragment5.pausePlayback();
                break;
            case 20: // ChapterVersesFragment225
                ChapterVersesFragment225.pausePlayback();
                break;
            case 21: // ChapterVersesFragment34
                ChapterVersesFragment34.pausePlayback();
                break;
            case 22: // VersePlayerFragment74
                VersePlayerFragment74.pausePlayback();
                break;
            case 23: // ChapterVersesFragment109
                ChapterVersesFragment109.pausePlayback();
                break;
            case 24: // ChapterVersesFragment309
                ChapterVersesFragment309.pausePlayback();
                break;
            case 25: // ChapterVersesFragment286
                ChapterVersesFragment286.pausePlayback();
                break;
            case 26: // VerseFragment28
                VerseFragment28.pausePlayback();
                break;
            case 27: // VerseFragment24 (uses static mediaPlayer)
                if (VerseFragment24.mediaPlayer != null && VerseFragment24.mediaPlayer.isPlaying()) {
                    VerseFragment24.mediaPlayer.pause();
                    VerseFragment24.isPlaying = false;
                    if (VerseFragment24.playText != null) VerseFragment24.playText.setVisibility(View.VISIBLE);
                    VerseFragment24.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 28: // VerseFragment63
                VerseFragment63.pausePlayback();
                break;
            case 29: // ChapterVersesFragment18 (uses static mediaPlayer)
                if (ChapterVersesFragment18.mediaPlayer != null && ChapterVersesFragment18.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment18.mediaPlayer.pause();
                    ChapterVersesFragment18.isVersePlaying = false;
                    if (ChapterVersesFragment18.playLabelText != null) ChapterVersesFragment18.playLabelText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment18.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the shared back handling first, then saves the position, stops audio and timers,
        // and may reopen the main screen.
        ActivityUtils.handleBackPress();

        // Saves the tab unless both goToVerse and pushVerse were passed, because a single missing
        // extra leaves its value at 80. For example, with only goToVerse 7 passed, pushVerse is
        // 80, so the save still runs.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(verseNumber);
        }
        // Pauses the current verse and cancels timers on the pages around it, so audio or pending
        // work does not carry on after leaving.
        pauseSectionAudio(verseNumber);
        cancelNearbyTimers();

        // If the preference says the screen was opened from a notification, MainActivity is
        // started so that back leads to the main screen. The flag is only read here and is never
        // cleared.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain linear_layout, tab_layout and viewpager, because the views found
        // below are used without null checks.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The SDK is initialised before the first interstitial load is requested, so that an ad
        // may be ready by the time a tab change asks for one.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Only the close callback has a body. Every other event, including load and show failures,
        // is ignored here.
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
                // Requests the next interstitial as soon as one closes, so isInterstitialReady can
                // be true at a later tab change.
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


        // The adapter starts empty and is filled below before setAdapter. Until then loadVerse
        // finds no fragments.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        // 80 marks an extra that was not passed
        Intent intent = getIntent();
        // The initial verse defaults to 1, which is the first verse tab, when the extra is absent.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        // Uses getApplicationContext, so this is the same preferences file that other screens open
        // under the same name.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        verseNumber = initialVerse;
        currentVerse = initialVerse;
        // At this point the adapter holds no fragments yet, so loadVerse returns early and
        // verseText and verseMeaning stay null.
        loadVerse(verseNumber);

        // Sets the key from the initial verse. onCreateOptionsMenu recomputes it from verseNumber,
        // which may differ once goToVerse or pushVerse is applied.
        favoriteKey = getFavoriteVerseKey(initialVerse);

        // This action bar is used without further checks below, and the theme branches fetch it
        // again the same way.
        ActionBar actionBar = getSupportActionBar();
        // Objects.requireNonNull throws NullPointerException here at once if getSupportActionBar() returns null.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // A theme value of 1 is the default when nothing is saved.
        int theme = preferences.getInt("Background",1);
        language = preferences.getInt("SelectLanguage",1);

        // Every language adds the same chapter text fragment at index 0, and only its tab title
        // changes.
        if (language == 1){
            pagerAdapter.fragments.add(new ChapterTextFragment2());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2){
            pagerAdapter.fragments.add(new ChapterTextFragment2());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new ChapterTextFragment2());
            pagerAdapter.titles.add("About Chapter");
        }


        // Languages 1 and 2 share the Devanagari title and verse tab labels. The 29 fragments are
        // added in verse order, so fragment n sits at tab n, and the order must match the switch
        // in pauseSectionAudio.
        if (language == 1 || language == 2){
            setTitle("कर्मसंन्यास योग");
            pagerAdapter.fragments.add(new VerseFragment5());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new VersePlayerFragment91());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment224());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment200());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment84());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment33());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment284());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment136());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment88());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment122());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new VerseFragment50());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment57());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment135());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new TodayVerseFragment5());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new ChapterVersesFragment34());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment286());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment28());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new VerseFragment24());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new VerseFragment63());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVersesFragment18());
            pagerAdapter.titles.add("श्लोक २९");
        } else{
            setTitle("Karm Sanyās Yog");
            pagerAdapter.fragments.add(new VerseFragment5());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new VersePlayerFragment91());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new ChapterVersesFragment224());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment200());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment84());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VerseFragment33());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment284());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment136());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new VersePlayerFragment88());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment122());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new VerseFragment50());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment57());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment135());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new TodayVerseFragment5());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new ChapterVersesFragment34());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new ChapterVersesFragment286());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new VerseFragment28());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new VerseFragment24());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new VerseFragment63());
            pagerAdapter.titles.add("Verse 28");
            pagerAdapter.fragments.add(new ChapterVersesFragment18());
            pagerAdapter.titles.add("Verse 29");
        }
        
        // nightMode holds the IsNightMode flag. When it is set, it overrides every theme value.
        nightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode takes precedence over the theme. Themes 1, 2 and 3 each have their own
        // palette, and every other value, such as 0 or 4, falls to the last branch. Each branch
        // sets the background, tab strip, action bar and status bar together.
        if (nightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar ab = getSupportActionBar();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (theme == 1){
            contentLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar ab = getSupportActionBar();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (theme == 2){
            contentLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar ab = getSupportActionBar();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (theme == 3){
            contentLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar ab = getSupportActionBar();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar ab = getSupportActionBar();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }

        // Attached only after all thirty fragments and titles are added, so the pager and tab
        // strip see the full list from the start.
        viewPager.setAdapter(pagerAdapter);
        // Links the tab strip to the pager, so the tab titles come from the adapter and swiping or
        // tapping moves both together.
        tabLayout.setupWithViewPager(viewPager);
        
        // The opening tab is chosen in this order: goToVerse first, then pushVerse, then
        // initialVerse. For example, goToVerse 12 with pushVerse 3 opens tab 12. Only the
        // initialVerse path saves the tab here.
        if (goToVerse != 80){
            currentVerse = goToVerse;
            verseNumber = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        }  else if (pushVerse != 80){
            currentVerse = pushVerse;
            verseNumber = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        }   else {
            // verseNumber already equals initialVerse here, so the saved tab and the opened tab
            // are the same.
            saveCurrentTab(verseNumber);
            viewPager.setCurrentItem(initialVerse);
        }


        // The listener is registered only after the opening tab is set, so that first selection
        // does not pause audio, autoplay, count toward an ad or save a tab.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the position being left before verseNumber is overwritten, so
                // pauseSectionAudio targets the old verse and not the new one.
                previousTab = verseNumber;
                verseNumber = tab.getPosition();
                currentVerse = verseNumber;
                pauseSectionAudio(previousTab);

                // Runs after currentVerse holds the new position, so the cancelled timers are
                // those around the page just selected.
                cancelNearbyTimers();

                int sectionNumber = currentVerse;
                // Autoplay defaults to true when the preference has never been set.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // The sections handled inline restart the new verse from 0 only when autoplay is
                // on and the player exists and is not already playing. They call the fragment's
                // prepare step, rewind and start. Tab 0 matches no branch and plays nothing.
                if (sectionNumber == 1 ){
                    if (autoPlay) {
                        if (VerseFragment5.mediaPlayer != null && !VerseFragment5.mediaPlayer.isPlaying()) {
                            VerseFragment5.prepareMedia();
                            VerseFragment5.mediaPlayer.seekTo(0);
                            VerseFragment5.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 2 ){
                    // For sections that delegate, the autoplay flag is passed through and the
                    // fragment decides whether to play.
                    VersePlayerFragment91.autoPlay(autoPlay);
                }
                else if (sectionNumber == 3 ){
                    VerseFragment51.restartIfAutoPlay(autoPlay);
                }
                else if (sectionNumber == 4 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment224.mediaPlayer != null && !ChapterVersesFragment224.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment224.prepareAudio();
                            ChapterVersesFragment224.mediaPlayer.seekTo(0);
                            ChapterVersesFragment224.startPlayback();
                        }
                    }
                }
                else if (sectionNumber == 5 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment200.mediaPlayer != null && !ChapterVersesFragment200.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment200.prepareMedia();
                            ChapterVersesFragment200.mediaPlayer.seekTo(0);
                            ChapterVersesFragment200.startPlayback();
                        }
                    }
                }
                else if (sectionNumber == 6 ){
                    ChapterVersesFragment84.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 7 ){
                    VersePlayerFragment22.resumePlayback(autoPlay);
                }
                else if (sectionNumber == 8 ){
                    VerseFragment33.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 9 ){
                    ChapterVersesFragment284.resetAndPlay(autoPlay);
                }
                else if (sectionNumber == 10 ){
                    ChapterVersesFragment136.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 11 ){
                    if (autoPlay) {
                        if (VersePlayerFragment88.mediaPlayer != null && !VersePlayerFragment88.mediaPlayer.isPlaying()) {
                            VersePlayerFragment88.prepareMedia();
                            VersePlayerFragment88.mediaPlayer.seekTo(0);
                            VersePlayerFragment88.startPlayback();
                        }
                    }
                }
                else if (sectionNumber == 12 ){
                    if (autoPlay) {
                        if (VersePlayerFragment122.mediaPlayer != null && !VersePlayerFragment122.mediaPlayer.isPlaying()) {
                            VersePlayerFragment122.prepareAudio();
                            VersePlayerFragment122.mediaPlayer.seekTo(0);
                            VersePlayerFragment122.startPlayback();
                        }
                    }
                }
                else if (sectionNumber == 13 ){
                    ChapterVersesFragment157.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 14 ){
                    ChapterVersesFragment252.restartIfRequested(autoPlay);
                }
                else if (sectionNumber == 15 ){
                    if (autoPlay) {
                        if (VerseFragment50.mediaPlayer != null && !VerseFragment50.mediaPlayer.isPlaying()) {
                            VerseFragment50.prepareAudio();
                            VerseFragment50.mediaPlayer.seekTo(0);
                            VerseFragment50.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 16 ){
                    ChapterVersesFragment107.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 17 ){
                    ChapterVersesFragment57.restartIfRequested(autoPlay);
                }
                else if (sectionNumber == 18 ){
                    ChapterVersesFragment135.resetAndPlay(autoPlay);
                }
                else if (sectionNumber == 19 ){
                    TodayVerseFragment5.resetAndPlay(autoPlay);
                }
                else if (sectionNumber == 20 ){
                    ChapterVersesFragment225.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 21 ){
                    ChapterVersesFragment34.playFromStart(autoPlay);
                }
                else if (sectionNumber == 22 ){
                    VersePlayerFragment74.replay(autoPlay);
                }
                else if (sectionNumber == 23 ){
                    ChapterVersesFragment109.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 24 ){
                    ChapterVersesFragment309.playFromStart(autoPlay);
                }
                else if (sectionNumber == 25 ){
                    ChapterVersesFragment286.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 26 ){
                    VerseFragment28.autoPlay(autoPlay);
                }
                else if (sectionNumber == 27 ){
                    if (autoPlay) {
                        if (VerseFragment24.mediaPlayer != null && !VerseFragment24.mediaPlayer.isPlaying()) {
                            VerseFragment24.preparePlayer();
                            VerseFragment24.mediaPlayer.seekTo(0);
                            VerseFragment24.startPlayback();
                        }
                    }
                }
                else if (sectionNumber == 28 ){
                    VerseFragment63.restartPlayback(autoPlay);
                }
                else if (sectionNumber == 29 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment18.mediaPlayer != null && !ChapterVersesFragment18.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment18.prepareAudio();
                            ChapterVersesFragment18.mediaPlayer.seekTo(0);
                            ChapterVersesFragment18.startPlayback();
                        }
                    }
                }
                // Refreshes the cached text from the newly selected page. If that page has no view
                // yet, the previous verse's text stays cached.
                loadVerse(verseNumber);

                // Saves the tab unless both goToVerse and pushVerse were passed, which is the same
                // test used in onBackPressed.
                if (goToVerse == 80 || pushVerse == 80){
                    saveCurrentTab(verseNumber);
                }

                // Makes onCreateOptionsMenu run again, so the favorite icon reflects the newly
                // selected verse.
                invalidateOptionsMenu();

                // Shows an interstitial on every fifth tab change, or when MainActivity's selected item is 6, 7 or 8
                interstitialCounter++;
                if ((interstitialCounter % 5 == 0) || (MainActivity.selectedItem == 6) || (MainActivity.selectedItem == 7) || (MainActivity.selectedItem == 8)){
                    // If no ad is ready, a load is requested instead and this trigger is spent.
                    // For example, with the counter at 4 and selectedItem 0, the fifth change
                    // shows the ad if one is ready and resets the counter to 0.
                    if (IronSource.isInterstitialReady()){
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // When the count caused the trigger, only the counter is reset. Otherwise
                    // selectedItem is cleared to 0 so it fires once. For example, with
                    // selectedItem 7 and the counter going from 2 to 3, selectedItem becomes 0 and
                    // the counter stays 3, so two more changes reach 5. If both conditions hold,
                    // selectedItem is left unchanged.
                    if (interstitialCounter % 5 == 0){
                        interstitialCounter = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // Unselect and reselect events are ignored, so tapping the current tab again neither
            // replays audio nor counts toward an ad.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }


    /**
     * Builds the menu for the current verse and is called again after each invalidateOptionsMenu
     * from the tab listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Position 0 is the chapter text. For 0 or 30 no menu is inflated, so neither the favorite
        // nor the share item appears.
        if (verseNumber == 0 || verseNumber == 30) {
            //Don't show
        } else {
            MenuInflater inflater = getMenuInflater();

            favoriteKey = getFavoriteVerseKey(verseNumber);

            // The boolean is stored under the verse key plus "State". For example, verse 3 reads
            // "favoriteVerseTwoHundredSevenState" and defaults to false.
            isFavorite = preferences.getBoolean(favoriteKey + "State", false);

            // The two menu resources differ in their favorite state. onOptionsItemSelected also
            // changes the icon directly right after a toggle.
            inflater.inflate(isFavorite ? R.menu.verse_action_menu_loved : R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A fresh editor is taken here because setFavoriteVerse writes through this same field.
        editor = preferences.edit();

        favoriteKey = getFavoriteVerseKey(verseNumber);

        isFavorite = preferences.getBoolean(favoriteKey + "State", false);

        // The favorite item flips the saved state, writes it both as the "State" boolean and
        // through setFavoriteVerse, swaps the icon and shows a toast in the current language.
        if(item.getItemId() == R.id.favorite_verse){

            if(!isFavorite){
                editor.putBoolean(favoriteKey + "State", true);
                editor.apply();
                // The verse id is "5" followed by the tab position. For example, verse 12 gives
                // "512", which stores "512" under "favoriteVerseTwoHundredSixteen". Verses 1 to 9
                // give two-character ids such as "57".
                setFavoriteVerse("5" + verseNumber, true);

                item.setIcon(R.drawable.ic_action_love_dark);

                // The escaped strings are the messages for languages 1 and 2, and any other value
                // shows the English text.
                String text = language == 1 ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e" : language == 2 ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947" : "Added Verse as Favorite";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

            }else{
                editor.putBoolean(favoriteKey + "State", false);
                editor.apply();
                setFavoriteVerse("5" + verseNumber, false);

                item.setIcon(R.drawable.ic_action_love);

                // Same language choice as the add message, with the messages for removal.
                String text = language == 1 ? "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e" : language == 2 ? "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947" : "Removed Verse as Favorite";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }

        }else if(item.getItemId() == R.id.share_verse){
            // The verse page builds its views after onCreate, so its text is taken when shared.
            loadVerse(verseNumber);
            Intent intent = new Intent();
            // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that
            // accepts shared text.
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");

            // Language is read again from preferences here and not taken from the field set in
            // onCreate.
            language = preferences.getInt("SelectLanguage",1);

            // The escaped title is used for languages 1 and 2, and any other value uses the
            // English title.
            chapterTitle = (language == 1 || language == 2) ? "\u0905\u0927\u094d\u092f\u093e\u092f \u096b \u0915\u0930\u094d\u092e\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917 " : "Chapter 5 Karm Sany\u0101s Yog";

            // Every language shares the verse as the page shows it. StringBuilder appends a null
            // verseText or verseMeaning as the text "null".
            intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n").append(verseMeaning).toString());

            // The chooser title "Share via" is fixed in English whatever the language setting.
            startActivity(Intent.createChooser(intent,"Share via"));

        }
        // Returns false for every item, including the two it handles, and super is never called.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause to the ad SDK, which tracks the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume to the ad SDK, matching the pause above.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current verse before the activity stops, so its audio does not keep playing
        // off screen.
        pauseSectionAudio(verseNumber);
        super.onStop();
    }

    /**
     * Also pauses when the user leaves through Home or a similar action, which happens before
     * onStop.
     */
    @Override
    public void onUserLeaveHint() {
        pauseSectionAudio(verseNumber);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through the same save, pause, timer and notification steps as back,
        // and then the default up navigation result is returned.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    //Set Favorite Verse Method
    public final void setFavoriteVerse(String verseId, boolean val){
        // Each verse id has its own preference slot. Verse ids are compared with equals, so "51" and
        // "510" never match each other. Any verse id outside "51" to "529" writes nothing.
        if(verseId.equals("51")) {
            // Only one branch can match, because the ids differ. The matching branch writes
            // through the editor the caller assigned and applies it at once.
            if(val) {
                // Favoriting stores the verse id itself in the slot, and clearing stores "701"; every
                // slot uses that same cleared value.
                editor.putString("favoriteVerseTwoHundredFive", "51");
            }else {
                editor.putString("favoriteVerseTwoHundredFive", "701");
            }
            editor.apply();
        }

        // Ids continue in order, and each writes the key that getFavoriteVerseKey returns for the
        // same verse. For example, "52" writes "favoriteVerseTwoHundredSix", which is the key for
        // verse 2.
        if(verseId.equals("52")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSix", "52");
            }else {
                editor.putString("favoriteVerseTwoHundredSix", "701");
            }
            editor.apply();
        }

        if(verseId.equals("53")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSeven", "53");
            }else {
                editor.putString("favoriteVerseTwoHundredSeven", "701");
            }
            editor.apply();
        }

        if(verseId.equals("54")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEight", "54");
            }else {
                editor.putString("favoriteVerseTwoHundredEight", "701");
            }
            editor.apply();
        }

        if(verseId.equals("55")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredNine", "55");
            }else {
                editor.putString("favoriteVerseTwoHundredNine", "701");
            }
            editor.apply();
        }

        if(verseId.equals("56")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTen", "56");
            }else {
                editor.putString("favoriteVerseTwoHundredTen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("57")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEleven", "57");
            }else {
                editor.putString("favoriteVerseTwoHundredEleven", "701");
            }
            editor.apply();
        }

        if(verseId.equals("58")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwelve", "58");
            }else {
                editor.putString("favoriteVerseTwoHundredTwelve", "701");
            }
            editor.apply();
        }

        if(verseId.equals("59")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirteen", "59");
            }else {
                editor.putString("favoriteVerseTwoHundredThirteen", "701");
            }
            editor.apply();
        }

        // From verse 10 on, the id has three characters. For example, "510" writes
        // "favoriteVerseTwoHundredFourteen", the key for verse 10.
        if(verseId.equals("510")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredFourteen", "510");
            }else {
                editor.putString("favoriteVerseTwoHundredFourteen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("511")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredFifteen", "511");
            }else {
                editor.putString("favoriteVerseTwoHundredFifteen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("512")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSixteen", "512");
            }else {
                editor.putString("favoriteVerseTwoHundredSixteen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("513")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredSeventeen", "513");
            }else {
                editor.putString("favoriteVerseTwoHundredSeventeen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("514")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredEighteen", "514");
            }else {
                editor.putString("favoriteVerseTwoHundredEighteen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("515")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredNineteen", "515");
            }else {
                editor.putString("favoriteVerseTwoHundredNineteen", "701");
            }
            editor.apply();
        }

        if(verseId.equals("516")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwenty", "516");
            }else {
                editor.putString("favoriteVerseTwoHundredTwenty", "701");
            }
            editor.apply();
        }

        if(verseId.equals("517")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyOne", "517");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyOne", "701");
            }
            editor.apply();
        }

        if(verseId.equals("518")) {
            if(val)  {
                editor.putString("favoriteVerseTwoHundredTwentyTwo", "518");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyTwo", "701");
            }
            editor.apply();
        }

        if(verseId.equals("519")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyThree", "519");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyThree", "701");
            }
            editor.apply();
        }

        if(verseId.equals("520")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyFour", "520");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyFour", "701");
            }
            editor.apply();
        }

        if(verseId.equals("521")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyFive", "521");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyFive", "701");
            }
            editor.apply();
        }

        if(verseId.equals("522")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentySix", "522");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentySix", "701");
            }
            editor.apply();
        }

        if(verseId.equals("523")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentySeven", "523");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentySeven", "701");
            }
            editor.apply();
        }

        if(verseId.equals("524")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyEight", "524");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyEight", "701");
            }
            editor.apply();
        }

        if(verseId.equals("525")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredTwentyNine", "525");
            }else {
                editor.putString("favoriteVerseTwoHundredTwentyNine", "701");
            }
            editor.apply();
        }

        if(verseId.equals("526")) {
            if(val) {
               editor.putString("favoriteVerseTwoHundredThirty", "526");
            }else {
                editor.putString("favoriteVerseTwoHundredThirty", "701");
            }
            editor.apply();
        }

        if(verseId.equals("527")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyOne", "527");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyOne", "701");
            }
            editor.apply();
        }

        if(verseId.equals("528")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyTwo", "528");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyTwo", "701");
            }
            editor.apply();
        }

        // "529" is the last id handled. It maps to verse 29, the final tab.
        if(verseId.equals("529")) {
            if(val) {
                editor.putString("favoriteVerseTwoHundredThirtyThree", "529");
            }else {
                editor.putString("favoriteVerseTwoHundredThirtyThree", "701");
            }
            editor.apply();
        }

    }

    //Cancel the timers of the fragments around the current page
    public final void cancelNearbyTimers(){
        // Cancels timers on the current page and its immediate neighbours. Position n cancels tabs
        // n-1, n and n+1 within 1 to 29. For example, 0 cancels only tab 1, 1 cancels tabs 1 and
        // 2, and 14 cancels tabs 13, 14 and 15. Values outside 0 to 29 cancel nothing.
        if(currentVerse==0){
            VerseFragment5.cancelPreparationTimer();
        }else if(currentVerse==1){
            VerseFragment5.cancelPreparationTimer();
            VersePlayerFragment91.cancelCountDown();
        }else if(currentVerse==2){
            VerseFragment5.cancelPreparationTimer();
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
        } else if(currentVerse==3){
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
            ChapterVersesFragment224.cancelLoadTimer();
        }else if(currentVerse==4){
            VerseFragment51.cancelTimer();
            ChapterVersesFragment224.cancelLoadTimer();
            ChapterVersesFragment200.cancelTimer();
        }else if(currentVerse==5){
            ChapterVersesFragment224.cancelLoadTimer();
            ChapterVersesFragment200.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
        }else if(currentVerse == 6){
            ChapterVersesFragment200.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        }else if(currentVerse == 7){
            ChapterVersesFragment84.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            VerseFragment33.cancelTimer();
        }else if(currentVerse == 8){
            VersePlayerFragment22.cancelTimer();
            VerseFragment33.cancelTimer();
            ChapterVersesFragment284.cancelTimer();
        }else if(currentVerse==9){
            VerseFragment33.cancelTimer();
            ChapterVersesFragment284.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
        }else if(currentVerse==10){
            ChapterVersesFragment284.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
            VersePlayerFragment88.cancelTimer();
        }else if(currentVerse==11){
            ChapterVersesFragment136.cancelTimer();
            VersePlayerFragment88.cancelTimer();
            VersePlayerFragment122.cancelCountDown();
        }else if(currentVerse==12){
            VersePlayerFragment88.cancelTimer();
            VersePlayerFragment122.cancelCountDown();
            ChapterVersesFragment157.cancelTimer();
        }else if(currentVerse==13){
            VersePlayerFragment122.cancelCountDown();
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelCountdown();
        }else if(currentVerse==14){
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelCountdown();
            VerseFragment50.cancelTimer();
        }else if(currentVerse==15){
            ChapterVersesFragment252.cancelCountdown();
            VerseFragment50.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
        }else if(currentVerse==16){
            VerseFragment50.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment57.cancelCountDown();
        }else if(currentVerse==17){
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment57.cancelCountDown();
            ChapterVersesFragment135.cancelTimer();
        }else if(currentVerse==18){
            ChapterVersesFragment57.cancelCountDown();
            ChapterVersesFragment135.cancelTimer();
            TodayVerseFragment5.cancelTimer();
        }else if(currentVerse==19){
            ChapterVersesFragment135.cancelTimer();
            TodayVerseFragment5.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
        }else if(currentVerse==20){
            TodayVerseFragment5.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
        }else if(currentVerse==21){
            ChapterVersesFragment225.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        } else if(currentVerse==22){
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
        }else if(currentVerse==23){
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
        }else if(currentVerse==24){
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
            ChapterVersesFragment286.cancelCountDown();
        }else if(currentVerse==25){
            ChapterVersesFragment309.cancelTimer();
            ChapterVersesFragment286.cancelCountDown();
            VerseFragment28.cancelTimer();
        }else if(currentVerse == 26){
            ChapterVersesFragment286.cancelCountDown();
            VerseFragment28.cancelTimer();
            VerseFragment24.cancelTimer();
        }else if(currentVerse == 27){
            VerseFragment28.cancelTimer();
            VerseFragment24.cancelTimer();
            VerseFragment63.cancelTimer();
        }else if(currentVerse == 28){
            VerseFragment24.cancelTimer();
            VerseFragment63.cancelTimer();
            ChapterVersesFragment18.cancelCountDown();
        }else if(currentVerse == 29){
            VerseFragment63.cancelTimer();
            ChapterVersesFragment18.cancelCountDown();
        }
    }

    /**
     * Stores the fixed value 5 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // Takes its own editor and applies it asynchronously, replacing whatever editor the field
        // held before. LastActivity is always written as 5, and CurrentTab gets the position
        // passed in, which may be 0.
        editor = preferences.edit();
        editor.putInt("LastActivity", 5);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * Maps verse 1..29 to its favorite key, the same names setFavoriteVerse writes; any other
     * number, including tab 0, yields an empty string.
     */
    public String getFavoriteVerseKey(int verse) {
        // Verse n maps to the key setFavoriteVerse writes for the id "5" followed by n, so the two
        // tables must stay aligned. For example, 16 returns "favoriteVerseTwoHundredTwenty", the
        // key that setFavoriteVerse writes for the id "516".
        return verse == 1 ? "favoriteVerseTwoHundredFive"
                : verse == 2 ? "favoriteVerseTwoHundredSix"
                : verse == 3 ? "favoriteVerseTwoHundredSeven"
                : verse == 4 ? "favoriteVerseTwoHundredEight"
                : verse == 5 ? "favoriteVerseTwoHundredNine"
                : verse == 6 ? "favoriteVerseTwoHundredTen"
                : verse == 7 ? "favoriteVerseTwoHundredEleven"
                : verse == 8 ? "favoriteVerseTwoHundredTwelve"
                : verse == 9 ? "favoriteVerseTwoHundredThirteen"
                : verse == 10 ? "favoriteVerseTwoHundredFourteen"
                : verse == 11 ? "favoriteVerseTwoHundredFifteen"
                : verse == 12 ? "favoriteVerseTwoHundredSixteen"
                : verse == 13 ? "favoriteVerseTwoHundredSeventeen"
                : verse == 14 ? "favoriteVerseTwoHundredEighteen"
                : verse == 15 ? "favoriteVerseTwoHundredNineteen"
                : verse == 16 ? "favoriteVerseTwoHundredTwenty"
                : verse == 17 ? "favoriteVerseTwoHundredTwentyOne"
                : verse == 18 ? "favoriteVerseTwoHundredTwentyTwo"
                : verse == 19 ? "favoriteVerseTwoHundredTwentyThree"
                : verse == 20 ? "favoriteVerseTwoHundredTwentyFour"
                : verse == 21 ? "favoriteVerseTwoHundredTwentyFive"
                : verse == 22 ? "favoriteVerseTwoHundredTwentySix"
                : verse == 23 ? "favoriteVerseTwoHundredTwentySeven"
                : verse == 24 ? "favoriteVerseTwoHundredTwentyEight"
                : verse == 25 ? "favoriteVerseTwoHundredTwentyNine"
                : verse == 26 ? "favoriteVerseTwoHundredThirty"
                : verse == 27 ? "favoriteVerseTwoHundredThirtyOne"
                : verse == 28 ? "favoriteVerseTwoHundredThirtyTwo"
                : verse == 29 ? "favoriteVerseTwoHundredThirtyThree"
                : "";
    }

    /**
     * Takes the verse and its meaning, in the language the page was built in, from the verse
     * page's own views; a page not built yet (or tab 0) leaves the previous text.
     */
    public final void loadVerse(int verse) {
        // Returns without changes when there is no adapter, the position is 0 or negative, the
        // position is past the last fragment, or that fragment has no view yet. For example,
        // during onCreate the list is empty, so any verse returns here.
        if (pagerAdapter == null || verse < 1 || verse >= pagerAdapter.fragments.size()
                || pagerAdapter.fragments.get(verse).getView() == null) {
            return;
        }
        // The page view is fetched again after the check. Both text views must exist on each verse
        // page, because findViewById returns null for a missing id and the cast expects a
        // TextView.
        View page = pagerAdapter.fragments.get(verse).getView();
        // The text is copied as it is displayed, so sharing sends whatever language and content
        // the page rendered.
        verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
        verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
    }
}
