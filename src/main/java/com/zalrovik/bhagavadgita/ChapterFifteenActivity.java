/*
 * Runs one chapter's reading screen: a ViewPager of verse pages behind tabs, with per-verse audio
 * control, favourites, sharing and interstitial ads. onCreate fills the page list for the stored
 * language, applies night mode or a colour theme, opens the verse named by intent extras and then
 * registers a tab listener. Each tab change pauses the verse being left, cancels timers around the
 * new one, may autoplay it, refreshes the share text, saves the position and rebuilds the menu.
 * Audio and timer state are static members of the verse fragment classes, which this activity
 * reaches directly by class name.
 */
package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterVersesFragment13;
import app.verses.ChapterVersesFragment15;
import app.verses.ChapterVersesFragment32;
import app.verses.VerseFragment15;
import app.verses.ChapterVersesFragment53;
import app.verses.ChapterVersesFragment55;
import app.verses.ChapterVersesFragment82;
import app.verses.Chapter15Fragment;
import app.verses.VersePagerAdapter;
import app.verses.VerseFragment32;
import app.verses.ChapterVersesFragment133;
import app.verses.VersePlayerFragment87;
import app.verses.VersePlayerFragment109;
import app.verses.ChapterVersesFragment198;
import app.verses.VerseAudioFragment15;
import app.verses.ChapterVersesFragment223;
import app.verses.ChapterVersesFragment249;
import app.verses.VersesFragment6;
import app.verses.ChapterVersesFragment280;
import app.verses.ChapterVersesFragment282;
import app.verses.ChapterVersesFragment305;
import app.verses.ChapterVersesFragment306;

import app.common.util.helper.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows one chapter as a row of tabs: position 0 is the About Chapter page and positions 1 to 20
 * are verses 1 to 20. Tab position and verse number are therefore the same integer everywhere in
 * this class. The fragment list, the switch cases in autoPlayAudio, pauseVerseAudio and
 * cancelNearbyTimers, the keys in favoriteKeyFor and the branches of loadVerse must all stay in
 * the same verse order. If one is reordered without the others, the wrong verse's audio, text or
 * favourite is used.
 */
public class ChapterFifteenActivity extends AppCompatActivity
{

    /**
     * Root container whose background drawable is swapped in onCreate to match night mode or the
     * chosen theme.
     */
    public LinearLayout rootLayout;
    /**
     * Pager holding the About page and the verse pages; its current item index is the tab position
     * that selectedTab, currentVerse and the verse switches all use.
     */
    public ViewPager viewPager;
    /**
     * Bound to viewPager by setupWithViewPager, so its tabs take their labels from
     * pagerAdapter.titles and its selection follows page swipes as well as tab taps.
     */
    public TabLayout tabLayout;

    /**
     * chapterTitle is set only in the share action; verseText and verseMeaning are written by
     * loadVerse and read only by the share action, so they always hold the last verse that
     * loadVerse matched.
     */
    public String chapterTitle,verseText,verseMeaning;


    /**
     * Counts tab selections towards the next ad; the tab listener resets it to 0 whenever it
     * reaches a multiple of 5, so after each selection it lies between 0 and 4.
     */
    public int swipeCount = 0;

    /**
     * Opened in onCreate on the app-wide preferences file and reopened in loadVerse; holds the
     * language, theme, night mode, autoplay flag, favourites and last saved position.
     */
    public SharedPreferences prefs;
    /**
     * Replaced with a new editor by saveLastTab and onOptionsItemSelected; setFavoritePref writes
     * to whichever editor was assigned last, so onOptionsItemSelected assigns it before calling
     * setFavoritePref.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Stored language choice: 1 and 2 use Devanagari labels and verse text, any other value uses
     * English and transliteration. It is refreshed from preferences in loadVerse and in the share
     * action.
     */
    public int language;

    /**
     * Verse from the verseNumberFromPush extra, 80 when the extra is absent; every check in this
     * class compares it with 80 to decide whether it was given.
     */
    public int verseFromPush;
    /**
     * Verse from the Verse Selected extra, 1 when absent; it opens the pager only when neither
     * override extra is given, and it seeds selectedTab, currentVerse and favoriteKey.
     */
    public int initialVerse;
    /**
     * Verse from the goToVerse_selected extra, 80 when absent; when given it takes priority over
     * both verseFromPush and initialVerse.
     */
    public int goToVerse;

    /**
     * Read from IsNightMode with default false; when true the dark colours are applied and the
     * stored theme number is not consulted.
     */
    public boolean nightMode;

    /**
     * Holds two parallel public lists, fragments and titles, which onCreate fills entry by entry
     * in tab order before the adapter is attached to the pager.
     */
    public VersePagerAdapter pagerAdapter;

    /**
     * Favourite state of the verse at selectedTab, reread from preferences each time the menu is
     * built or an item is chosen.
     */
    public boolean favorited;
    /**
     * Preference key of the favourite for the current position, from favoriteKeyFor; it is an
     * empty string for any position that method does not map.
     */
    public String favoriteKey;

    /**
     * Position selected before the latest change; onTabSelected copies selectedTab here before
     * overwriting it, so the verse being left can be paused.
     */
    public int previousTab;
    /**
     * Current tab position, equal to the verse number; it drives position saving, pausing on stop
     * and back, the menu and the favourite key.
     */
    public int selectedTab;

    /**
     * Static, so one value is shared by every instance of this class; it mirrors selectedTab and
     * is what cancelNearbyTimers switches on, so it must be updated before that call.
     */
    public static int currentVerse;


