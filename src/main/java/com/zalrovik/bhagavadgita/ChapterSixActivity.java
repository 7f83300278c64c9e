package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment5;
import app.verses.ChapterVersesFragment6;
import app.verses.VersePlayerFragment6;
import app.verses.VerseFragment2;
import app.verses.ChapterVersesFragment23;
import app.verses.ChapterVersesFragment24;
import app.verses.ChapterVersesFragment25;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.VersePlayerFragment35;
import app.verses.VersePlayerFragment36;
import app.verses.ChapterVersesFragment69;
import app.verses.ChapterVersesFragment70;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterSixVerseFragment;
import app.verses.VersePagerAdapter;
import app.verses.ChapterVersesFragment100;
import app.verses.VersePlayerFragment56;
import app.verses.VerseAudioFragment7;
import app.verses.ChapterEightVersesFragment;
import app.verses.ChapterVersesFragment122;
import app.verses.ChapterVersesFragment123;
import app.verses.VersePlayerFragment69;
import app.verses.VerseFragment36;
import app.verses.ChapterVerseFragment8;
import app.verses.ChapterVersesFragment147;
import app.verses.VersePlayerFragment82;
import app.verses.FullScreenTextFragment6;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.ChapterVerseFragment10;
import app.verses.ChapterVersesFragment184;
import app.verses.ChapterVersesFragment185;
import app.verses.ChapterVersesFragment186;
import app.verses.ChapterVersesFragment211;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment239;
import app.verses.ChapterVerseFragment15;
import app.verses.ChapterVersesFragment240;
import app.verses.ChapterVersesFragment263;
import app.verses.ChapterVersesFragment264;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.VersePlayerFragment167;
import app.verses.ChapterVersesFragment295;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter six as a swipeable pager with one tab per page. Page 0 is the chapter introduction
 * and page n is verse n, for 48 pages (0 to 47). The tab handler starts verse audio and paces
 * interstitial ads.
 */
public class ChapterSixActivity extends k {

    /**
     * Set from the launching intent. The default of 80 means no verse came with the push, and the
     * code tests against 80 for that case.
     */
    public int verseFromPush;
    public int verseNumber;
    /**
     * This is static, so it is shared by every instance of this activity and keeps its value after
     * the activity is gone. It always holds the verse most recently selected or jumped to.
     */
    public static int currentVerse;

    public TabLayout tabLayout;
    public int initialVerse;
    /**
     * Also defaults to 80, which means no explicit jump. When a jump is given, it takes priority
     * over verseFromPush.
     */
    public int goToVerse;
    /**
     * Holds the verse that was shown before the latest tab change. Only applyTheme reads it.
     */
    public int previousVerse;
    public int selectedLanguage;
    public String verseKey;
    /**
     * Counts tab changes toward the next ad. It returns to 0 on every fifth change, so it stays in
     * the range 0 to 4 between changes.
     */
    public int pageChangeCount = 0;

    public VersePagerAdapter contentLoader;
    public ViewPager viewPager;

    public boolean nightMode;
    public SharedPreferences preferences;
    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        rootLayout = (LinearLayout) findViewById(R.id.linear_layout);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The SDK is initialised before the first load and before the listener is set, so every
        // later load, show or readiness check follows it.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        // Starts fetching an interstitial early so that one may be ready by the fifth tab change.
        IronSource.loadInterstitial();

        // Only the close callback acts. Load and show failures are ignored, so a failed ad is
        // simply not shown, and the next trigger tries again.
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

                // Fetches the next ad as soon as one closes, so the next trigger is more likely to
                // find an ad ready.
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

        // The adapter starts with empty lists. The language branches below fill its fragments and
        // titles before it is attached.
        contentLoader = new VersePagerAdapter(o());

        Intent intent = getIntent();

        // When no verse is passed, the activity opens on verse 1, not on the introduction at page
        // 0.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is the "none given" marker. Any other value, including 0, counts as a jump.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);

        verseFromPush = intent.getIntExtra("verseNumberFromPush", 80);

        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        verseNumber = initialVerse;
        // Both fields start at the launch verse. The jump and push cases below overwrite them.
        currentVerse = initialVerse;

        loadVerse(verseNumber);

        // The key is always computed from initialVerse. A jump or push target does not change it.
        verseKey = getFavoriteVerseKey(initialVerse);

