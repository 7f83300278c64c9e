/*
 * Shows chapter three as a pager of 44 pages: an about page at index 0, then one verse fragment at
 * each index from 1 to 43, with a tab strip, verse audio, favorites, sharing and interstitial ads.
 * onCreate reads the starting page from the intent, fills the adapter's fragment and title lists
 * in one fixed order, applies the saved theme, and only then attaches the tab listener. Each tab
 * change pauses the audio of the page being left, cancels timers around the new page, can restart
 * the new page's audio, saves the tab and counts toward an ad. The tab index is also the verse
 * number, held in verseNumber and the static currentPage, so stopPlayback, the autoplay branches,
 * cancelNearbyTimers, getFavoriteVerseKey and setFavoriteVerse must all follow the order the lists
 * are built in.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import app.verses.ChapterVersesFragment10;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment31;
import app.verses.ChapterVersesFragment48;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment51;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.ChapterVersesFragment80;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment60;
import app.verses.VersePlayerFragment62;
import app.verses.ChapterVersesFragment104;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment130;
import app.verses.ChapterVersesFragment131;
import app.verses.ChapterVersesFragment132;
import app.verses.VersePlayerFragment85;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment153;
import app.verses.ChapterVersesFragment155;
import app.verses.VerseFragment48;
import app.verses.VersePlayerFragment104;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVerseFragment12;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment195;
import app.verses.VersePlayerFragment121;
import app.verses.ChapterVersesFragment219;
import app.verses.ChapterVersesFragment220;
import app.verses.VersePlayerFragment136;
import app.verses.VerseFragment61;
import app.verses.VerseFragment62;
import app.verses.ChapterVersesFragment247;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment276;
import app.verses.VerseAudioFragment20;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.ChapterVersesFragment304;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.verses.VerseFragment49;
import app.verses.FullScreenTextFragment8;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Verse fragments are reached through static members of their classes, not through the instances
 * held in pagerAdapter. The one exception is showVerse, which reads an instance's view.
 */
