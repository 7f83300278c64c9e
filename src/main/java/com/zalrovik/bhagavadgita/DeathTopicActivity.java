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

import app.verses.VerseFragment;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment13;
import app.verses.VersePlayerFragment17;
import app.verses.ChapterVersesFragment37;
import app.verses.VerseFragment19;
import app.verses.VersePlayerFragment30;
import app.verses.VersePlayerFragment41;
import app.verses.ChapterVerseFragment4;
import app.verses.VersePlayerFragment43;
import app.verses.ChapterVersesFragment59;
import app.verses.VersePlayerFragment45;
import app.verses.ChapterVersesFragment88;
import app.verses.VersePagerAdapter;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVersesFragment94;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment143;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment94;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment173;
import app.verses.VerseFragment52;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment208;
import app.verses.ChapterVersesFragment228;
import app.verses.ChapterVersesFragment230;
import app.verses.ChapterVersesFragment235;
import app.verses.VersePlayerFragment144;
import app.verses.VerseFragment64;
import app.verses.VerseFragment65;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Screen showing 29 verses on death as swipeable tabbed pages. Page order drives the tab titles,
 * position toasts, auto-play calls and the start page, and page changes count toward interstitial
 * ads.
 */
public class DeathTopicActivity extends k {

    /**
     * Static and public, so one value holds for the whole process. It is updated on start, by a
     * pushed verse, and on each tab change.
     */
    public static int lastVerseIndex;
    public boolean isNightMode;
    public SharedPreferences preferences;
    public LinearLayout contentLayout;
    public String subtitle, chapterTitle, shareText, footerText;
    public int selectedLanguage;
    public int currentPage;
    public int pushedVerseNumber;
    /**
     * Per instance, so the ad cadence restarts at 0 each time this screen is created.
     */
    public int pageChangeCount = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;


