package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.VersePlayerFragment4;
import app.verses.ChapterVersesFragment6;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VersePlayerFragment8;
import app.verses.ChapterVersesFragment17;
import app.verses.VerseFragment8;
import app.verses.VersePlayerFragment10;
import app.verses.VerseFragment9;
import app.verses.ChapterSixteenFragment;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment22;
import app.verses.VersePlayerFragment23;
import app.verses.VersePlayerFragment24;
import app.verses.VerseFragment19;
import app.verses.VersePlayerFragment30;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment56;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVerseFragment4;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment46;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.VersePlayerFragment51;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment56;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment123;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment129;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVersesFragment173;
import app.verses.VerseFragment51;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterTenVerseFragment9;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment137;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment138;
import app.verses.VersePlayerFragment139;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment245;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment252;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment255;
import app.verses.ChapterVersesFragment256;
import app.verses.ChapterVersesFragment257;
import app.verses.VerseFragment64;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment164;
import app.verses.VerseFragment67;
import app.verses.VerseFragment68;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.ChapterVersesFragment309;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment311;
import app.verses.ChapterNineVerse28Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Shows the verses on life as swipeable pages with one tab per verse. It opens on a random or
 * pushed page, and on each tab change updates the label, releases the previous page, loads
 * neighbours, applies auto-play and may show an interstitial.
 */
public class LifeTopicActivity extends k {

    public ViewPager viewPager;
    /**
     * Static, so the value is shared by every instance of this activity and stays set after one is
     * closed. It is the index passed to applyAutoPlay.
     */
    public static int currentVerse;
    /**
     * The index handed to releaseAt on the next tab change.
     */
    public int selectedVerse;
    public TabLayout tabLayout;
    public VersePagerAdapter pagerAdapter;
    public String label;
    public SharedPreferences preferences;
    /**
     * Holds the SelectLanguage value, not a page position.
     */
    public int currentPage;
    /**
     * Holds the IsNightMode setting despite its name.
     */
    public boolean isAutoPlay;
    /**
     * Counts tab changes toward the every-fifth ad; reset to 0 after each attempt made on a
     * multiple of five.
     */
    public int selectedTab = 0;
    /**
     * The pushed page index, or 80 when none was passed.
     */
    public int pageCount;
    public LinearLayout contentLayout;

