/*
 * Presents chapter 14 as a tab strip of one overview page and 27 verse pages, with audio,
 * favorites and sharing. onCreate reads the intent extras and preferences, fills the adapter,
 * applies the theme and opens the starting tab. After that, the tab listener pauses the page being
 * left, cancels nearby timers, auto-plays the new verse, refreshes the share text, saves the tab
 * and rebuilds the menu. Verse players are static fields on each fragment class, so the tab index
 * alone links the adapter order to pauseVersePlayer, the auto-play branches and stopRecentPlayers.
 * Favorites are staged on the shared editor field and committed by updateFavorite.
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

import android.widget.TextView;

import app.verses.ChapterVersesFragment113;
import app.verses.ChapterVersesFragment114;
import app.verses.ChapterVersesFragment141;
import app.verses.ChapterVersesFragment159;
import app.verses.ChapterVersesFragment160;
import app.verses.ChapterVersesFragment19;
import app.verses.ChapterVersesFragment20;
import app.verses.ChapterVersesFragment229;
import app.verses.ChapterVersesFragment258;
import app.verses.ChapterVersesFragment289;
import app.verses.ChapterVersesFragment290;
import app.verses.ChapterVersesFragment314;
import app.verses.ChapterVersesFragment315;
import app.verses.ChapterVersesFragment59;
import app.verses.ChapterVersesFragment60;
import app.verses.ChapterVersesFragment90;
import app.verses.FullScreenTextFragment2;
import app.verses.TodayVerseFragment;
import app.verses.VerseAudioFragment13;
import app.verses.VerseFragment141;
import app.verses.VerseFragment40;
import app.verses.VerseFragment56;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment111;
import app.verses.VersePlayerFragment124;
import app.verses.VersePlayerFragment152;
import app.verses.VersePlayerFragment177;
import app.verses.VersePlayerFragment27;
import app.verses.VersePlayerFragment53;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Shows chapter 14 as a pager of 28 tabs. Tab 0 is the chapter overview, and tabs 1 to 27 hold
 * verses 1 to 27, so a tab index and a verse number are the same value throughout this class. Each
 * verse fragment's player, flags and timers are static members, reached here by class name rather
 * than through the adapter.
 */
