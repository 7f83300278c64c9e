package com.zalrovik.bhagavadgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.FullScreenTextFragment8;
import app.verses.ChapterOneVerseFragment;
import app.verses.ChapterOneVerseFragment2;
import app.verses.ChapterVersesFragment119;
import app.verses.ChapterVersesFragment144;
import app.verses.ChapterVersesFragment2;
import app.verses.ChapterVersesFragment21;
import app.verses.ChapterVersesFragment22;
import app.verses.ChapterVersesFragment262;
import app.verses.ChapterVersesFragment292;
import app.verses.ChapterVersesFragment293;
import app.verses.ChapterVersesFragment67;
import app.verses.ChapterVersesFragment98;
import app.verses.TodayVerseFragment3;
import app.verses.VerseAudioFragment12;
import app.verses.VerseAudioFragment17;
import app.verses.VerseFragment21;
import app.verses.VerseFragment26;
import app.verses.VerseFragment68;
import app.verses.VersePlayerFragment116;
import app.verses.VersePlayerFragment117;
import app.verses.VersePlayerFragment118;
import app.verses.VersePlayerFragment128;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment130;
import app.verses.VersePlayerFragment144;
import app.verses.VersePlayerFragment145;
import app.verses.VersePlayerFragment156;
import app.verses.VersePlayerFragment157;
import app.verses.VersePlayerFragment158;
import app.verses.VersePlayerFragment16;
import app.verses.VersePlayerFragment166;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment3;
import app.verses.VersePlayerFragment30;
import app.verses.VersePlayerFragment31;
import app.verses.VersePlayerFragment32;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment5;
import app.verses.VersePlayerFragment55;
import app.verses.VersePlayerFragment67;
import app.verses.VersePlayerFragment68;
import app.verses.VersePlayerFragment80;
import app.verses.VersePlayerFragment81;
import app.verses.VersePlayerFragment97;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import java.util.Objects;

/**
 * Shows chapter 1 as a pager of 46 tabs. Tab 0 is the chapter overview and tabs 1 to 45 hold the
 * 47 verses: tab 21 is verses 21-22 and tab 28 is verses 29-30, so from tab 22 on a tab is one
 * verse behind, and from tab 29 on two. The verse pages compare their own tab with currentVerse.
 */
public class ChapterOneActivity extends k {

    /**
     * The tab on screen; the verse pages autoplay only when it equals their own tab.
     */
    public static int currentVerse;
    /**
     * goToVerse and pushVerse are verse numbers, 80 when the matching extra is absent.
     */
    public int initialVerse, goToVerse, pushVerse, currentTab, previousTab, language;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout rootLayout;
    public VersePagerAdapter pagerAdapter;
    public boolean isFavorite, nightMode;
    public String favoriteKey, chapterTitle;
    public int tapCount = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Set by loadVerse from the page on screen and used as the share text.
     */
    public String verseText, verseMeaning;
    /**
     * The favourite keys of tabs 1 to 45, the names the favourites screen reads.
     */
    public static final String[] FAVORITE_KEYS = {"favoriteVerseOne", "favoriteVerseTwo", "favoriteVerseThree",
            "favoriteVerseFour", "favoriteVerseFive", "favoriteVerseSix", "favoriteVerseSeven", "favoriteVerseEight",
            "favoriteVerseNine", "favoriteVerseTen", "favoriteVerseEleven", "favoriteVerseTwelve",
            "favoriteVerseThirteen", "favoriteVerseFourteen", "favoriteVerseFifteen", "favoriteVerseSixteen",
            "favoriteVerseSeventeen", "favoriteVerseEighteen", "favoriteVerseNineteen", "favoriteVerseTwenty",
            "favoriteVerseTwentyOne", "favoriteVerseTwentyThree", "favoriteVerseTwentyFour",
            "favoriteVerseTwentyFive", "favoriteVerseTwentySix", "favoriteVerseTwentySeven",
            "favoriteVerseTwentyEight", "favoriteVerseTwentyNine", "favoriteVerseTwentyThirtyOne",
            "favoriteVerseTwentyThirtyTwo", "favoriteVerseThirtyThree", "favoriteVerseThirtyFour",
            "favoriteVerseThirtyFive", "favoriteVerseThirtySix", "favoriteVerseThirtySeven",
            "favoriteVerseThirtyEight", "favoriteVerseThirtyNine", "favoriteVerseForty", "favoriteVerseFortyOne",
            "favoriteVerseFortyTwo", "favoriteVerseFortyThree", "favoriteVerseFortyFour", "favoriteVerseFortyFive",
            "favoriteVerseFortySix", "favoriteVerseFortySeven"};

