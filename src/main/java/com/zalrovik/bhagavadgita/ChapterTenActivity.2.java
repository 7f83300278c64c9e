package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterTenVersesFragment;
import app.verses.ChapterTenVersesFragment2;
import app.verses.ChapterTenFragment;
import app.verses.ChapterTenFragment2;
import app.verses.ChapterTenVerseFragment;
import app.verses.ChapterTenVerseFragment2;
import app.verses.ChapterTenFragment3;
import app.verses.ChapterTenFragment4;
import app.verses.ChapterTenFragment5;
import app.verses.ChapterTenFragment6;
import app.verses.ChapterTenFragment7;
import app.verses.ChapterTenFragment8;
import app.verses.ChapterTenVerseFragment3;
import app.verses.ChapterTenVerseFragment4;
import app.verses.ChapterTenVerseFragment5;
import app.verses.ChapterTenVerseFragment6;
import app.verses.ChapterTenVerseFragment7;
import app.verses.ChapterTenVerseFragment8;
import app.verses.ChapterTenVerseFragment9;
import app.verses.ChapterTenVerseFragment10;
import app.verses.ChapterTenVerseFragment11;
import app.verses.ChapterTenVerseFragment12;
import app.verses.ChapterTenVerseFragment13;
import app.verses.ChapterTenVerse20Fragment;
import app.verses.ChapterTenVerse24Fragment;
import app.verses.ChapterVersesFragment40;
import app.verses.ChapterVersesFragment65;
import app.verses.ChapterVersesFragment66;
import app.verses.VersePagerAdapter;
import app.verses.ChapterVersesFragment96;
import app.verses.ChapterVersesFragment97;
import app.verses.TodayVerseFragment2;
import app.verses.VerseFragment35;
import app.verses.VerseFragment41;
import app.verses.VerseFragment57;
import app.verses.VersePlayerFragment2;
import app.verses.VersePlayerFragment115;
import app.verses.VersePlayerFragment143;
import app.verses.ChapterVersesFragment164;
import app.verses.ChapterVersesFragment165;
import app.verses.ChapterVersesFragment182;
import app.verses.ChapterVersesFragment183;
import app.verses.ChapterVersesFragment236;
import app.verses.FullScreenTextFragment7;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

public class ChapterTenActivity extends k {

    public String chapterTitle;
    /**
     * Static, so the value is shared by every instance of this activity and outlives a single one.
     * It is kept equal to playingSlot whenever either changes.
     */
    public static int chapterIndex;
    public int firstCode;
    public int secondCode;
    public int initialVerse;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int playingSlot;
    public int firstValue;
    public int language;
    public String verseText;
    public String verseTitle;
    public boolean isNightMode;
    /**
     * Resets to 0 with each new activity instance, so the every-fifth-change count does not carry
     * across openings.
     */
    public int adCounter = 0;
    public SharedPreferences prefs;

    public VersePagerAdapter chapterHelper;
    public LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);
        container = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // Initialize IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Load Interstitial Ad
        IronSource.loadInterstitial();

        // Set up Ad Callbacks
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override public void onInterstitialAdReady() {}
            @Override public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}
            @Override public void onInterstitialAdOpened() {}
            // Requests the next interstitial as soon as one is dismissed, so another may be ready
            // by the next qualifying verse change. Load failures here are not retried.
            @Override public void onInterstitialAdClosed() {
                IronSource.loadInterstitial(); // Load the next ad
            }
            @Override public void onInterstitialAdShowSucceeded() {}
            @Override public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}
            @Override public void onInterstitialAdClicked() {}
        });

        // fragments and titles are parallel lists: titles.get(i) labels the tab for
        // fragments.get(i). Add to both in the same step or the tab labels shift against the
        // pages.
        chapterHelper = new VersePagerAdapter(o());

// get Intents and extras
        Intent intentExtras = getIntent();
        // get verse Selected
        initialVerse = intentExtras.getIntExtra("Verse Selected", 1);
        // 80 marks an extra as absent. It lies outside the 43 pages, 0 to 42, so it cannot be a
        // real target page.
        firstCode = intentExtras.getIntExtra("goToVerse_selected", 80);
        secondCode = intentExtras.getIntExtra("verseNumberFromPush", 80);
        // All preferences read and written here live in one private file shared through the
        // application context.
        prefs = this.getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", Context.MODE_PRIVATE);
        // Both start at the requested verse, so a later tab change knows which verse to pause and
        // which to load.
        chapterIndex = playingSlot = initialVerse;
        loadShloka(initialVerse);
        chapterTitle = getFavoriteVerseKey(initialVerse);

        ActionBar actionBar = t();
        // Throws NullPointerException if the activity has no action bar. The colour code below
        // relies on the same bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

