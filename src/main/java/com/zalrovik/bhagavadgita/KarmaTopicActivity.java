package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.ChapterVersesFragment17;
import app.verses.ChapterTwoVerse47Fragment;
import app.verses.VerseFragment9;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment29;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment84;
import app.verses.VersePagerAdapter;
import app.verses.VersePlayerFragment57;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment104;
import app.verses.VerseFragment34;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment136;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment155;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment172;
import app.verses.VerseFragment51;
import app.verses.VerseFragment53;
import app.verses.VersePlayerFragment110;
import app.verses.VerseAudioFragment13;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment257;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment285;
import app.verses.VersePlayerFragment160;
import app.verses.VerseFragment67;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.ChapterNineVerse28Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Shows the 52 Karma verses as tabbed pages. Theme, language and start page come from saved
 * settings and a push extra, and an interstitial is shown on some tab changes.
 */
public class KarmaTopicActivity extends k  {

    public LinearLayout linearLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public SharedPreferences sharedPreferences;

    public boolean isNightMode;
    /**
     * Holds the last SelectLanguage value read: 1, 2, or anything else for English.
     */
    public int selectLangauge;
    /**
     * Holds the page index last passed to loadVerse; it is handed to releaseSlide when the page
     * changes or on back.
     */
    public int currentVerse;

    public String verse,chapter,verseTitle;
    public int verseNumber;
    /**
     * Being static, one value is shared by every instance of this activity and can be read without
     * one. It follows the selected page index, or the pushed verse number when one is given.
     */
    public static int currentVerseId;
    /**
     * Counts tab changes since the last reset, starting at 0 for each new activity instance.
     */
    public int tabChangeCount = 0;


    @Override
    public void onBackPressed() {
        ActivityUtils.reset();
        releaseSlide(currentVerse);
        preloadSlides();

        // MainActivity starts only when IsNotificationOpened is stored as true; a missing key
        // counts as false.
        if (sharedPreferences.getBoolean("IsNotificationOpened",false)){
            Intent i = new Intent(KarmaTopicActivity.this,MainActivity.class);
            startActivity(i);
        }
    }