    /**
     * The player of the page at a tab, in the order onCreate adds the pages; null on the overview.
     */
    public static MediaPlayer playerAt(int tab) {
        return tab == 1 ? ChapterVersesFragment21.mediaPlayer
                : tab == 2 ? VersePlayerFragment32.mediaPlayer
                : tab == 3 ? ChapterVersesFragment98.mediaPlayer
                : tab == 4 ? VerseAudioFragment17.mediaPlayer
                : tab == 5 ? VersePlayerFragment16.mediaPlayer
                : tab == 6 ? VersePlayerFragment55.mediaPlayer
                : tab == 7 ? VersePlayerFragment31.mediaPlayer
                : tab == 8 ? ChapterOneVerseFragment2.mediaPlayer
                : tab == 9 ? VersePlayerFragment166.mediaPlayer
                : tab == 10 ? VersePlayerFragment81.mediaPlayer
                : tab == 11 ? ChapterVersesFragment292.mediaPlayer
                : tab == 12 ? ChapterVersesFragment119.mediaPlayer
                : tab == 13 ? VersePlayerFragment97.mediaPlayer
                : tab == 14 ? ChapterVersesFragment262.mediaPlayer
                : tab == 15 ? ChapterVersesFragment2.mediaPlayer
                : tab == 16 ? VersePlayerFragment68.mediaPlayer
                : tab == 17 ? ChapterVersesFragment67.mediaPlayer
                : tab == 18 ? VersePlayerFragment156.mediaPlayer
                : tab == 19 ? VersePlayerFragment3.mediaPlayer
                : tab == 20 ? ChapterVersesFragment144.mediaPlayer
                : tab == 21 ? VersePlayerFragment158.mediaPlayer
                : tab == 22 ? ChapterVersesFragment22.mediaPlayer
                : tab == 23 ? VersePlayerFragment130.mediaPlayer
                : tab == 24 ? VersePlayerFragment118.mediaPlayer
                : tab == 25 ? VersePlayerFragment5.mediaPlayer
                : tab == 26 ? ChapterVersesFragment293.mediaPlayer
                : tab == 27 ? TodayVerseFragment3.mediaPlayer
                : tab == 28 ? VersePlayerFragment145.mediaPlayer
                : tab == 29 ? VerseFragment68.mediaPlayer
                : tab == 30 ? VerseFragment26.mediaPlayer
                : tab == 31 ? VerseFragment21.mediaPlayer
                : tab == 32 ? VersePlayerFragment144.mediaPlayer
                : tab == 33 ? VersePlayerFragment129.mediaPlayer
                : tab == 34 ? VersePlayerFragment17.mediaPlayer
                : tab == 35 ? VersePlayerFragment4.mediaPlayer
                : tab == 36 ? VersePlayerFragment117.mediaPlayer
                : tab == 37 ? VersePlayerFragment157.mediaPlayer
                : tab == 38 ? VersePlayerFragment30.mediaPlayer
                : tab == 39 ? VersePlayerFragment67.mediaPlayer
                : tab == 40 ? VersePlayerFragment128.mediaPlayer
                : tab == 41 ? VersePlayerFragment116.mediaPlayer
                : tab == 42 ? ChapterOneVerseFragment.mediaPlayer
                : tab == 43 ? VersePlayerFragment46.mediaPlayer
                : tab == 44 ? VerseAudioFragment12.mediaPlayer
                : tab == 45 ? VersePlayerFragment80.mediaPlayer
                : null;
    }