    /**
     * Sets up the screen in an order that matters: all pages and titles go into the adapter before
     * setAdapter, tabs are bound after that, and the opening page is chosen before the tab
     * listener is added. Because the listener is registered last, the opening selection runs none
     * of its audio, saving or ad steps, which is why the share text is loaded directly below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_chapter_one layout, which must contain the linear_layout, tab_layout
        // and viewpager ids looked up next or findViewById returns null.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //Iron Source SDK Init
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Starts loading an interstitial straight after init; the tab listener shows one only when
        // isInterstitialReady is true and otherwise asks for another load.
        IronSource.loadInterstitial();

        // The listener is replaced on each onCreate. Only the closed callback acts: it loads the
        // next interstitial, so after each ad is dismissed another is fetched for the next
        // trigger. Load and show failures are not handled here; the tab listener requests a load
        // whenever none is ready.
        IronSource.setInterstitialListener(new InterstitialListener()
        {
            // Left empty; readiness is polled with isInterstitialReady in the tab listener instead
            // of being tracked from this callback.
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

        // Uses the support fragment manager; the adapter's lists are filled below and reach 21
        // entries, one About page plus 20 verses, before the adapter is given to the pager.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();

        // Chooses the starting verse from three extras. Example: goToVerse_selected 7 with
        // verseNumberFromPush 3 opens verse 7; with neither override and Verse Selected 4 it opens
        // verse 4; with no extras at all it opens verse 1.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is the default when an override extra is missing, and both later checks in onCreate
        // and the tab listener compare against 80 to tell whether an override was supplied.
        goToVerse = intent.getIntExtra("goToVerse_selected",80);
        verseFromPush = intent.getIntExtra("verseNumberFromPush",80);

        //Get Shared Preferences
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at the Verse Selected value and are replaced further down when an override
        // extra makes the pager open on another verse.
        selectedTab = initialVerse;
        currentVerse = initialVerse;

        // Fills the share text before any tab event, so sharing works even if the user never
        // swipes. It loads the verse the pager opens on, using the same override order as below.
        // The text then stays on that verse until a tab is selected.
        loadVerse(goToVerse != 80 ? goToVerse : (verseFromPush != 80 ? verseFromPush : initialVerse));

        // Only a first value; onCreateOptionsMenu and onOptionsItemSelected both recompute the key
        // from selectedTab before reading it.
        favoriteKey = favoriteKeyFor(initialVerse);

        ActionBar actionBar = getSupportActionBar();

        // requireNonNull throws NullPointerException if the activity's theme gives it no action
        // bar; otherwise the Up arrow is enabled, and pressing it leads to onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        //Set Background Theme
        int selectedTheme = prefs.getInt("Background", 1);
        // Theme and language both default to 1, so without stored settings the screen uses theme 1
        // and the language 1 labels.
        language = prefs.getInt("SelectLanguage", 1);

        // Position 0 is a Chapter15Fragment in all three branches; only its tab title depends on
        // the language, and any value other than 1 or 2 gives the English title.
        if (language == 1)
        {
            pagerAdapter.fragments.add(new Chapter15Fragment());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        }
        else if (language == 2)
        {
            pagerAdapter.fragments.add(new Chapter15Fragment());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        }
        else
        {
            pagerAdapter.fragments.add(new Chapter15Fragment());
            pagerAdapter.titles.add("About Chapter");
        }

        // Languages 1 and 2 share the Devanagari chapter title and verse labels. Both this branch
        // and the English one add the same fragment classes in the same order, so a position means
        // the same verse whatever the language.
        if (language == 1 || language == 2)
        {
            // Adding verses as tabs
            setTitle("पुरुषोत्तम योग");

            // Example of the position-to-class mapping: ChapterVersesFragment133 is added first
            // after the About page, so it is position 1 and appears as case 1 in autoPlayAudio,
            // pauseVerseAudio and cancelNearbyTimers.
            pagerAdapter.fragments.add(new ChapterVersesFragment133());
            pagerAdapter.titles.add("श्लोक १");

            pagerAdapter.fragments.add(new ChapterVersesFragment55());
            pagerAdapter.titles.add("श्लोक २");

            pagerAdapter.fragments.add(new ChapterVersesFragment306());
            pagerAdapter.titles.add("श्लोक ३");

            pagerAdapter.fragments.add(new ChapterVersesFragment32());
            pagerAdapter.titles.add("श्लोक ४");

            pagerAdapter.fragments.add(new ChapterVersesFragment13());
            pagerAdapter.titles.add("श्लोक ५");

            pagerAdapter.fragments.add(new ChapterVersesFragment198());
            pagerAdapter.titles.add("श्लोक ६");

            pagerAdapter.fragments.add(new VersePlayerFragment87());
            pagerAdapter.titles.add("श्लोक ७");

            pagerAdapter.fragments.add(new VerseAudioFragment15());
            pagerAdapter.titles.add("श्लोक ८");

            pagerAdapter.fragments.add(new ChapterVersesFragment82());
            pagerAdapter.titles.add("श्लोक ९");

            pagerAdapter.fragments.add(new VersesFragment6());
            pagerAdapter.titles.add("श्लोक १०");

            pagerAdapter.fragments.add(new ChapterVersesFragment280());
            pagerAdapter.titles.add("श्लोक ११");

            pagerAdapter.fragments.add(new ChapterVersesFragment15());
            pagerAdapter.titles.add("श्लोक १२");

            pagerAdapter.fragments.add(new ChapterVersesFragment282());
            pagerAdapter.titles.add("श्लोक १३");

            pagerAdapter.fragments.add(new ChapterVersesFragment53());
            pagerAdapter.titles.add("श्लोक १४");

            pagerAdapter.fragments.add(new ChapterVersesFragment305());
            pagerAdapter.titles.add("श्लोक १५");

            pagerAdapter.fragments.add(new ChapterVersesFragment223());
            pagerAdapter.titles.add("श्लोक १६");

            // Position 17 is VersePlayerFragment109 and position 18 is ChapterVersesFragment249;
            // in the audio and pause code their branches are written 18 before 17, which changes
            // nothing because each matches by exact value.
            pagerAdapter.fragments.add(new VersePlayerFragment109());
            pagerAdapter.titles.add("श्लोक १७");

            pagerAdapter.fragments.add(new ChapterVersesFragment249());
            pagerAdapter.titles.add("श्लोक १८");

            pagerAdapter.fragments.add(new VerseFragment32());
            pagerAdapter.titles.add("श्लोक १९");

            pagerAdapter.fragments.add(new VerseFragment15());
            pagerAdapter.titles.add("श्लोक २०");
        }
        else
        {
            // Used for every language value other than 1 and 2; its fragment list must match the
            // Devanagari branch entry for entry, with only the tab titles differing.
            setTitle("Puruṣhottam Yog");

            pagerAdapter.fragments.add(new ChapterVersesFragment133());
            pagerAdapter.titles.add("Verse 1");

            pagerAdapter.fragments.add(new ChapterVersesFragment55());
            pagerAdapter.titles.add("Verse 2");

            pagerAdapter.fragments.add(new ChapterVersesFragment306());
            pagerAdapter.titles.add("Verse 3");

            pagerAdapter.fragments.add(new ChapterVersesFragment32());
            pagerAdapter.titles.add("Verse 4");

            pagerAdapter.fragments.add(new ChapterVersesFragment13());
            pagerAdapter.titles.add("Verse 5");

            pagerAdapter.fragments.add(new ChapterVersesFragment198());
            pagerAdapter.titles.add("Verse 6");

            pagerAdapter.fragments.add(new VersePlayerFragment87());
            pagerAdapter.titles.add("Verse 7");

            pagerAdapter.fragments.add(new VerseAudioFragment15());
            pagerAdapter.titles.add("Verse 8");

            pagerAdapter.fragments.add(new ChapterVersesFragment82());
            pagerAdapter.titles.add("Verse 9");

            pagerAdapter.fragments.add(new VersesFragment6());
            pagerAdapter.titles.add("Verse 10");

            pagerAdapter.fragments.add(new ChapterVersesFragment280());
            pagerAdapter.titles.add("Verse 11");

            pagerAdapter.fragments.add(new ChapterVersesFragment15());
            pagerAdapter.titles.add("Verse 12");

            pagerAdapter.fragments.add(new ChapterVersesFragment282());
            pagerAdapter.titles.add("Verse 13");

            pagerAdapter.fragments.add(new ChapterVersesFragment53());
            pagerAdapter.titles.add("Verse 14");

            pagerAdapter.fragments.add(new ChapterVersesFragment305());
            pagerAdapter.titles.add("Verse 15");

            pagerAdapter.fragments.add(new ChapterVersesFragment223());
            pagerAdapter.titles.add("Verse 16");

            pagerAdapter.fragments.add(new VersePlayerFragment109());
            pagerAdapter.titles.add("Verse 17");

            pagerAdapter.fragments.add(new ChapterVersesFragment249());
            pagerAdapter.titles.add("Verse 18");

            pagerAdapter.fragments.add(new VerseFragment32());
            pagerAdapter.titles.add("Verse 19");

            pagerAdapter.fragments.add(new VerseFragment15());
            pagerAdapter.titles.add("Verse 20");
        }

        // Checked before the theme: when night mode is on, the dark colours are applied and
        // selectedTheme is ignored.
        nightMode = prefs.getBoolean("IsNightMode", false);

        if (nightMode)
        {
            // Each branch sets the same four things together, the root background, tab colour,
            // action bar colour and status bar colour, so adding a theme means supplying all four.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.nightModeDarkOne));

        }
        else
            {
                // Themes 1 to 3 have their own colours; any other stored value, such as 0 or 4 and
                // above, falls through to the last branch with back_4 and the Three colours.
                if (selectedTheme == 1)
                {
                    rootLayout.setBackgroundResource(R.drawable.back_1);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
                }
                else if(selectedTheme == 2)
                {
                    rootLayout.setBackgroundResource(R.drawable.back_2);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkOne));

                }
                else if (selectedTheme==3)
                {
                    rootLayout.setBackgroundResource(R.drawable.back_3);
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                    getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkTwo));

                }
                else
                    {
                        rootLayout.setBackgroundResource(R.drawable.back_4);
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkThree));
                    }
            }

        // Attached only now, after all 21 pages are in the adapter's lists, so the pager is built
        // with the full page count.
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page from the titles list and links selection both ways; it
        // has to follow setAdapter so there are pages to mirror.
        tabLayout.setupWithViewPager(viewPager);

        // Applies the same priority as the earlier loadVerse call: goToVerse if given, else
        // verseFromPush, else initialVerse. In the override branches currentVerse and selectedTab
        // are set before setCurrentItem so they agree with the page shown.
        if ((goToVerse == 80))
        {
            if (verseFromPush == 80)
            {
                // The opening position is saved only here, when neither override extra was given;
                // a page opened by goToVerse or verseNumberFromPush is not written at startup.
                saveLastTab(selectedTab);
                viewPager.setCurrentItem(initialVerse);
            }
            else
                {
                    currentVerse = verseFromPush;
                    selectedTab = verseFromPush;
                    viewPager.setCurrentItem(verseFromPush);
                }
        }
        else
            {
                currentVerse = goToVerse;
                selectedTab = goToVerse;
                viewPager.setCurrentItem(goToVerse);
            }

        // Added after the opening page is set, so it reacts only to later selections made by
        // swiping or tapping a tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // previousTab must be captured before selectedTab changes, because pauseVerseAudio
                // needs the verse being left. Example: moving from tab 3 to tab 4 pauses verse 3,
                // cancels timers for verses 3, 4 and 5, and may autoplay verse 4.
                previousTab = selectedTab;
                selectedTab = tab.getPosition();

                // Set before cancelNearbyTimers because that method reads currentVerse instead of
                // taking a parameter.
                currentVerse = selectedTab;

                pauseVerseAudio(previousTab);

                cancelNearbyTimers();

                // Acts only on the new position; at position 0 no autoplay case matches, so
                // returning to the About page starts no audio.
                autoPlayAudio(currentVerse,prefs);

                // Keeps the share fields in step with the page now shown, so the share action
                // sends the verse the user is looking at.
                loadVerse(selectedTab);

                // Saves the position unless both override extras were given; with either one
                // absent the new tab is written as CurrentTab.
                if ((goToVerse == 80) || (verseFromPush == 80))
                {
                    saveLastTab(selectedTab);
                }

                // Makes the framework call onCreateOptionsMenu again, so the heart icon matches
                // the new verse and the actions are dropped on position 0.
                invalidateOptionsMenu();

                swipeCount++;

                // An ad is triggered on every fifth selection, or on any selection while
                // MainActivity.selectedItem is 6, 7 or 8. Example: selections one to four do
                // nothing, and the fifth shows an ad if one is ready.
                if ((swipeCount % 5 == 0)
                        ||
                        (MainActivity.selectedItem == 6) ||
                        (MainActivity.selectedItem == 7) ||
                        (MainActivity.selectedItem == 8))
                {
                    // With no ad ready, a load is requested instead; the current trigger is not
                    // retried, so the ad waits for a later trigger.
                    if (IronSource.isInterstitialReady())
                    {
                        IronSource.showInterstitial("IS_Interstitial");
                    }

                    else
                    {
                        IronSource.loadInterstitial();
                    }
                    // Only one condition is cleared. Example: selectedItem 7 with swipeCount 3
                    // triggers, then sets selectedItem to 0, so counting continues from 3 and the
                    // next trigger comes at 5. When both hold at once, only swipeCount is reset
                    // and selectedItem keeps its value, so the next selection triggers again.
                    if ((swipeCount % 5 == 0))
                        swipeCount = 0;
                    else
                        MainActivity.selectedItem = 0;
                }
            }

            // No work on unselect or reselect: the old verse is paused in onTabSelected through
            // previousTab, and tapping the current tab changes nothing.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Restarts the audio of the verse at the given position when the IsAutoPlay preference,
     * default true, is on. Each case uses one fragment class's static mediaPlayer: nothing happens
     * if it is null or already playing; otherwise the class's prepare method runs, the player is
     * rewound to 0 and the class's start method is called. Position 0 and values above 20 match no
     * case.
     */
    private void autoPlayAudio(int verseNumber,SharedPreferences prefs)
    {
        // Read on every call, so a change to the autoplay setting applies at the next tab change
        // without reopening the screen.
        boolean autoPlay = prefs.getBoolean("IsAutoPlay",true);
        Handler handler;
        switch (verseNumber)
        {
            case 1:
                handler = ChapterVersesFragment133.handler;

                if (autoPlay)
                {
                    // When the verse's static player is null, this case does nothing and the tab
                    // change plays no audio.
                    if (ChapterVersesFragment133.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment133.mediaPlayer.isPlaying())
                        {
                            // Rewinds after preparing, so a verse paused partway through
                            // (see pauseVerseAudio) starts again from the beginning when the user
                            // returns to it.
                            ChapterVersesFragment133.prepareMedia();
                            ChapterVersesFragment133.mediaPlayer.seekTo(0);
                            ChapterVersesFragment133.startPlayback();
                        }
                    }
                }

                break;

            case 2:
                handler = ChapterVersesFragment55.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment55.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment55.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment55.prepareMedia();
                            ChapterVersesFragment55.mediaPlayer.seekTo(0);
                            ChapterVersesFragment55.startPlayback();
                        }
                    }
                }

                break;

            case 3:
                handler = ChapterVersesFragment306.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment306.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment306.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment306.preparePlayer();
                            ChapterVersesFragment306.mediaPlayer.seekTo(0);
                            ChapterVersesFragment306.startPlayback();
                        }
                    }
                }

                break;

            case 4:
                handler = ChapterVersesFragment32.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment32.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment32.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment32.preparePlayer();
                            ChapterVersesFragment32.mediaPlayer.seekTo(0);
                            ChapterVersesFragment32.startPlayback();
                        }
                    }
                }

                break;

            case 5:
                handler = ChapterVersesFragment13.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment13.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment13.mediaPlayer.isPlaying())
                        {
                            // ChapterVersesFragment13 starts with autoPlay() rather than
                            // startPlayback(); each case must call the prepare and start methods
                            // of its own class, whose names vary among prepareMedia,
                            // preparePlayer, prepareMediaPlayer and prepareAudio.
                            ChapterVersesFragment13.prepareMedia();
                            ChapterVersesFragment13.mediaPlayer.seekTo(0);
                            ChapterVersesFragment13.autoPlay();
                        }
                    }
                }

                break;

            case 6:
                handler = ChapterVersesFragment198.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment198.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment198.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment198.prepareMedia();
                            ChapterVersesFragment198.mediaPlayer.seekTo(0);
                            ChapterVersesFragment198.startPlayback();
                        }
                    }
                }
                break;

            case 7:
                handler = VersePlayerFragment87.handler;

                if (autoPlay)
                {
                    if (VersePlayerFragment87.mediaPlayer != null)
                    {
                        if (!VersePlayerFragment87.mediaPlayer.isPlaying())
                        {
                            VersePlayerFragment87.prepareMediaPlayer();
                            VersePlayerFragment87.mediaPlayer.seekTo(0);
                            VersePlayerFragment87.startPlayback();
                        }
                    }
                }
                break;

            case 8:
                handler = VerseAudioFragment15.handler;

                if (autoPlay)
                {
                    if (VerseAudioFragment15.mediaPlayer != null)
                    {
                        if (!VerseAudioFragment15.mediaPlayer.isPlaying())
                        {
                            VerseAudioFragment15.prepareMedia();
                            VerseAudioFragment15.mediaPlayer.seekTo(0);
                            VerseAudioFragment15.autoPlay();
                        }
                    }
                }
                break;

            case 9:
                handler = ChapterVersesFragment82.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment82.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment82.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment82.prepareMediaPlayer();
                            ChapterVersesFragment82.mediaPlayer.seekTo(0);
                            ChapterVersesFragment82.startPlayback();
                        }
                    }
                }
                break;

            case 10:
                handler = VersesFragment6.handler;

                if (autoPlay)
                {
                    if (VersesFragment6.mediaPlayer != null)
                    {
                        if (!VersesFragment6.mediaPlayer.isPlaying())
                        {
                            // VersesFragment6 has its own names, prepareAudio and autoPlayVerse,
                            // for the same prepare, rewind and start sequence.
                            VersesFragment6.prepareAudio();
                            VersesFragment6.mediaPlayer.seekTo(0);
                            VersesFragment6.autoPlayVerse();
                        }
                    }
                }
                break;

            case 11:
                handler = ChapterVersesFragment280.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment280.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment280.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment280.prepareMedia();
                            ChapterVersesFragment280.mediaPlayer.seekTo(0);
                            ChapterVersesFragment280.autoPlayVerse();
                        }
                    }
                }

                break;
            case 12:
                handler = ChapterVersesFragment15.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment15.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment15.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment15.prepareMedia();
                            ChapterVersesFragment15.mediaPlayer.seekTo(0);
                            ChapterVersesFragment15.autoPlay();
                        }
                    }
                }
                break;

            case 13:
                handler = ChapterVersesFragment282.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment282.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment282.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment282.prepareMedia();
                            ChapterVersesFragment282.mediaPlayer.seekTo(0);
                            ChapterVersesFragment282.startPlayback();
                        }
                    }
                }
                break;

            case 14:
                handler = ChapterVersesFragment53.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment53.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment53.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment53.prepareMedia();
                            ChapterVersesFragment53.mediaPlayer.seekTo(0);
                            // ChapterVersesFragment53 starts with playVerse(); the rewind to 0
                            // still comes between prepare and start as in every other case.
                            ChapterVersesFragment53.playVerse();
                        }
                    }
                }
                break;

            case 15:
                handler = ChapterVersesFragment305.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment305.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment305.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment305.prepareMedia();
                            ChapterVersesFragment305.mediaPlayer.seekTo(0);
                            ChapterVersesFragment305.startPlayback();
                        }
                    }
                }
                break;

            case 16:
                handler = ChapterVersesFragment223.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment223.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment223.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment223.prepareMedia();
                            ChapterVersesFragment223.mediaPlayer.seekTo(0);
                            ChapterVersesFragment223.startPlayback();
                        }
                    }
                }
                break;

            // Case 18 is written before case 17; in a switch the order of distinct constants does
            // not change which case runs.
            case 18:
                handler = ChapterVersesFragment249.handler;

                if (autoPlay)
                {
                    if (ChapterVersesFragment249.mediaPlayer != null)
                    {
                        if (!ChapterVersesFragment249.mediaPlayer.isPlaying())
                        {
                            ChapterVersesFragment249.prepareMedia();
                            ChapterVersesFragment249.mediaPlayer.seekTo(0);
                            ChapterVersesFragment249.startPlayback();
                        }
                    }
                }
                break;

            case 17:
                handler = VersePlayerFragment109.handler;

                if (autoPlay)
                {
                    if (VersePlayerFragment109.mediaPlayer != null)
                    {
                        if (!VersePlayerFragment109.mediaPlayer.isPlaying())
                        {
                            VersePlayerFragment109.prepareMedia();
                            VersePlayerFragment109.mediaPlayer.seekTo(0);
                            VersePlayerFragment109.startPlayback();
                        }
                    }
                }
                break;

            case 19:
                handler = VerseFragment32.handler;

                if (autoPlay)
                {
                    if (VerseFragment32.mediaPlayer != null)
                    {
                        if (!VerseFragment32.mediaPlayer.isPlaying())
                        {
                            VerseFragment32.prepareMedia();
                            VerseFragment32.mediaPlayer.seekTo(0);
                            VerseFragment32.startPlayback();
                        }
                    }
                }
                break;

            // Last case: position 20 is the final verse, and any higher value leaves the method
            // without playing anything.
            case 20:
                handler = VerseFragment15.handler;

                if (autoPlay)
                {
                    if (VerseFragment15.mediaPlayer != null)
                    {
                        if (!VerseFragment15.mediaPlayer.isPlaying())
                        {
                            VerseFragment15.prepareMedia();
                            VerseFragment15.mediaPlayer.seekTo(0);
                            VerseFragment15.startPlayback();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pauses the verse at tab position verse if its player exists and is playing. It also resets
     * that fragment's playing flag and shows the play label and play icon again, so the screen
     * matches the paused state. Position 0 and values above 20 are ignored.
     */
    public final void pauseVerseAudio(int verse)
    {
        // Only a player that is currently playing is touched, so a verse already paused or never
        // started keeps its state and its button is not redrawn.
        if (verse == 1)
        {
            if (ChapterVersesFragment133.mediaPlayer != null)
            {
                if (ChapterVersesFragment133.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment133.mediaPlayer.pause();

                    // The flag name differs by class, such as isPlaying, playing or
                    // isVersePlaying, so each branch must use the field of its own class.
                    ChapterVersesFragment133.isPlaying = false;

                    // The text label is null-checked before use but the button is not, so this
                    // branch relies on the button existing whenever its player is playing.
                    if (ChapterVersesFragment133.playText != null)
                        ChapterVersesFragment133.playText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment133.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 2)
        {
            if (ChapterVersesFragment55.mediaPlayer != null)
            {
                if (ChapterVersesFragment55.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment55.mediaPlayer.pause();

                    ChapterVersesFragment55.playing = false;

                    if (ChapterVersesFragment55.playTextView != null)
                        ChapterVersesFragment55.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment55.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 3)
        {
            if (ChapterVersesFragment306.mediaPlayer != null)
            {
                if (ChapterVersesFragment306.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment306.mediaPlayer.pause();

                    ChapterVersesFragment306.isPlaying = false;

                    if (ChapterVersesFragment306.playTextView != null)
                        ChapterVersesFragment306.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment306.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 4)
        {
            if (ChapterVersesFragment32.mediaPlayer != null)
            {
                if (ChapterVersesFragment32.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment32.mediaPlayer.pause();

                    ChapterVersesFragment32.isPlaying = false;

                    if (ChapterVersesFragment32.playText != null)
                        ChapterVersesFragment32.playText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment32.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 5)
        {
            if (ChapterVersesFragment13.mediaPlayer != null)
            {
                if (ChapterVersesFragment13.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment13.mediaPlayer.pause();

                    ChapterVersesFragment13.playing = false;

                    if (ChapterVersesFragment13.playHintText != null)
                        ChapterVersesFragment13.playHintText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment13.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 6)
        {
            if (ChapterVersesFragment198.mediaPlayer != null)
            {
                if (ChapterVersesFragment198.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment198.mediaPlayer.pause();

                    ChapterVersesFragment198.playing = false;

                    if (ChapterVersesFragment198.playTextView != null)
                        ChapterVersesFragment198.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment198.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 7)
        {
            if (VersePlayerFragment87.mediaPlayer != null)
            {
                if (VersePlayerFragment87.mediaPlayer.isPlaying())
                {
                    VersePlayerFragment87.mediaPlayer.pause();

                    VersePlayerFragment87.isVersePlaying = false;

                    if (VersePlayerFragment87.playLabelView != null)
                        VersePlayerFragment87.playLabelView.setVisibility(View.VISIBLE);

                    VersePlayerFragment87.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 8)
        {
            if (VerseAudioFragment15.mediaPlayer != null)
            {
                if (VerseAudioFragment15.mediaPlayer.isPlaying())
                {
                    VerseAudioFragment15.mediaPlayer.pause();

                    VerseAudioFragment15.isPlaying = false;

                    if (VerseAudioFragment15.playText != null)
                        VerseAudioFragment15.playText.setVisibility(View.VISIBLE);

                    VerseAudioFragment15.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 9)
        {
            if (ChapterVersesFragment82.mediaPlayer != null)
            {
                if (ChapterVersesFragment82.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment82.mediaPlayer.pause();

                    ChapterVersesFragment82.isPlaying = false;

                    if (ChapterVersesFragment82.playTextView != null)
                        ChapterVersesFragment82.playTextView.setVisibility(View.VISIBLE);

                    // ChapterVersesFragment82 names its button playVerseButton, as do
                    // ChapterVersesFragment282 and ChapterVersesFragment305 further down.
                    ChapterVersesFragment82.playVerseButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 10)
        {
            if (VersesFragment6.mediaPlayer != null)
            {
                if (VersesFragment6.mediaPlayer.isPlaying())
                {
                    VersesFragment6.mediaPlayer.pause();

                    VersesFragment6.isPlaying = false;

                    if (VersesFragment6.playLabel != null)
                        VersesFragment6.playLabel.setVisibility(View.VISIBLE);

                    VersesFragment6.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 11)
        {
            if (ChapterVersesFragment280.mediaPlayer != null)
            {
                if (ChapterVersesFragment280.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment280.mediaPlayer.pause();

                    ChapterVersesFragment280.playing = false;

                    if (ChapterVersesFragment280.playTextView != null)
                        ChapterVersesFragment280.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment280.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 12)
        {
            if (ChapterVersesFragment15.mediaPlayer != null)
            {
                if (ChapterVersesFragment15.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment15.mediaPlayer.pause();

                    ChapterVersesFragment15.playing = false;

                    if (ChapterVersesFragment15.playText != null)
                        ChapterVersesFragment15.playText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment15.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 13)
        {
            if (ChapterVersesFragment282.mediaPlayer != null)
            {
                if (ChapterVersesFragment282.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment282.mediaPlayer.pause();

                    ChapterVersesFragment282.playing = false;

                    if (ChapterVersesFragment282.playTextView != null)
                        ChapterVersesFragment282.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment282.playVerseButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 14)
        {
            if (ChapterVersesFragment53.mediaPlayer != null)
            {
                if (ChapterVersesFragment53.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment53.mediaPlayer.pause();

                    ChapterVersesFragment53.isPlaying = false;

                    if (ChapterVersesFragment53.playText != null)
                        ChapterVersesFragment53.playText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment53.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 15)
        {
            if (ChapterVersesFragment305.mediaPlayer != null)
            {
                if (ChapterVersesFragment305.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment305.mediaPlayer.pause();

                    ChapterVersesFragment305.isPlaying = false;

                    if (ChapterVersesFragment305.playTextView != null)
                        ChapterVersesFragment305.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment305.playVerseButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 16)
        {
            if (ChapterVersesFragment223.mediaPlayer != null)
            {
                if (ChapterVersesFragment223.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment223.mediaPlayer.pause();

                    ChapterVersesFragment223.isPlaying = false;

                    if (ChapterVersesFragment223.playTextView != null)
                        ChapterVersesFragment223.playTextView.setVisibility(View.VISIBLE);

                    ChapterVersesFragment223.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 18)
        {
            // Branch 18 sits before branch 17 in this chain; since each test is an exact equality,
            // the order has no effect on which branch runs.
            if (ChapterVersesFragment249.mediaPlayer != null)
            {
                if (ChapterVersesFragment249.mediaPlayer.isPlaying())
                {
                    ChapterVersesFragment249.mediaPlayer.pause();

                    ChapterVersesFragment249.isPlaying = false;

                    if (ChapterVersesFragment249.playText != null)
                        ChapterVersesFragment249.playText.setVisibility(View.VISIBLE);

                    ChapterVersesFragment249.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 17)
        {
            if (VersePlayerFragment109.mediaPlayer != null)
            {
                if (VersePlayerFragment109.mediaPlayer.isPlaying())
                {
                    VersePlayerFragment109.mediaPlayer.pause();

                    VersePlayerFragment109.playing = false;

                    if (VersePlayerFragment109.playTextView != null)
                        VersePlayerFragment109.playTextView.setVisibility(View.VISIBLE);

                    VersePlayerFragment109.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 19)
        {
            if (VerseFragment32.mediaPlayer != null)
            {
                if (VerseFragment32.mediaPlayer.isPlaying())
                {
                    VerseFragment32.mediaPlayer.pause();

                    VerseFragment32.playing = false;

                    if (VerseFragment32.playTextView != null)
                        VerseFragment32.playTextView.setVisibility(View.VISIBLE);

                    VerseFragment32.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
        else if (verse == 20)
        {
            // Last branch; position 0, the About page, reaches no branch, so leaving it pauses
            // nothing.
            if (VerseFragment15.mediaPlayer != null)
            {
                if (VerseFragment15.mediaPlayer.isPlaying())
                {
                    VerseFragment15.mediaPlayer.pause();

                    VerseFragment15.isPlaying = false;

                    if (VerseFragment15.playTextView != null)
                        VerseFragment15.playTextView.setVisibility(View.VISIBLE);

                    VerseFragment15.playButton.setBackgroundResource(R.drawable.ic_play);

                }
            }
        }
    }

    /**
     * Handles the back key and, through onSupportNavigateUp, the Up arrow. After
     * ActivityUtils.handleBackPress it saves the position under the same rule as the tab listener,
     * pauses the selected verse, cancels timers around currentVerse and may start MainActivity.
     */
    @Override
    public void onBackPressed()
    {
        ActivityUtils.handleBackPress();

        // Same rule as in the tab listener: the position is saved unless both override extras were
        // given.
        if ((goToVerse == 80) || (verseFromPush == 80))
        {
            saveLastTab(selectedTab);
        }

        pauseVerseAudio(selectedTab);

        cancelNearbyTimers();

        // Read with default false, so MainActivity is started here only when IsNotificationOpened
        // has been stored as true.
        if(prefs.getBoolean("IsNotificationOpened",false))
        {
            Intent notificationIntent = new Intent(this,MainActivity.class);

            startActivity(notificationIntent);
        }
    }

    /**
     * Records this chapter, always 15 from this class, as LastActivity and the given position as
     * CurrentTab. The parameter shadows the field, so callers pass the value to save explicitly.
     */
    public final void saveLastTab(int selectedTab)
    {
        prefsEditor = prefs.edit();

        // Both values go through one editor and one apply, so they are stored together; apply
        // writes to disk asynchronously while the in-memory values change at once.
        prefsEditor.putInt("LastActivity", 15);
        prefsEditor.putInt("CurrentTab", selectedTab);
        prefsEditor.apply();
    }

    /**
     * Maps a position to its favourite key by a chain of equality tests; positions 1 to 20 each
     * get a distinct key, and anything else, such as 0 or 21, returns an empty string. Each key
     * equals the one setFavoritePref writes for that position, for example position 3 gives the
     * key that case 1503 writes.
     */
    public String favoriteKeyFor(int selected)
    {
        if (selected == 1)
        {
            return "favoriteVerseFiveHundredFiftyOne";
        }
        else if (selected == 2)
        {
            return "favoriteVerseFiveHundredFiftyTwo";
        }
        else if (selected == 3)
        {
            return "favoriteVerseFiveHundredFiftyThree";
        }
        else if (selected == 4)
        {
            return "favoriteVerseFiveHundredFiftyFour";
        }
        else if (selected == 5)
        {
            return "favoriteVerseFiveHundredFiftyFive";
        }
        else if (selected == 6)
        {
            return "favoriteVerseFiveHundredFiftySix";
        }
        else if (selected == 7)
        {
            return "favoriteVerseFiveHundredFiftySeven";
        }
        else if (selected == 8)
        {
            return "favoriteVerseFiveHundredFiftyEight";
        }
        else if (selected == 9)
        {
            return "favoriteVerseFiveHundredFiftyNine";
        }
        else if (selected == 10)
        {
            return "favoriteVerseFiveHundredSixty";
        }
        else if (selected == 11)
        {
            return "favoriteVerseFiveHundredSixtyOne";
        }
        else if (selected == 12)
        {
            return "favoriteVerseFiveHundredSixtyTwo";
        }
        else if (selected == 13)
        {
            return "favoriteVerseFiveHundredSixtyThree";
        }
        else if (selected == 14)
        {
            return "favoriteVerseFiveHundredSixtyFour";
        }
        else if (selected == 15)
        {
            return "favoriteVerseFiveHundredSixtyFive";
        }
        else if (selected == 16)
        {
            return "favoriteVerseFiveHundredSixtySix";
        }
        else if (selected == 17)
        {
            return "favoriteVerseFiveHundredSixtySeven";
        }
        else if (selected == 18)
        {
            return "favoriteVerseFiveHundredSixtyEight";
        }
        else if (selected == 19)
        {
            return "favoriteVerseFiveHundredSixtyNine";
        }
        else if (selected == 20)
        {
            return "favoriteVerseFiveHundredSeventy";
        }
        else
            return "";
    }

    /**
     * Fills verseText and verseMeaning for the given verse in the stored language. These fields
     * feed only the share action, since the verse pages are separate fragments. For verse = 0 or
     * anything above 20, no branch matches and both fields keep their previous values.
     */
    public final void loadVerse(int verse)
    {
        //Get Shared Preferences
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Reread on every call instead of trusting the field, so the text follows the current
        // language setting even if it changed after onCreate.
        language= prefs.getInt("SelectLanguage",1);

        // Every verse branch has the same shape: languages 1 and 2 share one Devanagari verseText
        // and then choose their own verseMeaning, while any other language sets a transliterated
        // verseText and an English meaning.
        if (verse == 1)
        {
            if(language==1||language==2)
            {
                // The Devanagari text ends with the verse number in Devanagari digits between
                // double bars, while the transliterated text below carries no number.
                verseText = "श्रीभगवानुवाच |\n" +
                        "ऊर्ध्वमूलमध:शाखमश्वत्थं प्राहुरव्ययम् | छन्दांसि यस्य पर्णानि यस्तं वेद स वेदवित् ||१||";

                // Language 1 takes this meaning; language 2 reaches the else, because the outer
                // test already limits the value to 1 or 2.
                if(language==1)
                {
                    verseMeaning = "भगवान ने कहा, एक अनन्त वृक्ष है, जिसकी जड़ ऊपर है और शाखाएँ नीचे हैं और पत्तियाँ वैदिक मंत्र हैं। जो इस वृक्ष को जानता है, वह वेदों को जानता है।";
                }
                else
                {
                    verseMeaning = "श्रीभगवान म्हणाले, असा एक शाश्वत वृक्ष आहे, ज्याचे मुळ वर आहे आणि शाखा खाली आहेत आणि पाने वैदिक मंत्रे आहेत. जो या वृक्षाला जाणतो  तो वेदांना जाणतो.";
                }
            }
            else
            {
                // Lines are joined with a newline escape, so the shared text keeps the verse's
                // line breaks.
                verseText ="śhrī-bhagavān uvācha\n" +
                        "ūrdhva-mūlam adhaḥ-śhākham aśhvatthaṁ prāhur avyayam\n" +
                        "chhandānsi yasya parṇāni yas taṁ veda sa veda-vit";

                verseMeaning ="The Supreme Divine Personality said: They speak of an eternal aśhvatth tree with its roots above and branches below. Its leaves are the Vedic hymns, and one who knows the secret of this tree is the knower of the Vedas.";
            }
        }
        else if (verse == 2)
        {
            if(language==1||language==2)
            {
                // Four-line verses put one line in each string piece, joined with newlines, with
                // the verse number only after the last line.
                verseText = "अधश्चोर्ध्वं प्रसृतास्तस्य शाखा\n" +
                        "गुणप्रवृद्धा विषयप्रवाला: |\n" +
                        "अधश्च मूलान्यनुसन्ततानि\n" +
                        "कर्मानुबन्धीनि मनुष्यलोके ||२||";

                if(language==1)
                {
                    verseMeaning = "इस वृक्ष की तीन गुनों से पोषित शाखाएँ ऊपर-नीचे फैले हुए हैं। इसकी शाखाएँ यानी इंद्रीयविषय हैं। इस वृक्ष की जड़ें नीचे भी फैले हैं और वे मानव समाज के सकाम कर्मों से बंधे हुए हैं।";
                }
                else
                {
                    verseMeaning = "या वृक्षाच्या त्रिगुणांनी पोषण केलेल्या शाखा खाली आणि वर पसरलेल्या आहेत. याच्या डहाळ्या म्हणजे इंद्रीयविषय आहेत. या वृक्षाची मुळे खालीही पसरलेली आहेत आणि ती मानवसमाजाच्या सकाम कर्मांशी बांधली गेली आहेत.";
                }
            }
            else
            {
                verseText = "adhaśh chordhvaṁ prasṛitās tasya śhākhā\n" +
                        "guṇa-pravṛiddhā viṣhaya-pravālāḥ\n" +
                        "adhaśh cha mūlāny anusantatāni\n" +
                        "karmānubandhīni manuṣhya-loke";

                verseMeaning = "The branches of the tree extend upward and downward, nourished by the three guṇas, with the objects of the senses as tender buds. The roots of the tree hang downward, causing the flow of karma in the human form. Below, its roots branch out causing (karmic) actions in the world of humans.";
            }
        }
        else if (verse == 3)
        {
            if(language==1||language==2)
            {
                verseText = "न रूपमस्येह तथोपलभ्यते\n" +
                        "नान्तो न चादिर्न च सम्प्रतिष्ठा |\n" +
                        "अश्वत्थमेनं सुविरूढमूल\n" +
                        "मसङ्गशस्त्रेण दृढेन छित्त्वा ||३||";

                if(language==1)
                {
                    verseMeaning = "इस वृक्ष का वास्तविक रूप इस दुनिया में अनुभव नहीं किया जा सकता है। इस की शुरुआत, अंत, आधार कोई भी नहीं जान सकता। लेकिन आदमी द्वारा गहरी जड़ों वाले इस पेड़ को निश्चित रूप से एक गैर-लगाव हथियार द्वारा छेदा जाना चाहिए।";
                }
                else
                {
                    verseMeaning = "या वृक्षाचे वास्तविक रूप या जगतात अनुभवता येत नाही. याचा आदि, अंत, आधार कोणीही जाणू शकत नाही. परंतु मनुष्याने खोलवर मुळे गेलेल्या या वृक्षाला निश्चयाने अनासक्तीरूपी शस्त्राद्वारे छेदून टाकले पाहिजे. ";
                }
            }
            else
            {
                verseText = "na rūpam asyeha tathopalabhyate\n" +
                        "nānto na chādir na cha sampratiṣhṭhā\n" +
                        "aśhvattham enaṁ su-virūḍha-mūlam\n" +
                        "asaṅga-śhastreṇa dṛiḍhena chhittvā";

                verseMeaning = "The real form of this tree is not perceived in this world, neither its beginning nor end, nor its continued existence. But this deep-rooted aśhvatth tree must be cut down with a strong axe of detachment. ";
            }
        }
        else if (verse == 4)
        {
            if(language==1||language==2)
            {
                verseText = "तत: पदं तत्परिमार्गितव्यं\n" +
                        "यस्मिन्गता न निवर्तन्ति भूय: |\n" +
                        "तमेव चाद्यं पुरुषं प्रपद्ये\n" +
                        "यत: प्रवृत्ति: प्रसृता पुराणी ||४||";

                if(language==1)
                {
                    verseMeaning = "तब आदमी को एक जगह ढूंढनी चाहिए, जिस जगह जाने पर लौटने की जरूरत नहीं। जिस  परम पुरुष से अति प्राचीन काल से सब कुछ शुरू और विस्तारित हुआ है उस परम पुरुष को उस स्थान पर शरण जाना चाहिए।";
                }
                else
                {
                    verseMeaning = "त्यानंतर मनुष्याने असे स्थान शोधावे की, ज्या ठिकाणी गेल्यावर पुन्हा परतावे लागत नाही. ज्या परम पुरुषाकडून अनादी काळापासून सर्व गोष्टींचा प्रारंभ आणि विस्तार झाला आहे त्या परमपुरुषाला त्या ठिकाणी शरण गेले पाहिजे.  ";
                }
            }
            else
            {
                verseText = "tataḥ padaṁ tat parimārgitavyaṁ\n" +
                        "yasmin gatā na nivartanti bhūyaḥ\n" +
                        "tam eva chādyaṁ puruṣhaṁ prapadye\n" +
                        "yataḥ pravṛittiḥ prasṛitā purāṇī";

                verseMeaning = "Then one must search out the base of the tree, which is the Supreme Lord, from whom streamed forth the activity of the universe a long time ago. Upon taking refuge in Him, one will not return to this world again.";
            }
        }
        else if (verse == 5)
        {
            if(language==1||language==2)
            {
                verseText = "निर्मानमोहा जितसङ्गदोषा\n" +
                        "अध्यात्मनित्या विनिवृत्तकामा: |\n" +
                        "द्वन्द्वैर्विमुक्ता: सुखदु:खसंज्ञै\n" +
                        "र्गच्छन्त्यमूढा: पदमव्ययं तत् ||५||";

                if(language==1)
                {
                    verseMeaning = "जो झूठी प्रतिष्ठा, प्रलोभन और झूठी संगति से मुक्त हैं, भौतिक वासना से मुक्त हैं और सुख और दर्द के द्वंद से मुक्त हैं और मोह के बिना परम पुरुष को आत्मसमर्पण करना जानते हैं, उन्हें वह शाश्वत धाम की प्राप्ति होती है।";
                }
                else
                {
                    verseMeaning = "जे खोटी प्रतिष्ठा, मोह आणि असत् संगापासून मुक्त आहेत, जे नित्यत्व जाणतात, भौतिक वासनेतून मुक्त झाले आहेत तसेच सुखदुःखाच्या द्वंद्वापासून मुक्त झाले आहेत आणि मोहरहित होऊन परमपुरुषाला शरण कसे जावे हे जाणतात, त्यांना त्या शाश्वत धामाची प्राप्ती होते.";
                }
            }
            else
            {
                verseText = "nirmāna-mohā jita-saṅga-doṣhā\n" +
                        "adhyātma-nityā vinivṛitta-kāmāḥ\n" +
                        "dvandvair vimuktāḥ sukha-duḥkha-sanjñair\n" +
                        "gachchhanty amūḍhāḥ padam avyayaṁ tat";

                verseMeaning = "Those who are free from vanity and delusion, who have overcome the evil of attachment, who dwell constantly in the self and God, who are freed from the desire to enjoy the senses, and are beyond the dualities of pleasure and pain, such liberated personalities attain My eternal Abode.";
            }
        }
        else if (verse == 6)
        {
            if(language==1||language==2)
            {
                // Two-line verses follow the same pattern with a single newline between the
                // halves.
                verseText = "न तद्भासयते सूर्यो न शशाङ्को न पावक: |\n" +
                        "यद्गत्वा न निवर्तन्ते तद्धाम परमं मम ||६||";

                if(language==1)
                {
                    verseMeaning = "मेरे उस परमधाम को सूर्य, चंद्रमा के साथ-साथ आग या बिजली प्रकाशित नहीं करता है। जो लोग उस निवास स्थान पर पहुंचते हैं, वे इस भौतिक दुनिया में वापस नहीं आते हैं।";
                }

                else
                {
                    verseMeaning = "त्या माझ्या परमधामाला सूर्य, चंद्र तसेच अग्नी किंवा वीज प्रकाशित करीत नाही. जे त्या धामाला पोहोचतात ते पुन्हा या भौतिक जगतात परत येत नाही. ";
                }
            }
            else
            {
                verseText = "na tad bhāsayate sūryo na śhaśhāṅko na pāvakaḥ\n" +
                        "yad gatvā na nivartante tad dhāma paramaṁ mama";

                verseMeaning = "Neither the sun nor the moon, nor fire can illumine that Supreme Abode of Mine. Having gone There, one does not return to this material world again.";
            }
        }
        else if (verse == 7)
        {
            if(language==1||language==2)
            {
                verseText ="ममैवांशो जीवलोके जीवभूत: सनातन: |\n" +
                        "मन:षष्ठानीन्द्रियाणि प्रकृतिस्थानि कर्षति ||७||";

                if(language==1)
                {
                    verseMeaning ="इस भौतिक संसार में सन्निहित आत्माएँ मेरे अनन्त अंश हैं। लेकिन भौतिक प्रकृति से बंधे हुए, वे मन सहित छह इंद्रियों से संघर्ष कर रहे हैं।";
                }

                else
                {
                    verseMeaning ="बद्ध जगातील जीव हे माझे सनातन अंश आहेत. बद्ध जीवनामुळे ते मनासहित सहा इंद्रियांशी कठीण संघर्ष करीत आहेत.";
                }
            }
            else
            {
                verseText = "mamaivānśho jīva-loke jīva-bhūtaḥ sanātanaḥ\n" +
                        "manaḥ-ṣhaṣhṭhānīndriyāṇi prakṛiti-sthāni karṣhati";

                verseMeaning ="The embodied souls in this material world are My eternal fragmental parts. But bound by material nature, they are struggling with the six senses including the mind.";
            }
        }
        else if (verse == 8)
        {
            if(language==1||language==2)
            {
                verseText = "शरीरं यदवाप्नोति यच्चाप्युत्क्रामतीश्वर: |\n" +
                        "गृहीत्वैतानि संयाति वायुर्गन्धानिवाशयात् ||८||";

                if(language==1)
                {
                    verseMeaning = "जिस प्रकार वायु अपने साथ गंध को ले जाती है, उसी प्रकार भौतिक जगत में जीव उसके साथ जीवन की विभिन्न अवधारणाओं को एक शरीर से दूसरे शरीर तक ले जाता है। इस प्रकार, वह एक तरह का शरीर धारण करता है और दूसरे शरीर को फिर से धारण करने के लिए पहले शरीर का त्याग करता है।";
                }

                else
                {
                    verseMeaning = "ज्याप्रमाणे वायू आपल्याबरोबर गंध घेऊन जातो, त्याचप्रमाणे भौतिक जगतातील जीव आपल्याबरोबर जीवनातील विविध संकल्पना एका देहातून दुसऱ्या देहात घेऊन जातो. अशा रीतीने, तो एक प्रकारचा देह धारण करतो आणि पुन्हा दुसरे शरीर धारण करण्याकरिता पहिल्या देहाचा त्याग करतो.";
                }
            }
            else
            {
                verseText = "śharīraṁ yad avāpnoti yach chāpy utkrāmatīśhvaraḥ\n" +
                        "gṛihītvaitāni sanyāti vāyur gandhān ivāśhayāt";

                verseMeaning = "As the air carries fragrance from place to place, so does the embodied soul carry the mind and senses with it, when it leaves an old body and enters a new one.";
            }
        }
        else if (verse == 9)
        {
            if(language==1||language==2)
            {
                verseText ="श्रोत्रं चक्षु: स्पर्शनं च रसनं घ्राणमेव च |\n" +
                        "अधिष्ठाय मनश्चायं विषयानुपसेवते ||९||";

                if(language==1)
                {
                    verseMeaning = "इस प्रकार जीव दूसरे स्थूल शरीर को धारण करके मन पर ध्यान केंद्रित हुई कान, आंख, जीभ, नाक और स्पर्श जैसी विशिष्ट प्रकार की इंद्रियों को प्राप्त करता है। इस तरह वह एक खास तरह के इंद्रियां समूह का उपभोग करता हैं।";
                }

                else
                {
                    verseMeaning = "अशा प्रकारे जीव दुसरे स्थूल शरीर धारण करून मनाशी केंद्रित झालेली कान, नेत्र, जिह्वा, नाक आणि स्पर्श इत्यादी विशिष्ट प्रकारची इंद्रिये प्राप्त करतो. अशा रीतीने तो एका विशिष्ट प्रकारच्या इंद्रियविषय समूहाचा उपभोग घेतो.";
                }
            }
            else
            {
                verseText ="śhrotraṁ chakṣhuḥ sparśhanaṁ cha rasanaṁ ghrāṇam eva cha\n" +
                        "adhiṣhṭhāya manaśh chāyaṁ viṣhayān upasevate";

                verseMeaning ="Using the sense perceptions of the ears, eyes, skin, tongue, and nose, which are grouped around the mind, the embodied soul savors the objects of the senses.";
            }
        }
        else if (verse == 10)
        {
            if(language==1||language==2)
            {
                verseText = "उत्क्रामन्तं स्थितं वापि भुञ्जानं वा गुणान्वितम् |\n" +
                        "विमूढा नानुपश्यन्ति पश्यन्ति ज्ञानचक्षुष: ||१०||";

                if(language==1)
                {
                    verseMeaning = "एक जीव अपने शरीर को कैसे त्यागता है, और प्राकृतिक गुणों के प्रभाव के कारण वह किस प्रकार के शरीर का उपभोग लेता है ये मूर्ख लोग नहीं जान सकते; लेकिन जिसके पास ज्ञान की आंखें हैं, वह यह सब देख सकता है।";
                }

                else
                {
                    verseMeaning = "जीव आपल्या देहाचा त्याग कसा करतो, तसेच प्राकृतिक गुणांच्या प्रवाभामुळे तो कोनत्या प्रकारच्या देहाचा उपभोग घेतो हे मूर्ख लोक जाणू शकत नाहीत; परंतु ज्याला ज्ञानचक्षू आहेत तो ते सर्व पाहू शकतो.";
                }
            }
            else
            {
                verseText = "utkrāmantaṁ sthitaṁ vāpi bhuñjānaṁ vā guṇānvitam\n" +
                        "vimūḍhā nānupaśhyanti paśhyanti jñāna-chakṣhuṣhaḥ";

                verseMeaning = "The ignorant do not perceive the soul as it resides in the body, and as it enjoys sense objects; nor do they perceive it when it departs. But those who possess the eyes of knowledge can behold it.";
            }
        }
        else if (verse == 11)
        {
            if(language==1||language==2)
            {
                verseText = "यतन्तो योगिनश्चैनं पश्यन्त्यात्मन्यवस्थितम् |\n" +
                        "यतन्तोऽप्यकृतात्मानो नैनं पश्यन्त्यचेतस: ||११||";

                if(language==1)
                {
                    verseMeaning = "प्रयास करने वाले आत्मसाक्षात्कारी योगी यह सब स्पष्ट रूप से देख सकते हैं; लेकिन जिनके मन अविकसित हैं और जिन्हें आत्मसाक्षात्कार नहीं हुआ हो वह कोशिश करने के बावजूद क्या हो रहा है इसका पता नहीं लगा सकते।";
                }

                else
                {
                    verseMeaning = "प्रयत्न करणारे आत्मसाक्षात्कारी योगिजन हे सर्व स्पष्टपणे पाहू शकतात; परंतु ज्यांचे मन अविकसित आहे आणि  ज्यांना आत्मसाक्षात्कार झालेला नाही ते प्रयत्न करूनही काय घडत आहे हे जाणू शकत नाही.";
                }
            }
            else
            {
                verseText = "yatanto yoginaśh chainaṁ paśhyanty ātmany avasthitam\n" +
                        "yatanto ‘py akṛitātmāno nainaṁ paśhyanty achetasaḥ";

                verseMeaning = "Striving yogis too are able to realize the soul enshrined in the body. However, those whose minds are not purified cannot cognize it, even though they strive to do so.";
            }
        }
        else if (verse == 12)
        {
            if(language==1||language==2)
            {
                verseText = "यदादित्यगतं तेजो जगद्भासयतेऽखिलम् |\n" +
                        "यच्चन्द्रमसि यच्चाग्नौ तत्तेजो विद्धि मामकम् ||१२||";

                if(language==1)
                {
                    verseMeaning = "सूर्य का प्रकाश, जो पूरी दुनिया के अंधेरे को दूर करता है, मुझसे निकलता है और चाँद और आग की चमक मुझसे ही निकलती है।";
                }

                else
                {
                    verseMeaning = "अखिल जगताचा अंधकार नाहीसे करणारे सूर्याचे तेज माझ्यापासुन उत्सर्जित होते आणि चंद्राचे व अग्निचेही तेज माझ्यापासूनच उत्सर्जित होते. ";
                }
            }
            else
            {
                verseText = "yad āditya-gataṁ tejo jagad bhāsayate ’khilam\n" +
                        "yach chandramasi yach chāgnau tat tejo viddhi māmakam";

                verseMeaning = "Know that I am like the brilliance of the sun that illuminates the entire solar system. The radiance of the moon and the brightness of the fire also come from Me.";
            }
        }
        else if (verse == 13)
        {
            if(language==1||language==2)
            {
                verseText = "गामाविश्य च भूतानि धारयाम्यहमोजसा |\n" +
                        "पुष्णामि चौषधी: सर्वा: सोमो भूत्वा रसात्मक: ||१३||";

                if(language==1)
                {
                    verseMeaning = "मैं हर ग्रहलोक में प्रवेश करता हूं और मेरी शक्ति से वे अपनी कक्षा में स्थित रहते हैं। मैं ही चंद्रमा होकर सभी पौधों को जीवन रसों का प्रदान करता हूं।";
                }

                else
                {
                    verseMeaning = "मी प्रत्येक ग्रहलोकात प्रवेश करतो आणि माझ्या शक्तीद्वारे ते आपल्या कक्षेत स्थित राहतात. मीच चंद्र होऊन सर्व वनस्पतींना जीवनरसांचा पुरवठा करतो. ";
                }
            }
            else
            {
                verseText = "gām āviśhya cha bhūtāni dhārayāmy aham ojasā\n" +
                        "puṣhṇāmi chauṣhadhīḥ sarvāḥ somo bhūtvā rasātmakaḥ";

                verseMeaning = "Permeating the earth, I nourish all living beings with My energy. Becoming the moon, I nourish all plants with the juice of life.";
            }
        }
        else if (verse == 14)
        {
            if(language==1||language==2)
            {
                verseText = "अहं वैश्वानरो भूत्वा प्राणिनां देहमाश्रित: |\n" +
                        "प्राणापानसमायुक्त: पचाम्यन्नं चतुर्विधम् ||१४||";

                if(language==1)
                {
                    verseMeaning = "मैं सभी जीवित प्राणियों के शरीर में पेट की अग्नि हूं और मैं चार प्रकार के भोजन को पचाने के लिए प्राण और अपान वायु से संयोग करता हूं।";
                }

                else
                {
                    verseMeaning = "सर्व प्राणिमात्रांच्या देहामधील जठराग्नी मी आहे आणि चार प्रकारच्या अन्नाचे पचन करण्याकरिता मी प्राण व अपान वायूशी संयोग साधतो. ";
                }
            }
            else
            {
                verseText = "ahaṁ vaiśhvānaro bhūtvā prāṇināṁ deham āśhritaḥ\n" +
                        "prāṇāpāna-samāyuktaḥ pachāmy annaṁ chatur-vidham";

                verseMeaning = "It is I who take the form of the fire of digestion in the stomachs of all living beings, and combine with the incoming and outgoing breaths, to digest and assimilate the four kinds of foods.";
            }
        }
        else if (verse == 15)
        {
            if(language==1||language==2)
            {
                verseText = "सर्वस्य चाहं हृदि सन्निविष्टो\n" +
                        "मत्त: स्मृतिर्ज्ञानमपोहनं च |\n" +
                        "वेदैश्च सर्वैरहमेव वेद्यो\n" +
                        "वेदान्तकृद्वेदविदेव चाहम् ||१५||";

                if(language==1)
                {
                    verseMeaning = "मैं सभी के दिल में स्थित हूं और मुझ से ही स्मृति, ज्ञान और विस्मृति होती है। सभी वेदों द्वारा जानने लायक मैं हूँ। निस्संदेह, मैं वेदांत का संकलनकर्ता हूं और मैं वेदों का ज्ञाता भी हूं।";
                }

                else
                {
                    verseMeaning = "मी प्रत्येकाच्या हृदयात स्थित आहे आणि माझ्यापासूनच स्मृती, ज्ञान आणि  विस्मृती होतात. सर्व वेदांद्वारे जाणण्यायोग्य मीच आहे. निस्संदेह मी वेदांताचा संकलक आहे आणि वेदांचा ज्ञाताही मीच आहे.";
                }
            }
            else
            {
                verseText = "sarvasya chāhaṁ hṛidi sanniviṣhṭo\n" +
                        "mattaḥ smṛitir jñānam apohanaṁ cha\n" +
                        "vedaiśh cha sarvair aham eva vedyo\n" +
                        "vedānta-kṛid veda-vid eva chāham";

                verseMeaning = "I am seated in the hearts of all living beings, and from Me come memory, knowledge, as well as forgetfulness. I alone am to be known by all the Vedas, am the author of the Vedānt, and the knower of the meaning of the Vedas.";
            }
        }
        else if (verse == 16)
        {
            if(language==1||language==2)
            {
                verseText = "द्वाविमौ पुरुषौ लोके क्षरश्चाक्षर एव च |\n" +
                        "क्षर: सर्वाणि भूतानि कूटस्थोऽक्षर उच्यते ||१६||";

                if(language==1)
                {
                    verseMeaning = "च्युत (क्षर) और अच्युत (अक्षर) ऐसे जीवों के दो वर्ग हैं। भौतिक जीवन में सभी जीव च्युत रहते है और आध्यात्मिक दुनिया में हर जीव को अच्युत कहा जाता है।";
                }

                else
                {
                    verseMeaning = "च्युत ( क्षर ) आणि अच्युत ( अक्षर ) असे जीवांचे दोन वर्ग आहेत. भौतिक जगतात सर्व जीव च्युत असतात आणि आध्यात्मिक जगतातील प्रत्येक जीवाला अच्युत म्हटले जाते.  ";
                }
            }
            else
            {
                verseText = "dvāv imau puruṣhau loke kṣharaśh chākṣhara eva cha\n" +
                        "kṣharaḥ sarvāṇi bhūtāni kūṭa-stho ’kṣhara uchyate";

                verseMeaning = "There are two kinds of beings in creation, the kṣhar (perishable) and the akṣhar (imperishable). The perishable are all beings in the material realm. The imperishable are the the liberated beings.";
            }
        }
        else if (verse == 17)
        {
            if(language==1||language==2)
            {
                verseText = "उत्तम: पुरुषस्त्वन्य: परमात्मेत्युदाहृत: |\n" +
                        "यो लोकत्रयमाविश्य बिभर्त्यव्यय ईश्वर: ||१७||";

                if(language==1)
                {
                    verseMeaning = "इन दोनों के अलावा, एक परम पुरुष परमात्मा है, जो स्वयं अव्ययी भगवंत हैं और वही त्रिलोक में प्रवेश करके उनका पालन पोषण कर रहे हैं।";
                }

                else
                {
                    verseMeaning = "या दोहोंव्यतिरिक्त एक परम पुरुष परमात्मा आहेत, जे स्वतः अव्ययी भगवंत आहेत आणि तेच त्रिलोकांमध्ये प्रवेश करून त्यांचे पालनपोषण करीत आहेत. ";
                }
            }
            else
            {
                verseText = "uttamaḥ puruṣhas tv anyaḥ paramātmety udāhṛitaḥ\n" +
                        "yo loka-trayam āviśhya bibharty avyaya īśhvaraḥ";

                verseMeaning = "Besides these, is the Supreme Divine Personality, who is the indestructible Supreme Soul. He enters the three worlds as the unchanging controller and supports all living beings.";
            }
        }
        else if (verse == 18)
        {
            if(language==1||language==2)
            {
                verseText = "यस्मात्क्षरमतीतोऽहमक्षरादपि चोत्तम: |\n" +
                        "अतोऽस्मि लोके वेदे च प्रथित: पुरुषोत्तम: ||१८||";

                if(language==1)
                {
                    verseMeaning = "मैं च्युत और अच्युत के अतीत, दिव्य और सर्वोच्च होने के कारण, विश्व में और वेदों में भी पुरुषोत्तम के नाम से प्रसिद्ध हूं।";
                }

                else
                {
                    verseMeaning = "मी च्युत आणि अच्युत यांच्याही अतीत, दिव्य आणि सर्वश्रेष्ट असल्यामुळे, जगतामध्ये तसेच वेदांमध्ये पुरुषोत्तम म्हणून प्रसिद्ध आहे. ";
                }
            }
            else
            {
                verseText = "yasmāt kṣharam atīto ’ham akṣharād api chottamaḥ\n" +
                        "ato ’smi loke vede cha prathitaḥ puruṣhottamaḥ";

                verseMeaning = "I am transcendental to the perishable world of matter, and even to the imperishable soul; hence I am celebrated, both in the Vedas and the Smṛitis, as the Supreme Divine Personality.";
            }
        }
        else if (verse == 19)
        {
            if(language==1||language==2)
            {
                verseText = "यो मामेवमसम्मूढो जानाति पुरुषोत्तमम् |\n" +
                        "स सर्वविद्भजति मां सर्वभावेन भारत ||१९||";

                if(language==1)
                {
                    verseMeaning = "जो मुझे बिना शंका के पुरुषोत्तम  भगवान के रूप में जानता है वह सर्वज्ञ है। तो हे भारत ! वह पूरी तरह से मेरी भक्ति में जुड़ जाता है।";
                }

                else
                {
                    verseMeaning = "जो मला संशयरहित होऊन पुरुषोत्तम भगवान म्हणून जाणतो तो सर्वज्ञ होय. म्हणून हे भारता ! तो माझ्या भक्तीमध्ये पूर्णपणे संलग्न होतो.";
                }
            }
            else
            {
                verseText = "yo mām evam asammūḍho jānāti puruṣhottamam\n" +
                        "sa sarva-vid bhajati māṁ sarva-bhāvena bhārata";

                verseMeaning = "Those who know Me without doubt as the Supreme Divine Personality truly have complete knowledge. O Arjun, they worship Me with their whole being.";
            }
        }
        else if (verse == 20)
        {
            // Last branch: the chain stops at 20, matching the twenty verse tabs added in
            // onCreate.
            if(language==1||language==2)
            {
                verseText = "इति गुह्यतमं शास्त्रमिदमुक्तं मयानघ |\n" +
                        "एतद्बुद्ध्वा बुद्धिमान्स्यात्कृतकृत्यश्च भारत ||२०||";

                if(language==1)
                {
                    verseMeaning = "हे निष्पाप अर्जुन! यह वैदिक धर्मग्रंथों का सर्वोच्च आधार है और मैंने अब इसका खुलासा किया है। जो कोई भी यह जानता है वह बुद्धिमान हो जाता है और उसके प्रयासों से सिद्ध होता है।";
                }
                else
                {
                    verseMeaning = "हे निष्पाप अर्जुना ! हा वैदिक शास्त्रांचा परमगृह्य गाभा आहे आणि तो आता मी तुला प्रकट केला आहे. जो कोणी हे जाणेल तो बुद्धिमान होतो आणि त्याच्या प्रयत्नांद्वारे सिद्ध होतो.";
                }
            }
            else
            {
                verseText = "iti guhyatamaṁ śhāstram idam uktaṁ mayānagha\n" +
                        "etad buddhvā buddhimān syāt kṛita-kṛityaśh cha bhārata";

                verseMeaning = "I have shared this most secret principle of the Vedic scriptures with you, O sinless Arjun. By understanding this, a person becomes enlightened, and fulfills all that is to be accomplished.";
            }
        }
    }

    /**
     * Builds the action menu only for verse positions; at position 0 nothing is inflated, though
     * true is still returned. On a verse it reloads the favourite state and inflates either the
     * loved or the plain menu. Since the tab listener calls invalidateOptionsMenu, this runs again
     * after every tab change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Excludes the About page at 0 and position 21, for which favoriteKeyFor has no key.
        if ((selectedTab != 0) &&(selectedTab != 21))
        {
            MenuInflater inflater = getMenuInflater();

            // Recomputed from selectedTab, so the key always follows the tab shown and not the
            // verse the screen was opened on.
            favoriteKey = favoriteKeyFor(selectedTab);


            // The stored state for this key decides which of the two menu resources is inflated
            // below.
            favorited = AppUtils.isFavorite(new StringBuilder(), favoriteKey, "State", prefs,false) ;

            if (favorited)
            {
                // Items from either resource are handled by id in onOptionsItemSelected, where
                // favorite_verse and share_verse are the only ids acted on.
                inflater.inflate(R.menu.verse_action_menu_loved, menu);
            }

            else
                {
                    // Inflate the menu resource file.
                    inflater.inflate(R.menu.verse_action_menu, menu);
                }
        }
        return true;
    }

    /**
     * Handles the favourite toggle and the share action. It recomputes the key and favourite state
     * for selectedTab first, so the toggle acts on the verse shown now, not on the state read when
     * the menu was built.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A new editor is assigned here because setFavoritePref writes through the prefsEditor
        // field and applies it.
        prefsEditor = prefs.edit();

        favoriteKey = favoriteKeyFor(selectedTab);

        favorited = AppUtils.isFavorite(new StringBuilder(),favoriteKey,"State",prefs,false);

        // Handle action bar actions click
        switch (item.getItemId())
        {
            case R.id.favorite_verse:
                // Flips the stored state: a verse that is not a favourite is saved as one, with a
                // toast and the filled heart icon; a favourite is cleared and the outline icon
                // restored.
                if (!favorited)
                {

                    // The string given to setFavoritePref is the builder's text with 150 and the
                    // position appended; setFavoritePref acts only on an exact match, such as
                    // 15012 for tab 12, and otherwise returns without applying.
                    setFavoritePref(AppUtils.putFavoriteState(new StringBuilder(), favoriteKey, "State",prefsEditor, true).append("150").append(selectedTab).toString(), true);

                    // Toast language follows the language field; any value other than 1 or 2 gives
                    // the English message.
                    if (language == 1)
                    {
                        Toast.makeText(this, "श्लोक पसंदीदा के रूप में जोड़ा गया", Toast.LENGTH_SHORT).show();
                    }

                    else if(language == 2)
                    {
                        Toast.makeText(this, "श्लोक आवडते म्हणून जोडले गेले आहे", Toast.LENGTH_SHORT).show();
                    }

                    else
                        {
                            Toast.makeText(this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                        }
                    // The icon is changed on the item directly, so the heart updates at once
                    // without rebuilding the menu.
                    item.setIcon(R.drawable.ic_action_love_dark);
                }
                else
                {
                    // Same call with false, so both putFavoriteState and setFavoritePref receive
                    // the cleared state for the same key.
                    setFavoritePref(AppUtils.putFavoriteState(new StringBuilder(), favoriteKey, "State",prefsEditor, false).append("150").append(selectedTab).toString(), false);

                    if (language == 1)
                    {
                        Toast.makeText(this, "पसंदीदा के रूप में श्लोक को हटा दिया", Toast.LENGTH_SHORT).show();
                    }

                    else if (language == 2)
                    {
                        Toast.makeText(this, "आवडते म्हणून श्लोक काढले", Toast.LENGTH_SHORT).show();
                    }

                    else
                        {
                            Toast.makeText(this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                        }
                    item.setIcon(R.drawable.ic_action_love);
                }
                break;

            // Shares the chapter title, followed by the verse text and meaning last loaded by
            // loadVerse. This is the verse of the most recent tab selection, or the verse opened at
            // startup if no tab has been selected yet.
            case R.id.share_verse:
                // A plain-text ACTION_SEND intent is built by AppUtils.createIntent and later
                // shown through a system chooser titled Share via.
                Intent shareVerseIntent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");

                // Language is reread from preferences here rather than taken from the field, and
                // decides only the chapter title added in front of the verse.
                language = prefs.getInt("SelectLanguage",1);
                if(language==1||language==2)
                {
                    chapterTitle = "अध्याय १५ पुरुषोत्तम योग";
                }
                else
                {
                    chapterTitle = "Chapter 15 Puruṣhottam Yog";
                }

                // The builder holds the title, two line breaks, the verse text and three line
                // breaks; addExtraText receives it together with verseMeaning, the intent and the
                // EXTRA_TEXT key.
                AppUtils.addExtraText(new StringBuilder().append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n"),verseMeaning,shareVerseIntent,Intent.EXTRA_TEXT);

                startActivity(Intent.createChooser(shareVerseIntent, "Share via"));
                break;
        }
        // false is returned for every item, whether or not a case above handled it.
        return false;
    }

    /**
     * Forwards the activity pause to the IronSource SDK after the framework's own onPause runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Forwards the activity resume to the IronSource SDK after the framework's own onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Pauses the selected verse's audio before super.onStop, so playback does not continue once
     * the screen is no longer visible; timers are not cancelled here.
     */
    @Override
    public void onStop() {
        pauseVerseAudio(selectedTab);

        super.onStop();
    }

    /**
     * Runs when the user chooses to leave, for example by pressing Home, before onStop; the later
     * pause in onStop then finds the player not playing and does nothing.
     */
    @Override
    public void onUserLeaveHint()
    {
        pauseVerseAudio(selectedTab);

        super.onUserLeaveHint();
    }

    /**
     * The Up arrow reuses onBackPressed, so it saves, pauses, cancels timers and may open
     * MainActivity exactly like the back key, before the support library's own Up handling runs.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the favourite value for one verse, chosen by the "150"-plus-position string. For
     * example, "1503" with isFavorite true writes "1503" under the verse 3 key, and with
     * isFavorite false writes "701" under that key. Changes are applied only when a case matches.
     */
    public final void setFavoritePref(String whichVerse, boolean isFavorite)
    {
        //Set isFavorite=true for favorite verses and isFavorite=false for unfavorite verses
        switch (whichVerse)
        {
            // Each case pairs one position string with one key; that key must equal
            // favoriteKeyFor's key for the same position, or the menu would read a different entry
            // from the one written here.
            case "1501":
                // A favourite stores its own case string as the value; clearing stores 701 under
                // the key instead of removing it.
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyOne", "1501");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyOne", "701");
                    }
                break;

            case "1502":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyTwo", "1502");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyTwo", "701");
                    }
                break;

            case "1503":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyThree", "1503");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyThree", "701");
                    }
                break;

            case "1504":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyFour", "1504");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyFour", "701");
                    }
                break;

            case "1505":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyFive", "1505");
                }
                else
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyFive", "701");
                }
                break;

            case "1506":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftySix", "1506");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftySix", "701");
                    }
                break;

            case "1507":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftySeven", "1507");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftySeven", "701");
                    }
                break;

            case "1508":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyEight", "1508");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyEight", "701");
                    }
                break;

            case "1509":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredFiftyNine", "1509");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredFiftyNine", "701");
                    }
                break;

            // From position 10 on, the case string has five characters, 15010, because the
            // position is appended as a plain decimal number without padding.
            case "15010":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixty", "15010");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixty", "701");
                    }
                break;

            case "15011":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyOne", "15011");
                }
                else
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyOne", "701");
                }
                break;

            case "15012":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyTwo", "15012");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyTwo", "701");
                    }
                break;

            case "15013":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyThree", "15013");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyThree", "701");
                    }
                break;

            case "15014":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyFour", "15014");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyFour", "701");
                    }
                break;

            case "15015":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyFive", "15015");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyFive", "701");
                    }
                break;

            case "15016":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtySix", "15016");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtySix", "701");
                    }
                break;

            case "15017":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtySeven", "15017");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtySeven", "701");
                    }
                break;

            case "15018":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyEight", "15018");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyEight", "701");
                    }
                break;

            case "15019":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSixtyNine", "15019");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSixtyNine", "701");
                    }
                break;

            // Position 20 is the last case; 15021 or any other unmatched string reaches default.
            case "15020":
                if (isFavorite)
                {
                    prefsEditor.putString("favoriteVerseFiveHundredSeventy", "15020");
                }
                else
                    {
                        prefsEditor.putString("favoriteVerseFiveHundredSeventy", "701");
                    }
                break;

            // Returning here skips apply, so on a non-matching string this method commits nothing
            // that is pending on prefsEditor.
            default:
                return;
        }

        // One apply commits the edit; the in-memory preferences show the new value at once, which
        // is what the next isFavorite check reads.
        prefsEditor.apply();
    }

    /**
     * Cancels the pending timers of the verse at currentVerse and of its neighbour on each side.
     * Example: currentVerse 9 cancels verses 8, 9 and 10. Values below 0 or above 20 match no
     * case. The cancel method name follows the class: cancelTimer, cancelAutoPlayTimer,
     * cancelLoadTimer or cancelCountDown.
     */
    public final void cancelNearbyTimers()
    {
        switch (currentVerse)
        {
            // Position 0 is the About page, so only the first verse next to it has its timer
            // cancelled.
            case 0:
                ChapterVersesFragment133.cancelTimer();
                break;

            case 1:
                ChapterVersesFragment133.cancelTimer();
                ChapterVersesFragment55.cancelTimer();
                break;

            case 2:
                ChapterVersesFragment133.cancelTimer();
                ChapterVersesFragment55.cancelTimer();
                ChapterVersesFragment306.cancelTimer();
                break;

            case 3:
                ChapterVersesFragment55.cancelTimer();
                ChapterVersesFragment306.cancelTimer();
                ChapterVersesFragment32.cancelTimer();
                break;

            case 4:
                ChapterVersesFragment306.cancelTimer();
                ChapterVersesFragment32.cancelTimer();
                ChapterVersesFragment13.cancelTimer();
                break;

            case 5:
                ChapterVersesFragment32.cancelTimer();
                ChapterVersesFragment13.cancelTimer();
                ChapterVersesFragment198.cancelTimer();
                break;

            case 6:
                ChapterVersesFragment13.cancelTimer();
                ChapterVersesFragment198.cancelTimer();
                VersePlayerFragment87.cancelTimer();
                break;

            case 7:
                ChapterVersesFragment198.cancelTimer();
                VersePlayerFragment87.cancelTimer();
                VerseAudioFragment15.cancelTimer();
                break;

            case 8:
                VersePlayerFragment87.cancelTimer();
                VerseAudioFragment15.cancelTimer();
                ChapterVersesFragment82.cancelTimer();
                break;

            case 9:
                VerseAudioFragment15.cancelTimer();
                ChapterVersesFragment82.cancelTimer();
                // VersesFragment6 cancels with cancelAutoPlayTimer and ChapterVersesFragment280
                // with cancelLoadTimer; each name must follow its class in every neighbouring case
                // where that class appears.
                VersesFragment6.cancelAutoPlayTimer();
                break;

            case 10:
                ChapterVersesFragment82.cancelTimer();
                VersesFragment6.cancelAutoPlayTimer();
                ChapterVersesFragment280.cancelLoadTimer();
                break;

            case 11:
                VersesFragment6.cancelAutoPlayTimer();
                ChapterVersesFragment280.cancelLoadTimer();
                ChapterVersesFragment15.cancelTimer();
                break;

            case 12:
                ChapterVersesFragment280.cancelLoadTimer();
                ChapterVersesFragment15.cancelTimer();
                ChapterVersesFragment282.cancelTimer();
                break;

            case 13:
                ChapterVersesFragment15.cancelTimer();
                ChapterVersesFragment282.cancelTimer();
                ChapterVersesFragment53.cancelTimer();
                break;

            case 14:
                ChapterVersesFragment282.cancelTimer();
                ChapterVersesFragment53.cancelTimer();
                // From here on, ChapterVersesFragment305, VersePlayerFragment109,
                // ChapterVersesFragment249 and VerseFragment15 use cancelCountDown instead of
                // cancelTimer.
                ChapterVersesFragment305.cancelCountDown();
                break;

            case 15:
                ChapterVersesFragment53.cancelTimer();
                ChapterVersesFragment305.cancelCountDown();
                ChapterVersesFragment223.cancelTimer();
                break;

            case 16:
                ChapterVersesFragment305.cancelCountDown();
                ChapterVersesFragment223.cancelTimer();
                VersePlayerFragment109.cancelCountDown();
                break;

            case 17:
                ChapterVersesFragment223.cancelTimer();
                VersePlayerFragment109.cancelCountDown();
                ChapterVersesFragment249.cancelCountDown();
                break;

            case 18:
                VersePlayerFragment109.cancelCountDown();
                ChapterVersesFragment249.cancelCountDown();
                VerseFragment32.cancelTimer();
                break;

            case 19:
                ChapterVersesFragment249.cancelCountDown();
                VerseFragment32.cancelTimer();
                VerseFragment15.cancelCountDown();
                break;

            // Verse 20 has no neighbour after it, so only two timers are cancelled.
            case 20:
                VerseFragment32.cancelTimer();
                VerseFragment15.cancelCountDown();
                break;
        }
    }
}
