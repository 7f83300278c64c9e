/*
 * Shows chapter four as a swipeable tab pager. Page 0 is the chapter overview and pages 1 to 42
 * are the verses, so a page index is also the verse number that pauseAudio, cancelVerseTimers, the
 * autoplay switch and getFavoriteVerseKey all branch on. onCreate fills VersePagerAdapter in the
 * language held in SharedPreferences, colours the bars, opens the tab taken from the intent and
 * registers the tab handler. Audio players, play buttons and timers are reached through static
 * members of each verse fragment class, and currentPage is itself static. The options menu toggles
 * favorites and shares the text loadVerse reads from the shown page, while back, stop and
 * leave-hint pause the current page's audio.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import app.verses.FullScreenTextFragment9;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseFragment7;
import app.verses.VerseFragment8;
import app.verses.VerseFragment9;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment25;
import app.verses.VersePlayerFragment26;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVersesFragment58;
import app.verses.VerseFragment25;
import app.verses.VersePlayerFragment52;
import app.verses.ChapterVersesFragment87;
import app.verses.ChapterVersesFragment89;
import app.verses.VersePagerAdapter;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment111;
import app.verses.VersePlayerFragment65;
import app.verses.VersePlayerFragment75;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment140;
import app.verses.VersePlayerFragment92;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVerseFragment9;
import app.verses.ChapterVersesFragment176;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment178;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.VersePlayerFragment123;
import app.verses.VerseAudioFragment14;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VerseFragment59;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment256;
import app.verses.VersePlayerFragment150;
import app.verses.VersePlayerFragment151;
import app.verses.VersePlayerFragment160;
import app.verses.ChapterVersesFragment288;
import app.verses.VersePlayerFragment163;
import app.verses.ChapterVersesFragment311;
import app.verses.VersePlayerFragment175;
import app.verses.ChapterVersesFragment313;

import com.google.android.material.tabs.TabLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import com.ironsource.mediationsdk.IronSource;

/**
 * Extends AppCompatActivity so the support action bar can carry the title, the up arrow and the
 * theme colour set in onCreate.
 */
public class ChapterFourActivity extends AppCompatActivity {

    /**
     * Page index requested through the "goToVerse_selected" extra, or 80 when the extra was
     * absent; onBackPressed tests it against 80 again later.
     */
    public int goToVerse;
    /**
     * Page index from the "verseNumberFromPush" extra, or 80 when absent; it is used only when
     * goToVerse is 80.
     */
    public int pushVerse;
    public String chapterName;
    public String selectedTitle;
    public String verseText;
    public String chapterSubtitle;
    public LinearLayout contentLayout;
    public boolean isTextVisible;
    /**
     * Language code read from "SelectLanguage": 1 and 2 pick Devanagari tab titles and messages,
     * and any other value picks English.
     */
    public int fontSize;
    public int language;
    /**
     * Index of the page now shown, where 0 is the overview and 1 to 42 are verses. Being static,
     * one value is shared by every instance of this class, and each onCreate overwrites it.
     */
    public static int currentPage;
    /**
     * Tab strip linked to viewPager in onCreate; its selection listener drives pausing, timer
     * cancelling and autoplay.
     */
    public TabLayout tabLayout;
    public boolean isAudioPlaying;
    public ViewPager viewPager;
    /**
     * Holds two parallel lists, fragments and titles, that onCreate fills in the same order, so
     * titles.get(i) labels fragments.get(i).
     */
    public VersePagerAdapter pageAdapter;
    /**
     * Preferences file that every setting, saved tab and favorite of this screen is read from and
     * written to.
     */
    public SharedPreferences preferences;
    /**
     * Page that was shown before the latest tab change; it is set just before its audio is paused.
     */
    public int lastPosition;
    /**
     * Editor shared between onOptionsItemSelected and saveFavoriteVerse. saveFavoriteVerse writes
     * to and applies whatever editor was last created here, so it must be set first.
     */
    public SharedPreferences.Editor editor;
    /**
     * Number of tab changes since the last interstitial attempt. It returns to 0 on every fifth
     * change, so between changes it stays in the range 0 to 4.
     */
    public int interstitialCounter = 0;

    /**
     * Favorite state of the current verse, read again from "<key>State" each time the menu is
     * built or an item is chosen.
     */
    public boolean isFavorite;
    /**
     * Key for the current verse from getFavoriteVerseKey. The boolean is stored under this key
     * plus "State", and the string saved by saveFavoriteVerse is stored under the bare key.
     */
    public String favoriteKey;
    /**
     * Verse text read by loadVerse from the page's sanskritVerseText view and used as the middle
     * part of the shared message.
     */
    public String hindi_shlokas;
    /**
     * Meaning read by loadVerse from the page's englishVerseText view and appended last in the
     * shared message.
     */
    public String verseMeaning;
    /**
     * Heading of the shared message, rebuilt for the chosen language each time the share item is
     * picked.
     */
    public String chapterTitle;

