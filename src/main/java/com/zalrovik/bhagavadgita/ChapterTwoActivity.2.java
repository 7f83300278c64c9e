package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVerseFragment16;
import app.verses.ChapterVerseFragment4;
import app.verses.ChapterVerseFragment6;
import app.verses.ChapterVersesFragment16;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterVersesFragment35;
import app.verses.ChapterVersesFragment36;
import app.verses.ChapterVersesFragment37;
import app.verses.ChapterVersesFragment56;
import app.verses.ChapterVersesFragment83;
import app.verses.ChapterVersesFragment85;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterVersesFragment106;
import app.verses.ChapterVersesFragment108;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterVersesFragment112;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment137;
import app.verses.ChapterVersesFragment138;
import app.verses.ChapterVersesFragment139;
import app.verses.ChapterVersesFragment156;
import app.verses.ChapterVersesFragment158;
import app.verses.ChapterVersesFragment173;
import app.verses.ChapterVersesFragment174;
import app.verses.ChapterVersesFragment175;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment202;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVersesFragment226;
import app.verses.ChapterVersesFragment228;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment253;
import app.verses.ChapterVersesFragment255;
import app.verses.ChapterVersesFragment257;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.ChapterVersesFragment307;
import app.verses.ChapterVersesFragment308;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment312;
import app.verses.FullScreenTextFragment10;
import app.verses.VerseAudioFragment11;
import app.verses.VerseAudioFragment16;
import app.verses.VerseFragment6;
import app.verses.VerseFragment16;
import app.verses.VerseFragment29;
import app.verses.VerseFragment45;
import app.verses.VerseFragment52;
import app.verses.VerseFragment53;
import app.verses.VerseFragment55;
import app.verses.VerseFragment58;
import app.verses.VerseFragment64;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment9;
import app.verses.VersePlayerFragment10;
import app.verses.VersePlayerFragment23;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment41;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment73;
import app.verses.VersePlayerFragment89;
import app.verses.VersePlayerFragment90;
import app.verses.VersePlayerFragment94;
import app.verses.VersePlayerFragment137;
import app.verses.VersePlayerFragment139;
import app.verses.VersePlayerFragment161;
import app.verses.VersePlayerFragment162;
import app.verses.VersePlayerFragment164;
import app.verses.VersePlayerFragment176;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter two as swipeable pages. Page 0 is the chapter introduction and pages 1 to 72 hold
 * one verse each, so a page index equals its verse number. Changing pages stops the previous
 * verse's audio, can restart the new one from the start, and counts toward an interstitial ad.
 */
public class ChapterTwoActivity extends AppCompatActivity {

    public String title;
    /**
     * Holds the "IsNightMode" preference read in onCreate. When it is true, the night colours
     * replace whatever background the user chose.
     */
    public boolean isPaused;
    public int scrollPosition;
    public LinearLayout controlsLayout;

    /**
     * Both default to 80 when the launching intent carries no value. 80 lies past the last page
     * index (72) and is treated below as "not set", so it can never be used as a real target page.
     */
    public int pushVerse, goToVerse;
    public VersePagerAdapter chapterAdapter;

    public SharedPreferences preferences;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Reset to 0 whenever it reaches a multiple of 5, so between tab changes it stays in the range
     * 0 to 4.
     */
    public int pageChangeCount = 0; // track number of verse flips
    /**
     * Static, so the value is shared by every instance of this activity and outlives it. It holds
     * the selected page index (0 for the introduction, 1 to 72 for verses), and the tab listener's
     * switch dispatches on it.
     */
    public static int activeChapter;
    /**
     * Index of the page that was selected before the latest tab change. It is set only in
     * onTabSelected.
     */
    public int previousVerse;
    public int currentIndex;
    /**
     * Read from "SelectLanguage", default 1. Values 1 and 2 get Devanagari tab titles and any
     * other value gets English.
     */
    public int languageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        controlsLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The SDK is initialised before the first load request is made.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // Every callback except close is empty, so a failed load is not retried from here. The tab
        // listener calls loadInterstitial again whenever it finds no ad ready.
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
                // reload after closing to keep ads available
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

        chapterAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();

        // Default 1 opens verse 1 rather than the introduction page when no position is passed.
        scrollPosition = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Mode 0 is Context.MODE_PRIVATE. Every place that writes these settings must use the same
        // file name, or the values read here fall back to their defaults.
        preferences=getApplicationContext().getSharedPreferences("com.example.bhagavadgita", 0);

        // currentIndex and activeChapter start at the launch position. Both are overwritten
        // further down if goToVerse or pushVerse was supplied.
        currentIndex = scrollPosition;
        ChapterTwoActivity.activeChapter = currentIndex;
        refreshVerseState(scrollPosition);

        title = getFavoriteVerseKey(scrollPosition);

