package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment9;
import app.verses.VerseAudioFragment;
import app.verses.ChapterVersesFragment11;
import app.verses.ChapterVersesFragment12;
import app.verses.VersePlayerFragment19;
import app.verses.VerseFragment13;
import app.verses.VersePlayerFragment20;
import app.verses.VerseFragment14;
import app.verses.ChapterVersesFragment47;
import app.verses.VersePlayerFragment38;
import app.verses.ChapterVersesFragment50;
import app.verses.VersePlayerFragment39;
import app.verses.VerseAudioFragment5;
import app.verses.VersePlayerFragment50;
import app.verses.ChapterVersesFragment79;
import app.verses.ChapterVersesFragment81;
import app.verses.VersePagerAdapter;
import app.verses.ChapterVersesFragment103;
import app.verses.VersePlayerFragment61;
import app.verses.VersePlayerFragment63;
import app.verses.ChapterVersesFragment105;
import app.verses.ChapterVersesFragment128;
import app.verses.VerseFragment37;
import app.verses.VerseFragment38;
import app.verses.VerseFragment39;
import app.verses.VersePlayerFragment71;
import app.verses.ChapterVersesFragment150;
import app.verses.VerseFragment43;
import app.verses.ChapterVersesFragment152;
import app.verses.ChapterVersesFragment154;
import app.verses.VerseFragment44;
import app.verses.VersePlayerFragment103;
import app.verses.ChapterVersesFragment171;
import app.verses.VersePlayerFragment105;
import app.verses.VersePlayerFragment106;
import app.verses.VersePlayerFragment107;
import app.verses.ChapterVersesFragment192;
import app.verses.VersesFragment5;
import app.verses.ChapterVersesFragment194;
import app.verses.ChapterVersesFragment196;
import app.verses.FullScreenTextFragment7;
import app.verses.ChapterVersesFragment218;
import app.verses.VersePlayerFragment135;
import app.verses.ChapterVerseFragment14;
import app.verses.ChapterVersesFragment221;
import app.verses.ChapterVersesFragment245;
import app.verses.ChapterVersesFragment246;
import app.verses.VersePlayerFragment148;
import app.verses.ChapterVersesFragment248;
import app.verses.ChapterVersesFragment273;
import app.verses.ChapterVersesFragment275;
import app.verses.ChapterVersesFragment277;
import app.verses.ChapterVersesFragment278;
import app.verses.ChapterVersesFragment301;
import app.verses.ChapterVersesFragment303;
import app.verses.VersePlayerFragment171;
import app.verses.VersePlayerFragment172;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows one chapter as swipeable pages: an About page at index 0, then verses 1 to 55 at indices 1
 * to 55. That gives 56 pages. A verse number is used directly as a page index, so verse 12 is page
 * 12.
 */
public class ChapterElevenActivity extends k {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter helper;
    public LinearLayout contentLayout;

    /**
     * initialVerse, goToVerse and previousRequestCode come from intent extras. For the last two,
     * the value 80 means "not given". 80 lies outside the page range 0 to 55, so it can never
     * collide with a real page.
     */
    public int initialVerse, goToVerse, previousRequestCode, currentTab;
    public SharedPreferences preferences;

    /**
     * Counts tab switches since the last count-triggered interstitial. It goes back to 0 each time
     * it reaches a multiple of 5, so it stays between 0 and 4 between switches.
     */
    public int tabSwitchCount = 0;

    /**
     * Holds the IsNightMode preference. When true, night colours replace whichever Background
     * theme is stored.
     */
    public boolean isScrolling;
    /**
     * Track that was current before the latest tab switch, kept so it can be handed to
     * pauseTrackPlayer after currentTrack has been overwritten.
     */
    public int previousVerse;
    public String chapterTitle, chapterSubtitle;

