/*
 * Shows one chapter as 25 pager pages, a description at index 0 and verses 1 to 24 after it, so a
 * tab index doubles as a verse number throughout. Selecting a tab pauses the outgoing verse
 * through static fields of the fragment classes, cancels timers around the new page, may
 * auto-start its audio, reloads the text used for sharing, saves the position and may show an
 * interstitial ad. The options menu, rebuilt for each tab, toggles a per-verse favorite and shares
 * the text. The shared editor field must be created before setFavoriteState stages and applies it.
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

import app.verses.ChapterDescriptionFragment;
import app.verses.ChapterSixteenFragment;
import app.verses.ChapterSixteenFragment2;
import app.verses.ChapterSixteenFragment3;
import app.verses.ChapterSixteenFragment4;
import app.verses.ChapterSixteenVerseFragment;
import app.verses.ChapterSixteenVersesFragment;
import app.verses.ChapterVersesFragment;
import app.verses.ChapterVersesFragment63;
import app.verses.ChapterVersesFragment95;
import app.verses.ChapterVersesFragment169;
import app.verses.ChapterVersesFragment181;
import app.verses.ChapterVersesFragment187;
import app.verses.ChapterVersesFragment209;
import app.verses.ChapterVersesFragment212;
import app.verses.ChapterVersesFragment241;
import app.verses.VerseFragment30;
import app.verses.VerseFragment46;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment14;
import app.verses.VersePlayerFragment28;
import app.verses.VersePlayerFragment29;
import app.verses.VersePlayerFragment66;
import app.verses.VersePlayerFragment155;
import app.verses.VersePlayerFragment168;
import app.verses.VersesFragment3;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

/**
 * The same page index picks the fragment in onCreate, the audio branch in onTabSelected, the
 * timers in resetNearbyPlayers, the pause branch in pauseVerse, the text in loadVerseText and the
 * key in getFavoriteKey. Moving a verse to another fragment class, or reordering pages, means
 * changing all six places together. Otherwise a tab change pauses, starts or resets the wrong
 * player.
 */
public class ChapterSixteenActivity extends AppCompatActivity {
    /**
     * The adapter keeps two parallel lists, fragments and titles. Every page below is added to
     * both back to back, so titles entry i labels fragments entry i when setupWithViewPager builds
     * the tabs. Adding to one list without the other shifts every later tab label.
     */
    public VersePagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public LinearLayout linearLayout;
    public ViewPager viewPager;

    /**
     * These hold the verse and translation of the number last passed to loadVerseText. The share
     * action reads them as they are, so they always follow the last loaded verse. On page 0 they
     * still hold the verse seen before it.
     */
    public String sanskritText;
    public String translation;
    /**
     * This key is recomputed from currentTab in both menu callbacks before it is read there. The
     * value assigned in onCreate from initialVerse is overwritten before any menu uses it.
     */
    public String favoriteKey;
    public String chapterTitle;

    /**
     * prefs points at the same named preferences file that loadVerseText reopens. editor is a
     * field rather than a local because onOptionsItemSelected stages a boolean on it and
     * setFavoriteState adds a string to the same editor and applies both.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * This is read again from the stored State flag on every menu build and click, so it never
     * carries a stale value between verses.
     */
    public boolean isFavorite;
    public boolean nightMode;

    /**
     * Values 1 and 2 select the two Devanagari translations. Every other value falls through to
     * the romanized verse with English text. loadVerseText and the share branch re-read it from
     * preferences, so a change made elsewhere is seen on the next call.
     */
    public int language;
    /**
     * For goToVerse and pushVerse, 80 is the default when the extra is absent, so any other value
     * is taken as a supplied page. goToVerse takes priority over pushVerse, and pushVerse over
     * initialVerse, both when choosing the first page and when loading its text.
     */
    public int goToVerse;
    public int pushVerse;
    public int initialVerse;
    /**
     * This field is static, so it belongs to the class and not to one activity instance. Every
     * assignment in this class sets it equal to currentTab. resetNearbyPlayers reads it, not
     * currentTab, to choose which timers to cancel.
     */
    public static int currentVerse;
    /**
     * currentTab is the pager position, which equals the verse number because page 0 is the
     * description. previousTab is captured in onTabSelected just before currentTab moves, so the
     * verse being left can still be paused.
     */
    public int previousTab;
    public int currentTab;
    /**
     * This counts tab changes since the last fifth-change ad trigger. onTabSelected resets it to 0
     * each time it reaches a multiple of five.
     */
    public int tabChangeCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide linear_layout, tab_layout and viewpager. The lookups below and
        // all later theming and pager setup use those three views.
        setContentView(R.layout.activity_chapter_one);

        linearLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // Initialize the Iron Source SDK
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Load the initial interstitial ad
        IronSource.loadInterstitial();

