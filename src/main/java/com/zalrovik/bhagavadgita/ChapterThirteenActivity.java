/*
 * Runs one chapter's verse reader: a ViewPager of 35 pages (an About page and 34 verse pages) with
 * tabs titled in Devanagari or English, a themed action bar, favorite and share menu actions, and
 * interstitial ads. onCreate reads the start verse from the launch intent, fills the adapter's
 * parallel fragment and title lists, applies the night-mode or background theme, and picks the
 * first page. After that the tab listener drives every page change: it pauses the audio of the
 * page being left, cancels timers around the new page, may restart the new page's audio, reloads
 * the verse text, stores the tab, rebuilds the menu and paces ads. The verse-to-fragment order is
 * repeated in pauseVersePlayer, the listener and cancelNearbyTimers, and the verse-to-key order in
 * getVerseKey and saveFavoriteVerse, so a change to one has to be made in the others. Settings,
 * the last tab and favorites all go through the one SharedPreferences file held in prefs.
 */
package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment7;
import app.verses.ChapterVersesFragment8;
import app.verses.VerseFragment4;
import app.verses.ChapterVersesFragment27;
import app.verses.VerseAudioFragment3;
import app.verses.ChapterVerseFragment2;
import app.verses.VersesFragment;
import app.verses.ChapterVersesFragment44;
import app.verses.ChapterVersesFragment46;
import app.verses.ChapterVersesFragment74;
import app.verses.ChapterVersesFragment75;
import app.verses.VersePlayerFragment49;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment58;
import app.verses.VersePlayerFragment59;
import app.verses.FullScreenTextFragment5;
import app.verses.VersePlayerFragment70;
import app.verses.ChapterVersesFragment127;
import app.verses.ChapterVersesFragment149;
import app.verses.VersePlayerFragment84;
import app.verses.VersePlayerFragment101;
import app.verses.ChapterVersesFragment170;
import app.verses.ChapterVersesFragment189;
import app.verses.ChapterVersesFragment191;
import app.verses.ChapterVersesFragment214;
import app.verses.ChapterVersesFragment216;
import app.verses.ChapterVersesFragment217;
import app.verses.VerseAudioFragment18;
import app.verses.ChapterVersesFragment244;
import app.verses.VersePlayerFragment147;
import app.verses.ChapterVersesFragment269;
import app.verses.ChapterVersesFragment271;
import app.verses.ChapterVersesFragment272;
import app.verses.VersePlayerFragment169;
import app.verses.ChapterVersesFragment298;
import app.verses.ChapterVersesFragment300;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * Hosts the tabbed verse pager for one chapter: an About tab at position 0, then 34 verse tabs at
 * positions 1 to 34, so a tab position equals its verse number.
 *
 * Activity that pauses the verse audio chosen by its currentTab value on back press and, depending on
 * a stored preference, opens MainActivity.
 */
public class ChapterThirteenActivity extends AppCompatActivity {


    /**
     * Comes from the "Verse Selected" extra and defaults to 1. It seeds currentTab and currentVerse and
     * is also the starting tab position.
     */
    public int initialVerse;
    /**
     * Verse number from the "verseNumberFromPush" extra, or 80 when the extra is absent. In
     * onCreate it is used as the start page only when goToVerse is 80. Together with goToVerse it
     * decides whether tab changes are saved.
     */
    public int pushVerse;
    /**
     * Verse number from the "goToVerse_selected" extra, or 80 when the extra is absent. Any other
     * value takes priority over both pushVerse and initialVerse when onCreate picks the start
     * page.
     */
    public int goToVerse;
    /**
     * Current tab position: 0 is About and 1 to 34 are verses. Every path that changes it also
     * sets currentVerse to the same value.
     */
    public int currentTab;
    /**
     * Preference key of the shown verse, taken from getVerseKey. The favorite flag is stored under
     * this key plus "State", and the favorite id under the key itself. The menu and item handlers
     * recompute it from currentTab before each use.
     */
    public String favoriteKey;
    /**
     * Static, so one value is shared by every instance of this activity and can be read from other
     * classes. cancelNearbyTimers reads it instead of currentTab, which is why each tab change
     * updates both fields.
     */
    public static int currentVerse;
    /**
     * Opened once in onCreate. Every method that reads or writes settings relies on this field, so
     * none of them may run before onCreate has assigned it.
     */
    public SharedPreferences prefs;
    public TabLayout tabLayout;
    public VersePagerAdapter adapter;
    public ViewPager viewPager;
    /**
     * The layout whose background onCreate sets from the night-mode or background preference.
     */
    public LinearLayout controlsLayout;
    /**
     * Holds the "IsNightMode" setting.
     */
    public boolean nightMode;
    /**
     * Position of the tab being left during a tab change, captured before currentTab is overwritten.
     */
    public int previousTab;
    /**
     * Counts tab selections for ad pacing. The listener sets it back to 0 each time it reaches a
     * multiple of 5, so it never grows past 5.
     */
    public int tabSelectCount = 0;
    /**
     * 1 and 2 select Devanagari titles and toasts; any other value selects English. Read in
     * onCreate and read again when a verse is shared.
     */
    public int language;
    /**
     * Filled by loadVerse from the page's English text view and appended after verseText when
     * sharing.
     */
    public String verseMeaning;
    /**
     * Shared between onOptionsItemSelected and saveFavoriteVerse. The favorite handler puts the
     * State flag on it and saveFavoriteVerse commits it with its own change, so replacing the
     * editor between those two calls would lose the flag.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse for the selected verse and, with verseMeaning, used as the share text.
     */
    public String verseText;
    /**
     * Favorite flag of the current verse as last read from prefs. onCreateOptionsMenu uses it to
     * choose the menu icon, and onOptionsItemSelected uses it to decide whether to add or remove
     * the favorite.
     */
    public boolean isFavorite;
    /**
     * Heading of the shared message. It is chosen from the language each time share is used.
     */
    public String chapterTitle;

