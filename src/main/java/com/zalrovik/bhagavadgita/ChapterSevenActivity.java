/*
 * Shows a chapter as a tabbed ViewPager: one page about the chapter, then thirty verse pages, each
 * with its own audio fragment, plus favorites, sharing and interstitial ads. onCreate builds the
 * pages, applies the theme from SharedPreferences and opens the pager on a verse taken from the
 * launching Intent. Each later tab change pauses the previous verse, cancels timers near the new
 * page, may auto-play the new verse, refreshes the share text through showVerse and rebuilds the
 * options menu. The verse fragments keep players and views in static fields, so this activity
 * drives them by class, with currentTab and currentPage carrying the selected position between
 * steps.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;


import app.verses.ChapterVersesFragment3;
import app.verses.ChapterVersesFragment4;
import app.verses.VersePlayerFragment18;
import app.verses.VerseFragment11;
import app.verses.VerseFragment22;
import app.verses.VersePlayerFragment33;
import app.verses.ChapterVersesFragment68;
import app.verses.VersePlayerFragment47;
import app.verses.VersePagerAdapter;
import app.verses.VerseAudioFragment6;
import app.verses.ChapterVersesFragment99;
import app.verses.ChapterVerseFragment5;
import app.verses.VerseAudioFragment9;
import app.verses.ChapterVersesFragment120;
import app.verses.ChapterVersesFragment121;
import app.verses.ChapterVersesFragment145;
import app.verses.ChapterVerseFragment7;
import app.verses.ChapterVersesFragment146;
import app.verses.VerseFragment47;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment167;
import app.verses.VersePlayerFragment119;
import app.verses.VersePlayerFragment120;
import app.verses.ChapterVersesFragment210;
import app.verses.ChapterSevenVerseFragment;
import app.verses.ChapterVersesFragment238;
import app.verses.Chapter7VerseFragment;
import app.verses.VerseFragment66;
import app.verses.VersePlayerFragment159;
import app.verses.ChapterVersesFragment294;
import app.verses.ChapterSevenVerse25Fragment;

import com.google.android.material.tabs.TabLayout;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.verses.FullScreenTextFragment7;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * A tab's position equals its verse number: position 0 is the chapter page and positions 1 to 30
 * are verses 1 to 30, because onCreate adds the chapter page first. pauseVerseAudio, the auto-play
 * chain in onTabSelected, cancelNearbyTimers, getFavoriteKey, saveFavoriteVerse and showVerse all
 * take that same number and each hard-codes which fragment belongs to it. Reordering the pages or
 * swapping a fragment class therefore means changing every one of those methods together, or a tab
 * would pause, play or favorite the wrong verse.
 */
public class ChapterSevenActivity extends AppCompatActivity {


    public TabLayout tabLayout;
    /**
     * Static, so one value is shared by every instance of this activity while the class stays
     * loaded. It holds the selected position and decides which timers cancelNearbyTimers stops.
     * onCreate first sets it to the opening verse, then to goToVerse or pushVerse when one of them
     * is supplied, and onTabSelected overwrites it with each new tab position.
     */
    public static int currentPage=0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editorPrefs;

    public String favKey;

    /**
     * Refreshed from the verse's State flag each time the menu is built or a menu item is picked,
     * so it reflects only the verse that was current at that moment and is not kept in step
     * between those calls.
     */
    public boolean isFavorite;

    /**
     * Language code from the SelectLanguage preference, default 1. onCreate, showVerse and the
     * share branch each reread it, and the favorite toasts use whatever value the last of those
     * reads left, so a preference change reaches the toasts only after one of them runs again.
     */
    public int language;
    public int prevLesson;
    /**
     * Verse requested through the goToVerse_selected extra. 80 is the default for an absent extra,
     * so every check against 80 in onCreate, onBackPressed and onTabSelected asks whether this
     * extra was supplied.
     */
    public int goToVerse;
    public int goToSubVerse;
    /**
     * Verse from the verseNumberFromPush extra, using the same 80 default as goToVerse. onCreate
     * consults it only when goToVerse is 80, so goToVerse wins when both are present.
     */
    public int pushVerse;
    /**
     * Selected tab position, which is also the verse number. It is passed to pauseVerseAudio,
     * saveCurrentTab, getFavoriteKey and showVerse, and its old value becomes previousTab during a
     * tab change. Position 0, the chapter page, matches no verse case in those methods, so nothing
     * is paused, no favorite key is produced and the share text is left unchanged there.
     */
    public int currentTab;

    public boolean nightMode;

    public ViewPager pager;

    public VersePagerAdapter pagerAdapter;
    /**
     * Counts tab changes for the ad rule in onTabSelected. It grows by one per change and is reset
     * to 0 only when it reaches a multiple of 5, so it cycles 1, 2, 3, 4, 5 then back to 0.
     */
    public int pageChangeCount = 0;

    public LinearLayout touchLayout;

    /**
     * Written by showVerse and read only by the share action. Sharing therefore sends whichever
     * verse showVerse last handled, which after any tab change is the newly selected verse.
     */
    public String verseText;
    public String explanationText;

    public String chapterTitle;
    /**
     * previousTab holds the position being left during a tab change so its audio can be paused
     * after currentTab moves on. initialVerse comes from the Verse Selected extra, default 1, and
     * is used when neither goToVerse nor pushVerse is supplied.
     */
    public int previousTab, initialVerse;
    /**
     * Editor shared between onOptionsItemSelected and saveFavoriteVerse. The first creates it and
     * stages the State flag; the second stages the verse entry and calls apply, which writes both
     * staged values in one commit.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Preference key of the current verse from getFavoriteKey. That key plus the suffix State
     * names the boolean that records whether the verse is a favorite, which the menu code reads to
     * choose the icon.
     */
    public String favoriteKey;
    public LinearLayout rootLayout;


