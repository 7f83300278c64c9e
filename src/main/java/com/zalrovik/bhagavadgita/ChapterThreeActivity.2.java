package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import b.b.c.k;

import app.verses.ChapterVersesFragment10;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment31;
import app.verses.ChapterVersesFragment48;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment51;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.ChapterVersesFragment80;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment60;
import app.verses.VersePlayerFragment62;
import app.verses.ChapterVersesFragment104;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment130;
import app.verses.ChapterVersesFragment131;
import app.verses.ChapterVersesFragment132;
import app.verses.VersePlayerFragment85;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment153;
import app.verses.ChapterVersesFragment155;
import app.verses.VerseFragment48;
import app.verses.VersePlayerFragment104;
import app.verses.VerseFragment49;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVerseFragment12;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment195;
import app.verses.VersePlayerFragment121;
import app.verses.ChapterVersesFragment219;
import app.verses.ChapterVersesFragment220;
import app.verses.VersePlayerFragment136;
import app.verses.FullScreenTextFragment8;
import app.verses.VerseFragment61;
import app.verses.VerseFragment62;
import app.verses.ChapterVersesFragment247;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment276;
import app.verses.VerseAudioFragment20;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.ChapterVersesFragment304;
import app.verses.FullScreenTextFragment10;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

public class ChapterThreeActivity extends k {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SharedPreferences preferences;
    /**
     * selectedTab counts tab changes for the ad cadence and starts at 0. goToVerse and
     * secondaryMenuState hold intent extras where 80 means not passed.
     */
    public int goToVerse, fontSize, verseNumber, chapterIndex, selectedTab = 0, secondaryMenuState;

    public int lastVersePosition;

    public String shareAppLink, chapterTitle;

    public LinearLayout container;
    public VersePagerAdapter pagerAdapter;

    public boolean isNightMode;

    /**
     * Because this field is static, its value is shared by every instance of this activity and
     * outlives the activity for as long as the class stays loaded. It is set at creation and on
     * each tab change.
     */
    public static int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        container = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //Interstitial

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Loading starts at creation, so an ad may already be ready by the first tab change that
        // tries to show one.
        IronSource.loadInterstitial();

        //Interstitial

        IronSource.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialAdReady() {
                //called when interstitial ad is ready to be shown

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                //called when there is no interstitial to show

            }

            @Override
            public void onInterstitialAdOpened() {
                //called when interstitial is opened

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                //called when interstitial is shown successfully

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                //called if the interstitial is not shown

            }

            @Override
            public void onInterstitialAdClicked() {
                //called when the interstitial is clicked

            }