    /**
     * The whole page list is built before the adapter is handed to the pager, so the tabs are
     * created from the full list at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        linearLayout = (LinearLayout)findViewById(R.id.linear_layout);

        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        pagerAdapter = new VersePagerAdapter(o());
        // Objects.requireNonNull throws a NullPointerException here if t() returns null, so
        // onCreate stops instead of carrying on without it.
        Objects.requireNonNull(t()).setDisplayHomeAsUpEnabled(true);


        // Init comes before the first loadInterstitial, which needs an initialised SDK.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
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
                // The next interstitial loads as soon as one closes, so a later tab change can
                // find one ready. The other callbacks do nothing.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }
        });


        Intent i = getIntent();
        // The default 80 lies outside the page indices 0..51, so it cannot be mistaken for a real
        // page.
        verseNumber = i.getIntExtra("verseNumberFromPush",80);

        // All settings on this screen come from this one private preferences file. Each read falls
        // back to its default when the key is missing: Background 1, SelectLanguage 1, IsNightMode
        // false, IsAutoPlay true.
        sharedPreferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        int background = sharedPreferences.getInt("Background", 1);
        int langauge = sharedPreferences.getInt("SelectLanguage",1);

        String title = "Verses on Karma";

        // SelectLanguage 1 gives the Hindi title and 2 the Marathi one; any other value keeps the
        // English default.
        if (langauge == 1){
            title = "कर्म पर श्लोक";
        }else if (langauge == 2){
            title = "कर्मावर श्लोक";
        }


        setTitle(title);

        // Languages 1 and 2 share the same Devanagari tab titles; they differ only in the action
        // bar title and the toasts.
        if (langauge == 1 || langauge == 2){

            // fragmentList and fragmentTitleList are parallel: each add to one is followed by the
            // matching add to the other, so title n labels fragment n. Both language branches must
            // add the same 52 fragments in the same order, because the auto-play chain and the
            // ordinal toasts go by index.
            pagerAdapter.fragmentList.add(new ChapterVersesFragment199());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १५");
            pagerAdapter.fragmentList.add(new VerseFragment53());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ३१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment257());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ३३");
            pagerAdapter.fragmentList.add(new ChapterTwoVerse47Fragment());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment201());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ४८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment285());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragmentList.add(new VerseAudioFragment16());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ५०");
            pagerAdapter.fragmentList.add(new VerseFragment16());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ५१");

            pagerAdapter.fragmentList.add(new VerseAudioFragment4());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment219());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment193());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment151());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment129());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment77());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ९");
            pagerAdapter.fragmentList.add(new VersePlayerFragment60());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक १९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment172());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक २२");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment155());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment17());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक २५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment104());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक २७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment170());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ३०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment30());
            pagerAdapter.fragmentTitleList.add("अध्याय ३, श्लोक ३५");

            pagerAdapter.fragmentList.add(new VerseFragment34());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक १४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment160());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक १५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment227());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक १७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment138());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक १८");
            pagerAdapter.fragmentList.add(new VersePlayerFragment92());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragmentList.add(new VerseFragment9());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक २०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment140());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक २१");
            pagerAdapter.fragmentList.add(new VersePlayerFragment140());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक २२");
            pagerAdapter.fragmentList.add(new VersePlayerFragment110());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक ३७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment24());
            pagerAdapter.fragmentTitleList.add("अध्याय ४, श्लोक ४१");

            pagerAdapter.fragmentList.add(new VersePlayerFragment91());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक २");
            pagerAdapter.fragmentList.add(new VerseFragment51());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक ३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment84());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक ६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment136());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक १०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment157());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक १३");

            pagerAdapter.fragmentList.add(new VersePlayerFragment34());
            pagerAdapter.fragmentTitleList.add("अध्याय ६, श्लोक १");
            pagerAdapter.fragmentList.add(new ChapterSixVerse27Fragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ६, श्लोक २७");

            pagerAdapter.fragmentList.add(new VerseFragment67());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक ७");

            pagerAdapter.fragmentList.add(new ChapterNineVersesFragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक २७");
            pagerAdapter.fragmentList.add(new ChapterNineVerse28Fragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक २८");

            pagerAdapter.fragmentList.add(new ChapterVersesFragment281());
            pagerAdapter.fragmentTitleList.add("अध्याय १२, श्लोक १०");
            pagerAdapter.fragmentList.add(new VersePlayerFragment173());
            pagerAdapter.fragmentTitleList.add("अध्याय १२, श्लोक ११");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment33());
            pagerAdapter.fragmentTitleList.add("अध्याय १२, श्लोक १२");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment250());
            pagerAdapter.fragmentTitleList.add("अध्याय १२, श्लोक १६");

            pagerAdapter.fragmentList.add(new VerseAudioFragment13());
            pagerAdapter.fragmentTitleList.add("अध्याय १४, श्लोक १९");

            pagerAdapter.fragmentList.add(new ChapterVersesFragment76());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक २");
            pagerAdapter.fragmentList.add(new VerseAudioFragment8());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक ३");
            pagerAdapter.fragmentList.add(new ChapterEighteenVerseFragment6());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक ७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment57());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक ८");
            pagerAdapter.fragmentList.add(new ChapterEighteenFragment7());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक ११");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment29());
            pagerAdapter.fragmentTitleList.add("अध्याय १८, श्लोक २३");

        }else{

            // These are the same fragments in the same order as the Devanagari branch; only the
            // tab titles differ.
            pagerAdapter.fragmentList.add(new ChapterVersesFragment199());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 15");
            pagerAdapter.fragmentList.add(new VerseFragment53());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 31");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment257());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 33");
            pagerAdapter.fragmentList.add(new ChapterTwoVerse47Fragment());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 47");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment201());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 48");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment285());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 49");
            pagerAdapter.fragmentList.add(new VerseAudioFragment16());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 50");
            pagerAdapter.fragmentList.add(new VerseFragment16());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 51");

            pagerAdapter.fragmentList.add(new VerseAudioFragment4());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 4");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment219());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 5");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment193());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 6");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment151());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 7");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment129());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 8");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment77());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 9");
            pagerAdapter.fragmentList.add(new VersePlayerFragment60());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 19");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment172());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 22");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment155());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 23");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment17());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 25");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment104());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 27");
            pagerAdapter.fragmentList.add(new VersePlayerFragment170());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 30");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment30());
            pagerAdapter.fragmentTitleList.add("Chapter 3, Verse 35");

            pagerAdapter.fragmentList.add(new VerseFragment34());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 14");
            pagerAdapter.fragmentList.add(new VersePlayerFragment160());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 15");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment227());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 17");
            pagerAdapter.fragmentList.add(new VersePlayerFragment138());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 18");
            pagerAdapter.fragmentList.add(new VersePlayerFragment92());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 19");
            pagerAdapter.fragmentList.add(new VerseFragment9());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 20");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment140());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 21");
            pagerAdapter.fragmentList.add(new VersePlayerFragment140());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 22");
            pagerAdapter.fragmentList.add(new VersePlayerFragment110());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 37");
            pagerAdapter.fragmentList.add(new VersePlayerFragment24());
            pagerAdapter.fragmentTitleList.add("Chapter 4, Verse 41");

            pagerAdapter.fragmentList.add(new VersePlayerFragment91());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 2");
            pagerAdapter.fragmentList.add(new VerseFragment51());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 3");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment84());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 6");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment136());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 10");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment157());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 13");

            pagerAdapter.fragmentList.add(new VersePlayerFragment34());
            pagerAdapter.fragmentTitleList.add("Chapter 6, Verse 1");
            pagerAdapter.fragmentList.add(new ChapterSixVerse27Fragment());
            pagerAdapter.fragmentTitleList.add("Chapter 6, Verse 27");

            pagerAdapter.fragmentList.add(new VerseFragment67());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 7");

            pagerAdapter.fragmentList.add(new ChapterNineVersesFragment());
            pagerAdapter.fragmentTitleList.add("Chapter 9, Verse 27");
            pagerAdapter.fragmentList.add(new ChapterNineVerse28Fragment());
            pagerAdapter.fragmentTitleList.add("Chapter 9, Verse 28");

            pagerAdapter.fragmentList.add(new ChapterVersesFragment281());
            pagerAdapter.fragmentTitleList.add("Chapter 12, Verse 10");
            pagerAdapter.fragmentList.add(new VersePlayerFragment173());
            pagerAdapter.fragmentTitleList.add("Chapter 12, Verse 11");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment33());
            pagerAdapter.fragmentTitleList.add("Chapter 12, Verse 12");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment250());
            pagerAdapter.fragmentTitleList.add("Chapter 12, Verse 16");

            pagerAdapter.fragmentList.add(new VerseAudioFragment13());
            pagerAdapter.fragmentTitleList.add("Chapter 14, Verse 19");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment76());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 2");
            pagerAdapter.fragmentList.add(new VerseAudioFragment8());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 3");
            pagerAdapter.fragmentList.add(new ChapterEighteenVerseFragment6());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 7");
            pagerAdapter.fragmentList.add(new VersePlayerFragment57());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 8");
            pagerAdapter.fragmentList.add(new ChapterEighteenFragment7());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 11");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment29());
            pagerAdapter.fragmentTitleList.add("Chapter 18, Verse 23");

        }

        // Night mode takes precedence over the Background choice; Background is only looked at
        // when night mode is off.
        isNightMode = sharedPreferences.getBoolean("IsNightMode",false);
        if (isNightMode) {
            linearLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        }else if (background == 1) {
            linearLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (background == 2) {
            linearLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (background == 3) {
            linearLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            linearLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }


        selectLangauge = sharedPreferences.getInt("SelectLanguage",1);
        // The count 52 is fixed text matching the 52 entries added above. It has to be edited by
        // hand whenever the list changes.
        Toast.makeText(KarmaTopicActivity.this,(selectLangauge == 1 ? "अॅप को कर्म पर ५२ श्लोक मिले हैं।" :(selectLangauge == 2 ?"अॅपला कर्मावर ५२ श्लोक सापडले.":"App found 52 verses on Karma.")),Toast.LENGTH_SHORT).show();


        // The adapter is set before setupWithViewPager, which builds the tabs and their labels
        // from that adapter's pages and titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // nextInt's upper bound is exclusive, so the random start page is 1 to 39. The first page
        // (index 0) and the last twelve (40 to 51) are never picked.
        int randomVerse = ThreadLocalRandom.current().nextInt(1,40);
        loadVerse(randomVerse);
        viewPager.setCurrentItem(randomVerse);
        currentVerse = randomVerse;
        // currentVerseId starts equal to the random page and is replaced below when a pushed verse
        // number is present.
        currentVerseId = currentVerse;


        // 80 means no verse number was passed in from a push notification
        if (verseNumber != 80) {
            currentVerseId = verseNumber;
            // The pushed number is used directly as a page index and is not range-checked here.
            // ViewPager clamps it to the adapter's 0..51, so a larger value opens the last page.
            viewPager.setCurrentItem(verseNumber);
        }else {
            viewPager.setCurrentItem(randomVerse);
        }


        /* on a tab change the selected verse takes the auto-play setting, and an interstitial is shown
           on every fifth change or when MainActivity.selectedItem is 6, 7 or 8 */
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) {


            }

            @Override
            public void c(TabLayout.g tab) {

            }

            @Override
            public void b(TabLayout.g tab) {


                tabChangeCount++;
                loadVerse(tab.d);
                // currentVerse still holds the index of the page being left, so releaseSlide gets
                // the old page. Moving this call below the assignment on the next line would pass
                // the newly selected index instead.
                releaseSlide(currentVerse);
                currentVerse = tab.d;
                currentVerseId = tab.d;
                // The language is read again on each call, so a language change saved while this
                // screen is open shows up in the next toast. selectLangauge is kept in step with
                // it.
                int langauge = sharedPreferences.getInt("SelectLanguage",1);
                selectLangauge = langauge;

                // Index n gives the (n+1)th ordinal: index 0 is "1st" and index 51 is "52nd". Any
                // index outside 0..51 gives an empty toast. Language 1 picks the Hindi text, 2 the
                // Marathi text, and any other value English.
                Toast.makeText(KarmaTopicActivity.this,( (currentVerse == 0 ? (langauge == 1? "यह पहला श्लोक है।":(langauge == 2?"हा पहिला श्लोक आहे.":"This is 1st Verse.")):(currentVerse == 1 ? (langauge == 1? "यह दुसरा श्लोक है।":(langauge == 2?"हा दुसरा श्लोक आहे.":"This is 2nd Verse.")):(currentVerse == 2 ? (langauge == 1? "यह तिसरा श्लोक है। ":(langauge == 2?"हा तिसरा श्लोक आहे.":"This is 3rd Verse.")):(currentVerse == 3 ? (langauge == 1? "यह चौथा श्लोक है। ":(langauge == 2?"हा चौथा श्लोक आहे.":"This is 4th Verse.")):(currentVerse == 4 ? (langauge == 1? "यह पांचवा श्लोक है। ":(langauge == 2?"हा पाचवा श्लोक आहे.":"This is 5th Verse.")):(currentVerse == 5 ? (langauge == 1? "यह छठा श्लोक है। ":(langauge == 2?"हा सहावा श्लोक आहे.":"This is 6th Verse.")):(currentVerse == 6 ? (langauge == 1? "यह सातवां श्लोक है। ":(langauge == 2?"हा सातवा श्लोक आहे.":"This is 7th Verse.")):(currentVerse == 7 ? (langauge == 1? "यह आठवां श्लोक है।" :(langauge == 2?"हा आठवा श्लोक आहे.":"This is 8th Verse.")):(currentVerse == 8 ? (langauge == 1? "यह नौवां श्लोक है।" :(langauge == 2?"हा नववा श्लोक आहे.":"This is 9th Verse.")):(currentVerse == 9 ? (langauge == 1? "यह दसवां श्लोक है।" :(langauge == 2?"हा दहावा श्लोक आहे.":"This is 10th Verse.")):(currentVerse == 10 ? (langauge == 1? "यह ग्यारहवां श्लोक है।" :(langauge == 2?"हा अकरावा श्लोक आहे.":"This is 11th Verse.")):(currentVerse == 11 ? (langauge == 1? "यह बारहवां श्लोक है। " :(langauge == 2?"हा बारावा श्लोक आहे.":"This is 12th Verse.")):(currentVerse == 12 ? (langauge == 1? "यह तेरहवां श्लोक है।" :(langauge == 2?"हा तेरावा श्लोक आहे.":"This is 13th Verse.")):(currentVerse == 13 ? (langauge == 1? "यह चौदहवां श्लोक है। " :(langauge == 2?"हा चौदावा श्लोक आहे.":"This is 14th Verse.")):(currentVerse == 14 ? (langauge == 1? "यह पंद्रहवा श्लोक है।" :(langauge == 2?"हा पंधरावा श्लोक आहे.":"This is 15th Verse.")):(currentVerse == 15 ? (langauge == 1? "यह सोलहवां श्लोक है।" :(langauge == 2?"हा सोळावा श्लोक आहे.":"This is 16th Verse.")):(currentVerse == 16 ? (langauge == 1? "यह सत्रहवां श्लोक है।" :(langauge == 2?"हा सतरावा श्लोक आहे.":"This is 17th Verse.")):(currentVerse == 17 ? (langauge == 1? "यह अठारहवां श्लोक है।" :(langauge == 2?"हा अठरावा श्लोक आहे.":"This is 18th Verse.")):(currentVerse == 18 ? (langauge == 1? "यह उन्नीसवां श्लोक है। " :(langauge == 2?"हा एकोणीसावा श्लोक आहे.":"This is 19th Verse.")):(currentVerse == 19 ? (langauge == 1? "यह बीसवां श्लोक है।" :(langauge == 2?"हा विसावा श्लोक आहे.":"This is 20th Verse.")):(currentVerse == 20 ? (langauge == 1? "यह इक्कीसवां श्लोक है।" :(langauge == 2?"हा एकविसावा श्लोक आहे.":"This is 21st Verse.")):(currentVerse == 21 ? (langauge == 1? "यह बाइसवां श्लोक है।" :(langauge == 2?"हा बाविसावा श्लोक आहे.":"This is 22nd Verse.")):(currentVerse == 22 ? (langauge == 1? "यह तेईसवां श्लोक है।" :(langauge == 2?"हा तेविसावा श्लोक आहे.":"This is 23rd Verse.")):(currentVerse == 23 ? (langauge == 1? "यह चौबिसवां श्लोक है।" :(langauge == 2?"हा चौविसावा श्लोक आहे.":"This is 24th Verse.")):(currentVerse == 24 ? (langauge == 1? "यह पचीसवां श्लोक है।" :(langauge == 2?"हा पंचविसावा श्लोक आहे.":"This is 25th Verse.")):(currentVerse == 25 ? (langauge == 1? "यह छब्बीसवां श्लोक है।" :(langauge == 2?"हा सव्विसावा श्लोक आहे.":"This is 26th Verse.")):(currentVerse == 26 ? (langauge == 1? "यह सत्ताइसवां श्लोक है।" :(langauge == 2?"हा सत्ताविसावा श्लोक आहे.":"This is 27th Verse.")):(currentVerse == 27 ? (langauge == 1? "यह अठ्ठाईसवां श्लोक है।" :(langauge == 2?"हा अठ्ठाविसावा श्लोक आहे.":"This is 28th Verse.")):(currentVerse == 28 ? (langauge == 1? "यह उनतीसवां श्लोक है।" :(langauge == 2?"हा एकोणतिसावा श्लोक आहे.":"This is 29th Verse.")):(currentVerse == 29 ? (langauge == 1? "यह तिसवां श्लोक है।" :(langauge == 2?"हा तिसावा श्लोक आहे.":"This is 30th Verse.")):(currentVerse == 30 ? (langauge == 1? "यह इकतीसवा श्लोक है।" :(langauge == 2?"हा एकतिसावा श्लोक आहे.":"This is 31st Verse.")):(currentVerse == 31 ? (langauge == 1? "यह बत्तीसवां श्लोक है।" :(langauge == 2?"हा बत्तीसावा श्लोक आहे.":"This is 32nd Verse.")):(currentVerse == 32 ? (langauge == 1? "यह तैंतीसवां श्लोक है।" :(langauge == 2?"हा तेहेतिसावा श्लोक आहे.":"This is 33rd Verse.")):(currentVerse == 33 ? (langauge == 1? "यह चौंतीसवां श्लोक है।" :(langauge == 2?"हा चौतिसावा श्लोक आहे.":"This is 34th Verse.")):(currentVerse == 34 ? (langauge == 1? "यह पैंतीसवां श्लोक है।" :(langauge == 2?"हा पस्तीसावा श्लोक आहे.":"This is 35th Verse.")):(currentVerse == 35 ? (langauge == 1? "यह छत्तीसवां श्लोक है।" :(langauge == 2?"हा छत्तीसावा श्लोक आहे.":"This is 36th Verse.")):(currentVerse == 36 ? (langauge == 1? "यह सैंतीसवां श्लोक है।" :(langauge == 2?"हा सदतीसावा श्लोक आहे.":"This is 37th Verse.")):(currentVerse == 37 ? (langauge == 1? "यह अडतीसवां श्लोक है।" :(langauge == 2?"हा अडतीसावा श्लोक आहे.":"This is 38th Verse.")):(currentVerse == 38 ? (langauge == 1? "यह उनतालीसवां श्लोक है।" :(langauge == 2?"हा एकोणचाळीसावा श्लोक आहे.":"This is 39th Verse.")):(currentVerse == 39 ? (langauge == 1? "यह चालीसवां श्लोक है।" :(langauge == 2?"हा चाळीसावा श्लोक आहे.":"This is 40th Verse.")):(currentVerse == 40 ? (langauge == 1? "यह इकतालीसवां श्लोक है।" :(langauge == 2?"हा एक्केचाळीसावा श्लोक आहे.":"This is 41st Verse.")):(currentVerse == 41 ? (langauge == 1? "यह बयालीसवां श्लोक है।" :(langauge == 2?"हा बेचाळीसावा श्लोक आहे.":"This is 42nd Verse.")):(currentVerse == 42 ? (langauge == 1? "यह तैंतालीसवां श्लोक है।" :(langauge == 2?"हा त्रेचाळीसावा श्लोक आहे.":"This is 43rd Verse.")):(currentVerse == 43 ? (langauge == 1? "यह चवालीसवां श्लोक है।" :(langauge == 2?"हा चव्वेचाळीसावा श्लोक आहे.":"This is 44th Verse.")):(currentVerse == 44 ? (langauge == 1? "यह पैंतालीसवां श्लोक है।" :(langauge == 2?"हा पंचेचाळीसावा श्लोक आहे.":"This is 45th Verse.")):(currentVerse == 45 ? (langauge == 1? "यह छीयालीसवां श्लोक है।" :(langauge == 2?"हा सेहेचाळीसावा श्लोक आहे.":"This is 46th Verse.")):(currentVerse == 46 ? (langauge == 1? "यह सैंतालीसवां श्लोक है।" :(langauge == 2?"हा सत्तेचाळीसावा श्लोक आहे.":"This is 47th Verse.")):(currentVerse == 47 ? (langauge == 1? "यह अडतालीसवां श्लोक है।" :(langauge == 2?"हा अठ्ठेचाळीसावा श्लोक आहे.":"This is 48th Verse.")):(currentVerse == 48 ? (langauge == 1? "यह उनचासवां श्लोक है।" :(langauge == 2?"हा एकोणपन्नासावा श्लोक आहे.":"This is 49th Verse.")):(currentVerse == 49 ? (langauge == 1? "यह पचासवां श्लोक है।" :(langauge == 2?"हा पन्नासावा श्लोक आहे.":"This is 50th Verse.")):(currentVerse == 50 ? (langauge == 1? "यह इक्याबनवां श्लोक है।" :(langauge == 2?"हा एक्कावनवा श्लोक आहे.":"This is 51st Verse.")):(currentVerse == 51 ? (langauge == 1? "यह बावनवां श्लोक है।" :(langauge == 2?"हा बावन्नवा श्लोक आहे.":"This is 52nd Verse.")):""))))))))))))))))))))))))))))))))))))))))))))))))))))),Toast.LENGTH_SHORT).show();
                preloadSlides();

                // Auto-play defaults to true when the setting was never saved.
                boolean autoPlay = sharedPreferences.getBoolean("IsAutoPlay", true);




                // Index n here must name the same class as entry n in fragmentList: 0 is
                // ChapterVersesFragment199 and 51 is ChapterVersesFragment29. Reordering or adding
                // a verse in the lists means changing this chain too. Indices outside 0..51 set no
                // auto-play flag at all.
                if (currentVerseId == 0){
                    ChapterVersesFragment199.setAutoPlay(autoPlay);
                }else if (currentVerseId == 1)
                {
                    VerseFragment53.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 2)
                {
                    ChapterVersesFragment257.setAutoPlay(autoPlay);
                }else if (currentVerseId == 3)
                {
                    ChapterTwoVerse47Fragment.setAutoPlay(autoPlay);
                }else if (currentVerseId == 4)
                {
                    ChapterVersesFragment201.setAutoPlay(autoPlay);
                }else if (currentVerseId == 5)
                {
                    ChapterVersesFragment285.setAutoPlay(autoPlay);
                }else if (currentVerseId == 6)
                {
                    VerseAudioFragment16.setAutoPlay(autoPlay);
                }else if (currentVerseId == 7)
                {
                    VerseFragment16.setAutoPlay(autoPlay);
                }else if (currentVerseId == 8)
                {
                    VerseAudioFragment4.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 9)
                {
                    ChapterVersesFragment219.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 10)
                {
                    ChapterVersesFragment193.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 11)
                {
                    ChapterVersesFragment151.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 12)
                {
                    ChapterVersesFragment129.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 13)
                {
                    ChapterVersesFragment77.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 14)
                {
                    VersePlayerFragment60.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 15)
                {
                    ChapterVersesFragment172.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 16)
                {
                    ChapterVersesFragment155.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 17)
                {
                    ChapterVersesFragment17.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 18)
                {
                    ChapterVersesFragment104.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 19)
                {
                    VersePlayerFragment170.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 20)
                {
                    ChapterVersesFragment30.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 21)
                {
                    VerseFragment34.setAutoPlay(autoPlay);
                }else if (currentVerseId == 22)
                {
                    VersePlayerFragment160.setAutoPlay(autoPlay);
                }else if (currentVerseId == 23)
                {
                    ChapterVersesFragment227.setAutoPlay(autoPlay);
                }else if (currentVerseId == 24)
                {
                    VersePlayerFragment138.setAutoPlay(autoPlay);
                }else if (currentVerseId == 25)
                {
                    VersePlayerFragment92.setAutoPlay(autoPlay);
                }else if (currentVerseId == 26)
                {
                    VerseFragment9.setAutoPlay(autoPlay);
                }else if (currentVerseId == 27)
                {
                    ChapterVersesFragment140.setAutoPlay(autoPlay);
                }else if (currentVerseId == 28)
                {
                    VersePlayerFragment140.setAutoPlay(autoPlay);
                }else if (currentVerseId == 29)
                {
                    VersePlayerFragment110.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 30)
                {
                    VersePlayerFragment24.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 31)
                {
                    VersePlayerFragment91.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 32)
                {
                    VerseFragment51.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 33)
                {
                    ChapterVersesFragment84.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 34)
                {
                    ChapterVersesFragment136.setAutoPlay(autoPlay);
                }else if (currentVerseId == 35)
                {
                    ChapterVersesFragment157.setAutoPlay(autoPlay);
                }else if (currentVerseId == 36)
                {
                    VersePlayerFragment34.setAutoPlay(autoPlay);
                }else if (currentVerseId == 37)
                {
                    ChapterSixVerse27Fragment.setAutoPlay(autoPlay);
                }else if (currentVerseId == 38)
                {
                    VerseFragment67.setAutoPlay(autoPlay);
                }else if (currentVerseId == 39)
                {
                    ChapterNineVersesFragment.setAutoPlay(autoPlay);
                }else if (currentVerseId == 40)
                {
                    ChapterNineVerse28Fragment.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 41)
                {
                    ChapterVersesFragment281.setAutoPlay(autoPlay);
                }else if (currentVerseId == 42)
                {
                    VersePlayerFragment173.setAutoPlay(autoPlay);
                }else if (currentVerseId == 43)
                {
                    ChapterVersesFragment33.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 44)
                {
                    ChapterVersesFragment250.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 45)
                {
                    VerseAudioFragment13.setAutoPlay(autoPlay);
                }else if (currentVerseId == 46)
                {
                    ChapterVersesFragment76.setAutoPlay(autoPlay);
                }else if (currentVerseId == 47)
                {
                    VerseAudioFragment8.setAutoPlay(autoPlay);
                }else if (currentVerseId == 48)
                {
                    ChapterEighteenVerseFragment6.setAutoPlay(autoPlay);
                }else if (currentVerseId == 49)
                {
                    VersePlayerFragment57.setAutoPlay(autoPlay);
                }
                else if (currentVerseId == 50)
                {
                    ChapterEighteenFragment7.setAutoPlay(autoPlay);
                }

                else if (currentVerseId == 51)
                {
                    ChapterVersesFragment29.setAutoPlay(autoPlay);
                }


                // Execution reaches the ad code only when tabChangeCount is a multiple of five or
                // MainActivity.selectedItem is 6, 7 or 8. For example, with selectedItem 0,
                // changes 1 to 4 return here and the fifth goes on.
                if (tabChangeCount % 5 != 0 ) {
                    if (MainActivity.selectedItem != 6 ) {
                        if (MainActivity.selectedItem != 7) {
                            if (MainActivity.selectedItem != 8) {
                                return;
                            }
                        }
                    }

                }

                // When no ad is ready, a new load is requested and nothing is shown this time. The
                // counters below are still reset.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("IS_Interstitial");
                } else {
                    IronSource.loadInterstitial();
                }
                // After an ad attempt the two triggers are undone separately. A multiple of five
                // restarts the count from 0. Otherwise the trigger was MainActivity.selectedItem,
                // which is set to 0 so it fires only once. When both hold, only the count is reset
                // and selectedItem keeps 6, 7 or 8, so the next tab change tries again.
                if (tabChangeCount % 5 == 0) {
                    tabChangeCount = 0;
                } else {
                    MainActivity.selectedItem = 0;
                }


            }
        };
        // The listener is added only after the start page has been set above, so that first
        // positioning does not pass through it. It is not counted in tabChangeCount and shows no
        // verse toast.
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }

    }
}