    /**
     * Current page and verse number. It starts as initialVerse, may be replaced by goToVerse or
     * previousRequestCode, and then follows every tab switch.
     */
    public int currentTrack;
    /**
     * Static, so every instance of this activity shares one value and it survives after this
     * instance is gone. It is always set together with currentTrack.
     */
    public static int chapterStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity inflates the activity_chapter_one layout. It relies on that layout
        // containing linear_layout, tab_layout and viewpager.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // ADs
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Starts fetching an interstitial at creation, so one can be ready by the time the first
        // switch-based trigger fires.
        IronSource.loadInterstitial();

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() { }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) { }

            @Override
            public void onInterstitialAdOpened() {  }

            @Override
            public void onInterstitialAdClosed() {
                // Fetches a new interstitial as soon as one is closed, so a fresh ad is being
                // loaded before the next trigger.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() { }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) { }

            @Override
            public void onInterstitialAdClicked() { }
        });

        // The adapter starts empty. Its fragments and titles lists are filled in parallel below
        // and must stay the same length, with entry N of titles labelling entry N of fragments.
        helper = new VersePagerAdapter(o());

        Intent intent = getIntent();
        // With no "Verse Selected" extra the activity opens on page 1, which is Verse 1 rather
        // than the About page.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // Default 80 means no go-to verse was requested. Any other value, including 0, is used as
        // a page index later on.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        // Default 80 means no pushed verse was given. This value is consulted only when goToVerse
        // is still 80.
        previousRequestCode = intent.getIntExtra("verseNumberFromPush", 80);
        // Every preference read in this activity (Background, SelectLanguage, IsNightMode,
        // IsAutoPlay) comes from this one private file.
        preferences = getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", Context.MODE_PRIVATE);

        currentTrack = initialVerse;
        chapterStep = currentTrack;
        // This runs with initialVerse, before goToVerse or previousRequestCode can replace
        // currentTrack. After an override, updateCurrentVerse is not called again until the first
        // tab switch.
        updateCurrentVerse(chapterStep);
        // chapterTitle is taken from initialVerse even when a go-to or pushed verse later decides
        // which page opens.
        chapterTitle = getFavoriteVerseKey(initialVerse);

        Objects.requireNonNull(t()).setDisplayHomeAsUpEnabled(true);
        // Background theme number, defaulting to 1. The values 1, 2 and 3 select their own
        // colours, and every other value falls through to the fourth set.
        int selectedTheme = preferences.getInt("Background", 1);
        // Language choice, defaulting to 1. Values 1 and 2 get Devanagari titles, and any other
        // value gets English.
        currentTab = preferences.getInt("SelectLanguage", 1);
        // The About page is added first in all three branches, which puts it at index 0 and shifts
        // every verse to its own number. Moving it would break every verse-to-page mapping below.
        if(currentTab == 1){
            helper.fragments.add(new FullScreenTextFragment7());
            helper.titles.add("इस अध्याय के बारे मे");
        } else if (currentTab == 2) {
            helper.fragments.add(new FullScreenTextFragment7());
            helper.titles.add("या अध्याय बद्दल");
        } else {
            helper.fragments.add(new FullScreenTextFragment7());
            helper.titles.add("About Chapter");
        }


        // Languages 1 and 2 share the chapter title and the verse tab titles. They differ only in
        // the About title chosen above.
        if(currentTab == 1 || currentTab == 2){
            setTitle("विश्वरूप दर्शन योग");
            // The fragment order here must match the English branch and the chapterStep branches
            // in the tab listener. Verse N at index N is expected to be the same fragment class in
            // all three places.
            helper.fragments.add(new VersePlayerFragment61());
            helper.titles.add("श्लोक १");
            helper.fragments.add(new VersePlayerFragment107());
            helper.titles.add("श्लोक २");
            helper.fragments.add(new ChapterVersesFragment196());
            helper.titles.add("श्लोक ३");
            helper.fragments.add(new VerseAudioFragment());
            helper.titles.add("श्लोक ४");
            helper.fragments.add(new ChapterVersesFragment47());
            helper.titles.add("श्लोक ५");
            helper.fragments.add(new VersePlayerFragment105());
            helper.titles.add("श्लोक ६");
            helper.fragments.add(new VerseFragment38());
            helper.titles.add("श्लोक ७");
            helper.fragments.add(new ChapterVersesFragment128());
            helper.titles.add("श्लोक ८");
            helper.fragments.add(new VersePlayerFragment38());
            helper.titles.add("श्लोक ९");
            helper.fragments.add(new ChapterVerseFragment14());
            helper.titles.add("श्लोक १०");
            helper.fragments.add(new VersePlayerFragment103());
            helper.titles.add("श्लोक ११");
            helper.fragments.add(new ChapterVersesFragment221());
            helper.titles.add("श्लोक १२");
            helper.fragments.add(new VersePlayerFragment148());
            helper.titles.add("श्लोक १३");
            helper.fragments.add(new VerseFragment13());
            helper.titles.add("श्लोक १४");
            helper.fragments.add(new ChapterVersesFragment192());
            helper.titles.add("श्लोक १५");
            helper.fragments.add(new ChapterVersesFragment194());
            helper.titles.add("श्लोक १६");
            helper.fragments.add(new ChapterVersesFragment152());
            helper.titles.add("श्लोक १७");
            helper.fragments.add(new ChapterVersesFragment150());
            helper.titles.add("श्लोक १८");
            helper.fragments.add(new VersePlayerFragment50());
            helper.titles.add("श्लोक १९");
            helper.fragments.add(new ChapterVersesFragment248());
            helper.titles.add("श्लोक २०");
            helper.fragments.add(new VersePlayerFragment39());
            helper.titles.add("श्लोक २१");
            helper.fragments.add(new VerseFragment44());
            helper.titles.add("श्लोक २२");
            helper.fragments.add(new VersePlayerFragment71());
            helper.titles.add("श्लोक २३");
            helper.fragments.add(new ChapterVersesFragment12());
            helper.titles.add("श्लोक २४");
            helper.fragments.add(new VersePlayerFragment172());
            helper.titles.add("श्लोक २५");
            helper.fragments.add(new ChapterVersesFragment105());
            helper.titles.add("श्लोक २६");
            helper.fragments.add(new ChapterVersesFragment81());
            helper.titles.add("श्लोक २७");
            helper.fragments.add(new ChapterVersesFragment278());
            helper.titles.add("श्लोक २८");
            helper.fragments.add(new VerseFragment14());
            helper.titles.add("श्लोक २९");
            helper.fragments.add(new ChapterVersesFragment277());
            helper.titles.add("श्लोक ३०");
            helper.fragments.add(new ChapterVersesFragment79());
            helper.titles.add("श्लोक ३१");
            helper.fragments.add(new VersePlayerFragment106());
            helper.titles.add("श्लोक ३२");
            helper.fragments.add(new ChapterVersesFragment154());
            helper.titles.add("श्लोक ३३");
            helper.fragments.add(new VersePlayerFragment20());
            helper.titles.add("श्लोक ३४");
            helper.fragments.add(new ChapterVersesFragment11());
            helper.titles.add("श्लोक ३५");
            helper.fragments.add(new VerseFragment39());
            helper.titles.add("श्लोक ३६");
            helper.fragments.add(new VersePlayerFragment63());
            helper.titles.add("श्लोक ३७");
            helper.fragments.add(new VersePlayerFragment171());
            helper.titles.add("श्लोक ३८");
            helper.fragments.add(new ChapterVersesFragment50());
            helper.titles.add("श्लोक ३९");
            helper.fragments.add(new VerseAudioFragment5());
            helper.titles.add("श्लोक ४०");
            helper.fragments.add(new VersesFragment5());
            helper.titles.add("श्लोक ४१");
            helper.fragments.add(new ChapterVersesFragment303());
            helper.titles.add("श्लोक ४२");
            helper.fragments.add(new ChapterVersesFragment275());
            helper.titles.add("श्लोक ४३");
            helper.fragments.add(new VerseFragment43());
            helper.titles.add("श्लोक ४४");
            helper.fragments.add(new VerseFragment37());
            helper.titles.add("श्लोक ४५");
            helper.fragments.add(new ChapterVersesFragment246());
            helper.titles.add("श्लोक ४६");
            helper.fragments.add(new VersePlayerFragment135());
            helper.titles.add("श्लोक ४७");
            helper.fragments.add(new ChapterVersesFragment103());
            helper.titles.add("श्लोक ४८");
            helper.fragments.add(new ChapterVersesFragment171());
            helper.titles.add("श्लोक ४९");
            helper.fragments.add(new ChapterVersesFragment218());
            helper.titles.add("श्लोक ५०");
            helper.fragments.add(new ChapterVersesFragment301());
            helper.titles.add("श्लोक ५१");
            helper.fragments.add(new VersePlayerFragment19());
            helper.titles.add("श्लोक ५२");
            helper.fragments.add(new ChapterVersesFragment9());
            helper.titles.add("श्लोक ५३");
            helper.fragments.add(new ChapterVersesFragment273());
            helper.titles.add("श्लोक ५४");
            helper.fragments.add(new ChapterVersesFragment245());
            helper.titles.add("श्लोक ५५");
        } else {
            // English branch. It must add the same 55 fragment classes in the same order as the
            // branch above, so that a page index means the same verse whatever the language.
            setTitle("Viśhwarūp Darśhan Yog");
            helper.fragments.add(new VersePlayerFragment61());
            helper.titles.add("Verse 1");
            helper.fragments.add(new VersePlayerFragment107());
            helper.titles.add("Verse 2");
            helper.fragments.add(new ChapterVersesFragment196());
            helper.titles.add("Verse 3");
            helper.fragments.add(new VerseAudioFragment());
            helper.titles.add("Verse 4");
            helper.fragments.add(new ChapterVersesFragment47());
            helper.titles.add("Verse 5");
            helper.fragments.add(new VersePlayerFragment105());
            helper.titles.add("Verse 6");
            helper.fragments.add(new VerseFragment38());
            helper.titles.add("Verse 7");
            helper.fragments.add(new ChapterVersesFragment128());
            helper.titles.add("Verse 8");
            helper.fragments.add(new VersePlayerFragment38());
            helper.titles.add("Verse 9");
            helper.fragments.add(new ChapterVerseFragment14());
            helper.titles.add("Verse 10");
            helper.fragments.add(new VersePlayerFragment103());
            helper.titles.add("Verse 11");
            helper.fragments.add(new ChapterVersesFragment221());
            helper.titles.add("Verse 12");
            helper.fragments.add(new VersePlayerFragment148());
            helper.titles.add("Verse 13");
            helper.fragments.add(new VerseFragment13());
            helper.titles.add("Verse 14");
            helper.fragments.add(new ChapterVersesFragment192());
            helper.titles.add("Verse 15");
            helper.fragments.add(new ChapterVersesFragment194());
            helper.titles.add("Verse 16");
            helper.fragments.add(new ChapterVersesFragment152());
            helper.titles.add("Verse 17");
            helper.fragments.add(new ChapterVersesFragment150());
            helper.titles.add("Verse 18");
            helper.fragments.add(new VersePlayerFragment50());
            helper.titles.add("Verse 19");
            helper.fragments.add(new ChapterVersesFragment248());
            helper.titles.add("Verse 20");
            helper.fragments.add(new VersePlayerFragment39());
            helper.titles.add("Verse 21");
            helper.fragments.add(new VerseFragment44());
            helper.titles.add("Verse 22");
            helper.fragments.add(new VersePlayerFragment71());
            helper.titles.add("Verse 23");
            helper.fragments.add(new ChapterVersesFragment12());
            helper.titles.add("Verse 24");
            helper.fragments.add(new VersePlayerFragment172());
            helper.titles.add("Verse 25");
            helper.fragments.add(new ChapterVersesFragment105());
            helper.titles.add("Verse 26");
            helper.fragments.add(new ChapterVersesFragment81());
            helper.titles.add("Verse 27");
            helper.fragments.add(new ChapterVersesFragment278());
            helper.titles.add("Verse 28");
            helper.fragments.add(new VerseFragment14());
            helper.titles.add("Verse 29");
            helper.fragments.add(new ChapterVersesFragment277());
            helper.titles.add("Verse 30");
            helper.fragments.add(new ChapterVersesFragment79());
            helper.titles.add("Verse 31");
            helper.fragments.add(new VersePlayerFragment106());
            helper.titles.add("Verse32");
            helper.fragments.add(new ChapterVersesFragment154());
            helper.titles.add("Verse 33");
            helper.fragments.add(new VersePlayerFragment20());
            helper.titles.add("Verse 34");
            helper.fragments.add(new ChapterVersesFragment11());
            helper.titles.add("Verse 35");
            helper.fragments.add(new VerseFragment39());
            helper.titles.add("Verse 36");
            helper.fragments.add(new VersePlayerFragment63());
            helper.titles.add("Verse 37");
            helper.fragments.add(new VersePlayerFragment171());
            helper.titles.add("Verse 38");
            helper.fragments.add(new ChapterVersesFragment50());
            helper.titles.add("Verse 39");
            helper.fragments.add(new VerseAudioFragment5());
            helper.titles.add("Verse 40");
            helper.fragments.add(new VersesFragment5());
            helper.titles.add("Verse 41");
            helper.fragments.add(new ChapterVersesFragment303());
            helper.titles.add("Verse 42");
            helper.fragments.add(new ChapterVersesFragment275());
            helper.titles.add("Verse 43");
            helper.fragments.add(new VerseFragment43());
            helper.titles.add("Verse 44");
            helper.fragments.add(new VerseFragment37());
            helper.titles.add("Verse 45");
            helper.fragments.add(new ChapterVersesFragment246());
            helper.titles.add("Verse 46");
            helper.fragments.add(new VersePlayerFragment135());
            helper.titles.add("Verse 47");
            helper.fragments.add(new ChapterVersesFragment103());
            helper.titles.add("Verse 48");
            helper.fragments.add(new ChapterVersesFragment171());
            helper.titles.add("Verse 49");
            helper.fragments.add(new ChapterVersesFragment218());
            helper.titles.add("Verse 50");
            helper.fragments.add(new ChapterVersesFragment301());
            helper.titles.add("Verse 51");
            helper.fragments.add(new VersePlayerFragment19());
            helper.titles.add("Verse 52");
            helper.fragments.add(new ChapterVersesFragment9());
            helper.titles.add("Verse 53");
            helper.fragments.add(new ChapterVersesFragment273());
            helper.titles.add("Verse 54");
            helper.fragments.add(new ChapterVersesFragment245());
            helper.titles.add("Verse 55");
        }

        // Night mode is checked before the theme number, so with IsNightMode true the stored
        // Background value has no visible effect here.
        isScrolling = preferences.getBoolean("IsNightMode", false);
        if(isScrolling){
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // The tab bar, the action bar background and the content background all come from the
            // same theme set. The status bar takes that set's darker colour.
            if (selectedTheme == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (selectedTheme == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (selectedTheme == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }

        // The adapter is attached only after all 56 fragments and titles have been added. That way
        // the pager sees the full list from the start.
        viewPager.setAdapter(helper);
        // This must follow setAdapter, because the tab strip is built from the adapter's titles at
        // this point.
        tabLayout.setupWithViewPager(viewPager);

        // Precedence is goToVerse first, then previousRequestCode, then initialVerse. For example,
        // goToVerse 12 opens page 12 (Verse 12) even if a pushed verse was also given.
        if(goToVerse != 80) {
            chapterStep = goToVerse;
            currentTrack = goToVerse;
            // A goToVerse of 0 would open the About page, because page 0 holds it.
            viewPager.setCurrentItem(currentTrack);
        } else if(previousRequestCode != 80) {
            chapterStep = previousRequestCode;
            currentTrack = previousRequestCode;
            viewPager.setCurrentItem(currentTrack);
        } else {
            // Progress is saved on open only in this fallback case. Opening through a go-to or
            // pushed verse saves nothing until the first tab switch.
            saveCurrentTab(currentTrack);
            // initialVerse is used directly as the page index. The default of 1 opens Verse 1.
            viewPager.setCurrentItem(initialVerse);
        }

        // This listener is registered at the very end of onCreate, after the opening page has been
        // set. As a result, the opening page does not autoplay, save progress, or count toward an
        // interstitial.
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g tab) {
                /*Remember the previous track before switching, so that its playback can be paused*/
                previousVerse = currentTrack;
                // Both fields take the value read from the selected tab, so chapterStep and
                // currentTrack always agree after a switch.
                chapterStep = currentTrack = tab.d;

                // The previous verse is paused before the new verse's player is touched below.
                // runChapterSteps then runs with chapterStep already updated.
                pauseTrackPlayer(previousVerse);
                runChapterSteps();

                // Each branch is tied to the fragment class added at that index in the lists
                // above, so reordering either one requires the same change in the other. Page 0
                // (About) has no branch, and nothing happens for values outside 1 to 55.
                if(chapterStep == 1) {
                    Handler progressHandler = VersePlayerFragment61.handler;
                    // IsAutoPlay defaults to true, so autoplay is on unless it has been stored as
                    // false.
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        // If this verse's static mediaPlayer is still null, selecting its tab
                        // starts nothing.
                        if (VersePlayerFragment61.mediaPlayer != null) {
                            // A player that is already playing is left alone. Only a stopped or
                            // paused one is rewound and restarted.
                            if (!VersePlayerFragment61.mediaPlayer.isPlaying()) {
                                // The rewind comes before prepare and start, so each autoplay
                                // begins at the start of the verse rather than where it was last
                                // paused.
                                VersePlayerFragment61.mediaPlayer.seekTo(0);
                                VersePlayerFragment61.prepareAudio();
                                VersePlayerFragment61.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 2) {
                    Handler progressHandler = VersePlayerFragment107.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment107.mediaPlayer != null) {
                            if (!VersePlayerFragment107.mediaPlayer.isPlaying()) {
                                VersePlayerFragment107.mediaPlayer.seekTo(0);
                                VersePlayerFragment107.prepareAudio();
                                VersePlayerFragment107.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 3) {
                    Handler progressHandler = ChapterVersesFragment196.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment196.mediaPlayer != null) {
                            if (!ChapterVersesFragment196.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment196.mediaPlayer.seekTo(0);
                                ChapterVersesFragment196.prepareMedia();
                                ChapterVersesFragment196.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 4) {
                    Handler progressHandler = VerseAudioFragment.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseAudioFragment.mediaPlayer != null) {
                            if (!VerseAudioFragment.mediaPlayer.isPlaying()) {
                                VerseAudioFragment.mediaPlayer.seekTo(0);
                                VerseAudioFragment.prepareMedia();
                                VerseAudioFragment.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 5) {
                    Handler progressHandler = ChapterVersesFragment47.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment47.mediaPlayer != null) {
                            if (!ChapterVersesFragment47.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment47.mediaPlayer.seekTo(0);
                                ChapterVersesFragment47.prepareMedia();
                                ChapterVersesFragment47.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 6) {
                    Handler progressHandler = VersePlayerFragment105.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment105.mediaPlayer != null) {
                            if (!VersePlayerFragment105.mediaPlayer.isPlaying()) {
                                VersePlayerFragment105.mediaPlayer.seekTo(0);
                                VersePlayerFragment105.prepareMedia();
                                VersePlayerFragment105.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 7) {
                    Handler progressHandler = VerseFragment38.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment38.mediaPlayer != null) {
                            if (!VerseFragment38.mediaPlayer.isPlaying()) {
                                VerseFragment38.mediaPlayer.seekTo(0);
                                VerseFragment38.prepareMedia();
                                VerseFragment38.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 8) {
                    Handler progressHandler = ChapterVersesFragment128.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment128.mediaPlayer != null) {
                            if (!ChapterVersesFragment128.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment128.mediaPlayer.seekTo(0);
                                ChapterVersesFragment128.prepareAudio();
                                ChapterVersesFragment128.startVersePlayback();
                            }
                        }
                    }
                } else if(chapterStep == 9) {
                    Handler progressHandler = VersePlayerFragment38.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment38.mediaPlayer != null) {
                            if (!VersePlayerFragment38.mediaPlayer.isPlaying()) {
                                VersePlayerFragment38.mediaPlayer.seekTo(0);
                                VersePlayerFragment38.prepareMedia();
                                VersePlayerFragment38.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 10) {
                    Handler progressHandler = ChapterVerseFragment14.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVerseFragment14.mediaPlayer != null) {
                            if (!ChapterVerseFragment14.mediaPlayer.isPlaying()) {
                                ChapterVerseFragment14.mediaPlayer.seekTo(0);
                                ChapterVerseFragment14.prepareMedia();
                                ChapterVerseFragment14.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 11) {
                    Handler progressHandler = VersePlayerFragment103.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment103.mediaPlayer != null) {
                            if (!VersePlayerFragment103.mediaPlayer.isPlaying()) {
                                VersePlayerFragment103.mediaPlayer.seekTo(0);
                                VersePlayerFragment103.prepareMedia();
                                VersePlayerFragment103.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 12) {
                    Handler progressHandler = ChapterVersesFragment221.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment221.mediaPlayer != null) {
                            if (!ChapterVersesFragment221.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment221.mediaPlayer.seekTo(0);
                                ChapterVersesFragment221.prepareMedia();
                                ChapterVersesFragment221.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 13) {
                    Handler progressHandler = VersePlayerFragment148.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment148.mediaPlayer != null) {
                            if (!VersePlayerFragment148.mediaPlayer.isPlaying()) {
                                VersePlayerFragment148.mediaPlayer.seekTo(0);
                                VersePlayerFragment148.prepareMedia();
                                VersePlayerFragment148.autoStartPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 14) {
                    Handler progressHandler = VerseFragment13.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment13.mediaPlayer != null) {
                            if (!VerseFragment13.mediaPlayer.isPlaying()) {
                                VerseFragment13.mediaPlayer.seekTo(0);
                                VerseFragment13.prepareAudio();
                                VerseFragment13.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 15) {
                    Handler progressHandler = ChapterVersesFragment192.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment192.mediaPlayer != null) {
                            if (!ChapterVersesFragment192.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment192.mediaPlayer.seekTo(0);
                                ChapterVersesFragment192.prepareAudio();
                                ChapterVersesFragment192.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 16) {
                    // This class exposes progressHandler rather than handler. Verse 47's class
                    // does the same.
                    Handler progressHandler = ChapterVersesFragment194.progressHandler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment194.mediaPlayer != null) {
                            if (!ChapterVersesFragment194.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment194.mediaPlayer.seekTo(0);
                                ChapterVersesFragment194.prepareMedia();
                                ChapterVersesFragment194.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 17) {
                    Handler progressHandler = ChapterVersesFragment152.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment152.mediaPlayer != null) {
                            if (!ChapterVersesFragment152.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment152.mediaPlayer.seekTo(0);
                                ChapterVersesFragment152.prepareMedia();
                                ChapterVersesFragment152.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 18) {
                    Handler progressHandler = ChapterVersesFragment150.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment150.mediaPlayer != null) {
                            if (!ChapterVersesFragment150.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment150.mediaPlayer.seekTo(0);
                                ChapterVersesFragment150.prepareMedia();
                                ChapterVersesFragment150.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 19) {
                    Handler progressHandler = VersePlayerFragment50.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment50.mediaPlayer != null) {
                            if (!VersePlayerFragment50.mediaPlayer.isPlaying()) {
                                VersePlayerFragment50.mediaPlayer.seekTo(0);
                                VersePlayerFragment50.prepareMedia();
                                VersePlayerFragment50.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 20) {
                    Handler progressHandler = ChapterVersesFragment248.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment248.mediaPlayer != null) {
                            if (!ChapterVersesFragment248.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment248.mediaPlayer.seekTo(0);
                                // This class names its prepare step preparePlayer. The autoplay
                                // order is otherwise the same as in the other branches.
                                ChapterVersesFragment248.preparePlayer();
                                ChapterVersesFragment248.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 21) {
                    Handler progressHandler = VersePlayerFragment39.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment39.mediaPlayer != null) {
                            if (!VersePlayerFragment39.mediaPlayer.isPlaying()) {
                                VersePlayerFragment39.mediaPlayer.seekTo(0);
                                VersePlayerFragment39.prepareMedia();
                                VersePlayerFragment39.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 22) {
                    Handler progressHandler = VerseFragment44.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment44.mediaPlayer != null) {
                            if (!VerseFragment44.mediaPlayer.isPlaying()) {
                                VerseFragment44.mediaPlayer.seekTo(0);
                                VerseFragment44.prepareAudio();
                                VerseFragment44.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 23) {
                    Handler progressHandler = VersePlayerFragment71.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment71.mediaPlayer != null) {
                            if (!VersePlayerFragment71.mediaPlayer.isPlaying()) {
                                VersePlayerFragment71.mediaPlayer.seekTo(0);
                                VersePlayerFragment71.prepareMedia();
                                VersePlayerFragment71.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 24) {
                    Handler progressHandler = ChapterVersesFragment12.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment12.mediaPlayer != null) {
                            if (!ChapterVersesFragment12.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment12.mediaPlayer.seekTo(0);
                                ChapterVersesFragment12.prepareAudio();
                                ChapterVersesFragment12.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 25) {
                    Handler progressHandler = VersePlayerFragment172.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment172.mediaPlayer != null) {
                            if (!VersePlayerFragment172.mediaPlayer.isPlaying()) {
                                VersePlayerFragment172.mediaPlayer.seekTo(0);
                                VersePlayerFragment172.prepareAudio();
                                VersePlayerFragment172.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 26) {
                    Handler progressHandler = ChapterVersesFragment105.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment105.mediaPlayer != null) {
                            if (!ChapterVersesFragment105.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment105.mediaPlayer.seekTo(0);
                                ChapterVersesFragment105.prepareAudio();
                                ChapterVersesFragment105.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 27) {
                    Handler progressHandler = ChapterVersesFragment81.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment81.mediaPlayer != null) {
                            if (!ChapterVersesFragment81.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment81.mediaPlayer.seekTo(0);
                                ChapterVersesFragment81.prepareMedia();
                                ChapterVersesFragment81.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 28) {
                    Handler progressHandler = ChapterVersesFragment278.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment278.mediaPlayer != null) {
                            if (!ChapterVersesFragment278.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment278.mediaPlayer.seekTo(0);
                                ChapterVersesFragment278.prepareMedia();
                                ChapterVersesFragment278.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 29) {
                    Handler progressHandler = VerseFragment14.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment14.mediaPlayer != null) {
                            if (!VerseFragment14.mediaPlayer.isPlaying()) {
                                VerseFragment14.mediaPlayer.seekTo(0);
                                VerseFragment14.prepareMediaPlayer();
                                VerseFragment14.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 30) {
                    Handler progressHandler = ChapterVersesFragment277.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment277.mediaPlayer != null) {
                            if (!ChapterVersesFragment277.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment277.mediaPlayer.seekTo(0);
                                ChapterVersesFragment277.prepareMedia();
                                ChapterVersesFragment277.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 31) {
                    Handler progressHandler = ChapterVersesFragment79.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment79.mediaPlayer != null) {
                            if (!ChapterVersesFragment79.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment79.mediaPlayer.seekTo(0);
                                ChapterVersesFragment79.prepareMedia();
                                ChapterVersesFragment79.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 32) {
                    Handler progressHandler = VersePlayerFragment106.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment106.mediaPlayer != null) {
                            if (!VersePlayerFragment106.mediaPlayer.isPlaying()) {
                                VersePlayerFragment106.mediaPlayer.seekTo(0);
                                VersePlayerFragment106.prepareMediaPlayer();
                                VersePlayerFragment106.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 33) {
                    Handler progressHandler = ChapterVersesFragment154.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment154.mediaPlayer != null) {
                            if (!ChapterVersesFragment154.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment154.mediaPlayer.seekTo(0);
                                ChapterVersesFragment154.prepareAudio();
                                ChapterVersesFragment154.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 34) {
                    Handler progressHandler = VersePlayerFragment20.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment20.mediaPlayer != null) {
                            if (!VersePlayerFragment20.mediaPlayer.isPlaying()) {
                                VersePlayerFragment20.mediaPlayer.seekTo(0);
                                VersePlayerFragment20.prepareMediaPlayer();
                                VersePlayerFragment20.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 35) {
                    Handler progressHandler = ChapterVersesFragment11.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment11.mediaPlayer != null) {
                            if (!ChapterVersesFragment11.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment11.mediaPlayer.seekTo(0);
                                ChapterVersesFragment11.prepareAudio();
                                ChapterVersesFragment11.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 36) {
                    Handler progressHandler = VerseFragment39.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment39.mediaPlayer != null) {
                            if (!VerseFragment39.mediaPlayer.isPlaying()) {
                                VerseFragment39.mediaPlayer.seekTo(0);
                                VerseFragment39.prepareAudio();
                                VerseFragment39.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 37) {
                    Handler progressHandler = VersePlayerFragment63.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment63.mediaPlayer != null) {
                            if (!VersePlayerFragment63.mediaPlayer.isPlaying()) {
                                VersePlayerFragment63.mediaPlayer.seekTo(0);
                                VersePlayerFragment63.prepareMediaPlayer();
                                VersePlayerFragment63.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 38) {
                    Handler progressHandler = VersePlayerFragment171.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment171.mediaPlayer != null) {
                            if (!VersePlayerFragment171.mediaPlayer.isPlaying()) {
                                VersePlayerFragment171.mediaPlayer.seekTo(0);
                                VersePlayerFragment171.prepareAudio();
                                VersePlayerFragment171.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 39) {
                    Handler progressHandler = ChapterVersesFragment50.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment50.mediaPlayer != null) {
                            if (!ChapterVersesFragment50.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment50.mediaPlayer.seekTo(0);
                                ChapterVersesFragment50.prepareAudio();
                                ChapterVersesFragment50.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 40) {
                    Handler progressHandler = VerseAudioFragment5.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseAudioFragment5.mediaPlayer != null) {
                            if (!VerseAudioFragment5.mediaPlayer.isPlaying()) {
                                VerseAudioFragment5.mediaPlayer.seekTo(0);
                                VerseAudioFragment5.prepareAudio();
                                VerseAudioFragment5.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 41) {
                    Handler progressHandler = VersesFragment5.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersesFragment5.mediaPlayer != null) {
                            if (!VersesFragment5.mediaPlayer.isPlaying()) {
                                VersesFragment5.mediaPlayer.seekTo(0);
                                VersesFragment5.prepareMedia();
                                VersesFragment5.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 42) {
                    Handler progressHandler = ChapterVersesFragment303.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment303.mediaPlayer != null) {
                            if (!ChapterVersesFragment303.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment303.mediaPlayer.seekTo(0);
                                ChapterVersesFragment303.prepareAudio();
                                ChapterVersesFragment303.startVersePlayback();
                            }
                        }
                    }
                } else if(chapterStep == 43) {
                    Handler progressHandler = ChapterVersesFragment275.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment275.mediaPlayer != null) {
                            if (!ChapterVersesFragment275.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment275.mediaPlayer.seekTo(0);
                                ChapterVersesFragment275.prepareAudio();
                                ChapterVersesFragment275.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 44) {
                    Handler progressHandler = VerseFragment43.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment43.mediaPlayer != null) {
                            if (!VerseFragment43.mediaPlayer.isPlaying()) {
                                VerseFragment43.mediaPlayer.seekTo(0);
                                VerseFragment43.prepareMediaPlayer();
                                VerseFragment43.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 45) {
                    Handler progressHandler = VerseFragment37.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VerseFragment37.mediaPlayer != null) {
                            if (!VerseFragment37.mediaPlayer.isPlaying()) {
                                VerseFragment37.mediaPlayer.seekTo(0);
                                VerseFragment37.prepareMediaPlayer();
                                VerseFragment37.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 46) {
                    Handler progressHandler = ChapterVersesFragment246.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment246.mediaPlayer != null) {
                            if (!ChapterVersesFragment246.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment246.mediaPlayer.seekTo(0);
                                ChapterVersesFragment246.prepareAudio();
                                ChapterVersesFragment246.autoPlay();
                            }
                        }
                    }
                } else if(chapterStep == 47) {
                    // The same field name, progressHandler, as in the verse 16 branch. The rest of
                    // the steps match the other verses.
                    Handler progressHandler = VersePlayerFragment135.progressHandler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment135.mediaPlayer != null) {
                            if (!VersePlayerFragment135.mediaPlayer.isPlaying()) {
                                VersePlayerFragment135.mediaPlayer.seekTo(0);
                                VersePlayerFragment135.prepareMedia();
                                VersePlayerFragment135.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 48) {
                    Handler progressHandler = ChapterVersesFragment103.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment103.mediaPlayer != null) {
                            if (!ChapterVersesFragment103.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment103.mediaPlayer.seekTo(0);
                                ChapterVersesFragment103.prepareMedia();
                                ChapterVersesFragment103.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 49) {
                    Handler progressHandler = ChapterVersesFragment171.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment171.mediaPlayer != null) {
                            if (!ChapterVersesFragment171.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment171.mediaPlayer.seekTo(0);
                                ChapterVersesFragment171.prepareMedia();
                                ChapterVersesFragment171.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 50) {
                    Handler progressHandler = ChapterVersesFragment218.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment218.mediaPlayer != null) {
                            if (!ChapterVersesFragment218.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment218.mediaPlayer.seekTo(0);
                                ChapterVersesFragment218.prepareMedia();
                                ChapterVersesFragment218.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 51) {
                    Handler progressHandler = ChapterVersesFragment301.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment301.mediaPlayer != null) {
                            if (!ChapterVersesFragment301.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment301.mediaPlayer.seekTo(0);
                                ChapterVersesFragment301.prepareMedia();
                                ChapterVersesFragment301.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 52) {
                    Handler progressHandler = VersePlayerFragment19.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (VersePlayerFragment19.mediaPlayer != null) {
                            if (!VersePlayerFragment19.mediaPlayer.isPlaying()) {
                                VersePlayerFragment19.mediaPlayer.seekTo(0);
                                VersePlayerFragment19.prepareMedia();
                                VersePlayerFragment19.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 53) {
                    Handler progressHandler = ChapterVersesFragment9.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment9.mediaPlayer != null) {
                            if (!ChapterVersesFragment9.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment9.mediaPlayer.seekTo(0);
                                ChapterVersesFragment9.prepareAudio();
                                ChapterVersesFragment9.startPlayback();
                            }
                        }
                    }
                } else if(chapterStep == 54) {
                    Handler progressHandler = ChapterVersesFragment273.handler;
                    boolean autoplay = preferences.getBoolean("IsAutoPlay", true);
                    if(autoplay){
                        if (ChapterVersesFragment273.mediaPlayer != null) {
                            if (!ChapterVersesFragment273.mediaPlayer.isPlaying()) {
                                ChapterVersesFragment273.mediaPlayer.seekTo(0);
                                ChapterVersesFragment273.prepareAudio();
                                ChapterVersesFragment273.playVerse();
                            }
                        }
                    }
                } else if(chapterStep == 55) {
                    // Verse 55 passes the IsAutoPlay value (default true) to restartPlayback
                    // instead of doing the null, playing and seek checks here.
                    ChapterVersesFragment245.restartPlayback(preferences.getBoolean("IsAutoPlay", true));
                }

                // Runs after the playback branch for every selected tab, including the About page
                // at 0.
                updateCurrentVerse(currentTrack);

                /*Save the current tab as progress unless both a go-to verse and a pushed verse were given.*/
                if(goToVerse == 80 || previousRequestCode == 80) {
                    // For example, goToVerse 12 with previousRequestCode 80 still saves on every
                    // switch. goToVerse 12 with previousRequestCode 7 never saves from this
                    // listener.
                    saveCurrentTab(currentTrack);
                }

                /*Refresh the options menu for the newly selected tab.*/
                invalidateOptionsMenu();

                // Show an interstitial on every fifth tab switch, or when MainActivity asked for one.
                tabSwitchCount++;
                // The count is incremented first, so the fifth, tenth and later switches qualify.
                // A MainActivity.selectedItem of 6, 7 or 8 qualifies on any switch regardless of
                // the count.
                if(tabSwitchCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8){
                    if(IronSource.isInterstitialReady()){
                        // Shows the ad under the "IS_Interstitial" placement. When it closes, the
                        // listener above starts loading the next one.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // If no ad is ready, this switch shows nothing and only starts a load. The
                        // counter or selectedItem is still reset below, so this trigger is not
                        // retried on the next switch.
                        IronSource.loadInterstitial();
                    }
                    // Worked case: switches 1 to 4 leave the count at 1 to 4, and switch 5 shows
                    // the ad and resets it to 0. When the count and selectedItem both qualify,
                    // only the count is reset and selectedItem keeps its value.
                    if(tabSwitchCount % 5 == 0){
                        tabSwitchCount = 0;
                    } else {
                        // Clearing selectedItem makes the MainActivity request trigger at most one
                        // ad. The switch count carries on from where it was, so the next
                        // count-based ad comes at the next multiple of 5.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void a(TabLayout.g gVar) {

            }

            @Override
            public void c(TabLayout.g gVar) {

            }
        };
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }
    }

}
