/*
 * Shows the preface, 18 chapters and conclusion as 20 swipeable tabs, opening at the position
 * passed in the "chapter_selected" extra. onCreate finds the views and starts an IronSource
 * banner, applies theme colours from the shared preferences, fills the pager adapter with one
 * fragment and tab label per position, then links the pager to the tabs. The title follows the
 * selected page and comes from the Devanagari or the English title array, chosen by the saved
 * language. Each tab selection, and going back, stores the position as "CurrentTab" with
 * "LastActivity" 0 in the same preferences file that ApplicationClass opens.
 */
package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.verses.ChaptersFragment2;
import app.verses.ChapterElevenListFragment;
import app.verses.ChapterListFragment;
import app.verses.ChapterListFragment10;
import app.verses.ChapterListFragment11;
import app.verses.ChapterListFragment12;
import app.verses.ChapterListFragment2;
import app.verses.ChapterListFragment3;
import app.verses.ChapterListFragment4;
import app.verses.ChapterListFragment5;
import app.verses.ChapterListFragment6;
import app.verses.ChapterListFragment7;
import app.verses.ChapterListFragment8;
import app.verses.ChapterListFragment9;
import app.verses.ChapterThreeListFragment;
import app.verses.ChapterVerseListFragment;
import app.verses.ChapterVersesFragment237;
import app.verses.ChapterVersesFragment261;
import app.verses.FullScreenTextFragment;
import app.verses.GitaTextFragment;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.Objects;

