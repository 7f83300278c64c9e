package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;
import androidx.core.content.ContextCompat;

import app.verses.VerseAudioFragment2;
import app.verses.ChapterVersesFragment16;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterSixteenFragment;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment47;
import app.verses.ChapterVersesFragment78;
import app.verses.VerseFragment28;
import app.verses.VerseFragment29;
import app.verses.VersePagerAdapter;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVerseFragment6;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment151;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment193;
import app.verses.VerseFragment55;
import app.verses.VersePlayerFragment129;
import app.verses.ChapterVersesFragment212;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVersesFragment229;
import app.verses.VersePlayerFragment144;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment253;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment161;
import app.verses.ChapterVersesFragment302;
import app.verses.ChapterVersesFragment304;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment312;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Screen listing 42 verses on desire as tabbed pages. The page order set up in onCreate is shared
 * by three things: the tab titles, the position toasts and the playback chain in the tab listener.
 * A page added, removed or moved in one place has to change in all of them.
 */
public class DesireTopicActivity extends k {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SharedPreferences preferences;
    public String chapterTitle;
    public VersePagerAdapter pagerAdapter;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them. It holds a page index from 0 to 41, not a chapter or verse number.
     */
    public static int currentVerse;
    /**
     * Index of the page on screen. The tab listener passes it to releaseIndex before overwriting
     * it, so it always names the page being left at that point.
     */
    public int currentPosition;
    /**
     * Page index taken from the launching intent. The value 80 means no index was supplied.
     */
    public int startVerse;
    public LinearLayout rootLayout;
    /**
     * Holds the IsNightMode preference, not a load state.
     */
    public boolean isLoaded;
    public String verseMeaning;
    public String translation;
    public String otherTranslation;
    /**
     * Counts tab selections for the ad rule in the listener. It goes back to 0 each time it
     * reaches a multiple of 5, so it stays in the range 0 to 4 between selections.
     */
    public int pageChangeCount = 0;
    /**
     * Same preference key as the local language in onCreate: 1 is Hindi, 2 is Marathi, any other
     * value is English. It is read again on every tab selection, so a change saved elsewhere shows
     * up on the next page turn.
     */
    public int selectedLanguage;