    /**
     * Written as the sibling screens write it:
     * the overview and the 42 verse pages in the order pauseAudio gives, the opening tab from
     * the intent extras, the theme, and the tab handler that pauses the verse left, cancels the
     * timers around the new one and may restart its audio.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Starts the IronSource SDK and begins loading an interstitial, so one may already be
        // ready by the fifth tab change.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // The adapter stays empty until the pages below are added. It is attached to the pager
        // only after filling, at setAdapter.
        pageAdapter = new VersePagerAdapter(getSupportFragmentManager());

        // 80 marks an extra that was not passed.
        Intent intent = getIntent();
        // Defaults to 1, the first verse page, rather than 0, so a plain launch without extras
        // opens on verse 1.
        int initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        // Opened from the application context, so the same preferences object stays valid for the
        // whole life of the activity.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Set before the overrides below so that, when neither override extra is present, the
        // selected verse is both shown and saved.
        currentPage = initialVerse;

        ActionBar actionBar = getSupportActionBar();
        // Throws at once if the theme gives no action bar. The later setBackgroundDrawable call
        // uses actionBar without its own check and relies on this.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Background choice: 1, 2 and 3 pick their own drawables and colours, and any other stored
        // value falls through to the fourth set.
        int theme = preferences.getInt("Background", 1);
        language = preferences.getInt("SelectLanguage", 1);

        // The overview page is added first in every language so it always sits at index 0, which
        // keeps verse n at index n for all the switches below.
        if (language == 1) {
            pageAdapter.fragments.add(new FullScreenTextFragment9());
            pageAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pageAdapter.fragments.add(new FullScreenTextFragment9());
            pageAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pageAdapter.fragments.add(new FullScreenTextFragment9());
            pageAdapter.titles.add("About Chapter");
        }

        // Both branches add the same pages in the same order; only the titles differ.
        if (language == 1 || language == 2) {
            // Languages 1 and 2 share the Devanagari chapter title and the "श्लोक" tab labels;
            // only the overview tab title above differs between them.
            setTitle("ज्ञानकर्मसंन्यास योग");
            // Verse 1 is ChapterVersesFragment176. Each class here must match the class used for
            // the same verse number in pauseAudio, cancelVerseTimers and the autoplay switch, or
            // the wrong player would be paused or started.
            pageAdapter.fragments.add(new ChapterVersesFragment176());
            pageAdapter.titles.add("श्लोक १");
            pageAdapter.fragments.add(new VersePlayerFragment151());
            pageAdapter.titles.add("श्लोक २");
            pageAdapter.fragments.add(new VersePlayerFragment163());
            pageAdapter.titles.add("श्लोक ३");
            pageAdapter.fragments.add(new VersePlayerFragment52());
            pageAdapter.titles.add("श्लोक ४");
            pageAdapter.fragments.add(new ChapterVersesFragment311());
            pageAdapter.titles.add("श्लोक ५");
            pageAdapter.fragments.add(new ChapterVersesFragment256());
            pageAdapter.titles.add("श्लोक ६");
            pageAdapter.fragments.add(new ChapterVersesFragment203());
            pageAdapter.titles.add("श्लोक ७");
            pageAdapter.fragments.add(new VerseFragment54());
            pageAdapter.titles.add("श्लोक ८");
            pageAdapter.fragments.add(new VersePlayerFragment75());
            pageAdapter.titles.add("श्लोक ९");
            pageAdapter.fragments.add(new VersePlayerFragment175());
            pageAdapter.titles.add("श्लोक १०");
            pageAdapter.fragments.add(new ChapterVersesFragment254());
            pageAdapter.titles.add("श्लोक ११");
            pageAdapter.fragments.add(new ChapterVersesFragment313());
            pageAdapter.titles.add("श्लोक १२");
            pageAdapter.fragments.add(new VerseFragment8());
            pageAdapter.titles.add("श्लोक १३");
            pageAdapter.fragments.add(new VerseFragment34());
            pageAdapter.titles.add("श्लोक १४");
            pageAdapter.fragments.add(new VersePlayerFragment160());
            pageAdapter.titles.add("श्लोक १५");
            pageAdapter.fragments.add(new ChapterVersesFragment288());
            pageAdapter.titles.add("श्लोक १६");
            pageAdapter.fragments.add(new ChapterVersesFragment227());
            pageAdapter.titles.add("श्लोक १७");
            pageAdapter.fragments.add(new VersePlayerFragment138());
            pageAdapter.titles.add("श्लोक १८");
            pageAdapter.fragments.add(new VersePlayerFragment92());
            pageAdapter.titles.add("श्लोक १९");
            pageAdapter.fragments.add(new VerseFragment9());
            pageAdapter.titles.add("श्लोक २०");
            pageAdapter.fragments.add(new ChapterVersesFragment140());
            pageAdapter.titles.add("श्लोक २१");
            pageAdapter.fragments.add(new VersePlayerFragment140());
            pageAdapter.titles.add("श्लोक २२");
            pageAdapter.fragments.add(new VerseAudioFragment14());
            pageAdapter.titles.add("श्लोक २३");
            pageAdapter.fragments.add(new ChapterVersesFragment89());
            pageAdapter.titles.add("श्लोक २४");
            pageAdapter.fragments.add(new VerseFragment25());
            pageAdapter.titles.add("श्लोक २५");
            pageAdapter.fragments.add(new ChapterVersesFragment178());
            pageAdapter.titles.add("श्लोक २६");
            pageAdapter.fragments.add(new ChapterVerseFragment9());
            pageAdapter.titles.add("श्लोक २७");
            pageAdapter.fragments.add(new VersePlayerFragment26());
            pageAdapter.titles.add("श्लोक २८");
            pageAdapter.fragments.add(new VersePlayerFragment65());
            pageAdapter.titles.add("श्लोक २९");
            pageAdapter.fragments.add(new VersePlayerFragment25());
            pageAdapter.titles.add("श्लोक ३०");
            pageAdapter.fragments.add(new VersePlayerFragment93());
            pageAdapter.titles.add("श्लोक ३१");
            pageAdapter.fragments.add(new VersePlayerFragment150());
            pageAdapter.titles.add("श्लोक ३२");
            pageAdapter.fragments.add(new VerseFragment59());
            pageAdapter.titles.add("श्लोक ३३");
            pageAdapter.fragments.add(new ChapterVersesFragment111());
            pageAdapter.titles.add("श्लोक ३४");
            pageAdapter.fragments.add(new ChapterVersesFragment87());
            pageAdapter.titles.add("श्लोक ३५");
            pageAdapter.fragments.add(new VersePlayerFragment123());
            pageAdapter.titles.add("श्लोक ३६");
            pageAdapter.fragments.add(new VersePlayerFragment110());
            pageAdapter.titles.add("श्लोक ३७");
            pageAdapter.fragments.add(new ChapterVersesFragment58());
            pageAdapter.titles.add("श्लोक ३८");
            pageAdapter.fragments.add(new VersePlayerFragment76());
            pageAdapter.titles.add("श्लोक ३९");
            pageAdapter.fragments.add(new VerseFragment7());
            pageAdapter.titles.add("श्लोक ४०");
            pageAdapter.fragments.add(new VersePlayerFragment24());
            pageAdapter.titles.add("श्लोक ४१");
            pageAdapter.fragments.add(new VersePlayerFragment42());
            pageAdapter.titles.add("श्लोक ४२");
        } else {
            // English-mode title with transliteration diacritics written as escapes; it matches
            // the English heading used when sharing.
            setTitle("J\u00f1\u0101na Karm Sany\u0101s Yog");
            // Same 42 fragment classes in the same order as the Devanagari branch, so page indices
            // mean the same verse in every language.
            pageAdapter.fragments.add(new ChapterVersesFragment176());
            pageAdapter.titles.add("Verse 1");
            pageAdapter.fragments.add(new VersePlayerFragment151());
            pageAdapter.titles.add("Verse 2");
            pageAdapter.fragments.add(new VersePlayerFragment163());
            pageAdapter.titles.add("Verse 3");
            pageAdapter.fragments.add(new VersePlayerFragment52());
            pageAdapter.titles.add("Verse 4");
            pageAdapter.fragments.add(new ChapterVersesFragment311());
            pageAdapter.titles.add("Verse 5");
            pageAdapter.fragments.add(new ChapterVersesFragment256());
            pageAdapter.titles.add("Verse 6");
            pageAdapter.fragments.add(new ChapterVersesFragment203());
            pageAdapter.titles.add("Verse 7");
            pageAdapter.fragments.add(new VerseFragment54());
            pageAdapter.titles.add("Verse 8");
            pageAdapter.fragments.add(new VersePlayerFragment75());
            pageAdapter.titles.add("Verse 9");
            pageAdapter.fragments.add(new VersePlayerFragment175());
            pageAdapter.titles.add("Verse 10");
            pageAdapter.fragments.add(new ChapterVersesFragment254());
            pageAdapter.titles.add("Verse 11");
            pageAdapter.fragments.add(new ChapterVersesFragment313());
            pageAdapter.titles.add("Verse 12");
            pageAdapter.fragments.add(new VerseFragment8());
            pageAdapter.titles.add("Verse 13");
            pageAdapter.fragments.add(new VerseFragment34());
            pageAdapter.titles.add("Verse 14");
            pageAdapter.fragments.add(new VersePlayerFragment160());
            pageAdapter.titles.add("Verse 15");
            pageAdapter.fragments.add(new ChapterVersesFragment288());
            pageAdapter.titles.add("Verse 16");
            pageAdapter.fragments.add(new ChapterVersesFragment227());
            pageAdapter.titles.add("Verse 17");
            pageAdapter.fragments.add(new VersePlayerFragment138());
            pageAdapter.titles.add("Verse 18");
            pageAdapter.fragments.add(new VersePlayerFragment92());
            pageAdapter.titles.add("Verse 19");
            pageAdapter.fragments.add(new VerseFragment9());
            pageAdapter.titles.add("Verse 20");
            pageAdapter.fragments.add(new ChapterVersesFragment140());
            pageAdapter.titles.add("Verse 21");
            pageAdapter.fragments.add(new VersePlayerFragment140());
            pageAdapter.titles.add("Verse 22");
            pageAdapter.fragments.add(new VerseAudioFragment14());
            pageAdapter.titles.add("Verse 23");
            pageAdapter.fragments.add(new ChapterVersesFragment89());
            pageAdapter.titles.add("Verse 24");
            pageAdapter.fragments.add(new VerseFragment25());
            pageAdapter.titles.add("Verse 25");
            pageAdapter.fragments.add(new ChapterVersesFragment178());
            pageAdapter.titles.add("Verse 26");
            pageAdapter.fragments.add(new ChapterVerseFragment9());
            pageAdapter.titles.add("Verse 27");
            pageAdapter.fragments.add(new VersePlayerFragment26());
            pageAdapter.titles.add("Verse 28");
            pageAdapter.fragments.add(new VersePlayerFragment65());
            pageAdapter.titles.add("Verse 29");
            pageAdapter.fragments.add(new VersePlayerFragment25());
            pageAdapter.titles.add("Verse 30");
            pageAdapter.fragments.add(new VersePlayerFragment93());
            pageAdapter.titles.add("Verse 31");
            pageAdapter.fragments.add(new VersePlayerFragment150());
            pageAdapter.titles.add("Verse 32");
            pageAdapter.fragments.add(new VerseFragment59());
            pageAdapter.titles.add("Verse 33");
            pageAdapter.fragments.add(new ChapterVersesFragment111());
            pageAdapter.titles.add("Verse 34");
            pageAdapter.fragments.add(new ChapterVersesFragment87());
            pageAdapter.titles.add("Verse 35");
            pageAdapter.fragments.add(new VersePlayerFragment123());
            pageAdapter.titles.add("Verse 36");
            pageAdapter.fragments.add(new VersePlayerFragment110());
            pageAdapter.titles.add("Verse 37");
            pageAdapter.fragments.add(new ChapterVersesFragment58());
            pageAdapter.titles.add("Verse 38");
            pageAdapter.fragments.add(new VersePlayerFragment76());
            pageAdapter.titles.add("Verse 39");
            pageAdapter.fragments.add(new VerseFragment7());
            pageAdapter.titles.add("Verse 40");
            pageAdapter.fragments.add(new VersePlayerFragment24());
            pageAdapter.titles.add("Verse 41");
            pageAdapter.fragments.add(new VersePlayerFragment42());
            pageAdapter.titles.add("Verse 42");
        }

        int color;
        int darkColor;
        // Night mode is checked first and overrides the chosen theme. For example, night mode on
        // with theme 2 still gives back_5 and the nightMode colours.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            color = R.color.nightModeDark;
            darkColor = R.color.nightModeDarkOne;
        } else if (theme == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            color = R.color.colorPrimary;
            darkColor = R.color.colorPrimaryDark;
        } else if (theme == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            color = R.color.colorPrimaryOne;
            darkColor = R.color.colorPrimaryDarkOne;
        } else if (theme == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            color = R.color.colorPrimaryTwo;
            darkColor = R.color.colorPrimaryDarkTwo;
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            color = R.color.colorPrimaryThree;
            darkColor = R.color.colorPrimaryDarkThree;
        }
        // The same colour fills the tab strip and the action bar, while the darker one fills the
        // status bar.
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, color));
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, color)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, darkColor));

        // The adapter must be attached before setupWithViewPager, because the tabs are built from
        // the adapter's pages and titles at that call.
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // goToVerse wins over the push verse, and both win over the selected verse; only the last
        // case saves the tab here.
        if (goToVerse != 80) {
            // No bounds check is made here. ViewPager limits the selected item to the existing
            // pages, but currentPage keeps the raw extra value.
            currentPage = goToVerse;
        } else if (pushVerse != 80) {
            currentPage = pushVerse;
        } else {
            saveCurrentTab(currentPage);
        }
        // Runs before the listener below is registered, so opening on a page does not pause audio,
        // cancel timers, autoplay or count toward an interstitial.
        viewPager.setCurrentItem(currentPage);
        // The pages usually have no views yet during onCreate, so this call often returns without
        // setting text; the share action reads the text again.
        loadVerse(currentPage);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The verse left is paused before the new one may start.
                lastPosition = currentPage;
                // The tab position equals the page index, so 0 is the overview and 1 to 42 are
                // verses.
                currentPage = tab.getPosition();
                pauseAudio(lastPosition);
                // Uses the new currentPage, so the timers cancelled are those of the new page and
                // its two neighbours, not the ones around the page that was left.
                cancelVerseTimers();
                loadVerse(currentPage);

                int verse = currentPage;
                // Autoplay is on unless the preference was explicitly stored as false.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Picks the newly shown verse's player. Page 0, and any index outside 1 to 42,
                // matches no branch and starts nothing.
                if (verse == 1) {
                    // Inline form: it acts only when autoplay is on, the static player exists and
                    // it is not already playing. It then prepares the player, rewinds to 0 and
                    // starts, so a verse revisited after a pause plays from the beginning again.
                    if (autoPlay && ChapterVersesFragment176.mediaPlayer != null && !ChapterVersesFragment176.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment176.prepareAudio();
                        ChapterVersesFragment176.mediaPlayer.seekTo(0);
                        ChapterVersesFragment176.startPlayback();
                    }
                } else if (verse == 2) {
                    if (autoPlay && VersePlayerFragment151.mediaPlayer != null && !VersePlayerFragment151.mediaPlayer.isPlaying()) {
                        VersePlayerFragment151.prepareMedia();
                        VersePlayerFragment151.mediaPlayer.seekTo(0);
                        VersePlayerFragment151.startPlayback();
                    }
                } else if (verse == 3) {
                    if (autoPlay && VersePlayerFragment163.mediaPlayer != null && !VersePlayerFragment163.mediaPlayer.isPlaying()) {
                        VersePlayerFragment163.prepareMedia();
                        VersePlayerFragment163.mediaPlayer.seekTo(0);
                        VersePlayerFragment163.startPlayback();
                    }
                } else if (verse == 4) {
                    // Same guard as verse 1. The fragment's start method is named autoPlay and
                    // takes no flag here because the flag was already tested in this condition.
                    if (autoPlay && VersePlayerFragment52.mediaPlayer != null && !VersePlayerFragment52.mediaPlayer.isPlaying()) {
                        VersePlayerFragment52.prepareAudio();
                        VersePlayerFragment52.mediaPlayer.seekTo(0);
                        VersePlayerFragment52.autoPlay();
                    }
                } else if (verse == 5) {
                    // Delegated form: the flag is passed in, and the fragment's own static method
                    // decides whether to restart its audio.
                    ChapterVersesFragment311.playFromStart(autoPlay);
                } else if (verse == 6) {
                    ChapterVersesFragment256.playFromStart(autoPlay);
                } else if (verse == 7) {
                    ChapterVersesFragment203.autoPlay(autoPlay);
                } else if (verse == 8) {
                    VerseFragment54.restartIfStopped(autoPlay);
                } else if (verse == 9) {
                    VersePlayerFragment75.resetAndPlay(autoPlay);
                } else if (verse == 10) {
                    VersePlayerFragment175.restartPlayback(autoPlay);
                } else if (verse == 11) {
                    ChapterVersesFragment254.autoPlay(autoPlay);
                } else if (verse == 12) {
                    // This page's player field is named player rather than mediaPlayer, but the
                    // same null, playing and rewind steps apply.
                    if (autoPlay && ChapterVersesFragment313.player != null && !ChapterVersesFragment313.player.isPlaying()) {
                        ChapterVersesFragment313.prepareAudio();
                        ChapterVersesFragment313.player.seekTo(0);
                        ChapterVersesFragment313.startPlayback();
                    }
                } else if (verse == 13) {
                    VerseFragment8.restartPlayback(autoPlay);
                } else if (verse == 14) {
                    VerseFragment34.restartPlayback(autoPlay);
                } else if (verse == 15) {
                    if (autoPlay && VersePlayerFragment160.mediaPlayer != null && !VersePlayerFragment160.mediaPlayer.isPlaying()) {
                        VersePlayerFragment160.prepareMedia();
                        VersePlayerFragment160.mediaPlayer.seekTo(0);
                        VersePlayerFragment160.play();
                    }
                } else if (verse == 16) {
                    if (autoPlay && ChapterVersesFragment288.mediaPlayer != null && !ChapterVersesFragment288.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment288.prepareMedia();
                        ChapterVersesFragment288.mediaPlayer.seekTo(0);
                        ChapterVersesFragment288.startPlayback();
                    }
                } else if (verse == 17) {
                    ChapterVersesFragment227.restartPlayback(autoPlay);
                } else if (verse == 18) {
                    VersePlayerFragment138.playFromStart(autoPlay);
                } else if (verse == 19) {
                    VersePlayerFragment92.autoPlayIfEnabled(autoPlay);
                } else if (verse == 20) {
                    VerseFragment9.restartPlayback(autoPlay);
                } else if (verse == 21) {
                    ChapterVersesFragment140.restartPlayback(autoPlay);
                } else if (verse == 22) {
                    VersePlayerFragment140.restartIfRequested(autoPlay);
                } else if (verse == 23) {
                    VerseAudioFragment14.restartPlayback(autoPlay);
                } else if (verse == 24) {
                    if (autoPlay && ChapterVersesFragment89.mediaPlayer != null && !ChapterVersesFragment89.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment89.prepareMediaPlayer();
                        ChapterVersesFragment89.mediaPlayer.seekTo(0);
                        ChapterVersesFragment89.startPlayback();
                    }
                } else if (verse == 25) {
                    if (autoPlay && VerseFragment25.player != null && !VerseFragment25.player.isPlaying()) {
                        VerseFragment25.preparePlayer();
                        VerseFragment25.player.seekTo(0);
                        VerseFragment25.autoPlay();
                    }
                } else if (verse == 26) {
                    if (autoPlay && ChapterVersesFragment178.mediaPlayer != null && !ChapterVersesFragment178.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment178.prepareMediaPlayer();
                        ChapterVersesFragment178.mediaPlayer.seekTo(0);
                        ChapterVersesFragment178.startPlayback();
                    }
                } else if (verse == 27) {
                    if (autoPlay && ChapterVerseFragment9.mediaPlayer != null && !ChapterVerseFragment9.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment9.prepareMedia();
                        ChapterVerseFragment9.mediaPlayer.seekTo(0);
                        ChapterVerseFragment9.startPlayback();
                    }
                } else if (verse == 28) {
                    if (autoPlay && VersePlayerFragment26.player != null && !VersePlayerFragment26.player.isPlaying()) {
                        VersePlayerFragment26.preparePlayer();
                        VersePlayerFragment26.player.seekTo(0);
                        VersePlayerFragment26.startPlayback();
                    }
                } else if (verse == 29) {
                    if (autoPlay && VersePlayerFragment65.mediaPlayer != null && !VersePlayerFragment65.mediaPlayer.isPlaying()) {
                        VersePlayerFragment65.prepareAudio();
                        VersePlayerFragment65.mediaPlayer.seekTo(0);
                        VersePlayerFragment65.startPlayback();
                    }
                } else if (verse == 30) {
                    if (autoPlay && VersePlayerFragment25.mediaPlayer != null && !VersePlayerFragment25.mediaPlayer.isPlaying()) {
                        VersePlayerFragment25.prepareAudio();
                        VersePlayerFragment25.mediaPlayer.seekTo(0);
                        VersePlayerFragment25.autoPlay();
                    }
                } else if (verse == 31) {
                    VersePlayerFragment93.autoPlay(autoPlay);
                } else if (verse == 32) {
                    // This page's player field is named mp; the logic matches the other inline
                    // branches.
                    if (autoPlay && VersePlayerFragment150.mp != null && !VersePlayerFragment150.mp.isPlaying()) {
                        VersePlayerFragment150.prepareAudio();
                        VersePlayerFragment150.mp.seekTo(0);
                        VersePlayerFragment150.startPlayback();
                    }
                } else if (verse == 33) {
                    if (autoPlay && VerseFragment59.mediaPlayer != null && !VerseFragment59.mediaPlayer.isPlaying()) {
                        VerseFragment59.prepareAudio();
                        VerseFragment59.mediaPlayer.seekTo(0);
                        VerseFragment59.autoStartPlayback();
                    }
                } else if (verse == 34) {
                    if (autoPlay && ChapterVersesFragment111.mediaPlayer != null && !ChapterVersesFragment111.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment111.prepareMediaPlayer();
                        ChapterVersesFragment111.mediaPlayer.seekTo(0);
                        ChapterVersesFragment111.startPlayback();
                    }
                } else if (verse == 35) {
                    if (autoPlay && ChapterVersesFragment87.mediaPlayer != null && !ChapterVersesFragment87.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment87.prepareAudio();
                        ChapterVersesFragment87.mediaPlayer.seekTo(0);
                        ChapterVersesFragment87.startPlayback();
                    }
                } else if (verse == 36) {
                    if (autoPlay && VersePlayerFragment123.mediaPlayer != null && !VersePlayerFragment123.mediaPlayer.isPlaying()) {
                        VersePlayerFragment123.prepareAudio();
                        VersePlayerFragment123.mediaPlayer.seekTo(0);
                        VersePlayerFragment123.playVerse();
                    }
                } else if (verse == 37) {
                    VersePlayerFragment110.restart(autoPlay);
                } else if (verse == 38) {
                    ChapterVersesFragment58.autoPlayIfVisible(autoPlay);
                } else if (verse == 39) {
                    VersePlayerFragment76.restartPlayback(autoPlay);
                } else if (verse == 40) {
                    if (autoPlay && VerseFragment7.mediaPlayer != null && !VerseFragment7.mediaPlayer.isPlaying()) {
                        VerseFragment7.prepareMedia();
                        VerseFragment7.mediaPlayer.seekTo(0);
                        VerseFragment7.autoPlay();
                    }
                } else if (verse == 41) {
                    VersePlayerFragment24.restartPlayback(autoPlay);
                } else if (verse == 42) {
                    // Verse 42 is the last page, so a later else branch would never be reached
                    // with this adapter.
                    VersePlayerFragment42.restartPlayback(autoPlay);
                }

                // An interstitial on every fifth tab change.
                interstitialCounter++;
                if (interstitialCounter % 5 == 0) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // When no interstitial is ready, a new load is started and the counter
                        // still resets, so the next attempt comes five changes later rather than
                        // on the very next change.
                        IronSource.loadInterstitial();
                    }
                    // Resetting here keeps the counter small, so it cannot grow without bound over
                    // a long session.
                    interstitialCounter = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Takes the verse and its meaning, in the language the page was built in, from the verse
     * page's own views; a page not built yet (or tab 0) leaves the previous text.
     */
    public final void loadVerse(int verse) {
        // Skips the overview (0), negatives, indices past the last page and pages whose view does
        // not exist yet. In those cases hindi_shlokas and verseMeaning keep their previous values.
        if (verse < 1 || verse >= pageAdapter.fragments.size() || pageAdapter.fragments.get(verse).getView() == null) {
            return;
        }
        View page = pageAdapter.fragments.get(verse).getView();
        // Both views must exist in every verse layout under these ids; the page's view was checked
        // for null above, but the looked-up TextViews are not.
        hindi_shlokas = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
        verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
    }