            @Override
            public void onInterstitialAdClosed() {
                //called when interstitial is closed

                // set the ad to be ready for the next time

                IronSource.loadInterstitial();

            }

        });

        // The fragments and titles lists are filled in step, one title per fragment, and must stay
        // the same length. The adapter is attached to the pager only after both are complete.
        pagerAdapter = new VersePagerAdapter(o());

        Intent intent = getIntent();
        // The default of 1 opens verse 1, not the about page at index 0.
        fontSize = intent.getIntExtra("Verse Selected", 1);
        // 80 is the "not passed" value for this extra and for verseNumberFromPush. It lies beyond
        // the last page index, 43, so it can never be a real verse page.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);

        secondaryMenuState = intent.getIntExtra("verseNumberFromPush", 80);

        // Initialize secondaryMenuState with a default value of 80

        secondaryMenuState = intent.getIntExtra("verseNumberFromPush", 80);

        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // verseNumber and currentPage start at the "Verse Selected" page. They are overwritten
        // below if goToVerse or verseNumberFromPush was passed.
        verseNumber = fontSize;

        currentPage = verseNumber;

        showVerse(fontSize);

        chapterTitle = getFavoriteVerseKey(fontSize);
        a_2 actionBar = t();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Values 1 to 3 pick their own theme. Any other stored value falls through to the back_4
        // theme.
        int bgColor = preferences.getInt("Background", 1);
        chapterIndex = preferences.getInt("SelectLanguage", 1);

        // Values 1 and 2 both use Devanagari titles and differ only in the about-page title. Any
        // other value uses the English branch. An unset preference reads as 1.
        if (chapterIndex == 1 || chapterIndex == 2) {
            setTitle("कर्म योग");
            if (chapterIndex == 1) {
                pagerAdapter.fragments.add(new FullScreenTextFragment8());
                pagerAdapter.titles.add("इस अध्याय के बारे मे");
            } else {
                pagerAdapter.fragments.add(new FullScreenTextFragment8());
                pagerAdapter.titles.add("या अध्याय बद्दल");
            }

            // Both branches add the same verse fragments in the same order, so page i is verse i
            // in every language. The tab listener's position checks depend on this order.
            pagerAdapter.fragments.add(new ChapterVersesFragment130());
            pagerAdapter.titles.add("श्लोक १");

            pagerAdapter.fragments.add(new VersePlayerFragment121());
            pagerAdapter.titles.add("श्लोक २");

            pagerAdapter.fragments.add(new VersePlayerFragment136());
            pagerAdapter.titles.add("श्लोक ३");

            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("श्लोक ४");

            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("श्लोक ५");

            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("श्लोक ६");

            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("श्लोक ७");

            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("श्लोक ८");

            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("श्लोक ९");

            pagerAdapter.fragments.add(new VerseFragment62());
            pagerAdapter.titles.add("श्लोक १०");

            pagerAdapter.fragments.add(new VerseFragment48());
            pagerAdapter.titles.add("श्लोक ११");

            pagerAdapter.fragments.add(new ChapterVersesFragment247());
            pagerAdapter.titles.add("श्लोक १२");

            pagerAdapter.fragments.add(new ChapterVersesFragment276());
            pagerAdapter.titles.add("श्लोक १३");

            pagerAdapter.fragments.add(new ChapterVersesFragment48());
            pagerAdapter.titles.add("श्लोक १४");

            pagerAdapter.fragments.add(new ChapterVerseFragment12());
            pagerAdapter.titles.add("श्लोक १५");

            pagerAdapter.fragments.add(new ChapterVersesFragment220());
            pagerAdapter.titles.add("श्लोक १६");

            pagerAdapter.fragments.add(new VersePlayerFragment104());
            pagerAdapter.titles.add("श्लोक १७");

            pagerAdapter.fragments.add(new VersePlayerFragment85());
            pagerAdapter.titles.add("श्लोक १८");

            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("श्लोक १९");

            pagerAdapter.fragments.add(new VerseAudioFragment20());
            pagerAdapter.titles.add("श्लोक २०");

            pagerAdapter.fragments.add(new ChapterVersesFragment80());
            pagerAdapter.titles.add("श्लोक २१");

            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("श्लोक २२");

            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("श्लोक २३");

            pagerAdapter.fragments.add(new ChapterVersesFragment31());
            pagerAdapter.titles.add("श्लोक २४");

            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("श्लोक २५");

            pagerAdapter.fragments.add(new ChapterVersesFragment132());
            pagerAdapter.titles.add("श्लोक २६");

            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("श्लोक २७");

            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("श्लोक २८");

            pagerAdapter.fragments.add(new ChapterVersesFragment51());
            pagerAdapter.titles.add("श्लोक २९");

            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("श्लोक ३०");

            pagerAdapter.fragments.add(new VersePlayerFragment62());
            pagerAdapter.titles.add("श्लोक ३१");

            pagerAdapter.fragments.add(new ChapterVersesFragment195());
            pagerAdapter.titles.add("श्लोक ३२");

            pagerAdapter.fragments.add(new VerseFragment49());
            pagerAdapter.titles.add("श्लोक ३३");

            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("श्लोक ३४");

            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("श्लोक ३५");

            pagerAdapter.fragments.add(new ChapterVersesFragment153());
            pagerAdapter.titles.add("श्लोक ३६");

            pagerAdapter.fragments.add(new ChapterVersesFragment131());
            pagerAdapter.titles.add("श्लोक ३७");

            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("श्लोक ३८");

            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("श्लोक ३९");

            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("श्लोक ४०");

            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("श्लोक ४१");

            pagerAdapter.fragments.add(new ChapterVersesFragment10());
            pagerAdapter.titles.add("श्लोक ४२");

            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("श्लोक ४३");
        } else {

            setTitle("Karma Yog");

            pagerAdapter.fragments.add(new FullScreenTextFragment10());
            pagerAdapter.titles.add("About Chapter");

            pagerAdapter.fragments.add(new ChapterVersesFragment130());
            pagerAdapter.titles.add("Verse 1");

            pagerAdapter.fragments.add(new VersePlayerFragment121());
            pagerAdapter.titles.add("Verse 2");

            pagerAdapter.fragments.add(new VersePlayerFragment136());
            pagerAdapter.titles.add("Verse 3");

            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("Verse 4");

            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("Verse 5");

            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Verse 6");

            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Verse 7");

            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("Verse 8");

            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("Verse 9");

            pagerAdapter.fragments.add(new VerseFragment62());
            pagerAdapter.titles.add("Verse 10");

            pagerAdapter.fragments.add(new VerseFragment48());
            pagerAdapter.titles.add("Verse 11");

            pagerAdapter.fragments.add(new ChapterVersesFragment247());
            pagerAdapter.titles.add("Verse 12");

            pagerAdapter.fragments.add(new ChapterVersesFragment276());
            pagerAdapter.titles.add("Verse 13");

            pagerAdapter.fragments.add(new ChapterVersesFragment48());
            pagerAdapter.titles.add("Verse 14");

            pagerAdapter.fragments.add(new ChapterVerseFragment12());
            pagerAdapter.titles.add("Verse 15");

            pagerAdapter.fragments.add(new ChapterVersesFragment220());
            pagerAdapter.titles.add("Verse 16");

            pagerAdapter.fragments.add(new VersePlayerFragment104());
            pagerAdapter.titles.add("Verse 17");

            pagerAdapter.fragments.add(new VersePlayerFragment85());
            pagerAdapter.titles.add("Verse 18");

            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("Verse 19");

            pagerAdapter.fragments.add(new VerseAudioFragment20());
            pagerAdapter.titles.add("Verse 20");

            pagerAdapter.fragments.add(new ChapterVersesFragment80());
            pagerAdapter.titles.add("Verse 21");

            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("Verse 22");

            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("Verse 23");

            pagerAdapter.fragments.add(new ChapterVersesFragment31());
            pagerAdapter.titles.add("Verse 24");

            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("Verse 25");

            pagerAdapter.fragments.add(new ChapterVersesFragment132());
            pagerAdapter.titles.add("Verse 26");

            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("Verse 27");

            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("Verse 28");

            pagerAdapter.fragments.add(new ChapterVersesFragment51());
            pagerAdapter.titles.add("Verse 29");

            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("Verse 30");

            pagerAdapter.fragments.add(new VersePlayerFragment62());
            pagerAdapter.titles.add("Verse 31");

            pagerAdapter.fragments.add(new ChapterVersesFragment195());
            pagerAdapter.titles.add("Verse 32");

            pagerAdapter.fragments.add(new VerseFragment49());
            pagerAdapter.titles.add("Verse 33");

            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("Verse 34");

            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("Verse 35");

            pagerAdapter.fragments.add(new ChapterVersesFragment153());
            pagerAdapter.titles.add("Verse 36");

            pagerAdapter.fragments.add(new ChapterVersesFragment131());
            pagerAdapter.titles.add("Verse 37");

            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("Verse 38");

            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("Verse 39");

            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("Verse 40");

            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("Verse 41");

            pagerAdapter.fragments.add(new ChapterVersesFragment10());
            pagerAdapter.titles.add("Verse 42");

            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("Verse 43");
        }

        // The assignment stores the night-mode flag and tests it in the same step. Night mode
        // overrides the chosen background.
        if (isNightMode = preferences.getBoolean("IsNightMode", false)) {
            container.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            a_2 actionBar1 = t();
            Objects.requireNonNull(actionBar1).g
            (new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // The status bar takes the darker shade of the same palette used for the tabs and the
            // bar above.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (bgColor == 1) {
            container.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            a_2 actionBar1 = t();
            Objects.requireNonNull(actionBar1).g
            (new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (bgColor == 2) {
            container.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            a_2 actionBar1 = t();
            Objects.requireNonNull(actionBar1).g
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (bgColor == 3) {
            container.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            a_2 actionBar1 = t();
            Objects.requireNonNull(actionBar1).g
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            container.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            a_2 actionBar1 = t();
            Objects.requireNonNull(actionBar1).g
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }

        // This runs after all 44 pages (the about page plus 43 verses) have been added, so the
        // pager sees the full set when it first reads the adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // goToVerse takes priority over secondaryMenuState. The "Verse Selected" page is used only
        // when neither extra was passed, and only that case saves the tab at startup.
        if (goToVerse == 80 && secondaryMenuState == 80) {
            // Handle case where both are 80
            saveCurrentTab(verseNumber);
            viewPager.setCurrentItem(fontSize);
        } else if (goToVerse != 80) {
            // Handle goToVerse
            currentPage = goToVerse;
            verseNumber = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        } else {
            // Handle secondaryMenuState
            currentPage = secondaryMenuState;
            verseNumber = secondaryMenuState;
            viewPager.setCurrentItem(secondaryMenuState);
        }

        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g tab) {

                // The old page is saved before verseNumber is overwritten, because stopPlayback
                // needs the page being left, not the one being entered.
                lastVersePosition = verseNumber;
                // tab.d is stored as both verseNumber and currentPage and is used as the page
                // index in the position checks below. Tab index and verse number are the same
                // because the about page sits at index 0.
                verseNumber = tab.d;
                currentPage = tab.d;

                stopPlayback(lastVersePosition);

                preloadPageContent();

                // Restart the selected verse's audio from the beginning when auto-play is on
                int position = currentPage;
                // With no stored preference, autoplay is on, so switching tabs restarts the new
                // verse's audio.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Each position number must match the order the fragments were added in onCreate:
                // position 1 is ChapterVersesFragment130, position 43 is ChapterVersesFragment302.
                // Moving a page in one place without the other starts the wrong verse's audio.
                // Position 0, the about page, has no branch, so nothing plays there.
                if (position == 1) {
                    Handler handler = ChapterVersesFragment130.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment130.mediaPlayer;
                        // The verse only restarts when its player exists and is idle. A player
                        // that is still playing is left alone, and a null player is skipped, so a
                        // page whose fragment has not set up its player gets no autoplay.
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            // Rewinding before starting makes the verse play from its beginning,
                            // not from where it stopped last time.
                            ChapterVersesFragment130.mediaPlayer.seekTo(0);
                            ChapterVersesFragment130.startAudio();
                            ChapterVersesFragment130.updatePlayerState();
                        }
                    }
                } else if (position == 2) {
                    Handler handler = VersePlayerFragment121.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment121.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment121.mediaPlayer.seekTo(0);
                            VersePlayerFragment121.startAudio();
                            VersePlayerFragment121.updatePlayerState();
                        }
                    }
                } else if (position == 3) {
                    // Pages that call autoPlay pass the preference flag to the fragment class,
                    // which decides for itself whether to play.
                    VersePlayerFragment136.autoPlay(autoPlay);
                } else if (position == 4) {
                    VerseAudioFragment4.autoPlay(autoPlay);
                } else if (position == 5) {
                    ChapterVersesFragment219.autoPlay(autoPlay);
                } else if (position == 6) {
                    ChapterVersesFragment193.autoPlay(autoPlay);
                } else if (position == 7) {
                    ChapterVersesFragment151.autoPlay(autoPlay);
                } else if (position == 8) {
                    ChapterVersesFragment129.autoPlay(autoPlay);
                } else if (position == 9) {
                    ChapterVersesFragment77.autoPlay(autoPlay);
                } else if (position == 10) {
                    Handler handler = VerseFragment62.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment62.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment62.mediaPlayer.seekTo(0);
                            VerseFragment62.startAudio();
                            VerseFragment62.updatePlayerState();
                        }
                    }
                } else if (position == 11) {
                    Handler handler = VerseFragment48.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment48.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment48.mediaPlayer.seekTo(0);
                            VerseFragment48.startAudio();
                            VerseFragment48.updatePlayerState();
                        }
                    }
                } else if (position == 12) {
                    Handler handler = ChapterVersesFragment247.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment247.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment247.mediaPlayer.seekTo(0);
                            ChapterVersesFragment247.startAudio();
                            ChapterVersesFragment247.updatePlayerState();
                        }
                    }
                } else if (position == 13) {
                    Handler handler = ChapterVersesFragment276.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment276.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment276.mediaPlayer.seekTo(0);
                            ChapterVersesFragment276.startAudio();
                            ChapterVersesFragment276.updatePlayerState();
                        }
                    }
                } else if (position == 14) {
                    Handler handler = ChapterVersesFragment48.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment48.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment48.mediaPlayer.seekTo(0);
                            ChapterVersesFragment48.startAudio();
                            ChapterVersesFragment48.updatePlayerState();
                        }
                    }
                } else if (position == 15) {
                    Handler handler = ChapterVerseFragment12.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVerseFragment12.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVerseFragment12.mediaPlayer.seekTo(0);
                            ChapterVerseFragment12.startAudio();
                            ChapterVerseFragment12.updatePlayerState();
                        }
                    }
                } else if (position == 16) {
                    Handler handler = ChapterVersesFragment220.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment220.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment220.mediaPlayer.seekTo(0);
                            ChapterVersesFragment220.startAudio();
                            ChapterVersesFragment220.updatePlayerState();
                        }
                    }
                } else if (position == 17) {
                    Handler handler = VersePlayerFragment104.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment104.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment104.mediaPlayer.seekTo(0);
                            VersePlayerFragment104.startAudio();
                            VersePlayerFragment104.updatePlayerState();
                        }
                    }
                } else if (position == 18) {
                    Handler handler = VersePlayerFragment85.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment85.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment85.mediaPlayer.seekTo(0);
                            VersePlayerFragment85.startAudio();
                            VersePlayerFragment85.updatePlayerState();
                        }
                    }
                } else if (position == 19) {
                    VersePlayerFragment60.autoPlay(autoPlay);
                } else if (position == 20) {
                    Handler handler = VerseAudioFragment20.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseAudioFragment20.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseAudioFragment20.mediaPlayer.seekTo(0);
                            VerseAudioFragment20.startAudio();
                            VerseAudioFragment20.updatePlayerState();
                        }
                    }
                } else if (position == 21) {
                    Handler handler = ChapterVersesFragment80.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment80.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment80.mediaPlayer.seekTo(0);
                            ChapterVersesFragment80.startAudio();
                            ChapterVersesFragment80.updatePlayerState();
                        }
                    }
                } else if (position == 22) {
                    ChapterVersesFragment172.autoPlay(autoPlay);
                } else if (position == 23) {
                    ChapterVersesFragment155.autoPlay(autoPlay);
                } else if (position == 24) {
                    Handler handler = ChapterVersesFragment31.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment31.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment31.mediaPlayer.seekTo(0);
                            ChapterVersesFragment31.startAudio();
                            ChapterVersesFragment31.updatePlayerState();
                        }
                    }
                } else if (position == 25) {
                    VersePlayerFragment7.autoPlay(autoPlay);
                } else if (position == 26) {
                    Handler handler = ChapterVersesFragment132.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment132.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment132.mediaPlayer.seekTo(0);
                            ChapterVersesFragment132.startAudio();
                            ChapterVersesFragment132.updatePlayerState();
                        }
                    }
                } else if (position == 27) {
                    ChapterVersesFragment104.autoPlay(autoPlay);
                } else if (position == 28) {
                    ChapterVersesFragment304.autoPlay(autoPlay);
                } else if (position == 29) {
                    Handler handler = ChapterVersesFragment51.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment51.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment51.mediaPlayer.seekTo(0);
                            ChapterVersesFragment51.startAudio();
                            ChapterVersesFragment51.updatePlayerState();
                        }
                    }
                } else if (position == 30) {
                    VersePlayerFragment170.autoPlay(autoPlay);
                } else if (position == 31) {
                    Handler handler = VersePlayerFragment62.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment62.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment62.mediaPlayer.seekTo(0);
                            VersePlayerFragment62.startAudio();
                            VersePlayerFragment62.updatePlayerState();
                        }
                    }
                } else if (position == 32) {
                    Handler handler = ChapterVersesFragment195.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment195.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment195.mediaPlayer.seekTo(0);
                            ChapterVersesFragment195.startAudio();
                            ChapterVersesFragment195.updatePlayerState();
                        }
                    }
                } else if (position == 33) {
                    Handler handler = VerseFragment49.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment49.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment49.mediaPlayer.seekTo(0);
                            // VerseFragment49 and ChapterVersesFragment153 start audio through
                            // playAudio, while the other inline branches use startAudio.
                            VerseFragment49.playAudio();
                            VerseFragment49.updatePlayerState();
                        }
                    }
                } else if (position == 34) {
                    ChapterVersesFragment49.autoPlay(autoPlay);
                } else if (position == 35) {
                    ChapterVersesFragment30.autoPlay(autoPlay);
                } else if (position == 36) {
                    Handler handler = ChapterVersesFragment153.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment153.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment153.mediaPlayer.seekTo(0);
                            ChapterVersesFragment153.playAudio();
                            ChapterVersesFragment153.updatePlayerState();
                        }
                    }
                } else if (position == 37) {
                    Handler handler = ChapterVersesFragment131.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment131.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment131.mediaPlayer.seekTo(0);
                            ChapterVersesFragment131.startAudio();
                            ChapterVersesFragment131.updatePlayerState();
                        }
                    }
                } else if (position == 38) {
                    VerseAudioFragment2.autoPlay(autoPlay);
                } else if (position == 39) {
                    ChapterVersesFragment78.autoPlay(autoPlay);
                } else if (position == 40) {
                    VerseFragment61.autoPlay(autoPlay);
                } else if (position == 41) {
                    ChapterVersesFragment274.autoPlay(autoPlay);
                } else if (position == 42) {
                    Handler handler = ChapterVersesFragment10.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment10.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment10.mediaPlayer.seekTo(0);
                            ChapterVersesFragment10.startAudio();
                            ChapterVersesFragment10.updatePlayerState();
                        }
                    }
                } else if (position == 43) {
                    ChapterVersesFragment302.autoPlay(autoPlay);
                }

                showVerse(verseNumber);

                // The tab is saved unless both goToVerse and secondaryMenuState were passed.
                if (goToVerse == 80 || secondaryMenuState == 80) {

                    // Save current tab when tab changes
                    saveCurrentTab(verseNumber);
                }

                // The options menu is rebuilt after each page change, so it is recreated for the
                // new page.
                invalidateOptionsMenu();

                // An ad is tried on every fifth tab change, for example the 5th and the 10th, and
                // also whenever MainActivity.selectedItem is 6, 7 or 8.
                selectedTab++;
                if (selectedTab % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 ||
                        MainActivity.selectedItem == 8) {

                    // If no ad is ready, a load starts and nothing is shown this time. The counter
                    // and selectedItem are still reset, so the next five-change chance is five
                    // switches away.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // Reset the counter
                    if (selectedTab % 5 == 0) {
                        selectedTab = 0;
                    } else {
                        // Reset the selected item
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
        // Registered only after the starting page is chosen above, so opening the activity does
        // not run the stop, autoplay, save or ad steps in b. Only a later tab change does.
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }
    }
}
