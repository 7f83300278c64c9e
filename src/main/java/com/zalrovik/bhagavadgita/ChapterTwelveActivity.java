/*
 * Shows one chapter as a set of swipeable pages. Page 0 holds the chapter text and pages 1 to 20
 * each hold one verse fragment, so a tab index doubles as a verse number throughout. onCreate
 * reads the intent and SharedPreferences, builds the pages in the chosen language and theme, and
 * opens the requested page. After that the tab listener drives everything: it pauses the old
 * page's audio, cancels nearby timers, autoplays the new page, reloads the shareable text and
 * paces interstitial ads. Favorites and sharing go through an options menu that is rebuilt on
 * every tab change, and fragment audio state is reached through static members of the fragment
 * classes.
 */
package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.VersePlayerFragment8;
import app.verses.ChapterVersesFragment14;
import app.verses.VersePlayerFragment21;
import app.verses.ChapterVersesFragment33;
import app.verses.ChapterVersesFragment52;
import app.verses.ChapterVersesFragment54;
import app.verses.VersePlayerFragment51;
import app.verses.VerseFragment27;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment64;
import app.verses.ChapterTextFragment;
import app.verses.VersePlayerFragment72;
import app.verses.VersePlayerFragment86;
import app.verses.VersePlayerFragment108;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment222;
import app.verses.VersePlayerFragment149;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Extends AppCompatActivity so it can use getSupportActionBar, onSupportNavigateUp and the support
 * fragment manager that the pager adapter needs. State lives in public fields rather than locals
 * because the anonymous tab listener, the menu callbacks and the lifecycle callbacks all read and
 * write the same values between calls. currentTab in particular must match the selected page, or
 * pausing, saving and favorites would act on the wrong verse.
 */