        // Set the interstitial ad listener
        IronSource.setInterstitialListener(new InterstitialListener() {
            // Most listener callbacks are empty. onTabSelected checks ad readiness with
            // isInterstitialReady when it needs an ad, rather than tracking it here.
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            // After an ad is dismissed, the next one is requested at once, so one is likely ready
            // by the next trigger. A failed load is not retried from this listener. Only the
            // not-ready branch in onTabSelected requests again.
            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial(); // Load the next ad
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

        // The adapter is created empty. All pages are appended below before setAdapter, so it must
        // not be attached to the pager until both lists are complete.
        pagerAdapter  = new VersePagerAdapter(getSupportFragmentManager());

        // Three optional extras choose the starting page. For example, an intent with only Verse
        // Selected=5 leaves goToVerse and pushVerse at 80 and opens verse 5. An intent with
        // verseNumberFromPush=12 and no Verse Selected opens verse 12 while initialVerse stays 1.
        Intent intent = getIntent();
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // This is the preferences file that holds theme, language, autoplay, position and favorite
        // entries. Every read and write in this class goes through it.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Both start at initialVerse. If goToVerse or pushVerse was supplied, both fields are
        // reassigned after the adapter is attached, before any tab listener exists.
        currentTab = initialVerse;
        currentVerse = initialVerse;

        // This uses the same priority as the page selection further down, so the shareable text
        // matches the page first shown. For example, with goToVerse at 80 and pushVerse at 9,
        // verse 9 is loaded even if initialVerse is 3.
        loadVerseText(goToVerse != 80 ? goToVerse : (pushVerse != 80 ? pushVerse : initialVerse));

        favoriteKey = getFavoriteKey(initialVerse);


        ActionBar actionBar =  getSupportActionBar();
        // requireNonNull makes a theme without an action bar fail here with a
        // NullPointerException, instead of failing later at setDisplayHomeAsUpEnabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Background defaults to 1 when never stored. It is only used when night mode is off.
        int background = prefs.getInt("Background",1);

        // With no stored language, 1 is used. That takes the Devanagari branch for titles and for
        // the verse text.
        language = prefs.getInt("SelectLanguage",1);

        // For languages 1 and 2, the description page is added here and the verses are added in
        // the else branch below. That gives the same 25-page order as the English branch: index 0
        // is the description and index n is verse n.
        if(language == 1) {
            pagerAdapter.fragments.add(new ChapterDescriptionFragment());
            pagerAdapter.titles.add("इस अध्याय के बारे मे");
        }
        else if(language == 2) {
            pagerAdapter.fragments.add(new ChapterDescriptionFragment());
            pagerAdapter.titles.add("या अध्याय बद्दल");
        }

        // This condition is the exact complement of the two branches above, so exactly one verse
        // list is built. Both lists use the same fragment class for each verse; only the tab
        // titles and the action bar title differ.
        if(language != 1 && language != 2) {
            setTitle("DaivāsuraSampad Vibhāg Yog");
            pagerAdapter.fragments.add(new ChapterDescriptionFragment());
            pagerAdapter.titles.add("About Chapter");
            // The fragment classes are not in name order. This sequence fixes which class handles
            // which verse, and onTabSelected, resetNearbyPlayers and pauseVerse name the classes
            // in this same per-verse order.
            pagerAdapter.fragments.add(new ChapterVersesFragment63());
            pagerAdapter.titles.add("Verse 1");
            pagerAdapter.fragments.add(new ChapterVersesFragment95());
            pagerAdapter.titles.add("Verse 2");
            pagerAdapter.fragments.add(new ChapterSixteenFragment3());
            pagerAdapter.titles.add("Verse 3");
            pagerAdapter.fragments.add(new VersePlayerFragment168());
            pagerAdapter.titles.add("Verse 4");
            pagerAdapter.fragments.add(new ChapterSixteenVerseFragment());
            pagerAdapter.titles.add("Verse 5");
            pagerAdapter.fragments.add(new ChapterSixteenFragment2());
            pagerAdapter.titles.add("Verse 6");
            pagerAdapter.fragments.add(new VerseFragment30());
            pagerAdapter.titles.add("Verse 7");
            pagerAdapter.fragments.add(new ChapterVersesFragment169());
            pagerAdapter.titles.add("Verse 8");
            pagerAdapter.fragments.add(new VersePlayerFragment14());
            pagerAdapter.titles.add("Verse 9");
            pagerAdapter.fragments.add(new ChapterVersesFragment181());
            pagerAdapter.titles.add("Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment212());
            pagerAdapter.titles.add("Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment155());
            pagerAdapter.titles.add("Verse 12");
            pagerAdapter.fragments.add(new ChapterVersesFragment209());
            pagerAdapter.titles.add("Verse 13");
            pagerAdapter.fragments.add(new ChapterVersesFragment());
            pagerAdapter.titles.add("Verse 14");
            pagerAdapter.fragments.add(new ChapterVersesFragment241());
            pagerAdapter.titles.add("Verse 15");
            pagerAdapter.fragments.add(new VerseFragment46());
            pagerAdapter.titles.add("Verse 16");
            pagerAdapter.fragments.add(new VersePlayerFragment66());
            pagerAdapter.titles.add("Verse 17");
            pagerAdapter.fragments.add(new ChapterVersesFragment187());
            pagerAdapter.titles.add("Verse 18");
            pagerAdapter.fragments.add(new VersePlayerFragment28());
            pagerAdapter.titles.add("Verse 19");
            pagerAdapter.fragments.add(new ChapterSixteenFragment4());
            pagerAdapter.titles.add("Verse 20");
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("Verse 21");
            pagerAdapter.fragments.add(new VersesFragment3());
            pagerAdapter.titles.add("Verse 22");
            pagerAdapter.fragments.add(new VersePlayerFragment29());
            pagerAdapter.titles.add("Verse 23");
            pagerAdapter.fragments.add(new ChapterSixteenVersesFragment());
            pagerAdapter.titles.add("Verse 24");
        }
        else {
            // This branch is reached only for languages 1 and 2, where the description page
            // already sits at index 0. Verse 1 therefore lands at index 1, as in the English list.
            setTitle("दैवासुरसंपदविभाग योग");
            pagerAdapter.fragments.add(new ChapterVersesFragment63());
            pagerAdapter.titles.add("श्लोक १");
            pagerAdapter.fragments.add(new ChapterVersesFragment95());
            pagerAdapter.titles.add("श्लोक २");
            pagerAdapter.fragments.add(new ChapterSixteenFragment3());
            pagerAdapter.titles.add("श्लोक ३");
            pagerAdapter.fragments.add(new VersePlayerFragment168());
            pagerAdapter.titles.add("श्लोक ४");
            pagerAdapter.fragments.add(new ChapterSixteenVerseFragment());
            pagerAdapter.titles.add("श्लोक ५");
            pagerAdapter.fragments.add(new ChapterSixteenFragment2());
            pagerAdapter.titles.add("श्लोक ६");
            pagerAdapter.fragments.add(new VerseFragment30());
            pagerAdapter.titles.add("श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment169());
            pagerAdapter.titles.add("श्लोक ८");
            pagerAdapter.fragments.add(new VersePlayerFragment14());
            pagerAdapter.titles.add("श्लोक ९");
            pagerAdapter.fragments.add(new ChapterVersesFragment181());
            pagerAdapter.titles.add("श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment212());
            pagerAdapter.titles.add("श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment155());
            pagerAdapter.titles.add("श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment209());
            pagerAdapter.titles.add("श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment());
            pagerAdapter.titles.add("श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment241());
            pagerAdapter.titles.add("श्लोक १५");
            pagerAdapter.fragments.add(new VerseFragment46());
            pagerAdapter.titles.add("श्लोक १६");
            pagerAdapter.fragments.add(new VersePlayerFragment66());
            pagerAdapter.titles.add("श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment187());
            pagerAdapter.titles.add("श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment28());
            pagerAdapter.titles.add("श्लोक १९");
            pagerAdapter.fragments.add(new ChapterSixteenFragment4());
            pagerAdapter.titles.add("श्लोक २०");
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("श्लोक २१");
            pagerAdapter.fragments.add(new VersesFragment3());
            pagerAdapter.titles.add("श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment29());
            pagerAdapter.titles.add("श्लोक २३");
            pagerAdapter.fragments.add(new ChapterSixteenVersesFragment());
            pagerAdapter.titles.add("श्लोक २४");
        }

        // Night mode defaults to off. When it is on, it overrides the Background choice for the
        // page, tabs, action bar and status bar.
        nightMode = prefs.getBoolean("IsNightMode",false);

        // The night palette uses one dark color for the tabs and action bar and a second one for
        // the status bar. The Background value read earlier plays no part in this branch.
        if(nightMode) {
            linearLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));

            ActionBar actionbar = getSupportActionBar();
            Objects.requireNonNull(actionbar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.nightModeDarkOne));
        }
        else {
            // Each Background value pairs a drawable with a primary color for tabs and action bar
            // and a darker color for the status bar. Any value other than 1, 2 or 3 gets the
            // fourth set, including values outside the range.
            if (background == 1) {
                linearLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                ActionBar actionbar = getSupportActionBar();
                Objects.requireNonNull(actionbar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            } else if (background == 2) {
                linearLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));

                ActionBar actionbar = getSupportActionBar();
                Objects.requireNonNull(actionbar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkOne));
            } else if (background == 3) {
                linearLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));

                ActionBar actionbar = getSupportActionBar();
                Objects.requireNonNull(actionbar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkTwo));
            }
            else {
                linearLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));

                ActionBar actionbar = getSupportActionBar();
                Objects.requireNonNull(actionbar).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkThree));
            }
        }

        // The adapter is attached only after both lists are full. setupWithViewPager then creates
        // one tab per page, taking the labels from the titles list.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A supplied goToVerse is used directly as a page index, which works because page 0 is the
        // description. Only the fallback branch saves the position at startup. With goToVerse or
        // pushVerse, nothing is stored until the first tab change.
        if(goToVerse != 80) {
            currentVerse = goToVerse;
            currentTab = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        }
        else if (pushVerse != 80) {
            currentVerse = pushVerse;
            currentTab = pushVerse;
            viewPager.setCurrentItem(pushVerse);
        }
        else {
            // The tab is saved before the jump. This is the initialVerse path, so the stored
            // CurrentTab matches the verse the activity was opened with, even if no tab change
            // follows.
            saveCurrentTab(currentTab);
            viewPager.setCurrentItem(currentTab);
        }

        // The listener is registered only after setCurrentItem above. The starting jump therefore
        // triggers no pause, autoplay, ad count or position save. Only user tab changes after that
        // do.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The order of these three steps matters. previousTab must be copied before
                // currentTab changes, and currentVerse must be updated before resetNearbyPlayers,
                // which reads it to find the pages next to the newly selected one.
                previousTab = currentTab;
                currentTab = tab.getPosition();
                currentVerse = currentTab;

                // Only the verse being left is paused, and only if its player is playing. The
                // timers of the new page and its neighbours are cancelled next.
                pauseVerse(previousTab);
                resetNearbyPlayers();
                // Autoplay defaults to true, so it is on until false has been stored under
                // IsAutoPlay.
                boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Each verse branch starts audio only when autoplay is on, the fragment's static
                // player exists and it is not already playing. It prepares the player, rewinds to
                // 0 and starts, so returning to a verse plays it from the beginning. Page 0
                // matches no branch and plays nothing.
                if (currentVerse == 1) {
                    Handler handler = ChapterVersesFragment63.handler;
                    if (isAutoPlay && ChapterVersesFragment63.mediaPlayer != null && !ChapterVersesFragment63.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment63.prepareMediaPlayer();
                        ChapterVersesFragment63.mediaPlayer.seekTo(0);
                        ChapterVersesFragment63.startPlayback();
                    }
                } else if (currentVerse == 2) {
                    Handler handler = ChapterVersesFragment95.handler;
                    if (isAutoPlay && ChapterVersesFragment95.mediaPlayer != null && !ChapterVersesFragment95.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment95.prepareAudio();
                        ChapterVersesFragment95.mediaPlayer.seekTo(0);
                        ChapterVersesFragment95.startPlayback();
                    }
                } else if (currentVerse == 3) {
                    Handler handler = ChapterSixteenFragment3.handler;
                    if (isAutoPlay && ChapterSixteenFragment3.mediaPlayer != null && !ChapterSixteenFragment3.mediaPlayer.isPlaying()) {
                        ChapterSixteenFragment3.prepareMediaPlayer();
                        ChapterSixteenFragment3.mediaPlayer.seekTo(0);
                        ChapterSixteenFragment3.startPlayback();
                    }
                } else if (currentVerse == 4) {
                    Handler handler = VersePlayerFragment168.handler;
                    if (isAutoPlay && VersePlayerFragment168.mediaPlayer != null && !VersePlayerFragment168.mediaPlayer.isPlaying()) {
                        VersePlayerFragment168.prepareMedia();
                        VersePlayerFragment168.mediaPlayer.seekTo(0);
                        VersePlayerFragment168.startPlayback();
                    }
                } else if (currentVerse == 5) {
                    Handler handler = ChapterSixteenVerseFragment.handler;
                    if (isAutoPlay && ChapterSixteenVerseFragment.mediaPlayer != null && !ChapterSixteenVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterSixteenVerseFragment.prepareAudio();
                        ChapterSixteenVerseFragment.mediaPlayer.seekTo(0);
                        ChapterSixteenVerseFragment.startPlayback();
                    }
                } else if (currentVerse == 6) {
                    Handler handler = ChapterSixteenFragment2.handler;
                    // Verse 6 and verse 7 keep their player in a field named player rather than
                    // mediaPlayer. Each branch has to use the field name of its own class.
                    if (isAutoPlay && ChapterSixteenFragment2.player != null && !ChapterSixteenFragment2.player.isPlaying()) {
                        ChapterSixteenFragment2.prepareMedia();
                        ChapterSixteenFragment2.player.seekTo(0);
                        ChapterSixteenFragment2.startPlayback();
                    }
                } else if (currentVerse == 7) {
                    Handler handler = VerseFragment30.handler;
                    if (isAutoPlay && VerseFragment30.player != null && !VerseFragment30.player.isPlaying()) {
                        VerseFragment30.prepareMedia();
                        VerseFragment30.player.seekTo(0);
                        VerseFragment30.startPlayback();
                    }
                } else if (currentVerse == 8) {
                    Handler handler = ChapterVersesFragment169.handler;
                    if (isAutoPlay && ChapterVersesFragment169.mediaPlayer != null && !ChapterVersesFragment169.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment169.prepareAudio();
                        ChapterVersesFragment169.mediaPlayer.seekTo(0);
                        ChapterVersesFragment169.startPlayback();
                    }
                } else if (currentVerse == 9) {
                    Handler handler = VersePlayerFragment14.handler;
                    if (isAutoPlay && VersePlayerFragment14.mediaPlayer != null && !VersePlayerFragment14.mediaPlayer.isPlaying()) {
                        VersePlayerFragment14.prepareMedia();
                        VersePlayerFragment14.mediaPlayer.seekTo(0);
                        VersePlayerFragment14.startPlayback();
                    }
                } else if (currentVerse == 10) {
                    Handler handler = ChapterVersesFragment181.handler;
                    if (isAutoPlay && ChapterVersesFragment181.mediaPlayer != null && !ChapterVersesFragment181.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment181.prepareAudio();
                        ChapterVersesFragment181.mediaPlayer.seekTo(0);
                        // For verses 10, 14, 17, 18, 19, 22 and 24, the start call has a different
                        // name: autoPlay or playVerse instead of startPlayback. The prepare step
                        // likewise varies between prepareMedia, prepareAudio and
                        // prepareMediaPlayer from class to class.
                        ChapterVersesFragment181.autoPlay();
                    }
                } else if (currentVerse == 11) {
                    // Verse 11 and verse 21 pass the autoplay flag to the fragment instead of
                    // checking the player here. The fragment decides what happens when the flag is
                    // false.
                    ChapterVersesFragment212.playAgain(isAutoPlay);
                } else if (currentVerse == 12) {
                    Handler handler = VersePlayerFragment155.handler;
                    if (isAutoPlay && VersePlayerFragment155.mediaPlayer != null && !VersePlayerFragment155.mediaPlayer.isPlaying()) {
                        VersePlayerFragment155.prepareMedia();
                        VersePlayerFragment155.mediaPlayer.seekTo(0);
                        VersePlayerFragment155.startPlayback();
                    }
                } else if (currentVerse == 13) {
                    Handler handler = ChapterVersesFragment209.handler;
                    if (isAutoPlay && ChapterVersesFragment209.mediaPlayer != null && !ChapterVersesFragment209.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment209.prepareMedia();
                        ChapterVersesFragment209.mediaPlayer.seekTo(0);
                        ChapterVersesFragment209.startPlayback();
                    }
                } else if (currentVerse == 14) {
                    Handler handler = ChapterVersesFragment.handler;
                    if (isAutoPlay && ChapterVersesFragment.mediaPlayer != null && !ChapterVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment.prepareMedia();
                        ChapterVersesFragment.mediaPlayer.seekTo(0);
                        ChapterVersesFragment.autoPlay();
                    }
                } else if (currentVerse == 15) {
                    Handler handler = ChapterVersesFragment241.handler;
                    if (isAutoPlay && ChapterVersesFragment241.mediaPlayer != null && !ChapterVersesFragment241.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment241.prepareMedia();
                        ChapterVersesFragment241.mediaPlayer.seekTo(0);
                        ChapterVersesFragment241.startPlayback();
                    }
                } else if (currentVerse == 16) {
                    Handler handler = VerseFragment46.handler;
                    if (isAutoPlay && VerseFragment46.mediaPlayer != null && !VerseFragment46.mediaPlayer.isPlaying()) {
                        VerseFragment46.prepareMedia();
                        VerseFragment46.mediaPlayer.seekTo(0);
                        VerseFragment46.startPlayback();
                    }
                } else if (currentVerse == 17) {
                    Handler handler = VersePlayerFragment66.handler;
                    if (isAutoPlay && VersePlayerFragment66.mediaPlayer != null && !VersePlayerFragment66.mediaPlayer.isPlaying()) {
                        VersePlayerFragment66.prepareMedia();
                        VersePlayerFragment66.mediaPlayer.seekTo(0);
                        VersePlayerFragment66.autoPlay();
                    }
                } else if (currentVerse == 18) {
                    Handler handler = ChapterVersesFragment187.handler;
                    if (isAutoPlay && ChapterVersesFragment187.mediaPlayer != null && !ChapterVersesFragment187.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment187.prepareAudio();
                        ChapterVersesFragment187.mediaPlayer.seekTo(0);
                        ChapterVersesFragment187.playVerse();
                    }
                } else if (currentVerse == 19) {
                    Handler handler = VersePlayerFragment28.handler;
                    if (isAutoPlay && VersePlayerFragment28.mediaPlayer != null && !VersePlayerFragment28.mediaPlayer.isPlaying()) {
                        VersePlayerFragment28.prepareAudio();
                        VersePlayerFragment28.mediaPlayer.seekTo(0);
                        VersePlayerFragment28.autoPlay();
                    }
                } else if (currentVerse == 20) {
                    Handler handler = ChapterSixteenFragment4.handler;
                    if (isAutoPlay && ChapterSixteenFragment4.mediaPlayer != null && !ChapterSixteenFragment4.mediaPlayer.isPlaying()) {
                        ChapterSixteenFragment4.prepareMedia();
                        ChapterSixteenFragment4.mediaPlayer.seekTo(0);
                        ChapterSixteenFragment4.startPlayback();
                    }
                } else if (currentVerse == 21) {
                    ChapterSixteenFragment.autoPlay(isAutoPlay);
                } else if (currentVerse == 22) {
                    Handler handler = VersesFragment3.handler;
                    if (isAutoPlay && VersesFragment3.mediaPlayer != null && !VersesFragment3.mediaPlayer.isPlaying()) {
                        VersesFragment3.prepareAudio();
                        VersesFragment3.mediaPlayer.seekTo(0);
                        VersesFragment3.autoPlay();
                    }
                } else if (currentVerse == 23) {
                    Handler handler = VersePlayerFragment29.handler;
                    if (isAutoPlay && VersePlayerFragment29.mediaPlayer != null && !VersePlayerFragment29.mediaPlayer.isPlaying()) {
                        VersePlayerFragment29.prepareAudio();
                        VersePlayerFragment29.mediaPlayer.seekTo(0);
                        VersePlayerFragment29.startPlayback();
                    }
                } else if (currentVerse == 24) {
                    Handler handler = ChapterSixteenVersesFragment.handler;
                    if (isAutoPlay && ChapterSixteenVersesFragment.mediaPlayer != null && !ChapterSixteenVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterSixteenVersesFragment.prepareMedia();
                        ChapterSixteenVersesFragment.mediaPlayer.seekTo(0);
                        ChapterSixteenVersesFragment.autoPlay();
                    }
                }
                // This loads text for the new page so the share action uses it. For page 0 no
                // verse branch matches, so the previous verse's text is kept.
                loadVerseText(currentTab);
                // Saving is skipped only when both goToVerse and pushVerse were supplied. For
                // example, opened with goToVerse=3 alone, pushVerse is still 80, so every later
                // tab change is stored.
                if(goToVerse == 80 || pushVerse == 80)
                    saveCurrentTab(currentTab);
                // This forces onCreateOptionsMenu to run again. The heart icon then shows the
                // stored favorite flag of the new verse, and page 0 gets no menu.
                invalidateOptionsMenu();

                // Increment the tab change count
                tabChangeCount++;

                // The ad path runs on every fifth change, or when MainActivity.selectedItem is 6,
                // 7 or 8. For example, starting from 0 with selectedItem 0, changes one to four
                // show nothing. The fifth makes the count 5, so an ad is shown or requested and
                // the count returns to 0.
                if (tabChangeCount % 5 == 0 ||  MainActivity.selectedItem == 6 ||  MainActivity.selectedItem == 7 ||  MainActivity.selectedItem == 8) {
                    // If no ad is ready, nothing is shown for this trigger. A load is requested so
                    // the next trigger can show one. A trigger missed this way is not replayed
                    // later.
                    if (IronSource.isInterstitialReady()) {
                        // Show the interstitial ad with an ad placement (optional)
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // Interstitial ad not ready, request a new ad
                        IronSource.loadInterstitial();
                    }
                    // For example, with selectedItem 7 on the second change, the ad path runs, the
                    // count stays at 2 and selectedItem is cleared to 0, so that trigger fires
                    // once. If both hold on a fifth change, only the count is reset, and
                    // selectedItem triggers again on the next change.
                    if (tabChangeCount % 5 == 0) {
                        // Reset the count for the next interval
                        tabChangeCount = 0;
                    }
                    else {
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * This stores the chapter number 16 under LastActivity and the page under CurrentTab. apply
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveCurrentTab(int tab) {

        editor = prefs.edit();
        editor.putInt("LastActivity",16);
        editor.putInt("CurrentTab",tab);

        editor.apply();
    }

    /**
     * Verses 1 to 24 map to fixed per-verse key names, and any other number leaves the key empty.
     * The menu code appends State to the name for the boolean flag, and setFavoriteState writes a
     * string under the bare name. Each verse therefore uses two preference entries.
     */
    public String getFavoriteKey(int selected) {

        String key = "";

        // For example, selected 7 gives favoriteVerseFiveHundredSeventySeven, and the menu then
        // reads favoriteVerseFiveHundredSeventySevenState for the heart icon.
        if(selected == 1) {
            key = "favoriteVerseFiveHundredSeventyOne";
        } else if(selected == 2) {
            key = "favoriteVerseFiveHundredSeventyTwo";
        } else if(selected == 3) {
            key = "favoriteVerseFiveHundredSeventyThree";
        } else if(selected == 4) {
            key = "favoriteVerseFiveHundredSeventyFour";
        } else if(selected == 5) {
            key = "favoriteVerseFiveHundredSeventyFive";
        } else if(selected == 6) {
            key = "favoriteVerseFiveHundredSeventySix";
        } else if(selected == 7) {
            key = "favoriteVerseFiveHundredSeventySeven";
        } else if(selected == 8) {
            key = "favoriteVerseFiveHundredSeventyEight";
        } else if(selected == 9) {
            key = "favoriteVerseFiveHundredSeventyNine";
        } else if(selected == 10) {
            key = "favoriteVerseFiveHundredEighty";
        } else if(selected == 11) {
            key = "favoriteVerseFiveHundredEightyOne";
        } else if(selected == 12) {
            key = "favoriteVerseFiveHundredEightyTwo";
        } else if(selected == 13) {
            key = "favoriteVerseFiveHundredEightyThree";
        } else if(selected == 14) {
            key = "favoriteVerseFiveHundredEightyFour";
        } else if(selected == 15) {
            key = "favoriteVerseFiveHundredEightyFive";
        } else if(selected == 16) {
            key = "favoriteVerseFiveHundredEightySix";
        } else if(selected == 17) {
            key = "favoriteVerseFiveHundredEightySeven";
        } else if(selected == 18) {
            key = "favoriteVerseFiveHundredEightyEight";
        } else if(selected == 19) {
            key = "favoriteVerseFiveHundredEightyNine";
        } else if(selected == 20) {
            key = "favoriteVerseFiveHundredNinety";
        } else if(selected == 21) {
            key = "favoriteVerseFiveHundredNinetyOne";
        } else if(selected == 22) {
            key = "favoriteVerseFiveHundredNinetyTwo";
        } else if(selected == 23) {
            key = "favoriteVerseFiveHundredNinetyThree";
        } else if(selected == 24) {
            key = "favoriteVerseFiveHundredNinetyFour";
        }
        return key;
    }

    /**
     * The file and the language are reopened on every call, so a language changed on another
     * screen applies on the next tab change. Verse numbers outside 1 to 24, including 0, match no
     * branch and leave both text fields as they were.
     */
    public final void loadVerseText(int verseNumber) {
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        language = prefs.getInt("SelectLanguage", 1);

        // Every verse block follows the same pattern. Languages 1 and 2 share one Devanagari verse
        // ending in its numbered double bar and get different translations. Every other language
        // gets a romanized verse and an English translation.
        if (verseNumber == 1) {
            if (language == 1 || language == 2) {
                sanskritText = "श्रीभगवानुवाच |\n" +
                        "अभयं सत्त्वसंशुद्धिर्ज्ञानयोगव्यवस्थिति: |\n" +
                        "दानं दमश्च यज्ञश्च स्वाध्यायस्तप आर्जवम् ||१||";
                // Inside the Devanagari branch, language is exactly 1 or 2, so one of these two
                // assignments always runs and translation is never left from a different language.
                if(language == 1) {
                    translation = "भगवान ने कहा, निर्भयता, सत्वबुद्धि, आध्यात्मिक ज्ञान का अभ्यास, दान, आत्मसंयम, यज्ञकर्म, वेद अध्ययन, तपस्या, सरलता ये सभी दिव्य गुण हैं, हे भारता ! दिव्य प्रकृति के मनुष्यों में पाए जाते है।";
                }
                else if(language == 2) {
                    translation = "श्रीभगवान म्हणाले, निर्भयपणा, सत्त्वबुद्धी, आध्यात्मिक ज्ञानाचे अनुशीलन, दान, आत्मसंयम, यज्ञकर्म, वेदाध्ययन, तपस्या, साधेपणा हे सर्व दैवी गुण , हे भारता ! दैवी स्वभावाच्या मनुष्यांमध्ये आढळतात.   ";
                }
            }
            else {
                // The romanized lines are joined with a newline, and those breaks carry into the
                // shared text. This branch also covers any unexpected language value, not just the
                // English setting.
                sanskritText = "śhrī-bhagavān uvācha\n" +
                        "abhayaṁ sattva-sanśhuddhir jñāna-yoga-vyavasthitiḥ\n" +
                        "dānaṁ damaśh cha yajñaśh cha svādhyāyas tapa ārjavam";
                translation = "The Supreme Divine Personality said: O scion of Bharat, these are the saintly virtues of those endowed with a divine nature—fearlessness, purity of mind, steadfastness in spiritual knowledge, charity, control of the senses, performance of sacrifice, study of the sacred books, austerity, and straightforwardness. ";
            }
        }
        else if (verseNumber == 2) {
            // From verse 2 on, the Devanagari and romanized texts no longer begin with a speaker
            // line. The structure of the branches is the same as for verse 1.
            if(language == 1 || language == 2) {
                sanskritText = "अहिंसा सत्यमक्रोधस्त्याग: शान्तिरपैशुनम् |\n" +
                        "दया भूतेष्वलोलुप्त्वं मार्दवं ह्रीरचापलम् ||२||";
                if(language == 1) {
                    translation = "भगवान ने कहा, अहिंसा, सत्य, क्रोध से मुक्ति, त्याग, शांति, दोष निकालने की प्रवृत्ति से घृणा, सभी जीवों के प्रति दया, लोभ का अभाव, सौम्यता, विनम्रता, दृढ़ संकल्प ये सभी दिव्य गुण हैं, हे भारता ! दिव्य प्रकृति के मनुष्यों में पाए जाते है।";
                }
                else if(language == 2) {
                    translation = "श्रीभगवान म्हणाले, अहिंसा, सत्य, क्रोधातून मुक्तता, त्याग, शांती, दोष काढण्याच्या वृत्तीचा तिटकारा, सर्व जीवांच्या प्रति दयाभाव, लोभविहीनता, सौम्यता, विनयशिलपणा, दृढ निश्चय हे सर्व दैवी गुण , हे भारता ! दैवी स्वभावाच्या मनुष्यांमध्ये आढळतात.   ";
                }
            }
            else {
                sanskritText = "ahinsā satyam akrodhas tyāgaḥ śhāntir apaiśhunam\n" +
                        "dayā bhūteṣhv aloluptvaṁ mārdavaṁ hrīr achāpalam";
                translation = "The Supreme Divine Personality said: O scion of Bharat,these are the saintly virtues of those endowed with a divine nature— non-violence, truthfulness, absence of anger, renunciation, peacefulness, restraint from fault-finding, compassion toward all living beings, absence of covetousness, gentleness, modesty, and lack of fickleness.";
            }
        }
        else if (verseNumber == 3) {
            if(language == 1 || language == 2) {
                sanskritText = "तेज: क्षमा धृति: शौचमद्रोहोनातिमानिता |\n" +
                        "भवन्ति सम्पदं दैवीमभिजातस्य भारत ||३||";
                if(language == 1) {
                    translation = "भगवान ने कहा, उत्साह, क्षमा, पवित्रता और घृणा और सम्मान की इच्छा से मुक्ति ये सभी दिव्य गुण हैं, हे भारता ! दिव्य प्रकृति के मनुष्यों में पाए जाते है।";
                }
                else if(language == 2) {
                    translation = "श्रीभगवान म्हणाले, उत्साह, क्षमा, शुची आणि द्वेष व सन्मानाच्या अभिलाषेपासून मुक्ती हे सर्व दैवी गुण , हे भारता ! दैवी स्वभावाच्या मनुष्यांमध्ये आढळतात.    ";
                }
            }
            else {
                sanskritText = "tejaḥ kṣhamā dhṛitiḥ śhaucham adroho nāti-mānitā\n" +
                        "bhavanti sampadaṁ daivīm abhijātasya bhārata";
                translation = "The Supreme Divine Personality said: O scion of Bharat,these are the saintly virtues of those endowed with a divine nature— vigor, forgiveness, fortitude, cleanliness, bearing enmity toward none, and absence of vanity.";
            }
        }
        else if (verseNumber == 4) {
            if(language == 1 || language == 2) {
                sanskritText = "दम्भो दर्पोऽभिमानश्च क्रोध: पारुष्यमेव च |\n" +
                        "अज्ञानं चाभिजातस्य पार्थ सम्पदमासुरीम् ||४||";
                if(language == 1) {
                    translation = "हे पार्थ ! अहंकार, असभ्यता, अभिमान और अज्ञान ये राक्षसी प्रकृति में पैदा हुए लोगों के गुण हैं।";
                }
                else if(language == 2) {
                    translation = "हे पार्था ! अहंकार, उर्मटपणा, अभिमान आणि अज्ञान हे आसुरी प्रकृतीत जन्मलेल्या लोकांचे गुण आहेत. ";
                }
            }
            else {
                sanskritText = "dambho darpo ’bhimānaśh cha krodhaḥ pāruṣhyam eva cha\n" +
                        "ajñānaṁ chābhijātasya pārtha sampadam āsurīm";
                translation = "O Parth, the qualities of those who possess a demoniac nature are hypocrisy, arrogance, conceit, anger, harshness, and ignorance.";
            }
        }
        else if (verseNumber == 5) {
            if(language == 1 || language == 2) {
                sanskritText = "दैवी सम्पद्विमोक्षाय निबन्धायासुरी मता |\n" +
                        "मा शुच: सम्पदं दैवीमभिजातोऽसि पाण्डव ||५||";
                if(language == 1) {
                    translation = "दैवी गुण मुक्त करने वाले होते हैं तो आसुरी गुण बाध्यकारी होते हैं। हे पांडव ! चिंता न करें, क्योंकि तुम  दिव्य गुणों के साथ पैदा हुए हो।";
                }
                else if(language == 2) {
                    translation = "दैवी गुण मोक्षदायक असतात तर आसुरी गुण बंधनकारक असतात. हे पांडवा ! तू चिंता करू नकोस, कारण तू दैवी गुणांसह जन्मलेला आहेस.";
                }
            }
            else {
                sanskritText = "daivī sampad vimokṣhāya nibandhāyāsurī matā\n" +
                        "mā śhuchaḥ sampadaṁ daivīm abhijāto ’si pāṇḍava";
                translation = "The divine qualities lead to liberation, while the demoniac qualities are the cause for a continuing destiny of bondage. Grieve not, O Arjun, as you were born with saintly virtues.";
            }
        }
        else if (verseNumber == 6) {
            if(language == 1 || language == 2) {
                sanskritText = "द्वौ भूतसर्गौ लोकेऽस्मिन्दैव आसुर एव च |\n" +
                        "दैवो विस्तरश: प्रोक्त आसुरं पार्थ मे शृणु ||६||";
                if(language == 1) {
                    translation = "हे पार्थ ! इस संसार में दैवी और आसुरी ऐसे दो प्रकार के जीव हैं। मैंने पहले ही तुमको दिव्य गुणों का विस्तृत विवरण बताया है। अब मुझ से आसुरी गुणों का वर्णन सुनों।";
                }
                else if(language == 2) {
                    translation = "हे पार्थ ! या जगतामध्ये दैवी आणि आसुरी असे दोन प्रकारचे जीव आहेत. मी यापूर्वीच तुला दैवी गुणांचे विस्तारपूर्वक वर्णन सांगितले आहे. आता माझ्याकडून आसुरी गुणांचे विवरण ऐक.";
                }
            }
            else {
                sanskritText = "dvau bhūta-sargau loke ’smin daiva āsura eva cha\n" +
                        "daivo vistaraśhaḥ prokta āsuraṁ pārtha me śhṛiṇu";
                translation = "There are two kinds of beings in this world—those endowed with a divine nature and those possessing a demoniac nature. I have described the divine qualities in detail, O Arjun. Now hear from me about the demoniac nature.";
            }
        }
        else if (verseNumber == 7) {
            if(language == 1 || language == 2) {
                sanskritText = "प्रवृत्तिं च निवृत्तिं च जना न विदुरासुरा: |\n" +
                        "न शौचं नापि चाचारो न सत्यं तेषु विद्यते ||७||";
                if(language == 1) {
                    translation = "आसुरी प्रवृत्ति वाले लोग नहीं जानते कि क्या करें और क्या न करें। उनमें पवित्रता, सदाचार और सच्चाई नहीं पाई जाती है।";
                }
                else if(language == 2) {
                    translation = "आसुरी प्रवृत्तीचे लोक काय करावे आणि काय करू नये हे जाणत नाहीत. शुचिर्भूतपणा, सदाचार तसेच सत्यही त्यांच्यामध्ये आढळत नाही. ";
                }
            }
            else {
                sanskritText = "pravṛittiṁ cha nivṛittiṁ cha janā na vidur āsurāḥ\n" +
                        "na śhauchaṁ nāpi chāchāro na satyaṁ teṣhu vidyate";
                translation = "Those possessing a demoniac nature do not comprehend what actions are proper and what are improper. Hence, they possess neither purity, nor good conduct, nor even truthfulness.";
            }
        }
        else if (verseNumber == 8) {
            if(language == 1 || language == 2) {
                sanskritText = "असत्यमप्रतिष्ठं ते जगदाहुरनीश्वरम् |\n" +
                        "अपरस्परसम्भूतं किमन्यत्कामहैतुकम् ||८||";
                if(language == 1) {
                    translation = "वे कहते हैं कि यह दुनिया असत्य और निराधार है और परमेश्वर नाम का कोई इसे नियंत्रित नहीं करता है। उनका कहना है कि यह दुनिया केवल सहवास की इच्छा के कारण बनी है और काम के अलावा और कोई कारण नहीं है।";
                }
                else if(language == 2) {
                    translation = "ते म्हणतात की, हे जग असत्य आणि निराधार आहे आणि परमेश्वर नावाचा कोणीही याचे नियंत्रण करीत नाही. त्यांचे म्हणणे आहे की, केवळ मैथुनाच्या इच्छेमुळे हे जग निर्माण झाले आहे आणि कामाखेरीज अन्य कोणतेही कारण नाही.  ";
                }
            }
            else {
                sanskritText = "asatyam apratiṣhṭhaṁ te jagad āhur anīśhvaram\n" +
                        "aparaspara-sambhūtaṁ kim anyat kāma-haitukam";
                translation = "They say, “The world is without absolute truth, without any basis (for moral order), and without a God (who has created or is controlling it). It is created from the combination of the two sexes, and has no purpose other than sexual gratification.”";
            }
        }
        else if (verseNumber == 9) {
            if(language == 1 || language == 2) {
                sanskritText = "एतां दृष्टिमवष्टभ्य नष्टात्मानोऽल्पबुद्धय: |\n" +
                        "प्रभवन्त्युग्रकर्माण: क्षयाय जगतोऽहिता: ||९||";
                if(language == 1) {
                    translation = "इस तरह के निष्कर्ष के बाद स्वयं विनाशकारी और अज्ञानी, आसुरी लोग संसार को नष्ट करने के लिए हानिकारक और हिंसक कर्मों में संलग्न हो जाते हैं।";
                }
                else if(language == 2) {
                    translation = "अशा निष्कर्षांचे अनुगमन करीत स्वतःचा नाश ओढवून घेतलेले आणि अल्पबुद्धी, आसुरी लोक जगाचा विनाश करण्याकरीता अहितकारी व उग्र कर्मांमध्ये संलग्न होतात.";
                }
            }
            else {
                sanskritText = "etāṁ dṛiṣhṭim avaṣhṭabhya naṣhṭātmāno ’lpa-buddhayaḥ\n" +
                        "prabhavanty ugra-karmāṇaḥ kṣhayāya jagato ’hitāḥ";
                translation = "Holding fast to such views, these misdirected souls, with small intellect and cruel actions, arise as enemies of the world threatening its destruction.";
            }
        }
        else if (verseNumber == 10) {
            if(language == 1 || language == 2) {
                sanskritText = "काममाश्रित्य दुष्पूरं दम्भमानमदान्विता: |\n" +
                        "मोहाद्गृहीत्वासद्ग्राहान्प्रवर्तन्तेऽशुचिव्रता: ||१०||";
                if(language == 1) {
                    translation = "जो कभी संतुष्ट न हो ऐसे काम की शरण लेकर गर्व, झूठी प्रतिष्ठा और शराब में डूबकर, मोहित हुए राक्षसी लोग, वे असंगत चीजों से आकर्षित होकर हमेशा अपवित्र कर्म करने में लगे रहते हैं। ";
                }
                else if(language == 2) {
                    translation = "कधीही तृप्त न होणाऱ्या कामाचा आश्रय घेऊन गर्व, खोटी प्रतिष्ठा आणि मदामध्ये डुंबत, मोहित झालेले आसुरी लोक, अनित्य गोष्टींमुळे आकर्षित होऊन सदैव अशुचिर्भूत कर्म करण्यास व्रतस्थ झालेले असतात. ";
                }
            }
            else {
                sanskritText = "kāmam āśhritya duṣhpūraṁ dambha-māna-madānvitāḥ\n" +
                        "mohād gṛihītvāsad-grāhān pravartante ’śhuchi-vratāḥ";
                translation = "Harboring insatiable lust, full of hypocrisy, pride and arrogance, the demoniac cling to their false tenets. Thus illusioned, they are attracted to the impermanent and work with impure resolve.";
            }
        }
        else if (verseNumber == 11) {
            if(language == 1 || language == 2) {
                sanskritText = "चिन्तामपरिमेयां च प्रलयान्तामुपाश्रिता: |\n" +
                        "कामोपभोगपरमा एतावदिति निश्चिता: ||११||";
                if(language == 1) {
                    translation = "इंद्रियों को संतुष्ट करनाही मानव संस्कृति की मुख्य आवश्यकता है ऐसा उनका मानना होता है। इस प्रकार वे मरते दम तक असीम चिंता से ग्रस्त रहते है।";
                }
                else if(language == 2) {
                    translation = "इंद्रीयतृप्ती करणे हीच मानव संस्कृतीची मुख्य आवश्यकता आहे असा त्यांचा विश्वास असतो. अशा प्रकारे त्यांना मरेपर्यंत अमर्याद चिंतांनी ग्रासलेले असते. ";
                }
            }
            else {
                sanskritText = "chintām aparimeyāṁ cha pralayāntām upāśhritāḥ\n" +
                        "kāmopabhoga-paramā etāvad iti niśhchitāḥ";
                translation = "They are obsessed with endless anxieties that end only with death. Still, they maintain with complete assurance that gratification of desires and accumulation of wealth is the highest purpose of life.";
            }
        }
        else if (verseNumber == 12) {
            if(language == 1 || language == 2) {
                sanskritText = "आशापाशशतैर्बद्धा: कामक्रोधपरायणा: |\n" +
                        "ईहन्ते कामभोगार्थमन्यायेनार्थसञ्जयान् ||१२||";
                if(language == 1) {
                    translation = "सैकड़ों, हजारो उम्मीद से बंधे हुए और वासना से त्रस्त ये राक्षसी लोग इंद्रिय संतुष्टी के लिए अन्यायपूर्ण तरीके से धनसंचय करते हैं।";
                }
                else if(language == 2) {
                    translation = "शेकडो, हजारो आशारूपी पाशांनी बद्ध झालेले आणि कामक्रोध परायण झालेले हे आसुरी लोक इंद्रीयतृप्तीकरिता अन्यायी मार्गाने धनसंचय करतात.";
                }
            }
            else {
                sanskritText = "āśhā-pāśha-śhatair baddhāḥ kāma-krodha-parāyaṇāḥ\n" +
                        "īhante kāma-bhogārtham anyāyenārtha-sañchayān";
                translation = "Held in bondage by hundreds of desires, and driven by lust and anger, they strive to accumulate wealth by unjust means, all for the gratification of their senses.";
            }
        }
        else if (verseNumber == 13) {
            if(language == 1 || language == 2) {
                sanskritText = "इदमद्य मया लब्धमिमं प्राप्स्ये मनोरथम् |\n" +
                        "इदमस्तीदमपि मे भविष्यति पुनर्धनम् ||१३||";
                if(language == 1) {
                    translation = "राक्षसी मनुष्य सोचता है की, \"मेरे पास आज इतनी संपत्ति है और मुझे अपनी योजना के अनुसार और अधिक धन मिलेगा। मेरे पास इतना पैसा है और यह भविष्य में भी बढ़ता रहेगा।\" इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते  हैं।";
                }
                else if(language == 2) {
                    translation = "आसुरी मनुष्य विचार करतो की, \" आज माझ्याकडे इतकी संपत्ती  आहे आणि माझ्या योजनेनुसार मी अधिक संपत्ती प्राप्त करेन. हे इतके धन माझ्याकडे आहे आणि भविष्यात ते उत्तरोत्तर वाढेल.\" अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात. ";
                }
            }
            else {
                sanskritText = "idam adya mayā labdham imaṁ prāpsye manoratham\n" +
                        "idam astīdam api me bhaviṣhyati punar dhanam";
                translation = "The demoniac persons think, “I have gained so much wealth today, and I shall now fulfill this desire of mine. This is mine, and tomorrow I shall have even more.” In this way, they are deluded by ignorance.";
            }
        }
        else if (verseNumber == 14) {
            // Some translations contain escaped double quotes. They stay inside the Java string
            // and appear as plain quotes in the shared message.
            if(language == 1 || language == 2) {
                sanskritText = "असौ मया हत: शत्रुर्हनिष्ये चापरानपि |\n" +
                        "ईश्वरोऽहमहं भोगी सिद्धोऽहं बलवान्सुखी ||१४||";
                if(language == 1) {
                    translation = "राक्षसी मनुष्य सोचता है की, यह मेरा दुश्मन है और मैंने उसे मार दिया है और मेरे अन्य दुश्मन भी मारे जाएंगे। मैं सबका ईश्वर हूं। मै ही भोगी हूं। मै उत्तम, बलवान और प्रसन्न हूं। इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते हैं।";
                }
                else if(language == 2) {
                    translation = "आसुरी मनुष्य विचार करतो की, हा माझा शत्रू आहे आणि मी त्याला मारले आहे आणि माझे इतर शत्रूही मारले जातील. मी सर्वांचा ईश्वर आहे. मीच भोक्ता आहे. मी परिपूर्ण, बलवान आणि सुखी आहे. अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात.";
                }
            }
            else {
                sanskritText = "asau mayā hataḥ śhatrur haniṣhye chāparān api\n" +
                        "īśhvaro ’ham ahaṁ bhogī siddho ’haṁ balavān sukhī";
                translation = "The demoniac persons think, \"That enemy has been destroyed by me, and I shall destroy the others too! I am like God himself, I am the enjoyer, I am powerful, and I am happy.\" In this way, they are deluded by ignorance. ";
            }
        }
        else if (verseNumber == 15) {
            if(language == 1 || language == 2) {
                sanskritText = "आढ्योऽभिजनवानस्मि कोऽन्योऽस्ति सदृशो मया |\n" +
                        "यक्ष्ये दास्यामि मोदिष्य इत्यज्ञानविमोहिता: ||१५||";
                if(language == 1) {
                    translation = "राक्षसी मनुष्य सोचता है की, \"मैं अपने आसपास के शानदार रिश्तेदारों में मै ही अमीर आदमी हूं।\" मेरे जैसा बलवान और खुशमिजाज कोई नहीं है। मैं यज्ञ करुंगा और मैं दान दूंगा और इस प्रकार मैं मजे करूंगा। इस प्रकार राक्षसी लोग अज्ञान से मोहित रहते  हैं। ";
                }
                else if(language == 2) {
                    translation = "आसुरी मनुष्य विचार करतो की, \"माझ्या आजूबाजूला माझे वैभवशाली नातलग असलेला मीच धनाढ्य मनुष्य आहे.\" माझ्यासारखा बलवान आणि सुखी इतर कोणीही नाही. मी यज्ञ करेन आणि मी दान देईन आणि याप्रमाणे मी मौजमजा करेन. अशा प्रकारे आसुरी लोक अज्ञानाने मोहित झालेले असतात.";
                }
            }
            else {
                sanskritText = "āḍhyo ’bhijanavān asmi ko ’nyo ’sti sadṛiśho mayā\n" +
                        "yakṣhye dāsyāmi modiṣhya ity ajñāna-vimohitāḥ";
                translation = "The demoniac persons think, \"I am wealthy and I have highly placed relatives. Who else is equal to me? I shall perform sacrifices (to the celestial gods); I shall give alms; I shall rejoice.\" In this way, they are deluded by ignorance.";
            }
        }
        else if (verseNumber == 16) {
            if(language == 1 || language == 2) {
                sanskritText = "अनेकचित्तविभ्रान्ता मोहजालसमावृता: |\n" +
                        "प्रसक्ता: कामभोगेषु पतन्ति नरकेऽशुचौ ||१६||";
                if(language == 1) {
                    translation = "इस प्रकार कई चिंताओं से मोहित हुए और भ्रम में बंधे राक्षसी लोग इंद्रीय संतुष्टी में अत्यधिक आदी हो जाते हैं और नरक में पतित हो जाते हैं।";
                }
                else if(language == 2) {
                    translation = "या प्रकारे अनेक चिंतांनी भ्रांत झालेले आणि मोहजालामध्ये बद्ध झालेले आसुरी लोक इंद्रीयतृप्तीमध्ये अत्यधिक आसक्त होतात आणि नरकामध्ये पतित होतात.";
                }
            }
            else {
                sanskritText = "aneka-chitta-vibhrāntā moha-jāla-samāvṛitāḥ\n" +
                        "prasaktāḥ kāma-bhogeṣhu patanti narake ’śhuchau";
                translation = "Possessed and led astray by such imaginings, enveloped in a mesh of delusion, and addicted to the gratification of sensuous pleasures, they descend to the murkiest hell. ";
            }
        }
        else if (verseNumber == 17) {
            if(language == 1 || language == 2) {
                sanskritText = "आत्मसम्भाविता: स्तब्धा धनमानमदान्विता: |\n" +
                        "यजन्ते नामयज्ञैस्ते दम्भेनाविधिपूर्वकम् ||१७||";
                if(language == 1) {
                    translation = "जो खुद को श्रेष्ठ मानते हैं और हमेशा असभ्य होते हैं, धन और झूठी प्रतिष्ठा से ग्रस्त राक्षसी लोग कभी-कभी शास्त्रों का पालन किए बिना,अहंकार से केवल नाममात्र यज्ञ करते हैं।";
                }
                else if(language == 2) {
                    translation = "आपल्याला श्रेष्ठ मानणारे आणि सदैव उद्धट असणारे, धन आणि खोट्या प्रतिष्ठेने मदांध झालेले आसुरी लोक कधीकधी शास्त्रांच्या विधीविधानांचे पालन न करता, अहंभावाने केवळ नाममात्र यज्ञ करतात.";
                }
            }
            else {
                sanskritText = "ātma-sambhāvitāḥ stabdhā dhana-māna-madānvitāḥ\n" +
                        "yajante nāma-yajñais te dambhenāvidhi-pūrvakam";
                translation = "Such self-conceited and stubborn people, full of pride and arrogant in their wealth, perform ostentatious sacrifices in name only, with no regard to the rules of the scriptures.";
            }
        }
        else if (verseNumber == 18) {
            if(language == 1 || language == 2) {
                sanskritText = "अहङ्कारं बलं दर्पं कामं क्रोधं च संश्रिता: |\n" +
                        "मामात्मपरदेहेषु प्रद्विषन्तोऽभ्यसूयका: ||१८||";
                if(language == 1) {
                    translation = "झूठा अहंकार, बल, अभिमान, काम, और क्रोध से बहकने वाले राक्षसी लोग अपने स्वयं के शरीर और दूसरों के शरीर में निवास करने वाले देवताओं से घृणा करते हैं और सच्चे धर्म की निंदा करते हैं।";
                }
                else if(language == 2) {
                    translation = "मिथ्या अहंकार, बल, गर्व, काम आणि क्रोध यामुळे मोहित झालेले आसुरी लोक, आपल्या देहामध्ये आणि इतरांच्या देहामध्ये स्थित असणाऱ्या भगवंतांचा द्वेष करतात आणि खऱ्या धर्माची निंदा करतात. ";
                }
            }
            else {
                sanskritText = "ahankāraṁ balaṁ darpaṁ kāmaṁ krodhaṁ cha sanśhritāḥ\n" +
                        "mām ātma-para-deheṣhu pradviṣhanto ’bhyasūyakāḥ";
                translation = "Blinded by egotism, strength, arrogance, desire, and anger, the demonic abuse my presence within their own body and in the bodies of others.";
            }
        }
        else if (verseNumber == 19) {
            if(language == 1 || language == 2) {
                sanskritText = "तानहं द्विषत: क्रूरान्संसारेषु नराधमान् |\n" +
                        "क्षिपाम्यजस्रमशुभानासुरीष्वेव योनिषु ||१९||";
                if(language == 1) {
                    translation = "जो लोग घृणित, क्रूर और वीभत्स हैं, मैं उन्हें हमेशा भवसागर के विभिन्न आसुरी योनियों में डालता हूं।";
                }
                else if(language == 2) {
                    translation = "जे द्वेषी, क्रूर आणि नराधम आहेत त्यांना मी चीरकालासाठी भवसागरामधील विविध आसुरी योनींत टाकत असतो. ";
                }
            }
            else {
                sanskritText = "tān ahaṁ dviṣhataḥ krūrān sansāreṣhu narādhamān\n" +
                        "kṣhipāmy ajasram aśhubhān āsurīṣhv eva yoniṣhu";
                translation = "These cruel and hateful persons, the vile and vicious of humankind, I constantly hurl into the wombs of those with similar demoniac natures in the cycle of rebirth in the material world. ";
            }
        }
        else if (verseNumber == 20) {
            if(language == 1 || language == 2) {
                sanskritText = "आसुरीं योनिमापन्ना मूढा जन्मनि जन्मनि |\n" +
                        "मामप्राप्यैव कौन्तेय ततो यान्त्यधमां गतिम् ||२०||";
                if(language == 1) {
                    translation = "हे कौन्तेय ! आसुरी योनि में बार-बार जन्म लेने वाले लोग कभी भी मेरे पास नहीं आ सकते हैं, धीरे-धीरे वे बेहद नीच गति प्राप्त करते हैं।";
                }
                else if(language == 2) {
                    translation = "हे कौंतेया ! आसुरी योनीमध्ये वारंवार जन्म प्राप्त करीत असलेले लोक कधीच माझ्याकडे येऊ शकत नाहीत, हळूहळू ते अत्यंत अधम गतीला प्राप्त होतात. ";
                }
            }
            else {
                sanskritText = "āsurīṁ yonim āpannā mūḍhā janmani janmani\n" +
                        "mām aprāpyaiva kaunteya tato yānty adhamāṁ gatim";
                translation = "These ignorant souls take birth again and again in demoniac wombs. Failing to reach me, O Arjun, they gradually sink to the most abominable type of existence.";
            }
        }
        else if (verseNumber == 21) {
            if(language == 1 || language == 2) {
                sanskritText = "त्रिविधं नरकस्येदं द्वारं नाशनमात्मन: |\n" +
                        "काम: क्रोधस्तथा लोभस्तस्मादेतत्त्रयं त्यजेत् ||२१||";
                if(language == 1) {
                    translation = "काम, क्रोध और लोभ ये नरक के तीन द्वार हैं। प्रत्येक बुद्धिमान को इनका त्याग करना चाहिए, क्योंकि ये तीनों आत्मा को नष्ट कर देते हैं।";
                }
                else if(language == 2) {
                    translation = "काम, क्रोध आणि लोभ हीच नरकामध्ये जाण्याची तीन द्वारे आहेत. प्रत्येक बुद्धिमान मनुष्याने त्यांचा त्याग केला पाहिजे, कारण या तीन्हींमुळे आत्म्याचा विनाश होतो.";
                }
            }
            else {
                sanskritText = "tri-vidhaṁ narakasyedaṁ dvāraṁ nāśhanam ātmanaḥ\n" +
                        "kāmaḥ krodhas tathā lobhas tasmād etat trayaṁ tyajet";
                translation = "There are three gates leading to the hell of self-destruction for the soul—lust, anger, and greed. Therefore, all should abandon these three.";
            }
        }
        else if (verseNumber == 22) {
            if(language == 1 || language == 2) {
                sanskritText = "एतैर्विमुक्त: कौन्तेय तमोद्वारैस्त्रिभिर्नर: |\n" +
                        "आचरत्यात्मन: श्रेयस्ततो याति परां गतिम् ||२२||";
                if(language == 1) {
                    translation = "हे कौन्तेय! जो मनुष्य नरक के इन तीन द्वारों से बच गया है, वह आत्म-साक्षात्कार के लिए अच्छा काम करता है और धीरे-धीरे परम गति को प्राप्त करता है।";
                }
                else if(language == 2) {
                    translation = "हे कौंतेया ! जो मनुष्य नरकाच्या या तीन द्वारांतून सुटला आहे तो आत्मसाक्षात्कारासाठी श्रेयस्कर असे कार्य करतो आणि क्रमशः परम गतीला प्राप्त होतो.";
                }
            }
            else {
                sanskritText = "etair vimuktaḥ kaunteya tamo-dvārais tribhir naraḥ\n" +
                        "ācharaty ātmanaḥ śhreyas tato yāti parāṁ gatim";
                translation = "Those who are freed from the three gates to darkness endeavor for the welfare of their soul, and thereby attain the supreme goal.";
            }
        }
        else if (verseNumber == 23) {
            if(language == 1 || language == 2) {
                sanskritText = "य: शास्त्रविधिमुत्सृज्य वर्तते कामकारत: |\n" +
                        "न स सिद्धिमवाप्नोति न सुखं न परां गतिम् ||२३||";
                if(language == 1) {
                    translation = "वह जो शास्त्रों का त्याग करता है और अपने अनुसार कर्म करता है उसे सिद्धी, सुख और परम गति की प्राप्ति नहीं होती है।";
                }
                else if(language == 2) {
                    translation = "जो शास्त्रविधींचा त्याग करतो आणि आपल्या लहरीप्रमाणे कर्म करतो त्याला सिद्धी, सुख आणि परम गतीही प्राप्त होत नाही.";
                }
            }
            else {
                sanskritText = "yaḥ śhāstra-vidhim utsṛijya vartate kāma-kārataḥ\n" +
                        "na sa siddhim avāpnoti na sukhaṁ na parāṁ gatim";
                translation = "Those who act under the impulse of desire, discarding the injunctions of the scriptures, attain neither perfection, nor happiness, nor the supreme goal in life.";
            }
        }
        else if (verseNumber == 24) {
            // This is the last verse; 24 is the highest page index built in onCreate. Adding a
            // verse would need a new block here as well as in every other per-verse branch.
            if(language == 1 || language == 2) {
                sanskritText = "तस्माच्छास्त्रं प्रमाणं ते कार्याकार्यव्यवस्थितौ |\n" +
                        "ज्ञात्वा शास्त्रविधानोक्तं कर्म कर्तुमिहार्हसि ||२४||";
                if(language == 1) {
                    translation = "इसलिए मनुष्य को शास्त्रों के माध्यम से कार्य और अकार्य के बीच के अंतर को जानना चाहिए। मनुष्य को ऐसी विधि को जानकर काम करना चाहिए, जिससे वह धीरे-धीरे आगे बढ़े।";
                }
                else if(language == 2) {
                    translation = "म्हणून, मनुष्याने शास्त्रविधींद्वारे कार्य आणि अकार्य यांच्यामधील भेद जाणला पाहिजे. अशी विधिविधाने जाणून मनुष्याने काम करावे, जेणेकरून त्याची क्रमशः उन्नती होईल. ";
                }
            }
            else {
                sanskritText = "tasmāch chhāstraṁ pramāṇaṁ te kāryākārya-vyavasthitau\n" +
                        "jñātvā śhāstra-vidhānoktaṁ karma kartum ihārhasi";
                translation = "Therefore, let the scriptures be your authority in determining what should be done and what should not be done. Understand the scriptural injunctions and teachings, and then perform your actions in this world accordingly.";
            }
        }
    }

    /**
     * This rebuilds the verse menu from stored state each time it is invalidated, so the heart
     * icon always reflects preferences rather than the last click.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with nothing inflated leaves page 0 without favorite or share actions.
        // Page 25 is excluded the same way, although the pager built here has no page 25.
        if(currentTab == 0 || currentTab == 25)
            return true;

        MenuInflater menuInflater = getMenuInflater();
        // The key comes from currentTab, not from the value set in onCreate. The State flag
        // defaults to false, so a verse never saved shows the outline heart.
        favoriteKey = getFavoriteKey(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey+"State",false);
        if(isFavorite)
            menuInflater.inflate(R.menu.verse_action_menu_loved,menu);
        else
            menuInflater.inflate(R.menu.verse_action_menu,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The editor is created here because setFavoriteState writes to this same field and
        // applies it. Calling setFavoriteState before an edit() exists would use an editor from an
        // earlier click.
        editor = prefs.edit();
        favoriteKey = getFavoriteKey(currentTab);
        // The flag is read fresh at click time, so a toggle acts on the stored value even if the
        // icon was changed without a rebuild.
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        String verseId;

        if(menuItem.getItemId() == R.id.favorite_verse) {
            // The toggle stages the inverted State flag on the editor but does not apply it here.
            // The apply at the end of setFavoriteState commits it together with the string entry.
            if (!isFavorite) {
                editor.putBoolean(favoriteKey + "State", true);
                // The verse id is 160 followed by the page number. Page 7 gives 1607 and page 16
                // gives 16016, matching the case labels in setFavoriteState.
                verseId = "160";
                verseId += String.valueOf(currentTab);
                setFavoriteState(verseId, true);

                // The icon is changed on the clicked item directly. The next invalidateOptionsMenu
                // rebuilds the menu from the stored flag, which by then matches.
                menuItem.setIcon(R.drawable.ic_action_love_dark);

                // The toast text follows the language field as last read. Languages 1 and 2 get
                // Devanagari messages and any other value gets English.
                if(language == 1)
                    Toast.makeText(this,"श्लोक पसंदीदा के रूप में जोड़ा गया",Toast.LENGTH_SHORT).show();
                else if(language == 2)
                    Toast.makeText(this,"श्लोक आवडते म्हणून जोडले गेले आहे",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Added Verse as Favorite", Toast.LENGTH_SHORT).show();
            }
            else {
                editor.putBoolean(favoriteKey+"State",false);
                verseId = "160";
                verseId += String.valueOf(currentTab);
                // Removing a favorite writes 701 under the verse's key instead of deleting the
                // entry. The State flag staged just above is set to false.
                setFavoriteState(verseId,false);

                menuItem.setIcon(R.drawable.ic_action_love);

                if(language == 1)
                    Toast.makeText(this,"पसंदीदा के रूप में श्लोक को हटा दिया",Toast.LENGTH_SHORT).show();
                else if(language == 2)
                    Toast.makeText(this,"आवडते म्हणून श्लोक काढले",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "Removed Verse as Favorite", Toast.LENGTH_SHORT).show();
            }
        }
        else if(menuItem.getItemId() == R.id.share_verse) {

            // The share uses a plain-text ACTION_SEND sent through a chooser. The message is built
            // from fields already filled by loadVerseText, not read from the page.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            // The language is re-read so the chapter heading matches the current setting. The
            // verse and translation still use the language that applied when loadVerseText last
            // ran.
            language = prefs.getInt("SelectLanguage", 1);

            if(language == 1 || language == 2)
                chapterTitle = "अध्याय १६ दैवासुरसंपविभाग योग";
            else
                chapterTitle = "Chapter 16 DaivāsuraSampad Vibhāg Yog";

            // The text is the chapter heading, a blank line, the verse, two blank lines and the
            // translation. On verse 3 in English, that is the English chapter title followed by
            // verse 3's romanized lines and English translation.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n").append(sanskritText).append("\n\n\n").append(translation).toString());

            startActivity(Intent.createChooser(sharingIntent,"Share via"));
        }

        // Every item returns false here, including the up arrow, which is left to the framework's
        // default handling. AppCompat then sends the up arrow to onSupportNavigateUp.
        return false;
    }

    /**
     * This maps a verse id to the matching key from getFavoriteKey. It stores the id itself when
     * favorited and 701 when not, then applies the editor shared with onOptionsItemSelected.
     */
    public final void setFavoriteState(String verseId, boolean isFavorite) {

        // The cases cover ids 1601 to 16024, one for each verse page. The id has to be built with
        // the 160 prefix exactly as onOptionsItemSelected does, or it reaches the default case.
        switch (verseId) {

            // For example, id 1601 with isFavorite true stores 1601 under
            // favoriteVerseFiveHundredSeventyOne. With false it stores 701 under that key.
            case "1601":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyOne","1601");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyOne","701");
                break;

            case "1602":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyTwo","1602");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyTwo","701");
                break;

            case "1603":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyThree","1603");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyThree","701");
                break;

            case "1604":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyFour","1604");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyFour","701");
                break;

            case "1605":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyFive","1605");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyFive","701");
                break;

