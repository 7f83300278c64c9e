package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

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
import app.verses.ChapterTextFragment2;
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
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Chapter five pager. Page 0 is the about-chapter text and pages 1..29 are the verses, so a page
 * index equals its verse number.
 */
public class ChapterFiveActivity extends k {
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public SharedPreferences preferences;
    public String verseKey;
    public LinearLayout contentLayout;
    public int verseNumber;
    public boolean isPaused;
    public static int currentLoadIndex;
    public int firstAction;
    public int initialVerse;
    public int goToVerse;
    public int pushVerse;
    public int language;
    public int interstitialCounter = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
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
                // A new interstitial is loaded after each one closes, so one can be ready for the
                // next fifth tab change.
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


        // Fragments and titles are added to this adapter in pairs below. The two lists must stay
        // the same length and in the same order before the adapter is attached to the pager.
        pagerAdapter = new VersePagerAdapter(o());

        // 80 marks an extra that was not passed
        Intent intent = getIntent();
        // The default 1 opens verse 1, because page 0 is the about tab.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is outside the page range 0..29, so it cannot clash with a real verse index.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", 0);
        verseNumber = initialVerse;
        // This field is static, so every instance of this activity shares it and it outlives any
        // one of them.
        currentLoadIndex = initialVerse;
        loadVerse(verseNumber);

        // The key is derived from initialVerse only, whichever of goToVerse or pushVerse later
        // picks the page.
        verseKey = getFavoriteVerseKey(initialVerse);

        ActionBar actionBar = t();
        // Objects.requireNonNull throws NullPointerException here at once if t() returns null.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Any theme value other than 1, 2 or 3 gets the fourth style.
        int theme = preferences.getInt("Background",1);
        // Values 1 and 2 use Devanagari titles, and any other value falls back to English.
        language = preferences.getInt("SelectLanguage",1);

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


        // Both language branches add the same fragment classes in the same order. Only the titles
        // differ, so a tab index maps to the same fragment whatever the language.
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
        
        // isPaused holds the IsNightMode flag. When it is set, it overrides every theme value.
        isPaused = preferences.getBoolean("IsNightMode",false);

