/*
 * Shows the verses on karma as 52 swipeable pages, each page its own fragment class, with tab
 * titles, share text and audio control kept in step by page index. onCreate fills the pager
 * adapter's parallel fragment and title lists for the stored language, applies the colour theme,
 * and opens on a random page or on the page named by a push extra. Each later tab change runs a
 * fixed sequence: loadVerse fills the share fields, pauseVersePlayer handles the page being left,
 * cancelNearbyTimers handles the new page and its neighbours, a per-index chain passes the
 * auto-play setting to the new page, and an IronSource interstitial may be shown. The instance
 * field currentVerse and the static currentVerseId carry the selected index between these steps
 * and the lifecycle callbacks. The two fragment lists, loadVerse and the three playback tables
 * therefore all rely on one shared order of pages.
 */
package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment17;
import app.verses.VerseFragment9;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment29;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment84;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment57;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment104;
import app.verses.VerseFragment34;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment136;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment155;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment172;
import app.verses.VerseFragment51;
import app.verses.VerseFragment53;
import app.verses.VersePlayerFragment110;
import app.verses.VerseAudioFragment13;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment257;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment285;
import app.verses.VersePlayerFragment160;
import app.verses.VerseFragment67;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.ChapterNineVerse28Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import app.verses.VersePlayerFragment7;
import app.util.AppUtils;

/**
 * Playback control does not go through the fragment instances held in pagerAdapter: every pause,
 * timer cancel and auto-play call goes to a static method on the page's class, chosen by index in
 * an if-else table. Per-page behaviour therefore lives in those classes, and this activity only
 * decides which class a position stands for. Any change to the page order has to be made in the
 * fragment lists, the title lists, loadVerse, pauseVersePlayer, cancelNearbyTimers and the
 * auto-play chain together, or a page will be paused, loaded or timed as if it were another.
 */
public class KarmaTopicActivity extends AppCompatActivity  {

    /**
     * Root container of the layout. onCreate gives it one of five background drawables: back_5
     * when night mode is on, otherwise back_1 to back_4 chosen from the stored Background value.
     */
    public LinearLayout linearLayout;
    /**
     * Its tabs are created from the pager by setupWithViewPager, one per page with the adapter's
     * title. The listener added to it at the end of onCreate is where all per-page work happens
     * once the user starts changing pages.
     */
    public TabLayout tabLayout;
    /**
     * Holds the 52 verse pages. Its current item is set in onCreate and afterwards changed by the
     * user through swipes or tab taps, both of which reach the tab listener through the tab
     * layout.
     */
    public ViewPager viewPager;
    /**
     * Built in onCreate and filled through its public fragments and titles lists; all 52 pages and
     * titles are in place before it is handed to viewPager, so the tabs built from it already have
     * their final titles.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * Preferences read for language, theme, auto-play and the notification flag. It is assigned in
     * onCreate before the first loadVerse call; loadVerse, onBackPressed and the share item all
     * read from it, so none of them may run before that assignment.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Read once in onCreate from IsNightMode, false when the key is absent. When true it overrides
     * the Background value completely, and a change made while this screen is open is only seen
     * after onCreate runs again.
     */
    public boolean isNightMode;
    /**
     * Language code from SelectLanguage: 1 and 2 pick the two Devanagari text sets, and any other
     * value picks English. Here it feeds the count toast in onCreate; the tab listener refreshes
     * it but builds its own toast from a local copy.
     */
    public int selectLanguage;
    /**
     * Holds the page index last passed to loadVerse; it is handed to pauseVersePlayer when the page
     * changes or on back.
     */
    public int currentVerse;

    public String verse,chapter,verseTitle;
    /**
     * Page index requested through the verseNumberFromPush extra. It is used directly as a
     * zero-based position in the same numbering as pagerAdapter.fragments, so 3 opens the page
     * titled Chapter 2, Verse 47 and 0 opens Chapter 2, Verse 15.
     */
    public int pushVerse;
    /**
     * Static copy of the selected index, assigned alongside currentVerse in onCreate and in the
     * tab listener. cancelNearbyTimers and the auto-play chain read this one rather than
     * currentVerse. Being static and public, it is shared by every instance of the activity and
     * can be written from outside it.
     */
    public static int currentVerseId;
    /**
     * Counts tab selections for the interstitial rule. It is incremented at the start of every
     * selection and set back to 0 whenever it reaches a multiple of five, so in use it cycles 1,
     * 2, 3, 4, 5 and then starts again at 1.
     */
    public int tabChangeCount = 0;


    /**
     * Back handling runs ActivityUtils.handleBackPress, then calls the pause hook of the page at
     * currentVerse and the cancel hooks around currentVerseId, in that order. The finishing of the
     * screen is left to handleBackPress and MainActivity; this method itself only adds the pause,
     * the cancels and the optional start of MainActivity.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        pauseVersePlayer(currentVerse);
        cancelNearbyTimers();

        // IsNotificationOpened is only read in this activity, never written. A missing key counts
        // as false. When it is true, MainActivity is started after the pause and cancel steps, so
        // the user lands there instead of on whatever screen was below.
        if (sharedPreferences.getBoolean("IsNotificationOpened",false)){
            Intent i = new Intent(KarmaTopicActivity.this,MainActivity.class);
            startActivity(i);
        }
    }


    /**
     * Setup order matters: views and adapter come first, the preferences must be assigned before
     * any loadVerse call, both adapter lists must be complete before setAdapter, and the tab
     * listener is attached last, after the starting page has been chosen and loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_chapter_one supplies the linear_layout, tab_layout and viewpager ids looked up
        // below; all three lookups must succeed, since each view is used later in onCreate without
        // a null check.
        setContentView(R.layout.activity_chapter_one);

        linearLayout = findViewById(R.id.linear_layout);

        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // The adapter is bound to the support fragment manager; its fragments and titles lists
        // stay empty until one of the language branches below fills them.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // Objects.requireNonNull throws a NullPointerException here if getSupportActionBar() returns null, so
        // onCreate stops instead of carrying on without it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        // The interstitial SDK is set up on every onCreate and a first ad is requested at once, so
        // one can already be ready when the ad condition in the tab listener is first met.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Of the listener's seven callbacks only onInterstitialAdClosed does anything: it requests
        // the next ad, so an ad shown by the tab listener is followed by a new load as soon as the
        // user closes it.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            // A failed load is not retried here. The next load request comes from the tab
            // listener, which asks for one whenever an ad is due and none is ready.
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
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }
        });


        Intent i = getIntent();
        // getIntExtra returns the default when the extra is missing or holds a value of another
        // type, so both cases end in the random-page path further down.
        pushVerse = i.getIntExtra("verseNumberFromPush",80);

        // Every preference read in this activity goes through this file, opened from the
        // application context in private mode; the same instance is kept in sharedPreferences for
        // the listener, loadVerse and the share item.
        sharedPreferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Background and SelectLanguage both default to 1 when their keys are absent, so without
        // stored values the screen uses the back_1 theme and the Devanagari texts of language 1.
        int background = sharedPreferences.getInt("Background", 1);
        int savedLanguage = sharedPreferences.getInt("SelectLanguage",1);

        // The English title is the fallback. Only languages 1 and 2 replace it with their own
        // Devanagari titles, so any other stored value, 3 or 0 alike, shows the English title.
        String title = "Verses on Karma";

        if (savedLanguage == 1){
            title = "कर्म पर श्लोक";
        }else if (savedLanguage == 2){
            title = "कर्मावर श्लोक";
        }


        setTitle(title);

        // Only the tab titles differ between the two branches below. Language 2 gets the same
        // Devanagari titles as language 1; every other language value gets the English list.
        if (savedLanguage == 1 || savedLanguage == 2){

            // fragments and titles are parallel: each add to one is followed by the
            // matching add to the other, so title n labels fragment n. Both language branches must
            // add the same 52 fragments in the same order, because the auto-play chain and the
            // ordinal toasts go by index.
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            // Indices 0 to 7 are the eight Chapter 2 verses. Each title's verse number matches the
            // verse number that ends the verseText loadVerse sets for the same index, which is an
            // easy way to check that the lists and loadVerse still line up.
            pagerAdapter.titles.add("अध्याय २, श्लोक १५");
            pagerAdapter.fragments.add(new VerseFragment53());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३१");
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३३");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४८");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५०");
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५१");

            // Indices 8 to 20 hold the thirteen Chapter 3 verses; loadVerse switches its chapter
            // title at position 8 for the same group.
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("अध्याय ३, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २३");
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३५");

            // Indices 21 to 30 are the ten Chapter 4 verses, ending with VersePlayerFragment24 at
            // 30.
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment160());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment227());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १७");
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment92());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २०");
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ४१");

            // Indices 31 to 35 are the five Chapter 5 verses.
            pagerAdapter.fragments.add(new VersePlayerFragment91());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २");
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment84());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment136());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १३");

            // Indices 36 and 37 are Chapter 6, and 38, added just below, is the single Chapter 8
            // verse.
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १");
            pagerAdapter.fragments.add(new ChapterSixVerse27Fragment());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २७");

            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ७");

            // Indices 39 and 40 are Chapter 9. Index 39 is the highest page the random start in
            // onCreate can pick.
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २७");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २८");

            // Indices 41 to 44 are the four Chapter 12 verses.
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("अध्याय १२, श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १६");

            // Index 45 is the only Chapter 14 verse.
            pagerAdapter.fragments.add(new VerseAudioFragment13());
            pagerAdapter.titles.add("अध्याय १४, श्लोक १९");

            // Indices 46 to 51 are Chapter 18. Index 51, ChapterVersesFragment29, is the last
            // page, so cancelNearbyTimers has no page after it to cancel.
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            pagerAdapter.titles.add("अध्याय १८, श्लोक २");
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment57());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterEighteenFragment7());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment29());
            pagerAdapter.titles.add("अध्याय १८, श्लोक २३");

        }else{

            // The same 52 classes in the same order as the branch above; only the title strings
            // are English. Each English title names the chapter and verse of the Devanagari title
            // at the same index.
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            pagerAdapter.titles.add("Chapter 2, Verse 15");
            pagerAdapter.fragments.add(new VerseFragment53());
            pagerAdapter.titles.add("Chapter 2, Verse 31");
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("Chapter 2, Verse 33");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("Chapter 2, Verse 47");
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("Chapter 2, Verse 48");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("Chapter 2, Verse 49");
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 50");
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 51");

            // Index 8, first of Chapter 3. A title or fragment inserted above this point would
            // shift every later index out of step with loadVerse and the three playback tables.
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("Chapter 3, Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("Chapter 3, Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Chapter 3, Verse 6");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Chapter 3, Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("Chapter 3, Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("Chapter 3, Verse 9");
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("Chapter 3, Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("Chapter 3, Verse 22");
            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("Chapter 3, Verse 23");
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("Chapter 3, Verse 25");
            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("Chapter 3, Verse 27");
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("Chapter 3, Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("Chapter 3, Verse 35");

            // Index 21; from here on loadVerse reports Chapter 4 in chapterTitle.
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("Chapter 4, Verse 14");
            pagerAdapter.fragments.add(new VersePlayerFragment160());
            pagerAdapter.titles.add("Chapter 4, Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment227());
            pagerAdapter.titles.add("Chapter 4, Verse 17");
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("Chapter 4, Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment92());
            pagerAdapter.titles.add("Chapter 4, Verse 19");
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("Chapter 4, Verse 20");
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 21");
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("Chapter 4, Verse 37");
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("Chapter 4, Verse 41");

            // Index 31 opens Chapter 5; its verseText in loadVerse carries an extra speaker line
            // before the verse.
            pagerAdapter.fragments.add(new VersePlayerFragment91());
            pagerAdapter.titles.add("Chapter 5, Verse 2");
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("Chapter 5, Verse 3");
            pagerAdapter.fragments.add(new ChapterVersesFragment84());
            pagerAdapter.titles.add("Chapter 5, Verse 6");
            pagerAdapter.fragments.add(new ChapterVersesFragment136());
            pagerAdapter.titles.add("Chapter 5, Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("Chapter 5, Verse 13");

            // Index 36, Chapter 6 verse 1, also carries a speaker line in loadVerse's verseText.
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("Chapter 6, Verse 1");
            pagerAdapter.fragments.add(new ChapterSixVerse27Fragment());
            pagerAdapter.titles.add("Chapter 6, Verse 27");

            // Index 38 is the single Chapter 8 page between the Chapter 6 and Chapter 9 groups.
            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("Chapter 8, Verse 7");

            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("Chapter 9, Verse 27");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 28");

            // Index 41 starts the Chapter 12 group that runs to 44.
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("Chapter 12, Verse 10");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("Chapter 12, Verse 11");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("Chapter 12, Verse 12");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("Chapter 12, Verse 16");

            // Index 45 is Chapter 14, and the next entry, index 46, begins Chapter 18, again with
            // a speaker line in loadVerse's verseText.
            pagerAdapter.fragments.add(new VerseAudioFragment13());
            pagerAdapter.titles.add("Chapter 14, Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            pagerAdapter.titles.add("Chapter 18, Verse 2");
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("Chapter 18, Verse 3");
            pagerAdapter.fragments.add(new ChapterEighteenVerseFragment6());
            pagerAdapter.titles.add("Chapter 18, Verse 7");
            pagerAdapter.fragments.add(new VersePlayerFragment57());
            pagerAdapter.titles.add("Chapter 18, Verse 8");
            pagerAdapter.fragments.add(new ChapterEighteenFragment7());
            pagerAdapter.titles.add("Chapter 18, Verse 11");
            pagerAdapter.fragments.add(new ChapterVersesFragment29());
            pagerAdapter.titles.add("Chapter 18, Verse 23");

        }

        // Night mode wins over Background: with IsNightMode true, Background is not looked at.
        // Otherwise 1, 2 and 3 each pick their own drawable and colour pair, and any other value,
        // such as 4 or 0, falls to back_4 with colorPrimaryThree. In every branch the tab bar and
        // action bar share one colour and the status bar gets the matching dark variant.
        isNightMode = sharedPreferences.getBoolean("IsNightMode",false);
        if (isNightMode) {
            linearLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            // The action bar is required again here; an absent one would already have stopped
            // onCreate at the earlier requireNonNull.
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        }else if (background == 1) {
            linearLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (background == 2) {
            linearLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (background == 3) {
            linearLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            linearLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }


        selectLanguage = sharedPreferences.getInt("SelectLanguage",1);
        // The count 52 is written into the three toast strings, not taken from the adapter, so it
        // has to be changed by hand if pages are added or removed. Language 1 and 2 get their own
        // sentences; every other value gets the English one.
        Toast.makeText(KarmaTopicActivity.this,(selectLanguage == 1 ? "अॅप को कर्म पर ५२ श्लोक मिले हैं।" :(selectLanguage == 2 ?"अॅपला कर्मावर ५२ श्लोक सापडले.":"App found 52 verses on Karma.")),Toast.LENGTH_SHORT).show();


        // The adapter is attached only after both lists are full, and setupWithViewPager then
        // builds one tab per page from it, so tab n always sits over fragment n.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // nextInt(1, 40) excludes its upper bound, so the start is 1 to 39: page 0 and pages 40 to
        // 51 are never picked at random. For example 17 opens VersePlayerFragment7, titled Chapter
        // 3, Verse 25.
        int randomVerse = ThreadLocalRandom.current().nextInt(1,40);
        // loadVerse runs before the page is shown, so the share fields already hold this page's
        // texts if the user shares without changing page.
        loadVerse(randomVerse);
        viewPager.setCurrentItem(randomVerse);
        // Both the instance index and the static copy are set, so back, stop and leave-hint
        // handling target this page even if the user never changes tab.
        currentVerse = randomVerse;
        currentVerseId = currentVerse;


        // 80 means no verse number was passed in from a push notification
        if (pushVerse != 80) {
            // The push index replaces the random one after loadVerse has already run for the
            // random page, and the second loadVerse overwrites the share fields. A pushed value
            // outside 0 to 51, other than 80, matches no branch in loadVerse, which then leaves
            // the random page's texts in place.
            currentVerseId = pushVerse;
            loadVerse(pushVerse);
            currentVerse = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        }else {
            viewPager.setCurrentItem(randomVerse);
        }


        /* on a tab change the selected verse takes the auto-play setting, and an interstitial is shown
           on every fifth change or when MainActivity.selectedItem is 6, 7 or 8 */
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            // Tapping the tab that is already selected does nothing, so the counter, toast, pause
            // and ad steps are not run again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Runs once per page change made after onCreate. Its order is: count, load texts for
            // the new page, pause the old page, record the new index, toast, cancel nearby timers,
            // pass the auto-play flag to the new page, then the ad check, which may return early.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                // Incremented before the ad check, so the fifth selection itself is the one that
                // can show an ad.
                tabChangeCount++;
                // tab.getPosition is the new page's index, equal to its position in
                // pagerAdapter.fragments because the tabs were built from that adapter.
                loadVerse(tab.getPosition());
                // currentVerse still holds the index of the page being left, so pauseVersePlayer gets
                // the old page. Moving this call below the assignment on the next line would pass
                // the newly selected index instead.
                pauseVersePlayer(currentVerse);
                currentVerse = tab.getPosition();
                // currentVerseId has to be updated before cancelNearbyTimers and the auto-play
                // chain below, since both read it instead of taking the index as an argument.
                currentVerseId = tab.getPosition();
                // The language is read again on each call, so a language change saved while this
                // screen is open shows up in the next toast. selectLanguage is kept in step with
                // it.
                int savedLanguage = sharedPreferences.getInt("SelectLanguage",1);
                selectLanguage = savedLanguage;

