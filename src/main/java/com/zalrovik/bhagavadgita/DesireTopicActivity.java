/*
 * Shows 42 Bhagavad Gita verses on desire as swipeable pages with tabs, and keeps the verse audio,
 * the share text and the ads in step with the page on screen. onCreate fills a VersePagerAdapter
 * with one fragment and one tab title per verse and themes the screen from stored preferences. It
 * opens a random page, or the page named by the launching intent, and then attaches a tab
 * listener. Each later tab selection runs loadVerse for the share text, pauses the page being
 * left, cancels timers around the new page, restarts the new page's playback and may show an
 * interstitial ad. Page indexes 0 to 41 must name the same verse in the adapter lists, the toast
 * chain, the playback chain, cancelNearbyTimers, pauseVersePlayer and loadVerse. currentPosition
 * and the static currentVerse carry the current index between these calls.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.verses.VerseAudioFragment2;
import app.verses.ChapterVersesFragment16;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterSixteenFragment;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment47;
import app.verses.ChapterVersesFragment78;
import app.verses.VerseFragment28;
import app.verses.VerseFragment29;
import app.verses.VersePagerAdapter;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVerseFragment6;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment151;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment193;
import app.verses.VerseFragment55;
import app.verses.VersePlayerFragment129;
import app.verses.ChapterVersesFragment212;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVersesFragment229;
import app.verses.VersePlayerFragment144;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment253;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment161;
import app.verses.ChapterVersesFragment302;
import app.verses.ChapterVersesFragment304;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment312;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Extends AppCompatActivity for the support action bar, which carries the title, the up arrow, the
 * theme colour and the share menu. Every field is public, so code outside the class can read and
 * change the page index and texts that the methods here rely on.
 */
public class DesireTopicActivity extends AppCompatActivity {
    /**
     * Tab strip bound to viewPager by setupWithViewPager in onCreate. The listener treats each
     * tab's position as the page index.
     */
    public TabLayout tabLayout;
    /**
     * Pager that shows pagerAdapter's fragments; setCurrentItem on it picks the starting page in
     * onCreate.
     */
    public ViewPager viewPager;
    /**
     * Opened in onCreate and again in every loadVerse call, with the same file name and
     * MODE_PRIVATE. SelectLanguage, Background, IsNightMode, IsAutoPlay and IsNotificationOpened
     * are all read from it; this class writes none of them.
     */
    public SharedPreferences preferences;
    /**
     * Null until the first loadVerse call. onCreate calls loadVerse at least once, so when
     * onCreate returns this holds the title of the random or pushed page, provided that index is 0
     * to 41.
     */
    public String chapterTitle;
    /**
     * Holds the public lists fragments and titles, which onCreate fills directly. Index n of
     * either list is page n and tab n.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * Static, so one value is shared by every instance of this activity. onCreate and
     * onTabSelected keep it equal to currentPosition; cancelNearbyTimers and the auto-play chain
     * in onTabSelected read it.
     */
    public static int currentVerse;
    /**
     * Index of the page on screen. The tab listener passes it to pauseVersePlayer before overwriting
     * it, so it always names the page being left at that point.
     */
    public int currentPosition;
    /**
     * Page index from the intent extra verseNumberFromPush. The value 80, the default when the
     * extra is missing, means no page was requested.
     */
    public int pushVerse;
    /**
     * Root of the layout. Its background drawable is chosen from the night mode and Background
     * settings.
     */
    public LinearLayout rootLayout;
    /**
     * Holds the IsNightMode preference.
     */
    public boolean nightMode;
    /**
     * Written together with verseText, transliteration and chapterTitle on each loadVerse call
     * with an index from 0 to 41. An index outside that range leaves all four fields as they were.
     */
    public String verseMeaning;
    public String verseText;
    public String transliteration;
    /**
     * Counts tab selections since the last ad reset. It goes up by one on each selection, and the
     * ad check sets it back to 0 when it reaches a multiple of 5. Example: five swipes take it
     * from 0 to 5, an ad is shown or loaded, and it returns to 0.
     */
    public int pageChangeCount = 0;
    /**
     * Copy of SelectLanguage, read again from preferences in onCreate, loadVerse, the tab listener
     * and the share handler, so each use sees the latest stored value. A value of 1 or 2 selects
     * the Devanagari texts; any other value selects English.
     */
    public int selectedLanguage;