    /**
     * Builds the pages in the stored language and applies night mode or the theme. It then opens a
     * random or pushed page and attaches the tab listener that loads, releases, announces and
     * auto-plays pages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_one);
        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new VersePagerAdapter(o());

        Objects.requireNonNull(t()).setDisplayHomeAsUpEnabled(true);

        // init has to run before loadInterstitial so the first ad can be fetched before the first
        // page-change check.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.loadInterstitial();

        // Create Listener to receive the events
        InterstitialListener mInterstitialListener = new InterstitialListener() {

            // Invoked when Interstitial Ad is ready to be shown after load function was called
            @Override
            public void onInterstitialAdReady() {

            }

            // Invoked when Interstitial Ad failed to load after load function was called
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {

            }

            // Invoked right before the Interstitial screen is about to open.
            @Override
            public void onInterstitialAdOpened() {


            }

            // Invoked when the ad is closed and the user is about to return to the application.
            @Override
            public void onInterstitialAdClosed() {
                // Load the next interstitial
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {



            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

        };

        // Set the Listener to the Ad
        IronSource.setInterstitialListener (mInterstitialListener);

        // Generate intent to get verse number in case user tapped on notification
        Intent intent = this.getIntent();
        // 80 marks "no verse pushed" and is compared against below. Any other value, including 0,
        // is treated as a page to jump to.
        pushedVerseNumber = intent.getIntExtra("verseNumberFromPush",80);

        // To know last shared preferences for night and theme
        preferences = getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita",0);
        // Theme defaults to 1 when it was never stored. Values other than 1, 2 or 3 take the
        // fourth style below.
        int theme = preferences.getInt("Background",1);
        int language = preferences.getInt("SelectLanguage",1);

        // Only the titles and screen title differ by language. All three branches add the same 29
        // fragments in the same order, because the toast and auto-play branches below select by
        // index. Any stored value other than 1 or 2 falls through to English.
        if (language == 1) {
            // Language is in Hindi
            this.setTitle("मौत पर श्लोक");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            // Each title is added right after its fragment, so index i in fragmentTitleList names
            // the fragment at index i in fragmentList. The two lists must stay the same length and
            // order.
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragmentList.add(new VersePlayerFragment4());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment30());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ४०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment173());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragmentList.add(new VersePlayerFragment41());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment156());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragmentList.add(new VerseFragment52());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment37());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २०");
            pagerAdapter.fragmentList.add(new VersePlayerFragment94());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २१");
            pagerAdapter.fragmentList.add(new VerseFragment64());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment228());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment88());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment177());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment43());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment4());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment109());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment166());
            pagerAdapter.fragmentTitleList.add("अध्याय ७, श्लोक ३०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment143());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक ५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment13());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक ६");
            pagerAdapter.fragmentList.add(new VersePlayerFragment45());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment94());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १३");
            pagerAdapter.fragmentList.add(new VerseFragment19());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment235());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment208());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २५");
            pagerAdapter.fragmentList.add(new VerseFragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment230());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक ३");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment59());
            pagerAdapter.fragmentTitleList.add("अध्याय १४, श्लोक १५");
        }

        else if (language == 2) {
            // Language is in Marathi
            this.setTitle("मृत्यूवर श्लोक");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragmentList.add(new VersePlayerFragment4());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment30());
            pagerAdapter.fragmentTitleList.add("अध्याय १, श्लोक ४०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment173());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragmentList.add(new VersePlayerFragment41());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment156());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragmentList.add(new VerseFragment52());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक १९");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment37());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २०");
            pagerAdapter.fragmentList.add(new VersePlayerFragment94());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २१");
            pagerAdapter.fragmentList.add(new VerseFragment64());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment228());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment88());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment177());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragmentList.add(new VersePlayerFragment43());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment4());
            pagerAdapter.fragmentTitleList.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment109());
            pagerAdapter.fragmentTitleList.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment166());
            pagerAdapter.fragmentTitleList.add("अध्याय ७, श्लोक ३०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment143());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक ५");
            pagerAdapter.fragmentList.add(new VersePlayerFragment13());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक ६");
            pagerAdapter.fragmentList.add(new VersePlayerFragment45());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १०");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment94());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १३");
            pagerAdapter.fragmentList.add(new VerseFragment19());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक १६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment235());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २४");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment208());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २५");
            pagerAdapter.fragmentList.add(new VerseFragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ८, श्लोक २६");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment230());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक ३");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.fragmentTitleList.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment59());
            pagerAdapter.fragmentTitleList.add("अध्याय १४, श्लोक १५");
        }

        else {
            // Language is in English
            this.setTitle("Verses on Death");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragmentList.add(new VersePlayerFragment144());
            pagerAdapter.fragmentTitleList.add("Chapter 1, Verse 34");
            pagerAdapter.fragmentList.add(new VersePlayerFragment17());
            pagerAdapter.fragmentTitleList.add("Chapter 1, Verse 36");
            pagerAdapter.fragmentList.add(new VersePlayerFragment4());
            pagerAdapter.fragmentTitleList.add("Chapter 1, Verse 37");
            pagerAdapter.fragmentList.add(new VersePlayerFragment30());
            pagerAdapter.fragmentTitleList.add("Chapter 1, Verse 40");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment173());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 11");
            pagerAdapter.fragmentList.add(new VersePlayerFragment41());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 16");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment156());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 18");
            pagerAdapter.fragmentList.add(new VerseFragment52());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 19");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment37());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 20");
            pagerAdapter.fragmentList.add(new VersePlayerFragment94());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 21");
            pagerAdapter.fragmentList.add(new VerseFragment64());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 22");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment228());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 23");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment88());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 25");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment177());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 27");
            pagerAdapter.fragmentList.add(new VersePlayerFragment43());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 28");
            pagerAdapter.fragmentList.add(new ChapterVerseFragment4());
            pagerAdapter.fragmentTitleList.add("Chapter 2, Verse 30");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment109());
            pagerAdapter.fragmentTitleList.add("Chapter 5, Verse 23");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment166());
            pagerAdapter.fragmentTitleList.add("Chapter 7, Verse 30");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment143());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 5");
            pagerAdapter.fragmentList.add(new VersePlayerFragment13());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 6");
            pagerAdapter.fragmentList.add(new VersePlayerFragment45());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 10");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment94());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 13");
            pagerAdapter.fragmentList.add(new VerseFragment19());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 16");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment235());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 24");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment208());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 25");
            pagerAdapter.fragmentList.add(new VerseFragment());
            pagerAdapter.fragmentTitleList.add("Chapter 8, Verse 26");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment230());
            pagerAdapter.fragmentTitleList.add("Chapter 9, Verse 3");
            pagerAdapter.fragmentList.add(new ChapterNineVerse21Fragment());
            pagerAdapter.fragmentTitleList.add("Chapter 9, Verse 21");
            pagerAdapter.fragmentList.add(new ChapterVersesFragment59());
            pagerAdapter.fragmentTitleList.add("Chapter 14, Verse 15");
        }

        // Set condition for night mode and set colors and drawable accordingly
        isNightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the stored theme entirely. The theme value is used only when night
        // mode is off.
        if (isNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.nightModeDarkOne));
        }

        else {

            // Each theme sets four things from one colour family: the layout background, the tab
            // bar colour, a ColorDrawable of the same colour, and a darker variant for the status
            // bar.
            if (theme == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            }

            else if (theme == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkOne));
            }

            else if (theme == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkTwo));
            }

            else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(t()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkThree));
            }

        }

        // This reads the same key already read into language above, with the same default of 1.
        selectedLanguage = preferences.getInt("SelectLanguage",1);
        if (selectedLanguage == 1) {
            // The count in these messages is fixed text and must match the 29 pages added above.
            Toast.makeText(DeathTopicActivity.this,"अॅप को मृत्यू के बारे में २९ श्लोक मिले हैं।",Toast.LENGTH_SHORT).show();
        } else if (selectedLanguage == 2) {
            Toast.makeText(DeathTopicActivity.this,"अॅपला मृत्यूविषयी २९ श्लोक सापडले.",Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(DeathTopicActivity.this,"App found 29 verses on Death.",Toast.LENGTH_SHORT).show();
        }

        // Set adapter to view pager and tab layout with view pager
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be
        // filled and set on the line above first.
        tabLayout.setupWithViewPager(viewPager);

        // Get an integer between specified range
        int position = ThreadLocalRandom.current().nextInt(1,25);

        // Called directly because the tab listener is added only at the end of onCreate, so the
        // setCurrentItem calls below never reach its loadVerse call.
        loadVerse(position);

        // Set current item accordingly
        viewPager.setCurrentItem(position);
        // position is 1..24 because nextInt's upper bound is exclusive, so the start page is never
        // the first page and never one of the last four. Storing it as currentPage makes the first
        // tab change release this start page.
        currentPage = position;
        // Because lastVerseIndex is static, this value outlives the activity instance.
        lastVerseIndex = position;

        // Change verse according to notification is clicked or not
        if (pushedVerseNumber != 80) {
            // The pushed value is used as a zero-based page index, not as a chapter or verse
            // number, and it replaces the random page. lastVerseIndex keeps it as given, while the
            // pager limits the page it shows to 0..28.
            lastVerseIndex = pushedVerseNumber;
            viewPager.setCurrentItem(pushedVerseNumber);
        }

        else {
            viewPager.setCurrentItem(position);
        }

        // Handle on page change of tab layout
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) {}

            @Override
            public void b(TabLayout.g tab) {
                // The counter is bumped before the ad check below, so the first selection gives 1.
                // Selections 1 to 4 skip the modulo branch; the 5th gives 5 % 5 == 0, which shows
                // or requests an ad and sets the counter back to 0.
                pageChangeCount++;
                loadVerse(tab.d);

                // This must run before currentPage is overwritten two lines down. At this point
                // currentPage still holds the page being left, so that page is the one released.
                releasePage(currentPage);

                currentPage = tab.d;
                lastVerseIndex = currentPage;

                // The language is read again on each selection, so the position toasts follow the
                // stored setting at that moment. Page titles stay as they were built in onCreate.
                selectedLanguage = preferences.getInt("SelectLanguage",1);
                // Toast texts use 1-based ordinals, so index 0 is the 1st verse and index 28 is
                // the 29th.
                if (tab.d == 0) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पहला श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पहिला श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 1st Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 1) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह दुसरा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा दुसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 2nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 2) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तिसरा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तिसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 3rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 3) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौथा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौथा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 4th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 4) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पांचवा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पाचवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 5th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 5) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह छठा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 6th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 6) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सातवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सातवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 7th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 7) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह आठवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा आठवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 8th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 8) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह नौवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा नववा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 9th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 9) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह दसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा दहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 10th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 10) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह ग्यारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अकरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 11th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 11) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बारहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा बारावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 12th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 12) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तेरहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तेरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 13th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 13) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौदहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौदावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 14th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 14) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पंद्रहवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पंधरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 15th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 15) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सोलहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सोळावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 16th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 16) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सत्रहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सतरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 17th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 17) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह अठारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अठरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 18th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 18) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह उन्नीसवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा एकोणीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 19th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 19) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 20th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 20) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह इक्कीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा एकविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 21st Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 21) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बाइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा बाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 22nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.d == 22) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तेईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तेविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 23rd Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 23) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौबिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 24th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 24) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पचीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पंचविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 25th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 25) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह छब्बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सव्विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 26th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 26) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सत्ताइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सत्ताविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 27th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 27) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह अठ्ठाईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अठ्ठाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 28th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.d == 28) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह उनतीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा एकोणतिसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 29th Verse.",Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(DeathTopicActivity.this,"",Toast.LENGTH_SHORT).show();
                }

                preloadPages();

                // finalPos is lastVerseIndex as just set from tab.d, taken before the ad code
                // runs.
                final int finalPos = lastVerseIndex;

                // If auto play is on then start next audio automatically on scroll
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
                // Branch numbers are pager indexes and must follow the fragment order added above,
                // from 0 for the first page to 28 for the last. An index outside that range starts
                // no audio.
                if (finalPos == 0) {
                    // Chapter 1 Verse 34
                    VersePlayerFragment144.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 1) {
                    // Chapter 1 Verse 36
                    VersePlayerFragment17.restartIfRequested(isAutoPlay);
                }

                else if (finalPos == 2) {
                    // Chapter 1 Verse 37
                    VersePlayerFragment4.autoStart(isAutoPlay);
                }

                else if (finalPos == 3) {
                    // Chapter 1 Verse 40
                    VersePlayerFragment30.resetAndPlay(isAutoPlay);
                }

                else if (finalPos == 4) {
                    // Chapter 2 Verse 11
                    ChapterVersesFragment173.playFromStart(isAutoPlay);
                }

                else if (finalPos == 5) {
                    // Chapter 2 Verse 16
                    VersePlayerFragment41.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 6) {
                    // Chapter 2 Verse 18
                    ChapterVersesFragment156.resetAndPlay(isAutoPlay);
                }

                else if (finalPos == 7) {
                    // Chapter 2 Verse 19
                    VerseFragment52.autoPlay(isAutoPlay);
                }

                else if (finalPos == 8) {
                    // Chapter 2 Verse 20
                    ChapterVersesFragment37.replay(isAutoPlay);
                }

                else if (finalPos == 9) {
                    // Chapter 2 Verse 21
                    VersePlayerFragment94.playFromStart(isAutoPlay);
                }

                else if (finalPos == 10) {
                    // Chapter 2 Verse 22
                    VerseFragment64.resumePlayback(isAutoPlay);
                }

                else if (finalPos == 11) {
                    // Chapter 2 Verse 23
                    ChapterVersesFragment228.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 12) {
                    // Chapter 2 Verse 25
                    ChapterVersesFragment88.restartIfAutoPlay(isAutoPlay);
                }

                else if (finalPos == 13) {
                    // Chapter 2 Verse 27
                    ChapterVersesFragment177.playFromStart(isAutoPlay);
                }

                else if (finalPos == 14) {
                    // Chapter 2 Verse 28
                    VersePlayerFragment43.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 15) {
                    // Chapter 2 Verse 30
                    ChapterVerseFragment4.autoPlay(isAutoPlay);
                }

                else if (finalPos == 16) {
                    // Chapter 5 Verse 23
                    ChapterVersesFragment109.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 17) {
                    // Chapter 7 Verse 30
                    ChapterVersesFragment166.playFromStart(isAutoPlay);
                }

                else if (finalPos == 18) {
                    // Chapter 8 Verse 5
                    ChapterVersesFragment143.replayFromStart(isAutoPlay);
                }

                else if (finalPos == 19) {
                    // Chapter 8 Verse 6
                    VersePlayerFragment13.autoPlayIfVisible(isAutoPlay);
                }

                else if (finalPos == 20) {
                    // Chapter 8 Verse 10
                    VersePlayerFragment45.autoPlay(isAutoPlay);
                }

                else if (finalPos == 21) {
                    // Chapter 8 Verse 13
                    ChapterVersesFragment94.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 22) {
                    // Chapter 8 Verse 16
                    VerseFragment19.restartIfRequested(isAutoPlay);
                }

                else if (finalPos == 23) {
                    // Chapter 8 Verse 24
                    ChapterVersesFragment235.replayFromStart(isAutoPlay);
                }

                else if (finalPos == 24) {
                    // Chapter 8 Verse 25
                    ChapterVersesFragment208.resetAndPlay(isAutoPlay);
                }

                else if (finalPos == 25) {
                    // Chapter 8 Verse 26
                    VerseFragment.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 26) {
                    // Chapter 9 Verse 3
                    ChapterVersesFragment230.restartPlayback(isAutoPlay);
                }

                else if (finalPos == 27) {
                    // Chapter 9 Verse 21
                    VerseFragment65.restartIfAutoPlay(isAutoPlay);
                }

                else if (finalPos == 28) {
                    // Chapter 14 Verse 15
                    ChapterVersesFragment59.playFromStart(isAutoPlay);
                }


                // Show interstitial ad on every fifth page change, or if the selected main menu item is 6, 7 or 8
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // An ad is shown only when one is already loaded. Otherwise a load is
                    // requested and this page change passes without an ad, while the closed
                    // callback above requests the next ad after each one shown.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // Reset the counter after showing the ad
                    if (pageChangeCount % 5 == 0) {
                        // Zeroing here keeps the count cycling 1..5. The other branch clears
                        // MainActivity.selectedItem instead, since that value triggered the ad and
                        // leaving it at 6, 7 or 8 would repeat the ad on every page change.
                        pageChangeCount = 0;
                    }

                    else {
                        MainActivity.selectedItem = 0;
                    }
                }

            }

            @Override
            public void c(TabLayout.g tab) {}
        };
        // Register the listener only once
        if (!tabLayout.P.contains(tabListener)) {
            tabLayout.P.add(tabListener);
        }

    }

    // On back pressed take user back to previous activity
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // This releases the page that was showing when the user left, after the default back
        // handling has run.
        releasePage(currentPage);
        preloadPages();

        // The flag defaults to false. When it is set, leaving this screen also starts
        // MainActivity.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }

    }

}
