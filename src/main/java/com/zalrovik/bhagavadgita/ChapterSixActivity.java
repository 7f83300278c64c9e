/*
 * Shows one chapter as a tabbed ViewPager. onCreate fills a VersePagerAdapter with an about page
 * at index 0 and verse pages at indexes 1 to 47, picks tab titles from the saved language and
 * colours from the saved theme, then opens the page named by the launching Intent. Every later tab
 * change goes through one listener: it pauses the page being left, cancels timers around the new
 * page, may autoplay it, refreshes the favorite menu, saves the position and counts toward an
 * interstitial ad. verseNumber and the static currentVerse track the page on screen for the menu,
 * share, back and lifecycle handlers.
 */
package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;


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
import app.verses.ChapterSixVerse22Fragment;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import common.shared.util.helper.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

public class ChapterSixActivity extends AppCompatActivity {

    /**
     * Page index from the "verseNumberFromPush" extra, or 80 when the extra is absent. onCreate
     * and the save checks treat 80 as "not given", and any other value is used directly as a page
     * index, so 12 opens verse 12.
     */
    public int verseFromPush;
    /**
     * Page index currently on screen. It doubles as the verse number because index 0 is the about
     * page and index n holds verse n. It drives the favorite key, the share text, pausing on leave
     * or stop, and the tab saved to preferences.
     */
    public int verseNumber;
    /**
     * Static copy of the page index, so it is shared by every instance of this activity. Each
     * assignment in this class sets it together with verseNumber, so the two stay equal.
     * cancelNearbyTimers reads this field rather than verseNumber.
     */
    public static int currentVerse;

    /**
     * Tab strip linked to viewPager in onCreate. Its tab positions equal pager indexes, so
     * tab.getPosition() in the listener is the verse number, with 0 for the about page.
     */
    public TabLayout tabLayout;
    /**
     * Page index from the "Verse Selected" extra, or 1 when absent. Without any extras the chapter
     * opens on verse 1 rather than on the about page. This is the fallback when neither goToVerse
     * nor verseFromPush was passed with a value other than 80.
     */
    public int initialVerse;
    /**
     * Page index from the "goToVerse_selected" extra, or 80 when absent. Any other value wins over
     * both the push verse and initialVerse when onCreate chooses the opening page.
     */
    public int goToVerse;
    /**
     * Holds the verse that was shown before the latest tab change. Only pauseVerseAudio reads it.
     */
    public int previousVerse;
    /**
     * Language code read from "SelectLanguage" in onCreate, defaulting to 1. Codes 1 and 2 give
     * Devanagari page titles and their own toasts, and any other value gives English. The share
     * action reads the preference again instead of relying on this field.
     */
    public int selectedLanguage;
    /**
     * Preference key for the current verse's favorite flag. It is recomputed from verseNumber
     * whenever the menu is built or an item is chosen, and those are the only places that read it.
     */
    public String favoriteKey;
    /**
     * Tab changes since the last counter reset. The listener raises it by one per change and
     * resets it to 0 when it reaches a multiple of 5, so with no other trigger it runs 1, 2, 3, 4,
     * 5 and then back to 0.
     */
    public int pageChangeCount = 0;

    /**
     * Holds the pages and their titles in two lists that onCreate fills in pairs. An index in
     * fragments is a page index, and loadVerse reads page views through it.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * Pager that hosts the pages. setCurrentItem in onCreate picks the opening page, and user
     * swipes reach the tab listener through the TabLayout link.
     */
    public ViewPager viewPager;

    /**
     * Saved "IsNightMode" flag. When it is true it overrides the "Background" choice for the root
     * background, the tab strip, the action bar and the status bar.
     */
    public boolean nightMode;
    /**
     * Private preference file used for every setting this class reads or writes: language, theme,
     * autoplay, favorites, the last tab and the notification flag.
     */
    public SharedPreferences preferences;
    /**
     * Root LinearLayout whose background drawable is picked from the theme in onCreate.
     */
    public LinearLayout rootLayout;
    /**
     * Editor shared by saveCurrentTab, onOptionsItemSelected and saveFavorite. saveFavorite writes
     * through whichever editor was created last, so onOptionsItemSelected creates a fresh one
     * before it calls saveFavorite.
     */
    public SharedPreferences.Editor editor;
    /**
     * Share payload. verseText and verseMeaning are filled only by loadVerse from the current
     * page's views and stay null until a page view has been read. chapterTitle is set by the share
     * action.
     */
    public String chapterTitle, verseMeaning, verseText;
    /**
     * Last favorite state read through AppUtils for the current verse. It is set in
     * onCreateOptionsMenu and read again in onOptionsItemSelected before the code chooses between
     * add and remove.
     */
    public boolean isFavorite;