    /**
     * Pauses the audio of the page at tabIndex when it is playing.
     */
    public final void pauseVersePlayer(int tabIndex) {
        MediaPlayer player = playerAt(tabIndex);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * The tab of a verse number (1 to 47), for the go-to-verse and push extras.
     */
    public static int tabForVerse(int verse) {
        return verse <= 21 ? verse : verse <= 29 ? verse - 1 : verse <= 30 ? 28 : verse - 2;
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.clearPending();
        boolean isFromNotification = prefs.getBoolean("IsNotificationOpened", false);
        if (goToVerse == 80 || pushVerse == 80) {
            saveCurrentTab(currentTab);
        }
        pauseVersePlayer(currentTab);
        if (isFromNotification) {
            Intent notificationIntent = new Intent(ChapterOneActivity.this, MainActivity.class);
            startActivity(notificationIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        rootLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        IronSource.init(ChapterOneActivity.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        pagerAdapter = new VersePagerAdapter(o());
        Intent intent = getIntent();
        initialVerse = intent.getIntExtra("Verse Selected", 1);
        goToVerse = intent.getIntExtra("goToVerse_selected", 80);
        pushVerse = intent.getIntExtra("verseNumberFromPush", 80);

        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        currentVerse = initialVerse;
        currentTab = initialVerse;

        ActionBar actionBar = t();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        int bgTheme = prefs.getInt("Background", 1);

        // The same pages in every language; only the titles differ.
        language = prefs.getInt("SelectLanguage", 1);
        setTitle(language == 1 || language == 2 ? "अर्जुनविषाद योग" : "Arjun Viṣhād Yog");
        pagerAdapter.titles.add(language == 1 ? "इस अध्याय के बारे मे" : language == 2 ? "या अध्याय बद्दल" : "About Chapter");
        pagerAdapter.fragments.add(new FullScreenTextFragment8());
        pagerAdapter.fragments.add(new ChapterVersesFragment21());
        pagerAdapter.fragments.add(new VersePlayerFragment32());
        pagerAdapter.fragments.add(new ChapterVersesFragment98());
        pagerAdapter.fragments.add(new VerseAudioFragment17());
        pagerAdapter.fragments.add(new VersePlayerFragment16());
        pagerAdapter.fragments.add(new VersePlayerFragment55());
        pagerAdapter.fragments.add(new VersePlayerFragment31());
        pagerAdapter.fragments.add(new ChapterOneVerseFragment2());
        pagerAdapter.fragments.add(new VersePlayerFragment166());
        pagerAdapter.fragments.add(new VersePlayerFragment81());
        pagerAdapter.fragments.add(new ChapterVersesFragment292());
        pagerAdapter.fragments.add(new ChapterVersesFragment119());
        pagerAdapter.fragments.add(new VersePlayerFragment97());
        pagerAdapter.fragments.add(new ChapterVersesFragment262());
        pagerAdapter.fragments.add(new ChapterVersesFragment2());
        pagerAdapter.fragments.add(new VersePlayerFragment68());
        pagerAdapter.fragments.add(new ChapterVersesFragment67());
        pagerAdapter.fragments.add(new VersePlayerFragment156());
        pagerAdapter.fragments.add(new VersePlayerFragment3());
        pagerAdapter.fragments.add(new ChapterVersesFragment144());
        pagerAdapter.fragments.add(new VersePlayerFragment158());
        pagerAdapter.fragments.add(new ChapterVersesFragment22());
        pagerAdapter.fragments.add(new VersePlayerFragment130());
        pagerAdapter.fragments.add(new VersePlayerFragment118());
        pagerAdapter.fragments.add(new VersePlayerFragment5());
        pagerAdapter.fragments.add(new ChapterVersesFragment293());
        pagerAdapter.fragments.add(new TodayVerseFragment3());
        pagerAdapter.fragments.add(new VersePlayerFragment145());
        pagerAdapter.fragments.add(new VerseFragment68());
        pagerAdapter.fragments.add(new VerseFragment26());
        pagerAdapter.fragments.add(new VerseFragment21());
        pagerAdapter.fragments.add(new VersePlayerFragment144());
        pagerAdapter.fragments.add(new VersePlayerFragment129());
        pagerAdapter.fragments.add(new VersePlayerFragment17());
        pagerAdapter.fragments.add(new VersePlayerFragment4());
        pagerAdapter.fragments.add(new VersePlayerFragment117());
        pagerAdapter.fragments.add(new VersePlayerFragment157());
        pagerAdapter.fragments.add(new VersePlayerFragment30());
        pagerAdapter.fragments.add(new VersePlayerFragment67());
        pagerAdapter.fragments.add(new VersePlayerFragment128());
        pagerAdapter.fragments.add(new VersePlayerFragment116());
        pagerAdapter.fragments.add(new ChapterOneVerseFragment());
        pagerAdapter.fragments.add(new VersePlayerFragment46());
        pagerAdapter.fragments.add(new VerseAudioFragment12());
        pagerAdapter.fragments.add(new VersePlayerFragment80());
        String[] numerals = {"१", "२", "३", "४", "५", "६", "७", "८", "९", "१०", "११", "१२", "१३", "१४", "१५", "१६", "१७",
                "१८", "१९", "२०", "२१", "२२", "२३", "२४", "२५", "२६", "२७", "२८", "२९", "३०", "३१", "३२", "३३", "३४", "३५",
                "३६", "३७", "३८", "३९", "४०", "४१", "४२", "४३", "४४", "४५", "४६", "४७"};
        for (int verse = 1; verse <= 47; verse++) {
            boolean pair = verse == 21 || verse == 29;
            if (language == 1 || language == 2) {
                pagerAdapter.titles.add("श्लोक " + numerals[verse - 1] + (pair ? "," + numerals[verse] : ""));
            } else {
                pagerAdapter.titles.add("Verse " + verse + (pair ? "," + (verse + 1) : ""));
            }
            if (pair) {
                verse++;
            }
        }

        nightMode = prefs.getBoolean("IsNightMode", false);
        int barColor = nightMode ? R.color.nightModeDark : bgTheme == 1 ? R.color.colorPrimary
                : bgTheme == 2 ? R.color.colorPrimaryOne : bgTheme == 3 ? R.color.colorPrimaryTwo : R.color.colorPrimaryThree;
        int statusColor = nightMode ? R.color.nightModeDarkOne : bgTheme == 1 ? R.color.colorPrimaryDark
                : bgTheme == 2 ? R.color.colorPrimaryDarkOne : bgTheme == 3 ? R.color.colorPrimaryDarkTwo : R.color.colorPrimaryDarkThree;
        rootLayout.setBackgroundResource(nightMode ? R.drawable.back_5 : bgTheme == 1 ? R.drawable.back_1
                : bgTheme == 2 ? R.drawable.back_2 : bgTheme == 3 ? R.drawable.back_3 : R.drawable.back_4);
        tabLayout.setBackgroundColor(getResources().getColor(barColor));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(barColor)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusColor));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (goToVerse == 80 && pushVerse == 80) {
            saveCurrentTab(currentTab);
            viewPager.setCurrentItem(initialVerse);
        } else {
            currentTab = tabForVerse(goToVerse == 80 ? pushVerse : goToVerse);
            currentVerse = currentTab;
            viewPager.setCurrentItem(currentTab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                previousTab = currentTab;
                currentTab = tab.getPosition();
                currentVerse = tab.getPosition();
                pauseVersePlayer(previousTab);
                // A page whose player is ready plays from the start when autoplay is on.
                MediaPlayer player = playerAt(currentVerse);
                if (prefs.getBoolean("IsAutoPlay", true) && player != null && !player.isPlaying()) {
                    player.seekTo(0);
                    player.start();
                }
                if (goToVerse == 80 || pushVerse == 80) {
                    saveCurrentTab(currentTab);
                }
                invalidateOptionsMenu();
                tapCount++;
                if (tapCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7
                        || MainActivity.selectedItem == 8) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }
                    if (tapCount % 5 == 0) {
                        tapCount = 0;
                    } else {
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
     * Stores 1 under LastActivity together with the tab index.
     */
    public final void saveCurrentTab(int currentTabIndex) {
        editor = prefs.edit();
        editor.putInt("LastActivity", 1);
        editor.putInt("CurrentTab", currentTabIndex);
        editor.apply();
    }

    /**
     * The favourite key of a tab; an empty string for the overview.
     */
    public String favoriteKeyFor(int tab) {
        return tab >= 1 && tab <= 45 ? FAVORITE_KEYS[tab - 1] : "";
    }

    /**
     * Reads the verse and its meaning, in the chosen language, from the page at the tab.
     */
    public final void loadVerse(int tab) {
        View page = pagerAdapter.fragments.get(tab).getView();
        if (tab != 0 && page != null) {
            verseText = ((TextView) page.findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) page.findViewById(R.id.englishVerseText)).getText().toString();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentTab == 0 || currentTab == 46) {
            return true;
        }
        MenuInflater inflater = getMenuInflater();
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (isFavorite) {
            inflater.inflate(R.menu.verse_action_menu_loved, menu);
        } else {
            inflater.inflate(R.menu.verse_action_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        editor = prefs.edit();
        favoriteKey = favoriteKeyFor(currentTab);
        isFavorite = prefs.getBoolean(favoriteKey + "State", false);
        if (item.getItemId() == R.id.favorite_verse) {
            editor.putBoolean(favoriteKey + "State", !isFavorite);
            editor.putString(favoriteKey, !isFavorite ? "1" + currentTab : "701");
            editor.apply();
            item.setIcon(!isFavorite ? R.drawable.ic_action_love_dark : R.drawable.ic_action_love);
            String message;
            if (language == 1) {
                message = !isFavorite ? "\u0936\u094d\u0932\u094b\u0915 \u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u091c\u094b\u0921\u093c\u093e \u0917\u092f\u093e"
                        : "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0939\u091f\u093e \u0926\u093f\u092f\u093e";
            } else if (language == 2) {
                message = !isFavorite ? "\u0936\u094d\u0932\u094b\u0915 \u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u091c\u094b\u0921\u0932\u0947 \u0917\u0947\u0932\u0947 \u0906\u0939\u0947"
                        : "\u0906\u0935\u0921\u0924\u0947 \u092e\u094d\u0939\u0923\u0942\u0928 \u0936\u094d\u0932\u094b\u0915 \u0915\u093e\u0922\u0932\u0947";
            } else {
                message = !isFavorite ? "Added Verse as Favorite" : "Removed Verse as Favorite";
            }
            Toast.makeText(ChapterOneActivity.this, message, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.share_verse) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            language = prefs.getInt("SelectLanguage", 1);
            chapterTitle = language == 1 || language == 2 ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
            loadVerse(currentTab);
            shareIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + verseText + "\n\n\n" + verseMeaning);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        return false;
    }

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

    @Override
    public void onStop() {
        pauseVersePlayer(currentTab);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        pauseVersePlayer(currentTab);
        super.onUserLeaveHint();
    }

    @Override
    public boolean x() {
        onBackPressed();
        return super.x();
    }
}