    // Pauses the audio of the fragment that belongs to the given verse, if it is playing.
    public final void pauseVerseAudio(int verse)
    {
        // Verse numbers map to fragment classes in a fixed order that does not follow the class
        // names. A value outside 1 to 30 matches no case and nothing is paused. Each fragment
        // keeps its player and views in static fields, so this acts on class state, not on a
        // fragment instance.
        switch (verse){

            // The other cases follow the same four steps: pause the player, clear the fragment's
            // playing flag, show its play label again and restore the play icon. A player that is
            // null or already paused is left alone, so calling this for a verse that never
            // started, or twice in a row, changes nothing.
            case 1:
                if(ChapterVersesFragment3.mediaPlayer!=null){
                    if(ChapterVersesFragment3.mediaPlayer.isPlaying()){
                        ChapterVersesFragment3.mediaPlayer.pause();
                        ChapterVersesFragment3.isAudioPlaying= false;
                        if (ChapterVersesFragment3.playTextView != null) {
                            ChapterVersesFragment3.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 2:
                if(ChapterVersesFragment167.mediaPlayer!=null){
                    if(ChapterVersesFragment167.mediaPlayer.isPlaying()){
                        ChapterVersesFragment167.mediaPlayer.pause();
                        ChapterVersesFragment167.playing = false;
                        if(ChapterVersesFragment167.playText!=null){
                            ChapterVersesFragment167.playText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment167.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 3:
                if(VersePlayerFragment120.mediaPlayer!=null){
                    if(VersePlayerFragment120.mediaPlayer.isPlaying()){
                        VersePlayerFragment120.mediaPlayer.pause();
                        VersePlayerFragment120.playing = false;
                        if(VersePlayerFragment120.playTextView !=null){
                            VersePlayerFragment120.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment120.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 4:
                if(ChapterVersesFragment210.mediaPlayer!=null){
                    if(ChapterVersesFragment210.mediaPlayer.isPlaying()){
                        ChapterVersesFragment210.mediaPlayer.pause();
                        ChapterVersesFragment210.isPlaying = false;
                        if(ChapterVersesFragment210.playText!=null){
                            ChapterVersesFragment210.playText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment210.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;


            case 5:
                if(VersePlayerFragment119.mediaPlayer!=null){
                    if(VersePlayerFragment119.mediaPlayer.isPlaying()){
                        VersePlayerFragment119.mediaPlayer.pause();
                        VersePlayerFragment119.playing = false;
                        if(VersePlayerFragment119.playText!=null){
                            VersePlayerFragment119.playText.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment119.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;


            case 6:
                if(ChapterVersesFragment68.mediaPlayer!=null){
                    if(ChapterVersesFragment68.mediaPlayer.isPlaying()){
                        ChapterVersesFragment68.mediaPlayer.pause();
                        ChapterVersesFragment68.isPlaying = false;
                        if(ChapterVersesFragment68.playTextView!=null){
                            ChapterVersesFragment68.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment68.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 7:
                if(VersePlayerFragment18.mediaPlayer!=null){
                    if(VersePlayerFragment18.mediaPlayer.isPlaying()){
                        VersePlayerFragment18.mediaPlayer.pause();
                        VersePlayerFragment18.playing = false;
                        if(VersePlayerFragment18.playTextView!=null){
                            VersePlayerFragment18.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment18.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            case 8:
                if(VerseAudioFragment6.mediaPlayer!=null){
                    if(VerseAudioFragment6.mediaPlayer.isPlaying()){
                        VerseAudioFragment6.mediaPlayer.pause();
                        VerseAudioFragment6.isPlaying = false;
                        if(VerseAudioFragment6.playLabelText!=null){
                            VerseAudioFragment6.playLabelText.setVisibility(View.VISIBLE);
                        }
                        VerseAudioFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            case 9:
                if(VerseFragment66.mediaPlayer!=null){
                    if(VerseFragment66.mediaPlayer.isPlaying()){
                        VerseFragment66.mediaPlayer.pause();
                        VerseFragment66.playing = false;
                        if(VerseFragment66.playTextView!=null){
                            VerseFragment66.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment66.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;

            case 10:
                if(ChapterVersesFragment120.mediaPlayer!=null){
                    if(ChapterVersesFragment120.mediaPlayer.isPlaying()){
                        ChapterVersesFragment120.mediaPlayer.pause();
                        ChapterVersesFragment120.isVersePlaying = false;
                        if(ChapterVersesFragment120.playTextView!=null){
                            ChapterVersesFragment120.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment120.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 11:
                if(ChapterVersesFragment145.mediaPlayer!=null){
                    if(ChapterVersesFragment145.mediaPlayer.isPlaying()){
                        ChapterVersesFragment145.mediaPlayer.pause();
                        ChapterVersesFragment145.playing = false;
                        if(ChapterVersesFragment145.playTextView!=null){
                            ChapterVersesFragment145.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment145.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }

                break;


            case 12:
                if(ChapterSevenVerseFragment.mediaPlayer!=null){
                    if(ChapterSevenVerseFragment.mediaPlayer.isPlaying()){
                        ChapterSevenVerseFragment.mediaPlayer.pause();
                        ChapterSevenVerseFragment.isPlaying = false;
                        if(ChapterSevenVerseFragment.playTextView!=null){
                            ChapterSevenVerseFragment.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterSevenVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 13:
                if(ChapterVerseFragment7.mediaPlayer!=null){
                    if(ChapterVerseFragment7.mediaPlayer.isPlaying()){
                        ChapterVerseFragment7.mediaPlayer.pause();
                        ChapterVerseFragment7.playing = false;
                        if(ChapterVerseFragment7.playTextView!=null){
                            ChapterVerseFragment7.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVerseFragment7.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 14:
                if(ChapterVersesFragment238.mediaPlayer!=null){
                    if(ChapterVersesFragment238.mediaPlayer.isPlaying()){
                        ChapterVersesFragment238.mediaPlayer.pause();
                        ChapterVersesFragment238.isPlaying = false;
                        if(ChapterVersesFragment238.playTextView!=null){
                            ChapterVersesFragment238.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment238.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 15:
                if(VerseFragment47.mediaPlayer!=null){
                    if(VerseFragment47.mediaPlayer.isPlaying()){
                        VerseFragment47.mediaPlayer.pause();
                        VerseFragment47.playing = false;
                        if(VerseFragment47.playTextView!=null){
                            VerseFragment47.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment47.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 16:
                if(ChapterVersesFragment99.mediaPlayer!=null){
                    if(ChapterVersesFragment99.mediaPlayer.isPlaying()){
                        ChapterVersesFragment99.mediaPlayer.pause();
                        ChapterVersesFragment99.isPlaying = false;
                        if(ChapterVersesFragment99.playTextView!=null){
                            ChapterVersesFragment99.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment99.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 17:
                // The pause logic for this verse sits inside the fragment's own static method, so
                // this activity touches none of its fields directly.
                VerseFragment22.pausePlayback();

                break;

            case 18:
                if(VerseAudioFragment9.mediaPlayer!=null){
                    if(VerseAudioFragment9.mediaPlayer.isPlaying()){
                        VerseAudioFragment9.mediaPlayer.pause();
                        VerseAudioFragment9.isPlaying = false;
                        if(VerseAudioFragment9.playTextView!=null){
                            VerseAudioFragment9.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseAudioFragment9.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 19:
                if(ChapterVersesFragment294.mediaPlayer!=null){
                    if(ChapterVersesFragment294.mediaPlayer.isPlaying()){
                        ChapterVersesFragment294.mediaPlayer.pause();
                        ChapterVersesFragment294.isPlaying = false;
                        if(ChapterVersesFragment294.playTextView!=null){
                            ChapterVersesFragment294.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment294.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 20:
                if(Chapter7VerseFragment.mediaPlayer!=null){
                    if(Chapter7VerseFragment.mediaPlayer.isPlaying()){
                        Chapter7VerseFragment.mediaPlayer.pause();
                        Chapter7VerseFragment.isPlaying = false;
                        if(Chapter7VerseFragment.playHintText!=null){
                            Chapter7VerseFragment.playHintText.setVisibility(View.VISIBLE);
                        }
                        Chapter7VerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 21:
                if(VersePlayerFragment33.mediaPlayer!=null){
                    if(VersePlayerFragment33.mediaPlayer.isPlaying()){
                        VersePlayerFragment33.mediaPlayer.pause();
                        VersePlayerFragment33.isPlaying = false;
                        if(VersePlayerFragment33.playTextView!=null){
                            VersePlayerFragment33.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment33.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 22:
                if(ChapterVersesFragment146.mediaPlayer!=null){
                    if(ChapterVersesFragment146.mediaPlayer.isPlaying()){
                        ChapterVersesFragment146.mediaPlayer.pause();
                        ChapterVersesFragment146.playing = false;
                        if(ChapterVersesFragment146.playTextView!=null){
                            ChapterVersesFragment146.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment146.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 23:
                // Field names differ between fragments: this one uses mMediaPlayer and isPlay, and
                // its button is playVerseButton, so a case copied from another verse must be
                // adapted to the names the fragment actually declares.
                if(ChapterVersesFragment121.mMediaPlayer!=null){
                    if(ChapterVersesFragment121.mMediaPlayer.isPlaying()){
                        ChapterVersesFragment121.mMediaPlayer.pause();
                        ChapterVersesFragment121.isPlay = false;
                        if(ChapterVersesFragment121.playTextView!=null){
                            ChapterVersesFragment121.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment121.playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 24:
                if(ChapterVersesFragment4.mediaPlayer!=null){
                    if(ChapterVersesFragment4.mediaPlayer.isPlaying()){
                        ChapterVersesFragment4.mediaPlayer.pause();
                        ChapterVersesFragment4.isPlaying = false;
                        if(ChapterVersesFragment4.playLabelText!=null){
                            ChapterVersesFragment4.playLabelText.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 25:
                if(ChapterSevenVerse25Fragment.mediaPlayer!=null){
                    if(ChapterSevenVerse25Fragment.mediaPlayer.isPlaying()){
                        ChapterSevenVerse25Fragment.mediaPlayer.pause();
                        ChapterSevenVerse25Fragment.isPlaying = false;
                        if(ChapterSevenVerse25Fragment.playTextView!=null){
                            ChapterSevenVerse25Fragment.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterSevenVerse25Fragment.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 26:
                // This fragment names its player player and its label playLabel; the same names
                // are used by its auto-play branch in onTabSelected.
                if(ChapterVerseFragment5.player!=null){
                    if(ChapterVerseFragment5.player.isPlaying()){
                        ChapterVerseFragment5.player.pause();
                        ChapterVerseFragment5.playing = false;
                        if(ChapterVerseFragment5.playLabel!=null){
                            ChapterVerseFragment5.playLabel.setVisibility(View.VISIBLE);
                        }
                        ChapterVerseFragment5.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 27:
                // Delegated to the fragment's own pausePlayback, like verses 17 and 30.
                VersePlayerFragment47.pausePlayback();
                break;

            case 28:
                if(VersePlayerFragment159.mediaPlayer!=null){
                    if(VersePlayerFragment159.mediaPlayer.isPlaying()){
                        VersePlayerFragment159.mediaPlayer.pause();
                        VersePlayerFragment159.isPlaying = false;
                        if(VersePlayerFragment159.playTextView!=null){
                            VersePlayerFragment159.playTextView.setVisibility(View.VISIBLE);
                        }
                        VersePlayerFragment159.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 29:
                if(VerseFragment11.mediaPlayer!=null){
                    if(VerseFragment11.mediaPlayer.isPlaying()){
                        VerseFragment11.mediaPlayer.pause();
                        VerseFragment11.playing = false;
                        if(VerseFragment11.playTextView!=null){
                            VerseFragment11.playTextView.setVisibility(View.VISIBLE);
                        }
                        VerseFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                }
                break;

            case 30:
                // Delegated to the fragment's own pausePlayback, like verses 17 and 27.
                ChapterVersesFragment166.pausePlayback();
                break;

        }
    }


    /**
     * Runs ActivityUtils.handleBackPress first, then the optional tab save, the pause of the
     * current verse and the timer cancel, and finally reopens MainActivity when the notification
     * flag is set. onSupportNavigateUp calls this same method, so the up arrow runs all of these
     * steps too.
     */
    @Override
    public void onBackPressed()
    {

        ActivityUtils.handleBackPress();

        // The tab is saved only for this value of goToVerse or pushVerse. It is saved before the
        // audio is paused, and both steps use the same currentTab.
        if((goToVerse == 80)||(pushVerse ==80))
        {
            saveCurrentTab(currentTab);
        }

        // currentTab chooses the fragment whose audio is paused. If it was never set it stays 0,
        // which matches no case.
        pauseVerseAudio(currentTab);

        // currentPage still holds the last selected position here, so the timers of that page and
        // of its neighbours on either side are stopped before leaving.
        cancelNearbyTimers();

        // When the IsNotificationOpened preference is true, MainActivity is started with an
        // explicit Intent; when it is false or absent, nothing is started here. The flag is only
        // read in this method, never changed.
        if(prefs.getBoolean("IsNotificationOpened",false)){
            Intent i = new Intent(this,MainActivity.class);
            startActivity(i);
        }

    }

    /**
     * Order matters here: prefs and the intent extras are read before currentTab, the share text
     * and the favorite key are set; both page lists are filled before the adapter is attached; and
     * the pager is positioned before the tab listener is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        // These three views must exist in the inflated layout, because the theme block and the
        // pager setup below call methods on them directly.
        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.viewpager);

        // Inisialisasi IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY"); // Ganti dengan App Key Anda
        // The first interstitial starts loading at once, so one may already be ready by the fifth
        // tab change when onTabSelected asks for it.
        IronSource.loadInterstitial();

        // Only the closed callback acts: it requests the next interstitial, so after each shown ad
        // another one starts loading. The remaining callbacks are empty, so load or show failures
        // are not retried here; onTabSelected loads again when it finds no ad ready.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {}

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}

            @Override
            public void onInterstitialAdOpened() {}

            @Override
            public void onInterstitialAdClosed() {
                // Muat iklan baru setelah ditutup
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {}

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

            @Override
            public void onInterstitialAdClicked() {}
        });

        // Created before the page lists are filled, since the language branches below add straight
        // into its fragments and titles lists; the pager only receives it after both lists are
        // complete.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // showVerse reopens this same preferences file and replaces prefs with the result, so both
        // always refer to the com.example.bhagavadgita store.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        Intent intent = getIntent();
        // With no extras at all, initialVerse is 1 and goToVerse and pushVerse are both 80, so the
        // pager opens on verse 1 and that position is saved in the else branch further down.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // currentTab and currentPage start at the opening verse so the first tab change has a
        // previous verse to pause.
        currentTab = initialVerse;
        currentPage = initialVerse;

        // The share text starts at the verse the pager opens on, in the order used further down.
        showVerse(goToVerse != 80 ? goToVerse : (pushVerse != 80 ? pushVerse : initialVerse));
        // The key is taken for initialVerse even when goToVerse or pushVerse later moves the pager
        // elsewhere; onCreateOptionsMenu recomputes it from currentTab, so the menu still matches
        // the shown verse.
        favoriteKey = getFavoriteKey(initialVerse);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the theme provides no action bar, so this activity needs a
        // theme that has one; the up arrow enabled here routes to onSupportNavigateUp.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Background defaults to 1 and picks one of four themes below; it is ignored when night
        // mode is on.
        int background = prefs.getInt("Background", 1);
        language = prefs.getInt("SelectLanguage", 1);

        // The chapter page at position 0 is always a FullScreenTextFragment7; only its tab title
        // depends on the language, with 1 and 2 getting their own titles and any other code the
        // English one.
        if (language == 1) {
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        } else {
            pagerAdapter.fragments.add(new FullScreenTextFragment7());
            pagerAdapter.titles.add("About Chapter");

        }

        // Languages 1 and 2 share the Devanagari titles. Both branches add the same 30 fragment
        // classes in the same order, so position n holds the same verse fragment in every
        // language. Each fragments.add is followed by its titles.add, which keeps the two lists
        // index-aligned; adding to one without the other would shift every later tab title.
        if (language == 1 || language == 2) {

            setTitle("ज्ञानविज्ञान योग");
            pagerAdapter.fragments.add(new ChapterVersesFragment3());
            pagerAdapter.titles.add("श्लोक १");

            pagerAdapter.fragments.add(new ChapterVersesFragment167());
            pagerAdapter.titles.add("श्लोक २");

            pagerAdapter.fragments.add(new VersePlayerFragment120());
            pagerAdapter.titles.add("श्लोक ३");

            pagerAdapter.fragments.add(new ChapterVersesFragment210());
            pagerAdapter.titles.add("श्लोक ४");

            pagerAdapter.fragments.add(new VersePlayerFragment119());
            pagerAdapter.titles.add("श्लोक ५");

            pagerAdapter.fragments.add(new ChapterVersesFragment68());
            pagerAdapter.titles.add("श्लोक ६");

            pagerAdapter.fragments.add(new VersePlayerFragment18());
            pagerAdapter.titles.add("श्लोक ७");

            pagerAdapter.fragments.add(new VerseAudioFragment6());
            pagerAdapter.titles.add("श्लोक ८");

            pagerAdapter.fragments.add(new VerseFragment66());
            pagerAdapter.titles.add("श्लोक ९");

            pagerAdapter.fragments.add(new ChapterVersesFragment120());
            pagerAdapter.titles.add("श्लोक १०");

            pagerAdapter.fragments.add(new ChapterVersesFragment145());
            pagerAdapter.titles.add("श्लोक ११");

            pagerAdapter.fragments.add(new ChapterSevenVerseFragment());
            pagerAdapter.titles.add("श्लोक १२");

            pagerAdapter.fragments.add(new ChapterVerseFragment7());
            pagerAdapter.titles.add("श्लोक १३");

            pagerAdapter.fragments.add(new ChapterVersesFragment238());
            pagerAdapter.titles.add("श्लोक १४");

            pagerAdapter.fragments.add(new VerseFragment47());
            pagerAdapter.titles.add("श्लोक १५");

            pagerAdapter.fragments.add(new ChapterVersesFragment99());
            pagerAdapter.titles.add("श्लोक १६");

            pagerAdapter.fragments.add(new VerseFragment22());
            pagerAdapter.titles.add("श्लोक १७");

            pagerAdapter.fragments.add(new VerseAudioFragment9());
            pagerAdapter.titles.add("श्लोक १८");

            pagerAdapter.fragments.add(new ChapterVersesFragment294());
            pagerAdapter.titles.add("श्लोक १९");

            pagerAdapter.fragments.add(new Chapter7VerseFragment());
            pagerAdapter.titles.add("श्लोक २०");

            pagerAdapter.fragments.add(new VersePlayerFragment33());
            pagerAdapter.titles.add("श्लोक २१");

            pagerAdapter.fragments.add(new ChapterVersesFragment146());
            pagerAdapter.titles.add("श्लोक २२");

            pagerAdapter.fragments.add(new ChapterVersesFragment121());
            pagerAdapter.titles.add("श्लोक २३");

            pagerAdapter.fragments.add(new ChapterVersesFragment4());
            pagerAdapter.titles.add("श्लोक २४");

            pagerAdapter.fragments.add(new ChapterSevenVerse25Fragment());
            pagerAdapter.titles.add("श्लोक २५");

            pagerAdapter.fragments.add(new ChapterVerseFragment5());
            pagerAdapter.titles.add("श्लोक २६");

            pagerAdapter.fragments.add(new VersePlayerFragment47());
            pagerAdapter.titles.add("श्लोक २७");

            pagerAdapter.fragments.add(new VersePlayerFragment159());
            pagerAdapter.titles.add("श्लोक २८");

            pagerAdapter.fragments.add(new VerseFragment11());
            pagerAdapter.titles.add("श्लोक २९");

            pagerAdapter.fragments.add(new ChapterVersesFragment166());
            pagerAdapter.titles.add("श्लोक ३०");

        } else {
            // Any language code other than 1 or 2, including unknown values, gets this title and
            // the Latin tab titles.
            setTitle("Jñāna Vijñāna Yog");

            pagerAdapter.fragments.add(new ChapterVersesFragment3());
            pagerAdapter.titles.add("Verse 1");

            pagerAdapter.fragments.add(new ChapterVersesFragment167());
            pagerAdapter.titles.add("Verse 2");

            pagerAdapter.fragments.add(new VersePlayerFragment120());
            pagerAdapter.titles.add("Verse 3");

            pagerAdapter.fragments.add(new ChapterVersesFragment210());
            pagerAdapter.titles.add("Verse 4");

            pagerAdapter.fragments.add(new VersePlayerFragment119());
            pagerAdapter.titles.add("Verse 5");

            pagerAdapter.fragments.add(new ChapterVersesFragment68());
            pagerAdapter.titles.add("Verse 6");

            pagerAdapter.fragments.add(new VersePlayerFragment18());
            pagerAdapter.titles.add("Verse 7");

            pagerAdapter.fragments.add(new VerseAudioFragment6());
            pagerAdapter.titles.add("Verse 8");

            pagerAdapter.fragments.add(new VerseFragment66());
            pagerAdapter.titles.add("Verse 9");

            pagerAdapter.fragments.add(new ChapterVersesFragment120());
            pagerAdapter.titles.add("Verse 10");

            pagerAdapter.fragments.add(new ChapterVersesFragment145());
            pagerAdapter.titles.add("Verse 11");

            pagerAdapter.fragments.add(new ChapterSevenVerseFragment());
            pagerAdapter.titles.add("Verse 12");

            pagerAdapter.fragments.add(new ChapterVerseFragment7());
            pagerAdapter.titles.add("Verse 13");

            pagerAdapter.fragments.add(new ChapterVersesFragment238());
            pagerAdapter.titles.add("Verse 14");

            pagerAdapter.fragments.add(new VerseFragment47());
            pagerAdapter.titles.add("Verse 15");

            pagerAdapter.fragments.add(new ChapterVersesFragment99());
            pagerAdapter.titles.add("Verse 16");

            pagerAdapter.fragments.add(new VerseFragment22());
            pagerAdapter.titles.add("Verse 17");

            pagerAdapter.fragments.add(new VerseAudioFragment9());
            pagerAdapter.titles.add("Verse 18");

            pagerAdapter.fragments.add(new ChapterVersesFragment294());
            pagerAdapter.titles.add("Verse 19");

            pagerAdapter.fragments.add(new Chapter7VerseFragment());
            pagerAdapter.titles.add("Verse 20");

            pagerAdapter.fragments.add(new VersePlayerFragment33());
            pagerAdapter.titles.add("Verse 21");

            pagerAdapter.fragments.add(new ChapterVersesFragment146());
            pagerAdapter.titles.add("Verse 22");

            pagerAdapter.fragments.add(new ChapterVersesFragment121());
            pagerAdapter.titles.add("Verse 23");

            pagerAdapter.fragments.add(new ChapterVersesFragment4());
            pagerAdapter.titles.add("Verse 24");

            pagerAdapter.fragments.add(new ChapterSevenVerse25Fragment());
            pagerAdapter.titles.add("Verse 25");

            pagerAdapter.fragments.add(new ChapterVerseFragment5());
            pagerAdapter.titles.add("Verse 26");

            pagerAdapter.fragments.add(new VersePlayerFragment47());
            pagerAdapter.titles.add("Verse 27");

            pagerAdapter.fragments.add(new VersePlayerFragment159());
            pagerAdapter.titles.add("Verse 28");

            pagerAdapter.fragments.add(new VerseFragment11());
            pagerAdapter.titles.add("Verse 29");

            pagerAdapter.fragments.add(new ChapterVersesFragment166());
            pagerAdapter.titles.add("Verse 30");

        }

        // Night mode takes precedence over the Background setting; when it is on, the Background
        // value read above has no effect.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));

            ActionBar themeActionBar = getSupportActionBar();
            Objects.requireNonNull(themeActionBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else if (background == 1) {
            rootLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            ActionBar themeActionBar = getSupportActionBar();
            Objects.requireNonNull(themeActionBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        } else if (background == 2) {
            rootLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));

            ActionBar themeActionBar = getSupportActionBar();
            Objects.requireNonNull(themeActionBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

        } else if (background == 3) {
            rootLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));

            ActionBar themeActionBar = getSupportActionBar();
            Objects.requireNonNull(themeActionBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

        } else {
            rootLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));

            ActionBar themeActionBar = getSupportActionBar();
            Objects.requireNonNull(themeActionBar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));

        }

        // The adapter must be set before setupWithViewPager, which builds one tab per page from
        // the adapter's titles; with the order reversed the tab layout would have no pages to
        // mirror.
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        // 80 is the default when the extra is absent, so any other value counts as supplied.
        // goToVerse takes precedence over pushVerse. ViewPager clamps an out-of-range item to the
        // last page, but currentPage and currentTab keep the raw value.
        if (goToVerse != 80) {
            currentPage = goToVerse;
            currentTab = goToVerse;
            // currentTab is set before the pager moves, so a back press or a later tab change
            // pauses this verse and not the default one.
            pager.setCurrentItem(goToVerse);
        } else if (pushVerse != 80) {
            currentPage = pushVerse;
            currentTab = pushVerse;
            pager.setCurrentItem(pushVerse);
        } else {
            // Only this plain opening path saves the position during creation; the goToVerse and
            // pushVerse paths leave the stored tab as it was until the next tab change.
            saveCurrentTab(currentTab);
            pager.setCurrentItem(initialVerse);
        }

        // Added only after setCurrentItem above, so the opening selection does not run this
        // listener's pause, auto-play, share-text or ad logic; those start with the first tab
        // change the user makes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The outgoing verse must be captured before currentTab is overwritten. Otherwise
                // pauseVerseAudio would receive the new verse and the old one would keep
                // playing.
                previousTab = currentTab;
                currentPage = tab.getPosition();
                currentTab = tab.getPosition();
                pauseVerseAudio(previousTab);
                // Runs after currentPage has moved, so the timers around the new page are stopped.
                // For example, moving from tab 3 to tab 4 pauses verse 3's audio, then cancels the
                // timers of verses 3, 4 and 5.
                cancelNearbyTimers();

                // Position 0, the chapter page, matches none of the branches below, so nothing
                // auto-plays there. Moving onto verse 4 with auto-play on and that verse's player
                // created but idle prepares it, seeks to 0 and starts it.
                int currentVerse = currentPage;
                // Auto-play is on unless the IsAutoPlay preference has been stored as false; the
                // value is reread on every tab change, so a setting changed elsewhere applies from
                // the next change.
                boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);

                if (currentVerse == 1) {
                    // Plays only if the auto-play setting is on, the verse's player already exists
                    // and is not playing. Seeking to 0 after preparing makes a revisited verse
                    // start from the beginning instead of where it was paused.
                    if (autoPlay && ChapterVersesFragment3.mediaPlayer != null && !ChapterVersesFragment3.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment3.prepareAudio();
                        ChapterVersesFragment3.mediaPlayer.seekTo(0);
                        ChapterVersesFragment3.startPlayback();
                    }
                } else if (currentVerse == 2) {
                    if (autoPlay && ChapterVersesFragment167.mediaPlayer != null && !ChapterVersesFragment167.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment167.prepareMedia();
                        ChapterVersesFragment167.mediaPlayer.seekTo(0);
                        ChapterVersesFragment167.startPlayback();
                    }
                } else if (currentVerse == 3) {
                    if (autoPlay && VersePlayerFragment120.mediaPlayer != null && !VersePlayerFragment120.mediaPlayer.isPlaying()) {
                        VersePlayerFragment120.prepareMedia();
                        VersePlayerFragment120.mediaPlayer.seekTo(0);
                        VersePlayerFragment120.startPlayback();
                    }
                } else if (currentVerse == 4) {
                    // Each branch calls the fragment's own prepare and start methods, whose names
                    // vary, for example prepareAudio with startAutoPlay here and prepareMedia with
                    // autoPlay for verse 5, so a new branch must use the names the fragment
                    // defines.
                    if (autoPlay && ChapterVersesFragment210.mediaPlayer != null && !ChapterVersesFragment210.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment210.prepareAudio();
                        ChapterVersesFragment210.mediaPlayer.seekTo(0);
                        ChapterVersesFragment210.startAutoPlay();
                    }
                } else if (currentVerse == 5) {
                    if (autoPlay && VersePlayerFragment119.mediaPlayer != null && !VersePlayerFragment119.mediaPlayer.isPlaying()) {
                        VersePlayerFragment119.prepareMedia();
                        VersePlayerFragment119.mediaPlayer.seekTo(0);
                        VersePlayerFragment119.autoPlay();
                    }
                } else if (currentVerse == 6) {
                    if (autoPlay && ChapterVersesFragment68.mediaPlayer != null && !ChapterVersesFragment68.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment68.prepareMedia();
                        ChapterVersesFragment68.mediaPlayer.seekTo(0);
                        ChapterVersesFragment68.playVerse();
                    }
                } else if (currentVerse == 7) {
                    if (autoPlay && VersePlayerFragment18.mediaPlayer != null && !VersePlayerFragment18.mediaPlayer.isPlaying()) {
                        VersePlayerFragment18.prepareMedia();
                        VersePlayerFragment18.mediaPlayer.seekTo(0);
                        VersePlayerFragment18.startPlayback();
                    }
                } else if (currentVerse == 8) {
                    if (autoPlay && VerseAudioFragment6.mediaPlayer != null && !VerseAudioFragment6.mediaPlayer.isPlaying()) {
                        VerseAudioFragment6.prepareAudio();
                        VerseAudioFragment6.mediaPlayer.seekTo(0);
                        VerseAudioFragment6.startPlayback();
                    }
                } else if (currentVerse == 9) {
                    if (autoPlay && VerseFragment66.mediaPlayer != null && !VerseFragment66.mediaPlayer.isPlaying()) {
                        VerseFragment66.prepareMedia();
                        VerseFragment66.mediaPlayer.seekTo(0);
                        VerseFragment66.startPlayback();
                    }
                } else if (currentVerse == 10) {
                    if (autoPlay && ChapterVersesFragment120.mediaPlayer != null && !ChapterVersesFragment120.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment120.prepareMediaPlayer();
                        ChapterVersesFragment120.mediaPlayer.seekTo(0);
                        ChapterVersesFragment120.autoPlay();
                    }
                } else if (currentVerse == 11) {
                    if (autoPlay && ChapterVersesFragment145.mediaPlayer != null && !ChapterVersesFragment145.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment145.prepareMediaPlayer();
                        ChapterVersesFragment145.mediaPlayer.seekTo(0);
                        ChapterVersesFragment145.startPlayback();
                    }
                } else if (currentVerse == 12) {
                    if (autoPlay && ChapterSevenVerseFragment.mediaPlayer != null && !ChapterSevenVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterSevenVerseFragment.prepareMedia();
                        ChapterSevenVerseFragment.mediaPlayer.seekTo(0);
                        ChapterSevenVerseFragment.playVerse();
                    }
                } else if (currentVerse == 13) {
                    if (autoPlay && ChapterVerseFragment7.mediaPlayer != null && !ChapterVerseFragment7.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment7.prepareAudio();
                        ChapterVerseFragment7.mediaPlayer.seekTo(0);
                        ChapterVerseFragment7.autoPlay();
                    }
                } else if (currentVerse == 14) {
                    if (autoPlay && ChapterVersesFragment238.mediaPlayer != null && !ChapterVersesFragment238.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment238.prepareMedia();
                        ChapterVersesFragment238.mediaPlayer.seekTo(0);
                        ChapterVersesFragment238.startPlayback();
                    }
                } else if (currentVerse == 15) {
                    if (autoPlay && VerseFragment47.mediaPlayer != null && !VerseFragment47.mediaPlayer.isPlaying()) {
                        VerseFragment47.prepareMedia();
                        VerseFragment47.mediaPlayer.seekTo(0);
                        VerseFragment47.playVerse();
                    }
                } else if (currentVerse == 16) {
                    if (autoPlay && ChapterVersesFragment99.mediaPlayer != null && !ChapterVersesFragment99.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment99.prepareAudio();
                        ChapterVersesFragment99.mediaPlayer.seekTo(0);
                        ChapterVersesFragment99.playVerse();
                    }
                } else if (currentVerse == 17) {
                    // Verses 17, 27 and 30 hand the autoPlay flag to the fragment, which then
                    // decides whether to play; the null and isPlaying checks made in the other
                    // branches are not made here.
                    VerseFragment22.restartPlayback(autoPlay);
                } else if (currentVerse == 18) {
                    if (autoPlay && VerseAudioFragment9.mediaPlayer != null && !VerseAudioFragment9.mediaPlayer.isPlaying()) {
                        VerseAudioFragment9.prepareAudio();
                        VerseAudioFragment9.mediaPlayer.seekTo(0);
                        VerseAudioFragment9.startPlayback();
                    }
                } else if (currentVerse == 19) {
                    if (autoPlay && ChapterVersesFragment294.mediaPlayer != null && !ChapterVersesFragment294.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment294.prepareAudio();
                        ChapterVersesFragment294.mediaPlayer.seekTo(0);
                        ChapterVersesFragment294.autoPlay();
                    }
                } else if (currentVerse == 20) {
                    if (autoPlay && Chapter7VerseFragment.mediaPlayer != null && !Chapter7VerseFragment.mediaPlayer.isPlaying()) {
                        Chapter7VerseFragment.prepareAudio();
                        Chapter7VerseFragment.mediaPlayer.seekTo(0);
                        Chapter7VerseFragment.autoStartPlayback();
                    }
                } else if (currentVerse == 21) {
                    if (autoPlay && VersePlayerFragment33.mediaPlayer != null && !VersePlayerFragment33.mediaPlayer.isPlaying()) {
                        VersePlayerFragment33.prepareAudio();
                        VersePlayerFragment33.mediaPlayer.seekTo(0);
                        VersePlayerFragment33.autoPlay();
                    }
                } else if (currentVerse == 22) {
                    if (autoPlay && ChapterVersesFragment146.mediaPlayer != null && !ChapterVersesFragment146.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment146.prepareAudio();
                        ChapterVersesFragment146.mediaPlayer.seekTo(0);
                        ChapterVersesFragment146.startPlayback();
                    }
                } else if (currentVerse == 23) {
                    if (autoPlay && ChapterVersesFragment121.mMediaPlayer != null && !ChapterVersesFragment121.mMediaPlayer.isPlaying()) {
                        ChapterVersesFragment121.prepareMedia();
                        ChapterVersesFragment121.mMediaPlayer.seekTo(0);
                        ChapterVersesFragment121.startPlayback();
                    }
                } else if (currentVerse == 24) {
                    if (autoPlay && ChapterVersesFragment4.mediaPlayer != null && !ChapterVersesFragment4.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment4.prepareAudio();
                        ChapterVersesFragment4.mediaPlayer.seekTo(0);
                        ChapterVersesFragment4.autoPlay();
                    }
                } else if (currentVerse == 25) {
                    if (autoPlay && ChapterSevenVerse25Fragment.mediaPlayer != null && !ChapterSevenVerse25Fragment.mediaPlayer.isPlaying()) {
                        ChapterSevenVerse25Fragment.preparePlayer();
                        ChapterSevenVerse25Fragment.mediaPlayer.seekTo(0);
                        ChapterSevenVerse25Fragment.autoPlay();
                    }
                } else if (currentVerse == 26) {
                    if (autoPlay && ChapterVerseFragment5.player != null && !ChapterVerseFragment5.player.isPlaying()) {
                        ChapterVerseFragment5.prepareAudio();
                        ChapterVerseFragment5.player.seekTo(0);
                        ChapterVerseFragment5.autoPlayVerse();
                    }
                } else if (currentVerse == 27) {
                    VersePlayerFragment47.playIfRequested(autoPlay);
                } else if (currentVerse == 28) {
                    if (autoPlay && VersePlayerFragment159.mediaPlayer != null && !VersePlayerFragment159.mediaPlayer.isPlaying()) {
                        VersePlayerFragment159.prepareMedia();
                        VersePlayerFragment159.mediaPlayer.seekTo(0);
                        VersePlayerFragment159.startPlayback();
                    }
                } else if (currentVerse == 29) {
                    if (autoPlay && VerseFragment11.mediaPlayer != null && !VerseFragment11.mediaPlayer.isPlaying()) {
                        VerseFragment11.prepareAudio();
                        VerseFragment11.mediaPlayer.seekTo(0);
                        VerseFragment11.startPlayback();
                    }
                } else if (currentVerse == 30) {
                    ChapterVersesFragment166.playFromStart(autoPlay);
                }

                // Uses the already updated currentTab, so it shows the newly selected verse.
                showVerse(currentTab);

                // False only when both goToVerse and pushVerse were supplied; in every other
                // launch the newly selected position is saved on each tab change, together with
                // the fixed LastActivity value.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Forces onCreateOptionsMenu to run again, so the menu appears or disappears for
                // the chapter page and the favorite icon matches the verse just selected.
                invalidateOptionsMenu();

                // Tambahkan logika untuk memuat iklan
                pageChangeCount++;
                // Shows or loads an ad on every fifth tab change, or on any change while
                // MainActivity.selectedItem is 6, 7 or 8. For example, with selectedItem 7 and the
                // count at 3, an ad is shown or loaded, selectedItem becomes 0 and the count stays
                // 3, so the next count-based ad still comes at 5.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");  // Tampilkan iklan
                    } else {
                        IronSource.loadInterstitial();  // Muat iklan jika belum ada
                    }
                    // When the count triggered the ad it restarts at 0; otherwise selectedItem is
                    // cleared, so the selectedItem trigger fires at most once before the count
                    // takes over again.
                    if (pageChangeCount % 5 == 0) {
                        pageChangeCount = 0; // Reset hitungan
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                } }
        });
    }

    /**
     * Stores the fixed LastActivity value 7 and the given position in one editor. apply writes in
     * the background and reports no failure, so a read right after this call may still see the
     * previous values in a new process.
     */
    public final void saveCurrentTab(int currentTabPosition) {
        prefsEditor = prefs.edit();
        prefsEditor.putInt("LastActivity", 7);
        prefsEditor.putInt("CurrentTab", currentTabPosition);
        prefsEditor.apply();

    }

    /**
     * Maps verse numbers 1 to 30 to their preference keys. saveFavoriteVerse writes to the same
     * keys for ids 71 to 730, and the two tables must stay in step: getFavoriteKey(12) and
     * saveFavoriteVerse("712", ...) both use favoriteVerseTwoHundredNinetyTwo.
     */
    public String getFavoriteKey(int verse) {
        switch (verse) {
            case 1:
                return "favoriteVerseTwoHundredEightyOne";
            case 2:
                return "favoriteVerseTwoHundredEightyTwo";
            case 3:
                return "favoriteVerseTwoHundredEightyThree";
            case 4:
                return "favoriteVerseTwoHundredEightyFour";
            case 5:
                return "favoriteVerseTwoHundredEightyFive";
            case 6:
                return "favoriteVerseTwoHundredEightySix";
            case 7:
                return "favoriteVerseTwoHundredEightySeven";
            case 8:
                return "favoriteVerseTwoHundredEightyEight";
            case 9:
                return "favoriteVerseTwoHundredEightyNine";
            case 10:
                return "favoriteVerseTwoHundredNinety";
            case 11:
                return "favoriteVerseTwoHundredNinetyOne";
            case 12:
                return "favoriteVerseTwoHundredNinetyTwo";
            case 13:
                return "favoriteVerseTwoHundredNinetyThree";
            case 14:
                return "favoriteVerseTwoHundredNinetyFour";
            case 15:
                return "favoriteVerseTwoHundredNinetyFive";
            case 16:
                return "favoriteVerseTwoHundredNinetySix";
            case 17:
                return "favoriteVerseTwoHundredNinetySeven";
            case 18:
                return "favoriteVerseTwoHundredNinetyEight";
            case 19:
                return "favoriteVerseTwoHundredNinetyNine";
            case 20:
                return "favoriteVerseThreeHundred";
            case 21:
                return "favoriteVerseThreeHundredOne";
            case 22:
                return "favoriteVerseThreeHundredTwo";
            case 23:
                return "favoriteVerseThreeHundredThree";
            case 24:
                return "favoriteVerseThreeHundredFour";
            case 25:
                return "favoriteVerseThreeHundredFive";
            case 26:
                return "favoriteVerseThreeHundredSix";
            case 27:
                return "favoriteVerseThreeHundredSeven";
            case 28:
                return "favoriteVerseThreeHundredEight";
            case 29:
                return "favoriteVerseThreeHundredNine";
            case 30:
                return "favoriteVerseThreeHundredTen";
        }
        // Any number outside 1 to 30, such as 0 for the chapter page, gets an empty string;
        // onCreateOptionsMenu does not ask for 0, but onOptionsItemSelected uses whatever
        // currentTab holds.
        return "";
    }

    // Loads the text of the given verse and its explanation in the selected language.
    public final void showVerse(int verse) {
        // Reopens the preferences and replaces the prefs field, so the language is read fresh on
        // every call, including the first call from onCreate, which comes before onCreate reads
        // the language itself.
        prefs = this.getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // 1 = Hindi, 2 = Marathi; any other value shows the transliteration with English
        language = prefs.getInt("SelectLanguage", 1);

        String explanation;

        // verse is the verse number within the chapter. The Devanagari text of each branch ends with
        // that number in Devanagari digits, e.g. ||१|| for 1 and ||३०|| for 30.
        if(verse == 1) {
            if(language == 1||language==2) {
                verseText = "श्रीभगवानुवाच |\n" +
                        "मय्यासक्तमना: पार्थ योगं युञ्जन्मदाश्रय: |\n" +
                        "असंशयं समग्रं मां यथा ज्ञास्यसि तच्छृणु ||१||";
                // For languages 1 and 2 the verse text is the same; only this ternary splits them,
                // with language 1 taking the first explanation and language 2 the second.
                explanation = language == 1
                        ? "प्रभु ने कहा: हे पार्थ! पूरी तरह से मेरी भावनाओं में लीन होकर योग साधना के माध्यम से मन को मेरे साथ जोड़कर बिना शक के तुम मुझे पूरी तरह से कैसे जान सकते हो अब सुनो।"
                        : "श्रीभगवान म्हणाले: हे पार्थ ! माझ्या भावनेने पूर्णपणे युक्त होऊन योगाभ्यासाद्वारे माझ्यावर मन आसक्त करून तू मला पूर्णपणे, निःसंदेह कसा जाणू शकशील ते आता ऐक.";
            }
            else {
                // The transliterated text carries no verse number at its end, unlike the
                // Devanagari text; only the branch's condition ties it to verse 1.
                verseText = "śhrī bhagavān uvācha\n" +
                        "mayyāsakta-manāḥ pārtha yogaṁ yuñjan mad-āśhrayaḥ\n" +
                        "asanśhayaṁ samagraṁ māṁ yathā jñāsyasi tach chhṛiṇu ";
                explanation = "The Supreme Lord said: Now listen, O Arjun, how, with the mind attached exclusively to me, and surrendering to me through the practice of bhakti yog, you can know me completely, free from doubt.";
            }
        }
        else if(verse == 2) {
            if(language == 1||language==2) {
                verseText = "ज्ञानं तेऽहं सविज्ञानमिदं वक्ष्याम्यशेषत: |\n" +
                        "यज्ज्ञात्वा नेह भूयोऽन्यज्ज्ञातव्यमवशिष्यते ||२||";
                explanation = language == 1
                        ? "मैं तुमको वास्तविक ज्ञान और दिव्य ज्ञान दोनों को पूरी तरह से बताता हूं। यह जानने के बाद तुम्हें कुछ जानने को शेष नहीं रहेगा।"
                        : "प्रत्यक्ष ज्ञान आणि दिव्य ज्ञान हे दोन्ही प्रकारचे ज्ञान मी तुला पूर्णपणे सांगतो. हे जाणल्यावर तूला आणखी काही जाणवायचे शिल्लक राहणार नाही. ";
            }
            else {
                verseText = "jñānaṁ te ’haṁ sa-vijñānam idaṁ vakṣhyāmyaśheṣhataḥ\n" +
                        "yaj jñātvā neha bhūyo ’nyaj jñātavyam-avaśhiṣhyate";
                explanation = "I shall now reveal unto you fully this knowledge and wisdom, knowing which nothing else remains to be known in this world.";
            }
        }
        else if(verse == 3) {
            if(language == 1||language==2) {
                verseText = "मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये |\n" +
                        "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||";
                explanation = language == 1
                        ? "हजारों लोगों में से केवल एक ही व्यक्ति सिद्धी के लिए प्रयास करता है और केवल उन लोगों में से एक कोई मुझे सिद्धांत रूप में जानता है।"
                        : "हजारो व्यक्तींपैकी एखादाच सिद्धी प्राप्त करण्याचा प्रयत्न करतो आणि सिद्धी प्राप्त करणाऱ्या त्या मनुष्यांपैकी एखादाच मला तत्वतः जाणतो.";
            }
            else {
                verseText = "manuṣhyāṇāṁ sahasreṣhu kaśhchid yatati siddhaye\n" +
                        "yatatām api siddhānāṁ kaśhchin māṁ vetti tattvataḥ";
                // Explanations are plain String literals, and some carry trailing spaces, which
                // the share text keeps as they are.
                explanation = "Amongst thousands of persons, hardly one strives for perfection; and amongst those who have achieved perfection, hardly one knows me in truth. ";
            }
        }
        else if(verse == 4) {
            if(language == 1||language==2) {
                verseText = "भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च |\n" +
                        "अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||";
                explanation = language == 1
                        ? "पृथ्वी, जल, अग्नि, वायु, आकाश, मन, बुद्धि और अहंकार मेरी आठ अलग-अलग प्राकृतिक शक्तियाँ हैं।"
                        : "पृथ्वी, पाणी, अग्नी, वायु,आकाश, मन, बुद्धी आणि अहंकार या आठ माझ्या भिन्न प्राकृतिक शक्ती आहेत.";
            }
            else {
                verseText = "bhūmir-āpo ’nalo vāyuḥ khaṁ mano buddhir eva cha\n" +
                        "ahankāra itīyaṁ me bhinnā prakṛitir aṣhṭadhā";
                explanation = "Earth, water, fire, air, space, mind, intellect, and ego—these are eight components of my material energy.";
            }
        }
        else if(verse == 5) {
            if(language == 1||language==2) {
                verseText = "अपरेयमितस्त्वन्यां प्रकृतिं विद्धि मे पराम् |\n" +
                        "जीवभूतां महाबाहो ययेदं धार्यते जगत् ||५||";
                explanation = language == 1
                        ? "हे महाबाहु अर्जुन! इसके अलावा, मेरे पास एक और परा प्रकृती है जिसमें जीवित प्राणी शामिल हैं। ये जीव कनिष्ठ, भौतिक प्रकृति के साधनों का उपभोग करते हैं।"
                        : "हे महाबाहू अर्जुना ! याव्यतिरिक्त माझी आणखी एक अशी परा प्रकृती आहे जिच्यामध्ये जीवांचा समावेश होतो. हे जीव कनिष्ठ, भौतिक प्रकृतीच्या साधनांचा उपभोग घेतात.";
            }
            else {
                verseText = " apareyam itas tvanyāṁ prakṛitiṁ viddhi me parām\n" +
                        "jīva-bhūtāṁ mahā-bāho yayedaṁ dhāryate jagat";
                explanation = "Such is my inferior energy. But beyond it, O mighty-armed Arjun, I have a superior energy. This is the jīva śhakti (the soul energy), which comprises the embodied souls who are the basis of life in this world.";
            }
        }
        else if(verse == 6) {
            if(language == 1||language==2) {
                verseText = "एतद्योनीनि भूतानि सर्वाणीत्युपधारय |\n" +
                        "अहं कृत्स्नस्य जगत: प्रभव: प्रलयस्तथा ||६||";
                explanation = language == 1
                        ? "सभी निर्मित प्राणी इन दो बलों में उत्पन्न होते हैं। इस बात को निश्चित रूप से जान लें कि इस दुनिया में सब कुछ भौतिक और आध्यात्मिक है मैं उनका प्रवर्तक और विध्वंसक हूं।"
                        : "सर्व सृष्ट प्राणीमात्रांचा उगम या दोन शक्तींमध्ये होतो. या जगतामध्ये जे काही भौतिक आणि आध्यात्मिक आहे त्यांचा उत्पत्तिकर्ता आणि प्रलयकर्ताही मीच आहे हे निश्चितपणे जाण.";
            }
            else {
                verseText = "etad-yonīni bhūtāni sarvāṇītyupadhāraya\n" +
                        "ahaṁ kṛitsnasya jagataḥ prabhavaḥ pralayas tathā";
                explanation = "Know that all living beings are manifested by these two energies of mine. I am the source of the entire creation, and into me it again dissolves.";
            }
        }
        else if(verse == 7) {
            if(language == 1||language==2) {
                verseText = "मत्त: परतरं नान्यत्किञ्चिदस्ति धनञ्जय |\n" +
                        "मयि सर्वमिदं प्रोतं सूत्रे मणिगणा इव ||७||";
                explanation = language == 1
                        ? "हे धनंजय! कोई दूसरा सिद्धांत नहीं है जो मुझसे श्रेष्ठ हो। जैसे कि मोतियों को एक धागे में पिरोया जाता है उसी तरह सब कुछ मुझमें ही बसता है।"
                        : "हे धनंजया ! माझ्यापेक्षा श्रेष्ठ असे दुसरे कोणतेच तत्व नाही. दोऱ्यात ओवलेल्या मण्यांप्रमाणे सर्व काही माझ्यामध्ये आश्रित आहे.";
            }
            else {
                verseText = "mattaḥ parataraṁ nānyat kiñchid asti dhanañjaya\n" +
                        "mayi sarvam idaṁ protaṁ sūtre maṇi-gaṇā iva";
                explanation = "There is nothing higher than myself, O Arjun. Everything rests in me, as beads strung on a thread.";
            }
        }
        else if(verse == 8) {
            if(language == 1||language==2) {
                verseText = "रसोऽहमप्सु कौन्तेय प्रभास्मि शशिसूर्ययो: |\n" +
                        "प्रणव: सर्ववेदेषु शब्द: खे पौरुषं नृषु ||८||";
                explanation = language == 1
                        ? "हे कौन्तेय! मैं जल में रस हूं, मैं चंद्रमा और सूर्य का प्रकाश हूं, मैं वैदिक मंत्र में ॐकार हूं, मैं आकाश में शब्द हूं और मैं मनुष्य में शक्ति हूं।"
                        : "हे  कौंतेया ! पाण्यामधील रस मी आहे , चंद्र आणि सूर्याचा प्रकाश मी आहे, वैदिक मंत्रामधील ॐकार मी आहे, आकाशातील शब्द मी आणि मनुष्यांमधील सामर्थ्य मी आहे.";
            }
            else {
                verseText = "raso ’ham apsu kaunteya prabhāsmi śhaśhi-sūryayoḥ\n" +
                        "praṇavaḥ sarva-vedeṣhu śhabdaḥ khe pauruṣhaṁ nṛiṣhu";
                explanation = "I am the taste in water, O son of Kunti, and the radiance of the sun and the moon. I am the sacred syllable Om in the Vedic mantras; I am the sound in ether, and the ability in humans.";
            }
        }
        else if(verse == 9) {
            if(language == 1||language==2) {
                verseText = "पुण्यो गन्ध: पृथिव्यां च तेजश्चास्मि विभावसौ |\n" +
                        "जीवनं सर्वभूतेषु तपश्चास्मि तपस्विषु ||९||";
                explanation = language == 1
                        ? "मैं पृथ्वी की मूल सुगंध हूँ, और मैं अग्नि में गर्मी हूँ, मैं सभी आत्माओं में जीवन-शक्ति हूँ, और मैं सभी तपस्वियों की तपस्या हूँ।"
                        : "पृथ्वीचा मूळ सुगंध मी आहे, आणि अग्निमधील उष्णता मी आहे, सर्व जिवांमधील जीवनशक्ती मी आहे आणि सर्व तपस्व्यांचे तप मी आहे. ";
            }
            else {
                verseText = "puṇyo gandhaḥ pṛithivyāṁ cha tejaśh chāsmi vibhāvasau\n" +
                        "jīvanaṁ sarva-bhūteṣhu tapaśh chāsmi tapasviṣhu";
                explanation = "I am the pure fragrance of the Earth, and the brilliance in fire. I am the life-force in all beings, and the penance of the ascetics.";
            }
        }
        else if(verse == 10) {
            if(language == 1||language==2) {
                verseText = "बीजं मां सर्वभूतानां विद्धि पार्थ सनातनम् |\n" +
                        "बुद्धिर्बुद्धिमतामस्मि तेजस्तेजस्विनामहम् ||१०||";
                explanation = language == 1
                        ? "हे पार्थ! मैं अस्तित्व में सभी चीजों का बीज हूं, बुद्धिमानों का ज्ञान, और सभी शक्तिशाली लोगों की शक्ति मै हुं ये तुम जानो।"
                        : "हे पार्था ! अस्तित्वातील सर्व वस्तूंचे बीज, बुद्धीमानांची बुद्धी आणि सर्व शक्तीमानांची शक्ती मी असल्याचे जाण. ";
            }
            else {
                verseText = "bījaṁ māṁ sarva-bhūtānāṁ viddhi pārtha sanātanam\n" +
                        "buddhir buddhimatām asmi tejas tejasvinām aham";
                explanation = "O Arjun, know that I am the eternal seed of all beings. I am the intellect of the intelligent, and the splendor of the glorious.";
            }
        }
        else if(verse == 11) {
            if(language == 1||language==2) {
                verseText = "बलं बलवतां चाहं कामरागविवर्जितम् |\n" +
                        "धर्माविरुद्धो भूतेषु कामोऽस्मि भरतर्षभ ||११||";
                explanation = language == 1
                        ? "मैं बलवानों का बल हूँ जो काम के साथ-साथ अनासक्त भी है। हे भरतश्रेष्ठ अर्जुन ! मैं एक ऐसा काम भी हूं जो धर्मशास्त्र के खिलाफ नहीं है।"
                        : "मी बलवानांचे बल आहे जे काम तसेच आसक्तिरहित असते. हे भरतश्रेष्ठ अर्जुन ! धर्मतत्त्वांविरुद्ध नसणारा कामही मीच आहे.";
            }
            else {
                verseText = "balaṁ balavatāṁ chāhaṁ kāma-rāga-vivarjitam\n" +
                        "dharmāviruddho bhūteṣhu kāmo ’smi bharatarṣhabha";
                explanation = "O best of the Bharatas, in strong persons, I am their strength devoid of desire and passion. I am sexual activity not conflicting with virtue or scriptural injunctions.";
            }
        }
        else if(verse == 12) {
            if(language == 1||language==2) {
                verseText = "ये चैव सात्त्विका भावा राजसास्तामसाश्च ये |\n" +
                        "मत्त एवेति तान्विद्धि न त्वहं तेषु ते मयि ||१२||";
                explanation = language == 1
                        ? "सात्विक, राजसिक या तामसिक, ये सभी भावनाएँ मेरी शक्ति द्वारा व्यक्त की जाती हैं। एक अर्थ में मैं सब कुछ हूं, लेकिन स्वतंत्र हूं। मैं प्राकृतिक गुणों के अधीन नहीं हूं, इसके विपरीत वे मेरे अधीन हैं।"
                        : "सात्विक, राजसिक किंवा तामसिक, हे सर्व भाव माझ्या शक्तीनेच अभिव्यक्त होतात. एका दृष्टीने मी सर्व काही आहे, परंतु मी स्वतंत्र आहे. मी प्राकृतिक गुणांच्या अधीन नाही, याउलट तेच माझ्या अधीन आहेत. ";
            }
            else {
                verseText = "ye chaiva sāttvikā bhāvā rājasās tāmasāśh cha ye\n" +
                        "matta eveti tān viddhi na tvahaṁ teṣhu te mayi";
                // Only the Devanagari and transliteration texts are split into lines with newline
                // escapes; explanations are single strings, so they wrap however the receiving app
                // lays them out.
                explanation = "The three states of material existence—goodness, passion, and ignorance—are manifested by my energy. They are in me, but I am beyond them.";
            }
        }
        else if(verse == 13) {
            if(language == 1||language==2) {
                verseText = "त्रिभिर्गुणमयैर्भावैरेभि: सर्वमिदं जगत् |\n" +
                        "मोहितं नाभिजानाति मामेभ्य: परमव्ययम् ||१३||";
                explanation = language == 1
                        ? "त्रिगुणों (सात्विक, राजसिक और तामसिक) पर मोहित होने के कारण, यह पूरी दुनिया, त्रिगुण और अविनाशी के रूप में मेरे स्वभाव को नहीं जानता।"
                        : "त्रिगुणांनी( सात्विक,राजसिक आणि तामसिक ) मोहित झाल्यामुळे हे संपूर्ण जगत, त्रीगुणातीत आणि अविनाशी असे माझे स्वरूप जाणीत नाही.  ";
            }
            else {
                verseText = "tribhir guṇa-mayair bhāvair ebhiḥ sarvam idaṁ jagat\n" +
                        "mohitaṁ nābhijānāti mām ebhyaḥ param avyayam";
                explanation = "Deluded by the three modes of Maya, the people in this world are unable to know me, the imperishable and eternal.";
            }
        }
        else if(verse == 14) {
            if(language == 1||language==2) {
                verseText = "दैवी ह्येषा गुणमयी मम माया दुरत्यया |\n" +
                        "मामेव ये प्रपद्यन्ते मायामेतां तरन्ति ते ||१४||";
                explanation = language == 1
                        ? "तीन प्राकृतिक गुणों से युक्त मेरी दिव्य मायाशक्ती बहुत मुश्किल है; लेकिन जिन लोगों ने मुझे आत्मसमर्पण किया है वे आसानी से माया से परे हो जाते हैं।"
                        : "तीन प्राकृतिक गुणांनी युक्त असलेली माझी दैवी मायाशक्ती ही अतिशय दुस्तर आहे; परंतु जे मला शरण आले आहेत ते मायेला सहजपणे तरुन पलीकडे जातात.";
            }
            else {
                verseText = "daivī hyeṣhā guṇa-mayī mama māyā duratyayā\n" +
                        "mām eva ye prapadyante māyām etāṁ taranti te";
                explanation = "My divine energy Maya, consisting of the three modes of nature, is very difficult to overcome. But those who surrender unto me cross over it easily.";
            }
        }
        else if(verse == 15) {
            if(language == 1||language==2) {
                verseText = "न मां दुष्कृतिनो मूढा: प्रपद्यन्ते नराधमा: |\n" +
                        "माययापहृतज्ञाना आसुरं भावमाश्रिता: ||१५||";
                explanation = language == 1
                        ? "जो अत्यंत मूर्ख और दुष्ट हैं, जिनका ज्ञान माया ने नष्ट कर दिया है, और जो राक्षसों की नास्तिक प्रवृत्ति रखते हैं, वे मेरे प्रति समर्पण नहीं करते।"
                        : "जे अत्यंत मूर्ख आणि दुष्ट आहेत, ज्यांचे ज्ञान मायेमुळे नष्ट झाले आहे आणि जो असुरांची नास्तिक प्रवृत्ती धारण करतात ते मला शरण येत नाहीत.";
            }
            else {
                verseText = "na māṁ duṣhkṛitino mūḍhāḥ prapadyante narādhamāḥ\n" +
                        "māyayāpahṛita-jñānā āsuraṁ bhāvam āśhritāḥ";
                explanation = "Four kinds of people do not surrender unto me—those ignorant of knowledge, those who lazily follow their lower nature though capable of knowing me, those with deluded intellect, and those with a demoniac nature.";
            }
        }
        else if(verse == 16) {
            if(language == 1||language==2) {
                verseText = "चतुर्विधा भजन्ते मां जना: सुकृतिनोऽर्जुन |\n" +
                        "आर्तो जिज्ञासुरर्थार्थी ज्ञानी च भरतर्षभ ||१६||";
                explanation = language == 1
                        ? "हे भरतश्रेष्ठ अर्जुन! मेरी भक्ति करने वाली चार प्रकार की पवित्र आत्माएँ हैं- व्यथित, अर्थार्थी, जिज्ञासु और ज्ञानी।"
                        : "हे भरतश्रेष्ठ अर्जुना ! चार प्रकारचे पुण्यात्मा माझी भक्ती करीत असतात- आर्त, अर्थार्थी, जिज्ञासू आणि ज्ञानी.";
            }
            else {
                verseText = "chatur-vidhā bhajante māṁ janāḥ sukṛitino ’rjuna\n" +
                        "ārto jijñāsur arthārthī jñānī cha bharatarṣhabha";
                explanation = "O best amongst the Bharatas, four kinds of pious people engage in my devotion—the distressed, the seekers after knowledge, the seekers of worldly possessions, and those who are situated in knowledge.";
            }
        }
        else if(verse == 18) {
            if(language == 1||language==2) {
                verseText = "उदारा: सर्व एवैते ज्ञानी त्वात्मैव मे मतम् |\n" +
                        "आस्थित: स हि युक्तात्मा मामेवानुत्तमां गतिम् ||१८||";
                explanation = language == 1
                        ? "निस्संदेह ये सभी भक्त उदार हैं; लेकिन जो मेरी ज्ञान में स्थित है, मैं उसे अपना मानता हूं। मेरी दिव्य सेवा में संलग्न होकर, वह निश्चित रूप से मेरे, उच्चतम और सर्वश्रेष्ठ लक्ष्य को प्राप्त करता है।"
                        : "निःसंशय हे सर्व भक्त उदार आहेत; परंतु जो माझ्या ज्ञानामध्ये स्थित झाला आहे, त्याला मी स्वतःप्रमाणेच मानतो. माझ्या दिव्य सेवेमध्ये युक्त झाल्यामुळे तो नक्कीच माझी, सर्वोच्च आणि सर्वोत्तम लक्ष्याची, प्राप्ती करतो.   ";
            }
            else {
                verseText = "udārāḥ sarva evaite jñānī tvātmaiva me matam\n" +
                        "āsthitaḥ sa hi yuktātmā mām evānuttamāṁ gatim";
                explanation = "Indeed, all those who are devoted to me are indeed noble. But those in knowledge, who are of steadfast mind, whose intellect is merged in me, and who have made me alone as their supreme goal, I consider as my very self.";
            }
        }
        else if(verse == 19) {
            if(language == 1||language==2) {
                verseText = "बहूनां जन्मनामन्ते ज्ञानवान्मां प्रपद्यते |\n" +
                        "वासुदेव: सर्वमिति स महात्मा सुदुर्लभ: ||१९||";
                explanation = language == 1
                        ? "वह जो कई जन्मों और मृत्यु के बाद वास्तविक ज्ञान रखता है, यह जानते हुए कि मैं उन सभी चीजों का अंतिम कारण हूं जो मौजूद हैं, शरण आते है। ऐसा महात्मा बहुत दुर्लभ है।"
                        : "अनेकानेक जन्म आणि मृत्यूनंतर ज्याला वास्तविक ज्ञान होते तो, मी अस्तित्वातील सर्व गोष्टींच्या कारणांचे परमकारण असल्याचे जाणून मला शरण येतो. असा महात्मा अत्यंत दुर्लभ असतो. ";
            }
            else {
                verseText = "bahūnāṁ janmanām ante jñānavān māṁ prapadyate\n" +
                        "vāsudevaḥ sarvam iti sa mahātmā su-durlabhaḥ";
                explanation = "After many births of spiritual practice, one who is endowed with knowledge surrenders unto me, knowing me to be all that is. Such a great soul is indeed very rare.";
            }
        }
        else if(verse == 20) {
            if(language == 1||language==2) {
                verseText = "कामैस्तैस्तैर्हृतज्ञाना: प्रपद्यन्तेऽन्यदेवता: |\n" +
                        "तं तं नियममास्थाय प्रकृत्या नियता: स्वया ||२०||";
                explanation = language == 1
                        ? "जिनका ज्ञान भौतिक इच्छाओं से वंचित है, वे अन्य देवताओं के सामने आत्मसमर्पण कर देते हैं और अपनी प्रकृति के अनुसार पूजा के कुछ अनुष्ठानों का पालन करते हैं।"
                        : "ज्यांचे ज्ञान भौतिक कामनांनी हिरावलेले आहे, ते अन्य देवदेवतांना शरण जातात आणि आपल्या स्वभावानुसार आराधनेच्या विशिष्ट विधीविधानांचे पालन करतात.";
            }
            else {
                verseText = "kāmais tais tair hṛita-jñānāḥ prapadyante ’nya-devatāḥ\n" +
                        "taṁ taṁ niyamam āsthāya prakṛityā niyatāḥ svayā";
                explanation = "Those whose knowledge has been carried away by material desires surrender to the celestial gods. Following their own nature, they worship the devatās, practicing rituals meant to propitiate these celestial personalities.";
            }
        }
        else if(verse == 21) {
            if(language == 1||language==2) {
                verseText = "यो यो यां यां तनुं भक्त: श्रद्धयार्चितुमिच्छति |\n" +
                        "तस्य तस्याचलां श्रद्धां तामेव विदधाम्यहम् ||२१||";
                explanation = language == 1
                        ? "मैं भगवान के रूप में हर किसी के दिल में स्थित हूं। जब कोई व्यक्ति किसी विशेष देवता की पूजा करना चाहता है, फिर उस विशेष देवता पर मैं उनके विश्वास को दृढ़ता से स्थापित करता हूं, ताकि वह खुद को उस देवता की पूजा में समर्पित कर सके।"
                        : "मी परमात्मा रुपात प्रत्येकाच्या हृदयात स्थित आहे. जेव्हा मनुष्य विशिष्ट देवतेची उपासना करण्याची इच्छा करतो, तेव्हा त्या विशिष्ट देवतेवर मी त्याची श्रद्धा दृढपणे स्थित करतो, जेणेकरून तो त्या देवेतेची उपासना करण्यात स्वतःला समर्पित करू शकतो.";
            }
            else {
                verseText = "yo yo yāṁ yāṁ tanuṁ bhaktaḥ śhraddhayārchitum ichchhati\n" +
                        "tasya tasyāchalāṁ śhraddhāṁ tām eva vidadhāmyaham";
                explanation = "Whatever celestial form a devotee seeks to worship with faith, I steady the faith of such a devotee in that form.";
            }
        }
        else if(verse == 22) {
            if(language == 1||language==2) {
                verseText = "स तया श्रद्धया युक्तस्तस्याराधनमीहते |\n" +
                        "लभते च तत: कामान्मयैव विहितान्हि तान् ||२२||";
                explanation = language == 1
                        ? "इस तरह के विश्वास के साथ, वह एक विशेष देवता की कृपा प्राप्त करने की कोशिश करता है और अपने वांछित भोग को प्राप्त करता है। लेकिन वास्तव में, मैं केवल एक ही हूं जो इन लाभों को प्रदान करता हूं।"
                        : "अशा श्रद्धेने युक्त होऊन तो विशिष्ट देवतेची कृपा संपादन करण्याचा प्रयत्न करतो आणि आपले इच्छित भोग प्राप्त करतो. परंतु वस्तुतः हे लाभ केवळ मीच प्रदान करतो.";
            }
            else {
                verseText = "sa tayā śhraddhayā yuktas tasyārādhanam īhate\n" +
                        "labhate cha tataḥ kāmān mayaiva vihitān hi tān";
                explanation = "Endowed with faith, the devotee worships a particular celestial god and obtains the objects of desire. But in reality I alone arrange these benefits.";
            }
        }
        else if(verse == 23) {
            if(language == 1||language==2) {
                verseText = "अन्तवत्तु फलं तेषां तद्भवत्यल्पमेधसाम् |\n" +
                        "देवान्देवयजो यान्ति मद्भक्ता यान्ति मामपि ||२३||";
                explanation = language == 1
                        ? "मूर्ख लोग देवताओं की पूजा करते हैं और उन्हें प्राप्त होने वाले फल सीमित और अपूर्ण होते हैं। देवताओं के उपासक स्वर्ग को प्राप्त करते हैं, लेकिन मेरे भक्त अंततः मेरे परम निवास को प्राप्त करते हैं।"
                        : "अल्पबुद्धी लोक देवतांची उपासना करतात आणि त्यांना प्राप्त होणारी फळे मर्यादित व अनित्य असतात. देवतांचे उपासक देवलोकांची प्राप्ती करतात, पण माझे भक्त अखेर माझ्या परमधामाची प्राप्ती करतात.";
            }
            else {
                verseText = "antavat tu phalaṁ teṣhāṁ tad bhavatyalpa-medhasām\n" +
                        "devān deva-yajo yānti mad-bhaktā yānti mām api";
                explanation = "But the fruit gained by these people of small understanding is perishable. Those who worship the celestial gods go to the celestial abodes, while my devotees come to me.";
            }
        }
        else if(verse == 24) {
            if(language == 1||language==2) {
                verseText = "अव्यक्तं व्यक्तिमापन्नं मन्यन्ते मामबुद्धय: |\n" +
                        "परं भावमजानन्तो ममाव्ययमनुत्तमम् ||२४||";
                explanation = language == 1
                        ? "मुझे पुरी तरह से न जाननेवाले बेवकूफ लोग ऐसा सोचते हैं, मैं पहले निराकार था और अब मेरा व्यक्तित्व है। उनके अज्ञान के कारण, वे मेरे अविनाशी और अतुलनीय दिव्य स्वभाव को नहीं जान सकते।"
                        : "मला पूर्णपणे न जाणणाऱ्या अल्पबुद्धी लोकांना वाटते की, मी पूर्वी निराकार होतो आणि आता व्यक्तित्व धारण केले आहे. त्यांच्या अज्ञानामुळे ते माझे अविनाशी आणि अनुपम असे दिव्य स्वरूप जाणू शकत नाही.";
            }
            else {
                verseText = "avyaktaṁ vyaktim āpannaṁ manyante mām abuddhayaḥ\n" +
                        "paraṁ bhāvam ajānanto mamāvyayam anuttamam";
                explanation = "The less intelligent think that I, the Supreme Lord Shree Krishna, was formless earlier and have now assumed this personality. They do not understand the imperishable exalted nature of my personal form.";
            }
        }
        else if(verse == 25) {
            if(language == 1||language==2) {
                verseText = "नाहं प्रकाश: सर्वस्य योगमायासमावृत: |\n" +
                        "मूढोऽयं नाभिजानाति लोको मामजमव्ययम् ||२५||";
                explanation = language == 1
                        ? "मैं खुद को कभी भी बेवकूफ और अज्ञानी लोगों के सामने प्रकट नहीं करता। मैं अपनी आंतरिक शक्ति द्वारा उनके लिए अदृश्य रहता हूं और इसलिए वे नहीं जान सकते कि मैं अजन्मा और अच्युत हूं।"
                        : "मूढ आणि अज्ञानी लोकांना मी कधीही प्रकट होत नाही. माझ्या अंतरंगा शक्तीद्वारे मी त्यांना अप्रकट राहतो आणि म्हणून मी अजन्मा आणि अच्युत असल्याचे ते जाणू शकत नाही.  ";
            }
            else {
                verseText = "nāhaṁ prakāśhaḥ sarvasya yoga-māyā-samāvṛitaḥ\n" +
                        "mūḍho ’yaṁ nābhijānāti loko mām ajam avyayam";
                explanation = "I am not manifest to everyone, being veiled by my divine Yogmaya energy. Hence, those without knowledge do not know that I am without birth and changeless.";
            }
        }
        else if(verse == 26) {
            if(language == 1||language==2) {
                verseText = "वेदाहं समतीतानि वर्तमानानि चार्जुन |\n" +
                        "भविष्याणि च भूतानि मां तु वेद न कश्चन ||२६||";
                explanation = language == 1
                        ? "हे अर्जुन! मैं, पुरुषोत्तम भगवान, अतीत में जो कुछ भी हुआ है, जो वर्तमान में हो रहा है और भविष्य में जो कुछ भी होगा वह सब कुछ जानता हूं । मैं सभी जीवित प्राणियों को जानता हूं; लेकिन मुझे कोई नहीं जानता।"
                        : "हे अर्जुन ! मी, पुरुषोत्तम भगवान, भूतकाळात घडलेले सर्व काही, वर्तमानकाळात घडत असणारे सर्व आणि भविष्यकाळात घडणारे सर्व काही जाणतो. मी सर्व जीवांना जाणतो; परंतु मला कोणीही जाणत नाही.";
            }
            else {
                verseText = "vedāhaṁ samatītāni vartamānāni chārjuna\n" +
                        "bhaviṣhyāṇi cha bhūtāni māṁ tu veda na kaśhchana";
                explanation = "O Arjun, I know of the the past, present, and future, and I also know all living beings; but me no one knows.";
            }
        }
        else if(verse == 27) {
            if(language == 1||language==2) {
                verseText = "इच्छाद्वेषसमुत्थेन द्वन्द्वमोहेन भारत |\n" +
                        "सर्वभूतानि सम्मोहं सर्गे यान्ति परन्तप ||२७||";
                explanation = language == 1
                        ? "हे परंतप भारता ! इच्छा और घृणा से उत्पन्न होने वाले संघर्ष से भयभीत होकर सभी प्राणी मोह में पैदा होते हैं।"
                        : "हे परंतप भारता ! इच्छा आणि द्वेष यांपासून उद्भवणाऱ्या द्वंद्वाने मोहित झाल्यामुळे,सर्व जीव मोहामध्ये जन्म घेतात.";
            }
            else {
                verseText = "ichchhā-dveṣha-samutthena dvandva-mohena bhārata\n" +
                        "sarva-bhūtāni sammohaṁ sarge yānti parantapa";
                explanation = "O descendant of Bharat, the dualities of desire and aversion arise from illusion. O conqueror of enemies, all living beings in the material realm are from birth deluded by these.";
            }
        }
        else if(verse == 28) {
            if(language == 1||language==2) {
                verseText = "येषां त्वन्तगतं पापं जनानां पुण्यकर्मणाम् |\n" +
                        "ते द्वन्द्वमोहनिर्मुक्ता भजन्ते मां दृढव्रता: ||२८||";
                explanation = language == 1
                        ? "\u093fन्होंने इस जन्म में और पूर्व जन्म में अच्छे कर्म किए हैं और जिनके पाप कर्म पूर्ण रूप से नष्ट हो गये हैं, वे संघर्ष के मोह से मुक्त हो जाते हैं और मेरी सेवा में दृढ़ हो जाते हैं।"
                        : "ज्यांनी या जन्मी आणि पूर्वजन्मी पुण्यकर्मे केली आहेत आणि ज्यांची पापकर्मे पूर्णपणे नष्ट झाली आहेत, ते द्वंद्वरुपी मोहातून मुक्त होतात आणि दृढ निष्ठेने माझ्या सेवेमध्ये युक्त होतात. ";
            }
            else {
                verseText = "yeṣhāṁ tvanta-gataṁ pāpaṁ janānāṁ puṇya-karmaṇām\n" +
                        "te dvandva-moha-nirmuktā bhajante māṁ dṛiḍha-vratāḥ";
                explanation = "But persons, whose sins have been destroyed by engaging in pious activities, become free from the illusion of dualities. Such persons worship me with determination.";
            }
        }
        else if(verse == 29) {
            if(language == 1||language==2) {
                verseText = "जरामरणमोक्षाय मामाश्रित्य यतन्ति ये |\n" +
                        "ते ब्रह्म तद्विदु: कृत्स्नमध्यात्मं कर्म चाखिलम् ||२९||";
                explanation = language == 1
                        ? "जो बुद्धिमान लोग हैं जो मृत्यु से छुटकारा पाने की कोशिश कर रहे हैं, वे मेरी भक्ति के माध्यम से मेरी शरण लेते हैं। वास्तव में, वे ब्रह्म हैं, क्योंकि उन्हें आध्यात्मिक गतिविधियों का पूरा ज्ञान है।"
                        : "जरा-मरणातून मुक्त होण्याकरिता प्रयत्न करणारे जे बुद्धिमान मनुष्य आहेत ते माझ्या भक्तीद्वारे माझा आश्रय घेतात. वास्तविकपणे ते ब्रम्ह आहेत, कारण त्यांना आध्यात्मिक क्रियांचे संपूर्ण ज्ञान आहे. ";
            }
            else {
                verseText = "jarā-maraṇa-mokṣhāya mām āśhritya yatanti ye\n" +
                        "te brahma tadviduḥ kṛitsnam adhyātmaṁ karma chākhilam";
                explanation = "Those who take shelter in me, striving for liberation from old-age and death, come to know Brahman, the individual self, and the entire field of karmic action.";
            }
        }
        else if(verse == 30) {
            if(language == 1||language==2) {
                verseText = "साधिभूताधिदैवं मां साधियज्ञं च ये विदु: |\n" +
                        "प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||";
                explanation = language == 1
                        ? "जो मुझे भौतिक सृजन का निर्देशक, देवताओं का नियंत्रक, सभी यज्ञो का देवता के रूप में जानते हैं, वे मुझे मृत्यु के समय भी जान सकते हैं ।"
                        : "पूर्णपणे मत्परायण झालेले, जे मला भौतिक सृष्टीचा संचालक, देवतांचा नियंत्रक, सर्व यज्ञांचा अधिष्ठाता भगवंत म्हणुन जाणतात ते मृत्यूसमयी सुद्धा मला जाणू शकतात.";
            }
            else {
                verseText = "sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ\n" +
                        "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";
                // Last handled verse; any larger number falls to the else branch below and leaves
                // both share fields as they were.
                explanation = "Those who know me as the governing principle of the adhibhūta (field of matter) and the adhidaiva (the celestial gods), and as adhiyajña (the Lord all sacrificial performances), such enlightened souls are in full consciousness of me even at the time of death.";
            }
        }
        else {
            // Any verse without a branch above, including zero, negatives and values past 30,
            // returns here without touching verseText or explanationText. Readers then keep the
            // previous verse, or null if no handled verse has been shown yet.
            return;
        }

        // explanationText is set only here, after the branch has already set verseText. Every
        // handled verse therefore replaces both fields, and an unhandled verse replaces neither.
        explanationText = explanation;
    }



    /*
     * display options
     */

    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated for position 0 or 31, so the chapter page shows no favorite or share
        // action. Returning true still displays the menu, which is empty in that case.
        if (currentTab != 0 && currentTab != 31) {

            MenuInflater menuInflater = getMenuInflater();
            favoriteKey = getFavoriteKey(currentTab);

            // The State flag defaults to false, so a verse never toggled shows the plain menu; a
            // true flag selects the loved menu variant.
            this.isFavorite = prefs.getBoolean(favoriteKey + "State", false);
            if (isFavorite) {
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            } else {
                menuInflater.inflate(R.menu.verse_action_menu, menu);
            }
        }
        // Always returns true, so the system shows whatever was inflated, including nothing on the
        // chapter page.
        return true;

    }


    /*
     * on menu item select
     */

    public boolean onOptionsItemSelected(MenuItem item) {

        // The editor is created before the branch and then shared with saveFavoriteVerse, which
        // applies it; the share branch stages nothing, so its editor is left unused.
        prefsEditor = prefs.edit();
        favoriteKey = getFavoriteKey(currentTab);
        this.isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        String message;

        // Toggles from the stored flag, not from the icon: a stored true means this press removes
        // the favorite, a stored false means it adds it.
        if (item.getItemId() == R.id.favorite_verse) {
            //favorite verse
            if (!isFavorite) {
                prefsEditor.putBoolean(favoriteKey + "State", true);
                // Key is "7" followed by the verse number, e.g. currentTab 12 gives "712".
                saveFavoriteVerse("7" + currentTab, true);
                // The icon is swapped on the tapped item directly; the menu itself is rebuilt only
                // on the next tab change.
                item.setIcon(R.drawable.ic_action_love_dark);
                // Toast text follows the language field as last read; codes other than 1 and 2 get
                // the English message.
                if (language == 1) {
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                } else if (language == 2)
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                else
                    message = "Added Verse as Favorite";
            } else {
                // Removing writes the flag false, and saveFavoriteVerse then stores its fixed
                // non-favorite value under the verse key, so both entries change together on
                // apply.
                prefsEditor.putBoolean(favoriteKey + "State", false);
                saveFavoriteVerse("7" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1) {
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                } else if (language == 2)
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                else
                    message = "Removed Verse as Favorite";
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        } else if (item.getItemId() == R.id.share_verse) {
            //share verse
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // Language is reread so the chapter title in the share text follows the current
            // preference even if it changed since the last tab change.
            language = prefs.getInt("SelectLanguage", 1);
            if(language == 1 || language == 2){
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u096d \u091c\u094d\u091e\u093e\u0928\u0935\u093f\u091c\u094d\u091e\u093e\u0928 \u092f\u094b\u0917";
            }else{
                chapterTitle = "Chapter 7 J\u00f1\u0101na Vij\u00f1\u0101na Yog";
            }

            String shareText;
            if(language == 1 || language == 2) {
                // Both branches build the same text; the chapter title and the verse text are
                // followed by three line breaks before the explanation is appended.
                shareText = chapterTitle + "\n\n" + verseText + "\n\n\n";
            }else {
                shareText = chapterTitle + "\n\n" + verseText + "\n\n\n";
            }

            // explanationText and verseText come from the last verse showVerse handled, so they
            // match the selected tab after any tab change.
            shareText += explanationText;

            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            // The chooser lets the user pick any app that accepts ACTION_SEND with text/plain;
            // startActivity is not wrapped, so an exception from it is not caught here.
            startActivity(Intent.createChooser(intent, "Share via"));

        }

        // Returns false for every item, handled ones included. For the up arrow this leaves the
        // item unconsumed, which lets AppCompat go on to onSupportNavigateUp.
        return false;
    }

    /*
     * on bar arrow click
     */

    @Override
    public boolean onSupportNavigateUp() {
        // Runs this activity's onBackPressed first, so the current verse is paused, timers are
        // cancelled and the tab may be saved before the default up navigation in super runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStop() {
        // Pauses the current verse whenever the activity stops, so audio does not go on playing
        // behind another screen.
        pauseVerseAudio(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves on their own, such as pressing Home, before the activity
        // pauses, so the current verse is paused as soon as that happens.
        pauseVerseAudio(currentTab);
        super.onUserLeaveHint();
    }


    /*
     * forward lifecycle events to IronSource
     */
    @Override
    public void onPause() {
        // super runs first and then the SDK is told about the pause, as its lifecycle forwarding
        // requires.
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        // super runs first, then the SDK resumes with this activity as its current context.
        super.onResume();
        IronSource.onResume(this);
    }


    /*
     * save favorite verse to preference
     *
     * @param verseId
     * @param isTrue
     */

    public final void saveFavoriteVerse(String verseId, boolean isTrue) {

        // String switch, so the verse id must match exactly: "7" + 5 is "75", which is handled, and
        // "705" is not.
        switch (verseId) {
            // Each case writes the id itself when the verse becomes a favorite and the fixed value
            // 701 when it is removed, under the same key getFavoriteKey returns for that verse,
            // then applies the editor so the State flag staged by the caller is saved too.
            case "71":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyOne", "71");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyOne", "701");
                }
                // apply writes every value staged on the shared editor, including the State flag
                // put by onOptionsItemSelected before this call, and returns without waiting for
                // the write to finish.
                prefsEditor.apply();
                break;
            case "72":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyTwo", "72");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyTwo", "701");
                }
                prefsEditor.apply();
                break;
            case "73":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyThree", "73");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyThree", "701");
                }
                prefsEditor.apply();
                break;
            case "74":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFour", "74");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFour", "701");
                }
                prefsEditor.apply();
                break;
            case "75":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFive", "75");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyFive", "701");
                }
                prefsEditor.apply();
                break;

            case "76":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySix", "76");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySix", "701");
                }
                prefsEditor.apply();
                break;

            case "77":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySeven", "77");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightySeven", "701");
                }
                prefsEditor.apply();
                break;

            case "78":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyEight", "78");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyEight", "701");
                }
                prefsEditor.apply();
                break;

            case "79":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyNine", "79");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredEightyNine", "701");
                }
                prefsEditor.apply();
                break;

            // From verse 10 on the id has three characters: "7" + 10 gives "710", which maps to
            // the key getFavoriteKey returns for 10.
            case "710":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinety", "710");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinety", "701");
                }
                prefsEditor.apply();
                break;

            case "711":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyOne", "711");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyOne", "701");
                }
                prefsEditor.apply();
                break;

            case "712":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyTwo", "712");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyTwo", "701");
                }
                prefsEditor.apply();
                break;

            case "713":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyThree", "713");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyThree", "701");
                }
                prefsEditor.apply();
                break;

            case "714":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFour", "714");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFour", "701");
                }
                prefsEditor.apply();
                break;

            case "715":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFive", "715");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyFive", "701");
                }
                prefsEditor.apply();
                break;

            case "716":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySix", "716");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySix", "701");
                }
                prefsEditor.apply();
                break;

            case "717":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySeven", "717");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetySeven", "701");
                }
                prefsEditor.apply();
                break;

            case "718":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyEight", "718");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyEight", "701");
                }
                prefsEditor.apply();
                break;
            case "719":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyNine", "719");
                } else {
                    prefsEditor.putString("favoriteVerseTwoHundredNinetyNine", "701");
                }
                prefsEditor.apply();
                break;
            case "720":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundred", "720");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundred", "701");
                }
                prefsEditor.apply();
                break;
            case "721":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredOne", "721");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredOne", "701");
                }
                prefsEditor.apply();
                break;
            case "722":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredTwo", "722");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredTwo", "701");
                }
                prefsEditor.apply();
                break;
            case "723":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredThree", "723");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredThree", "701");
                }
                prefsEditor.apply();
                break;
            case "724":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredFour", "724");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredFour", "701");
                }
                prefsEditor.apply();
                break;
            case "725":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredFive", "725");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredFive", "701");
                }
                prefsEditor.apply();
                break;
            case "726":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredSix", "726");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredSix", "701");
                }
                prefsEditor.apply();
                break;
            case "727":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredSeven", "727");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredSeven", "701");
                }
                prefsEditor.apply();
                break;
            case "728":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredEight", "728");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredEight", "701");
                }
                prefsEditor.apply();
                break;
            case "729":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredNine", "729");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredNine", "701");
                }
                prefsEditor.apply();
                break;
            // Last case; an id outside "71" to "730" matches nothing, so nothing is staged or
            // applied by this method.
            case "730":
                if (isTrue) {
                    prefsEditor.putString("favoriteVerseThreeHundredTen", "730");
                } else {
                    prefsEditor.putString("favoriteVerseThreeHundredTen", "701");
                }
                prefsEditor.apply();
                break;

        }
    }

    /*
     * cancel the timers of the pages around the current page
     */
    public final void cancelNearbyTimers() {

        // Cancels the timers of the page's own verse and of the verses on either side. Page 0 has
        // no verse of its own, so only verse 1's timer is stopped; page 12 stops verses 11, 12 and
        // 13.
        if (currentPage == 0) {
            ChapterVersesFragment3.cancelLoadTimer();
        } else if (currentPage == 1) {
            ChapterVersesFragment3.cancelLoadTimer();
            ChapterVersesFragment167.cancelCountDownTimer();
        } else if (currentPage == 2) {
            ChapterVersesFragment3.cancelLoadTimer();
            ChapterVersesFragment167.cancelCountDownTimer();
            VersePlayerFragment120.cancelTimer();
        } else if (currentPage == 3) {
            ChapterVersesFragment167.cancelCountDownTimer();
            VersePlayerFragment120.cancelTimer();
            ChapterVersesFragment210.cancelVerseTimer();
        } else if (currentPage == 4) {
            VersePlayerFragment120.cancelTimer();
            ChapterVersesFragment210.cancelVerseTimer();
            VersePlayerFragment119.cancelTimer();
        } else if (currentPage == 5) {
            ChapterVersesFragment210.cancelVerseTimer();
            VersePlayerFragment119.cancelTimer();
            ChapterVersesFragment68.cancelTimer();
        } else if (currentPage == 6) {
            VersePlayerFragment119.cancelTimer();
            ChapterVersesFragment68.cancelTimer();
            VersePlayerFragment18.cancelTimer();
        } else if (currentPage == 7) {
            ChapterVersesFragment68.cancelTimer();
            VersePlayerFragment18.cancelTimer();
            VerseAudioFragment6.cancelCountdown();
        } else if (currentPage == 8) {
            VersePlayerFragment18.cancelTimer();
            VerseAudioFragment6.cancelCountdown();
            VerseFragment66.cancelTimer();
        } else if (currentPage == 9) {
            VerseAudioFragment6.cancelCountdown();
            VerseFragment66.cancelTimer();
            ChapterVersesFragment120.cancelTimer();
        } else if (currentPage == 10) {
            VerseFragment66.cancelTimer();
            ChapterVersesFragment120.cancelTimer();
            ChapterVersesFragment145.cancelCountDown();
        } else if (currentPage == 11) {
            ChapterVersesFragment120.cancelTimer();
            ChapterVersesFragment145.cancelCountDown();
            ChapterSevenVerseFragment.cancelTimer();
        } else if (currentPage == 12) {
            ChapterVersesFragment145.cancelCountDown();
            ChapterSevenVerseFragment.cancelTimer();
            ChapterVerseFragment7.cancelCountDown();
        } else if (currentPage == 13) {
            ChapterSevenVerseFragment.cancelTimer();
            ChapterVerseFragment7.cancelCountDown();
            ChapterVersesFragment238.cancelTimer();
        } else if (currentPage == 14) {
            ChapterVerseFragment7.cancelCountDown();
            ChapterVersesFragment238.cancelTimer();
            VerseFragment47.cancelTimer();
        } else if (currentPage == 15) {
            ChapterVersesFragment238.cancelTimer();
            VerseFragment47.cancelTimer();
            ChapterVersesFragment99.cancelTimer();
        } else if (currentPage == 16) {
            VerseFragment47.cancelTimer();
            ChapterVersesFragment99.cancelTimer();
            VerseFragment22.cancelTimer();
        } else if (currentPage == 17) {
            ChapterVersesFragment99.cancelTimer();
            VerseFragment22.cancelTimer();
            VerseAudioFragment9.cancelTimer();
        } else if (currentPage == 18) {
            VerseFragment22.cancelTimer();
            VerseAudioFragment9.cancelTimer();
            ChapterVersesFragment294.cancelCountDown();
        } else if (currentPage == 19) {
            VerseAudioFragment9.cancelTimer();
            ChapterVersesFragment294.cancelCountDown();
            Chapter7VerseFragment.cancelAutoPlayTimer();
        } else if (currentPage == 20) {
            ChapterVersesFragment294.cancelCountDown();
            Chapter7VerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment33.cancelTimer();
        } else if (currentPage == 21) {
            Chapter7VerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment33.cancelTimer();
            ChapterVersesFragment146.cancelAutoPlayTimer();
        } else if (currentPage == 22) {
            VersePlayerFragment33.cancelTimer();
            ChapterVersesFragment146.cancelAutoPlayTimer();
            ChapterVersesFragment121.cancelTimer();
        } else if (currentPage == 23) {
            ChapterVersesFragment146.cancelAutoPlayTimer();
            ChapterVersesFragment121.cancelTimer();
            ChapterVersesFragment4.cancelCountDown();
        } else if (currentPage == 24) {
            ChapterVersesFragment121.cancelTimer();
            ChapterVersesFragment4.cancelCountDown();
            ChapterSevenVerse25Fragment.cancelTimer();
        } else if (currentPage == 25) {
            ChapterVersesFragment4.cancelCountDown();
            ChapterSevenVerse25Fragment.cancelTimer();
            ChapterVerseFragment5.cancelAutoPlayTimer();
        } else if (currentPage == 26) {
            ChapterSevenVerse25Fragment.cancelTimer();
            ChapterVerseFragment5.cancelAutoPlayTimer();
            VersePlayerFragment47.cancelTimer();
        } else if (currentPage == 27) {
            ChapterVerseFragment5.cancelAutoPlayTimer();
            VersePlayerFragment47.cancelTimer();
            VersePlayerFragment159.cancelAutoPlayTimer();
        } else if (currentPage == 28) {
            VersePlayerFragment47.cancelTimer();
            VersePlayerFragment159.cancelAutoPlayTimer();
            VerseFragment11.cancelCountDownTimer();
        } else if (currentPage == 29) {
            VersePlayerFragment159.cancelAutoPlayTimer();
            VerseFragment11.cancelCountDownTimer();
            ChapterVersesFragment166.cancelTimer();
        } else if (currentPage == 30) {
            // Page 30 has no next verse, so only verses 29 and 30 are cancelled; any page above 30
            // or below 0 matches no branch and cancels nothing.
            VerseFragment11.cancelCountDownTimer();
            ChapterVersesFragment166.cancelTimer();
        }
    }


}
