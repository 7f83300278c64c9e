package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.Chapter18Fragment;
import app.verses.ChapterEighteenFragment;
import app.verses.ChapterEighteenFragment2;
import app.verses.ChapterEighteenFragment3;
import app.verses.ChapterEighteenFragment4;
import app.verses.ChapterEighteenFragment5;
import app.verses.ChapterEighteenFragment6;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterEighteenFragment8;
import app.verses.ChapterEighteenFragment9;
import app.verses.ChapterEighteenFragment10;
import app.verses.ChapterEighteenVerseFragment;
import app.verses.ChapterEighteenVerseFragment2;
import app.verses.ChapterEighteenVerseFragment3;
import app.verses.ChapterEighteenVerseFragment4;
import app.verses.ChapterEighteenVerseFragment5;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterEighteenVerseFragment7;
import app.verses.ChapterEighteenVerseFragment8;
import app.verses.ChapterEighteenVerseFragment9;
import app.verses.ChapterEighteenVersesFragment;
import app.verses.ChapterEighteenVersesFragment2;
import app.verses.ChapterEighteenVersesFragment3;
import app.verses.ChapterEighteenVersesFragment4;
import app.verses.ChapterEighteenVersesFragment5;
import app.verses.ChapterEighteenVersesFragment6;
import app.verses.ChapterEighteenVersesFragment7;
import app.verses.ChapterVerseFragment;
import app.verses.ChapterVerseFragment17;
import app.verses.ChapterVersePlayerFragment;
import app.verses.ChapterVersesFragment26;
import app.verses.ChapterVersesFragment28;
import app.verses.ChapterVersesFragment29;
import app.verses.ChapterVersesFragment42;
import app.verses.ChapterVersesFragment43;
import app.verses.ChapterVersesFragment45;
import app.verses.ChapterVersesFragment72;
import app.verses.ChapterVersesFragment73;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment101;
import app.verses.ChapterVersesFragment102;
import app.verses.ChapterVersesFragment124;
import app.verses.ChapterVersesFragment125;
import app.verses.ChapterVersesFragment126;
import app.verses.ChapterVersesFragment148;
import app.verses.ChapterVersesFragment188;
import app.verses.ChapterVersesFragment190;
import app.verses.ChapterVersesFragment213;
import app.verses.ChapterVersesFragment215;
import app.verses.ChapterVersesFragment242;
import app.verses.ChapterVersesFragment243;
import app.verses.ChapterVersesFragment267;
import app.verses.ChapterVersesFragment268;
import app.verses.ChapterVersesFragment270;
import app.verses.ChapterVersesFragment296;
import app.verses.ChapterVersesFragment297;
import app.verses.ChapterVersesFragment299;
import app.verses.FullScreenTextFragment4;
import app.verses.VerseAudioFragment8;
import app.verses.VerseAudioFragment10;
import app.verses.VerseAudioFragment19;
import app.verses.VerseEighteenFragment;
import app.verses.VerseFragment3;
import app.verses.VerseFragment12;
import app.verses.VerseFragment23;
import app.verses.VerseFragment31;
import app.verses.VerseFragment42;
import app.verses.VerseFragment60;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment37;
import app.verses.VersePlayerFragment48;
import app.verses.VersePlayerFragment57;
import app.verses.VersePlayerFragment83;
import app.verses.VersePlayerFragment99;
import app.verses.VersePlayerFragment100;
import app.verses.VersePlayerFragment102;
import app.verses.VersePlayerFragment133;
import app.verses.VersePlayerFragment134;
import app.verses.VersePlayerFragment146;
import app.verses.VersesFragment4;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 18 as swipeable tabs: an About page, then one page per verse. Changing tabs pauses
 * the old page's audio, may autoplay the new page's audio, and counts toward showing an
 * interstitial ad.
 */
public class ChapterEighteenActivity extends k
{
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter verseAdapter;
    /**
     * currentVerse is a page index from 0 to 78, where 0 is the About page and n is Verse n.
     */
    public int currentVerse;
    /**
     * previousVerse is written only in the tab listener, and it holds the page that was just left.
     */
    public int previousVerse;
    /**
     * globalVerse is static, so it holds one value shared by every instance of this activity, and
     * the last instance to write it wins. It is set in onCreate and on every tab change.
     */
    public static int globalVerse;
    public SharedPreferences preferences;
    /**
     * initialVerse comes from the "Verse Selected" extra and is 1 when that extra is absent.
     */
    public int initialVerse;
    /**
     * fontSize holds the "goToVerse_selected" extra, which is a page index, or 80 when the extra
     * is absent.
     */
    public int fontSize;
    /**
     * lineSpacing holds the "verseNumberFromPush" extra, which is a page index, or 80 when the
     * extra is absent.
     */
    public int lineSpacing;
    /**
     * language holds the "SelectLanguage" preference. 1 and 2 pick Devanagari labels, and every
     * other value picks English.
     */
    public int language;
    public String shareText;
    public String notifyText;

    public LinearLayout rootLayout;

    /**
     * isBookmarked holds the "IsNightMode" preference, not a bookmark state.
     */
    public boolean isBookmarked;
    /**
     * interstitialCounter counts tab changes for this instance only. It goes back to 0 after each
     * fifth change, and a new instance starts again from 0.
     */
    public int interstitialCounter = 0;

    /**
     * Saves the current tab unless both page extras were supplied. It then pauses this page's
     * audio, and finally opens MainActivity if the notification flag is set.
     */
    @Override
    public void onBackPressed()
    {
        ActivityUtils.reset();

        if (fontSize == 80 || lineSpacing == 80)
        {
            saveCurrentTab(currentVerse);
        }

        pauseAudioForPage(currentVerse);
        runPhase();

        boolean isOpen = preferences.getBoolean("IsNotificationOpened", false);

        if (isOpen)
        {
            // MainActivity is started only when "IsNotificationOpened" is true. When the flag is
            // unset, it counts as false.
            startActivity(new Intent(this, MainActivity.class));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);
        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialised before the first interstitial load is requested.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        IronSource.loadInterstitial();

        // The listener is set after the first load call, and only the close callback does any
        // work.
        IronSource.setInterstitialListener(new InterstitialListener()
        {

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
            {
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error)
            {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdClosed()
            {
                // Each loaded interstitial is shown once, so a fresh load is requested after every
                // close to have one ready for the next trigger.
                IronSource.loadInterstitial();
            }
        });

        // Every fragments.add below is paired with a titles.add, so entry i of both lists
        // describes the same page. Index 0 is the About page, and indexes 1 to 78 are Verse 1 to
        // Verse 78, which is 79 pages in all.
        verseAdapter = new VersePagerAdapter(o());

        Intent intent = getIntent();

        // The default of 1 opens Verse 1, not the About page, because the About page sits at index
        // 0.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 marks that no verse was passed with the intent
        fontSize = intent.getIntExtra("goToVerse_selected", 80);
        // This has the same 80 default as the line above it. The two values are checked together
        // when the start page is chosen.
        lineSpacing = intent.getIntExtra("verseNumberFromPush", 80);

        // Mode 0 is Context.MODE_PRIVATE. These preferences are read again in onBackPressed and in
        // the tab listener, so they must be loaded here, before either can run.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", 0);

        currentVerse = initialVerse;
        globalVerse = initialVerse;
        updateVerse(initialVerse);
        shareText = getFavoriteVerseKey(initialVerse);
        ActionBar actionBar = t();
        // Objects.requireNonNull throws NullPointerException during onCreate if t() returns null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // "Background" defaults to 1. It is used only when night mode is off.
        int bgValue = preferences.getInt("Background", 1);

        // A missing "SelectLanguage" preference counts as 1.
        language = preferences.getInt("SelectLanguage", 1);

        // All three branches add FullScreenTextFragment4 at index 0, and only its tab label
        // changes with the language.
        if (language == 1)
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2)
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("या अध्याय बद्दल");
        } else
        {
            verseAdapter.fragments.add(new FullScreenTextFragment4());
            verseAdapter.titles.add("About Chapter");
        }