public class ChapterTwelveActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by all instances of this activity and outlives any single
     * one. It is written together with currentTab in onCreate and onTabSelected and holds the same
     * number. stopRecentPlayers branches on it, while pauseVersePlayer and the menu methods use
     * currentTab.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse keep the value 80 when their intent extras are absent, and onCreate,
     * onBackPressed and onTabSelected compare against 80 to tell whether a verse was requested.
     * currentTab is the selected page index: 0 is the chapter page and 1 to 20 are verses.
     * previousTab holds the page being left during a tab change. language is 1, 2 or anything
     * else, and every branch treats anything else as English.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout rootLayout;
    /**
     * Its fragments and titles lists are filled in parallel in onCreate, so position n of each
     * list is the fragment and the label of tab n. These positions must not shift, because other
     * methods pick fragments by the same index.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * isFavorite is a cache that both menu callbacks refresh from prefs before use; nothing relies
     * on it between calls. nightMode is read once in onCreate and only affects the colors set
     * there.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab whenever a menu callback runs. The suffix State is
     * appended to it to form the boolean preference that records whether the verse is a favorite.
     * chapterTitle is set only while building a share.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections for ad pacing. It climbs from 1 and is reset to 0 once it reaches a
     * multiple of 5, so without other triggers an interstitial is attempted on every fifth
     * selection.
     */
    public int tapCount = 0;
    /**
     * Opened on the application context in onCreate and opened again by loadVerse; both calls name
     * the same preferences file.
     */
    public SharedPreferences prefs;
    /**
     * Shared between onOptionsItemSelected and updateFavorite. The caller obtains it and puts a
     * boolean; updateFavorite writes to it and calls apply, which also commits the caller's
     * pending put. updateFavorite therefore needs this field set before it is called.
     */
    public SharedPreferences.Editor editor;
    /**
     * Text and meaning of the verse last passed to loadVerse, in the language active at that call.
     * The share action sends them unchanged, so they must be refreshed whenever the selected page
     * changes.
     */
    public String verseText, verseMeaning;

    /**
     * Stops audio on the page at tabIndex without releasing anything, so that page can resume
     * later. Index 0, the chapter page, and any value outside 1 to 20 match no branch and do
     * nothing. Pages 1, 3, 4, 5, 6, 7 and 9 are paused inline through the fragment's static
     * fields; the other pages hand the work to a static method on their fragment class.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // The inline pattern acts only when the player exists and is playing. A call for a page
        // whose player was never created, or is already paused, changes nothing. When it does act,
        // it clears the fragment's playing flag, shows the play label and switches the button back
        // to the play icon, so the fragment's controls match the paused player.
        if (tabIndex == 1) {
            if (VersePlayerFragment86.mediaPlayer != null && VersePlayerFragment86.mediaPlayer.isPlaying()) {
                VersePlayerFragment86.mediaPlayer.pause();
                VersePlayerFragment86.isPlaying = false;
                // Only the label is null-checked here; the play button is used directly, so this
                // branch requires the button to exist whenever the player can be playing.
                if (VersePlayerFragment86.playTextView != null)
                    VersePlayerFragment86.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment86.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 2) {
            // Page 2 delegates: its fragment class decides what pausing does, so changes to how it
            // pauses belong in that class rather than here.
            VerseFragment27.pausePlayback();
        } else if (tabIndex == 3) {
            // Page 3 follows the inline pattern, but its flag is named playing and its label
            // playText, so edits must use these names rather than those of page 1.
            if (ChapterVersesFragment14.mediaPlayer != null && ChapterVersesFragment14.mediaPlayer.isPlaying()) {
                ChapterVersesFragment14.mediaPlayer.pause();
                ChapterVersesFragment14.playing = false;
                if (ChapterVersesFragment14.playText != null)
                    ChapterVersesFragment14.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment14.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 4) {
            if (ChapterVersesFragment52.mediaPlayer != null && ChapterVersesFragment52.mediaPlayer.isPlaying()) {
                ChapterVersesFragment52.mediaPlayer.pause();
                ChapterVersesFragment52.isVersePlaying = false;
                if (ChapterVersesFragment52.playText != null)
                    ChapterVersesFragment52.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment52.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 5) {
            if (VersePlayerFragment21.mediaPlayer != null && VersePlayerFragment21.mediaPlayer.isPlaying()) {
                VersePlayerFragment21.mediaPlayer.pause();
                VersePlayerFragment21.isPlaying = false;
                if (VersePlayerFragment21.playText != null)
                    VersePlayerFragment21.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment21.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 6) {
            // Page 6 keeps its player in a field named player rather than mediaPlayer. The steps
            // are the same as in the other inline branches.
            if (ChapterVersesFragment222.player != null && ChapterVersesFragment222.player.isPlaying()) {
                ChapterVersesFragment222.player.pause();
                ChapterVersesFragment222.isPlaying = false;
                if (ChapterVersesFragment222.playTextView != null)
                    ChapterVersesFragment222.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment222.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 7) {
            if (VersePlayerFragment108.mediaPlayer != null && VersePlayerFragment108.mediaPlayer.isPlaying()) {
                VersePlayerFragment108.mediaPlayer.pause();
                VersePlayerFragment108.isPlaying = false;
                if (VersePlayerFragment108.playTextView != null)
                    VersePlayerFragment108.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment108.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 8) {
            // Page 8 and pages 10 to 20 delegate. Page 17 uses a method named pauseVerse instead
            // of pausePlayback, so renaming that method on the fragment requires the same change
            // here.
            VersePlayerFragment149.pausePlayback();
        } else if (tabIndex == 9) {
            // Page 9 is the last inline branch; its flag is named playing and its button
            // playVerseButton.
            if (VersePlayerFragment64.mediaPlayer != null && VersePlayerFragment64.mediaPlayer.isPlaying()) {
                VersePlayerFragment64.mediaPlayer.pause();
                VersePlayerFragment64.playing = false;
                if (VersePlayerFragment64.playTextView != null)
                    VersePlayerFragment64.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment64.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 10) {
            ChapterVersesFragment281.pausePlayback();
        } else if (tabIndex == 11) {
            VersePlayerFragment173.pausePlayback();
        } else if (tabIndex == 12) {
            ChapterVersesFragment33.pausePlayback();
        } else if (tabIndex == 13) {
            VersePlayerFragment174.pausePlayback();
        } else if (tabIndex == 14) {
            VersePlayerFragment51.pausePlayback();
        } else if (tabIndex == 15) {
            VersePlayerFragment8.pausePlayback();
        } else if (tabIndex == 16) {
            ChapterVersesFragment250.pausePlayback();
        } else if (tabIndex == 17) {
            ChapterVersesFragment197.pauseVerse();
        } else if (tabIndex == 18) {
            ChapterVersesFragment279.pausePlayback();
        } else if (tabIndex == 19) {
            VersePlayerFragment72.pausePlayback();
        } else if (tabIndex == 20) {
            ChapterVersesFragment54.pausePlayback();
        }
    }

    /**
     * Back first runs ActivityUtils.handleBackPress. It then records the page, pauses the page's
     * audio and cancels the surrounding countdowns, and finally starts MainActivity if the stored
     * notification flag is set. The action bar Up button runs this same sequence, because
     * onSupportNavigateUp calls this method.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPress();
        // Read first, defaulting to false, so without a stored flag no extra activity is started.
        // This method reads the flag but never changes it.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // The tab is saved unless both extras were supplied. Opening from the list leaves both at
        // 80 and saves. A goToVerse of 5 with no push extra leaves pushVerse at 80 and still
        // saves. Only a launch carrying both extras skips the save.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        // Pausing uses currentTab, the page on screen, and stopRecentPlayers uses currentVerse,
        // which holds the same number. Audio and timers around the visible page therefore stop
        // before the screen is left.
        pauseVersePlayer(currentTab);
        stopRecentPlayers();
        if (isFromNotification) {
            // Explicit intent from this activity to MainActivity, started in addition to the back
            // handling above.
            Intent notificationIntent = new Intent(ChapterTwelveActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    /**
     * Builds the screen in a fixed order: views, ad SDK, intent extras and preferences, shareable
     * text, pages and titles in the chosen language, theme colors, then adapter and tabs, the
     * opening page, and last the tab listener. The listener is registered after the opening page
     * is set. As a result that first selection does not pass through onTabSelected, so opening the
     * screen neither autoplays through that path nor counts toward ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain linear_layout, tab_layout and viewpager, because the three
        // lookups below expect those ids in it.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialised with this activity and a first interstitial is requested at once,
        // so one may be ready by the time the reader has changed pages a few times.
        IronSource.init(ChapterTwelveActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Interstitial event listener. Every callback except onInterstitialAdClosed is empty, so
        // load failures and show failures are ignored.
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
                // Requests the next interstitial as soon as one is dismissed. The readiness check
                // in onTabSelected then has a chance of finding an ad loaded, instead of falling
                // into its load branch.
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

        // Declared here but assigned from prefs only after the action bar has been set up; it is
        // read only in the theme block.
        int bgTheme;
        // The adapter is built on the support fragment manager and stays unattached until its
        // lists are complete; it is attached at setAdapter further down.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();
        // The list selection defaults to 1, so a launch without this extra opens verse 1 rather
        // than the chapter page.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // Both optional extras default to 80, and later code compares against 80 to see whether
        // each was supplied. The pager has only pages 0 to 20, so 80 never equals a real page.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Private preferences file used by loadVerse, the menu callbacks and saveCurrentTab. Every
        // preference this activity reads or writes is stored in it.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at the list selection. If goToVerse or pushVerse was passed, the block after
        // setupWithViewPager overwrites both with that verse, so these first values last only for
        // a plain launch.
        currentVerse = initialVerse;
        currentTab = initialVerse;
        // Filled in before the tabs exist, so the share action has text even if no tab event has
        // happened yet. It loads the verse the pager opens on, in the order used further down.
        loadVerse(goToVerse != 80 ? goToVerse : (pushVerse != 80 ? pushVerse : initialVerse));

        // Set from the launching verse. Both menu callbacks recompute it from currentTab before
        // they read it.
        favoriteKey = favoriteKeyFor(initialVerse);

        ActionBar actionBar = getSupportActionBar();

        // requireNonNull throws if the activity's theme provides no action bar, so this screen
        // needs a theme that has one. Enabling Up is what lets the Up button reach
        // onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Defaults to 1 when no background has been chosen, and is consulted only when night mode
        // is off.
        bgTheme = prefs.getInt("Background", 1);

        // First tab: about the chapter
        language = prefs.getInt("SelectLanguage", 1);
        // In every language, index 0 is a ChapterTextFragment and only its tab label changes. That
        // is why page 0 is treated as the chapter page everywhere, with no audio to pause and no
        // favorite key.
        if (language == 1) {
            pagerAdapter.fragments.add(new ChapterTextFragment());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.fragments.add(new ChapterTextFragment());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new ChapterTextFragment());
            pagerAdapter.titles.add("About Chapter");
        }
        // The three branches add the same twenty fragment classes in the same order, so tab n
        // holds the same class in every language. pauseVersePlayer, onTabSelected and
        // stopRecentPlayers rely on this mapping. Moving a page therefore means changing all three
        // branches and all three methods together.
        if (language == 1) {
            setTitle("भक्ति योग");
            pagerAdapter.fragments.add(new VersePlayerFragment86());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment27());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment14());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment52());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new VersePlayerFragment21());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment222());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment108());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment149());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new VersePlayerFragment64());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment54());
            pagerAdapter.titles.add("श्लोक २०");
        } else if (language == 2) {
            // Language 2 uses the same app title and verse tab labels as language 1. It differs
            // from language 1 only in the chapter page label set above.
            setTitle("भक्ति योग");
            pagerAdapter.fragments.add(new VersePlayerFragment86());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment27());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment14());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment52());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new VersePlayerFragment21());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment222());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment108());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment149());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new VersePlayerFragment64());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment54());
            pagerAdapter.titles.add("श्लोक २०");
        } else {
            // Every language value other than 1 and 2 lands here and gets English titles.
            setTitle("Bhakti Yog");
            pagerAdapter.fragments.add(new VersePlayerFragment86());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new VerseFragment27());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment14());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new ChapterVersesFragment52());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new VersePlayerFragment21());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment222());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VersePlayerFragment108());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VersePlayerFragment149());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new VersePlayerFragment64());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment54());
            pagerAdapter.titles.add("Verse 20");
        }
        // Night mode takes precedence over the background choice: when it is on, bgTheme is
        // ignored. The key defaults to false.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            // Each theme sets four surfaces together: root background drawable, tab strip color,
            // action bar color and status bar color. A new theme must set all four, or a surface
            // keeps the previous theme's value.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Values 1 to 3 select their own sets. Any other stored value, whether 4 or something
            // unexpected, gets the fourth set.
            if (bgTheme == 1) {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (bgTheme == 2) {
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (bgTheme == 3) {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // Adapter first, then tabs: setupWithViewPager builds the tabs from the adapter's titles,
        // so the lists must already be filled and the adapter attached.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Open the verse passed in the intent, if any
        if (goToVerse == 80 && pushVerse == 80) {
            // With neither extra present, the page is recorded right away and the pager jumps to
            // the list selection. For example, a selection of 7 opens index 7, the page labelled
            // Verse 7.
            saveCurrentTab(currentTab);
            viewPager.setCurrentItem(initialVerse);
        } else {
            // goToVerse takes precedence when both extras are present, and pushVerse is used only
            // when goToVerse is absent; this matches the order used for loadVerse earlier. Neither
            // path saves the tab at startup.
            if (goToVerse == 80) {
                currentVerse = pushVerse;
                currentTab = pushVerse;
                // The verse number is passed directly as the pager index, since page n holds verse
                // n.
                viewPager.setCurrentItem(pushVerse);
            } else {
                currentVerse = goToVerse;
                currentTab = goToVerse;
                viewPager.setCurrentItem(goToVerse);
            }
        }
        // Tab handler, registered on the TabLayout below. Only onTabSelected does work. It is the sole
        // place where currentTab and currentVerse change after onCreate.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old index is captured before currentTab is overwritten, so the pause acts on
                // the page being left rather than the new one.
                previousTab = currentTab;
                currentTab = tab.getPosition();
                // The tab position equals the verse number, so both fields take the same value;
                // position 0 means the chapter page.
                currentVerse = tab.getPosition();
                // Pauses the page being left, then cancels the timers around the new page. Going
                // from page 4 to page 5, for example, pauses page 4's player and then cancels the
                // timers of pages 4, 5 and 6.
                pauseVersePlayer(previousTab);
                stopRecentPlayers();
                // Read on every selection, so a change to the setting takes effect without
                // reopening the screen. It defaults to true.
                boolean timeStampsAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Branches on the new page. Page 0 matches nothing, so selecting the chapter page
                // starts no audio.
                if (currentVerse == 1) {
                    // The inline autoplay pattern starts playback only if autoplay is on, the
                    // player has been created and it is not already playing. Otherwise nothing
                    // happens and playback stays as it was.
                    if (timeStampsAutoPlay && VersePlayerFragment86.mediaPlayer != null) {
                        if (!VersePlayerFragment86.mediaPlayer.isPlaying()) {
                            // Rewinds to the start after preparing and before starting, so
                            // returning to a verse always plays it from the beginning rather than
                            // from where it was paused.
                            VersePlayerFragment86.prepareMedia();
                            VersePlayerFragment86.mediaPlayer.seekTo(0);
                            VersePlayerFragment86.startPlayback();
                        }
                    }
                } else if (currentVerse == 2) {
                    // Page 2, page 8 and pages 10 to 20 receive the flag and decide in their own
                    // class whether to play. The method name differs from fragment to fragment, so
                    // renames there must be repeated here.
                    VerseFragment27.playIfAutoPlay(timeStampsAutoPlay);
                } else if (currentVerse == 3) {
                    if (timeStampsAutoPlay && ChapterVersesFragment14.mediaPlayer != null) {
                        if (!ChapterVersesFragment14.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment14.prepareMediaPlayer();
                            ChapterVersesFragment14.mediaPlayer.seekTo(0);
                            ChapterVersesFragment14.startPlayback();
                        }
                    }
                } else if (currentVerse == 4) {
                    if (timeStampsAutoPlay && ChapterVersesFragment52.mediaPlayer != null) {
                        if (!ChapterVersesFragment52.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment52.prepareMedia();
                            ChapterVersesFragment52.mediaPlayer.seekTo(0);
                            ChapterVersesFragment52.startPlayback();
                        }
                    }
                } else if (currentVerse == 5) {
                    if (timeStampsAutoPlay && VersePlayerFragment21.mediaPlayer != null) {
                        if (!VersePlayerFragment21.mediaPlayer.isPlaying()) {
                            VersePlayerFragment21.prepareMedia();
                            VersePlayerFragment21.mediaPlayer.seekTo(0);
                            VersePlayerFragment21.startPlayback();
                        }
                    }
                } else if (currentVerse == 6) {
                    // Page 6 uses its player field and prepareAudio; the sequence of prepare,
                    // rewind to 0 and start is the same as on the other inline pages.
                    if (timeStampsAutoPlay && ChapterVersesFragment222.player != null) {
                        if (!ChapterVersesFragment222.player.isPlaying()) {
                            ChapterVersesFragment222.prepareAudio();
                            ChapterVersesFragment222.player.seekTo(0);
                            ChapterVersesFragment222.startPlayback();
                        }
                    }
                } else if (currentVerse == 7) {
                    if (timeStampsAutoPlay && VersePlayerFragment108.mediaPlayer != null) {
                        if (!VersePlayerFragment108.mediaPlayer.isPlaying()) {
                            // Page 7's preparation method is named prepare, unlike prepareMedia on
                            // pages 1, 4 and 5.
                            VersePlayerFragment108.prepare();
                            VersePlayerFragment108.mediaPlayer.seekTo(0);
                            VersePlayerFragment108.startPlayback();
                        }
                    }
                } else if (currentVerse == 8) {
                    VersePlayerFragment149.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 9) {
                    if (timeStampsAutoPlay && VersePlayerFragment64.mediaPlayer != null) {
                        if (!VersePlayerFragment64.mediaPlayer.isPlaying()) {
                            VersePlayerFragment64.prepareAudio();
                            VersePlayerFragment64.mediaPlayer.seekTo(0);
                            VersePlayerFragment64.startPlayback();
                        }
                    }
                } else if (currentVerse == 10) {
                    ChapterVersesFragment281.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 11) {
                    VersePlayerFragment173.replayIfIdle(timeStampsAutoPlay);
                } else if (currentVerse == 12) {
                    ChapterVersesFragment33.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 13) {
                    VersePlayerFragment174.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 14) {
                    VersePlayerFragment51.restartAndPlay(timeStampsAutoPlay);
                } else if (currentVerse == 15) {
                    VersePlayerFragment8.playFromStart(timeStampsAutoPlay);
                } else if (currentVerse == 16) {
                    ChapterVersesFragment250.autoStartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 17) {
                    ChapterVersesFragment197.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 18) {
                    ChapterVersesFragment279.replayFromStart(timeStampsAutoPlay);
                } else if (currentVerse == 19) {
                    VersePlayerFragment72.restartPlayback(timeStampsAutoPlay);
                } else if (currentVerse == 20) {
                    ChapterVersesFragment54.restartPlayback(timeStampsAutoPlay);
                }
                // Refreshes the shareable text for the new page. Selecting page 0 matches no verse
                // in loadVerse, so the previous verse's text remains, but no share item is shown
                // on that page.
                loadVerse(currentTab);
                // Same rule as in onBackPressed: the page is stored unless the screen was opened
                // with both goToVerse and pushVerse.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Makes onCreateOptionsMenu run again with the new currentTab, so the favorite
                // icon reflects the new verse and the menu is empty on page 0.
                invalidateOptionsMenu();
                // Incremented after the page work, so every selection that reaches this listener
                // counts toward ad pacing.
                tapCount++;
                // An ad is attempted when the count reaches a multiple of 5, or when
                // MainActivity.selectedItem is 6, 7 or 8, whatever the count.
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    // If no interstitial is loaded, one is requested instead and this selection
                    // passes without an ad. The count handling below runs either way.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // A count-triggered attempt resets the count to 0. Otherwise the trigger was
                    // selectedItem, which is set to 0 so it forces only one attempt. For example,
                    // with tapCount 2 and selectedItem 7 an ad is tried, tapCount stays 2 and
                    // selectedItem becomes 0. When both conditions hold, only the count is reset.
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // No work is needed when a tab loses selection, because onTabSelected handles the page
            // being left through previousTab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so tapping the open page neither restarts
            // its audio nor counts toward ads.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Writes LastActivity as 12 and CurrentTab as the given index in one batch. apply updates the
     * in-memory preferences at once and writes to disk in the background. It is called at startup
     * for a plain launch, and on page changes and back presses under the rule shown there.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        editor = prefs.edit();
        editor.putInt("LastActivity", 12);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * Maps verses 1 to 20 to their favorite preference keys; any other value, including 0 for the
     * chapter page, yields an empty string. updateFavorite uses the same keys, each paired with
     * its verse id, so the two lists must stay aligned entry for entry.
     */
    public String favoriteKeyFor(int verse) {
        return verse == 1 ? "favoriteVerseFourHundredSeventy"
                : verse == 2 ? "favoriteVerseFourHundredSeventyOne"
                : verse == 3 ? "favoriteVerseFourHundredSeventyTwo"
                : verse == 4 ? "favoriteVerseFourHundredSeventyThree"
                : verse == 5 ? "favoriteVerseFourHundredSeventyFour"
                : verse == 6 ? "favoriteVerseFourHundredSeventyFive"
                : verse == 7 ? "favoriteVerseFourHundredSeventySix"
                : verse == 8 ? "favoriteVerseFourHundredSeventySeven"
                : verse == 9 ? "favoriteVerseFourHundredSeventyEight"
                : verse == 10 ? "favoriteVerseFourHundredSeventyNine"
                : verse == 11 ? "favoriteVerseFourHundredEighty"
                : verse == 12 ? "favoriteVerseFourHundredEightyOne"
                : verse == 13 ? "favoriteVerseFourHundredEightyTwo"
                : verse == 14 ? "favoriteVerseFourHundredEightyThree"
                : verse == 15 ? "favoriteVerseFourHundredEightyFour"
                : verse == 16 ? "favoriteVerseFourHundredEightyFive"
                : verse == 17 ? "favoriteVerseFourHundredEightySix"
                : verse == 18 ? "favoriteVerseFourHundredEightySeven"
                : verse == 19 ? "favoriteVerseFourHundredEightyEight"
                : verse == 20 ? "favoriteVerseFourHundredEightyNine"
                : "";
    }

    // Loads the verse text and its meaning in the selected language
    public final void loadVerse(int verse) {

        // Opens the preferences again and re-reads the language on every call, so the text follows
        // the current setting. This also updates the language field that the favorite toasts use.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);
        language = prefs.getInt("SelectLanguage", 1);

        // Handles only verses 1 to 20. Any other value, such as 0 for the chapter page, changes
        // neither field, so the previous verse's text stays in place.
        if (verse == 1) {
            // Languages 1 and 2 share one verse text string and differ only in the meaning string
            // chosen just below. Any other language gets the second text string and the English
            // meaning.
            if (language == 1 || language == 2) {
                verseText = "\u0905\u0930\u094d\u091c\u0941\u0928 \u0909\u0935\u093e\u091a |\n" +
                        "\u090f\u0935\u0902 \u0938\u0924\u0924\u092f\u0941\u0915\u094d\u0924\u093e \u092f\u0947 \u092d\u0915\u094d\u0924\u093e\u0938\u094d\u0924\u094d\u0935\u093e\u0902 \u092a\u0930\u094d\u092f\u0941\u092a\u093e\u0938\u0924\u0947 |\n" +
                        "\u092f\u0947 \u091a\u093e\u092a\u094d\u092f\u0915\u094d\u0937\u0930\u092e\u0935\u094d\u092f\u0915\u094d\u0924\u0902 \u0924\u0947\u0937\u093e\u0902 \u0915\u0947 \u092f\u094b\u0917\u0935\u093f\u0924\u094d\u0924\u092e\u093e: ||\u0967||";
                if (language == 1) {
                    verseMeaning = "\u0905\u0930\u094d\u091c\u0941\u0928 \u0928\u0947 \u092a\u0942\u091b\u093e, \u091c\u094b \u0939\u092e\u0947\u0936\u093e \u0906\u092a\u0915\u0940 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0939\u092e\u0947\u0936\u093e \u0920\u0940\u0915 \u0938\u0947 \u091c\u0941\u0921\u093c\u0947 \u0939\u094b\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u091c\u094b \u0905\u0935\u094d\u092f\u0915\u094d\u0924 \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937 \u092c\u094d\u0930\u0939\u094d\u092e\u093e \u0915\u0940 \u092a\u0942\u091c\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0909\u0928\u092e\u0947\u0902 \u0938\u0947 \u0915\u094c\u0928 \u0905\u0927\u093f\u0915 \u092a\u0930\u093f\u092a\u0942\u0930\u094d\u0923 \u092e\u093e\u0928\u093e \u091c\u093e\u0924\u093e \u0939\u0948?";
                } else {
                    verseMeaning = "\u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0928\u0947 \u0935\u093f\u091a\u093e\u0930\u0932\u0947, \u091c\u0947 \u0924\u0941\u092e\u091a\u094d\u092f\u093e \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u092f\u094b\u0917\u094d\u092f \u0930\u0940\u0924\u0940\u0928\u0947 \u0938\u0926\u0948\u0935 \u0938\u0902\u0932\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u0947 \u0906\u0939\u0947\u0924 \u0906\u0923\u093f \u091c\u0947 \u0905\u0935\u094d\u092f\u0915\u094d\u0924 \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937 \u092c\u094d\u0930\u0939\u094d\u092e\u093e\u091a\u0940 \u0909\u092a\u093e\u0938\u0928\u093e \u0915\u0930\u0924\u093e\u0924 \u0924\u094d\u092f\u093e\u092a\u0948\u0915\u0940 \u0915\u094b\u0923\u093e\u0932\u093e \u0905\u0927\u093f\u0915 \u092a\u0930\u093f\u092a\u0942\u0930\u094d\u0923 \u092e\u093e\u0928\u0923\u094d\u092f\u093e\u0924 \u092f\u0947\u0924\u0947?";
                }
            } else {
                // Verses 1 and 2 use three lines of text in both branches, and verses 3 to 20 use
                // two, so line breaks in the shared text vary by verse.
                verseText = "arjuna uv\u0101cha\n" +
                        "eva\u1e41 satata-yukt\u0101 ye bhakt\u0101s tv\u0101\u1e41 paryup\u0101sate\n" +
                        "ye ch\u0101py ak\u1e63haram avyakta\u1e41 te\u1e63h\u0101\u1e41 ke yoga-vittam\u0101\u1e25";

                verseMeaning = "Arjun inquired: Between those who are steadfastly devoted to Your personal form and those who worship the formless Brahman, who do You consider to be more perfect in Yog?";
            }
        } else if (verse == 2) {
            if (language == 1 || language == 2) {
                verseText = "\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n" +
                        "\u092e\u092f\u094d\u092f\u093e\u0935\u0947\u0936\u094d\u092f \u092e\u0928\u094b \u092f\u0947 \u092e\u093e\u0902 \u0928\u093f\u0924\u094d\u092f\u092f\u0941\u0915\u094d\u0924\u093e \u0909\u092a\u093e\u0938\u0924\u0947 |\n" +
                        "\u0936\u094d\u0930\u0926\u094d\u0927\u092f\u093e \u092a\u0930\u092f\u094b\u092a\u0947\u0924\u093e\u0938\u094d\u0924\u0947 \u092e\u0947 \u092f\u0941\u0915\u094d\u0924\u0924\u092e\u093e \u092e\u0924\u093e: ||\u0968||";
                if (language == 1) {
                    verseMeaning = "\u092a\u094d\u0930\u092d\u0941 \u0928\u0947 \u0915\u0939\u093e, \u091c\u094b \u0932\u094b\u0917 \u092e\u0947\u0930\u0947 \u0930\u0942\u092a \u092a\u0930 \u0905\u092a\u0928\u0947 \u092e\u0928 \u0915\u094b \u0938\u094d\u0925\u093f\u0924 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u0926\u0943\u0922\u093c \u0926\u093f\u0935\u094d\u092f \u0935\u093f\u0936\u094d\u0935\u093e\u0938 \u0915\u0947 \u0938\u093e\u0925 \u092e\u0947\u0930\u0940 \u0932\u0917\u093e\u0924\u093e\u0930 \u092a\u0942\u091c\u093e \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0932\u0917\u0947 \u0930\u0939\u0924\u0947 \u0939\u0948\u0902 \u0935\u0947 \u092e\u0947\u0930\u0940 \u0930\u093e\u092f \u092e\u0947\u0902 \u0938\u0930\u094d\u0935\u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0939\u0948\u0902\u0964";
                } else {
                    verseMeaning = "\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947 , \u091c\u0947 \u0906\u092a\u0932\u0947 \u092e\u0928 \u092e\u093e\u091d\u094d\u092f\u093e \u0938\u093e\u0915\u093e\u0930 \u0930\u0941\u092a\u093e\u0935\u0930 \u0938\u094d\u0925\u093f\u0924 \u0915\u0930\u0924\u093e\u0924 \u0906\u0923\u093f \u0926\u0943\u0922 \u0926\u093f\u0935\u094d\u092f \u0936\u094d\u0930\u0926\u094d\u0927\u0947\u0928\u0947 \u092e\u093e\u091d\u0940 \u0938\u0924\u0924 \u0909\u092a\u093e\u0938\u0928\u093e \u0915\u0930\u0923\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u0947 \u0905\u0938\u0924\u093e\u0924 \u0924\u0947 \u092e\u093e\u091d\u094d\u092f\u093e \u092e\u0924\u0947 \u0938\u0930\u094d\u0935\u094b\u0924\u094d\u0924\u092e \u0906\u0939\u0947\u0924.";
                }
            } else {
                verseText = "\u015bhr\u012b-bhagav\u0101n uv\u0101cha\n" +
                        "mayy \u0101ve\u015bhya mano ye m\u0101\u1e41 nitya-yukt\u0101 up\u0101sate\n" +
                        "\u015bhraddhay\u0101 parayopet\u0101s te me yuktatam\u0101 mat\u0101\u1e25";
                verseMeaning = "The Blessed Lord said: Those who fix their minds on Me and always engage in My devotion with steadfast faith, I consider them to be the best yogis.";
            }
        } else if (verse == 3) {
            if (language == 1 || language == 2) {
                verseText = "\u092f\u0947 \u0924\u094d\u0935\u0915\u094d\u0937\u0930\u092e\u0928\u093f\u0930\u094d\u0926\u0947\u0936\u094d\u092f\u092e\u0935\u094d\u092f\u0915\u094d\u0924\u0902 \u092a\u0930\u094d\u092f\u0941\u092a\u093e\u0938\u0924\u0947 |\n" +
                        "\u0938\u0930\u094d\u0935\u0924\u094d\u0930\u0917\u092e\u091a\u093f\u0928\u094d\u0924\u094d\u092f\u091e\u094d\u091a \u0915\u0942\u091f\u0938\u094d\u0925\u092e\u091a\u0932\u0928\u094d\u0927\u094d\u0930\u0941\u0935\u092e\u094d ||\u0969||";
                if (language == 1) {
                    verseMeaning = "\u0932\u0947\u0915\u093f\u0928 \u091c\u094b, \u0938\u092d\u0940 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u094b \u0938\u0902\u092f\u092e\u093f\u0924 \u0915\u0930\u0915\u0947 \u0914\u0930 \u0938\u092d\u0940 \u092e\u0947\u0902 \u092c\u0941\u0926\u094d\u0927\u093f \u0915\u094b \u0930\u0916\u0924\u0947 \u0939\u0941\u090f, \u0905\u0935\u094d\u092f\u0915\u094d\u0924, \u0938\u0930\u094d\u0935\u0935\u094d\u092f\u093e\u092a\u0940, \u0905\u0915\u0932\u094d\u092a\u0928\u0940\u092f, \u0905\u092a\u0930\u093f\u0935\u0930\u094d\u0924\u0928\u0936\u0940\u0932, \u0938\u094d\u0925\u093f\u0930 \u0914\u0930 \u0905\u091a\u0932 \u0910\u0938\u0947 \u092a\u0930\u092e \u0938\u0924\u094d\u092f \u0915\u0947 \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937  \u0930\u0942\u092a \u0915\u0940 \u092a\u0942\u091c\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964";
                } else {
                    verseMeaning = "\u092a\u0930\u0902\u0924\u0941 \u091c\u0947 \u0938\u0930\u094d\u0935 \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0902\u091a\u0947 \u0938\u0902\u092f\u092e\u0928 \u0915\u0930\u0942\u0928 \u0906\u0923\u093f \u0938\u0930\u094d\u0935\u093e\u0902\u091a\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u0940 \u0920\u0947\u0935\u0942\u0928, \u0905\u0935\u094d\u092f\u0915\u094d\u0924, \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u093e\u0924\u0940\u0924, \u0938\u0930\u094d\u0935\u0935\u094d\u092f\u093e\u092a\u0940, \u0905\u091a\u093f\u0902\u0924\u094d\u092f, \u0905\u0935\u093f\u0915\u093e\u0930\u0940, \u0938\u094d\u0925\u093f\u0930 \u0906\u0923\u093f \u0905\u091a\u0932 \u0905\u0936\u093e \u092a\u0930\u092e \u0938\u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937 \u0930\u0941\u092a\u093e\u091a\u0940 \u0909\u092a\u0938\u0928\u093e \u0915\u0930\u0924\u093e\u0924.";
                }
            } else {
                verseText = "ye tv ak\u1e63haram anirde\u015bhyam avyakta\u1e41 paryup\u0101sate\n" +
                        "sarvatra-gam achintya\u00f1cha k\u016b\u1e6da-stham achalandhruvam";
                verseMeaning = "But those who worship the formless aspect of the Absolute Truth\u2014the imperishable, the indefinable, the unmanifest, the all-pervading, the unthinkable, the unchanging, the eternal, and the immoveable\u2014by restraining their senses and being even-minded everywhere. ";
            }
        } else if (verse == 4) {
            if (language == 1 || language == 2) {
                verseText = "\u0938\u0928\u094d\u0928\u093f\u092f\u092e\u094d\u092f\u0947\u0928\u094d\u0926\u094d\u0930\u093f\u092f\u0917\u094d\u0930\u093e\u092e\u0902 \u0938\u0930\u094d\u0935\u0924\u094d\u0930 \u0938\u092e\u092c\u0941\u0926\u094d\u0927\u092f: |\n" +
                        "\u0924\u0947 \u092a\u094d\u0930\u093e\u092a\u094d\u0928\u0941\u0935\u0928\u094d\u0924\u093f \u092e\u093e\u092e\u0947\u0935 \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u0939\u093f\u0924\u0947 \u0930\u0924\u093e: ||\u096a||";
                if (language == 1) {
                    verseMeaning = "\u0935\u0947 \u0938\u092d\u0940 \u0915\u0947 \u0939\u093f\u0924\u094b\u0902 \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0915\u0930 \u0905\u0902\u0924\u0924\u0903 \u092e\u0947\u0930\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964";
                } else {
                    verseMeaning = "\u0924\u0947 \u0938\u0930\u094d\u0935\u093e\u0902\u091a\u094d\u092f\u093e \u0939\u093f\u0924\u093e\u0930\u094d\u0925 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u090a\u0928 \u0936\u0947\u0935\u091f\u0940 \u092e\u093e\u091d\u0940\u091a \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u0940 \u0915\u0930\u0924\u093e\u0924.";
                }
            } else {
                verseText = "sanniyamyendriya-gr\u0101ma\u1e41 sarvatra sama-buddhaya\u1e25\n" +
                        "te pr\u0101pnuvanti m\u0101m eva sarva-bh\u016bta-hite rat\u0101\u1e25";

                verseMeaning = "Such persons, engaged in the welfare of all beings, also attain Me.";
            }
        } else if (verse == 5) {
            if (language == 1 || language == 2) {
                verseText = "\u0915\u094d\u0932\u0947\u0936\u094b\u093d\u0927\u093f\u0915\u0924\u0930\u0938\u094d\u0924\u0947\u0937\u093e\u092e\u0935\u094d\u092f\u0915\u094d\u0924\u093e\u0938\u0915\u094d\u0924\u091a\u0947\u0924\u0938\u093e\u092e\u094d |\n" +
                        "\u0905\u0935\u094d\u092f\u0915\u094d\u0924\u093e \u0939\u093f \u0917\u0924\u093f\u0930\u094d\u0926\u0941:\u0916\u0902 \u0926\u0947\u0939\u0935\u0926\u094d\u092d\u093f\u0930\u0935\u093e\u092a\u094d\u092f\u0924\u0947 ||\u096b||";
                if (language == 1) {
                    verseMeaning = "\u091c\u093f\u0938\u0915\u093e \u092e\u0928 \u092a\u0930\u092e \u0938\u0924\u094d\u092f \u0915\u0947 \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937 \u0930\u0942\u092a \u0938\u0947 \u091c\u0941\u0921\u093c\u093e \u0939\u0941\u0906 \u0939\u0948, \u0909\u0928\u0915\u0947 \u0932\u093f\u090f \u092a\u094d\u0930\u0917\u0924\u093f \u0915\u0930\u0928\u093e \u092c\u0939\u0941\u0924 \u0915\u0920\u093f\u0928 \u0939\u0948\u0964 \u0909\u0938 \u0926\u093f\u0936\u093e \u092e\u0947\u0902 \u091c\u0940\u0935\u094b\u0902 \u0915\u0947 \u0932\u093f\u090f \u092a\u094d\u0930\u0917\u0924\u093f \u0915\u0930\u0928\u093e \u0939\u092e\u0947\u0936\u093e \u092c\u0939\u0941\u0924 \u092e\u0941\u0936\u094d\u0915\u093f\u0932 \u0939\u094b\u0924\u093e \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094d\u092f\u093e\u0902\u091a\u0947 \u092e\u0928 \u092a\u0930\u092e \u0938\u0924\u094d\u092f\u093e\u091a\u094d\u092f\u093e \u0928\u093f\u0930\u094d\u0935\u093f\u0936\u0947\u0937 \u0930\u0941\u092a\u093e\u092e\u0927\u094d\u092f\u0947 \u0906\u0938\u0915\u094d\u0924 \u091d\u093e\u0932\u0947\u0932\u0947 \u0906\u0939\u0947, \u0924\u094d\u092f\u093e\u0902\u0928\u093e \u092a\u094d\u0930\u0917\u0924\u0940 \u0915\u0930\u0923\u0947 \u0905\u0924\u093f\u0936\u092f \u0915\u094d\u0932\u0947\u0936\u0926\u093e\u092f\u0915 \u0906\u0939\u0947. \u0924\u094d\u092f\u093e \u092e\u093e\u0930\u094d\u0917\u093e\u0924 \u092a\u094d\u0930\u0917\u0924\u0940 \u0915\u0930\u0923\u0947 \u0939\u0947 \u0926\u0947\u0939\u0927\u093e\u0930\u0940 \u091c\u0940\u0935\u093e\u0902\u0938\u093e\u0920\u0940 \u0928\u0947\u0939\u092e\u0940\u091a \u0905\u0924\u093f\u0936\u092f \u0926\u0941\u0937\u094d\u0915\u0930 \u0905\u0938\u0924\u0947.";
                }
            } else {
                verseText = "kle\u015bho \u2019dhikataras te\u1e63h\u0101m avyakt\u0101sakta-chetas\u0101m\n" +
                        "avyakt\u0101 hi gatir du\u1e25kha\u1e41 dehavadbhir av\u0101pyate";
                verseMeaning = "For those whose minds are attached to the unmanifest, the path of realization is full of tribulations. Worship of the unmanifest is exceedingly difficult for embodied beings.";
            }
        } else if (verse == 6) {
            if (language == 1 || language == 2) {
                verseText = "\u092f\u0947 \u0924\u0941 \u0938\u0930\u094d\u0935\u093e\u0923\u093f \u0915\u0930\u094d\u092e\u093e\u0923\u093f \u092e\u092f\u093f \u0938\u0902\u0928\u094d\u0928\u094d\u092f\u0938\u094d\u092f \u092e\u0924\u094d\u092a\u0930: |\n" +
                        "\u0905\u0928\u0928\u094d\u092f\u0947\u0928\u0948\u0935 \u092f\u094b\u0917\u0947\u0928 \u092e\u093e\u0902 \u0927\u094d\u092f\u093e\u092f\u0928\u094d\u0924 \u0909\u092a\u093e\u0938\u0924\u0947 ||\u096c||";
                if (language == 1) {
                    verseMeaning = "\u0932\u0947\u0915\u093f\u0928 \u091c\u094b \u0932\u094b\u0917 \u092e\u0947\u0930\u0940 \u092a\u0942\u091c\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902, \u091c\u094b \u092e\u0941\u091d\u0947 \u0905\u092a\u0928\u0947 \u0915\u0930\u094d\u092e \u0905\u0930\u094d\u092a\u093f\u0924 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u0905\u0928\u0928\u094d\u092f \u092d\u093e\u0935 \u0938\u0947 \u092e\u0947\u0930\u0940 \u092d\u0915\u094d\u0924\u093f \u0915\u0930\u0924\u0947 \u0939\u0941\u090f \u092a\u0942\u091c\u093e \u0915\u0930\u0924\u0947 \u0939\u0948\u0902, \u0935\u0947 \u092e\u0941\u091d\u092e\u0947\u0902 \u092e\u0928 \u0915\u094b \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0915\u0947 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b \u091c\u093e\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u092e\u0947\u0930\u093e\u0939\u0940 \u0927\u094d\u092f\u093e\u0928 \u0915\u0930\u0924\u0947 \u0930\u0939\u0924\u0947 \u0939\u0948\u0902\u0964";
                } else {
                    verseMeaning = "\u092a\u0930\u0902\u0924\u0941 \u091c\u0947 \u092e\u093e\u091d\u0947 \u092a\u0942\u091c\u0928 \u0915\u0930\u0924\u093e\u0924, \u091c\u0947 \u0906\u092a\u0932\u0940 \u0938\u0915\u093e\u092e \u0915\u0930\u094d\u092e\u0947 \u092e\u0932\u093e \u0905\u0930\u094d\u092a\u0923 \u0915\u0930\u0924\u093e\u0924 \u0906\u0923\u093f \u0905\u0928\u0928\u094d\u092f\u092d\u093e\u0935\u093e\u0928\u0947 \u092d\u0915\u094d\u0924\u0940 \u0915\u0930\u0940\u0924 \u092e\u093e\u091d\u0940 \u0909\u092a\u093e\u0938\u0928\u093e \u0915\u0930\u0924\u093e\u0924, \u092e\u093e\u091d\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u092e\u0928 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0942\u0928 \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u093e\u0924 \u0935 \u092e\u093e\u091d\u0947\u091a \u0927\u094d\u092f\u093e\u0928 \u0915\u0930\u0940\u0924 \u0905\u0938\u0924\u093e\u0924.";
                }
            } else {
                verseText = "ye tu sarv\u0101\u1e47i karm\u0101\u1e47i mayi sannyasya mat-para\u1e25\n" +
                        "ananyenaiva yogena m\u0101\u1e41 dhy\u0101yanta up\u0101sate";
                verseMeaning = "But those who dedicate all their actions to Me, regarding Me as the Supreme goal, worshiping Me and meditating on Me with exclusive devotion.";
            }
        } else if (verse == 7) {
            if (language == 1 || language == 2) {
                verseText = "\u0924\u0947\u0937\u093e\u092e\u0939\u0902 \u0938\u092e\u0941\u0926\u094d\u0927\u0930\u094d\u0924\u093e \u092e\u0943\u0924\u094d\u092f\u0941\u0938\u0902\u0938\u093e\u0930\u0938\u093e\u0917\u0930\u093e\u0924\u094d |\n" +
                        "\u092d\u0935\u093e\u092e\u093f \u0928\u091a\u093f\u0930\u093e\u0924\u094d\u092a\u093e\u0930\u094d\u0925 \u092e\u092f\u094d\u092f\u093e\u0935\u0947\u0936\u093f\u0924\u091a\u0947\u0924\u0938\u093e\u092e\u094d ||\u096d||";
                if (language == 1) {
                    verseMeaning = "\u0909\u0928\u0915\u093e, \u0939\u0947 \u092a\u093e\u0930\u094d\u0925, \u092e\u0948\u0902 \u091c\u0932\u094d\u0926\u0940 \u0938\u0947 \u091c\u0928\u094d\u092e\u092e\u0943\u0924\u094d\u092f\u0941 \u0938\u0902\u0938\u093e\u0930 \u0938\u093e\u0917\u0930 \u0938\u0947 \u0909\u0926\u094d\u0927\u093e\u0930 \u0915\u0930\u0924\u093e \u0939\u0942\u0902\u0964";
                } else {
                    verseMeaning = "\u0924\u094d\u092f\u093e\u0902\u091a\u093e, \u0939\u0947 \u092a\u093e\u0930\u094d\u0925\u093e, \u092e\u0940 \u091c\u0928\u094d\u092e\u092e\u0943\u0924\u094d\u092f\u0941\u0930\u0942\u092a\u0940 \u0938\u0902\u0938\u093e\u0930\u0938\u093e\u0917\u0930\u093e\u0924\u0942\u0928 \u0924\u094d\u0935\u0930\u093f\u0924 \u0909\u0926\u094d\u0927\u093e\u0930 \u0915\u0930\u0924\u094b. ";
                }
            } else {
                verseText = "te\u1e63h\u0101m aha\u1e41 samuddhart\u0101 m\u1e5bityu-sa\u1e41s\u0101ra-s\u0101gar\u0101t\n" +
                        "bhav\u0101mi na chir\u0101t p\u0101rtha mayy \u0101ve\u015bhita-chetas\u0101m";
                verseMeaning = "O Parth, I swiftly deliver them from the ocean of birth and death, for their consciousness is united with Me.";
            }
        } else if (verse == 8) {
            if (language == 1 || language == 2) {
                verseText = "\u092e\u092f\u094d\u092f\u0947\u0935 \u092e\u0928 \u0906\u0927\u0924\u094d\u0938\u094d\u0935 \u092e\u092f\u093f \u092c\u0941\u0926\u094d\u0927\u093f\u0902 \u0928\u093f\u0935\u0947\u0936\u092f |\n" +
                        "\u0928\u093f\u0935\u0938\u093f\u0937\u094d\u092f\u0938\u093f \u092e\u092f\u094d\u092f\u0947\u0935 \u0905\u0924 \u090a\u0930\u094d\u0927\u094d\u0935\u0902 \u0928 \u0938\u0902\u0936\u092f: ||\u096e||";
                if (language == 1) {
                    verseMeaning = "\u0924\u0941\u092e\u094d\u0939\u093e\u0930\u093e \u092e\u0928 \u092e\u0941\u091d \u092a\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u094b \u0914\u0930 \u0924\u0941\u092e\u094d\u0939\u093e\u0930\u0940 \u092c\u0941\u0926\u094d\u0927\u093f \u092e\u0947\u0930\u0940 \u091c\u0917\u0939 \u092a\u0930 \u092f\u0941\u0915\u094d\u0924 \u0915\u0930\u094b\u0964 \u0907\u0938 \u0924\u0930\u0939 \u0924\u0941\u092e \u0928\u093f\u0938\u094d\u0938\u0902\u0926\u0947\u0939 \u0939\u092e\u0947\u0936\u093e \u092e\u0941\u091d\u092e\u0947\u0902 \u0935\u093e\u0938 \u0915\u0930\u094b\u0917\u0947\u0964   ";
                } else {
                    verseMeaning = "\u092e\u093e\u091d\u094d\u092f\u093e\u0935\u0930 \u0924\u0941\u091d\u0947 \u092e\u0928 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930 \u0906\u0923\u093f \u0906\u092a\u0932\u0940 \u092c\u0941\u0926\u094d\u0927\u0940 \u092e\u093e\u091d\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u092f\u0941\u0915\u094d\u0924 \u0915\u0930. \u0905\u0936\u093e \u0930\u0940\u0924\u0940\u0928\u0947 \u0924\u0942 \u0928\u093f\u0903\u0938\u0902\u0926\u0947\u0939 \u0938\u0926\u0948\u0935 \u092e\u093e\u091d\u094d\u092f\u093e\u092e\u0927\u094d\u092f\u0947\u091a \u0935\u093e\u0938 \u0915\u0930\u0936\u0940\u0932.";
                }
            } else {
                verseText = "mayy eva mana \u0101dhatsva mayi buddhi\u1e41 nive\u015bhaya\n" +
                        "nivasi\u1e63hyasi mayy eva ata \u016brdhva\u1e41 na san\u015bhaya\u1e25";
                verseMeaning = "Fix your mind on Me alone and surrender your intellect to Me. There upon, you will always live in Me. Of this, there is no doubt.";
            }
        } else if (verse == 9) {
            if (language == 1 || language == 2) {
                verseText = "\u0905\u0925 \u091a\u093f\u0924\u094d\u0924\u0902 \u0938\u092e\u093e\u0927\u093e\u0924\u0941\u0902 \u0928 \u0936\u0915\u094d\u0928\u094b\u0937\u093f \u092e\u092f\u093f \u0938\u094d\u0925\u093f\u0930\u092e\u094d |\n" +
                        "\u0905\u092d\u094d\u092f\u093e\u0938\u092f\u094b\u0917\u0947\u0928 \u0924\u0924\u094b \u092e\u093e\u092e\u093f\u091a\u094d\u091b\u093e\u092a\u094d\u0924\u0941\u0902 \u0927\u0928\u091e\u094d\u091c\u092f ||\u096f||";
                if (language == 1) {
                    verseMeaning = "\u0939\u0947 \u0927\u0928\u0902\u091c\u092f! \u092f\u0926\u093f \u0924\u0941\u092e \u0905\u092a\u0928\u0947 \u092e\u0928 \u0915\u094b \u092e\u0941\u091d \u092a\u0930 \u0938\u094d\u0925\u093f\u0930 \u0930\u0916\u0928\u0947 \u092e\u0947\u0902 \u0905\u0938\u092e\u0930\u094d\u0925 \u0939\u094b, \u0924\u094b \u092d\u0915\u094d\u0924\u093f \u092f\u094b\u0917 \u0915\u0947 \u0928\u093f\u092f\u093e\u092e\u0915 \u0938\u093f\u0926\u094d\u0927\u093e\u0902\u0924\u094b\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u094b\u0964 \u0907\u0938 \u0924\u0930\u0939 \u0938\u0947 \u092e\u0941\u091d\u0947 \u092a\u093e\u0928\u0947 \u0915\u0940 \u0924\u0941\u092e \u0907\u091a\u094d\u091b\u093e \u0915\u0930\u094b\u0964";
                } else {
                    verseMeaning = "\u0939\u0947 \u0927\u0928\u0902\u091c\u092f ! \u091c\u0930 \u0924\u0942 \u0906\u092a\u0932\u0947 \u092e\u0928 \u0928\u093f\u0936\u094d\u091a\u0932\u0924\u094d\u0935\u093e\u0928\u0947 \u092e\u093e\u091d\u094d\u092f\u093e \u0920\u093e\u092f\u0940 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0923\u094d\u092f\u093e\u0924 \u0905\u0938\u092e\u0930\u094d\u0925 \u0905\u0938\u0936\u0940\u0932 \u0924\u0930 \u092d\u0915\u094d\u0924\u093f\u092f\u094b\u0917\u093e\u091a\u094d\u092f\u093e \u0928\u093f\u092f\u093e\u092e\u0915 \u0924\u0924\u094d\u0935\u093e\u0902\u091a\u0947 \u092a\u093e\u0932\u0928 \u0915\u0930. \u0905\u0936\u093e \u0930\u0940\u0924\u0940\u0928\u0947 \u092e\u0932\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0923\u094d\u092f\u093e\u091a\u0940 \u0907\u091a\u094d\u091b\u093e \u0924\u0942 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0915\u0930.";
                }
            } else {
                verseText = "atha chitta\u1e41 sam\u0101dh\u0101tu\u1e41 na \u015bhakno\u1e63hi mayi sthiram\n" +
                        "abhy\u0101sa-yogena tato m\u0101m ichchh\u0101ptu\u1e41 dhana\u00f1jaya";
                verseMeaning = "If you are unable to fix your mind steadily on Me, O Arjun, then practice remembering Me with devotion while constantly restraining the mind from worldly affairs.";
            }
        } else if (verse == 10) {
            if (language == 1 || language == 2) {
                verseText = "\u0905\u092d\u094d\u092f\u093e\u0938\u0947\u093d\u092a\u094d\u092f\u0938\u092e\u0930\u094d\u0925\u094b\u093d\u0938\u093f \u092e\u0924\u094d\u0915\u0930\u094d\u092e\u092a\u0930\u092e\u094b \u092d\u0935 |\n" +
                        "\u092e\u0926\u0930\u094d\u0925\u092e\u092a\u093f \u0915\u0930\u094d\u092e\u093e\u0923\u093f \u0915\u0941\u0930\u094d\u0935\u0928\u094d\u0938\u093f\u0926\u094d\u0927\u093f\u092e\u0935\u093e\u092a\u094d\u0938\u094d\u092f\u0938\u093f ||\u0967\u0966||";
                if (language == 1) {
                    verseMeaning = "\u092f\u0926\u093f \u0906\u092a \u092d\u0915\u094d\u0924\u093f \u092f\u094b\u0917 \u0915\u0947 \u0928\u093f\u092f\u092e\u094b\u0902 \u0915\u093e \u092a\u093e\u0932\u0928 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0905\u0938\u092e\u0930\u094d\u0925 \u0939\u0948\u0902, \u0924\u094b \u092e\u0947\u0930\u0947 \u0932\u093f\u090f \u0915\u0947\u0935\u0932 \u0915\u0930\u094d\u092e \u0915\u0930\u0947\u0902, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u092e\u0947\u0930\u0947 \u0932\u093f\u090f \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u0947 \u0938\u0947 \u0906\u092a\u0915\u094b \u092a\u0942\u0930\u094d\u0923 \u0909\u092a\u0932\u092c\u094d\u0927\u093f (\u0938\u093f\u0926\u094d\u0927\u0940 ) \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0917\u0940\u0964";
                } else {
                    verseMeaning = "\u091c\u0930 \u0924\u0942 \u092d\u0915\u094d\u0924\u093f\u092f\u094b\u0917\u093e\u091a\u094d\u092f\u093e \u0935\u093f\u0927\u0940\u0935\u093f\u0927\u093e\u0928\u093e\u0902\u091a\u0947 \u092a\u093e\u0932\u0928 \u0915\u0930\u0923\u094d\u092f\u093e\u0924 \u0905\u0938\u092e\u0930\u094d\u0925 \u0905\u0938\u0936\u0940\u0932 \u0924\u0930 \u0915\u0947\u0935\u0933 \u092e\u093e\u091d\u094d\u092f\u093e\u0915\u0930\u093f\u0924\u093e \u0915\u0930\u094d\u092e \u0915\u0930, \u0915\u093e\u0930\u0923 \u092e\u093e\u091d\u094d\u092f\u093e\u0915\u0930\u093f\u0924\u093e \u0915\u0930\u094d\u092e \u0915\u0947\u0932\u094d\u092f\u093e\u0928\u0947 \u0924\u0941\u0932\u093e \u092a\u0942\u0930\u094d\u0923 \u0938\u093f\u0926\u094d\u0927\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0908\u0932.";
                }
            } else {
                verseText = "abhy\u0101se \u2019py asamartho \u2019si mat-karma-paramo bhava\n" +
                        "mad-artham api karm\u0101\u1e47i kurvan siddhim av\u0101psyasi";
                verseMeaning = "If you cannot practice remembering Me with devotion, then just try to work for Me. Thus performing devotional service to Me, you shall achieve the stage of perfection.";
            }
        } else if (verse == 11) {
            if (language == 1 || language == 2) {
                verseText = "\u0905\u0925\u0948\u0924\u0926\u092a\u094d\u092f\u0936\u0915\u094d\u0924\u094b\u093d\u0938\u093f \u0915\u0930\u094d\u0924\u0941\u0902 \u092e\u0926\u094d\u092f\u094b\u0917\u092e\u093e\u0936\u094d\u0930\u093f\u0924: |\n" +
                        "\u0938\u0930\u094d\u0935\u0915\u0930\u094d\u092e\u092b\u0932\u0924\u094d\u092f\u093e\u0917\u0902 \u0924\u0924: \u0915\u0941\u0930\u0941 \u092f\u0924\u093e\u0924\u094d\u092e\u0935\u093e\u0928\u094d ||\u0967\u0967||";
                if (language == 1) {
                    verseMeaning = "\u0939\u093e\u0932\u093e\u0901\u0915\u093f, \u092f\u0926\u093f \u0924\u0941\u092e \u092e\u0947\u0930\u0940 \u092d\u093e\u0935\u0928\u093e\u0913\u0902 \u0915\u0947 \u0938\u093e\u0925 \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0905\u0938\u092e\u0930\u094d\u0925 \u0939\u094b\u0917\u0947 \u0924\u094b \u0915\u0930\u094d\u092e \u0915\u0947 \u0938\u092d\u0940 \u092b\u0932\u094b\u0902 \u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0915\u0947 \u0915\u0930\u094d\u092e \u0915\u0930\u0928\u0947 \u0915\u093e \u0914\u0930 \u0906\u0924\u094d\u092e\u0938\u094d\u0925\u093f\u0924 \u0939\u094b\u0928\u0947 \u0915\u093e \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u094b\u0964";
                } else {
                    verseMeaning = "\u0924\u0925\u093e\u092a\u093f, \u0924\u0942 \u091c\u0930 \u092e\u093e\u091d\u094d\u092f\u093e \u092d\u093e\u0935\u0928\u0947\u0928\u0947 \u092f\u0941\u0915\u094d\u0924 \u0939\u094b\u090a\u0928 \u0915\u0930\u094d\u092e \u0915\u0930\u0923\u094d\u092f\u093e\u0924 \u0905\u0938\u092e\u0930\u094d\u0925 \u0905\u0938\u0936\u0940\u0932 \u0924\u0930 \u0938\u0930\u094d\u0935 \u0915\u0930\u094d\u092e\u092b\u0933\u093e\u0902\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0942\u0928 \u0915\u0930\u094d\u092e \u0915\u0930\u0923\u094d\u092f\u093e\u091a\u093e \u0906\u0923\u093f \u0906\u0924\u094d\u092e\u0938\u094d\u0925\u093f\u0924 \u0939\u094b\u0923\u094d\u092f\u093e\u091a\u093e \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930.";
                }
            } else {
                verseText = "athaitad apy a\u015bhakto \u2019si kartu\u1e41 mad-yogam \u0101\u015bhrita\u1e25\n" +
                        "sarva-karma-phala-ty\u0101ga\u1e41 tata\u1e25 kuru yat\u0101tmav\u0101n";
                verseMeaning = "If you are unable to even work for Me in devotion, then try to renounce the fruits of your actions and be situated in the self.";
            }
        } else if (verse == 12) {
            if (language == 1 || language == 2) {
                verseText = "\u0936\u094d\u0930\u0947\u092f\u094b \u0939\u093f \u091c\u094d\u091e\u093e\u0928\u092e\u092d\u094d\u092f\u093e\u0938\u093e\u091c\u094d\u091c\u094d\u091e\u093e\u0928\u093e\u0926\u094d\u0927\u094d\u092f\u093e\u0928\u0902 \u0935\u093f\u0936\u093f\u0937\u094d\u092f\u0924\u0947 |\n" +
                        "\u0927\u094d\u092f\u093e\u0928\u093e\u0924\u094d\u0915\u0930\u094d\u092e\u092b\u0932\u0924\u094d\u092f\u093e\u0917\u0938\u094d\u0924\u094d\u092f\u093e\u0917\u093e\u091a\u094d\u091b\u093e\u0928\u094d\u0924\u093f\u0930\u0928\u0928\u094d\u0924\u0930\u092e\u094d ||\u0967\u0968||";
                if (language == 1) {
                    verseMeaning = "\u092f\u0926\u093f \u0924\u0941\u092e \u0907\u0938 \u0924\u0930\u0939 \u0915\u093e \u0905\u0927\u094d\u092f\u092f\u0928 \u0928\u0939\u0940\u0902 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0924\u094b \u091c\u094d\u091e\u093e\u0928 \u0915\u0940 \u0916\u094b\u091c \u092e\u0947\u0902 \u0916\u0941\u0926 \u0915\u094b \u0935\u094d\u092f\u0938\u094d\u0924 \u0930\u0916\u094b\u0902\u0964 \u0939\u093e\u0932\u093e\u0901\u0915\u093f, \u091c\u094d\u091e\u093e\u0928 \u0938\u0947 \u0927\u094d\u092f\u093e\u0928 \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0939\u0948 \u0914\u0930 \u0927\u094d\u092f\u093e\u0928 \u0938\u0947 \u0939\u0940 \u0915\u0930\u094d\u092e\u092b\u0932\u094b\u0902 \u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0939\u0948, \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0915\u0930\u094d\u092e\u092b\u0932\u094b\u0902 \u0915\u093e \u0910\u0938\u093e \u0924\u094d\u092f\u093e\u0917 \u092e\u0928\u0941\u0937\u094d\u092f \u0915\u094b \u092e\u093e\u0928\u0938\u093f\u0915 \u0936\u093e\u0902\u0924\u093f \u0926\u0947\u0924\u093e \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u0924\u0941\u0932\u093e \u091c\u0930 \u0905\u0938\u093e \u0905\u092d\u094d\u092f\u093e\u0938 \u0915\u0930\u0923\u0947 \u0936\u0915\u094d\u092f \u0928\u0938\u0947\u0932 \u0924\u0930 \u091c\u094d\u091e\u093e\u0928\u093e\u091a\u0947 \u0905\u0928\u0941\u0936\u0940\u0932\u0928 \u0915\u0930\u0923\u094d\u092f\u093e\u0924 \u0924\u0942 \u0938\u094d\u0935\u0924\u0903\u0932\u093e \u0938\u0902\u0932\u0917\u094d\u0928 \u0915\u0930. \u0924\u0925\u093e\u092a\u093f, \u091c\u094d\u091e\u093e\u0928\u093e\u092a\u0947\u0915\u094d\u0937\u093e \u0927\u094d\u092f\u093e\u0928 \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0906\u0939\u0947 \u0906\u0923\u093f \u0927\u094d\u092f\u093e\u0928\u093e\u092a\u0947\u0915\u094d\u0937\u093e\u0939\u0940 \u0915\u0930\u094d\u092e\u092b\u0933\u093e\u0902\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0930\u0923\u0947 \u0936\u094d\u0930\u0947\u0937\u094d\u0920 \u0906\u0939\u0947, \u0915\u093e\u0930\u0923 \u0905\u0936\u093e \u0915\u0930\u094d\u092e\u092b\u0933\u0924\u094d\u092f\u093e\u0917\u093e\u092e\u0941\u0933\u0947 \u092e\u0928\u0941\u0937\u094d\u092f\u093e\u0932\u093e \u092e\u0928\u0903\u0936\u093e\u0902\u0924\u0940 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0924\u0947.";
                }
            } else {
                verseText = "\u015bhreyo hi j\u00f1\u0101nam abhy\u0101s\u0101j j\u00f1\u0101n\u0101d dhy\u0101na\u1e41 vi\u015bhi\u1e63hyate\n" +
                        "dhy\u0101n\u0101t karma-phala-ty\u0101gas ty\u0101g\u0101ch chh\u0101ntir anantaram";
                verseMeaning = "Better than mechanical practice is knowledge; better than knowledge is meditation. Better than meditation is renunciation of the fruits of actions, for peace immediately follows such renunciation.";
            }
        } else if (verse == 13) {
            if (language == 1 || language == 2) {
                verseText = "\u0905\u0926\u094d\u0935\u0947\u0937\u094d\u091f\u093e \u0938\u0930\u094d\u0935\u092d\u0942\u0924\u093e\u0928\u093e\u0902 \u092e\u0948\u0924\u094d\u0930: \u0915\u0930\u0941\u0923 \u090f\u0935 \u091a |\n" +
                        "\u0928\u093f\u0930\u094d\u092e\u092e\u094b \u0928\u093f\u0930\u0939\u0919\u094d\u0915\u093e\u0930: \u0938\u092e\u0926\u0941:\u0916\u0938\u0941\u0916: \u0915\u094d\u0937\u092e\u0940 ||\u0967\u0969||";
                if (language == 1) {
                    verseMeaning = "\u0935\u0939 \u091c\u094b \u091c\u0940\u0935\u094b\u0902 \u0938\u0947 \u0918\u0943\u0923\u093e \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e \u0939\u0948 \u0914\u0930 \u0938\u092d\u0940 \u091c\u0940\u0935\u094b\u0902 \u0915\u093e \u0938\u092c\u0938\u0947 \u0905\u091a\u094d\u091b\u093e \u0926\u094b\u0938\u094d\u0924 \u0939\u0948, \u091c\u094b \u091d\u0942\u0920\u0947 \u0905\u0939\u0902\u0915\u093e\u0930 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u0948 \u0914\u0930 \u0916\u0941\u0926 \u0915\u094b \u092d\u0917\u0935\u093e\u0928 \u0928\u0939\u0940\u0902 \u092e\u093e\u0928\u0924\u093e \u0939\u0948, \u091c\u094b \u0938\u0941\u0916 \u0914\u0930 \u0926\u0941\u0903\u0916 \u092e\u0947\u0902 \u0938\u092e\u093e\u0928\u0924\u093e \u092c\u0928\u093e\u090f \u0930\u0916\u0924\u093e \u0939\u0948, \u0914\u0930 \u091c\u094b \u0915\u094d\u0937\u092e\u093e \u0915\u0930\u0924\u093e \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u091c\u0940\u0935\u093e\u0902\u091a\u093e \u0926\u094d\u0935\u0947\u0937 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940 \u0906\u0923\u093f \u0938\u0930\u094d\u0935 \u091c\u0940\u0935\u093e\u0902\u091a\u093e \u0938\u0941\u0939\u0943\u0926\u092f \u092e\u093f\u0924\u094d\u0930 \u0906\u0939\u0947, \u091c\u094b \u092e\u093f\u0925\u094d\u092f\u093e \u0905\u0939\u0902\u0915\u093e\u0930\u093e\u092a\u093e\u0938\u0942\u0928 \u092e\u0941\u0915\u094d\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f \u0938\u094d\u0935\u0924\u0903\u0932\u093e \u0938\u094d\u0935\u093e\u092e\u0940 \u0938\u092e\u091c\u0924 \u0928\u093e\u0939\u0940, \u091c\u094b \u0938\u0941\u0916\u0926\u0941\u0903\u0916\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u092e\u092d\u093e\u0935 \u0930\u093e\u0916\u0924\u094b \u0906\u0923\u093f \u091c\u094b \u0915\u094d\u0937\u092e\u093e\u0936\u0940\u0932 \u0906\u0939\u0947, \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.  ";
                }
            } else {
                verseText = "adve\u1e63h\u1e6d\u0101 sarva-bh\u016bt\u0101n\u0101\u1e41 maitra\u1e25 karu\u1e47a eva cha\n" +
                        "nirmamo nirahank\u0101ra\u1e25 sama-du\u1e25kha-sukha\u1e25 k\u1e63ham\u012b";
                verseMeaning = "Those devotees are very dear to Me who are free from malice toward all living beings, who are friendly, and compassionate. They are free from attachment to possessions and egotism, equipoised in happiness and distress, and ever-forgiving.";
            }
        } else if (verse == 14) {
            if (language == 1 || language == 2) {
                verseText = "\u0938\u0928\u094d\u0924\u0941\u0937\u094d\u091f: \u0938\u0924\u0924\u0902 \u092f\u094b\u0917\u0940 \u092f\u0924\u093e\u0924\u094d\u092e\u093e \u0926\u0943\u0922\u0928\u093f\u0936\u094d\u091a\u092f: |\n" +
                        "\u092e\u092f\u094d\u092f\u0930\u094d\u092a\u093f\u0924\u092e\u0928\u094b\u092c\u0941\u0926\u094d\u0927\u093f\u0930\u094d\u092f\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096a||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u0938\u0926\u0948\u0935 \u0938\u0902\u0924\u0941\u0937\u094d\u091f \u0930\u0939\u0924\u093e \u0939\u0948, \u0906\u0924\u094d\u092e\u0938\u0902\u092f\u092e\u0940 \u0939\u0948 \u0914\u0930 \u0905\u092a\u0928\u0947 \u092e\u0928 \u0914\u0930 \u092c\u0941\u0926\u094d\u0927\u093f \u0915\u094b \u092e\u0941\u091d \u092a\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0915\u0947 \u091c\u094b \u0926\u0943\u0922\u093c \u0938\u0902\u0915\u0932\u094d\u092a \u0915\u0947 \u0938\u093e\u0925 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u0941\u0906 \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u0938\u0926\u0948\u0935 \u0924\u0943\u092a\u094d\u0924 \u0905\u0938\u0924\u094b, \u0906\u0924\u094d\u092e\u0938\u0902\u092f\u092e\u0940 \u0906\u0939\u0947 \u0906\u0923\u093f \u0906\u092a\u0932\u0947 \u092e\u0928 \u0935 \u092c\u0941\u0926\u094d\u0927\u0940 \u092e\u093e\u091d\u094d\u092f\u093e\u0935\u0930 \u0938\u094d\u0925\u093f\u0930 \u0915\u0930\u0942\u0928 \u091c\u094b \u0926\u0943\u0922 \u0928\u093f\u0936\u094d\u091a\u092f\u093e\u0928\u0947 \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u093e \u0906\u0939\u0947, \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.";
                }
            } else {
                verseText = "santu\u1e63h\u1e6da\u1e25 satata\u1e41 yog\u012b yat\u0101tm\u0101 d\u1e5bi\u1e0dha-ni\u015bhchaya\u1e25\n" +
                        "mayy arpita-mano-buddhir yo mad-bhakta\u1e25 sa me priya\u1e25";
                verseMeaning = "Those devotees are very dear to Me who are ever-contented, steadily united with Me in devotion, self-controlled, firm in conviction, and dedicated to Me in mind and intellect.";
            }
        } else if (verse == 15) {
            if (language == 1 || language == 2) {
                verseText = "\u092f\u0938\u094d\u092e\u093e\u0928\u094d\u0928\u094b\u0926\u094d\u0935\u093f\u091c\u0924\u0947 \u0932\u094b\u0915\u094b \u0932\u094b\u0915\u093e\u0928\u094d\u0928\u094b\u0926\u094d\u0935\u093f\u091c\u0924\u0947 \u091a \u092f: |\n" +
                        "\u0939\u0930\u094d\u0937\u093e\u092e\u0930\u094d\u0937\u092d\u092f\u094b\u0926\u094d\u0935\u0947\u0917\u0948\u0930\u094d\u092e\u0941\u0915\u094d\u0924\u094b \u092f: \u0938 \u091a \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096b||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u0915\u093f\u0938\u0940 \u0915\u094b \u091a\u093f\u0902\u0924\u093f\u0924 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e \u0939\u0948 \u0914\u0930 \u091c\u094b \u0915\u093f\u0938\u0940 \u0914\u0930 \u0915\u0940 \u0935\u091c\u0939 \u0938\u0947 \u092a\u0930\u0947\u0936\u093e\u0928 \u0928\u0939\u0940\u0902 \u0939\u094b\u0924\u093e \u0939\u0948, \u091c\u094b \u0906\u0928\u0902\u0926 \u0914\u0930 \u0926\u0941\u0903\u0916, \u092d\u092f \u0914\u0930 \u091a\u093f\u0902\u0924\u093e \u092e\u0947\u0902 \u0938\u0902\u0924\u0941\u0932\u0928 \u092c\u0928\u093e\u090f \u0930\u0916\u0924\u093e \u0939\u0948 \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094d\u092f\u093e\u091a\u094d\u092f\u093e\u092e\u0941\u0933\u0947 \u0915\u094b\u0923\u0940\u0939\u0940 \u0909\u0926\u094d\u0935\u093f\u0917\u094d\u0928 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940 \u0906\u0923\u093f \u091c\u094b \u0907\u0924\u0930 \u0915\u094b\u0923\u093e\u092e\u0941\u0933\u0947 \u0909\u0926\u094d\u0935\u093f\u0917\u094d\u0928 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940, \u091c\u094b \u0939\u0930\u094d\u0937 \u0906\u0923\u093f \u0926\u0941\u0903\u0916, \u092d\u092f \u0906\u0923\u093f \u091a\u093f\u0902\u0924\u093e \u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u092e\u092d\u093e\u0935 \u0930\u093e\u0916\u0924\u094b \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.";
                }
            } else {
                verseText = "yasm\u0101n nodvijate loko lok\u0101n nodvijate cha ya\u1e25\n" +
                        "har\u1e63h\u0101mar\u1e63ha-bhayodvegair mukto ya\u1e25 sa cha me priya\u1e25";
                verseMeaning = "Those who are not a source of annoyance to anyone and who in turn are not agitated by anyone, who are equal in pleasure and pain, and free from fear and anxiety, such devotees of Mine are very dear to Me";
            }
        } else if (verse == 16) {
            if (language == 1 || language == 2) {
                verseText = "\u0905\u0928\u092a\u0947\u0915\u094d\u0937: \u0936\u0941\u091a\u093f\u0930\u094d\u0926\u0915\u094d\u0937 \u0909\u0926\u093e\u0938\u0940\u0928\u094b \u0917\u0924\u0935\u094d\u092f\u0925: |\n" +
                        "\u0938\u0930\u094d\u0935\u093e\u0930\u092e\u094d\u092d\u092a\u0930\u093f\u0924\u094d\u092f\u093e\u0917\u0940 \u092f\u094b \u092e\u0926\u094d\u092d\u0915\u094d\u0924: \u0938 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096c||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u092e\u0947\u0930\u093e \u092d\u0915\u094d\u0924 \u0938\u093e\u092e\u093e\u0928\u094d\u092f \u0926\u0948\u0928\u093f\u0915 \u0917\u0924\u093f\u0935\u093f\u0927\u093f\u092f\u094b\u0902 \u092a\u0930 \u0928\u093f\u0930\u094d\u092d\u0930 \u0928\u0939\u0940\u0902 \u0930\u0939\u0924\u093e, \u091c\u094b \u0936\u0941\u0926\u094d\u0927, \u0915\u0941\u0936\u0932, \u091a\u093f\u0902\u0924\u093e \u092e\u0941\u0915\u094d\u0924, \u0926\u0941\u0903\u0916 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0914\u0930 \u0915\u094b\u0908 \u092b\u0932 \u092a\u093e\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u0920\u093f\u0928 \u092a\u094d\u0930\u092f\u093e\u0938 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e \u0939\u0948\u0902, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u092e\u093e\u091d\u093e \u092d\u0915\u094d\u0924 \u0938\u093e\u0927\u093e\u0930\u0923 \u0926\u0948\u0928\u0902\u0926\u093f\u0928 \u0915\u094d\u0930\u093f\u092f\u093e\u0902\u0935\u0930 \u0905\u0935\u0932\u0902\u092c\u0942\u0928 \u0928\u0938\u0924\u094b, \u091c\u094b \u0936\u0941\u0926\u094d\u0927, \u0915\u0941\u0936\u0932, \u091a\u093f\u0902\u0924\u093e\u0930\u0939\u093f\u0924, \u0926\u0941\u0903\u0916\u092e\u0941\u0915\u094d\u0924 \u0906\u0923\u093f \u0915\u094b\u0923\u0924\u0947\u0939\u0940 \u092b\u0933 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u092e\u0939\u0924\u094d\u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940, \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947. ";
                }
            } else {
                verseText = "anapek\u1e63ha\u1e25 \u015bhuchir dak\u1e63ha ud\u0101s\u012bno gata-vyatha\u1e25\n" +
                        "sarv\u0101rambha-parity\u0101g\u012b yo mad-bhakta\u1e25 sa me priya\u1e25";
                verseMeaning = "Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.";
            }
        } else if (verse == 17) {
            if (language == 1 || language == 2) {
                verseText = "\u092f\u094b \u0928 \u0939\u0943\u0937\u094d\u092f\u0924\u093f \u0928 \u0926\u094d\u0935\u0947\u0937\u094d\u091f\u093f \u0928 \u0936\u094b\u091a\u0924\u093f \u0928 \u0915\u093e\u0919\u094d \u0915\u094d\u0937\u0924\u093f |\n" +
                        "\u0936\u0941\u092d\u093e\u0936\u0941\u092d\u092a\u0930\u093f\u0924\u094d\u092f\u093e\u0917\u0940 \u092d\u0915\u094d\u0924\u093f\u092e\u093e\u0928\u094d\u092f: \u0938 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f: ||\u0967\u096d||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u0928 \u0924\u094b \u0906\u0928\u0928\u094d\u0926\u093f\u0924 \u0939\u094b\u0924\u093e \u0939\u0948\u0902 \u092f\u093e \u0928 \u0939\u0940 \u0926\u0941\u0903\u0916\u0940 \u0939\u094b\u0924\u093e \u0939\u0948, \u0928 \u0936\u094b\u0915 \u0915\u0930\u0924\u093e \u0939\u0948\u0902 \u092f\u093e \u0928 \u0906\u0915\u093e\u0902\u0915\u094d\u0937\u093e \u0915\u0930\u0924\u093e \u0939\u0948 \u0914\u0930 \u091c\u093f\u0938\u0928\u0947 \u0936\u0941\u092d\u093e\u0936\u0941\u092d \u091a\u0940\u091c\u094b\u0902 \u0915\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u093f\u092f\u093e \u0939\u0948, \u0910\u0938\u093e \u092d\u0915\u094d\u0924 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u0939\u0930\u094d\u0937\u093f\u0924\u0939\u0940 \u0939\u094b\u0924 \u0928\u093e\u0939\u0940 \u0915\u093f\u0902\u0935\u093e \u0926\u0941\u0903\u0916\u0939\u0940 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940, \u0936\u094b\u0915\u0939\u0940 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940 \u0915\u093f\u0902\u0935\u093e \u0906\u0915\u093e\u0902\u0915\u094d\u0937\u093e\u0939\u0940 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940 \u0906\u0923\u093f \u091c\u094d\u092f\u093e\u0928\u0947 \u0936\u0941\u092d\u093e\u0936\u0941\u092d \u0917\u094b\u0937\u094d\u091f\u0940\u0902\u091a\u093e \u0924\u094d\u092f\u093e\u0917 \u0915\u0947\u0932\u093e \u0906\u0939\u0947, \u0905\u0938\u093e \u092d\u0915\u094d\u0924 \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.";
                }
            } else {
                verseText = "yo na h\u1e5bi\u1e63hyati na dve\u1e63h\u1e6di na \u015bhochati na k\u0101\u1e45k\u1e63hati\n" +
                        "\u015bhubh\u0101\u015bhubha-parity\u0101g\u012b bhaktim\u0101n ya\u1e25 sa me priya\u1e25";
                verseMeaning = "Those who neither rejoice in mundane pleasures nor despair in worldly sorrows, who neither lament for any loss nor hanker for any gain, who renounce both good and evil deeds, such persons who are full of devotion are very dear to Me.";
            }
        } else if (verse == 18) {
            if (language == 1 || language == 2) {
                verseText = "\u0938\u092e: \u0936\u0924\u094d\u0930\u094c \u091a \u092e\u093f\u0924\u094d\u0930\u0947 \u091a \u0924\u0925\u093e \u092e\u093e\u0928\u093e\u092a\u092e\u093e\u0928\u092f\u094b: |\n" +
                        "\u0936\u0940\u0924\u094b\u0937\u094d\u0923\u0938\u0941\u0916\u0926\u0941:\u0916\u0947\u0937\u0941 \u0938\u092e: \u0938\u0919\u094d\u0917\u0935\u093f\u0935\u0930\u094d\u091c\u093f\u0924: ||\u0967\u096e||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u0906\u0926\u092e\u0940 \u0926\u0941\u0936\u094d\u092e\u0928 \u0914\u0930 \u0926\u094b\u0938\u094d\u0924 \u0915\u0947 \u0938\u094d\u0925\u093e\u0928 \u092a\u0930 \u0938\u092e\u093e\u0928 \u0939\u0948, \u091c\u094b \u092e\u093e\u0928 \u0914\u0930 \u0905\u092a\u092e\u093e\u0928, \u0920\u0902\u0921 \u0914\u0930 \u0917\u0930\u094d\u092e\u0940, \u0938\u0941\u0916 \u0914\u0930 \u0926\u0941\u0903\u0916 \u092e\u0947\u0902 \u0938\u092e\u093e\u0928\u0924\u093e \u092c\u0928\u093e\u090f \u0930\u0916\u0924\u093e \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f \u0936\u0924\u094d\u0930\u0942 \u0906\u0923\u093f \u092e\u093f\u0924\u094d\u0930 \u092f\u093e\u0902\u091a\u094d\u092f\u093e \u0920\u093f\u0915\u093e\u0923\u0940 \u0938\u092e\u093e\u0928 \u0905\u0938\u0924\u094b, \u091c\u094b \u092e\u093e\u0928\u093e\u092a\u092e\u093e\u0928, \u0936\u0940\u0924-\u0909\u0937\u094d\u0923, \u0938\u0941\u0916-\u0926\u0941\u0903\u0916 \u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u092e\u092d\u093e\u0935 \u0930\u093e\u0916\u0924\u094b, \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947. ";
                }
            } else {
                verseText = "sama\u1e25 \u015bhatrau cha mitre cha tath\u0101 m\u0101n\u0101pam\u0101nayo\u1e25\n" +
                        "\u015bh\u012bto\u1e63h\u1e47a-sukha-du\u1e25khe\u1e63hu sama\u1e25 sa\u1e45ga-vivarjita\u1e25";
                // This English meaning starts with a newline, so text shared for verse 18 in
                // English has an extra line break before the meaning.
                verseMeaning = "\n" +
                        "Those, who are alike to friend and foe, equipoised in honor and dishonor, cold and heat, joy and sorrow, and are free from all unfavorable association, such persons are very dear to Me. ";
            }
        } else if (verse == 19) {
            if (language == 1 || language == 2) {
                verseText = "\u0924\u0941\u0932\u094d\u092f\u0928\u093f\u0928\u094d\u0926\u093e\u0938\u094d\u0924\u0941\u0924\u093f\u0930\u094d\u092e\u094c\u0928\u0940 \u0938\u0928\u094d\u0924\u0941\u0937\u094d\u091f\u094b \u092f\u0947\u0928 \u0915\u0947\u0928\u091a\u093f\u0924\u094d |\n" +
                        "\u0905\u0928\u093f\u0915\u0947\u0924: \u0938\u094d\u0925\u093f\u0930\u092e\u0924\u093f\u0930\u094d\u092d\u0915\u094d\u0924\u093f\u092e\u093e\u0928\u094d\u092e\u0947 \u092a\u094d\u0930\u093f\u092f\u094b \u0928\u0930: ||\u0967\u096f||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u092a\u094d\u0930\u0936\u0902\u0938\u093e \u0914\u0930 \u0928\u093f\u0902\u0926\u093e \u092e\u0947\u0902 \u0938\u092e\u093e\u0928\u0924\u093e \u092c\u0928\u093e\u090f \u0930\u0916\u0924\u093e \u0939\u0948, \u091c\u094b \u0939\u092e\u0947\u0936\u093e \u0915\u0941\u0938\u0902\u0917 \u0938\u0947 \u092e\u0941\u0915\u094d\u0924 \u0939\u094b\u0924\u093e \u0939\u0948, \u091c\u094b \u0939\u092e\u0947\u0936\u093e \u0936\u093e\u0902\u0924 \u0930\u0939\u0924\u093e \u0939\u0948 \u0914\u0930 \u091c\u094b \u0915\u0941\u091b \u092d\u0940 \u092e\u093f\u0932\u0924\u093e \u0939\u0948 \u0909\u0938\u0938\u0947 \u0938\u0902\u0924\u0941\u0937\u094d\u091f \u0930\u0939\u0924\u093e \u0939\u0948, \u091c\u094b \u0917\u0943\u0939\u0938\u094d\u0925 \u0915\u0940 \u092a\u0930\u0935\u093e\u0939 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u093e, \u091c\u094b \u091c\u094d\u091e\u093e\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093f\u0924 \u0939\u0948 \u0914\u0930 \u092d\u0915\u094d\u0924\u093f \u092e\u0947\u0902 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u0941\u0906 \u0939\u0948, \u0935\u0939 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0964";
                } else {
                    verseMeaning = "\u091c\u094b \u0938\u094d\u0924\u0941\u0924\u0940-\u0928\u093f\u0902\u0926\u093e \u092f\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u092e\u092d\u093e\u0935 \u0930\u093e\u0916\u0924\u094b, \u091c\u094b \u0915\u0941\u0938\u0902\u0917\u093e\u092a\u093e\u0938\u0942\u0928 \u0928\u0947\u0939\u092e\u0940 \u092e\u0941\u0915\u094d\u0924 \u0905\u0938\u0924\u094b, \u0938\u0926\u0948\u0935 \u0936\u093e\u0902\u0924 \u0906\u0923\u093f \u091c\u0947 \u0915\u093e\u0939\u0940 \u092e\u093f\u0933\u0947\u0932 \u0924\u094d\u092f\u093e\u0924 \u0938\u0902\u0924\u0941\u0937\u094d\u091f \u0905\u0938\u0924\u094b, \u091c\u094b \u0918\u0930\u093e\u0926\u093e\u0930\u093e\u091a\u0940 \u0915\u093e\u0933\u091c\u0940 \u0915\u0930\u0940\u0924 \u0928\u093e\u0939\u0940, \u091c\u094d\u091e\u093e\u0928\u093e\u092e\u0927\u094d\u092f\u0947 \u0938\u094d\u0925\u093f\u0924 \u0906\u0939\u0947 \u0906\u0923\u093f \u092d\u0915\u094d\u0924\u0940\u092e\u0927\u094d\u092f\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u091d\u093e\u0932\u0947\u0932\u093e \u0906\u0939\u0947 \u0924\u094b \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0902\u0924 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947.";
                }
            } else {
                verseText = "tulya-nind\u0101-stutir maun\u012b santu\u1e63h\u1e6do yena kenachit\n" +
                        "aniketa\u1e25 sthira-matir bhaktim\u0101n me priyo nara\u1e25";
                verseMeaning = "Those who take praise and reproach alike, who are given to silent contemplation, content with what comes their way, without attachment to the place of residence, whose intellect is firmly fixed in Me, and who are full of devotion to Me, such persons are very dear to Me.";
            }
        } else if (verse == 20) {
            if (language == 1 || language == 2) {
                verseText = "\u092f\u0947 \u0924\u0941 \u0927\u0930\u094d\u092e\u094d\u092f\u093e\u092e\u0943\u0924\u092e\u093f\u0926\u0902 \u092f\u0925\u094b\u0915\u094d\u0924\u0902 \u092a\u0930\u094d\u092f\u0941\u092a\u093e\u0938\u0924\u0947 |\n" +
                        "\u0936\u094d\u0930\u0926\u094d\u0926\u0927\u093e\u0928\u093e \u092e\u0924\u094d\u092a\u0930\u092e\u093e \u092d\u0915\u094d\u0924\u093e\u0938\u094d\u0924\u0947\u093d\u0924\u0940\u0935 \u092e\u0947 \u092a\u094d\u0930\u093f\u092f\u093e: ||\u0968\u0966||";
                if (language == 1) {
                    verseMeaning = "\u091c\u094b \u0932\u094b\u0917 \u092d\u0915\u094d\u0924\u093f \u0915\u0947 \u0907\u0938 \u0905\u0935\u093f\u0928\u093e\u0936\u0940 \u092e\u093e\u0930\u094d\u0917 \u0915\u093e \u0905\u0928\u0941\u0938\u0930\u0923 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0914\u0930 \u092e\u0941\u091d\u0947 \u092a\u0930\u092e\u0932\u0915\u094d\u0937\u094d\u092f \u092e\u093e\u0928\u0915\u0930 \u0936\u094d\u0930\u0926\u094d\u0927\u093e \u0915\u0947 \u0938\u093e\u0925 \u092a\u0942\u0930\u0940 \u0924\u0930\u0939 \u0938\u0947 \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u0947  \u0939\u0948\u0902 \u0935\u0947 \u092e\u0941\u091d\u0947 \u092c\u0939\u0941\u0924 \u092a\u094d\u0930\u093f\u092f \u0939\u0948\u0902\u0964";
                } else {
                    verseMeaning = "\u091c\u0947 \u092f\u093e \u0905\u0935\u093f\u0928\u093e\u0936\u0940 \u092d\u0915\u094d\u0924\u093f\u092e\u093e\u0930\u094d\u0917\u093e\u091a\u0947 \u0905\u0928\u0941\u0938\u0930\u0923 \u0915\u0930\u0924\u093e\u0924 \u0906\u0923\u093f \u092e\u0932\u093e \u092a\u0930\u092e\u0932\u0915\u094d\u0937\u094d\u092f \u092e\u093e\u0928\u0942\u0928 \u0936\u094d\u0930\u0926\u094d\u0927\u0947\u0928\u0947 \u092a\u0942\u0930\u094d\u0923\u0924\u092f\u093e \u0938\u0902\u0932\u0917\u094d\u0928 \u0939\u094b\u0924\u093e\u0924 \u0924\u0947 \u092e\u0932\u093e \u0905\u0924\u094d\u092f\u0927\u093f\u0915 \u092a\u094d\u0930\u093f\u092f \u0906\u0939\u0947\u0924.";
                }
            } else {
                verseText = "ye tu dharmy\u0101m\u1e5bitam ida\u1e41 yathokta\u1e41 paryup\u0101sate\n" +
                        "\u015bhraddadh\u0101n\u0101 mat-param\u0101 bhakt\u0101s te \u2019t\u012bva me priy\u0101\u1e25";
                verseMeaning = "Those who honor this nectar of wisdom declared here, have faith in Me, and are devoted and intent on Me as the supreme goal, they are exceedingly dear to Me.";
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pages 0 and 21 return true with nothing inflated, so the action bar gets no menu items
        // there. Every other page gets one of the two menu resources below.
        if (currentTab == 0 || currentTab == 21) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        // The favorite state is read fresh from prefs for the page on screen, from the key plus
        // State, defaulting to false. A change made on another page or screen therefore shows up
        // when the menu is rebuilt.
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        // The loved menu variant is inflated for favorites and the plain one otherwise.
        // onOptionsItemSelected later changes the icon in place without rebuilding the menu.
        if (isFavorite) {
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh editor is stored in the shared field. The boolean put on it below is not applied
        // in this method; the apply at the end of updateFavorite commits it.
        editor = prefs.edit();
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        // The favorite item toggles the stored state, updates the verse's string through
        // updateFavorite, changes the icon directly on the item and shows a toast in the current
        // language.
        if (item.getItemId() == R.id.favorite_verse) {
            if (!isFavorite) {
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), true);
                // The id is 120 followed by the page number as text: page 5 gives 1205 and page 12
                // gives 12012, which match the case labels in updateFavorite.
                updateFavorite("120" + currentTab, true);
                // Changing the icon on the item avoids rebuilding the menu. The next rebuild reads
                // prefs again, so the icon stays in step with the stored state.
                item.setIcon(R.drawable.ic_action_love_dark);
                // The toast language comes from the field as last set by onCreate or loadVerse,
                // not from a fresh preference read.
                if (language == 1) {
                    Toast.makeText(ChapterTwelveActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterTwelveActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterTwelveActivity.this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Clearing mirrors marking: the boolean becomes false, updateFavorite resets the
                // string, and the icon returns to the unloved drawable.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), false);
                updateFavorite("120" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    Toast.makeText(ChapterTwelveActivity.this, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterTwelveActivity.this, "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterTwelveActivity.this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // Plain-text send intent; the action string is the value of Intent.ACTION_SEND.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // Read again here so the chapter title follows the current setting, even though
            // verseText was loaded at the last page change.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                // Languages 1 and 2 share one title; every other value gets the English title
                // below.
                chapterTitle = "अध्याय १२ भक्ति योग";
            } else {
                chapterTitle = "Chapter 12 Bhakti Yog";
            }
            // Both branches build the same layout: title, blank line, verse text, two blank lines,
            // meaning. The text comes from the last loadVerse call, which onCreate and
            // onTabSelected keep in step with the page.
            if (language == 1 || language == 2) {
                shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            } else {
                shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            }
            // Always shows a chooser rather than a default share target.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returning false leaves the item unconsumed, so AppCompat's default handling still sends
        // the action bar Up item to onSupportNavigateUp.
        return false;
    }

    // helper method for updating favorite
    public final void updateFavorite(String verse, boolean isFavorite) {
        // Switches on the id built by onOptionsItemSelected. A match writes the id itself when
        // marking a favorite, or the string 701 when clearing, under that verse's key. For
        // example, 1207 with true stores 1207 under favoriteVerseFourHundredSeventySix. An id with
        // no case returns before apply, leaving anything on the editor uncommitted.
        switch (verse) {
            case "1201":
                editor.putString("favoriteVerseFourHundredSeventy", isFavorite ? "1201" : "701");
                break;
            case "1202":
                editor.putString("favoriteVerseFourHundredSeventyOne", isFavorite ? "1202" : "701");
                break;
            case "1203":
                editor.putString("favoriteVerseFourHundredSeventyTwo", isFavorite ? "1203" : "701");
                break;
            case "1204":
                editor.putString("favoriteVerseFourHundredSeventyThree", isFavorite ? "1204" : "701");
                break;
            case "1205":
                editor.putString("favoriteVerseFourHundredSeventyFour", isFavorite ? "1205" : "701");
                break;
            case "1206":
                editor.putString("favoriteVerseFourHundredSeventyFive", isFavorite ? "1206" : "701");
                break;
            case "1207":
                editor.putString("favoriteVerseFourHundredSeventySix", isFavorite ? "1207" : "701");
                break;
            case "1208":
                editor.putString("favoriteVerseFourHundredSeventySeven", isFavorite ? "1208" : "701");
                break;
            case "1209":
                editor.putString("favoriteVerseFourHundredSeventyEight", isFavorite ? "1209" : "701");
                break;
            case "12010":
                editor.putString("favoriteVerseFourHundredSeventyNine", isFavorite ? "12010" : "701");
                break;
            case "12011":
                editor.putString("favoriteVerseFourHundredEighty", isFavorite ? "12011" : "701");
                break;
            case "12012":
                editor.putString("favoriteVerseFourHundredEightyOne", isFavorite ? "12012" : "701");
                break;case "12013":
                editor.putString("favoriteVerseFourHundredEightyTwo", isFavorite ? "12013" : "701");
                break;case "12014":
                editor.putString("favoriteVerseFourHundredEightyThree", isFavorite ? "12014" : "701");
                break;case "12015":
                editor.putString("favoriteVerseFourHundredEightyFour", isFavorite ? "12015" : "701");
                break;case "12016":
                editor.putString("favoriteVerseFourHundredEightyFive", isFavorite ? "12016" : "701");
                break;case "12017":
                editor.putString("favoriteVerseFourHundredEightySix", isFavorite ? "12017" : "701");
                break;case "12018":
                editor.putString("favoriteVerseFourHundredEightySeven", isFavorite ? "12018" : "701");
                break;case "12019":
                editor.putString("favoriteVerseFourHundredEightyEight", isFavorite ? "12019" : "701");
                break;
            case "12020":
                editor.putString("favoriteVerseFourHundredEightyNine", isFavorite ? "12020" : "701");
                break;
            default:
                return;
        }
        // One apply commits both this string and the State boolean that the caller put on the same
        // editor.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the ad SDK so that it follows the activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume on to the ad SDK, matching the call in onPause.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the visible page's audio when the activity is no longer visible, so playback does
        // not carry on in the background. The player is paused rather than released, so coming
        // back can resume it.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // onUserLeaveHint runs when the user chooses to leave, for example by pressing Home, just
        // before onPause, so audio stops at that moment. The later call in onStop does nothing on
        // inline pages, because those branches act only while the player is playing.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up takes the same path as back: the page is saved, audio paused, timers cancelled and,
        // when the notification flag is set, MainActivity started. The superclass result is
        // returned afterwards.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Cancels the countdowns of the page in currentVerse and of its neighbours, which ViewPager
     * keeps created by default. For pages 2 to 19 that means pages n-1, n and n+1. Page 1 covers
     * pages 1 and 2, page 20 covers 19 and 20, and page 0 covers page 1 only. Method names differ
     * by fragment, so each call must match its class.
     */
    public final void stopRecentPlayers() {
        // The chapter page has no timer of its own, so only page 1, the neighbour that stays
        // created, is cancelled.
        if (currentVerse == 0) {
            VersePlayerFragment86.cancelTimer();
        } else if (currentVerse == 1) {
            VersePlayerFragment86.cancelTimer();
            VerseFragment27.cancelTimer();
        } else if (currentVerse == 2) {
            VersePlayerFragment86.cancelTimer();
            VerseFragment27.cancelTimer();
            ChapterVersesFragment14.cancelTimer();
        } else if (currentVerse == 3) {
            VerseFragment27.cancelTimer();
            ChapterVersesFragment14.cancelTimer();
            // Page 4's fragment names its method cancelCountDown, while pages 15 and 17 use
            // cancelCountdown; the spelling must match each class.
            ChapterVersesFragment52.cancelCountDown();
        } else if (currentVerse == 4) {
            ChapterVersesFragment14.cancelTimer();
            ChapterVersesFragment52.cancelCountDown();
            VersePlayerFragment21.cancelTimer();
        } else if (currentVerse == 5) {
            ChapterVersesFragment52.cancelCountDown();
            VersePlayerFragment21.cancelTimer();
            ChapterVersesFragment222.cancelCountDown();
        } else if (currentVerse == 6) {
            VersePlayerFragment21.cancelTimer();
            ChapterVersesFragment222.cancelCountDown();
            VersePlayerFragment108.cancelTimer();
        } else if (currentVerse == 7) {
            ChapterVersesFragment222.cancelCountDown();
            VersePlayerFragment108.cancelTimer();
            VersePlayerFragment149.cancelTimer();
        } else if (currentVerse == 8) {
            VersePlayerFragment108.cancelTimer();
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment64.cancelCountDown();
        } else if (currentVerse == 9) {
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment64.cancelCountDown();
            ChapterVersesFragment281.cancelTimer();
        } else if (currentVerse == 10) {
            VersePlayerFragment64.cancelCountDown();
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
        } else if (currentVerse == 12) {
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
        } else if (currentVerse == 13) {
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
        } else if (currentVerse == 14) {
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
        } else if (currentVerse == 15) {
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
        } else if (currentVerse == 16) {
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
        } else if (currentVerse == 17) {
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
        } else if (currentVerse == 18) {
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
        } else if (currentVerse == 19) {
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
        } else if (currentVerse == 20) {
            // Page 20 is the last page, so only pages 19 and 20 are covered.
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
        }
    }
}
