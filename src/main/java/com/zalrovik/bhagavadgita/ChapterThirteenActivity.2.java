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

import b.b.c.k;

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
 */
public class ChapterThirteenActivity extends k {

    /**
     * Comes from the "Verse Selected" extra and defaults to 1. It seeds chapter and batchIndex and
     * is also the starting tab position.
     */
    public int initialVerse;
    /**
     * Comes from the "verseNumberFromPush" extra. The value 80 means the extra was absent, because
     * no tab sits at position 80.
     */
    public int pushVerse;
    /**
     * Comes from the "goToVerse_selected" extra, with 80 as the same "absent" marker as pushVerse.
     */
    public int goToVerse;
    /**
     * Current tab position: 0 is About and 1 to 34 are verses. Every path that changes it also
     * sets batchIndex to the same value.
     */
    public int chapter;
    public String verseTitle;
    /**
     * Static, so it outlives this instance and is shared by every instance of the activity.
     */
    public static int batchIndex;
    public SharedPreferences prefs;
    public TabLayout tabLayout;
    public VersePagerAdapter adapter;
    public ViewPager viewPager;
    public LinearLayout controlsLayout;
    /**
     * Despite its name, this holds the "IsNightMode" setting, not the auto-play one.
     */
    public boolean isAutoPlayEnabled;
    /**
     * Position of the tab being left during a tab change, captured before chapter is overwritten.
     */
    public int pendingMenuCode;
    /**
     * Counts tab changes toward the interstitial cadence. Because it is reset whenever it reaches
     * 5, it is always between 0 and 4 once the handler returns.
     */
    public int tabSelectCount = 0;
    /**
     * 1 and 2 get Devanagari titles, and every other value gets English.
     */
    public int language;
    public String appLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain linear_layout, tab_layout and viewpager. Otherwise the lookups
        // below return null and the first call on them fails.
        setContentView(R.layout.activity_chapter_one);
        controlsLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        // The SDK is initialised and a first interstitial is requested when the screen opens, so
        // one may be ready by the first tab change that qualifies.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // Only the close callback acts. Load and show failures are ignored here, because the tab
        // handler asks for a new load whenever none is ready.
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
                // Queues the next interstitial as soon as one is dismissed, so each show is
                // followed by a fresh request.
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

        // fragmentList and titleList are always appended in pairs, so entry i of one labels entry
        // i of the other. Both must be complete before the adapter is attached below.
        adapter = new VersePagerAdapter(o());
        Intent intent = getIntent();
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        // Both defaults are 80 so that "no extra" can be told apart from a real position; every
        // real position lies between 0 and 34.
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        // All four settings used here come from this private file: Background, SelectLanguage,
        // IsNightMode and IsAutoPlay.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);

        // Background 1, 2 and 3 pick a colour set, and any other value falls through to the fourth
        // set. Night mode overrides all of them.
        int bg = prefs.getInt("Background",1);
        chapter = initialVerse;
        batchIndex = initialVerse;
        loadVerse(initialVerse);
        // Computed once from the starting verse. Tab changes below do not recompute it.
        verseTitle = favoriteVerseKey(initialVerse);
        ActionBar actionBar = t();
        // Fails right here with NullPointerException if t() gave null, instead of failing at the
        // call after it.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        language = prefs.getInt("SelectLanguage", 1);
        // Position 0 is always the About fragment; only its title depends on the language.
        if (language == 1) {
            adapter.fragmentList.add(new FullScreenTextFragment5());
            adapter.titleList.add("इस अध्याय के बारे मे");
        } else if (language == 2) {
            adapter.fragmentList.add(new FullScreenTextFragment5());
            adapter.titleList.add("या अध्याय बद्दल");
        } else {
            adapter.fragmentList.add(new FullScreenTextFragment5());
            adapter.titleList.add("About Chapter");
        }