// get Background from Settings
        int background = prefs.getInt("Background", 1);
        // 1 and 2 select the Devanagari titles. Any other value, including a missing or unknown
        // one, falls through to English.
        language = prefs.getInt("SelectLanguage", 1);
        if(language == 1){
            // Page 0 is always the About page, added before any verse, so verse n sits at page n.
            // The switch in the tab listener and the setCurrentItem calls use verse numbers
            // directly as page indexes and rely on this offset.
            chapterHelper.fragments.add(new FullScreenTextFragment7());
            chapterHelper.titles.add("\u0907\u0938 \u0905\u0927\u094d\u092f\u093e\u092f \u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947");
        } else if(language == 2){
            chapterHelper.fragments.add(new FullScreenTextFragment7());
            // Language 2 shares the Devanagari verse titles below but has its own About title.
            chapterHelper.titles.add("या अध्याय बद्दल");
        } else{
            chapterHelper.fragments.add(new FullScreenTextFragment7());
            chapterHelper.titles.add("About Chapter");
        }
        // Languages 1 and 2 use Devanagari titles
        if (language == 1 || language == 2) {
            setTitle("\u0935\u093F\u092D\u0942\u0924\u0940 \u092F\u094B\u0917");
            // Add fragments and titles to chapterHelper
            chapterHelper.fragments.add(new ChapterTenFragment4());
            chapterHelper.titles.add("श्लोक १");
            chapterHelper.fragments.add(new ChapterVersesFragment183());
            chapterHelper.titles.add("श्लोक २");
            chapterHelper.fragments.add(new ChapterTenVerseFragment9());
            chapterHelper.titles.add("श्लोक ३");
            chapterHelper.fragments.add(new ChapterTenFragment());
            chapterHelper.titles.add("श्लोक ४");
            chapterHelper.fragments.add(new VersePlayerFragment143());
            chapterHelper.titles.add("श्लोक ५");
            chapterHelper.fragments.add(new VersePlayerFragment115());
            chapterHelper.titles.add("श्लोक ६");
            chapterHelper.fragments.add(new ChapterTenVerseFragment4());
            chapterHelper.titles.add("श्लोक ७");
            chapterHelper.fragments.add(new VerseFragment41());
            chapterHelper.titles.add("श्लोक ८");
            chapterHelper.fragments.add(new ChapterTenFragment3());
            chapterHelper.titles.add("श्लोक ९");
            chapterHelper.fragments.add(new ChapterVersesFragment236());
            chapterHelper.titles.add("श्लोक १०");
            chapterHelper.fragments.add(new ChapterVersesFragment182());
            chapterHelper.titles.add("श्लोक ११");
            chapterHelper.fragments.add(new ChapterTenVerseFragment10());
            chapterHelper.titles.add("श्लोक १२");
            chapterHelper.fragments.add(new ChapterTenVerseFragment11());
            chapterHelper.titles.add("श्लोक १३");
            chapterHelper.fragments.add(new ChapterVersesFragment40());
            chapterHelper.titles.add("श्लोक १४");
            chapterHelper.fragments.add(new VerseFragment57());
            chapterHelper.titles.add("श्लोक १५");
            chapterHelper.fragments.add(new ChapterTenVerseFragment8());
            chapterHelper.titles.add("श्लोक १६");
            chapterHelper.fragments.add(new ChapterTenFragment5());
            chapterHelper.titles.add("श्लोक १७");
            chapterHelper.fragments.add(new ChapterVersesFragment164());
            chapterHelper.titles.add("श्लोक १८");
            chapterHelper.fragments.add(new ChapterTenVerseFragment3());
            chapterHelper.titles.add("श्लोक १९");
            chapterHelper.fragments.add(new ChapterTenVerse20Fragment());
            chapterHelper.titles.add("श्लोक २०");
            chapterHelper.fragments.add(new ChapterVersesFragment66());
            chapterHelper.titles.add("श्लोक २१");
            chapterHelper.fragments.add(new ChapterVersesFragment165());
            chapterHelper.titles.add("श्लोक २२");
            chapterHelper.fragments.add(new ChapterTenVerseFragment6());
            chapterHelper.titles.add("श्लोक २३");
            chapterHelper.fragments.add(new ChapterTenVerse24Fragment());
            chapterHelper.titles.add("श्लोक २४");
            chapterHelper.fragments.add(new ChapterTenVersesFragment2());
            chapterHelper.titles.add("श्लोक २५");
            chapterHelper.fragments.add(new TodayVerseFragment2());
            chapterHelper.titles.add("श्लोक २६");
            chapterHelper.fragments.add(new ChapterVersesFragment97());
            chapterHelper.titles.add("श्लोक २७");
            chapterHelper.fragments.add(new ChapterTenVerseFragment13());
            chapterHelper.titles.add("श्लोक २८");
            chapterHelper.fragments.add(new ChapterTenVerseFragment2());
            chapterHelper.titles.add("श्लोक २९");
            chapterHelper.fragments.add(new ChapterTenVerseFragment12());
            chapterHelper.titles.add("श्लोक ३०");
            chapterHelper.fragments.add(new ChapterVersesFragment96());
            chapterHelper.titles.add("श्लोक ३१");
            chapterHelper.fragments.add(new ChapterTenVerseFragment7());
            chapterHelper.titles.add("श्लोक ३२");
            chapterHelper.fragments.add(new ChapterTenFragment6());
            chapterHelper.titles.add("श्लोक ३३");
            chapterHelper.fragments.add(new ChapterTenFragment2());
            chapterHelper.titles.add("श्लोक ३४");
            chapterHelper.fragments.add(new ChapterTenVerseFragment());
            chapterHelper.titles.add("श्लोक ३५");
            chapterHelper.fragments.add(new ChapterTenVerseFragment5());
            chapterHelper.titles.add("श्लोक ३६");
            chapterHelper.fragments.add(new VerseFragment35());
            chapterHelper.titles.add("श्लोक ३७");
            chapterHelper.fragments.add(new VersePlayerFragment2());
            chapterHelper.titles.add("श्लोक ३८");
            chapterHelper.fragments.add(new ChapterVersesFragment65());
            chapterHelper.titles.add("श्लोक ३९");
            chapterHelper.fragments.add(new ChapterTenFragment7());
            chapterHelper.titles.add("श्लोक ४०");
            chapterHelper.fragments.add(new ChapterTenFragment8());
            chapterHelper.titles.add("श्लोक ४१");
            chapterHelper.fragments.add(new ChapterTenVersesFragment());
            chapterHelper.titles.add("श्लोक ४२");



        } else {
            setTitle("Vibh\u016Bti Yog");  // Default title in English
            chapterHelper.fragments.add(new ChapterTenFragment4());
            chapterHelper.titles.add("Verse 1");
            chapterHelper.fragments.add(new ChapterVersesFragment183());
            chapterHelper.titles.add("Verse 2");
            chapterHelper.fragments.add(new ChapterTenVerseFragment9());
            chapterHelper.titles.add("Verse 3");
            chapterHelper.fragments.add(new ChapterTenFragment());
            chapterHelper.titles.add("Verse 4");
            chapterHelper.fragments.add(new VersePlayerFragment143());
            chapterHelper.titles.add("Verse 5");
            chapterHelper.fragments.add(new VersePlayerFragment115());
            chapterHelper.titles.add("Verse 6");
            chapterHelper.fragments.add(new ChapterTenVerseFragment4());
            chapterHelper.titles.add("Verse 7");
            chapterHelper.fragments.add(new VerseFragment41());
            chapterHelper.titles.add("Verse 8");
            chapterHelper.fragments.add(new ChapterTenFragment3());
            chapterHelper.titles.add("Verse 9");
            chapterHelper.fragments.add(new ChapterVersesFragment236());
            chapterHelper.titles.add("Verse 10");
            chapterHelper.fragments.add(new ChapterVersesFragment182());
            chapterHelper.titles.add("Verse 11");
            chapterHelper.fragments.add(new ChapterTenVerseFragment10());
            chapterHelper.titles.add("Verse 12");
            chapterHelper.fragments.add(new ChapterTenVerseFragment11());
            chapterHelper.titles.add("Verse 13");
            chapterHelper.fragments.add(new ChapterVersesFragment40());
            chapterHelper.titles.add("Verse 14");
            chapterHelper.fragments.add(new VerseFragment57());
            chapterHelper.titles.add("Verse 15");
            chapterHelper.fragments.add(new ChapterTenVerseFragment8());
            chapterHelper.titles.add("Verse 16");
            chapterHelper.fragments.add(new ChapterTenFragment5());
            chapterHelper.titles.add("Verse 17");
            chapterHelper.fragments.add(new ChapterVersesFragment164());
            chapterHelper.titles.add("Verse 18");
            chapterHelper.fragments.add(new ChapterTenVerseFragment3());
            chapterHelper.titles.add("Verse 19");
            chapterHelper.fragments.add(new ChapterTenVerse20Fragment());
            chapterHelper.titles.add("Verse 20");
            chapterHelper.fragments.add(new ChapterVersesFragment66());
            chapterHelper.titles.add("Verse 21");
            chapterHelper.fragments.add(new ChapterVersesFragment165());
            chapterHelper.titles.add("Verse 22");
            chapterHelper.fragments.add(new ChapterTenVerseFragment6());
            chapterHelper.titles.add("Verse 23");
            chapterHelper.fragments.add(new ChapterTenVerse24Fragment());
            chapterHelper.titles.add("Verse 24");
            chapterHelper.fragments.add(new ChapterTenVersesFragment2());
            chapterHelper.titles.add("Verse 25");
            chapterHelper.fragments.add(new TodayVerseFragment2());
            chapterHelper.titles.add("Verse 26");
            chapterHelper.fragments.add(new ChapterVersesFragment97());
            chapterHelper.titles.add("Verse 27");
            chapterHelper.fragments.add(new ChapterTenVerseFragment13());
            chapterHelper.titles.add("Verse 28");
            chapterHelper.fragments.add(new ChapterTenVerseFragment2());
            chapterHelper.titles.add("Verse 29");
            chapterHelper.fragments.add(new ChapterTenVerseFragment12());
            chapterHelper.titles.add("Verse 30");
            chapterHelper.fragments.add(new ChapterVersesFragment96());
            chapterHelper.titles.add("Verse 31");
            chapterHelper.fragments.add(new ChapterTenVerseFragment7());
            chapterHelper.titles.add("Verse 32");
            chapterHelper.fragments.add(new ChapterTenFragment6());
            chapterHelper.titles.add("Verse 33");
            chapterHelper.fragments.add(new ChapterTenFragment2());
            chapterHelper.titles.add("Verse 34");
            chapterHelper.fragments.add(new ChapterTenVerseFragment());
            chapterHelper.titles.add("Verse 35");
            chapterHelper.fragments.add(new ChapterTenVerseFragment5());
            chapterHelper.titles.add("Verse 36");
            chapterHelper.fragments.add(new VerseFragment35());
            chapterHelper.titles.add("Verse 37");
            chapterHelper.fragments.add(new VersePlayerFragment2());
            chapterHelper.titles.add("Verse 38");
            chapterHelper.fragments.add(new ChapterVersesFragment65());
            chapterHelper.titles.add("Verse 39");
            chapterHelper.fragments.add(new ChapterTenFragment7());
            chapterHelper.titles.add("Verse 40");
            chapterHelper.fragments.add(new ChapterTenFragment8());
            chapterHelper.titles.add("Verse 41");
            chapterHelper.fragments.add(new ChapterTenVersesFragment());
            chapterHelper.titles.add("Verse 42");

        }
