/*
 * Shows one chapter as 73 swipeable pages: an about page at index 0, then 72 verse pages. It keeps
 * the page index, verse audio, favorite flags and saved reading position in step. onCreate reads
 * the launch extras and stored settings, fills the pager adapter with one fragment and one title
 * per page in the chosen language, applies the theme and opens the requested page. Each tab change
 * pauses the page being left, calls the cancel methods of the pages around the new one, may start
 * the new page's audio, refreshes the share text, saves the position and may show an interstitial
 * ad. stopPlayback, the autoplay switch, cancelNearbyTimers, getFavoriteVerseKey and
 * saveFavoriteVerse all branch on that page index, so their lists must stay in page order.
 */
package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.verses.ChapterVersesFragment202;
import app.verses.VersePlayerFragment164;
import app.verses.VersePlayerFragment176;
import app.verses.ChapterVersesFragment108;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterVersesFragment35;
import app.verses.ChapterVersesFragment226;
import app.verses.ChapterVersesFragment134;
import app.verses.VersePlayerFragment90;
import app.verses.VersePlayerFragment9;
import app.verses.ChapterVersesFragment173;
import app.verses.VersePlayerFragment10;
import app.verses.ChapterVersesFragment36;
import app.verses.ChapterVersesFragment137;
import app.verses.ChapterVersesFragment199;
import app.verses.VersePlayerFragment41;
import app.verses.ChapterVerseFragment16;
import app.verses.ChapterVersesFragment156;
import app.verses.VerseFragment52;
import app.verses.ChapterVersesFragment37;
import app.verses.VersePlayerFragment94;
import app.verses.VerseFragment64;
import app.verses.ChapterVersesFragment228;
import app.verses.ChapterVersesFragment112;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVersesFragment177;
import app.verses.VersePlayerFragment43;
import app.verses.ChapterVersesFragment139;
import app.verses.ChapterVerseFragment4;
import app.verses.VerseFragment53;
import app.verses.VersePlayerFragment162;
import app.verses.ChapterVersesFragment257;
import app.verses.VerseAudioFragment11;
import app.verses.ChapterVersesFragment110;
import app.verses.VerseFragment58;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment158;
import app.verses.ChapterVersesFragment174;
import app.verses.ChapterVersesFragment308;
import app.verses.ChapterVersesFragment85;
import app.verses.VersePlayerFragment40;
import app.verses.ChapterVersesFragment253;
import app.verses.VersePlayerFragment137;
import app.verses.VersePlayerFragment23;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment285;
import app.verses.VerseAudioFragment16;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment73;
import app.verses.ChapterVersesFragment106;
import app.verses.ChapterVersesFragment307;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment83;
import app.verses.ChapterVersesFragment56;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment16;
import app.verses.VerseFragment29;
import app.verses.VerseFragment55;
import app.verses.ChapterVersesFragment312;
import app.verses.VersePlayerFragment161;
import app.verses.VerseFragment45;
import app.verses.ChapterVersesFragment138;
import app.verses.ChapterVersesFragment255;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVerseFragment6;
import app.verses.ChapterVersesFragment175;
import app.verses.ChapterVersesFragment287;
import app.verses.ChapterVersesFragment310;
import app.verses.VerseFragment6;
import app.verses.VersePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.verses.FullScreenTextFragment10;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import java.util.Objects;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * The verse pages are driven through static fields and static methods of their classes, not
 * through the fragment objects held by the adapter, so every call on a page class here acts on
 * class-wide state.
 */
public class ChapterTwoActivity extends AppCompatActivity {

    /**
     * Preference key of the verse on screen, as returned by getFavoriteVerseKey. It is recomputed
     * from currentTab before each menu build and each menu tap, so the value set in onCreate from
     * initialVerse lasts only until then. Appending "State" gives the key of the boolean favorite
     * flag.
     */
    public String favoriteKey;
    /**
     * Pager index of the page on screen: 0 is the about page and 1 to 72 are the verses. It is
     * also passed as the verse number to stopPlayback, saveCurrentTab and getFavoriteVerseKey,
     * which works because page n holds verse n.
     */
    public int currentTab;
    /**
     * Index of the page being left. onTabSelected captures it just before overwriting currentTab,
     * so stopPlayback pauses that page and not the one being entered.
     */
    public int previousVerse;
    /**
     * Static, so it is one value for the whole class and outlives a single activity instance.
     * Every assignment in this class keeps it equal to currentTab. cancelNearbyTimers and the
     * autoplay switch read this field, not currentTab, so it must be set before either runs.
     */
    public static int currentVerse;
    /**
     * Values 1 and 2 select the two Devanagari page sets and their toast messages; any other value
     * falls through to English. It is read in onCreate and read again when sharing.
     */
    public int language;
    /**
     * When true, the night colors are applied and the stored Background choice is ignored.
     */
    public boolean nightMode;
    /**
     * Opened in onCreate. onBackPressed, the tab listener, saveCurrentTab and both menu methods
     * read or write settings through it.
     */
    public SharedPreferences preferences;
    /**
     * Shared editor, created anew by saveCurrentTab and at the start of onOptionsItemSelected.
     * saveFavoriteVerse writes through this field without creating its own editor, so it must run
     * only after one of those has set it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds two parallel lists, fragments and titles, filled in onCreate. Entry i of one matches
     * entry i of the other, and refreshVerseState reads pages from fragments by pager index.
     */
    public VersePagerAdapter chapterAdapter;
    public TabLayout tabLayout;
    /**
     * Root layout whose background drawable is set by the theme choice in onCreate.
     */
    public LinearLayout controlsLayout;
    /**
     * Verse text of a page as last read by refreshVerseState, used as the body of the share text.
     * It keeps its previous value, or null before the first successful read, whenever the page has
     * no view.
     */
    public String sanskritText;
    public ViewPager viewPager;
    /**
     * Companion of sanskritText, read from the same page by refreshVerseState and placed after the
     * verse in the shared text.
     */
    public String verseMeaning;
    /**
     * Heading at the top of the shared text; only the share branch of onOptionsItemSelected sets
     * it.
     */
    public String chapterTitle;
    /**
     * Counts tab selections since it was last reset. The ad check resets it to 0 each time it
     * reaches a multiple of five.
     */
    public int pageChangeCount = 0;
    /**
     * Cached favorite flag of the current verse. onCreateOptionsMenu and onOptionsItemSelected
     * re-read it from preferences before each use.
     */
    public boolean isFavorite;
    /**
     * Page from the "Verse Selected" extra, 1 when that extra is absent. It is the opening page
     * when neither goToVerse nor pushVerse was supplied.
     */
    public int initialVerse;
    /**
     * Value of the "goToVerse_selected" extra; 80 means the extra was absent. When present it
     * decides the opening page, and together with pushVerse it decides whether the position is
     * saved.
     */
    public int goToVerse;
    /**
     * Value of the "verseNumberFromPush" extra, again 80 when absent. It sets the opening page
     * only when goToVerse is absent.
     */
    public int pushVerse;