public class ChaptersListActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;
    public LinearLayout linearLayout;
    /**
     * Opened in getBackground; addFragments and saveCurrentTab both rely on it being set by then.
     */
    public SharedPreferences preferences;
    /**
     * Replaced by a new editor on each saveCurrentTab call.
     */
    public SharedPreferences.Editor editor;
    /**
     * chapterIndex is the start page from the intent and currentTab the last selected page.
     * language is the "SelectLanguage" value: 1 or 2 pick Devanagari text, and any other value
     * picks English.
     */
    public int chapterIndex, currentTab, language;
    public boolean nightMode;
    public IronSourceBannerLayout bannerLayout;
    /**
     * Devanagari page titles, indexed by pager position like englishTitles; used when language is
     * 1 or 2.
     */
    public String[] sanskritTitles ={
        "\u092A\u094D\u0930\u0938\u094D\u0924\u093E\u0935\u0928\u093E", "\u0905\u0930\u094D\u091C\u0941\u0928\u0935\u093F\u0937\u093E\u0926 \u092F\u094B\u0917", "\u0938\u093E\u0902\u0916\u094D\u092F \u092F\u094B\u0917", "\u0915\u0930\u094D\u092E \u092F\u094B\u0917", "\u091C\u094D\u091E\u093E\u0928\u0915\u0930\u094D\u092E\u0938\u0902\u0928\u094D\u092F\u093E\u0938 \u092F\u094B\u0917", "\u0915\u0930\u094D\u092E\u0938\u0902\u0928\u094D\u092F\u093E\u0938 \u092F\u094B\u0917", "\u0927\u094D\u092F\u093E\u0928 \u092F\u094B\u0917", "\u091C\u094D\u091E\u093E\u0928\u0935\u093F\u091C\u094D\u091E\u093E\u0928 \u092F\u094B\u0917", "\u0905\u0915\u094D\u0937\u0930\u092C\u094D\u0930\u0939\u094D\u092E \u092F\u094B\u0917", "\u0930\u093E\u091C\u0935\u093F\u0926\u094D\u092F\u093E \u0930\u093E\u091C\u0917\u0943\u0939\u094D\u092F \u092F\u094B\u0917", "\u0935\u093F\u092D\u0942\u0924\u0940 \u092F\u094B\u0917", "\u0935\u093F\u0936\u094D\u0935\u0930\u0942\u092A \u0926\u0930\u094D\u0936\u0928 \u092F\u094B\u0917", "\u092D\u0915\u094D\u0924\u093F \u092F\u094B\u0917", "\u0915\u094D\u0937\u0947\u0924\u094D\u0930\u0915\u094D\u0937\u0947\u0924\u094D\u0930\u091C\u094D\u091E\u0935\u093F\u092D\u093E\u0917 \u092F\u094B\u0917", "\u0917\u0941\u0923\u0924\u094D\u0930\u092F\u0935\u093F\u092D\u093E\u0917 \u092F\u094B\u0917", "\u092A\u0941\u0930\u0941\u0937\u094B\u0924\u094D\u0924\u092E \u092F\u094B\u0917", "\u0926\u0948\u0935\u093E\u0938\u0941\u0930\u0938\u0902\u092A\u0926\u0935\u093F\u092D\u093E\u0917 \u092F\u094B\u0917", "\u0936\u094D\u0930\u0926\u094D\u0927\u093E\u0924\u094D\u0930\u092F\u0935\u093F\u092D\u093E\u0917 \u092F\u094B\u0917", "\u092E\u094B\u0915\u094D\u0937\u0938\u0902\u0928\u094D\u092F\u093E\u0938 \u092F\u094B\u0917", "\u0928\u093F\u0937\u094D\u0915\u0930\u094D\u0937"};
    /**
     * Titles for the other languages: index 0 is the preface, 1 to 18 are the chapters and 19 is
     * the conclusion, matching the pager positions built in addFragments.
     */
    public String[] englishTitles = {"Preface", "Arjun Viṣhād Yog", "Sānkhya Yog", "Karm Yog", "Jñāna Karm Sanyās Yog", "Karm Sanyās Yog", "Dhyān Yog", "Jñāna Vijñāna Yog", "Akṣhar Brahma Yog", "Rāja Vidyā Rāja Gruhyā Yog", "Vibhūti Yog", "Viśhwarūp Darśhan Yog", "Bhakti Yog", "KṣhetraKṣhetrajña Vibhāg Yog", "Guṇa Traya Vibhāg Yog", "Puruṣhottam Yog", "DaivāsuraSampad Vibhāg Yog", "Śhraddhā Traya Vibhāg Yog", "Mokṣha Sanyās Yog", "Conclusion"};

    @Override
    public void onBackPressed() {
        // Saves the tab before the activity finishes, so the position is kept after back
        // navigation.
        saveCurrentTab(currentTab);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);

        // Must run first: getBackground colours tabLayout and linearLayout, which are null until
        // they are found here.
        initialiseVariables();

        // Also opens preferences, which addFragments reads next; swapping these two calls would
        // read a null preferences field.
        getBackground();
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());
        // Fills the adapter before it is attached, so the pager and the tabs see all 20 pages from
        // the start.
        addFragments();

        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages, so the tab order is the order used in
        // addFragments.
        tabLayout.setupWithViewPager(viewPager);

        // Defaults to 0, the preface. For example, 3 opens the page that holds
        // ChapterThreeListFragment. A value above 19 would fail at the title lookup below.
        chapterIndex = getIntent().getIntExtra("chapter_selected", 0);
        // Saves the start page right away, because the tab listener is only added further down and
        // is not told about this first selection.
        saveCurrentTab(currentTab = chapterIndex);
        viewPager.setCurrentItem(chapterIndex);
        // Set here because the page listener below is not registered yet when the start page is
        // chosen. For example, with language 0 and index 3 the title is "Karm Yog".
        setTitle(language == 1 || language == 2 ? sanskritTitles[chapterIndex] : englishTitles[chapterIndex]);

        linearLayout.setGravity(Gravity.LEFT);
        // Throws if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position uses the same 0 to 19 order, so it indexes the title arrays
                // directly.
                setTitle(language == 1 || language == 2 ? sanskritTitles[position] : englishTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Register the page change listener on the pager
        viewPager.addOnPageChangeListener(pageChangeListener);

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selected tab is written at once, so the last position is stored even if the
                // activity ends without a back press.
                saveCurrentTab(currentTab = tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab selection listener once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Finds the views and starts the banner. IronSource is initialised before createBanner, and
     * the banner is added to ad_container before it loads with the placement "IS_Banner". onResume
     * asks for a banner again.
     */
    private void initialiseVariables() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        linearLayout = findViewById(R.id.linear_layout);
        RelativeLayout adContainerView = findViewById(R.id.ad_container);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        adContainerView.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout, "IS_Banner");
    }

    /**
     * Night mode takes precedence over the background choice and leaves linearLayout's background
     * unchanged. Otherwise a "Background" value of 1 (the default when unset), 2 or 3 picks the
     * matching drawable and colours. Any other value falls through to back_4 with the "Three"
     * colours.
     */
    private void getBackground() {
        preferences = this.getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        nightMode = preferences.getBoolean("IsNightMode", false);
        int background = preferences.getInt("Background", 1);

        if (nightMode) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nightModeDarkOne));
        } else if (background == 1) {
            linearLayout.setBackgroundResource(R.drawable.back_1);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (background == 2) {
            linearLayout.setBackgroundResource(R.drawable.back_2);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        } else if (background == 3) {
            linearLayout.setBackgroundResource(R.drawable.back_3);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        } else {
            linearLayout.setBackgroundResource(R.drawable.back_4);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }
    }

    /**
     * Both branches add the same fragment classes in the same order and differ only in their tab
     * labels. The class at each position is set by this order, not by the number in its name; for
     * example, position 1 holds ChapterListFragment12. The title arrays and the saved "CurrentTab"
     * depend on these positions, so reordering here shifts all of them.
     */
    private void addFragments() {
        // Defaults to 1, so with no saved choice the labels and titles are the Devanagari ones.
        language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            pagerAdapter.fragments.add(new FullScreenTextFragment());
            pagerAdapter.titles.add("प्रस्तावना"); //0
            pagerAdapter.fragments.add(new ChapterListFragment12());
            pagerAdapter.titles.add("अध्याय १"); //1
            pagerAdapter.fragments.add(new ChapterListFragment5());
            pagerAdapter.titles.add("अध्याय २"); //2
            pagerAdapter.fragments.add(new ChapterThreeListFragment());
            pagerAdapter.titles.add("अध्याय ३"); //3
            pagerAdapter.fragments.add(new ChapterListFragment8());
            pagerAdapter.titles.add("अध्याय ४"); //4
            pagerAdapter.fragments.add(new ChapterListFragment4());
            pagerAdapter.titles.add("अध्याय ५"); //5
            pagerAdapter.fragments.add(new ChapterVersesFragment261());
            pagerAdapter.titles.add("अध्याय ६"); //6
            pagerAdapter.fragments.add(new ChaptersFragment2());
            pagerAdapter.titles.add("अध्याय ७"); //7
            pagerAdapter.fragments.add(new ChapterListFragment2());
            pagerAdapter.titles.add("अध्याय ८"); //8
            pagerAdapter.fragments.add(new ChapterListFragment());
            pagerAdapter.titles.add("अध्याय ९"); //9
            pagerAdapter.fragments.add(new ChapterListFragment6());
            pagerAdapter.titles.add("अध्याय १०"); //10
            pagerAdapter.fragments.add(new ChapterElevenListFragment());
            pagerAdapter.titles.add("अध्याय ११"); //11
            pagerAdapter.fragments.add(new ChapterVersesFragment237());
            pagerAdapter.titles.add("अध्याय १२"); //12
            pagerAdapter.fragments.add(new ChapterListFragment10());
            pagerAdapter.titles.add("अध्याय १३"); //13
            pagerAdapter.fragments.add(new ChapterVerseListFragment());
            pagerAdapter.titles.add("अध्याय १४"); //14
            pagerAdapter.fragments.add(new ChapterListFragment11());
            pagerAdapter.titles.add("अध्याय १५"); //15
            pagerAdapter.fragments.add(new ChapterListFragment7());
            pagerAdapter.titles.add("अध्याय १६"); //16
            pagerAdapter.fragments.add(new ChapterListFragment9());
            pagerAdapter.titles.add("अध्याय १७"); //17
            pagerAdapter.fragments.add(new ChapterListFragment3());
            pagerAdapter.titles.add("अध्याय १८"); //18
            pagerAdapter.fragments.add(new GitaTextFragment());
            pagerAdapter.titles.add("निष्कर्ष"); //19
        } else {
            pagerAdapter.fragments.add(new FullScreenTextFragment());
            pagerAdapter.titles.add("Preface"); //0
            pagerAdapter.fragments.add(new ChapterListFragment12());
            pagerAdapter.titles.add("Chapter 1"); //1
            pagerAdapter.fragments.add(new ChapterListFragment5());
            pagerAdapter.titles.add("Chapter 2"); //2
            pagerAdapter.fragments.add(new ChapterThreeListFragment());
            pagerAdapter.titles.add("Chapter 3"); //3
            pagerAdapter.fragments.add(new ChapterListFragment8());
            pagerAdapter.titles.add("Chapter 4"); //4
            pagerAdapter.fragments.add(new ChapterListFragment4());
            pagerAdapter.titles.add("Chapter 5"); //5
            pagerAdapter.fragments.add(new ChapterVersesFragment261());
            pagerAdapter.titles.add("Chapter 6"); //6
            pagerAdapter.fragments.add(new ChaptersFragment2());
            pagerAdapter.titles.add("Chapter 7"); //7
            pagerAdapter.fragments.add(new ChapterListFragment2());
            pagerAdapter.titles.add("Chapter 8"); //8
            pagerAdapter.fragments.add(new ChapterListFragment());
            pagerAdapter.titles.add("Chapter 9"); //9
            pagerAdapter.fragments.add(new ChapterListFragment6());
            pagerAdapter.titles.add("Chapter 10"); //10
            pagerAdapter.fragments.add(new ChapterElevenListFragment());
            pagerAdapter.titles.add("Chapter 11"); //11
            pagerAdapter.fragments.add(new ChapterVersesFragment237());
            pagerAdapter.titles.add("Chapter 12"); //12
            pagerAdapter.fragments.add(new ChapterListFragment10());
            pagerAdapter.titles.add("Chapter 13"); //13
            pagerAdapter.fragments.add(new ChapterVerseListFragment());
            pagerAdapter.titles.add("Chapter 14"); //14
            pagerAdapter.fragments.add(new ChapterListFragment11());
            pagerAdapter.titles.add("Chapter 15"); //15
            pagerAdapter.fragments.add(new ChapterListFragment7());
            pagerAdapter.titles.add("Chapter 16"); //16
            pagerAdapter.fragments.add(new ChapterListFragment9());
            pagerAdapter.titles.add("Chapter 17"); //17
            pagerAdapter.fragments.add(new ChapterListFragment3());
            pagerAdapter.titles.add("Chapter 18"); //18
            pagerAdapter.fragments.add(new GitaTextFragment());
            pagerAdapter.titles.add("Conclusion"); //19
        }
    }

    /**
     * Also writes "LastActivity" 0 next to the tab index. apply() updates the in-memory values at
     * once and writes to disk in the background, so the call does not block the UI thread.
     */
    public final void saveCurrentTab(int currentTab) {
        editor = preferences.edit();
        editor.putInt("LastActivity", 0);
        editor.putInt("CurrentTab", currentTab);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner created in initialiseVariables once the activity is gone.
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells IronSource the activity is pausing.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Asks for a fresh banner on each resume, including the first resume right after onCreate
        // has already loaded one.
        IronSource.loadBanner(bannerLayout);
    }
}