        if (isPaused) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar ab = t();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (theme == 1){
            contentLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar ab = t();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (theme == 2){
            contentLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar ab = t();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (theme == 3){
            contentLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar ab = t();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar ab = t();
            Objects.requireNonNull(ab);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }

        // The adapter is attached only after all pages are added. setupWithViewPager builds its
        // tabs from the titles of this adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        
        // goToVerse wins over pushVerse, and both win over initialVerse. Only the last branch
        // saves the tab here. The page is chosen before the listener below is added, so this first
        // selection starts no audio and counts toward no ad.
        if (goToVerse != 80){
            currentLoadIndex = goToVerse;
            verseNumber = goToVerse;
            // ViewPager clamps an index at or past the page count to the last page, so an
            // out-of-range verse opens verse 29.
            viewPager.setCurrentItem(goToVerse);
        }  else if (pushVerse != 80){
            currentLoadIndex = pushVerse;
            verseNumber = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        }   else {
            saveCurrentTab(verseNumber);
            viewPager.setCurrentItem(initialVerse);
        }


        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g tab) {
                // The previous verse is kept so that its audio is handled before the new section
                // starts.
                firstAction = verseNumber;
                verseNumber = tab.d;
                currentLoadIndex = verseNumber;
                // This runs with the old verse number before any player for the new one is
                // started.
                pauseSectionAudio(firstAction);

                preloadChapterSets();

                int sectionNumber = currentLoadIndex;
                // Auto-play is on when the preference has never been saved.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Each branch must name the same fragment class as the page at that index in the
                // adapter lists above. Index 0, the about tab, and any index past 29 match no
                // branch and start no audio.
                if (sectionNumber == 1 ){
                    if (autoPlay) {
                        // The static player may still be null, for example before its fragment has
                        // been created, so this is skipped. A player that is already playing is
                        // left as it is rather than restarted.
                        if (VerseFragment5.mediaPlayer != null && !VerseFragment5.mediaPlayer.isPlaying()) {
                            VerseFragment5.mediaPlayer.seekTo(0);
                            VerseFragment5.prepareMedia();
                            VerseFragment5.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 2 ){
                    // The autoPlay flag is passed in here, whereas the inline branches check it
                    // themselves.
                    VersePlayerFragment91.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 3 ){
                    VerseFragment51.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 4 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment224.mediaPlayer != null && !ChapterVersesFragment224.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment224.mediaPlayer.seekTo(0);
                            ChapterVersesFragment224.prepareMedia();
                            ChapterVersesFragment224.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 5 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment200.mediaPlayer != null && !ChapterVersesFragment200.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment200.mediaPlayer.seekTo(0);
                            ChapterVersesFragment200.prepareMedia();
                            ChapterVersesFragment200.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 6 ){
                    ChapterVersesFragment84.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 7 ){
                    VersePlayerFragment22.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 8 ){
                    VerseFragment33.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 9 ){
                    ChapterVersesFragment284.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 10 ){
                    ChapterVersesFragment136.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 11 ){
                    if (autoPlay) {
                        if (VersePlayerFragment88.mediaPlayer != null && !VersePlayerFragment88.mediaPlayer.isPlaying()) {
                            VersePlayerFragment88.mediaPlayer.seekTo(0);
                            VersePlayerFragment88.prepareMedia();
                            VersePlayerFragment88.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 12 ){
                    if (autoPlay) {
                        if (VersePlayerFragment122.mediaPlayer != null && !VersePlayerFragment122.mediaPlayer.isPlaying()) {
                            VersePlayerFragment122.mediaPlayer.seekTo(0);
                            VersePlayerFragment122.prepareMedia();
                            VersePlayerFragment122.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 13 ){
                    ChapterVersesFragment157.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 14 ){
                    ChapterVersesFragment252.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 15 ){
                    if (autoPlay) {
                        if (VerseFragment50.mediaPlayer != null && !VerseFragment50.mediaPlayer.isPlaying()) {
                            VerseFragment50.mediaPlayer.seekTo(0);
                            VerseFragment50.prepareMedia();
                            VerseFragment50.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 16 ){
                    ChapterVersesFragment107.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 17 ){
                    ChapterVersesFragment57.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 18 ){
                    ChapterVersesFragment135.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 19 ){
                    TodayVerseFragment5.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 20 ){
                    ChapterVersesFragment225.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 21 ){
                    ChapterVersesFragment34.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 22 ){
                    VersePlayerFragment74.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 23 ){
                    ChapterVersesFragment109.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 24 ){
                    ChapterVersesFragment309.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 25 ){
                    ChapterVersesFragment286.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 26 ){
                    VerseFragment28.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 27 ){
                    if (autoPlay) {
                        if (VerseFragment24.mediaPlayer != null && !VerseFragment24.mediaPlayer.isPlaying()) {
                            VerseFragment24.mediaPlayer.seekTo(0);
                            VerseFragment24.prepareMedia();
                            VerseFragment24.autoPlay();
                        }
                    }
                }
                else if (sectionNumber == 28 ){
                    VerseFragment63.autoPlayFromStart(autoPlay);
                }
                else if (sectionNumber == 29 ){
                    if (autoPlay) {
                        if (ChapterVersesFragment18.mediaPlayer != null && !ChapterVersesFragment18.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment18.mediaPlayer.seekTo(0);
                            ChapterVersesFragment18.prepareMedia();
                            ChapterVersesFragment18.autoPlay();
                        }
                    }
                }
                loadVerse(verseNumber);

                // This is false only when both goToVerse and pushVerse were passed. If just one of
                // them was passed, tab changes are still saved.
                if (goToVerse == 80 || pushVerse == 80){
                    saveCurrentTab(verseNumber);
                }

                invalidateOptionsMenu();

                // Shows an interstitial on every fifth tab change, or when MainActivity's selected item is 6, 7 or 8
                interstitialCounter++;
                if ((interstitialCounter % 5 == 0) || (MainActivity.selectedItem == 6) || (MainActivity.selectedItem == 7) || (MainActivity.selectedItem == 8)){
                    // When no interstitial is ready, a load is requested and this change shows
                    // nothing. The counter or selectedItem is still reset below.
                    if (IronSource.isInterstitialReady()){
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    if (interstitialCounter % 5 == 0){
                        interstitialCounter = 0;
                    } else {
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