        // Both languages share the same verse titles. Only the About title above differs between
        // them.
        if(language == 1 || language == 2){ // IF MARATHI or HINDI IS SELECTED..
            setTitle("क्षेत्रक्षेत्रज्ञविभाग योग");

            // The fragment order here must match the English branch and the verse == N chain in
            // the tab handler, because position N is used to find verse N's player class.
            adapter.fragmentList.add(new VersePlayerFragment70());
            adapter.titleList.add("श्लोक १");

            adapter.fragmentList.add(new VersePlayerFragment49());
            adapter.titleList.add("श्लोक २");

            adapter.fragmentList.add(new VersePlayerFragment59());
            adapter.titleList.add("श्लोक ३");

            adapter.fragmentList.add(new ChapterVersesFragment27());
            adapter.titleList.add("श्लोक ४");

            adapter.fragmentList.add(new ChapterVersesFragment7());
            adapter.titleList.add("श्लोक ५");

            adapter.fragmentList.add(new ChapterVersesFragment189());
            adapter.titleList.add("श्लोक ६");

            adapter.fragmentList.add(new ChapterVersesFragment149());
            adapter.titleList.add("श्लोक ७");

            adapter.fragmentList.add(new ChapterVersesFragment214());
            adapter.titleList.add("श्लोक ८");

            adapter.fragmentList.add(new ChapterVersesFragment74());
            adapter.titleList.add("श्लोक ९");

            adapter.fragmentList.add(new ChapterVersesFragment244());
            adapter.titleList.add("श्लोक १०");

            adapter.fragmentList.add(new ChapterVersesFragment269());
            adapter.titleList.add("श्लोक ११");

            adapter.fragmentList.add(new ChapterVersesFragment127());
            adapter.titleList.add("श्लोक १२");

            adapter.fragmentList.add(new ChapterVersesFragment271());
            adapter.titleList.add("श्लोक १३");

            adapter.fragmentList.add(new VersesFragment());
            adapter.titleList.add("श्लोक १४");

            adapter.fragmentList.add(new VersePlayerFragment169());
            adapter.titleList.add("श्लोक १५");

            adapter.fragmentList.add(new ChapterVersesFragment216());
            adapter.titleList.add("श्लोक १६");

            adapter.fragmentList.add(new VersePlayerFragment101());
            adapter.titleList.add("श्लोक १७");

            adapter.fragmentList.add(new VerseAudioFragment18());
            adapter.titleList.add("श्लोक १८");

            adapter.fragmentList.add(new VersePlayerFragment58());
            adapter.titleList.add("श्लोक १९");

            adapter.fragmentList.add(new VersePlayerFragment84());
            adapter.titleList.add("श्लोक २०");

            adapter.fragmentList.add(new ChapterVersesFragment272());
            adapter.titleList.add("श्लोक २१");

            adapter.fragmentList.add(new ChapterVersesFragment46());
            adapter.titleList.add("श्लोक २२");

            adapter.fragmentList.add(new ChapterVerseFragment2());
            adapter.titleList.add("श्लोक २३");

            adapter.fragmentList.add(new ChapterVersesFragment217());
            adapter.titleList.add("श्लोक २४");

            adapter.fragmentList.add(new ChapterVersesFragment191());
            adapter.titleList.add("श्लोक २५");

            adapter.fragmentList.add(new VerseFragment4());
            adapter.titleList.add("श्लोक २६");

            adapter.fragmentList.add(new ChapterVersesFragment300());
            adapter.titleList.add("श्लोक २७");

            adapter.fragmentList.add(new ChapterVersesFragment170());
            adapter.titleList.add("श्लोक २८");

            adapter.fragmentList.add(new VersePlayerFragment147());
            adapter.titleList.add("श्लोक २९");

            adapter.fragmentList.add(new ChapterVersesFragment298());
            adapter.titleList.add("श्लोक ३०");

            adapter.fragmentList.add(new VerseAudioFragment3());
            adapter.titleList.add("श्लोक ३१");

            adapter.fragmentList.add(new ChapterVersesFragment75());
            adapter.titleList.add("श्लोक ३२");

            adapter.fragmentList.add(new ChapterVersesFragment44());
            adapter.titleList.add("श्लोक ३३");

            adapter.fragmentList.add(new ChapterVersesFragment8());
            adapter.titleList.add("श्लोक ३४");


        }else{
            setTitle("KṣhetraKṣhetrajña Vibhāg Yog");

            // Same fragment classes in the same order as the Devanagari branch, so positions do
            // not depend on language.
            adapter.fragmentList.add(new VersePlayerFragment70());
            adapter.titleList.add("Verse 1");

            adapter.fragmentList.add(new VersePlayerFragment49());
            adapter.titleList.add("Verse 2");

            adapter.fragmentList.add(new VersePlayerFragment59());
            adapter.titleList.add("Verse 3");

            adapter.fragmentList.add(new ChapterVersesFragment27());
            adapter.titleList.add("Verse 4");

            adapter.fragmentList.add(new ChapterVersesFragment7());
            adapter.titleList.add("Verse 5");

            adapter.fragmentList.add(new ChapterVersesFragment189());
            adapter.titleList.add("Verse 6");

            adapter.fragmentList.add(new ChapterVersesFragment149());
            adapter.titleList.add("Verse 7");

            adapter.fragmentList.add(new ChapterVersesFragment214());
            adapter.titleList.add("Verse 8");

            adapter.fragmentList.add(new ChapterVersesFragment74());
            adapter.titleList.add("Verse 9");

            adapter.fragmentList.add(new ChapterVersesFragment244());
            adapter.titleList.add("Verse 10");

            adapter.fragmentList.add(new ChapterVersesFragment269());
            adapter.titleList.add("Verse 11");

            adapter.fragmentList.add(new ChapterVersesFragment127());
            adapter.titleList.add("Verse 12");

            adapter.fragmentList.add(new ChapterVersesFragment271());
            adapter.titleList.add("Verse 13");

            adapter.fragmentList.add(new VersesFragment());
            adapter.titleList.add("Verse 14");

            adapter.fragmentList.add(new VersePlayerFragment169());
            adapter.titleList.add("Verse 15");

            adapter.fragmentList.add(new ChapterVersesFragment216());
            adapter.titleList.add("Verse 16");

            adapter.fragmentList.add(new VersePlayerFragment101());
            adapter.titleList.add("Verse 17");

            adapter.fragmentList.add(new VerseAudioFragment18());
            adapter.titleList.add("Verse 18");

            adapter.fragmentList.add(new VersePlayerFragment58());
            adapter.titleList.add("Verse 19");

            adapter.fragmentList.add(new VersePlayerFragment84());
            adapter.titleList.add("Verse 20");

            adapter.fragmentList.add(new ChapterVersesFragment272());
            adapter.titleList.add("Verse 21");

            adapter.fragmentList.add(new ChapterVersesFragment46());
            adapter.titleList.add("Verse 22");

            adapter.fragmentList.add(new ChapterVerseFragment2());
            adapter.titleList.add("Verse 23");

            adapter.fragmentList.add(new ChapterVersesFragment217());
            adapter.titleList.add("Verse 24");

            adapter.fragmentList.add(new ChapterVersesFragment191());
            adapter.titleList.add("Verse 25");

            adapter.fragmentList.add(new VerseFragment4());
            adapter.titleList.add("Verse 26");

            adapter.fragmentList.add(new ChapterVersesFragment300());
            adapter.titleList.add("Verse 27");

            adapter.fragmentList.add(new ChapterVersesFragment170());
            adapter.titleList.add("Verse 28");

            adapter.fragmentList.add(new VersePlayerFragment147());
            adapter.titleList.add("Verse 29");

            adapter.fragmentList.add(new ChapterVersesFragment298());
            adapter.titleList.add("Verse 30");

            adapter.fragmentList.add(new VerseAudioFragment3());
            adapter.titleList.add("Verse 31");

            adapter.fragmentList.add(new ChapterVersesFragment75());
            adapter.titleList.add("Verse32");

            adapter.fragmentList.add(new ChapterVersesFragment44());
            adapter.titleList.add("Verse 33");

            adapter.fragmentList.add(new ChapterVersesFragment8());
            adapter.titleList.add("Verse 34");

        }