        // Throws NullPointerException if the activity theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Values 1, 2 and 3 each pick a colour scheme. Any other value, including 0 or 4, falls
        // through to the fourth scheme below.
        int backgroundSetting = preferences.getInt("Background", 1);

        languageCode = preferences.getInt("SelectLanguage", 1);

        // Both branches must add the same fragment classes in the same order. The tab listener's
        // switch maps page N to one fixed class, so moving or inserting a page here would make a
        // tab change restart the wrong verse's player.
        if (languageCode == 1 || languageCode == 2) {

            setTitle("सांख्य योग");

            // Languages 1 and 2 differ only in the introduction tab title. The verse titles are
            // shared.
            if (languageCode == 1) {
                // This is index 0 of both lists. Verse pages start at index 1, so a page's
                // position equals its verse number.
                chapterAdapter.fragments.add(new FullScreenTextFragment10());
                chapterAdapter.titles.add("इस अध्याय के बारे मे");
            } else {
                chapterAdapter.fragments.add(new FullScreenTextFragment10());
                chapterAdapter.titles.add("या अध्याय बद्दल");
            }

            // Each fragment is followed at once by its title, keeping the two lists the same
            // length and aligned by index.
            chapterAdapter.fragments.add(new ChapterVersesFragment202());
            chapterAdapter.titles.add("श्लोक १");
            chapterAdapter.fragments.add(new VersePlayerFragment164());
            chapterAdapter.titles.add("श्लोक २");

            chapterAdapter.fragments.add(new VersePlayerFragment176());
            chapterAdapter.titles.add("श्लोक ३");
            chapterAdapter.fragments.add(new ChapterVersesFragment108());
            chapterAdapter.titles.add("श्लोक ४");

            chapterAdapter.fragments.add(new VersePlayerFragment89());
            chapterAdapter.titles.add("श्लोक ५");
            chapterAdapter.fragments.add(new ChapterVersesFragment35());
            chapterAdapter.titles.add("श्लोक ६");

            chapterAdapter.fragments.add(new ChapterVersesFragment226());
            chapterAdapter.titles.add("श्लोक ७");
            chapterAdapter.fragments.add(new ChapterVersesFragment134());
            chapterAdapter.titles.add("श्लोक ८");

            chapterAdapter.fragments.add(new VersePlayerFragment90());
            chapterAdapter.titles.add("श्लोक ९");
            chapterAdapter.fragments.add(new VersePlayerFragment9());
            chapterAdapter.titles.add("श्लोक १०");

            chapterAdapter.fragments.add(new ChapterVersesFragment173());
            chapterAdapter.titles.add("श्लोक ११");
            chapterAdapter.fragments.add(new VersePlayerFragment10());
            chapterAdapter.titles.add("श्लोक १२");

            chapterAdapter.fragments.add(new ChapterVersesFragment36());
            chapterAdapter.titles.add("श्लोक १३");
            chapterAdapter.fragments.add(new ChapterVersesFragment137());
            chapterAdapter.titles.add("श्लोक १४");

            chapterAdapter.fragments.add(new ChapterVersesFragment199());
            chapterAdapter.titles.add("श्लोक १५");
            chapterAdapter.fragments.add(new VersePlayerFragment41());
            chapterAdapter.titles.add("श्लोक १६");

            chapterAdapter.fragments.add(new ChapterVerseFragment16());
            chapterAdapter.titles.add("श्लोक १७");
            chapterAdapter.fragments.add(new ChapterVersesFragment156());
            chapterAdapter.titles.add("श्लोक १८");

            chapterAdapter.fragments.add(new VerseFragment52());
            chapterAdapter.titles.add("श्लोक १९");
            chapterAdapter.fragments.add(new ChapterVersesFragment37());
            chapterAdapter.titles.add("श्लोक २०");

            chapterAdapter.fragments.add(new VersePlayerFragment94());
            chapterAdapter.titles.add("श्लोक २१");
            chapterAdapter.fragments.add(new VerseFragment64());
            chapterAdapter.titles.add("श्लोक २२");

            chapterAdapter.fragments.add(new ChapterVersesFragment228());
            chapterAdapter.titles.add("श्लोक २३");
            chapterAdapter.fragments.add(new ChapterVersesFragment112());
            chapterAdapter.titles.add("श्लोक २४");

            chapterAdapter.fragments.add(new ChapterVersesFragment88());
            chapterAdapter.titles.add("श्लोक २५");
            chapterAdapter.fragments.add(new ChapterVerseFragment13());
            chapterAdapter.titles.add("श्लोक २६");

            chapterAdapter.fragments.add(new ChapterVersesFragment177());
            chapterAdapter.titles.add("श्लोक २७");
            chapterAdapter.fragments.add(new VersePlayerFragment43());
            chapterAdapter.titles.add("श्लोक २८");

            chapterAdapter.fragments.add(new ChapterVersesFragment139());
            chapterAdapter.titles.add("श्लोक २९");
            chapterAdapter.fragments.add(new ChapterVerseFragment4());
            chapterAdapter.titles.add("श्लोक ३०");

            chapterAdapter.fragments.add(new VerseFragment53());
            chapterAdapter.titles.add("श्लोक ३१");
            chapterAdapter.fragments.add(new VersePlayerFragment162());
            chapterAdapter.titles.add("श्लोक ३२");

            chapterAdapter.fragments.add(new ChapterVersesFragment257());
            chapterAdapter.titles.add("श्लोक ३३");
            chapterAdapter.fragments.add(new VerseAudioFragment11());
            chapterAdapter.titles.add("श्लोक ३४");

            chapterAdapter.fragments.add(new ChapterVersesFragment110());
            chapterAdapter.titles.add("श्लोक ३५");
            chapterAdapter.fragments.add(new VerseFragment58());
            chapterAdapter.titles.add("श्लोक ३६");

            chapterAdapter.fragments.add(new ChapterVersesFragment204());
            chapterAdapter.titles.add("श्लोक ३७");
            chapterAdapter.fragments.add(new ChapterVersesFragment86());
            chapterAdapter.titles.add("श्लोक ३८");

            chapterAdapter.fragments.add(new ChapterVersesFragment158());
            chapterAdapter.titles.add("श्लोक ३९");
            chapterAdapter.fragments.add(new ChapterVersesFragment174());
            chapterAdapter.titles.add("श्लोक ४०");

            chapterAdapter.fragments.add(new ChapterVersesFragment308());
            chapterAdapter.titles.add("श्लोक ४१");
            chapterAdapter.fragments.add(new ChapterVersesFragment85());
            chapterAdapter.titles.add("श्लोक ४२");

            chapterAdapter.fragments.add(new VersePlayerFragment40());
            chapterAdapter.titles.add("श्लोक ४३");
            chapterAdapter.fragments.add(new ChapterVersesFragment253());
            chapterAdapter.titles.add("श्लोक ४४");

            chapterAdapter.fragments.add(new VersePlayerFragment137());
            chapterAdapter.titles.add("श्लोक ४५");
            chapterAdapter.fragments.add(new VersePlayerFragment23());
            chapterAdapter.titles.add("श्लोक ४६");

            chapterAdapter.fragments.add(new ChapterVersesFragment17());
            chapterAdapter.titles.add("श्लोक ४७");
            chapterAdapter.fragments.add(new ChapterVersesFragment201());
            chapterAdapter.titles.add("श्लोक ४८");

            chapterAdapter.fragments.add(new ChapterVersesFragment285());
            chapterAdapter.titles.add("श्लोक ४९");
            chapterAdapter.fragments.add(new VerseAudioFragment16());
            chapterAdapter.titles.add("श्लोक ५०");

            chapterAdapter.fragments.add(new VerseFragment16());
            chapterAdapter.titles.add("श्लोक ५१");
            chapterAdapter.fragments.add(new VersePlayerFragment73());
            chapterAdapter.titles.add("श्लोक ५२");

            chapterAdapter.fragments.add(new ChapterVersesFragment106());
            chapterAdapter.titles.add("श्लोक ५३");
            chapterAdapter.fragments.add(new ChapterVersesFragment307());
            chapterAdapter.titles.add("श्लोक ५४");

            chapterAdapter.fragments.add(new ChapterVersesFragment283());
            chapterAdapter.titles.add("श्लोक ५५");
            chapterAdapter.fragments.add(new ChapterVersesFragment83());
            chapterAdapter.titles.add("श्लोक ५६");

            chapterAdapter.fragments.add(new ChapterVersesFragment56());
            chapterAdapter.titles.add("श्लोक ५७");
            chapterAdapter.fragments.add(new ChapterVersesFragment251());
            chapterAdapter.titles.add("श्लोक ५८");

            chapterAdapter.fragments.add(new ChapterVersesFragment16());
            chapterAdapter.titles.add("श्लोक ५९");
            chapterAdapter.fragments.add(new VerseFragment29());
            chapterAdapter.titles.add("श्लोक ६०");

            chapterAdapter.fragments.add(new VerseFragment55());
            chapterAdapter.titles.add("श्लोक ६१");
            chapterAdapter.fragments.add(new ChapterVersesFragment312());
            chapterAdapter.titles.add("श्लोक ६२");

            chapterAdapter.fragments.add(new VersePlayerFragment161());
            chapterAdapter.titles.add("श्लोक ६३");
            chapterAdapter.fragments.add(new VerseFragment45());
            chapterAdapter.titles.add("श्लोक ६४");

            chapterAdapter.fragments.add(new ChapterVersesFragment138());
            chapterAdapter.titles.add("श्लोक ६५");
            chapterAdapter.fragments.add(new ChapterVersesFragment255());
            chapterAdapter.titles.add("श्लोक ६६");

            chapterAdapter.fragments.add(new VersePlayerFragment139());
            chapterAdapter.titles.add("श्लोक ६७");
            chapterAdapter.fragments.add(new ChapterVerseFragment6());
            chapterAdapter.titles.add("श्लोक ६८");

            chapterAdapter.fragments.add(new ChapterVersesFragment175());
            chapterAdapter.titles.add("श्लोक ६९");
            chapterAdapter.fragments.add(new ChapterVersesFragment287());
            chapterAdapter.titles.add("श्लोक ७०");

            chapterAdapter.fragments.add(new ChapterVersesFragment310());
            chapterAdapter.titles.add("श्लोक ७१");
            chapterAdapter.fragments.add(new VerseFragment6());
            chapterAdapter.titles.add("श्लोक ७२");

        } else {

            // Same fragment sequence as the branch above, with English titles: 73 pages in total,
            // the introduction plus verses 1 to 72.
            setTitle("Sānkhya Yog");
            chapterAdapter.fragments.add(new FullScreenTextFragment10());
            chapterAdapter.titles.add("About Chapter");

            chapterAdapter.fragments.add(new ChapterVersesFragment202());
            chapterAdapter.titles.add("Verse 1");
            chapterAdapter.fragments.add(new VersePlayerFragment164());
            chapterAdapter.titles.add("Verse 2");

            chapterAdapter.fragments.add(new VersePlayerFragment176());
            chapterAdapter.titles.add("Verse 3");
            chapterAdapter.fragments.add(new ChapterVersesFragment108());
            chapterAdapter.titles.add("Verse 4");

            chapterAdapter.fragments.add(new VersePlayerFragment89());
            chapterAdapter.titles.add("Verse 5");
            chapterAdapter.fragments.add(new ChapterVersesFragment35());
            chapterAdapter.titles.add("Verse 6");

            chapterAdapter.fragments.add(new ChapterVersesFragment226());
            chapterAdapter.titles.add("Verse 7");
            chapterAdapter.fragments.add(new ChapterVersesFragment134());
            chapterAdapter.titles.add("Verse 8");

            chapterAdapter.fragments.add(new VersePlayerFragment90());
            chapterAdapter.titles.add("Verse 9");
            chapterAdapter.fragments.add(new VersePlayerFragment9());
            chapterAdapter.titles.add("Verse 10");

            chapterAdapter.fragments.add(new ChapterVersesFragment173());
            chapterAdapter.titles.add("Verse 11");
            chapterAdapter.fragments.add(new VersePlayerFragment10());
            chapterAdapter.titles.add("Verse 12");

            chapterAdapter.fragments.add(new ChapterVersesFragment36());
            chapterAdapter.titles.add("Verse 13");
            chapterAdapter.fragments.add(new ChapterVersesFragment137());
            chapterAdapter.titles.add("Verse 14");

            chapterAdapter.fragments.add(new ChapterVersesFragment199());
            chapterAdapter.titles.add("Verse 15");
            chapterAdapter.fragments.add(new VersePlayerFragment41());
            chapterAdapter.titles.add("Verse 16");

            chapterAdapter.fragments.add(new ChapterVerseFragment16());
            chapterAdapter.titles.add("Verse 17");
            chapterAdapter.fragments.add(new ChapterVersesFragment156());
            chapterAdapter.titles.add("Verse 18");

            chapterAdapter.fragments.add(new VerseFragment52());
            chapterAdapter.titles.add("Verse 19");
            chapterAdapter.fragments.add(new ChapterVersesFragment37());
            chapterAdapter.titles.add("Verse 20");

            chapterAdapter.fragments.add(new VersePlayerFragment94());
            chapterAdapter.titles.add("Verse 21");
            chapterAdapter.fragments.add(new VerseFragment64());
            chapterAdapter.titles.add("Verse 22");

            chapterAdapter.fragments.add(new ChapterVersesFragment228());
            chapterAdapter.titles.add("Verse 23");
            chapterAdapter.fragments.add(new ChapterVersesFragment112());
            chapterAdapter.titles.add("Verse 24");

            chapterAdapter.fragments.add(new ChapterVersesFragment88());
            chapterAdapter.titles.add("Verse 25");
            chapterAdapter.fragments.add(new ChapterVerseFragment13());
            chapterAdapter.titles.add("Verse 26");

            chapterAdapter.fragments.add(new ChapterVersesFragment177());
            chapterAdapter.titles.add("Verse 27");
            chapterAdapter.fragments.add(new VersePlayerFragment43());
            chapterAdapter.titles.add("Verse 28");

            chapterAdapter.fragments.add(new ChapterVersesFragment139());
            chapterAdapter.titles.add("Verse 29");
            chapterAdapter.fragments.add(new ChapterVerseFragment4());
            chapterAdapter.titles.add("Verse 30");

            chapterAdapter.fragments.add(new VerseFragment53());
            chapterAdapter.titles.add("Verse 31");
            chapterAdapter.fragments.add(new VersePlayerFragment162());
            chapterAdapter.titles.add("Verse 32");

            chapterAdapter.fragments.add(new ChapterVersesFragment257());
            chapterAdapter.titles.add("Verse 33");
            chapterAdapter.fragments.add(new VerseAudioFragment11());
            chapterAdapter.titles.add("Verse 34");

            chapterAdapter.fragments.add(new ChapterVersesFragment110());
            chapterAdapter.titles.add("Verse 35");
            chapterAdapter.fragments.add(new VerseFragment58());
            chapterAdapter.titles.add("Verse 36");

            chapterAdapter.fragments.add(new ChapterVersesFragment204());
            chapterAdapter.titles.add("Verse 37");
            chapterAdapter.fragments.add(new ChapterVersesFragment86());
            chapterAdapter.titles.add("Verse 38");

            chapterAdapter.fragments.add(new ChapterVersesFragment158());
            chapterAdapter.titles.add("Verse 39");
            chapterAdapter.fragments.add(new ChapterVersesFragment174());
            chapterAdapter.titles.add("Verse 40");

            chapterAdapter.fragments.add(new ChapterVersesFragment308());
            chapterAdapter.titles.add("Verse 41");
            chapterAdapter.fragments.add(new ChapterVersesFragment85());
            chapterAdapter.titles.add("Verse 42");

            chapterAdapter.fragments.add(new VersePlayerFragment40());
            chapterAdapter.titles.add("Verse 43");
            chapterAdapter.fragments.add(new ChapterVersesFragment253());
            chapterAdapter.titles.add("Verse 44");

            chapterAdapter.fragments.add(new VersePlayerFragment137());
            chapterAdapter.titles.add("Verse 45");
            chapterAdapter.fragments.add(new VersePlayerFragment23());
            chapterAdapter.titles.add("Verse 46");

            chapterAdapter.fragments.add(new ChapterVersesFragment17());
            chapterAdapter.titles.add("Verse 47");
            chapterAdapter.fragments.add(new ChapterVersesFragment201());
            chapterAdapter.titles.add("Verse 48");

            chapterAdapter.fragments.add(new ChapterVersesFragment285());
            chapterAdapter.titles.add("Verse 49");
            chapterAdapter.fragments.add(new VerseAudioFragment16());
            chapterAdapter.titles.add("Verse 50");

            chapterAdapter.fragments.add(new VerseFragment16());
            chapterAdapter.titles.add("Verse 51");
            chapterAdapter.fragments.add(new VersePlayerFragment73());
            chapterAdapter.titles.add("Verse 52");

            chapterAdapter.fragments.add(new ChapterVersesFragment106());
            chapterAdapter.titles.add("Verse 53");
            chapterAdapter.fragments.add(new ChapterVersesFragment307());
            chapterAdapter.titles.add("Verse 54");

            chapterAdapter.fragments.add(new ChapterVersesFragment283());
            chapterAdapter.titles.add("Verse 55");
            chapterAdapter.fragments.add(new ChapterVersesFragment83());
            chapterAdapter.titles.add("Verse 56");

            chapterAdapter.fragments.add(new ChapterVersesFragment56());
            chapterAdapter.titles.add("Verse 57");
            chapterAdapter.fragments.add(new ChapterVersesFragment251());
            chapterAdapter.titles.add("Verse 58");

            chapterAdapter.fragments.add(new ChapterVersesFragment16());
            chapterAdapter.titles.add("Verse 59");
            chapterAdapter.fragments.add(new VerseFragment29());
            chapterAdapter.titles.add("Verse 60");

            chapterAdapter.fragments.add(new VerseFragment55());
            chapterAdapter.titles.add("Verse 61");
            chapterAdapter.fragments.add(new ChapterVersesFragment312());
            chapterAdapter.titles.add("Verse 62");

            chapterAdapter.fragments.add(new VersePlayerFragment161());
            chapterAdapter.titles.add("Verse 63");
            chapterAdapter.fragments.add(new VerseFragment45());
            chapterAdapter.titles.add("Verse 64");

            chapterAdapter.fragments.add(new ChapterVersesFragment138());
            chapterAdapter.titles.add("Verse 65");
            chapterAdapter.fragments.add(new ChapterVersesFragment255());
            chapterAdapter.titles.add("Verse 66");

            chapterAdapter.fragments.add(new VersePlayerFragment139());
            chapterAdapter.titles.add("Verse 67");
            chapterAdapter.fragments.add(new ChapterVerseFragment6());
            chapterAdapter.titles.add("Verse 68");

            chapterAdapter.fragments.add(new ChapterVersesFragment175());
            chapterAdapter.titles.add("Verse 69");
            chapterAdapter.fragments.add(new ChapterVersesFragment287());
            chapterAdapter.titles.add("Verse 70");

            chapterAdapter.fragments.add(new ChapterVersesFragment310());
            chapterAdapter.titles.add("Verse 71");
            chapterAdapter.fragments.add(new VerseFragment6());
            chapterAdapter.titles.add("Verse 72");

        }