    @Override
    public void onBackPressed() {
        // This override does not call super.onBackPressed(). Whatever closes or leaves the screen
        // has to come from the calls below.
        ActivityUtils.handleBackPress();
        // Runs before preloadWindow, with the index of the page on screen, so both calls see the
        // position the user is leaving.
        releaseIndex(currentPosition);
        preloadWindow();
        // The flag defaults to false, so when it was never written MainActivity is not started
        // here.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout. Every findViewById result is used
        // without a null check.
        setContentView(R.layout.activity_chapter_one);

        rootLayout = (LinearLayout) findViewById(R.id.linear_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter starts empty. The language branches fill its fragmentList and titleList as
        // parallel lists: entry n of one belongs to entry n of the other, so both must always have
        // the same length.
        pagerAdapter = new VersePagerAdapter(o());
        Objects.requireNonNull(t()).setDisplayHomeAsUpEnabled(true);
        // init has to run before loadInterstitial, so the first load has an initialised SDK to
        // work with.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();
        // Only onInterstitialAdClosed has a body. A new ad is loaded as soon as one is closed, so
        // isInterstitialReady in the tab listener can be true at the next ad turn. Load failures
        // and show failures are ignored here.
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {   }

            /**
             * invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param error - IronSourceError object which represents the reason of loading failure
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {  }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() { }

            /*
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Without this reload, the next ad turn would find nothing ready and would only
                // start a load, showing no ad on that turn.
                IronSource.loadInterstitial();
            }

            /**
             * Invoked when the ad was opened and shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() { }

            /**
             * Invoked when the ad failed to show.
             *
             * @param error - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) { }

            // Invoked when end user clicked on the interstitial ad
            @Override
            public void onInterstitialAdClicked() {}

        });
        // 80 is the "no index" value. It lies outside the 0 to 41 page range, so it cannot be
        // mistaken for a real page.
        startVerse = getIntent().getIntExtra("verseNumberFromPush", 80);
        // Assigned here, after the IronSource setup. onBackPressed and the tab listener both read
        // it, and both run only after onCreate has finished.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Background defaults to 1. Any value other than 1, 2 or 3 falls through to the fourth
        // theme.
        int backgroundType = preferences.getInt("Background", 1);
        // Any value other than 1 or 2, including an unexpected one, selects English.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1) {//Hindi
            setTitle("चाह पर श्लोक");
        } else if (language == 2) { //marathi
            setTitle("इच्छावर श्लोक");
        } else { //English
            setTitle("Verses on Desire");
        }
        // The Hindi and Marathi branches add the same 42 fragments with the same Devanagari
        // titles. The English branch differs only in its title text. All three must keep one
        // order, because positions 0 to 41 are matched to fragment classes again in the playback
        // chain of the tab listener.
        if (language == 1) {
            //Hindi Verses
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            // Each title is added straight after its fragment. Keeping each pair together keeps
            // the two lists aligned by index.
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment129());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment137());
            pagerAdapter.titleList.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment40());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment253());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment17());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment285());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment283());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment251());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment16());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५९");
            pagerAdapter.fragmentList.add(new VerseFragment29());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६०");
            pagerAdapter.fragmentList.add(new VerseFragment55());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment312());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६२");
            pagerAdapter.fragmentList.add(new VersePlayerFragment161());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६३");
            pagerAdapter.fragmentList.add(new VerseFragment45());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment139());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment6());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment287());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment310());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ७१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment193());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment151());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment304());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक २८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment49());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VerseAudioFragment2());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment78());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३९");
            pagerAdapter.fragmentList.add(new VerseFragment61());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment274());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment302());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४३");
            pagerAdapter.fragmentList.add(new VersePlayerFragment92());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragmentList.add(new VersePlayerFragment76());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक ३९");
            pagerAdapter.fragmentList.add(new VersePlayerFragment22());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment34());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २१");
            pagerAdapter.fragmentList.add(new VersePlayerFragment74());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragmentList.add(new VerseFragment28());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २६");
            pagerAdapter.fragmentList.add(new VerseFragment36());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment266());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment47());
            pagerAdapter.titleList.add("अध्याय ७, श्लोक २७");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment229());
            pagerAdapter.titleList.add("अध्याय १४, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment212());
            pagerAdapter.titleList.add("अध्याय १६, श्लोक ११");
            pagerAdapter.fragmentList.add(new ChapterSixteenFragment());
            pagerAdapter.titleList.add("अध्याय १६, श्लोक २१");

        } else if (language == 2) {
            //Marathi Verses
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            // Same fragment order and titles as the Hindi branch. Edit both branches together.
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment129());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.titleList.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment137());
            pagerAdapter.titleList.add("अध्याय २, श्लोक १४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment40());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment253());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment17());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment285());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ४९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment283());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment251());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment16());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ५९");
            pagerAdapter.fragmentList.add(new VerseFragment29());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६०");
            pagerAdapter.fragmentList.add(new VerseFragment55());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment312());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६२");
            pagerAdapter.fragmentList.add(new VersePlayerFragment161());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६३");
            pagerAdapter.fragmentList.add(new VerseFragment45());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment139());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६७");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment6());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ६८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment287());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ७०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment310());
            pagerAdapter.titleList.add("अध्याय २, श्लोक ७१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment193());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment151());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment304());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक २८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment49());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VerseAudioFragment2());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३८");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment78());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ३९");
            pagerAdapter.fragmentList.add(new VerseFragment61());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment274());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment302());
            pagerAdapter.titleList.add("अध्याय ३, श्लोक ४३");
            pagerAdapter.fragmentList.add(new VersePlayerFragment92());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक १९");
            pagerAdapter.fragmentList.add(new VersePlayerFragment76());
            pagerAdapter.titleList.add("अध्याय ४, श्लोक ३९");
            pagerAdapter.fragmentList.add(new VersePlayerFragment22());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment34());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २१");
            pagerAdapter.fragmentList.add(new VersePlayerFragment74());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २२");
            pagerAdapter.fragmentList.add(new VerseFragment28());
            pagerAdapter.titleList.add("अध्याय ५, श्लोक २६");
            pagerAdapter.fragmentList.add(new VerseFragment36());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक २");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment266());
            pagerAdapter.titleList.add("अध्याय ६, श्लोक २४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment47());
            pagerAdapter.titleList.add("अध्याय ७, श्लोक २७");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titleList.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment229());
            pagerAdapter.titleList.add("अध्याय १४, श्लोक ७");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment212());
            pagerAdapter.titleList.add("अध्याय १६, श्लोक ११");
            pagerAdapter.fragmentList.add(new ChapterSixteenFragment());
            pagerAdapter.titleList.add("अध्याय १६, श्लोक २१");

        } else {
            //English Verses
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            // Same fragment order as the other branches. Only the title text is English.
            pagerAdapter.titleList.add("Chapter 1, Verse 34");
            pagerAdapter.fragmentList.add(new VersePlayerFragment129());
            pagerAdapter.titleList.add("Chapter 1, Verse 35");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.titleList.add("Chapter 1, Verse 36");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment137());
            pagerAdapter.titleList.add("Chapter 2, Verse 14");
            pagerAdapter.fragmentList.add(new VersePlayerFragment40());
            pagerAdapter.titleList.add("Chapter 2, Verse 43");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment253());
            pagerAdapter.titleList.add("Chapter 2, Verse 44");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment17());
            pagerAdapter.titleList.add("Chapter 2, Verse 47");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment285());
            pagerAdapter.titleList.add("Chapter 2, Verse 49");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment283());
            pagerAdapter.titleList.add("Chapter 2, Verse 55");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment251());
            pagerAdapter.titleList.add("Chapter 2, Verse 58");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment16());
            pagerAdapter.titleList.add("Chapter 2, Verse 59");
            pagerAdapter.fragmentList.add(new VerseFragment29());
            pagerAdapter.titleList.add("Chapter 2, Verse 60");
            pagerAdapter.fragmentList.add(new VerseFragment55());
            pagerAdapter.titleList.add("Chapter 2, Verse 61");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment312());
            pagerAdapter.titleList.add("Chapter 2, Verse 62");
            pagerAdapter.fragmentList.add(new VersePlayerFragment161());
            pagerAdapter.titleList.add("Chapter 2, Verse 63");
            pagerAdapter.fragmentList.add(new VerseFragment45());
            pagerAdapter.titleList.add("Chapter 2, Verse 64");
            pagerAdapter.fragmentList.add(new VersePlayerFragment139());
            pagerAdapter.titleList.add("Chapter 2, Verse 67");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment6());
            pagerAdapter.titleList.add("Chapter 2, Verse 68");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment287());
            pagerAdapter.titleList.add("Chapter 2, Verse 70");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment310());
            pagerAdapter.titleList.add("Chapter 2, Verse 71");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment193());
            pagerAdapter.titleList.add("Chapter 3, Verse 6");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment151());
            pagerAdapter.titleList.add("Chapter 3, Verse 7");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment304());
            pagerAdapter.titleList.add("Chapter 3, Verse 28");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment49());
            pagerAdapter.titleList.add("Chapter 3, Verse 34");
            pagerAdapter.fragmentList.add(new VerseAudioFragment2());
            pagerAdapter.titleList.add("Chapter 3, Verse 38");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment78());
            pagerAdapter.titleList.add("Chapter 3, Verse 39");
            pagerAdapter.fragmentList.add(new VerseFragment61());
            pagerAdapter.titleList.add("Chapter 3, Verse 40");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment274());
            pagerAdapter.titleList.add("Chapter 3, Verse 41");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment302());
            pagerAdapter.titleList.add("Chapter 3, Verse 43");
            pagerAdapter.fragmentList.add(new VersePlayerFragment92());
            pagerAdapter.titleList.add("Chapter 4, Verse 19");
            pagerAdapter.fragmentList.add(new VersePlayerFragment76());
            pagerAdapter.titleList.add("Chapter 4, Verse 39");
            pagerAdapter.fragmentList.add(new VersePlayerFragment22());
            pagerAdapter.titleList.add("Chapter 5, Verse 7");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment34());
            pagerAdapter.titleList.add("Chapter 5, Verse 21");
            pagerAdapter.fragmentList.add(new VersePlayerFragment74());
            pagerAdapter.titleList.add("Chapter 5, Verse 22");
            pagerAdapter.fragmentList.add(new VerseFragment28());
            pagerAdapter.titleList.add("Chapter 5, Verse 26");
            pagerAdapter.fragmentList.add(new VerseFragment36());
            pagerAdapter.titleList.add("Chapter 6, Verse 2");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment266());
            pagerAdapter.titleList.add("Chapter 6, Verse 24");
            pagerAdapter.fragmentList.add(new VersePlayerFragment47());
            pagerAdapter.titleList.add("Chapter 7, Verse 27");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titleList.add("Chapter 9, Verse 21");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment229());
            pagerAdapter.titleList.add("Chapter 14, Verse 7");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment212());
            pagerAdapter.titleList.add("Chapter 16, Verse 11");
            pagerAdapter.fragmentList.add(new ChapterSixteenFragment());
            pagerAdapter.titleList.add("Chapter 16, Verse 21");
        }
        // Night mode takes precedence. When it is on, the Background preference is ignored.
        isLoaded = preferences.getBoolean("IsNightMode", false);
        if (isLoaded) {
            // Each branch sets four things from one colour family: the root background, the tab
            // strip, a ColorDrawable built from the same colour, and a darker shade for the status
            // bar. A new theme needs all four.
            rootLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else {
            // Values 1 to 3 pick their own theme. Every other value, including 0 or a negative
            // number, uses back_4.
            if (backgroundType == 1) {
                rootLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else if (backgroundType == 2) {
                rootLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
            } else if (backgroundType == 3) {
                rootLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
            } else {
                rootLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
            }
        }
        // Reads the same key as the local language above, so this matches the branch already used
        // to fill the lists.
        selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // The count 42 in these messages is written in by hand. It has to match the number of
        // pages added above.
        if (selectedLanguage == 1) {
            //Hindi
            Toast.makeText(this, "अॅप को चाह पर ४२ श्लोक मिले हैं।",Toast.LENGTH_SHORT).show();
        } else if (selectedLanguage == 2) {
            //Marathi
            Toast.makeText(this, "अॅपला इच्छेवर ४२ श्लोक सापडले.",Toast.LENGTH_SHORT).show();
        } else {
            //English
            Toast.makeText(this, "App found 42 verses on Desire.",Toast.LENGTH_SHORT).show();
        }

        // The adapter must be attached before setupWithViewPager, so the tabs are built from the
        // titles that are already in titleList.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The bounds are inclusive 1 and exclusive 40, so the result is 1 to 39. Pages 0, 40 and
        // 41 are never chosen at random. For example, nextInt(1,40) can return 39 (Chapter 14,
        // Verse 7) but never 41 (Chapter 16, Verse 21).
        int randomVersePosition = ThreadLocalRandom.current().nextInt(1,40);
        // Runs with the random index even when the intent supplied its own index. The page loaded
        // here and the page shown can differ on that path.
        loadVerse(randomVersePosition);
        viewPager.setCurrentItem(randomVersePosition);
        currentPosition = randomVersePosition;
        // Set before the intent check, so it holds the random index unless the branch below
        // replaces it.
        currentVerse = randomVersePosition;
        // Any intent value other than 80 is used directly as a page index. Only 0 to 41 name a
        // page in this list.
        if (startVerse != 80) {
            //app started from notification
            currentVerse = startVerse;
            viewPager.setCurrentItem(startVerse);
        } else {
            //app started normally
            viewPager.setCurrentItem(randomVersePosition);
        }
        // Only b has a body. It treats tab.d as the page index and keeps the counters, the loaded
        // page, the toast and playback in step with it.
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) {

            }

            // Each run does these steps in order: count the turn, load the new page, release the
            // old one, record the new index, show a toast, preload, restart that page's audio, and
            // possibly show an ad.
            @Override
            public void b(TabLayout.g tab) {
                // Incremented before the ad check at the end. The fifth selection after a reset
                // makes the count 5, and 5 % 5 == 0 triggers an ad.
                pageChangeCount++;
                int position = tab.d;
                loadVerse(position);
                // Has to run before currentPosition is overwritten on the next line. Otherwise it
                // would release the page that was just selected.
                releaseIndex(currentPosition);
                currentPosition = position;
                currentVerse = position;
                // Read again here rather than taken from onCreate, so a language change made while
                // this screen is open applies to the messages below.
                selectedLanguage = preferences.getInt("SelectLanguage", 1);
                // Each branch shows the ordinal of the page in the chosen language. Position n is
                // shown as verse n + 1; for example, position 20 is announced as the 21st verse.
                if (position == 0) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पहला श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पहिला श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 1st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह दुसरा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा दुसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 2nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 2) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तिसरा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तिसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 3rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 3) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौथा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौथा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 4th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 4) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पांचवा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पाचवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 5th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 5) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छठा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 6th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 6) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सातवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सातवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 7th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 7) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह आठवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा आठवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 8th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 8) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह नौवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा नववा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 9th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 9) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह दसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा दहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 10th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 10) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह ग्यारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अकरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 11th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 11) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बारहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बारावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 12th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 12) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तेरहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 13th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 13) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौदहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौदावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 14th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 14) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पंद्रहवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पंधरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 15th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 15) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सोलहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सोळावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 16th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 16) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सत्रहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सतरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 17th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 17) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अठारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अठरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 18th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 18) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उन्नीसवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 19th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 19) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 20th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 20) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इक्कीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 21st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 21) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बाइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 22nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 22) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तेईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 23rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 23) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौबिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 24th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 24) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पचीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पंचविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 25th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 25) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छब्बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सव्विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 26th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 26) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सत्ताइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सत्ताविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 27th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 27) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अठ्ठाईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अठ्ठाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 28th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 28) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उनतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 29th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 29) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 30th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 30) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इकतीसवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 31st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 31) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बत्तीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बत्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 32nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 32) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह तैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा तेहेतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 33rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 33) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चौंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चौतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 34th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 34) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह पैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा पस्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 35th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 35) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह छत्तीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा छत्तीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 36th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 36) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह सैंतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा सदतीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 37th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 37) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह अडतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा अडतीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 38th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 38) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह उनतालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एकोणचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 39th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 39) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह चालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा चाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 40th Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 40) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह इकतालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा एक्केचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 41st Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 41) {
                    if (selectedLanguage == 1) {
                        //Hindi
                        Toast.makeText(DesireTopicActivity.this, "यह बयालीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        //Marathi
                        Toast.makeText(DesireTopicActivity.this, "हा बेचाळीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    } else {
                        //English
                        Toast.makeText(DesireTopicActivity.this, "This is 42nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With 42 pages every index from 0 to 41 is handled above, so this empty toast
                    // runs only if more pages are added.
                    Toast.makeText(DesireTopicActivity.this, "",Toast.LENGTH_SHORT).show();
                }
                preloadWindow();
                // IsAutoPlay defaults to true, so audio starts on page turns unless the user has
                // saved false.
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
                // Each index calls the static method of the fragment class added at that same
                // position in onCreate. The chapter and verse notes here must stay in line with
                // the titles. An index above 41 plays nothing.
                if (currentVerse == 0) {
                    // chapter 1, verse 34
                    VersePlayerFragment144.restartPlayback(isAutoPlay);
                } else if (currentVerse == 1) {
                    // chapter 1, verse 35
                    VersePlayerFragment129.restartPlayback(isAutoPlay);
                } else if (currentVerse == 2) {
                    // chapter 1, verse 36
                    VersePlayerFragment17.restartIfRequested(isAutoPlay);
                } else if (currentVerse == 3) {
                    // chapter 2, verse 14
                    ChapterVersesFragment137.playIfRequested(isAutoPlay);
                } else if (currentVerse == 4) {
                    // chapter 2, verse 43
                    VersePlayerFragment40.replayVerse(isAutoPlay);
                } else if (currentVerse == 5) {
                    // chapter 2, verse 44
                    ChapterVersesFragment253.playIfVisible(isAutoPlay);
                } else if (currentVerse == 6) {
                    // chapter 2, verse 47
                    ChapterVersesFragment17.restartPlayback(isAutoPlay);
                } else if (currentVerse == 7) {
                    // chapter 2, verse 49
                    ChapterVersesFragment285.restartIfIdle(isAutoPlay);
                } else if (currentVerse == 8) {
                    // chapter 2, verse 55
                    ChapterVersesFragment283.autoPlay(isAutoPlay);
                } else if (currentVerse == 9) {
                    // chapter 2, verse 58
                    ChapterVersesFragment251.restartPlayback(isAutoPlay);
                } else if (currentVerse == 10) {
                    // chapter 2, verse 59
                    ChapterVersesFragment16.restartPlayback(isAutoPlay);
                } else if (currentVerse == 11) {
                    // chapter 2, verse 60
                    VerseFragment29.restartPlayback(isAutoPlay);
                } else if (currentVerse == 12) {
                    // chapter 2, verse 61
                    VerseFragment55.playFromStart(isAutoPlay);
                } else if (currentVerse == 13) {
                    // chapter 2, verse 62
                    ChapterVersesFragment312.playFromStart(isAutoPlay);
                } else if (currentVerse == 14) {
                    // chapter 2, verse 63
                    VersePlayerFragment161.restartPlayback(isAutoPlay);
                } else if (currentVerse == 15) {
                    // chapter 2, verse 64
                    VerseFragment45.restartPlayback(isAutoPlay);
                } else if (currentVerse == 16) {
                    // chapter 2, verse 67
                    VersePlayerFragment139.playFromStartIfRequested(isAutoPlay);
                } else if (currentVerse == 17) {
                    // chapter 2, verse 68
                    ChapterVerseFragment6.restartPlayback(isAutoPlay);
                } else if (currentVerse == 18) {
                    // chapter 2, verse 70
                    ChapterVersesFragment287.restartPlayback(isAutoPlay);
                } else if (currentVerse == 19) {
                    // chapter 2, verse 71
                    ChapterVersesFragment310.playFromStart(isAutoPlay);
                } else if (currentVerse == 20) {
                    // chapter 3, verse 6
                    ChapterVersesFragment193.replayIfRequested(isAutoPlay);
                } else if (currentVerse == 21) {
                    // chapter 3, verse 7
                    ChapterVersesFragment151.playWhenVisible(isAutoPlay);
                } else if (currentVerse == 22) {
                    // chapter 3, verse 28
                    ChapterVersesFragment304.autoPlayIfVisible(isAutoPlay);
                } else if (currentVerse == 23) {
                    // chapter 3, verse 34
                    ChapterVersesFragment49.restartIfVisible(isAutoPlay);
                } else if (currentVerse == 24) {
                    // chapter 3, verse 38
                    VerseAudioFragment2.replayIfFinished(isAutoPlay);
                } else if (currentVerse == 25) {
                    // chapter 3, verse 39
                    ChapterVersesFragment78.restartPlayback(isAutoPlay);
                } else if (currentVerse == 26) {
                    // chapter 3, verse 40
                    VerseFragment61.restartVerse(isAutoPlay);
                } else if (currentVerse == 27) {
                    // chapter 3, verse 41
                    ChapterVersesFragment274.replayIfNeeded(isAutoPlay);
                } else if (currentVerse == 28) {
                    // chapter 3, verse 43
                    ChapterVersesFragment302.resetAndPlay(isAutoPlay);
                } else if (currentVerse == 29) {
                    // chapter 4, verse 19
                    VersePlayerFragment92.autoPlayIfEnabled(isAutoPlay);
                } else if (currentVerse == 30) {
                    // chapter 4, verse 39
                    VersePlayerFragment76.restartPlayback(isAutoPlay);
                } else if (currentVerse == 31) {
                    // chapter 5, verse 7
                    VersePlayerFragment22.resumePlayback(isAutoPlay);
                } else if (currentVerse == 32) {
                    // chapter 5, verse 21
                    ChapterVersesFragment34.playFromStart(isAutoPlay);
                } else if (currentVerse == 33) {
                    // chapter 5, verse 22
                    VersePlayerFragment74.replay(isAutoPlay);
                } else if (currentVerse == 34) {
                    // chapter 5, verse 26
                    VerseFragment28.autoPlay(isAutoPlay);
                } else if (currentVerse == 35) {
                    // chapter 6, verse 2
                    VerseFragment36.autoStartPlayback(isAutoPlay);
                } else if (currentVerse == 36) {
                    // chapter 6, verse 24
                    ChapterVersesFragment266.restartIfRequested(isAutoPlay);
                } else if (currentVerse == 37) {
                    // chapter 7, verse 27
                    VersePlayerFragment47.playIfRequested(isAutoPlay);
                } else if (currentVerse == 38) {
                    // chapter 9, verse 21
                    ChapterNineVerse21Fragment.playFromStart(isAutoPlay);
                } else if (currentVerse == 39) {
                    // chapter 14, verse 7
                    ChapterVersesFragment229.restartPlayback(isAutoPlay);
                } else if (currentVerse == 40) {
                    // chapter 16, verse 11
                    ChapterVersesFragment212.restartPlayback(isAutoPlay);
                } else if (currentVerse == 41) {
                    // chapter 16, verse 21
                    ChapterSixteenFragment.autoPlay(isAutoPlay);
                }
                // An ad turn comes on every fifth selection, or on any selection while
                // MainActivity.selectedItem is 6, 7 or 8. For example, with selectedItem at 0,
                // selections 5 and 10 trigger, and the count is reset after each.
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // Show Ad
                    if (IronSource.isInterstitialReady()) {
                        // Shows an ad only when one is already loaded. The placement name is
                        // passed as written.
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        // Nothing is shown on this turn. The load only prepares an ad for a later
                        // turn.
                        IronSource.loadInterstitial();
                    }
                    // When the count triggered, only the count is reset and selectedItem keeps its
                    // value. If selectedItem was also 6, 7 or 8, the next selection triggers
                    // again.
                    if(pageChangeCount % 5 == 0) {
                        // Starting again from 0 makes the next count-based trigger exactly five
                        // selections later.
                        pageChangeCount = 0;
                    } else {
                        // Setting selectedItem to 0 stops it from triggering again. An ad from
                        // that source then comes once per value set in MainActivity.
                        MainActivity.selectedItem = 0;
                    }
                }
            }

            @Override
            public void c(TabLayout.g tab) {

            }
        };
        // A new listener object is built on every onCreate, so this check matches only this same
        // instance. It never treats a listener from an earlier onCreate as already present.
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }
    }

}