                // The nested conditional maps the new index to an ordinal, index plus one: with
                // index 3 and language 3 it reads This is 4th Verse. Languages 1 and 2 pick their
                // own Devanagari sentence. An index outside 0 to 51 yields an empty string, so a
                // 53rd page would get an empty toast unless another level is added.
                Toast.makeText(KarmaTopicActivity.this,( (currentVerse == 0 ? (savedLanguage == 1? "यह पहला श्लोक है।":(savedLanguage == 2?"हा पहिला श्लोक आहे.":"This is 1st Verse.")):(currentVerse == 1 ? (savedLanguage == 1? "यह दुसरा श्लोक है।":(savedLanguage == 2?"हा दुसरा श्लोक आहे.":"This is 2nd Verse.")):(currentVerse == 2 ? (savedLanguage == 1? "यह तिसरा श्लोक है। ":(savedLanguage == 2?"हा तिसरा श्लोक आहे.":"This is 3rd Verse.")):(currentVerse == 3 ? (savedLanguage == 1? "यह चौथा श्लोक है। ":(savedLanguage == 2?"हा चौथा श्लोक आहे.":"This is 4th Verse.")):(currentVerse == 4 ? (savedLanguage == 1? "यह पांचवा श्लोक है। ":(savedLanguage == 2?"हा पाचवा श्लोक आहे.":"This is 5th Verse.")):(currentVerse == 5 ? (savedLanguage == 1? "यह छठा श्लोक है। ":(savedLanguage == 2?"हा सहावा श्लोक आहे.":"This is 6th Verse.")):(currentVerse == 6 ? (savedLanguage == 1? "यह सातवां श्लोक है। ":(savedLanguage == 2?"हा सातवा श्लोक आहे.":"This is 7th Verse.")):(currentVerse == 7 ? (savedLanguage == 1? "यह आठवां श्लोक है।" :(savedLanguage == 2?"हा आठवा श्लोक आहे.":"This is 8th Verse.")):(currentVerse == 8 ? (savedLanguage == 1? "यह नौवां श्लोक है।" :(savedLanguage == 2?"हा नववा श्लोक आहे.":"This is 9th Verse.")):(currentVerse == 9 ? (savedLanguage == 1? "यह दसवां श्लोक है।" :(savedLanguage == 2?"हा दहावा श्लोक आहे.":"This is 10th Verse.")):(currentVerse == 10 ? (savedLanguage == 1? "यह ग्यारहवां श्लोक है।" :(savedLanguage == 2?"हा अकरावा श्लोक आहे.":"This is 11th Verse.")):(currentVerse == 11 ? (savedLanguage == 1? "यह बारहवां श्लोक है। " :(savedLanguage == 2?"हा बारावा श्लोक आहे.":"This is 12th Verse.")):(currentVerse == 12 ? (savedLanguage == 1? "यह तेरहवां श्लोक है।" :(savedLanguage == 2?"हा तेरावा श्लोक आहे.":"This is 13th Verse.")):(currentVerse == 13 ? (savedLanguage == 1? "यह चौदहवां श्लोक है। " :(savedLanguage == 2?"हा चौदावा श्लोक आहे.":"This is 14th Verse.")):(currentVerse == 14 ? (savedLanguage == 1? "यह पंद्रहवा श्लोक है।" :(savedLanguage == 2?"हा पंधरावा श्लोक आहे.":"This is 15th Verse.")):(currentVerse == 15 ? (savedLanguage == 1? "यह सोलहवां श्लोक है।" :(savedLanguage == 2?"हा सोळावा श्लोक आहे.":"This is 16th Verse.")):(currentVerse == 16 ? (savedLanguage == 1? "यह सत्रहवां श्लोक है।" :(savedLanguage == 2?"हा सतरावा श्लोक आहे.":"This is 17th Verse.")):(currentVerse == 17 ? (savedLanguage == 1? "यह अठारहवां श्लोक है।" :(savedLanguage == 2?"हा अठरावा श्लोक आहे.":"This is 18th Verse.")):(currentVerse == 18 ? (savedLanguage == 1? "यह उन्नीसवां श्लोक है। " :(savedLanguage == 2?"हा एकोणीसावा श्लोक आहे.":"This is 19th Verse.")):(currentVerse == 19 ? (savedLanguage == 1? "यह बीसवां श्लोक है।" :(savedLanguage == 2?"हा विसावा श्लोक आहे.":"This is 20th Verse.")):(currentVerse == 20 ? (savedLanguage == 1? "यह इक्कीसवां श्लोक है।" :(savedLanguage == 2?"हा एकविसावा श्लोक आहे.":"This is 21st Verse.")):(currentVerse == 21 ? (savedLanguage == 1? "यह बाइसवां श्लोक है।" :(savedLanguage == 2?"हा बाविसावा श्लोक आहे.":"This is 22nd Verse.")):(currentVerse == 22 ? (savedLanguage == 1? "यह तेईसवां श्लोक है।" :(savedLanguage == 2?"हा तेविसावा श्लोक आहे.":"This is 23rd Verse.")):(currentVerse == 23 ? (savedLanguage == 1? "यह चौबिसवां श्लोक है।" :(savedLanguage == 2?"हा चौविसावा श्लोक आहे.":"This is 24th Verse.")):(currentVerse == 24 ? (savedLanguage == 1? "यह पचीसवां श्लोक है।" :(savedLanguage == 2?"हा पंचविसावा श्लोक आहे.":"This is 25th Verse.")):(currentVerse == 25 ? (savedLanguage == 1? "यह छब्बीसवां श्लोक है।" :(savedLanguage == 2?"हा सव्विसावा श्लोक आहे.":"This is 26th Verse.")):(currentVerse == 26 ? (savedLanguage == 1? "यह सत्ताइसवां श्लोक है।" :(savedLanguage == 2?"हा सत्ताविसावा श्लोक आहे.":"This is 27th Verse.")):(currentVerse == 27 ? (savedLanguage == 1? "यह अठ्ठाईसवां श्लोक है।" :(savedLanguage == 2?"हा अठ्ठाविसावा श्लोक आहे.":"This is 28th Verse.")):(currentVerse == 28 ? (savedLanguage == 1? "यह उनतीसवां श्लोक है।" :(savedLanguage == 2?"हा एकोणतिसावा श्लोक आहे.":"This is 29th Verse.")):(currentVerse == 29 ? (savedLanguage == 1? "यह तिसवां श्लोक है।" :(savedLanguage == 2?"हा तिसावा श्लोक आहे.":"This is 30th Verse.")):(currentVerse == 30 ? (savedLanguage == 1? "यह इकतीसवा श्लोक है।" :(savedLanguage == 2?"हा एकतिसावा श्लोक आहे.":"This is 31st Verse.")):(currentVerse == 31 ? (savedLanguage == 1? "यह बत्तीसवां श्लोक है।" :(savedLanguage == 2?"हा बत्तीसावा श्लोक आहे.":"This is 32nd Verse.")):(currentVerse == 32 ? (savedLanguage == 1? "यह तैंतीसवां श्लोक है।" :(savedLanguage == 2?"हा तेहेतिसावा श्लोक आहे.":"This is 33rd Verse.")):(currentVerse == 33 ? (savedLanguage == 1? "यह चौंतीसवां श्लोक है।" :(savedLanguage == 2?"हा चौतिसावा श्लोक आहे.":"This is 34th Verse.")):(currentVerse == 34 ? (savedLanguage == 1? "यह पैंतीसवां श्लोक है।" :(savedLanguage == 2?"हा पस्तीसावा श्लोक आहे.":"This is 35th Verse.")):(currentVerse == 35 ? (savedLanguage == 1? "यह छत्तीसवां श्लोक है।" :(savedLanguage == 2?"हा छत्तीसावा श्लोक आहे.":"This is 36th Verse.")):(currentVerse == 36 ? (savedLanguage == 1? "यह सैंतीसवां श्लोक है।" :(savedLanguage == 2?"हा सदतीसावा श्लोक आहे.":"This is 37th Verse.")):(currentVerse == 37 ? (savedLanguage == 1? "यह अडतीसवां श्लोक है।" :(savedLanguage == 2?"हा अडतीसावा श्लोक आहे.":"This is 38th Verse.")):(currentVerse == 38 ? (savedLanguage == 1? "यह उनतालीसवां श्लोक है।" :(savedLanguage == 2?"हा एकोणचाळीसावा श्लोक आहे.":"This is 39th Verse.")):(currentVerse == 39 ? (savedLanguage == 1? "यह चालीसवां श्लोक है।" :(savedLanguage == 2?"हा चाळीसावा श्लोक आहे.":"This is 40th Verse.")):(currentVerse == 40 ? (savedLanguage == 1? "यह इकतालीसवां श्लोक है।" :(savedLanguage == 2?"हा एक्केचाळीसावा श्लोक आहे.":"This is 41st Verse.")):(currentVerse == 41 ? (savedLanguage == 1? "यह बयालीसवां श्लोक है।" :(savedLanguage == 2?"हा बेचाळीसावा श्लोक आहे.":"This is 42nd Verse.")):(currentVerse == 42 ? (savedLanguage == 1? "यह तैंतालीसवां श्लोक है।" :(savedLanguage == 2?"हा त्रेचाळीसावा श्लोक आहे.":"This is 43rd Verse.")):(currentVerse == 43 ? (savedLanguage == 1? "यह चवालीसवां श्लोक है।" :(savedLanguage == 2?"हा चव्वेचाळीसावा श्लोक आहे.":"This is 44th Verse.")):(currentVerse == 44 ? (savedLanguage == 1? "यह पैंतालीसवां श्लोक है।" :(savedLanguage == 2?"हा पंचेचाळीसावा श्लोक आहे.":"This is 45th Verse.")):(currentVerse == 45 ? (savedLanguage == 1? "यह छीयालीसवां श्लोक है।" :(savedLanguage == 2?"हा सेहेचाळीसावा श्लोक आहे.":"This is 46th Verse.")):(currentVerse == 46 ? (savedLanguage == 1? "यह सैंतालीसवां श्लोक है।" :(savedLanguage == 2?"हा सत्तेचाळीसावा श्लोक आहे.":"This is 47th Verse.")):(currentVerse == 47 ? (savedLanguage == 1? "यह अडतालीसवां श्लोक है।" :(savedLanguage == 2?"हा अठ्ठेचाळीसावा श्लोक आहे.":"This is 48th Verse.")):(currentVerse == 48 ? (savedLanguage == 1? "यह उनचासवां श्लोक है।" :(savedLanguage == 2?"हा एकोणपन्नासावा श्लोक आहे.":"This is 49th Verse.")):(currentVerse == 49 ? (savedLanguage == 1? "यह पचासवां श्लोक है।" :(savedLanguage == 2?"हा पन्नासावा श्लोक आहे.":"This is 50th Verse.")):(currentVerse == 50 ? (savedLanguage == 1? "यह इक्याबनवां श्लोक है।" :(savedLanguage == 2?"हा एक्कावनवा श्लोक आहे.":"This is 51st Verse.")):(currentVerse == 51 ? (savedLanguage == 1? "यह बावनवां श्लोक है।" :(savedLanguage == 2?"हा बावन्नवा श्लोक आहे.":"This is 52nd Verse.")):""))))))))))))))))))))))))))))))))))))))))))))))))))))),Toast.LENGTH_SHORT).show();
                // Called after currentVerseId is set, so it works around the new page. When the
                // change is to an adjacent page, the page just left is one of those neighbours and
                // its cancel hook runs too; a jump by tab tap of two or more pages does not reach
                // the old page's timer.
                cancelNearbyTimers();