    /**
     * The steps run in a fixed order. Views are looked up, the ad SDK is started, extras and
     * preferences are read, pages are added, the theme is applied, the adapter is attached, the
     * opening page is chosen, and the tab listener is added last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The shared activity_chapter_one layout is used. It must provide linear_layout,
        // tab_layout and viewpager, because the lookups that follow are used without null checks.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Initialises the ad SDK for this activity before any load or show call. The first
        // interstitial is requested right away so that one may be ready by the fifth tab change.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        IronSource.loadInterstitial();

        // Only onInterstitialAdClosed acts. The other callbacks are empty, so load or show
        // failures lead to nothing here. The tab listener asks for a new load whenever it finds no
        // ad ready.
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

                // Requests the next ad as soon as one closes, so isInterstitialReady can be true
                // again at the next trigger in the tab listener.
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

        // Created with the support fragment manager, so its pages are hosted by this activity.
        // Pages are appended further down, and the adapter is attached to the pager only after
        // that.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();

        // Reads the launch extras. "goToVerse_selected" and "verseNumberFromPush" default to 80,
        // which the selection code treats as "not passed". "Verse Selected" defaults to verse 1.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);

        verseFromPush = intent.getIntExtra("verseNumberFromPush", 80);

        // Opens the private preference file through the application context. This one object is
        // used for every setting below, and by saveCurrentTab, the menu methods and onBackPressed.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        // Both trackers start at initialVerse. A goToVerse or push verse other than 80 replaces
        // them once the pager is attached.
        verseNumber = initialVerse;
        currentVerse = initialVerse;

        // Runs before any page is added below and before the pager is attached. A newly built page
        // has no view yet, so loadVerse's guard normally returns without setting the share text.
        // The share action calls it again later.
        loadVerse(verseNumber);

        // Computed from initialVerse even when another extra picks the opening page. The menu
        // methods recompute it from verseNumber before they read it.
        favoriteKey = getFavoriteVerseKey(initialVerse);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws NullPointerException if the theme provides no action bar. The up
        // arrow enabled here is routed to onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // "Background" picks one of four colour themes below, defaulting to 1. "SelectLanguage"
        // picks the title set for the page list, also defaulting to 1.
        int background = preferences.getInt("Background", 1);
        selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Each language block appends the same 48 fragments in the same order: the about page
        // first, then verses 1 to 47, so the page index equals the verse number. Only the title
        // strings differ. The tab listener, cancelNearbyTimers, pauseVerseAudio and
        // getFavoriteVerseKey all assume this order, so all three blocks must change together.
        if (selectedLanguage == 1) {
            // Languages 1 and 2 set the same activity title. Between these two blocks only the
            // about page's tab title differs.
            setTitle("ध्यान योग");

            // Page index 0 is the about page. The tab listener has no autoplay branch for it, and
            // onCreateOptionsMenu builds no items there.
            pagerAdapter.fragments.add(new FullScreenTextFragment6());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
            // Page index 1 holds verse 1. The listener's position 1 branch calls this fragment's
            // static autoPlay, and pauseVerseAudio case 1 calls its pausePlayback, so the class
            // placed here must match those switches.
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new VersePlayerFragment82());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment264());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment70());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment263());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment5());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVerseFragment10());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment185());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment295());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment23());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment147());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new VersePlayerFragment167());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new ChapterVersesFragment24());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment186());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VerseFragment2());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterSixVerse22Fragment());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new ChapterSixVerseFragment());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment240());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VersePlayerFragment36());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterSixVerse27Fragment());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("श्लोक २९");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment25());
            pagerAdapter.titles.add("श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment69());
            pagerAdapter.titles.add("श्लोक ३२");
            pagerAdapter.fragments.add(new VerseAudioFragment7());
            pagerAdapter.titles.add("श्लोक ३३");
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment35());
            pagerAdapter.titles.add("श्लोक ३७");
            pagerAdapter.fragments.add(new ChapterVerseFragment15());
            pagerAdapter.titles.add("श्लोक ३८");
            pagerAdapter.fragments.add(new VersePlayerFragment6());
            pagerAdapter.titles.add("श्लोक ३९");
            pagerAdapter.fragments.add(new ChapterVersesFragment69());
            pagerAdapter.titles.add("श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVerseFragment8());
            pagerAdapter.titles.add("श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment239());
            pagerAdapter.titles.add("श्लोक ४२");
            pagerAdapter.fragments.add(new ChapterVersesFragment211());
            pagerAdapter.titles.add("श्लोक ४३");
            pagerAdapter.fragments.add(new ChapterVersesFragment122());
            pagerAdapter.titles.add("श्लोक ४४");
            pagerAdapter.fragments.add(new ChapterVersesFragment100());
            pagerAdapter.titles.add("श्लोक ४५");
            pagerAdapter.fragments.add(new ChapterVersesFragment184());
            pagerAdapter.titles.add("श्लोक ४६");
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            // Last page, index 47. The list ends here, so no page exists at index 48, and
            // onCreateOptionsMenu excludes that value too.
            pagerAdapter.titles.add("श्लोक ४७");

        } else if (selectedLanguage == 2) {
            setTitle("ध्यान योग");

            // Language 2 uses the same fragments as language 1. Only the first tab title differs,
            // and the verse tab titles are the same strings.
            pagerAdapter.fragments.add(new FullScreenTextFragment6());
            pagerAdapter.titles.add("या अध्याय बद्दल");
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new VersePlayerFragment82());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment264());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment70());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment263());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment5());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVerseFragment10());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment185());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment295());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment23());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment147());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new VersePlayerFragment167());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new ChapterVersesFragment24());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment186());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VerseFragment2());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterSixVerse22Fragment());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new ChapterSixVerseFragment());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment240());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VersePlayerFragment36());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new ChapterSixVerse27Fragment());
            pagerAdapter.titles.add("श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("श्लोक २८");
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("श्लोक २९");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment25());
            pagerAdapter.titles.add("श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment69());
            pagerAdapter.titles.add("श्लोक ३२");
            pagerAdapter.fragments.add(new VerseAudioFragment7());
            pagerAdapter.titles.add("श्लोक ३३");
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment35());
            pagerAdapter.titles.add("श्लोक ३७");
            pagerAdapter.fragments.add(new ChapterVerseFragment15());
            pagerAdapter.titles.add("श्लोक ३८");
            pagerAdapter.fragments.add(new VersePlayerFragment6());
            pagerAdapter.titles.add("श्लोक ३९");
            pagerAdapter.fragments.add(new ChapterVersesFragment69());
            pagerAdapter.titles.add("श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVerseFragment8());
            pagerAdapter.titles.add("श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment239());
            pagerAdapter.titles.add("श्लोक ४२");
            pagerAdapter.fragments.add(new ChapterVersesFragment211());
            pagerAdapter.titles.add("श्लोक ४३");
            pagerAdapter.fragments.add(new ChapterVersesFragment122());
            pagerAdapter.titles.add("श्लोक ४४");
            pagerAdapter.fragments.add(new ChapterVersesFragment100());
            pagerAdapter.titles.add("श्लोक ४५");
            pagerAdapter.fragments.add(new ChapterVersesFragment184());
            pagerAdapter.titles.add("श्लोक ४६");
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("श्लोक ४७");
        }

        // This is a separate if rather than an else, but its condition is the exact negation of
        // the two branches above. So exactly one of the three blocks runs, adding 48 pages.
        if (!(selectedLanguage == 1 || selectedLanguage == 2)) {

            // Any language code other than 1 or 2 lands here, for example 0 or 3, and gets the
            // English title and tab names.
            setTitle("Dhyān Yog");

            // English block: the same fragments in the same order, with an about title and then
            // "Verse n" titles where n equals the page index.
            pagerAdapter.fragments.add(new FullScreenTextFragment6());
            pagerAdapter.titles.add("About Chapter");
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new VersePlayerFragment82());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new ChapterVersesFragment264());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new ChapterVersesFragment70());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment263());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment5());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new ChapterVerseFragment10());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterVersesFragment185());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment295());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment23());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment147());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new VersePlayerFragment167());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new ChapterVersesFragment24());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment186());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new VerseFragment2());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new ChapterSixVerse22Fragment());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new ChapterSixVerseFragment());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new ChapterVersesFragment240());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new VersePlayerFragment36());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new ChapterSixVerse27Fragment());
            pagerAdapter.titles.add("Verse 27");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("Verse 28");
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("Verse 29");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment25());
            pagerAdapter.titles.add("Verse 31");
            pagerAdapter.fragments.add(new VersePlayerFragment69());
            pagerAdapter.titles.add("Verse 32");
            pagerAdapter.fragments.add(new VerseAudioFragment7());
            pagerAdapter.titles.add("Verse 33");
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("Verse 34");
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("Verse 35");
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("Verse 36");
            pagerAdapter.fragments.add(new VersePlayerFragment35());
            pagerAdapter.titles.add("Verse 37");
            pagerAdapter.fragments.add(new ChapterVerseFragment15());
            pagerAdapter.titles.add("Verse 38");
            pagerAdapter.fragments.add(new VersePlayerFragment6());
            pagerAdapter.titles.add("Verse 39");
            pagerAdapter.fragments.add(new ChapterVersesFragment69());
            pagerAdapter.titles.add("Verse 40");
            pagerAdapter.fragments.add(new ChapterVerseFragment8());
            pagerAdapter.titles.add("Verse 41");
            pagerAdapter.fragments.add(new ChapterVersesFragment239());
            pagerAdapter.titles.add("Verse 42");
            pagerAdapter.fragments.add(new ChapterVersesFragment211());
            pagerAdapter.titles.add("Verse 43");
            pagerAdapter.fragments.add(new ChapterVersesFragment122());
            pagerAdapter.titles.add("Verse 44");
            pagerAdapter.fragments.add(new ChapterVersesFragment100());
            pagerAdapter.titles.add("Verse 45");
            pagerAdapter.fragments.add(new ChapterVersesFragment184());
            pagerAdapter.titles.add("Verse 46");
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("Verse 47");

        }

        // Read after the pages are built. It only affects colours and backgrounds.
        nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode is checked first, so when "IsNightMode" is true the saved background number
        // is ignored. For example, night mode with Background 3 still gets back_5 and the
        // nightModeDark colours.
        if (nightMode) {

            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));

            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else if (background == 1) {

            // Background 1, also used when the key is missing, gives back_1 with the primary
            // colour on the tab strip and action bar and its dark variant on the status bar.
            rootLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        } else if (background == 2) {

            // Background 2 paints the same four surfaces with the "One" colour pair.
            rootLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

        } else if (background == 3) {

            // Background 3 paints them with the "Two" colour pair.
            rootLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

        } else {

            // Any Background value other than 1, 2 or 3 lands here, for example 4 or 0, and gets
            // back_4 with the "Three" colour pair.
            rootLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));

        }

        // The adapter is attached only after its lists are complete. setupWithViewPager then
        // builds the tab strip from the attached adapter.
        viewPager.setAdapter(pagerAdapter);
        // Links tabs and pager both ways. Tapping a tab moves the pager, swiping selects the tab,
        // and both end in the tab listener registered at the end of onCreate.
        tabLayout.setupWithViewPager(viewPager);

        // Chooses the opening page by priority: a goToVerse other than 80 first, then a push verse
        // other than 80, then initialVerse. With goToVerse 80 and verseFromPush 12, verse 12
        // opens. With goToVerse 5 and verseFromPush 12, verse 5 opens.
        if (goToVerse != 80) {

            currentVerse = goToVerse;
            verseNumber = goToVerse;
            // The verse number is used as the page index unchanged, since index 0 is the about
            // page. A goToVerse of 0 would open the about page.
            viewPager.setCurrentItem(goToVerse);

        } else if (verseFromPush != 80) {

            currentVerse = verseFromPush;
            verseNumber = verseFromPush;
            viewPager.setCurrentItem(verseFromPush);

        } else {

            // Only this fallback saves the tab during onCreate. When an extra chooses the page,
            // nothing is saved until the first tab change. verseNumber here still equals
            // initialVerse.
            saveCurrentTab(verseNumber);
            viewPager.setCurrentItem(initialVerse);

        }

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The old verse is captured before verseNumber is overwritten. That lets
                // pauseVerseAudio see the page being left, not the new one.
                previousVerse = verseNumber;
                // The tab position is the page index: 0 for the about page and n for verse n.
                verseNumber = tab.getPosition();
                currentVerse = verseNumber;

                // Pauses the page being left. When the about page is left, previousVerse is 0, and
                // pauseVerseAudio has no case for 0.
                pauseVerseAudio(previousVerse);

                // Runs after currentVerse has been updated, so it cancels timers around the new
                // page, not around the page just left. Moving from 9 to 10 cancels the timers of
                // pages 9, 10 and 11.
                cancelNearbyTimers();

                // A copy of the new page index. The autoplay branches below compare against it.
                int currentPosition = currentVerse;

                // Autoplay is on when "IsAutoPlay" was never saved. The flag is either passed to a
                // fragment's static helper or checked inline below.
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

                // There is one branch per verse page, and the about page (0) matches none. Some
                // pages hand the flag to a static helper of their fragment. The others run the
                // inline prepare, rewind and start sequence used for page 3.
                if (currentPosition == 1) {
                    VersePlayerFragment34.autoPlay(isAutoPlay);
                } else if (currentPosition == 2) {
                    VerseFragment36.autoStartPlayback(isAutoPlay);
                } else if (currentPosition == 3) {
                    // The inline rule has three conditions. Nothing happens if autoplay is off, if
                    // the fragment's player has not been created yet, or if it is already playing.
                    // Otherwise the player is prepared, then rewound to 0, then started, so the
                    // verse always plays from the beginning.
                    Handler handler = VersePlayerFragment82.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment82.mediaPlayer != null && !VersePlayerFragment82.mediaPlayer.isPlaying()) {
                            VersePlayerFragment82.prepareAudio();
                            VersePlayerFragment82.mediaPlayer.seekTo(0);
                            VersePlayerFragment82.autoPlay();
                        }
                    }
                } else if (currentPosition == 4) {
                    // Page 4 follows the same inline sequence as page 3, using this fragment's own
                    // prepareMedia and startPlayback.
                    Handler handler = ChapterVersesFragment264.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment264.mediaPlayer != null && !ChapterVersesFragment264.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment264.prepareMedia();
                            ChapterVersesFragment264.mediaPlayer.seekTo(0);
                            ChapterVersesFragment264.startPlayback();
                        }
                    }
                } else if (currentPosition == 5) {
                    // Page 5 hands the flag to the fragment's static helper. Nothing here checks
                    // that page's player first.
                    ChapterVersesFragment41.restartIfStopped(isAutoPlay);
                } else if (currentPosition == 6) {
                    ChapterVersesFragment123.restartPlaybackIfVisible(isAutoPlay);
                } else if (currentPosition == 7) {
                    // Page 7 is inline and calls prepareMediaPlayer before rewinding. The method
                    // names vary by fragment, so each branch must use the names of the fragment it
                    // targets.
                    Handler handler = ChapterVersesFragment70.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment70.mediaPlayer != null && !ChapterVersesFragment70.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment70.prepareMediaPlayer();
                            ChapterVersesFragment70.mediaPlayer.seekTo(0);
                            ChapterVersesFragment70.startPlayback();
                        }
                    }
                } else if (currentPosition == 8) {
                    Handler handler = ChapterVersesFragment263.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment263.mediaPlayer != null && !ChapterVersesFragment263.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment263.prepareMediaPlayer();
                            ChapterVersesFragment263.mediaPlayer.seekTo(0);
                            ChapterVersesFragment263.startPlayback();
                        }
                    }
                } else if (currentPosition == 9) {
                    // Page 9 delegates, like pages 5, 6 and 10. The helper receives the flag even
                    // when it is false.
                    ChapterVersesFragment6.resumeIfVisible(isAutoPlay);
                } else if (currentPosition == 10) {
                    VersePlayerFragment98.restartPlayback(isAutoPlay);
                } else if (currentPosition == 11) {
                    Handler handler = ChapterVersesFragment5.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment5.mediaPlayer != null && !ChapterVersesFragment5.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment5.prepareMedia();
                            ChapterVersesFragment5.mediaPlayer.seekTo(0);
                            ChapterVersesFragment5.startPlayback();
                        }
                    }
                } else if (currentPosition == 12) {
                    Handler handler = ChapterVerseFragment10.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment10.mediaPlayer != null && !ChapterVerseFragment10.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment10.prepareMedia();
                            ChapterVerseFragment10.mediaPlayer.seekTo(0);
                            ChapterVerseFragment10.startPlayback();
                        }
                    }
                } else if (currentPosition == 13) {
                    // Page 13 uses prepareAudio and autoPlay, while page 14 next to it uses
                    // prepareMedia and startPlayback. The sequence is the same and only the names
                    // differ.
                    Handler handler = ChapterVersesFragment185.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment185.mediaPlayer != null && !ChapterVersesFragment185.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment185.prepareAudio();
                            ChapterVersesFragment185.mediaPlayer.seekTo(0);
                            ChapterVersesFragment185.autoPlay();
                        }
                    }
                } else if (currentPosition == 14) {
                    Handler handler = ChapterVersesFragment295.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment295.mediaPlayer != null && !ChapterVersesFragment295.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment295.prepareMedia();
                            ChapterVersesFragment295.mediaPlayer.seekTo(0);
                            ChapterVersesFragment295.startPlayback();
                        }
                    }
                } else if (currentPosition == 15) {
                    Handler handler = ChapterVersesFragment23.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment23.mediaPlayer != null && !ChapterVersesFragment23.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment23.prepareMedia();
                            ChapterVersesFragment23.mediaPlayer.seekTo(0);
                            ChapterVersesFragment23.startPlayback();
                        }
                    }
                } else if (currentPosition == 16) {
                    Handler handler = ChapterVersesFragment147.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment147.mediaPlayer != null && !ChapterVersesFragment147.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment147.preparePlayer();
                            ChapterVersesFragment147.mediaPlayer.seekTo(0);
                            ChapterVersesFragment147.startPlayback();
                        }
                    }
                } else if (currentPosition == 17) {
                    // Page 17 delegates to restartPlayback. Pages 16 and 18 on either side are
                    // inline.
                    VersePlayerFragment56.restartPlayback(isAutoPlay);
                } else if (currentPosition == 18) {
                    Handler handler = VersePlayerFragment167.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment167.mediaPlayer != null && !VersePlayerFragment167.mediaPlayer.isPlaying()) {
                            VersePlayerFragment167.preparePlayer();
                            VersePlayerFragment167.mediaPlayer.seekTo(0);
                            VersePlayerFragment167.autoPlay();
                        }
                    }
                } else if (currentPosition == 19) {
                    Handler handler = ChapterVersesFragment24.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment24.mediaPlayer != null && !ChapterVersesFragment24.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment24.prepareMedia();
                            ChapterVersesFragment24.mediaPlayer.seekTo(0);
                            ChapterVersesFragment24.startPlayback();
                        }
                    }
                } else if (currentPosition == 20) {
                    Handler handler = ChapterVersesFragment186.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment186.mediaPlayer != null && !ChapterVersesFragment186.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment186.prepareMedia();
                            ChapterVersesFragment186.mediaPlayer.seekTo(0);
                            ChapterVersesFragment186.autoPlay();
                        }
                    }
                } else if (currentPosition == 21) {
                    Handler handler = VerseFragment2.handler;
                    if (isAutoPlay) {
                        if (VerseFragment2.mediaPlayer != null && !VerseFragment2.mediaPlayer.isPlaying()) {
                            VerseFragment2.prepareAudio();
                            VerseFragment2.mediaPlayer.seekTo(0);
                            VerseFragment2.startPlayback();
                        }
                    }
                } else if (currentPosition == 22) {
                    Handler handler = ChapterSixVerse22Fragment.handler;
                    if (isAutoPlay) {
                        if (ChapterSixVerse22Fragment.mediaPlayer != null && !ChapterSixVerse22Fragment.mediaPlayer.isPlaying()) {
                            ChapterSixVerse22Fragment.prepareAudio();
                            ChapterSixVerse22Fragment.mediaPlayer.seekTo(0);
                            ChapterSixVerse22Fragment.startPlayback();
                        }
                    }
                } else if (currentPosition == 23) {
                    Handler handler = ChapterSixVerseFragment.handler;
                    if (isAutoPlay) {
                        if (ChapterSixVerseFragment.mediaPlayer != null && !ChapterSixVerseFragment.mediaPlayer.isPlaying()) {
                            ChapterSixVerseFragment.prepareMediaPlayer();
                            ChapterSixVerseFragment.mediaPlayer.seekTo(0);
                            ChapterSixVerseFragment.startPlayback();
                        }
                    }
                } else if (currentPosition == 24) {
                    // Pages 24, 27 to 32 and 34 to 36 each delegate to one static helper that
                    // takes the flag, so any rule for them lives in those fragments.
                    ChapterVersesFragment266.restartPlayback(isAutoPlay);
                } else if (currentPosition == 25) {
                    Handler handler = ChapterVersesFragment240.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment240.mediaPlayer != null && !ChapterVersesFragment240.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment240.prepareMedia();
                            ChapterVersesFragment240.mediaPlayer.seekTo(0);
                            ChapterVersesFragment240.startPlayback();
                        }
                    }
                } else if (currentPosition == 26) {
                    Handler handler = VersePlayerFragment36.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment36.mediaPlayer != null && !VersePlayerFragment36.mediaPlayer.isPlaying()) {
                            VersePlayerFragment36.prepareTrack();
                            VersePlayerFragment36.mediaPlayer.seekTo(0);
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
                    // Page 33 is inline again, between delegated neighbours. It reads
                    // VerseAudioFragment7's public mediaPlayer directly.
                    Handler handler = VerseAudioFragment7.handler;
                    if (isAutoPlay) {
                        if (VerseAudioFragment7.mediaPlayer != null && !VerseAudioFragment7.mediaPlayer.isPlaying()) {
                            VerseAudioFragment7.prepareMedia();
                            VerseAudioFragment7.mediaPlayer.seekTo(0);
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
                            VersePlayerFragment35.preparePlayer();
                            VersePlayerFragment35.mediaPlayer.seekTo(0);
                            VersePlayerFragment35.startPlayback();
                        }
                    }
                } else if (currentPosition == 38) {
                    Handler handler = ChapterVerseFragment15.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment15.mediaPlayer != null && !ChapterVerseFragment15.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment15.prepareAudio();
                            ChapterVerseFragment15.mediaPlayer.seekTo(0);
                            // Page 38 starts with playVerse after the rewind. Apart from that name
                            // it matches the other inline branches.
                            ChapterVerseFragment15.playVerse();
                        }
                    }
                } else if (currentPosition == 39) {
                    Handler handler = VersePlayerFragment6.handler;
                    if (isAutoPlay) {
                        if (VersePlayerFragment6.mediaPlayer != null && !VersePlayerFragment6.mediaPlayer.isPlaying()) {
                            VersePlayerFragment6.prepareAudio();
                            VersePlayerFragment6.mediaPlayer.seekTo(0);
                            VersePlayerFragment6.startPlayback();
                        }
                    }
                } else if (currentPosition == 40) {
                    Handler handler = ChapterVersesFragment69.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment69.mediaPlayer != null && !ChapterVersesFragment69.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment69.prepareAudio();
                            ChapterVersesFragment69.mediaPlayer.seekTo(0);
                            ChapterVersesFragment69.startPlayback();
                        }
                    }
                } else if (currentPosition == 41) {
                    Handler handler = ChapterVerseFragment8.handler;
                    if (isAutoPlay) {
                        if (ChapterVerseFragment8.mediaPlayer != null && !ChapterVerseFragment8.mediaPlayer.isPlaying()) {
                            ChapterVerseFragment8.prepareMedia();
                            ChapterVerseFragment8.mediaPlayer.seekTo(0);
                            ChapterVerseFragment8.autoPlay();
                        }
                    }
                } else if (currentPosition == 42) {
                    Handler handler = ChapterVersesFragment239.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment239.mediaPlayer != null && !ChapterVersesFragment239.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment239.preparePlayer();
                            ChapterVersesFragment239.mediaPlayer.seekTo(0);
                            ChapterVersesFragment239.startPlayback();
                        }
                    }
                } else if (currentPosition == 43) {
                    Handler handler = ChapterVersesFragment211.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment211.mediaPlayer != null && !ChapterVersesFragment211.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment211.prepareMediaPlayer();
                            ChapterVersesFragment211.mediaPlayer.seekTo(0);
                            ChapterVersesFragment211.autoPlay();
                        }
                    }
                } else if (currentPosition == 44) {
                    Handler handler = ChapterVersesFragment122.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment122.mediaPlayer != null && !ChapterVersesFragment122.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment122.prepareAudio();
                            ChapterVersesFragment122.mediaPlayer.seekTo(0);
                            ChapterVersesFragment122.autoPlay();
                        }
                    }
                } else if (currentPosition == 45) {
                    Handler handler = ChapterVersesFragment100.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment100.mediaPlayer != null && !ChapterVersesFragment100.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment100.prepareMedia();
                            ChapterVersesFragment100.mediaPlayer.seekTo(0);
                            ChapterVersesFragment100.startPlayback();
                        }
                    }
                } else if (currentPosition == 46) {
                    Handler handler = ChapterVersesFragment184.handler;
                    if (isAutoPlay) {
                        if (ChapterVersesFragment184.mediaPlayer != null && !ChapterVersesFragment184.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment184.prepareMedia();
                            ChapterVersesFragment184.mediaPlayer.seekTo(0);
                            ChapterVersesFragment184.startPlayback();
                        }
                    }
                } else if (currentPosition == 47) {
                    // Page 47 is the last branch. Any position beyond it would match nothing and
                    // get no autoplay.
                    ChapterVersesFragment168.restartPlayback(isAutoPlay);
                }

                // Reads the new page's text for sharing after autoplay. If the new page has no
                // view yet, the previous page's text stays in verseText and verseMeaning until the
                // share action reloads it.
                loadVerse(verseNumber);

                // True unless both launch extras held values other than 80. When the activity was
                // opened only from a push with verse 12, goToVerse is 80, so every change is still
                // saved.
                if (goToVerse == 80 || verseFromPush == 80) {

                    saveCurrentTab(verseNumber);

                }

                // Makes Android rebuild the options menu, so onCreateOptionsMenu checks the new
                // verse's favorite flag and shows the matching heart, or no items on the about
                // page.
                invalidateOptionsMenu();

                // Counted on every selection, including the about page. Tapping the tab already
                // shown goes to onTabReselected and is not counted.
                pageChangeCount++;

                // An ad is attempted on every fifth change, or on any change while
                // MainActivity.selectedItem is 6, 7 or 8. With selectedItem 0, changes 1 to 4 do
                // nothing and change 5 attempts an ad and resets the counter.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {

                    // Shows only an ad that has finished loading. If none is ready it asks for
                    // one, so this trigger passes without an ad and a later trigger may show it.
                    if (IronSource.isInterstitialReady()) {

                        IronSource.showInterstitial("IS_Interstitial");

                    } else {

                        IronSource.loadInterstitial();

                    }

                    // Only the trigger that fired is reset. On a fifth change the counter returns
                    // to 0 and selectedItem is left alone. Otherwise selectedItem is set to 0 so
                    // that trigger does not fire again. Example: selectedItem 7 at count 3 tries
                    // an ad at count 3, and the next attempt waits for count 5.
                    if (pageChangeCount % 5 == 0) {

                        pageChangeCount = 0;

                    } else {

                        MainActivity.selectedItem = 0;

                    }

                }//if pattern to check the page count

            }//b function

            // Tapping the tab already shown does nothing: no autoplay restart, no save and no ad
            // count.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        };

        // Added after the opening page was chosen above, so that first selection does not reach
        // this listener. Only later taps and swipes do.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }


    /**
     * Records this chapter and the page index in the preference file. apply() writes
     * asynchronously. Callers pass verseNumber, so leaving from the about page saves 0.
     */
    public final void saveCurrentTab(int position) {
        editor = preferences.edit();

        editor.putInt("LastActivity", 6); // 6 for ChapterSixActivity
        editor.putInt("CurrentTab", position); // save the current tab position
        editor.apply();
    }