    /**
     * Stops the current page before the screen is left: its audio is paused and its own and its
     * neighbours' timers are cancelled. MainActivity is started as well, but only when
     * IsNotificationOpened is stored as true. With the default false, back only pauses and cancels
     * here.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        // Runs before cancelNearbyTimers, with the index of the page on screen, so both calls see the
        // position the user is leaving.
        pauseVersePlayer(currentPosition);
        // Reads currentVerse, which onCreate and onTabSelected keep equal to currentPosition. The
        // timers cancelled are therefore those around the same page that was just paused.
        cancelNearbyTimers();
        // Defaults to false, so when the key was never stored, no activity is started from here.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            // Explicit intent to MainActivity with no flags set. It runs after the pause and timer
            // cancellation above.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the screen in a fixed order: views and action bar, ad SDK, intent extra and
     * preferences, adapter contents, theme, toast, adapter attachment and starting page, and
     * finally the tab listener. The listener is added after setCurrentItem, so choosing the
     * starting page runs no onTabSelected. For that reason onCreate calls loadVerse and sets
     * currentPosition and currentVerse itself, and pageChangeCount counts only from the user's
     * first selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain linear_layout, tab_layout and viewpager. If an id is missing,
        // findViewById returns null and the later calls on that field throw.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter starts empty. The language branches fill its fragments and titles as
        // parallel lists: entry n of one belongs to entry n of the other, so both must always have
        // the same length.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // requireNonNull throws if the theme provides no support action bar. The up arrow enabled
        // here leads to onSupportNavigateUp.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Initialises the ad SDK for this activity before any interstitial load. The
        // loadInterstitial call just after it starts fetching the first ad, so one may be ready by
        // the first ad check in the tab listener.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Only onInterstitialAdClosed has a body: it loads the next interstitial, so after each
        // shown ad another is fetched. The other callbacks are empty, and a failed load triggers
        // nothing here. The tab listener itself calls loadInterstitial when it finds no ad ready.
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {   }

            /**
             * invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param error - IronSourceError object which represents the reason of loading failure
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {  }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() { }

            /*
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Fetches the next ad as soon as the shown one closes, so isInterstitialReady can
                // be true again at a later ad check.
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when the ad was opened and shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() { }

            /**
             * Invoked when the ad failed to show.
             *
             * @param error - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) { }

            // Invoked when end user clicked on the interstitial ad
            @Override
            public void onInterstitialAdClicked() {}

        });
        // A missing extra yields 80, which the branch below treats as no page requested. Any other
        // number is taken as a page index. Example: a value of 5 opens page 5, Chapter 2, Verse
        // 44.
        pushVerse = getIntent().getIntExtra("verseNumberFromPush", 80);
        // Uses the application context with a fixed file name. loadVerse opens the same file, so
        // every read in this class comes from one store.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Background defaults to 1 when the key is missing. It is used only when night mode is
        // off.
        int backgroundType = preferences.getInt("Background", 1);
        // Read once here to choose the screen title and the tab titles. Later language checks go
        // through selectedLanguage instead.
        int language = preferences.getInt("SelectLanguage", 1);
        // 1 gives the Hindi title, 2 the Marathi title, and every other stored value, such as 0 or
        // 3, the English title.
        if (language == 1) {//Hindi
            setTitle("चाह पर श्लोक");
        } else if (language == 2) { //marathi
            setTitle("इच्छावर श्लोक");
        } else { //English
            setTitle("Verses on Desire");
        }
        // All three branches add the same 42 fragment classes in the same order and differ only in
        // their tab titles; the Hindi and Marathi titles are the same Devanagari strings. Each
        // fragment add is followed at once by its title add, which keeps the two lists aligned.
        if (language == 1) {
            //Hindi Verses
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment40());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४३");
            pagerAdapter.fragments.add(new ChapterVersesFragment253());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४४");
            // Index 6. The share text for this page comes from the position 6 branch of loadVerse,
            // with the chapter 2 title.
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragments.add(new ChapterVersesFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५९");
            // Index 11, VerseFragment29. Its timer is cancelled when currentVerse is 10, 11 or 12,
            // because cancelNearbyTimers also covers the neighbouring pages.
            pagerAdapter.fragments.add(new VerseFragment29());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६०");
            pagerAdapter.fragments.add(new VerseFragment55());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६१");
            pagerAdapter.fragments.add(new ChapterVersesFragment312());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६२");
            pagerAdapter.fragments.add(new VersePlayerFragment161());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६३");
            pagerAdapter.fragments.add(new VerseFragment45());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६४");
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragments.add(new ChapterVerseFragment6());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६८");
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७१");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३४");
            // Index 24, the 25th page. Every index chain in this class names VerseAudioFragment2
            // at 24.
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३८");
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३९");
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४३");
            pagerAdapter.fragments.add(new VersePlayerFragment92());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragments.add(new VersePlayerFragment76());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३९");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment34());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragments.add(new VerseFragment28());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २६");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment47());
            pagerAdapter.titles.add("अध्याय ७, श्लोक २७");
            // Index 38, the only chapter 9 page in the list. loadVerse gives it a four-line verse
            // text.
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("अध्याय १४, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment212());
            pagerAdapter.titles.add("अध्याय १६, श्लोक ११");
            // Index 41, the last add in each branch. That makes 42 pairs in all, which matches the
            // count in the toast below and the highest branch of every chain.
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("अध्याय १६, श्लोक २१");

        } else if (language == 2) {
            //Marathi Verses
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment40());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४३");
            pagerAdapter.fragments.add(new ChapterVersesFragment253());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४४");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragments.add(new ChapterVersesFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५९");
            pagerAdapter.fragments.add(new VerseFragment29());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६०");
            pagerAdapter.fragments.add(new VerseFragment55());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६१");
            pagerAdapter.fragments.add(new ChapterVersesFragment312());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६२");
            pagerAdapter.fragments.add(new VersePlayerFragment161());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६३");
            pagerAdapter.fragments.add(new VerseFragment45());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६४");
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragments.add(new ChapterVerseFragment6());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६८");
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७१");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३४");
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३८");
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३९");
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४१");
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४३");
            pagerAdapter.fragments.add(new VersePlayerFragment92());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragments.add(new VersePlayerFragment76());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३९");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment34());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragments.add(new VerseFragment28());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २६");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment47());
            pagerAdapter.titles.add("अध्याय ७, श्लोक २७");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("अध्याय १४, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment212());
            pagerAdapter.titles.add("अध्याय १६, श्लोक ११");
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("अध्याय १६, श्लोक २१");

        } else {
            //English Verses
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            pagerAdapter.titles.add("Chapter 1, Verse 34");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("Chapter 1, Verse 35");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("Chapter 1, Verse 36");
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("Chapter 2, Verse 14");
            pagerAdapter.fragments.add(new VersePlayerFragment40());
            pagerAdapter.titles.add("Chapter 2, Verse 43");
            pagerAdapter.fragments.add(new ChapterVersesFragment253());
            pagerAdapter.titles.add("Chapter 2, Verse 44");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("Chapter 2, Verse 47");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("Chapter 2, Verse 49");
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("Chapter 2, Verse 55");
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("Chapter 2, Verse 58");
            pagerAdapter.fragments.add(new ChapterVersesFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 59");
            pagerAdapter.fragments.add(new VerseFragment29());
            pagerAdapter.titles.add("Chapter 2, Verse 60");
            pagerAdapter.fragments.add(new VerseFragment55());
            pagerAdapter.titles.add("Chapter 2, Verse 61");
            pagerAdapter.fragments.add(new ChapterVersesFragment312());
            pagerAdapter.titles.add("Chapter 2, Verse 62");
            pagerAdapter.fragments.add(new VersePlayerFragment161());
            pagerAdapter.titles.add("Chapter 2, Verse 63");
            pagerAdapter.fragments.add(new VerseFragment45());
            pagerAdapter.titles.add("Chapter 2, Verse 64");
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("Chapter 2, Verse 67");
            pagerAdapter.fragments.add(new ChapterVerseFragment6());
            pagerAdapter.titles.add("Chapter 2, Verse 68");
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("Chapter 2, Verse 70");
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("Chapter 2, Verse 71");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Chapter 3, Verse 6");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Chapter 3, Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("Chapter 3, Verse 28");
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("Chapter 3, Verse 34");
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("Chapter 3, Verse 38");
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("Chapter 3, Verse 39");
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("Chapter 3, Verse 40");
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("Chapter 3, Verse 41");
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("Chapter 3, Verse 43");
            pagerAdapter.fragments.add(new VersePlayerFragment92());
            pagerAdapter.titles.add("Chapter 4, Verse 19");
            pagerAdapter.fragments.add(new VersePlayerFragment76());
            pagerAdapter.titles.add("Chapter 4, Verse 39");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("Chapter 5, Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment34());
            pagerAdapter.titles.add("Chapter 5, Verse 21");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("Chapter 5, Verse 22");
            pagerAdapter.fragments.add(new VerseFragment28());
            pagerAdapter.titles.add("Chapter 5, Verse 26");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("Chapter 6, Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("Chapter 6, Verse 24");
            pagerAdapter.fragments.add(new VersePlayerFragment47());
            pagerAdapter.titles.add("Chapter 7, Verse 27");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 21");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("Chapter 14, Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment212());
            pagerAdapter.titles.add("Chapter 16, Verse 11");
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("Chapter 16, Verse 21");
        }
        // Read after the lists are filled. It decides only the colours and the background and does
        // not touch the adapter.
        nightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode takes priority over Background: when IsNightMode is true, back_5 and
        // nightModeDark are used whatever Background holds.
        if (nightMode) {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // The status bar takes the darker colour of each pair, nightModeDarkOne here, while
            // the tab strip and action bar take the lighter one.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Background 1 is also what applies when the key was never stored.
            if (backgroundType == 1) {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (backgroundType == 2) {
                // Background 2 uses back_2 with the colorPrimaryOne pair, on the tab strip, the
                // action bar and the status bar alike.
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (backgroundType == 3) {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                // Any Background value other than 1, 2 or 3, for example 4 or 0, ends here and
                // gets back_4 with the colorPrimaryThree pair.
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // Read again, although language above holds the same key. The toast below is chosen from
        // this copy.
        selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // The count in each toast is fixed text. It matches the page count only while each branch
        // adds 42 pages.
        if (selectedLanguage == 1) {
            //Hindi
            Toast.makeText(this, "अॅप को चाह पर ४२ श्लोक मिले हैं।",Toast.LENGTH_SHORT).show();
        } else if (selectedLanguage == 2) {
            //Marathi
            Toast.makeText(this, "अॅपला इच्छेवर ४२ श्लोक सापडले.",Toast.LENGTH_SHORT).show();
        } else {
            //English
            Toast.makeText(this, "App found 42 verses on Desire.",Toast.LENGTH_SHORT).show();
        }

        // The adapter must be attached before setupWithViewPager, so the tabs are built from the
        // titles that are already in titles.
        viewPager.setAdapter(pagerAdapter);
        // After this call, swiping a page also selects its tab. onTabSelected therefore runs for
        // swipes as well as for tab taps.
        tabLayout.setupWithViewPager(viewPager);
        // nextInt(1, 40) returns 1 to 39, because the upper bound is excluded, so a random start
        // is never page 0, 40 or 41. Example: a draw of 7 opens index 7, Chapter 2, Verse 49.
        int randomVersePosition = ThreadLocalRandom.current().nextInt(1,40);
        // Runs with the random index first. When the intent supplies its own index, the branch
        // below loads that page instead.
        loadVerse(randomVersePosition);
        // The listener does not exist yet, so this page change runs no onTabSelected.
        // currentPosition and currentVerse are therefore set by hand on the next two lines.
        viewPager.setCurrentItem(randomVersePosition);
        currentPosition = randomVersePosition;
        currentVerse = randomVersePosition;
        // Compares against the 80 default. Example: a push value of 5 loads the page 5 texts,
        // moves the pager to index 5, and makes 5 the index that later pause and timer calls use.
        if (pushVerse != 80) {
            //app started from notification
            loadVerse(pushVerse);
            // These take the pushed index, overwriting the random one set above, so the first tab
            // change pauses the pushed page.
            currentPosition = pushVerse;
            currentVerse = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        } else {
            //app started normally
            viewPager.setCurrentItem(randomVersePosition);
        }
        // Only onTabSelected has a body. It treats the tab position as the page index and keeps the counters, the loaded
        // page, the toast and playback in step with it.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            // Empty, because onTabSelected pauses the page being left through currentPosition.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Counts every selection, whether from a tap or a swipe, including selections that
                // end up showing no ad.
                pageChangeCount++;
                // The tab position equals the page index, because setupWithViewPager made one tab
                // per adapter page, in adapter order.
                int position = tab.getPosition();
                // The share texts switch to the new page first, before any change to playback.
                loadVerse(position);
                // currentPosition still holds the old index at this point. Moving this call below
                // the assignment on the next line would pause the new page instead. Example: going
                // from page 3 to page 4 pauses ChapterVersesFragment137.
                pauseVersePlayer(currentPosition);
                currentPosition = position;
                // Must be updated before cancelNearbyTimers and the playback chain below, because
                // both read currentVerse.
                currentVerse = position;
                // Read on every selection, so a language changed and stored elsewhere changes the
                // toast text. The tab titles stay in the language read in onCreate.
                selectedLanguage = preferences.getInt("SelectLanguage", 1);
                // One branch for each index from 0 to 41 picks an ordinal toast, with Hindi for 1,
                // Marathi for 2 and English otherwise. The ordinal is the index plus one.
                if (position == 0) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पहला श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पहिला श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 1st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1) {
                    // Index 1 is the second page, so the toast names the second verse.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह दुसरा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा दुसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 2nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 2) {
                    // Index 2 gives the third ordinal; the Hindi and English texts differ only in
                    // language, not in number.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तिसरा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तिसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 3rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 3) {
                    // Index 3 shows the fourth ordinal, the first page with a chapter 2 title.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौथा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौथा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 4th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 4) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पांचवा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पाचवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 5th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 5) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छठा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 6th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 6) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सातवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सातवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 7th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 7) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह आठवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा आठवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 8th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 8) {
                    // Index 8 shows the ninth ordinal; the page is Chapter 2, Verse 55.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह नौवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा नववा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 9th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 9) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह दसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा दहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 10th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 10) {
                    // Index 10 shows the eleventh ordinal.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह ग्यारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अकरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 11th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 11) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बारहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बारावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 12th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 12) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तेरहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 13th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 13) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौदहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौदावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 14th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 14) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पंद्रहवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पंधरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 15th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 15) {
                    // Index 15 shows the sixteenth ordinal.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सोलहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सोळावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 16th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 16) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सत्रहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सतरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 17th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 17) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अठारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अठरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 18th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 18) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उन्नीसवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 19th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 19) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 20th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 20) {
                    // Index 20 shows the twenty-first ordinal, the first chapter 3 page.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इक्कीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 21st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 21) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बाइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 22nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 22) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तेईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 23rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 23) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौबिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 24th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 24) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पचीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पंचविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 25th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 25) {
                    // Index 25 shows the twenty-sixth ordinal.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छब्बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सव्विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 26th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 26) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सत्ताइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सत्ताविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 27th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 27) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अठ्ठाईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अठ्ठाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 28th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 28) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उनतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 29th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 29) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 30th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 30) {
                    // Index 30 shows the thirty-first ordinal, the last chapter 4 page.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इकतीसवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 31st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 31) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बत्तीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बत्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 32nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 32) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेहेतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 33rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 33) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 34th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 34) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पस्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 35th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 35) {
                    // Index 35 shows the thirty-sixth ordinal.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छत्तीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा छत्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 36th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 36) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सदतीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 37th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 37) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अडतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अडतीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 38th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 38) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उनतालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 39th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 39) {
                    // Index 39 shows the fortieth ordinal, the chapter 14 page.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 40th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 40) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इकतालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एक्केचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 41st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 41) {
                    // Index 41 is the last page and shows the forty-second ordinal.
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बयालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बेचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 42nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached only for a position outside 0 to 41. With 42 tabs, tab positions
                    // stay within that range.
                    Toast.makeText(DesireTopicActivity.this, "",Toast.LENGTH_SHORT).show();
                }
                // Runs after currentVerse holds the new index, so it clears the timers of the new
                // page and its neighbours. Example: for index 10 it cancels those of
                // ChapterVersesFragment251, ChapterVersesFragment16 and VerseFragment29.
                cancelNearbyTimers();
                // Defaults to true when the key was never stored. The value is passed as is to the
                // playback method picked below.
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Chain of 42 branches: currentVerse n calls a static method of the class added at
                // index n, and each class has its own method name. A reordered or added page
                // therefore needs a matching branch here. These calls go through the class names,
                // not through the instances in pagerAdapter.fragments.
                if (currentVerse == 0) {
                    // chapter 1, verse 34
                    VersePlayerFragment144.restartPlayback(isAutoPlay);
                } else if (currentVerse == 1) {
                    // chapter 1, verse 35
                    VersePlayerFragment129.restartPlayback(isAutoPlay);
                } else if (currentVerse == 2) {
                    // chapter 1, verse 36
                    VersePlayerFragment17.restartIfRequested(isAutoPlay);
                } else if (currentVerse == 3) {
                    // chapter 2, verse 14
                    ChapterVersesFragment137.playIfRequested(isAutoPlay);
                } else if (currentVerse == 4) {
                    // chapter 2, verse 43
                    VersePlayerFragment40.replayVerse(isAutoPlay);
                } else if (currentVerse == 5) {
                    // chapter 2, verse 44
                    ChapterVersesFragment253.playIfVisible(isAutoPlay);
                } else if (currentVerse == 6) {
                    // chapter 2, verse 47
                    ChapterVersesFragment17.restartPlayback(isAutoPlay);
                } else if (currentVerse == 7) {
                    // chapter 2, verse 49
                    ChapterVersesFragment285.restartIfIdle(isAutoPlay);
                } else if (currentVerse == 8) {
                    // chapter 2, verse 55
                    ChapterVersesFragment283.autoPlay(isAutoPlay);
                } else if (currentVerse == 9) {
                    // chapter 2, verse 58
                    ChapterVersesFragment251.restartPlayback(isAutoPlay);
                } else if (currentVerse == 10) {
                    // chapter 2, verse 59
                    ChapterVersesFragment16.restartPlayback(isAutoPlay);
                } else if (currentVerse == 11) {
                    // chapter 2, verse 60
                    VerseFragment29.restartPlayback(isAutoPlay);
                } else if (currentVerse == 12) {
                    // chapter 2, verse 61
                    VerseFragment55.playFromStart(isAutoPlay);
                } else if (currentVerse == 13) {
                    // chapter 2, verse 62
                    ChapterVersesFragment312.playFromStart(isAutoPlay);
                } else if (currentVerse == 14) {
                    // chapter 2, verse 63
                    VersePlayerFragment161.restartVerse(isAutoPlay);
                } else if (currentVerse == 15) {
                    // chapter 2, verse 64
                    VerseFragment45.restartPlayback(isAutoPlay);
                } else if (currentVerse == 16) {
                    // chapter 2, verse 67
                    VersePlayerFragment139.playFromStartIfRequested(isAutoPlay);
                } else if (currentVerse == 17) {
                    // chapter 2, verse 68
                    ChapterVerseFragment6.restartPlayback(isAutoPlay);
                } else if (currentVerse == 18) {
                    // chapter 2, verse 70
                    ChapterVersesFragment287.restartPlayback(isAutoPlay);
                } else if (currentVerse == 19) {
                    // chapter 2, verse 71
                    ChapterVersesFragment310.playFromStart(isAutoPlay);
                } else if (currentVerse == 20) {
                    // chapter 3, verse 6
                    ChapterVersesFragment193.replayIfRequested(isAutoPlay);
                } else if (currentVerse == 21) {
                    // chapter 3, verse 7
                    ChapterVersesFragment151.playWhenVisible(isAutoPlay);
                } else if (currentVerse == 22) {
                    // chapter 3, verse 28
                    ChapterVersesFragment304.playFromStart(isAutoPlay);
                } else if (currentVerse == 23) {
                    // chapter 3, verse 34
                    ChapterVersesFragment49.restartIfVisible(isAutoPlay);
                } else if (currentVerse == 24) {
                    // chapter 3, verse 38
                    VerseAudioFragment2.replayIfFinished(isAutoPlay);
                } else if (currentVerse == 25) {
                    // chapter 3, verse 39
                    ChapterVersesFragment78.restartPlayback(isAutoPlay);
                } else if (currentVerse == 26) {
                    // chapter 3, verse 40
                    VerseFragment61.restartVerse(isAutoPlay);
                } else if (currentVerse == 27) {
                    // chapter 3, verse 41
                    ChapterVersesFragment274.replayIfNeeded(isAutoPlay);
                } else if (currentVerse == 28) {
                    // chapter 3, verse 43
                    ChapterVersesFragment302.resetAndPlay(isAutoPlay);
                } else if (currentVerse == 29) {
                    // chapter 4, verse 19
                    VersePlayerFragment92.autoPlayIfEnabled(isAutoPlay);
                } else if (currentVerse == 30) {
                    // chapter 4, verse 39
                    VersePlayerFragment76.restartPlayback(isAutoPlay);
                } else if (currentVerse == 31) {
                    // chapter 5, verse 7
                    VersePlayerFragment22.resumePlayback(isAutoPlay);
                } else if (currentVerse == 32) {
                    // chapter 5, verse 21
                    ChapterVersesFragment34.playFromStart(isAutoPlay);
                } else if (currentVerse == 33) {
                    // chapter 5, verse 22
                    VersePlayerFragment74.replay(isAutoPlay);
                } else if (currentVerse == 34) {
                    // chapter 5, verse 26
                    VerseFragment28.autoPlay(isAutoPlay);
                } else if (currentVerse == 35) {
                    // chapter 6, verse 2
                    VerseFragment36.autoStartPlayback(isAutoPlay);
                } else if (currentVerse == 36) {
                    // chapter 6, verse 24
                    ChapterVersesFragment266.restartPlayback(isAutoPlay);
                } else if (currentVerse == 37) {
                    // chapter 7, verse 27
                    VersePlayerFragment47.playIfRequested(isAutoPlay);
                } else if (currentVerse == 38) {
                    // chapter 9, verse 21
                    ChapterNineVerse21Fragment.playFromStart(isAutoPlay);
                } else if (currentVerse == 39) {
                    // chapter 14, verse 7
                    ChapterVersesFragment229.restartIfRequested(isAutoPlay);
                } else if (currentVerse == 40) {
                    // chapter 16, verse 11
                    ChapterVersesFragment212.playAgain(isAutoPlay);
                } else if (currentVerse == 41) {
                    // chapter 16, verse 21
                    ChapterSixteenFragment.autoPlay(isAutoPlay);
                }
                // An ad is due when the count reaches a multiple of 5, or when
                // MainActivity.selectedItem is 6, 7 or 8. Example: counts 1 to 4 skip the ad
                // unless selectedItem matches; at 5, 5 % 5 == 0, so an ad is shown or loaded.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // Show Ad
                    if (IronSource.isInterstitialReady()) {
                        // The placement name string passed to showInterstitial is chosen here and
                        // nowhere else in this class.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // When no ad is ready, nothing is shown this time. A fetch is started so a
                        // later check may find one.
                        IronSource.loadInterstitial();
                    }
                    // Only one trigger is reset. A count of 5 goes back to 0; otherwise
                    // selectedItem is set to 0, so a value of 6, 7 or 8 produces at most one ad.
                    // If both hold, only the count is reset and selectedItem keeps its value for
                    // the next selection.
                    if(pageChangeCount % 5 == 0) {
                        pageChangeCount = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // Empty: tapping the tab already selected neither reloads the texts nor restarts the
            // page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Added last, so the setCurrentItem calls made earlier in onCreate run no callback.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * The up arrow runs the same pause, timer and MainActivity steps as back, then returns
     * whatever the superclass returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Adds the share action from verse_action_menu_share. Its share_verse item is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);

        // Return true so that the menu pop up is opened.
        return true;
    }

    /**
     * Shares the texts of the page last passed to loadVerse. Items other than share_verse go
     * straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_verse) {
            // A plain-text ACTION_SEND with EXTRA_TEXT; the chooser below asks for a target app on
            // each share.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Read again here, so the choice between verseText and transliteration follows the
            // current language. chapterTitle and verseMeaning keep the language that was read at
            // the last loadVerse call.
            selectedLanguage = preferences.getInt("SelectLanguage", 1);
            // Languages 1 and 2 both use verseText; every other value uses transliteration.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                // The shared text is the title, one blank line, the verse, two blank lines,
                // then the meaning.
                intent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + verseText + "\n\n\n" + verseMeaning);
            } else
                intent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + transliteration + "\n\n\n" + verseMeaning);
            // Example: with language 3 on page 6, the shared text is the English chapter 2 title,
            // a blank line, the two transliteration lines of Chapter 2, Verse 47, two blank lines,
            // and then the English meaning.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // The superclass result is returned for every item, share_verse included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the activity's pause to the ad SDK after super.onPause. Verse audio is paused in
     * onStop and onUserLeaveHint, not here.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Matches onPause for the ad SDK. This method has no audio step, so a page paused by onStop
     * stays paused until a tab selection restarts playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Pauses before super.onStop, so the page stops whenever the activity is no longer visible,
     * including when another activity covers it.
     */
    @Override
    public void onStop() {
        pauseVersePlayer(currentPosition);
        super.onStop();
    }