                // IsAutoPlay defaults to true, so auto-play is on until false is stored. It is
                // read on every selection, so a change takes effect at the next page change.
                boolean autoPlay = sharedPreferences.getBoolean("IsAutoPlay", true);




                // Index n here must name the same class as entry n in fragments: 0 is
                // ChapterVersesFragment199 and 51 is ChapterVersesFragment29. Reordering or adding
                // a verse in the lists means changing this chain too. Indices outside 0..51 set no
                // auto-play flag at all.
                if (currentVerseId == 0){
                    ChapterVersesFragment199.restartIfFinished(autoPlay);
                }else if (currentVerseId == 1)
                {
                    VerseFragment53.playFromStart(autoPlay);
                }
                else if (currentVerseId == 2)
                {
                    ChapterVersesFragment257.playFromStart(autoPlay);
                }else if (currentVerseId == 3)
                {
                    ChapterVersesFragment17.restartPlayback(autoPlay);
                }else if (currentVerseId == 4)
                {
                    ChapterVersesFragment201.restartPlayback(autoPlay);
                }else if (currentVerseId == 5)
                {
                    ChapterVersesFragment285.restartIfIdle(autoPlay);
                }else if (currentVerseId == 6)
                {
                    // Index 6 passes the flag through a method named autoPlay, as do indices 15,
                    // 18, 19, 31 and 36; the other indices use names such as restartPlayback or
                    // playFromStart, and each name belongs to its own class.
                    VerseAudioFragment16.autoPlay(autoPlay);
                }else if (currentVerseId == 7)
                {
                    VerseFragment16.replayIfRequested(autoPlay);
                }else if (currentVerseId == 8)
                {
                    VerseAudioFragment4.playFromStartIfIdle(autoPlay);
                }
                else if (currentVerseId == 9)
                {
                    ChapterVersesFragment219.replayIfStopped(autoPlay);
                }
                else if (currentVerseId == 10)
                {
                    ChapterVersesFragment193.replayIfRequested(autoPlay);
                }
                else if (currentVerseId == 11)
                {
                    ChapterVersesFragment151.playWhenVisible(autoPlay);
                }
                else if (currentVerseId == 12)
                {
                    ChapterVersesFragment129.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 13)
                {
                    ChapterVersesFragment77.restartIfAutoPlay(autoPlay);
                }
                else if (currentVerseId == 14)
                {
                    VersePlayerFragment60.replay(autoPlay);
                }
                else if (currentVerseId == 15)
                {
                    ChapterVersesFragment172.autoPlay(autoPlay);
                }
                else if (currentVerseId == 16)
                {
                    ChapterVersesFragment155.restartOnVisible(autoPlay);
                }
                else if (currentVerseId == 17)
                {
                    VersePlayerFragment7.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 18)
                {
                    ChapterVersesFragment104.autoPlay(autoPlay);
                }
                else if (currentVerseId == 19)
                {
                    VersePlayerFragment170.autoPlay(autoPlay);
                }
                else if (currentVerseId == 20)
                {
                    ChapterVersesFragment30.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 21)
                {
                    VerseFragment34.restartPlayback(autoPlay);
                }else if (currentVerseId == 22)
                {
                    VersePlayerFragment160.replayFromStart(autoPlay);
                }else if (currentVerseId == 23)
                {
                    ChapterVersesFragment227.restartPlayback(autoPlay);
                }else if (currentVerseId == 24)
                {
                    VersePlayerFragment138.playFromStart(autoPlay);
                }else if (currentVerseId == 25)
                {
                    VersePlayerFragment92.autoPlayIfEnabled(autoPlay);
                }else if (currentVerseId == 26)
                {
                    VerseFragment9.restartPlayback(autoPlay);
                }else if (currentVerseId == 27)
                {
                    ChapterVersesFragment140.restartPlayback(autoPlay);
                }else if (currentVerseId == 28)
                {
                    VersePlayerFragment140.restartIfRequested(autoPlay);
                }else if (currentVerseId == 29)
                {
                    VersePlayerFragment110.restart(autoPlay);
                }
                else if (currentVerseId == 30)
                {
                    VersePlayerFragment24.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 31)
                {
                    VersePlayerFragment91.autoPlay(autoPlay);
                }
                else if (currentVerseId == 32)
                {
                    VerseFragment51.restartIfAutoPlay(autoPlay);
                }
                else if (currentVerseId == 33)
                {
                    ChapterVersesFragment84.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 34)
                {
                    ChapterVersesFragment136.restartPlayback(autoPlay);
                }else if (currentVerseId == 35)
                {
                    ChapterVersesFragment157.restartPlayback(autoPlay);
                }else if (currentVerseId == 36)
                {
                    VersePlayerFragment34.autoPlay(autoPlay);
                }else if (currentVerseId == 37)
                {
                    ChapterSixVerse27Fragment.playWhenVisible(autoPlay);
                }else if (currentVerseId == 38)
                {
                    VerseFragment67.restartPlayback(autoPlay);
                }else if (currentVerseId == 39)
                {
                    ChapterNineVersesFragment.restartPlayback(autoPlay);
                }else if (currentVerseId == 40)
                {
                    ChapterNineVerse28Fragment.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 41)
                {
                    ChapterVersesFragment281.restartPlayback(autoPlay);
                }else if (currentVerseId == 42)
                {
                    VersePlayerFragment173.replayIfIdle(autoPlay);
                }else if (currentVerseId == 43)
                {
                    ChapterVersesFragment33.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 44)
                {
                    ChapterVersesFragment250.autoStartPlayback(autoPlay);
                }
                else if (currentVerseId == 45)
                {
                    VerseAudioFragment13.playFromStart(autoPlay);
                }else if (currentVerseId == 46)
                {
                    ChapterVersesFragment76.restartPlayback(autoPlay);
                }else if (currentVerseId == 47)
                {
                    VerseAudioFragment8.playOnVisible(autoPlay);
                }else if (currentVerseId == 48)
                {
                    ChapterEighteenVerseFragment6.resumeFromStart(autoPlay);
                }else if (currentVerseId == 49)
                {
                    VersePlayerFragment57.restartPlayback(autoPlay);
                }
                else if (currentVerseId == 50)
                {
                    ChapterEighteenFragment7.restartPlayback(autoPlay);
                }

                else if (currentVerseId == 51)
                {
                    ChapterVersesFragment29.restartPlayback(autoPlay);
                }


                // The nested ifs return early, skipping the ad, only when the count is not a
                // multiple of five and MainActivity.selectedItem is none of 6, 7 or 8. For example
                // count 3 with selectedItem 2 returns here, while count 3 with selectedItem 7 goes
                // on to the ad code.
                if (tabChangeCount % 5 != 0 ) {
                    if (MainActivity.selectedItem != 6 ) {
                        if (MainActivity.selectedItem != 7) {
                            if (MainActivity.selectedItem != 8) {
                                return;
                            }
                        }
                    }

                }