    /**
     * Maps page index n to a fixed key whose spelled-out number is 233 + n, so 1 gives the
     * ThirtyFour key and 47 the Eighty key. saveFavorite writes to the same keys, so the two
     * tables must stay in step.
     */
    public String getFavoriteVerseKey(int position) {
        return position == 1 ? "favoriteVerseTwoHundredThirtyFour" :
                position == 2 ? "favoriteVerseTwoHundredThirtyFive" :
                position == 3 ? "favoriteVerseTwoHundredThirtySix" :
                position == 4 ? "favoriteVerseTwoHundredThirtySeven" :
                position == 5 ? "favoriteVerseTwoHundredThirtyEight" :
                position == 6 ? "favoriteVerseTwoHundredThirtyNine" :
                position == 7 ? "favoriteVerseTwoHundredForty" :
                position == 8 ? "favoriteVerseTwoHundredFortyOne" :
                position == 9 ? "favoriteVerseTwoHundredFortyTwo" :
                position == 10 ? "favoriteVerseTwoHundredFortyThree" :
                position == 11 ? "favoriteVerseTwoHundredFortyFour" :
                position == 12 ? "favoriteVerseTwoHundredFortyFive" :
                position == 13 ? "favoriteVerseTwoHundredFortySix" :
                position == 14 ? "favoriteVerseTwoHundredFortySeven" :
                position == 15 ? "favoriteVerseTwoHundredFortyEight" :
                position == 16 ? "favoriteVerseTwoHundredFortyNine" :
                position == 17 ? "favoriteVerseTwoHundredFifty" :
                position == 18 ? "favoriteVerseTwoHundredFiftyOne" :
                position == 19 ? "favoriteVerseTwoHundredFiftyTwo" :
                position == 20 ? "favoriteVerseTwoHundredFiftyThree" :
                position == 21 ? "favoriteVerseTwoHundredFiftyFour" :
                position == 22 ? "favoriteVerseTwoHundredFiftyFive" :
                position == 23 ? "favoriteVerseTwoHundredFiftySix" :
                position == 24 ? "favoriteVerseTwoHundredFiftySeven" :
                position == 25 ? "favoriteVerseTwoHundredFiftyEight" :
                position == 26 ? "favoriteVerseTwoHundredFiftyNine" :
                position == 27 ? "favoriteVerseTwoHundredSixty" :
                position == 28 ? "favoriteVerseTwoHundredSixtyOne" :
                position == 29 ? "favoriteVerseTwoHundredSixtyTwo" :
                position == 30 ? "favoriteVerseTwoHundredSixtyThree" :
                position == 31 ? "favoriteVerseTwoHundredSixtyFour" :
                position == 32 ? "favoriteVerseTwoHundredSixtyFive" :
                position == 33 ? "favoriteVerseTwoHundredSixtySix" :
                position == 34 ? "favoriteVerseTwoHundredSixtySeven" :
                position == 35 ? "favoriteVerseTwoHundredSixtyEight" :
                position == 36 ? "favoriteVerseTwoHundredSixtyNine" :
                position == 37 ? "favoriteVerseTwoHundredSeventy" :
                position == 38 ? "favoriteVerseTwoHundredSeventyOne" :
                position == 39 ? "favoriteVerseTwoHundredSeventyTwo" :
                position == 40 ? "favoriteVerseTwoHundredSeventyThree" :
                position == 41 ? "favoriteVerseTwoHundredSeventyFour" :
                position == 42 ? "favoriteVerseTwoHundredSeventyFive" :
                position == 43 ? "favoriteVerseTwoHundredSeventySix" :
                position == 44 ? "favoriteVerseTwoHundredSeventySeven" :
                position == 45 ? "favoriteVerseTwoHundredSeventyEight" :
                position == 46 ? "favoriteVerseTwoHundredSeventyNine" :
                position == 47 ? "favoriteVerseTwoHundredEighty" :
                ""; // return empty string if position is out of range
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds items only for verse pages. Page 0 and 48 get no items. The method still returns
        // true, so the empty menu is kept.
        if (verseNumber != 0 && verseNumber != 48) {
            MenuInflater menuInflater = getMenuInflater();
            favoriteKey = getFavoriteVerseKey(verseNumber);
            // The assignment inside the condition stores the flag in isFavorite and chooses the
            // menu in one step. A favorite verse gets the loved menu resource and any other verse
            // the plain one.
            if (isFavorite = AppUtils.getFavoriteFlag(new StringBuilder(), favoriteKey, "State", preferences, false)) {
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A new editor is created on each selection. saveFavorite writes through this field, so it
        // must be set before saveFavorite runs.
        editor = preferences.edit();
        String message = null;
        // Recomputed from verseNumber rather than taken from the last menu build, so the toggle
        // acts on the page on screen.
        favoriteKey = getFavoriteVerseKey(verseNumber);
        isFavorite = AppUtils.getFavoriteFlag(new StringBuilder(), favoriteKey, "State", preferences, false);

        // The heart toggles. A verse not yet a favorite is added and a favorite one is removed,
        // based on the flag just read.
        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // Sets the AppUtils flag to true, then passes saveFavorite "6" followed by the
                // verse number, so verse 3 gives "63" and verse 12 gives "612". These match
                // saveFavorite's cases only when the builder returned by putFavoriteFlag holds no
                // text before those digits. Verses 1 to 9 give two digits and 10 to 47 three, so
                // no two verses share an id.
                saveFavorite(AppUtils.putFavoriteFlag(new StringBuilder(), favoriteKey, "State", editor, true)
                        .append("6").append(verseNumber).toString(), true);

                // Swaps the icon at once. The menu is not invalidated here, and the next rebuild
                // reads the saved flag.
                item.setIcon(R.drawable.ic_action_love_dark);

                // Codes 1 and 2 each show their own escaped message, and any other code shows the
                // English one.
                if (selectedLanguage == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                } else {
                    message = "Added Verse as Favorite";
                }
            } else {
                // Uses the same id as the add branch but with false. The AppUtils flag is cleared
                // and saveFavorite overwrites that verse's string.
                saveFavorite(AppUtils.putFavoriteFlag(new StringBuilder(), favoriteKey, "State", editor, false)
                        .append("6").append(verseNumber).toString(), false);

                item.setIcon(R.drawable.ic_action_love);

                if (selectedLanguage == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (selectedLanguage == 2) {
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                } else {
                    message = "Removed Verse as Favorite";
                }
            }

            // Shows one toast per favorite toggle. The share branch sets no message and shows no
            // toast.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            // The verse page builds its views after onCreate, so its text is taken when shared.
            loadVerse(verseNumber);
            // AppUtils builds a send intent typed text/plain, which the share chooser lists
            // targets for.
            Intent intent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");

            // Reads the language again, so a language changed since onCreate picks the chapter
            // title here even though the tab titles were built earlier.
            selectedLanguage = preferences.getInt("SelectLanguage", 1);

            // Codes 1 and 2 share one escaped chapter title, and the English title is used for any
            // other code.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096c \u0927\u094d\u092f\u093e\u0928 \u092f\u094b\u0917";
                // The builder holds the title, a blank line, the verse text and two blank lines.
                // It is handed with verseMeaning to addTextExtra under the EXTRA_TEXT key.
                AppUtils.addTextExtra(new StringBuilder().append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n"), verseMeaning, intent, Intent.EXTRA_TEXT);
            } else {
                chapterTitle = "Chapter 6 Dhy\u0101n Yog";
                AppUtils.addTextExtra(new StringBuilder().append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n"), verseMeaning, intent, Intent.EXTRA_TEXT);
            }

            // Always shows the system chooser, titled "Share via", so the user picks the target
            // app each time.
            startActivity(Intent.createChooser(intent, "Share via"));
        }

        // Returns false even for handled items. AppCompatActivity then goes on with its own
        // handling, which is how the up arrow, not handled here, reaches onSupportNavigateUp.
        return false;
    }

    /**
     * Forwards the pause to the ad SDK after the base class has paused. It pairs with the onResume
     * call below.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Forwards the resume to the ad SDK after the base class has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Pauses only the page on screen. Neighbouring pages kept by the pager are not touched here,
     * and no timers are cancelled on stop.
     */
    @Override
    public void onStop() {
        // This runs before super.onStop(). Pressing Home triggers onUserLeaveHint and then onStop,
        // so pauseVerseAudio can run twice in a row and must tolerate repeated calls.
        pauseVerseAudio(verseNumber);
        super.onStop();
    }

    /**
     * Leaving with Home or by switching apps reaches here. Leaving with the back key goes through
     * onBackPressed instead.
     */
    @Override
    public void onUserLeaveHint() {
        // Calls the same pauseVerseAudio as onStop, before the base handling of the leave hint.
        pauseVerseAudio(verseNumber);
        super.onUserLeaveHint();
    }

    /**
     * The up arrow enabled in onCreate ends here, so it gets the same save, pause and timer cancel
     * as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed runs first, and the base class result of onSupportNavigateUp() is returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each case commits with apply() on the shared editor, so anything else already put on that
     * editor is written in the same asynchronous commit. The key names match getFavoriteVerseKey's
     * table one for one.
     */
    public final void saveFavorite(String verseId, boolean state) {
        // Stores the verse id under its favorite key when added, "701" when removed; unknown ids are ignored
        switch (verseId) {
            // Example: verse 1 arrives as "61" and updates the ThirtyFour key, which is the key
            // getFavoriteVerseKey(1) returns.
            case "61":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyFour", "61");
                } else editor.putString("favoriteVerseTwoHundredThirtyFour", "701");
                editor.apply();
                break;
            case "62":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyFive", "62");
                } else editor.putString("favoriteVerseTwoHundredThirtyFive", "701");
                editor.apply();
                break;
            case "63":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtySix", "63");
                } else editor.putString("favoriteVerseTwoHundredThirtySix", "701");
                editor.apply();
                break;
            case "64":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtySeven", "64");
                } else editor.putString("favoriteVerseTwoHundredThirtySeven", "701");
                editor.apply();
                break;
            case "65":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyEight", "65");
                } else editor.putString("favoriteVerseTwoHundredThirtyEight", "701");
                editor.apply();
                break;
            case "66":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredThirtyNine", "66");
                } else editor.putString("favoriteVerseTwoHundredThirtyNine", "701");
                editor.apply();
                break;
            case "67":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredForty", "67");
                } else editor.putString("favoriteVerseTwoHundredForty", "701");
                editor.apply();
                break;
            case "68":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyOne", "68");
                } else editor.putString("favoriteVerseTwoHundredFortyOne", "701");
                editor.apply();
                break;
            case "69":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyTwo", "69");
                } else editor.putString("favoriteVerseTwoHundredFortyTwo", "701");
                editor.apply();
                break;
            // Three-digit ids start at verse 10 with "610". The switch compares whole strings, so
            // "610" never matches the "61" case.
            case "610":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyThree", "610");
                } else editor.putString("favoriteVerseTwoHundredFortyThree", "701");
                editor.apply();
                break;
            case "611":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyFour", "611");
                } else editor.putString("favoriteVerseTwoHundredFortyFour", "701");
                editor.apply();
                break;
            case "612":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyFive", "612");
                } else editor.putString("favoriteVerseTwoHundredFortyFive", "701");
                editor.apply();
                break;
            case "613":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortySix", "613");
                } else editor.putString("favoriteVerseTwoHundredFortySix", "701");
                editor.apply();
                break;
            case "614":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortySeven", "614");
                } else editor.putString("favoriteVerseTwoHundredFortySeven", "701");
                editor.apply();
                break;
            case "615":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyEight", "615");
                } else editor.putString("favoriteVerseTwoHundredFortyEight", "701");
                editor.apply();
                break;
            case "616":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFortyNine", "616");
                } else editor.putString("favoriteVerseTwoHundredFortyNine", "701");
                editor.apply();
                break;
            case "617":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFifty", "617");
                } else editor.putString("favoriteVerseTwoHundredFifty", "701");
                editor.apply();
                break;
            case "618":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyOne", "618");
                } else editor.putString("favoriteVerseTwoHundredFiftyOne", "701");
                editor.apply();
                break;
            case "619":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyTwo", "619");
                } else editor.putString("favoriteVerseTwoHundredFiftyTwo", "701");
                editor.apply();
                break;
            case "620":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyThree", "620");
                } else editor.putString("favoriteVerseTwoHundredFiftyThree", "701");
                editor.apply();
                break;
            case "621":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyFour", "621");
                } else editor.putString("favoriteVerseTwoHundredFiftyFour", "701");
                editor.apply();
                break;
            case "622":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyFive", "622");
                } else editor.putString("favoriteVerseTwoHundredFiftyFive", "701");
                editor.apply();
                break;
            case "623":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftySix", "623");
                } else editor.putString("favoriteVerseTwoHundredFiftySix", "701");
                editor.apply();
                break;
            case "624":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftySeven", "624");
                } else editor.putString("favoriteVerseTwoHundredFiftySeven", "701");
                editor.apply();
                break;
            case "625":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyEight", "625");
                } else editor.putString("favoriteVerseTwoHundredFiftyEight", "701");
                editor.apply();
                break;
            case "626":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredFiftyNine", "626");
                } else editor.putString("favoriteVerseTwoHundredFiftyNine", "701");
                editor.apply();
                break;
            case "627":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixty", "627");
                } else editor.putString("favoriteVerseTwoHundredSixty", "701");
                editor.apply();
                break;
            case "628":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyOne", "628");
                } else editor.putString("favoriteVerseTwoHundredSixtyOne", "701");
                editor.apply();
                break;
            case "629":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyTwo", "629");
                } else editor.putString("favoriteVerseTwoHundredSixtyTwo", "701");
                editor.apply();
                break;
            case "630":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyThree", "630");
                } else editor.putString("favoriteVerseTwoHundredSixtyThree", "701");
                editor.apply();
                break;
            case "631":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyFour", "631");
                } else editor.putString("favoriteVerseTwoHundredSixtyFour", "701");
                editor.apply();
                break;
            case "632":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyFive", "632");
                } else editor.putString("favoriteVerseTwoHundredSixtyFive", "701");
                editor.apply();
                break;
            case "633":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtySix", "633");
                } else editor.putString("favoriteVerseTwoHundredSixtySix", "701");
                editor.apply();
                break;
            case "634":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtySeven", "634");
                } else editor.putString("favoriteVerseTwoHundredSixtySeven", "701");
                editor.apply();
                break;
            case "635":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyEight", "635");
                } else editor.putString("favoriteVerseTwoHundredSixtyEight", "701");
                editor.apply();
                break;
            case "636":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSixtyNine", "636");
                } else editor.putString("favoriteVerseTwoHundredSixtyNine", "701");
                editor.apply();
                break;
            case "637":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventy", "637");
                } else editor.putString("favoriteVerseTwoHundredSeventy", "701");
                editor.apply();
                break;
            case "638":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyOne", "638");
                } else editor.putString("favoriteVerseTwoHundredSeventyOne", "701");
                editor.apply();
                break;
            case "639":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyTwo", "639");
                } else editor.putString("favoriteVerseTwoHundredSeventyTwo", "701");
                editor.apply();
                break;
            case "640":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyThree", "640");
                } else editor.putString("favoriteVerseTwoHundredSeventyThree", "701");
                editor.apply();
                break;
            case "641":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyFour", "641");
                } else editor.putString("favoriteVerseTwoHundredSeventyFour", "701");
                editor.apply();
                break;
            case "642":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyFive", "642");
                } else editor.putString("favoriteVerseTwoHundredSeventyFive", "701");
                editor.apply();
                break;
            case "643":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventySix", "643");
                } else editor.putString("favoriteVerseTwoHundredSeventySix", "701");
                editor.apply();
                break;
            case "644":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventySeven", "644");
                } else editor.putString("favoriteVerseTwoHundredSeventySeven", "701");
                editor.apply();
                break;
            case "645":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyEight", "645");
                } else editor.putString("favoriteVerseTwoHundredSeventyEight", "701");
                editor.apply();
                break;
            case "646":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredSeventyNine", "646");
                } else editor.putString("favoriteVerseTwoHundredSeventyNine", "701");
                editor.apply();
                break;
            // Verse 47, the last page, is the last case. Its key is the one
            // getFavoriteVerseKey(47) returns.
            case "647":
                if (state) {
                    editor.putString("favoriteVerseTwoHundredEighty", "647");
                } else editor.putString("favoriteVerseTwoHundredEighty", "701");
                editor.apply();
                break;

        }
    }

     // Cancels the timers of the fragments on and next to the current page.
     public final void cancelNearbyTimers(){
        // For page p, the timers of pages p-1, p and p+1 are cancelled where those pages exist.
        // This matches the pages a ViewPager keeps created with its default offscreen limit of
        // one. For example, currentVerse 5 cancels pages 4, 5 and 6.
        if (currentVerse == 0) {
            // On the about page only verse 1, its one neighbour, is cancelled. The about page
            // itself has no timer call.
            VersePlayerFragment34.cancelTimer();
        } else if (currentVerse ==1) {
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
        } else if (currentVerse ==2) {
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
            VersePlayerFragment82.cancelTimer();
        } else if (currentVerse ==3) {
            VerseFragment36.cancelTimer();
            VersePlayerFragment82.cancelTimer();
            ChapterVersesFragment264.cancelCountDown();
        } else if (currentVerse ==4) {
            VersePlayerFragment82.cancelTimer();
            ChapterVersesFragment264.cancelCountDown();
            ChapterVersesFragment41.cancelTimer();
        } else if (currentVerse ==5) {
            ChapterVersesFragment264.cancelCountDown();
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
        } else if (currentVerse ==6) {
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment70.cancelTimer();
        } else if (currentVerse ==7) {
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment70.cancelTimer();
            ChapterVersesFragment263.cancelTimer();
        } else if (currentVerse ==8) {
            ChapterVersesFragment70.cancelTimer();
            ChapterVersesFragment263.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
        } else if (currentVerse ==9) {
            ChapterVersesFragment263.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
        } else if (currentVerse ==10) {
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
            ChapterVersesFragment5.cancelTimer();
        } else if (currentVerse ==11) {
            VersePlayerFragment98.cancelTimer();
            ChapterVersesFragment5.cancelTimer();
            ChapterVerseFragment10.cancelTimer();
        } else if (currentVerse ==12) {
            ChapterVersesFragment5.cancelTimer();
            ChapterVerseFragment10.cancelTimer();
            ChapterVersesFragment185.cancelTimer();
        } else if (currentVerse ==13) {
            ChapterVerseFragment10.cancelTimer();
            ChapterVersesFragment185.cancelTimer();
            ChapterVersesFragment295.cancelCountDown();
        } else if (currentVerse ==14) {
            ChapterVersesFragment185.cancelTimer();
            ChapterVersesFragment295.cancelCountDown();
            ChapterVersesFragment23.cancelTimer();
        } else if (currentVerse ==15) {
            ChapterVersesFragment295.cancelCountDown();
            ChapterVersesFragment23.cancelTimer();
            ChapterVersesFragment147.cancelTimer();
        } else if (currentVerse ==16) {
            ChapterVersesFragment23.cancelTimer();
            ChapterVersesFragment147.cancelTimer();
            VersePlayerFragment56.cancelTimer();
        } else if (currentVerse ==17) {
            ChapterVersesFragment147.cancelTimer();
            VersePlayerFragment56.cancelTimer();
            VersePlayerFragment167.cancelTimer();
        } else if (currentVerse ==18) {
            VersePlayerFragment56.cancelTimer();
            VersePlayerFragment167.cancelTimer();
            ChapterVersesFragment24.cancelTimer();
        } else if (currentVerse ==19) {
            VersePlayerFragment167.cancelTimer();
            ChapterVersesFragment24.cancelTimer();
            ChapterVersesFragment186.cancelTimer();
        } else if (currentVerse ==20) {
            ChapterVersesFragment24.cancelTimer();
            ChapterVersesFragment186.cancelTimer();
            VerseFragment2.cancelAutoPlay();
        } else if (currentVerse ==21) {
            ChapterVersesFragment186.cancelTimer();
            VerseFragment2.cancelAutoPlay();
            ChapterSixVerse22Fragment.cancelAutoPlayTimer();
        } else if (currentVerse ==22) {
            // Page 22 cancels pages 21, 22 and 23, with page 23 handled by
            // ChapterSixVerseFragment.
            VerseFragment2.cancelAutoPlay();
            ChapterSixVerse22Fragment.cancelAutoPlayTimer();

                ChapterSixVerseFragment.cancelAutoPlayTimer();

        } else if (currentVerse ==23) {
            ChapterSixVerse22Fragment.cancelAutoPlayTimer();
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            ChapterVersesFragment266.cancelCountdown();
        } else if (currentVerse ==24) {
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            ChapterVersesFragment266.cancelCountdown();
            ChapterVersesFragment240.cancelTimer();
        } else if (currentVerse ==25) {
            ChapterVersesFragment266.cancelCountdown();
            ChapterVersesFragment240.cancelTimer();
            VersePlayerFragment36.cancelTimer();
        } else if (currentVerse ==26) {
            ChapterVersesFragment240.cancelTimer();
            VersePlayerFragment36.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
        } else if (currentVerse ==27) {
            VersePlayerFragment36.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
            VersePlayerFragment132.stopCountdown();
        } else if (currentVerse ==28) {
            ChapterSixVerse27Fragment.cancelTimer();
            VersePlayerFragment132.stopCountdown();
            VerseFragment70.cancelTimer();
        } else if (currentVerse ==29) {
            // Case 29 lists the same three pages, 28 to 30, in a different order.
            VersePlayerFragment131.cancelTimer();
            VerseFragment70.cancelTimer();
            VersePlayerFragment132.stopCountdown();
        } else if (currentVerse ==30) {
            VerseFragment70.cancelTimer();
            VersePlayerFragment131.cancelTimer();
            ChapterVersesFragment25.cancelTimer();
        } else if (currentVerse ==31) {
            VersePlayerFragment131.cancelTimer();
            ChapterVersesFragment25.cancelTimer();
            VersePlayerFragment69.cancelTimer();
        } else if (currentVerse ==32) {
            ChapterVersesFragment25.cancelTimer();
            VersePlayerFragment69.cancelTimer();
            // Pages 33 and 39 are cancelled through their public timer fields, and a field that is
            // still null is skipped.
            if (VerseAudioFragment7.countDownTimer != null) VerseAudioFragment7.countDownTimer.cancel();
        } else if (currentVerse ==33) {
            VersePlayerFragment69.cancelTimer();
            if (VerseAudioFragment7.countDownTimer != null) VerseAudioFragment7.countDownTimer.cancel();
            VerseFragment69.cancelTimer();
        } else if (currentVerse ==34) {
            if (VerseAudioFragment7.countDownTimer != null) VerseAudioFragment7.countDownTimer.cancel();
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
        } else if (currentVerse ==35) {
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
        } else if (currentVerse ==36) {
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
            VersePlayerFragment35.cancelTimer();
        } else if (currentVerse ==37) {
            ChapterVersesFragment71.cancelTimer();
            VersePlayerFragment35.cancelTimer();
            ChapterVerseFragment15.cancelTimer();
        } else if (currentVerse ==38) {
            VersePlayerFragment35.cancelTimer();
            ChapterVerseFragment15.cancelTimer();
            if (VersePlayerFragment6.countdownTimer != null) VersePlayerFragment6.countdownTimer.cancel();
        } else if (currentVerse ==39) {
            ChapterVerseFragment15.cancelTimer();
            if (VersePlayerFragment6.countdownTimer != null) VersePlayerFragment6.countdownTimer.cancel();
            ChapterVersesFragment69.cancelTimer();
        } else if (currentVerse ==40) {
            if (VersePlayerFragment6.countdownTimer != null) VersePlayerFragment6.countdownTimer.cancel();
            ChapterVersesFragment69.cancelTimer();
            ChapterVerseFragment8.cancelTimer();
        } else if (currentVerse ==41) {
            ChapterVersesFragment69.cancelTimer();
            ChapterVerseFragment8.cancelTimer();
            ChapterVersesFragment239.cancelTimer();
        } else if (currentVerse ==42) {
            ChapterVerseFragment8.cancelTimer();
            ChapterVersesFragment239.cancelTimer();
            ChapterVersesFragment211.cancelTimer();
        } else if (currentVerse ==43) {
            ChapterVersesFragment239.cancelTimer();
            ChapterVersesFragment211.cancelTimer();
            ChapterVersesFragment122.cancelTimer();
        } else if (currentVerse ==44) {
            ChapterVersesFragment211.cancelTimer();
            ChapterVersesFragment122.cancelTimer();
            ChapterVersesFragment100.cancelTimer();
        } else if (currentVerse ==45) {
            ChapterVersesFragment122.cancelTimer();
            ChapterVersesFragment100.cancelTimer();
            ChapterVersesFragment184.cancelTimer();
        } else if (currentVerse ==46) {
            ChapterVersesFragment100.cancelTimer();
            ChapterVersesFragment184.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        } else if (currentVerse ==47) {
            // On the last page only pages 46 and 47 exist. Values outside 0 to 47 match no branch
            // and cancel nothing.
            ChapterVersesFragment184.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        }
    }

    /**
     * Pauses the audio of the page of the given verse (1..47); any other value does nothing.
     */
    public final void pauseVerseAudio(int verse) {
        // Pages 1, 2, 5, 6, 9, 10, 17, 24, 27 to 32, 34 to 36 and 47 pause through their
        // fragment's static pausePlayback. The other verse pages are paused inline.
        switch (verse) {
            case 1:
                VersePlayerFragment34.pausePlayback();
                break;
            case 2:
                VerseFragment36.pausePlayback();
                break;
            case 3:
                // Inline cases act only when the player exists and is playing. Repeated calls, and
                // calls for pages whose player was never created, do nothing.
                if (VersePlayerFragment82.mediaPlayer != null && VersePlayerFragment82.mediaPlayer.isPlaying()) {
                    VersePlayerFragment82.mediaPlayer.pause();
                    // Keeps the fragment's playing flag in step with the paused player, shows the
                    // play hint if that view exists, and sets the button back to the play icon.
                    VersePlayerFragment82.playing = false;
                    if (VersePlayerFragment82.playHintText != null) VersePlayerFragment82.playHintText.setVisibility(View.VISIBLE);
                    VersePlayerFragment82.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 4:
                // Page 4 uses isPlayingVerse and playTextView. Field names differ from page to
                // page, so a copied case must use the names of the fragment it targets.
                if (ChapterVersesFragment264.mediaPlayer != null && ChapterVersesFragment264.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment264.mediaPlayer.pause();
                    ChapterVersesFragment264.isPlayingVerse = false;
                    if (ChapterVersesFragment264.playTextView != null) ChapterVersesFragment264.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment264.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 5:
                ChapterVersesFragment41.pausePlayback();
                break;
            case 6:
                ChapterVersesFragment123.pausePlayback();
                break;
            case 7:
                if (ChapterVersesFragment70.mediaPlayer != null && ChapterVersesFragment70.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment70.mediaPlayer.pause();
                    ChapterVersesFragment70.isPlaying = false;
                    if (ChapterVersesFragment70.playTextView != null) ChapterVersesFragment70.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment70.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 8:
                if (ChapterVersesFragment263.mediaPlayer != null && ChapterVersesFragment263.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment263.mediaPlayer.pause();
                    ChapterVersesFragment263.playing = false;
                    if (ChapterVersesFragment263.playTextView != null) ChapterVersesFragment263.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment263.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 9:
                ChapterVersesFragment6.pausePlayback();
                break;
            case 10:
                VersePlayerFragment98.pausePlayback();
                break;
            case 11:
                if (ChapterVersesFragment5.mediaPlayer != null && ChapterVersesFragment5.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment5.mediaPlayer.pause();
                    ChapterVersesFragment5.isVersePlaying = false;
                    if (ChapterVersesFragment5.playTextView != null) ChapterVersesFragment5.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment5.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12:
                if (ChapterVerseFragment10.mediaPlayer != null && ChapterVerseFragment10.mediaPlayer.isPlaying()) {
                    ChapterVerseFragment10.mediaPlayer.pause();
                    ChapterVerseFragment10.isVersePlaying = false;
                    if (ChapterVerseFragment10.playLabel != null) ChapterVerseFragment10.playLabel.setVisibility(View.VISIBLE);
                    ChapterVerseFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 13:
                if (ChapterVersesFragment185.mediaPlayer != null && ChapterVersesFragment185.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment185.mediaPlayer.pause();
                    ChapterVersesFragment185.playing = false;
                    if (ChapterVersesFragment185.playTextView != null) ChapterVersesFragment185.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment185.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 14:
                if (ChapterVersesFragment295.mediaPlayer != null && ChapterVersesFragment295.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment295.mediaPlayer.pause();
                    ChapterVersesFragment295.isPlaying = false;
                    if (ChapterVersesFragment295.playTextView != null) ChapterVersesFragment295.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment295.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 15:
                if (ChapterVersesFragment23.mediaPlayer != null && ChapterVersesFragment23.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment23.mediaPlayer.pause();
                    ChapterVersesFragment23.isPlaying = false;
                    if (ChapterVersesFragment23.playTextView != null) ChapterVersesFragment23.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment23.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16:
                if (ChapterVersesFragment147.mediaPlayer != null && ChapterVersesFragment147.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment147.mediaPlayer.pause();
                    ChapterVersesFragment147.playing = false;
                    if (ChapterVersesFragment147.playText != null) ChapterVersesFragment147.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment147.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 17:
                VersePlayerFragment56.pausePlayback();
                break;
            case 18:
                if (VersePlayerFragment167.mediaPlayer != null && VersePlayerFragment167.mediaPlayer.isPlaying()) {
                    VersePlayerFragment167.mediaPlayer.pause();
                    VersePlayerFragment167.playing = false;
                    if (VersePlayerFragment167.playTextView != null) VersePlayerFragment167.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment167.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 19:
                if (ChapterVersesFragment24.mediaPlayer != null && ChapterVersesFragment24.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment24.mediaPlayer.pause();
                    ChapterVersesFragment24.playing = false;
                    if (ChapterVersesFragment24.playText != null) ChapterVersesFragment24.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment24.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 20:
                if (ChapterVersesFragment186.mediaPlayer != null && ChapterVersesFragment186.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment186.mediaPlayer.pause();
                    ChapterVersesFragment186.playing = false;
                    if (ChapterVersesFragment186.playTextView != null) ChapterVersesFragment186.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment186.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 21:
                if (VerseFragment2.mediaPlayer != null && VerseFragment2.mediaPlayer.isPlaying()) {
                    VerseFragment2.mediaPlayer.pause();
                    VerseFragment2.isPlaying = false;
                    if (VerseFragment2.playTextView != null) VerseFragment2.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment2.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 22:
                if (ChapterSixVerse22Fragment.mediaPlayer != null && ChapterSixVerse22Fragment.mediaPlayer.isPlaying()) {
                    ChapterSixVerse22Fragment.mediaPlayer.pause();
                    ChapterSixVerse22Fragment.isPlaying = false;
                    if (ChapterSixVerse22Fragment.playLabelView != null) ChapterSixVerse22Fragment.playLabelView.setVisibility(View.VISIBLE);
                    ChapterSixVerse22Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 23:
                if (ChapterSixVerseFragment.mediaPlayer != null && ChapterSixVerseFragment.mediaPlayer.isPlaying()) {
                    ChapterSixVerseFragment.mediaPlayer.pause();
                    ChapterSixVerseFragment.playing = false;
                    if (ChapterSixVerseFragment.playTextView != null) ChapterSixVerseFragment.playTextView.setVisibility(View.VISIBLE);
                    ChapterSixVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 24:
                ChapterVersesFragment266.pausePlayback();
                break;
            case 25:
                if (ChapterVersesFragment240.mediaPlayer != null && ChapterVersesFragment240.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment240.mediaPlayer.pause();
                    ChapterVersesFragment240.isPlaying = false;
                    if (ChapterVersesFragment240.playTextView != null) ChapterVersesFragment240.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment240.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 26:
                if (VersePlayerFragment36.mediaPlayer != null && VersePlayerFragment36.mediaPlayer.isPlaying()) {
                    VersePlayerFragment36.mediaPlayer.pause();
                    VersePlayerFragment36.isPlaying = false;
                    if (VersePlayerFragment36.playTextView != null) VersePlayerFragment36.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment36.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 27:
                ChapterSixVerse27Fragment.pausePlayback();
                break;
            case 28:
                VersePlayerFragment132.pausePlayback();
                break;
            case 29:
                VerseFragment70.pausePlayback();
                break;
            case 30:
                VersePlayerFragment131.pausePlayback();
                break;
            case 31:
                ChapterVersesFragment25.pausePlayback();
                break;
            case 32:
                VersePlayerFragment69.pausePlayback();
                break;
            case 33:
                if (VerseAudioFragment7.mediaPlayer != null && VerseAudioFragment7.mediaPlayer.isPlaying()) {
                    VerseAudioFragment7.mediaPlayer.pause();
                    VerseAudioFragment7.isPlaying = false;
                    if (VerseAudioFragment7.playTextView != null) VerseAudioFragment7.playTextView.setVisibility(View.VISIBLE);
                    VerseAudioFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 34:
                VerseFragment69.pausePlayback();
                break;
            case 35:
                ChapterVersesFragment265.pausePlayback();
                break;
            case 36:
                ChapterVersesFragment71.pausePlayback();
                break;
            case 37:
                if (VersePlayerFragment35.mediaPlayer != null && VersePlayerFragment35.mediaPlayer.isPlaying()) {
                    VersePlayerFragment35.mediaPlayer.pause();
                    VersePlayerFragment35.playing = false;
                    if (VersePlayerFragment35.playTextView != null) VersePlayerFragment35.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment35.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 38:
                if (ChapterVerseFragment15.mediaPlayer != null && ChapterVerseFragment15.mediaPlayer.isPlaying()) {
                    ChapterVerseFragment15.mediaPlayer.pause();
                    ChapterVerseFragment15.playing = false;
                    if (ChapterVerseFragment15.playTextView != null) ChapterVerseFragment15.playTextView.setVisibility(View.VISIBLE);
                    ChapterVerseFragment15.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 39:
                if (VersePlayerFragment6.mediaPlayer != null && VersePlayerFragment6.mediaPlayer.isPlaying()) {
                    VersePlayerFragment6.mediaPlayer.pause();
                    VersePlayerFragment6.isPlaying = false;
                    if (VersePlayerFragment6.playLabelText != null) VersePlayerFragment6.playLabelText.setVisibility(View.VISIBLE);
                    VersePlayerFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 40:
                if (ChapterVersesFragment69.mediaPlayer != null && ChapterVersesFragment69.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment69.mediaPlayer.pause();
                    ChapterVersesFragment69.isPlaying = false;
                    if (ChapterVersesFragment69.playTextView != null) ChapterVersesFragment69.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment69.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 41:
                if (ChapterVerseFragment8.mediaPlayer != null && ChapterVerseFragment8.mediaPlayer.isPlaying()) {
                    ChapterVerseFragment8.mediaPlayer.pause();
                    ChapterVerseFragment8.playing = false;
                    if (ChapterVerseFragment8.playTextView != null) ChapterVerseFragment8.playTextView.setVisibility(View.VISIBLE);
                    ChapterVerseFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 42:
                if (ChapterVersesFragment239.mediaPlayer != null && ChapterVersesFragment239.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment239.mediaPlayer.pause();
                    ChapterVersesFragment239.isPlaying = false;
                    if (ChapterVersesFragment239.playText != null) ChapterVersesFragment239.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment239.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 43:
                if (ChapterVersesFragment211.mediaPlayer != null && ChapterVersesFragment211.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment211.mediaPlayer.pause();
                    ChapterVersesFragment211.playing = false;
                    if (ChapterVersesFragment211.playText != null) ChapterVersesFragment211.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment211.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 44:
                if (ChapterVersesFragment122.mediaPlayer != null && ChapterVersesFragment122.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment122.mediaPlayer.pause();
                    ChapterVersesFragment122.playing = false;
                    if (ChapterVersesFragment122.playTextView != null) ChapterVersesFragment122.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment122.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 45:
                if (ChapterVersesFragment100.mediaPlayer != null && ChapterVersesFragment100.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment100.mediaPlayer.pause();
                    ChapterVersesFragment100.playing = false;
                    if (ChapterVersesFragment100.playText != null) ChapterVersesFragment100.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment100.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 46:
                if (ChapterVersesFragment184.mediaPlayer != null && ChapterVersesFragment184.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment184.mediaPlayer.pause();
                    ChapterVersesFragment184.playing = false;
                    if (ChapterVersesFragment184.playText != null) ChapterVersesFragment184.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment184.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 47:
                ChapterVersesFragment168.pausePlayback();
                break;
        }
    }

    /**
     * Saves the tab unless both goToVerse and the push verse were passed, pauses the current
     * verse's audio and cancels the timers around it; when opened from a notification,
     * MainActivity is started.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        // Uses the same save condition as the tab listener. The save is skipped only when both
        // launch extras held values other than 80.
        if (goToVerse == 80 || verseFromPush == 80) {
            saveCurrentTab(verseNumber);
        }
        // Pauses the page on screen, then cancels timers around currentVerse, which every
        // assignment in this class keeps equal to verseNumber.
        pauseVerseAudio(verseNumber);
        cancelNearbyTimers();
        // When "IsNotificationOpened" is true, MainActivity is started from here after the audio
        // and timers are stopped.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(ChapterSixActivity.this, MainActivity.class));
        }
    }

    /**
     * Takes the verse and its meaning, in the language the page was built in, from the verse
     * page's own views; a page not built yet (or tab 0) leaves the previous text.
     */
    public final void loadVerse(int verse) {
        // Returns early for a missing adapter, the about page (0), any index past the last page,
        // and a page whose view is not created yet. In each case verseText and verseMeaning keep
        // their previous values.
        if (pagerAdapter == null || verse < 1 || verse >= pagerAdapter.fragments.size()
                || pagerAdapter.fragments.get(verse).getView() == null) {
            return;
        }
        // The view was checked just above, so this lookup gets the same page view.
        View page = pagerAdapter.fragments.get(verse).getView();
        // Reads two TextViews by id from that page. Each verse page's layout must contain
        // sanskritVerseText and englishVerseText as TextViews, or the cast or getText call fails.
        verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
        verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
    }
}
