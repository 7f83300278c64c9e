package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.verses.ChapterSevenVerse25Fragment;
import app.verses.ChapterSevenVerseFragment;
import app.verses.ChapterVerseFragment5;
import app.verses.ChapterVerseFragment7;
import app.verses.ChapterVersesFragment3;
import app.verses.ChapterVersesFragment4;
import app.verses.ChapterVersesFragment68;
import app.verses.ChapterVersesFragment99;
import app.verses.ChapterVersesFragment120;
import app.verses.ChapterVersesFragment121;
import app.verses.ChapterVersesFragment145;
import app.verses.ChapterVersesFragment146;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment167;
import app.verses.ChapterVersesFragment210;
import app.verses.ChapterVersesFragment238;
import app.verses.ChapterVersesFragment294;
import app.verses.Chapter7VerseFragment;
import app.verses.FullScreenTextFragment7;
import app.verses.VerseAudioFragment6;
import app.verses.VerseAudioFragment9;
import app.verses.VerseFragment11;
import app.verses.VerseFragment22;
import app.verses.VerseFragment47;
import app.verses.VerseFragment66;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment18;
import app.verses.VersePlayerFragment33;
import app.verses.VersePlayerFragment47;
import app.verses.VersePlayerFragment119;
import app.verses.VersePlayerFragment120;
import app.verses.VersePlayerFragment159;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;

// Shows the verses of chapter seven, one tab per verse.
public class ChapterSevenActivity extends AppCompatActivity {