         // Night mode is checked first, so a stored Background value has no effect while it is on.
         isAutoPlayEnabled = prefs.getBoolean("IsNightMode", false);

        if (isAutoPlayEnabled){
            controlsLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            ActionBar bar = t();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.nightModeDarkOne));
        }else if (bg == 1){
            controlsLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ActionBar bar = t();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDark));
        }else if (bg == 2){
            controlsLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            ActionBar bar = t();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkOne));
        }else if (bg == 3){
            controlsLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            ActionBar bar = t();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkTwo));
        }else {
            controlsLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            ActionBar bar = t();
            Objects.requireNonNull(bar);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));

            getWindow().setStatusBarColor(ContextCompat.getColor(ChapterThirteenActivity.this,R.color.colorPrimaryDarkThree));
        }

        // The adapter must be attached before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Precedence is goToVerse, then pushVerse, then initialVerse. For example, goToVerse = 5
        // with pushVerse = 12 opens verse 5.
        if(goToVerse != 80) {
            batchIndex = goToVerse;
            chapter = goToVerse;
            viewPager.setCurrentItem(goToVerse);
        }else {
            // Only reached when goToVerse is 80.
            if (pushVerse != 80) {
                batchIndex = pushVerse;
                chapter = pushVerse;
                viewPager.setCurrentItem(pushVerse);
            }else{
                // Only the plain entry path stores the tab at once. The other two paths store
                // nothing until the first tab change.
                saveCurrentTab(chapter);
                viewPager.setCurrentItem(initialVerse);
            }

        }
        // The listener is registered only after the starting tab is set, so the initial
        // positioning triggers no audio, ad count or save.
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g g) {
            }

            @Override
            public void b(TabLayout.g g) {
                // The old position must be read before chapter is replaced, because the call below
                // needs the tab being left.
                pendingMenuCode = chapter;
                batchIndex = g.d;
                chapter = g.d;
                // Runs before any new playback starts, so the old and new verse do not play
                // together.
                pauseVersePlayer(pendingMenuCode);
                initBatch();

                // Restart the selected verse's audio from the beginning when auto-play is on
                int verse = batchIndex;
                // Defaults to true, so playback restarts on tab changes unless the setting was
                // explicitly turned off.
                boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);
                // Each verse number maps to the player class placed at that position in
                // fragmentList. Position 0 (About) matches no branch and plays nothing.
                if (verse == 1) {
                    Handler handler = VersePlayerFragment70.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment70.mediaPlayer;
                        // A null player means that fragment has not created its player, so nothing
                        // happens. A player that is already playing is left as it is, not rewound.
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment70.mediaPlayer.seekTo(0);
                            VersePlayerFragment70.startPlayback();
                            VersePlayerFragment70.updateProgress();
                        }
                    }
                } else if (verse == 2) {
                    Handler handler = VersePlayerFragment49.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment49.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment49.mediaPlayer.seekTo(0);
                            VersePlayerFragment49.startPlayback();
                            VersePlayerFragment49.updateProgress();
                        }
                    }
                } else if (verse == 3) {
                    Handler handler = VersePlayerFragment59.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment59.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            ChapterVersesFragment74.mediaPlayer.seekTo(0);
                            ChapterVersesFragment74.startPlayback();
                            ChapterVersesFragment74.updateProgress();
                        }
                    }
                } else if (verse == 10) {
                    Handler handler = ChapterVersesFragment244.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment244.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment244.mediaPlayer.seekTo(0);
                            ChapterVersesFragment244.startPlayback();
                            ChapterVersesFragment244.updateProgress();
                        }
                    }
                } else if (verse == 11) {
                    Handler handler = ChapterVersesFragment269.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment269.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment269.mediaPlayer.seekTo(0);
                            ChapterVersesFragment269.startPlayback();
                            ChapterVersesFragment269.updateProgress();
                        }
                    }
                } else if (verse == 12) {
                    Handler handler = ChapterVersesFragment127.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment127.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            VersePlayerFragment169.mediaPlayer.seekTo(0);
                            VersePlayerFragment169.startPlayback();
                            VersePlayerFragment169.updateProgress();
                        }
                    }
                } else if (verse == 16) {
                    Handler handler = ChapterVersesFragment216.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment216.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment216.mediaPlayer.seekTo(0);
                            ChapterVersesFragment216.startPlayback();
                            ChapterVersesFragment216.updateProgress();
                        }
                    }
                } else if (verse == 17) {
                    // This verse uses the fragment's own helper and passes it the setting, instead
                    // of the inline seek-and-start steps.
                    VersePlayerFragment101.playIfAutoPlay(autoPlay);
                } else if (verse == 18) {
                    Handler handler = VerseAudioFragment18.handler;
                    if (autoPlay) {
                        MediaPlayer player = VerseAudioFragment18.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VerseAudioFragment18.mediaPlayer.seekTo(0);
                            VerseAudioFragment18.startPlayback();
                            VerseAudioFragment18.updateProgress();
                        }
                    }
                } else if (verse == 19) {
                    Handler handler = VersePlayerFragment58.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment58.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VersePlayerFragment58.mediaPlayer.seekTo(0);
                            VersePlayerFragment58.startPlayback();
                            VersePlayerFragment58.updateProgress();
                        }
                    }
                } else if (verse == 20) {
                    Handler handler = VersePlayerFragment84.handler;
                    if (autoPlay) {
                        MediaPlayer player = VersePlayerFragment84.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            ChapterVerseFragment2.mediaPlayer.seekTo(0);
                            ChapterVerseFragment2.startPlayback();
                            ChapterVerseFragment2.updateProgress();
                        }
                    }
                } else if (verse == 24) {
                    Handler handler = ChapterVersesFragment217.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment217.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            ChapterVersesFragment191.mediaPlayer.seekTo(0);
                            ChapterVersesFragment191.startPlayback();
                            ChapterVersesFragment191.updateProgress();
                        }
                    }
                } else if (verse == 26) {
                    Handler handler = VerseFragment4.handler;
                    if (autoPlay) {
                        MediaPlayer player = VerseFragment4.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            VerseFragment4.mediaPlayer.seekTo(0);
                            VerseFragment4.startPlayback();
                            VerseFragment4.updateProgress();
                        }
                    }
                } else if (verse == 27) {
                    Handler handler = ChapterVersesFragment300.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment300.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
                            ChapterVersesFragment300.mediaPlayer.seekTo(0);
                            ChapterVersesFragment300.startPlayback();
                            ChapterVersesFragment300.updateProgress();
                        }
                    }
                } else if (verse == 28) {
                    ChapterVersesFragment170.playIfAutoPlay(autoPlay);
                } else if (verse == 29) {
                    VersePlayerFragment147.playIfAutoPlay(autoPlay);
                } else if (verse == 30) {
                    Handler handler = ChapterVersesFragment298.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment298.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            VerseAudioFragment3.mediaPlayer.seekTo(0);
                            VerseAudioFragment3.startPlayback();
                            VerseAudioFragment3.updateProgress();
                        }
                    }
                } else if (verse == 32) {
                    ChapterVersesFragment75.playIfAutoPlay(autoPlay);
                } else if (verse == 33) {
                    Handler handler = ChapterVersesFragment44.handler;
                    if (autoPlay) {
                        MediaPlayer player = ChapterVersesFragment44.mediaPlayer;
                        if (player != null && !player.isPlaying()) {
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
                            ChapterVersesFragment8.mediaPlayer.seekTo(0);
                            ChapterVersesFragment8.startPlayback();
                            ChapterVersesFragment8.updateProgress();
                        }
                    }
                }

                // Runs with the new position, after the old player has been handled.
                loadVerse(chapter);

                // Skipped only when both goToVerse and pushVerse were supplied. If either was
                // absent, every tab change is stored.
                if(goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(chapter);
                }
                invalidateOptionsMenu();
                // Example: starting at 0, the fifth tab change brings the count to 5, which
                // triggers an ad attempt and a reset to 0.
                tabSelectCount++;
                // MainActivity.selectedItem of 6, 7 or 8 forces an ad attempt on this change
                // regardless of the count.
                if (tabSelectCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // If no ad is ready, this change shows nothing and only requests one. The
                    // count is reset anyway, so the next attempt waits another five changes.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // The failed attempt is not retried on the next change; it waits for the
                        // next trigger.
                        IronSource.loadInterstitial();
                    }
                    // When the count and selectedItem both qualify, only the count is reset.
                    // selectedItem stays at 6, 7 or 8, so the next change triggers again.
                    if (tabSelectCount % 5 == 0) {
                        tabSelectCount = 0;
                    } else {
                        // Clears the forced trigger so it fires only once. The count is left
                        // running toward its next multiple of 5.
                        MainActivity.selectedItem = 0;
                    }
                }
            }
            @Override
            public void c(TabLayout.g g) {
            }
        };
        if (!tabLayout.P.contains(tabListener)) {
            tabLayout.P.add(tabListener);
        }

    }




}
