/*
 * Presents 39 chosen verses as swipeable fragment pages under a tab strip, with labels and share
 * text in Hindi, Marathi or English taken from shared preferences. onCreate fills the pager
 * adapter, applies the saved colour scheme, opens a random or pushed page and attaches the tab
 * listener. Each tab change runs loadVerse for the share fields, pauses the page left, cancels
 * timers around the new page, applies auto-play and may show an interstitial ad. Pages are
 * identified only by index, so the adapter lists, the auto-play chain, pauseVersePlayer and
 * cancelNearbyTimers must map each index to the same fragment class.
 */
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
import android.view.Menu;
import android.view.MenuItem;

/**
 * The activity keeps its state in public fields assigned in onCreate: the view references, both
 * preference handles, the position fields and tapCount. The tab listener, the share menu, back
 * handling and the lifecycle callbacks read these fields directly, so they depend on onCreate
 * having completed. The four share fields declared further down are written only by loadVerse. The
 * index passed between methods is always the adapter index, 0 to 38 for the pages built here, and
 * never a verse number from the text.
 */
public class LoveTopicActivity extends AppCompatActivity {
    /**
     * Index of the page most recently chosen. It is 0 to 38 when it comes from a tab, but a push
     * extra can place any int here. Being static, it holds one value for every instance of this
     * activity and keeps that value after an instance finishes. The auto-play chain,
     * cancelNearbyTimers and the share menu all read it, so it must be updated before they run.
     */
    public static int currentPosition;
    /**
     * Copy of the IsNightMode preference, read once in onCreate and false when the key was never
     * stored. When true, the night colours are applied and the Background preference is not
     * consulted.
     */
    public boolean isDarkModeOn;
    public LinearLayout linearLayout;
    public String verseTitle;
    public String verseText;
    public String verseMeaning;
    public String verseNote;
    /**
     * Language code from the SelectLanguage preference, 1 when the key is absent. Codes 1 and 2
     * choose the two Devanagari text sets and every other value the English one. onCreate, the tab
     * handler, loadVerse and the share menu each read the preference again before use, so this
     * field holds whatever the most recent of those reads returned, not a value fixed at start.
     */
    public int language;
    /**
     * Page whose ads are released on the next tab change or back press. It must still hold the old
     * page when pauseVersePlayer runs.
     */
    public int lastPosition;
    /**
     * Page index from the launching intent's verseNumberFromPush extra. 80 is both the default
     * when the extra is absent and the value that means no push, so an intent that carries 80
     * behaves exactly as one that carries nothing, and the random page is shown.
     */
    public int verseNumberFromPush;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public SharedPreferences sharedPreferences;
    /**
     * Counts tab selections since the last count-triggered ad. The tab handler increments it
     * before testing for a multiple of 5 and resets it to 0 when that test passes. An ad shown
     * only because of MainActivity.selectedItem leaves the count where it was.
     */
    public int tapCount = 0;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; ActivityUtils.handleBackPress finishes the activity.
        ActivityUtils.handleBackPress();

        // The pause uses lastPosition, the page the user was on, while cancelNearbyTimers works
        // from currentPosition. After any tab change both fields hold the same index, and after
        // onCreate both hold the start page, so in practice the page paused is the centre of the
        // window whose timers are cancelled.
        pauseVersePlayer(lastPosition);
        cancelNearbyTimers();