public class ChapterFourteenActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this class and survives between them. onCreate
     * resets it, and every later write gives currentTab the same value.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse are 80 when the matching intent extra is absent. Every check against
     * 80 in this class means "this extra was not given", and 80 lies outside the tab range 0..27.
     * language is 1, 2 or anything else, and anything else selects English text.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    /**
     * Holds the 28 pages, and its current position is the tab index. onCreate sets that position
     * once with setCurrentItem. After that it changes only through swipes or tab taps, which reach
     * this class through the tab listener registered at the end of onCreate.
     */
    public ViewPager viewPager;
    /**
     * Bound to viewPager by setupWithViewPager, so its tab count and labels come from
     * pagerAdapter.titles rather than from the layout. The listener added to it is the only thing
     * that moves currentTab after onCreate.
     */
    public TabLayout tabLayout;
    /**
     * The root container of the layout. Only its background is changed here, picked from night
     * mode or from the stored background theme.
     */
    public LinearLayout rootLayout;
    /**
     * onCreate fills its public fragments and titles lists directly. loadVerse later indexes
     * fragments by tab number, so the list must keep the overview at index 0 and verse k at index
     * k.
     */
    public VersePagerAdapter pagerAdapter;
    /**
     * nightMode is read once in onCreate, so a change takes effect only when this screen is
     * created again.
     */
    public boolean isFavorite, nightMode;
    /**
     * favoriteKey is recomputed from currentTab by both menu methods before use, so its value from
     * onCreate is never relied on later. chapterTitle is set only by the share action and becomes
     * the first line of the shared text.
     */
    public String favoriteKey, chapterTitle;
    /**
     * Counts tab selections toward the next interstitial. It goes back to 0 on every fifth
     * selection.
     */
    public int tapCount = 0;
    /**
     * Opened in onCreate and read later by back, the tab handler and the menu methods without a
     * null check, so all of them rely on onCreate having run first.
     */
    public SharedPreferences prefs;
    /**
     * editor is replaced on each save or menu click. updateFavorite writes through whichever
     * editor was taken last.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse for the selected verse and used as the share text.
     */
    public String verseText, verseMeaning;

    /**
     * Pauses the audio of the fragment at tabIndex, where tabIndex is a tab position and therefore
     * also a verse number. Index 1 is VersePlayerFragment124, index 2 ChapterVersesFragment315, and so
     * on up to 27, matching the order fragments are added in onCreate. Index 0 (the overview tab) and
     * any value above 27 fall through every branch and do nothing. Some fragments expose their
     * player and views as static fields and are paused inline here. The others are reached through
     * a single static call.
     */
    public final void pauseVersePlayer(int tabIndex) {
        // Each inline branch follows the same four steps: pause only if the player exists and is
        // playing, clear that class's playing flag, show its play label if the label view exists,
        // and reset its button to the play icon. The button is dereferenced without a null check,
        // so it has to exist whenever that player is playing.
        if (tabIndex == 1) {
            // The null test comes first and && short-circuits, so isPlaying is never called on a
            // player the fragment has not created yet. A player that is already paused or stopped
            // is left untouched, and its flag and views are not reset.
            if (VersePlayerFragment124.mediaPlayer != null && VersePlayerFragment124.mediaPlayer.isPlaying()) {
                VersePlayerFragment124.mediaPlayer.pause();
                // The flag lives on the class, not on a fragment instance, so clearing it here is
                // visible to whatever code of that fragment reads it next.
                VersePlayerFragment124.playing = false;
                // The label is guarded because it may be null, while the button on the next line
                // is not guarded.
                if (VersePlayerFragment124.playText != null)
                    VersePlayerFragment124.playText.setVisibility(View.VISIBLE);
                // pause() keeps the playback position, so a later manual play resumes midway. The
                // auto-play path in the tab handler seeks back to 0 before starting.
                VersePlayerFragment124.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 2) {
            if (ChapterVersesFragment315.mediaPlayer != null && ChapterVersesFragment315.mediaPlayer.isPlaying()) {
                ChapterVersesFragment315.mediaPlayer.pause();
                ChapterVersesFragment315.isPlaying = false;
                if (ChapterVersesFragment315.playTextView != null)
                    ChapterVersesFragment315.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment315.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 3) {
            if (ChapterVersesFragment60.mediaPlayer != null && ChapterVersesFragment60.mediaPlayer.isPlaying()) {
                ChapterVersesFragment60.mediaPlayer.pause();
                ChapterVersesFragment60.isPlaying = false;
                if (ChapterVersesFragment60.playTextView != null)
                    ChapterVersesFragment60.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment60.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 4) {
            if (ChapterVersesFragment113.mediaPlayer != null && ChapterVersesFragment113.mediaPlayer.isPlaying()) {
                ChapterVersesFragment113.mediaPlayer.pause();
                ChapterVersesFragment113.playing = false;
                if (ChapterVersesFragment113.playTextView != null)
                    ChapterVersesFragment113.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment113.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 5) {
            if (ChapterVersesFragment90.mediaPlayer != null && ChapterVersesFragment90.mediaPlayer.isPlaying()) {
                ChapterVersesFragment90.mediaPlayer.pause();
                ChapterVersesFragment90.isPlaying = false;
                if (ChapterVersesFragment90.playText != null)
                    ChapterVersesFragment90.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment90.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 6) {
            if (ChapterVersesFragment289.mediaPlayer != null && ChapterVersesFragment289.mediaPlayer.isPlaying()) {
                ChapterVersesFragment289.mediaPlayer.pause();
                ChapterVersesFragment289.playing = false;
                if (ChapterVersesFragment289.playText != null)
                    ChapterVersesFragment289.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment289.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 7) {
            // This class exposes a single static pause method instead of its fields, so any
            // playing check is inside that method and the call here is unconditional.
            ChapterVersesFragment229.pauseVerse();
        } else if (tabIndex == 8) {
            if (VersePlayerFragment177.mediaPlayer != null && VersePlayerFragment177.mediaPlayer.isPlaying()) {
                VersePlayerFragment177.mediaPlayer.pause();
                VersePlayerFragment177.isVersePlaying = false;
                if (VersePlayerFragment177.playLabel != null)
                    VersePlayerFragment177.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment177.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 9) {
            if (ChapterVersesFragment159.mediaPlayer != null && ChapterVersesFragment159.mediaPlayer.isPlaying()) {
                ChapterVersesFragment159.mediaPlayer.pause();
                ChapterVersesFragment159.playing = false;
                if (ChapterVersesFragment159.playText != null)
                    ChapterVersesFragment159.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment159.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 10) {
            if (ChapterVersesFragment20.mediaPlayer != null && ChapterVersesFragment20.mediaPlayer.isPlaying()) {
                ChapterVersesFragment20.mediaPlayer.pause();
                ChapterVersesFragment20.playing = false;
                if (ChapterVersesFragment20.playTextView != null)
                    ChapterVersesFragment20.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment20.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 11) {
            // Field names differ from class to class (player instead of mediaPlayer here,
            // playLabel or playTV elsewhere), so each branch must use the exact members of its own
            // class. Copying a neighbouring branch without renaming would pause the wrong verse.
            if (TodayVerseFragment.player != null && TodayVerseFragment.player.isPlaying()) {
                TodayVerseFragment.player.pause();
                TodayVerseFragment.isPlaying = false;
                if (TodayVerseFragment.playText != null)
                    TodayVerseFragment.playText.setVisibility(View.VISIBLE);
                TodayVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 12) {
            if (VersePlayerFragment53.mediaPlayer != null && VersePlayerFragment53.mediaPlayer.isPlaying()) {
                VersePlayerFragment53.mediaPlayer.pause();
                VersePlayerFragment53.isPlaying = false;
                if (VersePlayerFragment53.playTextView != null)
                    VersePlayerFragment53.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment53.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 13) {
            if (VersePlayerFragment27.mediaPlayer != null && VersePlayerFragment27.mediaPlayer.isPlaying()) {
                VersePlayerFragment27.mediaPlayer.pause();
                VersePlayerFragment27.playing = false;
                if (VersePlayerFragment27.playText != null)
                    VersePlayerFragment27.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment27.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 14) {
            if (ChapterVersesFragment141.mediaPlayer != null && ChapterVersesFragment141.mediaPlayer.isPlaying()) {
                ChapterVersesFragment141.mediaPlayer.pause();
                ChapterVersesFragment141.playing = false;
                if (ChapterVersesFragment141.playText != null)
                    ChapterVersesFragment141.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment141.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 15) {
            // Like tab 7, this verse is paused through one static call on its class.
            ChapterVersesFragment59.pausePlayback();
        } else if (tabIndex == 16) {
            if (ChapterVersesFragment314.mediaPlayer != null && ChapterVersesFragment314.mediaPlayer.isPlaying()) {
                ChapterVersesFragment314.mediaPlayer.pause();
                ChapterVersesFragment314.isPlaying = false;
                if (ChapterVersesFragment314.playTV != null)
                    ChapterVersesFragment314.playTV.setVisibility(View.VISIBLE);
                // The button field here is playVerseButton, and the label is playTV, unlike most
                // other classes.
                ChapterVersesFragment314.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 17) {
            if (ChapterVersesFragment258.mediaPlayer != null && ChapterVersesFragment258.mediaPlayer.isPlaying()) {
                ChapterVersesFragment258.mediaPlayer.pause();
                ChapterVersesFragment258.isPlaying = false;
                if (ChapterVersesFragment258.playText != null)
                    ChapterVersesFragment258.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment258.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 18) {
            if (ChapterVersesFragment19.mediaPlayer != null && ChapterVersesFragment19.mediaPlayer.isPlaying()) {
                ChapterVersesFragment19.mediaPlayer.pause();
                ChapterVersesFragment19.isVersePlaying = false;
                if (ChapterVersesFragment19.playText != null)
                    ChapterVersesFragment19.playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment19.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 19) {
            // Paused through the class's own static method, in the same way as tabs 7 and 15.
            VerseAudioFragment13.pausePlayback();
        } else if (tabIndex == 20) {
            if (ChapterVersesFragment114.mediaPlayer != null && ChapterVersesFragment114.mediaPlayer.isPlaying()) {
                ChapterVersesFragment114.mediaPlayer.pause();
                ChapterVersesFragment114.playing = false;
                if (ChapterVersesFragment114.playTextView != null)
                    ChapterVersesFragment114.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment114.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 21) {
            if (VersePlayerFragment111.mediaPlayer != null && VersePlayerFragment111.mediaPlayer.isPlaying()) {
                VersePlayerFragment111.mediaPlayer.pause();
                VersePlayerFragment111.playing = false;
                if (VersePlayerFragment111.playTextView != null)
                    VersePlayerFragment111.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment111.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 22) {
            if (ChapterVersesFragment290.mediaPlayer != null && ChapterVersesFragment290.mediaPlayer.isPlaying()) {
                ChapterVersesFragment290.mediaPlayer.pause();
                ChapterVersesFragment290.isPlaying = false;
                if (ChapterVersesFragment290.playTextView != null)
                    ChapterVersesFragment290.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment290.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 23) {
            if (VersePlayerFragment152.mediaPlayer != null && VersePlayerFragment152.mediaPlayer.isPlaying()) {
                VersePlayerFragment152.mediaPlayer.pause();
                VersePlayerFragment152.isPlaying = false;
                if (VersePlayerFragment152.playLabel != null)
                    VersePlayerFragment152.playLabel.setVisibility(View.VISIBLE);
                VersePlayerFragment152.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 24) {
            if (ChapterVersesFragment160.mediaPlayer != null && ChapterVersesFragment160.mediaPlayer.isPlaying()) {
                ChapterVersesFragment160.mediaPlayer.pause();
                ChapterVersesFragment160.isPlaying = false;
                if (ChapterVersesFragment160.playTextView != null)
                    ChapterVersesFragment160.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment160.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 25) {
            if (VerseFragment40.player != null && VerseFragment40.player.isPlaying()) {
                VerseFragment40.player.pause();
                VerseFragment40.isPlaying = false;
                if (VerseFragment40.playTextView != null)
                    VerseFragment40.playTextView.setVisibility(View.VISIBLE);
                VerseFragment40.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 26) {
            if (VerseFragment141.mediaPlayer != null && VerseFragment141.mediaPlayer.isPlaying()) {
                VerseFragment141.mediaPlayer.pause();
                VerseFragment141.isVersePlaying = false;
                if (VerseFragment141.playLabelView != null)
                    VerseFragment141.playLabelView.setVisibility(View.VISIBLE);
                VerseFragment141.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (tabIndex == 27) {
            // Tab 27 is the last branch. A new verse fragment appended to the adapter would need a
            // matching branch here, or leaving its tab would not stop its audio.
            if (VerseFragment56.mediaPlayer != null && VerseFragment56.mediaPlayer.isPlaying()) {
                VerseFragment56.mediaPlayer.pause();
                VerseFragment56.isPlaying = false;
                if (VerseFragment56.playTextView != null)
                    VerseFragment56.playTextView.setVisibility(View.VISIBLE);
                VerseFragment56.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The flag is read first. Then the tab may be saved, the current audio is paused, and the
     * timers around the current verse are cancelled before MainActivity is started. Pausing uses
     * currentTab and cancelling uses currentVerse, which this class always sets to the same value.
     */
    @Override
    public void onBackPressed() {
        // Runs before the notification flag is read and before any save or pause below.
        ActivityUtils.handleBackPress();
        // Defaults to false, so unless the flag was stored as true, back does not start
        // MainActivity from here.
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        // True unless both goToVerse and pushVerse were passed. With only one extra, or none, the
        // current tab is remembered. For example, goToVerse 5 with pushVerse 80 still saves.
        if (goToVerse == 80 || pushVerse == 80) {
            // Records LastActivity 14 and the tab that is open now, so the stored position is the
            // one being left.
            saveCurrentTab(currentTab);
        }
        // Pausing here stops the verse audio before the screen is left, so it does not keep
        // playing behind the next screen.
        pauseVersePlayer(currentTab);
        // Reads currentVerse, which onCreate and the tab handler keep equal to currentTab, so the
        // timers cancelled are those around the page being left.
        stopRecentPlayers();
        if (isFromNotification) {
            // An explicit intent to MainActivity, built only when the stored flag says this screen
            // was opened from a notification. Otherwise back takes no navigation step of its own
            // here.
            Intent notificationIntent = new Intent(ChapterFourteenActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    /**
     * Order matters here. All 28 fragments and titles are added before setAdapter. The verse
     * fields are loaded before any tab event can fire. The starting tab is chosen only after the
     * TabLayout is bound to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so the activity is initialised before any view is
        // created.
        super.onCreate(savedInstanceState);
        // The layout is activity_chapter_one, shared by name with the first chapter, so the three
        // ids looked up below have to exist in that layout.
        setContentView(R.layout.activity_chapter_one);

        // findViewById returns null for a missing id. These three fields are used later without
        // null checks.
        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The ad SDK is started and a first interstitial is requested at once, before any tab
        // selection can reach the fifth-selection trigger.
        IronSource.init(ChapterFourteenActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        // Requested before the listener below is attached, so the listener does not see this first
        // load.
        IronSource.loadInterstitial();
        // Only the closed event does any work. After an interstitial has been shown and closed, a
        // new one is requested straight away. Load and show failures are ignored here, because the
        // tab handler requests a load whenever none is ready.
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
                // Requesting the next ad as soon as one closes gives isInterstitialReady in the
                // tab handler a chance to be true by the next trigger, instead of only requesting
                // a load at that moment.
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

        // Assigned from preferences further down and read only in the theme block when night mode
        // is off.
        int bgTheme;
        // Fragments and titles go into two parallel lists. Entry i of one must correspond to entry
        // i of the other, or the tab labels shift against their pages.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // The extras are read once, here. Nothing else in this class reads the intent again.
        Intent intent = getIntent();
        // Defaults to 1 when absent, so the screen opens on verse 1 rather than on the overview
        // tab.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 means the extra was not passed. The same applies to pushVerse on the next line.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        // A push can carry verse 0, which opens the overview tab, because pushVerse is used
        // unchanged as both verse and tab.
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Any code that later reads LastActivity or CurrentTab has to open this same file name,
        // because saveCurrentTab writes only here.
        prefs = getApplicationContext().getSharedPreferences
                ("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at initialVerse and are overwritten further down if goToVerse or pushVerse
        // was passed.
        currentVerse = initialVerse;
        // currentTab and currentVerse start equal. Every later assignment in this class writes
        // both with the same value, and pauseVersePlayer and stopRecentPlayers depend on that.
        currentTab = initialVerse;
        // Only an initial value. The menu methods recompute it from currentTab each time they run.
        favoriteKey = favoriteKeyFor(initialVerse);

        // getSupportActionBar returns null when the theme has no action bar. The requireNonNull on
        // the next line would then throw during onCreate.
        ActionBar actionBar = getSupportActionBar();

        // The up arrow set here is reported as the home item. Because onOptionsItemSelected
        // returns false for it, it reaches onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Defaults to theme 1. Any value other than 1, 2 or 3 gets the fourth look.
        bgTheme = prefs.getInt("Background", 1);

        // First tab: about the chapter
        language = prefs.getInt("SelectLanguage", 1);
        // The overview fragment is the same in every language, and only its tab title changes.
        if (language == 1) {
            // Index 0 is always the overview. pauseVersePlayer, auto-play and stopRecentPlayers
            // have no branch of their own that handles 0 as a verse, apart from stopRecentPlayers
            // cancelling verse 1.
            pagerAdapter.fragments.add(new FullScreenTextFragment2());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.fragments.add(new FullScreenTextFragment2());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new FullScreenTextFragment2());
            pagerAdapter.titles.add("About Chapter");
        }
        // All three language branches add the same 27 fragments in the same order, and only the
        // titles and the action bar title differ. Position k holds verse k. pauseVersePlayer, the
        // tab handler below and stopRecentPlayers all hard-code this same class-per-position
        // order, so reordering or replacing a fragment here must be repeated in all three, or the
        // wrong verse's audio is paused, started or cancelled.
        if (language == 1) {
            // Languages 1 and 2 use the same action bar title and the same verse labels. Only the
            // overview label above differs between them.
            setTitle("गुणत्रयविभाग योग");
            // Index 1. From here the list order must match the branch order in pauseVersePlayer,
            // the tab handler and stopRecentPlayers, for example VersePlayerFragment124 is tab 1
            // in all four places.
            pagerAdapter.fragments.add(new VersePlayerFragment124());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment315());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment60());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment113());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment90());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment289());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment177());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment159());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment20());
            pagerAdapter.titles.add("श्लोक १०");
            // Tab 11 is TodayVerseFragment, whose player field is named player, matching branch 11
            // in pauseVersePlayer and the auto-play block.
            pagerAdapter.fragments.add(new TodayVerseFragment());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment53());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment27());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment141());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment314());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment258());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment19());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VerseAudioFragment13());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment114());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment111());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment290());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment152());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment160());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new VerseFragment40());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment141());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new VerseFragment56());
            // After this line the adapter holds 28 fragments and 28 titles, so the highest valid
            // tab index is 27.
            pagerAdapter.titles.add("श्लोक २७");
        } else if (language == 2) {
            setTitle("गुणत्रयविभाग योग");
            pagerAdapter.fragments.add(new VersePlayerFragment124());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment315());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment60());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment113());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment90());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment289());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new VersePlayerFragment177());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment159());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment20());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new TodayVerseFragment());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment53());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment27());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment141());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment314());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment258());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment19());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VerseAudioFragment13());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment114());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment111());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment290());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment152());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment160());
            pagerAdapter.titles.add("श्लोक २४");
            pagerAdapter.fragments.add(new VerseFragment40());
            pagerAdapter.titles.add("श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment141());
            pagerAdapter.titles.add("श्लोक २६");
            pagerAdapter.fragments.add(new VerseFragment56());
            pagerAdapter.titles.add("श्लोक २७");
        } else {
            // English text is used for language 3, 0 or any other stored value, not only for one
            // specific number.
            setTitle("Guṇa Traya Vibhāg Yog");
            pagerAdapter.fragments.add(new VersePlayerFragment124());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterVersesFragment315());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterVersesFragment60());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new ChapterVersesFragment113());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterVersesFragment90());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new ChapterVersesFragment289());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new ChapterVersesFragment229());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new VersePlayerFragment177());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new ChapterVersesFragment159());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment20());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new TodayVerseFragment());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment53());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new VersePlayerFragment27());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment141());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new ChapterVersesFragment314());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment258());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment19());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VerseAudioFragment13());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment114());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new VersePlayerFragment111());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new ChapterVersesFragment290());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment152());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment160());
            pagerAdapter.titles.add("Verse 24");
            pagerAdapter.fragments.add(new VerseFragment40());
            pagerAdapter.titles.add("Verse 25");
            pagerAdapter.fragments.add(new VerseFragment141());
            pagerAdapter.titles.add("Verse 26");
            pagerAdapter.fragments.add(new VerseFragment56());
            // The English branch ends with the same 28 entries as the other two branches, so tab
            // indices mean the same verse in every language.
            pagerAdapter.titles.add("Verse 27");
        }
        // Night mode overrides the chosen background theme completely. bgTheme is consulted only
        // when night mode is off.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            // back_5 is used only in night mode. The day themes use back_1 to back_4.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            // The tab strip and the action bar share one color, and the status bar gets a darker
            // one. Each theme branch below repeats this three-part pattern with its own colors.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            // Applied directly to the window here, so it replaces any status bar color from the
            // theme for this screen.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Default and theme 1 share this branch, because the preference read above falls back
            // to 1.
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
                // Catches theme 4 and every unexpected value, such as 0 or 9, so some look is
                // always applied.
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                ActionBar actionBar1 = getSupportActionBar();
                Objects.requireNonNull(actionBar1).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // The adapter is attached only after both lists are complete. The TabLayout is bound
        // afterwards, so its tabs take their titles from the adapter.
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter. Binding first would give the strip no tabs to take titles from.
        tabLayout.setupWithViewPager(viewPager);
        // Open the verse passed in the intent, if any
        if (goToVerse == 80 && pushVerse == 80) {
            // With neither extra present, the starting tab is saved immediately and the pager
            // opens initialVerse, which currentTab already holds.
            saveCurrentTab(currentTab);
            // The tab listener is registered only at the end of onCreate, so this first selection
            // does not run it. The opening verse is not auto-played, verseText and verseMeaning
            // stay unset, and the save on the line before stands in for the handler's save.
            viewPager.setCurrentItem(initialVerse);
        } else {
            // pushVerse is used only when goToVerse is absent, so when both are passed, goToVerse
            // wins. For example, goToVerse 80 with pushVerse 7 opens tab 7, while goToVerse 3 with
            // pushVerse 7 opens tab 3. Neither value is saved on this path. The tab is recorded
            // later by the tab handler or by back, and only if at most one of the two extras was
            // passed.
            if (goToVerse == 80) {
                // The pushed number is used without a range check, and currentVerse and currentTab
                // are both set from it before the pager moves.
                currentVerse = pushVerse;
                currentTab = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            } else {
                currentVerse = goToVerse;
                currentTab = goToVerse;
                // Same as the pushVerse branch. Here too the listener is not registered yet, so
                // opening this tab neither auto-plays nor saves it.
                viewPager.setCurrentItem(goToVerse);
            }
        }
        // Tab handler, registered on the TabLayout below. Only onTabSelected does work. It is the sole
        // place where currentTab and currentVerse change after onCreate.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            // With setupWithViewPager, a swipe also selects the matching tab, so this runs for
            // swipes as well as taps. It does not run when the already selected tab is tapped
            // again.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // previousTab must be captured before currentTab is overwritten. The pause below
                // then targets the page being left, not the page just opened.
                previousTab = currentTab;
                // getPosition is 0 to 27 here, matching the adapter indices.
                currentTab = tab.getPosition();
                currentVerse = tab.getPosition();
                // Pausing previousTab rather than currentTab stops the audio of the page that has
                // just gone off screen.
                pauseVersePlayer(previousTab);
                // This runs after currentVerse has been updated, so it cancels timers around the
                // new verse, not the old one. Moving from 5 to 6 cancels verses 5, 6 and 7, which
                // includes the verse just left. Jumping from 2 to 9 cancels only verses 8, 9 and
                // 10, and verse 2's timers are left running.
                stopRecentPlayers();
                // Auto-play is on unless the user turned it off. A player that does not exist yet,
                // or is already playing, is left as it is.
                boolean timeStampsAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Each branch restarts its verse from the beginning: the class's prepare method,
                // then seekTo(0), then its start method. Method names differ per class, for
                // example prepareAudio and playVerse for verse 3, so each branch must call its own
                // class's pair. Tab 0 has no branch and plays nothing.
                if (currentVerse == 1) {
                    // When the static player is still null, nothing is started for this verse and
                    // no error occurs. The user can still start it manually.
                    if (timeStampsAutoPlay && VersePlayerFragment124.mediaPlayer != null) {
                        if (!VersePlayerFragment124.mediaPlayer.isPlaying()) {
                            VersePlayerFragment124.prepareMedia();
                            // Rewinds any position left behind by an earlier pause, so auto-play
                            // always starts the verse from 0, not from where it stopped.
                            VersePlayerFragment124.mediaPlayer.seekTo(0);
                            VersePlayerFragment124.startPlayback();
                        }
                    }
                } else if (currentVerse == 2) {
                    if (timeStampsAutoPlay && ChapterVersesFragment315.mediaPlayer != null) {
                        if (!ChapterVersesFragment315.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment315.prepareMedia();
                            ChapterVersesFragment315.mediaPlayer.seekTo(0);
                            ChapterVersesFragment315.startPlayback();
                        }
                    }
                } else if (currentVerse == 3) {
                    if (timeStampsAutoPlay && ChapterVersesFragment60.mediaPlayer != null) {
                        if (!ChapterVersesFragment60.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment60.prepareAudio();
                            ChapterVersesFragment60.mediaPlayer.seekTo(0);
                            // Verse 3 uses prepareAudio and playVerse instead of prepareMedia and
                            // startPlayback.
                            ChapterVersesFragment60.playVerse();
                        }
                    }
                } else if (currentVerse == 4) {
                    if (timeStampsAutoPlay && ChapterVersesFragment113.mediaPlayer != null) {
                        if (!ChapterVersesFragment113.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment113.prepareMedia();
                            ChapterVersesFragment113.mediaPlayer.seekTo(0);
                            ChapterVersesFragment113.startPlayback();
                        }
                    }
                } else if (currentVerse == 5) {
                    if (timeStampsAutoPlay && ChapterVersesFragment90.mediaPlayer != null) {
                        if (!ChapterVersesFragment90.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment90.prepareMedia();
                            ChapterVersesFragment90.mediaPlayer.seekTo(0);
                            ChapterVersesFragment90.startPlayback();
                        }
                    }
                } else if (currentVerse == 6) {
                    if (timeStampsAutoPlay && ChapterVersesFragment289.mediaPlayer != null) {
                        if (!ChapterVersesFragment289.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment289.prepareAudio();
                            ChapterVersesFragment289.mediaPlayer.seekTo(0);
                            ChapterVersesFragment289.startPlayback();
                        }
                    }
                } else if (currentVerse == 7) {
                    // Verse 7 is paused through one static method, but auto-play reaches its
                    // mediaPlayer field directly.
                    if (timeStampsAutoPlay && ChapterVersesFragment229.mediaPlayer != null) {
                        if (!ChapterVersesFragment229.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment229.prepareMedia();
                            ChapterVersesFragment229.mediaPlayer.seekTo(0);
                            ChapterVersesFragment229.playVerse();
                        }
                    }
                } else if (currentVerse == 8) {
                    if (timeStampsAutoPlay && VersePlayerFragment177.mediaPlayer != null) {
                        if (!VersePlayerFragment177.mediaPlayer.isPlaying()) {
                            VersePlayerFragment177.prepareAudio();
                            VersePlayerFragment177.mediaPlayer.seekTo(0);
                            VersePlayerFragment177.startPlayback();
                        }
                    }
                } else if (currentVerse == 9) {
                    if (timeStampsAutoPlay && ChapterVersesFragment159.mediaPlayer != null) {
                        if (!ChapterVersesFragment159.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment159.prepareMedia();
                            ChapterVersesFragment159.mediaPlayer.seekTo(0);
                            ChapterVersesFragment159.startPlayback();
                        }
                    }
                } else if (currentVerse == 10) {
                    if (timeStampsAutoPlay && ChapterVersesFragment20.mediaPlayer != null) {
                        if (!ChapterVersesFragment20.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment20.prepareMedia();
                            ChapterVersesFragment20.mediaPlayer.seekTo(0);
                            ChapterVersesFragment20.startPlayback();
                        }
                    }
                } else if (currentVerse == 11) {
                    // Verse 11 uses the player field and autoPlay, matching its pause branch.
                    if (timeStampsAutoPlay && TodayVerseFragment.player != null) {
                        if (!TodayVerseFragment.player.isPlaying()) {
                            TodayVerseFragment.prepareMedia();
                            TodayVerseFragment.player.seekTo(0);
                            TodayVerseFragment.autoPlay();
                        }
                    }
                } else if (currentVerse == 12) {
                    if (timeStampsAutoPlay && VersePlayerFragment53.mediaPlayer != null) {
                        if (!VersePlayerFragment53.mediaPlayer.isPlaying()) {
                            VersePlayerFragment53.prepareMedia();
                            VersePlayerFragment53.mediaPlayer.seekTo(0);
                            VersePlayerFragment53.startPlayback();
                        }
                    }
                } else if (currentVerse == 13) {
                    if (timeStampsAutoPlay && VersePlayerFragment27.mediaPlayer != null) {
                        if (!VersePlayerFragment27.mediaPlayer.isPlaying()) {
                            VersePlayerFragment27.prepareMedia();
                            VersePlayerFragment27.mediaPlayer.seekTo(0);
                            VersePlayerFragment27.startPlayback();
                        }
                    }
                } else if (currentVerse == 14) {
                    if (timeStampsAutoPlay && ChapterVersesFragment141.mediaPlayer != null) {
                        if (!ChapterVersesFragment141.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment141.preparePlayer();
                            ChapterVersesFragment141.mediaPlayer.seekTo(0);
                            ChapterVersesFragment141.startPlayback();
                        }
                    }
                } else if (currentVerse == 15) {
                    // Verse 15 also names its field player, and pauseVersePlayer reaches it only
                    // through pausePlayback.
                    if (timeStampsAutoPlay && ChapterVersesFragment59.player != null) {
                        if (!ChapterVersesFragment59.player.isPlaying()) {
                            ChapterVersesFragment59.prepareMedia();
                            ChapterVersesFragment59.player.seekTo(0);
                            ChapterVersesFragment59.startPlayback();
                        }
                    }
                } else if (currentVerse == 16) {
                    if (timeStampsAutoPlay && ChapterVersesFragment314.mediaPlayer != null) {
                        if (!ChapterVersesFragment314.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment314.prepareMediaPlayer();
                            ChapterVersesFragment314.mediaPlayer.seekTo(0);
                            ChapterVersesFragment314.autoPlayVerse();
                        }
                    }
                } else if (currentVerse == 17) {
                    if (timeStampsAutoPlay && ChapterVersesFragment258.mediaPlayer != null) {
                        if (!ChapterVersesFragment258.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment258.prepareAudio();
                            ChapterVersesFragment258.mediaPlayer.seekTo(0);
                            ChapterVersesFragment258.startPlayback();
                        }
                    }
                } else if (currentVerse == 18) {
                    if (timeStampsAutoPlay && ChapterVersesFragment19.mediaPlayer != null) {
                        if (!ChapterVersesFragment19.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment19.prepareMedia();
                            ChapterVersesFragment19.mediaPlayer.seekTo(0);
                            ChapterVersesFragment19.startPlayback();
                        }
                    }
                } else if (currentVerse == 19) {
                    // Verse 19 uses player as well, reached for pausing through pausePlayback.
                    if (timeStampsAutoPlay && VerseAudioFragment13.player != null) {
                        if (!VerseAudioFragment13.player.isPlaying()) {
                            VerseAudioFragment13.prepareMedia();
                            VerseAudioFragment13.player.seekTo(0);
                            VerseAudioFragment13.startPlayback();
                        }
                    }
                } else if (currentVerse == 20) {
                    if (timeStampsAutoPlay && ChapterVersesFragment114.mediaPlayer != null) {
                        if (!ChapterVersesFragment114.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment114.prepareMedia();
                            ChapterVersesFragment114.mediaPlayer.seekTo(0);
                            ChapterVersesFragment114.startPlayback();
                        }
                    }
                } else if (currentVerse == 21) {
                    if (timeStampsAutoPlay && VersePlayerFragment111.mediaPlayer != null) {
                        if (!VersePlayerFragment111.mediaPlayer.isPlaying()) {
                            VersePlayerFragment111.prepareMediaPlayer();
                            VersePlayerFragment111.mediaPlayer.seekTo(0);
                            VersePlayerFragment111.startPlayback();
                        }
                    }
                } else if (currentVerse == 22) {
                    if (timeStampsAutoPlay && ChapterVersesFragment290.mediaPlayer != null) {
                        if (!ChapterVersesFragment290.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment290.prepareMedia();
                            ChapterVersesFragment290.mediaPlayer.seekTo(0);
                            ChapterVersesFragment290.startPlayback();
                        }
                    }
                } else if (currentVerse == 23) {
                    if (timeStampsAutoPlay && VersePlayerFragment152.mediaPlayer != null) {
                        if (!VersePlayerFragment152.mediaPlayer.isPlaying()) {
                            VersePlayerFragment152.prepareAudio();
                            VersePlayerFragment152.mediaPlayer.seekTo(0);
                            VersePlayerFragment152.startPlayback();
                        }
                    }
                } else if (currentVerse == 24) {
                    if (timeStampsAutoPlay && ChapterVersesFragment160.mediaPlayer != null) {
                        if (!ChapterVersesFragment160.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment160.prepareMediaPlayer();
                            ChapterVersesFragment160.mediaPlayer.seekTo(0);
                            // Verse 24 starts with autoPlay after prepareMediaPlayer.
                            ChapterVersesFragment160.autoPlay();
                        }
                    }
                } else if (currentVerse == 25) {
                    if (timeStampsAutoPlay && VerseFragment40.player != null) {
                        if (!VerseFragment40.player.isPlaying()) {
                            VerseFragment40.prepareMedia();
                            VerseFragment40.player.seekTo(0);
                            VerseFragment40.startPlayback();
                        }
                    }
                } else if (currentVerse == 26) {
                    if (timeStampsAutoPlay && VerseFragment141.mediaPlayer != null) {
                        if (!VerseFragment141.mediaPlayer.isPlaying()) {
                            VerseFragment141.preparePlayer();
                            VerseFragment141.mediaPlayer.seekTo(0);
                            VerseFragment141.startPlayback();
                        }
                    }
                } else if (currentVerse == 27) {
                    if (timeStampsAutoPlay && VerseFragment56.mediaPlayer != null) {
                        if (!VerseFragment56.mediaPlayer.isPlaying()) {
                            VerseFragment56.prepareMediaPlayer();
                            VerseFragment56.mediaPlayer.seekTo(0);
                            // Verse 27 starts with autoPlayVerse. This is the last auto-play case,
                            // so a 28th verse would need a branch added here too.
                            VerseFragment56.autoPlayVerse();
                        }
                    }
                }
                // Reloads text and meaning for the newly selected verse, so the share action
                // always sends the verse that is on screen. On tab 0 the fields keep the previous
                // verse.
                loadVerse(currentTab);
                // The same rule as in onBackPressed: the tab is saved unless both goToVerse and
                // pushVerse were passed to this screen.
                if (goToVerse == 80 || pushVerse == 80) {
                    // Writes LastActivity 14 and the new tab on every qualifying selection, so the
                    // stored tab always tracks the most recent page.
                    saveCurrentTab(currentTab);
                }
                // Rebuilds the options menu so the favorite icon reflects the new verse, and so
                // the overview tab shows no items.
                invalidateOptionsMenu();
                // An interstitial is attempted on every fifth tab selection, or on any selection
                // while MainActivity.selectedItem is 6, 7 or 8. If none is ready, a load is
                // requested instead and nothing is shown this time. For example, selections 1 to 4
                // show nothing, and the 5th shows an ad (if one is ready) and resets the counter.
                tapCount++;
                // The counter starts at 0 on each onCreate, so the count does not carry over
                // between visits. MainActivity.selectedItem is a static field, so its value set
                // elsewhere is read here as it stands.
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    if (IronSource.isInterstitialReady()) {
                        // IS_Interstitial is passed as the placement name for the show call. When
                        // the ad later closes, the listener in onCreate requests the next one.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // Nothing is shown on this selection. The trigger has to fire again before
                        // an ad can appear.
                        IronSource.loadInterstitial();
                    }
                    // When the fifth-selection rule fired, only the counter is reset and
                    // selectedItem keeps its value. Otherwise selectedItem is cleared to 0, so the
                    // forced show happens only once per setting of that value.
                    if (tapCount % 5 == 0) {
                        // Resetting keeps tapCount between 0 and 4 after each handler run, so the
                        // counter never grows without bound.
                        tapCount = 0;
                    } else {
                        // This runs only when selectedItem was 6, 7 or 8 and the count was not a
                        // multiple of 5. Clearing it means the next selection shows an ad only on
                        // the fifth-selection rule again.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            // Nothing is paused here. The pause happens in onTabSelected through previousTab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Re-tapping the open tab does nothing: no restart, no save and no step toward the
            // interstitial count.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Stores the fixed value 14 under LastActivity together with the tab index. apply() writes to
     * disk asynchronously, but the new values are visible to later reads of the same preferences
     * at once.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        // Replaces the shared editor field. Anything staged but not applied on the previous editor
        // is simply dropped, not merged.
        editor = prefs.edit();
        // The fixed 14 identifies this screen in LastActivity, alongside the tab index under
        // CurrentTab.
        editor.putInt("LastActivity", 14);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * Maps verse 1..27 to its favorite key. These names must stay identical to the keys written in
     * updateFavorite, because the menu reads key plus "State" and updateFavorite writes the bare
     * key. Any other number, including tab 0, yields an empty string.
     */
    public String favoriteKeyFor(int verse) {
        // For example, favoriteKeyFor(3) returns favoriteVerseFiveHundredTwentySix, and
        // onCreateOptionsMenu then reads the boolean favoriteVerseFiveHundredTwentySixState.
        return verse == 1 ? "favoriteVerseFiveHundredTwentyFour"
                : verse == 2 ? "favoriteVerseFiveHundredTwentyFive"
                : verse == 3 ? "favoriteVerseFiveHundredTwentySix"
                : verse == 4 ? "favoriteVerseFiveHundredTwentySeven"
                : verse == 5 ? "favoriteVerseFiveHundredTwentyEight"
                : verse == 6 ? "favoriteVerseFiveHundredTwentyNine"
                : verse == 7 ? "favoriteVerseFiveHundredThirty"
                : verse == 8 ? "favoriteVerseFiveHundredThirtyOne"
                : verse == 9 ? "favoriteVerseFiveHundredThirtyTwo"
                : verse == 10 ? "favoriteVerseFiveHundredThirtyThree"
                : verse == 11 ? "favoriteVerseFiveHundredThirtyFour"
                : verse == 12 ? "favoriteVerseFiveHundredThirtyFive"
                : verse == 13 ? "favoriteVerseFiveHundredThirtySix"
                : verse == 14 ? "favoriteVerseFiveHundredThirtySeven"
                : verse == 15 ? "favoriteVerseFiveHundredThirtyEight"
                : verse == 16 ? "favoriteVerseFiveHundredThirtyNine"
                : verse == 17 ? "favoriteVerseFiveHundredForty"
                : verse == 18 ? "favoriteVerseFiveHundredFortyOne"
                : verse == 19 ? "favoriteVerseFiveHundredFortyTwo"
                : verse == 20 ? "favoriteVerseFiveHundredFortyThree"
                : verse == 21 ? "favoriteVerseFiveHundredFortyFour"
                : verse == 22 ? "favoriteVerseFiveHundredFortyFive"
                : verse == 23 ? "favoriteVerseFiveHundredFortySix"
                : verse == 24 ? "favoriteVerseFiveHundredFortySeven"
                : verse == 25 ? "favoriteVerseFiveHundredFortyEight"
                : verse == 26 ? "favoriteVerseFiveHundredFortyNine"
                : verse == 27 ? "favoriteVerseFiveHundredFifty"
                : "";
    }

    // Loads the verse text and its meaning as the verse's page shows them
    public final void loadVerse(int verse) {
        // The page's view exists only once the pager has made it; until then both fields keep
        // what the previous call left.
        View page = verse >= 1 && verse < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(verse).getView() : null;
        // The index is range-checked first, so 0 and any value of 28 or more never touch the list.
        // A fragment whose view has been destroyed returns null here and also leaves both fields
        // unchanged.
        if (page != null) {
            // Both ids have to exist in every verse page layout. A missing one makes findViewById
            // return null, and getText then throws.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    /**
     * Tabs 0 and 28 inflate no items, and returning true still completes menu creation with an
     * empty menu. For every other tab, the icon variant comes from the stored flag under the key
     * plus "State". The flag defaults to false, so a verse never toggled shows the plain menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in the tab handler calls this again on every selection, so moving
        // onto the overview clears the favorite and share items.
        if (currentTab == 0 || currentTab == 28) {
            return true;
        }
        // Only one of the two menu resources is inflated, chosen by the stored flag, so the icon
        // always reflects preferences rather than the last click.
        MenuInflater inflater = getMenuInflater();
        // The key is derived from currentTab, not from the favoriteKey field, so after
        // invalidateOptionsMenu it follows the newly selected verse.
        favoriteKey = favoriteKeyFor(currentTab);
        // Key plus State, for example favoriteVerseFiveHundredTwentySixState on tab 3. Missing
        // keys read as false.
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        if (isFavorite) {
            // Both resources have to contain the favorite_verse and share_verse ids that
            // onOptionsItemSelected checks.
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        // Returning true is what makes the inflated menu visible.
        return true;
    }

    /**
     * Handles favorite toggling and sharing. A fresh editor is taken first because updateFavorite
     * writes through this same field. The method returns false for every item, including the two
     * it handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, including the up arrow, so an editor is created and the flag read
        // even when nothing is staged.
        editor = prefs.edit();
        // Recomputed from currentTab so the click always applies to the verse on screen, whatever
        // favoriteKey held before.
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(new StringBuilder().append(favoriteKey).append("State").toString(),
                false);
        // The branch is chosen from the current stored flag, not from the icon shown, so each
        // click flips the stored state.
        if (item.getItemId() == R.id.favorite_verse) {
            // The boolean under the key plus "State" and the string under the bare key are both
            // staged on the same editor. Only updateFavorite's apply commits them, so both change
            // together or neither does.
            if (!isFavorite) {
                // Only staged. Until updateFavorite applies the editor, a read of this key still
                // returns the old value.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), true);
                // The id is "140" followed by the tab index, for example tab 3 gives "1403" and
                // tab 15 gives "14015". currentTab is used unchanged, so it must be 1..27 to match
                // a case in updateFavorite.
                updateFavorite("140" + currentTab, true);
                // The icon is swapped directly on the clicked item. The next menu rebuild reads
                // the same state back from preferences.
                item.setIcon(R.drawable.ic_action_love_dark);
                // The toast text follows the language read in onCreate, not a fresh read. Only the
                // share branch re-reads the language.
                if (language == 1) {
                    Toast.makeText(ChapterFourteenActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterFourteenActivity.this, "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterFourteenActivity.this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Staged false. updateFavorite then stages the 701 string under the bare key and
                // applies both.
                editor.putBoolean(new StringBuilder().append(favoriteKey).append("State").toString(), false);
                // The same id as when adding, so the same case in updateFavorite handles both
                // directions.
                updateFavorite("140" + currentTab, false);
                // The plain icon is set on the item at once, before any menu rebuild.
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    Toast.makeText(ChapterFourteenActivity.this, "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e", Toast.LENGTH_SHORT).show();
                } else if (language == 2) {
                    Toast.makeText(ChapterFourteenActivity.this, "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterFourteenActivity.this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // Sends the verse as the selected tab's page shows it.
            loadVerse(currentTab);
            // The string is the standard send action, so any app that accepts plain text can be
            // picked.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            // Only plain text is offered, with no subject line or attachment.
            shareIntent.setType("text/plain");
            // Language is re-read so the chapter title follows the current setting.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                // Languages 1 and 2 share this Devanagari title. Every other value gets the
                // English title.
                chapterTitle = "अध्याय १४ गुणत्रयविभाग योग";
            } else {
                chapterTitle = "Chapter 14 Guṇa Traya Vibhāg Yog";
            }
            // The shared text is the title, a blank line, the verse, two blank lines, then the
            // meaning.
            if (language == 1 || language == 2) {
                // If loadVerse has never found a page, verseText and verseMeaning are still null,
                // and StringBuilder appends the four letters null in their place.
                shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            } else {
                // The English branch builds exactly the same layout of title, verse and meaning as
                // the branch above.
                shareIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(verseText).append("\n\n\n").append(verseMeaning).toString());
            }
            // A chooser is shown every time, instead of a remembered default app.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returning false for the home item lets AppCompat pass the up arrow on to
        // onSupportNavigateUp, which then runs the back steps.
        return false;
    }

    // helper method for updating favorite
    public final void updateFavorite(String verse, boolean isFavorite) {
        // Stores the id string under the verse's favorite key, or "701" when the verse is
        // unfavorited. Case labels are "140" plus the verse number, so verses 1 to 9 give four
        // characters and verses 10 to 27 give five. It writes through the editor field, so the
        // caller must already have taken that editor and staged its own changes on it. An
        // unmatched id returns before apply, leaving everything staged on that editor uncommitted.
        switch (verse) {
            // For example, updateFavorite("1403", true) stages "1403" under
            // favoriteVerseFiveHundredTwentySix, and updateFavorite("1403", false) stages "701"
            // under the same key.
            case "1401":
                editor.putString("favoriteVerseFiveHundredTwentyFour", isFavorite ? "1401" : "701");
                break;
            case "1402":
                editor.putString("favoriteVerseFiveHundredTwentyFive", isFavorite ? "1402" : "701");
                break;
            case "1403":
                editor.putString("favoriteVerseFiveHundredTwentySix", isFavorite ? "1403" : "701");
                break;
            case "1404":
                editor.putString("favoriteVerseFiveHundredTwentySeven", isFavorite ? "1404" : "701");
                break;
            case "1405":
                editor.putString("favoriteVerseFiveHundredTwentyEight", isFavorite ? "1405" : "701");
                break;
            case "1406":
                editor.putString("favoriteVerseFiveHundredTwentyNine", isFavorite ? "1406" : "701");
                break;
            case "1407":
                editor.putString("favoriteVerseFiveHundredThirty", isFavorite ? "1407" : "701");
                break;
            case "1408":
                editor.putString("favoriteVerseFiveHundredThirtyOne", isFavorite ? "1408" : "701");
                break;
            case "1409":
                editor.putString("favoriteVerseFiveHundredThirtyTwo", isFavorite ? "1409" : "701");
                break;
            // From verse 10 the id has five characters, as "140" plus "10". A zero-padded form
            // such as "14010" for verse 1 cannot arise, because the caller appends currentTab as
            // it is.
            case "14010":
                editor.putString("favoriteVerseFiveHundredThirtyThree", isFavorite ? "14010" : "701");
                break;
            case "14011":
                editor.putString("favoriteVerseFiveHundredThirtyFour", isFavorite ? "14011" : "701");
                break;
            case "14012":
                editor.putString("favoriteVerseFiveHundredThirtyFive", isFavorite ? "14012" : "701");
                break;
            case "14013":
                editor.putString("favoriteVerseFiveHundredThirtySix", isFavorite ? "14013" : "701");
                break;
            case "14014":
                editor.putString("favoriteVerseFiveHundredThirtySeven", isFavorite ? "14014" : "701");
                break;
            case "14015":
                editor.putString("favoriteVerseFiveHundredThirtyEight", isFavorite ? "14015" : "701");
                break;
            case "14016":
                editor.putString("favoriteVerseFiveHundredThirtyNine", isFavorite ? "14016" : "701");
                break;
            case "14017":
                editor.putString("favoriteVerseFiveHundredForty", isFavorite ? "14017" : "701");
                break;
            case "14018":
                editor.putString("favoriteVerseFiveHundredFortyOne", isFavorite ? "14018" : "701");
                break;
            case "14019":
                editor.putString("favoriteVerseFiveHundredFortyTwo", isFavorite ? "14019" : "701");
                break;
            case "14020":
                editor.putString("favoriteVerseFiveHundredFortyThree", isFavorite ? "14020" : "701");
                break;
            case "14021":
                editor.putString("favoriteVerseFiveHundredFortyFour", isFavorite ? "14021" : "701");
                break;
            case "14022":
                editor.putString("favoriteVerseFiveHundredFortyFive", isFavorite ? "14022" : "701");
                break;
            case "14023":
                editor.putString("favoriteVerseFiveHundredFortySix", isFavorite ? "14023" : "701");
                break;
            case "14024":
                editor.putString("favoriteVerseFiveHundredFortySeven", isFavorite ? "14024" : "701");
                break;
            case "14025":
                editor.putString("favoriteVerseFiveHundredFortyEight", isFavorite ? "14025" : "701");
                break;
            case "14026":
                editor.putString("favoriteVerseFiveHundredFortyNine", isFavorite ? "14026" : "701");
                break;
            case "14027":
                // The last case is verse 27. A new verse would need both a case here and a key in
                // favoriteKeyFor with the same name.
                editor.putString("favoriteVerseFiveHundredFifty", isFavorite ? "14027" : "701");
                break;
            default:
                // Tab 0 produces "1400", which matches no case and returns here.
                return;
        }
        // One apply commits the caller's State flag together with the string written above.
        editor.apply();
    }

    /**
     * Forwards the pause to the ad SDK. onResume below forwards the resume.
     */
    @Override
    public void onPause() {
        // The superclass call is made first, then the ad SDK is notified.
        super.onPause();
        // The SDK is paused in step with this activity, and resumed again by onResume.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed after the activity itself, mirroring the order used in onPause.
        IronSource.onResume(this);
    }

    /**
     * Pauses the current tab's audio when the screen stops being visible. Timers are not cancelled
     * here, only on tab change and on back.
     */
    @Override
    public void onStop() {
        // Pauses before super.onStop, while the fragment views that the inline branches touch are
        // still in place.
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    /**
     * Runs when the user leaves by choice, for example with Home, and comes before onPause, so the
     * audio stops early. The later pause from onStop then finds an inline-handled player no longer
     * playing and does nothing.
     */
    @Override
    public void onUserLeaveHint() {
        // Runs before onPause and onStop, so by the time onStop calls pauseVersePlayer again the
        // inline branches find nothing playing. The three fragments reached by a single static
        // call still receive that call a second time.
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    /**
     * Runs the same save, pause, timer and notification steps as back, then returns the superclass
     * result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Runs every back step: conditional save, pause, timer cancel and the possible
        // MainActivity start, before the superclass handles up navigation.
        onBackPressed();
        // The superclass result is returned unchanged, so any navigation it performs happens after
        // the back steps above.
        return super.onSupportNavigateUp();
    }

    /**
     * Cancels the timers of the fragments around currentVerse. For verse n it covers verses n-1, n
     * and n+1, clipped to 1..27: 0 cancels only verse 1, 1 cancels verses 1 and 2, and 27 cancels
     * verses 26 and 27. Values above 27 do nothing. It reads currentVerse, so callers must update
     * that field first. The fragment for each verse follows the same order as the adapter in
     * onCreate.
     */
    public final void stopRecentPlayers() {
        // Verse 0 is the overview, so only its right neighbour, verse 1, is cancelled.
        if (currentVerse == 0) {
            VersePlayerFragment124.cancelTimer();
        } else if (currentVerse == 1) {
            VersePlayerFragment124.cancelTimer();
            ChapterVersesFragment315.cancelTimer();
        } else if (currentVerse == 2) {
            VersePlayerFragment124.cancelTimer();
            ChapterVersesFragment315.cancelTimer();
            ChapterVersesFragment60.cancelTimer();
        } else if (currentVerse == 3) {
            ChapterVersesFragment315.cancelTimer();
            ChapterVersesFragment60.cancelTimer();
            ChapterVersesFragment113.cancelTimer();
        } else if (currentVerse == 4) {
            ChapterVersesFragment60.cancelTimer();
            ChapterVersesFragment113.cancelTimer();
            // Cancel method names differ by class: cancelLoadTimer here, cancelCountdown,
            // cancelCountDown and cancelCountDownTimer elsewhere. Each call must use the exact
            // method of its class.
            ChapterVersesFragment90.cancelLoadTimer();
        } else if (currentVerse == 5) {
            ChapterVersesFragment113.cancelTimer();
            ChapterVersesFragment90.cancelLoadTimer();
            ChapterVersesFragment289.cancelTimer();
        } else if (currentVerse == 6) {
            ChapterVersesFragment90.cancelLoadTimer();
            ChapterVersesFragment289.cancelTimer();
            ChapterVersesFragment229.cancelCountdown();
        } else if (currentVerse == 7) {
            ChapterVersesFragment289.cancelTimer();
            ChapterVersesFragment229.cancelCountdown();
            VersePlayerFragment177.cancelTimer();
        } else if (currentVerse == 8) {
            ChapterVersesFragment229.cancelCountdown();
            VersePlayerFragment177.cancelTimer();
            // cancelCountDown, with a capital D, is a different name from cancelCountdown, which
            // is used for verses 7 and 15.
            ChapterVersesFragment159.cancelCountDown();
        } else if (currentVerse == 9) {
            VersePlayerFragment177.cancelTimer();
            ChapterVersesFragment159.cancelCountDown();
            ChapterVersesFragment20.cancelCountDown();
        } else if (currentVerse == 10) {
            ChapterVersesFragment159.cancelCountDown();
            ChapterVersesFragment20.cancelCountDown();
            TodayVerseFragment.cancelTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment20.cancelCountDown();
            TodayVerseFragment.cancelTimer();
            VersePlayerFragment53.cancelCountDown();
        } else if (currentVerse == 12) {
            TodayVerseFragment.cancelTimer();
            VersePlayerFragment53.cancelCountDown();
            VersePlayerFragment27.cancelTimer();
        } else if (currentVerse == 13) {
            VersePlayerFragment53.cancelCountDown();
            VersePlayerFragment27.cancelTimer();
            ChapterVersesFragment141.cancelTimer();
        } else if (currentVerse == 14) {
            VersePlayerFragment27.cancelTimer();
            ChapterVersesFragment141.cancelTimer();
            ChapterVersesFragment59.cancelCountdown();
        } else if (currentVerse == 15) {
            ChapterVersesFragment141.cancelTimer();
            ChapterVersesFragment59.cancelCountdown();
            ChapterVersesFragment314.cancelTimer();
        } else if (currentVerse == 16) {
            ChapterVersesFragment59.cancelCountdown();
            ChapterVersesFragment314.cancelTimer();
            ChapterVersesFragment258.cancelTimer();
        } else if (currentVerse == 17) {
            ChapterVersesFragment314.cancelTimer();
            ChapterVersesFragment258.cancelTimer();
            ChapterVersesFragment19.cancelTimer();
        } else if (currentVerse == 18) {
            ChapterVersesFragment258.cancelTimer();
            ChapterVersesFragment19.cancelTimer();
            VerseAudioFragment13.cancelCountdown();
        } else if (currentVerse == 19) {
            ChapterVersesFragment19.cancelTimer();
            VerseAudioFragment13.cancelCountdown();
            // Verse 20's class uses cancelCountDownTimer.
            ChapterVersesFragment114.cancelCountDownTimer();
        } else if (currentVerse == 20) {
            VerseAudioFragment13.cancelCountdown();
            ChapterVersesFragment114.cancelCountDownTimer();
            VersePlayerFragment111.cancelCountdown();
        } else if (currentVerse == 21) {
            ChapterVersesFragment114.cancelCountDownTimer();
            VersePlayerFragment111.cancelCountdown();
            ChapterVersesFragment290.cancelTimer();
        } else if (currentVerse == 22) {
            VersePlayerFragment111.cancelCountdown();
            ChapterVersesFragment290.cancelTimer();
            VersePlayerFragment152.cancelTimer();
        } else if (currentVerse == 23) {
            ChapterVersesFragment290.cancelTimer();
            VersePlayerFragment152.cancelTimer();
            ChapterVersesFragment160.cancelTimer();
        } else if (currentVerse == 24) {
            VersePlayerFragment152.cancelTimer();
            ChapterVersesFragment160.cancelTimer();
            VerseFragment40.cancelTimer();
        } else if (currentVerse == 25) {
            ChapterVersesFragment160.cancelTimer();
            VerseFragment40.cancelTimer();
            VerseFragment141.cancelTimer();
        } else if (currentVerse == 26) {
            VerseFragment40.cancelTimer();
            VerseFragment141.cancelTimer();
            VerseFragment56.cancelCountDown();
        } else if (currentVerse == 27) {
            VerseFragment141.cancelTimer();
            // The top of the range has no right neighbour, so only verses 26 and 27 are cancelled.
            VerseFragment56.cancelCountDown();
        }
    }
}
