package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment8;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment17;
import app.verses.ChapterVersesFragment39;
import app.verses.VerseFragment21;
import app.verses.VerseFragment22;
import app.verses.VersePlayerFragment37;
import app.verses.ChapterVersesFragment54;
import app.verses.ChapterNineVerseFragment;
import app.verses.ChapterTenFragment3;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment51;
import app.verses.VerseFragment27;
import app.verses.ChapterVersesFragment108;
import app.verses.VersePlayerFragment69;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterNineVerse26Fragment;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterNineVersesFragment2;
import app.verses.TodayVerseFragment3;
import app.verses.ChapterNineVerse22Fragment;
import app.verses.VersePlayerFragment114;
import app.verses.ChapterVersesFragment182;
import app.verses.ChapterVersesFragment197;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment206;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment236;
import app.verses.VersePlayerFragment145;
import app.verses.ChapterVersesFragment243;
import app.verses.VersePlayerFragment149;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment254;
import app.verses.VersePlayerFragment158;
import app.verses.ChapterVersesFragment279;
import app.verses.VersePlayerFragment174;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Shows 39 verses on love as tabbed pages in a ViewPager. Titles and toasts follow the stored
 * language, colours follow the stored theme, and interstitial ads are shown on some tab changes.
 * Page order is shared by three places: the two fragment lists, the position toast in
 * onTabSelected and the auto-play chain. Reordering one means reordering all of them.
 */