        ActionBar actionBar = t();
        // requireNonNull throws at once if no action bar is returned, so the failure does not
        // surface later.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // When no value is stored, the first theme (1) is used. The same default of 1 applies to
        // the language.
        int background = preferences.getInt("Background", 1);
        selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // All three language branches must add the same fragments in the same order. Page index n
        // must stay verse n, because the tab handler and the jump code use the verse number as the
        // page index. Each fragment is added together with its title, so the two lists stay the
        // same length and aligned.
        if (selectedLanguage == 1) {
            setTitle("ध्यान योग");

            // Index 0 is the chapter introduction. It has no autoplay branch in the tab handler.
            contentLoader.fragments.add(new FullScreenTextFragment6());
            contentLoader.titles.add("इस अध्याय के बारे मे");
            contentLoader.fragments.add(new VersePlayerFragment34());
            contentLoader.titles.add("श्लोक १");
            contentLoader.fragments.add(new VerseFragment36());
            contentLoader.titles.add("श्लोक २");
            contentLoader.fragments.add(new VersePlayerFragment82());
            contentLoader.titles.add("श्लोक ३");
            contentLoader.fragments.add(new ChapterVersesFragment264());
            contentLoader.titles.add("श्लोक ४");
            contentLoader.fragments.add(new ChapterVersesFragment41());
            contentLoader.titles.add("श्लोक ५");
            contentLoader.fragments.add(new ChapterVersesFragment123());
            contentLoader.titles.add("श्लोक ६");
            contentLoader.fragments.add(new ChapterVersesFragment70());
            contentLoader.titles.add("श्लोक ७");
            contentLoader.fragments.add(new ChapterVersesFragment263());
            contentLoader.titles.add("श्लोक ८");
            contentLoader.fragments.add(new ChapterVersesFragment6());
            contentLoader.titles.add("श्लोक ९");
            contentLoader.fragments.add(new VersePlayerFragment98());
            contentLoader.titles.add("श्लोक १०");
            contentLoader.fragments.add(new ChapterVersesFragment5());
            contentLoader.titles.add("श्लोक ११");
            contentLoader.fragments.add(new ChapterVerseFragment10());
            contentLoader.titles.add("श्लोक १२");
            contentLoader.fragments.add(new ChapterVersesFragment185());
            contentLoader.titles.add("श्लोक १३");
            contentLoader.fragments.add(new ChapterVersesFragment295());
            contentLoader.titles.add("श्लोक १४");
            contentLoader.fragments.add(new ChapterVersesFragment23());
            contentLoader.titles.add("श्लोक १५");
            contentLoader.fragments.add(new ChapterVersesFragment147());
            contentLoader.titles.add("श्लोक १६");
            contentLoader.fragments.add(new VersePlayerFragment56());
            contentLoader.titles.add("श्लोक १७");
            contentLoader.fragments.add(new VersePlayerFragment167());
            contentLoader.titles.add("श्लोक १८");
            contentLoader.fragments.add(new ChapterVersesFragment24());
            contentLoader.titles.add("श्लोक १९");
            contentLoader.fragments.add(new ChapterVersesFragment186());
            contentLoader.titles.add("श्लोक २०");
            contentLoader.fragments.add(new VerseFragment2());
            contentLoader.titles.add("श्लोक २१");
            contentLoader.fragments.add(new ChapterEightVersesFragment());
            contentLoader.titles.add("श्लोक २२");
            contentLoader.fragments.add(new ChapterSixVerseFragment());
            contentLoader.titles.add("श्लोक २३");
            contentLoader.fragments.add(new ChapterVersesFragment266());
            contentLoader.titles.add("श्लोक २४");
            contentLoader.fragments.add(new ChapterVersesFragment240());
            contentLoader.titles.add("श्लोक २५");
            contentLoader.fragments.add(new VersePlayerFragment36());
            contentLoader.titles.add("श्लोक २६");
            contentLoader.fragments.add(new ChapterSixVerse27Fragment());
            contentLoader.titles.add("श्लोक २७");
            contentLoader.fragments.add(new VersePlayerFragment132());
            contentLoader.titles.add("श्लोक २८");
            contentLoader.fragments.add(new VerseFragment70());
            contentLoader.titles.add("श्लोक २९");
            contentLoader.fragments.add(new VersePlayerFragment131());
            contentLoader.titles.add("श्लोक ३०");
            contentLoader.fragments.add(new ChapterVersesFragment25());
            contentLoader.titles.add("श्लोक ३१");
            contentLoader.fragments.add(new VersePlayerFragment69());
            contentLoader.titles.add("श्लोक ३२");
            contentLoader.fragments.add(new VerseAudioFragment7());
            contentLoader.titles.add("श्लोक ३३");
            contentLoader.fragments.add(new VerseFragment69());
            contentLoader.titles.add("श्लोक ३४");
            contentLoader.fragments.add(new ChapterVersesFragment265());
            contentLoader.titles.add("श्लोक ३५");
            contentLoader.fragments.add(new ChapterVersesFragment71());
            contentLoader.titles.add("श्लोक ३६");
            contentLoader.fragments.add(new VersePlayerFragment35());
            contentLoader.titles.add("श्लोक ३७");
            contentLoader.fragments.add(new ChapterVerseFragment15());
            contentLoader.titles.add("श्लोक ३८");
            contentLoader.fragments.add(new VersePlayerFragment6());
            contentLoader.titles.add("श्लोक ३९");
            contentLoader.fragments.add(new ChapterVersesFragment69());
            contentLoader.titles.add("श्लोक ४०");
            contentLoader.fragments.add(new ChapterVerseFragment8());
            contentLoader.titles.add("श्लोक ४१");
            contentLoader.fragments.add(new ChapterVersesFragment239());
            contentLoader.titles.add("श्लोक ४२");
            contentLoader.fragments.add(new ChapterVersesFragment211());
            contentLoader.titles.add("श्लोक ४३");
            contentLoader.fragments.add(new ChapterVersesFragment122());
            contentLoader.titles.add("श्लोक ४४");
            contentLoader.fragments.add(new ChapterVersesFragment100());
            contentLoader.titles.add("श्लोक ४५");
            contentLoader.fragments.add(new ChapterVersesFragment184());
            contentLoader.titles.add("श्लोक ४६");
            contentLoader.fragments.add(new ChapterVersesFragment168());
            contentLoader.titles.add("श्लोक ४७");

        } else if (selectedLanguage == 2) {
            // This branch uses the same title and verse labels as language 1. Only the
            // introduction tab's label is different.
            setTitle("ध्यान योग");

            contentLoader.fragments.add(new FullScreenTextFragment6());
            contentLoader.titles.add("या अध्याय बद्दल");
            contentLoader.fragments.add(new VersePlayerFragment34());
            contentLoader.titles.add("श्लोक १");
            contentLoader.fragments.add(new VerseFragment36());
            contentLoader.titles.add("श्लोक २");
            contentLoader.fragments.add(new VersePlayerFragment82());
            contentLoader.titles.add("श्लोक ३");
            contentLoader.fragments.add(new ChapterVersesFragment264());
            contentLoader.titles.add("श्लोक ४");
            contentLoader.fragments.add(new ChapterVersesFragment41());
            contentLoader.titles.add("श्लोक ५");
            contentLoader.fragments.add(new ChapterVersesFragment123());
            contentLoader.titles.add("श्लोक ६");
            contentLoader.fragments.add(new ChapterVersesFragment70());
            contentLoader.titles.add("श्लोक ७");
            contentLoader.fragments.add(new ChapterVersesFragment263());
            contentLoader.titles.add("श्लोक ८");
            contentLoader.fragments.add(new ChapterVersesFragment6());
            contentLoader.titles.add("श्लोक ९");
            contentLoader.fragments.add(new VersePlayerFragment98());
            contentLoader.titles.add("श्लोक १०");
            contentLoader.fragments.add(new ChapterVersesFragment5());
            contentLoader.titles.add("श्लोक ११");
            contentLoader.fragments.add(new ChapterVerseFragment10());
            contentLoader.titles.add("श्लोक १२");
            contentLoader.fragments.add(new ChapterVersesFragment185());
            contentLoader.titles.add("श्लोक १३");
            contentLoader.fragments.add(new ChapterVersesFragment295());
            contentLoader.titles.add("श्लोक १४");
            contentLoader.fragments.add(new ChapterVersesFragment23());
            contentLoader.titles.add("श्लोक १५");
            contentLoader.fragments.add(new ChapterVersesFragment147());
            contentLoader.titles.add("श्लोक १६");
            contentLoader.fragments.add(new VersePlayerFragment56());
            contentLoader.titles.add("श्लोक १७");
            contentLoader.fragments.add(new VersePlayerFragment167());
            contentLoader.titles.add("श्लोक १८");
            contentLoader.fragments.add(new ChapterVersesFragment24());
            contentLoader.titles.add("श्लोक १९");
            contentLoader.fragments.add(new ChapterVersesFragment186());
            contentLoader.titles.add("श्लोक २०");
            contentLoader.fragments.add(new VerseFragment2());
            contentLoader.titles.add("श्लोक २१");
            contentLoader.fragments.add(new ChapterEightVersesFragment());
            contentLoader.titles.add("श्लोक २२");
            contentLoader.fragments.add(new ChapterSixVerseFragment());
            contentLoader.titles.add("श्लोक २३");
            contentLoader.fragments.add(new ChapterVersesFragment266());
            contentLoader.titles.add("श्लोक २४");
            contentLoader.fragments.add(new ChapterVersesFragment240());
            contentLoader.titles.add("श्लोक २५");
            contentLoader.fragments.add(new VersePlayerFragment36());
            contentLoader.titles.add("श्लोक २६");
            contentLoader.fragments.add(new ChapterSixVerse27Fragment());
            contentLoader.titles.add("श्लोक २७");
            contentLoader.fragments.add(new VersePlayerFragment132());
            contentLoader.titles.add("श्लोक २८");
            contentLoader.fragments.add(new VerseFragment70());
            contentLoader.titles.add("श्लोक २९");
            contentLoader.fragments.add(new VersePlayerFragment131());
            contentLoader.titles.add("श्लोक ३०");
            contentLoader.fragments.add(new ChapterVersesFragment25());
            contentLoader.titles.add("श्लोक ३१");
            contentLoader.fragments.add(new VersePlayerFragment69());
            contentLoader.titles.add("श्लोक ३२");
            contentLoader.fragments.add(new VerseAudioFragment7());
            contentLoader.titles.add("श्लोक ३३");
            contentLoader.fragments.add(new VerseFragment69());
            contentLoader.titles.add("श्लोक ३४");
            contentLoader.fragments.add(new ChapterVersesFragment265());
            contentLoader.titles.add("श्लोक ३५");
            contentLoader.fragments.add(new ChapterVersesFragment71());
            contentLoader.titles.add("श्लोक ३६");
            contentLoader.fragments.add(new VersePlayerFragment35());
            contentLoader.titles.add("श्लोक ३७");
            contentLoader.fragments.add(new ChapterVerseFragment15());
            contentLoader.titles.add("श्लोक ३८");
            contentLoader.fragments.add(new VersePlayerFragment6());
            contentLoader.titles.add("श्लोक ३९");
            contentLoader.fragments.add(new ChapterVersesFragment69());
            contentLoader.titles.add("श्लोक ४०");
            contentLoader.fragments.add(new ChapterVerseFragment8());
            contentLoader.titles.add("श्लोक ४१");
            contentLoader.fragments.add(new ChapterVersesFragment239());
            contentLoader.titles.add("श्लोक ४२");
            contentLoader.fragments.add(new ChapterVersesFragment211());
            contentLoader.titles.add("श्लोक ४३");
            contentLoader.fragments.add(new ChapterVersesFragment122());
            contentLoader.titles.add("श्लोक ४४");
            contentLoader.fragments.add(new ChapterVersesFragment100());
            contentLoader.titles.add("श्लोक ४५");
            contentLoader.fragments.add(new ChapterVersesFragment184());
            contentLoader.titles.add("श्लोक ४६");
            contentLoader.fragments.add(new ChapterVersesFragment168());
            contentLoader.titles.add("श्लोक ४७");
        }