  // Pauses the verse audio of the fragment matching the given index and restores its play button.
  public final void pauseVersePlayer(int tabIndex) {
    // Each branch handles one tab position and reaches the player through static fields of that
    // page's fragment class, so no fragment instance is needed. Positions 0 (About) and anything
    // above 34 match no branch and pause nothing.
    if (tabIndex == 1) {
      // The player is read into a local and checked for null and for playing. A page whose
      // fragment never set up its player, or one that is already paused, is skipped without
      // touching its views.
      MediaPlayer player = VersePlayerFragment70.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment70.mediaPlayer.pause();
        // The playing flag is cleared together with the pause so the fragment's own play toggle
        // sees the stopped state. The play label is shown again and the button gets the play icon
        // so the page offers playback again.
        VersePlayerFragment70.isPlaying = false;
        TextView playLabel = VersePlayerFragment70.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment70.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 2) {
      MediaPlayer player = VersePlayerFragment49.player;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment49.player.pause();
        VersePlayerFragment49.isVersePlaying = false;
        TextView playLabel = VersePlayerFragment49.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment49.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 3) {
      MediaPlayer player = VersePlayerFragment59.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment59.mediaPlayer.pause();
        VersePlayerFragment59.playing = false;
        TextView playLabel = VersePlayerFragment59.playLabelView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment59.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 4) {
      MediaPlayer player = ChapterVersesFragment27.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment27.mediaPlayer.pause();
        ChapterVersesFragment27.isPlaying = false;
        TextView playLabel = ChapterVersesFragment27.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment27.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 5) {
      MediaPlayer player = ChapterVersesFragment7.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment7.mediaPlayer.pause();
        ChapterVersesFragment7.playing = false;
        TextView playLabel = ChapterVersesFragment7.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment7.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 6) {
      MediaPlayer player = ChapterVersesFragment189.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment189.mediaPlayer.pause();
        ChapterVersesFragment189.isPlaying = false;
        TextView playLabel = ChapterVersesFragment189.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment189.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 7) {
      MediaPlayer player = ChapterVersesFragment149.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment149.mediaPlayer.pause();
        ChapterVersesFragment149.isPlayingVerse = false;
        TextView playLabel = ChapterVersesFragment149.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment149.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 8) {
      MediaPlayer player = ChapterVersesFragment214.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment214.mediaPlayer.pause();
        ChapterVersesFragment214.isVersePlaying = false;
        TextView playLabel = ChapterVersesFragment214.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment214.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 9) {
      MediaPlayer player = ChapterVersesFragment74.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment74.mediaPlayer.pause();
        ChapterVersesFragment74.playing = false;
        TextView playLabel = ChapterVersesFragment74.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment74.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 10) {
      MediaPlayer player = ChapterVersesFragment244.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment244.mediaPlayer.pause();
        ChapterVersesFragment244.isPlaying = false;
        TextView playLabel = ChapterVersesFragment244.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment244.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 11) {
      MediaPlayer player = ChapterVersesFragment269.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment269.mediaPlayer.pause();
        ChapterVersesFragment269.isPlaying = false;
        TextView playLabel = ChapterVersesFragment269.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment269.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 12) {
      MediaPlayer player = ChapterVersesFragment127.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment127.mediaPlayer.pause();
        ChapterVersesFragment127.isVersePlaying = false;
        TextView playLabel = ChapterVersesFragment127.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment127.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 13) {
      MediaPlayer player = ChapterVersesFragment271.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment271.mediaPlayer.pause();
        ChapterVersesFragment271.isPlaying = false;
        TextView playLabel = ChapterVersesFragment271.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment271.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 14) {
      MediaPlayer player = VersesFragment.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersesFragment.mediaPlayer.pause();
        VersesFragment.isPlaying = false;
        TextView playLabel = VersesFragment.playLabel;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 15) {
      MediaPlayer player = VersePlayerFragment169.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment169.mediaPlayer.pause();
        VersePlayerFragment169.isPlaying = false;
        TextView playLabel = VersePlayerFragment169.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment169.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 16) {
      MediaPlayer player = ChapterVersesFragment216.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment216.mediaPlayer.pause();
        ChapterVersesFragment216.isPlaying = false;
        TextView playLabel = ChapterVersesFragment216.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment216.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 17) {
      // Verse 17's fragment pauses itself through its own static helper, so the null and playing
      // checks for this tab are made inside that class.
      VersePlayerFragment101.pauseVerse();
    } else if (tabIndex == 18) {
      MediaPlayer player = VerseAudioFragment18.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VerseAudioFragment18.mediaPlayer.pause();
        VerseAudioFragment18.isPlaying = false;
        TextView playLabel = VerseAudioFragment18.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VerseAudioFragment18.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 19) {
      MediaPlayer player = VersePlayerFragment58.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment58.mediaPlayer.pause();
        VersePlayerFragment58.playing = false;
        TextView playLabel = VersePlayerFragment58.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment58.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 20) {
      MediaPlayer player = VersePlayerFragment84.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VersePlayerFragment84.mediaPlayer.pause();
        VersePlayerFragment84.playing = false;
        TextView playLabel = VersePlayerFragment84.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VersePlayerFragment84.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 21) {
      MediaPlayer player = ChapterVersesFragment272.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment272.mediaPlayer.pause();
        ChapterVersesFragment272.playing = false;
        TextView playLabel = ChapterVersesFragment272.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment272.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 22) {
      MediaPlayer player = ChapterVersesFragment46.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment46.mediaPlayer.pause();
        ChapterVersesFragment46.isPlaying = false;
        TextView playLabel = ChapterVersesFragment46.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment46.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 23) {
      MediaPlayer player = ChapterVerseFragment2.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVerseFragment2.mediaPlayer.pause();
        ChapterVerseFragment2.isPlaying = false;
        TextView playLabel = ChapterVerseFragment2.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVerseFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 24) {
      MediaPlayer player = ChapterVersesFragment217.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment217.mediaPlayer.pause();
        ChapterVersesFragment217.isPlaying = false;
        TextView playLabel = ChapterVersesFragment217.playLabel;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment217.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 25) {
      MediaPlayer player = ChapterVersesFragment191.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment191.mediaPlayer.pause();
        ChapterVersesFragment191.playing = false;
        TextView playLabel = ChapterVersesFragment191.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment191.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 26) {
      MediaPlayer player = VerseFragment4.player;
      if (player != null && player.isPlaying()) {
        VerseFragment4.player.pause();
        VerseFragment4.playing = false;
        TextView playLabel = VerseFragment4.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VerseFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 27) {
      MediaPlayer player = ChapterVersesFragment300.mediaPlayer;

      if (player != null && player.isPlaying()) {
        ChapterVersesFragment300.mediaPlayer.pause();
        ChapterVersesFragment300.playing = false;
        TextView playLabel = ChapterVersesFragment300.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment300.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 28) {
      // Verses 28, 29 and 32 also delegate to a static pausePlayback helper in their fragment
      // instead of repeating the inline steps.
      ChapterVersesFragment170.pausePlayback();
    } else if (tabIndex == 29) {
      VersePlayerFragment147.pausePlayback();
    } else if (tabIndex == 30) {
      MediaPlayer player = ChapterVersesFragment298.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment298.mediaPlayer.pause();
        ChapterVersesFragment298.playing = false;
        TextView playLabel = ChapterVersesFragment298.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment298.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 31) {
      MediaPlayer player = VerseAudioFragment3.mediaPlayer;
      if (player != null && player.isPlaying()) {
        VerseAudioFragment3.mediaPlayer.pause();
        VerseAudioFragment3.isPlaying = false;
        TextView playLabel = VerseAudioFragment3.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        VerseAudioFragment3.playVerseButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 32) {
      ChapterVersesFragment75.pausePlayback();
    } else if (tabIndex == 33) {
      MediaPlayer player = ChapterVersesFragment44.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment44.mediaPlayer.pause();
        ChapterVersesFragment44.playing = false;
        TextView playLabel = ChapterVersesFragment44.playText;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment44.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    } else if (tabIndex == 34) {
      MediaPlayer player = ChapterVersesFragment8.mediaPlayer;
      if (player != null && player.isPlaying()) {
        ChapterVersesFragment8.mediaPlayer.pause();
        ChapterVersesFragment8.playing = false;
        TextView playLabel = ChapterVersesFragment8.playTextView;
        if (playLabel != null) playLabel.setVisibility(View.VISIBLE);
        ChapterVersesFragment8.playButton.setBackgroundResource(R.drawable.ic_play);
      }
    }


  }


  /**
   * Back press saves the tab when allowed, stops the current verse audio, cancels nearby timers,
   * and may open MainActivity. The order matters: pausing reads currentTab and the timer cancel
   * reads currentVerse, so both fields must still hold the shown page.
   */
  @Override public void onBackPressed() {
    ActivityUtils.handleBackPress();
    // 80 is the default taken when the launch intent has no goToVerse_selected or
    // verseNumberFromPush extra. This test therefore holds unless both extras were supplied; for
    // example, goToVerse 80 with pushVerse 7 still saves the tab.
    if (goToVerse == 80 || pushVerse == 80) {
      saveCurrentTab(currentTab);
    }
    // currentTab is also used as the player index, so only values 1 to 34 pause anything. For
    // example, currentTab 13 pauses ChapterVersesFragment271's player, and currentTab 0 pauses nothing.
    pauseVersePlayer(currentTab);
    cancelNearbyTimers();
    // When the stored IsNotificationOpened flag is true, MainActivity is started after the audio
    // is paused. When the flag is absent it defaults to false and nothing is started.
    if (prefs.getBoolean("IsNotificationOpened", false)) {
      final Intent intent = new Intent(ChapterThirteenActivity.this, MainActivity.class);
      startActivity(intent);
    }
  }

    /**
     * Builds the page before anything else runs. The views are looked up, the ad SDK is started,
     * intent extras and preferences are read, the pager lists are filled, the theme is applied,
     * the adapter is attached, the start page is chosen, and the listener is registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before the findViewById calls, which would otherwise get null
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);
        controlsLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // Starts the ad SDK for this activity and asks for the first interstitial, so an ad can
        // already be ready when the tab listener first tries to show one.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // Only the closed callback acts. It requests the next interstitial right away, so the next
        // qualifying tab change finds one loaded. The other callbacks are empty, so a failed load
        // or show is not retried from here.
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

        // fragments and titles are always appended in pairs, so entry i of one labels entry
        // i of the other. Both must be complete before the adapter is attached below.
        adapter = new VersePagerAdapter(getSupportFragmentManager());
        // Missing extras fall back to their defaults: verse 1 for the selection, and 80 for
        // goToVerse and pushVerse, which the start-page code treats as absent.
        Intent intent = getIntent();
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // The application context and MODE_PRIVATE give one private file named
        // "com.example.bhagavadgita". Theme, language, auto-play, last tab and favorites are all
        // stored in it.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        // Background choice, default 1. Only 1, 2 and 3 have their own branch; any other value,
        // such as 5, falls through to the back_4 and colorPrimaryThree theme. Night mode overrides
        // all of them.
        int bg = prefs.getInt("Background",1);
        // Both fields start at the selected verse so onBackPressed, onStop and the menu see the
        // right position even if the user never changes tab.
        currentTab = initialVerse;
        currentVerse = initialVerse;
        // This runs before the pages are added below and before the pager is attached, so none of
        // this method's pages has a view yet. The verse text is usually filled by a later call
        // from the tab listener or share.
        loadVerse(initialVerse);
        favoriteKey = getVerseKey(initialVerse);
        ActionBar actionBar = getSupportActionBar();
        // Fails right here with NullPointerException if getSupportActionBar() gave null, instead of failing at the
        // call after it.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Default 1. The About tab title has its own text for languages 1 and 2; any other value,
        // such as 3, gets the English title.
        language = prefs.getInt("SelectLanguage", 1);
        if (language == 1) {
            adapter.fragments.add(new FullScreenTextFragment5());
            adapter.titles.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            adapter.fragments.add(new FullScreenTextFragment5());
            adapter.titles.add("या अध्याय बद्दल");
        } else {
            adapter.fragments.add(new FullScreenTextFragment5());
            adapter.titles.add("About Chapter");
        }

        // Languages 1 and 2 share the same Devanagari chapter title and verse titles. Only the
        // About title above differs between them.
        if(language == 1 || language == 2){ // IF MARATHI or HINDI IS SELECTED..
            setTitle("क्षेत्रक्षेत्रज्ञविभाग योग");

            // Position n of the pager holds verse n. The fragment class added here at each
            // position must match the class handled for the same number in pauseVersePlayer, the
            // tab listener and cancelNearbyTimers. For example, verse 4 is ChapterVersesFragment27
            // in all of them.
            adapter.fragments.add(new VersePlayerFragment70());
            adapter.titles.add("श्लोक १");

            adapter.fragments.add(new VersePlayerFragment49());
            adapter.titles.add("श्लोक २");

            adapter.fragments.add(new VersePlayerFragment59());
            adapter.titles.add("श्लोक ३");

            adapter.fragments.add(new ChapterVersesFragment27());
            adapter.titles.add("श्लोक ४");

            adapter.fragments.add(new ChapterVersesFragment7());
            adapter.titles.add("श्लोक ५");

            adapter.fragments.add(new ChapterVersesFragment189());
            adapter.titles.add("श्लोक ६");

            adapter.fragments.add(new ChapterVersesFragment149());
            adapter.titles.add("श्लोक ७");

            adapter.fragments.add(new ChapterVersesFragment214());
            adapter.titles.add("श्लोक ८");

            adapter.fragments.add(new ChapterVersesFragment74());
            adapter.titles.add("श्लोक ९");

            adapter.fragments.add(new ChapterVersesFragment244());
            adapter.titles.add("श्लोक १०");

            adapter.fragments.add(new ChapterVersesFragment269());
            adapter.titles.add("श्लोक ११");

            adapter.fragments.add(new ChapterVersesFragment127());
            adapter.titles.add("श्लोक १२");

            adapter.fragments.add(new ChapterVersesFragment271());
            adapter.titles.add("श्लोक १३");

            adapter.fragments.add(new VersesFragment());
            adapter.titles.add("श्लोक १४");

            adapter.fragments.add(new VersePlayerFragment169());
            adapter.titles.add("श्लोक १५");

            adapter.fragments.add(new ChapterVersesFragment216());
            adapter.titles.add("श्लोक १६");

            adapter.fragments.add(new VersePlayerFragment101());
            adapter.titles.add("श्लोक १७");

            adapter.fragments.add(new VerseAudioFragment18());
            adapter.titles.add("श्लोक १८");

            adapter.fragments.add(new VersePlayerFragment58());
            adapter.titles.add("श्लोक १९");

            adapter.fragments.add(new VersePlayerFragment84());
            adapter.titles.add("श्लोक २०");

            adapter.fragments.add(new ChapterVersesFragment272());
            adapter.titles.add("श्लोक २१");

            adapter.fragments.add(new ChapterVersesFragment46());
            adapter.titles.add("श्लोक २२");

            adapter.fragments.add(new ChapterVerseFragment2());
            adapter.titles.add("श्लोक २३");

            adapter.fragments.add(new ChapterVersesFragment217());
            adapter.titles.add("श्लोक २४");

            adapter.fragments.add(new ChapterVersesFragment191());
            adapter.titles.add("श्लोक २५");

            adapter.fragments.add(new VerseFragment4());
            adapter.titles.add("श्लोक २६");

            adapter.fragments.add(new ChapterVersesFragment300());
            adapter.titles.add("श्लोक २७");

            adapter.fragments.add(new ChapterVersesFragment170());
            adapter.titles.add("श्लोक २८");

            adapter.fragments.add(new VersePlayerFragment147());
            adapter.titles.add("श्लोक २९");

            adapter.fragments.add(new ChapterVersesFragment298());
            adapter.titles.add("श्लोक ३०");

            adapter.fragments.add(new VerseAudioFragment3());
            adapter.titles.add("श्लोक ३१");

            adapter.fragments.add(new ChapterVersesFragment75());
            adapter.titles.add("श्लोक ३२");

            adapter.fragments.add(new ChapterVersesFragment44());
            adapter.titles.add("श्लोक ३३");

            adapter.fragments.add(new ChapterVersesFragment8());
            adapter.titles.add("श्लोक ३४");


        }else{
            // The English branch adds the same 34 fragment classes in the same order as the branch
            // above, so the player and timer mappings hold for every language.
            setTitle("KṣhetraKṣhetrajña Vibhāg Yog");

            adapter.fragments.add(new VersePlayerFragment70());
            adapter.titles.add("Verse 1");

            adapter.fragments.add(new VersePlayerFragment49());
            adapter.titles.add("Verse 2");

            adapter.fragments.add(new VersePlayerFragment59());
            adapter.titles.add("Verse 3");

            adapter.fragments.add(new ChapterVersesFragment27());
            adapter.titles.add("Verse 4");

            adapter.fragments.add(new ChapterVersesFragment7());
            adapter.titles.add("Verse 5");

            adapter.fragments.add(new ChapterVersesFragment189());
            adapter.titles.add("Verse 6");

            adapter.fragments.add(new ChapterVersesFragment149());
            adapter.titles.add("Verse 7");

            adapter.fragments.add(new ChapterVersesFragment214());
            adapter.titles.add("Verse 8");

            adapter.fragments.add(new ChapterVersesFragment74());
            adapter.titles.add("Verse 9");

            adapter.fragments.add(new ChapterVersesFragment244());
            adapter.titles.add("Verse 10");

            adapter.fragments.add(new ChapterVersesFragment269());
            adapter.titles.add("Verse 11");

            adapter.fragments.add(new ChapterVersesFragment127());
            adapter.titles.add("Verse 12");

            adapter.fragments.add(new ChapterVersesFragment271());
            adapter.titles.add("Verse 13");

            adapter.fragments.add(new VersesFragment());
            adapter.titles.add("Verse 14");

            adapter.fragments.add(new VersePlayerFragment169());
            adapter.titles.add("Verse 15");

            adapter.fragments.add(new ChapterVersesFragment216());
            adapter.titles.add("Verse 16");

            adapter.fragments.add(new VersePlayerFragment101());
            adapter.titles.add("Verse 17");

            adapter.fragments.add(new VerseAudioFragment18());
            adapter.titles.add("Verse 18");

            adapter.fragments.add(new VersePlayerFragment58());
            adapter.titles.add("Verse 19");

            adapter.fragments.add(new VersePlayerFragment84());
            adapter.titles.add("Verse 20");

            adapter.fragments.add(new ChapterVersesFragment272());
            adapter.titles.add("Verse 21");

            adapter.fragments.add(new ChapterVersesFragment46());
            adapter.titles.add("Verse 22");

            adapter.fragments.add(new ChapterVerseFragment2());
            adapter.titles.add("Verse 23");

            adapter.fragments.add(new ChapterVersesFragment217());
            adapter.titles.add("Verse 24");

            adapter.fragments.add(new ChapterVersesFragment191());
            adapter.titles.add("Verse 25");

            adapter.fragments.add(new VerseFragment4());
            adapter.titles.add("Verse 26");

            adapter.fragments.add(new ChapterVersesFragment300());
            adapter.titles.add("Verse 27");

            adapter.fragments.add(new ChapterVersesFragment170());
            adapter.titles.add("Verse 28");

            adapter.fragments.add(new VersePlayerFragment147());
            adapter.titles.add("Verse 29");

            adapter.fragments.add(new ChapterVersesFragment298());
            adapter.titles.add("Verse 30");

            adapter.fragments.add(new VerseAudioFragment3());
            adapter.titles.add("Verse 31");

            adapter.fragments.add(new ChapterVersesFragment75());
            adapter.titles.add("Verse32");

            adapter.fragments.add(new ChapterVersesFragment44());
            adapter.titles.add("Verse 33");

            adapter.fragments.add(new ChapterVersesFragment8());
            adapter.titles.add("Verse 34");

        }

         // Default false. When true it wins over the Background value, and the whole UI uses the
         // night-mode colors.
         nightMode = prefs.getBoolean("IsNightMode", false);

        // Each theme branch colors four things together: the controls background, the tab strip,
        // the action bar and the status bar. A new theme needs all four set or it will mix with
        // the previous look.
        if (nightMode){
            controlsLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            // getSupportActionBar is called again here instead of reusing the checked actionBar
            // local, and each branch repeats the non-null check.
            ActionBar bar = getSupportActionBar();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.nightModeDarkOne));
        }else if (bg == 1){
            controlsLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar bar = getSupportActionBar();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDark));
        }else if (bg == 2){
            controlsLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar bar = getSupportActionBar();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkOne));
        }else if (bg == 3){
            controlsLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar bar = getSupportActionBar();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkTwo));
        }else {
            controlsLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar bar = getSupportActionBar();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkThree));
        }

        // The adapter is attached only after the fragment and title lists are complete, and
        // setupWithViewPager then creates one tab per pager page.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Start-page priority is goToVerse, then pushVerse, then initialVerse. For example,
        // goToVerse 12 with pushVerse 5 opens verse 12, and pushVerse is ignored.
        if(goToVerse != 80) {
            currentVerse = goToVerse;
            currentTab = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        }else {
            // Only the initialVerse path below stores the tab right away. The goToVerse and
            // pushVerse paths leave the stored tab as it was until the user changes tab or presses
            // back.
            if (pushVerse != 80) {
                currentVerse = pushVerse;
                currentTab = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            }else{
                // Saves before setCurrentItem, so LastActivity 13 and the start tab are stored
                // even if the user leaves without changing tab.
                saveCurrentTab(currentTab);
                viewPager.setCurrentItem(initialVerse);
            }

        }
        // The listener is registered only after setCurrentItem has picked the start page, so that
        // first selection does not reach it. The start page's audio is therefore not auto-played,
        // and that selection is not counted for ads.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old position must be read before currentTab is replaced, because the call below
                // needs the tab being left.
                previousTab = currentTab;
                // currentVerse and currentTab are set together so pause, timer and menu code all
                // see the new position.
                currentVerse = tab.getPosition();
                currentTab = tab.getPosition();
                // Pauses the page being left, then cancels timers around the page being entered.
                // For example, moving from verse 5 to verse 6 pauses ChapterVersesFragment7 and
                // cancels the timers at positions 5, 6 and 7.
                pauseVersePlayer(previousTab);
                cancelNearbyTimers();

                // Restart the selected verse's audio from the beginning when auto-play is on
                int verse = currentVerse;
                // Auto-play defaults to true when the IsAutoPlay setting was never saved, so a new
                // install restarts audio on every verse tab it opens.
                boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Each verse number maps to the player class placed at that position in
                // fragments. Position 0 (About) matches no branch and plays nothing.
                if (verse == 1) {
                    Handler handler = VersePlayerFragment70.handler;
                    if (autoPlay) {
                        // A verse is restarted only when its player exists and is not already
                        // playing. The steps run in order: prepare the media, seek to 0 so
                        // playback starts at the beginning, start, then begin progress updates.
                        // Tabs whose player was never created are skipped.
                        MediaPlayer player = VersePlayerFragment70.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment70.prepareMedia();
                            VersePlayerFragment70.mediaPlayer.seekTo(0);
                            VersePlayerFragment70.playVerse();
                            VersePlayerFragment70.updateSeekBar();
                        }
                    }
                } else if (verse == 2) {
                    Handler handler = VersePlayerFragment49.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment49.player;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment49.prepareAudio();
                            VersePlayerFragment49.player.seekTo(0);
                            VersePlayerFragment49.startPlayback();
                            VersePlayerFragment49.updateProgress();
                        }
                    }
                } else if (verse == 3) {
                    Handler handler = VersePlayerFragment59.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment59.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment59.prepareMedia();
                            VersePlayerFragment59.mediaPlayer.seekTo(0);
                            VersePlayerFragment59.startPlayback();
                            VersePlayerFragment59.updateProgress();
                        }
                    }
                } else if (verse == 4) {
                    Handler handler = ChapterVersesFragment27.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment27.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment27.prepareAudio();
                            ChapterVersesFragment27.mediaPlayer.seekTo(0);
                            ChapterVersesFragment27.startPlayback();
                            ChapterVersesFragment27.updateProgress();
                        }
                    }
                } else if (verse == 5) {
                    Handler handler = ChapterVersesFragment7.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment7.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment7.prepareMedia();
                            ChapterVersesFragment7.mediaPlayer.seekTo(0);
                            ChapterVersesFragment7.startPlayback();
                            ChapterVersesFragment7.updateProgress();
                        }
                    }
                } else if (verse == 6) {
                    Handler handler = ChapterVersesFragment189.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment189.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment189.prepareMedia();
                            ChapterVersesFragment189.mediaPlayer.seekTo(0);
                            ChapterVersesFragment189.startPlayback();
                            ChapterVersesFragment189.updateProgress();
                        }
                    }
                } else if (verse == 7) {
                    Handler handler = ChapterVersesFragment149.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment149.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment149.prepareMedia();
                            ChapterVersesFragment149.mediaPlayer.seekTo(0);
                            ChapterVersesFragment149.startPlayback();
                            ChapterVersesFragment149.updateProgress();
                        }
                    }
                } else if (verse == 8) {
                    Handler handler = ChapterVersesFragment214.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment214.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment214.prepareMedia();
                            ChapterVersesFragment214.mediaPlayer.seekTo(0);
                            ChapterVersesFragment214.startPlayback();
                            ChapterVersesFragment214.updateProgress();
                        }
                    }
                } else if (verse == 9) {
                    Handler handler = ChapterVersesFragment74.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment74.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment74.prepareMedia();
                            ChapterVersesFragment74.mediaPlayer.seekTo(0);
                            // Verses 9, 10 and 26 start playback through a method named autoPlay
                            // instead of startPlayback, but follow the same prepare, seek, start
                            // and progress order.
                            ChapterVersesFragment74.autoPlay();
                            ChapterVersesFragment74.updateProgress();
                        }
                    }
                } else if (verse == 10) {
                    Handler handler = ChapterVersesFragment244.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment244.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment244.prepareAudio();
                            ChapterVersesFragment244.mediaPlayer.seekTo(0);
                            ChapterVersesFragment244.autoPlay();
                            ChapterVersesFragment244.updateProgress();
                        }
                    }
                } else if (verse == 11) {
                    Handler handler = ChapterVersesFragment269.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment269.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment269.prepareAudio();
                            ChapterVersesFragment269.mediaPlayer.seekTo(0);
                            ChapterVersesFragment269.startPlayback();
                            ChapterVersesFragment269.updateSeekBar();
                        }
                    }
                } else if (verse == 12) {
                    Handler handler = ChapterVersesFragment127.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment127.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment127.prepareMediaPlayer();
                            ChapterVersesFragment127.mediaPlayer.seekTo(0);
                            ChapterVersesFragment127.startPlayback();
                            ChapterVersesFragment127.updateProgress();
                        }
                    }
                } else if (verse == 13) {
                    Handler handler = ChapterVersesFragment271.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment271.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment271.prepareMedia();
                            ChapterVersesFragment271.mediaPlayer.seekTo(0);
                            ChapterVersesFragment271.startPlayback();
                            ChapterVersesFragment271.updateProgress();
                        }
                    }
                } else if (verse == 14) {
                    Handler handler = VersesFragment.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersesFragment.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersesFragment.prepareAudio();
                            VersesFragment.mediaPlayer.seekTo(0);
                            VersesFragment.startPlayback();
                            VersesFragment.updateProgress();
                        }
                    }
                } else if (verse == 15) {
                    Handler handler = VersePlayerFragment169.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment169.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment169.prepareAudio();
                            VersePlayerFragment169.mediaPlayer.seekTo(0);
                            VersePlayerFragment169.playVerse();
                            VersePlayerFragment169.updateProgress();
                        }
                    }
                } else if (verse == 16) {
                    Handler handler = ChapterVersesFragment216.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment216.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment216.prepareMedia();
                            ChapterVersesFragment216.mediaPlayer.seekTo(0);
                            ChapterVersesFragment216.startPlayback();
                            ChapterVersesFragment216.updateProgress();
                        }
                    }
                } else if (verse == 17) {
                    // This verse uses the fragment's own helper and passes it the setting, instead
                    // of the inline prepare, seek and start steps.
                    VersePlayerFragment101.restartIfRequested(autoPlay);
                } else if (verse == 18) {
                    Handler handler = VerseAudioFragment18.handler;
                    if (autoPlay) {
                        MediaPlayer player = VerseAudioFragment18.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VerseAudioFragment18.prepareMedia();
                            VerseAudioFragment18.mediaPlayer.seekTo(0);
                            VerseAudioFragment18.playVerse();
                            VerseAudioFragment18.updateProgress();
                        }
                    }
                } else if (verse == 19) {
                    Handler handler = VersePlayerFragment58.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment58.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment58.prepareAudio();
                            VersePlayerFragment58.mediaPlayer.seekTo(0);
                            VersePlayerFragment58.startPlayback();
                            VersePlayerFragment58.updateSeekBar();
                        }
                    }
                } else if (verse == 20) {
                    Handler handler = VersePlayerFragment84.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment84.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment84.prepareMedia();
                            VersePlayerFragment84.mediaPlayer.seekTo(0);
                            VersePlayerFragment84.startPlayback();
                            VersePlayerFragment84.updateProgress();
                        }
                    }
                } else if (verse == 21) {
                    Handler handler = ChapterVersesFragment272.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment272.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment272.prepareMedia();
                            ChapterVersesFragment272.mediaPlayer.seekTo(0);
                            ChapterVersesFragment272.startPlayback();
                            ChapterVersesFragment272.updateProgress();
                        }
                    }
                } else if (verse == 22) {
                    Handler handler = ChapterVersesFragment46.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment46.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment46.prepareMedia();
                            ChapterVersesFragment46.mediaPlayer.seekTo(0);
                            ChapterVersesFragment46.startPlayback();
                            ChapterVersesFragment46.updateProgress();
                        }
                    }
                } else if (verse == 23) {
                    Handler handler = ChapterVerseFragment2.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVerseFragment2.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVerseFragment2.prepareMedia();
                            ChapterVerseFragment2.mediaPlayer.seekTo(0);
                            ChapterVerseFragment2.startPlayback();
                            ChapterVerseFragment2.updateSeekBar();
                        }
                    }
                } else if (verse == 24) {
                    Handler handler = ChapterVersesFragment217.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment217.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment217.prepareAudio();
                            ChapterVersesFragment217.mediaPlayer.seekTo(0);
                            ChapterVersesFragment217.startPlayback();
                            ChapterVersesFragment217.updateProgress();
                        }
                    }
                } else if (verse == 25) {
                    Handler handler = ChapterVersesFragment191.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment191.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment191.preparePlayer();
                            ChapterVersesFragment191.mediaPlayer.seekTo(0);
                            ChapterVersesFragment191.startPlayback();
                            ChapterVersesFragment191.updateProgress();
                        }
                    }
                } else if (verse == 26) {
                    Handler handler = VerseFragment4.handler;
                    if (autoPlay) {
                        MediaPlayer player = VerseFragment4.player;
                        if (player != null && !player.isPlaying()) {
                            VerseFragment4.prepareAudio();
                            VerseFragment4.player.seekTo(0);
                            VerseFragment4.autoPlay();
                            VerseFragment4.updateProgress();
                        }
                    }
                } else if (verse == 27) {
                    Handler handler = ChapterVersesFragment300.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment300.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment300.prepareAudio();
                            ChapterVersesFragment300.mediaPlayer.seekTo(0);
                            ChapterVersesFragment300.startPlayback();
                            ChapterVersesFragment300.updateProgress();
                        }
                    }
                } else if (verse == 28) {
                    // Verses 28 and 29 pass the auto-play setting to their fragment's
                    // playFromStart helper. Whether the player is checked before restarting is
                    // decided inside those classes.
                    ChapterVersesFragment170.playFromStart(autoPlay);
                } else if (verse == 29) {
                    VersePlayerFragment147.playFromStart(autoPlay);
                } else if (verse == 30) {
                    Handler handler = ChapterVersesFragment298.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment298.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment298.prepareMedia();
                            ChapterVersesFragment298.mediaPlayer.seekTo(0);
                            ChapterVersesFragment298.startPlayback();
                            ChapterVersesFragment298.updateProgress();
                        }
                    }
                } else if (verse == 31) {
                    Handler handler = VerseAudioFragment3.handler;
                    if (autoPlay) {
                        MediaPlayer player = VerseAudioFragment3.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VerseAudioFragment3.prepareMedia();
                            VerseAudioFragment3.mediaPlayer.seekTo(0);
                            VerseAudioFragment3.startPlayback();
                            VerseAudioFragment3.updateProgress();
                        }
                    }
                } else if (verse == 32) {
                    // Verse 32 also hands the setting to its fragment's own helper instead of
                    // running the inline steps.
                    ChapterVersesFragment75.restartIfStopped(autoPlay);
                } else if (verse == 33) {
                    Handler handler = ChapterVersesFragment44.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment44.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment44.prepareMedia();
                            ChapterVersesFragment44.mediaPlayer.seekTo(0);
                            ChapterVersesFragment44.startPlayback();
                            ChapterVersesFragment44.updateProgress();
                        }
                    }
                } else if (verse == 34) {
                    Handler handler = ChapterVersesFragment8.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment8.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment8.preparePlayer();
                            ChapterVersesFragment8.mediaPlayer.seekTo(0);
                            ChapterVersesFragment8.startPlayback();
                            ChapterVersesFragment8.updateProgress();
                        }
                    }
                }

                // Refreshes verseText and verseMeaning for the new tab. If the page's view is not
                // created yet, the values from the previous page stay.
                loadVerse(currentTab);

                // Same rule as in onBackPressed: the tab is stored unless the activity was opened
                // with both the goToVerse and push extras.
                if(goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Makes the framework call onCreateOptionsMenu again, so the favorite icon matches
                // the new verse and the About tab shows no verse actions.
                invalidateOptionsMenu();
                tabSelectCount++;
                // An ad is tried on every fifth tab selection, or on any selection while
                // MainActivity.selectedItem is 6, 7 or 8. If no interstitial is ready, a load is
                // requested and nothing is shown this time.
                if (tabSelectCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    // On a fifth selection only the counter is reset, so selectedItem keeps its
                    // value and the next selection qualifies again when it is 6, 7 or 8. Otherwise
                    // selectedItem is set to 0 and the counter is kept. For example, a
                    // selectedItem of 6 at count 3 shows an ad, clears selectedItem, and the next
                    // ad comes at count 5.
                    if (tabSelectCount % 5 == 0) {
                        tabSelectCount = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Registered last, after the start page is set, so only later changes by the user or the
        // pager reach the listener.
        tabLayout.addOnTabSelectedListener(tabListener);

    }

    // Remembers this chapter and the selected tab so they can be restored later.
    public final void saveCurrentTab(int position) {
        // Takes a new editor and stores it in the shared editor field. apply writes in the
        // background, so the values are readable from prefs at once but reach disk later.
        editor = prefs.edit();
        // 13 marks this chapter as the last one opened, and CurrentTab stores its page position: 0
        // for About or 1 to 34 for a verse.
        editor.putInt("LastActivity", 13);
        editor.putInt("CurrentTab", position);
        editor.apply();
    }

    // Maps a verse number of this chapter to its favorite-verse preference key; empty when out of range.
    public String getVerseKey(int verseNumber) {
        // Verse n maps to the same key that saveFavoriteVerse uses for id "130" followed by n. For
        // example, verse 12 gives "favoriteVerseFiveHundredOne" here and also for "13012" there,
        // so the State flag and the stored id use matching names.
        String key = "";

        if (verseNumber == 1) key = "favoriteVerseFourHundredNinety";
        else if (verseNumber == 2) key = "favoriteVerseFourHundredNinetyOne";
        else if (verseNumber == 3) key = "favoriteVerseFourHundredNinetyTwo";
        else if (verseNumber == 4) key = "favoriteVerseFourHundredNinetyThree";
        else if (verseNumber == 5) key = "favoriteVerseFourHundredNinetyFour";
        else if (verseNumber == 6) key = "favoriteVerseFourHundredNinetyFive";
        else if (verseNumber == 7) key = "favoriteVerseFourHundredNinetySix";
        else if (verseNumber == 8) key = "favoriteVerseFourHundredNinetySeven";
        else if (verseNumber == 9) key = "favoriteVerseFourHundredNinetyEight";
        else if (verseNumber == 10) key = "favoriteVerseFourHundredNinetyNine";
        else if (verseNumber == 11) key = "favoriteVerseFiveHundred";
        else if (verseNumber == 12) key = "favoriteVerseFiveHundredOne";
        else if (verseNumber == 13) key = "favoriteVerseFiveHundredTwo";
        else if (verseNumber == 14) key = "favoriteVerseFiveHundredThree";
        else if (verseNumber == 15) key = "favoriteVerseFiveHundredFour";
        else if (verseNumber == 16) key = "favoriteVerseFiveHundredFive";
        else if (verseNumber == 17) key = "favoriteVerseFiveHundredSix";
        else if (verseNumber == 18) key = "favoriteVerseFiveHundredSeven";
        else if (verseNumber == 19) key = "favoriteVerseFiveHundredEight";
        else if (verseNumber == 20) key = "favoriteVerseFiveHundredNine";
        else if (verseNumber == 21) key = "favoriteVerseFiveHundredTen";
        else if (verseNumber == 22) key = "favoriteVerseFiveHundredEleven";
        else if (verseNumber == 23) key = "favoriteVerseFiveHundredTwelve";
        else if (verseNumber == 24) key = "favoriteVerseFiveHundredThirteen";
        else if (verseNumber == 25) key = "favoriteVerseFiveHundredFourteen";
        else if (verseNumber == 26) key = "favoriteVerseFiveHundredFifteen";
        else if (verseNumber == 27) key = "favoriteVerseFiveHundredSixteen";
        else if (verseNumber == 28) key = "favoriteVerseFiveHundredSeventeen";
        else if (verseNumber == 29) key = "favoriteVerseFiveHundredEighteen";
        else if (verseNumber == 30) key = "favoriteVerseFiveHundredNineteen";
        else if (verseNumber == 31) key = "favoriteVerseFiveHundredTwenty";
        else if (verseNumber == 32) key = "favoriteVerseFiveHundredTwentyOne";
        else if (verseNumber == 33) key = "favoriteVerseFiveHundredTwentyTwo";
        else if (verseNumber == 34) key = "favoriteVerseFiveHundredTwentyThree";

        // Position 0 and numbers above 34 return the initial value unchanged.
        return key;
    }

    // Loads the verse text and its meaning as the verse's page shows them
    public final void loadVerse(int verse) {
        // The page's view exists only once the pager has made it; until then both fields keep
        // what the previous call left.
        View page = verse >= 1 && verse < adapter.fragments.size() ? adapter.fragments.get(verse).getView() : null;
        // The lookup uses the fragment at index verse. Index 0 is the About page and is excluded,
        // so verses 1 to 34 fit the 35-entry list; for example, verse 34 reads index 34, which is
        // less than 35.
        if (page != null) {
            // Both texts are read from the page's own TextViews, so what is shared is exactly what
            // the page currently shows in the chosen language.
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    /**
     * Called when the activity first builds its menu and again after each invalidateOptionsMenu
     * from the tab listener. It always returns true, so the menu is shown even when nothing was
     * inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The About page (tab 0) gets no favorite or share actions.
        if (currentTab != 0 && currentTab != 35) {
            MenuInflater inflater = getMenuInflater();
            favoriteKey = getVerseKey(currentTab);
            // isFavorite holds the stored flag under favoriteKey + "State", defaulting to
            // false. When it is true the loved menu is inflated. prefs must already be set when
            // the menu is built.
            isFavorite = prefs.getBoolean(favoriteKey + "State", false);
            if (!isFavorite) {
                // The two menu resources differ in the favorite icon, so the icon shows the stored
                // state right after each tab change.
                inflater.inflate(R.menu.verse_action_menu, menu);
                return true;
            } else {
                inflater.inflate(R.menu.verse_action_menu_loved, menu);
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flag is read again from prefs instead of trusting isFavorite, so a change saved for
        // the same key on another screen is respected.
        editor = prefs.edit();
        favoriteKey = getVerseKey(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        // The favorite item toggles the stored state, and the share item sends the verse text. Any
        // other item, including the up arrow, falls through to return false.
        if (item.getItemId() == R.id.favorite_verse){
            if (!isFavorite){
                editor.putBoolean(favoriteKey + "State", true);
                // The putBoolean above reaches storage only through the apply() inside
                // saveFavoriteVerse, so this call has to come after it. The id is "130" followed
                // by the currentTab field: 5 gives "1305" and 12 gives "13012". Only 1 to 34 match a
                // case.
                saveFavoriteVerse("130" + currentTab, true);
                // The icon is changed on the tapped item directly, so it updates at once without
                // rebuilding the menu.
                item.setIcon(R.drawable.ic_action_love_dark);
                if (language == 1){
                    Toast.makeText(this, "श्लोक पसंदीदा के रूप में जोड़ा गया", Toast.LENGTH_SHORT).show();
                }else if (language == 2){
                    Toast.makeText(this, "श्लोक आवडते म्हणून जोडले गेले आहे", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unfavoriting sets the State flag to false and passes false to saveFavoriteVerse,
                // which stores "701" under the verse key. The key is overwritten, not removed.
                editor.putBoolean(favoriteKey + "State", false);
                saveFavoriteVerse("130" + currentTab, false);
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1){
                    Toast.makeText(this, "पसंदीदा के रूप में श्लोक को हटा दिया", Toast.LENGTH_SHORT).show();
                }else if (language == 2){
                    Toast.makeText(this, "आवडते म्हणून श्लोक काढले", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (item.getItemId() == R.id.share_verse) {
            // Sends the verse as the selected tab's page shows it.
            loadVerse(currentTab);
            // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick the target app
            // each time instead of using a saved default.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The language is read again here instead of reusing the value from onCreate, so the
            // heading follows the setting as it is now.
            language = prefs.getInt("SelectLanguage", 1);
            if (language == 1 || language == 2) {
                chapterTitle = "अध्याय १३ क्षेत्रक्षेत्रज्ञविभाग योग";
            } else {
                chapterTitle = "Chapter 13 KṣhetraKṣhetrajña Vibhāg Yog";
            }
            // Every language carries verseText, the verse as the page shows it. A null
            // verseText or verseMeaning is concatenated as the text "null".
            String shareMessage = chapterTitle + "\n\n" + verseText + "\n\n\n";
            // The meaning goes last, after two blank lines, giving the order: chapter heading,
            // blank line, verse, then meaning.
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + verseMeaning);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Returning false for every item leaves the event unconsumed. AppCompatActivity then still
        // handles the home item through onSupportNavigateUp, which this class routes to
        // onBackPressed.
        return false;
    }

    /**
     * The ad SDK's onPause and onResume are called in step with the activity's own lifecycle,
     * after the super calls.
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
     * The up arrow runs the full back-press logic, then the default up handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Pausing here stops the current verse when the activity is no longer visible. It uses
     * currentTab, so only the shown verse is paused; audio left running on another page is not
     * touched.
     */
    @Override
    public void onStop() {
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    /**
     * Runs when the user leaves by choice, for example with the home button, so the current verse
     * is paused before the activity goes to the background.
     */
    @Override
    public void onUserLeaveHint() {
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    // Stores the verse id under its favorite key, or "701" when the verse is no longer a favorite.
    public final void saveFavoriteVerse(String verseTitle, boolean favorite) {
        // The stored value starts as "701" and is replaced with the verse id only when favorite is
        // true. verseTitle is then reused to hold the preference key that gets written.
        String favoriteVerse = "701";
        // Each case maps an id of "130" plus the verse number to that verse's key. Ids for verses
        // 1 to 9 have four characters, such as "1305", and ids for 10 to 34 have five, such as
        // "13010".
        switch (verseTitle) {
            case "1301":
                // Both branches set the same key; the only difference is whether the verse id
                // replaces "701" as the value.
                if (favorite) {
                    favoriteVerse = "1301";
                    verseTitle = "favoriteVerseFourHundredNinety";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinety";
                }
                break;
            case "1302":
                if (favorite) {
                    favoriteVerse = "1302";
                    verseTitle = "favoriteVerseFourHundredNinetyOne";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyOne";
                }
                break;
            case "1303":
                if (favorite) {
                    favoriteVerse = "1303";
                    verseTitle = "favoriteVerseFourHundredNinetyTwo";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyTwo";
                }
                break;
            case "1304":
                if (favorite) {
                    favoriteVerse = "1304";
                    verseTitle = "favoriteVerseFourHundredNinetyThree";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyThree";
                }
                break;
            case "1305":
                if (favorite) {
                    favoriteVerse = "1305";
                    verseTitle = "favoriteVerseFourHundredNinetyFour";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyFour";
                }
                break;
            case "1306":
                if (favorite) {
                    favoriteVerse = "1306";
                    verseTitle = "favoriteVerseFourHundredNinetyFive";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyFive";
                }
                break;
            case "1307":
                if (favorite) {
                    favoriteVerse = "1307";
                    verseTitle = "favoriteVerseFourHundredNinetySix";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetySix";
                }
                break;
            case "1308":
                if (favorite) {
                    favoriteVerse = "1308";
                    verseTitle = "favoriteVerseFourHundredNinetySeven";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetySeven";
                }
                break;
            case "1309":
                if (favorite) {
                    favoriteVerse = "1309";
                    verseTitle = "favoriteVerseFourHundredNinetyEight";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyEight";
                }
                break;
            case "13010":
                if (favorite) {
                    favoriteVerse = "13010";
                    verseTitle = "favoriteVerseFourHundredNinetyNine";
                } else {
                    verseTitle = "favoriteVerseFourHundredNinetyNine";
                }
                break;
            case "13011":
                if (favorite) {
                    favoriteVerse = "13011";
                    verseTitle = "favoriteVerseFiveHundred";
                } else {
                    verseTitle = "favoriteVerseFiveHundred";
                }
                break;
            case "13012":
                if (favorite) {
                    favoriteVerse = "13012";
                    verseTitle = "favoriteVerseFiveHundredOne";
                } else {
                    verseTitle = "favoriteVerseFiveHundredOne";
                }
                break;
            case "13013":
                if (favorite) {
                    favoriteVerse = "13013";
                    verseTitle = "favoriteVerseFiveHundredTwo";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwo";
                }
                break;
            case "13014":
                if (favorite) {
                    favoriteVerse = "13014";
                    verseTitle = "favoriteVerseFiveHundredThree";
                } else {
                    verseTitle = "favoriteVerseFiveHundredThree";
                }
                break;
            case "13015":
                if (favorite) {
                    favoriteVerse = "13015";
                    verseTitle = "favoriteVerseFiveHundredFour";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFour";
                }
                break;
            case "13016":
                if (favorite) {
                    favoriteVerse = "13016";
                    verseTitle = "favoriteVerseFiveHundredFive";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFive";
                }
                break;
            case "13017":
                if (favorite) {
                    favoriteVerse = "13017";
                    verseTitle = "favoriteVerseFiveHundredSix";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSix";
                }
                break;
            case "13018":
                if (favorite) {
                    favoriteVerse = "13018";
                    verseTitle = "favoriteVerseFiveHundredSeven";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSeven";
                }
                break;
            case "13019":
                if (favorite) {
                    favoriteVerse = "13019";
                    verseTitle = "favoriteVerseFiveHundredEight";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEight";
                }
                break;
            case "13020":
                if (favorite) {
                    favoriteVerse = "13020";
                    verseTitle = "favoriteVerseFiveHundredNine";
                } else {
                    verseTitle = "favoriteVerseFiveHundredNine";
                }
                break;
            case "13021":
                if (favorite) {
                    favoriteVerse = "13021";
                    verseTitle = "favoriteVerseFiveHundredTen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTen";
                }
                break;
            case "13022":
                if (favorite) {
                    favoriteVerse = "13022";
                    verseTitle = "favoriteVerseFiveHundredEleven";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEleven";
                }
                break;
            case "13023":
                if (favorite) {
                    favoriteVerse = "13023";
                    verseTitle = "favoriteVerseFiveHundredTwelve";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwelve";
                }
                break;
            case "13024":
                if (favorite) {
                    favoriteVerse = "13024";
                    verseTitle = "favoriteVerseFiveHundredThirteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredThirteen";
                }
                break;
            case "13025":
                if (favorite) {
                    favoriteVerse = "13025";
                    verseTitle = "favoriteVerseFiveHundredFourteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFourteen";
                }
                break;
            case "13026":
                if (favorite) {
                    favoriteVerse = "13026";
                    verseTitle = "favoriteVerseFiveHundredFifteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredFifteen";
                }
                break;
            case "13027":
                if (favorite) {
                    favoriteVerse = "13027";
                    verseTitle = "favoriteVerseFiveHundredSixteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSixteen";
                }
                break;
            case "13028":
                if (favorite) {
                    favoriteVerse = "13028";
                    verseTitle = "favoriteVerseFiveHundredSeventeen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredSeventeen";
                }
                break;
            case "13029":
                if (favorite) {
                    favoriteVerse = "13029";
                    verseTitle = "favoriteVerseFiveHundredEighteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredEighteen";
                }
                break;
            case "13030":
                if (favorite) {
                    favoriteVerse = "13030";
                    verseTitle = "favoriteVerseFiveHundredNineteen";
                } else {
                    verseTitle = "favoriteVerseFiveHundredNineteen";
                }
                break;
            case "13031":
                if (favorite) {
                    favoriteVerse = "13031";
                    verseTitle = "favoriteVerseFiveHundredTwenty";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwenty";
                }
                break;
            case "13032":
                if (favorite) {
                    favoriteVerse = "13032";
                    verseTitle = "favoriteVerseFiveHundredTwentyOne";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyOne";
                }
                break;
            case "13033":
                if (favorite) {
                    favoriteVerse = "13033";
                    verseTitle = "favoriteVerseFiveHundredTwentyTwo";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyTwo";
                }
                break;
            case "13034":
                if (favorite) {
                    favoriteVerse = "13034";
                    verseTitle = "favoriteVerseFiveHundredTwentyThree";
                } else {
                    verseTitle = "favoriteVerseFiveHundredTwentyThree";
                }
                break;
            // An id outside verses 1 to 34 returns before apply. Anything the caller already put
            // on the shared editor, such as the State flag, is then not committed by this call.
            default:
                return;
        }
        // This apply also commits the State flag that onOptionsItemSelected put on the same
        // editor, so the flag and the id are saved together.
        editor.putString(verseTitle, favoriteVerse);
        editor.apply();
    }

    // Cancels the timers of the fragments around the current page.
    public final void cancelNearbyTimers() {
        // currentVerse n cancels the timers of the fragments at positions n-1, n and n+1, clipped
        // to 1 to 34. Position 0 cancels only verse 1's timer, and 34 cancels 33 and 34. For
        // example, currentVerse 10 cancels the timers at verses 9, 10 and 11.
        if (currentVerse == 0) {
            VersePlayerFragment70.cancelTimer();
        } else if (currentVerse == 1) {
            // Each fragment class has its own name for the cancel method (cancelTimer,
            // cancelCountDown, cancelCountDownTimer or cancelCountdown). A change of pages has to
            // keep each class paired with its own method.
            VersePlayerFragment70.cancelTimer();
            VersePlayerFragment49.cancelCountDown();
        } else if (currentVerse == 2) {
            VersePlayerFragment70.cancelTimer();
            VersePlayerFragment49.cancelCountDown();
            VersePlayerFragment59.cancelTimer();
        } else if (currentVerse == 3) {
            VersePlayerFragment49.cancelCountDown();
            VersePlayerFragment59.cancelTimer();
            ChapterVersesFragment27.cancelCountDownTimer();
        } else if (currentVerse == 4) {
            VersePlayerFragment59.cancelTimer();
            ChapterVersesFragment27.cancelCountDownTimer();
            ChapterVersesFragment7.cancelCountDown();
        } else if (currentVerse == 5) {
            ChapterVersesFragment27.cancelCountDownTimer();
            ChapterVersesFragment7.cancelCountDown();
            ChapterVersesFragment189.cancelCountDown();
        } else if (currentVerse == 6) {
            ChapterVersesFragment7.cancelCountDown();
            ChapterVersesFragment189.cancelCountDown();
            ChapterVersesFragment149.cancelTimer();
        } else if (currentVerse == 7) {
            ChapterVersesFragment189.cancelCountDown();
            ChapterVersesFragment149.cancelTimer();
            ChapterVersesFragment214.cancelCountDownTimer();
        } else if (currentVerse == 8) {
            ChapterVersesFragment149.cancelTimer();
            ChapterVersesFragment214.cancelCountDownTimer();
            ChapterVersesFragment74.cancelTimer();
        } else if (currentVerse == 9) {
            ChapterVersesFragment214.cancelCountDownTimer();
            ChapterVersesFragment74.cancelTimer();
            ChapterVersesFragment244.cancelTimer();
        } else if (currentVerse == 10) {
            ChapterVersesFragment74.cancelTimer();
            ChapterVersesFragment244.cancelTimer();
            ChapterVersesFragment269.cancelCountDown();
        } else if (currentVerse == 11) {
            ChapterVersesFragment244.cancelTimer();
            ChapterVersesFragment269.cancelCountDown();
            ChapterVersesFragment127.cancelCountDown();
        } else if (currentVerse == 12) {
            ChapterVersesFragment269.cancelCountDown();
            ChapterVersesFragment127.cancelCountDown();
            ChapterVersesFragment271.cancelTimer();
        } else if (currentVerse == 13) {
            ChapterVersesFragment127.cancelCountDown();
            ChapterVersesFragment271.cancelTimer();
            VersesFragment.cancelTimer();
        } else if (currentVerse == 14) {
            ChapterVersesFragment271.cancelTimer();
            VersesFragment.cancelTimer();
            VersePlayerFragment169.cancelTimer();
        } else if (currentVerse == 15) {
            VersesFragment.cancelTimer();
            VersePlayerFragment169.cancelTimer();
            ChapterVersesFragment216.cancelTimer();
        } else if (currentVerse == 16) {
            VersePlayerFragment169.cancelTimer();
            ChapterVersesFragment216.cancelTimer();
            VersePlayerFragment101.cancelTimer();
        } else if (currentVerse == 17) {
            ChapterVersesFragment216.cancelTimer();
            VersePlayerFragment101.cancelTimer();
            VerseAudioFragment18.cancelCountdown();
        } else if (currentVerse == 18) {
            VersePlayerFragment101.cancelTimer();
            VerseAudioFragment18.cancelCountdown();
            VersePlayerFragment58.cancelTimer();
        } else if (currentVerse == 19) {
            VerseAudioFragment18.cancelCountdown();
            VersePlayerFragment58.cancelTimer();
            VersePlayerFragment84.cancelTimer();
        } else if (currentVerse == 20) {
            VersePlayerFragment58.cancelTimer();
            VersePlayerFragment84.cancelTimer();
            ChapterVersesFragment272.cancelTimer();
        } else if (currentVerse == 21) {
            VersePlayerFragment84.cancelTimer();
            ChapterVersesFragment272.cancelTimer();
            ChapterVersesFragment46.cancelTimer();
        } else if (currentVerse == 22) {
            ChapterVersesFragment272.cancelTimer();
            ChapterVersesFragment46.cancelTimer();
            ChapterVerseFragment2.cancelTimer();
        } else if (currentVerse == 23) {
            ChapterVersesFragment46.cancelTimer();
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment217.cancelCountdown();
        } else if (currentVerse == 24) {
            ChapterVerseFragment2.cancelTimer();
            ChapterVersesFragment217.cancelCountdown();
            ChapterVersesFragment191.cancelTimer();
        } else if (currentVerse == 25) {
            ChapterVersesFragment217.cancelCountdown();
            ChapterVersesFragment191.cancelTimer();
            VerseFragment4.cancelTimer();
        } else if (currentVerse == 26) {
            ChapterVersesFragment191.cancelTimer();
            VerseFragment4.cancelTimer();
            ChapterVersesFragment300.cancelTimer();
        } else if (currentVerse == 27) {
            VerseFragment4.cancelTimer();
            ChapterVersesFragment300.cancelTimer();
            ChapterVersesFragment170.cancelTimer();
        } else if (currentVerse == 28) {
            ChapterVersesFragment300.cancelTimer();
            ChapterVersesFragment170.cancelTimer();
            VersePlayerFragment147.cancelTimer();
        } else if (currentVerse == 29) {
            ChapterVersesFragment170.cancelTimer();
            VersePlayerFragment147.cancelTimer();
            ChapterVersesFragment298.cancelTimer();
        } else if (currentVerse == 30) {
            VersePlayerFragment147.cancelTimer();
            ChapterVersesFragment298.cancelTimer();
            VerseAudioFragment3.cancelTimer();
        } else if (currentVerse == 31) {
            ChapterVersesFragment298.cancelTimer();
            VerseAudioFragment3.cancelTimer();
            ChapterVersesFragment75.cancelTimer();
        } else if (currentVerse == 32) {
            VerseAudioFragment3.cancelTimer();
            ChapterVersesFragment75.cancelTimer();
            // Verse 33's timer is canceled through its static countDownTimer field after a null
            // check, instead of through a helper method, in each of the three branches that cover
            // it.
            if (ChapterVersesFragment44.countDownTimer != null) ChapterVersesFragment44.countDownTimer.cancel();
        } else if (currentVerse == 33) {
            ChapterVersesFragment75.cancelTimer();
            if (ChapterVersesFragment44.countDownTimer != null) ChapterVersesFragment44.countDownTimer.cancel();
            ChapterVersesFragment8.cancelTimer();
        } else if (currentVerse == 34) {
            if (ChapterVersesFragment44.countDownTimer != null) ChapterVersesFragment44.countDownTimer.cancel();
            ChapterVersesFragment8.cancelTimer();
        }
    }
}