    // Pauses the verse audio of the page with the given index, if it is playing.
    public final void pauseAudio(int index) {
        // Called with the page just left, or with currentPage when the screen is left. Index 0 and
        // values outside 1 to 42 match no branch and do nothing.
        if (index == 1) {
            // Acts only while the player is playing, so a stopped or never-created player is left
            // as it is.
            if (ChapterVersesFragment176.mediaPlayer != null && ChapterVersesFragment176.mediaPlayer.isPlaying()) {
                ChapterVersesFragment176.mediaPlayer.pause();
                // Clears the page's static playing flag so the page's own button logic sees the
                // audio as paused.
                ChapterVersesFragment176.playing = false;
                // The label is checked for null before it is shown. The play button is used
                // directly, so it must exist whenever this player is playing.
                if (ChapterVersesFragment176.playLabel != null) {
                    ChapterVersesFragment176.playLabel.setVisibility(View.VISIBLE);
                }
                // Puts the play icon back so the button shows that tapping it will resume.
                ChapterVersesFragment176.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 2) {
            if (VersePlayerFragment151.mediaPlayer != null && VersePlayerFragment151.mediaPlayer.isPlaying()) {
                VersePlayerFragment151.mediaPlayer.pause();
                VersePlayerFragment151.isPlaying = false;
                if (VersePlayerFragment151.playTextView != null) {
                    VersePlayerFragment151.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment151.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 3) {
            if (VersePlayerFragment163.mediaPlayer != null && VersePlayerFragment163.mediaPlayer.isPlaying()) {
                VersePlayerFragment163.mediaPlayer.pause();
                VersePlayerFragment163.playing = false;
                if (VersePlayerFragment163.playLabel != null) {
                    VersePlayerFragment163.playLabel.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment163.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 4) {
            if (VersePlayerFragment52.mediaPlayer != null && VersePlayerFragment52.mediaPlayer.isPlaying()) {
                VersePlayerFragment52.mediaPlayer.pause();
                VersePlayerFragment52.playing = false;
                if (VersePlayerFragment52.playTextView != null) {
                    VersePlayerFragment52.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment52.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 5) {
            // Pages 5 to 11 handle their own pausing inside a static method, including their flag
            // and button state.
            ChapterVersesFragment311.pausePlayback();
        } else if (index == 6) {
            ChapterVersesFragment256.pausePlayback();
        } else if (index == 7) {
            ChapterVersesFragment203.pausePlayback();
        } else if (index == 8) {
            VerseFragment54.pausePlayback();
        } else if (index == 9) {
            VersePlayerFragment75.pausePlayback();
        } else if (index == 10) {
            VersePlayerFragment175.pausePlayback();
        } else if (index == 11) {
            ChapterVersesFragment254.pausePlayback();
        } else if (index == 12) {
            if (ChapterVersesFragment313.player != null && ChapterVersesFragment313.player.isPlaying()) {
                ChapterVersesFragment313.player.pause();
                ChapterVersesFragment313.playing = false;
                if (ChapterVersesFragment313.playTextView != null) {
                    ChapterVersesFragment313.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment313.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 13) {
            VerseFragment8.pausePlayback();
        } else if (index == 14) {
            VerseFragment34.pausePlayback();
        } else if (index == 15) {
            // Page 15's pause method is named pause; it is called whether or not audio is playing,
            // and any guard lies inside it.
            VersePlayerFragment160.pause();
        } else if (index == 16) {
            if (ChapterVersesFragment288.mediaPlayer != null && ChapterVersesFragment288.mediaPlayer.isPlaying()) {
                ChapterVersesFragment288.mediaPlayer.pause();
                ChapterVersesFragment288.isPlaying = false;
                if (ChapterVersesFragment288.playLabel != null) {
                    ChapterVersesFragment288.playLabel.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment288.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 17) {
            ChapterVersesFragment227.pausePlayback();
        } else if (index == 18) {
            VersePlayerFragment138.pausePlayback();
        } else if (index == 19) {
            VersePlayerFragment92.pausePlayback();
        } else if (index == 20) {
            VerseFragment9.pausePlayback();
        } else if (index == 21) {
            ChapterVersesFragment140.pausePlayback();
        } else if (index == 22) {
            VersePlayerFragment140.pauseVerse();
        } else if (index == 23) {
            VerseAudioFragment14.pausePlayback();
        } else if (index == 24) {
            if (ChapterVersesFragment89.mediaPlayer != null && ChapterVersesFragment89.mediaPlayer.isPlaying()) {
                ChapterVersesFragment89.mediaPlayer.pause();
                ChapterVersesFragment89.isPlaying = false;
                if (ChapterVersesFragment89.playVerseLabel != null) {
                    ChapterVersesFragment89.playVerseLabel.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment89.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 25) {
            if (VerseFragment25.player != null && VerseFragment25.player.isPlaying()) {
                VerseFragment25.player.pause();
                VerseFragment25.isPlaying = false;
                if (VerseFragment25.playText != null) {
                    VerseFragment25.playText.setVisibility(View.VISIBLE);
                }
                VerseFragment25.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 26) {
            if (ChapterVersesFragment178.mediaPlayer != null && ChapterVersesFragment178.mediaPlayer.isPlaying()) {
                ChapterVersesFragment178.mediaPlayer.pause();
                ChapterVersesFragment178.isPlaying = false;
                if (ChapterVersesFragment178.playTextView != null) {
                    ChapterVersesFragment178.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment178.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 27) {
            if (ChapterVerseFragment9.mediaPlayer != null && ChapterVerseFragment9.mediaPlayer.isPlaying()) {
                ChapterVerseFragment9.mediaPlayer.pause();
                ChapterVerseFragment9.isPlaying = false;
                if (ChapterVerseFragment9.playTextView != null) {
                    ChapterVerseFragment9.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVerseFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 28) {
            if (VersePlayerFragment26.player != null && VersePlayerFragment26.player.isPlaying()) {
                VersePlayerFragment26.player.pause();
                VersePlayerFragment26.playing = false;
                if (VersePlayerFragment26.playText != null) {
                    VersePlayerFragment26.playText.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment26.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 29) {
            if (VersePlayerFragment65.mediaPlayer != null && VersePlayerFragment65.mediaPlayer.isPlaying()) {
                VersePlayerFragment65.mediaPlayer.pause();
                VersePlayerFragment65.isPlaying = false;
                if (VersePlayerFragment65.playTextView != null) {
                    VersePlayerFragment65.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment65.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 30) {
            if (VersePlayerFragment25.mediaPlayer != null && VersePlayerFragment25.mediaPlayer.isPlaying()) {
                VersePlayerFragment25.mediaPlayer.pause();
                VersePlayerFragment25.isPlaying = false;
                if (VersePlayerFragment25.playTextView != null) {
                    VersePlayerFragment25.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment25.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 31) {
            VersePlayerFragment93.pause();
        } else if (index == 32) {
            // Page 32 keeps its player in mp and its play button in a field named button. The
            // steps are the same as in the other inline branches.
            if (VersePlayerFragment150.mp != null && VersePlayerFragment150.mp.isPlaying()) {
                VersePlayerFragment150.mp.pause();
                VersePlayerFragment150.isPlaying = false;
                if (VersePlayerFragment150.playTextView != null) {
                    VersePlayerFragment150.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment150.button.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 33) {
            if (VerseFragment59.mediaPlayer != null && VerseFragment59.mediaPlayer.isPlaying()) {
                VerseFragment59.mediaPlayer.pause();
                VerseFragment59.isPlaying = false;
                if (VerseFragment59.playTextView != null) {
                    VerseFragment59.playTextView.setVisibility(View.VISIBLE);
                }
                VerseFragment59.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 34) {
            if (ChapterVersesFragment111.mediaPlayer != null && ChapterVersesFragment111.mediaPlayer.isPlaying()) {
                ChapterVersesFragment111.mediaPlayer.pause();
                ChapterVersesFragment111.playing = false;
                if (ChapterVersesFragment111.playTextView != null) {
                    ChapterVersesFragment111.playTextView.setVisibility(View.VISIBLE);
                }
                // Page 34's button field is playVerseButton; it gets the same play icon reset.
                ChapterVersesFragment111.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 35) {
            if (ChapterVersesFragment87.mediaPlayer != null && ChapterVersesFragment87.mediaPlayer.isPlaying()) {
                ChapterVersesFragment87.mediaPlayer.pause();
                ChapterVersesFragment87.playing = false;
                if (ChapterVersesFragment87.playTextView != null) {
                    ChapterVersesFragment87.playTextView.setVisibility(View.VISIBLE);
                }
                ChapterVersesFragment87.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 36) {
            if (VersePlayerFragment123.mediaPlayer != null && VersePlayerFragment123.mediaPlayer.isPlaying()) {
                VersePlayerFragment123.mediaPlayer.pause();
                VersePlayerFragment123.playing = false;
                if (VersePlayerFragment123.playTextView != null) {
                    VersePlayerFragment123.playTextView.setVisibility(View.VISIBLE);
                }
                VersePlayerFragment123.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 37) {
            VersePlayerFragment110.pause();
        } else if (index == 38) {
            ChapterVersesFragment58.pauseVerse();
        } else if (index == 39) {
            VersePlayerFragment76.pausePlayback();
        } else if (index == 40) {
            if (VerseFragment7.mediaPlayer != null && VerseFragment7.mediaPlayer.isPlaying()) {
                VerseFragment7.mediaPlayer.pause();
                VerseFragment7.playing = false;
                if (VerseFragment7.playLabel != null) {
                    VerseFragment7.playLabel.setVisibility(View.VISIBLE);
                }
                VerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index == 41) {
            VersePlayerFragment24.pausePlayback();
        } else if (index == 42) {
            // Verse 42 is the last page; nothing is paused for any higher index.
            VersePlayerFragment42.pausePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // The helper finishes the screen (the inherited back handling); it runs before the tab is
        // saved and the audio is paused.
        ActivityUtils.handleBackPress();

        // The tab is saved only when either goToVerse or pushVerse equals 80. With any other
        // pair of values this step is skipped.
        if (goToVerse == 80 || pushVerse == 80) {
            // Saves the same currentPage that is then used to choose which page's audio to pause.
            saveCurrentTab(currentPage);
        }

        // Only the page at currentPage is paused. Audio started on another page is not touched by
        // this call.
        pauseAudio(currentPage);
        // Cancels the timers of currentPage and its neighbours, matching what the tab handler does
        // after a change.
        cancelVerseTimers();
        
        // When this preference flag is true, the main screen is started after the back handling,
        // so leaving this chapter lands there.
        if (this.preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    // Remembers this chapter and the selected tab so they can be restored later.
    public final void saveCurrentTab( int tab ) {
        // A fresh editor is made on each call, and apply writes the change asynchronously without
        // blocking the UI thread.
        editor = preferences.edit();
        // Records this chapter's number, 4, together with the tab, so the saved tab is read as a
        // page of chapter four.
        editor.putInt("LastActivity", 4);
        editor.putInt( "CurrentTab", tab );
        editor.apply();
    }

    // Maps a verse position in this chapter to its favorite preference key; empty when out of range.
    public String getFavoriteVerseKey( int verse ) {
        String key = "";
        // Keys follow a running sequence: verse 1 maps to favoriteVerseOneHundredSixtyThree and
        // verse 42 to favoriteVerseTwoHundredFour, one step per verse. saveFavoriteVerse must use
        // the same key for the same verse.
        if (verse == 1) { key = "favoriteVerseOneHundredSixtyThree"; }
        else if (verse == 2) { key = "favoriteVerseOneHundredSixtyFour"; }
        else if (verse == 3) { key = "favoriteVerseOneHundredSixtyFive"; }
        else if (verse == 4) { key = "favoriteVerseOneHundredSixtySix"; }
        else if (verse == 5) { key = "favoriteVerseOneHundredSixtySeven"; }
        else if (verse == 6) { key = "favoriteVerseOneHundredSixtyEight"; }
        else if (verse == 7) { key = "favoriteVerseOneHundredSixtyNine"; }
        else if (verse == 8) { key = "favoriteVerseOneHundredSeventy"; }
        else if (verse == 9) { key = "favoriteVerseOneHundredSeventyOne"; }
        else if (verse == 10) { key = "favoriteVerseOneHundredSeventyTwo"; }
        else if (verse == 11) { key = "favoriteVerseOneHundredSeventyThree"; }
        else if (verse == 12) { key = "favoriteVerseOneHundredSeventyFour"; }
        else if (verse == 13) { key = "favoriteVerseOneHundredSeventyFive"; }
        else if (verse == 14) { key = "favoriteVerseOneHundredSeventySix"; }
        else if (verse == 15) { key = "favoriteVerseOneHundredSeventySeven"; }
        else if (verse == 16) { key = "favoriteVerseOneHundredSeventyEight"; }
        else if (verse == 17) { key = "favoriteVerseOneHundredSeventyNine"; }
        else if (verse == 18) { key = "favoriteVerseOneHundredEighty"; }
        else if (verse == 19) { key = "favoriteVerseOneHundredEightyOne"; }
        else if (verse == 20) { key = "favoriteVerseOneHundredEightyTwo"; }
        else if (verse == 21) { key = "favoriteVerseOneHundredEightyThree"; }
        else if (verse == 22) { key = "favoriteVerseOneHundredEightyFour"; }
        else if (verse == 23) { key = "favoriteVerseOneHundredEightyFive"; }
        else if (verse == 24) { key = "favoriteVerseOneHundredEightySix"; }
        else if (verse == 25) { key = "favoriteVerseOneHundredEightySeven"; }
        else if (verse == 26) { key = "favoriteVerseOneHundredEightyEight"; }
        else if (verse == 27) { key = "favoriteVerseOneHundredEightyNine"; }
        else if (verse == 28) { key = "favoriteVerseOneHundredNinety"; }
        else if (verse == 29) { key = "favoriteVerseOneHundredNinetyOne"; }
        else if (verse == 30) { key = "favoriteVerseOneHundredNinetyTwo"; }
        else if (verse == 31) { key = "favoriteVerseOneHundredNinetyThree"; }
        else if (verse == 32) { key = "favoriteVerseOneHundredNinetyFour"; }
        else if (verse == 33) { key = "favoriteVerseOneHundredNinetyFive"; }
        else if (verse == 34) { key = "favoriteVerseOneHundredNinetySix"; }
        else if (verse == 35) { key = "favoriteVerseOneHundredNinetySeven"; }
        else if (verse == 36) { key = "favoriteVerseOneHundredNinetyEight"; }
        else if (verse == 37) { key = "favoriteVerseOneHundredNinetyNine"; }
        else if (verse == 38) { key = "favoriteVerseTwoHundred"; }
        else if (verse == 39) { key = "favoriteVerseTwoHundredOne"; }
        else if (verse == 40) { key = "favoriteVerseTwoHundredTwo"; }
        else if (verse == 41) { key = "favoriteVerseTwoHundredThree"; }
        else if (verse == 42) { key = "favoriteVerseTwoHundredFour"; }
        // Returns "" for 0 (the overview), negatives and anything above 42.
        return key;
    }

    /**
     * Inflates the verse menu, showing the loved icon when the current verse is a favorite.
     *
     * @param menu - This is a `Menu` object that contains the menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is built on the overview page, or for 43, which would be past the last verse;
        // true is still returned, so an empty menu is accepted.
        if (currentPage != 0 && currentPage != 43){
            MenuInflater inflater = getMenuInflater();
            favoriteKey = getFavoriteVerseKey(currentPage);
            // Only the "State" boolean decides which menu is used, so the loved menu appears
            // exactly when that flag is true.
            isFavorite = preferences.getBoolean(favoriteKey + "State", false);

            if (isFavorite) {
                // The loved menu shows the filled heart. onOptionsItemSelected later switches the
                // icon in place rather than rebuilding the menu.
                inflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                inflater.inflate(R.menu.verse_action_menu, menu);
            }


        }
        return true;
    }

    /**
     * `onOptionsItemSelected` is a method that is called when the user selects an option from the menu,
     * and responsible for handling the user's actions.
     *
     * @param item - This is a `MenuItem` object that contains the menu item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A new editor is created on every selection and stored in the field, because
        // saveFavoriteVerse writes to and applies this same editor.
        editor = preferences.edit();

        favoriteKey = getFavoriteVerseKey(currentPage);
        // Read again here, so the toggle acts on the stored state of the current page even if the
        // menu was built for another page.
        isFavorite = preferences.getBoolean(favoriteKey + "State", false);

        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                // For example, on page 5 not yet a favorite, this line puts
                // favoriteVerseOneHundredSixtySevenState = true. saveFavoriteVerse("45", true)
                // then adds favoriteVerseOneHundredSixtySeven = "45", and its apply writes both
                // values together.
                editor.putBoolean(favoriteKey + "State", true);
                // The id is "4" followed by the page number, e.g. "4" + 12 gives "412".
                // saveFavoriteVerse maps that id to a key and applies the editor.
                saveFavoriteVerse("4" + currentPage, true);
                item.setIcon(R.drawable.ic_action_love_dark);
                // English is the default; languages 1 and 2 replace it with their own text below.
                String message = "Added Verse as Favorite";
                if (language == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (language == 2) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                // Removal clears the flag, and saveFavoriteVerse stores "701" under the verse key
                // instead of the id. Both are applied by that call.
                editor.putBoolean(favoriteKey + "State", false);
                saveFavoriteVerse("4" + currentPage, false);
                item.setIcon(R.drawable.ic_action_love);
                String message = "Removed Verse as Favorite";
                if (language == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (language == 2) {
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } else if (item.getItemId() == R.id.share_verse) {
            // The verse page builds its views after onCreate, so its text is taken when shared.
            loadVerse(currentPage);
            // A plain-text ACTION_SEND intent, shown through a chooser so the user picks the app
            // to share with.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Re-read so the heading follows a language changed since onCreate.
            language = preferences.getInt("SelectLanguage", 1);

            // English heading by default; languages 1 and 2 both replace it with the Devanagari
            // heading.
            chapterTitle = "Chapter 4 J\u00f1\u0101na Karm Sany\u0101s Yog";

            if (language == 1 || language == 2) {
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096a \u091c\u094d\u091e\u093e\u0928\u0915\u0930\u094d\u092e\u0938\u0902\u0928\u094d\u092f\u093e\u0938 \u092f\u094b\u0917 ";
            }
            // hindi_shlokas holds the verse as the page shows it, in every language.
            String shlokas = hindi_shlokas;
            // Layout is heading, blank line, verse, two blank lines, then meaning. If loadVerse
            // has never found the page's view, a null field is joined as the text "null".
            String shareBodyText = chapterTitle + "\n\n" + shlokas + "\n\n\n" + verseMeaning;

            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

        // Returning false leaves the item unconsumed, so AppCompat goes on to route the home
        // button to onSupportNavigateUp.
        return false;
    }


    /**
     * `onPause` is a method that is called when the activity is paused, and responsible for pausing the
     * activity.
     */
    @Override
    public void onPause() {
        // The superclass call comes first, as the platform requires, before IronSource is told
        // about the pause.
        super.onPause();
        // Pausing the IronSource SDK
        IronSource.onPause(this);
    }

    /**
     * `onResume` is a method that is called when the activity is resumed, and responsible for resuming the activity.
     */
    @Override
    public void onResume() {
        // Calls the superclass first and then tells IronSource the activity is in front again,
        // mirroring onPause.
        super.onResume();

        // Resuming the IronSource SDK
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {

        // Pausing All The Audios
        pauseAudio(currentPage);


        // The superclass call comes after pausing, while the static player fields are still in
        // use.
        super.onStop();
    }

    /**
     * `onUserLeaveHint` is a method to pause all the audios if the app is minimized.
     */
    @Override
    public void onUserLeaveHint() {

        // Pausing All The Audios
        pauseAudio(currentPage);

        // Runs when the user leaves with the home key or a similar action, before onPause, so the
        // current verse stops at once.
        super.onUserLeaveHint();
    }

    /**
     * Handles the toolbar's up button by going back, then lets the parent class handle the event.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow takes the same path as back, so the tab is saved, audio paused and timers
        // cancelled in the same way.
        onBackPressed();
        // Returns the superclass result, which tells AppCompat whether an up navigation was
        // handled.
        return super.onSupportNavigateUp();
    }

    /**
     * Stores the favorite state of a verse of chapter 4 under its favorite key. A favorite verse
     * stores its id, a removed one stores "701". Unknown ids are ignored.
     *
     * @param verseId  chapter number followed by the verse number, e.g. "41"
     * @param favorite whether the verse was marked as favorite
     */
    public final void saveFavoriteVerse(String verseId, boolean favorite) {
        // Takes its editor from the field, so onOptionsItemSelected must have created it before
        // this call.
        String key;
        // Ids run from "41" to "442": "4" followed by a page number from 1 to 42. They give the
        // same keys that getFavoriteVerseKey gives for those pages.
        switch (verseId) {
            case "41": key = "favoriteVerseOneHundredSixtyThree"; break;
            case "42": key = "favoriteVerseOneHundredSixtyFour"; break;
            case "43": key = "favoriteVerseOneHundredSixtyFive"; break;
            case "44": key = "favoriteVerseOneHundredSixtySix"; break;
            case "45": key = "favoriteVerseOneHundredSixtySeven"; break;
            case "46": key = "favoriteVerseOneHundredSixtyEight"; break;
            case "47": key = "favoriteVerseOneHundredSixtyNine"; break;
            case "48": key = "favoriteVerseOneHundredSeventy"; break;
            case "49": key = "favoriteVerseOneHundredSeventyOne"; break;
            case "410": key = "favoriteVerseOneHundredSeventyTwo"; break;
            case "411": key = "favoriteVerseOneHundredSeventyThree"; break;
            case "412": key = "favoriteVerseOneHundredSeventyFour"; break;
            case "413": key = "favoriteVerseOneHundredSeventyFive"; break;
            case "414": key = "favoriteVerseOneHundredSeventySix"; break;
            case "415": key = "favoriteVerseOneHundredSeventySeven"; break;
            case "416": key = "favoriteVerseOneHundredSeventyEight"; break;
            case "417": key = "favoriteVerseOneHundredSeventyNine"; break;
            case "418": key = "favoriteVerseOneHundredEighty"; break;
            case "419": key = "favoriteVerseOneHundredEightyOne"; break;
            case "420": key = "favoriteVerseOneHundredEightyTwo"; break;
            case "421": key = "favoriteVerseOneHundredEightyThree"; break;
            case "422": key = "favoriteVerseOneHundredEightyFour"; break;
            case "423": key = "favoriteVerseOneHundredEightyFive"; break;
            case "424": key = "favoriteVerseOneHundredEightySix"; break;
            case "425": key = "favoriteVerseOneHundredEightySeven"; break;
            case "426": key = "favoriteVerseOneHundredEightyEight"; break;
            case "427": key = "favoriteVerseOneHundredEightyNine"; break;
            case "428": key = "favoriteVerseOneHundredNinety"; break;
            case "429": key = "favoriteVerseOneHundredNinetyOne"; break;
            case "430": key = "favoriteVerseOneHundredNinetyTwo"; break;
            case "431": key = "favoriteVerseOneHundredNinetyThree"; break;
            case "432": key = "favoriteVerseOneHundredNinetyFour"; break;
            case "433": key = "favoriteVerseOneHundredNinetyFive"; break;
            case "434": key = "favoriteVerseOneHundredNinetySix"; break;
            case "435": key = "favoriteVerseOneHundredNinetySeven"; break;
            case "436": key = "favoriteVerseOneHundredNinetyEight"; break;
            case "437": key = "favoriteVerseOneHundredNinetyNine"; break;
            case "438": key = "favoriteVerseTwoHundred"; break;
            case "439": key = "favoriteVerseTwoHundredOne"; break;
            case "440": key = "favoriteVerseTwoHundredTwo"; break;
            case "441": key = "favoriteVerseTwoHundredThree"; break;
            case "442": key = "favoriteVerseTwoHundredFour"; break;
            // Any other id returns without writing or applying, so values already put on the
            // shared editor stay unsaved.
            default: return;
        }
        // A favorite stores its own id, e.g. "412", and a removed one stores "701".
        editor.putString(key, favorite ? verseId : "701");
        // This single apply also commits the "State" boolean that the caller put on the same
        // editor.
        editor.apply();
    }

    /**
     * Cancels the timers of the verse fragments around the current page.
     */
    public final void cancelVerseTimers() {
        // Read once, so a change to currentPage during the call has no effect.
        int currentPosition = currentPage;
        // For page p this cancels the timers of pages p-1, p and p+1 where they exist. These are
        // the pages a ViewPager keeps created next to the shown one by default. Page 0 has no
        // timer, so position 0 cancels only page 1's.
        if (currentPosition == 0) {
            ChapterVersesFragment176.cancelCountdown();
        } else if (currentPosition == 1) {
            // Position 1 has no page-0 timer to cancel, so only pages 1 and 2 are covered.
            ChapterVersesFragment176.cancelCountdown();
            VersePlayerFragment151.cancelTimer();
        } else if (currentPosition == 2) {
            ChapterVersesFragment176.cancelCountdown();
            VersePlayerFragment151.cancelTimer();
            VersePlayerFragment163.cancelTimer();
        } else if (currentPosition == 3) {
            VersePlayerFragment151.cancelTimer();
            VersePlayerFragment163.cancelTimer();
            VersePlayerFragment52.cancelCountDown();
        } else if (currentPosition == 4) {
            VersePlayerFragment163.cancelTimer();
            VersePlayerFragment52.cancelCountDown();
            ChapterVersesFragment311.cancelTimer();
        } else if (currentPosition == 5) {
            VersePlayerFragment52.cancelCountDown();
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
        } else if (currentPosition == 6) {
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
        } else if (currentPosition == 7) {
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        } else if (currentPosition == 8) {
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            VersePlayerFragment75.cancelTimer();
        } else if (currentPosition == 9) {
            VerseFragment54.cancelTimer();
            VersePlayerFragment75.cancelTimer();
            VersePlayerFragment175.cancelTimer();
        } else if (currentPosition == 10) {
            VersePlayerFragment75.cancelTimer();
            VersePlayerFragment175.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        } else if (currentPosition == 11) {
            VersePlayerFragment175.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            ChapterVersesFragment313.cancelLoadTimer();
        } else if (currentPosition == 12) {
            ChapterVersesFragment254.cancelTimer();
            ChapterVersesFragment313.cancelLoadTimer();
            VerseFragment8.cancelTimer();
        } else if (currentPosition == 13) {
            ChapterVersesFragment313.cancelLoadTimer();
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
        } else if (currentPosition == 14) {
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
        } else if (currentPosition == 15) {
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment288.cancelTimer();
        } else if (currentPosition == 16) {
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment288.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
        } else if (currentPosition == 17) {
            ChapterVersesFragment288.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        } else if (currentPosition == 18) {
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentPosition == 19) {
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
        } else if (currentPosition == 20) {
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
        } else if (currentPosition == 21) {
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
        } else if (currentPosition == 22) {
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
            VerseAudioFragment14.cancelTimer();
        } else if (currentPosition == 23) {
            VersePlayerFragment140.cancelCountdown();
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment89.cancelTimer();
        } else if (currentPosition == 24) {
            VerseAudioFragment14.cancelTimer();
            ChapterVersesFragment89.cancelTimer();
            VerseFragment25.cancelTimer();
        } else if (currentPosition == 25) {
            ChapterVersesFragment89.cancelTimer();
            VerseFragment25.cancelTimer();
            ChapterVersesFragment178.cancelTimer();
        } else if (currentPosition == 26) {
            VerseFragment25.cancelTimer();
            ChapterVersesFragment178.cancelTimer();
            ChapterVerseFragment9.cancelTimer();
        } else if (currentPosition == 27) {
            ChapterVersesFragment178.cancelTimer();
            ChapterVerseFragment9.cancelTimer();
            VersePlayerFragment26.cancelTimer();
        } else if (currentPosition == 28) {
            ChapterVerseFragment9.cancelTimer();
            VersePlayerFragment26.cancelTimer();
            VersePlayerFragment65.cancelCountdown();
        } else if (currentPosition == 29) {
            VersePlayerFragment26.cancelTimer();
            VersePlayerFragment65.cancelCountdown();
            VersePlayerFragment25.cancelTimer();
        } else if (currentPosition == 30) {
            VersePlayerFragment65.cancelCountdown();
            VersePlayerFragment25.cancelTimer();
            VersePlayerFragment93.cancelTimer();
        } else if (currentPosition == 31) {
            VersePlayerFragment25.cancelTimer();
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment150.cancelTimer();
        } else if (currentPosition == 32) {
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment150.cancelTimer();
            // Page 33's timer is cancelled directly on its static field after a null check instead
            // of through a helper method.
            if (VerseFragment59.timer != null) VerseFragment59.timer.cancel();
        } else if (currentPosition == 33) {
            VersePlayerFragment150.cancelTimer();
            if (VerseFragment59.timer != null) VerseFragment59.timer.cancel();
            ChapterVersesFragment111.cancelTimer();
        } else if (currentPosition == 34) {
            if (VerseFragment59.timer != null) VerseFragment59.timer.cancel();
            ChapterVersesFragment111.cancelTimer();
            ChapterVersesFragment87.cancelTimer();
        } else if (currentPosition == 35) {
            ChapterVersesFragment111.cancelTimer();
            ChapterVersesFragment87.cancelTimer();
            // Page 36 likewise exposes its countDownTimer field, cancelled only when it exists.
            if (VersePlayerFragment123.countDownTimer != null) VersePlayerFragment123.countDownTimer.cancel();
        } else if (currentPosition == 36) {
            ChapterVersesFragment87.cancelTimer();
            if (VersePlayerFragment123.countDownTimer != null) VersePlayerFragment123.countDownTimer.cancel();
            VersePlayerFragment110.cancelTimer();
        } else if (currentPosition == 37) {
            if (VersePlayerFragment123.countDownTimer != null) VersePlayerFragment123.countDownTimer.cancel();
            VersePlayerFragment110.cancelTimer();
            ChapterVersesFragment58.cancelTimer();
        } else if (currentPosition == 38) {
            VersePlayerFragment110.cancelTimer();
            ChapterVersesFragment58.cancelTimer();
            VersePlayerFragment76.cancelTimer();
        } else if (currentPosition == 39) {
            ChapterVersesFragment58.cancelTimer();
            VersePlayerFragment76.cancelTimer();
            VerseFragment7.cancelCountDown();
        } else if (currentPosition == 40) {

            VersePlayerFragment76.cancelTimer();
            VerseFragment7.cancelCountDown();
            VersePlayerFragment24.cancelTimer();
        } else if (currentPosition == 41) {
            VerseFragment7.cancelCountDown();
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
        } else if (currentPosition == 42) {
            // Position 42 is the last page, so only pages 41 and 42 have timers to cancel;
            // positions above 42 and below 0 cancel nothing.
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
        }
    }
}