        // Any stored language other than 1 or 2, such as 0 or 3, falls back to the Latin-script
        // titles.
        if (!(selectedLanguage == 1 || selectedLanguage == 2)) {

            setTitle("Dhyān Yog");

            contentLoader.fragments.add(new FullScreenTextFragment6());
            contentLoader.titles.add("About Chapter");
            contentLoader.fragments.add(new VersePlayerFragment34());
            contentLoader.titles.add("Verse 1");
            contentLoader.fragments.add(new VerseFragment36());
            contentLoader.titles.add("Verse 2");
            contentLoader.fragments.add(new VersePlayerFragment82());
            contentLoader.titles.add("Verse 3");
            contentLoader.fragments.add(new ChapterVersesFragment264());
            contentLoader.titles.add("Verse 4");
            contentLoader.fragments.add(new ChapterVersesFragment41());
            contentLoader.titles.add("Verse 5");
            contentLoader.fragments.add(new ChapterVersesFragment123());
            contentLoader.titles.add("Verse 6");
            contentLoader.fragments.add(new ChapterVersesFragment70());
            contentLoader.titles.add("Verse 7");
            contentLoader.fragments.add(new ChapterVersesFragment263());
            contentLoader.titles.add("Verse 8");
            contentLoader.fragments.add(new ChapterVersesFragment6());
            contentLoader.titles.add("Verse 9");
            contentLoader.fragments.add(new VersePlayerFragment98());
            contentLoader.titles.add("Verse 10");
            contentLoader.fragments.add(new ChapterVersesFragment5());
            contentLoader.titles.add("Verse 11");
            contentLoader.fragments.add(new ChapterVerseFragment10());
            contentLoader.titles.add("Verse 12");
            contentLoader.fragments.add(new ChapterVersesFragment185());
            contentLoader.titles.add("Verse 13");
            contentLoader.fragments.add(new ChapterVersesFragment295());
            contentLoader.titles.add("Verse 14");
            contentLoader.fragments.add(new ChapterVersesFragment23());
            contentLoader.titles.add("Verse 15");
            contentLoader.fragments.add(new ChapterVersesFragment147());
            contentLoader.titles.add("Verse 16");
            contentLoader.fragments.add(new VersePlayerFragment56());
            contentLoader.titles.add("Verse 17");
            contentLoader.fragments.add(new VersePlayerFragment167());
            contentLoader.titles.add("Verse 18");
            contentLoader.fragments.add(new ChapterVersesFragment24());
            contentLoader.titles.add("Verse 19");
            contentLoader.fragments.add(new ChapterVersesFragment186());
            contentLoader.titles.add("Verse 20");
            contentLoader.fragments.add(new VerseFragment2());
            contentLoader.titles.add("Verse 21");
            contentLoader.fragments.add(new ChapterEightVersesFragment());
            contentLoader.titles.add("Verse 22");
            contentLoader.fragments.add(new ChapterSixVerseFragment());
            contentLoader.titles.add("Verse 23");
            contentLoader.fragments.add(new ChapterVersesFragment266());
            contentLoader.titles.add("Verse 24");
            contentLoader.fragments.add(new ChapterVersesFragment240());
            contentLoader.titles.add("Verse 25");
            contentLoader.fragments.add(new VersePlayerFragment36());
            contentLoader.titles.add("Verse 26");
            contentLoader.fragments.add(new ChapterSixVerse27Fragment());
            contentLoader.titles.add("Verse 27");
            contentLoader.fragments.add(new VersePlayerFragment132());
            contentLoader.titles.add("Verse 28");
            contentLoader.fragments.add(new VerseFragment70());
            contentLoader.titles.add("Verse 29");
            contentLoader.fragments.add(new VersePlayerFragment131());
            contentLoader.titles.add("Verse 30");
            contentLoader.fragments.add(new ChapterVersesFragment25());
            contentLoader.titles.add("Verse 31");
            contentLoader.fragments.add(new VersePlayerFragment69());
            contentLoader.titles.add("Verse 32");
            contentLoader.fragments.add(new VerseAudioFragment7());
            contentLoader.titles.add("Verse 33");
            contentLoader.fragments.add(new VerseFragment69());
            contentLoader.titles.add("Verse 34");
            contentLoader.fragments.add(new ChapterVersesFragment265());
            contentLoader.titles.add("Verse 35");
            contentLoader.fragments.add(new ChapterVersesFragment71());
            contentLoader.titles.add("Verse 36");
            contentLoader.fragments.add(new VersePlayerFragment35());
            contentLoader.titles.add("Verse 37");
            contentLoader.fragments.add(new ChapterVerseFragment15());
            contentLoader.titles.add("Verse 38");
            contentLoader.fragments.add(new VersePlayerFragment6());
            contentLoader.titles.add("Verse 39");
            contentLoader.fragments.add(new ChapterVersesFragment69());
            contentLoader.titles.add("Verse 40");
            contentLoader.fragments.add(new ChapterVerseFragment8());
            contentLoader.titles.add("Verse 41");
            contentLoader.fragments.add(new ChapterVersesFragment239());
            contentLoader.titles.add("Verse 42");
            contentLoader.fragments.add(new ChapterVersesFragment211());
            contentLoader.titles.add("Verse 43");
            contentLoader.fragments.add(new ChapterVersesFragment122());
            contentLoader.titles.add("Verse 44");
            contentLoader.fragments.add(new ChapterVersesFragment100());
            contentLoader.titles.add("Verse 45");
            contentLoader.fragments.add(new ChapterVersesFragment184());
            contentLoader.titles.add("Verse 46");
            contentLoader.fragments.add(new ChapterVersesFragment168());
            contentLoader.titles.add("Verse 47");

        }

