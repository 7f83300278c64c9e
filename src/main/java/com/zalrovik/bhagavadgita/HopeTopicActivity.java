/*
 * Shows nineteen verses on hope as tabbed pages in a ViewPager, with text in the language saved in
 * shared preferences and colours from the saved theme or night mode. onCreate fills the pager
 * adapter, picks a start page (random from 1 to 14, or the page named in the launching intent),
 * and then registers a tab listener. Each later page change follows one path: updateVerse
 * refreshes the text fields used for sharing, pauseVerse stops the page being left,
 * releaseNearbyVerses cancels timers around the new page, and a per-page static call may restart
 * playback. lastVerseIndex and the static currentVerse hold the page index that pausing, timer
 * cleanup and playback selection all use, and IronSource interstitials are shown according to a
 * tab-change count.
 */
package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment9;
import app.verses.ChapterVersesFragment173;
import app.verses.ChapterVersesFragment199;
import app.verses.VersePlayerFragment94;
import app.verses.VersePlayerFragment162;
import app.verses.ChapterVersesFragment201;
import app.verses.VerseFragment16;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment203;
import app.verses.VerseFragment54;
import app.verses.VersePlayerFragment175;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment57;
import app.verses.VerseFragment28;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment56;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.VerseFragment65;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class HopeTopicActivity extends AppCompatActivity {
    /**
     * Found in onCreate; setupWithViewPager later links its tabs to the pager's pages.
     */
    public TabLayout tabLayout;
    /**
     * Holds one page per fragment in verseAdapter; its current item is the page the user sees.
     */
    public ViewPager viewPager;
    /**
     * Holds two parallel lists, fragments and titles, where position i in one must match position
     * i in the other; every switch in this class assumes the order they are filled in onCreate.
     */
    public VersePagerAdapter verseAdapter;
    /**
     * Root layout whose background drawable is set by the night mode or theme choice.
     */
    public LinearLayout contentLayout;
    /**
     * Opened in onCreate and reopened by name on every updateVerse call; read for language, theme,
     * night mode, auto play and the IsNotificationOpened flag.
     */
    public SharedPreferences preferences;
    /**
     * Read once in onCreate from IsNightMode, default false; only the colours depend on it.
     */
    public boolean isNightMode;
    /**
     * Counts tab selections since the last fifth-change interstitial; it is reset to 0 whenever it
     * reaches a multiple of 5, so it stays between 0 and 4 between selections.
     */
    public int interstitialCounter = 0;
    /**
     * Index of the page whose playback is paused on back, user leave hint, stop and tab change; it
     * must still hold the old index when onTabSelected calls pauseVerse.
     */
    public int lastVerseIndex;
    /**
     * Page index from the launching intent's verseNumberFromPush extra, or 80 when the extra is
     * absent.
     */
    public int requestedVerse;
    /**
     * Static, so its value outlives this activity instance and is shared by every instance;
     * releaseNearbyVerses and the auto play switch both read it.
     */
    public static int currentVerse;
    /**
     * Set by updateVerse for the page last passed to it, then joined into the share message.
     */
    public String chapterTitle, verseText, verseTranslation;
    /**
     * Language code from preferences: 1 and 2 select Devanagari text, any other value the
     * transliterated verse with an English translation. It is reread before each use, so a stale
     * value is not relied on.
     */
    public int language;

    /**
     * The up arrow runs the same pause and cleanup as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // After the back handling, the default up navigation still runs and its result is
        // returned.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // ActivityUtils.onBackNavigation runs before this page's audio is paused.
        ActivityUtils.onBackNavigation();
        // Pauses the page on screen, using the index that onTabSelected keeps current.
        pauseVerse(lastVerseIndex);
        // Cancels timers for the current page and its neighbours so none of them fires after
        // leaving.
        releaseNearbyVerses();

        // When IsNotificationOpened is true (default false), MainActivity is started explicitly as
        // the destination of the back action.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the page list, applies colours, chooses the start page and only then attaches the tab
     * listener, so the initial selection does not count toward ads, show a page toast or trigger
     * auto play.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the chapter layout, which must supply linear_layout, tab_layout and viewpager for
        // the lookups below.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Created empty with the support fragment manager; all pages are appended before it is set
        // on the pager.
        verseAdapter = new VersePagerAdapter(getSupportFragmentManager());

        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException if the theme provides no action bar; the colour calls
        // further down use the same bar.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);

        // The ad SDK is initialised and a first interstitial load starts before any tab change can
        // ask to show one.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Only the close callback acts; the other callbacks are empty.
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
                // Starts loading the next interstitial as soon as one closes, so
                // isInterstitialReady can be true at a later trigger.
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
        // The launching intent may carry the index of the page to open.
        Intent intent = getIntent();
        // The default 80 lies outside the page range 0 to 18.
        requestedVerse = intent.getIntExtra("verseNumberFromPush", 80);
        // Private preferences file that updateVerse reopens by the same name.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Theme 1 applies when none is saved; night mode below takes priority over it.
        int currentTheme = preferences.getInt("Background", 1);
        // Used for the title and tab captions only; the language field is loaded again from the
        // same key further down.
        int savedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 each get their own Devanagari title; any other value gets the English
        // title.
        setTitle(savedLanguage == 1 ? "आशा पर श्लोक" : savedLanguage == 2 ? "आशावर श्लोक" : "Verses on Hope");
        // Both branches add the same fragments in the same order; only the tab captions differ,
        // Devanagari numerals for languages 1 and 2 and English otherwise.
        if (savedLanguage == 1 || savedLanguage == 2) {
            // Each fragments.add is paired with a titles.add so the lists stay aligned; the index
            // a fragment lands on is the case number used in pauseVerse, releaseNearbyVerses,
            // updateVerse and the auto play switch, so inserting or reordering a page means
            // changing all of them.
            verseAdapter.fragments.add(new ChapterVersesFragment226());
            verseAdapter.titles.add("अध्याय २, श्लोक ७");
            verseAdapter.fragments.add(new VersePlayerFragment9());
            verseAdapter.titles.add("अध्याय २, श्लोक १०");
            verseAdapter.fragments.add(new ChapterVersesFragment173());
            verseAdapter.titles.add("अध्याय २, श्लोक ११");
            verseAdapter.fragments.add(new ChapterVersesFragment199());
            verseAdapter.titles.add("अध्याय २, श्लोक १५");
            verseAdapter.fragments.add(new VersePlayerFragment94());
            verseAdapter.titles.add("अध्याय २, श्लोक २१");
            verseAdapter.fragments.add(new VersePlayerFragment162());
            verseAdapter.titles.add("अध्याय २, श्लोक ३२");
            verseAdapter.fragments.add(new ChapterVersesFragment201());
            verseAdapter.titles.add("अध्याय २, श्लोक ४८");
            verseAdapter.fragments.add(new VerseFragment16());
            verseAdapter.titles.add("अध्याय २, श्लोक ५१");
            verseAdapter.fragments.add(new VerseFragment45());
            verseAdapter.titles.add("अध्याय २, श्लोक ६४");
            verseAdapter.fragments.add(new VersePlayerFragment60());
            verseAdapter.titles.add("अध्याय ३, श्लोक १९");
            verseAdapter.fragments.add(new ChapterVersesFragment203());
            verseAdapter.titles.add("अध्याय ४, श्लोक ७");
            verseAdapter.fragments.add(new VerseFragment54());
            verseAdapter.titles.add("अध्याय ४, श्लोक ८");
            verseAdapter.fragments.add(new VersePlayerFragment175());
            verseAdapter.titles.add("अध्याय ४, श्लोक १०");
            verseAdapter.fragments.add(new ChapterVersesFragment254());
            verseAdapter.titles.add("अध्याय ४, श्लोक ११");
            verseAdapter.fragments.add(new ChapterVersesFragment57());
            verseAdapter.titles.add("अध्याय ५, श्लोक १७");
            verseAdapter.fragments.add(new VerseFragment28());
            verseAdapter.titles.add("अध्याय ५, श्लोक २६");
            verseAdapter.fragments.add(new VersePlayerFragment56());
            verseAdapter.titles.add("अध्याय ६, श्लोक १७");
            verseAdapter.fragments.add(new ChapterSixVerse27Fragment());
            verseAdapter.titles.add("अध्याय ६, श्लोक २७");
            verseAdapter.fragments.add(new VerseFragment65());
            verseAdapter.titles.add("अध्याय ८, श्लोक २१");
        } else {
            // Same nineteen pages as the Devanagari branch, index for index, so the switches below
            // work for either language.
            verseAdapter.fragments.add(new ChapterVersesFragment226());
            verseAdapter.titles.add("Chapter 2, Verse 7");
            verseAdapter.fragments.add(new VersePlayerFragment9());
            verseAdapter.titles.add("Chapter 2, Verse 10");
            verseAdapter.fragments.add(new ChapterVersesFragment173());
            verseAdapter.titles.add("Chapter 2, Verse 11");
            verseAdapter.fragments.add(new ChapterVersesFragment199());
            verseAdapter.titles.add("Chapter 2, Verse 15");
            verseAdapter.fragments.add(new VersePlayerFragment94());
            verseAdapter.titles.add("Chapter 2, Verse 21");
            verseAdapter.fragments.add(new VersePlayerFragment162());
            verseAdapter.titles.add("Chapter 2, Verse 32");
            verseAdapter.fragments.add(new ChapterVersesFragment201());
            verseAdapter.titles.add("Chapter 2, Verse 48");
            verseAdapter.fragments.add(new VerseFragment16());
            verseAdapter.titles.add("Chapter 2, Verse 51");
            verseAdapter.fragments.add(new VerseFragment45());
            verseAdapter.titles.add("Chapter 2, Verse 64");
            verseAdapter.fragments.add(new VersePlayerFragment60());
            verseAdapter.titles.add("Chapter 3, Verse 19");
            verseAdapter.fragments.add(new ChapterVersesFragment203());
            verseAdapter.titles.add("Chapter 4, Verse 7");
            verseAdapter.fragments.add(new VerseFragment54());
            verseAdapter.titles.add("Chapter 4, Verse 8");
            verseAdapter.fragments.add(new VersePlayerFragment175());
            verseAdapter.titles.add("Chapter 4, Verse 10");
            verseAdapter.fragments.add(new ChapterVersesFragment254());
            verseAdapter.titles.add("Chapter 4, Verse 11");
            verseAdapter.fragments.add(new ChapterVersesFragment57());
            verseAdapter.titles.add("Chapter 5, Verse 17");
            verseAdapter.fragments.add(new VerseFragment28());
            verseAdapter.titles.add("Chapter 5, Verse 26");
            verseAdapter.fragments.add(new VersePlayerFragment56());
            verseAdapter.titles.add("Chapter 6, Verse 17");
            verseAdapter.fragments.add(new ChapterSixVerse27Fragment());
            verseAdapter.titles.add("Chapter 6, Verse 27");
            verseAdapter.fragments.add(new VerseFragment65());
            verseAdapter.titles.add("Chapter 8, Verse 21");
        }
        // Night mode overrides any saved theme: the dark background and colours are applied and
        // the theme switch is skipped.
        isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Each theme sets four things together: the content background, the tab strip colour,
            // the action bar colour and the status bar colour.
            switch (currentTheme) {
                case 1:
                    contentLayout.setBackgroundResource(R.drawable.back_1);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    break;
                case 2:
                    contentLayout.setBackgroundResource(R.drawable.back_2);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
                    break;
                case 3:
                    contentLayout.setBackgroundResource(R.drawable.back_3);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
                    break;
                // Any theme value other than 1, 2 or 3 falls here and gets the fourth background
                // and colour set.
                default:
                    contentLayout.setBackgroundResource(R.drawable.back_4);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
                    break;
            }
        }
        // Same key as savedLanguage; the value is kept in the field for the start-up toast.
        language = preferences.getInt("SelectLanguage", 1);
        // The count of 19 in the message matches the number of pages added above.
        Toast.makeText(this, language == 1 ? "अॅप को आशा पर १९ श्लोक मिले हैं।" :
                        language == 2 ? "अॅपला आशेवर १९ श्लोक सापडले." :
                                "App found 19 verses on Hope.",
                Toast.LENGTH_SHORT).show();
        // The adapter is set only after all pages are added, so the pager sees the full count from
        // the start.
        viewPager.setAdapter(verseAdapter);
        // Creates one tab per adapter page and keeps tab selection and pager position in step, so
        // swiping and tapping both reach the tab listener.
        tabLayout.setupWithViewPager(viewPager);

        // nextInt(1, 15) excludes 15, so the start page is one of 1 to 14; page 0 and pages 15 to
        // 18 are never picked at random.
        int randomVerse = ThreadLocalRandom.current().nextInt(1, 15);
        // Text fields are filled for the random page even when a requested page follows, so they
        // already hold a value if the requested index matches no updateVerse branch.
        updateVerse(randomVerse);
        lastVerseIndex = randomVerse;
        // Example: randomVerse 6 sets both indices to 6, so back or stop pauses
        // ChapterVersesFragment201 and cleanup covers pages 5, 6 and 7.
        currentVerse = randomVerse;
        // 80 means no verse was requested by a notification
        if (requestedVerse != 80) {
            // The requested page becomes the current one for timer cleanup, playback, pausing
            // and the shared text.
            currentVerse = requestedVerse;
            lastVerseIndex = requestedVerse;
            // An index above 18 other than 80 matches no branch in updateVerse, and the random
            // page's text stays in the fields.
            updateVerse(requestedVerse);
            // Jumps to the requested page; the tab listener is not attached yet, so this jump
            // causes no page toast, auto play or ad count.
            viewPager.setCurrentItem(requestedVerse);
        } else {
            // Shows the random page chosen above.
            viewPager.setCurrentItem(randomVerse);
        }
        // Handles every tab change after start-up, whether by tap or by swiping the pager.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Counted before the ad check below, so the fifth selection since the last reset
                // sees the value 5.
                interstitialCounter++;
                // The text fields move to the new page first, so a share made afterwards sends the
                // new page.
                updateVerse(tab.getPosition());
                // lastVerseIndex still holds the page being left here and is overwritten two lines
                // later; moving this call after that assignment would pause the new page instead.
                pauseVerse(lastVerseIndex);
                int selectedTab = tab.getPosition();
                lastVerseIndex = selectedTab;
                // Must be set before releaseNearbyVerses and the auto play switch, which both read
                // currentVerse.
                currentVerse = selectedTab;
                // Reread on every selection so a language changed elsewhere shows in the toast.
                language = preferences.getInt("SelectLanguage", 1);
                // The toast names the page's ordinal in the chosen language, position 0 giving the
                // first and 18 the nineteenth; any other position gives an empty message.
                Toast.makeText(HopeTopicActivity.this, selectedTab == 0 ? language == 1 ? "यह पहला श्लोक है।" : language == 2 ? "हा पहिला श्लोक आहे." :
                        "This is 1st Verse." : selectedTab == 1 ? language == 1 ? "यह दुसरा श्लोक है।" : language == 2 ? "हा दुसरा श्लोक आहे."
                        : "This is 2nd Verse." : selectedTab == 2 ? language == 1 ? "यह तिसरा श्लोक है। " : language == 2 ? "हा तिसरा श्लोक आहे."
                        : "This is 3rd Verse." : selectedTab == 3 ? language == 1 ? "यह चौथा श्लोक है। " : language == 2 ? "हा चौथा श्लोक आहे." :
                        "This is 4th Verse." : selectedTab == 4 ? language == 1 ? "यह पांचवा श्लोक है। " : language == 2 ? "हा पाचवा श्लोक आहे." :
                        "This is 5th Verse." : selectedTab == 5 ? language == 1 ? "यह छठा श्लोक है। " : language == 2 ? "हा सहावा श्लोक आहे." :
                        "This is 6th Verse." : selectedTab == 6 ? language == 1 ? "यह सातवां श्लोक है। " : language == 2 ? "हा सातवा श्लोक आहे." :
                        "This is 7th Verse." : selectedTab == 7 ? language == 1 ? "यह आठवां श्लोक है।" : language == 2 ? "हा आठवा श्लोक आहे." :
                        "This is 8th Verse." : selectedTab == 8 ? language == 1 ? "यह नौवां श्लोक है।" : language == 2 ? "हा नववा श्लोक आहे." :
                        "This is 9th Verse." : selectedTab == 9 ? language == 1 ? "यह दसवां श्लोक है।" : language == 2 ? "हा दहावा श्लोक आहे." :
                        "This is 10th Verse." : selectedTab == 10 ? language == 1 ? "यह ग्यारहवां श्लोक है।" : language == 2 ? "हा अकरावा श्लोक आहे." :
                        "This is 11th Verse." : selectedTab == 11 ? language == 1 ? "यह बारहवां श्लोक है। " : language == 2 ? "हा बारावा श्लोक आहे." :
                        "This is 12th Verse." : selectedTab == 12 ? language == 1 ? "यह तेरहवां श्लोक है।" : language == 2 ? "हा तेरावा श्लोक आहे." :
                        "This is 13th Verse." : selectedTab == 13 ? language == 1 ? "यह चौदहवां श्लोक है। " : language == 2 ? "हा चौदावा श्लोक आहे." :
                        "This is 14th Verse." : selectedTab == 14 ? language == 1 ? "यह पंद्रहवा श्लोक है।" : language == 2 ? "हा पंधरावा श्लोक आहे." :
                        "This is 15th Verse." : selectedTab == 15 ? language == 1 ? "यह सोलहवां श्लोक है।" : language == 2 ? "हा सोळावा श्लोक आहे." :
                        "This is 16th Verse." : selectedTab == 16 ? language == 1 ? "यह सत्रहवां श्लोक है।" : language == 2 ? "हा सतरावा श्लोक आहे." :
                        "This is 17th Verse." : selectedTab == 17 ? language == 1 ? "यह अठारहवां श्लोक है।" : language == 2 ? "हा अठरावा श्लोक आहे." :
                        "This is 18th Verse." : selectedTab == 18 ? language == 1 ? "यह उन्नीसवां श्लोक है। " : language == 2 ? "हा एकोणीसावा श्लोक आहे." :
                        "This is 19th Verse." : "", Toast.LENGTH_SHORT).show();
                // Cancels the timers of the new page and of the pages on either side; for example,
                // selecting tab 9 cancels the timers of pages 8, 9 and 10.
                releaseNearbyVerses();

                // Auto play defaults to true; the flag is passed to the page's playback method,
                // which decides what to do with it.
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Each case calls the static playback method of the fragment class at that index,
                // not a method on the adapter's instance; method names differ between classes but
                // all receive the same flag, and positions outside 0 to 18 do nothing.
                switch (currentVerse) {
                    case 0:
                        ChapterVersesFragment226.restartPlaybackIfVisible(isAutoPlay);
                        break;
                    case 1:
                        VersePlayerFragment9.restartPlayback(isAutoPlay);
                        break;
                    case 2:
                        ChapterVersesFragment173.playFromStart(isAutoPlay);
                        break;
                    case 3:
                        ChapterVersesFragment199.restartIfFinished(isAutoPlay);
                        break;
                    case 4:
                        VersePlayerFragment94.playFromStart(isAutoPlay);
                        break;
                    case 5:
                        VersePlayerFragment162.restartPlayback(isAutoPlay);
                        break;
                    case 6:
                        ChapterVersesFragment201.restartPlayback(isAutoPlay);
                        break;
                    case 7:
                        VerseFragment16.replayIfRequested(isAutoPlay);
                        break;
                    case 8:
                        VerseFragment45.restartPlayback(isAutoPlay);
                        break;
                    case 9:
                        VersePlayerFragment60.replay(isAutoPlay);
                        break;
                    case 10:
                        ChapterVersesFragment203.autoPlay(isAutoPlay);
                        break;
                    case 11:
                        VerseFragment54.restartIfStopped(isAutoPlay);
                        break;
                    case 12:
                        VersePlayerFragment175.restartPlayback(isAutoPlay);
                        break;
                    case 13:
                        ChapterVersesFragment254.autoPlay(isAutoPlay);
                        break;
                    case 14:
                        ChapterVersesFragment57.restartIfRequested(isAutoPlay);
                        break;
                    case 15:
                        VerseFragment28.autoPlay(isAutoPlay);
                        break;
                    case 16:
                        VersePlayerFragment56.restartPlayback(isAutoPlay);
                        break;
                    case 17:
                        ChapterSixVerse27Fragment.playWhenVisible(isAutoPlay);
                        break;
                    case 18:
                        VerseFragment65.restartIfAutoPlay(isAutoPlay);
                        break;
                }
                // An interstitial is shown on every fifth tab change, or when the shared counter is 6, 7 or 8
                if (interstitialCounter % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // When no ad is ready, a load is started and nothing is shown for this change.
                    if (IronSource.isInterstitialReady()) {
                        // IS_Interstitial is the placement name passed to the SDK.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // Only the trigger that fired is reset: a fifth change resets the counter and
                    // leaves selectedItem as it is, otherwise selectedItem is set to 0 so the next
                    // change shows no ad for it unless it is set again. Example: counter 3 with
                    // selectedItem 7 shows an ad, keeps counter 3 and clears selectedItem.
                    if (interstitialCounter % 5 == 0) {
                        interstitialCounter = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Registered after setCurrentItem so the start page selection never reaches this listener.
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Sets chapterTitle, verseText and verseTranslation for a page index without touching the
     * pager or playback; onCreate calls it for the start page and onTabSelected for each new tab.
     */
    public final void updateVerse(int tabNumber) {
        HopeTopicActivity hopeTopicActivity = HopeTopicActivity.this;
        // The preferences field and the language field are refreshed here, so the text always
        // follows the latest saved language.
        SharedPreferences sharedPreferences = hopeTopicActivity.getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        hopeTopicActivity.preferences = sharedPreferences;
        hopeTopicActivity.language = hopeTopicActivity.preferences.getInt("SelectLanguage", 1);
        // Page ranges map to chapters: 0 to 8 chapter 2, 9 chapter 3, 10 to 13 chapter 4, 14 and
        // 15 chapter 5, 16 and 17 chapter 6, and every other value, 18 included, chapter 8.
        // Example: tab 12 fails the first two tests and passes the 10 to 13 test, giving the
        // chapter 4 title. Languages 1 and 2 share the same Devanagari title.
        chapterTitle = tabNumber >= 0 && tabNumber <= 8 ? (
                (language == 1 ? "अध्याय २, सांख्य योग" : language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog")) : (
                (tabNumber == 9 ? (
                        (language == 1 ? "अध्याय ३ कर्म योग" : language == 2 ? "अध्याय ३ कर्म योग" : "Chapter 3 Karma Yog")) : (
                        (tabNumber >= 10 && tabNumber <= 13 ? (
                                (language == 1 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग " : language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग " : "Chapter 4, Jñāna Karm Sanyās Yog")) : (
                                (tabNumber == 14 || tabNumber == 15 ? (
                                        (language == 1 ? "अध्याय ५, कर्मसंन्यास योग " : language == 2 ? "अध्याय ५, कर्मसंन्यास योग " : "Chapter 5, Karm Sanyās Yog")) : (
                                        (tabNumber == 16 || tabNumber == 17 ? (
                                                (language == 1 ? "अध्याय ६, ध्यान योग" : language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog")) : (
                                                (language == 1 ? "अध्याय ८, अक्षरब्रह्म योग" : language == 2 ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog")
                                        ))
                                ))
                        ))
                ))
        );

        // One branch per page 0 to 18, in the adapter's order; an index outside that range leaves
        // verseText and verseTranslation as they were, while chapterTitle is still set.
        if (tabNumber == 0) {
            // The verse depends only on whether the language is 1 or 2: both get the Devanagari
            // verse with its number, any other value the transliteration without a number.
            verseText = language == 1 || language == 2 ? "कार्पण्यदोषोपहतस्वभाव:\n" +
                    "पृच्छामि त्वां धर्मसम्मूढचेता: |\n" +
                    "यच्छ्रेय: स्यान्निश्चितं ब्रूहि तन्मे\n" +
                    "शिष्यस्तेऽहं शाधि मां त्वां प्रपन्नम्||७||"
                    : "kārpaṇya-doṣhopahata-svabhāvaḥ\n" +
                    "pṛichchhāmi tvāṁ dharma-sammūḍha-chetāḥ\n" +
                    "yach-chhreyaḥ syānniśhchitaṁ brūhi tanme\n" +
                    "śhiṣhyaste ’haṁ śhādhi māṁ tvāṁ prapannam";
            // Three translation variants: language 1, language 2, and an English one for every
            // other value.
            verseTranslation = language == 1 ? "मेरी कमजोरी के कारण, मैं अपने कर्तव्य के बारे में उलझन में हूं और मेरे मन की शांति नष्ट हो गई है। मैं आपसे पूछ रहा हूं कि ऐसी स्थिति में मेरे लिए सबसे अच्छी बात क्या है। मैं आपका शिष्य हूं और आप को समर्पण करता हूं। कृपया मुझे उपदेश दें।"
                    : language == 2 ? "माझ्या दुर्बलतेमुळे मी माझ्या कर्तव्याबद्दल गोंधळून गेलो आहे आणि माझी मनः शांती नष्ट झाली आहे. अशा स्थितीत माझ्यासाठी निश्चितपणे सर्वात श्रेयस्कर  काय आहे याबद्दल मी तुम्हाला विचारीत आहे . मी तुमचा शिष्य आहे आणि तुम्हाला शरण आलो आहे. कृपा करून मला उपदेश करा."
                    : "I am confused about my duty, and am besieged with anxiety and faintheartedness. I am your disciple, and am surrendered to you. Please instruct me for certain what is best for me.";
        } else if (tabNumber == 1) {
            verseText = language == 1 || language == 2 ? "तमुवाच हृषीकेश: प्रहसन्निव भारत |\n" +
                    "सेनयोरुभयोर्मध्ये विषीदन्तमिदं वच:||१०||"
                    : "tam-uvācha hṛiṣhīkeśhaḥ prahasanniva bhārata\n" +
                    "senayorubhayor-madhye viṣhīdantam-idaṁ vachaḥ";
            verseTranslation = language == 1 ? "हे भारतवंश! उस समय दोनों सेनाओं के बीच में खड़े होकर हंसते हुए भगवान कृष्ण ने उदास अर्जुन से यह बात कही।" :
                    language == 2 ? "हे भरतवंशजा !त्या वेळी दोन्ही सैन्यांच्या मध्ये उभे राहून हास्य करीत श्रीकृष्ण ,खिन्न झालेल्या अर्जुनाला याप्रमाणे म्हणाले."
                            : "O Dhritarashtra, thereafter, in the midst of both the armies, Shree Krishna smilingly spoke the following words to the grief-stricken Arjun.";
        } else if (tabNumber == 2) {
            // This verse begins with a speaker line, so both forms have three lines rather than
            // two.
            verseText = language == 1 || language == 2 ? "श्रीभगवानुवाच |\n" +
                    "अशोच्यानन्वशोचस्त्वं प्रज्ञावादांश्च भाषसे |\n" +
                    "गतासूनगतासूंश्च नानुशोचन्ति पण्डिता:||११||"
                    : "śhrī bhagavān uvācha\n" +
                    "aśhochyān-anvaśhochas-tvaṁ prajñā-vādānśh cha bhāṣhase\n" +
                    "gatāsūn-agatāsūnśh-cha nānuśhochanti paṇḍitāḥ";
            verseTranslation = language == 1 ? "सर्वोच्च प्रभु ने कहा: जब आप ज्ञान के शब्द बोलते हैं, तो आप उसके लिए शोक कर रहे हैं जो दुःख के योग्य नहीं है।  बुद्धिमान विलाप न तो जीवितों के लिए करता है और न ही मृतकों के लिए।" :
                    language == 2 ? "पुरुषोत्तम श्रीभगवान म्हणाले: पंडिताप्रमाणे बोलताना तू जे शोक करण्यायोग्य नाही त्याबद्दल शोक करीत आहेस. जे ज्ञानीजन आहेत ते जीवितांबद्दल तसेच मृतांबद्दलही शोक करीत नाहीत."
                            : "The Supreme Lord said: While you speak words of wisdom, you are mourning for that which is not worthy of grief. The wise lament neither for the living nor for the dead.";
        } else if (tabNumber == 3) {
            verseText = language == 1 || language == 2 ? "यं हि न व्यथयन्त्येते पुरुषं पुरुषर्षभ |\n" +
                    "समदु:खसुखं धीरं सोऽमृतत्वाय कल्पते||१५||"
                    : "yaṁ hi na vyathayantyete puruṣhaṁ puruṣharṣhabha\n" +
                    "sama-duḥkha-sukhaṁ dhīraṁ so ’mṛitatvāya kalpate";
            verseTranslation = language == 1 ? "हे अर्जुन! एक व्यक्ति जो सुख और दुख से विचलित नहीं होता और दोनों स्थिती में स्थिर रहता है, निश्चित रूप से मोक्षप्राप्ती के लिए सही है।" :
                    language == 2 ? "हे पुरुषश्रेष्ठा अर्जुना! जो मनुष्य सुख आणि दुखः यांनी विचलित होत नाही आणि दोन्ही अवस्थांमध्ये स्थिर असतो तो मोक्षप्राप्तीसाठी निश्चितपणे योग्य आहे."
                            : "O Arjun, noblest amongst men, that person who is not affected by happiness and distress, and remains steady in both, becomes eligible for liberation.";
        } else if (tabNumber == 4) {
            verseText = language == 1 || language == 2 ? "वेदाविनाशिनं नित्यं य एनमजमव्ययम् |\n" +
                    "कथं स पुरुष: पार्थ कं घातयति हन्ति कम्||२१||"
                    : "vedāvināśhinaṁ nityaṁ ya enam ajam avyayam\n" +
                    "kathaṁ sa puruṣhaḥ pārtha kaṁ ghātayati hanti kam";
            verseTranslation = language == 1 ? "हे पार्थ! जो व्यक्ति जानता है कि आत्मा अविनाशी, अनन्त, अजन्मा और अमर है, वह किसी को कैसे मार सकता है?" :
                    language == 2 ? "हे पार्थ! जो व्यक्ती जाणतो की, आत्मा हा अविनाशी, शाश्वत ,अजन्मा आणि अव्ययी आहे ,तो कोणाला कसा मारील किंवा कोणाला कसा मारवील?"
                            : "O Parth, how can one who knows the soul to be imperishable, eternal, unborn, and immutable kill anyone or cause anyone to kill?";
        } else if (tabNumber == 5) {
            verseText = language == 1 || language == 2 ? "यदृच्छया चोपपन्नं स्वर्गद्वारमपावृतम् |\n" +
                    "सुखिन: क्षत्रिया: पार्थ लभन्ते युद्धमीदृशम्||३२||"
                    : "yadṛichchhayā chopapannaṁ swarga-dvāram apāvṛitam\n" +
                    "sukhinaḥ kṣhatriyāḥ pārtha labhante yuddham īdṛiśham";
            verseTranslation = language == 1 ? "हे पार्थ! क्षत्रिय जिन्हें बिना कोशिश के ही इस तरह के युद्ध का अवसर मिलता है, वे वास्तव में भाग्यवान होते हैं, क्योंकि यह अवसर से उनके लिए स्वर्ग के द्वार भी खुल जाते है।" :
                    language == 2 ? "हे पार्थ ! ज्या क्षत्रियांना अशा युद्धाची संधी प्रयत्न न करताही येते ते खरोखरच सुखी आहेत, कारण या संधीमुळे त्यांच्यास्तही स्वर्गाची द्वारे उघडी होतात."
                            : "O Parth, happy are the warriors to whom such opportunities to defend righteousness come unsought, opening for them the stairway to the celestial abodes.";
        } else if (tabNumber == 6) {
            verseText = language == 1 || language == 2 ? "योगस्थ: कुरु कर्माणि सङ्गं त्यक्त्वा धनञ्जय |\n" +
                    "सिद्ध्यसिद्ध्यो: समो भूत्वा समत्वं योग उच्यते||४८||"
                    : "yoga-sthaḥ kuru karmāṇi saṅgaṁ tyaktvā dhanañjaya\n" +
                    "siddhy-asiddhyoḥ samo bhūtvā samatvaṁ yoga uchyate";
            verseTranslation = language == 1 ? "हे अर्जुन! सफलता और असफलता के सभी लगाव को छोड़ दो और सद्भाव में अपने कर्म करो। इस तरह के संयोजन को योग कहा जाता है।" :
                    language == 2 ? "हे अर्जुना ! यश आणि अपयशाबद्दल संपूर्ण आसक्तीचा त्याग करून समभावाने तुझे कर्म कर. अशा समभावालाच योग असे म्हटले जाते. "
                            : "Be steadfast in the performance of your duty, O Arjun, abandoning attachment to success and failure. Such equanimity is called Yog.";
        } else if (tabNumber == 7) {
            verseText = language == 1 || language == 2 ? "कर्मजं बुद्धियुक्ता हि फलं त्यक्त्वा मनीषिण: |\n" +
                    "जन्मबन्धविनिर्मुक्ता: पदं गच्छन्त्यनामयम्||५१||"
                    : "karma-jaṁ buddhi-yuktā hi phalaṁ tyaktvā manīṣhiṇaḥ\n" +
                    "janma-bandha-vinirmuktāḥ padaṁ gachchhanty-anāmayam";
            verseTranslation = language == 1 ? "इस तरह, भगवान की भक्ति सेवा में संलग्न होकर, महान संतों या भक्तों को भौतिक दुनिया के कर्म फल से मुक्त कर दिया जाता है। इस तरह वे जन्म और मृत्यु के चक्र से मुक्त हो जाते हैं और सभी दुखों से परे एक स्थान प्राप्त कर लेते हैं।" :
                    language == 2 ? "याप्रमाणे भगवंतांच्या भक्तिपूर्ण सेवेमध्ये संलग्न होऊन महान ऋषीमुनी अथवा भक्तगन भौतिक जगातील कर्मफळातून मुक्त होतात. अशा रीतीने ते जन्ममृत्यूच्या चक्रातून मुक्त होतात आणि सर्व दुःखांच्या पलीकडील स्थानाची प्राप्ती करतात."
                            : "The wise endowed with equanimity of intellect, abandon attachment to the fruits of actions, which bind one to the cycle of life and death. By working in such consciousness, they attain the state beyond all suffering.";
        } else if (tabNumber == 8) {
            verseText = language == 1 || language == 2 ? "रागद्वेषवियुक्तैस्तु विषयानिन्द्रियैश्चरन् |\n" +
                    "आत्मवश्यैर्विधेयात्मा प्रसादमधिगच्छति||६४||"
                    : "rāga-dveṣha-viyuktais tu viṣhayān indriyaiśh charan\n" +
                    "ātma-vaśhyair-vidheyātmā prasādam adhigachchhati";
            verseTranslation = language == 1 ? "लेकिन जो मनुष्य आसक्ति और अनासक्ति से मुक्त है और जो स्वतंत्रता के नियामक सिद्धांतों के अनुसार इंद्रियों को नियंत्रित करने में सक्षम है, वह भगवान की पूर्ण कृपा प्राप्त कर सकता है।" :
                    language == 2 ? "पण आसक्ती आणि अनासक्ती यापासून मुक्त असणारा आणि स्वातंत्र्याच्या नियामक तत्त्वांनुसार इंद्रियांना नियंत्रित करण्यामध्ये समर्थ असणारा मनुष्य भगवंतांची पूर्ण कृपा प्राप्त करू शकतो."
                            : "But one who controls the mind, and is free from attachment and aversion, even while using the objects of the senses, attains the Grace of God.";
        } else if (tabNumber == 9) {
            // Page 9 is the only page in the chapter 3 title case.
            verseText = language == 1 || language == 2 ? "तस्मादसक्त: सततं कार्यं कर्म समाचर |\n" +
                    "असक्तो ह्याचरन्कर्म परमाप्नोति पूरुष: ||१९||"
                    : "tasmād asaktaḥ satataṁ kāryaṁ karma samāchara\n" +
                    "asakto hyācharan karma param āpnoti pūruṣhaḥ";
            verseTranslation = language == 1 ? "इसलिए मनुष्य को कर्म के फल के प्रति लगाव के बिना कर्तव्य के रूप में कर्म करना चाहिए, क्योंकि बिना लगाव के कर्म करने से वह प्रभु को प्राप्त करता है।   " :
                    language == 2 ? "म्हणून कार्मफळांवर आसक्ती न ठेवता मनुष्याने कर्तव्य म्हणून  कर्म केले पाहिजे कारण अनासक्त होऊन कर्म केल्याने त्याला परमेश्वरप्राप्ती होते."
                            : "Therefore, giving up attachment, perform actions as a matter of duty, for by working without being attached to the fruits, one attains the Supreme.";
        } else if (tabNumber == 10) {
            // Page 10 opens the 10 to 13 range that the title mapping assigns to chapter 4.
            verseText = language == 1 || language == 2 ? "यदा यदा हि धर्मस्य ग्लानिर्भवति भारत |\n" +
                    "अभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||"
                    : "yadā yadā hi dharmasya glānir bhavati bhārata\n" +
                    "abhyutthānam adharmasya tadātmānaṁ sṛijāmyaham";
            verseTranslation = language == 1 ? "जब भी और जहाँ भी धर्माचरण का पतन होता है और अधर्म प्रबल होता है, उस समय हे भारता ! मैं खुद अवतार लेता हू।" :
                    language == 2 ? "जेव्हा जेव्हा आणि जेथे जेथे धर्माचरणाचा ऱ्हास होतो आणि अधर्माचे वर्चस्व होते, त्या वेळी हे भारता ! मी स्वतः अवतीर्ण होतो."
                            : "Whenever there is a decline in righteousness and an increase in unrighteousness, O Arjun, at that time I manifest myself on earth.";
        } else if (tabNumber == 11) {
            verseText = language == 1 || language == 2 ? "परित्राणाय साधूनां विनाशाय च दुष्कृताम् |\n" +
                    "धर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||"
                    : "paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām\n" +
                    "dharma-sansthāpanārthāya sambhavāmi yuge yuge";
            verseTranslation = language == 1 ? "भक्तों के उद्धार के लिए और दुष्टों के विनाश के लिए और धर्म की पुनर्स्थापना के लिए, मैं खुद को युगों युगों में प्रकट करता हूं।" :
                    language == 2 ? "भक्तांचा उद्धार करण्याकरिता आणि दुष्टांचा विनाश करण्याकरिता तसेच धर्माची पुनर्स्थापना करण्याकरिता मी स्वतः युगायुगात प्रकट होतो."
                            : "To protect the righteous, to annihilate the wicked, and to reestablish the principles of dharma I appear on this earth, age after age.";

        } else if (tabNumber == 12) {
            verseText = language == 1 || language == 2 ? "वीतरागभयक्रोधा मन्मया मामुपाश्रिता: |\n" +
                    "बहवो ज्ञानतपसा पूता मद्भावमागता: ||१०||"
                    : "vīta-rāga-bhaya-krodhā man-mayā mām upāśhritāḥ\n" +
                    "bahavo jñāna-tapasā pūtā mad-bhāvam āgatāḥ";
            verseTranslation = language == 1 ? "अतीत के बहुत से लोग जो आसक्ति, भय और क्रोध से मुक्त हो चुके हैं, पूरी तरह से मुझ में लीन हो गये हैं और जिन्होंने मेरी शरण ली है, वे मेरे ज्ञान से शुद्ध हुए हैं, और इस तरह उन सभी को मेरे दिव्य प्रेम की प्राप्ती होती है।" :
                    language == 2 ? "आसक्ती, भय आणि क्रोध यांतून मुक्त झालेले , पूर्णपणे मत्परायण झालेले आणि माझा आश्रय ग्रहण करणारे गतकाळातील अनेकानेक मनुष्य माझ्याविषयीच्या ज्ञानामुळे शुद्ध झाले आहेत आणि याप्रमाणे त्या सर्वांना माझ्याविषयीच्या दिव्य प्रेमाची प्राप्ती होते."
                            : "Being freed from attachment, fear, and anger, becoming fully absorbed in me, and taking refuge in me, many persons in the past became purified by knowledge of me, and thus they attained my divine love.";

        } else if (tabNumber == 13) {
            verseText = language == 1 || language == 2 ? "ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् |\n" +
                    "मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||"
                    : "ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham\n" +
                    "mama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ";
            verseTranslation = language == 1 ? "जो जिस भी भाव से मेरी शरण मे आते है, उसके अनुरूप मै उन्हे फल देता हू। हे पार्थ! हर कोई हर तरह से मेरी राह पर चलता है।" :
                    language == 2 ? "जे ज्या भावाने मला शरण येतात, त्यांच्या अनुरूप फळ मी त्यांना देतो. हे पार्था ! सर्वजन माझ्या मार्गाचे सर्व प्रकारे अनुसरण करतात."
                            : "In whatever way people surrender unto me, I reciprocate with them accordingly. Everyone follows my path, knowingly or unknowingly, O son of Pritha.";

        } else if (tabNumber == 14) {
            verseText = language == 1 || language == 2 ? "तद्बुद्धयस्तदात्मानस्तन्निष्ठास्तत्परायणा: |\n" +
                    "गच्छन्त्यपुनरावृत्तिं ज्ञाननिर्धूतकल्मषा: ||१७||"
                    : "tad-buddhayas tad-ātmānas tan-niṣhṭhās tat-parāyaṇāḥ\n" +
                    "gachchhantyapunar-āvṛittiṁ jñāna-nirdhūta-kalmaṣhāḥ";
            verseTranslation = language == 1 ? "जब मनुष्य की बुद्धि, मन, भक्ति और आश्रय सभी देवताओं पर निश्चित हो जाते हैं, तो उसका सारा मैल पूरी तरह से नष्ट हो जाता है और इस तरह वह आसानी से मुक्ति का मार्ग प्रशस्त कर लेता है।" :
                    language == 2 ? "जेव्हा मनुष्याची बुद्धी, मन, निष्ठा आणि आश्रय हे सर्व भगवंतांवर स्थिर होते तेव्हा पूर्ण ज्ञानाद्वारे त्याची सर्व कल्मषे धुतली जातात आणि याप्रमाणे तो सहज मुक्तीपथावर अग्रेसर होतो.   "
                            : "Those whose intellect is fixed in God, who are wholly absorbed in God, with firm faith in Him as the supreme goal, such persons quickly reach the state from which there is no return, their sins having been dispelled by the light of knowledge.";

        } else if (tabNumber == 15) {
            // Page 15 is the second of the two chapter 5 pages, 14 and 15.
            verseText = language == 1 || language == 2 ? "कामक्रोधवियुक्तानां यतीनां यतचेतसाम् |\n" +
                    "अभितो ब्रह्मनिर्वाणं वर्तते विदितात्मनाम् ||२६||"
                    : "kāma-krodha-viyuktānāṁ yatīnāṁ yata-chetasām\n" +
                    "abhito brahma-nirvāṇaṁ vartate viditātmanām";
            verseTranslation = language == 1 ? "जो लोग क्रोध और सभी भौतिक इच्छाओं से मुक्त हैं, आत्मसाक्षात्कारी, आत्म-नियंत्रित और निरंतर पूर्णता के लिए प्रयास करते हैं, उन्हें निकट भविष्य में ब्रह्मा से मुक्ति का आश्वासन दिया जाता है।" :
                    language == 2 ? "जे क्रोध आणि सर्व भौतिक इच्छांपासून मुक्त आहेत, आत्मसाक्षात्कारी, आत्मसंयमी आहेत आणि सतत पूर्णत्वाकरिता प्रयत्न करीत आहेत, त्यांना निकट भविष्यकाळात ब्रम्हामधील मुक्तीची निश्चिती असते."
                            : "For those sanyāsīs, who have broken out of anger and lust through constant effort, who have subdued their mind, and are self-realized, liberation from material existence is both here and hereafter.";

        } else if (tabNumber == 16) {
            verseText = language == 1 || language == 2 ? "युक्ताहारविहारस्य युक्तचेष्टस्य कर्मसु |\n" +
                    "युक्तस्वप्नावबोधस्य योगो भवति दु:खहा ||१७||"
                    : "yuktāhāra-vihārasya yukta-cheṣhṭasya karmasu\n" +
                    "yukta-svapnāvabodhasya yogo bhavati duḥkha-hā";
            verseTranslation = language == 1 ? "एक व्यक्ति जो अपने आहार, नींद, विहार या मनोरंजन और कर्म की आदतों में नियमित है, योग अभ्यास के माध्यम से सभी सांसारिक दुखों का निदान कर सकता है।" :
                    language == 2 ? "जो मनुष्य आपल्या आहार, निद्रा, विहार किंवा करमणूक आणि कर्म करण्याच्या सवयीत नियमित असतो , तो योगाभ्यासाद्वारे सर्व सांसारिक दुःखाचे निदान करू शकतो.  "
                            : "But those who are temperate in eating and recreation, balanced in work, and regulated in sleep, can mitigate all sorrows by practicing Yog.";
        } else if (tabNumber == 17) {
            verseText = language == 1 || language == 2 ? "प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् |\n" +
                    "उपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||"
                    : "praśhānta-manasaṁ hyenaṁ yoginaṁ sukham uttamam\n" +
                    "upaiti śhānta-rajasaṁ brahma-bhūtam akalmaṣham";
            verseTranslation = language == 1 ? "योगी जिसका मन मुझ पर स्थित है, वह निश्चित रूप से दिव्य आनंद की परम स्थिति को प्राप्त करता है। वह रजोगुण से परे है, वह ब्रह्म के साथ गुणात्मक रूप का एहसास करता है, और इस प्रकार वह अपने पूर्व-कर्म के फलों से मुक्त हो जाता है।" :
                    language == 2 ? "ज्या योगी मनुष्याचे मन माझ्यावर स्थित झाले आहे, त्याला निश्चितच दिव्य सुखाची परमावधी प्राप्त होते. तो राजोगुणाच्या पलीकडे असतो, त्याला ब्रम्हाशी असलेल्या गुणात्मक स्वरूपाचा साक्षात्कार होतो आणि याप्रमाणे तो आपल्या पुर्वकर्मफळांपासून मुक्त होतो."
                            : "Great transcendental happiness comes to the yogi whose mind is calm, whose passions are subdued, who is without sin, and who sees everything in connection with God.";
        } else if (tabNumber == 18) {
            // Page 18 is the last branch; its title comes from the catch-all chapter 8 case of the
            // mapping.
            verseText = language == 1 || language == 2 ? "अव्यक्तोऽक्षर इत्युक्तस्तमाहु: परमां गतिम् |\n" +
                    "यं प्राप्य न निवर्तन्ते तद्धाम परमं मम ||२१||"
                    : "avyakto ’kṣhara ityuktas tam āhuḥ paramāṁ gatim\n" +
                    "yaṁ prāpya na nivartante tad dhāma paramaṁ mama";
            verseTranslation = language == 1 ? "वेदांत जिसे अव्यक्त और अक्षर के रूप में वर्णित करता है, जिसे अंतिम लक्ष्य के रूप में जाना जाता है, वह स्थान जो आदमी कभी भी प्राप्त करने के बाद वापस नहीं आता है, वह मेरा परमधाम है।" :
                    language == 2 ? "वेदान्त ज्याचे अव्यक्त आणि अक्षर म्हणून वर्णन करतात, जे परमलक्ष्य म्हणून जाणले जाते, ज्या स्थानाची प्राप्ती झाल्यावर मनुष्य पुन्हा कधीच परतून येत नाही, तेच माझे परमधाम आहे."
                            : "That unmanifest dimension is the supreme goal, and upon reaching it, one never returns to this mortal world. That is My supreme Abode.";
        }
    }

    /**
     * Cancels the countdown timers of the page at currentVerse and of its immediate neighbours,
     * stopping at the ends, so page 0 covers pages 0 and 1 and page 18 covers pages 17 and 18.
     * Called on each tab change and on back.
     */
    public final void releaseNearbyVerses() {
        // There is no default case, so a currentVerse outside 0 to 18 cancels nothing.
        switch (currentVerse) {
            // Only pages 0 and 1, as there is no page before 0.
            case 0:
                ChapterVersesFragment226.cancelTimer();
                VersePlayerFragment9.cancelTimer();
                break;
            case 1:
                ChapterVersesFragment226.cancelTimer();
                VersePlayerFragment9.cancelTimer();
                ChapterVersesFragment173.cancelTimer();
                break;
            case 2:
                VersePlayerFragment9.cancelTimer();
                ChapterVersesFragment173.cancelTimer();
                ChapterVersesFragment199.cancelTimer();
                break;
            case 3:
                ChapterVersesFragment173.cancelTimer();
                ChapterVersesFragment199.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                break;
            case 4:
                ChapterVersesFragment199.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                VersePlayerFragment162.cancelTimer();
                break;
            case 5:
                VersePlayerFragment94.cancelTimer();
                VersePlayerFragment162.cancelTimer();
                ChapterVersesFragment201.cancelTimer();
                break;
            case 6:
                VersePlayerFragment162.cancelTimer();
                ChapterVersesFragment201.cancelTimer();
                // Page 7's class names its timer call cancelWaitTimer; it appears in cases 6, 7
                // and 8.
                VerseFragment16.cancelWaitTimer();
                break;
            case 7:
                ChapterVersesFragment201.cancelTimer();
                VerseFragment16.cancelWaitTimer();
                VerseFragment45.cancelTimer();
                break;
            case 8:
                VerseFragment16.cancelWaitTimer();
                VerseFragment45.cancelTimer();
                VersePlayerFragment60.cancelTimer();
                break;
            case 9:
                VerseFragment45.cancelTimer();
                VersePlayerFragment60.cancelTimer();
                ChapterVersesFragment203.cancelTimer();
                break;
            case 10:
                VersePlayerFragment60.cancelTimer();
                ChapterVersesFragment203.cancelTimer();
                VerseFragment54.cancelTimer();
                break;
            case 11:
                ChapterVersesFragment203.cancelTimer();
                VerseFragment54.cancelTimer();
                VersePlayerFragment175.cancelTimer();
                break;
            case 12:
                VerseFragment54.cancelTimer();
                VersePlayerFragment175.cancelTimer();
                ChapterVersesFragment254.cancelTimer();
                break;
            case 13:
                VersePlayerFragment175.cancelTimer();
                ChapterVersesFragment254.cancelTimer();
                // Page 14's class names its timer call cancelCountDown; it appears in cases 13, 14
                // and 15.
                ChapterVersesFragment57.cancelCountDown();
                break;
            case 14:
                ChapterVersesFragment254.cancelTimer();
                ChapterVersesFragment57.cancelCountDown();
                VerseFragment28.cancelTimer();
                break;
            case 15:
                ChapterVersesFragment57.cancelCountDown();
                VerseFragment28.cancelTimer();
                VersePlayerFragment56.cancelTimer();
                break;
            case 16:
                VerseFragment28.cancelTimer();
                VersePlayerFragment56.cancelTimer();
                ChapterSixVerse27Fragment.cancelTimer();
                break;
            case 17:
                VersePlayerFragment56.cancelTimer();
                // falls through: the last verse shares the remaining timers
            case 18:
                ChapterSixVerse27Fragment.cancelTimer();
                VerseFragment65.cancelTimer();
                break;
        }
    }

    /**
     * Pauses only the page at verseIndex through its class's static method, leaving neighbouring
     * pages alone. Called with lastVerseIndex on back, user leave hint and stop, and before each
     * tab change; an index outside 0 to 18 does nothing.
     */
    public final void pauseVerse(int verseIndex) {
        switch (verseIndex) {
            case 0:
                ChapterVersesFragment226.pausePlayback();
                break;
            case 1:
                VersePlayerFragment9.pausePlayback();
                break;
            case 2:
                ChapterVersesFragment173.pausePlayback();
                break;
            case 3:
                // Page 3's class names this call pause rather than pausePlayback.
                ChapterVersesFragment199.pause();
                break;
            case 4:
                VersePlayerFragment94.pausePlayback();
                break;
            case 5:
                VersePlayerFragment162.pausePlayback();
                break;
            case 6:
                ChapterVersesFragment201.pausePlayback();
                break;
            case 7:
                VerseFragment16.pausePlayback();
                break;
            case 8:
                VerseFragment45.pausePlayback();
                break;
            case 9:
                VersePlayerFragment60.pausePlayback();
                break;
            case 10:
                ChapterVersesFragment203.pausePlayback();
                break;
            case 11:
                VerseFragment54.pausePlayback();
                break;
            case 12:
                VersePlayerFragment175.pausePlayback();
                break;
            case 13:
                ChapterVersesFragment254.pausePlayback();
                break;
            case 14:
                ChapterVersesFragment57.pausePlayback();
                break;
            case 15:
                VerseFragment28.pausePlayback();
                break;
            case 16:
                VersePlayerFragment56.pausePlayback();
                break;
            case 17:
                ChapterSixVerse27Fragment.pausePlayback();
                break;
            case 18:
                VerseFragment65.pausePlayback();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every item, this one included, still goes on to the
        // superclass afterwards.
        if (item.getItemId() == R.id.share_verse) {
            // A plain text send intent built by AppUtils.createIntent.
            Intent intent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");
            language = preferences.getInt("SelectLanguage", 1);
            // Sends title, verse and translation from the last updateVerse call. For languages
            // other than 1 and 2, the verse is its transliteration.
            AppUtils.appendAndPutExtra(new StringBuilder()
                            .append(chapterTitle)
                            .append("\n\n")
                            .append(verseText)
                            .append("\n\n\n"),
                    verseTranslation, intent, Intent.EXTRA_TEXT);
            // A chooser titled Share via lists the apps that can receive the text.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad SDK is told of resume and pause in step with this activity's own lifecycle.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onUserLeaveHint() {
        // Pauses the current page before the superclass runs when the user leaves the activity,
        // for example with the home button.
        pauseVerse(lastVerseIndex);
        super.onUserLeaveHint();
    }

    @Override
    public void onStop() {
        // Pauses again on stop, which also covers ways of leaving that do not raise
        // onUserLeaveHint, such as another activity covering this one.
        pauseVerse(lastVerseIndex);
        super.onStop();
    }
}