    // Pauses the audio of the verse page with the given index, if it is playing.
    public final void stopPlayback(int index) {
        // Index n addresses the page class added at position n in onCreate; for example 3 reaches
        // VersePlayerFragment176, the third verse page. Index 0, the about page, and values above
        // 72 match no branch, so nothing is paused. Some branches pause inline through the class's
        // static player, flag, hint label and play button; the rest call a static method on the
        // page class.
        if (index==1) {
            // Only a player that exists and is playing is touched. A call for a page never opened,
            // or already paused, does nothing and leaves its icon and label as they are.
            if (ChapterVersesFragment202.mediaPlayer != null && ChapterVersesFragment202.mediaPlayer.isPlaying()){
                ChapterVersesFragment202.mediaPlayer.pause();
                ChapterVersesFragment202.playing = false;
                TextView playLabel = ChapterVersesFragment202.playLabel;
                // The hint label may be null and is checked.
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                // The play button is used without a null check, so it must be set whenever the
                // player exists and plays. Resetting its background to the play icon keeps the
                // button in line with the flag cleared above.
                ChapterVersesFragment202.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==2) {
            // Delegated branches use the pause method name of their own class (pause,
            // pausePlayback or pauseVerse). Renaming one in a page class means changing the call
            // here too.
            VersePlayerFragment164.pause();
        } else if (index==3) {
            // Same inline steps as verse 1, but this class keeps its hint label in playTextView
            // rather than playLabel.
            if (VersePlayerFragment176.mediaPlayer != null &&VersePlayerFragment176.mediaPlayer.isPlaying()) {
                VersePlayerFragment176.mediaPlayer.pause();
                VersePlayerFragment176.playing = false;
                TextView playTextView = VersePlayerFragment176.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment176.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==4) {
            ChapterVersesFragment108.pausePlayback();
        } else if (index==5) {
            VersePlayerFragment89.pausePlayback();
        } else if (index==6) {
            // ChapterVersesFragment35 keeps its flag in isPlaying and its label in playHintText,
            // unlike verse 1's playing and playLabel. Each inline branch must use the field names
            // of its own class.
            if (ChapterVersesFragment35.mediaPlayer != null && ChapterVersesFragment35.mediaPlayer.isPlaying()) {
                ChapterVersesFragment35.mediaPlayer.pause();
                ChapterVersesFragment35.isPlaying = false;
                TextView playHintText = ChapterVersesFragment35.playHintText;
                if (playHintText != null)
                    playHintText.setVisibility(View.VISIBLE);
                ChapterVersesFragment35.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==7) {
            ChapterVersesFragment226.pausePlayback();
        } else if (index==8) {
            ChapterVersesFragment134.pausePlayback();
        } else if (index==9) {
            if (VersePlayerFragment90.mediaPlayer != null && VersePlayerFragment90.mediaPlayer.isPlaying()) {
                VersePlayerFragment90.mediaPlayer.pause();
                VersePlayerFragment90.isPlaying = false;
                TextView playTextView = VersePlayerFragment90.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment90.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==10) {
            VersePlayerFragment9.pausePlayback();
        } else if (index==11) {
            ChapterVersesFragment173.pausePlayback();
        } else if (index==12) {
            VersePlayerFragment10.pausePlayback();
        } else if (index==13) {
            ChapterVersesFragment36.pausePlayback();
        } else if (index==14) {
            ChapterVersesFragment137.pausePlayback();
        } else if (index==15) {
            // This class exposes pause(), not pausePlayback().
            ChapterVersesFragment199.pause();
        } else if (index==16) {
            VersePlayerFragment41.pausePlayback();
        } else if (index==17) {
            ChapterVerseFragment16.pausePlayback();
        } else if (index==18) {
            ChapterVersesFragment156.pausePlayback();
        } else if (index==19) {
            VerseFragment52.pausePlayback();
        } else if (index==20) {
            ChapterVersesFragment37.pausePlayback();
        } else if (index==21) {
            VersePlayerFragment94.pausePlayback();
        } else if (index==22) {
            VerseFragment64.pausePlayback();
        } else if (index==23) {
            // Verse 23 uses pauseVerse(); verses 43 and 63 below do the same.
            ChapterVersesFragment228.pauseVerse();
        } else if (index==24) {
            ChapterVersesFragment112.pausePlayback();
        } else if (index==25) {
            ChapterVersesFragment88.pausePlayback();
        } else if (index==26) {
            ChapterVerseFragment13.pausePlayback();
        } else if (index==27) {
            ChapterVersesFragment177.pausePlayback();
        } else if (index==28) {
            VersePlayerFragment43.pausePlayback();
        } else if (index==29) {
            // ChapterVersesFragment139 names its player field player instead of mediaPlayer. The
            // autoplay switch uses the same name for verse 29.
            if (ChapterVersesFragment139.player != null && ChapterVersesFragment139.player.isPlaying()) {
                ChapterVersesFragment139.player.pause();
                ChapterVersesFragment139.isPlaying = false;
                TextView playTextView = ChapterVersesFragment139.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment139.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==30) {
            ChapterVerseFragment4.pausePlayback();
        } else if (index==31) {
            VerseFragment53.pausePlayback();
        } else if (index==32) {
            VersePlayerFragment162.pausePlayback();
        } else if (index==33) {
            ChapterVersesFragment257.pausePlayback();
        } else if (index==34) {
            // VerseAudioFragment11 follows the inline pattern with mediaPlayer, isPlaying,
            // playTextView and playButton.
            if (VerseAudioFragment11.mediaPlayer != null && VerseAudioFragment11.mediaPlayer.isPlaying()) {
                VerseAudioFragment11.mediaPlayer.pause();
                VerseAudioFragment11.isPlaying = false;
                TextView playTextView = VerseAudioFragment11.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                VerseAudioFragment11.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==35) {
            ChapterVersesFragment110.pausePlayback();
        } else if (index==36) {
            // VerseFragment58 uses the playing and playLabel names, like verse 1.
            if (VerseFragment58.mediaPlayer != null && VerseFragment58.mediaPlayer.isPlaying()) {
                VerseFragment58.mediaPlayer.pause();
                VerseFragment58.playing = false;
                TextView playLabel = VerseFragment58.playLabel;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                VerseFragment58.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==37) {
            ChapterVersesFragment204.pausePlayback();
        } else if (index==38) {
            ChapterVersesFragment86.pausePlayback();
        } else if (index==39) {
            if (ChapterVersesFragment158.mediaPlayer != null &&ChapterVersesFragment158.mediaPlayer.isPlaying()) {
                ChapterVersesFragment158.mediaPlayer.pause();
                ChapterVersesFragment158.playing = false;
                TextView playLabel = ChapterVersesFragment158.playLabel;
                if (playLabel != null)
                    playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment158.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==40) {
            // The local is named playText, but it reads the class's playTextView field.
            if (ChapterVersesFragment174.mediaPlayer != null &&ChapterVersesFragment174.mediaPlayer.isPlaying()) {
                ChapterVersesFragment174.mediaPlayer.pause();
                ChapterVersesFragment174.isPlaying = false;
                TextView playText = ChapterVersesFragment174.playTextView;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                ChapterVersesFragment174.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==41) {
            if (ChapterVersesFragment308.mediaPlayer != null && ChapterVersesFragment308.mediaPlayer.isPlaying()) {
                ChapterVersesFragment308.mediaPlayer.pause();
                ChapterVersesFragment308.isPlaying = false;
                TextView playLabelView = ChapterVersesFragment308.playTextView;
                if (playLabelView != null)
                    playLabelView.setVisibility(View.VISIBLE);
                ChapterVersesFragment308.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==42) {
            if (ChapterVersesFragment85.mediaPlayer != null && ChapterVersesFragment85.mediaPlayer.isPlaying()) {
                ChapterVersesFragment85.mediaPlayer.pause();
                ChapterVersesFragment85.playing = false;
                TextView playTextView = ChapterVersesFragment85.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment85.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==43) {
            VersePlayerFragment40.pauseVerse();
        } else if (index==44) {
            ChapterVersesFragment253.pausePlayback();
        } else if (index==45) {
            VersePlayerFragment137.pausePlayback();
        } else if (index==46) {
            VersePlayerFragment23.pausePlayback();
        } else if (index==47) {
            ChapterVersesFragment17.pausePlayback();
        } else if (index==48) {
            ChapterVersesFragment201.pausePlayback();
        } else if (index==49) {
            ChapterVersesFragment285.pausePlayback();
        } else if (index==50) {
            VerseAudioFragment16.pausePlayback();
        } else if (index==51) {
            VerseFragment16.pausePlayback();
        } else if (index==52) {
            // VersePlayerFragment73 holds its hint label in a field named playText.
            if (VersePlayerFragment73.mediaPlayer != null && VersePlayerFragment73.mediaPlayer.isPlaying()) {
                VersePlayerFragment73.mediaPlayer.pause();
                VersePlayerFragment73.isPlaying = false;
                TextView playText = VersePlayerFragment73.playText;
                if (playText != null)
                    playText.setVisibility(View.VISIBLE);
                VersePlayerFragment73.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==53) {
            if (ChapterVersesFragment106.mediaPlayer != null && ChapterVersesFragment106.mediaPlayer.isPlaying()) {
                ChapterVersesFragment106.mediaPlayer.pause();
                ChapterVersesFragment106.playing = false;
                TextView playTextView = ChapterVersesFragment106.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment106.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==54) {
            // The flag of this class is isVersePlaying, the only one with that name in this chain.
            if (ChapterVersesFragment307.mediaPlayer != null && ChapterVersesFragment307.mediaPlayer.isPlaying()) {
                ChapterVersesFragment307.mediaPlayer.pause();
                ChapterVersesFragment307.isVersePlaying = false;
                TextView playTextView = ChapterVersesFragment307.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment307.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==55) {
            ChapterVersesFragment283.pausePlayback();
        } else if (index==56) {
            ChapterVersesFragment83.pausePlayback();
        } else if (index==57) {
            ChapterVersesFragment56.pausePlayback();
        } else if (index==58) {
            ChapterVersesFragment251.pausePlayback();
        } else if (index==59) {
            ChapterVersesFragment16.pausePlayback();
        } else if (index==60) {
            VerseFragment29.pausePlayback();
        } else if (index==61) {
            VerseFragment55.pausePlayback();
        } else if (index==62) {
            ChapterVersesFragment312.pausePlayback();
        } else if (index==63) {
            VersePlayerFragment161.pauseVerse();
        } else if (index==64) {
            VerseFragment45.pausePlayback();
        } else if (index==65) {
            // The button field of this class is playVerseButton, not playButton.
            if (ChapterVersesFragment138.mediaPlayer != null && ChapterVersesFragment138.mediaPlayer.isPlaying()) {
                ChapterVersesFragment138.mediaPlayer.pause();
                ChapterVersesFragment138.playing = false;
                TextView playTextView = ChapterVersesFragment138.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment138.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==66) {
            // Verse 66 also uses pause(), like verse 15.
            ChapterVersesFragment255.pause();
        } else if (index==67) {
            VersePlayerFragment139.pausePlayback();
        } else if (index==68) {
            ChapterVerseFragment6.pausePlayback();
        } else if (index==69) {
            if (ChapterVersesFragment175.mediaPlayer != null && ChapterVersesFragment175.mediaPlayer.isPlaying()) {
                ChapterVersesFragment175.mediaPlayer.pause();
                ChapterVersesFragment175.isPlaying = false;
                TextView playTextView = ChapterVersesFragment175.playTextView;
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment175.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } else if (index==70) {
            ChapterVersesFragment287.pausePlayback();
        } else if (index==71) {
            ChapterVersesFragment310.pausePlayback();
        } else if (index==72) {
            // Last branch, index 72, the final verse page. The chain has no else, so larger values
            // reach no branch.
            if (VerseFragment6.mediaPlayer != null && VerseFragment6.mediaPlayer.isPlaying()) {
                VerseFragment6.mediaPlayer.pause();
                VerseFragment6.isPlaying = false;
                TextView playHintText = VerseFragment6.playHintText;
                if (playHintText != null)
                    playHintText.setVisibility(View.VISIBLE);
                VerseFragment6.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }
    /**
     * super.onBackPressed() is not called; ActivityUtils.handleBackPress() finishes this screen, as the
     * platform's default back handling would.
     */
    @Override
    public void onBackPressed() {
        // The steps below still run after this call returns: position save, pause, timer cancel
        // and the optional MainActivity start.
        ActivityUtils.handleBackPress();

        // The position is saved unless both launch extras were supplied. For example, a launch
        // with only goToVerse 12 still has pushVerse 80 and saves.
        if(goToVerse==80||pushVerse==80)
            saveCurrentTab(currentTab);
        // currentTab is passed as a verse number. If it is 0 or above 72, no audio is paused.
        stopPlayback(currentTab);
        // Cancels around currentVerse, the static copy of the current page, with the same
        // three-page window as after a tab change.
        cancelNearbyTimers();
        // When the stored IsNotificationOpened flag is true, MainActivity is started as well. This
        // class only reads that flag and never clears it.
        if(preferences.getBoolean("IsNotificationOpened",false))
        {Intent i = new Intent(this,MainActivity.class);
            startActivity(i);}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        controlsLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // IronSource is set up and the first interstitial is requested before any page change, so
        // an ad can already be loaded by the time the tab listener first asks for one.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // Only the closed callback does work; the others are empty. A failed load is retried from
        // onTabSelected when an ad is due and none is ready.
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
                // reload after closing to keep ads available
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

        // The adapter starts empty. Pages and titles are appended below, and the adapter is given
        // to the ViewPager only after both lists are complete.
        chapterAdapter = new VersePagerAdapter(getSupportFragmentManager());
        Intent intent = getIntent();

        // None of the three extras is range-checked here; the pager and the index-based methods
        // deal with whatever values arrive.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 is the "not supplied" default for both goToVerse and pushVerse. It lies outside the
        // page range 0 to 72, so it never collides with a real page.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // Every place that writes these settings must use the same file name, or the values read
        // here fall back to their defaults.
        preferences=getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        // currentTab and currentVerse start at the launch position. Both are overwritten
        // further down if goToVerse or pushVerse was supplied.
        currentTab = initialVerse;
        // Assigned through the class name because the field is static.
        ChapterTwoActivity.currentVerse = currentTab;
        // The adapter's fragment list is still empty at this point, so the size check in
        // refreshVerseState fails. The share text stays unset until a later call reads a page.
        refreshVerseState(initialVerse);

        // Computed from the launch page. onCreateOptionsMenu recomputes it from currentTab, which
        // may already point elsewhere through goToVerse or pushVerse.
        favoriteKey = getFavoriteVerseKey(initialVerse);

        // Throws NullPointerException when the theme supplies no action bar. The background
        // branches below rely on the same action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Default 1 gives the first theme. Any stored value other than 1, 2 or 3 gives the fourth.
        int backgroundSetting = preferences.getInt("Background", 1);

        // The default 1 selects the first Devanagari set.
        language = preferences.getInt("SelectLanguage", 1);

        // Both Devanagari languages share the activity title and every verse title; only the
        // about-page title differs between 1 and 2.
        if (language == 1 || language == 2) {

            setTitle("सांख्य योग");

            if (language == 1) {
                // The about page takes index 0, so verse n lands at index n. stopPlayback, the
                // autoplay switch, cancelNearbyTimers, getFavoriteVerseKey and refreshVerseState
                // all rely on that offset of one.
                chapterAdapter.fragments.add(new FullScreenTextFragment10());
                chapterAdapter.titles.add("इस अध्याय के बारे मे");
            } else {
                chapterAdapter.fragments.add(new FullScreenTextFragment10());
                chapterAdapter.titles.add("या अध्याय बद्दल");
            }

            // Each fragments.add is paired with a titles.add, so both lists keep the same length
            // and order. The class at each position here must match the class used for the same
            // verse number in every other switch of this activity.
            chapterAdapter.fragments.add(new ChapterVersesFragment202());
            chapterAdapter.titles.add("श्लोक १");
            chapterAdapter.fragments.add(new VersePlayerFragment164());
            chapterAdapter.titles.add("श्लोक २");

            chapterAdapter.fragments.add(new VersePlayerFragment176());
            chapterAdapter.titles.add("श्लोक ३");
            chapterAdapter.fragments.add(new ChapterVersesFragment108());
            chapterAdapter.titles.add("श्लोक ४");

            chapterAdapter.fragments.add(new VersePlayerFragment89());
            chapterAdapter.titles.add("श्लोक ५");
            chapterAdapter.fragments.add(new ChapterVersesFragment35());
            chapterAdapter.titles.add("श्लोक ६");

            chapterAdapter.fragments.add(new ChapterVersesFragment226());
            chapterAdapter.titles.add("श्लोक ७");
            chapterAdapter.fragments.add(new ChapterVersesFragment134());
            chapterAdapter.titles.add("श्लोक ८");

            chapterAdapter.fragments.add(new VersePlayerFragment90());
            chapterAdapter.titles.add("श्लोक ९");
            chapterAdapter.fragments.add(new VersePlayerFragment9());
            chapterAdapter.titles.add("श्लोक १०");

            chapterAdapter.fragments.add(new ChapterVersesFragment173());
            chapterAdapter.titles.add("श्लोक ११");
            chapterAdapter.fragments.add(new VersePlayerFragment10());
            chapterAdapter.titles.add("श्लोक १२");

            chapterAdapter.fragments.add(new ChapterVersesFragment36());
            chapterAdapter.titles.add("श्लोक १३");
            chapterAdapter.fragments.add(new ChapterVersesFragment137());
            chapterAdapter.titles.add("श्लोक १४");

            chapterAdapter.fragments.add(new ChapterVersesFragment199());
            chapterAdapter.titles.add("श्लोक १५");
            chapterAdapter.fragments.add(new VersePlayerFragment41());
            chapterAdapter.titles.add("श्लोक १६");

            chapterAdapter.fragments.add(new ChapterVerseFragment16());
            chapterAdapter.titles.add("श्लोक १७");
            chapterAdapter.fragments.add(new ChapterVersesFragment156());
            chapterAdapter.titles.add("श्लोक १८");

            chapterAdapter.fragments.add(new VerseFragment52());
            chapterAdapter.titles.add("श्लोक १९");
            chapterAdapter.fragments.add(new ChapterVersesFragment37());
            chapterAdapter.titles.add("श्लोक २०");

            chapterAdapter.fragments.add(new VersePlayerFragment94());
            chapterAdapter.titles.add("श्लोक २१");
            chapterAdapter.fragments.add(new VerseFragment64());
            chapterAdapter.titles.add("श्लोक २२");

            chapterAdapter.fragments.add(new ChapterVersesFragment228());
            chapterAdapter.titles.add("श्लोक २३");
            chapterAdapter.fragments.add(new ChapterVersesFragment112());
            chapterAdapter.titles.add("श्लोक २४");

            chapterAdapter.fragments.add(new ChapterVersesFragment88());
            chapterAdapter.titles.add("श्लोक २५");
            chapterAdapter.fragments.add(new ChapterVerseFragment13());
            chapterAdapter.titles.add("श्लोक २६");

            chapterAdapter.fragments.add(new ChapterVersesFragment177());
            chapterAdapter.titles.add("श्लोक २७");
            chapterAdapter.fragments.add(new VersePlayerFragment43());
            chapterAdapter.titles.add("श्लोक २८");

            // Verse 29 uses ChapterVersesFragment139, whose player field is named player. Both
            // inline branches that reach this class use that name.
            chapterAdapter.fragments.add(new ChapterVersesFragment139());
            chapterAdapter.titles.add("श्लोक २९");
            chapterAdapter.fragments.add(new ChapterVerseFragment4());
            chapterAdapter.titles.add("श्लोक ३०");

            chapterAdapter.fragments.add(new VerseFragment53());
            chapterAdapter.titles.add("श्लोक ३१");
            chapterAdapter.fragments.add(new VersePlayerFragment162());
            chapterAdapter.titles.add("श्लोक ३२");

            chapterAdapter.fragments.add(new ChapterVersesFragment257());
            chapterAdapter.titles.add("श्लोक ३३");
            chapterAdapter.fragments.add(new VerseAudioFragment11());
            chapterAdapter.titles.add("श्लोक ३४");

            chapterAdapter.fragments.add(new ChapterVersesFragment110());
            chapterAdapter.titles.add("श्लोक ३५");
            chapterAdapter.fragments.add(new VerseFragment58());
            chapterAdapter.titles.add("श्लोक ३६");

            chapterAdapter.fragments.add(new ChapterVersesFragment204());
            chapterAdapter.titles.add("श्लोक ३७");
            chapterAdapter.fragments.add(new ChapterVersesFragment86());
            chapterAdapter.titles.add("श्लोक ३८");

            chapterAdapter.fragments.add(new ChapterVersesFragment158());
            chapterAdapter.titles.add("श्लोक ३९");
            chapterAdapter.fragments.add(new ChapterVersesFragment174());
            chapterAdapter.titles.add("श्लोक ४०");

            chapterAdapter.fragments.add(new ChapterVersesFragment308());
            chapterAdapter.titles.add("श्लोक ४१");
            chapterAdapter.fragments.add(new ChapterVersesFragment85());
            chapterAdapter.titles.add("श्लोक ४२");

            chapterAdapter.fragments.add(new VersePlayerFragment40());
            chapterAdapter.titles.add("श्लोक ४३");
            chapterAdapter.fragments.add(new ChapterVersesFragment253());
            chapterAdapter.titles.add("श्लोक ४४");

            chapterAdapter.fragments.add(new VersePlayerFragment137());
            chapterAdapter.titles.add("श्लोक ४५");
            chapterAdapter.fragments.add(new VersePlayerFragment23());
            chapterAdapter.titles.add("श्लोक ४६");

            chapterAdapter.fragments.add(new ChapterVersesFragment17());
            chapterAdapter.titles.add("श्लोक ४७");
            chapterAdapter.fragments.add(new ChapterVersesFragment201());
            chapterAdapter.titles.add("श्लोक ४८");

            chapterAdapter.fragments.add(new ChapterVersesFragment285());
            chapterAdapter.titles.add("श्लोक ४९");
            chapterAdapter.fragments.add(new VerseAudioFragment16());
            chapterAdapter.titles.add("श्लोक ५०");

            chapterAdapter.fragments.add(new VerseFragment16());
            chapterAdapter.titles.add("श्लोक ५१");
            chapterAdapter.fragments.add(new VersePlayerFragment73());
            chapterAdapter.titles.add("श्लोक ५२");

            chapterAdapter.fragments.add(new ChapterVersesFragment106());
            chapterAdapter.titles.add("श्लोक ५३");
            chapterAdapter.fragments.add(new ChapterVersesFragment307());
            chapterAdapter.titles.add("श्लोक ५४");

            chapterAdapter.fragments.add(new ChapterVersesFragment283());
            chapterAdapter.titles.add("श्लोक ५५");
            chapterAdapter.fragments.add(new ChapterVersesFragment83());
            chapterAdapter.titles.add("श्लोक ५६");

            chapterAdapter.fragments.add(new ChapterVersesFragment56());
            chapterAdapter.titles.add("श्लोक ५७");
            chapterAdapter.fragments.add(new ChapterVersesFragment251());
            chapterAdapter.titles.add("श्लोक ५८");

            chapterAdapter.fragments.add(new ChapterVersesFragment16());
            chapterAdapter.titles.add("श्लोक ५९");
            chapterAdapter.fragments.add(new VerseFragment29());
            chapterAdapter.titles.add("श्लोक ६०");

            chapterAdapter.fragments.add(new VerseFragment55());
            chapterAdapter.titles.add("श्लोक ६१");
            chapterAdapter.fragments.add(new ChapterVersesFragment312());
            chapterAdapter.titles.add("श्लोक ६२");

            chapterAdapter.fragments.add(new VersePlayerFragment161());
            chapterAdapter.titles.add("श्लोक ६३");
            chapterAdapter.fragments.add(new VerseFragment45());
            chapterAdapter.titles.add("श्लोक ६४");

            chapterAdapter.fragments.add(new ChapterVersesFragment138());
            chapterAdapter.titles.add("श्लोक ६५");
            chapterAdapter.fragments.add(new ChapterVersesFragment255());
            chapterAdapter.titles.add("श्लोक ६६");

            chapterAdapter.fragments.add(new VersePlayerFragment139());
            chapterAdapter.titles.add("श्लोक ६७");
            chapterAdapter.fragments.add(new ChapterVerseFragment6());
            chapterAdapter.titles.add("श्लोक ६८");

            chapterAdapter.fragments.add(new ChapterVersesFragment175());
            chapterAdapter.titles.add("श्लोक ६९");
            chapterAdapter.fragments.add(new ChapterVersesFragment287());
            chapterAdapter.titles.add("श्लोक ७०");

            chapterAdapter.fragments.add(new ChapterVersesFragment310());
            chapterAdapter.titles.add("श्लोक ७१");
            // Last Devanagari page, index 72; the list now holds 73 fragments and 73 titles.
            chapterAdapter.fragments.add(new VerseFragment6());
            chapterAdapter.titles.add("श्लोक ७२");

        } else {

            // The English set adds the same classes in the same order as the Devanagari set, so
            // the index mapping holds for every language. A new page must be added to both lists
            // at the same position.
            setTitle("Sānkhya Yog");
            chapterAdapter.fragments.add(new FullScreenTextFragment10());
            chapterAdapter.titles.add("About Chapter");

            chapterAdapter.fragments.add(new ChapterVersesFragment202());
            chapterAdapter.titles.add("Verse 1");
            chapterAdapter.fragments.add(new VersePlayerFragment164());
            chapterAdapter.titles.add("Verse 2");

            chapterAdapter.fragments.add(new VersePlayerFragment176());
            chapterAdapter.titles.add("Verse 3");
            chapterAdapter.fragments.add(new ChapterVersesFragment108());
            chapterAdapter.titles.add("Verse 4");

            chapterAdapter.fragments.add(new VersePlayerFragment89());
            chapterAdapter.titles.add("Verse 5");
            chapterAdapter.fragments.add(new ChapterVersesFragment35());
            chapterAdapter.titles.add("Verse 6");

            chapterAdapter.fragments.add(new ChapterVersesFragment226());
            chapterAdapter.titles.add("Verse 7");
            chapterAdapter.fragments.add(new ChapterVersesFragment134());
            chapterAdapter.titles.add("Verse 8");

            chapterAdapter.fragments.add(new VersePlayerFragment90());
            chapterAdapter.titles.add("Verse 9");
            chapterAdapter.fragments.add(new VersePlayerFragment9());
            chapterAdapter.titles.add("Verse 10");

            chapterAdapter.fragments.add(new ChapterVersesFragment173());
            chapterAdapter.titles.add("Verse 11");
            chapterAdapter.fragments.add(new VersePlayerFragment10());
            chapterAdapter.titles.add("Verse 12");

            chapterAdapter.fragments.add(new ChapterVersesFragment36());
            chapterAdapter.titles.add("Verse 13");
            chapterAdapter.fragments.add(new ChapterVersesFragment137());
            chapterAdapter.titles.add("Verse 14");

            chapterAdapter.fragments.add(new ChapterVersesFragment199());
            chapterAdapter.titles.add("Verse 15");
            chapterAdapter.fragments.add(new VersePlayerFragment41());
            chapterAdapter.titles.add("Verse 16");

            chapterAdapter.fragments.add(new ChapterVerseFragment16());
            chapterAdapter.titles.add("Verse 17");
            chapterAdapter.fragments.add(new ChapterVersesFragment156());
            chapterAdapter.titles.add("Verse 18");

            chapterAdapter.fragments.add(new VerseFragment52());
            chapterAdapter.titles.add("Verse 19");
            chapterAdapter.fragments.add(new ChapterVersesFragment37());
            chapterAdapter.titles.add("Verse 20");

            chapterAdapter.fragments.add(new VersePlayerFragment94());
            chapterAdapter.titles.add("Verse 21");
            chapterAdapter.fragments.add(new VerseFragment64());
            chapterAdapter.titles.add("Verse 22");

            chapterAdapter.fragments.add(new ChapterVersesFragment228());
            chapterAdapter.titles.add("Verse 23");
            chapterAdapter.fragments.add(new ChapterVersesFragment112());
            chapterAdapter.titles.add("Verse 24");

            chapterAdapter.fragments.add(new ChapterVersesFragment88());
            chapterAdapter.titles.add("Verse 25");
            chapterAdapter.fragments.add(new ChapterVerseFragment13());
            chapterAdapter.titles.add("Verse 26");

            chapterAdapter.fragments.add(new ChapterVersesFragment177());
            chapterAdapter.titles.add("Verse 27");
            chapterAdapter.fragments.add(new VersePlayerFragment43());
            chapterAdapter.titles.add("Verse 28");

            chapterAdapter.fragments.add(new ChapterVersesFragment139());
            chapterAdapter.titles.add("Verse 29");
            chapterAdapter.fragments.add(new ChapterVerseFragment4());
            chapterAdapter.titles.add("Verse 30");

            chapterAdapter.fragments.add(new VerseFragment53());
            chapterAdapter.titles.add("Verse 31");
            chapterAdapter.fragments.add(new VersePlayerFragment162());
            chapterAdapter.titles.add("Verse 32");

            chapterAdapter.fragments.add(new ChapterVersesFragment257());
            chapterAdapter.titles.add("Verse 33");
            chapterAdapter.fragments.add(new VerseAudioFragment11());
            chapterAdapter.titles.add("Verse 34");

            chapterAdapter.fragments.add(new ChapterVersesFragment110());
            chapterAdapter.titles.add("Verse 35");
            chapterAdapter.fragments.add(new VerseFragment58());
            chapterAdapter.titles.add("Verse 36");

            chapterAdapter.fragments.add(new ChapterVersesFragment204());
            chapterAdapter.titles.add("Verse 37");
            chapterAdapter.fragments.add(new ChapterVersesFragment86());
            chapterAdapter.titles.add("Verse 38");

            chapterAdapter.fragments.add(new ChapterVersesFragment158());
            chapterAdapter.titles.add("Verse 39");
            chapterAdapter.fragments.add(new ChapterVersesFragment174());
            chapterAdapter.titles.add("Verse 40");

            chapterAdapter.fragments.add(new ChapterVersesFragment308());
            chapterAdapter.titles.add("Verse 41");
            chapterAdapter.fragments.add(new ChapterVersesFragment85());
            chapterAdapter.titles.add("Verse 42");

            chapterAdapter.fragments.add(new VersePlayerFragment40());
            chapterAdapter.titles.add("Verse 43");
            chapterAdapter.fragments.add(new ChapterVersesFragment253());
            chapterAdapter.titles.add("Verse 44");

            chapterAdapter.fragments.add(new VersePlayerFragment137());
            chapterAdapter.titles.add("Verse 45");
            chapterAdapter.fragments.add(new VersePlayerFragment23());
            chapterAdapter.titles.add("Verse 46");

            chapterAdapter.fragments.add(new ChapterVersesFragment17());
            chapterAdapter.titles.add("Verse 47");
            chapterAdapter.fragments.add(new ChapterVersesFragment201());
            chapterAdapter.titles.add("Verse 48");

            chapterAdapter.fragments.add(new ChapterVersesFragment285());
            chapterAdapter.titles.add("Verse 49");
            chapterAdapter.fragments.add(new VerseAudioFragment16());
            chapterAdapter.titles.add("Verse 50");

            chapterAdapter.fragments.add(new VerseFragment16());
            chapterAdapter.titles.add("Verse 51");
            chapterAdapter.fragments.add(new VersePlayerFragment73());
            chapterAdapter.titles.add("Verse 52");

            chapterAdapter.fragments.add(new ChapterVersesFragment106());
            chapterAdapter.titles.add("Verse 53");
            chapterAdapter.fragments.add(new ChapterVersesFragment307());
            chapterAdapter.titles.add("Verse 54");

            chapterAdapter.fragments.add(new ChapterVersesFragment283());
            chapterAdapter.titles.add("Verse 55");
            chapterAdapter.fragments.add(new ChapterVersesFragment83());
            chapterAdapter.titles.add("Verse 56");

            chapterAdapter.fragments.add(new ChapterVersesFragment56());
            chapterAdapter.titles.add("Verse 57");
            chapterAdapter.fragments.add(new ChapterVersesFragment251());
            chapterAdapter.titles.add("Verse 58");

            chapterAdapter.fragments.add(new ChapterVersesFragment16());
            chapterAdapter.titles.add("Verse 59");
            chapterAdapter.fragments.add(new VerseFragment29());
            chapterAdapter.titles.add("Verse 60");

            chapterAdapter.fragments.add(new VerseFragment55());
            chapterAdapter.titles.add("Verse 61");
            chapterAdapter.fragments.add(new ChapterVersesFragment312());
            chapterAdapter.titles.add("Verse 62");

            chapterAdapter.fragments.add(new VersePlayerFragment161());
            chapterAdapter.titles.add("Verse 63");
            chapterAdapter.fragments.add(new VerseFragment45());
            chapterAdapter.titles.add("Verse 64");

            chapterAdapter.fragments.add(new ChapterVersesFragment138());
            chapterAdapter.titles.add("Verse 65");
            chapterAdapter.fragments.add(new ChapterVersesFragment255());
            chapterAdapter.titles.add("Verse 66");

            chapterAdapter.fragments.add(new VersePlayerFragment139());
            chapterAdapter.titles.add("Verse 67");
            chapterAdapter.fragments.add(new ChapterVerseFragment6());
            chapterAdapter.titles.add("Verse 68");

            chapterAdapter.fragments.add(new ChapterVersesFragment175());
            chapterAdapter.titles.add("Verse 69");
            chapterAdapter.fragments.add(new ChapterVersesFragment287());
            chapterAdapter.titles.add("Verse 70");

            chapterAdapter.fragments.add(new ChapterVersesFragment310());
            chapterAdapter.titles.add("Verse 71");
            // Index 72 again ends the list, 73 pages in all.
            chapterAdapter.fragments.add(new VerseFragment6());
            chapterAdapter.titles.add("Verse 72");

        }

        // Detect night mode first, then the selected app background
        nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode takes precedence, so backgroundSetting, read earlier, has no effect while it
        // is on.
        if (nightMode) {
            // Night mode is ON
            controlsLayout.setBackgroundResource(R.drawable.back_5);
            // Each branch colors the root layout, tab strip, action bar and status bar together. A
            // new theme must set all four in the same way, or the screen mixes two themes.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else {
            // No Night mode
            if (backgroundSetting == 1) {
                controlsLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            } else if (backgroundSetting == 2) {
                controlsLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));

            } else if (backgroundSetting == 3) {
                controlsLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));

            } else {
                controlsLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }


        // Setting the adapter only now means the pager sees all 73 pages at once.
        viewPager.setAdapter(chapterAdapter);
        // Links the tab strip to the pager, so both swipes and tab taps change the selected tab
        // and reach the listener added below.
        tabLayout.setupWithViewPager(viewPager);

        // If user came from a "Go to Verse" action, jump to that position
        if (goToVerse != 80) {
            // goToVerse wins when both extras are present. ViewPager clamps a value outside 0 to
            // 72 to the nearest valid page, but currentTab and currentVerse keep the raw value;
            // for example, 75 shows verse 72 while currentVerse stays 75.
            currentVerse = goToVerse;
            currentTab = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        } else if (pushVerse != 80) {
            currentVerse = pushVerse;
            currentTab = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        } else {
            // Default behaviour — current tab
            viewPager.setCurrentItem(initialVerse);
        }

        // Registered after the opening page is set above, so that selection does not run this
        // listener. The first page gets no autoplay, timer cancel, save or ad count from it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // previous verse
                previousVerse = currentTab;
                // new verse
                currentTab = tab.getPosition();
                currentVerse = currentTab;
                // Receives the index of the page being left, which is why currentTab was copied
                // into previousVerse first. It also runs before anything touches the new verse's
                // audio.
                stopPlayback(previousVerse);

                // Runs after currentVerse holds the new page, so the window is centred on the page
                // being entered. The page left falls inside it only when it is a neighbour, as
                // after a swipe, not after a jump through the tab strip, for example from 10 to
                // 40.
                cancelNearbyTimers();

                // Read on every selection, so a change to the setting takes effect on the next
                // page change. It defaults to true when never stored.
                boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
                // restart the selected verse from 00:00 when autoplay is enabled
                switch (currentVerse) {
                    case 1:
                        // Inline cases act only when autoplay is on and the player exists and is
                        // idle. They prepare the audio, seek to 0 and start it, so a verse heard
                        // before restarts from the beginning; a player already playing is left
                        // alone.
                        if (autoPlay && ChapterVersesFragment202.mediaPlayer != null && !ChapterVersesFragment202.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment202.prepareAudio();
                            ChapterVersesFragment202.mediaPlayer.seekTo(0);
                            ChapterVersesFragment202.startPlayback();
                        }
                        break;

                    case 2:
                        // Delegating cases pass the autoplay flag to a static method of the page
                        // class, which decides there whether to play.
                        VersePlayerFragment164.autoPlay(autoPlay);
                        break;

                    case 3:
                        if (autoPlay && VersePlayerFragment176.mediaPlayer != null && !VersePlayerFragment176.mediaPlayer.isPlaying()) {
                            VersePlayerFragment176.prepareAudio();
                            VersePlayerFragment176.mediaPlayer.seekTo(0);
                            // The start method name varies by class (startPlayback, playVerse,
                            // autoPlay, startAutoPlay), as does the prepare name. Each inline case
                            // must call its own class's methods.
                            VersePlayerFragment176.playVerse();
                        }
                        break;

                    case 4:
                        // Delegated method names also vary (restartPlayback, playFromStart,
                        // replay, restartIfIdle and others). Each case passes the same autoPlay
                        // flag.
                        ChapterVersesFragment108.restartPlayback(autoPlay);
                        break;

                    case 5:
                        VersePlayerFragment89.autoPlay(autoPlay);
                        break;

                    case 6:
                        if (autoPlay && ChapterVersesFragment35.mediaPlayer != null && !ChapterVersesFragment35.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment35.prepareMedia();
                            ChapterVersesFragment35.mediaPlayer.seekTo(0);
                            ChapterVersesFragment35.autoPlay();
                        }
                        break;

                    case 7:
                        ChapterVersesFragment226.restartPlaybackIfVisible(autoPlay);
                        break;

                    case 8:
                        ChapterVersesFragment134.autoPlay(autoPlay);
                        break;

                    case 9:
                        if (autoPlay && VersePlayerFragment90.mediaPlayer != null && !VersePlayerFragment90.mediaPlayer.isPlaying()) {
                            VersePlayerFragment90.prepareAudio();
                            VersePlayerFragment90.mediaPlayer.seekTo(0);
                            VersePlayerFragment90.autoPlay();
                        }
                        break;

                    case 10:
                        VersePlayerFragment9.restartPlayback(autoPlay);
                        break;

                    case 11:
                        ChapterVersesFragment173.playFromStart(autoPlay);
                        break;

                    case 12:
                        VersePlayerFragment10.restartPlayback(autoPlay);
                        break;

                    case 13:
                        ChapterVersesFragment36.restartPlayback(autoPlay);
                        break;

                    case 14:
                        ChapterVersesFragment137.playIfRequested(autoPlay);
                        break;

                    case 15:
                        ChapterVersesFragment199.restartIfFinished(autoPlay);
                        break;

                    case 16:
                        VersePlayerFragment41.restartPlayback(autoPlay);
                        break;

                    case 17:
                        ChapterVerseFragment16.replayIfStopped(autoPlay);
                        break;

                    case 18:
                        ChapterVersesFragment156.restartPlayback(autoPlay);
                        break;

                    case 19:
                        VerseFragment52.autoPlay(autoPlay);
                        break;

                    case 20:
                        ChapterVersesFragment37.replay(autoPlay);
                        break;

                    case 21:
                        VersePlayerFragment94.playFromStart(autoPlay);
                        break;

                    case 22:
                        VerseFragment64.resumePlayback(autoPlay);
                        break;

                    case 23:
                        ChapterVersesFragment228.restartIfRequested(autoPlay);
                        break;

                    case 24:
                        ChapterVersesFragment112.playFromStart(autoPlay);
                        break;

                    case 25:
                        ChapterVersesFragment88.restartIfAutoPlay(autoPlay);
                        break;

                    case 26:
                        ChapterVerseFragment13.autoPlay(autoPlay);
                        break;

                    case 27:
                        ChapterVersesFragment177.playFromStart(autoPlay);
                        break;

                    case 28:
                        VersePlayerFragment43.restartPlayback(autoPlay);
                        break;

                    case 29:
                        if (autoPlay && ChapterVersesFragment139.player != null && !ChapterVersesFragment139.player.isPlaying()) {
                            // ChapterVersesFragment139 uses player and preparePlayer for the same
                            // prepare, seek and start sequence.
                            ChapterVersesFragment139.preparePlayer();
                            ChapterVersesFragment139.player.seekTo(0);
                            ChapterVersesFragment139.startPlayback();
                        }
                        break;

                    case 30:
                        ChapterVerseFragment4.playAudio(autoPlay);
                        break;

                    case 31:
                        VerseFragment53.playFromStart(autoPlay);
                        break;

                    case 32:
                        VersePlayerFragment162.restartPlayback(autoPlay);
                        break;

                    case 33:
                        ChapterVersesFragment257.playFromStart(autoPlay);
                        break;

                    case 34:
                        if (autoPlay && VerseAudioFragment11.mediaPlayer != null && !VerseAudioFragment11.mediaPlayer.isPlaying()) {
                            VerseAudioFragment11.prepareMedia();
                            VerseAudioFragment11.mediaPlayer.seekTo(0);
                            VerseAudioFragment11.startPlayback();
                        }
                        break;

                    case 35:
                        ChapterVersesFragment110.autoPlay(autoPlay);
                        break;

                    case 36:
                        if (autoPlay && VerseFragment58.mediaPlayer != null && !VerseFragment58.mediaPlayer.isPlaying()) {
                            VerseFragment58.prepareAudio();
                            VerseFragment58.mediaPlayer.seekTo(0);
                            VerseFragment58.startPlayback();
                        }
                        break;

                    case 37:
                        ChapterVersesFragment204.restartPlayback(autoPlay);
                        break;

                    case 38:
                        ChapterVersesFragment86.restartPlayback(autoPlay);
                        break;

                    case 39:
                        if (autoPlay && ChapterVersesFragment158.mediaPlayer != null && !ChapterVersesFragment158.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment158.prepareMedia();
                            ChapterVersesFragment158.mediaPlayer.seekTo(0);
                            ChapterVersesFragment158.startPlayback();
                        }
                        break;

                    case 40:
                        if (autoPlay && ChapterVersesFragment174.mediaPlayer != null && !ChapterVersesFragment174.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment174.prepareAudio();
                            ChapterVersesFragment174.mediaPlayer.seekTo(0);
                            ChapterVersesFragment174.autoPlay();
                        }
                        break;

                    case 41:
                        if (autoPlay && ChapterVersesFragment308.mediaPlayer != null && !ChapterVersesFragment308.mediaPlayer.isPlaying()) {
                            // ChapterVersesFragment308 names its steps prepareMediaPlayer and
                            // startAutoPlay.
                            ChapterVersesFragment308.prepareMediaPlayer();
                            ChapterVersesFragment308.mediaPlayer.seekTo(0);
                            ChapterVersesFragment308.startAutoPlay();
                        }
                        break;

                    case 42:
                        if (autoPlay && ChapterVersesFragment85.mediaPlayer != null && !ChapterVersesFragment85.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment85.prepareAudio();
                            ChapterVersesFragment85.mediaPlayer.seekTo(0);
                            ChapterVersesFragment85.startPlayback();
                        }
                        break;

                    case 43:
                        VersePlayerFragment40.replayVerse(autoPlay);
                        break;

                    case 44:
                        ChapterVersesFragment253.playIfVisible(autoPlay);
                        break;

                    case 45:
                        VersePlayerFragment137.replayVerse(autoPlay);
                        break;

                    case 46:
                        VersePlayerFragment23.restartIfNeeded(autoPlay);
                        break;

                    case 47:
                        ChapterVersesFragment17.restartPlayback(autoPlay);
                        break;

                    case 48:
                        ChapterVersesFragment201.restartPlayback(autoPlay);
                        break;

                    case 49:
                        ChapterVersesFragment285.restartIfIdle(autoPlay);
                        break;

                    case 50:
                        VerseAudioFragment16.autoPlay(autoPlay);
                        break;

                    case 51:
                        VerseFragment16.replayIfRequested(autoPlay);
                        break;

                    case 52:
                        if (autoPlay && VersePlayerFragment73.mediaPlayer != null && !VersePlayerFragment73.mediaPlayer.isPlaying()) {
                            VersePlayerFragment73.prepareMedia();
                            VersePlayerFragment73.mediaPlayer.seekTo(0);
                            VersePlayerFragment73.autoPlay();
                        }
                        break;

                    case 53:
                        if (autoPlay && ChapterVersesFragment106.mediaPlayer != null && !ChapterVersesFragment106.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment106.prepareMedia();
                            ChapterVersesFragment106.mediaPlayer.seekTo(0);
                            ChapterVersesFragment106.startPlayback();
                        }
                        break;

                    case 54:
                        if (autoPlay && ChapterVersesFragment307.mediaPlayer != null && !ChapterVersesFragment307.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment307.prepareMedia();
                            ChapterVersesFragment307.mediaPlayer.seekTo(0);
                            ChapterVersesFragment307.autoPlay();
                        }
                        break;

                    case 55:
                        ChapterVersesFragment283.autoPlay(autoPlay);
                        break;

                    case 56:
                        ChapterVersesFragment83.playIfRequested(autoPlay);
                        break;

                    case 57:
                        ChapterVersesFragment56.restartPlayback(autoPlay);
                        break;

                    case 58:
                        ChapterVersesFragment251.restartPlayback(autoPlay);
                        break;

                    case 59:
                        ChapterVersesFragment16.restartPlayback(autoPlay);
                        break;

                    case 60:
                        VerseFragment29.restartPlayback(autoPlay);
                        break;

                    case 61:
                        VerseFragment55.playFromStart(autoPlay);
                        break;

                    case 62:
                        ChapterVersesFragment312.playFromStart(autoPlay);
                        break;

                    case 63:
                        VersePlayerFragment161.restartVerse(autoPlay);
                        break;

                    case 64:
                        VerseFragment45.restartPlayback(autoPlay);
                        break;

                    case 65:
                        if (autoPlay && ChapterVersesFragment138.mediaPlayer != null && !ChapterVersesFragment138.mediaPlayer.isPlaying()) {
                            // ChapterVersesFragment138 prepares through preparePlayer but keeps
                            // the mediaPlayer field name.
                            ChapterVersesFragment138.preparePlayer();
                            ChapterVersesFragment138.mediaPlayer.seekTo(0);
                            ChapterVersesFragment138.startPlayback();
                        }
                        break;

                    case 66:
                        ChapterVersesFragment255.restartPlayback(autoPlay);
                        break;

                    case 67:
                        VersePlayerFragment139.playFromStartIfRequested(autoPlay);
                        break;

                    case 68:
                        ChapterVerseFragment6.restartPlayback(autoPlay);
                        break;

                    case 69:
                        if (autoPlay && ChapterVersesFragment175.mediaPlayer != null && !ChapterVersesFragment175.mediaPlayer.isPlaying()) {
                            ChapterVersesFragment175.prepareAudio();
                            ChapterVersesFragment175.mediaPlayer.seekTo(0);
                            ChapterVersesFragment175.autoPlay();
                        }
                        break;

                    case 70:
                        ChapterVersesFragment287.restartPlayback(autoPlay);
                        break;

                    case 71:
                        ChapterVersesFragment310.playFromStart(autoPlay);
                        break;

                    case 72:
                        // Final case, verse 72; values above it have no case and start nothing.
                        if (autoPlay && VerseFragment6.mediaPlayer != null && !VerseFragment6.mediaPlayer.isPlaying()) {
                            VerseFragment6.prepareMedia();
                            VerseFragment6.mediaPlayer.seekTo(0);
                            VerseFragment6.startPlayback();
                        }
                        break;

                }

                // Refreshes the share text for the page just entered. If that page has no view
                // yet, the fields keep the previous verse until the share action reads again.
                refreshVerseState(currentTab);

                // Same rule as in onBackPressed: the position is saved unless both launch extras
                // were supplied.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                // Makes the framework call onCreateOptionsMenu again, so the menu and its favorite
                // icon follow the new page, or vanish on page 0.
                invalidateOptionsMenu();

                // === Navigation click tracking for interstitial ad ===
                pageChangeCount++;

                // The count runs 1, 2, 3, 4, 5; on the fifth selection 5 % 5 is 0 and an ad is
                // due. MainActivity.selectedItem values 6, 7 and 8 also make an ad due on any
                // selection, whatever the count.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {

                    // ✅ Show IronSource interstitial if ready
                    if (IronSource.isInterstitialReady()) {
                        // "IS_Interstitial" is the placement name handed to IronSource with the
                        // show request.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // Reload if not available
                        IronSource.loadInterstitial();
                    }

                    // Reset counter after showing once
                    if (pageChangeCount % 5 == 0) {
                        // Resetting to 0 keeps the count small and restarts the run of five.
                        pageChangeCount = 0;
                    } else {
                        // Reset selected item flag
                        MainActivity.selectedItem = 0;
                    }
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
     * tab is stored as given, with no range check.
     */
    public final void saveCurrentTab(int tab) {
        // A fresh editor on each call. apply updates the in-memory values at once and writes to
        // disk in the background.
        prefsEditor = preferences.edit();

        // Stores 2 under LastActivity together with the tab, in the same apply. Callers pass
        // currentTab, so 0 is stored when the about page is current.
        prefsEditor.putInt("LastActivity", 2);
        prefsEditor.putInt("CurrentTab", tab);

        prefsEditor.apply();

    }

    /**
     * Maps verse numbers 1 to 72 one-to-one onto fixed key names; for example, 1 gives
     * "favoriteVerseFortyEight" and 72 gives "favoriteVerseOneHundredNineteen". saveFavoriteVerse
     * writes under the same names and must map each verse to the same name. Any position outside 1
     * to 72, including 0, matches no branch and gets the empty initial value.
     */
    public String getFavoriteVerseKey(int position){
        /* Get the prefs key to get saved favorite verse number */
        String prefsKey = "";
        if (position == 1){
            prefsKey = "favoriteVerseFortyEight";
        } else if (position == 2){
            prefsKey = "favoriteVerseFortyNine";
        } else if(position == 3) {
            prefsKey = "favoriteVerseFifty";
        } else if (position == 4){
            prefsKey = "favoriteVerseFiftyOne";
        } else if (position == 5){
            prefsKey = "favoriteVerseFiftyTwo";
        } else if (position == 6){
            prefsKey = "favoriteVerseFiftyThree";
        } else if (position == 7){
            prefsKey = "favoriteVerseFiftyFour";
        } else if (position == 8){
            prefsKey = "favoriteVerseFiftyFive";
        } else if (position == 9) {
            prefsKey = "favoriteVerseFiftySix";
        } else if (position == 10){
            prefsKey = "favoriteVerseFiftySeven";
        } else if (position == 11){
            prefsKey = "favoriteVerseFiftyEight";
        } else if (position == 12){
            prefsKey = "favoriteVerseFiftyNine";
        } else if (position == 13){
            prefsKey = "favoriteVerseSixty";
        } else if (position == 14){
            prefsKey = "favoriteVerseSixtyOne";
        } else if (position == 15){
            prefsKey = "favoriteVerseSixtyTwo";
        } else if (position == 16){
            prefsKey = "favoriteVerseSixtyThree";
        } else if (position == 17){
            prefsKey = "favoriteVerseSixtyFour";
        } else if (position == 18){
            prefsKey = "favoriteVerseSixtyFive";
        } else if (position == 19){
            prefsKey = "favoriteVerseSixtySix";
        } else if (position == 20){
            prefsKey = "favoriteVerseSixtySeven";
        } else if (position == 21){
            prefsKey = "favoriteVerseSixtyEight";
        } else if (position == 22){
            prefsKey = "favoriteVerseSixtyNine";
        } else if (position == 23){
            prefsKey = "favoriteVerseSeventy";
        } else if (position == 24){
            prefsKey = "favoriteVerseSeventyOne";
        } else if (position == 25){
            prefsKey = "favoriteVerseSeventyTwo";
        } else if (position == 26){
            prefsKey = "favoriteVerseSeventyThree";
        } else if (position == 27){
            prefsKey = "favoriteVerseSeventyFour";
        } else if (position == 28){
            prefsKey = "favoriteVerseSeventyFive";
        } else if (position == 29){
            prefsKey = "favoriteVerseSeventySix";
        } else if (position == 30){
            prefsKey = "favoriteVerseSeventySeven";
        } else if (position == 31){
            prefsKey = "favoriteVerseSeventyEight";
        } else if (position == 32){
            prefsKey = "favoriteVerseSeventyNine";
        } else if (position == 33){
            prefsKey = "favoriteVerseEighty";
        } else if (position == 34){
            prefsKey = "favoriteVerseEightyOne";
        } else if (position == 35){
            prefsKey = "favoriteVerseEightyTwo";
        } else if (position == 36){
            prefsKey = "favoriteVerseEightyThree";
        } else if (position == 37){
            prefsKey = "favoriteVerseEightyFour";
        } else if (position == 38){
            prefsKey = "favoriteVerseEightyFive";
        } else if (position == 39){
            prefsKey = "favoriteVerseEightySix";
        } else if (position == 40){
            prefsKey = "favoriteVerseEightySeven";
        } else if (position == 41){
            prefsKey = "favoriteVerseEightyEight";
        } else if (position == 42){
            prefsKey = "favoriteVerseEightyNine";
        } else if (position == 43){
            prefsKey = "favoriteVerseNinety";
        } else if (position == 44){
            prefsKey = "favoriteVerseNinetyOne";
        } else if (position == 45){
            prefsKey = "favoriteVerseNinetyTwo";
        } else if (position == 46){
            prefsKey = "favoriteVerseNinetyThree";
        } else if (position == 47){
            prefsKey = "favoriteVerseNinetyFour";
        } else if (position == 48){
            prefsKey = "favoriteVerseNinetyFive";
        } else if (position == 49){
            prefsKey = "favoriteVerseNinetySix";
        } else if (position == 50){
            prefsKey = "favoriteVerseNinetySeven";
        } else if (position == 51){
            prefsKey = "favoriteVerseNinetyEight";
        } else if (position == 52){
            prefsKey = "favoriteVerseNinetyNine";
        } else if (position == 53){
            prefsKey = "favoriteVerseOneHundred";
        } else if (position == 54){
            prefsKey = "favoriteVerseOneHundredOne";
        } else if (position == 55){
            prefsKey = "favoriteVerseOneHundredTwo";
        } else if (position == 56){
            prefsKey = "favoriteVerseOneHundredThree";
        } else if (position == 57){
            prefsKey = "favoriteVerseOneHundredFour";
        } else if (position == 58){
            prefsKey = "favoriteVerseOneHundredFive";
        } else if (position == 59){
            prefsKey = "favoriteVerseOneHundredSix";
        } else if (position == 60){
            prefsKey = "favoriteVerseOneHundredSeven";
        } else if (position == 61){
            prefsKey = "favoriteVerseOneHundredEight";
        } else if (position == 62){
            prefsKey = "favoriteVerseOneHundredNine";
        } else if (position == 63){
            prefsKey = "favoriteVerseOneHundredTen";
        } else if (position == 64){
            prefsKey = "favoriteVerseOneHundredEleven";
        } else if (position == 65){
            prefsKey = "favoriteVerseOneHundredTwelve";
        } else if (position == 66){
            prefsKey = "favoriteVerseOneHundredThirteen";
        } else if (position == 67){
            prefsKey = "favoriteVerseOneHundredFourteen";
        } else if (position == 68){
            prefsKey = "favoriteVerseOneHundredFifteen";
        } else if (position == 69){
            prefsKey = "favoriteVerseOneHundredSixteen";
        } else if (position == 70){
            prefsKey = "favoriteVerseOneHundredSeventeen";
        } else if (position == 71){
            prefsKey = "favoriteVerseOneHundredEighteen";
        } else if (position == 72){
            prefsKey = "favoriteVerseOneHundredNineteen";
        }

        return prefsKey;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated for currentTab 0 or 73, so those values have no favorite or share
        // item. The method still returns true, so the framework shows the empty menu.
        if (currentTab != 0 && currentTab != 73){
            MenuInflater menuInflater = getMenuInflater();

            // Recomputed here because currentTab changes with every page, and
            // invalidateOptionsMenu brings the call here after each change.
            favoriteKey = getFavoriteVerseKey(currentTab);
            // The flag lives under the verse key plus "State", the same key that
            // onOptionsItemSelected toggles.
            isFavorite = preferences.getBoolean(favoriteKey + "State", false);

            // The stored flag picks between two menu resources, so a page reopened later shows the
            // state saved for it.
            if (isFavorite)
                menuInflater.inflate(R.menu.verse_action_menu_loved, menu);
            else
                menuInflater.inflate(R.menu.verse_action_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu item, including the up arrow, so the editor and the favorite lookup
        // happen even when neither branch below matches.
        prefsEditor = preferences.edit();
        // Looked up from currentTab at tap time, so the key follows the page on screen when the
        // item is tapped.
        favoriteKey = getFavoriteVerseKey(currentTab);
        isFavorite = preferences.getBoolean(favoriteKey + "State", false);

        if (item.getItemId() == R.id.favorite_verse){
            String message;

            // Not yet a favorite: set the flag to true, then record the verse id.
            if (!isFavorite){
                // The flag is applied before saveFavoriteVerse runs, so the editor holds no
                // pending change when that method adds its own.
                prefsEditor.putBoolean(favoriteKey + "State", true);
                prefsEditor.apply();
                // The id is "2" followed by the page number; for example, page 10 gives "210".
                // saveFavoriteVerse stores that under favoriteVerseFiftySeven, the same name
                // getFavoriteVerseKey returns for 10.
                saveFavoriteVerse("2" + currentTab, true);
                // Changes the icon of the tapped item at once. The flag written above makes the
                // next inflated menu agree with it.
                item.setIcon(R.drawable.ic_action_love_dark);
                // Toast text by language: 1 and 2 each have their own string, and any other value
                // gets the English one.
                if (language == 1)
                    message = "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e";
                else if (language == 2)
                    message = "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947";
                else
                    message = "Added Verse as Favorite";
            }else {
                // Already a favorite: clear the flag and overwrite the stored id.
                prefsEditor.putBoolean(favoriteKey + "State", false);
                prefsEditor.apply();
                saveFavoriteVerse("2" + currentTab, false);

                // The plain icon is set on the tapped item, matching the menu resource that
                // onCreateOptionsMenu picks for a cleared flag.
                item.setIcon(R.drawable.ic_action_love);
                if (language == 1)
                    message = "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
                else if (language == 2)
                    message = "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
                else
                    message = "Removed Verse as Favorite";
            }

            // One short toast for either direction, built from the message chosen above.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }else if (item.getItemId() == R.id.share_verse){
            // Plain-text ACTION_SEND intent, filled with the chapter title, verse and meaning
            // below.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            StringBuilder stringBuilder;
            String verseText;

            // Language is re-read here with 1 as the default; 1 and 2 share the same Devanagari
            // chapter title.
            language = preferences.getInt("SelectLanguage", 1);
            // Re-reads the current page's text views, so the shared verse matches the page on
            // screen whenever that page has a view.
            refreshVerseState(currentTab);
            if (language==1||language==2)
                chapterTitle = "\u0905\u0927\u094d\u092f\u093e\u092f \u0968 \u0938\u093e\u0902\u0916\u094d\u092f \u092f\u094b\u0917";
            else
                chapterTitle = "Chapter 2 S\u0101nkhya Yog";

            // Both branches begin the text with chapterTitle and a blank line and take the verse
            // from sanskritText; only chapterTitle differs by language.
            if (language==1||language==2){
                stringBuilder = new StringBuilder();
                stringBuilder.append(chapterTitle).append("\n\n");
                verseText = sanskritText;
            }else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(chapterTitle).append("\n\n");
                verseText = sanskritText;
            }


            // Layout of the shared text: title, blank line, verse, two blank lines, meaning.
            String shareText = stringBuilder.append(verseText).append("\n\n\n").append(verseMeaning).
                    toString();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser lets the user pick the receiving app; nothing is preselected.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        // Returns false for every item, handled or not, so normal menu processing can go on. For
        // the up arrow, that lets AppCompatActivity call onSupportNavigateUp.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes pause and resume to IronSource, so its state follows the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current page's audio when the screen stops being visible, before the
        // framework's own stop handling.
        stopPlayback(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Also runs when the user leaves with the home button, before onPause. A second
        // stopPlayback from onStop finds an inline page already paused and does nothing.
        stopPlayback(currentTab);
        super.onUserLeaveHint();
    }

    // Up navigation behaves like the back button.
    @Override
    public boolean onSupportNavigateUp(){
        // Runs the whole back path: back handling, position save, pause, timer cancel and the
        // optional MainActivity start.
        onBackPressed();

        // The superclass result is returned unchanged.
        return super.onSupportNavigateUp();
    }

    // Stores the verse id under its favourite key, or "701" when the verse is no longer a favourite.
    public final void saveFavoriteVerse(String verse, boolean favorite) {
        // verse is matched as a string: "2" plus the page number, so "21" to "29" cover pages 1 to
        // 9 and "210" to "272" cover pages 10 to 72. Any other string matches no case, and nothing
        // is written or applied.
        switch (verse) {
            // Each case writes one key and applies at once. The key names are those
            // getFavoriteVerseKey returns for the same page, without the "State" suffix that marks
            // the flag keys.
            case "21":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFortyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseFortyEight", "701");
                // Applies through the shared prefsEditor, which onOptionsItemSelected creates
                // before calling here.
                prefsEditor.apply();
                break;
            case "22":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFortyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseFortyNine", "701");
                prefsEditor.apply();
                break;
            case "23":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFifty", verse);
                else
                    prefsEditor.putString("favoriteVerseFifty", "701");
                prefsEditor.apply();
                break;
            case "24":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyOne", "701");
                prefsEditor.apply();
                break;
            case "25":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyTwo", "701");
                prefsEditor.apply();
                break;
            case "26":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyThree", "701");
                prefsEditor.apply();
                break;
            case "27":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyFour", "701");
                prefsEditor.apply();
                break;
            case "28":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyFive", "701");
                prefsEditor.apply();
                break;
            case "29":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftySix", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftySix", "701");
                prefsEditor.apply();
                break;
            // First three-character id, page 10. "21" and "210" are distinct strings, and ids of
            // pages 1 to 9 are two characters long while ids of pages 10 to 72 are three, so no
            // two pages share an id.
            case "210":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftySeven", "701");
                prefsEditor.apply();
                break;
            case "211":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyEight", "701");
                prefsEditor.apply();
                break;
            case "212":
                if (favorite)
                    prefsEditor.putString("favoriteVerseFiftyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseFiftyNine", "701");
                prefsEditor.apply();
                break;
            case "213":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixty", verse);
                else
                    prefsEditor.putString("favoriteVerseSixty", "701");
                prefsEditor.apply();
                break;
            case "214":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyOne", "701");
                prefsEditor.apply();
                break;
            case "215":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyTwo", "701");
                prefsEditor.apply();
                break;
            case "216":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyThree", "701");
                prefsEditor.apply();
                break;
            case "217":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyFour", "701");
                prefsEditor.apply();
                break;
            case "218":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyFive", "701");
                prefsEditor.apply();
                break;
            case "219":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtySix", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtySix", "701");
                prefsEditor.apply();
                break;
            case "220":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtySeven", "701");
                prefsEditor.apply();
                break;
            case "221":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyEight", "701");
                prefsEditor.apply();
                break;
            case "222":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSixtyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseSixtyNine", "701");
                prefsEditor.apply();
                break;
            case "223":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventy", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventy", "701");
                prefsEditor.apply();
                break;
            case "224":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyOne", "701");
                prefsEditor.apply();
                break;
            case "225":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyTwo", "701");
                prefsEditor.apply();
                break;
            case "226":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyThree", "701");
                prefsEditor.apply();
                break;
            case "227":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyFour", "701");
                prefsEditor.apply();
                break;
            case "228":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyFive", "701");
                prefsEditor.apply();
                break;
            case "229":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventySix", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventySix", "701");
                prefsEditor.apply();
                break;
            case "230":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventySeven", "701");
                prefsEditor.apply();
                break;
            case "231":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyEight", "701");
                prefsEditor.apply();
                break;
            case "232":
                if (favorite)
                    prefsEditor.putString("favoriteVerseSeventyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseSeventyNine", "701");
                prefsEditor.apply();
                break;
            case "233":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEighty", verse);
                else
                    prefsEditor.putString("favoriteVerseEighty", "701");
                prefsEditor.apply();
                break;
            case "234":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyOne", "701");
                prefsEditor.apply();
                break;
            case "235":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyTwo", "701");
                prefsEditor.apply();
                break;
            case "236":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyThree", "701");
                prefsEditor.apply();
                break;
            case "237":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyFour", "701");
                prefsEditor.apply();
                break;
            case "238":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyFive", "701");
                prefsEditor.apply();
                break;
            case "239":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightySix", verse);
                else
                    prefsEditor.putString("favoriteVerseEightySix", "701");
                prefsEditor.apply();
                break;
            case "240":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseEightySeven", "701");
                prefsEditor.apply();
                break;
            case "241":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyEight", "701");
                prefsEditor.apply();
                break;
            case "242":
                if (favorite)
                    prefsEditor.putString("favoriteVerseEightyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseEightyNine", "701");
                prefsEditor.apply();
                break;
            case "243":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinety", verse);
                else
                    prefsEditor.putString("favoriteVerseNinety", "701");
                prefsEditor.apply();
                break;
            case "244":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyOne", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyOne", "701");
                prefsEditor.apply();
                break;
            case "245":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyTwo", "701");
                prefsEditor.apply();
                break;
            case "246":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyThree", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyThree", "701");
                prefsEditor.apply();
                break;
            case "247":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyFour", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyFour", "701");
                prefsEditor.apply();
                break;
            case "248":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyFive", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyFive", "701");
                prefsEditor.apply();
                break;
            case "249":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetySix", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetySix", "701");
                prefsEditor.apply();
                break;
            case "250":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetySeven", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetySeven", "701");
                prefsEditor.apply();
                break;
            case "251":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyEight", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyEight", "701");
                prefsEditor.apply();
                break;
            case "252":
                if (favorite)
                    prefsEditor.putString("favoriteVerseNinetyNine", verse);
                else
                    prefsEditor.putString("favoriteVerseNinetyNine", "701");
                prefsEditor.apply();
                break;
            case "253":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundred", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundred", "701");
                prefsEditor.apply();
                break;
            case "254":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredOne", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredOne", "701");
                prefsEditor.apply();
                break;
            case "255":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTwo", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTwo", "701");
                prefsEditor.apply();
                break;
            case "256":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredThree", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredThree", "701");
                prefsEditor.apply();
                break;
            case "257":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFour", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFour", "701");
                prefsEditor.apply();
                break;
            case "258":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFive", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFive", "701");
                prefsEditor.apply();
                break;
            case "259":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSix", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSix", "701");
                prefsEditor.apply();
                break;
            case "260":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSeven", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSeven", "701");
                prefsEditor.apply();
                break;
            case "261":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEight", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEight", "701");
                prefsEditor.apply();
                break;
            case "262":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredNine", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredNine", "701");
                prefsEditor.apply();
                break;
            case "263":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTen", "701");
                prefsEditor.apply();
                break;
            case "264":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEleven", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEleven", "701");
                prefsEditor.apply();
                break;
            case "265":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredTwelve", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredTwelve", "701");
                prefsEditor.apply();
                break;
            case "266":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredThirteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredThirteen", "701");
                prefsEditor.apply();
                break;
            case "267":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFourteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFourteen", "701");
                prefsEditor.apply();
                break;
            case "268":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredFifteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredFifteen", "701");
                prefsEditor.apply();
                break;
            case "269":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSixteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSixteen", "701");
                prefsEditor.apply();
                break;
            case "270":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredSeventeen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredSeventeen", "701");
                prefsEditor.apply();
                break;
            case "271":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredEighteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredEighteen", "701");
                prefsEditor.apply();
                break;
            // Last case, page 72; the switch has no default.
            case "272":
                if (favorite)
                    prefsEditor.putString("favoriteVerseOneHundredNineteen", verse);
                else
                    prefsEditor.putString("favoriteVerseOneHundredNineteen", "701");
                prefsEditor.apply();
                break;
        }
    }


    // Cancels the timers of the fragments around the current position.
    public final void cancelNearbyTimers() {
        // The branches follow one fixed sequence of 72 classes, indexed 0 to 71, the verse pages in
        // onCreate's order: ChapterVersesFragment202, VersePlayerFragment164, VersePlayerFragment176,
        // and so on, ending with ChapterVersesFragment310 and VerseFragment6. Value n cancels entries n-2,
        // n-1 and n, skipping indexes outside 0 to 71. For example, 4 cancels entries 2, 3 and 4
        // (VersePlayerFragment176, ChapterVersesFragment108, VersePlayerFragment89). Moving to 5
        // drops VersePlayerFragment176 and adds ChapterVersesFragment35. Entries outside the
        // window are not touched here, so a timer left running further back stays running.
        // Inserting or removing a class means shifting every later branch by one index.
        if (currentVerse == 0) {
            // In page numbers, the window is the pages before, at and after currentVerse. For 0,
            // the about page, only page 1 is a verse page, so a single class is cancelled.
            ChapterVersesFragment202.cancelTimer();

        } else if (currentVerse == 1) {
            ChapterVersesFragment202.cancelTimer();
            VersePlayerFragment164.cancelTimer();

        } else if (currentVerse == 2) {
            ChapterVersesFragment202.cancelTimer();
            VersePlayerFragment164.cancelTimer();
            // Cancel method names differ by class: cancelTimer for most and cancelCountdown for
            // VersePlayerFragment176. Each call must use its own class's name.
            VersePlayerFragment176.cancelCountdown();

        } else if (currentVerse == 3) {
            VersePlayerFragment164.cancelTimer();
            VersePlayerFragment176.cancelCountdown();
            ChapterVersesFragment108.cancelTimer();

        } else if (currentVerse == 4) {
            VersePlayerFragment176.cancelCountdown();
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();

        } else if (currentVerse == 5) {
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment35.cancelTimer();

        } else if (currentVerse == 6) {
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment35.cancelTimer();
            ChapterVersesFragment226.cancelTimer();

        } else if (currentVerse == 7) {
            ChapterVersesFragment35.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();

        } else if (currentVerse == 8) {
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
            VersePlayerFragment90.cancelTimer();

        } else if (currentVerse == 9) {
            ChapterVersesFragment134.cancelTimer();
            VersePlayerFragment90.cancelTimer();
            VersePlayerFragment9.cancelTimer();

        } else if (currentVerse == 10) {
            VersePlayerFragment90.cancelTimer();
            VersePlayerFragment9.cancelTimer();
            ChapterVersesFragment173.cancelTimer();

        } else if (currentVerse == 11) {
            VersePlayerFragment9.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();

        } else if (currentVerse == 12) {
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment36.cancelTimer();

        } else if (currentVerse == 13) {
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment36.cancelTimer();
            ChapterVersesFragment137.cancelTimer();

        } else if (currentVerse == 14) {
            ChapterVersesFragment36.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();

        } else if (currentVerse == 15) {
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
            VersePlayerFragment41.cancelTimer();

        } else if (currentVerse == 16) {
            ChapterVersesFragment199.cancelTimer();
            VersePlayerFragment41.cancelTimer();
            ChapterVerseFragment16.cancelTimer();

        } else if (currentVerse == 17) {
            VersePlayerFragment41.cancelTimer();
            ChapterVerseFragment16.cancelTimer();
            ChapterVersesFragment156.cancelTimer();

        } else if (currentVerse == 18) {
            ChapterVerseFragment16.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
            VerseFragment52.cancelCountdown();

        } else if (currentVerse == 19) {
            ChapterVersesFragment156.cancelTimer();
            VerseFragment52.cancelCountdown();
            ChapterVersesFragment37.cancelTimer();

        } else if (currentVerse == 20) {
            VerseFragment52.cancelCountdown();
            ChapterVersesFragment37.cancelTimer();
            VersePlayerFragment94.cancelTimer();

        } else if (currentVerse == 21) {
            ChapterVersesFragment37.cancelTimer();
            VersePlayerFragment94.cancelTimer();
            VerseFragment64.cancelLoadTimer();

        } else if (currentVerse == 22) {
            VersePlayerFragment94.cancelTimer();
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment228.cancelCountdown();

        } else if (currentVerse == 23) {
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment228.cancelCountdown();
            ChapterVersesFragment112.cancelTimer();

        } else if (currentVerse == 24) {
            ChapterVersesFragment228.cancelCountdown();
            ChapterVersesFragment112.cancelTimer();
            ChapterVersesFragment88.cancelLoadTimer();

        } else if (currentVerse == 25) {
            ChapterVersesFragment112.cancelTimer();
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();

        } else if (currentVerse == 26) {
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();

        } else if (currentVerse == 27) {
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();

        } else if (currentVerse == 28) {
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
            ChapterVersesFragment139.cancelTimer();

        } else if (currentVerse == 29) {
            VersePlayerFragment43.cancelTimer();
            ChapterVersesFragment139.cancelTimer();
            ChapterVerseFragment4.cancelTimer();

        } else if (currentVerse == 30) {
            ChapterVersesFragment139.cancelTimer();
            ChapterVerseFragment4.cancelTimer();
            // Note the capital D in cancelCountDown for VerseFragment53, unlike cancelCountdown
            // elsewhere.
            VerseFragment53.cancelCountDown();

        } else if (currentVerse == 31) {
            ChapterVerseFragment4.cancelTimer();
            VerseFragment53.cancelCountDown();
            VersePlayerFragment162.cancelTimer();

        } else if (currentVerse == 32) {
            VerseFragment53.cancelCountDown();
            VersePlayerFragment162.cancelTimer();
            ChapterVersesFragment257.cancelTimer();

        } else if (currentVerse == 33) {
            VersePlayerFragment162.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
            VerseAudioFragment11.cancelCountDownTimer();

        } else if (currentVerse == 34) {
            ChapterVersesFragment257.cancelTimer();
            VerseAudioFragment11.cancelCountDownTimer();
            ChapterVersesFragment110.cancelTimer();

        } else if (currentVerse == 35) {
            VerseAudioFragment11.cancelCountDownTimer();
            ChapterVersesFragment110.cancelTimer();
            VerseFragment58.cancelTimer();

        } else if (currentVerse == 36) {
            ChapterVersesFragment110.cancelTimer();
            VerseFragment58.cancelTimer();
            ChapterVersesFragment204.cancelCountDown();

        } else if (currentVerse == 37) {
            VerseFragment58.cancelTimer();
            ChapterVersesFragment204.cancelCountDown();
            ChapterVersesFragment86.cancelTimer();

        } else if (currentVerse == 38) {
            ChapterVersesFragment204.cancelCountDown();
            ChapterVersesFragment86.cancelTimer();
            ChapterVersesFragment158.cancelTimer();

        } else if (currentVerse == 39) {
            ChapterVersesFragment86.cancelTimer();
            ChapterVersesFragment158.cancelTimer();
            ChapterVersesFragment174.cancelTimer();

        } else if (currentVerse == 40) {
            ChapterVersesFragment158.cancelTimer();
            ChapterVersesFragment174.cancelTimer();
            ChapterVersesFragment308.cancelTimer();

        } else if (currentVerse == 41) {
            ChapterVersesFragment174.cancelTimer();
            ChapterVersesFragment308.cancelTimer();
            ChapterVersesFragment85.cancelLoadTimer();

        } else if (currentVerse == 42) {
            ChapterVersesFragment308.cancelTimer();
            ChapterVersesFragment85.cancelLoadTimer();
            VersePlayerFragment40.cancelCountdown();

        } else if (currentVerse == 43) {
            ChapterVersesFragment85.cancelLoadTimer();
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();

        } else if (currentVerse == 44) {
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
            VersePlayerFragment137.cancelTimer();

        } else if (currentVerse == 45) {
            ChapterVersesFragment253.cancelTimer();
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();

        } else if (currentVerse == 46) {
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();

        } else if (currentVerse == 47) {
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();

        } else if (currentVerse == 48) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();

        } else if (currentVerse == 49) {
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();

        } else if (currentVerse == 50) {
            ChapterVersesFragment285.cancelCountdown();
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();

        } else if (currentVerse == 51) {
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
            VersePlayerFragment73.cancelTimer();

        } else if (currentVerse == 52) {
            VerseFragment16.cancelWaitTimer();
            VersePlayerFragment73.cancelTimer();
            ChapterVersesFragment106.cancelTimer();

        } else if (currentVerse == 53) {
            VersePlayerFragment73.cancelTimer();
            ChapterVersesFragment106.cancelTimer();
            ChapterVersesFragment307.cancelTimer();

        } else if (currentVerse == 54) {
            ChapterVersesFragment106.cancelTimer();
            ChapterVersesFragment307.cancelTimer();
            // ChapterVersesFragment283 uses cancelStartTimer; ChapterVersesFragment56 below uses
            // cancelLoadingTimer and VersePlayerFragment161 cancelProgressTimer.
            ChapterVersesFragment283.cancelStartTimer();

        } else if (currentVerse == 55) {
            ChapterVersesFragment307.cancelTimer();
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment83.cancelTimer();

        } else if (currentVerse == 56) {
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment83.cancelTimer();
            ChapterVersesFragment56.cancelLoadingTimer();

        } else if (currentVerse == 57) {
            ChapterVersesFragment83.cancelTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();

        } else if (currentVerse == 58) {
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();

        } else if (currentVerse == 59) {
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();

        } else if (currentVerse == 60) {
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();

        } else if (currentVerse == 61) {
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();

        } else if (currentVerse == 62) {
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelProgressTimer();

        } else if (currentVerse == 63) {
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelProgressTimer();
            VerseFragment45.cancelTimer();

        } else if (currentVerse == 64) {
            VersePlayerFragment161.cancelProgressTimer();
            VerseFragment45.cancelTimer();
            ChapterVersesFragment138.cancelTimer();

        } else if (currentVerse == 65) {
            VerseFragment45.cancelTimer();
            ChapterVersesFragment138.cancelTimer();
            ChapterVersesFragment255.cancelTimer();

        } else if (currentVerse == 66) {
            ChapterVersesFragment138.cancelTimer();
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();

        } else if (currentVerse == 67) {
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();

        } else if (currentVerse == 68) {
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment175.cancelTimer();

        } else if (currentVerse == 69) {
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment175.cancelTimer();
            ChapterVersesFragment287.cancelTimer();

        } else if (currentVerse == 70) {
            ChapterVersesFragment175.cancelTimer();
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();

        } else if (currentVerse == 71) {
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            VerseFragment6.cancelTimer();

        } else if (currentVerse == 72) {
            // At 72 there is no page after, so only pages 71 and 72 are cancelled. Any value above
            // 72 matches no branch and cancels nothing.
            ChapterVersesFragment310.cancelTimer();
            VerseFragment6.cancelTimer();
        }
    }

    /**
     * Reads the verse and its meaning, as the page at index shows them in the chosen language, into
     * sanskritText and verseMeaning, the share text. Nothing changes while that page has no view.
     */
    public final void refreshVerseState(int index) {
        // Four guards in order: an adapter exists, index is a verse page (above 0), index is
        // inside the list, and the page has a view. For example, index 0 or an index of 73 or more
        // leaves both fields unchanged.
        if (chapterAdapter != null && index > 0 && index < chapterAdapter.fragments.size()
                && chapterAdapter.fragments.get(index).getView() != null) {
            View page = chapterAdapter.fragments.get(index).getView();
            // Both ids must exist in every verse page layout, since the result of findViewById is
            // cast and read without a null check.
            sanskritText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            // verseMeaning always comes from the englishVerseText view, whatever language is set.
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }
}