    /**
     * Order matters here: layout and adapter first, then ads and settings, the page list, the
     * theme, attaching the pager, choosing the starting page, and the tab listener last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_one);

        contentLayout = findViewById(R.id.linear_layout);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //fragment adapter
        pagerAdapter = new VersePagerAdapter(o());

        //actionbar
        ActionBar actionBar = t();
        // requireNonNull throws NullPointerException when t() returns null, ending onCreate before
        // any pages are added.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // Loading right after init gives the ad time to be ready by the fifth tab change.
        IronSource.loadInterstitial();
        // Only the close callback acts; the rest are required by the interface and left empty.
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
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // Starting the next load as soon as one closes keeps an ad ready for the next
                // trigger. The other callbacks do nothing, so after a failed load the
                // loadInterstitial call in the tab listener is the only retry.
                IronSource.loadInterstitial();
            }
        });

        //verse number passed by notification
        Intent intent = getIntent();
        // A missing extra yields 80, the same value the check below reads as "none". The value is
        // treated as a page index into the list built below.
        pageCount = intent.getIntExtra("verseNumberFromPush", 80);

        //shared preferences
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Both settings default to 1 when the key is absent, selecting the first background set
        // and the first title list.
        int selectBackground = preferences.getInt("Background", 1);
        final int selectedItem = preferences.getInt("SelectLanguage", 1);
        if (selectedItem == 1) setTitle("जिंदगी पर श्लोक");
        else if (selectedItem == 2) setTitle("जीवनावर श्लोक");
        else setTitle("Verses on Life");


        // Language values 1 and 2 share this list; any other value, including one never stored,
        // goes to populateVerses. Fragments and titles are parallel lists: the title at position i
        // labels the fragment at position i, so entries must always be added in pairs and in the
        // same order. The tab index is the position in this list, not the verse number; index 0
        // shows chapter 1, verse 31. There are 115 pairs here, matching the 115 in the toast below
        // and the 0 to 114 cases in the tab listener, so changing the count means changing both.
        if (selectedItem == 1 || selectedItem == 2) {
            pagerAdapter.fragments.add(new VerseFragment68());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४०");
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४५");
            pagerAdapter.fragments.add(new VersePlayerFragment164());
            pagerAdapter.titles.add("अध्याय २, श्लोक २");
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment226());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment134());
            pagerAdapter.titles.add("अध्याय २, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment10());
            pagerAdapter.titles.add("अध्याय २, श्लोक १२");
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            pagerAdapter.titles.add("अध्याय २, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVerseFragment13());
            pagerAdapter.titles.add("अध्याय २, श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३३");
            pagerAdapter.fragments.add(new ChapterVersesFragment110());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment204());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३७");
            pagerAdapter.fragments.add(new ChapterVersesFragment86());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३८");
            pagerAdapter.fragments.add(new VersePlayerFragment137());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४५");
            pagerAdapter.fragments.add(new VersePlayerFragment23());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४६");
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४८");
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५०");
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५१");
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragments.add(new ChapterVersesFragment56());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५७");
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragments.add(new ChapterVersesFragment255());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६६");
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("अध्याय २, श्लोक ७१");
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ४");
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("अध्याय ३, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("अध्याय ३, श्लोक २५");
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("अध्याय ३, श्लोक ३५");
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
            pagerAdapter.fragments.add(new ChapterVersesFragment311());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment256());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ८");
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ११");
            pagerAdapter.fragments.add(new VerseFragment8());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("अध्याय ४, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २०");
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २१");
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("अध्याय ४, श्लोक २२");
            pagerAdapter.fragments.add(new VersePlayerFragment93());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३१");
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ४१");
            pagerAdapter.fragments.add(new VersePlayerFragment42());
            pagerAdapter.titles.add("अध्याय ४, श्लोक ४२");
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ३");
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १३");
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १४");
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("अध्याय ५, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १");
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ५");
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ६");
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ९");
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("अध्याय ६, श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २८");
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("अध्याय ६, श्लोक २९");
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३०");
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३४");
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३५");
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ३६");
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("अध्याय ६, श्लोक ४७");
            pagerAdapter.fragments.add(new VerseFragment67());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ७");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २७");
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("अध्याय ९, श्लोक ३२");
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            pagerAdapter.titles.add("अध्याय १०, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            pagerAdapter.titles.add("अध्याय ११, श्लोक ५५");
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १०");
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("अध्याय १२, श्लोक ११");
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १२");
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १३");
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १४");
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १५");
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १७");
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १८");
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("अध्याय १२, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            pagerAdapter.titles.add("अध्याय १६, श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            pagerAdapter.titles.add("अध्याय १८, श्लोक २");
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterEighteenFragment7());
            pagerAdapter.titles.add("अध्याय १८, श्लोक ११");
        } else {
            populateVerses();
        }

        //night mode
        isAutoPlay = preferences.getBoolean("IsNightMode", false);
        // isAutoPlay carries the IsNightMode setting. When it is true, the Background choice is
        // ignored entirely.
        if (isAutoPlay) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            // Same null check as above, repeated for each branch that fetches the bar again.
            final ActionBar actionBar14 = t();
            Objects.requireNonNull(actionBar14);
            actionBar14.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));

        } else {

            // Background values 1 to 3 pick matching drawables and colours; any other stored
            // value, including 0 or a negative, uses the fourth set. Each branch sets the same
            // four things: the content background, the tab bar colour, the drawable handed to the
            // action bar and the status bar colour. A new theme needs all four to match the
            // others.
            if (selectBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                final ActionBar actionBar11 = t();
                Objects.requireNonNull(actionBar11);
                actionBar11.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (selectBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                final ActionBar actionBar12 = t();
                Objects.requireNonNull(actionBar12);
                actionBar12.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (selectBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                final ActionBar actionBar13 = t();
                Objects.requireNonNull(actionBar13);
                actionBar13.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                final ActionBar actionBar14 = t();
                Objects.requireNonNull(actionBar14);
                actionBar14.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }

        }


        // Read again here instead of reusing selectedItem; both hold the same SelectLanguage value
        // at this point.
        currentPage = preferences.getInt("SelectLanguage", 1);
        // The count of 115 is written into the text, not taken from the adapter. It matches the
        // number of entries added above.
        Toast.makeText(this, currentPage == 1 ? "अॅप को जिंदगी पर ११५ श्लोक मिले हैं।" :
                (currentPage == 2 ? "अॅपला जीवनावर ११५ श्लोक सापडले." :
                        "App found 115 verses on Life."), Toast.LENGTH_SHORT).show();


        // The adapter is filled before it is attached, so the pager and the tabs built by
        // setupWithViewPager see every page and title from the start.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // nextInt(1, 110) excludes its upper bound, so the random start is an index from 1 to 109.
        // Index 0 and the last five of the 115 pages (110 to 114) are never chosen at random. For
        // example, a draw of 109 opens the 110th page.
        int random = ThreadLocalRandom.current().nextInt(1, 110);
        // updateLabel receives the random index even when a pushed index replaces the shown page
        // below.
        updateLabel(random);
        // This and the branch below both set the page, so the pushed index, when present, is the
        // one left showing.
        viewPager.setCurrentItem(random);
        selectedVerse = random;
        currentVerse = random;

        // 80 means no verse number was passed
        if (pageCount != 80) {

            // Any value other than 80 replaces the random start and is used as it stands as a
            // zero-based pager index. Only currentVerse takes the pushed value; selectedVerse
            // keeps the random index from above, so the first tab change passes that random index
            // to releaseAt.
            currentVerse = pageCount;
            viewPager.setCurrentItem(pageCount);

        } else {

            viewPager.setCurrentItem(random);

        }

        TabLayout.d_2 listener = new TabLayout.d_2() {

            @Override
            public void a(TabLayout.g tab) {
            }

            @Override
            public void b(TabLayout.g tab) {

                // selectedTab starts at 0 and is incremented before the check below. The first ad
                // attempt therefore comes on the fifth tab change (5 % 5 == 0), after which the
                // counter goes back to 0.
                selectedTab++;
                // updateLabel, selectedVerse and currentVerse all take tab.d, so the label and the
                // stored indices stay in step.
                updateLabel(tab.d);
                // releaseAt is given the previous index, so it must run before selectedVerse is
                // overwritten on the next line. Moved after it, it would receive the newly
                // selected index instead.
                releaseAt(selectedVerse);
                selectedVerse = tab.d;
                // currentVerse is static, so this write is seen by anything reading
                // LifeTopicActivity.currentVerse, not only this instance.
                currentVerse = tab.d;
                // currentPage is reused here for the SelectLanguage value (1, 2 or other), not a
                // page number.
                currentPage = preferences.getInt("SelectLanguage", 1);

                // Only indices 0 to 114 have a message; any higher index shows an empty toast. The
                // text language follows the value read just above, so it is re-read on every
                // change instead of using the one from onCreate.
                Toast.makeText(LifeTopicActivity.this, tab.d == 0 ? (currentPage == 1 ? "यह पहला श्लोक है।" :
                        (currentPage == 2 ? "हा पहिला श्लोक आहे." : "This is 1st Verse."))
                        : (tab.d == 1 ? (currentPage == 1 ? "यह दुसरा श्लोक है।" :
                        (currentPage == 2 ? "हा दुसरा श्लोक आहे." : "This is 2nd Verse."))
                        : (tab.d == 2 ? (currentPage == 1 ? "यह तिसरा श्लोक है। " :
                        (currentPage == 2 ? "हा तिसरा श्लोक आहे." : "This is 3rd Verse."))
                        : (tab.d == 3 ? (currentPage == 1 ? "यह चौथा श्लोक है। " :
                        (currentPage == 2 ? "हा चौथा श्लोक आहे." : "This is 4th Verse."))
                        : (tab.d == 4 ? (currentPage == 1 ? "यह पांचवा श्लोक है। " :
                        (currentPage == 2 ? "हा पाचवा श्लोक आहे." : "This is 5th Verse."))
                        : (tab.d == 5 ? (currentPage == 1 ? "यह छठा श्लोक है। " :
                        (currentPage == 2 ? "हा सहावा श्लोक आहे." : "This is 6th Verse."))
                        : (tab.d == 6 ? (currentPage == 1 ? "यह सातवां श्लोक है। " :
                        (currentPage == 2 ? "हा सातवा श्लोक आहे." : "This is 7th Verse."))
                        : (tab.d == 7 ? (currentPage == 1 ? "यह आठवां श्लोक है।" :
                        (currentPage == 2 ? "हा आठवा श्लोक आहे." : "This is 8th Verse."))
                        : (tab.d == 8 ? (currentPage == 1 ? "यह नौवां श्लोक है।" :
                        (currentPage == 2 ? "हा नववा श्लोक आहे." : "This is 9th Verse."))
                        : (tab.d == 9 ? (currentPage == 1 ? "यह दसवां श्लोक है।" :
                        (currentPage == 2 ? "हा दहावा श्लोक आहे." : "This is 10th Verse."))
                        : (tab.d == 10 ? (currentPage == 1 ? "यह ग्यारहवां श्लोक है।" :
                        (currentPage == 2 ? "हा अकरावा श्लोक आहे." : "This is 11th Verse."))
                        : (tab.d == 11 ? (currentPage == 1 ? "यह बारहवां श्लोक है। " :
                        (currentPage == 2 ? "हा बारावा श्लोक आहे." : "This is 12th Verse."))
                        : (tab.d == 12 ? (currentPage == 1 ? "यह तेरहवां श्लोक है।" :
                        (currentPage == 2 ? "हा तेरावा श्लोक आहे." : "This is 13th Verse."))
                        : (tab.d == 13 ? (currentPage == 1 ? "यह चौदहवां श्लोक है। " :
                        (currentPage == 2 ? "हा चौदावा श्लोक आहे." : "This is 14th Verse."))
                        : (tab.d == 14 ? (currentPage == 1 ? "यह पंद्रहवा श्लोक है।" :
                        (currentPage == 2 ? "हा पंधरावा श्लोक आहे." : "This is 15th Verse."))
                        : (tab.d == 15 ? (currentPage == 1 ? "यह सोलहवां श्लोक है।" :
                        (currentPage == 2 ? "हा सोळावा श्लोक आहे." : "This is 16th Verse."))
                        : (tab.d == 16 ? (currentPage == 1 ? "यह सत्रहवां श्लोक है।" :
                        (currentPage == 2 ? "हा सतरावा श्लोक आहे." : "This is 17th Verse."))
                        : (tab.d == 17 ? (currentPage == 1 ? "यह अठारहवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठरावा श्लोक आहे." : "This is 18th Verse."))
                        : (tab.d == 18 ? (currentPage == 1 ? "यह उन्नीसवां श्लोक है। " :
                        (currentPage == 2 ? "हा एकोणीसावा श्लोक आहे." : "This is 19th Verse."))
                        : (tab.d == 19 ? (currentPage == 1 ? "यह बीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा विसावा श्लोक आहे." : "This is 20th Verse."))
                        : (tab.d == 20 ? (currentPage == 1 ? "यह इक्कीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकविसावा श्लोक आहे." : "This is 21st Verse."))
                        : (tab.d == 21 ? (currentPage == 1 ? "यह बाइसवां श्लोक है।" :
                        (currentPage == 2 ? "हा बाविसावा श्लोक आहे." : "This is 22nd Verse."))
                        : (tab.d == 22 ? (currentPage == 1 ? "यह तेईसवां श्लोक है।" :
                        (currentPage == 2 ? "हा तेविसावा श्लोक आहे." : "This is 23rd Verse."))
                        : (tab.d == 23 ? (currentPage == 1 ? "यह चौबिसवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौविसावा श्लोक आहे." : "This is 24th Verse."))
                        : (tab.d == 24 ? (currentPage == 1 ? "यह पचीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंचविसावा श्लोक आहे." : "This is 25th Verse."))
                        : (tab.d == 25 ? (currentPage == 1 ? "यह छब्बीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा सव्विसावा श्लोक आहे." : "This is 26th Verse."))
                        : (tab.d == 26 ? (currentPage == 1 ? "यह सत्ताइसवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्ताविसावा श्लोक आहे." : "This is 27th Verse."))
                        : (tab.d == 27 ? (currentPage == 1 ? "यह अठ्ठाईसवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठाविसावा श्लोक आहे." : "This is 28th Verse."))
                        : (tab.d == 28 ? (currentPage == 1 ? "यह उनतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणतिसावा श्लोक आहे." : "This is 29th Verse."))
                        : (tab.d == 29 ? (currentPage == 1 ? "यह तिसवां श्लोक है।" :
                        (currentPage == 2 ? "हा तिसावा श्लोक आहे." : "This is 30th Verse."))
                        : (tab.d == 30 ? (currentPage == 1 ? "यह इकतीसवा श्लोक है।" :
                        (currentPage == 2 ? "हा एकतिसावा श्लोक आहे." : "This is 31st Verse."))
                        : (tab.d == 31 ? (currentPage == 1 ? "यह बत्तीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा बत्तीसावा श्लोक आहे." : "This is 32nd Verse."))
                        : (tab.d == 32 ? (currentPage == 1 ? "यह तैंतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा तेहेतिसावा श्लोक आहे." : "This is 33rd Verse."))
                        : (tab.d == 33 ? (currentPage == 1 ? "यह चौंतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौतिसावा श्लोक आहे." : "This is 34th Verse."))
                        : (tab.d == 34 ? (currentPage == 1 ? "यह पैंतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा पस्तीसावा श्लोक आहे." : "This is 35th Verse."))
                        : (tab.d == 35 ? (currentPage == 1 ? "यह छत्तीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा छत्तीसावा श्लोक आहे." : "This is 36th Verse."))
                        : (tab.d == 36 ? (currentPage == 1 ? "यह सैंतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा सदतीसावा श्लोक आहे." : "This is 37th Verse."))
                        : (tab.d == 37 ? (currentPage == 1 ? "यह अडतीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा अडतीसावा श्लोक आहे." : "This is 38th Verse."))
                        : (tab.d == 38 ? (currentPage == 1 ? "यह उनतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणचाळीसावा श्लोक आहे." : "This is 39th Verse."))
                        : (tab.d == 39 ? (currentPage == 1 ? "यह चालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा चाळीसावा श्लोक आहे." : "This is 40th Verse."))
                        : (tab.d == 40 ? (currentPage == 1 ? "यह इकतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा एक्केचाळीसावा श्लोक आहे." : "This is 41st Verse."))
                        : (tab.d == 41 ? (currentPage == 1 ? "यह बयालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा बेचाळीसावा श्लोक आहे." : "This is 42nd Verse."))
                        : (tab.d == 42 ? (currentPage == 1 ? "यह तैंतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्रेचाळीसावा श्लोक आहे." : "This is 43rd Verse."))
                        : (tab.d == 43 ? (currentPage == 1 ? "यह चवालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा चव्वेचाळीसावा श्लोक आहे." : "This is 44th Verse."))
                        : (tab.d == 44 ? (currentPage == 1 ? "यह पैंतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंचेचाळीसावा श्लोक आहे." : "This is 45th Verse."))
                        : (tab.d == 45 ? (currentPage == 1 ? "यह छीयालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा सेहेचाळीसावा श्लोक आहे." : "This is 46th Verse."))
                        : (tab.d == 46 ? (currentPage == 1 ? "यह सैंतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्तेचाळीसावा श्लोक आहे." : "This is 47th Verse."))
                        : (tab.d == 47 ? (currentPage == 1 ? "यह अडतालीसवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठेचाळीसावा श्लोक आहे." : "This is 48th Verse."))
                        : (tab.d == 48 ? (currentPage == 1 ? "यह उनचासवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणपन्नासावा श्लोक आहे." : "This is 49th Verse."))
                        : (tab.d == 49 ? (currentPage == 1 ? "यह पचासवां श्लोक है।" :
                        (currentPage == 2 ? "हा पन्नासावा श्लोक आहे." : "This is 50th Verse."))
                        : (tab.d == 50 ? (currentPage == 1 ? "यह इक्याबनवां श्लोक है।" :
                        (currentPage == 2 ? "हा एक्कावनवा श्लोक आहे." : "This is 51st Verse."))
                        : (tab.d == 51 ? (currentPage == 1 ? "यह बावनवां श्लोक है।" :
                        (currentPage == 2 ? "हा बावन्नवा श्लोक आहे." : "This is 52nd Verse."))
                        : (tab.d == 52 ? (currentPage == 1 ? "यह तीरेपनवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्रेपन्नवा श्लोक आहे." : "This is 53rd Verse."))
                        : (tab.d == 53 ? (currentPage == 1 ? "यह चौबनवां श्लोक है।" :
                        (currentPage == 2 ? "हा चोपन्नवा श्लोक आहे." : "This is 54th Verse."))
                        : (tab.d == 54 ? (currentPage == 1 ? "यह पचपनवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंचावन्नवा श्लोक आहे." : "This is 55th Verse."))
                        : (tab.d == 55 ? (currentPage == 1 ? "यह छप्पनवां श्लोक है।" :
                        (currentPage == 2 ? "हा छप्पनवा श्लोक आहे." : "This is 56th Verse."))
                        : (tab.d == 56 ? (currentPage == 1 ? "यह सत्तावनवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्तावनवा श्लोक आहे." : "This is 57th Verse."))
                        : (tab.d == 57 ? (currentPage == 1 ? "यह अठ्ठावनवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठावनवा श्लोक आहे." : "This is 58th Verse."))
                        : (tab.d == 58 ? (currentPage == 1 ? "यह उनसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणसाठवा श्लोक आहे." : "This is 59th Verse."))
                        : (tab.d == 59 ? (currentPage == 1 ? "यह साठवां श्लोक है।" :
                        (currentPage == 2 ? "हा साठवा श्लोक आहे." : "This is 60th Verse."))
                        : (tab.d == 60 ? (currentPage == 1 ? "यह इकसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकसष्ठवा श्लोक आहे." : "This is 61st Verse."))
                        : (tab.d == 61 ? (currentPage == 1 ? "यह बासठवां श्लोक है।" :
                        (currentPage == 2 ? "हा बासष्ठवा श्लोक आहे." : "This is 62nd Verse."))
                        : (tab.d == 62 ? (currentPage == 1 ? "यह तीरसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्रेसष्ठवा श्लोक आहे." : "This is 63rd Verse."))
                        : (tab.d == 63 ? (currentPage == 1 ? "यह चौंसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौसष्ठवा श्लोक आहे." : "This is 64th Verse."))
                        : (tab.d == 64 ? (currentPage == 1 ? "यह पैंसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा पासष्ठवा श्लोक आहे." : "This is 65th Verse."))
                        : (tab.d == 65 ? (currentPage == 1 ? "यह छीयासठवां श्लोक है।" :
                        (currentPage == 2 ? "हा सहासष्ठवा श्लोक आहे." : "This is 66th Verse."))
                        : (tab.d == 66 ? (currentPage == 1 ? "यह सडसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा सदुसष्ठवा श्लोक आहे." : "This is 67th Verse."))
                        : (tab.d == 67 ? (currentPage == 1 ? "यह अडसठवां श्लोक है।" :
                        (currentPage == 2 ? "हा अडुसष्ठवा श्लोक आहे." : "This is 68th Verse."))
                        : (tab.d == 68 ? (currentPage == 1 ? "यह उनहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणसत्तरवा श्लोक आहे." : "This is 69th Verse."))
                        : (tab.d == 69 ? (currentPage == 1 ? "यह सहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्तरवा श्लोक आहे." : "This is 70th Verse."))
                        : (tab.d == 70 ? (currentPage == 1 ? "यह इकहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा एक्काहत्तरवा श्लोक आहे." : "This is 71st Verse."))
                        : (tab.d == 71 ? (currentPage == 1 ? "यह बहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा बाहत्तरवा श्लोक आहे." : "This is 72nd Verse."))
                        : (tab.d == 72 ? (currentPage == 1 ? "यह तिहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्र्याहत्तरवा श्लोक आहे." : "This is 73rd Verse."))
                        : (tab.d == 73 ? (currentPage == 1 ? "यह चौहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौऱ्याहत्तरवा श्लोक आहे." : "This is 74th Verse."))
                        : (tab.d == 74 ? (currentPage == 1 ? "यह पचहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंच्याहत्तरवा श्लोक आहे." : "This is 75th Verse."))
                        : (tab.d == 75 ? (currentPage == 1 ? "यह छीहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा शहात्तरवा श्लोक आहे." : "This is 76th Verse."))
                        : (tab.d == 76 ? (currentPage == 1 ? "यह सतहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्याहत्तरवा श्लोक आहे." : "This is 77th Verse."))
                        : (tab.d == 77 ? (currentPage == 1 ? "यह अठहत्तरवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठ्याहत्तरवा श्लोक आहे." : "This is 78th Verse."))
                        : (tab.d == 78 ? (currentPage == 1 ? "यह उनासिवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोण ऐंशीवा श्लोक आहे." : "This is 79th Verse."))
                        : (tab.d == 79 ? (currentPage == 1 ? "यह अस्सीवां श्लोक है।" :
                        (currentPage == 2 ? "हा ऐंशीवा श्लोक आहे." : "This is 80th Verse."))
                        : (tab.d == 80 ? (currentPage == 1 ? "यह इक्यासिवां श्लोक है।" :
                        (currentPage == 2 ? "हा एक्क्याऐंशीवा श्लोक आहे." : "This is 81st Verse."))
                        : (tab.d == 81 ? (currentPage == 1 ? "यह बयासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा ब्याऐंशीवा श्लोक आहे." : "This is 82nd Verse."))
                        : (tab.d == 82 ? (currentPage == 1 ? "यह तीरासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्र्याऐंशीवा श्लोक आहे." : "This is 83rd Verse."))
                        : (tab.d == 83 ? (currentPage == 1 ? "यह चौरासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौऱ्याऐंशीवा श्लोक आहे." : "This is 84th Verse."))
                        : (tab.d == 84 ? (currentPage == 1 ? "यह पचासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंच्याऐंशीवा श्लोक आहे." : "This is 85th Verse."))
                        : (tab.d == 85 ? (currentPage == 1 ? "यह छीयासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा शहाऐंशीवा श्लोक आहे." : "This is 86th Verse."))
                        : (tab.d == 86 ? (currentPage == 1 ? "यह सतासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्त्याऐंशीवा श्लोक आहे." : "This is 87th Verse."))
                        : (tab.d == 87 ? (currentPage == 1 ? "यह अठासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठ्याऐंशीवा श्लोक आहे." : "This is 88th Verse."))
                        : (tab.d == 88 ? (currentPage == 1 ? "यह नवासीवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकोणनव्वदवा श्लोक आहे." : "This is 89th Verse."))
                        : (tab.d == 89 ? (currentPage == 1 ? "यह नब्बेवां श्लोक है।" :
                        (currentPage == 2 ? "हा नव्वदवा श्लोक आहे." : "This is 90th Verse."))
                        : (tab.d == 90 ? (currentPage == 1 ? "यह इक्यानबेवां श्लोक है।" :
                        (currentPage == 2 ? "हा एक्क्याण्णववा श्लोक आहे." : "This is 91st Verse."))
                        : (tab.d == 91 ? (currentPage == 1 ? "यह बानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा ब्याण्णववा श्लोक आहे." : "This is 92nd Verse."))
                        : (tab.d == 92 ? (currentPage == 1 ? "यह तिरानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा त्र्याण्णववा श्लोक आहे." : "This is 93rd Verse."))
                        : (tab.d == 93 ? (currentPage == 1 ? "यह चौरानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा चौऱ्याण्णववा श्लोक आहे." : "This is 94th Verse."))
                        : (tab.d == 94 ? (currentPage == 1 ? "यह पचानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा पंच्याण्णववा श्लोक आहे." : "This is 95th Verse."))
                        : (tab.d == 95 ? (currentPage == 1 ? "यह छीयानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा शहाण्णववा श्लोक आहे." : "This is 96th Verse."))
                        : (tab.d == 96 ? (currentPage == 1 ? "यह सत्तानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा सत्त्याण्णववा श्लोक आहे." : "This is 97th Verse."))
                        : (tab.d == 97 ? (currentPage == 1 ? "यह अठ्ठानवेवां श्लोक है।" :
                        (currentPage == 2 ? "हा अठ्ठ्याण्णववा श्लोक आहे." : "This is 98th Verse."))
                        : (tab.d == 98 ? (currentPage == 1 ? "यह निन्यानवे श्लोक है।" :
                        (currentPage == 2 ? "हा नव्व्याण्णववा श्लोक आहे." : "This is 99th Verse."))
                        : (tab.d == 99 ? (currentPage == 1 ? "यह सौवां श्लोक है।" :
                        (currentPage == 2 ? "हा शंभरावा श्लोक आहे." : "This is 100th Verse."))
                        : (tab.d == 100 ? (currentPage == 1 ? "यह एक सौ एकवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे एकवा श्लोक आहे." : "This is 101st Verse."))
                        : (tab.d == 101 ? (currentPage == 1 ? "यह एक सौ दोवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे दोनवा श्लोक आहे." : "This is 102nd Verse."))
                        : (tab.d == 102 ? (currentPage == 1 ? "यह एक सौ तीसरां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे तीनवा श्लोक आहे." : "This is 103rd Verse."))
                        : (tab.d == 103 ? (currentPage == 1 ? "यह एक सौ चौथा श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे चारवा श्लोक आहे." : "This is 104th Verse."))
                        : (tab.d == 104 ? (currentPage == 1 ? "यह एक सौ पांचवा श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे पाचवा श्लोक आहे." : "This is 105th Verse."))
                        : (tab.d == 105 ? (currentPage == 1 ? "यह एक सौ छठवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे सहावा श्लोक आहे." : "This is 106th Verse."))
                        : (tab.d == 106 ? (currentPage == 1 ? "यह एक सौ सातवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे सातवा श्लोक आहे." : "This is 107th Verse."))
                        : (tab.d == 107 ? (currentPage == 1 ? "यह एक सौ आठवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे आठवा श्लोक आहे." : "This is 108th Verse."))
                        : (tab.d == 108 ? (currentPage == 1 ? "यह एक सौ नौवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे नववा श्लोक आहे." : "This is 109th Verse."))
                        : (tab.d == 109 ? (currentPage == 1 ? "यह एक सौ दसवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे दहावा श्लोक आहे." : "This is 110th Verse."))
                        : (tab.d == 110 ? (currentPage == 1 ? "यह एक सौ ग्यारहवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे अकरावा श्लोक आहे." : "This is 111th Verse."))
                        : (tab.d == 111 ? (currentPage == 1 ? "यह एक सौ बारहवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे बारावा श्लोक आहे." : "This is 112th Verse."))
                        : (tab.d == 112 ? (currentPage == 1 ? "यह एक सौ तेरहवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे तेरावा श्लोक आहे." : "This is 113th Verse."))
                        : (tab.d == 113 ? (currentPage == 1 ? "यह एक सौ चौदहवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे चौदावा श्लोक आहे." : "This is 114th Verse."))
                        : (tab.d == 114 ? (currentPage == 1 ? "यह एक सौ पंद्रहवां श्लोक है।" :
                        (currentPage == 2 ? "हा एकशे पंधरावा श्लोक आहे." : "This is 115th Verse." ))
                        : "")))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))))))))) )))),
                        Toast.LENGTH_SHORT).show();
                // These run only after selectedVerse and currentVerse hold the new index.
                loadNeighbourhood();
                // applyAutoPlay receives currentVerse after it has been set to the new index, not
                // the previous one.
                applyAutoPlay(LifeTopicActivity.this, currentVerse);

                // interstitial on every fifth verse change, or when MainActivity.selectedItem is 6, 7 or 8
                if (selectedTab % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7||MainActivity.selectedItem==8) {
                    // When no interstitial is loaded, this change shows nothing and only starts a
                    // load. The trigger is still cleared below, so a skipped ad waits for the next
                    // trigger rather than the next change.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // Only one trigger is cleared per attempt. When the count reached a multiple
                    // of five, the counter is reset. Otherwise the attempt came from
                    // MainActivity.selectedItem being 6, 7 or 8, and it is set to 0 so the next
                    // change does not fire again. If both hold at once, only the counter is reset
                    // and MainActivity.selectedItem keeps its value, so the next change tries
                    // again.
                    if (selectedTab % 5 == 0) {
                        selectedTab = 0;
                    } else {
                        MainActivity.selectedItem = 0;
                    }

                }
            }

            @Override
            public void c(TabLayout.g tab) {
            }
        };
        // The listener is registered only after the starting page has been set, so picking that
        // page in onCreate does not bump selectedTab, show a toast, release a page or try an ad. A
        // new anonymous listener is built on every onCreate, so the contains check only stops this
        // same instance from being added twice.
        if (!tabLayout.P.contains(listener)) {
            tabLayout.P.add(listener);
        }
    }
}