public class LoveTopicActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity. onCreate writes it, and so does
     * each tab selection.
     */
    public static int currentPosition;
    public boolean isDarkModeOn;
    public LinearLayout linearLayout;
    public String verseTitle;
    public String verseText;
    public String verseMeaning;
    public String verseNote;
    public int language;
    /**
     * Page whose ads are released on the next tab change or back press. It must still hold the old
     * page when releaseAds runs.
     */
    public int lastPosition;
    /**
     * Page index taken from the launching intent. 80 means none was given.
     */
    public int verseNumberFromPush;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public SharedPreferences sharedPreferences;
    /**
     * Counts tab selections since the last count-triggered ad. It goes back to 0 on every fifth
     * selection.
     */
    public int tapCount = 0;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method does not itself finish the activity.
        ActivityUtils.cleanUp();

        // Release for the page being left before preloading, so the preload does not target a page
        // that is about to be released.
        releaseAds(lastPosition);
        preloadAds();

        // MainActivity is started only when the activity was opened from a notification, as
        // recorded in preferences. Otherwise nothing is launched here.
        if (sharedPreferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(LoveTopicActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_one);

        //Initialize Layout
        linearLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Pages are added in onCreate below. The adapter must be fully filled before it is handed
        // to the ViewPager.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager()); //Initialise pages

        //Important for enabling back button on Action Bar/App Bar
        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException if the activity's theme provides no action bar. Nothing
        // below is reached in that case.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true); //Show back button

        // Ad code
        String appKey = "YOUR_IRONSOURCE_APP_KEY"; //IronSource Ad app Key
        IronSource.init(this, appKey);
        IronSource.loadInterstitial();

        // Only the close callback does anything. It requests the next interstitial so one can be
        // ready for a later tab change.
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
            }

            /** Invoked when the interstitial ad failed to load.
             * @param error - An object which represents the reason of the load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {

            }

            /**
             *  Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {

            }

            /*
             * Invoked when the ad is closed; loads the next interstitial.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Each interstitial can be shown once, so a new one is loaded as soon as the
                // current one closes.
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when the ad was opened and shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            /**
             * Invoked when the ad was failed to show.
             * @param error - An object which represents the reason of showing failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

            }

            /*
             * Invoked when end user clicked on the interstitial ad
             */
            @Override
            public void onInterstitialAdClicked() {
            }
        });

        // 80 is the "not from a push" marker checked further down. Pages run 0 to 38, so the
        // marker cannot be mistaken for a page.
        verseNumberFromPush = getIntent().getIntExtra("verseNumberFromPush", 80);
        // Same preferences file as the rest of the app. The keys Background, SelectLanguage,
        // IsNightMode, IsAutoPlay and IsNotificationOpened are read from it.
        sharedPreferences = getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1, 2 and 3 select a theme. Any other value falls through to the back_4 theme.
        int currentBackground = sharedPreferences.getInt("Background", 1);
        // 1 is Hindi and 2 is Marathi. Any other value, including unexpected ones, gives English.
        int selectLanguage = sharedPreferences.getInt("SelectLanguage", 1);

        //Set title for Toolbar
        setTitle(selectLanguage == 1 ? "प्यार पर श्लोक" : selectLanguage == 2 ? "प्रेमावर श्लोक" : "Verses on Love");

        // The non-short-circuit | evaluates both comparisons. They have no side effects, so the
        // result is the same as ||.
        if(selectLanguage == 1 | selectLanguage == 2) {
            // Devanagari titles (Hindi and Marathi)
            pagerAdapter.fragmentList.add(new VersePlayerFragment158());
            // Each fragment is followed by its title, so index i in fragmentList matches index i
            // in titleList. Keep adds paired.
            pagerAdapter.titleList.add("अध्याय १, श्लोक २१,२२");
            pagerAdapter.fragmentList.add(new TodayVerseFragment3());
            pagerAdapter.titleList.add("अध्याय १, श्लोक २८");
            pagerAdapter.fragmentList.add(new VersePlayerFragment145());
            pagerAdapter.titleList.add("अध्याय १, श्लोक २९,३०");
            pagerAdapter.fragmentList.add(new VerseFragment21());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३३");
            pagerAdapter.fragmentList.add(new VersePlayerFragment129());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragmentList.add(new VersePlayerFragment4());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment46());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ४५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment108());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment89());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment203());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक ७");
            pagerAdapter.fragmentList.add(new VerseFragment54());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक ८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment254());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक ११");
            pagerAdapter.fragmentList.add(new VersePlayerFragment132());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक २८");
            pagerAdapter.fragmentList.add(new VersePlayerFragment131());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक ३०");
            pagerAdapter.fragmentList.add(new VersePlayerFragment69());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक ३२");
            pagerAdapter.fragmentList.add(new VerseFragment22());
            pagerAdapter.titleList.add("अध्याय ७, श्लोक १७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment114());
            pagerAdapter.titleList.add("अध्याय ८, श्लोक १४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment39());
            pagerAdapter.titleList.add("अध्याय ८, श्लोक २२");
            pagerAdapter.fragmentList.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २२");
            pagerAdapter.fragmentList.add(new ChapterNineVersesFragment2());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २६");
            pagerAdapter.fragmentList.add(new ChapterNineVerseFragment());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment206());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक ३२");
            pagerAdapter.fragmentList.add(new ChapterTenFragment3());
            pagerAdapter.titleList.add("अध्याय १०, श्लोक ९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment236());
            pagerAdapter.titleList.add("अध्याय १०, श्लोक १०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment182());
            pagerAdapter.titleList.add("अध्याय १०, श्लोक ११");
            pagerAdapter.fragmentList.add(new VerseFragment27());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक २");
            pagerAdapter.fragmentList.add(new VersePlayerFragment149());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक ८");
            pagerAdapter.fragmentList.add(new VersePlayerFragment174());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १३");
            pagerAdapter.fragmentList.add(new VersePlayerFragment51());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment8());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment250());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment197());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment279());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १८");
            pagerAdapter.fragmentList.add(new VersePlayerFragment72());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक १९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment54());
            pagerAdapter.titleList.add("अध्याय १२, श्लोक २०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment243());
            pagerAdapter.titleList.add("अध्याय १८, श्लोक ६५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment37());
            pagerAdapter.titleList.add("अध्याय १८, श्लोक ६६");

        } else {
            // English
            pagerAdapter.fragmentList.add(new VersePlayerFragment158());
            // Must list the same fragments in the same order as the Devanagari branch.
            // onTabSelected maps a position to a fragment class without checking the language.
            pagerAdapter.titleList.add("Chapter 1, Verse 21,22");
            pagerAdapter.fragmentList.add(new TodayVerseFragment3());
            pagerAdapter.titleList.add("Chapter 1, Verse 28");
            pagerAdapter.fragmentList.add(new VersePlayerFragment145());
            pagerAdapter.titleList.add("Chapter 1, Verse 29,30");
            pagerAdapter.fragmentList.add(new VerseFragment21());
            pagerAdapter.titleList.add("Chapter 1, Verse 33");
            pagerAdapter.fragmentList.add(new VersePlayerFragment129());
            pagerAdapter.titleList.add("Chapter 1, Verse 35");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.titleList.add("Chapter 1, Verse 36");
            pagerAdapter.fragmentList.add(new VersePlayerFragment4());
            pagerAdapter.titleList.add("Chapter 1, Verse 37");
            pagerAdapter.fragmentList.add(new VersePlayerFragment46());
            pagerAdapter.titleList.add("Chapter 1, Verse 45");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment108());
            pagerAdapter.titleList.add("Chapter 2, Verse 4");
            pagerAdapter.fragmentList.add(new VersePlayerFragment89());
            pagerAdapter.titleList.add("Chapter 2, Verse 5");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment203());
            pagerAdapter.titleList.add("Chapter 4, Verse 7");
            pagerAdapter.fragmentList.add(new VerseFragment54());
            pagerAdapter.titleList.add("Chapter 4, Verse 8");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment254());
            pagerAdapter.titleList.add("Chapter 4, Verse 11");
            pagerAdapter.fragmentList.add(new VersePlayerFragment132());
            pagerAdapter.titleList.add("Chapter 6, Verse 28");
            pagerAdapter.fragmentList.add(new VersePlayerFragment131());
            pagerAdapter.titleList.add("Chapter 6, Verse 30");
            pagerAdapter.fragmentList.add(new VersePlayerFragment69());
            pagerAdapter.titleList.add("Chapter 6, Verse 32");
            pagerAdapter.fragmentList.add(new VerseFragment22());
            pagerAdapter.titleList.add("Chapter 7, Verse 17");
            pagerAdapter.fragmentList.add(new VersePlayerFragment114());
            pagerAdapter.titleList.add("Chapter 8, Verse 14");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment39());
            pagerAdapter.titleList.add("Chapter 8, Verse 22");
            pagerAdapter.fragmentList.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titleList.add("Chapter 9, Verse 22");
            pagerAdapter.fragmentList.add(new ChapterNineVersesFragment2());
            pagerAdapter.titleList.add("Chapter 9, Verse 23");
            pagerAdapter.fragmentList.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titleList.add("Chapter 9, Verse 26");
            pagerAdapter.fragmentList.add(new ChapterNineVerseFragment());
            pagerAdapter.titleList.add("Chapter 9, Verse 29");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment206());
            pagerAdapter.titleList.add("Chapter 9, Verse 32");
            pagerAdapter.fragmentList.add(new ChapterTenFragment3());
            pagerAdapter.titleList.add("Chapter 10, Verse 9");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment236());
            pagerAdapter.titleList.add("Chapter 10, Verse 10");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment182());
            pagerAdapter.titleList.add("Chapter 10, Verse 11");
            pagerAdapter.fragmentList.add(new VerseFragment27());
            pagerAdapter.titleList.add("Chapter 12, Verse 2");
            pagerAdapter.fragmentList.add(new VersePlayerFragment149());
            pagerAdapter.titleList.add("Chapter 12, Verse 8");
            pagerAdapter.fragmentList.add(new VersePlayerFragment174());
            pagerAdapter.titleList.add("Chapter 12, Verse 13");
            pagerAdapter.fragmentList.add(new VersePlayerFragment51());
            pagerAdapter.titleList.add("Chapter 12, Verse 14");
            pagerAdapter.fragmentList.add(new VersePlayerFragment8());
            pagerAdapter.titleList.add("Chapter 12, Verse 15");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment250());
            pagerAdapter.titleList.add("Chapter 12, Verse 16");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment197());
            pagerAdapter.titleList.add("Chapter 12, Verse 17");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment279());
            pagerAdapter.titleList.add("Chapter 12, Verse 18");
            pagerAdapter.fragmentList.add(new VersePlayerFragment72());
            pagerAdapter.titleList.add("Chapter 12, Verse 19");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment54());
            pagerAdapter.titleList.add("Chapter 12, Verse 20");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment243());
            pagerAdapter.titleList.add("Chapter 18, Verse 65");
            pagerAdapter.fragmentList.add(new VersePlayerFragment37());
            pagerAdapter.titleList.add("Chapter 18, Verse 66");
        }
        // Setup theme background and info messages
        isDarkModeOn = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode overrides the stored background, so Background is ignored while it is on.
        if (isDarkModeOn) {
            linearLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));

            // ContextCompat.getColor is used for the status bar. The other colours use
            // getResources().getColor.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (currentBackground == 1) {
            linearLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (currentBackground == 2) {
            linearLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (currentBackground == 3) {
            linearLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            linearLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }
        // Same key and default as selectLanguage above, so it holds the same value.
        language = sharedPreferences.getInt("SelectLanguage", 1);
        // The count of 39 must match the number of pages added above. Both branches add 39.
        Toast.makeText(this, language == 1 ? "अॅप को प्यार पर ३९ श्लोक मिले हैं।" : language == 2 ? "अॅपला प्रेमावर ३९ श्लोक सापडले." : "App found 39 verses on Love.", Toast.LENGTH_SHORT).show();

        // Set after both lists are complete. setupWithViewPager builds one tab per adapter page.
        viewPager.setAdapter(pagerAdapter); //Set view pager
        tabLayout.setupWithViewPager(viewPager); //Map tab layout with view pager
        // The upper bound is exclusive, so the start page is 1 to 34. Page 0 and pages 35 to 38
        // are never picked at random.
        int getRandomVerse = ThreadLocalRandom.current().nextInt(1, 35); //Generate random number

        // Called directly because the tab listener is attached only below. The initial page
        // selection does not pass through onTabSelected, so there is no toast, auto-play, ad or
        // tapCount change for it.
        loadVerse(getRandomVerse);
        // Both fields take the random page even when a push index is used below. The push path
        // changes only currentPosition.
        lastPosition = getRandomVerse;
        currentPosition = getRandomVerse;

        if (verseNumberFromPush != 80) {
            // The push value is used as a 0-based page index as is. ViewPager clamps the shown
            // page to 0..38, while currentPosition keeps the raw value.
            currentPosition = verseNumberFromPush;
            viewPager.setCurrentItem(verseNumberFromPush);
        } else {
            viewPager.setCurrentItem(getRandomVerse);
        }

        // Registered after the initial setCurrentItem, so only later selections by the user or by
        // swiping reach this listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection counts toward the every-fifth-selection ad, including swipes.
                tapCount++;
                loadVerse(tab.getPosition());
                // Must run before lastPosition is overwritten on the next line. Otherwise the
                // newly selected page would be released instead of the one left.
                releaseAds(lastPosition);
                lastPosition = tab.getPosition();
                currentPosition = tab.getPosition();

                // Re-read on each selection, so a language change made elsewhere shows up in the
                // next toast.
                language = sharedPreferences.getInt("SelectLanguage", 1);
                // Positions 0 to 38 each have a message in all three languages. Any other position
                // shows an empty toast.
                Toast.makeText(LoveTopicActivity.this, tab.getPosition() == 0 ? language == 1 ? "यह पहला श्लोक है।" : language == 2 ? "हा पहिला श्लोक आहे." : "This is 1st Verse." : tab.getPosition() == 1 ? language == 1 ? "यह दुसरा श्लोक है।" : language == 2 ? "हा दुसरा श्लोक आहे." : "This is 2nd Verse." : tab.getPosition() == 2 ? language == 1 ? "यह तिसरा श्लोक है। " : language == 2 ? "हा तिसरा श्लोक आहे." : "This is 3rd Verse." : tab.getPosition() == 3 ? language == 1 ? "यह चौथा श्लोक है। " : language == 2 ? "हा चौथा श्लोक आहे." : "This is 4th Verse." : tab.getPosition() == 4 ? language == 1 ? "यह पांचवा श्लोक है। " : language == 2 ? "हा पाचवा श्लोक आहे." : "This is 5th Verse." : tab.getPosition() == 5 ? language == 1 ? "यह छठा श्लोक है। " : language == 2 ? "हा सहावा श्लोक आहे." : "This is 6th Verse." : tab.getPosition() == 6 ? language == 1 ? "यह सातवां श्लोक है। " : language == 2 ? "हा सातवा श्लोक आहे." : "This is 7th Verse." : tab.getPosition() == 7 ? language == 1 ? "यह आठवां श्लोक है।" : language == 2 ? "हा आठवा श्लोक आहे." : "This is 8th Verse." : tab.getPosition() == 8 ? language == 1 ? "यह नौवां श्लोक है।" : language == 2 ? "हा नववा श्लोक आहे." : "This is 9th Verse." : tab.getPosition() == 9 ? language == 1 ? "यह दसवां श्लोक है।" : language == 2 ? "हा दहावा श्लोक आहे." : "This is 10th Verse." : tab.getPosition() == 10 ? language == 1 ? "यह ग्यारहवां श्लोक है।" : language == 2 ? "हा अकरावा श्लोक आहे." : "This is 11th Verse." : tab.getPosition() == 11 ? language == 1 ? "यह बारहवां श्लोक है। " : language == 2 ? "हा बारावा श्लोक आहे." : "This is 12th Verse." : tab.getPosition() == 12 ? language == 1 ? "यह तेरहवां श्लोक है।" : language == 2 ? "हा तेरावा श्लोक आहे." : "This is 13th Verse." : tab.getPosition() == 13 ? language == 1 ? "यह चौदहवां श्लोक है। " : language == 2 ? "हा चौदावा श्लोक आहे." : "This is 14th Verse." : tab.getPosition() == 14 ? language == 1 ? "यह पंद्रहवा श्लोक है।" : language == 2 ? "हा पंधरावा श्लोक आहे." : "This is 15th Verse." : tab.getPosition() == 15 ? language == 1 ? "यह सोलहवां श्लोक है।" : language == 2 ? "हा सोळावा श्लोक आहे." : "This is 16th Verse." : tab.getPosition() == 16 ? language == 1 ? "यह सत्रहवां श्लोक है।" : language == 2 ? "हा सतरावा श्लोक आहे." : "This is 17th Verse." : tab.getPosition() == 17 ? language == 1 ? "यह अठारहवां श्लोक है।" : language == 2 ? "हा अठरावा श्लोक आहे." : "This is 18th Verse." : tab.getPosition() == 18 ? language == 1 ? "यह उन्नीसवां श्लोक है। " : language == 2 ? "हा एकोणीसावा श्लोक आहे." : "This is 19th Verse." : tab.getPosition() == 19 ? language == 1 ? "यह बीसवां श्लोक है।" : language == 2 ? "हा विसावा श्लोक आहे." : "This is 20th Verse." : tab.getPosition() == 20 ? language == 1 ? "यह इक्कीसवां श्लोक है।" : language == 2 ? "हा एकविसावा श्लोक आहे." : "This is 21st Verse." : tab.getPosition() == 21 ? language == 1 ? "यह बाइसवां श्लोक है।" : language == 2 ? "हा बाविसावा श्लोक आहे." : "This is 22nd Verse." : tab.getPosition() == 22 ? language == 1 ? "यह तेईसवां श्लोक है।" : language == 2 ? "हा तेविसावा श्लोक आहे." : "This is 23rd Verse." : tab.getPosition() == 23 ? language == 1 ? "यह चौबिसवां श्लोक है।" : language == 2 ? "हा चौविसावा श्लोक आहे." : "This is 24th Verse." : tab.getPosition() == 24 ? language == 1 ? "यह पचीसवां श्लोक है।" : language == 2 ? "हा पंचविसावा श्लोक आहे." : "This is 25th Verse." : tab.getPosition() == 25 ? language == 1 ? "यह छब्बीसवां श्लोक है।" : language == 2 ? "हा सव्विसावा श्लोक आहे." : "This is 26th Verse." : tab.getPosition() == 26 ? language == 1 ? "यह सत्ताइसवां श्लोक है।" : language == 2 ? "हा सत्ताविसावा श्लोक आहे." : "This is 27th Verse." : tab.getPosition() == 27 ? language == 1 ? "यह अठ्ठाईसवां श्लोक है।" : language == 2 ? "हा अठ्ठाविसावा श्लोक आहे." : "This is 28th Verse." : tab.getPosition() == 28 ? language == 1 ? "यह उनतीसवां श्लोक है।" : language == 2 ? "हा एकोणतिसावा श्लोक आहे." : "This is 29th Verse." : tab.getPosition() == 29 ? language == 1 ? "यह तिसवां श्लोक है।" : language == 2 ? "हा तिसावा श्लोक आहे." : "This is 30th Verse." : tab.getPosition() == 30 ? language == 1 ? "यह इकतीसवा श्लोक है।" : language == 2 ? "हा एकतिसावा श्लोक आहे." : "This is 31st Verse." : tab.getPosition() == 31 ? language == 1 ? "यह बत्तीसवां श्लोक है।" : language == 2 ? "हा बत्तीसावा श्लोक आहे." : "This is 32nd Verse." : tab.getPosition() == 32 ? language == 1 ? "यह तैंतीसवां श्लोक है।" : language == 2 ? "हा तेहेतिसावा श्लोक आहे." : "This is 33rd Verse." : tab.getPosition() == 33 ? language == 1 ? "यह चौंतीसवां श्लोक है।" : language == 2 ? "हा चौतिसावा श्लोक आहे." : "This is 34th Verse." : tab.getPosition() == 34 ? language == 1 ? "यह पैंतीसवां श्लोक है।" : language == 2 ? "हा पस्तीसावा श्लोक आहे." : "This is 35th Verse." : tab.getPosition() == 35 ? language == 1 ? "यह छत्तीसवां श्लोक है।" : language == 2 ? "हा छत्तीसावा श्लोक आहे." : "This is 36th Verse." : tab.getPosition() == 36 ? language == 1 ? "यह सैंतीसवां श्लोक है।" : language == 2 ? "हा सदतीसावा श्लोक आहे." : "This is 37th Verse." : tab.getPosition() == 37 ? language == 1 ? "यह अडतीसवां श्लोक है।" : language == 2 ? "हा अडतीसावा श्लोक आहे." : "This is 38th Verse." : tab.getPosition() == 38 ? language == 1 ? "यह उनतालीसवां श्लोक है।" : language == 2 ? "हा एकोणचाळीसावा श्लोक आहे." : "This is 39th Verse." : "", Toast.LENGTH_SHORT).show();

                // Runs after the previous page's ads were released above.
                preloadAds();
                // Auto-play defaults to on when the key was never stored. The chain below calls a
                // static method on the fragment class that sits at the same index in fragmentList.
                // A position outside 0..38 calls nothing, and reordering pages without updating
                // the chain starts the wrong verse.
                boolean isAutoPlay = sharedPreferences.getBoolean("IsAutoPlay", true);
                // Apply the auto-play setting to the selected verse
                if (currentPosition == 0) VersePlayerFragment158.startFromBeginning(isAutoPlay);
                else if (currentPosition == 1) TodayVerseFragment3.autoStart(isAutoPlay);
                else if (currentPosition == 2) VersePlayerFragment145.replayIfAutoPlay(isAutoPlay);
                else if (currentPosition == 3) VerseFragment21.restartPlayback(isAutoPlay);
                else if (currentPosition == 4) VersePlayerFragment129.restartPlayback(isAutoPlay);
                else if (currentPosition == 5) VersePlayerFragment17.restartIfRequested(isAutoPlay);
                else if (currentPosition == 6) VersePlayerFragment4.autoStart(isAutoPlay);
                else if (currentPosition == 7) VersePlayerFragment46.playFromStart(isAutoPlay);
                else if (currentPosition == 8) ChapterVersesFragment108.restartPlayback(isAutoPlay);
                else if (currentPosition == 9) VersePlayerFragment89.autoPlay(isAutoPlay);
                else if (currentPosition == 10) ChapterVersesFragment203.autoPlay(isAutoPlay);
                else if (currentPosition == 11) VerseFragment54.restartIfStopped(isAutoPlay);
                else if (currentPosition == 12) ChapterVersesFragment254.autoPlay(isAutoPlay);
                else if (currentPosition == 13) VersePlayerFragment132.replayIfNeeded(isAutoPlay);
                else if (currentPosition == 14) VersePlayerFragment131.restartPlayback(isAutoPlay);
                else if (currentPosition == 15) VersePlayerFragment69.autoPlayIfEnabled(isAutoPlay);
                else if (currentPosition == 16) VerseFragment22.restartPlayback(isAutoPlay);
                else if (currentPosition == 17) VersePlayerFragment114.restartPlayback(isAutoPlay);
                else if (currentPosition == 18) ChapterVersesFragment39.autoPlayIfVisible(isAutoPlay);
                else if (currentPosition == 19) ChapterNineVerse22Fragment.restartPlayback(isAutoPlay);
                else if (currentPosition == 20) ChapterNineVersesFragment2.restartPlayback(isAutoPlay);
                else if (currentPosition == 21) ChapterNineVerse26Fragment.resumeWhenVisible(isAutoPlay);
                else if (currentPosition == 22) ChapterNineVerseFragment.autoPlay(isAutoPlay);
                else if (currentPosition == 23) ChapterVersesFragment206.restartPlayback(isAutoPlay);
                else if (currentPosition == 24) ChapterTenFragment3.resumeAutoPlay(isAutoPlay);
                else if (currentPosition == 25) ChapterVersesFragment236.restartPlayback(isAutoPlay);
                else if (currentPosition == 26) ChapterVersesFragment182.startIfNotPlaying(isAutoPlay);
                else if (currentPosition == 27) VerseFragment27.playIfAutoPlay(isAutoPlay);
                else if (currentPosition == 28) VersePlayerFragment149.restartPlayback(isAutoPlay);
                else if (currentPosition == 29) VersePlayerFragment174.restartPlayback(isAutoPlay);
                else if (currentPosition == 30) VersePlayerFragment51.restartAndPlay(isAutoPlay);
                else if (currentPosition == 31) VersePlayerFragment8.playFromStart(isAutoPlay);
                else if (currentPosition == 32) ChapterVersesFragment250.autoStartPlayback(isAutoPlay);
                else if (currentPosition == 33) ChapterVersesFragment197.restartPlayback(isAutoPlay);
                else if (currentPosition == 34) ChapterVersesFragment279.replayFromStart(isAutoPlay);
                else if (currentPosition == 35) VersePlayerFragment72.restartPlayback(isAutoPlay);
                else if (currentPosition == 36) ChapterVersesFragment54.restartPlayback(isAutoPlay);
                else if (currentPosition == 37) ChapterVersesFragment243.playIfNotPlaying(isAutoPlay);
                else if (currentPosition == 38) VersePlayerFragment37.restartPlayback(isAutoPlay);

                //Ad code
                if ((tapCount % 5) == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // Reached on every fifth selection, for example tapCount 5 or 10, or while
                    // MainActivity.selectedItem is 6, 7 or 8. If no ad is ready, nothing is shown
                    // this time and a load is requested instead.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    }else
                        IronSource.loadInterstitial();

                    // A count-triggered ad resets the counter. An ad triggered by selectedItem
                    // clears selectedItem, so it is not repeated on the next selection. When both
                    // conditions hold, only the counter is reset.
                    if ((tapCount % 5) == 0) tapCount = 0;
                    else MainActivity.selectedItem = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
}