    public VersePagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager pager;
    public int previousTab;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them.
     */
    public static int currentPage;
    public int lastVerse, initialVerse, goToVerse, pushVerse;
    public boolean nightMode;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public String favoriteKey;
    public LinearLayout rootLayout;
    public int language;
    /**
     * Counts tab changes since the last fifth one; it is reset to 0 each time it reaches a
     * multiple of 5.
     */
    public int pageChangeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.viewpager);

        // Inisialisasi IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY"); // Ganti dengan App Key Anda
        // Loading starts right after init so an ad has time to be ready by the first qualifying
        // page change.
        IronSource.loadInterstitial();

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {}

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}

            @Override
            public void onInterstitialAdOpened() {}

            // A shown interstitial cannot be reused, so the next one is requested as soon as this
            // one closes.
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

        // Fragments are added to the adapter's lists before the adapter is attached to the pager.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);

        Intent intent = getIntent();
        // Defaults to 1, the first verse; 0 would open the About tab.
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // 80 acts as "not supplied" for this extra and the next one; see the check after the pager
        // is set up.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // lastVerse and currentPage start at the opening verse so the first tab change has a
        // previous verse to pause.
        lastVerse = initialVerse;
        currentPage = initialVerse;

        showVerse(initialVerse);
        // The key is derived from the verse the activity was opened with, not from goToVerse or
        // pushVerse.
        favoriteKey = getFavoriteKey(initialVerse);

        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no action bar, rather than failing later on a null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        int background = prefs.getInt("Background", 1);
        language = prefs.getInt("SelectLanguage", 1);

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

        // Languages 1 and 2 share the same verse titles and chapter title; only the About tab
        // differs. Any other value, including unknown ones, falls back to English. Both branches
        // must add the same fragments in the same order, since onTabSelected and getFavoriteKey
        // index by position.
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

        // Night mode overrides the chosen background. Background values other than 1, 2 or 3 use
        // the fourth theme.
        nightMode = prefs.getBoolean("IsNightMode", false);
        if (nightMode) {
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));

            ActionBar themeActionBar = getSupportActionBar();
            // The action bar was already required non-null above, so this check only repeats it.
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

        // The adapter is attached only after every fragment and title has been added, so the tab
        // strip is built from the complete list.
        pager.setAdapter(pagerAdapter);
        // Tabs take their labels from the adapter titles, so the titles list must stay the same
        // length and order as the fragments list.
        tabLayout.setupWithViewPager(pager);

        // 80 is the default when the extra is absent, so any other value counts as supplied.
        // goToVerse takes precedence over pushVerse. ViewPager clamps an out-of-range item to the
        // last page, but currentPage and lastVerse keep the raw value.
        if (goToVerse != 80) {
            currentPage = goToVerse;
            lastVerse = goToVerse;
            pager.setCurrentItem(goToVerse);
        } else if (pushVerse != 80) {
            currentPage = pushVerse;
            lastVerse = pushVerse;
            pager.setCurrentItem(pushVerse);
        } else {
            // Only the default path saves the starting tab here. A jump from goToVerse or
            // pushVerse is not saved until the user selects a tab.
            saveCurrentTab(lastVerse);
            pager.setCurrentItem(initialVerse);
        }

        // The listener is attached after the initial setCurrentItem, so opening the screen at a
        // verse does not trigger autoplay, the ad counter or the tab save below. Only later
        // selections by the user or by swiping do.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The outgoing verse must be captured before lastVerse is overwritten. Otherwise
                // pauseChapterAudio would receive the new verse and the old one would keep
                // playing.
                previousTab = lastVerse;
                currentPage = tab.getPosition();
                lastVerse = tab.getPosition();
                // Stops the outgoing verse's audio before the new verse may start, so two players
                // do not overlap.
                pauseChapterAudio(previousTab);
                preloadNearbyPages();

                int currentVerse = currentPage;
                // Auto-play is on unless the user has turned it off.
                boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);

                // Tab position equals verse number because position 0 is the About tab. The
                // fragment classes here must match the order in which they were added above. If
                // the two lists drift apart, the wrong verse's player is started. Position 0 has
                // no branch and plays nothing.
                if (currentVerse == 1) {
                    // Plays only if the auto-play setting is on, the verse's player already exists
                    // and is not playing. Seeking to 0 first makes a revisited verse start from
                    // the beginning instead of where it was paused.
                    if (autoPlay && ChapterVersesFragment3.mediaPlayer != null && !ChapterVersesFragment3.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment3.mediaPlayer.seekTo(0);
                        ChapterVersesFragment3.prepareAudio();
                        ChapterVersesFragment3.startPlayback();
                    }
                } else if (currentVerse == 2) {
                    if (autoPlay && ChapterVersesFragment167.mediaPlayer != null && !ChapterVersesFragment167.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment167.mediaPlayer.seekTo(0);
                        ChapterVersesFragment167.prepareMedia();
                        ChapterVersesFragment167.startPlayback();
                    }
                } else if (currentVerse == 3) {
                    if (autoPlay && VersePlayerFragment120.mediaPlayer != null && !VersePlayerFragment120.mediaPlayer.isPlaying()) {
                        VersePlayerFragment120.mediaPlayer.seekTo(0);
                        VersePlayerFragment120.prepareMedia();
                        VersePlayerFragment120.startPlayback();
                    }
                } else if (currentVerse == 4) {
                    if (autoPlay && ChapterVersesFragment210.mediaPlayer != null && !ChapterVersesFragment210.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment210.mediaPlayer.seekTo(0);
                        ChapterVersesFragment210.prepareAudio();
                        ChapterVersesFragment210.startAutoPlay();
                    }
                } else if (currentVerse == 5) {
                    if (autoPlay && VersePlayerFragment119.mediaPlayer != null && !VersePlayerFragment119.mediaPlayer.isPlaying()) {
                        VersePlayerFragment119.mediaPlayer.seekTo(0);
                        VersePlayerFragment119.prepareMedia();
                        VersePlayerFragment119.autoPlay();
                    }
                } else if (currentVerse == 6) {
                    if (autoPlay && ChapterVersesFragment68.mediaPlayer != null && !ChapterVersesFragment68.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment68.mediaPlayer.seekTo(0);
                        ChapterVersesFragment68.prepareMedia();
                        ChapterVersesFragment68.playVerse();
                    }
                } else if (currentVerse == 7) {
                    if (autoPlay && VersePlayerFragment18.mediaPlayer != null && !VersePlayerFragment18.mediaPlayer.isPlaying()) {
                        VersePlayerFragment18.mediaPlayer.seekTo(0);
                        VersePlayerFragment18.prepareMedia();
                        VersePlayerFragment18.startPlayback();
                    }
                } else if (currentVerse == 8) {
                    if (autoPlay && VerseAudioFragment6.mediaPlayer != null && !VerseAudioFragment6.mediaPlayer.isPlaying()) {
                        VerseAudioFragment6.mediaPlayer.seekTo(0);
                        VerseAudioFragment6.prepareAudio();
                        VerseAudioFragment6.startPlayback();
                    }
                } else if (currentVerse == 9) {
                    if (autoPlay && VerseFragment66.mediaPlayer != null && !VerseFragment66.mediaPlayer.isPlaying()) {
                        VerseFragment66.mediaPlayer.seekTo(0);
                        VerseFragment66.prepareMedia();
                        VerseFragment66.startPlayback();
                    }
                } else if (currentVerse == 10) {
                    if (autoPlay && ChapterVersesFragment120.mediaPlayer != null && !ChapterVersesFragment120.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment120.mediaPlayer.seekTo(0);
                        ChapterVersesFragment120.prepareMediaPlayer();
                        ChapterVersesFragment120.autoPlay();
                    }
                } else if (currentVerse == 11) {
                    if (autoPlay && ChapterVersesFragment145.mediaPlayer != null && !ChapterVersesFragment145.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment145.mediaPlayer.seekTo(0);
                        ChapterVersesFragment145.prepareMediaPlayer();
                        ChapterVersesFragment145.startPlayback();
                    }
                } else if (currentVerse == 12) {
                    if (autoPlay && ChapterSevenVerseFragment.mediaPlayer != null && !ChapterSevenVerseFragment.mediaPlayer.isPlaying()) {
                        ChapterSevenVerseFragment.mediaPlayer.seekTo(0);
                        ChapterSevenVerseFragment.prepareMedia();
                        ChapterSevenVerseFragment.playVerse();
                    }
                } else if (currentVerse == 13) {
                    if (autoPlay && ChapterVerseFragment7.mediaPlayer != null && !ChapterVerseFragment7.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment7.mediaPlayer.seekTo(0);
                        ChapterVerseFragment7.prepareAudio();
                        ChapterVerseFragment7.autoPlay();
                    }
                } else if (currentVerse == 14) {
                    if (autoPlay && ChapterVersesFragment238.mediaPlayer != null && !ChapterVersesFragment238.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment238.mediaPlayer.seekTo(0);
                        ChapterVersesFragment238.prepareAudio();
                        ChapterVersesFragment238.startPlayback();
                    }
                } else if (currentVerse == 15) {
                    if (autoPlay && VerseFragment47.mediaPlayer != null && !VerseFragment47.mediaPlayer.isPlaying()) {
                        VerseFragment47.mediaPlayer.seekTo(0);
                        VerseFragment47.prepareMedia();
                        VerseFragment47.playVerse();
                    }
                } else if (currentVerse == 16) {
                    if (autoPlay && ChapterVersesFragment99.mediaPlayer != null && !ChapterVersesFragment99.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment99.mediaPlayer.seekTo(0);
                        ChapterVersesFragment99.prepareAudio();
                        ChapterVersesFragment99.playVerse();
                    }
                } else if (currentVerse == 17) {
                    // Verses 17, 27 and 30 pass the auto-play flag to the fragment and let it make
                    // the checks itself.
                    VerseFragment22.restartPlayback(autoPlay);
                } else if (currentVerse == 18) {
                    if (autoPlay && VerseAudioFragment9.mediaPlayer != null && !VerseAudioFragment9.mediaPlayer.isPlaying()) {
                        VerseAudioFragment9.mediaPlayer.seekTo(0);
                        VerseAudioFragment9.prepareAudio();
                        VerseAudioFragment9.startPlayback();
                    }
                } else if (currentVerse == 19) {
                    if (autoPlay && ChapterVersesFragment294.mediaPlayer != null && !ChapterVersesFragment294.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment294.mediaPlayer.seekTo(0);
                        ChapterVersesFragment294.prepareAudio();
                        ChapterVersesFragment294.autoPlay();
                    }
                } else if (currentVerse == 20) {
                    if (autoPlay && Chapter7VerseFragment.mediaPlayer != null && !Chapter7VerseFragment.mediaPlayer.isPlaying()) {
                        Chapter7VerseFragment.mediaPlayer.seekTo(0);
                        Chapter7VerseFragment.prepareAudio();
                        Chapter7VerseFragment.autoStartPlayback();
                    }
                } else if (currentVerse == 21) {
                    if (autoPlay && VersePlayerFragment33.mediaPlayer != null && !VersePlayerFragment33.mediaPlayer.isPlaying()) {
                        VersePlayerFragment33.mediaPlayer.seekTo(0);
                        VersePlayerFragment33.prepareAudio();
                        VersePlayerFragment33.autoPlay();
                    }
                } else if (currentVerse == 22) {
                    if (autoPlay && ChapterVersesFragment146.mediaPlayer != null && !ChapterVersesFragment146.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment146.mediaPlayer.seekTo(0);
                        ChapterVersesFragment146.prepareAudio();
                        ChapterVersesFragment146.startPlayback();
                    }
                } else if (currentVerse == 23) {
                    if (autoPlay && ChapterVersesFragment121.mediaPlayer != null && !ChapterVersesFragment121.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment121.mediaPlayer.seekTo(0);
                        ChapterVersesFragment121.prepareAudio();
                        ChapterVersesFragment121.startPlayback();
                    }
                } else if (currentVerse == 24) {
                    if (autoPlay && ChapterVersesFragment4.mediaPlayer != null && !ChapterVersesFragment4.mediaPlayer.isPlaying()) {
                        ChapterVersesFragment4.mediaPlayer.seekTo(0);
                        ChapterVersesFragment4.prepareAudio();
                        ChapterVersesFragment4.autoPlay();
                    }
                } else if (currentVerse == 25) {
                    if (autoPlay && ChapterSevenVerse25Fragment.mediaPlayer != null && !ChapterSevenVerse25Fragment.mediaPlayer.isPlaying()) {
                        ChapterSevenVerse25Fragment.mediaPlayer.seekTo(0);
                        ChapterSevenVerse25Fragment.preparePlayer();
                        ChapterSevenVerse25Fragment.autoPlay();
                    }
                } else if (currentVerse == 26) {
                    if (autoPlay && ChapterVerseFragment5.mediaPlayer != null && !ChapterVerseFragment5.mediaPlayer.isPlaying()) {
                        ChapterVerseFragment5.mediaPlayer.seekTo(0);
                        ChapterVerseFragment5.prepareAudio();
                        ChapterVerseFragment5.autoPlayVerse();
                    }
                } else if (currentVerse == 27) {
                    VersePlayerFragment47.playIfRequested(autoPlay);
                } else if (currentVerse == 28) {
                    if (autoPlay && VersePlayerFragment159.mediaPlayer != null && !VersePlayerFragment159.mediaPlayer.isPlaying()) {
                        VersePlayerFragment159.mediaPlayer.seekTo(0);
                        VersePlayerFragment159.prepareMedia();
                        VersePlayerFragment159.startPlayback();
                    }
                } else if (currentVerse == 29) {
                    if (autoPlay && VerseFragment11.mediaPlayer != null && !VerseFragment11.mediaPlayer.isPlaying()) {
                        VerseFragment11.mediaPlayer.seekTo(0);
                        VerseFragment11.prepareAudio();
                        VerseFragment11.startPlayback();
                    }
                } else if (currentVerse == 30) {
                    ChapterVersesFragment166.playFromStart(autoPlay);
                }

                // Uses the already updated lastVerse, so it shows the newly selected verse.
                showVerse(lastVerse);

                // This is false only when both goToVerse and pushVerse were supplied. In every
                // other case each selection is saved.
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(lastVerse);
                }
                invalidateOptionsMenu();

                // Tambahkan logika untuk memuat iklan
                pageChangeCount++;
                // An ad is attempted on every fifth page change, or on any change while
                // MainActivity.selectedItem is 6, 7 or 8. For example, changes 1 to 4 do nothing
                // on their own, and change 5 shows or loads an ad.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // If no interstitial is ready, this change only requests one and shows
                    // nothing. The next qualifying change may then find it ready.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");  // Tampilkan iklan
                    } else {
                        IronSource.loadInterstitial();  // Muat iklan jika belum ada
                    }
                    // Clearing selectedItem stops one of those three values from firing on every
                    // later change. When both conditions hold, only the counter resets.
                    // selectedItem then stays set, so the next change qualifies again.
                    if (pageChangeCount % 5 == 0) {
                        pageChangeCount = 0; // Reset hitungan
                    } else {
                        MainActivity.selectedItem = 0;
                    }
                } }
        });
    }

    /**
     * Records this chapter and the tab position so they can be read back later. apply() updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveCurrentTab(int currentTabPosition) {
        prefsEditor = prefs.edit();
        // 7 identifies this chapter's activity in the stored preferences.
        prefsEditor.putInt("LastActivity", 7);
        prefsEditor.putInt("CurrentTab", currentTabPosition);
        prefsEditor.apply();

    }

    /**
     * Maps verse 1 to 30 of this chapter to a stored key. The spelled numbers run 280 higher than
     * the verse, so verse 1 maps to TwoHundredEightyOne and verse 30 to ThreeHundredTen. Any other
     * value, including the About tab at 0, falls through to the empty string.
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
        // Reached for any verse outside 1 to 30.
        return "";
    }
}