    /**
     * Runs when the user leaves by Home or a similar action. Pausing here stops the audio before
     * onStop is reached.
     */
    @Override
    public void onUserLeaveHint() {
        pauseVersePlayer(currentPosition);
        super.onUserLeaveHint();
    }

    // Cancels the timers of the page at currentVerse and of the pages next to it.
    public final void cancelNearbyTimers() {
        // The first and last pages have only one neighbour. At 0, only pages 0 and 1 are
        // cancelled. For a middle value such as 2, pages 1, 2 and 3 are cancelled:
        // VersePlayerFragment129, VersePlayerFragment17 and ChapterVersesFragment137, matching
        // pauseVersePlayer indexes 1, 2 and 3.
        if (currentVerse == 0) {
            // currentVerse 0 has no page before it, so only index 0 and index 1 are cancelled.
            VersePlayerFragment144.cancelTimer();
            VersePlayerFragment129.cancelTimer();
        } else if (currentVerse == 1) {
            // For index 1, pages 0, 1 and 2 are cancelled.
            VersePlayerFragment144.cancelTimer();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
        } else if (currentVerse == 2) {
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
        } else if (currentVerse == 3) {
            // Index 3 cancels pages 2, 3 and 4, one before and one after.
            VersePlayerFragment17.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            // VersePlayerFragment40 names its method cancelCountdown, not cancelTimer. Each call
            // must use the name that its own class declares.
            VersePlayerFragment40.cancelCountdown();
        } else if (currentVerse == 4) {
            ChapterVersesFragment137.cancelTimer();
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
        } else if (currentVerse == 5) {
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        } else if (currentVerse == 6) {
            ChapterVersesFragment253.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
        } else if (currentVerse == 7) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
            // ChapterVersesFragment283 uses cancelStartTimer, in each branch that covers index 8.
            ChapterVersesFragment283.cancelStartTimer();
        } else if (currentVerse == 8) {
            ChapterVersesFragment285.cancelCountdown();
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment251.cancelTimer();
        } else if (currentVerse == 9) {
            // For index 9, pages 8, 9 and 10 are cancelled: ChapterVersesFragment283,
            // ChapterVersesFragment251 and ChapterVersesFragment16.
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
        } else if (currentVerse == 10) {
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
        } else if (currentVerse == 12) {
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
        } else if (currentVerse == 13) {
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
            // VersePlayerFragment161 uses cancelProgressTimer, at indexes 13, 14 and 15.
            VersePlayerFragment161.cancelProgressTimer();
        } else if (currentVerse == 14) {
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelProgressTimer();
            VerseFragment45.cancelTimer();
        } else if (currentVerse == 15) {
            VersePlayerFragment161.cancelProgressTimer();
            VerseFragment45.cancelTimer();
            // VersePlayerFragment139 uses cancelLoadTimer, at indexes 15, 16 and 17.
            VersePlayerFragment139.cancelLoadTimer();
        } else if (currentVerse == 16) {
            VerseFragment45.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();
        } else if (currentVerse == 17) {
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment287.cancelTimer();
        } else if (currentVerse == 18) {
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
        } else if (currentVerse == 19) {
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        } else if (currentVerse == 20) {
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            // ChapterVersesFragment151 uses cancelStartCountdown, at indexes 20, 21 and 22.
            ChapterVersesFragment151.cancelStartCountdown();
        } else if (currentVerse == 21) {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment304.cancelTimer();
        } else if (currentVerse == 22) {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
        } else if (currentVerse == 23) {
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
            VerseAudioFragment2.cancelTimer();
        } else if (currentVerse == 24) {
            // For index 24, pages 23, 24 and 25 are cancelled: ChapterVersesFragment49,
            // VerseAudioFragment2 and ChapterVersesFragment78.
            ChapterVersesFragment49.cancelTimer();
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
        } else if (currentVerse == 25) {
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
        } else if (currentVerse == 26) {
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
            // ChapterVersesFragment274 uses cancelCountDown, with a capital D, unlike
            // cancelCountdown in the other classes.
            ChapterVersesFragment274.cancelCountDown();
        } else if (currentVerse == 27) {
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
        } else if (currentVerse == 28) {
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentVerse == 29) {
            ChapterVersesFragment302.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VersePlayerFragment76.cancelTimer();
        } else if (currentVerse == 30) {
            VersePlayerFragment92.cancelTimer();
            VersePlayerFragment76.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        } else if (currentVerse == 31) {
            VersePlayerFragment76.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
        } else if (currentVerse == 32) {
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        } else if (currentVerse == 33) {
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            VerseFragment28.cancelTimer();
        } else if (currentVerse == 34) {
            VersePlayerFragment74.cancelTimer();
            VerseFragment28.cancelTimer();
            VerseFragment36.cancelTimer();
        } else if (currentVerse == 35) {
            VerseFragment28.cancelTimer();
            VerseFragment36.cancelTimer();
            // ChapterVersesFragment266 uses cancelCountdown, at indexes 35, 36 and 37.
            ChapterVersesFragment266.cancelCountdown();
        } else if (currentVerse == 36) {
            VerseFragment36.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment47.cancelTimer();
        } else if (currentVerse == 37) {
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment47.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
        } else if (currentVerse == 38) {
            VersePlayerFragment47.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
            // ChapterVersesFragment229 uses cancelCountdown, at indexes 38, 39 and 40.
            ChapterVersesFragment229.cancelCountdown();
        } else if (currentVerse == 39) {
            ChapterNineVerse21Fragment.cancelTimer();
            ChapterVersesFragment229.cancelCountdown();
            // ChapterVersesFragment212 uses cancelAutoPlayTimer, at indexes 39, 40 and 41.
            ChapterVersesFragment212.cancelAutoPlayTimer();
        } else if (currentVerse == 40) {
            ChapterVersesFragment229.cancelCountdown();
            ChapterVersesFragment212.cancelAutoPlayTimer();
            ChapterSixteenFragment.cancelTimer();
        } else if (currentVerse == 41) {
            // currentVerse 41 has no page after it, so only 40 and 41 are cancelled. There is no
            // final else, so a value outside 0 to 41 cancels no timer.
            ChapterVersesFragment212.cancelAutoPlayTimer();
            ChapterSixteenFragment.cancelTimer();
        }
    }

    // Pauses the page at the given index.
    public final void pauseVersePlayer(int index) {
        // The index order must match cancelNearbyTimers. An index outside 0 to 41 pauses nothing.
        if (index == 0) {
            // Index 0 can be reached from the first tab or from a push value of 0. The random
            // start in onCreate never draws 0.
            VersePlayerFragment144.pausePlayback();
        } else if (index == 1) {
            VersePlayerFragment129.pausePlayback();
        } else if (index == 2) {
            VersePlayerFragment17.pausePlayback();
        } else if (index == 3) {
            ChapterVersesFragment137.pausePlayback();
        } else if (index == 4) {
            // VersePlayerFragment40 pauses through pauseVerse. Indexes 14, 22 and 39 also use
            // pauseVerse rather than pausePlayback.
            VersePlayerFragment40.pauseVerse();
        } else if (index == 5) {
            ChapterVersesFragment253.pausePlayback();
        } else if (index == 6) {
            ChapterVersesFragment17.pausePlayback();
        } else if (index == 7) {
            ChapterVersesFragment285.pausePlayback();
        } else if (index == 8) {
            ChapterVersesFragment283.pausePlayback();
        } else if (index == 9) {
            ChapterVersesFragment251.pausePlayback();
        } else if (index == 10) {
            ChapterVersesFragment16.pausePlayback();
        } else if (index == 11) {
            VerseFragment29.pausePlayback();
        } else if (index == 12) {
            VerseFragment55.pausePlayback();
        } else if (index == 13) {
            ChapterVersesFragment312.pausePlayback();
        } else if (index == 14) {
            VersePlayerFragment161.pauseVerse();
        } else if (index == 15) {
            VerseFragment45.pausePlayback();
        } else if (index == 16) {
            VersePlayerFragment139.pausePlayback();
        } else if (index == 17) {
            ChapterVerseFragment6.pausePlayback();
        } else if (index == 18) {
            ChapterVersesFragment287.pausePlayback();
        } else if (index == 19) {
            ChapterVersesFragment310.pausePlayback();
        } else if (index == 20) {
            ChapterVersesFragment193.pausePlayback();
        } else if (index == 21) {
            ChapterVersesFragment151.pausePlayback();
        } else if (index == 22) {
            ChapterVersesFragment304.pauseVerse();
        } else if (index == 23) {
            ChapterVersesFragment49.pausePlayback();
        } else if (index == 24) {
            // Index 24 pauses VerseAudioFragment2, the same class the other chains use at 24.
            VerseAudioFragment2.pausePlayback();
        } else if (index == 25) {
            ChapterVersesFragment78.pausePlayback();
        } else if (index == 26) {
            VerseFragment61.pausePlayback();
        } else if (index == 27) {
            ChapterVersesFragment274.pausePlayback();
        } else if (index == 28) {
            ChapterVersesFragment302.pausePlayback();
        } else if (index == 29) {
            VersePlayerFragment92.pausePlayback();
        } else if (index == 30) {
            VersePlayerFragment76.pausePlayback();
        } else if (index == 31) {
            VersePlayerFragment22.pausePlayback();
        } else if (index == 32) {
            ChapterVersesFragment34.pausePlayback();
        } else if (index == 33) {
            VersePlayerFragment74.pausePlayback();
        } else if (index == 34) {
            VerseFragment28.pausePlayback();
        } else if (index == 35) {
            VerseFragment36.pausePlayback();
        } else if (index == 36) {
            ChapterVersesFragment266.pausePlayback();
        } else if (index == 37) {
            VersePlayerFragment47.pausePlayback();
        } else if (index == 38) {
            ChapterNineVerse21Fragment.pausePlayback();
        } else if (index == 39) {
            ChapterVersesFragment229.pauseVerse();
        } else if (index == 40) {
            ChapterVersesFragment212.pausePlayback();
        } else if (index == 41) {
            // Last branch; index 41 matches the final fragment add in onCreate.
            ChapterSixteenFragment.pausePlayback();
        }
    }

    /**
     * Fills chapterTitle, verseText (the verse in Devanagari), transliteration (its
     * romanised form) and verseMeaning (in the stored language) for the page at position, with
     * the texts that page shows. The share item sends them.
     */
    public final void loadVerse(int position) {
        // getSharedPreferences returns the same object for the same name within a process, so this
        // reassignment does not change which store the rest of the class reads.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Applies to this call only. The title separates 1 and 2 from all other values, and the
        // meaning separates 1, 2 and the rest. Example: with 3, both the title and the meaning
        // come out in English.
        selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (position == 0) {
            // Each branch writes all four fields, so no text is left over from the previously
            // loaded page. verseText and transliteration do not depend on the language; only the
            // title and the meaning do.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            // Two lines joined by \n, the layout most branches use. When the language is 1 or 2,
            // the share puts this text between the title and the meaning.
            verseText = "आचार्या: पितर: पुत्रास्तथैव च पितामहा: |\nमातुला: श्वशुरा: पौत्रा: श्याला: सम्बन्धिनस्तथा ||३४||";
            transliteration = "āchāryāḥ pitaraḥ putrās tathaiva cha pitāmahāḥ\nmātulāḥ śhvaśhurāḥ pautrāḥ śhyālāḥ sambandhinas tathā";
            // Nested conditional: 1 selects the first meaning, 2 the second, and any other value
            // the last, English one.
            verseMeaning = selectedLanguage == 1 ? "हे मधुसूदन! जब गुरु, पिता, पुत्र, दादा, ससुर, पोते, परदादा और अन्य रिश्तेदार अपनी जान और धन त्यागने के लिए तैयार हैं और मेरे सामने खड़े हैं, तो मुझे मारने पर भी उन्हें क्यों मारना चाहिए? " :
                    selectedLanguage == 2 ? "हे मधुसूदन ! जेव्हा गुरुजन , वडील, पुत्र, आजे, मामे, सासरे, नातवंडे ,मेहुणे आणि इतर नातलग आपल्या जीवनाचा व संपत्तीचा त्याग करण्यास तयार आहेत आणि माझ्यासमोर उभे आहेत, तेव्हा जरी त्यांना मला मारले तरी मी त्यांना मारायची इच्छा कशासाठी करावी? " :
                    "Teachers, fathers, sons, grandfathers, maternal uncles, grandsons, fathers-in-law, grand-nephews, brothers-in-law, and other kinsmen are present here, staking their lives and riches.";
        } else if (position == 1) {
            // Pages 0, 1 and 2 share this chapter title, so moving between them changes only the
            // verse and meaning fields.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = "एतान्न हन्तुमिच्छामि घ्नतोऽपि मधुसूदन |\nअपि त्रैलोक्यराज्यस्य हेतो: किं नु महीकृते ||३५||";
            transliteration = "etān na hantum ichchhāmi ghnato ’pi madhusūdana\napi trailokya-rājyasya hetoḥ kiṁ nu mahī-kṛite";
            verseMeaning = selectedLanguage == 1 ? "हे जनार्दन! मैं उन्हें केवल पृथ्वी ही नहीं, तीनों लोकों के राज्य के बदले में लढणे के लिए तैयार नही।" :
                    selectedLanguage == 2 ? "हे जनार्दन! पृथ्वीच काय तर तिन्ही लोकांच्या राज्याच्या बदल्यातही मी त्यांच्याशी लढण्यास तयार नाही." :
                    "O Madhusudan, I do not wish to slay them, even if they attack me. If we kill the sons of Dhritarashtra, what satisfaction will we derive from the dominion over the three worlds, what to speak of this Earth?";
        } else if (position == 2) {
            // The last page with the chapter 1 title; the next branch switches to chapter 2.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            verseText = "निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\nपापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||";
            transliteration = "nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ";
            verseMeaning = selectedLanguage == 1 ? "धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।" :
                    selectedLanguage == 2 ? "धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल." :
                    "O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.";
        } else if (position == 3) {
            // Pages 3 to 19 all use this chapter 2 title pair, 17 branches in a row.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            verseText = "मात्रास्पर्शास्तु कौन्तेय शीतोष्णसुखदु: खदा: |\nआगमापायिनोऽनित्यास्तांस्तितिक्षस्व भारत ||१४||";
            transliteration = "mātrā-sparśhās tu kaunteya śhītoṣhṇa-sukha-duḥkha-dāḥ\nāgamāpāyino ’nityās tans-titikṣhasva bhārata";
            verseMeaning = selectedLanguage == 1 ? "हे कौन्तेय! समय के साथ अस्थायी रूप से उत्पन्न होने वाले सुख और दुख, सर्दी और गर्मी के आने की तरह हैं। हे भारतवंशज! वे सुख और पीड़ा इंद्रियों की धारणा से उत्पन्न होती हैं, और मनुष्य को बिना परेशान हुए सहना सीखना होगा।" :
                    selectedLanguage == 2 ? "हे कौंतेया ! तात्पुरती उत्पन्न होणारी आणि कालांतराने विनाश पावणारी जी सुखदुःखे आहेत ती हिवाळा व उन्हाळा यांच्या येण्याजाण्याप्रमाणे आहे. हे भरतवंशजा ! ती सुखदुःखे इंद्रियांना होणाऱ्या जाणिवेपासून निर्माण होतात आणि मनुष्याने ती क्षुब्ध न होता सहन करण्यास शिकले पाहिजे." :
                    "O son of Kunti, the contact between the senses and the sense objects gives rise to fleeting perceptions of happiness and distress. These are non-permanent, and come and go like the winter and summer seasons. O descendent of Bharat, one must learn to tolerate them without being disturbed.";
        } else if (position == 4) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Example: with language 2, position 4 yields the chapter 2 Devanagari title, this
            // verseText and the Marathi meaning, and the share sends those three.
            verseText = "कामात्मान: स्वर्गपरा जन्मकर्मफलप्रदाम् |\nक्रियाविशेषबहुलां भोगैश्वर्यगतिं प्रति ||४३||";
            transliteration = "kāmātmānaḥ swarga-parā janma-karma-phala-pradām\nkriyā-viśheṣha-bahulāṁ bhogaiśhwarya-gatiṁ prati";
            verseMeaning = selectedLanguage == 1 ? "वे केवल वेदों के उस भाग का महिमामंडन करते हैं जो उनकी इंद्रियों को प्रसन्न करता है। समृद्ध जीवन और  इंद्रिय संतुष्टि की इच्छा होणे की वजह से वे कहते हैं, इससे ज्यादा महत्वपूर्ण कुछ नहीं है।" :
                    selectedLanguage == 2 ? "ते वेदांच्या केवळ त्या भागाचे गौरव करतात जे त्यांच्या इंद्रियांना प्रसन्न करतात. ऐश्वर्यशाली जीवन आणि इंद्रीयतृप्तीची इच्छा असल्यामुळे ते म्हणतात की ,याहून अधिक महत्वपूर्ण असे काहीच नाही." :
                    "They glorify only those portions of the Vedas that please their senses, and perform pompous ritualistic ceremonies for attaining high birth, opulence, sensual enjoyment, and elevation to the heavenly planets.";
        } else if (position == 5) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 5 matches index 5 in the adapter, ChapterVersesFragment253, so the share
            // text fits the page on screen.
            verseText = "भोगैश्वर्यप्रसक्तानां तयापहृतचेतसाम् |\nव्यवसायात्मिका बुद्धि: समाधौ न विधीयते ||४४||";
            transliteration = "bhogaiśwvarya-prasaktānāṁ tayāpahṛita-chetasām\nvyavasāyātmikā buddhiḥ samādhau na vidhīyate";
            verseMeaning = selectedLanguage == 1 ? "जो लोग कामुक सुख और भौतिक धन से गहराई से जुड़े होते हैं, और जो इन चीजों से मोहित होते हैं, उनके मन में ईश्वर की भक्ति सेवा के लिए दृढ़ निश्चय नहीं हो सकता है।" :
                    selectedLanguage == 2 ? "जे लोक इंद्रीयतृप्ती आणि भौतिक ऐश्वर्यात अत्यंत आसक्त झालेले आहेत आणि या गोष्टीमुळे जे मोहग्रस्त झालेले आहेत त्यांच्या मनामध्ये भगवंताच्या भक्तिपूर्ण सेवेचा दृढनिश्चय होऊ शकत नाही." :
                    "With their minds deeply attached to worldly pleasures and their intellects bewildered by such things, they are unable to possess the resolute determination for success on the path to God.";
        } else if (position == 6) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 6 is the random draw of 6. onCreate calls loadVerse with it before any tab
            // is selected.
            verseText = "कर्मण्येवाधिकारस्ते मा फलेषु कदाचन |\nमा कर्मफलहेतुर्भूर्मा ते सङ्गोऽस्त्वकर्मणि||४७||";
            transliteration = "karmaṇy-evādhikāras te mā phaleṣhu kadāchana\nmā karma-phala-hetur bhūr mā te saṅgo ’stvakarmaṇi";
            verseMeaning = selectedLanguage == 1 ? "तुम्हे अपने नियत कर्म का अधिकार है, लेकिन तुम्हें अपने कर्मों के फल पर कोई अधिकार नहीं है। यह कभी न सोचें कि तुम अपने कर्मों के परिणामों के लिए जिम्मेदार हैं इसके अलावा,अपने कर्तव्य को नहीं करने के लिए आदी मत बनो।" :
                    selectedLanguage == 2 ? "तुझे नियत कर्म करण्याचा तुला अधिकार आहे, पण कर्मफळांवर तुझा अधिकार नाही. तुझ्या कर्मफळास तू कारणीभूत आहे असे कधीही समजू नकोस तसेच तुझे कर्तव्य न करण्यामध्येही तू आसक्त होऊ नकोस." :
                    "You have a right to perform your prescribed duties, but you are not entitled to the fruits of your actions. Never consider yourself to be the cause of the results of your activities, nor be attached to inaction.";
        } else if (position == 7) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 7 follows the two-line layout; the English meaning here is a single
            // sentence string.
            verseText = "दूरेण ह्यवरं कर्म बुद्धियोगाद्धनञ्जय |\nबुद्धौ शरणमन्विच्छ कृपणा: फलहेतव:||४९||";
            transliteration = "dūreṇa hy-avaraṁ karma buddhi-yogād dhanañjaya\nbuddhau śharaṇam anvichchha kṛipaṇāḥ phala-hetavaḥ";
            verseMeaning = selectedLanguage == 1 ? "हे धनंजय! भक्ति सेवा के द्वारा ऐसे सभी निष्काम कर्मों से छुटकारा पाओ और उस भावना में ईश्वर के प्रति समर्पण करो। जो लोग अपने श्रम का फल भोगना चाहते हैं, वे कृपण ही हैं।" :
                    selectedLanguage == 2 ? "हे धनंजया ! भक्तिमय सेवेद्वारे सर्व निंद्य अशा कर्मांना दूर सार आणि त्या भावनेमध्येच भगवंतांना शरण जा. जे आपल्या कर्मफळांचा उपभोग घेऊ इच्छितात ते कृपणच आहेत." :
                    "Seek refuge in divine knowledge and insight, O Arjun, and discard reward-seeking actions that are certainly inferior to works performed with the intellect established in Divine knowledge. Miserly are those who seek to enjoy the fruits of their works.";
        } else if (position == 8) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // This verse text has three lines, with a speaker line before the two verse lines. The
            // transliteration has the same three-line shape.
            verseText = "श्रीभगवानुवाच |\nप्रजहाति यदा कामान्सर्वान्पार्थ मनोगतान् |\nआत्मन्येवात्मना तुष्ट: स्थितप्रज्ञस्तदोच्यते||५५||";
            transliteration = "śhrī bhagavān uvācha\nprajahāti yadā kāmān sarvān pārtha mano-gatān\nātmany-evātmanā tuṣhṭaḥ sthita-prajñas tadochyate";
            verseMeaning = selectedLanguage == 1 ? "प्रभु ने कहा: हे पार्थ! जब कोई व्यक्ति मानसिक तर्क से उत्पन्न सभी प्रकार की कामुक इच्छाओं का त्याग करता है, और इस प्रकार उसका शुद्ध मन केवल आत्मा में संतुष्ट होता है, तो उसे प्रज्ञा की स्थिति में, अर्थात् शुद्ध देवत्व की स्थिति में स्थित कहा जाता है।" :
                    selectedLanguage == 2 ? "श्रीभगवान म्हणाले: हे पार्था ! मानसिक तर्कवितर्कामुळे उत्पन्न झालेल्या इंद्रीयतृप्तीच्या सर्व प्रकारच्या इच्छांचा मनुष्य जेव्हा त्याग करतो आणि याप्रमाणे त्याचे शुद्ध झालेले मन जेव्हा केवळ आत्म्यामध्येच संतुष्ट होते तेव्हा तो स्थितप्रज्ञ अर्थात, विशुद्ध दिव्यावस्थेत स्थित झाला आहे असे म्हटले जाते. " :
                    "The Supreme Lord said: O Parth, when one discards all selfish desires and cravings of the senses that torment the mind, and becomes satisfied in the realization of the self, such a person is said to be transcendentally situated.";
        } else if (position == 9) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 9 uses the same two-line layout as most pages.
            verseText = "यदा संहरते चायं कूर्मोऽङ्गानीव सर्वश: |\nइन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||५८||";
            transliteration = "yadā sanharate chāyaṁ kūrmo ’ṅgānīva sarvaśaḥ\nindriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā";
            verseMeaning = selectedLanguage == 1 ? "जिस प्रकार कछुआ अपने अंगों को अपने खोल में लपेटता है, उसी प्रकार, जो अपनी इंद्रियों को इंद्रियविषयो से आच्छादित करता है, वह पूर्ण चेतना में स्थित होता है।" :
                    selectedLanguage == 2 ? "ज्याप्रमाणे कासव आपले अवयव आपल्या कवचात आवरून घेतो त्याप्रमाणे जो आपल्या इंद्रियांना ,इंद्रीयविषयांपासून आवरून घेतो तो पूर्ण चेतनेमध्ये दृढपणे स्थित होतो. " :
                    "One who is able to withdraw the senses from their objects, just as a tortoise withdraws its limbs into its shell, is established in divine wisdom.";
        } else if (position == 10) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 10, Chapter 2, Verse 59. With language 3, the share sends the
            // transliteration below in place of this text.
            verseText = "विषया विनिवर्तन्ते निराहारस्य देहिन: |\nरसवर्जं रसोऽप्यस्य परं दृष्ट्वा निवर्तते||५९||";
            transliteration = "viṣhayā vinivartante nirāhārasya dehinaḥ\nrasa-varjaṁ raso ’pyasya paraṁ dṛiṣhṭvā nivartate";
            verseMeaning = selectedLanguage == 1 ? "भले ही जीवात्मा  इंद्रिय संतुष्टि से निवृत्त हो, इंद्रियविषयो के बारे में उसकी ओढ बनी रहती है, लेकिन अगर वह उच्च रस का अनुभव करके ऐसी गतिविधियों को रोक देता है, तो वह चेतना में स्थिर हो जाता है।" :
                    selectedLanguage == 2 ? "देहधारी जीवात्मा जरी इंद्रीयोपभोगापासून निवृत्त झाला तरी त्याची इंद्रियविषयांबद्दलची गोडी राहतेच, परंतु उच्चतर रसाचा अनुभव घेऊन अशी कार्ये थांबविल्यास तो चेतनेमध्ये स्थिर होतो." :
                    "Aspirants may restrain the senses from their objects of enjoyment, but the taste for the sense objects remains. However, even this taste ceases for those who realizes the Supreme.";
        } else if (position == 11) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 11 keeps the chapter 2 title set by every branch from 3 to 19.
            verseText = "यततो ह्यपि कौन्तेय पुरुषस्य विपश्चित: |\nइन्द्रियाणि प्रमाथीनि हरन्ति प्रसभं मन:||६०||";
            transliteration = "yatato hyapi kaunteya puruṣhasya vipaśhchitaḥ\nindriyāṇi pramāthīni haranti prasabhaṁ manaḥ";
            verseMeaning = selectedLanguage == 1 ? "इंद्रियाँ इतनी प्रबल और अराजक हैं कि हे अर्जुन! वे एक विवेकशील व्यक्ति के दिमाग को अपनी इंद्रियों को नियंत्रित करने की कोशिश करने के लिए मजबूर करते हैं।" :
                    selectedLanguage == 2 ? "इंद्रिये इतकी प्रबळ आणि उच्छृंखल आहेत की, हे अर्जुना ! इंद्रियांना ताब्यात ठेवण्याचा प्रयत्न करणाऱ्या विवेकी पुरुषाच्या मनाला सुद्धा ती बळजबरीने ओढून नेतात." :
                    "The senses are so strong and turbulent, O son of Kunti, that they can forcibly carry away the mind even of a person endowed with discrimination and practicing self-control.";
        } else if (position == 12) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 12 corresponds to VerseFragment55 in the adapter list.
            verseText = "तानि सर्वाणि संयम्य युक्त आसीत मत्पर: |\nवशे हि यस्येन्द्रियाणि तस्य प्रज्ञा प्रतिष्ठिता||६१||";
            transliteration = "tāni sarvāṇi sanyamya yukta āsīta mat-paraḥ\nvaśhe hi yasyendriyāṇi tasya prajñā pratiṣhṭhitā";
            verseMeaning = selectedLanguage == 1 ? "जो इंद्रियों को पूरी तरह से वश में कर लेता है और अपनी भावनाओं को दृढ़ता से मुझमें स्थिर कर लेता है उसे स्थिर बुद्धि का व्यक्ति कहा जाता है।" :
                    selectedLanguage == 2 ? "जो इंद्रियांना पूर्णपणे वश करून त्यांचे संयमन करतो आणि आपली भावना माझ्यामध्ये दृढपणे स्थिर करतो त्याला स्थिर बुद्धियुक्त मनुष्य असे म्हटले जाते." :
                    "They are established in perfect knowledge, who subdue their senses and keep their minds ever absorbed in me.";
        } else if (position == 13) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 13 corresponds to ChapterVersesFragment312 in the adapter list.
            verseText = "ध्यायतो विषयान्पुंस: सङ्गस्तेषूपजायते |\nसङ्गात्सञ्जायते काम: कामात्क्रोधोऽभिजायते||६२||";
            transliteration = "dhyāyato viṣhayān puṁsaḥ saṅgas teṣhūpajāyate\nsaṅgāt sañjāyate kāmaḥ kāmāt krodho ’bhijāyate";
            verseMeaning = selectedLanguage == 1 ? "इंद्रियविषयो पर विचार करते समय, उन विषयों के प्रति मनुष्य का लगाव बढ़ता है, और इस तरह के लगाव से काम उत्पन्न होता है, और काम से क्रोध पैदा होता है।" :
                    selectedLanguage == 2 ? "इंद्रीयविषयांचे चिंतन करीत असताना ,मनुष्याची त्या विषयांच्या ठिकाणी आसक्ती वाढत जाते आणि अशा आसक्तीपासून काम उत्पन्न होतो आणि कामापासून क्रोधाचा उद्भव होतो." :
                    "While contemplating on the objects of the senses, one develops attachment to them. Attachment leads to desire, and from desire arises anger.";
        } else if (position == 14) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 14 corresponds to VersePlayerFragment161, which is paused through
            // pauseVerse.
            verseText = "क्रोधाद्भवति सम्मोह: सम्मोहात्स्मृतिविभ्रम: |\nस्मृतिभ्रंशाद् बुद्धिनाशो बुद्धिनाशात्प्रणश्यति||६३||";
            transliteration = "krodhād bhavati sammohaḥ sammohāt smṛiti-vibhramaḥ\nsmṛiti-bhranśhād buddhi-nāśho buddhi-nāśhāt praṇaśhyati";
            verseMeaning = selectedLanguage == 1 ? "क्रोध सम्मोहन पैदा करता है और प्रलोभन स्मृति को भ्रमित करता है। जब स्मृति भ्रमित होती है, तो मनोभ्रंश होता है, और जब मनोभ्रंश होता है, तो आदमी फिर से भौतिक अंधापन में पड़ जाता है।" :
                    selectedLanguage == 2 ? "क्रोधापासून संमोह निर्माण होतो आणि मोहापासून स्मृती भ्रमित होते. जेव्हा स्मृती भ्रमित होते तेव्हा बुद्धिनाश होतो आणि बुद्धिनाश होतो तेव्हा मनुष्याचे पुन्हा भौतिक अंधकूपात पतन होते.  " :
                    "Anger leads to clouding of judgment, which results in bewilderment of the memory. When the memory is bewildered, the intellect gets destroyed; and when the intellect is destroyed, one is ruined.";
        } else if (position == 15) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 15 corresponds to VerseFragment45.
            verseText = "रागद्वेषवियुक्तैस्तु विषयानिन्द्रियैश्चरन् |\nआत्मवश्यैर्विधेयात्मा प्रसादमधिगच्छति||६४||";
            transliteration = "rāga-dveṣha-viyuktais tu viṣhayān indriyaiśh charan\nātma-vaśhyair-vidheyātmā prasādam adhigachchhati";
            verseMeaning = selectedLanguage == 1 ? "लेकिन जो मनुष्य आसक्ति और अनासक्ति से मुक्त है और जो स्वतंत्रता के नियामक सिद्धांतों के अनुसार इंद्रियों को नियंत्रित करने में सक्षम है, वह भगवान की पूर्ण कृपा प्राप्त कर सकता है।" :
                    selectedLanguage == 2 ? "पण आसक्ती आणि अनासक्ती यापासून मुक्त असणारा आणि स्वातंत्र्याच्या नियामक तत्त्वांनुसार इंद्रियांना नियंत्रित करण्यामध्ये समर्थ असणारा मनुष्य भगवंतांची पूर्ण कृपा प्राप्त करू शकतो." :
                    "But one who controls the mind, and is free from attachment and aversion, even while using the objects of the senses, attains the Grace of God.";
        } else if (position == 16) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 16 corresponds to VersePlayerFragment139.
            verseText = "इन्द्रियाणां हि चरतां यन्मनोऽनुविधीयते |\nतदस्य हरति प्रज्ञां वायुर्नावमिवाम्भसि||६७||";
            transliteration = "indriyāṇāṁ hi charatāṁ yan mano ’nuvidhīyate\ntadasya harati prajñāṁ vāyur nāvam ivāmbhasi";
            verseMeaning = selectedLanguage == 1 ? "जैसे हवा पानी के पार नाव को ओढती है इसी प्रकार, यदि मन भटकने वाली इंद्रियों में से किसी एक पर ध्यान केंद्रित करता है, वह भाव मनुष्य की बुद्धि को गुमराह करती है।" :
                    selectedLanguage == 2 ? "ज्याप्रमाणे सोसाट्याच्या वाऱ्याने पाण्यातील नाव इतस्ततः ओढून नेली जाते त्याप्रमाने भटकणाऱ्या कोणत्याही एका इंद्रियावर मन केंद्रित झाले तर ते इंद्रिय मनुष्याची बुद्धी हरण करते." :
                    "Just as a strong wind sweeps a boat off its chartered course on the water, even one of the senses on which the mind focuses can lead the intellect astray.";
        } else if (position == 17) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 17 corresponds to ChapterVerseFragment6.
            verseText = "तस्माद्यस्य महाबाहो निगृहीतानि सर्वश: |\nइन्द्रियाणीन्द्रियार्थेभ्यस्तस्य प्रज्ञा प्रतिष्ठिता||६८||";
            transliteration = "tasmād yasya mahā-bāho nigṛihītāni sarvaśhaḥ\nindriyāṇīndriyārthebhyas tasya prajñā pratiṣhṭhitā";
            verseMeaning = selectedLanguage == 1 ? "इसलिए, हे महाबाहू!  जिनकी इंद्रियां विषयों से नियंत्रित होती हैं  उसकी बुद्धि निश्चित स्थिर होती है।" :
                    selectedLanguage == 2 ? "म्हणून हे महाबाहू! ज्यांची इंद्रिये विषयांपासून नियंत्रित केलेली असतात त्याची बुद्धी निश्चितपणे स्थिर झालेली असते. " :
                    "Therefore, one who has restrained the senses from their objects, O mighty armed Arjun, is firmly established in transcendental knowledge.";
        } else if (position == 18) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // This verse text has four lines, each half of the verse split in two, and the
            // transliteration below has the same four-line shape.
            verseText = "आपूर्यमाणमचलप्रतिष्ठं\nसमुद्रमाप: प्रविशन्ति यद्वत् |\nतद्वत्कामा यं प्रविशन्ति सर्वे\nस शान्तिमाप्नोति न कामकामी||७०||";
            transliteration = "āpūryamāṇam achala-pratiṣhṭhaṁ\nsamudram āpaḥ praviśhanti yadvat\ntadvat kāmā yaṁ praviśhanti sarve\nsa śhāntim āpnoti na kāma-kāmī";
            verseMeaning = selectedLanguage == 1 ? "जिस तरह समुद्र में विलय होने वाली नदियों के पानी के लगातार प्रवाह से समुद्र अविचलित रहता है, उसी तरह ऋषि जो अपने चारों ओर वांछनीय वस्तुओं के प्रवाह के बावजूद अप्रकाशित है, शांति प्राप्त करता है, और न कि वह व्यक्ति जो इच्छाओं को पूरा करने के लिए भाग लेता है।" :
                    selectedLanguage == 2 ? "ज्याप्रमाणे समुद्र हा नेहमी भरत असूनही शांत असतो त्याप्रमाणे तो मनुष्य, समुद्रात अव्याहतपणे प्रवेश करणाऱ्या नद्यारूपी इच्छांच्या प्रवाहाने विचलित होत नाही, केवळ तोच शांती प्राप्त करू शकतो आणि अशा इच्छा तृप्त करण्यासाठी जो झगडतो त्याला शांती प्राप्त होत नाही." :
                    "Just as the ocean remains undisturbed by the incessant flow of waters from rivers merging into it, likewise the sage who is unmoved despite the flow of desirable objects all around him attains peace, and not the person who strives to satisfy desires.";
        } else if (position == 19) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
            // Position 19 is the last chapter 2 page; the next branch starts chapter 3.
            verseText = "विहाय कामान्य: सर्वान्पुमांश्चरति नि:स्पृह: |\nनिर्ममो निरहङ्कार: स शान्तिमधिगच्छति||७१||";
            transliteration = "vihāya kāmān yaḥ sarvān pumānśh charati niḥspṛihaḥ\nnirmamo nirahankāraḥ sa śhāntim adhigachchhati";
            verseMeaning = selectedLanguage == 1 ? "जिस व्यक्ति ने भावना संतुष्टि की सभी इच्छाओं को त्याग दिया है, जो इच्छाहीनता का जीवन जी रहा है, जिसने पूरी तरह से स्वामित्व की भावना को त्याग दिया है, जिसके पास अपनी जगह पर कोई गलत अहंकार नहीं है, केवल वो ही वास्तविक शांति प्राप्त कर सकता है।" :
                    selectedLanguage == 2 ? "ज्या मनुष्याने इंद्रीयतृप्तीच्या सर्व इच्छांचा त्याग केला आहे, जो निःस्पृह अथवा इच्छारहित जीवन जगत आहे, ज्याने पूर्णपणे स्वामित्वाच्या भावनांचा त्याग केला आहे, ज्याच्या ठिकाणी मिथ्या अहंकार नाही तोच केवळ वास्तविक शांती प्राप्त करू शकतो." :
                    "That person, who gives up all material desires and lives free from a sense of greed, proprietorship, and egoism, attains perfect peace.";
        } else if (position == 20) {
            // Pages 20 to 28 share this chapter 3 title pair, nine branches in all.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            verseText = "कर्मेन्द्रियाणि संयम्य य आस्ते मनसा स्मरन् |\nइन्द्रियार्थान्विमूढात्मा मिथ्याचार: स उच्यते ||६||";
            transliteration = "karmendriyāṇi sanyamya ya āste manasā smaran\nindriyārthān vimūḍhātmā mithyāchāraḥ sa uchyate";
            verseMeaning = selectedLanguage == 1 ? "वह जो इंद्रियों पर संयम करता है, लेकिन जिसका मन इंद्रियविषयो पर विचार कर रहा है, वह निश्चित रूप से खुद को धोखा दे रहा है, और ऐसे व्यक्ति को झूठा कहा जाता है।" :
                    selectedLanguage == 2 ? "जो कर्मेंद्रिये संयमित करतो ,परंतु ज्याचे मन इंद्रीयविषयांचे चिंतन करीत आहे तो निश्चितपणे स्वतःची फसवणूक  करतो आणि अशा मनुष्याला मिथ्याचारी म्हटले जाते." :
                    "Those who restrain the external organs of action, while continuing to dwell on sense objects in the mind, certainly delude themselves and are to be called hypocrites.";
        } else if (position == 21) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 21 corresponds to ChapterVersesFragment151.
            verseText = "यस्त्विन्द्रियाणि मनसा नियम्यारभतेऽर्जुन |\nकर्मेन्द्रियै: कर्मयोगमसक्त: स विशिष्यते ||७||";
            transliteration = "yas tvindriyāṇi manasā niyamyārabhate ’rjuna\nkarmendriyaiḥ karma-yogam asaktaḥ sa viśhiṣhyate";
            verseMeaning = selectedLanguage == 1 ? "दूसरी ओर, यदि कोई ईमानदार व्यक्ति इंद्रियों को मन के माध्यम से नियंत्रित करने की कोशिश कर रहा है और बिना लगाव के कर्म योग की शुरुआत कर रहा है, तो वह व्यक्ति श्रेष्ठ है।" :
                    selectedLanguage == 2 ? "याउलट एखादी प्रामाणिक व्यक्ती मनाद्वारे इंद्रियांना संयमित करण्याचा प्रयत्न करीत असेल आणि आसक्ती न ठेवता कर्मयोगाचा प्रारंभ करीत असेल तर ती व्यक्ती अधिक श्रेष्ठ आहे. " :
                    "But those karm yogis who control their knowledge senses with the mind, O Arjun, and engage the working senses in working without attachment, are certainly superior.";
        } else if (position == 22) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 22 corresponds to ChapterVersesFragment304, which is paused through
            // pauseVerse.
            verseText = " तत्त्ववित्तु महाबाहो गुणकर्मविभागयो: |\nगुणा गुणेषु वर्तन्त इति मत्वा न सज्जते ||२८||";
            transliteration = "tattva-vit tu mahā-bāho guṇa-karma-vibhāgayoḥ\nguṇā guṇeṣhu vartanta iti matvā na sajjate";
            verseMeaning = selectedLanguage == 1 ? "हे महाबाहु अर्जुन! जिसे सर्वोच्च सत्य का ज्ञान है, वह इंद्रियों या इंद्रिय संतुष्टि में लिप्त नहीं होता क्योंकि वह भक्ति कर्म और सकाम कर्म के बीच के अंतर को अच्छी तरह जानता है।" :
                    selectedLanguage == 2 ? "हे महाबाहू अर्जुन ! ज्याला परम सत्याचे ज्ञान आहे तो इंद्रियांमध्ये किंवा इंद्रियतृप्तीमध्ये रममाण होत नाही कारण तो भक्तीपूर्ण कर्म आणि सकाम कर्म  यांच्यातील्क भेद उत्तम प्रकारे जाणतो." :
                    "O mighty-armed Arjun, illumined persons distinguish the soul as distinct from guṇas and karmas. They perceive that it is only the guṇas (in the shape of the senses, mind, etc.) that move amongst the guṇas (in the shape of the objects of perception), and thus they do not get entangled in them.";
        } else if (position == 23) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 23 corresponds to ChapterVersesFragment49.
            verseText = "इन्द्रियस्येन्द्रियस्यार्थे रागद्वेषौ व्यवस्थितौ |\nतयोर्न वशमागच्छेत्तौ ह्यस्य परिपन्थिनौ ||३४||";
            transliteration = "indriyasyendriyasyārthe rāga-dveṣhau vyavasthitau\ntayor na vaśham āgachchhet tau hyasya paripanthinau";
            verseMeaning = selectedLanguage == 1 ? "इंद्रियों और इंद्रियों के प्रति लगाव और विरोध को नियंत्रित करने के लिए नियम हैं। मनुष्य को इस तरह के लगाव और घृणा से प्रभावित नहीं होना चाहिए क्योंकि वे आत्म-साक्षात्कार के रास्ते में बाधाएं हैं।" :
                    selectedLanguage == 2 ? "इंद्रिय आणि इंद्रीयविषय यांच्याशी संबंधित आसक्ती आणि विरक्ती यांना नियंत्रित करण्यासाठी नियम आहेत. मनुष्याने अशा आसक्ती आणि विरक्तीने प्रभावित होऊ नये कारण आत्मसाक्षात्काराच्या मार्गात ते अडथळेच आहेत. " :
                    "The senses naturally experience attachment and aversion to the sense objects, but do not be controlled by them, for they are way-layers and foes.";
        } else if (position == 24) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 24 corresponds to VerseAudioFragment2.
            verseText = "धूमेनाव्रियते वह्निर्यथादर्शो मलेन च |\nयथोल्बेनावृतो गर्भस्तथा तेनेदमावृतम् ||३८||";
            transliteration = "dhūmenāvriyate vahnir yathādarśho malena cha\nyatholbenāvṛito garbhas tathā tenedam āvṛitam";
            verseMeaning = selectedLanguage == 1 ? "जिस तरह आग को धुएं से, दर्पण को धूल , और गर्भ से एक भ्रूण छुपा दिया जाता है, उसी तरह किसी जीव इस काम से  विभिन्न तरीकों से ढँक दिया जाता है।" :
                    selectedLanguage == 2 ? "ज्याप्रमाणे धुराने अग्नी ,धुळीने आरसा आणि वारेने गर्भ वेष्टिला जातो त्याचप्रमाणे जीव, या कामाद्वारे विविध प्रमाणात आच्छादिला जातो." :
                    "Just as a fire is covered by smoke, a mirror is masked by dust, and an embryo is concealed by the womb, similarly one’s knowledge gets shrouded by desire.";
        } else if (position == 25) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 25 corresponds to ChapterVersesFragment78.
            verseText = "आवृतं ज्ञानमेतेन ज्ञानिनो नित्यवैरिणा |\nकामरूपेण कौन्तेय दुष्पूरेणानलेन च ||३९||";
            transliteration = "āvṛitaṁ jñānam etena jñānino nitya-vairiṇā\nkāma-rūpeṇa kaunteya duṣhpūreṇānalena cha";
            verseMeaning = selectedLanguage == 1 ? "इस प्रकार बुद्धिमान आत्मा की विशुद्ध चेतना काम के रूप में अपने शाश्वत दुश्मन से अभिभूत है। काम कभी संतुष्ट नहीं होता है और यह आग की तरह जलता रहता है।" :
                    selectedLanguage == 2 ? "याप्रमाणे ज्ञानी जीवाची शुद्ध चेतना त्याच्या कामरूपी नित्य शत्रूद्वारा अच्छादिली जाते. काम कधीच संतुष्ट होत नाही आणि तो अग्नीप्रमाणे जळत असतो." :
                    "The knowledge of even the most discerning gets covered by this perpetual enemy in the form of insatiable desire, which is never satisfied and burns like fire, O son of Kunti.";
        } else if (position == 26) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 26 corresponds to VerseFragment61.
            verseText = "इन्द्रियाणि मनो बुद्धिरस्याधिष्ठानमुच्यते |\nएतैर्विमोहयत्येष ज्ञानमावृत्य देहिनम् ||४०||";
            transliteration = "indriyāṇi mano buddhir asyādhiṣhṭhānam uchyate\netair vimohayatyeṣha jñānam āvṛitya dehinam";
            verseMeaning = selectedLanguage == 1 ? "इंद्रियाँ, मन और बुद्धि इस काम के निवास स्थान हैं। इनके द्वारा काम आत्मा के शुद्ध ज्ञान को समाहित करता है और उसे मोहित करता है." :
                    selectedLanguage == 2 ? "इंद्रिय, मन, आणि बुद्धी ही या कामाची निवासस्थाने आहेत. यांच्याद्वारे काम आत्म्याच्या शुद्ध ज्ञानाला आच्छादित करतो आणि त्याला मोहित करतो." :
                    "The senses, mind, and intellect are said to be breeding grounds of desire. Through them, it clouds one’s knowledge and deludes the embodied soul.";
        } else if (position == 27) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 27 corresponds to ChapterVersesFragment274.
            verseText = "तस्मात्त्वमिन्द्रियाण्यादौ नियम्य भरतर्षभ |\nपाप्मानं प्रजहि ह्येनं ज्ञानविज्ञाननाशनम् ||४१||";
            transliteration = "tasmāt tvam indriyāṇyādau niyamya bharatarṣabha\npāpmānaṁ prajahi hyenaṁ jñāna-vijñāna-nāśhanam";
            verseMeaning = selectedLanguage == 1 ? "तो हे भरतर्षभ अर्जुन! इंद्रियों को नियंत्रित करके शुरू से ही पाप के इस महान प्रतीक ( काम ) को नियंत्रित करो और इस काम का वध करो जो आत्म-ज्ञान के ज्ञान को नष्ट कर देता है।" :
                    selectedLanguage == 2 ? "म्हणून हे भरतर्षभ अर्जुन ! इंद्रियांचे नियमन करून पापाच्या या महान प्रतीकाचा ( काम ) प्रारंभीच निग्रह कर आणि आत्मसाक्षात्काराच्या ज्ञानाचा विनाश करणाऱ्या या कामाचा वध कर." :
                    "Therefore, O best of the Bharatas, in the very beginning bring the senses under control and slay this enemy called desire, which is the embodiment of sin and destroys knowledge and realization.";
        } else if (position == 28) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
            // Position 28 is the last chapter 3 page.
            verseText = "एवं बुद्धे: परं बुद्ध्वा संस्तभ्यात्मानमात्मना |\nजहि शत्रुं महाबाहो कामरूपं दुरासदम् ||४३||";
            transliteration = "evaṁ buddheḥ paraṁ buddhvā sanstabhyātmānam ātmanā\njahi śhatruṁ mahā-bāho kāma-rūpaṁ durāsadam";
            verseMeaning = selectedLanguage == 1 ? "इस प्रकार हम स्वयं , भौतिक इंद्रियां, मन और बुद्धि से श्रेष्ठ हैं यह जानकर , हे महाबाहु अर्जुन ! मनुष्य को सचेत रूप से आध्यात्मिक बुद्धि के माध्यम से मन को स्थिर करना चाहिए और इस प्रकार इस कामरुपी लालची शत्रु को आध्यात्मिक शक्ति द्वारा जीतना चाहिए।" :
                    selectedLanguage == 2 ? "याप्रमाणे आपण स्वतः , भौतिक इंद्रिये , मन आणि बुद्धी यांच्यापेक्षा श्रेष्ठ आहोत असे जाणून , हे महाबाहो अर्जुन ! मनुष्याने विचारपूर्वक आध्यात्मिक बुद्धीद्वारे मनाला स्थिर केले पाहिजे आणि याप्रमाणे आध्यात्मिक शक्तीद्वारे या कामरूपी अतृप्त शत्रूवर विजय प्राप्त केला पाहिजे." :
                    "Thus knowing the soul to be superior to the material intellect, O mighty armed Arjun, subdue the self (senses, mind, and intellect) by the self (strength of the soul), and kill this formidable enemy called lust.";
        } else if (position == 29) {
            // Pages 29 and 30 share this chapter 4 title pair.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            verseText = " यस्य सर्वे समारम्भा: कामसङ्कल्पवर्जिता: |\nज्ञानाग्निदग्धकर्माणं तमाहु: पण्डितं बुधा: ||१९||";
            transliteration = "yasya sarve samārambhāḥ kāma-saṅkalpa-varjitāḥ\njñānāgni-dagdha-karmāṇaṁ tam āhuḥ paṇḍitaṁ budhāḥ";
            verseMeaning = selectedLanguage == 1 ? "जिसका प्रत्येक प्रयास इंद्रिय संतुष्टि की इच्छा के बिना होता है, वह पूर्ण ज्ञान में स्थित है। संतों के अनुसार, इस प्रकार कर्म करने वाले व्यक्ति का कर्म फल अग्नि-पूर्ण ज्ञान द्वारा भस्म हो जाता है।" :
                    selectedLanguage == 2 ? "ज्याचे प्रत्येक प्रयत्न इंद्रीयतृप्तीच्या इच्छेविरहित आहेत, तो पूर्ण ज्ञानामध्ये स्थित आहे असे जाणावे. साधुपुरुषांच्या मते, या प्रकारे कर्म करणाऱ्या मनुष्याचे कर्मफळ, अग्निरूपी पूर्ण ज्ञानाद्वारे जळून भस्म झाले आहे." :
                    "The enlightened sages call those persons wise, whose every action is free from the desire for material pleasures and who have burnt the reactions of work in the fire of divine knowledge.";
        } else if (position == 30) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ४, ज्ञानकर्मसंन्यास योग" : "Chapter 4, Jñāna Karm Sanyās Yog";
            // Position 30 is the last chapter 4 page and corresponds to VersePlayerFragment76.
            verseText = "श्रद्धावान् लभते ज्ञानं तत्पर: संयतेन्द्रिय: |\nज्ञानं लब्ध्वा परां शान्तिमचिरेणाधिगच्छति ||३९||";
            transliteration = "śhraddhāvān labhate jñānaṁ tat-paraḥ sanyatendriyaḥ\njñānaṁ labdhvā parāṁ śhāntim achireṇādhigachchhati";
            verseMeaning = selectedLanguage == 1 ? "जो व्यक्ती दिव्य ज्ञान की प्राप्ति के लिए समर्पित है, और जिसने अपनी इंद्रियों को संयमित किया है, वह इस तरह के ज्ञान को प्राप्त करने का हकदार है, और इस तरह के ज्ञान को प्राप्त करने पर वह जल्द ही सर्वोच्च आध्यात्मिक शांति प्राप्त करता है।" :
                    selectedLanguage == 2 ? "जो श्रद्धावान मनुष्य दिव्य ज्ञानाची प्राप्ती करण्यासाठी समर्पित आहे आणि ज्याने आपली इंद्रिये संयमित केली  आहेत, तो असे ज्ञान प्राप्त करण्यास पात्र आहे आणि असे ज्ञान प्राप्त झाल्यावर त्याला परम आध्यात्मिक शांती लवकरच प्राप्त होते." :
                    "Those whose faith is deep and who have practiced controlling their mind and senses attain divine knowledge. Through such transcendental knowledge, they quickly attain everlasting supreme peace.";
        } else if (position == 31) {
            // Pages 31 to 34 share this chapter 5 title pair.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            verseText = "योगयुक्तो विशुद्धात्मा विजितात्मा जितेन्द्रिय: |\nसर्वभूतात्मभूतात्मा कुर्वन्नपि न लिप्यते ||७||";
            transliteration = "yoga-yukto viśhuddhātmā vijitātmā jitendriyaḥ\nsarva-bhūtātma-bhūtātmā kurvann api na lipyate";
            // The Hindi meaning for this position ends with \n, so a Hindi share of page 31 ends
            // with a line break.
            verseMeaning = selectedLanguage == 1 ? "जो भक्ति कर्म करता है, वह शुद्ध आत्मा है और अपने मन और इंद्रियों को संयमित करता है वह सभी को प्रिय है और सभी से प्यार करता है। भले ही ऐसा व्यक्ति कर्म कर रहा हो, वह कभी बाध्य नहीं होता।\n" :
                    selectedLanguage == 2 ? "जो भक्तिपूर्ण कर्म करतो, विशुद्ध आत्मा आहे आणि आपले मन व इंद्रिये संयमित करतो तो सर्वांना प्रिय असतो आणि सर्वजन त्याला प्रिय असतात. असा मनुष्य जरी कर्म करीत असला तरी तो कधीच बद्ध होत नाही." :
                    "The karm yogis, who are of purified intellect, and who control the mind and senses, see the Soul of all souls in every living being. Though performing all kinds of actions, they are never entangled.  ";
        } else if (position == 32) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            // Position 32 corresponds to ChapterVersesFragment34.
            verseText = "बाह्यस्पर्शेष्वसक्तात्मा विन्दत्यात्मनि यत्सुखम् |\nस ब्रह्मयोगयुक्तात्मा सुखमक्षयमश्नुते ||२१||";
            transliteration = "bāhya-sparśheṣhvasaktātmā vindatyātmani yat sukham\nsa brahma-yoga-yuktātmā sukham akṣhayam aśhnute";
            verseMeaning = selectedLanguage == 1 ? "ऐसा मुक्त मनुष्य भौतिक कामुक सुखों का आदी नहीं होता है, लेकिन वह अपने भीतर सुख का अनुभव करके हमेशा संतुष्ट रहता है। इस प्रकार आत्म-साक्षात्कार करने वाला मनुष्य ब्रह्म पर ध्यान केंद्रित करके असीम आनंद प्राप्त करता है।" :
                    selectedLanguage == 2 ? "असा मुक्त मनुष्य भौतिक इंद्रीयसुखामध्ये आसक्त होत नाही तर तो स्वतःमध्येच सुखाचा अनुभव घेत सदैव समाधिस्त असतो. या प्रकारे आत्मसाक्षात्कारी मनुष्य ब्रम्हाच्या ठायी एकाग्र झाल्याने अमर्याद सुखाचा आनंद घेतो." :
                    "Those who are not attached to external sense pleasures realize divine bliss in the self. Being united with God through Yog, they experience unending happiness.";
        } else if (position == 33) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            // Position 33 corresponds to VersePlayerFragment74.
            verseText = "ये हि संस्पर्शजा भोगा दु:खयोनय एव ते |\nआद्यन्तवन्त: कौन्तेय न तेषु रमते बुध: ||२२||";
            transliteration = "ye hi sansparśha-jā bhogā duḥkha-yonaya eva te\nādyantavantaḥ kaunteya na teṣhu ramate budhaḥ";
            verseMeaning = selectedLanguage == 1 ? "बुद्धिमान मनुष्य दुख के कारण में भाग नहीं लेता है जो भौतिक इंद्रियों के संयोजन से उत्पन्न होता है। हे कौन्तेय! ऐसे सुखों की शुरुआत और अंत होता है, इसलिए बुद्धिमान व्यक्ति इनका आनंद नहीं लेता है।" :
                    selectedLanguage == 2 ? "भौतिक इंद्रियांच्या संयोगापासून उत्पन्न होणाऱ्या दुःखांच्या कारणामध्ये बुद्धिमान मनुष्य भाग घेत नाही. हे कौंतेया ! अशा सुखांना आरंभ आणि शेवट असतो म्हणून बुद्धिमान मनुष्य त्यामध्ये आनंद घेत नाही." :
                    "The pleasures that arise from contact with the sense objects, though appearing as enjoyable to worldly-minded people, are verily a source of misery. O son of Kunti, such pleasures have a beginning and an end, and so the wise do not delight in them.";
        } else if (position == 34) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ५, कर्मसंन्यास योग" : "Chapter 5, Karm Sanyās Yog";
            // Position 34 is the last chapter 5 page and corresponds to VerseFragment28.
            verseText = "कामक्रोधवियुक्तानां यतीनां यतचेतसाम् |\nअभितो ब्रह्मनिर्वाणं वर्तते विदितात्मनाम् ||२६||";
            transliteration = "kāma-krodha-viyuktānāṁ yatīnāṁ yata-chetasām\nabhito brahma-nirvāṇaṁ vartate viditātmanām";
            verseMeaning = selectedLanguage == 1 ? "जो लोग क्रोध और सभी भौतिक इच्छाओं से मुक्त हैं, आत्मसाक्षात्कारी, आत्म-नियंत्रित और निरंतर पूर्णता के लिए प्रयास करते हैं, उन्हें निकट भविष्य में ब्रह्मा से मुक्ति का आश्वासन दिया जाता है।" :
                    selectedLanguage == 2 ? "जे क्रोध आणि सर्व भौतिक इच्छांपासून मुक्त आहेत, आत्मसाक्षात्कारी, आत्मसंयमी आहेत आणि सतत पूर्णत्वाकरिता प्रयत्न करीत आहेत, त्यांना निकट भविष्यकाळात ब्रम्हामधील मुक्तीची निश्चिती असते." :
                    "For those sanyāsīs, who have broken out of anger and lust through constant effort, who have subdued their mind, and are self-realized, liberation from material existence is both here and hereafter.";
        } else if (position == 35) {
            // Pages 35 and 36 share this chapter 6 title pair.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            verseText = "यं संन्यासमिति प्राहुर्योगं तं विद्धि पाण्डव |\nन ह्यसंन्यस्तसङ्कल्पो योगी भवति कश्चन ||२||";
            transliteration = "yaṁ sannyāsam iti prāhur yogaṁ taṁ viddhi pāṇḍava\nna hyasannyasta-saṅkalpo yogī bhavati kaśhchana";
            verseMeaning = selectedLanguage == 1 ? "हे पांडुपुत्र! जिसे संन्यास कहा जाता है, वह योग या ब्रह्म से जुड़ जाना है। क्योंकि मनुष्य तब तक योगी नहीं बन सकता जब तक वह इंद्रिय संतुष्टि की इच्छा का त्याग नहीं करता।" :
                    selectedLanguage == 2 ? "हे पांडुपुत्रा ! ज्याला संन्यास म्हणतात तोच योग किंवा ब्रम्हाशी युक्त होणे होय. कारण जोपर्यंत मनुष्य इंद्रीयतृप्तीच्या इच्छेचा त्याग करीत नाही तोपर्यंत तो योगी होऊच शकत नाही." :
                    "What is known as sanyās is non-different from Yog, for none become yogis without renouncing worldly desires.";
        } else if (position == 36) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
            // Position 36 corresponds to ChapterVersesFragment266.
            verseText = "सङ्कल्पप्रभवान्कामांस्त्यक्त्वा सर्वानशेषत: |\nमनसैवेन्द्रियग्रामं विनियम्य समन्तत: ||२४||";
            transliteration = "saṅkalpa-prabhavān kāmāns tyaktvā sarvān aśheṣhataḥ\nmanasaivendriya-grāmaṁ viniyamya samantataḥ";
            verseMeaning = selectedLanguage == 1 ? "मानसिक तर्क से उत्पन्न होने वाली सभी भौतिक इच्छाओं के पूर्ण त्याग के साथ, मन द्वारा सभी इंद्रियों पर संयम किया जाना चाहिए।" :
                    selectedLanguage == 2 ? "मानसिक तर्कामुळे उत्पन्न झालेल्या सर्व भौतिक कामनांचा पूर्ण त्याग करून मनाद्वारे सर्व इंद्रियांना सर्व बाजूंनी संयमित केले पाहिजे." :
                    "Completely renouncing all desires arising from thoughts of the world, one should restrain the senses from all sides with the mind. ";
        } else if (position == 37) {
            // Position 37 is the only chapter 7 page.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ७, ज्ञानविज्ञान योग" : "Chapter 7, Jñāna Vijñāna Yog";
            verseText = "इच्छाद्वेषसमुत्थेन द्वन्द्वमोहेन भारत |\nसर्वभूतानि सम्मोहं सर्गे यान्ति परन्तप ||२७||";
            transliteration = "ichchhā-dveṣha-samutthena dvandva-mohena bhārata\nsarva-bhūtāni sammohaṁ sarge yānti parantapa";
            verseMeaning = selectedLanguage == 1 ? "हे परंतप भारता ! इच्छा और घृणा से उत्पन्न होने वाले संघर्ष से भयभीत होकर सभी प्राणी मोह में पैदा होते हैं।" :
                    selectedLanguage == 2 ? "हे परंतप भारता ! इच्छा आणि द्वेष यांपासून उद्भवणाऱ्या द्वंद्वाने मोहित झाल्यामुळे,सर्व जीव मोहामध्ये जन्म घेतात." :
                    "O descendant of Bharat, the dualities of desire and aversion arise from illusion. O conqueror of enemies, all living beings in the material realm are from birth deluded by these.";
        } else if (position == 38) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
            // A four-line verse, like position 18. This is the only chapter 9 page.
            verseText = "ते तं भुक्त्वा स्वर्गलोकं विशालं\nक्षीणे पुण्ये मर्त्यलोकं विशन्ति |\nएवं त्रयीधर्ममनुप्रपन्ना\nगतागतं कामकामा लभन्ते ||२१||";
            transliteration = "te taṁ bhuktvā swarga-lokaṁ viśhālaṁ\nkṣhīṇe puṇye martya-lokaṁ viśhanti\nevaṁ trayī-dharmam anuprapannā\ngatāgataṁ kāma-kāmā labhante";
            verseMeaning = selectedLanguage == 1 ? "इस प्रकार, स्वर्ग के अनंत सुखों का आनंद लेने के बाद, पुण्यकर्म कमजोर होणे के बाद वे मृत्यु के इस संसार में लौट आते हैं। इस प्रकार जो लोग वेदोक्त धर्म का पालन करके कामुक आनंद प्राप्त करते हैं उन्हें बार-बार जन्म और मृत्यु के चक्र में पड़ना पड़ता है।" :
                    selectedLanguage == 2 ? "याप्रमाणे स्वर्गलोकातील अमर्याद विषयसुखाचा भोग घेऊन पुण्यकर्म क्षीण झाल्यावर ते पुन्हा या मृत्युलोकात परत येतात. अशा रीतीने वेदोक्त धर्माचे पालन करून जे इंद्रीयोपभोग प्राप्त करतात, त्यांना पुनः पुन्हा केवळ जन्म-मृत्युच्या चक्रात पडावे लागते." :
                    "When they have enjoyed the vast pleasures of heaven, the stock of their merits being exhausted, they return to the earthly plane. Thus, those who follow the Vedic rituals, desiring objects of enjoyment, repeatedly come and go in this world.";
        } else if (position == 39) {
            // Position 39 is the only chapter 14 page. Its page class pauses through pauseVerse.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १४, गुणत्रयविभाग योग" : "Chapter 14, Guṇa Traya Vibhāg Yog";
            verseText = "रजो रागात्मकं विद्धि तृष्णासङ्गसमुद्भवम् |\nतन्निबध्नाति कौन्तेय कर्मसङ्गेन देहिनम् ||७||";
            transliteration = "rajo rāgātmakaṁ viddhi tṛiṣhṇā-saṅga-samudbhavam\ntan nibadhnāti kaunteya karma-saṅgena dehinam";
            verseMeaning = selectedLanguage == 1 ? "हे कौन्तेय ! असंख्य वासनाएँ और महत्वाकांक्षाएँ रजोगुण उत्पन्न करती हैं और यह आत्मा को सकाम कर्म से बांधती हैं।" :
                    selectedLanguage == 2 ? "हे कौंतेया ! असंख्य वासना आणि महत्वाकांक्षामुळे रजोगुण उत्पन्न होतो आणि यामुळे जीव सकाम कर्मांशी बांधला जातो." :
                    "O Arjun, rajo guṇa is of the nature of passion. It arises from worldly desires and affections, and binds the soul through attachment to fruitive actions.";
        } else if (position == 40) {
            // Pages 40 and 41 share this chapter 16 title pair.
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १६, दैवासुरसंपविभाग योग" : "Chapter 16, DaivāsuraSampad Vibhāg Yog";
            verseText = "चिन्तामपरिमेयां च प्रलयान्तामुपाश्रिता: |\nकामोपभोगपरमा एतावदिति निश्चिता: ||११||";
            transliteration = "chintām aparimeyāṁ cha pralayāntām upāśhritāḥ\nkāmopabhoga-paramā etāvad iti niśhchitāḥ";
            verseMeaning = selectedLanguage == 1 ? "इंद्रियों को संतुष्ट करनाही मानव संस्कृति की मुख्य आवश्यकता है ऐसा उनका मानना होता है। इस प्रकार वे मरते दम तक असीम चिंता से ग्रस्त रहते है।" :
                    selectedLanguage == 2 ? "इंद्रीयतृप्ती करणे हीच मानव संस्कृतीची मुख्य आवश्यकता आहे असा त्यांचा विश्वास असतो. अशा प्रकारे त्यांना मरेपर्यंत अमर्याद चिंतांनी ग्रासलेले असते. " :
                    "They are obsessed with endless anxieties that end only with death. Still, they maintain with complete assurance that gratification of desires and accumulation of wealth is the highest purpose of life.";
        } else if (position == 41) {
            chapterTitle = selectedLanguage == 1 || selectedLanguage == 2 ? "अध्याय १६, दैवासुरसंपविभाग योग" : "Chapter 16, DaivāsuraSampad Vibhāg Yog";
            // Position 41 is the last branch. loadVerse(42) or any higher value matches no branch
            // and leaves the four fields unchanged.
            verseText = "त्रिविधं नरकस्येदं द्वारं नाशनमात्मन: |\nकाम: क्रोधस्तथा लोभस्तस्मादेतत्त्रयं त्यजेत् ||२१||";
            transliteration = "tri-vidhaṁ narakasyedaṁ dvāraṁ nāśhanam ātmanaḥ\nkāmaḥ krodhas tathā lobhas tasmād etat trayaṁ tyajet";
            verseMeaning = selectedLanguage == 1 ? "काम, क्रोध और लोभ ये नरक के तीन द्वार हैं। प्रत्येक बुद्धिमान को इनका त्याग करना चाहिए, क्योंकि ये तीनों आत्मा को नष्ट कर देते हैं।" :
                    selectedLanguage == 2 ? "काम, क्रोध आणि लोभ ही नरकामध्ये जाण्याची तीन द्वारे आहेत. प्रत्येक बुद्धिमान मनुष्याने त्यांचा त्याग केला पाहिजे, कारण या तीन्हींमुळे आत्म्याचा विनाश होतो." :
                    "There are three gates leading to the hell of self-destruction for the soul—lust, anger, and greed. Therefore, all should abandon these three.";
        }
    }
}