        // Language 1 and 2 share the Devanagari title and labels, and any other value uses the
        // English ones. Both branches add the same 78 fragment classes in the same order, so index
        // n is Verse n in every language. Only the label strings may differ between the branches.
        if (language != 1 && language != 2)
        {
            setTitle("Mokṣha Sanyās Yog");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment4());
            verseAdapter.titles.add("Verse 1");
            verseAdapter.fragments.add(new ChapterVersesFragment76());
            verseAdapter.titles.add("Verse 2");
            verseAdapter.fragments.add(new VerseAudioFragment8());
            verseAdapter.titles.add("Verse 3");
            verseAdapter.fragments.add(new ChapterEighteenFragment6());
            verseAdapter.titles.add("Verse 4");
            verseAdapter.fragments.add(new ChapterVersesFragment124());
            verseAdapter.titles.add("Verse 5");
            verseAdapter.fragments.add(new ChapterEighteenFragment8());
            verseAdapter.titles.add("Verse 6");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            verseAdapter.titles.add("Verse 7");
            verseAdapter.fragments.add(new VersePlayerFragment57());
            verseAdapter.titles.add("Verse 8");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment());
            verseAdapter.titles.add("Verse 9");
            verseAdapter.fragments.add(new ChapterVersesFragment125());
            verseAdapter.titles.add("Verse 10");
            verseAdapter.fragments.add(new ChapterEighteenFragment7());
            verseAdapter.titles.add("Verse 11");
            verseAdapter.fragments.add(new ChapterVersesFragment126());
            verseAdapter.titles.add("Verse 12");
            verseAdapter.fragments.add(new VerseFragment42());
            verseAdapter.titles.add("Verse 13");
            verseAdapter.fragments.add(new VerseFragment31());
            verseAdapter.titles.add("Verse 14");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment3());
            verseAdapter.titles.add("Verse 15");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment4());
            verseAdapter.titles.add("Verse 16");
            verseAdapter.fragments.add(new VersePlayerFragment133());
            verseAdapter.titles.add("Verse 17");
            verseAdapter.fragments.add(new Chapter18Fragment());
            verseAdapter.titles.add("Verse 18");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment2());
            verseAdapter.titles.add("Verse 19");
            verseAdapter.fragments.add(new VersePlayerFragment83());
            verseAdapter.titles.add("Verse 20");
            verseAdapter.fragments.add(new VerseAudioFragment19());
            verseAdapter.titles.add("Verse 21");
            verseAdapter.fragments.add(new ChapterVersesFragment45());
            verseAdapter.titles.add("Verse 22");
            verseAdapter.fragments.add(new ChapterVersesFragment29());
            verseAdapter.titles.add("Verse 23");
            verseAdapter.fragments.add(new VersePlayerFragment134());
            verseAdapter.titles.add("Verse 24");
            verseAdapter.fragments.add(new ChapterVersesFragment190());
            verseAdapter.titles.add("Verse 25");
            verseAdapter.fragments.add(new ChapterVersePlayerFragment());
            verseAdapter.titles.add("Verse 26");
            verseAdapter.fragments.add(new ChapterVersesFragment299());
            verseAdapter.titles.add("Verse 27");
            verseAdapter.fragments.add(new VersePlayerFragment102());
            verseAdapter.titles.add("Verse 28");
            verseAdapter.fragments.add(new VerseFragment60());
            verseAdapter.titles.add("Verse 29");
            verseAdapter.fragments.add(new VersePlayerFragment100());
            verseAdapter.titles.add("Verse 30");
            verseAdapter.fragments.add(new ChapterVerseFragment17());
            verseAdapter.titles.add("Verse 31");
            verseAdapter.fragments.add(new VersePlayerFragment48());
            verseAdapter.titles.add("Verse32");
            verseAdapter.fragments.add(new ChapterVersesFragment43());
            verseAdapter.titles.add("Verse 33");
            verseAdapter.fragments.add(new VersePlayerFragment146());
            verseAdapter.titles.add("Verse 34");
            verseAdapter.fragments.add(new ChapterVersesFragment215());
            verseAdapter.titles.add("Verse 35");
            verseAdapter.fragments.add(new ChapterVersesFragment28());
            verseAdapter.titles.add("Verse 36");
            verseAdapter.fragments.add(new VerseFragment3());
            verseAdapter.titles.add("Verse 37");
            verseAdapter.fragments.add(new VersesFragment4());
            verseAdapter.titles.add("Verse 38");
            verseAdapter.fragments.add(new ChapterVersesFragment270());
            verseAdapter.titles.add("Verse 39");
            verseAdapter.fragments.add(new ChapterVersesFragment148());
            verseAdapter.titles.add("Verse 40");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment9());
            verseAdapter.titles.add("Verse 41");
            verseAdapter.fragments.add(new ChapterVersesFragment42());
            verseAdapter.titles.add("Verse 42");
            verseAdapter.fragments.add(new ChapterEighteenFragment4());
            verseAdapter.titles.add("Verse 43");
            verseAdapter.fragments.add(new ChapterEighteenFragment9());
            verseAdapter.titles.add("Verse 44");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment5());
            verseAdapter.titles.add("Verse 45");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment());
            verseAdapter.titles.add("Verse 46");
            verseAdapter.fragments.add(new VerseEighteenFragment());
            verseAdapter.titles.add("Verse 47");
            verseAdapter.fragments.add(new VersePlayerFragment99());
            verseAdapter.titles.add("Verse 48");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment6());
            verseAdapter.titles.add("Verse 49");
            verseAdapter.fragments.add(new ChapterVersesFragment188());
            verseAdapter.titles.add("Verse 50");
            verseAdapter.fragments.add(new ChapterEighteenFragment());
            verseAdapter.titles.add("Verse 51");
            verseAdapter.fragments.add(new ChapterVersesFragment101());
            verseAdapter.titles.add("Verse 52");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment2());
            verseAdapter.titles.add("Verse 53");
            verseAdapter.fragments.add(new ChapterEighteenFragment10());
            verseAdapter.titles.add("Verse 54");
            verseAdapter.fragments.add(new ChapterVersesFragment242());
            verseAdapter.titles.add("Verse 55");
            verseAdapter.fragments.add(new ChapterEighteenFragment5());
            verseAdapter.titles.add("Verse 56");
            verseAdapter.fragments.add(new ChapterEighteenFragment3());
            verseAdapter.titles.add("Verse 57");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment7());
            verseAdapter.titles.add("Verse 58");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment7());
            verseAdapter.titles.add("Verse 59");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment5());
            verseAdapter.titles.add("Verse 60");
            verseAdapter.fragments.add(new ChapterVerseFragment());
            verseAdapter.titles.add("Verse 61");
            verseAdapter.fragments.add(new ChapterVersesFragment102());
            verseAdapter.titles.add("Verse 62");
            verseAdapter.fragments.add(new ChapterVersesFragment73());
            verseAdapter.titles.add("Verse 63");
            verseAdapter.fragments.add(new ChapterVersesFragment268());
            verseAdapter.titles.add("Verse 64");
            verseAdapter.fragments.add(new ChapterVersesFragment243());
            verseAdapter.titles.add("Verse 65");
            verseAdapter.fragments.add(new VersePlayerFragment37());
            verseAdapter.titles.add("Verse 66");
            verseAdapter.fragments.add(new VerseFragment12());
            verseAdapter.titles.add("Verse 67");
            verseAdapter.fragments.add(new ChapterVersesFragment213());
            verseAdapter.titles.add("Verse 68");
            verseAdapter.fragments.add(new ChapterVersesFragment297());
            verseAdapter.titles.add("Verse 69");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment8());
            verseAdapter.titles.add("Verse 70");
            verseAdapter.fragments.add(new ChapterVersesFragment26());
            verseAdapter.titles.add("Verse 71");
            verseAdapter.fragments.add(new VerseAudioFragment10());
            verseAdapter.titles.add("Verse 72");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment3());
            verseAdapter.titles.add("Verse 73");
            verseAdapter.fragments.add(new ChapterEighteenFragment2());
            verseAdapter.titles.add("Verse 74");
            verseAdapter.fragments.add(new ChapterVersesFragment296());
            verseAdapter.titles.add("Verse 75");
            verseAdapter.fragments.add(new ChapterVersesFragment72());
            verseAdapter.titles.add("Verse 76");
            verseAdapter.fragments.add(new VerseFragment23());
            verseAdapter.titles.add("Verse 77");
            verseAdapter.fragments.add(new ChapterVersesFragment267());
            verseAdapter.titles.add("Verse 78");
        } else
        {
            setTitle("मोक्षसंन्यास योग");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment4());
            verseAdapter.titles.add("श्लोक १");
            verseAdapter.fragments.add(new ChapterVersesFragment76());
            verseAdapter.titles.add("श्लोक २");
            verseAdapter.fragments.add(new VerseAudioFragment8());
            verseAdapter.titles.add("श्लोक ३");
            verseAdapter.fragments.add(new ChapterEighteenFragment6());
            verseAdapter.titles.add("श्लोक ४");
            verseAdapter.fragments.add(new ChapterVersesFragment124());
            verseAdapter.titles.add("श्लोक ५");
            verseAdapter.fragments.add(new ChapterEighteenFragment8());
            verseAdapter.titles.add("श्लोक ६");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            verseAdapter.titles.add("श्लोक ७");
            verseAdapter.fragments.add(new VersePlayerFragment57());
            verseAdapter.titles.add("श्लोक ८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment());
            verseAdapter.titles.add("श्लोक ९");
            verseAdapter.fragments.add(new ChapterVersesFragment125());
            verseAdapter.titles.add("श्लोक १०");
            verseAdapter.fragments.add(new ChapterEighteenFragment7());
            verseAdapter.titles.add("श्लोक ११");
            verseAdapter.fragments.add(new ChapterVersesFragment126());
            verseAdapter.titles.add("श्लोक १२");
            verseAdapter.fragments.add(new VerseFragment42());
            verseAdapter.titles.add("श्लोक १३");
            verseAdapter.fragments.add(new VerseFragment31());
            verseAdapter.titles.add("श्लोक १४");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment3());
            verseAdapter.titles.add("श्लोक १५");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment4());
            verseAdapter.titles.add("श्लोक १६");
            verseAdapter.fragments.add(new VersePlayerFragment133());
            verseAdapter.titles.add("श्लोक १७");
            verseAdapter.fragments.add(new Chapter18Fragment());
            verseAdapter.titles.add("श्लोक १८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment2());
            verseAdapter.titles.add("श्लोक १९");
            verseAdapter.fragments.add(new VersePlayerFragment83());
            verseAdapter.titles.add("श्लोक २०");
            verseAdapter.fragments.add(new VerseAudioFragment19());
            verseAdapter.titles.add("श्लोक २१");
            verseAdapter.fragments.add(new ChapterVersesFragment45());
            verseAdapter.titles.add("श्लोक २२");
            verseAdapter.fragments.add(new ChapterVersesFragment29());
            verseAdapter.titles.add("श्लोक २३");
            verseAdapter.fragments.add(new VersePlayerFragment134());
            verseAdapter.titles.add("श्लोक २४");
            verseAdapter.fragments.add(new ChapterVersesFragment190());
            verseAdapter.titles.add("श्लोक २५");
            verseAdapter.fragments.add(new ChapterVersePlayerFragment());
            verseAdapter.titles.add("श्लोक २६");
            verseAdapter.fragments.add(new ChapterVersesFragment299());
            verseAdapter.titles.add("श्लोक २७");
            verseAdapter.fragments.add(new VersePlayerFragment102());
            verseAdapter.titles.add("श्लोक २८");
            verseAdapter.fragments.add(new VerseFragment60());
            verseAdapter.titles.add("श्लोक २९");
            verseAdapter.fragments.add(new VersePlayerFragment100());
            verseAdapter.titles.add("श्लोक ३०");
            verseAdapter.fragments.add(new ChapterVerseFragment17());
            verseAdapter.titles.add("श्लोक ३१");
            verseAdapter.fragments.add(new VersePlayerFragment48());
            verseAdapter.titles.add("श्लोक ३२");
            verseAdapter.fragments.add(new ChapterVersesFragment43());
            verseAdapter.titles.add("श्लोक ३३");
            verseAdapter.fragments.add(new VersePlayerFragment146());
            verseAdapter.titles.add("श्लोक ३४");
            verseAdapter.fragments.add(new ChapterVersesFragment215());
            verseAdapter.titles.add("श्लोक ३५");
            verseAdapter.fragments.add(new ChapterVersesFragment28());
            verseAdapter.titles.add("श्लोक ३६");
            verseAdapter.fragments.add(new VerseFragment3());
            verseAdapter.titles.add("श्लोक ३७");
            verseAdapter.fragments.add(new VersesFragment4());
            verseAdapter.titles.add("श्लोक ३८");
            verseAdapter.fragments.add(new ChapterVersesFragment270());
            verseAdapter.titles.add("श्लोक ३९");
            verseAdapter.fragments.add(new ChapterVersesFragment148());
            verseAdapter.titles.add("श्लोक ४०");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment9());
            verseAdapter.titles.add("श्लोक ४१");
            verseAdapter.fragments.add(new ChapterVersesFragment42());
            verseAdapter.titles.add("श्लोक ४२");
            verseAdapter.fragments.add(new ChapterEighteenFragment4());
            verseAdapter.titles.add("श्लोक ४३");
            verseAdapter.fragments.add(new ChapterEighteenFragment9());
            verseAdapter.titles.add("श्लोक ४४");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment5());
            verseAdapter.titles.add("श्लोक ४५");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment());
            verseAdapter.titles.add("श्लोक ४६");
            verseAdapter.fragments.add(new VerseEighteenFragment());
            verseAdapter.titles.add("श्लोक ४७");
            verseAdapter.fragments.add(new VersePlayerFragment99());
            verseAdapter.titles.add("श्लोक ४८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment6());
            verseAdapter.titles.add("श्लोक ४९");
            verseAdapter.fragments.add(new ChapterVersesFragment188());
            verseAdapter.titles.add("श्लोक ५०");
            verseAdapter.fragments.add(new ChapterEighteenFragment());
            verseAdapter.titles.add("श्लोक ५१");
            verseAdapter.fragments.add(new ChapterVersesFragment101());
            verseAdapter.titles.add("श्लोक ५२");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment2());
            verseAdapter.titles.add("श्लोक ५३");
            verseAdapter.fragments.add(new ChapterEighteenFragment10());
            verseAdapter.titles.add("श्लोक ५४");
            verseAdapter.fragments.add(new ChapterVersesFragment242());
            verseAdapter.titles.add("श्लोक ५५");
            verseAdapter.fragments.add(new ChapterEighteenFragment5());
            verseAdapter.titles.add("श्लोक ५६");
            verseAdapter.fragments.add(new ChapterEighteenFragment3());
            verseAdapter.titles.add("श्लोक ५७");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment7());
            verseAdapter.titles.add("श्लोक ५८");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment7());
            verseAdapter.titles.add("श्लोक ५९");
            verseAdapter.fragments.add(new ChapterEighteenVersesFragment5());
            verseAdapter.titles.add("श्लोक ६०");
            verseAdapter.fragments.add(new ChapterVerseFragment());
            verseAdapter.titles.add("श्लोक ६१");
            verseAdapter.fragments.add(new ChapterVersesFragment102());
            verseAdapter.titles.add("श्लोक ६२");
            verseAdapter.fragments.add(new ChapterVersesFragment73());
            verseAdapter.titles.add("श्लोक ६३");
            verseAdapter.fragments.add(new ChapterVersesFragment268());
            verseAdapter.titles.add("श्लोक ६४");
            verseAdapter.fragments.add(new ChapterVersesFragment243());
            verseAdapter.titles.add("श्लोक ६५");
            verseAdapter.fragments.add(new VersePlayerFragment37());
            verseAdapter.titles.add("श्लोक ६६");
            verseAdapter.fragments.add(new VerseFragment12());
            verseAdapter.titles.add("श्लोक ६७");
            verseAdapter.fragments.add(new ChapterVersesFragment213());
            verseAdapter.titles.add("श्लोक ६८");
            verseAdapter.fragments.add(new ChapterVersesFragment297());
            verseAdapter.titles.add("श्लोक ६९");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment8());
            verseAdapter.titles.add("श्लोक ७०");
            verseAdapter.fragments.add(new ChapterVersesFragment26());
            verseAdapter.titles.add("श्लोक ७१");
            verseAdapter.fragments.add(new VerseAudioFragment10());
            verseAdapter.titles.add("श्लोक ७२");
            verseAdapter.fragments.add(new ChapterEighteenVerseFragment3());
            verseAdapter.titles.add("श्लोक ७३");
            verseAdapter.fragments.add(new ChapterEighteenFragment2());
            verseAdapter.titles.add("श्लोक ७४");
            verseAdapter.fragments.add(new ChapterVersesFragment296());
            verseAdapter.titles.add("श्लोक ७५");
            verseAdapter.fragments.add(new ChapterVersesFragment72());
            verseAdapter.titles.add("श्लोक ७६");
            verseAdapter.fragments.add(new VerseFragment23());
            verseAdapter.titles.add("श्लोक ७७");
            verseAdapter.fragments.add(new ChapterVersesFragment267());
            verseAdapter.titles.add("श्लोक ७८");
        }

        // When "IsNightMode" is true, applyNightTheme replaces all four background choices, and
        // the "Background" value is ignored.
        isBookmarked = preferences.getBoolean("IsNightMode", false);

        if (isBookmarked)
        {
            applyNightTheme();
        } else
        {
            // Values 1, 2 and 3 select the matching background and colour set. Any other stored
            // value falls to the back_4 set.
            if (bgValue == 1)
            {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar actionBars = t();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (bgValue == 2)
            {
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar actionBars = t();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

            } else if (bgValue == 3)
            {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar actionBars = t();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

            } else
            {
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBars = t();
                Objects.requireNonNull(actionBars);
                actionBars.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));

                Window window = getWindow();

                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));

            }
        }

        // The adapter is attached only after all 79 pages have been added.
        viewPager.setAdapter(verseAdapter);
        // Tabs are linked to the pager after the adapter is attached, so the tab strip and the
        // pager describe the same pages.
        tabLayout.setupWithViewPager(viewPager);

        // Both values are 80 only when neither extra was sent. Then initialVerse is opened and
        // saved. For example, "Verse Selected" = 12 with no other extras opens page 12, which
        // carries the label Verse 12.
        if (fontSize == 80 && lineSpacing == 80)
        {
            saveCurrentTab(currentVerse);
            // This must come after setAdapter, because before that the pager has no pages to move
            // to.
            viewPager.setCurrentItem(initialVerse);
        } else
        {
            // When both extras are present, "goToVerse_selected" wins over "verseNumberFromPush".
            // An extra whose value is exactly 80 counts as absent. Values are not range-checked
            // here: ViewPager keeps the page within 0..78, but currentVerse and globalVerse hold
            // the raw value.
            if (fontSize != 80)
            {
                globalVerse = fontSize;
                currentVerse = fontSize;
                viewPager.setCurrentItem(fontSize);
            } else
            {
                globalVerse = lineSpacing;
                currentVerse = lineSpacing;
                viewPager.setCurrentItem(lineSpacing);
            }
        }

        // On b, the listener pauses the page being left, may autoplay the new page, saves the tab,
        // and counts toward an interstitial. The other two callbacks do nothing.
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g tab) {
                // The old index is captured before currentVerse is overwritten, so the page being
                // left is the one paused below.
                previousVerse = currentVerse;

                // The value read from tab.d is used as the page index, and so as the verse number,
                // from here on.
                currentVerse = tab.d;
                // globalVerse is updated at the same moment as currentVerse, so the two always
                // agree after a tab change.
                globalVerse = currentVerse;

                // The page being left is paused before the new page's audio is started, in the
                // same order onBackPressed uses.
                pauseAudioForPage(previousVerse);
                runPhase();

                int verse = globalVerse;
                // Autoplay is on unless the "IsAutoPlay" preference has been stored as false.
                boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);

                // The chain below must stay in step with the page lists above: branch n names the
                // same class that was added at index n in both language lists. If one list or this
                // chain is reordered without the others, a tab change rewinds and starts the
                // player of a different verse. Index 0, the About page, has no branch, so
                // selecting it starts no audio.
                if (verse == 1) {
                    // All three checks must pass before anything runs: autoplay is on, the static
                    // player exists, and it is not already playing. The null test comes before
                    // isPlaying, so a fragment without a player never throws here. The player is
                    // rewound to 0 before the prepare and start calls.
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment4.mediaPlayer != null && !ChapterEighteenVersesFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment4.prepareAudio();
                        ChapterEighteenVersesFragment4.autoPlay();
                    }
                } else if (verse == 2) {
                    // For this verse the autoplay flag is passed into the fragment's static helper
                    // and is not checked in this class. Verses 3, 7, 8, 11, 23, 65 and 66 work the
                    // same way.
                    ChapterVersesFragment76.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 3) {
                    VerseAudioFragment8.playOnVisible(isAutoPlayEnabled);
                } else if (verse == 4) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment6.mediaPlayer != null && !ChapterEighteenFragment6.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment6.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment6.prepareTrack();
                        ChapterEighteenFragment6.startPlayback();
                    }
                } else if (verse == 5) {
                    if (isAutoPlayEnabled && ChapterVersesFragment124.mediaPlayer != null && !ChapterVersesFragment124.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment124.mediaPlayer.seekTo(0);
                        ChapterVersesFragment124.prepareMedia();
                        ChapterVersesFragment124.startPlayback();
                    }
                } else if (verse == 6) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment8.mediaPlayer != null && !ChapterEighteenFragment8.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment8.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment8.prepareMediaPlayer();
                        ChapterEighteenFragment8.playVerse();
                    }
                } else if (verse == 7) {
                    ChapterEighteenVerseFragment6.resumeFromStart(isAutoPlayEnabled);
                } else if (verse == 8) {
                    VersePlayerFragment57.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 9) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment.mediaPlayer != null && !ChapterEighteenVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment.preparePlayer();
                        ChapterEighteenVersesFragment.startPlayback();
                    }
                } else if (verse == 10) {
                    if (isAutoPlayEnabled && ChapterVersesFragment125.mediaPlayer != null && !ChapterVersesFragment125.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment125.mediaPlayer.seekTo(0);
                        ChapterVersesFragment125.prepareMedia();
                        ChapterVersesFragment125.startPlayback();
                    }
                } else if (verse == 11) {
                    ChapterEighteenFragment7.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 12) {
                    if (isAutoPlayEnabled && ChapterVersesFragment126.mediaPlayer != null && !ChapterVersesFragment126.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment126.mediaPlayer.seekTo(0);
                        ChapterVersesFragment126.prepareMedia();
                        ChapterVersesFragment126.startPlayback();
                    }
                } else if (verse == 13) {
                    if (isAutoPlayEnabled && VerseFragment42.mediaPlayer != null && !VerseFragment42.mediaPlayer.isPlaying()) {
                        VerseFragment42.mediaPlayer.seekTo(0);
                        VerseFragment42.prepareAudio();
                        VerseFragment42.startPlayback();
                    }
                } else if (verse == 14) {
                    if (isAutoPlayEnabled && VerseFragment31.mediaPlayer != null && !VerseFragment31.mediaPlayer.isPlaying()) {
                        VerseFragment31.mediaPlayer.seekTo(0);
                        VerseFragment31.prepareMedia();
                        VerseFragment31.playVerse();
                    }
                } else if (verse == 15) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment3.mediaPlayer != null && !ChapterEighteenVersesFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment3.prepareAudio();
                        ChapterEighteenVersesFragment3.autoPlay();
                    }
                } else if (verse == 16) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment4.mediaPlayer != null && !ChapterEighteenVerseFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment4.prepareAudio();
                        ChapterEighteenVerseFragment4.autoPlay();
                    }
                } else if (verse == 17) {
                    if (isAutoPlayEnabled && VersePlayerFragment133.mediaPlayer != null && !VersePlayerFragment133.mediaPlayer.isPlaying()) {
                        VersePlayerFragment133.mediaPlayer.seekTo(0);
                        VersePlayerFragment133.prepareAudio();
                        VersePlayerFragment133.startPlayback();
                    }
                } else if (verse == 18) {
                    // This class keeps its static player in a field named player, not mediaPlayer.
                    // Verses 31, 64, 72 and 76 do the same, so the field name has to match each
                    // class.
                    if (isAutoPlayEnabled && Chapter18Fragment.player != null && !Chapter18Fragment.player.isPlaying()) {
                        Chapter18Fragment.player.seekTo(0);
                        Chapter18Fragment.prepareAudio();
                        Chapter18Fragment.startAutoPlay();
                    }
                } else if (verse == 19) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment2.mediaPlayer != null && !ChapterEighteenVersesFragment2.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment2.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment2.prepareAudio();
                        ChapterEighteenVersesFragment2.startPlayback();
                    }
                } else if (verse == 20) {
                    if (isAutoPlayEnabled && VersePlayerFragment83.mediaPlayer != null && !VersePlayerFragment83.mediaPlayer.isPlaying()) {
                        VersePlayerFragment83.mediaPlayer.seekTo(0);
                        VersePlayerFragment83.prepareAudio();
                        VersePlayerFragment83.startPlayback();
                    }
                } else if (verse == 21) {
                    if (isAutoPlayEnabled && VerseAudioFragment19.mediaPlayer != null && !VerseAudioFragment19.mediaPlayer.isPlaying()) {
                        VerseAudioFragment19.mediaPlayer.seekTo(0);
                        VerseAudioFragment19.prepareMedia();
                        VerseAudioFragment19.autoPlay();
                    }
                } else if (verse == 22) {
                    if (isAutoPlayEnabled && ChapterVersesFragment45.mediaPlayer != null && !ChapterVersesFragment45.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment45.mediaPlayer.seekTo(0);
                        ChapterVersesFragment45.prepareAudio();
                        ChapterVersesFragment45.startPlayback();
                    }
                } else if (verse == 23) {
                    ChapterVersesFragment29.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 24) {
                    if (isAutoPlayEnabled && VersePlayerFragment134.mediaPlayer != null && !VersePlayerFragment134.mediaPlayer.isPlaying()) {
                        VersePlayerFragment134.mediaPlayer.seekTo(0);
                        VersePlayerFragment134.prepareMedia();
                        VersePlayerFragment134.startPlayback();
                    }
                } else if (verse == 25) {
                    if (isAutoPlayEnabled && ChapterVersesFragment190.mediaPlayer != null && !ChapterVersesFragment190.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment190.mediaPlayer.seekTo(0);
                        ChapterVersesFragment190.prepareMediaPlayer();
                        ChapterVersesFragment190.startPlayback();
                    }
                } else if (verse == 26) {
                    if (isAutoPlayEnabled && ChapterVersePlayerFragment.mediaPlayer != null && !ChapterVersePlayerFragment.mediaPlayer.isPlaying()) {
                        ChapterVersePlayerFragment.mediaPlayer.seekTo(0);
                        ChapterVersePlayerFragment.prepareMedia();
                        ChapterVersePlayerFragment.autoPlay();
                    }
                } else if (verse == 27) {
                    if (isAutoPlayEnabled && ChapterVersesFragment299.mediaPlayer != null && !ChapterVersesFragment299.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment299.mediaPlayer.seekTo(0);
                        ChapterVersesFragment299.prepareMedia();
                        ChapterVersesFragment299.startPlayback();
                    }
                } else if (verse == 28) {
                    if (isAutoPlayEnabled && VersePlayerFragment102.mediaPlayer != null && !VersePlayerFragment102.mediaPlayer.isPlaying()) {
                        VersePlayerFragment102.mediaPlayer.seekTo(0);
                        VersePlayerFragment102.prepareMedia();
                        VersePlayerFragment102.autoPlay();
                    }
                } else if (verse == 29) {
                    if (isAutoPlayEnabled && VerseFragment60.mediaPlayer != null && !VerseFragment60.mediaPlayer.isPlaying()) {
                        VerseFragment60.mediaPlayer.seekTo(0);
                        VerseFragment60.prepareMedia();
                        VerseFragment60.autoPlay();
                    }
                } else if (verse == 30) {
                    if (isAutoPlayEnabled && VersePlayerFragment100.mediaPlayer != null && !VersePlayerFragment100.mediaPlayer.isPlaying()) {
                        VersePlayerFragment100.mediaPlayer.seekTo(0);
                        VersePlayerFragment100.prepareAudio();
                        VersePlayerFragment100.startPlayback();
                    }
                } else if (verse == 31) {
                    if (isAutoPlayEnabled && ChapterVerseFragment17.player != null && !ChapterVerseFragment17.player.isPlaying()) {
                        ChapterVerseFragment17.player.seekTo(0);
                        ChapterVerseFragment17.prepareAudio();
                        ChapterVerseFragment17.startPlayback();
                    }
                } else if (verse == 32) {
                    if (isAutoPlayEnabled && VersePlayerFragment48.mediaPlayer != null && !VersePlayerFragment48.mediaPlayer.isPlaying()) {
                        VersePlayerFragment48.mediaPlayer.seekTo(0);
                        VersePlayerFragment48.prepareAudio();
                        VersePlayerFragment48.play();
                    }
                } else if (verse == 33) {
                    if (isAutoPlayEnabled && ChapterVersesFragment43.mediaPlayer != null && !ChapterVersesFragment43.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment43.mediaPlayer.seekTo(0);
                        ChapterVersesFragment43.prepareMedia();
                        ChapterVersesFragment43.playVerse();
                    }
                } else if (verse == 34) {
                    if (isAutoPlayEnabled && VersePlayerFragment146.mediaPlayer != null && !VersePlayerFragment146.mediaPlayer.isPlaying()) {
                        VersePlayerFragment146.mediaPlayer.seekTo(0);
                        VersePlayerFragment146.prepareMedia();
                        VersePlayerFragment146.startPlayback();
                    }
                } else if (verse == 35) {
                    if (isAutoPlayEnabled && ChapterVersesFragment215.mediaPlayer != null && !ChapterVersesFragment215.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment215.mediaPlayer.seekTo(0);
                        ChapterVersesFragment215.prepareAudio();
                        ChapterVersesFragment215.autoPlay();
                    }
                } else if (verse == 36) {
                    if (isAutoPlayEnabled && ChapterVersesFragment28.mediaPlayer != null && !ChapterVersesFragment28.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment28.mediaPlayer.seekTo(0);
                        ChapterVersesFragment28.prepareMedia();
                        ChapterVersesFragment28.autoPlay();
                    }
                } else if (verse == 37) {
                    if (isAutoPlayEnabled && VerseFragment3.mediaPlayer != null && !VerseFragment3.mediaPlayer.isPlaying()) {
                        VerseFragment3.mediaPlayer.seekTo(0);
                        VerseFragment3.prepareAudio();
                        VerseFragment3.startPlayback();
                    }
                } else if (verse == 38) {
                    if (isAutoPlayEnabled && VersesFragment4.mediaPlayer != null && !VersesFragment4.mediaPlayer.isPlaying()) {
                        VersesFragment4.mediaPlayer.seekTo(0);
                        VersesFragment4.prepareAudio();
                        VersesFragment4.playVerse();
                    }
                } else if (verse == 39) {
                    if (isAutoPlayEnabled && ChapterVersesFragment270.mediaPlayer != null && !ChapterVersesFragment270.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment270.mediaPlayer.seekTo(0);
                        ChapterVersesFragment270.prepareAudio();
                        ChapterVersesFragment270.playVerse();
                    }
                } else if (verse == 40) {
                    if (isAutoPlayEnabled && ChapterVersesFragment148.mediaPlayer != null && !ChapterVersesFragment148.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment148.mediaPlayer.seekTo(0);
                        ChapterVersesFragment148.prepareMedia();
                        ChapterVersesFragment148.autoStart();
                    }
                } else if (verse == 41) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment9.mediaPlayer != null && !ChapterEighteenVerseFragment9.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment9.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment9.prepareMedia();
                        ChapterEighteenVerseFragment9.startPlayback();
                    }
                } else if (verse == 42) {
                    if (isAutoPlayEnabled && ChapterVersesFragment42.mediaPlayer != null && !ChapterVersesFragment42.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment42.mediaPlayer.seekTo(0);
                        ChapterVersesFragment42.prepareMedia();
                        ChapterVersesFragment42.startPlayback();
                    }
                } else if (verse == 43) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment4.mediaPlayer != null && !ChapterEighteenFragment4.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment4.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment4.prepareAudio();
                        ChapterEighteenFragment4.autoPlayVerse();
                    }
                } else if (verse == 44) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment9.mediaPlayer != null && !ChapterEighteenFragment9.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment9.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment9.preparePlayer();
                        ChapterEighteenFragment9.startPlayback();
                    }
                } else if (verse == 45) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment5.mediaPlayer != null && !ChapterEighteenVerseFragment5.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment5.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment5.prepareAudio();
                        ChapterEighteenVerseFragment5.autoPlay();
                    }
                } else if (verse == 46) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment.mediaPlayer != null && !ChapterEighteenVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment.prepareMediaPlayer();
                        ChapterEighteenVerseFragment.startPlayback();
                    }
                } else if (verse == 47) {
                    if (isAutoPlayEnabled && VerseEighteenFragment.mediaPlayer != null && !VerseEighteenFragment.mediaPlayer.isPlaying()) {
                        VerseEighteenFragment.mediaPlayer.seekTo(0);
                        VerseEighteenFragment.preparePlayer();
                        VerseEighteenFragment.autoPlayVerse();
                    }
                } else if (verse == 48) {
                    if (isAutoPlayEnabled && VersePlayerFragment99.mediaPlayer != null && !VersePlayerFragment99.mediaPlayer.isPlaying()) {
                        VersePlayerFragment99.mediaPlayer.seekTo(0);
                        VersePlayerFragment99.prepareAudio();
                        VersePlayerFragment99.startPlayback();
                    }
                } else if (verse == 49) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment6.mediaPlayer != null && !ChapterEighteenVersesFragment6.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment6.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment6.prepareAudio();
                        ChapterEighteenVersesFragment6.playVerse();
                    }
                } else if (verse == 50) {
                    if (isAutoPlayEnabled && ChapterVersesFragment188.mediaPlayer != null && !ChapterVersesFragment188.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment188.mediaPlayer.seekTo(0);
                        ChapterVersesFragment188.prepareMedia();
                        ChapterVersesFragment188.startPlayback();
                    }
                } else if (verse == 51) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment.mediaPlayer != null && !ChapterEighteenFragment.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment.prepareAudio();
                        ChapterEighteenFragment.autoPlay();
                    }
                } else if (verse == 52) {
                    if (isAutoPlayEnabled && ChapterVersesFragment101.mediaPlayer != null && !ChapterVersesFragment101.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment101.mediaPlayer.seekTo(0);
                        ChapterVersesFragment101.prepareAudio();
                        ChapterVersesFragment101.startAutoPlay();
                    }
                } else if (verse == 53) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment2.mediaPlayer != null && !ChapterEighteenVerseFragment2.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment2.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment2.prepareTrack();
                        ChapterEighteenVerseFragment2.autoPlay();
                    }
                } else if (verse == 54) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment10.mediaPlayer != null && !ChapterEighteenFragment10.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment10.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment10.prepareMediaPlayer();
                        ChapterEighteenFragment10.play();
                    }
                } else if (verse == 55) {
                    if (isAutoPlayEnabled && ChapterVersesFragment242.mediaPlayer != null && !ChapterVersesFragment242.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment242.mediaPlayer.seekTo(0);
                        ChapterVersesFragment242.prepareAudio();
                        ChapterVersesFragment242.autoPlay();
                    }
                } else if (verse == 56) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment5.mediaPlayer != null && !ChapterEighteenFragment5.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment5.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment5.prepareMedia();
                        ChapterEighteenFragment5.startPlayback();
                    }
                } else if (verse == 57) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment3.mediaPlayer != null && !ChapterEighteenFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment3.prepareAudio();
                        ChapterEighteenFragment3.autoPlay();
                    }
                } else if (verse == 58) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment7.mediaPlayer != null && !ChapterEighteenVerseFragment7.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment7.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment7.prepareMediaPlayer();
                        ChapterEighteenVerseFragment7.startPlayback();
                    }
                } else if (verse == 59) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment7.mediaPlayer != null && !ChapterEighteenVersesFragment7.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment7.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment7.prepareAudio();
                        ChapterEighteenVersesFragment7.startPlayback();
                    }
                } else if (verse == 60) {
                    if (isAutoPlayEnabled && ChapterEighteenVersesFragment5.mediaPlayer != null && !ChapterEighteenVersesFragment5.mediaPlayer.isPlaying()) {
                        ChapterEighteenVersesFragment5.mediaPlayer.seekTo(0);
                        ChapterEighteenVersesFragment5.prepareAudio();
                        ChapterEighteenVersesFragment5.play();
                    }
                } else if (verse == 61) {
                    if (isAutoPlayEnabled && ChapterVerseFragment.mediaPlayer != null && !ChapterVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment.mediaPlayer.seekTo(0);
                        ChapterVerseFragment.prepareMedia();
                        ChapterVerseFragment.autoPlay();
                    }
                } else if (verse == 62) {
                    if (isAutoPlayEnabled && ChapterVersesFragment102.mediaPlayer != null && !ChapterVersesFragment102.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment102.mediaPlayer.seekTo(0);
                        ChapterVersesFragment102.prepareMediaPlayer();
                        ChapterVersesFragment102.startPlayback();
                    }
                } else if (verse == 63) {
                    if (isAutoPlayEnabled && ChapterVersesFragment73.mediaPlayer != null && !ChapterVersesFragment73.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment73.mediaPlayer.seekTo(0);
                        ChapterVersesFragment73.prepareMediaPlayer();
                        ChapterVersesFragment73.startPlayback();
                    }
                } else if (verse == 64) {
                    if (isAutoPlayEnabled && ChapterVersesFragment268.player != null && !ChapterVersesFragment268.player.isPlaying()) {
                        ChapterVersesFragment268.player.seekTo(0);
                        ChapterVersesFragment268.prepareMedia();
                        ChapterVersesFragment268.startPlayback();
                    }
                } else if (verse == 65) {
                    ChapterVersesFragment243.playIfNotPlaying(isAutoPlayEnabled);
                } else if (verse == 66) {
                    VersePlayerFragment37.restartPlayback(isAutoPlayEnabled);
                } else if (verse == 67) {
                    if (isAutoPlayEnabled && VerseFragment12.mediaPlayer != null && !VerseFragment12.mediaPlayer.isPlaying()) {
                        VerseFragment12.mediaPlayer.seekTo(0);
                        VerseFragment12.prepareMedia();
                        VerseFragment12.startPlayback();
                    }
                } else if (verse == 68) {
                    if (isAutoPlayEnabled && ChapterVersesFragment213.mediaPlayer != null && !ChapterVersesFragment213.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment213.mediaPlayer.seekTo(0);
                        ChapterVersesFragment213.prepareMedia();
                        ChapterVersesFragment213.autoPlay();
                    }
                } else if (verse == 69) {
                    if (isAutoPlayEnabled && ChapterVersesFragment297.mediaPlayer != null && !ChapterVersesFragment297.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment297.mediaPlayer.seekTo(0);
                        ChapterVersesFragment297.prepareAudio();
                        ChapterVersesFragment297.startAutoPlay();
                    }
                } else if (verse == 70) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment8.mediaPlayer != null && !ChapterEighteenVerseFragment8.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment8.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment8.prepareMedia();
                        ChapterEighteenVerseFragment8.startPlayback();
                    }
                } else if (verse == 71) {
                    if (isAutoPlayEnabled && ChapterVersesFragment26.mediaPlayer != null && !ChapterVersesFragment26.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment26.mediaPlayer.seekTo(0);
                        ChapterVersesFragment26.prepareMedia();
                        ChapterVersesFragment26.autoPlay();
                    }
                } else if (verse == 72) {
                    if (isAutoPlayEnabled && VerseAudioFragment10.player != null && !VerseAudioFragment10.player.isPlaying()) {
                        VerseAudioFragment10.player.seekTo(0);
                        VerseAudioFragment10.prepareAudio();
                        VerseAudioFragment10.autoPlay();
                    }
                } else if (verse == 73) {
                    if (isAutoPlayEnabled && ChapterEighteenVerseFragment3.mediaPlayer != null && !ChapterEighteenVerseFragment3.mediaPlayer.isPlaying()) {
                        ChapterEighteenVerseFragment3.mediaPlayer.seekTo(0);
                        ChapterEighteenVerseFragment3.preparePlayer();
                        ChapterEighteenVerseFragment3.startPlayback();
                    }
                } else if (verse == 74) {
                    if (isAutoPlayEnabled && ChapterEighteenFragment2.mediaPlayer != null && !ChapterEighteenFragment2.mediaPlayer.isPlaying()) {
                        ChapterEighteenFragment2.mediaPlayer.seekTo(0);
                        ChapterEighteenFragment2.prepareAudio();
                        ChapterEighteenFragment2.autoPlay();
                    }
                } else if (verse == 75) {
                    if (isAutoPlayEnabled && ChapterVersesFragment296.mediaPlayer != null && !ChapterVersesFragment296.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment296.mediaPlayer.seekTo(0);
                        ChapterVersesFragment296.prepareMedia();
                        ChapterVersesFragment296.startPlayback();
                    }
                } else if (verse == 76) {
                    if (isAutoPlayEnabled && ChapterVersesFragment72.player != null && !ChapterVersesFragment72.player.isPlaying()) {
                        ChapterVersesFragment72.player.seekTo(0);
                        ChapterVersesFragment72.prepareAudio();
                        ChapterVersesFragment72.startPlayback();
                    }
                } else if (verse == 77) {
                    if (isAutoPlayEnabled && VerseFragment23.mediaPlayer != null && !VerseFragment23.mediaPlayer.isPlaying()) {
                        VerseFragment23.mediaPlayer.seekTo(0);
                        VerseFragment23.prepareMedia();
                        VerseFragment23.startPlayback();
                    }
                } else if (verse == 78) {
                    if (isAutoPlayEnabled && ChapterVersesFragment267.mediaPlayer != null && !ChapterVersesFragment267.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment267.mediaPlayer.seekTo(0);
                        ChapterVersesFragment267.preparePlayer();
                        ChapterVersesFragment267.startPlayback();
                    }
                }


                // This runs after the audio switch, with the index of the newly selected page.
                updateVerse(currentVerse);

                // This is the same test as in onBackPressed, and it is true unless both extras
                // were supplied. For example, goToVerse_selected = 34 alone skips the save in
                // onCreate, because 34 != 80. Later saves still happen, because lineSpacing is
                // still 80.
                if (fontSize == 80 || lineSpacing == 80)
                {
                    saveCurrentTab(currentVerse);
                }

                // The options menu is invalidated so that it is rebuilt for the page now shown.
                invalidateOptionsMenu();

                // An interstitial is shown on every fifth tab change, or when MainActivity.selectedItem is 6, 7 or 8
                interstitialCounter = interstitialCounter + 1;
                if ((interstitialCounter % 5 == 0) || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8)
                {
                    // If no ad is ready, only a load is requested, and the counter below is still
                    // reset. For example, the fifth change finds no ad, the counter goes back to
                    // 0, and the next chance comes five changes later.
                    if (IronSource.isInterstitialReady())
                    {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else
                    {
                        IronSource.loadInterstitial();
                    }

                    // When the fifth change and a selectedItem of 6, 7 or 8 coincide, only the
                    // counter is reset. selectedItem keeps its value, so the next change meets the
                    // condition again.
                    if (interstitialCounter % 5 == 0)
                    {
                        interstitialCounter = 0;
                    } else
                    {
                        // selectedItem is cleared so that the 6, 7 or 8 path fires once, not on
                        // every later tab change.
                        MainActivity.selectedItem = 0;
                    }
                }

            }

            // No action is taken here; all work happens in b.
            @Override
            public void a(TabLayout.g tab) {

            }

            // No action is taken here; all work happens in b.
            @Override
            public void c(TabLayout.g tab) {

            }
        };

        if (!tabLayout.P.contains(tabSelectedListener))
        {
            tabLayout.P.add(tabSelectedListener);
        }

    }

}