        // IsNotificationOpened defaults to false when never stored. When it is true, MainActivity
        // is started after the pause and cancel steps. Nothing in this activity resets the flag,
        // so while it stays true every back press or up arrow from this screen starts
        // MainActivity.
        if (sharedPreferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(LoveTopicActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pages, tabs and backgrounds below are all set through views found in this layout by
        // id, so it must contain linear_layout, tab_layout and viewpager.
        setContentView(R.layout.activity_chapter_one);

        //Initialize Layout
        linearLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The adapter's fragments and titles lists are filled in the language branch below, and
        // only after both are complete is the adapter attached to viewPager. The pager therefore
        // never sees a partly built list.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager()); //Initialise pages

        //Important for enabling back button on Action Bar/App Bar
        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull throws NullPointerException when the current theme supplies no action
        // bar, stopping onCreate here instead of failing later. The colour branches further down
        // fetch the action bar again and make the same check before setting its background.
        Objects.requireNonNull(supportActionBar);
        // The up arrow enabled here is routed to onSupportNavigateUp, which runs the same pause,
        // cancel and optional MainActivity start as a hardware back press.
        supportActionBar.setDisplayHomeAsUpEnabled(true); //Show back button

        // Ad code
        String appKey = "YOUR_IRONSOURCE_APP_KEY"; //IronSource Ad app Key
        // init receives this activity and the key string. loadInterstitial right after it starts
        // fetching the first ad, so one may already be ready when the first ad becomes due in the
        // tab handler. That handler checks isInterstitialReady before showing and calls
        // loadInterstitial again when no ad is ready.
        IronSource.init(this, appKey);
        IronSource.loadInterstitial();

        // Apart from onInterstitialAdClosed, every callback in this listener is empty, so load and
        // show failures are not acted on here. New ads come from two places: the close callback
        // loads the next one, and the tab handler calls loadInterstitial whenever an ad is due and
        // none is ready.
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

        // getIntExtra returns 80 when the extra is missing or was stored under another type, and
        // onCreate later compares against exactly 80 to choose between the push page and the
        // random page.
        verseNumberFromPush = getIntent().getIntExtra("verseNumberFromPush", 80);
        // Opens the preferences file by name in private mode through the application context.
        // loadVerse opens the same file again into the preferences field, so both handles read the
        // same stored values. Keys read on this screen are Background, SelectLanguage,
        // IsNightMode, IsAutoPlay and IsNotificationOpened.
        sharedPreferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Both defaults are 1, so a first run with nothing stored shows the back_1 colour scheme
        // and the language 1 labels, toast texts and share texts.
        int currentBackground = sharedPreferences.getInt("Background", 1);
        int selectLanguage = sharedPreferences.getInt("SelectLanguage", 1);

        //Set title for Toolbar
        setTitle(selectLanguage == 1 ? "प्यार पर श्लोक" : selectLanguage == 2 ? "प्रेमावर श्लोक" : "Verses on Love");

        // The single | evaluates both comparisons, which gives the same result as || here. Both
        // branches add the same 39 fragment classes in the same order and differ only in their
        // labels, so the page at any index is the same fragment whatever the language. For
        // example, index 21 is ChapterNineVerse26Fragment in both lists.
        if(selectLanguage == 1 | selectLanguage == 2) {
            // Devanagari titles (Hindi and Marathi)
            pagerAdapter.fragments.add(new VersePlayerFragment158());
            // Each fragment is followed by its title, so index i in fragments matches index i
            // in titles. Keep adds paired.
            pagerAdapter.titles.add("अध्याय १, श्लोक २१,२२");
            // Index 1, TodayVerseFragment3. The indexes used by loadVerse, the tab toast, the
            // auto-play chain and both ladders at the end are the positions of these add calls, so
            // inserting a page anywhere shifts every later index by one in all of those places.
            pagerAdapter.fragments.add(new TodayVerseFragment3());
            pagerAdapter.titles.add("अध्याय १, श्लोक २८");
            pagerAdapter.fragments.add(new VersePlayerFragment145());
            pagerAdapter.titles.add("अध्याय १, श्लोक २९,३०");
            // Index 3, VerseFragment21, labelled chapter 1, verse 33. Its pause method is
            // pausePlayback and its timer method is cancelTimer, the names used in the ladders for
            // this index.
            pagerAdapter.fragments.add(new VerseFragment21());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३३");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४५");
            // Index 8, the first page outside chapter 1. From this index on, loadVerse stores one
            // language-dependent text in verse and leaves transliteration alone, and the share
            // menu switches from transliteration to verse for English readers.
            pagerAdapter.fragments.add(new ChapterVersesFragment108());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४");
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५");
            // Index 10, ChapterVersesFragment203, the first of three chapter 4 pages, 10 to 12,
            // which loadVerse gives one shared chapter title.
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ११");
            // Index 13, VersePlayerFragment132. Its timer is stopped with stopCountdown rather
            // than cancelTimer, so the three cancelNearbyTimers branches that contain it, 12, 13
            // and 14, all use that name.
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २८");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३०");
            pagerAdapter.fragments.add(new VersePlayerFragment69());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३२");
            // Index 16, VerseFragment22, the only chapter 7 page; loadVerse's chapter title test
            // for it matches that single value.
            pagerAdapter.fragments.add(new VerseFragment22());
            pagerAdapter.titles.add("अध्याय ७, श्लोक १७");
            pagerAdapter.fragments.add(new VersePlayerFragment114());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment39());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २२");
            // Index 19, the first of five chapter 9 pages, 19 to 23, matching the range loadVerse
            // tests for the chapter 9 title.
            pagerAdapter.fragments.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment2());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २६");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २९");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("अध्याय ९, श्लोक ३२");
            // Index 24, ChapterTenFragment3, the first of the three chapter 10 pages, 24 to 26.
            pagerAdapter.fragments.add(new ChapterTenFragment3());
            pagerAdapter.titles.add("अध्याय १०, श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment236());
            pagerAdapter.titles.add("अध्याय १०, श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment182());
            pagerAdapter.titles.add("अध्याय १०, श्लोक ११");
            // Index 27, VerseFragment27, opens the ten chapter 12 pages, 27 to 36, which loadVerse
            // gives the same chapter title.
            pagerAdapter.fragments.add(new VerseFragment27());
            pagerAdapter.titles.add("अध्याय १२, श्लोक २");
            pagerAdapter.fragments.add(new VersePlayerFragment149());
            pagerAdapter.titles.add("अध्याय १२, श्लोक ८");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment54());
            pagerAdapter.titles.add("अध्याय १२, श्लोक २०");
            // Indexes 37 and 38 are the last two pages, both chapter 18. Index 38 is the highest
            // value any ladder, the toast or loadVerse handles.
            pagerAdapter.fragments.add(new ChapterVersesFragment243());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ६५");
            pagerAdapter.fragments.add(new VersePlayerFragment37());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ६६");

        } else {
            // English
            pagerAdapter.fragments.add(new VersePlayerFragment158());
            // The English labels pair with the same classes in the same order as the Devanagari
            // branch. A page added to one branch must be added at the same place in the other, or
            // the two languages would show different fragments at the same index.
            pagerAdapter.titles.add("Chapter 1, Verse 21,22");
            pagerAdapter.fragments.add(new TodayVerseFragment3());
            pagerAdapter.titles.add("Chapter 1, Verse 28");
            pagerAdapter.fragments.add(new VersePlayerFragment145());
            pagerAdapter.titles.add("Chapter 1, Verse 29,30");
            pagerAdapter.fragments.add(new VerseFragment21());
            pagerAdapter.titles.add("Chapter 1, Verse 33");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("Chapter 1, Verse 35");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("Chapter 1, Verse 36");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("Chapter 1, Verse 37");
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("Chapter 1, Verse 45");
            // Index 8 again, ChapterVersesFragment108, labelled in English; both branches must
            // keep it here for loadVerse's chapter 2 range, 8 and 9, to match.
            pagerAdapter.fragments.add(new ChapterVersesFragment108());
            pagerAdapter.titles.add("Chapter 2, Verse 4");
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("Chapter 2, Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("Chapter 4, Verse 7");
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("Chapter 4, Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("Chapter 4, Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("Chapter 6, Verse 28");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("Chapter 6, Verse 30");
            pagerAdapter.fragments.add(new VersePlayerFragment69());
            pagerAdapter.titles.add("Chapter 6, Verse 32");
            pagerAdapter.fragments.add(new VerseFragment22());
            pagerAdapter.titles.add("Chapter 7, Verse 17");
            pagerAdapter.fragments.add(new VersePlayerFragment114());
            pagerAdapter.titles.add("Chapter 8, Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment39());
            pagerAdapter.titles.add("Chapter 8, Verse 22");
            pagerAdapter.fragments.add(new ChapterNineVerse22Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 22");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment2());
            pagerAdapter.titles.add("Chapter 9, Verse 23");
            pagerAdapter.fragments.add(new ChapterNineVerse26Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 26");
            pagerAdapter.fragments.add(new ChapterNineVerseFragment());
            pagerAdapter.titles.add("Chapter 9, Verse 29");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("Chapter 9, Verse 32");
            pagerAdapter.fragments.add(new ChapterTenFragment3());
            pagerAdapter.titles.add("Chapter 10, Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment236());
            pagerAdapter.titles.add("Chapter 10, Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment182());
            pagerAdapter.titles.add("Chapter 10, Verse 11");
            pagerAdapter.fragments.add(new VerseFragment27());
            pagerAdapter.titles.add("Chapter 12, Verse 2");
            pagerAdapter.fragments.add(new VersePlayerFragment149());
            pagerAdapter.titles.add("Chapter 12, Verse 8");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("Chapter 12, Verse 13");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("Chapter 12, Verse 14");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("Chapter 12, Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("Chapter 12, Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("Chapter 12, Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("Chapter 12, Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("Chapter 12, Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment54());
            pagerAdapter.titles.add("Chapter 12, Verse 20");
            pagerAdapter.fragments.add(new ChapterVersesFragment243());
            pagerAdapter.titles.add("Chapter 18, Verse 65");
            pagerAdapter.fragments.add(new VersePlayerFragment37());
            pagerAdapter.titles.add("Chapter 18, Verse 66");
        }
        // Setup theme background and info messages
        isDarkModeOn = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode is checked first and, when on, overrides any Background value. Every branch
        // sets the same four things: the layout background drawable, the tab strip colour, the
        // action bar colour and the status bar colour. A new scheme needs all four, or it would
        // keep the theme's defaults for whichever it leaves out.
        if (isDarkModeOn) {
            linearLayout.setBackgroundResource(R.drawable.back_5);
            // Resources.getColor with a single id argument returns the colour as resolved for the
            // app's current configuration; the status bar line uses ContextCompat.getColor for the
            // same kind of lookup.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar supportActionBar1 = getSupportActionBar();
            Objects.requireNonNull(supportActionBar1);
            supportActionBar1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));

            // The status bar takes a separate darker colour resource from the one used for the tab
            // strip and action bar, here nightModeDarkOne beside nightModeDark.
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
        // Reads the language again, although selectLanguage above already holds the same stored
        // value, and stores it in the field that the toast below and later handlers use.
        language = sharedPreferences.getInt("SelectLanguage", 1);
        // The count 39 in all three messages is fixed text, equal to the number of pages added
        // above. It does not follow the lists if pages are later added or removed.
        Toast.makeText(this, language == 1 ? "अॅप को प्यार पर ३९ श्लोक मिले हैं।" : language == 2 ? "अॅपला प्रेमावर ३९ श्लोक सापडले." : "App found 39 verses on Love.", Toast.LENGTH_SHORT).show();

        // Attaching the adapter only after both lists are complete lets the pager create its pages
        // from the full set of 39.
        viewPager.setAdapter(pagerAdapter); //Set view pager
        // setupWithViewPager builds the tab strip from the adapter attached on the line above,
        // which is why that attachment must come first.
        tabLayout.setupWithViewPager(viewPager); //Map tab layout with view pager
        // ThreadLocalRandom.nextInt(1, 35) excludes its upper bound, so the start index is 1 to
        // 34, and pages 0 and 35 to 38 are never the random start. Example: a draw of 34 opens
        // ChapterVersesFragment279, labelled chapter 12, verse 18, and loadVerse fills the chapter
        // 12 fields for it.
        int randomVerse = ThreadLocalRandom.current().nextInt(1, 35); //Generate random number

        // Filling the four share fields here means the share menu has text before any tab is
        // touched. This call is also the first to set preferences, which onOptionsItemSelected
        // reads without opening the file itself.
        loadVerse(randomVerse);
        // Both fields take the random page. A push index below replaces both.
        lastPosition = randomVerse;
        // With no push, both fields hold the random index from here on, so a back press before any
        // tab change pauses that page and cancels timers around it.
        currentPosition = randomVerse;

        // Any value other than 80 takes this branch, including negative numbers and values past
        // 38.
        if (verseNumberFromPush != 80) {
            // The push value is used as a 0-based page index as is. ViewPager clamps the shown
            // page to 0..38, while currentPosition and lastPosition keep the raw value.
            currentPosition = verseNumberFromPush;
            lastPosition = verseNumberFromPush;
            // The second load overwrites what the random page stored. For a push index outside
            // 0..38 loadVerse matches no branch, so the share fields keep the random page's text
            // while the pager shows the clamped page.
            loadVerse(verseNumberFromPush);
            // This selection, like the random one in the else branch, happens before the tab
            // listener is added below, so the opening page gets no per-position toast, no
            // auto-play call and no ad count.
            viewPager.setCurrentItem(verseNumberFromPush);
        } else {
            viewPager.setCurrentItem(randomVerse);
        }

        // Only onTabSelected does any work. Tapping the tab already shown goes to onTabReselected,
        // which is empty, so it neither counts toward an ad nor restarts the verse, and leaving a
        // tab is handled inside onTabSelected through lastPosition instead of onTabUnselected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Incremented before the ad test, so starting from 0 the fifth selection is the
                // one that finds a multiple of 5 and can show an ad.
                tapCount++;
                // The new tab's index goes straight to loadVerse, so the share fields follow the
                // page now shown. It runs before the position fields change and does not read
                // them.
                loadVerse(tab.getPosition());
                pauseVersePlayer(lastPosition);
                lastPosition = tab.getPosition();
                // currentPosition must change before cancelNearbyTimers and the auto-play chain
                // run, because both read the field rather than the tab. Example: moving from tab 3
                // to tab 4 pauses index 3, cancels timers for indexes 3, 4 and 5, then calls
                // VersePlayerFragment129.restartPlayback with the auto-play flag.
                currentPosition = tab.getPosition();

                language = sharedPreferences.getInt("SelectLanguage", 1);
                // Position p shows the ordinal p+1 in language 1, 2 or English, chosen by the
                // inner test on language. Example: position 20 with language 3 shows This is 21st
                // Verse. A position past 38 reaches the final empty string and an empty toast is
                // shown.
                Toast.makeText(LoveTopicActivity.this, tab.getPosition() == 0 ? language == 1 ? "यह पहला श्लोक है।" : language == 2 ? "हा पहिला श्लोक आहे." : "This is 1st Verse." : tab.getPosition() == 1 ? language == 1 ? "यह दुसरा श्लोक है।" : language == 2 ? "हा दुसरा श्लोक आहे." : "This is 2nd Verse." : tab.getPosition() == 2 ? language == 1 ? "यह तिसरा श्लोक है। " : language == 2 ? "हा तिसरा श्लोक आहे." : "This is 3rd Verse." : tab.getPosition() == 3 ? language == 1 ? "यह चौथा श्लोक है। " : language == 2 ? "हा चौथा श्लोक आहे." : "This is 4th Verse." : tab.getPosition() == 4 ? language == 1 ? "यह पांचवा श्लोक है। " : language == 2 ? "हा पाचवा श्लोक आहे." : "This is 5th Verse." : tab.getPosition() == 5 ? language == 1 ? "यह छठा श्लोक है। " : language == 2 ? "हा सहावा श्लोक आहे." : "This is 6th Verse." : tab.getPosition() == 6 ? language == 1 ? "यह सातवां श्लोक है। " : language == 2 ? "हा सातवा श्लोक आहे." : "This is 7th Verse." : tab.getPosition() == 7 ? language == 1 ? "यह आठवां श्लोक है।" : language == 2 ? "हा आठवा श्लोक आहे." : "This is 8th Verse." : tab.getPosition() == 8 ? language == 1 ? "यह नौवां श्लोक है।" : language == 2 ? "हा नववा श्लोक आहे." : "This is 9th Verse." : tab.getPosition() == 9 ? language == 1 ? "यह दसवां श्लोक है।" : language == 2 ? "हा दहावा श्लोक आहे." : "This is 10th Verse." : tab.getPosition() == 10 ? language == 1 ? "यह ग्यारहवां श्लोक है।" : language == 2 ? "हा अकरावा श्लोक आहे." : "This is 11th Verse." : tab.getPosition() == 11 ? language == 1 ? "यह बारहवां श्लोक है। " : language == 2 ? "हा बारावा श्लोक आहे." : "This is 12th Verse." : tab.getPosition() == 12 ? language == 1 ? "यह तेरहवां श्लोक है।" : language == 2 ? "हा तेरावा श्लोक आहे." : "This is 13th Verse." : tab.getPosition() == 13 ? language == 1 ? "यह चौदहवां श्लोक है। " : language == 2 ? "हा चौदावा श्लोक आहे." : "This is 14th Verse." : tab.getPosition() == 14 ? language == 1 ? "यह पंद्रहवा श्लोक है।" : language == 2 ? "हा पंधरावा श्लोक आहे." : "This is 15th Verse." : tab.getPosition() == 15 ? language == 1 ? "यह सोलहवां श्लोक है।" : language == 2 ? "हा सोळावा श्लोक आहे." : "This is 16th Verse." : tab.getPosition() == 16 ? language == 1 ? "यह सत्रहवां श्लोक है।" : language == 2 ? "हा सतरावा श्लोक आहे." : "This is 17th Verse." : tab.getPosition() == 17 ? language == 1 ? "यह अठारहवां श्लोक है।" : language == 2 ? "हा अठरावा श्लोक आहे." : "This is 18th Verse." : tab.getPosition() == 18 ? language == 1 ? "यह उन्नीसवां श्लोक है। " : language == 2 ? "हा एकोणीसावा श्लोक आहे." : "This is 19th Verse." : tab.getPosition() == 19 ? language == 1 ? "यह बीसवां श्लोक है।" : language == 2 ? "हा विसावा श्लोक आहे." : "This is 20th Verse." : tab.getPosition() == 20 ? language == 1 ? "यह इक्कीसवां श्लोक है।" : language == 2 ? "हा एकविसावा श्लोक आहे." : "This is 21st Verse." : tab.getPosition() == 21 ? language == 1 ? "यह बाइसवां श्लोक है।" : language == 2 ? "हा बाविसावा श्लोक आहे." : "This is 22nd Verse." : tab.getPosition() == 22 ? language == 1 ? "यह तेईसवां श्लोक है।" : language == 2 ? "हा तेविसावा श्लोक आहे." : "This is 23rd Verse." : tab.getPosition() == 23 ? language == 1 ? "यह चौबिसवां श्लोक है।" : language == 2 ? "हा चौविसावा श्लोक आहे." : "This is 24th Verse." : tab.getPosition() == 24 ? language == 1 ? "यह पचीसवां श्लोक है।" : language == 2 ? "हा पंचविसावा श्लोक आहे." : "This is 25th Verse." : tab.getPosition() == 25 ? language == 1 ? "यह छब्बीसवां श्लोक है।" : language == 2 ? "हा सव्विसावा श्लोक आहे." : "This is 26th Verse." : tab.getPosition() == 26 ? language == 1 ? "यह सत्ताइसवां श्लोक है।" : language == 2 ? "हा सत्ताविसावा श्लोक आहे." : "This is 27th Verse." : tab.getPosition() == 27 ? language == 1 ? "यह अठ्ठाईसवां श्लोक है।" : language == 2 ? "हा अठ्ठाविसावा श्लोक आहे." : "This is 28th Verse." : tab.getPosition() == 28 ? language == 1 ? "यह उनतीसवां श्लोक है।" : language == 2 ? "हा एकोणतिसावा श्लोक आहे." : "This is 29th Verse." : tab.getPosition() == 29 ? language == 1 ? "यह तिसवां श्लोक है।" : language == 2 ? "हा तिसावा श्लोक आहे." : "This is 30th Verse." : tab.getPosition() == 30 ? language == 1 ? "यह इकतीसवा श्लोक है।" : language == 2 ? "हा एकतिसावा श्लोक आहे." : "This is 31st Verse." : tab.getPosition() == 31 ? language == 1 ? "यह बत्तीसवां श्लोक है।" : language == 2 ? "हा बत्तीसावा श्लोक आहे." : "This is 32nd Verse." : tab.getPosition() == 32 ? language == 1 ? "यह तैंतीसवां श्लोक है।" : language == 2 ? "हा तेहेतिसावा श्लोक आहे." : "This is 33rd Verse." : tab.getPosition() == 33 ? language == 1 ? "यह चौंतीसवां श्लोक है।" : language == 2 ? "हा चौतिसावा श्लोक आहे." : "This is 34th Verse." : tab.getPosition() == 34 ? language == 1 ? "यह पैंतीसवां श्लोक है।" : language == 2 ? "हा पस्तीसावा श्लोक आहे." : "This is 35th Verse." : tab.getPosition() == 35 ? language == 1 ? "यह छत्तीसवां श्लोक है।" : language == 2 ? "हा छत्तीसावा श्लोक आहे." : "This is 36th Verse." : tab.getPosition() == 36 ? language == 1 ? "यह सैंतीसवां श्लोक है।" : language == 2 ? "हा सदतीसावा श्लोक आहे." : "This is 37th Verse." : tab.getPosition() == 37 ? language == 1 ? "यह अडतीसवां श्लोक है।" : language == 2 ? "हा अडतीसावा श्लोक आहे." : "This is 38th Verse." : tab.getPosition() == 38 ? language == 1 ? "यह उनतालीसवां श्लोक है।" : language == 2 ? "हा एकोणचाळीसावा श्लोक आहे." : "This is 39th Verse." : "", Toast.LENGTH_SHORT).show();

                // Works from the updated currentPosition, so it cancels timers on the new page and
                // its two neighbours. When a tab tap jumps several pages, the page just left lies
                // outside that window and only gets the pause above. The chain that follows passes
                // the auto-play flag to each page's own method, whose name differs from class to
                // class, so a changed page needs its method name copied as well as its index.
                cancelNearbyTimers();
                // Auto-play defaults to on when the key was never stored. The chain below calls a
                // static method on the fragment class that sits at the same index in fragments.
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
                    // An ad is due on every fifth selection, or on any selection while
                    // MainActivity.selectedItem is 6, 7 or 8. When none is ready, loadInterstitial
                    // is called instead and this selection shows nothing, so the next due
                    // selection may find one loaded.
                    if (IronSource.isInterstitialReady()) {
                        // IS_Interstitial is the placement name given to showInterstitial. Once
                        // the ad closes, the listener set in onCreate loads the next one.
                        IronSource.showInterstitial("IS_Interstitial");
                    }else
                        IronSource.loadInterstitial();

                    // Exactly one of the two triggers is cleared. Example: tapCount 5 with
                    // selectedItem 6 resets tapCount to 0 but leaves selectedItem at 6, so the
                    // next selection shows another ad and only then sets selectedItem to 0. With
                    // tapCount 3 and selectedItem 7, the count stays at 3 and selectedItem becomes
                    // 0.
                    if ((tapCount % 5) == 0) tapCount = 0;
                    else MainActivity.selectedItem = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    public boolean nightMode;

    /**
     * chapterTitle and translation always hold the title and the translation. The other two depend on
     * verseNo. For 0 to 7, verse is the Devanagari verse and transliteration its romanised form. For
     * 8 to 38, verse is the Devanagari for language 1 or 2 and the romanised form otherwise,
     * and transliteration is not set. All four are null until a call with verseNo in 0..38.
     */
    public String chapterTitle, verse, transliteration, translation;


    /**
     * Set at the start of every loadVerse call and read by onOptionsItemSelected. It stays null
     * until loadVerse first runs, which onCreate does before the menu can be used.
     */
    public SharedPreferences preferences;

    // Reads the saved language (1 = Hindi, 2 = Marathi, otherwise English) and fills in the
    // chapter title, the verse, its transliteration and its translation for the given verse.
    public final void loadVerse(int verseNo) {
        // Opened on every call rather than reusing sharedPreferences; both use the same file name
        // and private mode, so they return the same values.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Read at call time, so after a language change made elsewhere the share fields switch
        // language on the next load, while the tab labels built in onCreate keep the language they
        // were made in.
        language = preferences.getInt("SelectLanguage", 1);

        //verseNo : for chapter title
        if (verseNo >= 0 && verseNo <= 7) //Chapter 1, verses 0-7
        {
            // Example: verseNo 5 with language 2 takes the Devanagari chapter 1 title, and with
            // language 3 or any other code it takes the romanised one. Every chapter branch below
            // uses the same test on language 1 or 2.
            if (language == 1 || language == 2) chapterTitle = "अध्याय १, अर्जुनविषाद योग";
            else chapterTitle = "Chapter 1, Arjun Viṣhād Yog";
        } else if (verseNo == 8 || verseNo == 9) //Chapter 2, verses 8-9
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय २, सांख्य योग";
            else chapterTitle = "Chapter 2, Sānkhya Yog";
        } else if (verseNo == 10 || verseNo == 11 || verseNo == 12) //Chapter 4, verses 10-12
        {
            // The Devanagari title here ends with a space, which is carried into the shared text
            // just before the blank line.
            if (language == 1 || language == 2) chapterTitle = "अध्याय ४, ज्ञानकर्मसंन्यास योग ";
            else chapterTitle = "Chapter 4, Jñāna Karm Sanyās Yog";
        } else if (verseNo == 13 || verseNo == 14 || verseNo == 15) //Chapter 6, verses 13-15
        {
            // Indexes 13 to 15 are labelled chapter 6, verses 28, 30 and 32; the romanised title
            // uses the same Dhyān spelling in English mode.
            if (language == 1 || language == 2) chapterTitle = "अध्याय ६, ध्यान योग";
            else chapterTitle = "Chapter 6, Dhyān Yog";
        } else if (verseNo == 16) //Chapter 7, verse 16
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ७, ज्ञानविज्ञान योग";
            else chapterTitle = "Chapter 7, Jñāna Vijñāna Yog";
        } else if (verseNo == 17 || verseNo == 18) //Chapter 8, verses 17-18
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ८, अक्षरब्रह्म योग";
            else chapterTitle = "Chapter 8, Akṣhar Brahma Yog";
        } else if (verseNo >= 19 && verseNo <= 23) //Chapter 9, verses 19-23
        {
            // The range 19 to 23 lines up with the tab labels: index 19 is labelled chapter 9,
            // verse 22 and index 23 chapter 9, verse 32. Moving a page across a chapter boundary
            // means changing these bounds as well as the fragment lists.
            if (language == 1 || language == 2) chapterTitle = "अध्याय ९, राजविद्या राजगृह्य योग";
            else chapterTitle = "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        } else if (verseNo == 24 || verseNo == 25 || verseNo == 26) //Chapter 10, verses 24-26
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय १०, विभूती योग";
            else chapterTitle = "Chapter 10, Vibhūti Yog";
        } else if (verseNo >= 27 && verseNo <= 36) //Chapter 12, verses 27-36
        {
            // Ten pages share this title, from index 27, labelled chapter 12, verse 2, to index
            // 36, labelled chapter 12, verse 20.
            if (language == 1 || language == 2) chapterTitle = "अध्याय १२, भक्ति योग";
            else chapterTitle = "Chapter 12, Bhakti Yog";
        } else if (verseNo == 37 || verseNo == 38) //Chapter 18, verses 37-38
        {
            // There is no final else, so a verseNo below 0 or above 38 leaves chapterTitle as the
            // previous call left it, or null on the first call.
            if (language == 1 || language == 2) chapterTitle = "अध्याय १८, मोक्षसंन्यास योग";
            else chapterTitle = "Chapter 18, Mokṣha Sanyās Yog";
        }

        //verseNo : for verse text, transliteration and translation
        if (verseNo == 0) {
            // Index 0 is the page labelled chapter 1, verses 21 and 22, so its verse text spans
            // both verses in one string; index 2, labelled verses 29 and 30, does the same.
            verse = "अर्जुन उवाच |\n" +
                    "सेनयोरुभयोर्मध्ये रथं स्थापय मेऽच्युत ||२१||\n" +
                    "यावदेतान्निरीक्षेऽहं योद्धुकामानवस्थितान् |\n" +
                    "कैर्मया सह योद्धव्यमस्मिन् रणसमुद्यमे ||२२||";
            // For verseNo 0 to 7 the Devanagari goes to verse and the romanised form to
            // transliteration whatever the language.
            transliteration = "arjuna uvācha\n" +
                    "senayor ubhayor madhye rathaṁ sthāpaya me ’chyuta\n" +
                    "yāvadetān nirīkṣhe ’haṁ yoddhu-kāmān avasthitān\n" +
                    "kairmayā saha yoddhavyam asmin raṇa-samudyame";
            // In this range only translation depends on language.
            if (language == 1)
                translation = "अर्जुन ने कहा: हे अच्युत! कृपया मेरे रथ को दोनों सेनाओं के बीच ले जाइए ताकि मैं उन सभी उपस्थित लोगों को देख सकूँ जो यहाँ लड़ने की इच्छा से प्रेरित हैं और जिनके साथ मुझे इस भयंकर लड़ाई में लड़ना है।";
            else if (language == 2) //Marathi
                translation = "अर्जुन म्हणाला: हे अच्युत ! कृपया माझा रथ दोन्ही सैन्यांच्या मध्ये घेऊन चला म्हणजे येथे युद्ध करणाऱ्या इच्छेने प्रेरित झालेल्या आणि ज्यांच्याबरोबर मला या भयंकर शस्त्रास्त्रस्पर्धेमध्ये संघर्ष करावयाचा आहे, त्या सर्व उपस्थितांना मी पाहू शकेन.";
            else
                translation = "Arjun said: O Infallible One, please take my chariot to the middle of both armies, so that I may look at the warriors arrayed for battle, whom I must fight in this great combat.";
        } else if (verseNo == 1) {
            // Index 1, labelled chapter 1, verse 28; like every index up to 7 it fills verse,
            // transliteration and translation on each call.
            verse = "अर्जुन उवाच |\n" +
                    "दृष्ट्वेमं स्वजनं कृष्ण युयुत्सुं समुपस्थितम् |\n" +
                    "सीदन्ति मम गात्राणि मुखं च परिशुष्यति ||२८||";
            transliteration = "arjuna uvācha\n" +
                    "dṛiṣhṭvemaṁ sva-janaṁ kṛiṣhṇa yuyutsuṁ samupasthitam\n" +
                    "sīdanti mama gātrāṇi mukhaṁ cha pariśhuṣhyati";
            // Each of indexes 0 to 7 uses the same three-way test on translation: 1 and 2 pick
            // their own texts and any other code the English one, so an unknown code still yields
            // an English translation beside the Devanagari verse.
            if (language == 1)
                translation = "अर्जुन बोले- हे कृष्ण! युद्ध क्षेत्र में डटे हुए युद्ध के अभिलाषी इस स्वजनसमुदाय को देखकर मेरे अंग शिथिल हुए जा रहे हैं और मुख सूखा जा रहा है तथा मेरे शरीर में कम्प एवं रोमांच हो रहा है।";
            else if (language == 2)
                translation = "अर्जुन म्हणाला: हे कृष्ण !, या प्रकारे युद्ध करण्याच्या इच्छेने प्रेरित झालेल्या माझ्या नातेवाईकांना आणि मित्रांना पाहून माझ्या शरीराच्या सर्व अवयवांना कंप सुटला आहे आणि माझे मुख कोरडे पडले आहे.";
            else
                translation = "Arjun said: O Krishna, seeing my own kinsmen arrayed for battle here and intent on killing each other, my limbs are giving way and my mouth is drying up.";
        } else if (verseNo == 2) {
            verse = "वेपथुश्च शरीरे मे रोमहर्षश्च जायते ||२९||\n" +
                    "गाण्डीवं स्रंसते हस्तात्त्वक्चै व परिदह्यते |\n" +
                    "न च शक्नोम्यवस्थातुं भ्रमतीव च मे मन: ||३०||";
            transliteration = "vepathuśh cha śharīre me roma-harṣhaśh cha jāyate\n" +
                    "gāṇḍīvaṁ sraṁsate hastāt tvak chaiva paridahyate\n" +
                    "na cha śhaknomy avasthātuṁ bhramatīva cha me manaḥ";
            if (language == 1)
                translation = "मेरा पूरा शरीर कांप राहा है; मेरे बाल सिरे पर खड़े हैं। मेरा धनुष, गांडीव, मेरे हाथ से फिसल रहा है, और मेरी त्वचा जल रही है। मैं यहां थोड़ी देर के लिए भी नहीं ठहर सकता। मैं खुद को भूल रहा हूं और मेरा दिमाग घूम रहा है।";
            else if (language == 2)
                translation = "माझ्या संपूर्ण शरीराला कंप सुटला आहे ,माझ्या शरीरावर रोमांच उभे आहेत. माझ्या हातातून गांडीव धनुष्य गळू लागले आहे आणि त्वचेचा दाह होत आहे. मला येथे थोडा वेळसुद्धा उभे राहेन शक्य नाही.मला स्वतःचाच विसर पडत चालला आहे आणि माझे मन चक्रावून गेले आहे. ";
            else
                translation = "My whole body shudders; my hair is standing on end.My bow, the Gāṇḍīv, is slipping from my hand, and my skin is burning all over.My mind is in quandary and whirling in confusion; I am unable to hold myself steady any longer. ";
        } else if (verseNo == 3) {
            // Index 3, labelled chapter 1, verse 33.
            verse = "येषामर्थे काङ्क्षितं नो राज्यं भोगा: सुखानि च |\n" +
                    "त इमेऽवस्थिता युद्धे प्राणांस्त्यक्त्वा धनानि च ||३३||";
            transliteration = "yeṣhām arthe kāṅkṣhitaṁ no rājyaṁ bhogāḥ sukhāni cha\n" +
                    "ta ime ’vasthitā yuddhe prāṇāṁs tyaktvā dhanāni cha";
            if (language == 1)
                translation = "हे गोविंद! यदि वे लोग जिनके लिए हम राज्य चाहते हैं, खुशी और यहां तक कि जीवन भी अब इस युद्ध के मैदान में युद्ध के लिए तैयार हैं, तो हमारे लिए इन सबका क्या उपयोग है?";
            else if (language == 2)
                translation = " हे  गोविंद! ज्यांच्यासाठी आम्ही राज्याची, सुखाची व जीविताची देखील इच्छा करावी तेच जर आता या रणांगणावर युद्धाकरिता सज्ज झाले आहेत तर मग आम्हाला त्या सर्वाचा काय लाभ आहे?";
            else
                translation = "Of what avail will be a kingdom, pleasures, or even life itself, when the very persons for whom we covet them, are standing before us for battle?";
        } else if (verseNo == 4) {
            // Index 4, labelled chapter 1, verse 35, the page of VersePlayerFragment129.
            verse = "एतान्न हन्तुमिच्छामि घ्नतोऽपि मधुसूदन |\n" +
                    "अपि त्रैलोक्यराज्यस्य हेतो: किं नु महीकृते ||३५||";
            transliteration = "etān na hantum ichchhāmi ghnato ’pi madhusūdana\n" +
                    "api trailokya-rājyasya hetoḥ kiṁ nu mahī-kṛite";
            if (language == 1)
                translation = "हे जनार्दन! मैं उन्हें केवल पृथ्वी ही नहीं, तीनों लोकों के राज्य के बदले में लढणे के लिए तैयार नही।";
            else if (language == 2)
                translation = "हे जनार्दन! पृथ्वीच काय तर तिन्ही लोकांच्या राज्याच्या बदल्यातही मी त्यांच्याशी  लढण्यास तयार नाही. ";
            else
                translation = "O Madhusudan, I do not wish to slay them, even if they attack me. If we kill the sons of Dhritarashtra, what satisfaction will we derive from the dominion over the three worlds, what to speak of this Earth?";
        } else if (verseNo == 5) {
            verse = "निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\n" +
                    "पापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||";
            transliteration = "nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana\n" +
                    "pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ";
            if (language == 1)
                translation = "धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।";
            else if (language == 2)
                translation = "धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल.";
            else
                translation = "O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.";
        } else if (verseNo == 6) {
            // Index 6, labelled chapter 1, verse 37, the page of VersePlayerFragment4.
            verse = "तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\n" +
                    "स्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||";
            transliteration = "tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\n" +
                    "sva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava";
            if (language == 1)
                translation = "इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?";
            else if (language == 2)
                translation = "म्हणून,धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?";
            else
                translation = "Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?";
        } else if (verseNo == 7) {
            // Index 7 is the last index that sets transliteration. A load of any index from 8 on
            // leaves the value stored by the most recent load of 0 to 7.
            verse = "अहो बत महत्पापं कर्तुं व्यवसिता वयम् |\n" +
                    "यद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||";
            transliteration = "aho bata mahat pāpaṁ kartuṁ vyavasitā vayam\n" +
                    "yad rājya-sukha-lobhena hantuṁ sva-janam udyatāḥ";
            if (language == 1)
                translation = "उफ़! यह कितना अद्भुत है कि हम एक भयानक पाप करने के लिए तैयार हैं! राज्य के सुख का आनंद लेने के लिए उत्सुक, हम अपने रिश्तेदारों को मारने के लिए तैयार है ।";
            else if (language == 2)
                translation = "अरेरे! आम्ही भयंकर पाप करण्यास तयार झालो आहोत हे किती चमत्कारिक आहे ! राज्यसुख भोगण्याच्या लोभाने उद्युक्त झाल्यामुळे आम्ही आमच्या नातलगांनाही मारण्यास तयार झालो आहोत.";
            else
                translation = "Alas! How strange it is that we have set our mind to perform this great sin. Driven by the desire for kingly pleasures, we are intent on killing our own kinsmen.";
        } else if (verseNo == 8) {
            // From verseNo 8 onward transliteration is not assigned, so it keeps whatever an earlier
            // call left in it, or null. Here verse holds the Devanagari for language 1 or 2 and
            // the transliteration otherwise. A reader of the English gets the transliteration
            // where the others get the script.
            if (language == 1 || language == 2) {
                verse = "अर्जुन उवाच |\n" +
                        "कथं भीष्ममहं सङ्ख्ये द्रोणं च मधुसूदन |\n" +
                        "इषुभि: प्रतियोत्स्यामि पूजार्हावरिसूदन||४||";
                // Inside this branch language is 1 or 2, so the ternary takes the first text for 1
                // and the second for 2. Every index from 8 to 38 follows this pattern: one test
                // chooses between Devanagari and romanised verse, and, on the Devanagari side, a
                // second choice picks the translation.
                translation = (language == 1) ? "अर्जुन ने कहा: हे मधुसूदन! मैं भीष्म, द्रोण जैसे व्यक्ति को, जो मेरे लिए पूजनीय हैं, मैं तीरो से पलटवार कैसे कर सकता हूं?" : "अर्जुन म्हणाला: हे मधुसूदना! मला पूजनीय असणाऱ्या भीष्म ,द्रोणांसारख्या व्यक्तीवर मी बाणांनी प्रतिहल्ला कसा करू शकेन?";
            } else {
                // The romanised form takes the Devanagari's place in verse, not transliteration.
                verse = "arjuna uvācha\n" +
                        "kathaṁ bhīṣhmam ahaṁ sankhye droṇaṁ cha madhusūdana\n" +
                        "iṣhubhiḥ pratiyotsyāmi pūjārhāvari-sūdana";
                // Trace: open at random index 3, then tab to 8 with language 3. Index 3 stored its
                // romanised lines in transliteration; index 8 now stores its own romanised lines
                // in verse and leaves transliteration as index 3 left it. That is why sharing
                // reads verse rather than transliteration from index 8 on.
                translation = "Arjun said: O Madhusudan, how can I shoot arrows in battle on men like Bheeshma and Dronacharya, who are worthy of my worship, O destroyer of enemies?";
            }
        } else if (verseNo == 9) {
            if (language == 1 || language == 2) {
                // Index 9, labelled chapter 2, verse 5; its Devanagari verse is four lines, the
                // romanised one four lines as well.
                verse = "गुरूनहत्वा हि महानुभावान्\n" +
                        "श्रेयो भोक्तुं भैक्ष्यमपीह लोके |\n" +
                        "हत्वार्थकामांस्तु गुरूनिहैव\n" +
                        "भुञ्जीय भोगान् रुधिरप्रदिग्धान्||५||";
                translation = (language == 1) ? "मेरे गुरु जो महात्मा हैं उनकी हत्या करके जीने के बजाय भीख मांगकर जीना अधिक बेहतर है। भले ही वे भौतिक लाभ चाहते हैं, वे बुजुर्ग हैं। अगर वे मारे गए तो सभी कष्ट खूनी हो जायेंगे।" : "महात्मासम असणाऱ्या माझ्या गुरुजनांना मारून जगण्यापेक्षा भिक्षा मागून जगणे अधिक श्रेयस्कर आहे. जरी त्यांना भौतिक लाभाची इच्छा असली तरी ते ज्येष्ठ आहेत.जर त्यांची हत्या केली तर आपले सर्व भोग रक्तरंजित होतील.";
            } else {
                verse = "gurūnahatvā hi mahānubhāvān\n" +
                        "śhreyo bhoktuṁ bhaikṣhyamapīha loke\n" +
                        "hatvārtha-kāmāṁstu gurūnihaiva\n" +
                        "bhuñjīya bhogān rudhira-pradigdhān";
                translation = "It would be better to live in this world by begging, than to enjoy life by killing noble elders, who are my teachers. If we kill them, the wealth and pleasures we enjoy will be tainted with blood.";
            }

        } else if (verseNo == 10) {
            if (language == 1 || language == 2) {
                // Index 10 is labelled chapter 4, verse 7 and begins the 10-to-12 chapter 4 range
                // above.
                verse = "यदा यदा हि धर्मस्य ग्लानिर्भवति भारत |\n" +
                        "अभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||";
                translation = (language == 1) ? "जब भी और जहाँ भी धर्माचरण का पतन होता है और अधर्म प्रबल होता है, उस समय हे भारता ! मैं खुद अवतार लेता हू।" : "जेव्हा जेव्हा आणि जेथे जेथे धर्माचरणाचा ऱ्हास होतो आणि अधर्माचे वर्चस्व होते, त्या वेळी हे भारता ! मी स्वतः अवतीर्ण होतो.";
            } else {
                verse = "yadā yadā hi dharmasya glānir bhavati bhārata\n" +
                        "abhyutthānam adharmasya tadātmānaṁ sṛijāmyaham";
                translation = "Whenever there is a decline in righteousness and an increase in unrighteousness, O Arjun, at that time I manifest myself on earth.";
            }

        } else if (verseNo == 11) {
            if (language == 1 || language == 2) {
                // Index 11, labelled chapter 4, verse 8, the page of VerseFragment54.
                verse = "परित्राणाय साधूनां विनाशाय च दुष्कृताम् |\n" +
                        "धर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||";
                translation = (language == 1) ? "भक्तों के उद्धार के लिए और दुष्टों के विनाश के लिए और धर्म की पुनर्स्थापना के लिए, मैं खुद को युगों युगों में प्रकट करता हूं।" : "भक्तांचा उद्धार करण्याकरिता आणि दुष्टांचा विनाश करण्याकरिता तसेच धर्माची पुनर्स्थापना करण्याकरिता मी स्वतः युगायुगात प्रकट होतो.";
            } else {
                verse = "paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām\n" +
                        "dharma-sansthāpanārthāya sambhavāmi yuge yuge";
                translation = "To protect the righteous, to annihilate the wicked, and to reestablish the principles of dharma I appear on this earth, age after age.";
            }
        } else if (verseNo == 12) {
            if (language == 1 || language == 2) {
                // Index 12, labelled chapter 4, verse 11, the last chapter 4 page.
                verse = "ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् |\n" +
                        "मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||";
                translation = (language == 1) ? "जो जिस भी भाव से मेरी शरण मे आते है, उसके अनुरूप मै उन्हे फल देता हू। हे पार्थ! हर कोई हर तरह से मेरी राह पर चलता है।" : "जे ज्या भावाने मला शरण येतात, त्याच्या अनुरूप फळ मी त्यांना देतो. हे पार्था ! सर्वजन माझ्या मार्गाचे सर्व प्रकारे अनुसरण करतात.";
            } else {
                verse = "ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham\n" +
                        "mama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ";
                translation = "In whatever way people surrender unto me, I reciprocate with them accordingly. Everyone follows my path, knowingly or unknowingly, O son of Pritha.";
            }


        } else if (verseNo == 13) {
            if (language == 1 || language == 2) {
                // Index 13, labelled chapter 6, verse 28, the first of the three chapter 6 pages.
                verse = "युञ्जन्नेवं सदात्मानं योगी विगतकल्मष: |\n" +
                        "सुखेन ब्रह्मसंस्पर्शमत्यन्तं सुखमश्नुते ||२८||";
                translation = (language == 1) ? "इस प्रकार योगी, जो निरंतर योग के अभ्यास में लगा रहता है, सभी भौतिक दोषों से मुक्त हो जाता है और भगवान की दिव्य प्रेममयी सेवा में पूर्ण आनंद की सर्वोच्च स्थिति को प्राप्त कर लेता है।" : "याप्रमाणे योगाभ्यासामध्ये निरंतर युक्त असलेला योगी सर्व भौतिक दोषांतून मुक्त होतो आणि भगवंतांच्या दिव्या प्रेममयी सेवेमध्ये , परिपूर्ण सुखाच्या परमोच्च अवस्थेची प्राप्ती करतो.";
            } else {
                verse = "yuñjann evaṁ sadātmānaṁ yogī vigata-kalmaṣhaḥ\n" +
                        "sukhena brahma-sansparśham atyantaṁ sukham aśhnute";
                translation = "The self-controlled yogi, thus uniting the self with God, becomes free from material contamination, and being in constant touch with the Supreme, achieves the highest state of perfect happiness.";
            }
        } else if (verseNo == 14) {
            if (language == 1 || language == 2) {
                // Index 14, labelled chapter 6, verse 30, the page of VersePlayerFragment131.
                verse = "यो मां पश्यति सर्वत्र सर्वं च मयि पश्यति |\n" +
                        "तस्याहं न प्रणश्यामि स च मे न प्रणश्यति ||३०||";
                translation = (language == 1) ? "वह जो मुझे हर जगह देखता है और मुझमें सब कुछ देखता है, मैं उसे कभी अलग नहीं करता, न ही वह मुझे कभी अलग करता है।" : "जो मला सर्वत्र पाहतो आणि सर्व काही माझ्यामध्ये पाहतो, त्याला मी कधी दुरावत नाही, तसेच तोही मला कधी दुरावत नाही.  ";
            } else {
                verse = "yo māṁ paśhyati sarvatra sarvaṁ cha mayi paśhyati\n" +
                        "tasyāhaṁ na praṇaśhyāmi sa cha me na praṇaśhyati";
                translation = "For those who see me everywhere and see all things in me, I am never lost, nor are they ever lost to me.";
            }
        } else if (verseNo == 15) {
            if (language == 1 || language == 2) {
                // Index 15, labelled chapter 6, verse 32, the last chapter 6 page.
                verse = "आत्मौपम्येन सर्वत्र समं पश्यति योऽर्जुन |\n" +
                        "सुखं वा यदि वा दु:खं स योगी परमो मत: ||३२||";
                translation = (language == 1) ? "हे अर्जुन! जो हमारे अपने की तुलना में सभी प्राणियों के सुख और दुःख में वास्तविक समानता के साथ देखता है वह पूर्ण योगी हैं।" : "हे अर्जुन ! जो आपल्या स्वतःच्या तुलनेने, सर्व जीवांकडे त्यांच्या सुखामध्ये आणि दुःखामध्ये, वास्तविक समतेने पाहतो तोच परिपूर्ण योगी होय.";
            } else {
                verse = "ātmaupamyena sarvatra samaṁ paśhyati yo ’rjuna\n" +
                        "sukhaṁ vā yadi vā duḥkhaṁ sa yogī paramo mataḥ";
                translation = "I regard them to be perfect yogis who see the true equality of all living beings and respond to the joys and sorrows of others as if they were their own.";
            }
        } else if (verseNo == 16) {
            if (language == 1 || language == 2) {
                // Index 16, labelled chapter 7, verse 17, the only page the chapter 7 title branch
                // matches.
                verse = "तेषां ज्ञानी नित्ययुक्त एकभक्तिर्विशिष्यते |\n" +
                        "प्रियो हि ज्ञानिनोऽत्यर्थमहं स च मम प्रिय: ||१७||";
                translation = (language == 1) ? "इनमें से सबसे अच्छा वह है जो पूरी तरह से ज्ञानी है और हमेशा भगवद् भक्ति में रहता है, क्योंकि मैं उससे बहुत प्यार करता हूं और वह मुझसे बहुत प्यार करता है।" : "यापैकी जो पूर्ण ज्ञानी  आहे आणि नित्य भगवद् भक्तीमध्ये युक्त आहे तो सर्वोत्तम आहे, कारण मी त्याला अत्यंत प्रिय आहे आणि तो मला अत्यंत प्रिय आहे. ";
            } else {
                verse = "teṣhāṁ jñānī nitya-yukta eka-bhaktir viśhiṣhyate\n" +
                        "priyo hi jñānino ’tyartham ahaṁ sa cha mama priyaḥ";
                translation = "Amongst these, I consider them to be the highest, who worship me with knowledge, and are steadfastly and exclusively devoted to me. I am very dear to them and they are dear to me.";
            }
        } else if (verseNo == 17) {
            if (language == 1 || language == 2) {
                // Index 17, labelled chapter 8, verse 14; the title range 17 to 18 covers it and
                // index 18, labelled chapter 8, verse 22.
                verse = "अनन्यचेता: सततं यो मां स्मरति नित्यश: |\n" +
                        "तस्याहं सुलभ: पार्थ नित्ययुक्तस्य योगिन: ||१४||";
                translation = (language == 1) ? "हे पार्थ! एक जो अद्वितीय भाव द्वारा विचलित हुए बिना मेरा लगातार स्मरण करता है, मुझे प्राप्त करना उसके लिए आसान रहता है। क्योंकि, वह निरंतर भक्ति में तल्लीन है।" : "हे पार्था ! जो अनन्य भावाने विचलित न होता सतत माझे स्मरण करतो, त्याला प्राप्त होण्यास मी सुलभ असतो. कारण, तो निरंतर भक्तियोगात रममाण झालेला असतो.  ";
            } else {
                verse = "ananya-chetāḥ satataṁ yo māṁ smarati nityaśhaḥ\n" +
                        "tasyāhaṁ sulabhaḥ pārtha nitya-yuktasya yoginaḥ";
                translation = "O Parth, for those yogis who always think of Me with exclusive devotion, I am easily attainable because of their constant absorption in Me.";
            }
        } else if (verseNo == 18) {
            if (language == 1 || language == 2) {
                // Index 18, labelled chapter 8, verse 22, the page of ChapterVersesFragment39.
                verse = "पुरुष: स पर: पार्थ भक्त्या लभ्यस्त्वनन्यया |\n" +
                        "यस्यान्त:स्थानि भूतानि येन सर्वमिदं ततम् ||२२||";
                translation = (language == 1) ? "सर्वोच्च पुरुषोत्तम भगवान की प्राप्ति अनन्य भक्ति से ही प्राप्त होती है। भले ही वे अपने धाम में निवास करते हैं, वे सर्वव्यापी हैं और सब कुछ उनके भीतर स्थित है।" : "सर्वांहून श्रेष्ठ असणाऱ्या पुरुषोत्तम भगवंतांची प्राप्ती अनन्य भक्तीनेच होते. ते जरी आपल्या धामामध्ये विराजमान असले तरी ते सर्वव्यापी आहेत आणि सर्व काही त्यांच्या ठायी स्थित आहे.";
            } else {
                verse = "puruṣhaḥ sa paraḥ pārtha bhaktyā labhyas tvananyayā\n" +
                        "yasyāntaḥ-sthāni bhūtāni yena sarvam idaṁ tatam";
                translation = "The Supreme Divine Personality is greater than all that exists. Although He is all-pervading and all living beings are situated in Him, yet He can be known only through devotion.";
            }
        } else if (verseNo == 19) {
            if (language == 1 || language == 2) {
                // Index 19, labelled chapter 9, verse 22, the first of the chapter 9 pages.
                verse = "अनन्याश्चिन्तयन्तो मां ये जना: पर्युपासते |\n" +
                        "तेषां नित्याभियुक्तानां योगक्षेमं वहाम्यहम् ||२२||";
                translation = (language == 1) ? "लेकिन जो लोग अनन्य भक्ति के साथ वे मेरी दिव्य प्रकृति का ध्यान करते हुए मेरी पूजा करते हैं, मैं उनकी जरूरतों को पूरा करता हूं और उनके पास जो कुछ भी है, उसकी रक्षा करता हूं।" : "परंतु जे लोक अनन्य भक्तिभावाने माझ्या दिव्य स्वरूपाचे चिंतन करीत माझी उपासना करतात, त्यांच्या गरजा मी पूर्ण करतो आणि त्यांच्याकडे जे आहे त्याचे मी रक्षण करतो.";
            } else {
                verse = "ananyāśh chintayanto māṁ ye janāḥ paryupāsate\n" +
                        "teṣhāṁ nityābhiyuktānāṁ yoga-kṣhemaṁ vahāmyaham";
                translation = "There are those who always think of Me and engage in exclusive devotion to Me. To them, whose minds are always absorbed in Me, I provide what they lack and preserve what they already possess.";
            }
        } else if (verseNo == 20) {
            if (language == 1 || language == 2) {
                verse = "येऽप्यन्यदेवता भक्ता यजन्ते श्रद्धयान्विता: |\n" +
                        "तेऽपि मामेव कौन्तेय यजन्त्यविधिपूर्वकम् ||२३||";
                translation = (language == 1) ? "हे कौन्तेय! जो लोग अन्य देवताओं की पूजा करते हैं और विश्वास के साथ उनकी पूजा करते हैं वे वास्तव में मेरी पूजा करते हैं, लेकिन उनकी पूजा गलत तरीके से की जाती है।" : "हे कौंतेया ! जे लोक इतर देवतांचे भक्त आहेत आणि जे त्यांचे श्रद्धेने पूजन करतात ते वस्तुतः माझेच पूजन करतात, परंतु त्यांची ती आराधना चुकीच्या मार्गाने केलेली असते. ";
            } else {
                verse = "ye ’pyanya-devatā-bhaktā yajante śhraddhayānvitāḥ\n" +
                        "te ’pi mām eva kaunteya yajantyavidhi-pūrvakam";
                translation = "O son of Kunti, even those devotees who faithfully worship other gods also worship Me. But they do so by the wrong method.";
            }
        } else if (verseNo == 21) {
            if (language == 1 || language == 2) {
                // Index 21, labelled chapter 9, verse 26, the page of ChapterNineVerse26Fragment.
                verse = "पत्रं पुष्पं फलं तोयं यो मे भक्त्या प्रयच्छति |\n" +
                        "तदहं भक्त्युपहृतमश्नामि प्रयतात्मन: ||२६||";
                translation = (language == 1) ? "अगर कोई मुझे प्यार और भक्ति के साथ एक पत्ता, फूल, फल या पानी प्रदान करता है, तो मैं उसे स्वीकार करता हूं।" : "जर एखाद्याने प्रेमाने आणि भक्तीने मला एखादे पान, फूल, फळ अथवा पाणी अर्पण केले तर मी त्याचा स्वीकार करतो.";
            } else {
                verse = "patraṁ puṣhpaṁ phalaṁ toyaṁ yo me bhaktyā prayachchhati\n" +
                        "tadahaṁ bhaktyupahṛitam aśhnāmi prayatātmanaḥ";
                translation = "If one offers to Me with devotion a leaf, a flower, a fruit, or even water, I delightfully partake of that article offered with love by My devotee in pure consciousness.";
            }
        } else if (verseNo == 22) {
            if (language == 1 || language == 2) {
                // Index 22, labelled chapter 9, verse 29, the page of ChapterNineVerseFragment.
                verse = "समोऽहं सर्वभूतेषु न मे द्वेष्योऽस्ति न प्रिय: |\n" +
                        "ये भजन्ति तु मां भक्त्या मयि ते तेषु चाप्यहम् ||२९||";
                translation = (language == 1) ? "मैं किसी से नफरत नहीं करता, न ही किसी के साथ भेदभाव करता हूं। हर कोई मेरे लिए समान है, लेकिन जो कोई भी भक्ति के साथ मेरी सेवा करता है, वह मेरा मित्र है, मुझमें स्थित है, और मैं उसका मित्र भी हूं।" : "मी कोणाचा द्वेष करीत नाही, तसेच कोणाशी पक्षपातही करीत नाही. सर्वजण मला सारखेच आहेत, परंतु जो कोणी भक्तिभावाने माझी सेवा करतो तो माझा मित्र आहे, माझ्या ठायी स्थित आहे आणि मी सुद्धा त्याचा मित्र आहे.  ";
            } else {
                verse = "samo ’haṁ sarva-bhūteṣhu na me dveṣhyo ’sti na priyaḥ\n" +
                        "ye bhajanti tu māṁ bhaktyā mayi te teṣhu chāpyaham";
                translation = "I am equally disposed to all living beings; I am neither inimical nor partial to anyone. But the devotees who worship Me with love reside in Me and I reside in them.";
            }
        } else if (verseNo == 23) {
            if (language == 1 || language == 2) {
                verse = "मां हि पार्थ व्यपाश्रित्य येऽपि स्यु: पापयोनय: |\n" +
                        "स्त्रियो वैश्यास्तथा शूद्रास्तेऽपि यान्ति परां गतिम् ||३२||";
                translation = (language == 1) ? "हे पार्थ! जो लोग मेरी शरण लेते हैं, फिर वो हालांकि नीच जाति, स्त्री, वैश्य और शूद्र से हैं, वे भी परम गति को प्राप्त कर सकते हैं।" : "हे पार्था ! जे माझा आश्रय घेतात, मग ते जरी नीच कुळातील, स्त्री, वैश्य आणि शुद्र असले तरी ते परम गती प्राप्त करू शकतात. ";
            } else {
                verse = "māṁ hi pārtha vyapāśhritya ye ’pi syuḥ pāpa-yonayaḥ\n" +
                        "striyo vaiśhyās tathā śhūdrās te ’pi yānti parāṁ gatim";
                translation = "All those who take refuge in Me, whatever their birth, race, sex, or caste, even those whom society scorns, will attain the supreme destination.";
            }
        } else if (verseNo == 24) {
            if (language == 1 || language == 2) {
                // Index 24 starts the three chapter 10 pages, labelled verses 9, 10 and 11.
                verse = "मच्चित्ता मद्गतप्राणा बोधयन्त: परस्परम् |\n" +
                        "कथयन्तश्च मां नित्यं तुष्यन्ति च रमन्ति च ||९||";
                translation = (language == 1) ? "मेरे विशुद्ध भक्तों के मन मुझमें बसते हैं, उनका जीवन मेरी सेवा के लिए समर्पित रहता है, और वे एक दूसरे में मेरे बारे में चर्चा करने से और ज्ञान देने से उनको असीम संतुष्टि और आनंद प्राप्त होता हैं।" : "माझ्या शुद्ध भक्तांचे चित्त माझ्यामध्येच वास करीत असते, त्यांचे जीवन माझ्या सेवेमध्ये समर्पित असते आणि एकमेकांमध्ये माझ्याबद्दल चर्चा करण्यापासून आणि बोधन करण्यापासून त्यांना अत्याधिक संतोष आणि आनंद प्राप्त होतो.";
            } else {
                verse = "mach-chittā mad-gata-prāṇā bodhayantaḥ parasparam\n" +
                        "kathayantaśh cha māṁ nityaṁ tuṣhyanti cha ramanti cha";
                translation = "With their minds fixed on me and their lives surrendered to me, my devotees remain ever contented in me. They derive great satisfaction and bliss in enlightening one another about me, and conversing about my glories.";
            }
        } else if (verseNo == 25) {
            if (language == 1 || language == 2) {
                verse = "तेषां सततयुक्तानां भजतां प्रीतिपूर्वकम् |\n" +
                        "ददामि बुद्धियोगं तं येन मामुपयान्ति ते ||१०||";
                translation = (language == 1) ? "जो निरंतर प्रेम से मेरी सेवा करने के लिए युक्त रहते हैं मैं उन्हें ऐसा ज्ञान देता हूं, ताकि वे मेरे पास पहुच सकें।" : "जे प्रेमाने सतत माझी सेवा करण्यात युक्त असतात त्यांना मी असे ज्ञान देतो, ज्यामुळे ते मला येऊन पोहोचतील.";
            } else {
                verse = "teṣhāṁ satata-yuktānāṁ bhajatāṁ prīti-pūrvakam\n" +
                        "dadāmi buddhi-yogaṁ taṁ yena mām upayānti te";
                translation = "To those whose minds are always united with me in loving devotion, I give the divine knowledge by which they can attain me.";
            }
        } else if (verseNo == 26) {
            if (language == 1 || language == 2) {
                // Index 26, labelled chapter 10, verse 11, the last chapter 10 page.
                verse = "तेषामेवानुकम्पार्थमहमज्ञानजं तम: |\n" +
                        "नाशयाम्यात्मभावस्थो ज्ञानदीपेन भास्वता ||११||";
                translation = (language == 1) ? "केवल उन पर विशेष कृपा करने के लिए मैं जो उनके दिलों को रहता हूं, ज्ञानरूपी तेजस्वी दीप से, अज्ञान के कारण उत्पन्न अंधकार को नष्ट करता हूं।" : "त्यांच्यावर विशेष अनुग्रह करण्यासाठीच त्यांच्या हृदयात वास करणारा मी, ज्ञानरूपी तेजस्वी दीपाने, अज्ञानामुळे उत्पन्न झालेल्या अंधकाराचा नाश करतो. ";
            } else {
                verse = "teṣhām evānukampārtham aham ajñāna-jaṁ tamaḥ\n" +
                        "nāśhayāmyātma-bhāva-stho jñāna-dīpena bhāsvatā";
                translation = "Out of compassion for them, I, who dwell within their hearts, destroy the darkness born of ignorance, with the luminous lamp of knowledge. ";
            }
        } else if (verseNo == 27) {
            if (language == 1 || language == 2) {
                // Index 27, labelled chapter 12, verse 2, the first of the chapter 12 pages that
                // share one title.
                verse = "श्रीभगवानुवाच |\n" +
                        "मय्यावेश्य मनो ये मां नित्ययुक्ता उपासते |\n" +
                        "श्रद्धया परयोपेतास्ते मे युक्ततमा मता: ||२||";
                translation = (language == 1) ? "प्रभु ने कहा, जो लोग मेरे रूप पर अपने मन को स्थित करते हैं और दृढ़ दिव्य विश्वास के साथ मेरी लगातार पूजा करने में लगे रहते हैं वे मेरी राय में सर्वश्रेष्ठ हैं।" : "श्रीभगवान म्हणाले , जे आपले मन माझ्या साकार रुपावर स्थित करतात आणि दृढ दिव्य श्रद्धेने माझी सतत उपासना करण्यामध्ये संलग्न झालेले असतात ते माझ्या मते सर्वोत्तम आहेत.";
            } else {
                verse = "śhrī-bhagavān uvācha\n" +
                        "mayy āveśhya mano ye māṁ nitya-yuktā upāsate\n" +
                        "śhraddhayā parayopetās te me yuktatamā matāḥ";
                translation = "The Blessed Lord said: Those who fix their minds on Me and always engage in My devotion with steadfast faith, I consider them to be the best yogis.";
            }
        } else if (verseNo == 28) {
            if (language == 1 || language == 2) {
                // Index 28, labelled chapter 12, verse 8, the page of VersePlayerFragment149.
                verse = "मय्येव मन आधत्स्व मयि बुद्धिं निवेशय |\n" +
                        "निवसिष्यसि मय्येव अत ऊर्ध्वं न संशय: ||८||";
                translation = (language == 1) ? "तुम्हारा मन मुझ पर स्थिर करो और तुम्हारी बुद्धि मेरी जगह पर युक्त करो। इस तरह तुम निस्संदेह हमेशा मुझमें वास करोगे।   " : "माझ्यावर तुझे मन स्थिर कर आणि आपली बुद्धी माझ्या ठायी युक्त कर. अशा रीतीने तू निःसंदेह सदैव माझ्यामध्येच वास करशील.";
            } else {
                verse = "mayy eva mana ādhatsva mayi buddhiṁ niveśhaya\n" +
                        "nivasiṣhyasi mayy eva ata ūrdhvaṁ na sanśhayaḥ";
                translation = "Fix your mind on Me alone and surrender your intellect to Me. There upon, you will always live in Me. Of this, there is no doubt.";
            }
        } else if (verseNo == 29) {
            if (language == 1 || language == 2) {
                // Index 29, labelled chapter 12, verse 13, the page of VersePlayerFragment174.
                verse = "अद्वेष्टा सर्वभूतानां मैत्र: करुण एव च |\n" +
                        "निर्ममो निरहङ्कार: समदु:खसुख: क्षमी ||१३||";
                translation = (language == 1) ? "वह जो जीवों से घृणा नहीं करता है और सभी जीवों का सबसे अच्छा दोस्त है, जो झूठे अहंकार से मुक्त है और खुद को भगवान नहीं मानता है, जो सुख और दुःख में समानता बनाए रखता है, और जो क्षमा करता है, वह मुझे बहुत प्रिय है।" : "जो जीवांचा द्वेष करीत नाही आणि सर्व जीवांचा सुहृदय मित्र आहे, जो मिथ्या अहंकारापासून मुक्त आहे आणि स्वतःला स्वामी समजत नाही, जो सुखदुःखामध्ये समभाव राखतो आणि जो क्षमाशील आहे, तो मला अत्यंत प्रिय आहे.  ";
            } else {
                verse = "adveṣhṭā sarva-bhūtānāṁ maitraḥ karuṇa eva cha\n" +
                        "nirmamo nirahankāraḥ sama-duḥkha-sukhaḥ kṣhamī";
                translation = "Those devotees are very dear to Me who are free from malice toward all living beings, who are friendly, and compassionate. They are free from attachment to possessions and egotism, equipoised in happiness and distress, and ever-forgiving.";
            }
        } else if (verseNo == 30) {
            if (language == 1 || language == 2) {
                verse = "सन्तुष्ट: सततं योगी यतात्मा दृढनिश्चय: |\n" +
                        "मय्यर्पितमनोबुद्धिर्यो मद्भक्त: स मे प्रिय: ||१४||";
                translation = (language == 1) ? "जो सदैव संतुष्ट रहता है, आत्मसंयमी है और अपने मन और बुद्धि को मुझ पर स्थिर करके जो दृढ़ संकल्प के साथ भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" : "जो सदैव तृप्त असतो, आत्मसंयमी आहे आणि आपले मन व बुद्धी माझ्यावर स्थिर करून जो दृढ निश्चयाने भक्तीमध्ये संलग्न झालेला आहे, तो मला अत्यंत प्रिय आहे.";
            } else {
                verse = "santuṣhṭaḥ satataṁ yogī yatātmā dṛiḍha-niśhchayaḥ\n" +
                        "mayy arpita-mano-buddhir yo mad-bhaktaḥ sa me priyaḥ";
                translation = "Those devotees are very dear to Me who are ever-contented, steadily united with Me in devotion, self-controlled, firm in conviction, and dedicated to Me in mind and intellect.";
            }
        } else if (verseNo == 31) {
            if (language == 1 || language == 2) {
                // Index 31, labelled chapter 12, verse 15, the page of VersePlayerFragment8.
                verse = "यस्मान्नोद्विजते लोको लोकान्नोद्विजते च य: |\n" +
                        "हर्षामर्षभयोद्वेगैर्मुक्तो य: स च मे प्रिय: ||१५||";
                translation = (language == 1) ? "जो किसी को चिंतित नहीं करता है और जो किसी और की वजह से परेशान नहीं होता है, जो आनंद और दुःख, भय और चिंता में संतुलन बनाए रखता है वह मुझे बहुत प्रिय है।" : "ज्याच्यामुळे कोणीही उद्विग्न होत नाही आणि जो इतर कोणामुळे उद्विग्न होत नाही, जो हर्ष आणि दुःख, भय आणि चिंता यामध्ये समभाव राखतो तो मला अत्यंत प्रिय आहे.";
            } else {
                verse = "yasmān nodvijate loko lokān nodvijate cha yaḥ\n" +
                        "harṣhāmarṣha-bhayodvegair mukto yaḥ sa cha me priyaḥ";
                translation = "Those who are not a source of annoyance to anyone and who in turn are not agitated by anyone, who are equal in pleasure and pain, and free from fear and anxiety, such devotees of Mine are very dear to Me";
            }
        } else if (verseNo == 32) {
            if (language == 1 || language == 2) {
                verse = "अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: |\n" +
                        "सर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||";
                translation = (language == 1) ? "जो मेरा भक्त सामान्य दैनिक गतिविधियों पर निर्भर नहीं रहता, जो शुद्ध, कुशल, चिंता मुक्त, दुःख से मुक्त और कोई फल पाने के लिए कठिन प्रयास नहीं करता हैं, वह मुझे बहुत प्रिय है।" : "जो माझा भक्त साधारण दैनंदिन क्रियांवर अवलंबून नसतो, जो शुद्ध, कुशल, चिंतारहित, दुःखमुक्त आणि कोणतेही फळ प्राप्त करण्यासाठी महत्प्रयास करीत नाही, तो मला अत्यंत प्रिय आहे. ";
            } else {
                verse = "anapekṣhaḥ śhuchir dakṣha udāsīno gata-vyathaḥ\n" +
                        "sarvārambha-parityāgī yo mad-bhaktaḥ sa me priyaḥ";
                translation = "Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.";
            }
        } else if (verseNo == 33) {
            if (language == 1 || language == 2) {
                // Index 33, labelled chapter 12, verse 17, the page of ChapterVersesFragment197,
                // whose pause method is pauseVerse.
                verse = "यो न हृष्यति न द्वेष्टि न शोचति न काङ् क्षति |\n" +
                        "शुभाशुभपरित्यागी भक्तिमान्य: स मे प्रिय: ||१७||";
                translation = (language == 1) ? "जो न तो आनन्दित होता हैं या न ही दुःखी होता है, न शोक करता हैं या न आकांक्षा करता है और जिसने शुभाशुभ चीजों का त्याग किया है, ऐसा भक्त मुझे बहुत प्रिय है।" : "जो हर्षितही होत नाही किंवा दुःखही करीत नाही, शोकही करीत नाही किंवा आकांक्षाही करीत नाही आणि ज्याने शुभाशुभ गोष्टींचा त्याग केला आहे, असा भक्त मला अत्यंत प्रिय आहे.";
            } else {
                verse = "yo na hṛiṣhyati na dveṣhṭi na śhochati na kāṅkṣhati\n" +
                        "śhubhāśhubha-parityāgī bhaktimān yaḥ sa me priyaḥ";
                translation = "Those who neither rejoice in mundane pleasures nor despair in worldly sorrows, who neither lament for any loss nor hanker for any gain, who renounce both good and evil deeds, such persons who are full of devotion are very dear to Me.";
            }
        } else if (verseNo == 34) {
            if (language == 1 || language == 2) {
                verse = "सम: शत्रौ च मित्रे च तथा मानापमानयो: |\n" +
                        "शीतोष्णसुखदु:खेषु सम: सङ्गविवर्जित: ||१८||";
                translation = (language == 1) ? "जो आदमी दुश्मन और दोस्त के स्थान पर समान है, जो मान और अपमान, ठंड और गर्मी, सुख और दुःख में समानता बनाए रखता है, वह मुझे बहुत प्रिय है।" : "जो मनुष्य शत्रू आणि मित्र यांच्या ठिकाणी समान असतो, जो मानापमान, शीत-उष्ण, सुख-दुःख यामध्ये समभाव राखतो, तो मला अत्यंत प्रिय आहे. ";
            } else {
                verse = "samaḥ śhatrau cha mitre cha tathā mānāpamānayoḥ\n" +
                        "śhītoṣhṇa-sukha-duḥkheṣhu samaḥ saṅga-vivarjitaḥ";
                // This English translation begins with a newline, so the text shared for index 34
                // in English has one more blank line between verse and translation than other
                // pages.
                translation = "\nThose, who are alike to friend and foe, equipoised in honor and dishonor, cold and heat, joy and sorrow, and are free from all unfavorable association, such persons are very dear to Me. ";
            }
        } else if (verseNo == 35) {
            if (language == 1 || language == 2) {
                verse = "तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् |\n" +
                        "अनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||";
                translation = (language == 1) ? "जो प्रशंसा और निंदा में समानता बनाए रखता है, जो हमेशा कुसंग से मुक्त होता है, जो हमेशा शांत रहता है और जो कुछ भी मिलता है उससे संतुष्ट रहता है, जो गृहस्थ की परवाह नहीं करता, जो ज्ञान में स्थित है और भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" : "जो स्तुती-निंदा यामध्ये समभाव राखतो, जो कुसंगापासून नेहमी मुक्त असतो, सदैव शांत आणि जे काही मिळेल त्यात संतुष्ट असतो, जो घरादाराची काळजी करीत नाही, ज्ञानामध्ये स्थित आहे आणि भक्तीमध्ये संलग्न झालेला आहे तो मला अत्यंत प्रिय आहे.";
            } else {
                verse = "tulya-nindā-stutir maunī santuṣhṭo yena kenachit\n" +
                        "aniketaḥ sthira-matir bhaktimān me priyo naraḥ";
                translation = "Those who take praise and reproach alike, who are given to silent contemplation, content with what comes their way, without attachment to the place of residence, whose intellect is firmly fixed in Me, and who are full of devotion to Me, such persons are very dear to Me.";
            }
        } else if (verseNo == 36) {
            if (language == 1 || language == 2) {
                // Index 36, labelled chapter 12, verse 20, the last page the chapter 12 title
                // range covers.
                verse = "ये तु धर्म्यामृतमिदं यथोक्तं पर्युपासते |\n" +
                        "श्रद्दधाना मत्परमा भक्तास्तेऽतीव मे प्रिया: ||२०||";
                translation = (language == 1) ? "जो लोग भक्ति के इस अविनाशी मार्ग का अनुसरण करते हैं और मुझे परमलक्ष्य मानकर श्रद्धा के साथ पूरी तरह से संलग्न होते  हैं वे मुझे बहुत प्रिय हैं।" : "जे या अविनाशी भक्तिमार्गाचे अनुसरण करतात आणि मला परमलक्ष्य मानून श्रद्धेने पूर्णतया संलग्न होतात ते मला अत्यधिक प्रिय आहेत.";
            } else {
                verse = "ye tu dharmyāmṛitam idaṁ yathoktaṁ paryupāsate\n" +
                        "śhraddadhānā mat-paramā bhaktās te ’tīva me priyāḥ";
                translation = "Those who honor this nectar of wisdom declared here, have faith in Me, and are devoted and intent on Me as the supreme goal, they are exceedingly dear to Me.";
            }
        } else if (verseNo == 37) {
            if (language == 1 || language == 2) {
                // Index 37, labelled chapter 18, verse 65; it and index 38 are the only chapter 18
                // pages.
                verse = "मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु |\n" +
                        "मामेवैष्यसि सत्यं ते प्रतिजाने प्रियोऽसि मे ||६५||";
                translation = (language == 1) ? "हमेशा मेरा ध्यान करो, मेरे भक्त बनो, मेरी पूजा करो और मुझे नमस्कार करो। आप मुझे इस तरह अवश्य प्राप्त करेंगे। मैं आपको एक वचन के साथ यह बताता हूं, क्योंकि आप मेरे सबसे प्रिय मित्र हैं।" : "सदैव माझे चिंतन कर, माझा भक्त हो, माझे पूजन कर आणि मलाच नमस्कार कर. याप्रमाणे निश्चितपणे तू मला प्राप्त होशील.मी तुला हे प्रतिज्ञेने सांगतो, कारण तू माझा अत्यंत प्रिय सखा आहेस.";
            } else {
                verse = "man-manā bhava mad-bhakto mad-yājī māṁ namaskuru\n" +
                        "mām evaiṣhyasi satyaṁ te pratijāne priyo ‘si me";
                translation = "Always think of me, be devoted to me, worship me, and offer obeisance to me. Doing so, you will certainly come to me. This is my pledge to you, for you are very dear to me.";
            }
        } else if (verseNo == 38) {
            // verseNo 38 is the last entry. A higher value, like a negative one, matches no branch
            // and leaves all four fields unchanged.
            if (language == 1 || language == 2) {
                // Index 38, labelled chapter 18, verse 66, the page of VersePlayerFragment37.
                verse = "सर्वधर्मान्परित्यज्य मामेकं शरणं व्रज |\n" +
                        "अहं त्वां सर्वपापेभ्यो मोक्षयिष्यामि मा शुच: ||६६||";
                translation = (language == 1) ? "सभी धर्मों का त्याग करो और केवल मेरी शरण लो। मैं तुम्हें सभी पापों से मुक्त कर दूंगा। डरो मत।" : "सर्व प्रकारच्या धर्मांचा त्याग कर आणि केवळ मलाच शरण ये. मी तुला सर्व पापांपासून मुक्त करीन. तू भयभीत होऊ नकोस.";
            } else {
                // A load of 38 sets only verse and translation, as every index from 8 does;
                // chapterTitle comes from the 37-or-38 branch above.
                verse = "sarva-dharmān parityajya mām ekaṁ śharaṇaṁ vraja\n" +
                        "ahaṁ tvāṁ sarva-pāpebhyo mokṣhayiṣhyāmi mā śhuchaḥ";
                translation = "Abandon all varieties of dharmas and simply surrender unto me alone. I shall liberate you from all sinful reactions; do not fear.";
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item handled in onOptionsItemSelected comes from this menu resource; returning
        // true makes the menu shown.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share item is handled here, and every item, share included, is then passed on
        // to super, whose result is returned.
        if (id == R.id.share_verse) {

            // ACTION_SEND with the text/plain type and a single EXTRA_TEXT lets any app that
            // accepts plain text receive the verse.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Reads the language through preferences, which loadVerse set. The text itself was
            // filled by the last loadVerse call, so if the stored language changed since then, the
            // branch chosen here and the language of the stored fields can differ.
            language = preferences.getInt("SelectLanguage", 1);
            // Languages 1 and 2 both use verse. Every other value, including unknown ones, uses
            // transliteration for pages 0 to 7 and verse from page 8 onward, where verse holds the
            // romanised form. The shared text is the title, a blank line, the verse text, two
            // blank lines, then translation. A null field appears as the word "null".
            if (language == 1 || language == 2) {
                // Example: index 20 with language 1 shares the Devanagari chapter 9 title, a blank
                // line, the Devanagari verse, two blank lines and the Hindi translation.
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(verse).append("\n\n\n").append(translation).toString());
            } else {
                // Example: on index 5 with language 3 the middle part is transliteration, the
                // romanised lines index 5 stored; on index 20 it is verse, which for language 3
                // holds the romanised lines. The test uses currentPosition, so it only matches the
                // stored fields when that equals the index loadVerse last received.
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n").
                        append(currentPosition >= 8 ? verse : transliteration).append("\n\n\n").append(translation).toString());
            }
            // createChooser shows the system picker titled Share via on every share, instead of
            // sending straight to a remembered default app.
            startActivity(Intent.createChooser(intent, "Share via"));
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the IronSource SDK after the activity's own onPause; onResume
        // below does the same for resume.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Calls the pause method for the page in lastPosition before the activity stops. Unlike
        // the back press, no timers are cancelled here, so cancelNearbyTimers runs only from the
        // back path and tab changes.
        pauseVersePlayer(lastPosition);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // onUserLeaveHint runs when the user leaves through navigation such as the home button,
        // ahead of onStop. Both pause the same page, so that page's pause method can be called
        // twice in a row.
        pauseVersePlayer(lastPosition);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow runs the full back-press path, including ActivityUtils.handleBackPress, the
        // pause and cancel steps and the optional start of MainActivity, before super's own up
        // handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Calls the pages around the current position (the one before, itself and the one after).
    public final void cancelNearbyTimers() {
        // Position p cancels the timers of the pages at p-1, p and p+1, using the same page order
        // as pauseVersePlayer. At 0 and 38 only two pages exist, and any other value does nothing.
        // Example: at 12 the pages are 11, 12 and 13, that is VerseFragment54,
        // ChapterVersesFragment254 and VersePlayerFragment132. Adding, removing or reordering a
        // page means editing both ladders, including the branches of its two neighbours.
        if (currentPosition == 0) {
            // At index 0 there is no page before, so only indexes 0 and 1 are cancelled.
            // VersePlayerFragment158 uses cancelCountdown while TodayVerseFragment3 uses
            // cancelTimer.
            VersePlayerFragment158.cancelCountdown();
            TodayVerseFragment3.cancelTimer();
        } else if (currentPosition == 1) {
            // At index 1 the window is 0, 1 and 2. VersePlayerFragment145 uses cancelLoadTimer, a
            // name no other class here uses.
            VersePlayerFragment158.cancelCountdown();
            TodayVerseFragment3.cancelTimer();
            VersePlayerFragment145.cancelLoadTimer();
        } else if (currentPosition == 2) {
            // From index 2 on, index 0 drops out of the window; VersePlayerFragment158 is
            // cancelled only for positions 0 and 1.
            TodayVerseFragment3.cancelTimer();
            VersePlayerFragment145.cancelLoadTimer();
            VerseFragment21.cancelTimer();
        } else if (currentPosition == 3) {
            VersePlayerFragment145.cancelLoadTimer();
            VerseFragment21.cancelTimer();
            VersePlayerFragment129.cancelTimer();
        } else if (currentPosition == 4) {
            VerseFragment21.cancelTimer();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
        } else if (currentPosition == 5) {
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
            VersePlayerFragment4.cancelTimer();
        } else if (currentPosition == 6) {
            VersePlayerFragment17.cancelTimer();
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment46.cancelTimer();
        } else if (currentPosition == 7) {
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment46.cancelTimer();
            ChapterVersesFragment108.cancelTimer();
        } else if (currentPosition == 8) {
            VersePlayerFragment46.cancelTimer();
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
        } else if (currentPosition == 9) {
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment203.cancelTimer();
        } else if (currentPosition == 10) {
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        } else if (currentPosition == 11) {
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        } else if (currentPosition == 12) {
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            // Index 13's class uses stopCountdown rather than cancelTimer. The method name varies
            // from class to class, so when editing a branch copy the call used for that page in
            // the neighbouring branches.
            VersePlayerFragment132.stopCountdown();
        } else if (currentPosition == 13) {
            ChapterVersesFragment254.cancelTimer();
            VersePlayerFragment132.stopCountdown();
            VersePlayerFragment131.cancelTimer();
        } else if (currentPosition == 14) {
            VersePlayerFragment132.stopCountdown();
            VersePlayerFragment131.cancelTimer();
            VersePlayerFragment69.cancelTimer();
        } else if (currentPosition == 15) {
            VersePlayerFragment131.cancelTimer();
            VersePlayerFragment69.cancelTimer();
            VerseFragment22.cancelTimer();
        } else if (currentPosition == 16) {
            VersePlayerFragment69.cancelTimer();
            VerseFragment22.cancelTimer();
            VersePlayerFragment114.cancelTimer();
        } else if (currentPosition == 17) {
            VerseFragment22.cancelTimer();
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
        } else if (currentPosition == 18) {
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
        } else if (currentPosition == 19) {
            ChapterVersesFragment39.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
            // ChapterNineVersesFragment2, index 20, is reached through cancelAutoPlayTimer; the
            // same call appears in the branches for 19, 20 and 21.
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
        } else if (currentPosition == 20) {
            ChapterNineVerse22Fragment.cancelTimer();
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
        } else if (currentPosition == 21) {
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVerseFragment.cancelTimer();
        } else if (currentPosition == 22) {
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVerseFragment.cancelTimer();
            // ChapterVersesFragment206 at index 23 uses cancelCountDown with a capital D, whereas
            // VersePlayerFragment158 and VersePlayerFragment8 use cancelCountdown.
            ChapterVersesFragment206.cancelCountDown();
        } else if (currentPosition == 23) {
            ChapterNineVerseFragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenFragment3.cancelTimer();
        } else if (currentPosition == 24) {
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
        } else if (currentPosition == 25) {
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
        } else if (currentPosition == 26) {
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
            VerseFragment27.cancelTimer();
        } else if (currentPosition == 27) {
            ChapterVersesFragment182.cancelAutoPlayTimer();
            VerseFragment27.cancelTimer();
            VersePlayerFragment149.cancelTimer();
        } else if (currentPosition == 28) {
            VerseFragment27.cancelTimer();
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment174.cancelTimer();
        } else if (currentPosition == 29) {
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
        } else if (currentPosition == 30) {
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
            // Index 31, VersePlayerFragment8, uses cancelCountdown; it appears in the branches for
            // 30, 31 and 32.
            VersePlayerFragment8.cancelCountdown();
        } else if (currentPosition == 31) {
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
        } else if (currentPosition == 32) {
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
            // ChapterVersesFragment197 at index 33 uses cancelCountdown with a lower-case d, while
            // its neighbour ChapterVersesFragment250 uses cancelCountDown.
            ChapterVersesFragment197.cancelCountdown();
        } else if (currentPosition == 33) {
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
        } else if (currentPosition == 34) {
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
        } else if (currentPosition == 35) {
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
        } else if (currentPosition == 36) {
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
            ChapterVersesFragment243.cancelTimer();
        } else if (currentPosition == 37) {
            ChapterVersesFragment54.cancelCountDown();
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
        } else if (currentPosition == 38) {
            ChapterVersesFragment243.cancelTimer();
            // At index 38 there is no page after, so the window holds only 37 and 38.
            VersePlayerFragment37.cancelTimer();
        }

    }

    // Pauses the page at the given position.
    public final void pauseVersePlayer(int position) {
        // This ladder fixes which page sits at each position, 0 through 38, and cancelNearbyTimers follows
        // the same order. A position outside that range pauses nothing.
        if (position == 0) {
            // Each branch calls a static method on the page's class rather than a method on the
            // adapter's fragment instance, so nothing here needs to look up the fragment in
            // pagerAdapter.
            VersePlayerFragment158.pausePlayback();
        } else if (position == 1) {
            TodayVerseFragment3.pausePlayback();
        } else if (position == 2) {
            VersePlayerFragment145.pausePlayback();
        } else if (position == 3) {
            VerseFragment21.pausePlayback();
        } else if (position == 4) {
            VersePlayerFragment129.pausePlayback();
        } else if (position == 5) {
            VersePlayerFragment17.pausePlayback();
        } else if (position == 6) {
            VersePlayerFragment4.pausePlayback();
        } else if (position == 7) {
            VersePlayerFragment46.pausePlayback();
        } else if (position == 8) {
            ChapterVersesFragment108.pausePlayback();
        } else if (position == 9) {
            VersePlayerFragment89.pausePlayback();
        } else if (position == 10) {
            ChapterVersesFragment203.pausePlayback();
        } else if (position == 11) {
            VerseFragment54.pausePlayback();
        } else if (position == 12) {
            ChapterVersesFragment254.pausePlayback();
        } else if (position == 13) {
            // VersePlayerFragment132 is paused with pausePlayback like most pages, even though its
            // timer method in cancelNearbyTimers is stopCountdown.
            VersePlayerFragment132.pausePlayback();
        } else if (position == 14) {
            VersePlayerFragment131.pausePlayback();
        } else if (position == 15) {
            VersePlayerFragment69.pausePlayback();
        } else if (position == 16) {
            VerseFragment22.pausePlayback();
        } else if (position == 17) {
            VersePlayerFragment114.pausePlayback();
        } else if (position == 18) {
            ChapterVersesFragment39.pausePlayback();
        } else if (position == 19) {
            ChapterNineVerse22Fragment.pausePlayback();
        } else if (position == 20) {
            ChapterNineVersesFragment2.pausePlayback();
        } else if (position == 21) {
            ChapterNineVerse26Fragment.pausePlayback();
        } else if (position == 22) {
            ChapterNineVerseFragment.pausePlayback();
        } else if (position == 23) {
            ChapterVersesFragment206.pausePlayback();
        } else if (position == 24) {
            ChapterTenFragment3.pausePlayback();
        } else if (position == 25) {
            ChapterVersesFragment236.pausePlayback();
        } else if (position == 26) {
            ChapterVersesFragment182.pausePlayback();
        } else if (position == 27) {
            VerseFragment27.pausePlayback();
        } else if (position == 28) {
            VersePlayerFragment149.pausePlayback();
        } else if (position == 29) {
            VersePlayerFragment174.pausePlayback();
        } else if (position == 30) {
            VersePlayerFragment51.pausePlayback();
        } else if (position == 31) {
            VersePlayerFragment8.pausePlayback();
        } else if (position == 32) {
            ChapterVersesFragment250.pausePlayback();
        } else if (position == 33) {
            // Index 33, ChapterVersesFragment197, is paused with pauseVerse; every other index
            // uses pausePlayback.
            ChapterVersesFragment197.pauseVerse();
        } else if (position == 34) {
            ChapterVersesFragment279.pausePlayback();
        } else if (position == 35) {
            VersePlayerFragment72.pausePlayback();
        } else if (position == 36) {
            ChapterVersesFragment54.pausePlayback();
        } else if (position == 37) {
            ChapterVersesFragment243.pausePlayback();
        } else if (position == 38) {
            // Index 38 is the last branch. A lastPosition from a push value beyond 38, or below 0,
            // passes every test and pauses nothing.
            VersePlayerFragment37.pausePlayback();
        }
    }
}