        // Night mode is tested before the background choice, so it overrides whatever background
        // is stored.
        nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {

            // Each theme sets four surfaces together: the root background, the tab strip, the
            // action bar and the status bar. A new theme needs all four, or the colours will be
            // mixed.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));

            ActionBar actionBar1 = t();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // The status bar takes the darker shade that pairs with the tab and action bar colour.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else if (background == 1) {

            rootLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar actionBar1 = t();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        } else if (background == 2) {

            rootLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar actionBar1 = t();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

        } else if (background == 3) {

            rootLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar actionBar1 = t();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

        } else {

            rootLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar actionBar1 = t();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));

        }

        // The adapter is attached only after its lists are complete. ViewPager throws if an
        // attached adapter's item count changes without notifyDataSetChanged. setupWithViewPager
        // then builds the tabs from the titles as they are now.
        viewPager.setAdapter(contentLoader);
        tabLayout.setupWithViewPager(viewPager);

        // A jump request wins over a push verse, and a push verse wins over the launch verse. For
        // example, if goToVerse is 12 and verseFromPush is 5, the pager opens at page 12, which is
        // verse 12, because page 0 is the introduction.
        if (goToVerse != 80) {

            currentVerse = goToVerse;
            verseNumber = goToVerse;
            // The value is used as a page index without any check. ViewPager clamps the index to 0
            // to 47, so a value of 60 would show page 47 while currentVerse stays 60.
            viewPager.setCurrentItem(goToVerse);

        } else if (verseFromPush != 80) {

            currentVerse = verseFromPush;
            verseNumber = verseFromPush;
            viewPager.setCurrentItem(verseFromPush);

        } else {

            // Only the plain launch path saves the tab here. The jump and push paths do not save
            // it at open.
            saveCurrentTab(verseNumber);
            // verseNumber equals initialVerse here, so the saved tab and the page shown are the
            // same.
            viewPager.setCurrentItem(initialVerse);

        }

        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) {

            }

            @Override
            public void b(TabLayout.g tab) {

                // The old verse is captured before verseNumber is overwritten. That lets
                // applyTheme see the page being left, not the new one.
                previousVerse = verseNumber;
                // From here on, verseNumber and currentVerse both hold the new page index, which
                // is also the verse number.
                verseNumber = tab.d;
                currentVerse = verseNumber;

                applyTheme(previousVerse);

                preloadAroundPage();

                int currentPosition = currentVerse;

                // Autoplay is on unless the user has turned it off.
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

                // Each verse page owns a static player. Pages 1 to 47 each have one branch here.
                // Page 0 and any index above 47 match no branch, so nothing starts. Some branches
                // hand the flag to the fragment's own static method. The others apply the same
                // rule inline.
                if (currentPosition == 1) {
                    VersePlayerFragment34.autoPlay(isAutoPlay);
                } else if (currentPosition == 2) {
                    VerseFragment36.autoStartPlayback(isAutoPlay);
                } else if (currentPosition == 3) {
                    // The inline rule has three conditions. Nothing happens if autoplay is off, if
                    // the fragment's player has not been created yet, or if it is already playing.
                    // Otherwise the player is rewound to 0, then prepared, then started, so the
                    // verse always plays from the beginning.
                    Handler handler = VersePlayerFragment82.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment82.mediaPlayer != null && !VersePlayerFragment82.mediaPlayer.isPlaying()) {
                            VersePlayerFragment82.mediaPlayer.seekTo(0);
                            VersePlayerFragment82.prepareAudio();
                            VersePlayerFragment82.autoPlay();
                        }
                    }
                } else if (currentPosition == 4) {
                    Handler handler = ChapterVersesFragment264.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment264.mediaPlayer != null && !ChapterVersesFragment264.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment264.mediaPlayer.seekTo(0);
                            ChapterVersesFragment264.prepareMedia();
                            ChapterVersesFragment264.startPlayback();
                        }
                    }
                } else if (currentPosition == 5) {
                    // The autoplay decision for this page is left to the fragment's static method,
                    // which receives the flag.
                    ChapterVersesFragment41.restartIfStopped(isAutoPlay);
                } else if (currentPosition == 6) {
                    ChapterVersesFragment123.restartPlaybackIfVisible(isAutoPlay);
                } else if (currentPosition == 7) {
                    Handler handler = ChapterVersesFragment70.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment70.mediaPlayer != null && !ChapterVersesFragment70.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment70.mediaPlayer.seekTo(0);
                            ChapterVersesFragment70.prepareMediaPlayer();
                            ChapterVersesFragment70.startPlayback();
                        }
                    }
                } else if (currentPosition == 8) {
                    Handler handler = ChapterVersesFragment263.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment263.mediaPlayer != null && !ChapterVersesFragment263.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment263.mediaPlayer.seekTo(0);
                            ChapterVersesFragment263.prepareMediaPlayer();
                            ChapterVersesFragment263.startPlayback();
                        }
                    }
                } else if (currentPosition == 9) {
                    ChapterVersesFragment6.resumeIfVisible(isAutoPlay);
                } else if (currentPosition == 10) {
                    VersePlayerFragment98.restartPlayback(isAutoPlay);
                } else if (currentPosition == 11) {
                    Handler handler = ChapterVersesFragment5.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment5.mediaPlayer != null && !ChapterVersesFragment5.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment5.mediaPlayer.seekTo(0);
                            ChapterVersesFragment5.prepareMedia();
                            ChapterVersesFragment5.startPlayback();
                        }
                    }
                } else if (currentPosition == 12) {
                    Handler handler = ChapterVerseFragment10.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment10.mediaPlayer != null && !ChapterVerseFragment10.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment10.mediaPlayer.seekTo(0);
                            ChapterVerseFragment10.prepareMedia();
                            ChapterVerseFragment10.startPlayback();
                        }
                    }
                } else if (currentPosition == 13) {
                    Handler handler = ChapterVersesFragment185.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment185.mediaPlayer != null && !ChapterVersesFragment185.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment185.mediaPlayer.seekTo(0);
                            ChapterVersesFragment185.prepareAudio();
                            ChapterVersesFragment185.autoPlay();
                        }
                    }
                } else if (currentPosition == 14) {
                    Handler handler = ChapterVersesFragment295.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment295.mediaPlayer != null && !ChapterVersesFragment295.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment295.mediaPlayer.seekTo(0);
                            ChapterVersesFragment295.prepareMedia();
                            ChapterVersesFragment295.startPlayback();
                        }
                    }
                } else if (currentPosition == 15) {
                    Handler handler = ChapterVersesFragment23.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment23.mediaPlayer != null && !ChapterVersesFragment23.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment23.mediaPlayer.seekTo(0);
                            ChapterVersesFragment23.prepareMedia();
                            ChapterVersesFragment23.startPlayback();
                        }
                    }
                } else if (currentPosition == 16) {
                    Handler handler = ChapterVersesFragment147.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment147.mediaPlayer != null && !ChapterVersesFragment147.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment147.mediaPlayer.seekTo(0);
                            ChapterVersesFragment147.preparePlayer();
                            ChapterVersesFragment147.startPlayback();
                        }
                    }
                } else if (currentPosition == 17) {
                    VersePlayerFragment56.restartPlayback(isAutoPlay);
                } else if (currentPosition == 18) {
                    Handler handler = VersePlayerFragment167.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment167.mediaPlayer != null && !VersePlayerFragment167.mediaPlayer.isPlaying()) {
                            VersePlayerFragment167.mediaPlayer.seekTo(0);
                            VersePlayerFragment167.preparePlayer();
                            VersePlayerFragment167.autoPlay();
                        }
                    }
                } else if (currentPosition == 19) {
                    Handler handler = ChapterVersesFragment24.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment24.mediaPlayer != null && !ChapterVersesFragment24.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment24.mediaPlayer.seekTo(0);
                            ChapterVersesFragment24.prepareMedia();
                            ChapterVersesFragment24.startPlayback();
                        }
                    }
                } else if (currentPosition == 20) {
                    Handler handler = ChapterVersesFragment186.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment186.mediaPlayer != null && !ChapterVersesFragment186.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment186.mediaPlayer.seekTo(0);
                            ChapterVersesFragment186.prepareMedia();
                            ChapterVersesFragment186.autoPlay();
                        }
                    }
                } else if (currentPosition == 21) {
                    Handler handler = VerseFragment2.handler;
                    if (isAutoPlay) {
                        if (VerseFragment2.mediaPlayer != null && !VerseFragment2.mediaPlayer.isPlaying()) {
                            VerseFragment2.mediaPlayer.seekTo(0);
                            VerseFragment2.prepareAudio();
                            VerseFragment2.startPlayback();
                        }
                    }
                } else if (currentPosition == 22) {
                    Handler handler = ChapterEightVersesFragment.handler;
                    if (isAutoPlay) {
                        if (ChapterEightVersesFragment.mediaPlayer != null && !ChapterEightVersesFragment.mediaPlayer.isPlaying()) {
                            ChapterEightVersesFragment.mediaPlayer.seekTo(0);
                            ChapterEightVersesFragment.prepareAudio();
                            ChapterEightVersesFragment.startPlayback();
                        }
                    }
                } else if (currentPosition == 23) {
                    Handler handler = ChapterSixVerseFragment.handler;
                    if (isAutoPlay) {
                        if (ChapterSixVerseFragment.mediaPlayer != null && !ChapterSixVerseFragment.mediaPlayer.isPlaying()) {
                            ChapterSixVerseFragment.mediaPlayer.seekTo(0);
                            ChapterSixVerseFragment.prepareMediaPlayer();
                            ChapterSixVerseFragment.startPlayback();
                        }
                    }
                } else if (currentPosition == 24) {
                    ChapterVersesFragment266.restartPlayback(isAutoPlay);
                } else if (currentPosition == 25) {
                    Handler handler = ChapterVersesFragment240.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment240.mediaPlayer != null && !ChapterVersesFragment240.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment240.mediaPlayer.seekTo(0);
                            ChapterVersesFragment240.prepareMedia();
                            ChapterVersesFragment240.startPlayback();
                        }
                    }
                } else if (currentPosition == 26) {
                    Handler handler = VersePlayerFragment36.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment36.mediaPlayer != null && !VersePlayerFragment36.mediaPlayer.isPlaying()) {
                            VersePlayerFragment36.mediaPlayer.seekTo(0);
                            VersePlayerFragment36.prepareTrack();
                            VersePlayerFragment36.autoPlay();
                        }
                    }
                } else if (currentPosition == 27) {
                    ChapterSixVerse27Fragment.playWhenVisible(isAutoPlay);
                } else if (currentPosition == 28) {
                    VersePlayerFragment132.replayIfNeeded(isAutoPlay);
                } else if (currentPosition == 29) {
                    VerseFragment70.autoPlay(isAutoPlay);
                } else if (currentPosition == 30) {
                    VersePlayerFragment131.restartPlayback(isAutoPlay);
                } else if (currentPosition == 31) {
                    ChapterVersesFragment25.playFromStartIfRequested(isAutoPlay);
                } else if (currentPosition == 32) {
                    VersePlayerFragment69.autoPlayIfEnabled(isAutoPlay);
                } else if (currentPosition == 33) {
                    Handler handler = VerseAudioFragment7.handler;
                    if (isAutoPlay) {
                        if (VerseAudioFragment7.mediaPlayer != null && !VerseAudioFragment7.mediaPlayer.isPlaying()) {
                            VerseAudioFragment7.mediaPlayer.seekTo(0);
                            VerseAudioFragment7.prepareMedia();
                            VerseAudioFragment7.startPlayback();
                        }
                    }
                } else if (currentPosition == 34) {
                    VerseFragment69.restartIfNotPlaying(isAutoPlay);
                } else if (currentPosition == 35) {
                    ChapterVersesFragment265.restartPlayback(isAutoPlay);
                } else if (currentPosition == 36) {
                    ChapterVersesFragment71.autoPlay(isAutoPlay);
                } else if (currentPosition == 37) {
                    Handler handler = VersePlayerFragment35.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment35.mediaPlayer != null && !VersePlayerFragment35.mediaPlayer.isPlaying()) {
                            VersePlayerFragment35.mediaPlayer.seekTo(0);
                            VersePlayerFragment35.preparePlayer();
                            VersePlayerFragment35.startPlayback();
                        }
                    }
                } else if (currentPosition == 38) {
                    Handler handler = ChapterVerseFragment15.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment15.mediaPlayer != null && !ChapterVerseFragment15.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment15.mediaPlayer.seekTo(0);
                            ChapterVerseFragment15.prepareAudio();
                            ChapterVerseFragment15.playVerse();
                        }
                    }
                } else if (currentPosition == 39) {
                    Handler handler = VersePlayerFragment6.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment6.mediaPlayer != null && !VersePlayerFragment6.mediaPlayer.isPlaying()) {
                            VersePlayerFragment6.mediaPlayer.seekTo(0);
                            VersePlayerFragment6.prepareAudio();
                            VersePlayerFragment6.startPlayback();
                        }
                    }
                } else if (currentPosition == 40) {
                    Handler handler = ChapterVersesFragment69.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment69.mediaPlayer != null && !ChapterVersesFragment69.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment69.mediaPlayer.seekTo(0);
                            ChapterVersesFragment69.prepareAudio();
                            ChapterVersesFragment69.startPlayback();
                        }
                    }
                } else if (currentPosition == 41) {
                    Handler handler = ChapterVerseFragment8.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment8.mediaPlayer != null && !ChapterVerseFragment8.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment8.mediaPlayer.seekTo(0);
                            ChapterVerseFragment8.prepareMedia();
                            ChapterVerseFragment8.autoPlay();
                        }
                    }
                } else if (currentPosition == 42) {
                    Handler handler = ChapterVersesFragment239.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment239.mediaPlayer != null && !ChapterVersesFragment239.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment239.mediaPlayer.seekTo(0);
                            ChapterVersesFragment239.preparePlayer();
                            ChapterVersesFragment239.startPlayback();
                        }
                    }
                } else if (currentPosition == 43) {
                    Handler handler = ChapterVersesFragment211.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment211.mediaPlayer != null && !ChapterVersesFragment211.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment211.mediaPlayer.seekTo(0);
                            ChapterVersesFragment211.prepareMediaPlayer();
                            ChapterVersesFragment211.autoPlay();
                        }
                    }
                } else if (currentPosition == 44) {
                    Handler handler = ChapterVersesFragment122.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment122.mediaPlayer != null && !ChapterVersesFragment122.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment122.mediaPlayer.seekTo(0);
                            ChapterVersesFragment122.prepareAudio();
                            ChapterVersesFragment122.autoPlay();
                        }
                    }
                } else if (currentPosition == 45) {
                    Handler handler = ChapterVersesFragment100.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment100.mediaPlayer != null && !ChapterVersesFragment100.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment100.mediaPlayer.seekTo(0);
                            ChapterVersesFragment100.prepareMedia();
                            ChapterVersesFragment100.startPlayback();
                        }
                    }
                } else if (currentPosition == 46) {
                    Handler handler = ChapterVersesFragment184.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment184.mediaPlayer != null && !ChapterVersesFragment184.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment184.mediaPlayer.seekTo(0);
                            ChapterVersesFragment184.prepareMedia();
                            ChapterVersesFragment184.startPlayback();
                        }
                    }
                } else if (currentPosition == 47) {
                    ChapterVersesFragment168.restartPlayback(isAutoPlay);
                }

                // Loads the verse that was just selected. In onCreate the same call loaded the
                // launch verse.
                loadVerse(verseNumber);

                // This is true unless both a jump and a push verse were supplied. Only when both
                // came with the intent are tab changes not saved.
                if (goToVerse == 80 || verseFromPush == 80) {

                    saveCurrentTab(verseNumber);

                }

                // Requests that the options menu be rebuilt, so that menu state follows the new
                // verse.
                invalidateOptionsMenu();

                // Counted after the verse has been handled, so an ad can never block the audio
                // start for this change.
                pageChangeCount++;

                // An ad is due on every fifth tab change. It is also due on any change while
                // MainActivity.selectedItem is 6, 7 or 8. For example, the counter running 1, 2,
                // 3, 4, 5 shows an ad on the fifth change and then drops back to 0.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {

                    // An ad is shown only if one is already loaded. Otherwise this turn is
                    // skipped.
                    if (IronSource.isInterstitialReady()) {

                        IronSource.showInterstitial("IS_Interstitial");

                    } else {

                        // This chance is lost, but a new load is started for the next trigger.
                        IronSource.loadInterstitial();

                    }

                    // A fifth-change trigger resets only the counter. If the selectedItem flag is
                    // also set at that moment, it stays set, and the next tab change will trigger
                    // an ad too.
                    if (pageChangeCount % 5 == 0) {

                        pageChangeCount = 0;

                    } else {

                        // This is reached only when the flag caused the trigger. Clearing it means
                        // the flag causes one ad, not one ad on every later change.
                        MainActivity.selectedItem = 0;

                    }

                }//if pattern to check the page count

            }//b function

            @Override
            public void c(TabLayout.g tab) {

            }

        };

        // The contains check keeps the same listener from being added twice. Because the listener
        // is added after the initial setCurrentItem, the opening jump does not reach it, so
        // opening the activity starts no audio and does not count toward an ad.
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }
    }

}