// Check if night mode is enabled from SharedPreferences
        isNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode overrides the Settings background entirely. The chosen background is only
        // consulted when night mode is off.
        if (isNightMode) {
            // Dark background and dark tab, action bar and status bar colours
            container.setBackgroundResource(R.drawable.back_5);
            // The tab strip, action bar and status bar are coloured together in each branch. A new
            // theme needs all three set, or they will not match.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            // Set action bar background to nightModeDark Color
            ActionBar coloredBar = t();
            Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.nightModeDarkOne));
        } else {
            // Colours follow the background chosen in Settings
            if (background == 1) {
                container.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar coloredBar = t();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDark));
            } else if (background == 2) {
                container.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar coloredBar = t();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkOne));
            } else if (background == 3) {
                container.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar coloredBar = t();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkTwo));
            } else {
                container.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar coloredBar = t();
                Objects.requireNonNull(coloredBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(ChapterTenActivity.this, R.color.colorPrimaryDarkThree));
            }
        }

        // The adapter must be fully filled before this call; pages or titles added afterwards
        // would not appear until the adapter is notified.
        viewPager.setAdapter(chapterHelper);
        // Tabs are built from the adapter's titles, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Open the verse given by the intent extras
        if (firstCode == 80 && secondCode == 80) {
            saveCurrentTab(playingSlot); // Saving Shared Preferences
            // Page index equals verse number because About occupies page 0. Example: initialVerse
            // 1 opens the first verse, not the About page.
            viewPager.setCurrentItem(initialVerse);// Current Tab Verse with initialVerse number
        } else if (firstCode != 80) {
            chapterIndex = playingSlot = firstCode;
            viewPager.setCurrentItem(firstCode);// Current Tab Verse with firstCode number
        } else {
            chapterIndex = playingSlot = secondCode;
            // Reached only when goToVerse_selected is absent and verseNumberFromPush is present.
            viewPager.setCurrentItem(secondCode);// Verse number from a push notification
        }

        // Handles verse changes: audio, saved tab and interstitial ads
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g tab) {

                // Pause and load new verse
                firstValue = playingSlot;
                // From here chapterIndex and playingSlot both hold the new value. The switch
                // treats it as a verse number 1 to 42. Page 0 (About) and any other value match no
                // case, so no audio starts.
                chapterIndex = playingSlot = tab.d;
                pauseAudio(firstValue);
                loadChapterBanks();

// start verse audio automatically
                boolean autoPlayStatus = prefs.getBoolean("IsAutoPlay", true);

                // Every case follows one pattern. It runs only when the IsAutoPlay preference is
                // on (default true), the fragment's static player is non-null and it is not
                // already playing. It then rewinds to 0, prepares and starts. The null check skips
                // verses whose player has not been created yet. A player that is already playing
                // is left alone instead of being restarted.
                switch (chapterIndex) {
                    case 1:
                        if (autoPlayStatus && ChapterTenFragment4.mediaPlayer != null
                                && !ChapterTenFragment4.mediaPlayer.isPlaying()) {
                            ChapterTenFragment4.mediaPlayer.seekTo(0);
                            ChapterTenFragment4.prepareAudio();
                            ChapterTenFragment4.startPlayback();
                        }
                        break;
                    case 2:
                        if (autoPlayStatus && ChapterVersesFragment183.mediaPlayer != null
                                && !ChapterVersesFragment183.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment183.mediaPlayer.seekTo(0);
                            ChapterVersesFragment183.preparePlayer();
                            ChapterVersesFragment183.startPlayback();
                        }
                        break;
                    case 3:
                        // This fragment takes the autoplay flag and applies its own checks instead
                        // of the inline pattern; cases 9, 10 and 11 do the same.
                        ChapterTenVerseFragment9.resetAndPlay(autoPlayStatus);
                        break;
                    case 4:
                        if (autoPlayStatus && ChapterTenFragment.mediaPlayer != null
                                && !ChapterTenFragment.mediaPlayer.isPlaying()) {
                            ChapterTenFragment.mediaPlayer.seekTo(0);
                            ChapterTenFragment.prepareAudio();
                            ChapterTenFragment.autoPlay();
                        }
                        break;
                    case 5:
                        if (autoPlayStatus && VersePlayerFragment143.mediaPlayer != null
                                && !VersePlayerFragment143.mediaPlayer.isPlaying()) {
                            VersePlayerFragment143.mediaPlayer.seekTo(0);
                            VersePlayerFragment143.prepareAudio();
                            VersePlayerFragment143.startPlayback();
                        }
                        break;
                    case 6:
                        if (autoPlayStatus && VersePlayerFragment115.mediaPlayer != null
                                && !VersePlayerFragment115.mediaPlayer.isPlaying()) {
                            VersePlayerFragment115.mediaPlayer.seekTo(0);
                            VersePlayerFragment115.prepareAudio();
                            VersePlayerFragment115.startAutoPlay();
                        }
                        break;
                    case 7:
                        if (autoPlayStatus && ChapterTenVerseFragment4.mediaPlayer != null
                                && !ChapterTenVerseFragment4.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment4.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment4.preparePlayer();
                            ChapterTenVerseFragment4.autoPlay();
                        }
                        break;
                    case 8:
                        if (autoPlayStatus && VerseFragment41.mediaPlayer != null
                                && !VerseFragment41.mediaPlayer.isPlaying()) {
                            VerseFragment41.mediaPlayer.seekTo(0);
                            VerseFragment41.prepareAudio();
                            VerseFragment41.startPlayback();
                        }
                        break;
                    case 9:
                        ChapterTenFragment3.resumeAutoPlay(autoPlayStatus);
                        break;
                    case 10:
                        ChapterVersesFragment236.restartPlayback(autoPlayStatus);
                        break;
                    case 11:
                        ChapterVersesFragment182.startIfNotPlaying(autoPlayStatus);
                        break;
                    case 12:
                        if (autoPlayStatus && ChapterTenVerseFragment10.mediaPlayer != null
                                && !ChapterTenVerseFragment10.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment10.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment10.preparePlayer();
                            ChapterTenVerseFragment10.playVerse();
                        }
                        break;
                    case 13:
                        if (autoPlayStatus && ChapterTenVerseFragment11.mediaPlayer != null
                                && !ChapterTenVerseFragment11.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment11.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment11.prepareAudio();
                            ChapterTenVerseFragment11.startPlayback();
                        }
                        break;
                    case 14:
                        if (autoPlayStatus && ChapterVersesFragment40.mediaPlayer != null
                                && !ChapterVersesFragment40.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment40.mediaPlayer.seekTo(0);
                            ChapterVersesFragment40.prepareMedia();
                            ChapterVersesFragment40.startPlayback();
                        }
                        break;
                    case 15:
                        // This fragment keeps its player in a field named player, not mediaPlayer;
                        // cases 31, 36 and 41 do the same.
                        if (autoPlayStatus && VerseFragment57.player != null
                                && !VerseFragment57.player.isPlaying()) {
                            VerseFragment57.player.seekTo(0);
                            VerseFragment57.prepareTrack();
                            VerseFragment57.startPlayback();
                        }
                        break;
                    case 16:
                        if (autoPlayStatus && ChapterTenVerseFragment8.mediaPlayer != null
                                && !ChapterTenVerseFragment8.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment8.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment8.prepareMedia();
                            ChapterTenVerseFragment8.autoPlay();
                        }
                        break;
                    case 17:
                        if(autoPlayStatus && ChapterTenFragment5.mediaPlayer != null
                                && !ChapterTenFragment5.mediaPlayer.isPlaying()) {
                            ChapterTenFragment5.mediaPlayer.seekTo(0);
                            ChapterTenFragment5.prepareMedia();
                            ChapterTenFragment5.startPlayback();
                        }
                        break;
                    case 18:
                        if (autoPlayStatus && ChapterVersesFragment164.mediaPlayer != null
                                && !ChapterVersesFragment164.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment164.mediaPlayer.seekTo(0);
                            ChapterVersesFragment164.prepareMedia();
                            ChapterVersesFragment164.autoPlay();
                        }
                        break;
                    case 19:
                        if(autoPlayStatus && ChapterTenVerseFragment3.mediaPlayer != null
                                && !ChapterTenVerseFragment3.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment3.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment3.prepareAudio();
                            ChapterTenVerseFragment3.startPlayback();
                        }
                        break;
                    case 20:
                        if(autoPlayStatus && ChapterTenVerse20Fragment.mediaPlayer != null
                                && !ChapterTenVerse20Fragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerse20Fragment.mediaPlayer.seekTo(0);
                            ChapterTenVerse20Fragment.prepareAudio();
                            ChapterTenVerse20Fragment.startPlayback();
                        }
                        break;
                    case 21:
                        if (autoPlayStatus && ChapterVersesFragment66.mediaPlayer != null
                                && !ChapterVersesFragment66.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment66.mediaPlayer.seekTo(0);
                            ChapterVersesFragment66.prepareAudio();
                            ChapterVersesFragment66.playVerse();
                        }
                        break;
                    case 22:
                        if (autoPlayStatus && ChapterVersesFragment165.mediaPlayer != null
                                && !ChapterVersesFragment165.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment165.mediaPlayer.seekTo(0);
                            ChapterVersesFragment165.prepareMedia();
                            ChapterVersesFragment165.startPlayback();

                        }
                        break;
                    case 23:
                        if (autoPlayStatus && ChapterTenVerseFragment6.mediaPlayer != null
                                && !ChapterTenVerseFragment6.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment6.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment6.prepareAudio();
                            ChapterTenVerseFragment6.startPlayback();
                        }
                        break;
                    case 24:
                        if (autoPlayStatus && ChapterTenVerse24Fragment.mediaPlayer != null
                                && !ChapterTenVerse24Fragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerse24Fragment.mediaPlayer.seekTo(0);
                            ChapterTenVerse24Fragment.preparePlayer();
                            ChapterTenVerse24Fragment.autoPlay();
                        }
                        break;
                    case 25:
                        if (autoPlayStatus && ChapterTenVersesFragment2.mediaPlayer != null
                                && !ChapterTenVersesFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenVersesFragment2.mediaPlayer.seekTo(0);
                            ChapterTenVersesFragment2.prepareAudio();
                            ChapterTenVersesFragment2.playVerse();

                        }
                        break;
                    case 26:
                        if (autoPlayStatus && TodayVerseFragment2.mediaPlayer != null
                                && !TodayVerseFragment2.mediaPlayer.isPlaying()) {
                            TodayVerseFragment2.mediaPlayer.seekTo(0);
                            TodayVerseFragment2.prepareAudio();
                            TodayVerseFragment2.autoPlay();
                        }
                        break;
                    case 27:
                        if (autoPlayStatus && ChapterVersesFragment97.mediaPlayer != null
                                && !ChapterVersesFragment97.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment97.mediaPlayer.seekTo(0);
                            ChapterVersesFragment97.prepareAudio();
                            ChapterVersesFragment97.startPlayback();
                        }
                        break;
                    case 28:
                        if (autoPlayStatus && ChapterTenVerseFragment13.mediaPlayer != null
                                && !ChapterTenVerseFragment13.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment13.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment13.prepareAudio();
                            ChapterTenVerseFragment13.startPlayback();
                        }
                        break;
                    case 29:
                        if (autoPlayStatus && ChapterTenVerseFragment2.mediaPlayer != null
                                && !ChapterTenVerseFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment2.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment2.prepareAudio();
                            ChapterTenVerseFragment2.playVerse();
                        }
                        break;
                    case 30:
                        if (autoPlayStatus && ChapterTenVerseFragment12.mediaPlayer != null
                                && !ChapterTenVerseFragment12.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment12.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment12.prepareAudio();
                            ChapterTenVerseFragment12.startPlayback();
                        }
                        break;
                    case 31:
                        if (autoPlayStatus && ChapterVersesFragment96.player != null
                                && !ChapterVersesFragment96.player.isPlaying()) {
                            ChapterVersesFragment96.player.seekTo(0);
                            ChapterVersesFragment96.preparePlayer();
                            ChapterVersesFragment96.startPlayback();
                        }
                        break;
                    case 32:
                        if (autoPlayStatus && ChapterTenVerseFragment7.mediaPlayer != null
                                && !ChapterTenVerseFragment7.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment7.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment7.prepareAudio();
                            ChapterTenVerseFragment7.startAutoPlay();
                        }
                        break;
                    case 33:
                        if (autoPlayStatus && ChapterTenFragment6.mediaPlayer != null
                                && !ChapterTenFragment6.mediaPlayer.isPlaying()) {
                            ChapterTenFragment6.mediaPlayer.seekTo(0);
                            ChapterTenFragment6.prepareMedia();
                            ChapterTenFragment6.startPlayback();
                        }
                        break;
                    case 34:
                        if (autoPlayStatus && ChapterTenFragment2.mediaPlayer != null
                                && !ChapterTenFragment2.mediaPlayer.isPlaying()) {
                            ChapterTenFragment2.mediaPlayer.seekTo(0);
                            ChapterTenFragment2.preparePlayer();
                            ChapterTenFragment2.startPlayback();
                        }
                        break;
                    case 35:
                        if (autoPlayStatus && ChapterTenVerseFragment.mediaPlayer != null
                                && !ChapterTenVerseFragment.mediaPlayer.isPlaying()) {
                            ChapterTenVerseFragment.mediaPlayer.seekTo(0);
                            ChapterTenVerseFragment.prepareAudio();
                            ChapterTenVerseFragment.playVerse();
                        }
                        break;
                    case 36:
                        if (autoPlayStatus && ChapterTenVerseFragment5.player != null
                                && !ChapterTenVerseFragment5.player.isPlaying()) {
                            ChapterTenVerseFragment5.player.seekTo(0);
                            ChapterTenVerseFragment5.prepareAudio();
                            ChapterTenVerseFragment5.autoPlay();
                        }
                        break;
                    case 37:
                        if (autoPlayStatus && VerseFragment35.mediaPlayer != null
                                && !VerseFragment35.mediaPlayer.isPlaying()) {
                            VerseFragment35.mediaPlayer.seekTo(0);
                            VerseFragment35.prepareMedia();
                            VerseFragment35.startAutoPlay();
                        }
                        break;
                    case 38:
                        if (autoPlayStatus && VersePlayerFragment2.mediaPlayer != null
                                && !VersePlayerFragment2.mediaPlayer.isPlaying()) {
                            VersePlayerFragment2.mediaPlayer.seekTo(0);
                            VersePlayerFragment2.prepareAudio();
                            VersePlayerFragment2.autoStartPlayback();
                        }
                        break;
                    case 39:
                        if (autoPlayStatus && ChapterVersesFragment65.mediaPlayer != null
                                && !ChapterVersesFragment65.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment65.mediaPlayer.seekTo(0);
                            ChapterVersesFragment65.prepareMediaPlayer();
                            ChapterVersesFragment65.autoPlay();
                        }
                        break;
                    case 40:
                        if (autoPlayStatus && ChapterTenFragment7.mediaPlayer != null
                                && !ChapterTenFragment7.mediaPlayer.isPlaying()) {
                            ChapterTenFragment7.mediaPlayer.seekTo(0);
                            ChapterTenFragment7.prepareAudio();
                            ChapterTenFragment7.autoPlay();
                        }
                        break;
                    case 41:
                        if (autoPlayStatus && ChapterTenFragment8.player != null
                                && !ChapterTenFragment8.player.isPlaying()) {
                            ChapterTenFragment8.player.seekTo(0);
                            ChapterTenFragment8.prepareAudio();
                            ChapterTenFragment8.autoPlay();
                        }
                        break;
                    case 42:
                        if (autoPlayStatus && ChapterTenVersesFragment.mediaPlayer != null
                                && !ChapterTenVersesFragment.mediaPlayer.isPlaying()) {
                            ChapterTenVersesFragment.mediaPlayer.seekTo(0);
                            ChapterTenVersesFragment.prepareAudio();
                            ChapterTenVersesFragment.startPlayback();
                        }
                        break;
                }
                // Runs for every selection, including page 0 and values with no audio case.
                loadShloka(playingSlot);

                // save this option
                if (firstCode == 80 || secondCode == 80) {
                    saveCurrentTab(playingSlot);
                }

                // Forces the options menu to be rebuilt so it reflects the newly selected verse.
                invalidateOptionsMenu();

                // Show an interstitial on every fifth verse change or after menu items 6 to 8
                adCounter++;

                // An ad is also attempted on any change while MainActivity.selectedItem is 6, 7 or
                // 8, whatever the counter holds.
                if (adCounter % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // If no interstitial is ready, nothing is shown on this change; a load is
                    // requested instead, so a later qualifying change can show one.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // If ad isn't ready, load it
                        IronSource.loadInterstitial();
                    }

                    // Reset adCounter if it displays after 5 click Verse
                    if (adCounter % 5 == 0) {
                        adCounter = 0;
                    } else {
                        // Otherwise clear the menu selection that triggered the ad
                        MainActivity.selectedItem = 0;
                    }

                }
            }

            @Override
            public void a(TabLayout.g tab) {
            }

            @Override
            public void c(TabLayout.g tab) {
            }
        };
        if (!tabLayout.P.contains(tabListener)) {
            tabLayout.P.add(tabListener);
        }
    }

}