        // Detect night mode first, then the selected app background
        isPaused = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence over backgroundSetting; the saved background is ignored
        // while night mode is on.
        if (isPaused) {
            // Night mode is ON
            controlsLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // Window.setStatusBarColor is available from API 21.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else {
            // No Night mode
            if (backgroundSetting == 1) {
                controlsLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            } else if (backgroundSetting == 2) {
                controlsLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

            } else if (backgroundSetting == 3) {
                controlsLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

            } else {
                // Fallback for every backgroundSetting value other than 1, 2 and 3.
                controlsLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }


        // The adapter must be set before setCurrentItem, because ViewPager ignores setCurrentItem
        // while it has no adapter. setupWithViewPager then builds one tab per adapter page.
        viewPager.setAdapter(chapterAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // If user came from a "Go to Verse" action, jump to that position
        if (goToVerse != 80) {
            // goToVerse wins when both extras are present. ViewPager clamps a value outside 0 to
            // 72 to the nearest valid page, but currentIndex and activeChapter keep the raw value;
            // for example, 75 shows verse 72 while activeChapter stays 75.
            activeChapter = goToVerse;
            currentIndex = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        } else if (pushVerse != 80) {
            activeChapter = pushVerse;
            currentIndex = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        } else {
            // Default behaviour — current tab
            viewPager.setCurrentItem(scrollPosition);
        }

        // Registered after the initial setCurrentItem, so opening the activity at a page does not
        // fire onTabSelected. The starting page gets no autoplay, no saved tab and no ad count.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // previous verse
                previousVerse = currentIndex;
                // new verse
                currentIndex = tab.getPosition();
                activeChapter = currentIndex;
                // Receives the index of the page being left, which is why currentIndex was copied
                // into previousVerse first. It also runs before anything touches the new verse's
                // audio.
                stopPlayback(previousVerse);

                loadVerseWindow();

                // Defaults to true, so autoplay stays on until the user turns it off.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // restart the selected verse from 00:00 when autoplay is enabled
                switch (activeChapter) {
                    // Page 0, the introduction, has no case, so selecting it starts no audio.
                    // Cases with an inline check restart only when the player exists and is idle.
                    // A null player means that page has not created its player yet, and a player
                    // that is already playing is left alone.
                    case 1:
                        if (autoPlay && ChapterVersesFragment202.player != null && !ChapterVersesFragment202.player.isPlaying()) {
                            ChapterVersesFragment202.player.seekTo(0);
                            ChapterVersesFragment202.prepareAudio();
                            ChapterVersesFragment202.startPlayback();
                        }
                        break;

                    case 2:
                        // Cases that call a single static method pass autoPlay through and leave
                        // the decision to play to that fragment.
                        VersePlayerFragment164.autoPlay(autoPlay);
                        break;

                    case 3:
                        if (autoPlay && VersePlayerFragment176.mediaPlayer != null && !VersePlayerFragment176.mediaPlayer.isPlaying()) {
                            VersePlayerFragment176.mediaPlayer.seekTo(0);
                            VersePlayerFragment176.prepareAudio();
                            VersePlayerFragment176.playVerse();
                        }
                        break;

                    case 4:
                        ChapterVersesFragment108.restartPlayback(autoPlay);
                        break;

                    case 5:
                        VersePlayerFragment89.autoPlay(autoPlay);
                        break;

                    case 6:
                        if (autoPlay && ChapterVersesFragment35.mediaPlayer != null && !ChapterVersesFragment35.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment35.mediaPlayer.seekTo(0);
                            ChapterVersesFragment35.prepareMedia();
                            ChapterVersesFragment35.autoPlay();
                        }
                        break;

                    case 7:
                        ChapterVersesFragment226.restartPlaybackIfVisible(autoPlay);
                        break;

                    case 8:
                        ChapterVersesFragment134.autoPlay(autoPlay);
                        break;

                    case 9:
                        if (autoPlay && VersePlayerFragment90.mediaPlayer != null && !VersePlayerFragment90.mediaPlayer.isPlaying()) {
                            VersePlayerFragment90.mediaPlayer.seekTo(0);
                            VersePlayerFragment90.prepareAudio();
                            VersePlayerFragment90.autoPlay();
                        }
                        break;

                    case 10:
                        VersePlayerFragment9.restartPlayback(autoPlay);
                        break;

                    case 11:
                        ChapterVersesFragment173.playFromStart(autoPlay);
                        break;

                    case 12:
                        VersePlayerFragment10.restartPlayback(autoPlay);
                        break;

                    case 13:
                        ChapterVersesFragment36.startIfAutoPlay(autoPlay);
                        break;

                    case 14:
                        ChapterVersesFragment137.playIfRequested(autoPlay);
                        break;

                    case 15:
                        ChapterVersesFragment199.restartIfFinished(autoPlay);
                        break;

                    case 16:
                        VersePlayerFragment41.restartPlayback(autoPlay);
                        break;

                    case 17:
                        ChapterVerseFragment16.replayIfStopped(autoPlay);
                        break;

                    case 18:
                        ChapterVersesFragment156.resetAndPlay(autoPlay);
                        break;

                    case 19:
                        VerseFragment52.autoPlay(autoPlay);
                        break;

                    case 20:
                        ChapterVersesFragment37.replay(autoPlay);
                        break;

                    case 21:
                        VersePlayerFragment94.playFromStart(autoPlay);
                        break;

                    case 22:
                        VerseFragment64.resumePlayback(autoPlay);
                        break;

                    case 23:
                        ChapterVersesFragment228.restartPlayback(autoPlay);
                        break;

                    case 24:
                        ChapterVersesFragment112.playFromStart(autoPlay);
                        break;

                    case 25:
                        ChapterVersesFragment88.restartIfAutoPlay(autoPlay);
                        break;

                    case 26:
                        ChapterVerseFragment13.autoPlay(autoPlay);
                        break;

                    case 27:
                        ChapterVersesFragment177.playFromStart(autoPlay);
                        break;

                    case 28:
                        VersePlayerFragment43.restartPlayback(autoPlay);
                        break;

                    case 29:
                        if (autoPlay && ChapterVersesFragment139.player != null && !ChapterVersesFragment139.player.isPlaying()) {
                            ChapterVersesFragment139.player.seekTo(0);
                            ChapterVersesFragment139.preparePlayer();
                            ChapterVersesFragment139.startPlayback();
                        }
                        break;

                    case 30:
                        ChapterVerseFragment4.autoPlay(autoPlay);
                        break;

                    case 31:
                        VerseFragment53.playFromStart(autoPlay);
                        break;

                    case 32:
                        VersePlayerFragment162.resetAndPlay(autoPlay);
                        break;

                    case 33:
                        ChapterVersesFragment257.playFromStart(autoPlay);
                        break;

                    case 34:
                        if (autoPlay && VerseAudioFragment11.mediaPlayer != null && !VerseAudioFragment11.mediaPlayer.isPlaying()) {
                            VerseAudioFragment11.mediaPlayer.seekTo(0);
                            VerseAudioFragment11.prepareMedia();
                            VerseAudioFragment11.startPlayback();
                        }
                        break;

                    case 35:
                        ChapterVersesFragment110.autoPlay(autoPlay);
                        break;

                    case 36:
                        if (autoPlay && VerseFragment58.mediaPlayer != null && !VerseFragment58.mediaPlayer.isPlaying()) {
                            VerseFragment58.mediaPlayer.seekTo(0);
                            VerseFragment58.prepareAudio();
                            VerseFragment58.startPlayback();
                        }
                        break;

                    case 37:
                        ChapterVersesFragment204.restartPlayback(autoPlay);
                        break;

                    case 38:
                        ChapterVersesFragment86.restartPlayback(autoPlay);
                        break;

                    case 39:
                        if (autoPlay && ChapterVersesFragment158.mediaPlayer != null && !ChapterVersesFragment158.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment158.mediaPlayer.seekTo(0);
                            ChapterVersesFragment158.prepareMedia();
                            ChapterVersesFragment158.startPlayback();
                        }
                        break;

                    case 40:
                        if (autoPlay && ChapterVersesFragment174.mediaPlayer != null && !ChapterVersesFragment174.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment174.mediaPlayer.seekTo(0);
                            ChapterVersesFragment174.prepareMediaPlayer();
                            ChapterVersesFragment174.startPlayback();
                        }
                        break;

                    case 41:
                        if (autoPlay && ChapterVersesFragment308.player != null && !ChapterVersesFragment308.player.isPlaying()) {
                            ChapterVersesFragment308.player.seekTo(0);
                            ChapterVersesFragment308.prepareAudio();
                            ChapterVersesFragment308.startPlayback();
                        }
                        break;

                    case 42:
                        if (autoPlay && ChapterVersesFragment85.mediaPlayer != null && !ChapterVersesFragment85.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment85.mediaPlayer.seekTo(0);
                            ChapterVersesFragment85.prepareAudio();
                            ChapterVersesFragment85.startPlayback();
                        }
                        break;

                    case 43:
                        VersePlayerFragment40.replayVerse(autoPlay);
                        break;

                    case 44:
                        ChapterVersesFragment253.playIfVisible(autoPlay);
                        break;

                    case 45:
                        VersePlayerFragment137.replayVerse(autoPlay);
                        break;

                    case 46:
                        VersePlayerFragment23.restartIfNeeded(autoPlay);
                        break;

                    case 47:
                        ChapterVersesFragment17.restartPlayback(autoPlay);
                        break;

                    case 48:
                        ChapterVersesFragment201.restartPlayback(autoPlay);
                        break;

                    case 49:
                        ChapterVersesFragment285.restartIfIdle(autoPlay);
                        break;

                    case 50:
                        VerseAudioFragment16.autoPlay(autoPlay);
                        break;

                    case 51:
                        VerseFragment16.replayIfRequested(autoPlay);
                        break;

                    case 52:
                        if (autoPlay && VersePlayerFragment73.mediaPlayer != null && !VersePlayerFragment73.mediaPlayer.isPlaying()) {
                            VersePlayerFragment73.mediaPlayer.seekTo(0);
                            VersePlayerFragment73.prepareMedia();
                            VersePlayerFragment73.autoPlay();
                        }
                        break;

                    case 53:
                        if (autoPlay && ChapterVersesFragment106.mediaPlayer != null && !ChapterVersesFragment106.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment106.mediaPlayer.seekTo(0);
                            ChapterVersesFragment106.prepareMedia();
                            ChapterVersesFragment106.startPlayback();
                        }
                        break;

                    case 54:
                        if (autoPlay && ChapterVersesFragment307.mediaPlayer != null && !ChapterVersesFragment307.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment307.mediaPlayer.seekTo(0);
                            ChapterVersesFragment307.prepareMedia();
                            ChapterVersesFragment307.playVerse();
                        }
                        break;

                    case 55:
                        ChapterVersesFragment283.autoPlay(autoPlay);
                        break;

                    case 56:
                        ChapterVersesFragment83.playIfRequested(autoPlay);
                        break;

                    case 57:
                        ChapterVersesFragment56.restartPlayback(autoPlay);
                        break;

                    case 58:
                        ChapterVersesFragment251.restartPlayback(autoPlay);
                        break;

                    case 59:
                        ChapterVersesFragment16.restartPlayback(autoPlay);
                        break;

                    case 60:
                        VerseFragment29.restartPlayback(autoPlay);
                        break;

                    case 61:
                        VerseFragment55.playFromStart(autoPlay);
                        break;

                    case 62:
                        ChapterVersesFragment312.playFromStart(autoPlay);
                        break;

                    case 63:
                        VersePlayerFragment161.restartPlayback(autoPlay);
                        break;

                    case 64:
                        VerseFragment45.restartPlayback(autoPlay);
                        break;

                    case 65:
                        if (autoPlay && ChapterVersesFragment138.mediaPlayer != null && !ChapterVersesFragment138.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment138.mediaPlayer.seekTo(0);
                            ChapterVersesFragment138.preparePlayer();
                            ChapterVersesFragment138.startPlayback();
                        }
                        break;

                    case 66:
                        ChapterVersesFragment255.restartPlayback(autoPlay);
                        break;

                    case 67:
                        VersePlayerFragment139.playFromStartIfRequested(autoPlay);
                        break;

                    case 68:
                        ChapterVerseFragment6.restartPlayback(autoPlay);
                        break;

                    case 69:
                        if (autoPlay && ChapterVersesFragment175.mediaPlayer != null && !ChapterVersesFragment175.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment175.mediaPlayer.seekTo(0);
                            ChapterVersesFragment175.prepareAudio();
                            ChapterVersesFragment175.autoPlay();
                        }
                        break;

                    case 70:
                        ChapterVersesFragment287.restartPlayback(autoPlay);
                        break;

                    case 71:
                        ChapterVersesFragment310.playFromStart(autoPlay);
                        break;

                    case 72:
                        if (autoPlay && VerseFragment6.mediaPlayer != null && !VerseFragment6.mediaPlayer.isPlaying()) {
                            VerseFragment6.mediaPlayer.seekTo(0);
                            VerseFragment6.prepareMedia();
                            VerseFragment6.startPlayback();
                        }
                        break;

                }

                refreshVerseState(currentIndex);

                // Saves the tab unless both goToVerse and pushVerse were supplied at launch. The
                // check reads the launch values, which this listener never changes.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentIndex);
                }
                invalidateOptionsMenu();

                // === Navigation click tracking for interstitial ad ===
                pageChangeCount++;

                // An ad is due on every fifth tab change, or on any change while
                // MainActivity.selectedItem is 6, 7 or 8. For example, changes 1 to 4 show
                // nothing, change 5 shows an ad and resets the count to 0, and the next
                // count-based ad comes at change 10.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {

                    // ✅ Show IronSource interstitial if ready
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // Reload if not available
                        IronSource.loadInterstitial();
                    }

                    // Reset counter after showing once
                    if (pageChangeCount % 5 == 0) {
                        // When both conditions hold, only the counter is reset and selectedItem
                        // keeps its value, so the next tab change triggers again. In the other
                        // case, for example selectedItem 6 at change 2, an ad is due, selectedItem
                        // becomes 0 and the count stays at 2, so the next count-based ad comes
                        // three changes later.
                        pageChangeCount = 0;
                    } else {
                        // Reset selected item flag
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing: no restart, no saved tab and
            // no ad count.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

}