public class ChapterThreeActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate from one private preferences file. The menu methods, back handling,
     * saveCurrentTab and the tab listener all read it, so none of them may run before onCreate
     * assigns it.
     */
    public SharedPreferences preferences;
    /**
     * Replaced by a fresh editor in saveCurrentTab and at the start of onOptionsItemSelected.
     * setFavoriteVerse writes through whatever editor is stored here, so it depends on one of
     * those assignments having run first.
     */
    public SharedPreferences.Editor editor;

    /**
     * Bound to viewPager in onCreate. Its selection listener drives playback, saving, the menu
     * refresh and the ad counter.
     */
    public TabLayout tabLayout;
    /**
     * Counts tab changes toward the next interstitial. It goes back to 0 on every fifth change.
     */
    public int interstitialCounter = 0;

    /**
     * Holds two parallel lists, fragments and titles. Entry i of each belongs to the same page,
     * and i is the tab position used throughout this class.
     */
    public VersePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * verseNumber is the index of the page on screen: 0 for the about page, 1 to 43 for verses.
     * goToVerse and pushVerse come from intent extras and read 80 when the extra is absent.
     * previousTab holds the index being left during a tab change.
     */
    public int verseNumber, language, goToVerse, pushVerse, previousTab;
    /**
     * favoriteKey is recomputed from verseNumber before each use in the menu methods. verseMeaning
     * is filled by showVerse, and chapterTitle is set by the share action.
     */
    public String favoriteKey, verseMeaning, chapterTitle;

    /**
     * Static, so its value belongs to the class rather than to one activity instance. It mirrors
     * verseNumber and is the value cancelNearbyTimers branches on.
     */
    public static int currentPage;

    /**
     * isFavorite is reloaded from preferences each time the menu is built or an item is chosen, so
     * it only reflects the last of those reads.
     */
    public boolean isFavorite, isScrolling;
    /**
     * Value of the "Verse Selected" extra, 1 when absent. It becomes the start page only when
     * neither goToVerse nor pushVerse was passed.
     */
    public int initialVerse;
    /**
     * Root layout whose background drawable follows the night mode flag or the Background
     * preference.
     */
    public LinearLayout container;

    /**
     * Filled by showVerse from the on-screen verse page and used as the verse part of the shared
     * text.
     */
    public String verseText;

    /**
     * Set once in onCreate from "IsNightMode", default false. When true, the night colors are used
     * whatever Background holds.
     */
    public boolean isNightMode;

    
    /**
     * Pauses the audio of the page at the given index, using the order in which onCreate adds the
     * fragments. Inline cases act only when that fragment's static player exists and is playing:
     * they pause it, clear its playing flag, show the play hint if there is one, and reset the
     * button to the play icon. The other cases hand the whole job to a static helper on the
     * fragment class. Pausing keeps the playback position, which is why the autoplay path rewinds
     * with seekTo(0).
     */
    public final void stopPlayback(int verseNumber) {
        switch (verseNumber) {
            // Index 1, the first verse page. This fragment's player field is named player rather
            // than mediaPlayer, and its flag is isVersePlaying.
            case 1:
                // The isPlaying check means a paused or never-started player is left as it is, so
                // calling this for an idle page changes nothing.
                if (ChapterVersesFragment130.player != null && ChapterVersesFragment130.player.isPlaying()) {
                    ChapterVersesFragment130.player.pause();
                    ChapterVersesFragment130.isVersePlaying = false;
                    if (ChapterVersesFragment130.playTextView != null)
                        ChapterVersesFragment130.playTextView.setVisibility(View.VISIBLE);
                    // The button is used without a null check, so this branch relies on the button
                    // existing whenever the player is playing.
                    ChapterVersesFragment130.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 2. Same inline pause, with the flag named playing.
            case 2:
                if (VersePlayerFragment121.mediaPlayer != null && VersePlayerFragment121.mediaPlayer.isPlaying()) {
                    VersePlayerFragment121.mediaPlayer.pause();
                    VersePlayerFragment121.playing = false;
                    if (VersePlayerFragment121.playTextView != null)
                        VersePlayerFragment121.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment121.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Indexes 3 to 9 each call a single static helper on the fragment class, which does
            // the pause for that page.
            case 3:
                VersePlayerFragment136.pausePlayback();
                break;
            case 4:
                VerseAudioFragment4.pausePlayback();
                break;
            case 5:
                ChapterVersesFragment219.pausePlayback();
                break;
            case 6:
                ChapterVersesFragment193.pausePlayback();
                break;
            case 7:
                ChapterVersesFragment151.pausePlayback();
                break;
            case 8:
                ChapterVersesFragment129.pausePlayback();
                break;
            case 9:
                ChapterVersesFragment77.pausePlayback();
                break;
            // Index 10. The hint view here is named playHintText, and each inline case uses its
            // own fragment's field names.
            case 10:
                if (VerseFragment62.mediaPlayer != null && VerseFragment62.mediaPlayer.isPlaying()) {
                    VerseFragment62.mediaPlayer.pause();
                    VerseFragment62.isPlaying = false;
                    if (VerseFragment62.playHintText != null)
                        VerseFragment62.playHintText.setVisibility(View.VISIBLE);
                    VerseFragment62.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 11 uses the player field, as its autoplay branch does.
            case 11:
                if (VerseFragment48.player != null && VerseFragment48.player.isPlaying()) {
                    VerseFragment48.player.pause();
                    VerseFragment48.isPlaying = false;
                    if (VerseFragment48.playLabel != null) VerseFragment48.playLabel.setVisibility(View.VISIBLE);
                    VerseFragment48.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 12:
                if (ChapterVersesFragment247.mediaPlayer != null && ChapterVersesFragment247.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment247.mediaPlayer.pause();
                    ChapterVersesFragment247.playing = false;
                    if (ChapterVersesFragment247.playTextView != null)
                        ChapterVersesFragment247.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment247.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 13. The hint is null-checked in the same statement, and the button again has
            // no check.
            case 13:
                if (ChapterVersesFragment276.mediaPlayer != null && ChapterVersesFragment276.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment276.mediaPlayer.pause();
                    ChapterVersesFragment276.playing = false;
                    if (ChapterVersesFragment276.playTextView != null) ChapterVersesFragment276.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment276.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 14. Its button field is playVerseButton, like indexes 1 and 21.
            case 14:
                if (ChapterVersesFragment48.mediaPlayer != null && ChapterVersesFragment48.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment48.mediaPlayer.pause();
                    ChapterVersesFragment48.isPlaying = false;
                    if (ChapterVersesFragment48.playTextView != null) ChapterVersesFragment48.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment48.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 15 is ChapterVerseFragment12, a class whose name differs from its neighbours'.
            // It is added fifteenth after the about page.
            case 15:
                if (ChapterVerseFragment12.mediaPlayer != null && ChapterVerseFragment12.mediaPlayer.isPlaying()) {
                    ChapterVerseFragment12.mediaPlayer.pause();
                    ChapterVerseFragment12.isPlaying = false;
                    if (ChapterVerseFragment12.playTextView != null) ChapterVerseFragment12.playTextView.setVisibility(View.VISIBLE);
                    ChapterVerseFragment12.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 16:
                if (ChapterVersesFragment220.mediaPlayer != null && ChapterVersesFragment220.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment220.mediaPlayer.pause();
                    ChapterVersesFragment220.isPlaying = false;
                    if (ChapterVersesFragment220.playTextView != null) ChapterVersesFragment220.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment220.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 17:
                if (VersePlayerFragment104.mediaPlayer != null && VersePlayerFragment104.mediaPlayer.isPlaying()) {
                    VersePlayerFragment104.mediaPlayer.pause();
                    VersePlayerFragment104.playing = false;
                    if (VersePlayerFragment104.playTextView != null) VersePlayerFragment104.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment104.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 18 clears isVersePlaying, the same flag name as index 1.
            case 18:
                if (VersePlayerFragment85.mediaPlayer != null && VersePlayerFragment85.mediaPlayer.isPlaying()) {
                    VersePlayerFragment85.mediaPlayer.pause();
                    VersePlayerFragment85.isVersePlaying = false;
                    if (VersePlayerFragment85.playTextView != null) VersePlayerFragment85.playTextView.setVisibility(View.VISIBLE);
                    VersePlayerFragment85.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 19 delegates, like indexes 22, 23, 25, 27, 28, 30, 34, 35 and 38 to 41, and
            // 43.
            case 19:
                VersePlayerFragment60.pausePlayback();
                break;
            case 20:
                if (VerseAudioFragment20.mediaPlayer != null && VerseAudioFragment20.mediaPlayer.isPlaying()) {
                    VerseAudioFragment20.mediaPlayer.pause();
                    VerseAudioFragment20.playing = false;
                    if (VerseAudioFragment20.playLabelText != null) VerseAudioFragment20.playLabelText.setVisibility(View.VISIBLE);
                    VerseAudioFragment20.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 21:
                if (ChapterVersesFragment80.mediaPlayer != null && ChapterVersesFragment80.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment80.mediaPlayer.pause();
                    ChapterVersesFragment80.isPlaying = false;
                    if (ChapterVersesFragment80.playTextView != null) ChapterVersesFragment80.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment80.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 22:
                ChapterVersesFragment172.pausePlayback();
                break;
            // Index 23 delegates to the fragment's own pausePlayback.
            case 23:
                ChapterVersesFragment155.pausePlayback();
                break;
            // Index 24. The blank line before break makes no difference to the flow.
            case 24:
                if (ChapterVersesFragment31.mediaPlayer != null && ChapterVersesFragment31.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment31.mediaPlayer.pause();
                    ChapterVersesFragment31.isPlaying = false;
                    if (ChapterVersesFragment31.playTextView != null)
                        ChapterVersesFragment31.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment31.playButton.setBackgroundResource(R.drawable.ic_play);
                }

                break;
            case 25:
                VersePlayerFragment7.pausePlayback();
                break;
            case 26:
                if (ChapterVersesFragment132.mediaPlayer != null && ChapterVersesFragment132.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment132.mediaPlayer.pause();
                    ChapterVersesFragment132.isPlaying = false;
                    if (ChapterVersesFragment132.playText != null)
                        ChapterVersesFragment132.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment132.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 27:
                ChapterVersesFragment104.pausePlayback();

                break;
            // Index 28 pauses through pauseVerse rather than pausePlayback.
            case 28:
                ChapterVersesFragment304.pauseVerse();
                break;
            // Index 29 uses playText for the hint and playVerseButton for the button.
            case 29:
                if (ChapterVersesFragment51.mediaPlayer != null && ChapterVersesFragment51.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment51.mediaPlayer.pause();
                    ChapterVersesFragment51.playing = false;
                    if (ChapterVersesFragment51.playText != null) ChapterVersesFragment51.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment51.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 30:
                VersePlayerFragment170.pausePlayback();
                break;
            case 31:
                if (VersePlayerFragment62.mediaPlayer != null && VersePlayerFragment62.mediaPlayer.isPlaying()) {
                    VersePlayerFragment62.mediaPlayer.pause();
                    VersePlayerFragment62.playing = false;
                    if (VersePlayerFragment62.playLabel != null) VersePlayerFragment62.playLabel.setVisibility(View.VISIBLE);
                    VersePlayerFragment62.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 32:
                if (ChapterVersesFragment195.mediaPlayer != null && ChapterVersesFragment195.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment195.mediaPlayer.pause();
                    ChapterVersesFragment195.isPlaying = false;
                    if (ChapterVersesFragment195.playLabel != null) ChapterVersesFragment195.playLabel.setVisibility(View.VISIBLE);
                    ChapterVersesFragment195.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 33 is VerseFragment49, which is imported further down the import list than the
            // other fragments but handled the same way.
            case 33:
                if (VerseFragment49.mediaPlayer != null && VerseFragment49.mediaPlayer.isPlaying()) {
                    VerseFragment49.mediaPlayer.pause();
                    VerseFragment49.isPlaying = false;
                    if (VerseFragment49.playTextView != null) VerseFragment49.playTextView.setVisibility(View.VISIBLE);
                    VerseFragment49.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 34:
                ChapterVersesFragment49.pausePlayback();
                break;
            case 35:
                ChapterVersesFragment30.pausePlayback();
                break;
            case 36:
                if (ChapterVersesFragment153.mediaPlayer != null && ChapterVersesFragment153.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment153.mediaPlayer.pause();
                    ChapterVersesFragment153.isPlaying = false;
                    if (ChapterVersesFragment153.playTextView != null) ChapterVersesFragment153.playTextView.setVisibility(View.VISIBLE);
                    ChapterVersesFragment153.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 37:
                if (ChapterVersesFragment131.mediaPlayer != null && ChapterVersesFragment131.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment131.mediaPlayer.pause();
                    ChapterVersesFragment131.playing = false;
                    if (ChapterVersesFragment131.playText != null) ChapterVersesFragment131.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment131.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            case 38:
                VerseAudioFragment2.pausePlayback();
                break;
            case 39:
                ChapterVersesFragment78.pausePlayback();
                break;
            case 40:
                VerseFragment61.pausePlayback();
                break;
            case 41:
                ChapterVersesFragment274.pausePlayback();
                break;
            // Index 42, the last inline case.
            case 42:
                if (ChapterVersesFragment10.mediaPlayer != null && ChapterVersesFragment10.mediaPlayer.isPlaying()) {
                    ChapterVersesFragment10.mediaPlayer.pause();
                    ChapterVersesFragment10.playing = false;
                    if (ChapterVersesFragment10.playText != null) ChapterVersesFragment10.playText.setVisibility(View.VISIBLE);
                    ChapterVersesFragment10.playButton.setBackgroundResource(R.drawable.ic_play);
                }
                break;
            // Index 43, the last verse page.
            case 43:
                ChapterVersesFragment302.pausePlayback();
                break;
            // Index 0, the about page, lands here, as does any value with no case. Nothing is
            // paused.
            default:

                break;
        }
    }
    
    /**
     * Runs for the system back action and, through onSupportNavigateUp, for the action bar's up
     * arrow, so both take the same steps.
     */
    @Override
    public void onBackPressed() {
        // The session is cleared first, before any other step reads state; this finishes the
        // screen, as the inherited back handling would.
        ActivityUtils.handleBackPress();
        // The current tab is saved only when goToVerse or pushVerse equals 80. Any other
        // value for both skips the save.
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(verseNumber);
        }
        // Runs after the tab is saved, so the saved index and the paused page are the same value.
        stopPlayback(verseNumber);  // Stop the audio when navigating away
        // currentPage still names the page on screen here, so the timers of that page and its
        // neighbours are cancelled as the screen is left.
        cancelNearbyTimers();
        // When "IsNotificationOpened" is true, the main screen is started after the steps above.
        // This method does not reset that flag.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(ChapterThreeActivity.this, MainActivity.class));
        }
    }

    /**
     * The order of steps matters: views, ad setup, intent extras, preferences, page lists, theme,
     * adapter, start page, and last the tab listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the layout named for chapter one. The linear_layout, tab_layout and viewpager ids
        // looked up below must exist in it.
        setContentView(R.layout.activity_chapter_one);

        container = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //Interstitial

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Starts loading the first interstitial so that one can be ready when the ad step in the
        // tab listener first runs.
        IronSource.loadInterstitial();

        //Interstitial

        IronSource.setInterstitialListener(new InterstitialListener() {

            // These callbacks, up to the click callback, are left empty, so load and show results
            // need no handling here.
            @Override
            public void onInterstitialAdReady() {
                //called when interstitial ad is ready to be shown

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                //called when there is no interstitial to show

            }

            @Override
            public void onInterstitialAdOpened() {
                //called when interstitial is opened

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                //called when interstitial is shown successfully

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                //called if the interstitial is not shown

            }

            @Override
            public void onInterstitialAdClicked() {
                //called when the interstitial is clicked

            }

            // The only callback that acts. Once an ad is closed, it requests the next one, so a
            // later trigger in the tab listener can find one ready.
            @Override
            public void onInterstitialAdClosed() {
                //called when interstitial is closed

                // set the ad to be ready for the next time

                IronSource.loadInterstitial();

            }

        });

        // Filled below and attached to the pager only at setAdapter, so the pager reads the full
        // lists the first time it binds.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        Intent intent = getIntent();
        // Defaults to 1, the first verse page. The value is used as a page index, so 0 would open
        // the about page.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is the default for both this extra and the push extra, and every later check treats
        // 80 as not passed. An extra that actually carries 80 is read the same way.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);

        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Initialize pushVerse with a default value of 80

        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Every preference key this class reads or writes lives in this one private file.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // verseNumber and currentPage start at the selected page. The start-page block below
        // overwrites both when goToVerse or pushVerse was passed.
        verseNumber = initialVerse;

        currentPage = verseNumber;

        // showVerse leaves verseText and verseMeaning unchanged unless the page at initialVerse
        // already has a view. The share action calls it again before it uses them.
        showVerse(initialVerse);

        // Key for the starting verse. onCreateOptionsMenu recomputes favoriteKey from verseNumber,
        // so this value is replaced once the menu is built.
        favoriteKey = getFavoriteVerseKey(initialVerse);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the theme supplies no action bar, so this screen needs one for
        // the up arrow.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Background defaults to 1. Values 1, 2 and 3 each pick their own theme, and any other
        // value picks the fourth.
        int bgColor = preferences.getInt("Background", 1);
        // SelectLanguage defaults to 1. Values 1 and 2 get Devanagari tab titles and differ only
        // in the about page's title. Every other value gets the English set.
        language = preferences.getInt("SelectLanguage", 1);

        // Both branches add the same 44 fragments in the same order. Index 0 is the about page and
        // index n is verse n in either language; only the titles differ.
        if (language == 1 || language == 2) {
            setTitle("कर्म योग");
            if (language == 1) {
                // Both Devanagari languages use the same about fragment, and only its tab title
                // changes.
                pagerAdapter.fragments.add(new FullScreenTextFragment8());
                pagerAdapter.titles.add("इस अध्याय के बारे मे");
            } else {
                pagerAdapter.fragments.add(new FullScreenTextFragment8());
                pagerAdapter.titles.add("या अध्याय बद्दल");
            }

            // Index 1. Each following pair adds one verse fragment and its tab title. The position
            // of each add is the number stopPlayback, the autoplay branches, cancelNearbyTimers
            // and getFavoriteVerseKey use for that verse.
            pagerAdapter.fragments.add(new ChapterVersesFragment130());
            pagerAdapter.titles.add("श्लोक १");

            pagerAdapter.fragments.add(new VersePlayerFragment121());
            pagerAdapter.titles.add("श्लोक २");

            pagerAdapter.fragments.add(new VersePlayerFragment136());
            pagerAdapter.titles.add("श्लोक ३");

            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("श्लोक ४");

            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("श्लोक ५");

            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("श्लोक ६");

            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("श्लोक ७");

            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("श्लोक ८");

            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("श्लोक ९");

            // Index 10, VerseFragment62. Its stopPlayback case and autoplay branch both refer to
            // it by this class name.
            pagerAdapter.fragments.add(new VerseFragment62());
            pagerAdapter.titles.add("श्लोक १०");

            // Index 11. Its player field is named player, and its stopPlayback case and autoplay
            // branch use that name.
            pagerAdapter.fragments.add(new VerseFragment48());
            pagerAdapter.titles.add("श्लोक ११");

            pagerAdapter.fragments.add(new ChapterVersesFragment247());
            pagerAdapter.titles.add("श्लोक १२");

            pagerAdapter.fragments.add(new ChapterVersesFragment276());
            pagerAdapter.titles.add("श्लोक १३");

            pagerAdapter.fragments.add(new ChapterVersesFragment48());
            pagerAdapter.titles.add("श्लोक १४");

            // Index 15. Its autoplay branch starts it through autoPlay() and keeps its handler in
            // progressHandler.
            pagerAdapter.fragments.add(new ChapterVerseFragment12());
            pagerAdapter.titles.add("श्लोक १५");

            pagerAdapter.fragments.add(new ChapterVersesFragment220());
            pagerAdapter.titles.add("श्लोक १६");

            pagerAdapter.fragments.add(new VersePlayerFragment104());
            pagerAdapter.titles.add("श्लोक १७");

            pagerAdapter.fragments.add(new VersePlayerFragment85());
            pagerAdapter.titles.add("श्लोक १८");

            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("श्लोक १९");

            pagerAdapter.fragments.add(new VerseAudioFragment20());
            pagerAdapter.titles.add("श्लोक २०");

            pagerAdapter.fragments.add(new ChapterVersesFragment80());
            pagerAdapter.titles.add("श्लोक २१");

            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("श्लोक २२");

            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("श्लोक २३");

            pagerAdapter.fragments.add(new ChapterVersesFragment31());
            pagerAdapter.titles.add("श्लोक २४");

            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("श्लोक २५");

            pagerAdapter.fragments.add(new ChapterVersesFragment132());
            pagerAdapter.titles.add("श्लोक २६");

            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("श्लोक २७");

            // Index 28. It pauses through pauseVerse and starts through playFromStart.
            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("श्लोक २८");

            pagerAdapter.fragments.add(new ChapterVersesFragment51());
            pagerAdapter.titles.add("श्लोक २९");

            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("श्लोक ३०");

            pagerAdapter.fragments.add(new VersePlayerFragment62());
            pagerAdapter.titles.add("श्लोक ३१");

            pagerAdapter.fragments.add(new ChapterVersesFragment195());
            pagerAdapter.titles.add("श्लोक ३२");

            pagerAdapter.fragments.add(new VerseFragment49());
            pagerAdapter.titles.add("श्लोक ३३");

            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("श्लोक ३४");

            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("श्लोक ३५");

            pagerAdapter.fragments.add(new ChapterVersesFragment153());
            pagerAdapter.titles.add("श्लोक ३६");

            pagerAdapter.fragments.add(new ChapterVersesFragment131());
            pagerAdapter.titles.add("श्लोक ३७");

            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("श्लोक ३८");

            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("श्लोक ३९");

            // Index 40, VerseFragment61, which restarts through restartVerse.
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("श्लोक ४०");

            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("श्लोक ४१");

            pagerAdapter.fragments.add(new ChapterVersesFragment10());
            pagerAdapter.titles.add("श्लोक ४२");

            // Index 43, the last page. Tab positions therefore run from 0 to 43.
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("श्लोक ४३");
        } else {

            // English titles with Arabic verse numbers. Any change to the page order must be
            // copied into the branch above, or the two languages would map the same tab index to
            // different verses.
            setTitle("Karma Yog");

            // Same about fragment at index 0, so index n is verse n here as well.
            pagerAdapter.fragments.add(new FullScreenTextFragment8());
            pagerAdapter.titles.add("About Chapter");

            // Index 1, the same fragment class as in the Devanagari branch.
            pagerAdapter.fragments.add(new ChapterVersesFragment130());
            pagerAdapter.titles.add("Verse 1");

            pagerAdapter.fragments.add(new VersePlayerFragment121());
            pagerAdapter.titles.add("Verse 2");

            pagerAdapter.fragments.add(new VersePlayerFragment136());
            pagerAdapter.titles.add("Verse 3");

            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("Verse 4");

            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("Verse 5");

            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Verse 6");

            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Verse 7");

            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("Verse 8");

            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("Verse 9");

            pagerAdapter.fragments.add(new VerseFragment62());
            pagerAdapter.titles.add("Verse 10");

            pagerAdapter.fragments.add(new VerseFragment48());
            pagerAdapter.titles.add("Verse 11");

            pagerAdapter.fragments.add(new ChapterVersesFragment247());
            pagerAdapter.titles.add("Verse 12");

            pagerAdapter.fragments.add(new ChapterVersesFragment276());
            pagerAdapter.titles.add("Verse 13");

            pagerAdapter.fragments.add(new ChapterVersesFragment48());
            pagerAdapter.titles.add("Verse 14");

            pagerAdapter.fragments.add(new ChapterVerseFragment12());
            pagerAdapter.titles.add("Verse 15");

            pagerAdapter.fragments.add(new ChapterVersesFragment220());
            pagerAdapter.titles.add("Verse 16");

            pagerAdapter.fragments.add(new VersePlayerFragment104());
            pagerAdapter.titles.add("Verse 17");

            pagerAdapter.fragments.add(new VersePlayerFragment85());
            pagerAdapter.titles.add("Verse 18");

            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("Verse 19");

            pagerAdapter.fragments.add(new VerseAudioFragment20());
            pagerAdapter.titles.add("Verse 20");

            pagerAdapter.fragments.add(new ChapterVersesFragment80());
            pagerAdapter.titles.add("Verse 21");

            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("Verse 22");

            pagerAdapter.fragments.add(new ChapterVersesFragment155());
            pagerAdapter.titles.add("Verse 23");

            pagerAdapter.fragments.add(new ChapterVersesFragment31());
            pagerAdapter.titles.add("Verse 24");

            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("Verse 25");

            pagerAdapter.fragments.add(new ChapterVersesFragment132());
            pagerAdapter.titles.add("Verse 26");

            pagerAdapter.fragments.add(new ChapterVersesFragment104());
            pagerAdapter.titles.add("Verse 27");

            pagerAdapter.fragments.add(new ChapterVersesFragment304());
            pagerAdapter.titles.add("Verse 28");

            pagerAdapter.fragments.add(new ChapterVersesFragment51());
            pagerAdapter.titles.add("Verse 29");

            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("Verse 30");

            pagerAdapter.fragments.add(new VersePlayerFragment62());
            pagerAdapter.titles.add("Verse 31");

            pagerAdapter.fragments.add(new ChapterVersesFragment195());
            pagerAdapter.titles.add("Verse 32");

            pagerAdapter.fragments.add(new VerseFragment49());
            pagerAdapter.titles.add("Verse 33");

            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("Verse 34");

            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("Verse 35");

            pagerAdapter.fragments.add(new ChapterVersesFragment153());
            pagerAdapter.titles.add("Verse 36");

            pagerAdapter.fragments.add(new ChapterVersesFragment131());
            pagerAdapter.titles.add("Verse 37");

            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("Verse 38");

            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("Verse 39");

            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("Verse 40");

            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("Verse 41");

            pagerAdapter.fragments.add(new ChapterVersesFragment10());
            pagerAdapter.titles.add("Verse 42");

            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            // Index 43 again closes the list at 44 entries.
            pagerAdapter.titles.add("Verse 43");
        }

        // Assigns and tests in one step: isNightMode takes the stored flag, and when it is true
        // the night colors are used and Background is never read.
        if (isNightMode = preferences.getBoolean("IsNightMode", false)) {
            // Each theme sets four things together: the container drawable, the tab strip color,
            // the action bar color and the status bar color.
            container.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar actionBar1 = getSupportActionBar();
            // Fetches the action bar again and requires it to be non-null, as at the top of
            // onCreate.
            Objects.requireNonNull(actionBar1).setBackgroundDrawable
            (new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (bgColor == 1) {
            // Background 1, which is also what a missing preference gives.
            container.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable
            (new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (bgColor == 2) {
            // Background 2.
            container.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (bgColor == 3) {
            // Background 3.
            container.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            // Reached for any Background value other than 1, 2 or 3, such as 0 or 4.
            container.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar actionBar1 = getSupportActionBar();
            Objects.requireNonNull(actionBar1).setBackgroundDrawable
            (new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }

        // Attached only after both lists are filled, so the pager and tabs see all 44 entries from
        // the start.
        viewPager.setAdapter(pagerAdapter);
        // Creates tabs from the adapter's titles and links the tabs to the pager. A swipe then
        // selects the matching tab, so the listener below also runs for swipes.
        tabLayout.setupWithViewPager(viewPager);

        // goToVerse takes priority over pushVerse. The "Verse Selected" page is used only
        // when neither extra was passed, and only that case saves the tab at startup.
        if (goToVerse == 80 && pushVerse == 80) {
            // Handle case where both are 80
            saveCurrentTab(verseNumber);
            // With no goToVerse or pushVerse, the start page is the "Verse Selected" index. For
            // example, 5 opens verse 5, and the tab saved just before is also 5.
            viewPager.setCurrentItem(initialVerse);
        } else if (goToVerse != 80) {
            // Handle goToVerse
            currentPage = goToVerse;
            // Set by hand because the tab listener is not registered yet and would not update them
            // on this setCurrentItem.
            verseNumber = goToVerse;
            // Opens the page at the goToVerse index. When this branch runs, no tab is saved at
            // startup.
            viewPager.setCurrentItem(goToVerse);
        } else {
            // Handle pushVerse
            currentPage = pushVerse;
            // Reached only when goToVerse is 80 and pushVerse is not.
            verseNumber = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        }

        // Only onTabSelected does work. It runs for both tab taps and swipes once it is
        // registered.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Captured before verseNumber is overwritten, so stopPlayback below pauses the
                // page being left rather than the new one.
                previousTab = verseNumber;
                // tab.getPosition() is stored as both verseNumber and currentPage and is used as the page
                // index in the position checks below. Tab index and verse number are the same
                // because the about page sits at index 0.
                verseNumber = tab.getPosition();
                currentPage = tab.getPosition();

                // Pauses the old page before anything starts on the new page.
                stopPlayback(previousTab);

                // Runs for the new currentPage before any autoplay, so the cancel calls, which
                // include the new page itself, come before that page's playback is started.
                cancelNearbyTimers();

                // Restart the selected verse's audio from the beginning when auto-play is on
                int position = currentPage;
                // IsAutoPlay defaults to true. It is read on every change, so a new setting takes
                // effect at the next tab.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Index 1, inline form: with autoplay on and an existing, idle player, it prepares
                // the audio, rewinds to 0, starts it and begins progress updates. A null player,
                // or one already playing, is left alone.
                if (position == 1) {
                    Handler handler = ChapterVersesFragment130.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment130.player;
                        // The null check means nothing starts if the fragment has not yet created
                        // its player.
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment130.prepareAudio();
                            // Rewinds because stopPlayback only pauses, so a page the user returns
                            // to would otherwise resume partway through the verse.
                            ChapterVersesFragment130.player.seekTo(0);
                            ChapterVersesFragment130.playVerse();
                            ChapterVersesFragment130.updateProgress();
                        }
                    }
                } else if (position == 2) {
                    // Index 2, the same inline sequence using preparePlayer and startPlayback.
                    Handler handler = VersePlayerFragment121.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment121.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment121.preparePlayer();
                            VersePlayerFragment121.mediaPlayer.seekTo(0);
                            VersePlayerFragment121.startPlayback();
                            VersePlayerFragment121.updateProgress();
                        }
                    }
                } else if (position == 3) {
                    // Indexes handled by one call pass the autoplay flag to the fragment's static
                    // helper, which decides whether to play.
                    VersePlayerFragment136.playFromStart(autoPlay);
                } else if (position == 4) {
                    VerseAudioFragment4.playFromStartIfIdle(autoPlay);
                } else if (position == 5) {
                    ChapterVersesFragment219.replayIfStopped(autoPlay);
                } else if (position == 6) {
                    ChapterVersesFragment193.replayIfRequested(autoPlay);
                } else if (position == 7) {
                    ChapterVersesFragment151.playWhenVisible(autoPlay);
                } else if (position == 8) {
                    // Index 8 passes the flag to restartPlayback. Indexes 35 and 39 use a method
                    // of the same name.
                    ChapterVersesFragment129.restartPlayback(autoPlay);
                } else if (position == 9) {
                    ChapterVersesFragment77.restartIfAutoPlay(autoPlay);
                } else if (position == 10) {
                    // Index 10 prepares through prepareMediaPlayer and updates progress through
                    // updateSeekProgress.
                    Handler handler = VerseFragment62.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment62.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment62.prepareMediaPlayer();
                            VerseFragment62.mediaPlayer.seekTo(0);
                            VerseFragment62.startPlayback();
                            VerseFragment62.updateSeekProgress();
                        }
                    }
                } else if (position == 11) {
                    // Index 11 checks and rewinds the field named player, as its stopPlayback case
                    // does.
                    Handler handler = VerseFragment48.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment48.player;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment48.prepareMedia();
                            VerseFragment48.player.seekTo(0);
                            VerseFragment48.startPlayback();
                            VerseFragment48.updateProgress();
                        }
                    }
                } else if (position == 12) {
                    Handler handler = ChapterVersesFragment247.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment247.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment247.preparePlayer();
                            ChapterVersesFragment247.mediaPlayer.seekTo(0);
                            ChapterVersesFragment247.startPlayback();
                            ChapterVersesFragment247.updateProgress();
                        }
                    }
                } else if (position == 13) {
                    Handler handler = ChapterVersesFragment276.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment276.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment276.prepareAudio();
                            ChapterVersesFragment276.mediaPlayer.seekTo(0);
                            ChapterVersesFragment276.startPlayback();
                            ChapterVersesFragment276.updateProgress();
                        }
                    }
                } else if (position == 14) {
                    // Index 14 starts through playVerse, as indexes 1, 20, 26 and 42 do.
                    Handler handler = ChapterVersesFragment48.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment48.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment48.prepareAudio();
                            ChapterVersesFragment48.mediaPlayer.seekTo(0);
                            ChapterVersesFragment48.playVerse();
                            ChapterVersesFragment48.updateProgress();
                        }
                    }
                } else if (position == 15) {
                    // Index 15 starts through autoPlay() with no argument, unlike the helpers that
                    // take the flag.
                    Handler handler = ChapterVerseFragment12.progressHandler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVerseFragment12.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVerseFragment12.prepareMediaPlayer();
                            ChapterVerseFragment12.mediaPlayer.seekTo(0);
                            ChapterVerseFragment12.autoPlay();
                            ChapterVerseFragment12.updateProgress();
                        }
                    }
                } else if (position == 16) {
                    Handler handler = ChapterVersesFragment220.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment220.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment220.prepareMedia();
                            ChapterVersesFragment220.mediaPlayer.seekTo(0);
                            ChapterVersesFragment220.startPlayback();
                            ChapterVersesFragment220.updateProgress();
                        }
                    }
                } else if (position == 17) {
                    Handler handler = VersePlayerFragment104.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment104.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment104.prepareAudio();
                            VersePlayerFragment104.mediaPlayer.seekTo(0);
                            VersePlayerFragment104.startPlayback();
                            VersePlayerFragment104.updateProgress();
                        }
                    }
                } else if (position == 18) {
                    Handler handler = VersePlayerFragment85.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment85.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment85.prepareAudio();
                            VersePlayerFragment85.mediaPlayer.seekTo(0);
                            VersePlayerFragment85.startPlayback();
                            VersePlayerFragment85.updateProgress();
                        }
                    }
                } else if (position == 19) {
                    // Index 19 passes the flag to replay.
                    VersePlayerFragment60.replay(autoPlay);
                } else if (position == 20) {
                    Handler handler = VerseAudioFragment20.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseAudioFragment20.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseAudioFragment20.prepareMedia();
                            VerseAudioFragment20.mediaPlayer.seekTo(0);
                            VerseAudioFragment20.playVerse();
                            VerseAudioFragment20.updateProgress();
                        }
                    }
                } else if (position == 21) {
                    Handler handler = ChapterVersesFragment80.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment80.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment80.prepareMedia();
                            ChapterVersesFragment80.mediaPlayer.seekTo(0);
                            ChapterVersesFragment80.startPlayback();
                            ChapterVersesFragment80.updateProgress();
                        }
                    }
                } else if (position == 22) {
                    // Index 22 passes the flag to autoPlay. Indexes 27 and 30 use the same name.
                    ChapterVersesFragment172.autoPlay(autoPlay);
                } else if (position == 23) {
                    ChapterVersesFragment155.restartOnVisible(autoPlay);
                } else if (position == 24) {
                    Handler handler = ChapterVersesFragment31.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment31.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment31.prepareAudio();
                            ChapterVersesFragment31.mediaPlayer.seekTo(0);
                            ChapterVersesFragment31.startPlayback();
                            ChapterVersesFragment31.updateProgress();
                        }
                    }
                } else if (position == 25) {
                    VersePlayerFragment7.restartPlayback(autoPlay);
                } else if (position == 26) {
                    Handler handler = ChapterVersesFragment132.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment132.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment132.prepareMedia();
                            ChapterVersesFragment132.mediaPlayer.seekTo(0);
                            ChapterVersesFragment132.playVerse();
                            ChapterVersesFragment132.updateProgress();
                        }
                    }
                } else if (position == 27) {
                    ChapterVersesFragment104.autoPlay(autoPlay);
                } else if (position == 28) {
                    // Index 28 passes the flag to playFromStart, as index 3 does.
                    ChapterVersesFragment304.playFromStart(autoPlay);
                } else if (position == 29) {
                    Handler handler = ChapterVersesFragment51.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment51.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment51.prepareAudio();
                            ChapterVersesFragment51.mediaPlayer.seekTo(0);
                            ChapterVersesFragment51.startPlayback();
                            ChapterVersesFragment51.updateProgress();
                        }
                    }
                } else if (position == 30) {
                    VersePlayerFragment170.autoPlay(autoPlay);
                } else if (position == 31) {
                    Handler handler = VersePlayerFragment62.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VersePlayerFragment62.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VersePlayerFragment62.prepareMedia();
                            VersePlayerFragment62.mediaPlayer.seekTo(0);
                            // Index 31 starts through autoPlay() with no argument, like index 15.
                            VersePlayerFragment62.autoPlay();
                            VersePlayerFragment62.updateProgress();
                        }
                    }
                } else if (position == 32) {
                    Handler handler = ChapterVersesFragment195.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment195.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment195.prepareMediaPlayer();
                            ChapterVersesFragment195.mediaPlayer.seekTo(0);
                            ChapterVersesFragment195.startPlayback();
                            ChapterVersesFragment195.updateProgress();
                        }
                    }
                } else if (position == 33) {
                    Handler handler = VerseFragment49.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = VerseFragment49.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            VerseFragment49.prepareAudio();
                            VerseFragment49.mediaPlayer.seekTo(0);
                            VerseFragment49.startPlayback();
                            VerseFragment49.updateProgress();
                        }
                    }
                } else if (position == 34) {
                    // Index 34 passes the flag to restartIfVisible.
                    ChapterVersesFragment49.restartIfVisible(autoPlay);
                } else if (position == 35) {
                    ChapterVersesFragment30.restartPlayback(autoPlay);
                } else if (position == 36) {
                    Handler handler = ChapterVersesFragment153.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment153.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment153.prepareMedia();
                            ChapterVersesFragment153.mediaPlayer.seekTo(0);
                            ChapterVersesFragment153.startPlayback();
                            ChapterVersesFragment153.updateProgress();
                        }
                    }
                } else if (position == 37) {
                    Handler handler = ChapterVersesFragment131.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment131.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment131.prepareMediaPlayer();
                            ChapterVersesFragment131.mediaPlayer.seekTo(0);
                            ChapterVersesFragment131.startPlayback();
                            ChapterVersesFragment131.updateProgress();
                        }
                    }
                } else if (position == 38) {
                    // Index 38 passes the flag to replayIfFinished.
                    VerseAudioFragment2.replayIfFinished(autoPlay);
                } else if (position == 39) {
                    ChapterVersesFragment78.restartPlayback(autoPlay);
                } else if (position == 40) {
                    VerseFragment61.restartVerse(autoPlay);
                } else if (position == 41) {
                    ChapterVersesFragment274.replayIfNeeded(autoPlay);
                } else if (position == 42) {
                    Handler handler = ChapterVersesFragment10.handler;
                    if (autoPlay) {
                        MediaPlayer mediaPlayer = ChapterVersesFragment10.mediaPlayer;
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            ChapterVersesFragment10.prepareAudio();
                            ChapterVersesFragment10.mediaPlayer.seekTo(0);
                            ChapterVersesFragment10.playVerse();
                            ChapterVersesFragment10.updateProgress();
                        }
                    }
                } else if (position == 43) {
                    // Index 43, the last page. Index 0, the about page, matches no branch, so
                    // selecting it plays nothing.
                    ChapterVersesFragment302.resetAndPlay(autoPlay);
                }

                // Refreshes verseText and verseMeaning from the newly selected page if its view
                // exists, so a share that follows uses this verse.
                showVerse(verseNumber);

                // The tab is saved unless both goToVerse and pushVerse were passed.
                if (goToVerse == 80 || pushVerse == 80) {

                    // Save current tab when tab changes
                    saveCurrentTab(verseNumber);
                }

                // Makes onCreateOptionsMenu run again for the new verseNumber, so the heart shows
                // that verse's stored state and the about page gets no menu.
                invalidateOptionsMenu();

                // Every change adds one. For example, going from 4 to 5 makes 5 % 5 == 0, which
                // triggers the ad step and resets the counter to 0.
                interstitialCounter++;
                // MainActivity.selectedItem values 6, 7 or 8 also trigger the ad step on any
                // change. For example, if the counter goes from 2 to 3 while selectedItem is 7,
                // the ad step runs, selectedItem becomes 0 and the counter stays at 3.
                if (interstitialCounter % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 ||
                        MainActivity.selectedItem == 8) {

                    // Shows an ad only when one has finished loading. Otherwise it requests one
                    // and no ad appears for this trigger. "IS_Interstitial" is the placement name
                    // passed to the SDK.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // Reset the counter
                    if (interstitialCounter % 5 == 0) {
                        // When both conditions hold, only this branch runs, so the counter resets
                        // and selectedItem keeps its value.
                        interstitialCounter = 0;
                    } else {
                        // Reset the selected item
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the tab on screen does nothing, so tapping it again neither pauses nor
            // restarts its audio.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Registered only after the starting page is chosen above, so opening the activity does
        // not run the stop, autoplay, save or ad steps in onTabSelected. Only a later tab change does.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

	// update shared preferences currentTab
	public final void saveCurrentTab(int position) {
		// Takes a new editor and stores LastActivity as 3 with the page index as CurrentTab, where
		// 0 means the about page. apply updates the in-memory preferences at once and writes to
		// disk in the background.
		editor = preferences.edit();
		editor.putInt("LastActivity", 3);
		editor.putInt("CurrentTab", position);
		editor.apply();
	}

	/*-------------------------*/
	/*-- KEY FOR LIKED VERSE --*/
	/*-------------------------*/

	public String getFavoriteVerseKey(int position) {
		// Maps page index 1 to 43 to one key each, in order: 1 gives
		// favoriteVerseOneHundredTwenty, 2 the next name, and so on up to 43. Any other index, 0
		// included, falls through to the final value. setFavoriteVerse writes the same names, and
		// the menu reads each name with "State" appended.
		return (position == 1) ? "favoriteVerseOneHundredTwenty" : (position == 2) ? "favoriteVerseOneHundredTwentyOne" :
			(position == 3) ? "favoriteVerseOneHundredTwentyTwo" : (position == 4) ? "favoriteVerseOneHundredTwentyThree" :
				(position == 5) ? "favoriteVerseOneHundredTwentyFour" : (position == 6) ? "favoriteVerseOneHundredTwentyFive" :
					(position == 7) ? "favoriteVerseOneHundredTwentySix" : (position == 8) ? "favoriteVerseOneHundredTwentySeven" :
						(position == 9) ? "favoriteVerseOneHundredTwentyEight" : (position == 10) ? "favoriteVerseOneHundredTwentyNine" :
							(position == 11) ? "favoriteVerseOneHundredThirty" : (position == 12) ? "favoriteVerseOneHundredThirtyOne" :
								(position == 13) ? "favoriteVerseOneHundredThirtyTwo" : (position == 14) ? "favoriteVerseOneHundredThirtyThree" :
									(position == 15) ? "favoriteVerseOneHundredThirtyFour" : (position == 16) ? "favoriteVerseOneHundredThirtyFive" :
										(position == 17) ? "favoriteVerseOneHundredThirtySix" : (position == 18) ? "favoriteVerseOneHundredThirtySeven" :
											(position == 19) ? "favoriteVerseOneHundredThirtyEight" : (position == 20) ? "favoriteVerseOneHundredThirtyNine" :
												(position == 21) ? "favoriteVerseOneHundredForty" : (position == 22) ? "favoriteVerseOneHundredFortyOne" :
													(position == 23) ? "favoriteVerseOneHundredFortyTwo" : (position == 24) ? "favoriteVerseOneHundredFortyThree" :
														(position == 25) ? "favoriteVerseOneHundredFortyFour" : (position == 26) ? "favoriteVerseOneHundredFortyFive" :
															(position == 27) ? "favoriteVerseOneHundredFortySix" : (position == 28) ? "favoriteVerseOneHundredFortySeven" :
																(position == 29) ? "favoriteVerseOneHundredFortyEight" : (position == 30) ? "favoriteVerseOneHundredFortyNine" :
																	(position == 31) ? "favoriteVerseOneHundredFifty" : (position == 32) ? "favoriteVerseOneHundredFiftyOne" :
																		(position == 33) ? "favoriteVerseOneHundredFiftyTwo" : (position == 34) ? "favoriteVerseOneHundredFiftyThree" :
																			(position == 35) ? "favoriteVerseOneHundredFiftyFour" : (position == 36) ? "favoriteVerseOneHundredFiftyFive" :
																				(position == 37) ? "favoriteVerseOneHundredFiftySix" : (position == 38) ? "favoriteVerseOneHundredFiftySeven" :
																					(position == 39) ? "favoriteVerseOneHundredFiftyEight" : (position == 40) ? "favoriteVerseOneHundredFiftyNine" :
																						(position == 41) ? "favoriteVerseOneHundredSixty" : (position == 42) ? "favoriteVerseOneHundredSixtyOne" :
																							(position == 43) ? "favoriteVerseOneHundredSixtyTwo" : "";
	}

    /**
     * Only verse pages get a menu. Index 0, the about page, and 44 inflate nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (verseNumber != 0 && verseNumber != 44) {
            MenuInflater menuInflater = getMenuInflater();
            // Recomputed from verseNumber because the verse can change between menu builds.
            favoriteKey = getFavoriteVerseKey(verseNumber);
            // The boolean key is the verse key plus "State". For example, verse 12 reads
            // favoriteVerseOneHundredThirtyOneState, and true inflates the loved variant of the
            // menu.
            if (preferences.getBoolean(favoriteKey + "State", false)) {
                isFavorite = true;
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                isFavorite = false;
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        // true is returned even when nothing was inflated, so the about page shows an empty menu.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Takes a fresh editor before anything else, because setFavoriteVerse below writes through
        // this field.
        editor = preferences.edit();
        favoriteKey = getFavoriteVerseKey(verseNumber);
        // Reads the stored flag for the current verse instead of using the value left in
        // isFavorite by the last menu build.
        isFavorite = preferences.getBoolean(favoriteKey + "State", false);
        // The favorite item toggles the stored state: false becomes true and true becomes false.
        if (item.getItemId() == R.id.favorite_verse) {

            if (!isFavorite) {
                // Two records are kept in step: the boolean under key plus "State" drives the
                // heart icon, and setFavoriteVerse stores the verse id string under the bare key.
                editor.putBoolean(favoriteKey + "State", true);
                editor.apply();
                // Builds the id by string concatenation: verse 1 gives "31", verse 12 gives "312",
                // and verse 43 gives "343". These strings match the case labels in
                // setFavoriteVerse.
                setFavoriteVerse("3" + verseNumber, true);
                // The icon is changed on this item directly. A later menu rebuild picks the same
                // variant from the stored flag.
                item.setIcon(R.drawable.ic_action_love_dark);
                String favoriteAddedMessage;
                // language is used here as it currently stands. Only the share branch below
                // refreshes it from "SelectLanguage", so the message language follows the last
                // value it held.
                if (language == 1) {
                    favoriteAddedMessage = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (language == 2) {
                    favoriteAddedMessage = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                } else {
                    favoriteAddedMessage = "Added Verse as Favorite";
                }
                // Short toast, in the language chosen just above.
                Toast.makeText(this, favoriteAddedMessage, Toast.LENGTH_SHORT).show();
            } else {
                // Clearing writes false to the boolean, and setFavoriteVerse then replaces the id
                // under the bare key.
                editor.putBoolean(favoriteKey + "State", false);
                editor.apply();
                setFavoriteVerse("3" + verseNumber, false);
                // Switches back to the outline heart to match the cleared flag.
                item.setIcon(R.drawable.ic_action_love);
                String favoriteRemovedMessage;
                // Same language choice as for the added message: 1, 2, or English for any other
                // value.
                if (language == 1) {
                    favoriteRemovedMessage = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (language == 2) {
                    favoriteRemovedMessage = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                } else {
                    favoriteRemovedMessage = "Removed Verse as Favorite";
                }
                Toast.makeText(this, favoriteRemovedMessage, Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.share_verse) {
            // Builds a plain-text ACTION_SEND intent. The target app is chosen in the system
            // chooser below.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Reads SelectLanguage again and stores it in language, so this share and later
            // favorite toasts follow the current setting.
            int preferenceSelectedLanguage = preferences.getInt("SelectLanguage", 1);
            language = preferenceSelectedLanguage;
            if (preferenceSelectedLanguage == 1 || preferenceSelectedLanguage == 2) {
                // Values 1 and 2 share one escaped title, and any other value gets the English
                // one.
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u0969 \u0915\u0930\u094d\u092e \u092f\u094b\u0917";
            } else {
                chapterTitle = "Chapter 3 Karma Yog";
            }

            String title;
            // verseText holds the verse as the page on screen shows it in the chosen language.
            showVerse(verseNumber);
            if (language == 1 || language == 2) {
                // The title is the chapter title, one blank line, then the verse text.
                title = chapterTitle + "\n\n" + verseText;
            } else {
                title = chapterTitle + "\n\n" + verseText;
            }

            // The shared text is the title, three line breaks, then verseMeaning. Whatever either
            // field holds is concatenated as is.
            String textToShare = (title) + "\n\n\n" + (verseMeaning);
            // The whole text goes in EXTRA_TEXT, which receiving apps read as the shared body.
            intent.putExtra(Intent.EXTRA_TEXT, textToShare);
            // createChooser always shows the app picker, with "Share via" as its heading.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // false is returned for every item, whether it was the favorite action, the share action
        // or anything else.
        return false;
    }

    // Stores the verse id under its favorite slot, or "701" when the verse is no longer a favorite.
    public final void setFavoriteVerse(String favoriteVerseString, boolean isCurrentVerseFavorite) {
        // Writes under the key getFavoriteVerseKey gives for the same verse, so both methods must
        // keep the same order. An id that matches no case writes nothing. Each branch calls apply
        // on the shared editor field, which the caller must have set beforehand.
        switch (favoriteVerseString) {
            // "31" is verse 1. It is stored under favoriteVerseOneHundredTwenty, the name
            // getFavoriteVerseKey(1) returns.
            case "31":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwenty", "31");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwenty", "701");
                    editor.apply();
                }
                break;
            // "32" is verse 2, matching getFavoriteVerseKey(2).
            case "32":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyOne", "32");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyOne", "701");
                    editor.apply();
                }
                break;
            case "33":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyTwo", "33");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyTwo", "701");
                    editor.apply();
                }
                break;
            case "34":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyThree", "34");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyThree", "701");
                    editor.apply();
                }
                break;
            case "35":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyFour", "35");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyFour", "701");
                    editor.apply();
                }
                break;
            case "36":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyFive", "36");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyFive", "701");
                    editor.apply();
                }
                break;
            case "37":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentySix", "37");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentySix", "701");
                    editor.apply();
                }
                break;
            case "38":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentySeven", "38");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentySeven", "701");
                    editor.apply();
                }
                break;
            // "39" is verse 9, the last id with two characters.
            case "39":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyEight", "39");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyEight", "701");
                    editor.apply();
                }
                break;
            // "310" is verse 10. It cannot be confused with verse 1, whose id is "31", because the
            // whole string is compared.
            case "310":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredTwentyNine", "310");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredTwentyNine", "701");
                    editor.apply();
                }
                break;
            // "311" is verse 11, stored under favoriteVerseOneHundredThirty.
            case "311":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirty", "311");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirty", "701");
                    editor.apply();
                }
                break;
            case "312":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyOne", "312");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyOne", "701");
                    editor.apply();
                }
                break;
            case "313":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyTwo", "313");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyTwo", "701");
                    editor.apply();
                }
                break;
            case "314":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyThree", "314");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyThree", "701");
                    editor.apply();
                }
                break;
            case "315":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyFour", "315");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyFour", "701");
                    editor.apply();
                }
                break;
            case "316":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyFive", "316");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyFive", "701");
                    editor.apply();
                }
                break;
            case "317":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtySix", "317");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtySix", "701");
                    editor.apply();
                }
                break;
            case "318":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtySeven", "318");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtySeven", "701");
                    editor.apply();
                }
                break;
            case "319":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyEight", "319");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyEight", "701");
                    editor.apply();
                }
                break;
            case "320":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredThirtyNine", "320");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredThirtyNine", "701");
                    editor.apply();
                }
                break;
            // "321" is verse 21, matching getFavoriteVerseKey(21).
            case "321":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredForty", "321");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredForty", "701");
                    editor.apply();
                }
                break;
            case "322":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyOne", "322");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyOne", "701");
                    editor.apply();
                }
                break;
            case "323":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyTwo", "323");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyTwo", "701");
                    editor.apply();
                }
                break;
            case "324":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyThree", "324");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyThree", "701");
                    editor.apply();
                }
                break;
            case "325":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyFour", "325");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyFour", "701");
                    editor.apply();
                }
                break;
            case "326":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyFive", "326");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyFive", "701");
                    editor.apply();
                }
                break;
            case "327":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortySix", "327");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortySix", "701");
                    editor.apply();
                }
                break;
            case "328":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortySeven", "328");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortySeven", "701");
                    editor.apply();
                }
                break;
            case "329":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyEight", "329");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyEight", "701");
                    editor.apply();
                }
                break;
            case "330":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFortyNine", "330");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFortyNine", "701");
                    editor.apply();
                }
                break;
            // "331" is verse 31, stored under favoriteVerseOneHundredFifty.
            case "331":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFifty", "331");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFifty", "701");
                    editor.apply();
                }
                break;
            case "332":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyOne", "332");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyOne", "701");
                    editor.apply();
                }
                break;
            case "333":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyTwo", "333");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyTwo", "701");
                    editor.apply();
                }
                break;
            case "334":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyThree", "334");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyThree", "701");
                    editor.apply();
                }
                break;
            case "335":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyFour", "335");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyFour", "701");
                    editor.apply();
                }
                break;
            case "336":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyFive", "336");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyFive", "701");
                    editor.apply();
                }
                break;
            case "337":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftySix", "337");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftySix", "701");
                    editor.apply();
                }
                break;
            case "338":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftySeven", "338");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftySeven", "701");
                    editor.apply();
                }
                break;
            case "339":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyEight", "339");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyEight", "701");
                    editor.apply();
                }
                break;
            case "340":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredFiftyNine", "340");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredFiftyNine", "701");
                    editor.apply();
                }
                break;
            // "341" is verse 41, matching getFavoriteVerseKey(41).
            case "341":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixty", "341");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixty", "701");
                    editor.apply();
                }
                break;
            case "342":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixtyOne", "342");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixtyOne", "701");
                    editor.apply();
                }
                break;
            // "343" is verse 43, the last case. Ids from "31" to "343" cover every verse page.
            case "343":
                if (isCurrentVerseFavorite) {
                    editor.putString("favoriteVerseOneHundredSixtyTwo", "343");
                    editor.apply();
                } else {
                    editor.putString("favoriteVerseOneHundredSixtyTwo", "701");
                    editor.apply();
                }
                break;
        }
    }

    // Resets the verse fragments of the current page and of its neighbouring pages.
    public final void cancelNearbyTimers() {
        // Page 0, the about page, cancels only the first verse page's countdown, since index 1 is
        // its only neighbour that is a verse page. A currentPage outside 0 to 43 matches no branch
        // and cancels nothing.
        if (currentPage == 0) {
            ChapterVersesFragment130.cancelCountDown();
        } else if (currentPage == 1) {
            // Page 1 covers indexes 1 and 2. Index 0 has no cancel call.
            ChapterVersesFragment130.cancelCountDown();
            VersePlayerFragment121.cancelTimer();
        } else if (currentPage == 2) {
            // From page 2 on, each branch covers three indexes: one below, the page itself, and
            // one above. Here that is 1, 2 and 3.
            ChapterVersesFragment130.cancelCountDown();
            VersePlayerFragment121.cancelTimer();
            VersePlayerFragment136.cancelTimer();
        } else if (currentPage == 3) {
            VersePlayerFragment121.cancelTimer();
            VersePlayerFragment136.cancelTimer();
            VerseAudioFragment4.cancelTimer();
        } else if (currentPage == 4) {
            VersePlayerFragment136.cancelTimer();
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
        } else if (currentPage == 5) {
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        } else if (currentPage == 6) {
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            // Index 7 cancels through cancelStartCountdown. The method name differs by fragment,
            // and each branch must use that fragment's own name.
            ChapterVersesFragment151.cancelStartCountdown();
        } else if (currentPage == 7) {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
        } else if (currentPage == 8) {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
            // Index 9 uses cancelCountdown with a lower-case d, not cancelCountDown.
            ChapterVersesFragment77.cancelCountdown();
        } else if (currentPage == 9) {
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelCountdown();
            VerseFragment62.cancelTimer();
        } else if (currentPage == 10) {
            // Page 10 covers index 9 (ChapterVersesFragment77), index 10 (VerseFragment62) and
            // index 11 (VerseFragment48).
            ChapterVersesFragment77.cancelCountdown();
            VerseFragment62.cancelTimer();
            VerseFragment48.cancelTimer();
        } else if (currentPage == 11) {
            VerseFragment62.cancelTimer();
            VerseFragment48.cancelTimer();
            ChapterVersesFragment247.cancelTimer();
        } else if (currentPage == 12) {
            VerseFragment48.cancelTimer();
            ChapterVersesFragment247.cancelTimer();
            ChapterVersesFragment276.cancelTimer();
        } else if (currentPage == 13) {
            ChapterVersesFragment247.cancelTimer();
            ChapterVersesFragment276.cancelTimer();
            // Index 14 cancels through stopTimer.
            ChapterVersesFragment48.stopTimer();
        } else if (currentPage == 14) {
            ChapterVersesFragment276.cancelTimer();
            ChapterVersesFragment48.stopTimer();
            ChapterVerseFragment12.cancelTimer();
        } else if (currentPage == 15) {
            ChapterVersesFragment48.stopTimer();
            ChapterVerseFragment12.cancelTimer();
            ChapterVersesFragment220.cancelTimer();
        } else if (currentPage == 16) {
            ChapterVerseFragment12.cancelTimer();
            ChapterVersesFragment220.cancelTimer();
            VersePlayerFragment104.cancelTimer();
        } else if (currentPage == 17) {
            ChapterVersesFragment220.cancelTimer();
            VersePlayerFragment104.cancelTimer();
            VersePlayerFragment85.cancelTimer();
        } else if (currentPage == 18) {
            VersePlayerFragment104.cancelTimer();
            VersePlayerFragment85.cancelTimer();
            VersePlayerFragment60.cancelTimer();
        } else if (currentPage == 19) {
            VersePlayerFragment85.cancelTimer();
            VersePlayerFragment60.cancelTimer();
            VerseAudioFragment20.cancelTimer();
        } else if (currentPage == 20) {
            VersePlayerFragment60.cancelTimer();
            VerseAudioFragment20.cancelTimer();
            ChapterVersesFragment80.cancelTimer();
        } else if (currentPage == 21) {
            VerseAudioFragment20.cancelTimer();
            ChapterVersesFragment80.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
        } else if (currentPage == 22) {
            ChapterVersesFragment80.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
        } else if (currentPage == 23) {
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
            // Index 24 uses cancelCountDown, as do indexes 1, 26 and 27.
            ChapterVersesFragment31.cancelCountDown();
        } else if (currentPage == 24) {
            ChapterVersesFragment155.cancelTimer();
            ChapterVersesFragment31.cancelCountDown();
            VersePlayerFragment7.cancelTimer();
        } else if (currentPage == 25) {
            ChapterVersesFragment31.cancelCountDown();
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment132.cancelCountDown();
        } else if (currentPage == 26) {
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment132.cancelCountDown();
            ChapterVersesFragment104.cancelCountDown();
        } else if (currentPage == 27) {
            ChapterVersesFragment132.cancelCountDown();
            ChapterVersesFragment104.cancelCountDown();
            ChapterVersesFragment304.cancelTimer();
        } else if (currentPage == 28) {
            ChapterVersesFragment104.cancelCountDown();
            // Page 28 covers indexes 27, 28 and 29.
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment51.cancelTimer();
        } else if (currentPage == 29) {
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment51.cancelTimer();
            VersePlayerFragment170.cancelTimer();
        } else if (currentPage == 30) {
            ChapterVersesFragment51.cancelTimer();
            VersePlayerFragment170.cancelTimer();
            VersePlayerFragment62.cancelTimer();
        } else if (currentPage == 31) {
            VersePlayerFragment170.cancelTimer();
            VersePlayerFragment62.cancelTimer();
            ChapterVersesFragment195.cancelTimer();
        } else if (currentPage == 32) {
            VersePlayerFragment62.cancelTimer();
            ChapterVersesFragment195.cancelTimer();
            VerseFragment49.cancelTimer();
        } else if (currentPage == 33) {
            ChapterVersesFragment195.cancelTimer();
            VerseFragment49.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
        } else if (currentPage == 34) {
            VerseFragment49.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
        } else if (currentPage == 35) {
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
            ChapterVersesFragment153.cancelTimer();
        } else if (currentPage == 36) {
            ChapterVersesFragment30.cancelTimer();
            ChapterVersesFragment153.cancelTimer();
            ChapterVersesFragment131.cancelTimer();
        } else if (currentPage == 37) {
            ChapterVersesFragment153.cancelTimer();
            ChapterVersesFragment131.cancelTimer();
            VerseAudioFragment2.cancelTimer();
        } else if (currentPage == 38) {
            ChapterVersesFragment131.cancelTimer();
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
        } else if (currentPage == 39) {
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
        } else if (currentPage == 40) {
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
            // Index 41 uses cancelCountDown.
            ChapterVersesFragment274.cancelCountDown();
        } else if (currentPage == 41) {
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment10.cancelTimer();
        } else if (currentPage == 42) {
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment10.cancelTimer();
            ChapterVersesFragment302.cancelTimer();
        } else if (currentPage == 43) {
            // Page 43, the last page, covers only indexes 42 and 43, since no page lies above it.
            ChapterVersesFragment10.cancelTimer();
            ChapterVersesFragment302.cancelTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause to the IronSource SDK right after the framework's own handling.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume to the IronSource SDK right after the framework's own handling.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current page's audio before super.onStop, so it does not keep playing once
        // the screen is hidden.
        stopPlayback(verseNumber);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Runs when the user leaves by choice, for example with the Home button. A later
        // stopPlayback in onStop finds the player no longer playing, so the inline cases do
        // nothing a second time.
        stopPlayback(verseNumber);
        super.onUserLeaveHint();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow runs the full back sequence, including ActivityUtils.handleBackPress. The
        // superclass result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    /**
     * Reads the verse and its meaning, as the page at position shows them in the chosen language,
     * into verseText and verseMeaning, the share text. Nothing changes while that page has no view.
     */
    public final void showVerse(int position) {
        // position > 0 skips the about page, and the size bound keeps get() inside the list. With
        // 44 fragments, positions 1 to 43 pass. A page whose view has not been created, or has
        // been destroyed, returns null from getView and is skipped.
        if (pagerAdapter != null && position > 0 && position < pagerAdapter.fragments.size()
                && pagerAdapter.fragments.get(position).getView() != null) {
            // getView is called again here, so the view is the same one the condition just
            // checked.
            View page = pagerAdapter.fragments.get(position).getView();
            // Both TextViews are looked up by id in the page's view. Every verse fragment layout
            // must therefore contain sanskritVerseText and englishVerseText, or the read fails.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }
}