            case "1606":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventySix","1606");
                else
                    editor.putString("favoriteVerseFiveHundredSeventySix","701");
                break;

            case "1607":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventySeven","1607");
                else
                    editor.putString("favoriteVerseFiveHundredSeventySeven","701");
                break;

            case "1608":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyEight","1608");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyEight","701");
                break;

            case "1609":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredSeventyNine","1609");
                else
                    editor.putString("favoriteVerseFiveHundredSeventyNine","701");
                break;

            case "16010":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEighty","16010");
                else
                    editor.putString("favoriteVerseFiveHundredEighty","701");
                break;

            case "16011":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyOne","16011");
                else
                    editor.putString("favoriteVerseFiveHundredEightyOne","701");
                break;

            case "16012":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyTwo","16012");
                else
                    editor.putString("favoriteVerseFiveHundredEightyTwo","701");
                break;

            case "16013":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyThree","16013");
                else
                    editor.putString("favoriteVerseFiveHundredEightyThree","701");
                break;

            case "16014":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyFour","16014");
                else
                    editor.putString("favoriteVerseFiveHundredEightyFour","701");
                break;

            case "16015":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyFive","16015");
                else
                    editor.putString("favoriteVerseFiveHundredEightyFive","701");
                break;

            case "16016":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightySix","16016");
                else
                    editor.putString("favoriteVerseFiveHundredEightySix","701");
                break;

            case "16017":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightySeven","16017");
                else
                    editor.putString("favoriteVerseFiveHundredEightySeven","701");
                break;

            case "16018":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyEight","16018");
                else
                    editor.putString("favoriteVerseFiveHundredEightyEight","701");
                break;

            case "16019":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredEightyNine","16019");
                else
                    editor.putString("favoriteVerseFiveHundredEightyNine","701");
                break;

            case "16020":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredNinety","16020");
                else
                    editor.putString("favoriteVerseFiveHundredNinety","701");
                break;

            case "16021":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredNinetyOne","16021");
                else
                    editor.putString("favoriteVerseFiveHundredNinetyOne","701");
                break;

            case "16022":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredNinetyTwo","16022");
                else
                    editor.putString("favoriteVerseFiveHundredNinetyTwo","701");
                break;

            case "16023":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredNinetyThree","16023");
                else
                    editor.putString("favoriteVerseFiveHundredNinetyThree","701");
                break;

            case "16024":
                if(isFavorite)
                    editor.putString("favoriteVerseFiveHundredNinetyFour","16024");
                else
                    editor.putString("favoriteVerseFiveHundredNinetyFour","701");
                break;

            // An unknown id returns before apply, so neither the string nor the State flag staged
            // by the caller is written.
            default:
                return;
        }
        // This one apply commits both the State boolean staged in onOptionsItemSelected and the
        // string written above. They reach preferences together.
        editor.apply();
    }

    /**
     * The up arrow first runs this class's back logic: save, pause, reset timers and maybe open
     * MainActivity. Only then is the default up navigation of AppCompat invoked.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * This runs when the user leaves the app, for example with the Home button, and pauses the
     * current verse. pauseVerse does nothing if it is not playing, so the second pause from onStop
     * is harmless.
     */
    @Override
    public void onUserLeaveHint() {
        pauseVerse(currentTab);
        super.onUserLeaveHint();
    }

    /**
     * This pauses again whenever the activity is no longer visible, covering exits that do not
     * raise onUserLeaveHint.
     */
    @Override
    public void onStop() {
        pauseVerse(currentTab);
        super.onStop();
    }

    /**
     * This override never calls super.onBackPressed. Leaving the screen depends on what
     * ActivityUtils.handleBackPressed and the optional MainActivity launch do.
     */
    @Override
    public void onBackPressed() {

        ActivityUtils.handleBackPressed();

        // Uses the same rule as in onTabSelected: the position is saved unless both goToVerse and
        // pushVerse were supplied at launch.
        if(goToVerse == 80 || pushVerse == 80)
            saveCurrentTab(currentTab);

        pauseVerse(currentTab);

        // This runs after the pause, with currentVerse still pointing at the shown page. The
        // timers of that page and its neighbours are cancelled before the screen is left.
        resetNearbyPlayers();

        // The IsNotificationOpened flag defaults to false. When it is set, MainActivity is started
        // on back press, and it is not cleared here.
        boolean isNotificationOpened = prefs.getBoolean("IsNotificationOpened", false);
        if(isNotificationOpened) {
            Intent intent = new Intent(ChapterSixteenActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * This cancels timers for the pages around currentVerse: the page before, the page itself and
     * the page after. That matches ViewPager's default of keeping one page alive on each side. For
     * example, page 10 cancels VersePlayerFragment14, ChapterVersesFragment181 and
     * ChapterVersesFragment212, which are verses 9, 10 and 11.
     */
    public final void resetNearbyPlayers() {

        int selectedTab = currentVerse;

        // Page 0 is the description and has no timer, so only verse 1's timer is cancelled. Page 1
        // likewise cancels verses 1 and 2 only.
        if(selectedTab == 0)
            ChapterVersesFragment63.cancelCountDown();
        else if(selectedTab == 1) {
            ChapterVersesFragment63.cancelCountDown();
            // Each class has its own cancel method name, such as cancelCountDown,
            // cancelAutoPlayTimer, cancelTimer, cancelStartTimer, cancelLoadTimer, stopTimer or
            // cancelCountDownTimer. A branch must call the one belonging to that class.
            ChapterVersesFragment95.cancelAutoPlayTimer();
        }
        else if(selectedTab == 2) {
            ChapterVersesFragment63.cancelCountDown();
            ChapterVersesFragment95.cancelAutoPlayTimer();
            ChapterSixteenFragment3.cancelTimer();
        }
        else if(selectedTab == 3) {
            ChapterVersesFragment95.cancelAutoPlayTimer();
            ChapterSixteenFragment3.cancelTimer();
            VersePlayerFragment168.cancelAutoPlayTimer();
        }
        else if(selectedTab == 4) {
            ChapterSixteenFragment3.cancelTimer();
            VersePlayerFragment168.cancelAutoPlayTimer();
            ChapterSixteenVerseFragment.cancelAutoPlayTimer();
        }
        else if(selectedTab == 5) {
            VersePlayerFragment168.cancelAutoPlayTimer();
            ChapterSixteenVerseFragment.cancelAutoPlayTimer();
            ChapterSixteenFragment2.cancelStartTimer();
        }
        else if(selectedTab == 6) {
            ChapterSixteenVerseFragment.cancelAutoPlayTimer();
            ChapterSixteenFragment2.cancelStartTimer();
            VerseFragment30.cancelTimer();
        }
        else if(selectedTab == 7) {
            ChapterSixteenFragment2.cancelStartTimer();
            VerseFragment30.cancelTimer();
            ChapterVersesFragment169.cancelAutoPlayTimer();
        }
        else if(selectedTab == 8) {
            VerseFragment30.cancelTimer();
            ChapterVersesFragment169.cancelAutoPlayTimer();
            VersePlayerFragment14.cancelTimer();
        }
        else if(selectedTab == 9) {
            ChapterVersesFragment169.cancelAutoPlayTimer();
            VersePlayerFragment14.cancelTimer();
            ChapterVersesFragment181.cancelTimer();
        }
        else if(selectedTab == 10) {
            VersePlayerFragment14.cancelTimer();
            ChapterVersesFragment181.cancelTimer();
            ChapterVersesFragment212.cancelAutoPlayTimer();
        }
        else if(selectedTab == 11) {
            ChapterVersesFragment181.cancelTimer();
            ChapterVersesFragment212.cancelAutoPlayTimer();
            VersePlayerFragment155.cancelAutoPlayTimer();
        }
        else if(selectedTab == 12) {
            ChapterVersesFragment212.cancelAutoPlayTimer();
            VersePlayerFragment155.cancelAutoPlayTimer();
            ChapterVersesFragment209.cancelLoadTimer();
        }
        else if(selectedTab == 13) {
            VersePlayerFragment155.cancelAutoPlayTimer();
            ChapterVersesFragment209.cancelLoadTimer();
            ChapterVersesFragment.stopTimer();
        }
        else if(selectedTab == 14) {
            ChapterVersesFragment209.cancelLoadTimer();
            ChapterVersesFragment.stopTimer();
            ChapterVersesFragment241.cancelTimer();
        }
        else if(selectedTab == 15) {
            ChapterVersesFragment.stopTimer();
            ChapterVersesFragment241.cancelTimer();
            VerseFragment46.cancelAutoPlayTimer();
        }
        else if(selectedTab == 16) {
            ChapterVersesFragment241.cancelTimer();
            VerseFragment46.cancelAutoPlayTimer();
            VersePlayerFragment66.cancelTimer();
        }
        else if(selectedTab == 17) {
            VerseFragment46.cancelAutoPlayTimer();
            VersePlayerFragment66.cancelTimer();
            ChapterVersesFragment187.cancelAutoPlayTimer();
        }
        else if(selectedTab == 18) {
            VersePlayerFragment66.cancelTimer();
            ChapterVersesFragment187.cancelAutoPlayTimer();
            VersePlayerFragment28.cancelCountDownTimer();
        }
        else if(selectedTab == 19) {
            ChapterVersesFragment187.cancelAutoPlayTimer();
            VersePlayerFragment28.cancelCountDownTimer();
            ChapterSixteenFragment4.cancelTimer();
        }
        else if(selectedTab == 20) {
            VersePlayerFragment28.cancelCountDownTimer();
            ChapterSixteenFragment4.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
        }
        else if(selectedTab == 21) {
            ChapterSixteenFragment4.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
            VersesFragment3.cancelAutoPlayTimer();
        }
        else if(selectedTab == 22) {
            ChapterSixteenFragment.cancelTimer();
            VersesFragment3.cancelAutoPlayTimer();
            VersePlayerFragment29.cancelAutoPlayTimer();
        }
        else if(selectedTab == 23) {
            VersesFragment3.cancelAutoPlayTimer();
            VersePlayerFragment29.cancelAutoPlayTimer();
            ChapterSixteenVersesFragment.cancelCountDown();
        }
        else if(selectedTab == 24) {
            VersePlayerFragment29.cancelAutoPlayTimer();
            ChapterSixteenVersesFragment.cancelCountDown();
        }
    }

    /**
     * The parameter shadows the currentTab field, so callers choose the page to pause:
     * onTabSelected passes previousTab and the lifecycle methods pass the field. A branch acts
     * only when that page's static player exists and is playing.
     */
    public final void pauseVerse(int currentTab) {

        // Each branch pauses the player, clears that class's playing flag, shows its play label if
        // one exists and sets the play icon. The label is checked for null; the button is not, so
        // it must be set whenever the player is playing.
        if(currentTab == 1) {
            if(ChapterVersesFragment63.mediaPlayer != null && ChapterVersesFragment63.mediaPlayer.isPlaying()) {
                ChapterVersesFragment63.mediaPlayer.pause();
                ChapterVersesFragment63.playing = false;
                if(ChapterVersesFragment63.playTextView != null)
                    ChapterVersesFragment63.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment63.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 2) {
            if(ChapterVersesFragment95.mediaPlayer != null && ChapterVersesFragment95.mediaPlayer.isPlaying()) {
                ChapterVersesFragment95.mediaPlayer.pause();
                // Flag names differ from class to class: playing, isPlaying, isVersePlaying and
                // isPlayingVerse. The same goes for label fields such as playTextView, playText,
                // playLabel and playLabelView. Each branch has to use its own class's names.
                ChapterVersesFragment95.isVersePlaying = false;
                if(ChapterVersesFragment95.playTextView != null)
                    ChapterVersesFragment95.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment95.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 3) {
            if(ChapterSixteenFragment3.mediaPlayer != null && ChapterSixteenFragment3.mediaPlayer.isPlaying()) {
                ChapterSixteenFragment3.mediaPlayer.pause();
                ChapterSixteenFragment3.isPlaying = false;
                if(ChapterSixteenFragment3.playTextView != null)
                    ChapterSixteenFragment3.playTextView.setVisibility(View.VISIBLE);
                ChapterSixteenFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 4) {
            if(VersePlayerFragment168.mediaPlayer != null && VersePlayerFragment168.mediaPlayer.isPlaying()) {
                VersePlayerFragment168.mediaPlayer.pause();
                VersePlayerFragment168.isPlaying = false;
                if(VersePlayerFragment168.playTextView != null)
                    VersePlayerFragment168.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment168.playVerseButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 5) {
            if(ChapterSixteenVerseFragment.mediaPlayer != null && ChapterSixteenVerseFragment.mediaPlayer.isPlaying()) {
                ChapterSixteenVerseFragment.mediaPlayer.pause();
                ChapterSixteenVerseFragment.isPlaying = false;
                if(ChapterSixteenVerseFragment.playTextView != null)
                    ChapterSixteenVerseFragment.playTextView.setVisibility(View.VISIBLE);
                ChapterSixteenVerseFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 6) {
            if(ChapterSixteenFragment2.player != null && ChapterSixteenFragment2.player.isPlaying()) {
                ChapterSixteenFragment2.player.pause();
                ChapterSixteenFragment2.playing = false;
                if(ChapterSixteenFragment2.playTextView != null)
                    ChapterSixteenFragment2.playTextView.setVisibility(View.VISIBLE);
                ChapterSixteenFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 7) {
            if(VerseFragment30.player != null && VerseFragment30.player.isPlaying()) {
                VerseFragment30.player.pause();
                VerseFragment30.isPlaying = false;
                if(VerseFragment30.playText != null)
                    VerseFragment30.playText.setVisibility(View.VISIBLE);
                VerseFragment30.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 8) {
            if(ChapterVersesFragment169.mediaPlayer != null && ChapterVersesFragment169.mediaPlayer.isPlaying()) {
                ChapterVersesFragment169.mediaPlayer.pause();
                ChapterVersesFragment169.isPlaying = false;
                if(ChapterVersesFragment169.playTextView != null)
                    ChapterVersesFragment169.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment169.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 9) {
            if(VersePlayerFragment14.mediaPlayer != null && VersePlayerFragment14.mediaPlayer.isPlaying()) {
                VersePlayerFragment14.mediaPlayer.pause();
                VersePlayerFragment14.isPlaying = false;
                if(VersePlayerFragment14.playText != null)
                    VersePlayerFragment14.playText.setVisibility(View.VISIBLE);
                VersePlayerFragment14.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 10) {
            if(ChapterVersesFragment181.mediaPlayer != null && ChapterVersesFragment181.mediaPlayer.isPlaying()) {
                ChapterVersesFragment181.mediaPlayer.pause();
                ChapterVersesFragment181.isVersePlaying =false;
                if(ChapterVersesFragment181.playTextView != null)
                    ChapterVersesFragment181.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment181.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 11) {
            // Verse 11 and verse 21 pause through a method on the fragment rather than through
            // fields here. This matches their autoplay handling in onTabSelected.
            ChapterVersesFragment212.pausePlayback();
        }
        else if(currentTab == 12) {
            if(VersePlayerFragment155.mediaPlayer != null && VersePlayerFragment155.mediaPlayer.isPlaying()) {
                VersePlayerFragment155.mediaPlayer.pause();
                VersePlayerFragment155.playing = false;
                if(VersePlayerFragment155.playTextView != null)
                    VersePlayerFragment155.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment155.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 13) {
            if(ChapterVersesFragment209.mediaPlayer != null && ChapterVersesFragment209.mediaPlayer.isPlaying()) {
                ChapterVersesFragment209.mediaPlayer.pause();
                ChapterVersesFragment209.isPlaying = false;
                if(ChapterVersesFragment209.playTextView != null)
                    ChapterVersesFragment209.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment209.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 14) {
            if(ChapterVersesFragment.mediaPlayer != null && ChapterVersesFragment.mediaPlayer.isPlaying()) {
                ChapterVersesFragment.mediaPlayer.pause();
                ChapterVersesFragment.isPlaying = false;
                if(ChapterVersesFragment.playLabel != null)
                    ChapterVersesFragment.playLabel.setVisibility(View.VISIBLE);
                ChapterVersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 15) {
            if(ChapterVersesFragment241.mediaPlayer != null && ChapterVersesFragment241.mediaPlayer.isPlaying()) {
                ChapterVersesFragment241.mediaPlayer.pause();
                ChapterVersesFragment241.isPlaying = false;
                if(ChapterVersesFragment241.playTextView != null)
                    ChapterVersesFragment241.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment241.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 16) {
            if(VerseFragment46.mediaPlayer != null && VerseFragment46.mediaPlayer.isPlaying()) {
                VerseFragment46.mediaPlayer.pause();
                VerseFragment46.isPlaying = false;
                if(VerseFragment46.playTextView != null)
                    VerseFragment46.playTextView.setVisibility(View.VISIBLE);
                VerseFragment46.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 17) {
            if(VersePlayerFragment66.mediaPlayer != null && VersePlayerFragment66.mediaPlayer.isPlaying()) {
                VersePlayerFragment66.mediaPlayer.pause();
                VersePlayerFragment66.isPlaying = false;
                if(VersePlayerFragment66.playTextView != null)
                    VersePlayerFragment66.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment66.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 18) {
            if(ChapterVersesFragment187.mediaPlayer != null && ChapterVersesFragment187.mediaPlayer.isPlaying()) {
                ChapterVersesFragment187.mediaPlayer.pause();
                ChapterVersesFragment187.isPlayingVerse = false;
                if(ChapterVersesFragment187.playTextView != null)
                    ChapterVersesFragment187.playTextView.setVisibility(View.VISIBLE);
                ChapterVersesFragment187.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 19) {
            if(VersePlayerFragment28.mediaPlayer != null && VersePlayerFragment28.mediaPlayer.isPlaying()) {
                VersePlayerFragment28.mediaPlayer.pause();
                VersePlayerFragment28.isVersePlaying = false;
                if(VersePlayerFragment28.playTextView != null)
                    VersePlayerFragment28.playTextView.setVisibility(View.VISIBLE);
                VersePlayerFragment28.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 20) {
            if(ChapterSixteenFragment4.mediaPlayer != null && ChapterSixteenFragment4.mediaPlayer.isPlaying()) {
                ChapterSixteenFragment4.mediaPlayer.pause();
                ChapterSixteenFragment4.playing = false;
                if(ChapterSixteenFragment4.playTextView != null)
                    ChapterSixteenFragment4.playTextView.setVisibility(View.VISIBLE);
                ChapterSixteenFragment4.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 21) {
            ChapterSixteenFragment.pausePlayback();
        }
        else if(currentTab == 22) {
            if(VersesFragment3.mediaPlayer != null && VersesFragment3.mediaPlayer.isPlaying()) {
                VersesFragment3.mediaPlayer.pause();
                VersesFragment3.isPlaying = false;
                if(VersesFragment3.playTextView != null)
                    VersesFragment3.playTextView.setVisibility(View.VISIBLE);
                VersesFragment3.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 23) {
            if(VersePlayerFragment29.mediaPlayer != null && VersePlayerFragment29.mediaPlayer.isPlaying()) {
                VersePlayerFragment29.mediaPlayer.pause();
                VersePlayerFragment29.playing = false;
                if(VersePlayerFragment29.playLabelView != null)
                    VersePlayerFragment29.playLabelView.setVisibility(View.VISIBLE);
                VersePlayerFragment29.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
        else if(currentTab == 24) {
            if(ChapterSixteenVersesFragment.mediaPlayer != null && ChapterSixteenVersesFragment.mediaPlayer.isPlaying()) {
                ChapterSixteenVersesFragment.mediaPlayer.pause();
                ChapterSixteenVersesFragment.isPlaying = false;
                if(ChapterSixteenVersesFragment.playTextView != null)
                    ChapterSixteenVersesFragment.playTextView.setVisibility(View.VISIBLE);
                ChapterSixteenVersesFragment.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * IronSource is told about the pause after the activity's own super call, so each lifecycle
     * change of this screen is forwarded to the ad SDK.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this); // Ensure you call this method in your activity or fragment
    }

    /**
     * This is the counterpart of the onPause forwarding. It tells IronSource that the activity is
     * back in the foreground after super.onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this); // Ensure you call this method in your activity or fragment
    }
}