                // A ready interstitial is shown with the IS_Interstitial placement; otherwise a
                // load is requested and nothing is shown this time. Either way the trigger state
                // below is cleared, so a trigger that finds no ready ad is spent without one.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("IS_Interstitial");
                } else {
                    IronSource.loadInterstitial();
                }
                // Only one trigger is cleared per pass. When the count reached five it goes back
                // to 0 and selectedItem is left alone; otherwise the selectedItem trigger fired
                // and is set to 0, so it fires once until it is set again outside this listener.
                // With count 5 and selectedItem 7 together, the count resets now and the next
                // selection, at count 1, fires again for selectedItem 7 and clears it.
                if (tabChangeCount % 5 == 0) {
                    tabChangeCount = 0;
                } else {
                    MainActivity.selectedItem = 0;
                }


            }
        };
        // Attached only after the starting page is set, so the initial setCurrentItem calls reach
        // none of the listener's steps and tabChangeCount starts from the user's first change.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * verseMeaning, verseText and chapterTitle are written by loadVerse and read by the share
     * item, so sharing sends the texts of whichever position loadVerse last handled.
     */
    public String verseMeaning;
    /**
     * Overwritten from SelectLanguage by both loadVerse and the share handler, so it holds the
     * value read by the most recent of those calls.
     */
    public int language;
    public String verseText, chapterTitle;


    /**
     * The current page's pause hook runs before super.onStop. Timers are not cancelled on this
     * path, unlike on back.
     */
    @Override
    public void onStop() {
        pauseVersePlayer(currentVerse);
        super.onStop();
    }

    /**
     * onPause and onResume only forward the lifecycle to the IronSource SDK; the page's pause hook
     * runs in onStop and onUserLeaveHint instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

    }


    /**
     * Inflates the share menu; returning true makes it shown. Its share_verse item is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verse_action_menu_share, menu);
        return true;
    }

    /**
     * Handles share_verse and then, like every other item, falls through to
     * super.onOptionsItemSelected, whose result is what this method returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share_verse:
                // The intent is built as ACTION_SEND with text/plain by AppUtils.createIntent; the
                // text extra is added further down, after the language check.
                Intent sendIntent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");
                // Read fresh on every share, so a language change takes effect without recreating
                // the activity. A missing "SelectLanguage" key counts as 1. sharedPreferences must be
                // non-null before the menu is used.
                language = sharedPreferences.getInt("SelectLanguage", 1);
                StringBuilder text = new StringBuilder();

                // The verseText body goes into the text only for languages 1 and 2. With
                // chapterTitle "T" and verseText "X" the builder holds "T\n\nX\n\n\n": a
                // blank line after the title and two after the body.
                if (language == 1 || language == 2) {
                    text.append(chapterTitle).append("\n\n").append(verseText).append("\n\n\n");
                } else {
                    text.append(chapterTitle).append("\n\n").append("").append("\n\n\n");
                }
                // The built text and the verseMeaning field are handed to AppUtils.addTextExtra
                // together with the EXTRA_TEXT key. The intent is sent only after that.
                AppUtils.addTextExtra(text, verseMeaning, sendIntent, Intent.EXTRA_TEXT);
                // createChooser asks the user for the receiving app on each share, under the title
                // Share via.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;


        }
        // share_verse also reaches this return after its break, so the value from super, not a
        // fixed true, is returned for it.
        return super.onOptionsItemSelected(item);
    }


    /**
     * onUserLeaveHint runs when the user leaves by choice, such as pressing Home, so the current
     * page's pause hook runs then as well as in onStop.
     */
    @Override
    public void onUserLeaveHint() {
        pauseVersePlayer(currentVerse);
        super.onUserLeaveHint();
    }

    /**
     * The up arrow reuses onBackPressed, so it pauses, cancels timers and honours
     * IsNotificationOpened in the same way as the back key, before super handles the navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Calls each page's static cancel hook for the current page and its neighbours.
    public final void cancelNearbyTimers() {
        // For index i this calls the cancel hooks of the pages at positions i-1, i and i+1, in the
        // same order as pauseVersePlayer's table. For example, 1 gives 199, 53 and 257, the pages at
        // positions 0, 1 and 2. The ends have only one neighbour: 0 covers positions 0 and 1, and
        // 51 covers 50 and 51. Any index outside 0 to 51 cancels nothing. The hook name differs by
        // class (cancelTimer, cancelWaitTimer, cancelCountDown, cancelCountdown,
        // cancelStartCountdown, cancelAutoPlayTimer), so each class has to be checked when a page
        // is swapped.
        if (currentVerseId == 0) {
            // The index comes from the static currentVerseId rather than a parameter, so callers
            // must set it first. The tab listener does so just before calling; onBackPressed uses
            // whatever value was set last.
            ChapterVersesFragment199.cancelTimer();
            VerseFragment53.cancelCountDown();
        } else if (currentVerseId == 1) {
            ChapterVersesFragment199.cancelTimer();
            VerseFragment53.cancelCountDown();
            ChapterVersesFragment257.cancelTimer();
        } else if (currentVerseId == 2) {
            VerseFragment53.cancelCountDown();
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        } else if (currentVerseId == 3) {
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
        } else if (currentVerseId == 4) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
        } else if (currentVerseId == 5) {
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();
        } else if (currentVerseId == 6) {
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
        } else if (currentVerseId == 7) {
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
            VerseAudioFragment4.cancelTimer();
        } else if (currentVerseId == 8) {
            VerseFragment16.cancelWaitTimer();
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
        } else if (currentVerseId == 9) {
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        } else if (currentVerseId == 10) {
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
        } else if (currentVerseId == 11) {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
        } else if (currentVerseId == 12) {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelCountdown();
        } else if (currentVerseId == 13) {
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelCountdown();
            VersePlayerFragment60.cancelTimer();
        } else if (currentVerseId == 14) {
            ChapterVersesFragment77.cancelCountdown();
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
        } else if (currentVerseId == 15) {
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
        } else if (currentVerseId == 16) {
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
            VersePlayerFragment7.cancelTimer();
        } else if (currentVerseId == 17) {
            ChapterVersesFragment155.cancelTimer();
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment104.cancelCountDown();
        } else if (currentVerseId == 18) {
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment104.cancelCountDown();
            VersePlayerFragment170.cancelTimer();
        } else if (currentVerseId == 19) {
            ChapterVersesFragment104.cancelCountDown();
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
        } else if (currentVerseId == 20) {
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
            VerseFragment34.cancelTimer();
        } else if (currentVerseId == 21) {
            ChapterVersesFragment30.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
        } else if (currentVerseId == 22) {
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
        } else if (currentVerseId == 23) {
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        } else if (currentVerseId == 24) {
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentVerseId == 25) {
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
        } else if (currentVerseId == 26) {
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
        } else if (currentVerseId == 27) {
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
        } else if (currentVerseId == 28) {
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelCountdown();
            VersePlayerFragment110.cancelTimer();
        } else if (currentVerseId == 29) {
            VersePlayerFragment140.cancelCountdown();
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
        } else if (currentVerseId == 30) {
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment91.cancelCountDown();
        } else if (currentVerseId == 31) {
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
        } else if (currentVerseId == 32) {
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
        } else if (currentVerseId == 33) {
            VerseFragment51.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
        } else if (currentVerseId == 34) {
            ChapterVersesFragment84.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
        } else if (currentVerseId == 35) {
            ChapterVersesFragment136.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
            VersePlayerFragment34.cancelTimer();
        } else if (currentVerseId == 36) {
            ChapterVersesFragment157.cancelTimer();
            VersePlayerFragment34.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
        } else if (currentVerseId == 37) {
            VersePlayerFragment34.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
            VerseFragment67.cancelTimer();
        } else if (currentVerseId == 38) {
            ChapterSixVerse27Fragment.cancelTimer();
            VerseFragment67.cancelTimer();
            // ChapterNineVersesFragment here and VersePlayerFragment57 at index 49 are the only
            // two classes in this table whose hook is cancelAutoPlayTimer.
            ChapterNineVersesFragment.cancelAutoPlayTimer();
        } else if (currentVerseId == 39) {
            VerseFragment67.cancelTimer();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
        } else if (currentVerseId == 40) {
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment281.cancelTimer();
        } else if (currentVerseId == 41) {
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
        } else if (currentVerseId == 42) {
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
        } else if (currentVerseId == 43) {
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
            ChapterVersesFragment250.cancelCountDown();
        } else if (currentVerseId == 44) {
            ChapterVersesFragment33.cancelCountDown();
            ChapterVersesFragment250.cancelCountDown();
            VerseAudioFragment13.cancelCountdown();
        } else if (currentVerseId == 45) {
            ChapterVersesFragment250.cancelCountDown();
            VerseAudioFragment13.cancelCountdown();
            ChapterVersesFragment76.cancelTimer();
        } else if (currentVerseId == 46) {
            VerseAudioFragment13.cancelCountdown();
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
        } else if (currentVerseId == 47) {
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenVerseFragment6.cancelTimer();
        } else if (currentVerseId == 48) {
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenVerseFragment6.cancelTimer();
            VersePlayerFragment57.cancelAutoPlayTimer();
        } else if (currentVerseId == 49) {
            ChapterEighteenVerseFragment6.cancelTimer();
            VersePlayerFragment57.cancelAutoPlayTimer();
            ChapterEighteenFragment7.cancelTimer();
        } else if (currentVerseId == 50) {
            VersePlayerFragment57.cancelAutoPlayTimer();
            ChapterEighteenFragment7.cancelTimer();
            ChapterVersesFragment29.cancelTimer();
        } else if (currentVerseId == 51) {
            ChapterEighteenFragment7.cancelTimer();
            ChapterVersesFragment29.cancelTimer();
        }
    }

    // Pauses playback of the page at the given position.
    public final void pauseVersePlayer(int position) {
        // Unlike cancelNearbyTimers, this takes the index as a parameter, which lets the tab
        // listener pass the page being left. The hook is pause at 0, 22 and 29, pauseVerse at 28
        // and pausePlayback at every other index; an index outside 0 to 51 calls nothing.
        if (position == 0) {
            ChapterVersesFragment199.pause();
        } else if (position == 1) {
            VerseFragment53.pausePlayback();
        } else if (position == 2) {
            ChapterVersesFragment257.pausePlayback();
        } else if (position == 3) {
            ChapterVersesFragment17.pausePlayback();
        } else if (position == 4) {
            ChapterVersesFragment201.pausePlayback();
        } else if (position == 5) {
            ChapterVersesFragment285.pausePlayback();
        } else if (position == 6) {
            VerseAudioFragment16.pausePlayback();
        } else if (position == 7) {
            VerseFragment16.pausePlayback();
        } else if (position == 8) {
            VerseAudioFragment4.pausePlayback();
        } else if (position == 9) {
            ChapterVersesFragment219.pausePlayback();
        } else if (position == 10) {
            ChapterVersesFragment193.pausePlayback();
        } else if (position == 11) {
            ChapterVersesFragment151.pausePlayback();
        } else if (position == 12) {
            ChapterVersesFragment129.pausePlayback();
        } else if (position == 13) {
            ChapterVersesFragment77.pausePlayback();
        } else if (position == 14) {
            VersePlayerFragment60.pausePlayback();
        } else if (position == 15) {
            ChapterVersesFragment172.pausePlayback();
        } else if (position == 16) {
            ChapterVersesFragment155.pausePlayback();
        } else if (position == 17) {

            VersePlayerFragment7.pausePlayback();
        } else if (position == 18) {
            ChapterVersesFragment104.pausePlayback();
        } else if (position == 19) {
            VersePlayerFragment170.pausePlayback();
        } else if (position == 20) {

            ChapterVersesFragment30.pausePlayback();
        } else if (position == 21) {
            VerseFragment34.pausePlayback();

        } else if (position == 22) {
            VersePlayerFragment160.pause();

        } else if (position == 23) {
            ChapterVersesFragment227.pausePlayback();
        } else if (position == 24) {
            VersePlayerFragment138.pausePlayback();
        } else if (position == 25) {
            VersePlayerFragment92.pausePlayback();
        } else if (position == 26) {
            VerseFragment9.pausePlayback();
        } else if (position == 27) {
            ChapterVersesFragment140.pausePlayback();
        } else if (position == 28) {
            VersePlayerFragment140.pauseVerse();
        } else if (position == 29) {
            VersePlayerFragment110.pause();
        } else if (position == 30) {
            VersePlayerFragment24.pausePlayback();
        } else if (position == 31) {
            VersePlayerFragment91.pausePlayback();
        } else if (position == 32) {
            VerseFragment51.pausePlayback();
        } else if (position == 33) {
            ChapterVersesFragment84.pausePlayback();
        } else if (position == 34) {
            ChapterVersesFragment136.pausePlayback();
        } else if (position == 35) {
            ChapterVersesFragment157.pausePlayback();
        } else if (position == 36) {
            VersePlayerFragment34.pausePlayback();
        } else if (position == 37) {
            ChapterSixVerse27Fragment.pausePlayback();
        } else if (position == 38) {
            VerseFragment67.pausePlayback();
        } else if (position == 39) {
            ChapterNineVersesFragment.pausePlayback();
        } else if (position == 40) {
            ChapterNineVerse28Fragment.pausePlayback();
        } else if (position == 41) {
            ChapterVersesFragment281.pausePlayback();
        } else if (position == 42) {
            VersePlayerFragment173.pausePlayback();
        } else if (position == 43) {
            ChapterVersesFragment33.pausePlayback();
        } else if (position == 44) {
            ChapterVersesFragment250.pausePlayback();
        } else if (position == 45) {
            VerseAudioFragment13.pausePlayback();
        } else if (position == 46) {
            ChapterVersesFragment76.pausePlayback();
        } else if (position == 47) {
            VerseAudioFragment8.pausePlayback();
        } else if (position == 48) {
            ChapterEighteenVerseFragment6.pausePlayback();
        } else if (position == 49) {
            VersePlayerFragment57.pausePlayback();
        } else if (position == 50) {
            ChapterEighteenFragment7.pausePlayback();
        } else if (position == 51) {
            ChapterVersesFragment29.pausePlayback();
        }
    }

    /**
     * Fills chapterTitle, verseText (the verse in Devanagari) and verseMeaning (its meaning
     * in the stored language) for the page at position, with the texts that page shows. The
     * share item sends them.
     */
    public final void loadVerse(int position) {
        // The language is reread on every call, so chapterTitle and verseMeaning follow the
        // setting at the time of the last page change, not the one read in onCreate.
        language = sharedPreferences.getInt("SelectLanguage", 1);
        // Each branch sets all three fields. A position outside 0 to 51 matches no branch and
        // leaves the previous values, so the share item then sends the texts of the last position
        // that did match.
        if (position == 0) {
            // chapterTitle has two forms: languages 1 and 2 share the Devanagari chapter title and
            // any other value gets the English one. verseText is the same for every language.
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // The embedded newline puts the verse's two halves on separate lines, and the closing
            // verse number, 15 here, matches the tab title at index 0.
            verseText = "यं हि न व्यथयन्त्येते पुरुषं पुरुषर्षभ |\nसमदु:खसुखं धीरं सोऽमृतत्वाय कल्पते ||१५||";
            // verseMeaning has three forms: 1 and 2 each have their own Devanagari sentence, and
            // every other language value falls to English, so a stored 3 and a stored 0 share the
            // English meaning.
            verseMeaning = language == 1 ? "हे अर्जुन! एक व्यक्ति जो सुख और दुख से विचलित नहीं होता और दोनों स्थिती में स्थिर रहता है, निश्चित रूप से मोक्षप्राप्ती के लिए सही है।" :
                    language == 2 ? "हे पुरुषश्रेष्ठा अर्जुना! जो मनुष्य सुख आणि दुखः यांनी विचलित होत नाही आणि दोन्ही अवस्थांमध्ये स्थिर असतो तो मोक्षप्राप्तीसाठी निश्चितपणे योग्य आहे." :
                    "O Arjun, noblest amongst men, that person who is not affected by happiness and distress, and remains steady in both, becomes eligible for liberation.";
        } else if (position == 1) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "स्वधर्ममपि चावेक्ष्य न विकम्पितुमर्हसि |\nधर्म्याद्धि युद्धाच्छ्रेयोऽन्यत्क्षत्रियस्य न विद्यते ||३१||";
            verseMeaning = language == 1 ? "एक क्षत्रिय के रूप में अपने विशेष कर्तव्य को देखते हुए, तुम्हे पता होना चाहिए कि धर्मशास्त्र के लिए लड़ने से बेहतर तुम्हारे लिए कुछ नहीं है। इसलिए तुम्हे संकोच करने की जरूरत नहीं है।" :
                    language == 2 ? "क्षत्रिय या नात्याने तुझ्या विशिष्ठ कर्तव्याचा विचार केला असता तू जाणले पाहिजे की, तुला धर्मातत्वांसाठी युद्ध करण्यापेक्षा श्रेष्ठ असे इतर कोणतेही कार्य नाही. यास्तव तू संकोच करण्याची आवश्यकता नाही." :
                    "Besides, considering your duty as a warrior, you should not waver. Indeed, for a warrior, there is no better engagement than fighting for upholding of righteousness.";
        } else if (position == 2) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "अथ चेतत्त्वमिमं धर्म्यं संग्रामं न करिष्यसि |\nतत: स्वधर्मं कीर्तिं च हित्वा पापमवाप्स्यसि ||३३||";
            verseMeaning = language == 1 ? "लेकिन यदि तुम धर्मयुद्ध करने का अपना कर्तव्य नहीं निभाते हो, तो तुम निश्चित रूप से अपने कर्तव्य को करने में लापरवाही से पाप करोगे और इस प्रकार तुम एक योद्धा के रूप में अपनी प्रतिष्ठा खो दोगे।" :
                    language == 2 ? "परंतु तू जर धर्मयुद्ध करण्ण्याचे तुझे कर्तव्य केले नाहीस तर कर्तव्य करण्यामध्ये निष्काळजीपणा केल्यामुळे तुला निश्चितपणे पाप लागेल आणि याप्रमाणे योद्धा म्हणून तू तुझी कीर्ती गमावशील." :
                    "If, however, you refuse to fight this righteous war, abandoning your social duty and reputation, you will certainly incur sin.";
        } else if (position == 3) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "कर्मण्येवाधिकारस्ते मा फलेषु कदाचन |\nमा कर्मफलहेतुर्भूर्मा ते सङ्गोऽस्त्वकर्मणि||४७||";
            verseMeaning = language == 1 ? "तुम्हे अपने नियत कर्म का अधिकार है, लेकिन तुम्हें अपने कर्मों के फल पर कोई अधिकार नहीं है। यह कभी न सोचें कि तुम अपने कर्मों के परिणामों के लिए जिम्मेदार हैं इसके अलावा,अपने कर्तव्य को नहीं करने के लिए आदी मत बनो।" :
                    language == 2 ? "तुझे नियत कर्म करण्याचा तुला अधिकार आहे, पण कर्मफळांवर तुझा अधिकार नाही. तुझ्या कर्मफळास तू कारणीभूत आहे असे कधीही समजू नकोस तसेच तुझे कर्तव्य न करण्यामध्येही तू आसक्त होऊ नकोस." :
                    "You have a right to perform your prescribed duties, but you are not entitled to the fruits of your actions. Never consider yourself to be the cause of the results of your activities, nor be attached to inaction.";
        } else if (position == 4) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "योगस्थ: कुरु कर्माणि सङ्गं त्यक्त्वा धनञ्जय |\nसिद्ध्यसिद्ध्यो: समो भूत्वा समत्वं योग उच्यते||४८|| ";
            verseMeaning = language == 1 ? "हे अर्जुन! सफलता और असफलता के सभी लगाव को छोड़ दो और सद्भाव में अपने कर्म करो। इस तरह के संयोजन को योग कहा जाता है।" :
                    language == 2 ? "हे अर्जुना ! यश आणि अपयशाबद्दल संपूर्ण आसक्तीचा त्याग करून समभावाने तुझे कर्म कर. अशा समभावालाच योग असे म्हटले जाते." :
                    "Be steadfast in the performance of your duty, O Arjun, abandoning attachment to success and failure. Such equanimity is called Yog.";
        } else if (position == 5) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "दूरेण ह्यवरं कर्म बुद्धियोगाद्धनञ्जय |\nबुद्धौ शरणमन्विच्छ कृपणा: फलहेतव:||४९||";
            verseMeaning = language == 1 ? "हे धनंजय! भक्ति सेवा के द्वारा ऐसे सभी निष्काम कर्मों से छुटकारा पाओ और उस भावना में ईश्वर के प्रति समर्पण करो। जो लोग अपने श्रम का फल भोगना चाहते हैं, वे कृपण ही हैं।" :
                    language == 2 ? "हे धनंजया ! भक्तिमय सेवेद्वारे सर्व निंद्य अशा कर्मांना दूर सार आणि त्या भावनेमध्येच भगवंतांना शरण जा. जे आपल्या कर्मफळांचा उपभोग घेऊ इच्छितात ते कृपणच आहेत." :
                    "Seek refuge in divine knowledge and insight, O Arjun, and discard reward-seeking actions that are certainly inferior to works performed with the intellect established in Divine knowledge. Miserly are those who seek to enjoy the fruits of their works.";
        } else if (position == 6) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "बुद्धियुक्तो जहातीह उभे सुकृतदुष्कृते |\nतस्माद्योगाय युज्यस्व योग: कर्मसु कौशलम्||५०||";
            verseMeaning = language == 1 ? "भक्ति सेवा में लगा व्यक्ति इस जीवन में भी अच्छे और बुरे कर्मों से मुक्त होता है, इसलिए योग से मुक्त होने की कोशिश करो, क्योंकि योग सभी कर्मों में कुशलता है।" :
                    language == 2 ? "भक्तिपूर्ण सेवेमध्ये संलग्न झालेला मनुष्य या जन्मात सुद्धा चांगल्या आणि वाईट कर्मांपासून मुक्त होतो म्हणून योगमुक्त होण्याचा प्रयत्न कर, कारण योग हेच सर्व कर्मांतील कौशल्य आहे.  " :
                    "One who prudently practices the science of work without attachment can get rid of both good and bad reactions in this life itself. Therefore, strive for Yog, which is the art of working skillfully (in proper consciousness).";
        } else if (position == 7) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "कर्मजं बुद्धियुक्ता हि फलं त्यक्त्वा मनीषिण: |\nजन्मबन्धविनिर्मुक्ता: पदं गच्छन्त्यनामयम्||५१||";
            verseMeaning = language == 1 ? "इस तरह, भगवान की भक्ति सेवा में संलग्न होकर, महान संतों या भक्तों को भौतिक दुनिया के कर्म फल से मुक्त कर दिया जाता है। इस तरह वे जन्म और मृत्यु के चक्र से मुक्त हो जाते हैं और सभी दुखों से परे एक स्थान प्राप्त कर लेते हैं।" :
                    language == 2 ? "याप्रमाणे भगवंतांच्या भक्तिपूर्ण सेवेमध्ये संलग्न होऊन महान ऋषीमुनी अथवा भक्तगन भौतिक जगातील कर्मफळातून मुक्त होतात. अशा रीतीने ते जन्ममृत्यूच्या चक्रातून मुक्त होतात आणि सर्व दुःखांच्या पलीकडील स्थानाची प्राप्ती करतात." :
                    "The wise endowed with equanimity of intellect, abandon attachment to the fruits of actions, which bind one to the cycle of life and death. By working in such consciousness, they attain the state beyond all suffering.";
        } else if (position == 8) {
            // Position 8 is the first Chapter 3 entry, matching the change from Chapter 2 to
            // Chapter 3 in the tab lists at the same index.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "न कर्मणामनारम्भान्नैष्कर्म्यं पुरुषोऽश्नुते |\nन च संन्यसनादेव सिद्धिं समधिगच्छति ||४||";
            verseMeaning = language == 1 ? " केवल कर्म न करने से मनुष्य कर्म के बंधन से मुक्त नहीं हो सकता और न ही मनुष्य केवल संन्यास द्वारा सिद्धि प्राप्त कर सकता है।" :
                    language == 2 ? "केवळ कर्म न करण्याने मनुष्य कर्मबंधनातून मुक्त होऊ शकत नाही तसेच केवळ संन्यासानेही मनुष्य सिद्धी प्राप्त करू शकत नही. " :
                    "One cannot achieve freedom from karmic reactions by merely abstaining from work, nor can one attain perfection of knowledge by mere physical renunciation.";
        } else if (position == 9) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = " न हि कश्चित्क्षणमपि जातु तिष्ठत्यकर्मकृत् |\nकार्यते ह्यवश: कर्म सर्व: प्रकृतिजैर्गुणै: ||५||";
            verseMeaning = language == 1 ? "प्राकृतिक गुणों से प्राप्त गुणों के अनुसार, मनुष्य निष्काम भाव से कर्म करने के लिए बाध्य होता है, इसलिए किसी को भी एक क्षण के लिए भी कर्म करने से रोका नहीं जा सकता है।" :
                    language == 2 ? "प्राकृतिक गुणांपासून प्राप्त केलेल्या गुणांनुसार मनुष्याला असाहाय्यपणे कर्म करण्यास भाग पाडले जाते, म्हणून कोणालाही एक क्षणभर सुद्धा काही कर्म करण्यापासून परावृत्त करता येत नाही." :
                    "There is no one who can remain without action even for a moment. Indeed, all beings are compelled to act by their qualities born of material nature (the three guṇas).";
        } else if (position == 10) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "कर्मेन्द्रियाणि संयम्य य आस्ते मनसा स्मरन् |\nइन्द्रियार्थान्विमूढात्मा मिथ्याचार: स उच्यते ||६||";
            verseMeaning = language == 1 ? "वह जो इंद्रियों पर संयम करता है, लेकिन जिसका मन इंद्रियविषयो पर विचार कर रहा है, वह निश्चित रूप से खुद को धोखा दे रहा है, और ऐसे व्यक्ति को झूठा कहा जाता है।" :
                    language == 2 ? "जो कर्मेंद्रिये संयमित करतो ,परंतु ज्याचे मन इंद्रीयविषयांचे चिंतन करीत आहे तो निश्चितपणे स्वतःची फसवणूक  करतो आणि अशा मनुष्याला मिथ्याचारी म्हटले जाते." :
                    "Those who restrain the external organs of action, while continuing to dwell on sense objects in the mind, certainly delude themselves and are to be called hypocrites.";
        } else if (position == 11) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "यस्त्विन्द्रियाणि मनसा नियम्यारभतेऽर्जुन |\nकर्मेन्द्रियै: कर्मयोगमसक्त: स विशिष्यते ||७||";
            verseMeaning = language == 1 ? "दूसरी ओर, यदि कोई ईमानदार व्यक्ति इंद्रियों को मन के माध्यम से नियंत्रित करने की कोशिश कर रहा है और बिना लगाव के कर्म योग की शुरुआत कर रहा है, तो वह व्यक्ति श्रेष्ठ है।" :
                    language == 2 ? "याउलट एखादी प्रामाणिक व्यक्ती मनाद्वारे इंद्रियांना संयमित करण्याचा प्रयत्न करीत असेल आणि आसक्ती न ठेवता कर्मयोगाचा प्रारंभ करीत असेल तर ती व्यक्ती अधिक श्रेष्ठ आहे. " :
                    "But those karm yogis who control their knowledge senses with the mind, O Arjun, and engage the working senses in working without attachment, are certainly superior.";
        } else if (position == 12) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "नियतं कुरु कर्म त्वं कर्म ज्यायो ह्यकर्मण: |\nशरीरयात्रापि च ते न प्रसिद्ध्येदकर्मण: ||८||";
            verseMeaning = language == 1 ? "अपने नियत कर्म करो, क्योंकि यह कर्म न करने से बेहतर है। मनुष्य कर्म किए बिना अपने शरीर का निर्वाह नहीं कर सकता।" :
                    language == 2 ? "तुझे नियत कर्म तू कर , कारण हे कर्म न करण्यापेक्षा श्रेष्ठ आहे . कर्म केल्यावाचून मनुष्य आपल्या शरीराचाही उदरनिर्वाह करू शकत नाही." :
                    "You should thus perform your prescribed Vedic duties, since action is superior to inaction. By ceasing activity, even your bodily maintenance will not be possible.";
        } else if (position == 13) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "यज्ञार्थात्कर्मणोऽन्यत्र लोकोऽयं कर्मबन्धन: |\nतदर्थं कर्म कौन्तेय मुक्तसङ्ग: समाचर ||९||";
            verseMeaning = language == 1 ? "भगवान विष्णु के लिए एक बलिदान (यज्ञ) के रूप में कर्म करना चाहिए, अन्यथा, कर्म इस भौतिक दुनिया में बंधन का कारण बनता है। इसलिये हे कौंतेया ! भगवान विष्णु की संतुष्टि के लिए अपना कर्म करो और इस तरह तुम हमेशा कर्म से मुक्त रहोगे।" :
                    language == 2 ? "श्रीविष्णुप्रीत्यर्थ यज्ञ म्हणून कर्म केले पाहिजे, नाही तर कर्म हे या भौतिक जगामध्ये बंधनास कारणीभूत ठरते. म्हणून हे कौंतेया ! तू आपल्या नियत कर्मांचे पालन श्रीविष्णूंच्या संतोषार्थ कर आणि या प्रकारे तू नेहमी कर्मबंधनातून नेहमी मुक्त राहशील." :
                    "Work must be done as a yajña (sacrifice) to the Supreme Lord; otherwise, work causes bondage in this material world. Therefore, O son of Kunti, perform your prescribed duties, without being attached to the results, for the satisfaction of God.";
        } else if (position == 14) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "तस्मादसक्त: सततं कार्यं कर्म समाचर |\nअसक्तो ह्याचरन्कर्म परमाप्नोति पूरुष: ||१९||";
            verseMeaning = language == 1 ? "इसलिए मनुष्य को कर्म के फल के प्रति लगाव के बिना कर्तव्य के रूप में कर्म करना चाहिए, क्योंकि बिना लगाव के कर्म करने से वह प्रभु को प्राप्त करता है।" :
                    language == 2 ? "म्हणून कार्मफळांवर आसक्ती न ठेवता मनुष्याने कर्तव्य म्हणून  कर्म केले पाहिजे कारण अनासक्त होऊन कर्म केल्याने त्याला परमेश्वरप्राप्ती होते." :
                    "Therefore, giving up attachment, perform actions as a matter of duty, for by working without being attached to the fruits, one attains the Supreme.";
        } else if (position == 15) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "न मे पार्थास्ति कर्तव्यं त्रिषु लोकेषु किञ्चन |\nनानवाप्तमवाप्तव्यं वर्त एव च कर्मणि ||२२||";
            verseMeaning = language == 1 ? "हे पार्थ! इन तीन लोकों में मेरे लिए कोई नियत कर्म नहीं है, मेरे पास कुछ भी कमी नहीं है और मुझे कुछ हासिल करने की आवश्यकता नहीं है और फिर भी मैं निर्धारित कर्म करता हूं।" :
                    language == 2 ? "हे पार्थ ! या तिन्ही लोकांमध्ये माझ्यासाठी कोणतेही नियत कर्म नाही ,मला कशाची उणीव नाही तसेच मला काही प्राप्त करावायची आवश्यकता नाही आणि तरीसुद्धा मी नियत कर्मांचे आचरण करतो." :
                    "There is no duty for me to do in all the three worlds, O Parth, nor do I have anything to gain or attain. Yet, I am engaged in prescribed duties.";
        } else if (position == 16) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "यदि ह्यहं न वर्तेयं जातु कर्मण्यतन्द्रित: | मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||२३||";
            verseMeaning = language == 1 ? "क्योंकि, यदि मैं निर्धारित कर्मों का ध्यानपूर्वक पालन नहीं करता, तो हे पार्थ! सभी लोग मेरे रास्ते पर जरूर चलेंगे।" :
                    language == 2 ? "कारण, जर मी नियत कर्मांचे पालन काळजीपूर्वक केले नही तर हे पार्थ ! सर्व लोक निश्चितच माझ्या मार्गाचे अनुसरण करतील." :
                    "For if I did not carefully perform the prescribed duties, O Parth, all men would follow my path in all respects.";
        } else if (position == 17) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = " सक्ता: कर्मण्यविद्वांसो यथा कुर्वन्ति भारत |\nकुर्याद्विद्वांस्तथासक्तश्चिकीर्षुर्लोकसंग्रहम् ||२५||";
            verseMeaning = language == 1 ? "जिस प्रकार अज्ञानी लोग अपने कर्मों को फलों की आसक्ति के साथ करते हैं, उसी प्रकार एक विद्वान व्यक्ति को भी अपने कर्मों को बिना लगाव के सही मार्ग पर ले जाने के लिए करना चाहिए।" :
                    language == 2 ? "ज्याप्रमाणे अज्ञानी लोक फळांच्या आसक्तीने आपले कर्म करतात त्याचप्रमाणे लोकांना योग्य मार्गावर नेण्याकरिता विद्वान मनुष्याने अनासक्त होऊन कर्म करावे. " :
                    "As ignorant people perform their duties with attachment to the results, O scion of Bharat, so should the wise act without attachment, for the sake of leading people on the right path.";
        } else if (position == 18) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "प्रकृते: क्रियमाणानि गुणै: कर्माणि सर्वश: |\nअहङ्कारविमूढात्मा कर्ताहमिति मन्यते ||२७||";
            verseMeaning = language == 1 ? "मिथ्या अहंकार के प्रभाव से बहकने वाली आत्मा स्वयं को कर्म का कर्ता मानती है, लेकिन वास्तव में कर्म प्रकृति के तीन गुणों के माध्यम से किया जाता है।" :
                    language == 2 ? "मिथ्या अहंकाराच्या प्रभावाने मोहित झालेला आत्मा स्वतःला कर्माचा कर्ता समजतो, पण वास्तविकपणे प्रकृतिच्या तीन गुणांद्वारे कर्मे केली जातात." :
                    "All activities are carried out by the three modes of material nature. But in ignorance, the soul, deluded by false identification with the body, thinks itself to be the doer.";
        } else if (position == 19) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "मयि सर्वाणि कर्माणि संन्यस्याध्यात्मचेतसा |\nनिराशीर्निनर्ममो भूत्वा युध्यस्व विगतज्वर: ||३०||";
            verseMeaning = language == 1 ? "तो हे अर्जुन! मेरे सभी ज्ञान के साथ,बिना लाभ के अपने सभी कर्मों को मुझे समर्पित करके, स्वामित्व का दावा किए बिना और आलस्य के बिना युद्ध करो।" :
                    language == 2 ? "म्हणून हे अर्जुन ! माझ्या पूर्ण ज्ञानाने युक्त होऊन , मला तुझी सर्व कर्मे समर्पित करून लाभेच्छा न ठेवता , स्वामित्वाचा दावा न करता आणि आलस्यरहित होऊन युद्ध कर." :
                    "Performing all works as an offering unto me, constantly meditate on me as the Supreme. Become free from desire and selfishness, and with your mental grief departed, fight!";
        } else if (position == 20) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "श्रेयान्स्वधर्मो विगुण: परधर्मात्स्वनुष्ठितात् |\nस्वधर्मे निधनं श्रेय: परधर्मो भयावह: ||३५||";
            verseMeaning = language == 1 ? "दूसरों के कर्मों का पूरी तरह से पालन करने की तुलना में अपने नियत कर्मों का पालन करना बेहतर है। भले ही अपने कर्म को करते समय कोई नष्ट हो जाए, दूसरे के कर्म करने से अच्छा है क्योंकि दूसरे के मार्ग पर चलना ही भयावह है।" :
                    language == 2 ? "इतरांच्या कर्मांचे उत्तम रीतीने पालन करण्यापेक्षा स्वतःच्या नियत कर्माचे पालन करणे अधिक श्रेयस्कर आहे. स्वतःचे कर्म करताना जरी एखाद्याचा विनाश झाला तरी दुसऱ्याचे कर्म करण्यापेक्षा ते श्रेयस्कर आहे कारण दुसऱ्याच्या मार्गाचे अनुसरण करणे भयावह आहे.    " :
                    "It is far better to perform one’s natural prescribed duty, though tinged with faults, than to perform another’s prescribed duty, though perfectly. In fact, it is preferable to die in the discharge of one’s duty, than to follow the path of another, which is fraught with danger.";
        } else if (position == 21) {
            // Position 21 starts Chapter 4, which runs to position 30.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "न मां कर्माणि लिम्पन्ति न मे कर्मफले स्पृहा |\nइति मां योऽभिजानाति कर्मभिर्न स बध्यते ||१४||";
            verseMeaning = language == 1 ? "मैं किसी कर्म से बंधा नहीं हूं और मुझे कर्म के फल की कोई इच्छा नहीं है। यहां तक कि वह जो मेरे बारे में इस सच्चाई को जानता है, वह कर्म के फल से बाध्य नहीं है।" :
                    language == 2 ? "कोणत्याही कर्माने मी बद्ध होत नाही तसेच मला कर्मफळाची आकांक्षाही नाही. जो माझ्याबद्दलचे हे सत्य जाणतो तो सुद्धा कर्मफळांनी बद्ध होत नाही." :
                    "Activities do not taint me, nor do I desire the fruits of action. One who knows me in this way is never bound by the karmic reactions of work.";
        } else if (position == 22) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "एवं ज्ञात्वा कृतं कर्म पूर्वैरपि मुमुक्षुभि: |\nकुरु कर्मैव तस्मात्त्वं पूर्वै: पूर्वतरं कृतम् ||१५||";
            verseMeaning = language == 1 ? "प्राचीन काल की सभी स्वतंत्र जीवोने मेरे दिव्य स्वभाव के अनुसार कर्म किया था, इसलिए तुम भी उनके पदचिन्हों पर चलकर अपने कर्म करो।" :
                    language == 2 ? "प्राचीन काळातील सर्व मुक्त जीवांनी माझ्या दिव्य स्वरूपाला जाणून त्याप्रमाणे कर्म केले, म्हणून तू सुद्धा त्यांच्या पदचिन्हांचे अनुसरण करून आपले कर्म केले पाहिजे." :
                    "Knowing this truth, even seekers of liberation in ancient times performed actions. Therefore, following the footsteps of those ancient sages, you too should perform your duty.";
        } else if (position == 23) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "कर्मणो ह्यपि बोद्धव्यं बोद्धव्यं च विकर्मण: |\nअकर्मणश्च बोद्धव्यं गहना कर्मणो गति: ||१७||";
            verseMeaning = language == 1 ? "कर्म की जटिलताओं को समझना बेहद मुश्किल है। तो मनुष्य को ठीक से जानना चाहिए कि कर्म, विकर्म और अकर्म क्या है।" :
                    language == 2 ? "कर्माच्या गुंतागुंती समजणे अत्यंत कठीण आहे. म्हणून मनुष्याने कर्म, विकर्म आणि अकर्म म्हणजे काय  हे योग्य रीतीने जाणले पाहिजे." :
                    "You must understand the nature of all three—recommended action, wrong action, and inaction. The truth about these is profound and difficult to understand.";
        } else if (position == 24) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = " कर्मण्यकर्म य: पश्येदकर्मणि च कर्म य: |\nस बुद्धिमान्मनुष्येषु स युक्त: कृत्स्नकर्मकृत् ||१८||";
            verseMeaning = language == 1 ? "जो कर्म में अकर्म देखता है और अकर्म में कर्म देखता है वह एक बुद्धिमान व्यक्ति है और भले ही वह सभी प्रकार के कर्मों में तल्लीन हो, वह दिव्य स्तर पर स्थित है।" :
                    language == 2 ? "जो कर्मात अकर्म पाहतो आणि अकर्मात कर्म पाहतो तो बुद्धिमान मनुष्य होय आणि जरी तो सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो दिव्य स्तरावर स्थित आहे." :
                    "Those who see action in inaction and inaction in action are truly wise amongst humans. Although performing all kinds of actions, they are yogis and masters of all their actions.";
        } else if (position == 25) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = " यस्य सर्वे समारम्भा: कामसङ्कल्पवर्जिता: |\nज्ञानाग्निदग्धकर्माणं तमाहु: पण्डितं बुधा: ||१९||";
            verseMeaning = language == 1 ? "जिसका प्रत्येक प्रयास इंद्रिय संतुष्टि की इच्छा के बिना होता है, वह पूर्ण ज्ञान में स्थित है। संतों के अनुसार, इस प्रकार कर्म करने वाले व्यक्ति का कर्म फल अग्नि-पूर्ण ज्ञान द्वारा भस्म हो जाता है।" :
                    language == 2 ? "ज्याचे प्रत्येक प्रयत्न इंद्रीयतृप्तीच्या इच्छेविरहित आहेत, तो पूर्ण ज्ञानामध्ये स्थित आहे असे जाणावे. साधुपुरुषांच्या मते, या प्रकारे कर्म करणाऱ्या मनुष्याचे कर्मफळ, अग्निरूपी पूर्ण ज्ञानाद्वारे जळून भस्म झाले आहे." :
                    "The enlightened sages call those persons wise, whose every action is free from the desire for material pleasures and who have burnt the reactions of work in the fire of divine knowledge.";
        } else if (position == 26) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "त्यक्त्वा कर्मफलासङ्गं नित्यतृप्तो निराश्रय: |\nकर्मण्यभिप्रवृत्तोऽपि नैव किञ्चित्करोति स: ||२०||";
            verseMeaning = language == 1 ? "अपने कर्म के प्रति सभी लगाव को त्यागकर, जो निरंतर संतुष्ट और स्वतंत्र है, भले ही सभी प्रकार के कर्मों में तल्लीन हो, वह कोई भी सकाम कर्म नहीं करता है।" :
                    language == 2 ? "आपल्या कर्मफळावरील सर्व आसक्तीचा त्याग करून ,नित्य तृप्त आणि स्वतंत्र असणारा, जरी सर्व प्रकारच्या कर्मांमध्ये मग्न असला तरी तो कोणतेही सकाम कर्म करीत नाही. " :
                    "Such people, having given up attachment to the fruits of their actions, are always satisfied and not dependent on external things. Despite engaging in activities, they do not do anything at all.";
        } else if (position == 27) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "निराशीर्यतचित्तात्मा त्यक्तसर्वपरिग्रह: |\nशारीरं केवलं कर्म कुर्वन्नाप्नोति किल्बिषम् ||२१||";
            verseMeaning = language == 1 ? "ऐसा ज्ञानी व्यक्ति पूरी तरह से नियंत्रित मन और बुद्धि के साथ कर्म करता है, हमारे पास मौजूद सभी चीजों में निपुणता की भावना का त्याग करता है और जीवन की आवश्यकताओं के लिए ही कर्म करता है। इस प्रकार कर्म करने से वह पाप कर्मों से प्रभावित नहीं होता है।" :
                    language == 2 ? "असा ज्ञानी मनुष्य पूर्णपणे नियंत्रित मन आणि बुद्धीद्वारे कर्म करतो, आपल्याकडे असणाऱ्या सर्व गोष्टींवरील स्वामित्वाच्या भावनेचा त्याग करतो आणि जीवनावश्यक असणाऱ्या वस्तूंकरिताच कर्म करतो. अशा प्रकारे कर्म केल्याने तो पापकर्मांनी प्रभावित होत नाही." :
                    "Free from expectations and the sense of ownership, with mind and intellect fully controlled, they incur no sin, even though performing actions by one’s body. ";
        } else if (position == 28) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "यदृच्छालाभसन्तुष्टो द्वन्द्वातीतो विमत्सर: |\nसम: सिद्धावसिद्धौ च कृत्वापि न निबध्यते ||२२||";
            verseMeaning = language == 1 ? "जो आसानी से मिलने वाले लाभों से संतुष्ट है, जो संघर्ष से मुक्त है और ईर्ष्या नहीं करता है, और जो सफलता और असफलता में भी दृढ़ है, भले ही वह सभी प्रकार के कर्म करता हो, वह कभी भी इसके लिए बाध्य नहीं होता है।" :
                    language == 2 ? "जो सहजपणे होणाऱ्या लाभाने संतुष्ट असतो, जो द्वंदापासून मुक्त आहे आणि मत्सर करीत नाही ,तसेच जो यशापयशामध्येही स्थिर असतो तो जरी सर्व प्रकारची कर्मे करीत असला तरी त्यामुळे कधीच बद्ध होत नाही.  " :
                    "Content with whatever gain comes of its own accord, and free from envy, they are beyond the dualities of life. Being equipoised in success and failure, they are not bound by their actions, even while performing all kinds of activities.";
        } else if (position == 29) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "यथैधांसि समिद्धोऽग्निर्भस्मसात्कुरुतेऽर्जुन |\nज्ञानाग्नि: सर्वकर्माणि भस्मसात्कुरुते तथा ||३७||";
            verseMeaning = language == 1 ? "जिस प्रकार एक धधकती हुई अग्नि लकडी जलाती है, उसी प्रकार हे अर्जुन! ज्ञान की अग्नि सभी प्राकृत कर्मबन्धनों को भस्म कर देती है।" :
                    language == 2 ? "ज्याप्रमाणे प्रज्वलित अग्नी सरपण भस्मसात करून टाकतो, त्याचप्रमाणे हे अर्जुना ! ज्ञानरूप अग्नी सर्व प्राकृत कर्मबंधने भस्मसात करून टाकते." :
                    "As a kindled fire reduces wood to ashes, O Arjun, so does the fire of knowledge burn to ashes all reactions from material activities.";
        } else if (position == 30) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = "योगसंन्यस्तकर्माणं ज्ञानसञ्छिन्नसंशयम् |\nआत्मवन्तं न कर्माणि निबध्नन्ति धनञ्जय ||४१||";
            verseMeaning = language == 1 ? "जो अपने कर्म का त्याग करके भक्ति कर्म करता है और जिसका संदेह दिव्य ज्ञान से नष्ट हो गया है, वह वास्तव में आत्मस्थित है। हे धनंजय ! वह कर्मबन्धन से बंधा नहीं होता है।" :
                    language == 2 ? "आपल्या कर्मफळांचा त्याग करून जो भक्तीयोगयुक्त कर्म करतो आणि दिव्य ज्ञानाद्वारे ज्याचे संशय नष्ट झाले आहेत तोच वास्तविकपणे आत्मस्थित आहे. याप्रमाणे हे धनंजया ! तो कर्मबंधनांनी बद्ध होत नाही." :
                    "O Arjun, actions do not bind those who have renounced karm in the fire of Yog, whose doubts have been dispelled by knowledge, and who are situated in knowledge of the self.";
        } else if (position == 31) {
            // Positions 31 to 35 use the Chapter 5 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            // This verseText has three lines, a speaker line before the two halves, so the shared
            // text is one line longer than for most pages; positions 36 and 46 are built the same
            // way.
            verseText = "श्रीभगवानुवाच |\nसंन्यास: कर्मयोगश्च नि:श्रेयसकरावुभौ |\nतयोस्तु कर्मसंन्यासात्कर्मयोगो विशिष्यते ||२||";
            verseMeaning = language == 1 ? "भगवान ने कहा: कर्म का संन्यास और भक्ति कर्म दोनों मुक्ति के लिए अच्छे है, लेकिन कर्म संन्यास की तुलना में भक्ति कर्म बेहतर है।" :
                    language == 2 ? "श्रीभगवान म्हणाले: कर्माचा संन्यास आणि भक्तीभावित कर्म दोन्हीही मुक्ती देण्यास चांगले आहेत, परंतु या दोहोंपैकी भक्तियुक्त कर्म हे कर्मसंन्यासापेक्षाही उत्तम आहे." :
                    "The Supreme Lord said: Both the path of karm sanyās (renunciation of actions) and karm yog (working in devotion) lead to the supreme goal. But karm yog is superior to karm sanyās.";
        } else if (position == 32) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = "ज्ञेय: स नित्यसंन्यासी यो न द्वेष्टि न काङ् क्षति |\nनिर्द्वन्द्वो हि महाबाहो सुखं बन्धात्प्रमुच्यते ||३||";
            verseMeaning = language == 1 ? "हे महाबाहु अर्जुन! वह जो नफ़रत नहीं करता और अपने फल की आकांक्षा नहीं करता, उसे हमेशा पता होना चाहिए कि वह एक धर्मनिष्ठ है। एक व्यक्ति जो सभी प्रकार के संघर्षों से मुक्त है, आसानी से शारीरिक बंधन पर काबू पा लेता है और पूरी तरह से मुक्त हो जाता है।" :
                    language == 2 ? "हे महाबाहो अर्जुना ! जो द्वेष करीत नाही तसेच आपल्या कर्मफळांची आकांक्षा करीत नाही तो नेहमी संन्यासीच असल्याचे जाणावे. सर्व प्रकारच्या द्वंद्वातून मुक्त असणारा असा मनुष्य सहजपणे भौतिक  बंधन पार करतो आणि पूर्णपणे मुक्त होतो." :
                    "The karm yogis, who neither desire nor hate anything, should be considered always renounced. Free from all dualities, they are easily liberated from the bonds of material energy.";
        } else if (position == 33) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = "संन्यासस्तु महाबाहो दु:खमाप्तुमयोगत: |\nयोगयुक्तो मुनिर्ब्रह्म नचिरेणाधिगच्छति ||६||";
            verseMeaning = language == 1 ? "भगवद-भक्ती में लीन हुए बिना सभी कर्मों से संन्यास लेने से मनुष्य खुश नहीं हो सकता, लेकिन भक्ति के लिए समर्पित एक ऋषि तुरंत ब्रह्म को प्राप्त कर लेता है।" :
                    language == 2 ? "भगवद् भक्तीमध्ये युक्त न होता केवळ सर्व कर्मांपासून संन्यास घेतल्याने मनुष्य सुखी होऊ शकत नाही, परंतु भक्तीमध्ये युक्त असलेला मुनी व्यक्ती विनाविलंब ब्रह्माची प्राप्ती करतो." :
                    "Perfect renunciation (karm sanyās) is difficult to attain without performing work in devotion (karm yog), O mighty-armed Arjun, but the sage who is adept in karm yog quickly attains the Supreme.";
        } else if (position == 34) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = "ब्रह्मण्याधाय कर्माणि सङ्गं त्यक्त्वा करोति य: |\nलिप्यते न स पापेन पद्मपत्रमिवाम्भसा ||१०||";
            verseMeaning = language == 1 ? "जो व्यक्ति अपने कर्म को ईश्वर को समर्पित करता है और अपने कर्मों को बिना आसक्ति के करता है, जैसे कमल का पत्ता पानी से स्पर्श नहीं होता है उसी तरह वह पाप कर्मों से प्रभावित नहीं होता है ।" :
                    language == 2 ? "जो व्यक्ती, कर्मफळ भगवंतांना समर्पित करून आसक्ती न ठेवता आपले कर्म करतो, तो, कमलपत्र ज्याप्रमाणे पाण्याने स्पर्शिले जात नाही, त्याप्रमाणे पापकर्माने प्रभावित होत नाही. " :
                    "Those who dedicate their actions to God, abandoning all attachment, remain untouched by sin, just as a lotus leaf is untouched by water.";
        } else if (position == 35) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = "सर्वकर्माणि मनसा संन्यस्यास्ते सुखं वशी |\nनवद्वारे पुरे देही नैव कुर्वन्न कारयन् ||१३||";
            verseMeaning = language == 1 ? "जब अवतार शरीर अपने स्वभाव को संयमित करता है और मन के माध्यम से सभी कर्मों का त्याग करता है, तब वह कर्म किये बिना, नौ दरवाजे के इस शहर (भौतिक शरीर) में खुशी से रहता है।" :
                    language == 2 ? "जेव्हा देहधारी जीव आपली प्रकृती संयमित करतो आणि मनाद्वारे सर्व कर्मांचा त्याग करतो, तेव्हा तो कर्म न करता तसेच कर्म न करविता, नऊ द्वारे असलेल्या या नगरात ( भौतिक शरीर ) सुखाने राहतो. " :
                    "The embodied beings who are self-controlled and detached reside happily in the city of nine gates, free from thinking they are the doers or the cause of anything.";
        } else if (position == 36) {
            // Positions 36 and 37 use the Chapter 6 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = "श्रीभगवानुवाच |\nअनाश्रित: कर्मफलं कार्यं कर्म करोति य: |\nस संन्यासी च योगी च न निरग्निर्न चाक्रिय: ||१||";
            verseMeaning = language == 1 ? "भगवान ने कहा: जो अपने कर्म के फल से जुड़ा नहीं है और अपने कर्मों को एक कर्तव्य के रूप में करता है वह एक वास्तविक तपस्वी और एक वास्तविक योगी है, लेकिन वह जो अग्निहोत्रिक कर्म नहीं करता है और जो अपना कर्तव्य नहीं करता है वह न तो संन्यासी है और न ही योगी है।" :
                    language == 2 ? "श्रीभगवान म्हणाले: जो आपल्या कर्मफळांवर आसक्त नसून कर्तव्य म्हणून आपले कर्म करतो तोच वास्तविक संन्यासी आणि वास्तविक योगी होय, पण जो अग्निहोत्रादिक कर्म करीत नाही तसेच आपले कर्तव्यही करीत नाही तो संन्यासीही नाही किंवा योगीसुद्धा नाही." :
                    "The Supreme Lord said: Those who perform prescribed duties without desiring the results of their actions are actual sanyāsīs (renunciates) and yogis, not those who have merely ceased performing sacrifices such as agni-hotra yajña or abandoned bodily activities.";
        } else if (position == 37) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = "प्रशान्तमनसं ह्येनं योगिनं सुखमुत्तमम् |\nउपैति शान्तरजसं ब्रह्मभूतमकल्मषम् ||२७||";
            verseMeaning = language == 1 ? "योगी जिसका मन मुझ पर स्थित है, वह निश्चित रूप से दिव्य आनंद की परम स्थिति को प्राप्त करता है। वह रजोगुण से परे है, वह ब्रह्म के साथ गुणात्मक रूप का एहसास करता है, और इस प्रकार वह अपने पूर्व-कर्म के फलों से मुक्त हो जाता है।" :
                    language == 2 ? "ज्या योगी मनुष्याचे मन माझ्यावर स्थित झाले आहे, त्याला निश्चितच दिव्य सुखाची परमावधी प्राप्त होते. तो राजोगुणाच्या पलीकडे असतो, त्याला ब्रम्हाशी असलेल्या गुणात्मक स्वरूपाचा साक्षात्कार होतो आणि याप्रमाणे तो आपल्या पुर्वकर्मफळांपासून मुक्त होतो." :
                    "Great transcendental happiness comes to the yogi whose mind is calm, whose passions are subdued, who is without sin, and who sees everything in connection with God.";
        } else if (position == 38) {
            // Position 38 is the only Chapter 8 entry.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
            verseText = "तस्मात्सर्वेषु कालेषु मामनुस्मर युध्य च |\nमय्यर्पितमनोबुद्धिर्मामेवैष्यस्यसंशयम् ||७||";
            verseMeaning = language == 1 ? "तो हे अर्जुन! तुम्हें हमेशा मेरा स्मरण करना चाहिए और साथ ही साथ तुम्हें अपने युद्ध धर्म का आचरण करना चाहिए। अपने कर्मों को मुझे समर्पित करके और अपने मन और बुद्धि को मुझ में स्थिर करके, तुम निस्संदेह मुझे प्राप्त करोगे।" :
                    language == 2 ? "म्हणून हे अर्जुना ! तू सदैव माझे स्मरण केले पाहिजे आणि त्याचबरोबर तुला आपल्या युध्दरुपी स्वधर्माचेही आचरण केले पाहिजे. तुझी कर्मे मला अर्पण केल्याने आणि तुझ्या मनाला आणि बुद्धीला माझ्या ठायी स्थिर केल्याने, तुला निःसंदेह माझी प्राप्ती होईल. " :
                    "Therefore, always remember Me and also do your duty of fighting the war. With mind and intellect surrendered to Me, you will definitely attain Me; of this, there is no doubt.";
        } else if (position == 39) {
            // Positions 39 and 40 use the Chapter 9 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            verseText = "यत्करोषि यदश्नासि यज्जुहोषि ददासि यत् |\nयत्तपस्यसि कौन्तेय तत्कुरुष्व मदर्पणम् ||२७||";
            verseMeaning = language == 1 ? "हे कौंतेया ! तुम जो भी कर्म करते हो, जो भी खाते हो, जो कुछ हवन करते हो या दान करते हो और जो भी तपस्या करते हो, वो सब मुझे अर्पण करो।" :
                    language == 2 ? "हे कौंतेया ! तू जे जे कर्म करतोस, जे जे खातोस, जे जे हवन करतोस किंवा दान देतोस आणि तू जे तप करतोस, ते तू सर्व मला अर्पण कर." :
                    "Whatever you do, whatever you eat, whatever you offer as oblation to the sacred fire, whatever you bestow as a gift, and whatever austerities you perform, O son of Kunti, do them as an offering to Me.";
        } else if (position == 40) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            verseText = "शुभाशुभफलैरेवं मोक्ष्यसे कर्मबन्धनै: |\nसंन्यासयोगयुक्तात्मा विमुक्तो मामुपैष्यसि ||२८||";
            verseMeaning = language == 1 ? "इस तरह तुम कर्मबन्धन और कर्मबन्धन के शुभाशुभ फलों से मुक्त हो जाओगे। इस संन्यास योग को प्राप्त करके और दृढ़तापूर्वक अपने मन को मुझ पर स्थिर करके, तुम मुक्त हो जाओगे और मुझे प्राप्त करोगे।" :
                    language == 2 ? "याप्रमाणे कर्मबंधने तथा कार्मबंधनांच्या शुभाशुभ फळांपासून तुझी सुटका होईल. या संन्यासयोगाने युक्त होऊन माझ्यावर दृढपणे मन स्थि केल्याने तू मुक्त होऊन मलाच प्राप्त होशील." :
                    "By dedicating all your works to Me, you will be freed from the bondage of good and bad results. With your mind attached to Me through renunciation, you will be liberated and will reach Me.";
        } else if (position == 41) {
            // Positions 41 to 44 use the Chapter 12 title.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = "अभ्यासेऽप्यसमर्थोऽसि मत्कर्मपरमो भव |\nमदर्थमपि कर्माणि कुर्वन्सिद्धिमवाप्स्यसि ||१०||";
            verseMeaning = language == 1 ? "यदि आप भक्ति योग के नियमों का पालन करने में असमर्थ हैं, तो मेरे लिए केवल कर्म करें, क्योंकि मेरे लिए कर्म करने से आपको पूर्ण उपलब्धि (सिद्धी ) प्राप्त होगी।" :
                    language == 2 ? "जर तू भक्तियोगाच्या विधीविधानांचे पालन करण्यात असमर्थ असशील तर केवळ माझ्याकरिता कर्म कर, कारण माझ्याकरिता कर्म केल्याने तुला पूर्ण सिद्धी प्राप्त होईल." :
                    "If you cannot practice remembering Me with devotion, then just try to work for Me. Thus performing devotional service to Me, you shall achieve the stage of perfection.";
        } else if (position == 42) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = "अथैतदप्यशक्तोऽसि कर्तुं मद्योगमाश्रित: |\nसर्वकर्मफलत्यागं तत: कुरु यतात्मवान् ||११||";
            verseMeaning = language == 1 ? "हालाँकि, यदि तुम मेरी भावनाओं के साथ कर्म करने में असमर्थ होगे तो कर्म के सभी फलों का त्याग करके कर्म करने का और आत्मस्थित होने का प्रयास करो।" :
                    language == 2 ? "तथापि, तू जर माझ्या भावनेने युक्त होऊन कर्म करण्यात असमर्थ असशील तर सर्व कर्मफळांचा त्याग करून कर्म करण्याचा आणि आत्मस्थित होण्याचा प्रयत्न कर." :
                    "If you are unable to even work for Me in devotion, then try to renounce the fruits of your actions and be situated in the self.";
        } else if (position == 43) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = "श्रेयो हि ज्ञानमभ्यासाज्ज्ञानाद्ध्यानं विशिष्यते |\nध्यानात्कर्मफलत्यागस्त्यागाच्छान्तिरनन्तरम् ||१२||";
            verseMeaning = language == 1 ? "यदि तुम इस तरह का अध्ययन नहीं कर सकते तो ज्ञान की खोज में खुद को व्यस्त रखों। हालाँकि, ज्ञान से ध्यान श्रेष्ठ है और ध्यान से ही कर्मफलों का त्याग श्रेष्ठ है, क्योंकि कर्मफलों का ऐसा त्याग मनुष्य को मानसिक शांति देता है।" :
                    language == 2 ? "तुला जर असा अभ्यास करणे शक्य नसेल तर ज्ञानाचे अनुशीलन करण्यात तू स्वतःला संलग्न कर. तथापि, ज्ञानापेक्षा ध्यान श्रेष्ठ आहे आणि ध्यानापेक्षाही कर्मफळांचा त्याग करणे श्रेष्ठ आहे, कारण अशा कर्मफळत्यागामुळे मनुष्याला मनःशांती प्राप्त होते." :
                    "Better than mechanical practice is knowledge; better than knowledge is meditation. Better than meditation is renunciation of the fruits of actions, for peace immediately follows such renunciation.";
        } else if (position == 44) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
            verseText = "अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: |\nसर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||";
            verseMeaning = language == 1 ? "जो मेरा भक्त सामान्य दैनिक गतिविधियों पर निर्भर नहीं रहता, जो शुद्ध, कुशल, चिंता मुक्त, दुःख से मुक्त और कोई फल पाने के लिए कठिन प्रयास नहीं करता हैं, वह मुझे बहुत प्रिय है।" :
                    language == 2 ? "जो माझा भक्त साधारण दैनंदिन क्रियांवर अवलंबून नसतो, जो शुद्ध, कुशल, चिंतारहित, दुःखमुक्त आणि कोणतेही फळ प्राप्त करण्यासाठी महत्प्रयास करीत नाही, तो मला अत्यंत प्रिय आहे. " :
                    "Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.";
        } else if (position == 45) {
            // Position 45 is the only Chapter 14 entry.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १४, गुणत्रयविभाग योग" : "Chapter 14, Guṇa Traya Vibhāg Yog";
            verseText = "नान्यं गुणेभ्य: कर्तारं यदा द्रष्टानुपश्यति |\nगुणेभ्यश्च परं वेत्ति मद्भावं सोऽधिगच्छति ||१९||";
            verseMeaning = language == 1 ? "जब मनुष्य सही रूप से देखता है कि प्राकृतिक गुणों को छोड़कर सभी कर्मों का कोई कर्ता नहीं है, और वह जो इन सभी गुणों से परे परमपुरष को जानता है, वह मेरे आध्यात्मिक स्वभाव को प्राप्त करता है।" :
                    language == 2 ? "जेव्हा मनुष्य योग्य रीतीने पाहतो की, सर्व कर्मांचा प्राकृतिक गुणांखेरीज इतर कोणीही कर्ता नाही आणि जो या सर्व गुणांच्या पलीकडे असणाऱ्या परमपुरषाला जाणतो तो माझ्या आध्यात्मिक स्वभावाला प्राप्त होतो." :
                    "When wise persons see that in all works there are no agents of action other than the three guṇas, and they know me to be transcendental to these guṇas, they attain my divine nature.";
        } else if (position == 46) {
            // Positions 46 to 51 use the Chapter 18 title, and 46 again starts verseText with a
            // speaker line.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "श्रीभगवानुवाच |\nकाम्यानां कर्मणां न्यासं सन्न्यासं कवयो विदु: |\nसर्वकर्मफलत्यागं प्राहुस्त्यागं विचक्षणा: ||२||";
            verseMeaning = language == 1 ? "भगवान ने कहा, भौतिक इच्छाओं के आधार पर कर्म के त्याग को बुद्धिमानों द्वारा संन्यास कहा जाता है और सभी कर्मों के फल के त्याग को बुद्धिमान लोगों द्वारा त्याग कहा जाता है।" :
                    language == 2 ? "श्रीभगवान म्हणाले, भौतिक इच्छांवर आधारलेल्या कर्मांच्या त्यागाला विद्वज्जन संन्यास असे म्हणतात आणि सर्व कार्यांच्या फळाचा त्याग करण्याला बुद्धिमान लोक त्याग असे म्हणतात. " :
                    "The Supreme Divine Personality said: Giving up of actions motivated by desire is what the wise understand as sanyās. Relinquishing the fruits of all actions is what the learned declare to be tyāg.";
        } else if (position == 47) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "त्याज्यं दोषवदित्येके कर्म प्राहुर्मनीषिण: |\nयज्ञदानतप:कर्म न त्याज्यमिति चापरे ||३||";
            verseMeaning = language == 1 ? "कुछ विद्वान यह घोषणा करते हैं कि सभी प्रकार के सकाम कर्म को दोषपूर्ण माना जाना चाहिए, लेकिन अन्य विचारकों का कहना है कि यज्ञ, दान, तप जैसे कर्म को कभी नहीं छोड़ना चाहिए।" :
                    language == 2 ? "काही विद्वज्जन घोषित करतात की, सर्व प्रकारच्या सकाम कर्मांना दोषपूर्ण समजून त्यागले पाहिजे, परंतु इतर विचारवंतांचे असे म्हणणे आहे की, यज्ञ, दान, तप अशा कर्मांचा कधीही त्याग करू नये. " :
                    "Some learned people declare that all kinds of actions should be given up as evil, while others maintain that acts of sacrifice, charity, and penance should never be abandoned.";
        } else if (position == 48) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "नियतस्य तु सन्न्यास: कर्मणो नोपपद्यते |\nमोहात्तस्य परित्यागस्तामस: परिकीर्तित: ||७||";
            verseMeaning = language == 1 ? "निश्चित कर्मों का त्याग कभीभी नही करना चाहिये। यदि व्यक्ति मोहित होकर अपने नियत कर्मों का त्याग करता है तो उस त्याग को तामसिक त्याग कहा जाता है।" :
                    language == 2 ? "नियत कर्मांचा त्याग कधीही करू नये. मोहवश होऊन जर मनुष्याने आपल्या नियत कर्मांचा त्याग केला तर त्या त्यागाला तामसिक त्याग असे म्हटले जाते." :
                    "Prescribed duties should never be renounced. Such deluded renunciation is said to be in the mode of ignorance.";
        } else if (position == 49) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "दु:खमित्येव यत्कर्म कायक्लेशभयात्यजेत् |\nस कृत्वा राजसं त्यागं नैव त्यागफलं लभेत् ||८||";
            verseMeaning = language == 1 ? "जो मनुष्य, नियत कर्मों को कष्टप्रद समझकर या वे शरीर को पीड़ा देंगे इस डर से उनका त्याग करता हैं, उसके बारे में कहा जाता है कि उसने रजोगुण में त्याग किया है। ऐसे कार्य कभी भी त्याग के उत्थान की ओर नहीं ले जाते हैं।" :
                    language == 2 ? "जो मनुष्य, नियत कर्मांना कष्टप्रद समजून किंवा ते शरीराला क्लेश देतील या भीतीने त्यांचा त्याग करतो, त्याच्याबद्दल असे म्हटले जाते की, त्याने रजोगुणात त्याग केला आहे. असे कार्य कधीही त्यागाच्या उन्नतीच्या दिशेने नेत नसते.   " :
                    "To give up prescribed duties because they are troublesome or cause bodily discomfort is renunciation in the mode of passion. Such renunciation is never beneficial or elevating.";
        } else if (position == 50) {
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "न हि देहभृता शक्यं त्यक्तुं कर्माण्यशेषत: |\nयस्तु कर्मफलत्यागी स त्यागीत्यभिधीयते ||११||";
            verseMeaning = language == 1 ? "जीवित व्यक्तियों के लिए सभी कर्मों को त्याग करना वास्तव में संभव नहीं है। लेकिन जो कर्मफल का त्याग करता है वही सच्चा त्यागी है।" :
                    language == 2 ? "देहधारी जीवांना सर्व कर्मांचा त्याग करणे खरोखर शक्य नाही. परंतु जो कर्मफळाचा त्याग करतो तोच खरा त्यागी होय." :
                    "For the embodied being, it is impossible to give up activities entirely. But those who relinquish the fruits of their actions are said to be truly renounced.";
        } else if (position == 51) {
            // Position 51 is the last branch. A page added after it needs a branch here as well as
            // entries in both lists and the three playback tables, or its share would carry the
            // previous page's texts.
            chapterTitle = language == 1 || language == 2 ? "अध्याय १८, मोक्षसंन्यास योग" : "Chapter 18, Mokṣha Sanyās Yog";
            verseText = "नियतं सङ्गरहितमरागद्वेषत: कृतम् |\nअफलप्रेप्सुना कर्म यतत्सात्त्विकमुच्यते ||२३||";
            verseMeaning = language == 1 ? "जो कर्म सौंपा गया है और बिना आसक्ति के किया जाता है, जो बिना घृणा और फल की इच्छा के बिना किया जाता है, उसे सात्विक कर्म कहा जाता है।" :
                    language == 2 ? "जे कर्म नेमलेले आहे व आसक्तीशिवाय केले जाते, जे रागद्वेष न ठेवता आणि फळप्राप्तीच्या इच्छेविना केले जाते, त्या कर्माला सात्त्विक कर्म म्हणतात." :
                    "Action that is in accordance with the scriptures, which is free from attachment and aversion, and which is done without desire for rewards, is in the mode of goodness.";
        }
    }
}
