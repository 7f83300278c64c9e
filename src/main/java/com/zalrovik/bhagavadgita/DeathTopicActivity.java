/*
 * Shows a fixed list of 29 verses as swipeable tabbed pages, in Hindi, Marathi or English
 * according to the stored language choice. onCreate fills the VersePagerAdapter, applies the
 * stored night-mode or colour theme, and opens on a random page or on a page index passed in by a
 * notification. Each tab selection refills the verse fields through loadVerse, pauses the previous
 * page's player, cancels timers near the new page, may auto-start the new page's audio and may
 * show an interstitial ad. Sharing reads the fields left by the latest loadVerse call, and every
 * page ladder in the class assumes the adapter's order.
 */
package com.zalrovik.bhagavadgita;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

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

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Keeps all of the screen's state in public fields. Page index 0 to 28 is the common key: the n-th
 * fragment added to the adapter, loadVerse(n), pauseVersePlayer(n), the auto-play branch for n and
 * the toast for n all refer to the same verse. Inserting, removing or reordering a verse therefore
 * means editing every one of those places together, plus the literal count of 29 in the opening
 * toast.
 */
public class DeathTopicActivity extends AppCompatActivity {

    /**
     * Page most recently selected, read by cancelNearbyTimers to decide whose timers to cancel. It
     * is static, so every instance of this activity in the process shares it, and it keeps its
     * value after the activity finishes. It normally equals currentPage, except after a
     * notification launch, where it takes the raw pushed number while currentPage takes the page
     * the pager actually shows.
     */
    public static int lastVerseIndex;
    /**
     * Read once in onCreate from the IsNightMode key, default false; when true it overrides the
     * Background theme choice completely.
     */
    public boolean isNightMode;
    /**
     * Handle on the app's private preferences file. onCreate assigns it before any handler can
     * read it, and loadVerse reassigns it to the same file on every call.
     */
    public SharedPreferences preferences;
    /**
     * Root layout whose background drawable is swapped to match the night mode or colour theme.
     */
    public LinearLayout contentLayout;
    /**
     * chapterTitle, verseText and verseMeaning are written by loadVerse and read by the share
     * action; they stay null until the first loadVerse call with an index from 0 to 28.
     */
    public String verseText, chapterTitle, shareText, verseMeaning;
    /**
     * Language code from the SelectLanguage key: 1 is Hindi, 2 is Marathi, and any other value is
     * handled as English. It is reread before each use rather than cached, and it is separate from
     * SelectedLanguage, which only loadVerse uses.
     */
    public int selectedLanguage;
    /**
     * Page whose player counts as active. pauseVersePlayer is called with it on tab change, stop,
     * user leave and back, and the share action uses it to decide whether to send transliteration
     * for pages 0 to 3.
     */
    public int currentPage;
    /**
     * Page index from the verseNumberFromPush extra, or 80 when the extra is absent; onCreate
     * tests for 80 to tell a normal launch from a notification launch.
     */
    public int pushedVerseNumber;
    /**
     * Tab selections since the last ad reset. onTabSelected increments it on each change, and when
     * it reaches a multiple of 5 an ad is attempted and it goes back to 0, so it stays between 0
     * and 5.
     */
    public int pageChangeCount = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds two parallel lists, fragments and titles, filled in onCreate before the adapter is
     * attached to the pager.
     */
    public VersePagerAdapter pagerAdapter;


    /**
     * The steps run in a fixed order: views are found, the adapter lists filled, the theme
     * applied, the adapter attached and tabs linked, the starting page chosen and loaded, and only
     * then is the tab listener registered. Because the listener is added last, the setCurrentItem
     * calls made during start-up do not reach it. That is why loadVerse is called directly here,
     * and why the first page shows no ordinal toast, starts no auto-play and counts toward no ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with ids linear_layout, tab_layout and viewpager;
        // findViewById returns null otherwise and the first use of that view throws.
        setContentView(R.layout.activity_chapter_one);
        contentLayout = findViewById(R.id.linear_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Created empty; its fragments and titles lists are filled in the language branch below,
        // before setAdapter, so the pager sees all 29 pages the first time it asks for a count.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        // requireNonNull throws straight away if the activity's theme provides no action bar,
        // instead of failing later; the same check guards the action bar colour calls in the theme
        // branches below.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The ad SDK is initialised with this activity and a first interstitial load is started at
        // once, so an ad has time to become ready before the first tab change that asks for one.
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

            // Show success, show failure and click events arrive here but do nothing. Only closing
            // an ad starts the next load from inside the listener; a failed load is not retried
            // here, though onTabSelected starts a new load whenever it finds no ad ready.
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
        // getIntExtra returns 80 when the extra is missing, so any launch not coming from a
        // notification yields 80. A notification that sends 80 itself cannot be told apart from a
        // normal launch.
        pushedVerseNumber = intent.getIntExtra("verseNumberFromPush",80);

        // To know last shared preferences for night and theme
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Theme code: 1, 2 and 3 pick the first three colour sets and any other value picks the
        // fourth; the default is 1 when nothing has been stored.
        int theme = preferences.getInt("Background",1);
        // Same key that selectedLanguage and SelectedLanguage read later; the default of 1 means a
        // first launch gets the Hindi titles and text.
        int language = preferences.getInt("SelectLanguage",1);

        // All three branches add the same 29 fragment classes in the same order and differ only in
        // the activity title and the tab titles. Any value other than 1 or 2, such as 0 or 3,
        // takes the English branch.
        if (language == 1) {
            // Language is in Hindi
            this.setTitle("मौत पर श्लोक");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            // Each title is added right after its fragment, so index i in titles names
            // the fragment at index i in fragments. The two lists must stay the same length and
            // order.
            pagerAdapter.titles.add("अध्याय १, श्लोक ३४");
            // The index a fragment lands at is its page number everywhere else: this second add
            // makes VersePlayerFragment17 page 1, which loadVerse(1) fills as chapter 1 verse 36,
            // pauseVersePlayer(1) pauses, and the auto-play branch for 1 restarts.
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४०");
            // ChapterVersesFragment173 becomes page 4, the first chapter 2 page. From this index
            // on, loadVerse puts romanised text into verseText for English instead of filling
            // transliteration.
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment41());
            pagerAdapter.titles.add("अध्याय २, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment52());
            pagerAdapter.titles.add("अध्याय २, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment37());
            pagerAdapter.titles.add("अध्याय २, श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment94());
            pagerAdapter.titles.add("अध्याय २, श्लोक २१");
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment228());
            pagerAdapter.titles.add("अध्याय २, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment166());
            pagerAdapter.titles.add("अध्याय ७, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment143());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment13());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment45());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment94());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment235());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment208());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment230());
            pagerAdapter.titles.add("अध्याय ९, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २१");
            // The last add, page 28, brings the lists to 29 fragments and 29 titles, matching the
            // 29 announced in the toast below and the highest index handled by every page ladder.
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("अध्याय १४, श्लोक १५");
        }

        else if (language == 2) {
            // Language is in Marathi
            this.setTitle("मृत्यूवर श्लोक");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            // The Marathi tab titles are the same strings as the Hindi ones; only the activity
            // title differs between these two branches.
            pagerAdapter.titles.add("अध्याय १, श्लोक ३४");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३६");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("अध्याय १, श्लोक ३७");
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("अध्याय १, श्लोक ४०");
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("अध्याय २, श्लोक ११");
            pagerAdapter.fragments.add(new VersePlayerFragment41());
            pagerAdapter.titles.add("अध्याय २, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("अध्याय २, श्लोक १८");
            pagerAdapter.fragments.add(new VerseFragment52());
            pagerAdapter.titles.add("अध्याय २, श्लोक १९");
            pagerAdapter.fragments.add(new ChapterVersesFragment37());
            pagerAdapter.titles.add("अध्याय २, श्लोक २०");
            pagerAdapter.fragments.add(new VersePlayerFragment94());
            pagerAdapter.titles.add("अध्याय २, श्लोक २१");
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("अध्याय २, श्लोक २२");
            pagerAdapter.fragments.add(new ChapterVersesFragment228());
            pagerAdapter.titles.add("अध्याय २, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("अध्याय २, श्लोक २५");
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("अध्याय २, श्लोक २७");
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("अध्याय २, श्लोक २८");
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("अध्याय २, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("अध्याय ५, श्लोक २३");
            pagerAdapter.fragments.add(new ChapterVersesFragment166());
            pagerAdapter.titles.add("अध्याय ७, श्लोक ३०");
            pagerAdapter.fragments.add(new ChapterVersesFragment143());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ५");
            pagerAdapter.fragments.add(new VersePlayerFragment13());
            pagerAdapter.titles.add("अध्याय ८, श्लोक ६");
            pagerAdapter.fragments.add(new VersePlayerFragment45());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १०");
            pagerAdapter.fragments.add(new ChapterVersesFragment94());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १३");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("अध्याय ८, श्लोक १६");
            pagerAdapter.fragments.add(new ChapterVersesFragment235());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २४");
            pagerAdapter.fragments.add(new ChapterVersesFragment208());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २५");
            pagerAdapter.fragments.add(new VerseFragment());
            pagerAdapter.titles.add("अध्याय ८, श्लोक २६");
            pagerAdapter.fragments.add(new ChapterVersesFragment230());
            pagerAdapter.titles.add("अध्याय ९, श्लोक ३");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("अध्याय ९, श्लोक २१");
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("अध्याय १४, श्लोक १५");
        }

        else {
            // Language is in English
            this.setTitle("Verses on Death");

            // Add verse fragments and their tab titles to view pager adapter
            pagerAdapter.fragments.add(new VersePlayerFragment144());
            // English tab titles number chapters and verses in Western digits, with the page order
            // identical to the two branches above.
            pagerAdapter.titles.add("Chapter 1, Verse 34");
            pagerAdapter.fragments.add(new VersePlayerFragment17());
            pagerAdapter.titles.add("Chapter 1, Verse 36");
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("Chapter 1, Verse 37");
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("Chapter 1, Verse 40");
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("Chapter 2, Verse 11");
            pagerAdapter.fragments.add(new VersePlayerFragment41());
            pagerAdapter.titles.add("Chapter 2, Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("Chapter 2, Verse 18");
            pagerAdapter.fragments.add(new VerseFragment52());
            pagerAdapter.titles.add("Chapter 2, Verse 19");
            pagerAdapter.fragments.add(new ChapterVersesFragment37());
            pagerAdapter.titles.add("Chapter 2, Verse 20");
            pagerAdapter.fragments.add(new VersePlayerFragment94());
            pagerAdapter.titles.add("Chapter 2, Verse 21");
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("Chapter 2, Verse 22");
            pagerAdapter.fragments.add(new ChapterVersesFragment228());
            pagerAdapter.titles.add("Chapter 2, Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("Chapter 2, Verse 25");
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("Chapter 2, Verse 27");
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("Chapter 2, Verse 28");
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("Chapter 2, Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("Chapter 5, Verse 23");
            pagerAdapter.fragments.add(new ChapterVersesFragment166());
            pagerAdapter.titles.add("Chapter 7, Verse 30");
            pagerAdapter.fragments.add(new ChapterVersesFragment143());
            pagerAdapter.titles.add("Chapter 8, Verse 5");
            pagerAdapter.fragments.add(new VersePlayerFragment13());
            pagerAdapter.titles.add("Chapter 8, Verse 6");
            pagerAdapter.fragments.add(new VersePlayerFragment45());
            pagerAdapter.titles.add("Chapter 8, Verse 10");
            pagerAdapter.fragments.add(new ChapterVersesFragment94());
            pagerAdapter.titles.add("Chapter 8, Verse 13");
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("Chapter 8, Verse 16");
            pagerAdapter.fragments.add(new ChapterVersesFragment235());
            pagerAdapter.titles.add("Chapter 8, Verse 24");
            pagerAdapter.fragments.add(new ChapterVersesFragment208());
            pagerAdapter.titles.add("Chapter 8, Verse 25");
            pagerAdapter.fragments.add(new VerseFragment());
            pagerAdapter.titles.add("Chapter 8, Verse 26");
            pagerAdapter.fragments.add(new ChapterVersesFragment230());
            pagerAdapter.titles.add("Chapter 9, Verse 3");
            pagerAdapter.fragments.add(new ChapterNineVerse21Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 21");
            pagerAdapter.fragments.add(new ChapterVersesFragment59());
            pagerAdapter.titles.add("Chapter 14, Verse 15");
        }

        // Set condition for night mode and set colors and drawable accordingly
        isNightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode is checked before the theme code, so with night mode on the screen gets
        // back_5 and the nightModeDark colours whatever Background holds.
        if (isNightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            // In each branch the tab strip and action bar get the same colour, and the status bar
            // gets the darker shade of that set.
            tabLayout.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.nightModeDarkOne));
        }

        else {

            // Theme 1 is also what a first launch sees, since the Background default is 1.
            if (theme == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            }

            else if (theme == 2) {
                // Theme 2 uses back_2 with the colours ending in One.
                contentLayout.setBackgroundResource(R.drawable.back_2);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryOne));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkOne));
            }

            else if (theme == 3) {
                // Theme 3 uses back_3 with the colours ending in Two.
                contentLayout.setBackgroundResource(R.drawable.back_3);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTwo));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkTwo));
            }

            else {
                // Reached for theme 4 and for any other stored value, for example 0 or 9, so each
                // launch ends with a background and colours set.
                contentLayout.setBackgroundResource(R.drawable.back_4);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryThree));
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDarkThree));
            }

        }

        // Read from the same key as language above, so it holds the same value here; this field is
        // the one the toast and later tab selections use.
        selectedLanguage = preferences.getInt("SelectLanguage",1);
        if (selectedLanguage == 1) {
            // The count 29 in each toast is literal text, not taken from the adapter, so it must
            // be changed by hand if pages are added or removed.
            Toast.makeText(DeathTopicActivity.this,"अॅप को मृत्यू के बारे में २९ श्लोक मिले हैं।",Toast.LENGTH_SHORT).show();
        } else if (selectedLanguage == 2) {
            Toast.makeText(DeathTopicActivity.this,"अॅपला मृत्यूविषयी २९ श्लोक सापडले.",Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(DeathTopicActivity.this,"App found 29 verses on Death.",Toast.LENGTH_SHORT).show();
        }

        // Set adapter to view pager and tab layout with view pager
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page and keeps the selected tab and pager
        // position in step; it has to follow setAdapter so the tabs can be built.
        tabLayout.setupWithViewPager(viewPager);

        // Get an integer between specified range
        int position = ThreadLocalRandom.current().nextInt(1,25);

        // nextInt excludes its upper bound, so position is a random page from 1 to 24; for example
        // 7 loads chapter 2 verse 19 into the verse fields. loadVerse is called here because the
        // tab listener that normally calls it is not registered yet.
        loadVerse(position);

        // Set current item accordingly
        viewPager.setCurrentItem(position);
        // Both trackers start on the random page, so the first tab change pauses and cancels
        // around the page the user actually saw.
        currentPage = position;
        lastVerseIndex = position;

        // Change verse according to notification is clicked or not
        if (pushedVerseNumber != 80) {
            // Takes the pushed number exactly as sent, while currentPage below takes the page the
            // pager settled on; for a pushed value from 0 to 28 the two agree.
            lastVerseIndex = pushedVerseNumber;
            viewPager.setCurrentItem(pushedVerseNumber);
            // Read back from the pager instead of copied from pushedVerseNumber, so the verse
            // loaded next matches the page shown.
            currentPage = viewPager.getCurrentItem();
            // Overwrites the fields filled for the random page a few lines earlier, so a share
            // right after a notification launch refers to the pushed verse.
            loadVerse(currentPage);
        }

        else {
            viewPager.setCurrentItem(position);
        }

        // Handle on page change of tab layout
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            // Nothing happens on unselect; the outgoing page is paused in onTabSelected instead,
            // while currentPage still names it.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Counts every selection made after registration, by tap or by swipe, toward the
                // five-change ad rhythm.
                pageChangeCount++;
                // Refills the verse fields for the incoming page first, so a share right after the
                // change uses its text and title.
                loadVerse(tab.getPosition());

                // Must run before currentPage is updated on the next line: currentPage still holds
                // the outgoing page, so this pauses the verse that was playing. Swapping the two
                // lines would pause the new page instead and leave the old audio running.
                pauseVersePlayer(currentPage);

                // currentPage and lastVerseIndex both move to the new page here; the share action
                // reads the first and cancelNearbyTimers the second.
                currentPage = tab.getPosition();
                lastVerseIndex = currentPage;

                // Reread on each selection, so a language change made elsewhere shows up in the
                // next toast without reopening this screen.
                selectedLanguage = preferences.getInt("SelectLanguage",1);
                // One toast per page giving its ordinal, position 0 naming the first verse and 28
                // the twenty-ninth, in the language chosen just above.
                if (tab.getPosition() == 0) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पहला श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पहिला श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 1st Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 1) {
                    // Position 1 announces the second verse; each language uses its own ordinal
                    // word for every index, so the Hindi and Marathi texts are not
                    // interchangeable.
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह दुसरा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा दुसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 2nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 2) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तिसरा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तिसरा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 3rd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 3) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौथा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौथा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 4th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 4) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पांचवा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पाचवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 5th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 5) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह छठा श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 6th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 6) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सातवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सातवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 7th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 7) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह आठवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा आठवा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 8th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 8) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह नौवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा नववा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 9th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 9) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह दसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा दहावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 10th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 10) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह ग्यारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अकरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 11th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 11) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बारहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा बारावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 12th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 12) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तेरहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तेरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 13th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 13) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौदहवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौदावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 14th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 14) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पंद्रहवा श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पंधरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 15th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 15) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सोलहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सोळावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 16th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 16) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सत्रहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सतरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 17th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 17) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह अठारहवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अठरावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 18th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 18) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह उन्नीसवां श्लोक है। ",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा एकोणीसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 19th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 19) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 20th Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 20) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह इक्कीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा एकविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 21st Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 21) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह बाइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा बाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 22nd Verse.",Toast.LENGTH_SHORT).show();
                    }
                }

                else if (tab.getPosition() == 22) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह तेईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा तेविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 23rd Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 23) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह चौबिसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा चौविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 24th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 24) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह पचीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा पंचविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 25th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 25) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह छब्बीसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सव्विसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 26th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 26) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह सत्ताइसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा सत्ताविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 27th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 27) {
                    if (selectedLanguage == 1) {
                        Toast.makeText(DeathTopicActivity.this,"यह अठ्ठाईसवां श्लोक है।",Toast.LENGTH_SHORT).show();
                    } else if (selectedLanguage == 2) {
                        Toast.makeText(DeathTopicActivity.this,"हा अठ्ठाविसावा श्लोक आहे.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(DeathTopicActivity.this,"This is 28th Verse.",Toast.LENGTH_SHORT).show();

                    }
                }

                else if (tab.getPosition() == 28) {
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

                // lastVerseIndex already holds the new page, so this cancels the timers of the new
                // page and its neighbours, not those around the old one. For example, a tap from
                // page 2 straight to page 10 cancels pages 9, 10 and 11, while page 2 was handled
                // only by the pause above.
                cancelNearbyTimers();

                // finalPos is lastVerseIndex as just set from tab.getPosition(), taken before the ad code
                // runs.
                final int finalPos = lastVerseIndex;

                // If auto play is on then start next audio automatically on scroll
                boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
                // IsAutoPlay defaults to true. Each branch hands the flag to a static method on
                // the new page's fragment class; the method names differ by class but each
                // receives the same flag. A finalPos outside 0 to 28 matches no branch and no
                // audio is touched.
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
                    ChapterVersesFragment156.restartPlayback(isAutoPlay);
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
                    ChapterVersesFragment228.restartIfRequested(isAutoPlay);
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
                    ChapterVerseFragment4.playAudio(isAutoPlay);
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
                    ChapterVersesFragment94.restartIfRequested(isAutoPlay);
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
                    ChapterNineVerse21Fragment.playFromStart(isAutoPlay);
                }

                else if (finalPos == 28) {
                    // Chapter 14 Verse 15
                    ChapterVersesFragment59.playFromStart(isAutoPlay);
                }


                // Show interstitial ad on every fifth page change, or if the selected main menu item is 6, 7 or 8
                if (pageChangeCount % 5 == 0 || MainActivity.selectedItem == 6 || MainActivity.selectedItem == 7 || MainActivity.selectedItem == 8) {
                    // When no ad has loaded yet a load is started instead, so nothing is shown on
                    // this change and a later trigger may find one ready. IS_Interstitial is the
                    // placement name passed to the SDK.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("IS_Interstitial");
                    } else {
                        IronSource.loadInterstitial();
                    }

                    // Reset the counter after showing the ad
                    if (pageChangeCount % 5 == 0) {
                        // Only the counter is reset when both conditions hold, so a pending
                        // selectedItem of 6, 7 or 8 stays set and triggers another ad attempt on
                        // the very next change.
                        pageChangeCount = 0;
                    }

                    else {
                        // Clears the main screen's value so that reason triggers once. For
                        // example, with selectedItem 7 and pageChangeCount 3, this change attempts
                        // an ad and sets selectedItem to 0, and the next attempt waits until
                        // pageChangeCount reaches 5.
                        MainActivity.selectedItem = 0;
                    }
                }

            }

            // Tapping the tab already shown does nothing: no reload, toast, pause, timer cancel or
            // replay.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
        // Register the listener only once
        tabLayout.addOnTabSelectedListener(tabListener);

    }

    // On back pressed take user back to previous activity
    @Override
    public void onBackPressed() {

        // The superclass back handling normally finishes the activity, and the rest of this method
        // still runs afterwards within the same call.
        super.onBackPressed();

        // currentPage holds the page on screen, so its audio stops as the screen closes, and the
        // timers near lastVerseIndex are cancelled next.
        pauseVersePlayer(currentPage);
        cancelNearbyTimers();

        // When IsNotificationOpened is true, MainActivity is started so that leaving this screen
        // lands on the main screen; the flag is read here but never written in this class.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }

    }

    public boolean isEnabled;

    /**
     * Language code used only inside loadVerse and written on each call; it is distinct from
     * selectedLanguage despite the similar name.
     */
    public int SelectedLanguage;

    /**
     * Romanised verse for pages 0 to 3 only; the share action sends it for those pages when the
     * language is neither 1 nor 2.
     */
    public String transliteration;

    /**
     * Fills chapterTitle, verseText and verseMeaning (and transliteration for 0 to 3) for one verse
     * of this topic and returns nothing; the caller reads those fields afterwards. verseIndex is
     * a zero-based position in this topic's list of 29 verses, not a chapter or verse number.
     * Indices 0 to 3 are chapter 1, 4 to 15 are chapter 2, 16 is chapter 5, 17 is chapter 7, 18 to
     * 25 are chapter 8, 26 and 27 are chapter 9, and 28 is chapter 14.
     */
    public final void loadVerse(int verseIndex) {

        // Reassigns the preferences field to the same file onCreate opened, so the language read
        // below always comes from that file however loadVerse is reached.
        preferences = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The default of 1 means that when nothing is stored under "SelectLanguage", the call
        // produces the Devanagari title and verseText and the case 1 text. The file name and key
        // must match whatever code stores the choice. A mismatch does not fail; it just falls back
        // to 1.
        SelectedLanguage = preferences.getInt("SelectLanguage", 1);

        // languages 1 (Hindi) and 2 (Marathi) use Devanagari titles, all others English
        if (verseIndex >= 0 && verseIndex <=3) {
            // Each range covers the pages of one chapter in adapter order. An index outside 0 to
            // 28 matches nothing and leaves chapterTitle as it was. For example, index 17 with
            // language 3 sets the English chapter 7 title.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
        } else if (verseIndex >= 4 && verseIndex <= 15) {
            // Covers twelve pages, 4 to 15, which run from chapter 2 verse 11 to verse 30.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
        } else if (verseIndex == 16) {
            // Index 16 is the only chapter 5 page, ChapterVersesFragment109.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ५, कर्मसंन्यास योग " : "Chapter 5, Karm Sanyās Yog";
        } else if (verseIndex == 17) {
            // Index 17 is the only chapter 7 page, ChapterVersesFragment166.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ७, ज्ञानविज्ञान योग" : "Chapter 7, Jñāna Vijñāna Yog";
        } else if (verseIndex >= 18 && verseIndex <= 25) {
            // Eight pages, 18 to 25, covering chapter 8 verses 5 to 26.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
        } else if (verseIndex == 26 || verseIndex == 27) {
            // Pages 26 and 27 are chapter 9 verses 3 and 21, the ChapterVersesFragment230 and
            // ChapterNineVerse21Fragment pages.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        } else if (verseIndex == 28) {
            // Page 28, the last valid index, is the only chapter 14 entry.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय १४ गुणत्रयविभाग योग" : "Chapter 14 Guṇa Traya Vibhāg Yog";
        }

        // Left without an initial value on purpose of the checks below: each branch assigns it in
        // every path of a switch that has a default, and the final else returns. A new branch
        // whose switch lacks a default, or a new else that falls through, would stop the
        // verseMeaning assignment from compiling.
        String meaning;

        // Indices 0 to 3 use their own layout. verseText is the Devanagari verse for every
        // language, and the romanised form goes separately into transliteration.
        if (verseIndex == 0) {
            // For indices 0 to 3 verseText is Devanagari whatever the language, ending with the
            // verse mark ||३४|| on its second line.
            verseText = "आचार्या: पितर: पुत्रास्तथैव च पितामहा: |\n" +
                    "मातुला: श्वशुरा: पौत्रा: श्याला: सम्बन्धिनस्तथा ||३४||";
            // transliteration is assigned only for indices 0 to 3. From index 4 on, the
            // romanised text goes into verseText instead, and this field keeps the value of the
            // last call in 0 to 3. For example, index 2 followed by index 10 still leaves index
            // 2's transliteration here.
            transliteration = "āchāryāḥ pitaraḥ putrās tathaiva cha pitāmahāḥ\n" +
                    "mātulāḥ śhvaśhurāḥ pautrāḥ śhyālāḥ sambandhinas tathā";

            // Cases 1 and 2 give Hindi and Marathi, and default covers every other code, so 0, 3
            // or any other stored number gets English. Each path assigns meaning, which keeps it
            // definitely assigned for the final write.
            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "हे मधुसूदन! जब गुरु, पिता, पुत्र, दादा, ससुर, पोते, परदादा और अन्य रिश्तेदार अपनी जान और धन त्यागने के लिए तैयार हैं और मेरे सामने खड़े हैं, तो मुझे मारने पर भी उन्हें क्यों मारना चाहिए? ";
                    break;
                case 2 :
                    meaning = "हे मधुसूदन ! जेव्हा गुरुजन , वडील, पुत्र, आजे, मामे, सासरे, नातवंडे ,मेहुणे आणि इतर नातलग आपल्या जीवनाचा व संपत्तीचा त्याग करण्यास तयार आहेत आणि माझ्यासमोर उभे आहेत, तेव्हा जरी त्यांना मला मारले तरी मी त्यांना मारायची इच्छा कशासाठी करावी? ";
                    break;
                default:
                    meaning = "Teachers, fathers, sons, grandfathers, maternal uncles, grandsons, fathers-in-law, grand-nephews, brothers-in-law, and other kinsmen are present here, staking their lives and riches.";
            }


        } else if (verseIndex == 1) {
            // Index 1 is chapter 1 verse 36, the VersePlayerFragment17 page, laid out the same way
            // as index 0.
            verseText = "निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\n" +
                    "पापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||";
            transliteration = "nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana\n" +
                    "pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।";
                    break;
                case 2 :
                    meaning = "धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल.";
                    break;
                default:
                    meaning = "O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.";
            }


        } else if (verseIndex == 2) {
            // Index 2, chapter 1 verse 37: Devanagari verseText, transliteration and three
            // meanings, as for index 0.
            verseText = "तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\n" +
                    "स्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||";
            transliteration = "tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\n" +
                    "sva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?";
                    break;
                case 2 :
                    meaning = "म्हणून, धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?";
                    break;
                default:
                    meaning = "Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?";
            }

           } else if (verseIndex == 3) {
            // Index 3, chapter 1 verse 40, is the last index that fills transliteration; from
            // index 4 on the share action no longer reads that field.
            verseText = "कुलक्षये प्रणश्यन्ति कुलधर्मा: सनातना: |\n" +
                    "धर्मे नष्टे कुलं कृत्स्नमधर्मोऽभिभवत्युत ||४०||";
            transliteration = "kula-kṣhaye praṇaśhyanti kula-dharmāḥ sanātanāḥ\n" +
                    "dharme naṣhṭe kulaṁ kṛitsnam adharmo ’bhibhavaty uta";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जब एक वंश को नष्ट कर दिया जाता है, तो उसकी परंपराएं खत्म हो जाती हैं, और परिवार के बाकी लोगों को अधर्म में शामिल करता है।";
                    break;
                case 2 :
                    meaning = "कुळाच्या नाशामुळे शाश्वत वंशपरंपरा नष्ट होते आणि यामुळे उर्वरित कुटुंब अधर्म करण्यात गुंतले जाते.";
                    break;
                default:
                    meaning = "When a dynasty is destroyed, its traditions get vanquished, and the rest of the family becomes involved in irreligion.";
            }

           } else if (verseIndex == 4) {
            // From index 4 on, verseText depends on the language. Languages 1 and 2 get the
            // Devanagari verse, and every other value gets the romanised verse. String "+" binds
            // tighter than "?:", so each side's concatenation stays inside its own branch. Verse
            // lines are joined with "\n", so the text spans several lines.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"श्रीभगवानुवाच |\n" +
                    "अशोच्यानन्वशोचस्त्वं प्रज्ञावादांश्च भाषसे |\n" +
                    "गतासूनगतासूंश्च नानुशोचन्ति पण्डिता:||११||":"śhrī bhagavān uvācha\n" +
                    "aśhochyān-anvaśhochas-tvaṁ prajñā-vādānśh cha bhāṣhase\n" +
                    "gatāsūn-agatāsūnśh-cha nānuśhochanti paṇḍitāḥ";

            // Meaning uses the same language switch as the first four pages; only the handling of
            // verseText changed at this index.
            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "सर्वोच्च प्रभु ने कहा: जब आप ज्ञान के शब्द बोलते हैं, तो आप उसके लिए शोक कर रहे हैं जो दुःख के योग्य नहीं है।  बुद्धिमान विलाप न तो जीवितों के लिए करता है और न ही मृतकों के लिए।";
                    break;
                case 2 :
                    meaning="पुरुषोत्तम श्रीभगवान म्हणाले: पंडिताप्रमाणे बोलताना तू जे शोक करण्यायोग्य नाही त्याबद्दल शोक करीत आहेस. जे ज्ञानीजन आहेत ते जीवितांबद्दल तसेच मृतांबद्दलही शोक करीत नाहीत.";
                    break;
                default:
                    meaning = "The Supreme Lord said: While you speak words of wisdom, you are mourning for that which is not worthy of grief. The wise lament neither for the living nor for the dead.";
            }


        } else if (verseIndex == 5) {
            // Index 5, chapter 2 verse 16. The Devanagari text ends with the verse mark ||१६||,
            // while the romanised text has no verse mark, so English shares show no verse number
            // in the body.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"नासतो विद्यते भावो नाभावो विद्यते सत: |\n" +
                    "उभयोरपि दृष्टोऽन्तस्त्वनयोस्तत्त्वदर्शिभि:||१६||":"nāsato vidyate bhāvo nābhāvo vidyate sataḥ\n" +
                    "ubhayorapi dṛiṣhṭo ’nta stvanayos tattva-darśhibhiḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जो दार्शनिक पुरुष हैं, वे इस निष्कर्ष पर पहुंचे हैं कि जो असत् (भौतिक शरीर) है वह हमेशा के लिए नहीं रह सकता और जो सत् है (जीवात्मा) वह कभी नहीं बदलता। दार्शनिक पुरुष दोनों के रूपों का अध्ययन करके इस निष्कर्ष पर पहुंचे हैं।";
                    break;
                case 2 :
                    meaning = "जे तत्त्वदर्शी पुरुष आहेत त्यांनी असा निष्कर्ष काढला आहे की जे असत् (भौतिक शरीर) आहे ते चिरकाल टिकू शकत नाही आणि जे सत् (जीवात्मा) आहे ते कधीच बदलत नाही.या दोन्हींच्या स्वरूपांचा अभ्यास करून तत्त्वदर्शी पुरुषांनी असा निष्कर्ष काढला आहे.";
                    break;
                default:
                    meaning = "Of the transient there is no endurance, and of the eternal there is no cessation. This has verily been observed by the seers of the truth, after studying the nature of both.";
            }


        } else if (verseIndex == 6) {
            // Index 6, chapter 2 verse 18, is the ChapterVersesFragment156 page.
            verseText = SelectedLanguage==1||SelectedLanguage==2? "अन्तवन्त इमे देहा नित्यस्योक्ता: शरीरिण: |\n" +
                    "अनाशिनोऽप्रमेयस्य तस्माद्युध्यस्व भारत||१८||":"antavanta ime dehā nityasyoktāḥ śharīriṇaḥ\n" +
                    "anāśhino ’prameyasya tasmād yudhyasva bhārata";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "अविनाशी और अनंत आत्मा का शरीर निश्चित रूप से समाप्त होने वाला है, इसलिए हे भरतवंश! तुम युद्ध करो।";
                    break;
                case 2 :
                    meaning = "अविनाशी ,अमर्याद आणि शाश्वत जीवात्म्याच्या शरीराचा निश्चितपणे अंत होणार आहे, म्हणून हे भरतवंशजा ! तू युद्ध कर.";
                    break;
                default:
                    meaning = "Only the material body is perishable; the embodied soul within is indestructible, immeasurable, and eternal. Therefore, fight, O descendent of Bharat.";
            }


        } else if (verseIndex == 7) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"य एनं वेत्ति हन्तारं यश्चैनं मन्यते हतम् |\n" +
                    "उभौ तौ न विजानीतो नायं हन्ति न हन्यते||१९||":"ya enaṁ vetti hantāraṁ yaśh chainaṁ manyate hatam\n" +
                    "ubhau tau na vijānīto nāyaṁ hanti na hanyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जो इस आत्मा को मारने वाला समझता है तथा जो इसको मरा मानता है, वे दोनों ही नहीं जानते क्योंकि यह आत्मा वास्तव में न तो किसी को मारता है और न किसी द्वारा मारा जाता है।";
                    break;
                case 2 :
                    meaning = "ज्याला वाटते की,जीवात्मा ह मारणारा आहे किंवा तो मारला जातो, तो अज्ञानात आहे कारण जीवात्मा मारीत नही किंवा मारलाही जात नाही.";
                    break;
                default:
                    meaning = "Neither of them is in knowledge—the one who thinks the soul can slay and the one who thinks the soul can be slain. For truly, the soul neither kills nor can it be killed.";
            }


        } else if (verseIndex == 8) {
            // Index 8, chapter 2 verse 20, has four lines in each script joined by three newline
            // characters, so its shared text is taller than the two-line verses.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"न जायते म्रियते वा कदाचि\n" +
                    "नायं भूत्वा भविता वा न भूय: |\n" +
                    "अजो नित्य: शाश्वतोऽयं पुराणो\n" +
                    "न हन्यते हन्यमाने शरीरे||२०||":"na jāyate mriyate vā kadāchin\n" +
                    "nāyaṁ bhūtvā bhavitā vā na bhūyaḥ\n" +
                    "ajo nityaḥ śhāśhvato ’yaṁ purāṇo\n" +
                    "na hanyate hanyamāne śharīre";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "आत्मा के लिए किसी भी समय कोई जन्म या मृत्यु नहीं है। वह पैदा नहीं हुआ था और वह पैदा होने वाला नहीं है। वह अजन्मा, अनन्त, चिरस्थायी और प्राचीन है। शरीर नष्ट होने पर भी नष्ट नहीं होता।";
                    break;
                case 2 :
                    meaning = "कोणत्याही काळी आत्म्यासाठी जन्मही नाही आणि मृत्यूही नाही. त्याचा जन्म झाला होता असेही नाही ,त्याचा जन्म होतो असेही नाही आणि त्याचा जन्म होणार आहे असेही नाही. तो अजन्मा ,सनातन, नित्य अस्तित्वात असणारा आणि पुरातन आहे. शरीराचा नाश झाला तरी  त्याचा नाश होत नाही.";
                    break;
                default:
                    meaning = "The soul is neither born, nor does it ever die; nor having once existed, does it ever cease to be. The soul is without birth, eternal, immortal, and ageless. It is not destroyed when the body is destroyed.";
            }


        } else if (verseIndex == 9) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"वेदाविनाशिनं नित्यं य एनमजमव्ययम् |\n" +
                    "कथं स पुरुष: पार्थ कं घातयति हन्ति कम्||२१||":"vedāvināśhinaṁ nityaṁ ya enam ajam avyayam\n" +
                    "kathaṁ sa puruṣhaḥ pārtha kaṁ ghātayati hanti kam";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "हे पार्थ! जो व्यक्ति जानता है कि आत्मा अविनाशी, अनन्त, अजन्मा और अमर है, वह किसी को कैसे मार सकता है?";
                    break;
                case 2 :
                    meaning = "हे पार्थ! जो व्यक्ती जाणतो की, आत्मा हा अविनाशी, शाश्वत ,अजन्मा आणि अव्ययी आहे ,तो कोणाला कसा मारील किंवा कोणाला कसा मारवील?";
                    break;
                default:
                    meaning = "O Parth, how can one who knows the soul to be imperishable, eternal, unborn, and immutable kill anyone or cause anyone to kill?";
            }


        } else if (verseIndex == 10) {
            // Index 10, chapter 2 verse 22, the VerseFragment64 page, also spans four lines in
            // each script.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"वासांसि जीर्णानि यथा विहाय\n" +
                    "नवानि गृह्णाति नरोऽपराणि |\n" +
                    "तथा शरीराणि विहाय जीर्णा\n" +
                    "न्यन्यानि संयाति नवानि देही||२२||":"vāsānsi jīrṇāni yathā vihāya\n" +
                    "navāni gṛihṇāti naro ’parāṇi\n" +
                    "tathā śharīrāṇi vihāya jīrṇānya\n" +
                    "nyāni sanyāti navāni dehī";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जिस प्रकार मनुष्य पुराने वस्त्रों को त्याग कर नए वस्त्र धारण करता है, उसी प्रकार आत्मा पुराने और बेकार शरीर को त्यागकर नए भौतिक शरीर को धारण करती है।";
                    break;
                case 2 :
                    meaning = "ज्याप्रमाणे मनुष्य जुन्या वस्त्रांचा त्याग करून नवीन वस्त्रे धारण करतो त्याप्रमाणे आत्माही जुन्या आणि निरुपयोगी शरीराचा त्याग करून नवीन भौतिक शरीर धारण करतो.";
                    break;
                default:
                    meaning = "As a person sheds worn-out garments and wears new ones, likewise, at the time of death, the soul casts off its worn-out body and enters a new one.";
            }


        } else if (verseIndex == 11) {
            // Index 11, chapter 2 verse 23, is the ChapterVersesFragment228 page.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"नैनं छिन्दन्ति शस्त्राणि नैनं दहति पावक: |\n" +
                    "न चैनं क्लेदयन्त्यापो न शोषयति मारुत:||२३||":"nainaṁ chhindanti śhastrāṇi nainaṁ dahati pāvakaḥ\n" +
                    "na chainaṁ kledayantyāpo na śhoṣhayati mārutaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "इस आत्मा को शस्त्र नहीं काट सकते, इसको आग नहीं जला सकती, इसको जल नहीं गला सकता और वायु नहीं सुखा सकता।";
                    break;
                case 2 :
                    meaning = "या आत्म्याचे कोणत्याही शस्त्राद्वारे तुकडे करता येत नाहीत, अग्नीद्वारे त्याला जाळता येत नाही ,पाण्याद्वारे त्याला भिजविता येत नाही तसेच वाऱ्याने त्याला सुकविताही येत नाही.";
                    break;
                default:
                    meaning = "Weapons cannot shred the soul, nor can fire burn it. Water cannot wet it, nor can the wind dry it.";
            }


        } else if (verseIndex == 12) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"अव्यक्तोऽयमचिन्त्योऽयमविकार्योऽयमुच्यते |\n" +
                    "तस्मादेवं विदित्वैनं नानुशोचितुमर्हसि||२५||":"avyakto ’yam achintyo ’yam avikāryo ’yam uchyate\n" +
                    "tasmādevaṁ viditvainaṁ nānuśhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "इस आत्मा को अदृश्य, अकल्पनीय और अपरिवर्तनीय कहा जाता है। यह जानकर शरीर पर शोक नहीं करना चाहिए।";
                    break;
                case 2 :
                    meaning = "हा आत्मा अदृश्य,कल्पनातीत आणि अपरिवर्तनीय आहे असे म्हटले जाते . हे जाणून तू शरीराबद्दल शोक करू नकोस.";
                    break;
                default:
                    meaning = "The soul is spoken of as invisible, inconceivable, and unchangeable. Knowing this, you should not grieve for the body.";
            }


        } else if (verseIndex == 13) {
            // Index 13, chapter 2 verse 27, is the ChapterVersesFragment177 page.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च |\n" +
                    "तस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि||२७||":"jātasya hi dhruvo mṛityur dhruvaṁ janma mṛitasya cha\n" +
                    "tasmād aparihārye ’rthe na tvaṁ śhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जो पैदा हुआ है उसकी मृत्यु निश्चित है और जो मरा है उसका जन्म निश्चित है। इसलिए आपको अपने अपरिहार्य कर्तव्य में शोक  करना योग्य नहीं।";
                    break;
                case 2 :
                    meaning = "जो जन्मला आहे त्याचा मृत्यू निश्चित आहे आणि जो मृत झाला आहे त्याचा जन्म निश्चित आहे. म्हणून तुझ्या अपरिहार्य कर्तव्यपालनात तू शोक करणे योग्य नाही.";
                    break;
                default:
                    meaning = "Death is certain for one who has been born, and rebirth is inevitable for one who has died. Therefore, you should not lament over the inevitable.";
            }


        } else if (verseIndex == 14) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"अव्यक्तादीनि भूतानि व्यक्तमध्यानि भारत |\n" +
                    "अव्यक्तनिधनान्येव तत्र का परिदेवना||२८||":"avyaktādīni bhūtāni vyakta-madhyāni bhārata\n" +
                    "avyakta-nidhanānyeva tatra kā paridevanā";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "सभी जीव शुरू मे अव्यक्त रहते है, बीच मी व्यक्त हो जाते है और विनाश के बाद फिर से अव्यक्त हो जाते है. तो शोक करने की क्या आवश्यकता है?";
                    break;
                case 2 :
                    meaning = "समस्त जीव प्रारंभी अव्यक्त असतात ,मध्यावस्थेत व्यक्त असतात आणि विनाशानंतर पुन्हा अव्यक्त होतात . म्हणून शोक करण्याची काय आवश्यकता आहे?";
                    break;
                default:
                    meaning = "O scion of Bharat, all created beings are unmanifest before birth, manifest in life, and again unmanifest on death. So why grieve?";
            }


        } else if (verseIndex == 15) {
            // Index 15 is the last chapter 2 page; the title ladder switches to chapter 5 at the
            // next index.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"देही नित्यमवध्योऽयं देहे सर्वस्य भारत |\n" +
                    "तस्मात्सर्वाणि भूतानि न त्वं शोचितुमर्हसि||३०||":"dehī nityam avadhyo ’yaṁ dehe sarvasya bhārata\n" +
                    "tasmāt sarvāṇi bhūtāni na tvaṁ śhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "हे अर्जुन, शरीर के भीतर रहने वाली आत्मा अमर है; इसलिए, आपको किसी के लिए शोक नहीं करना चाहिए।";
                    break;
                case 2 :
                    meaning = "हे भारातवंशजा ! या देहामध्ये जो वास करतो त्याचा कधीच वाढ होऊ शकत नाही. म्हणून कोणत्याही प्राणीमात्रांसाठी  तू शोक करण्याची आवश्यकता नाही.";
                    break;
                default:
                    meaning = "O Arjun, the soul that dwells within the body is immortal; therefore, you should not mourn for anyone.";
            }


        } else if (verseIndex == 16) {

            // Index 16, chapter 5 verse 23; its romanised text ends with two spaces, which are
            // kept in English shares.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"शक्नोतीहैव य: सोढुं प्राक्शरीरविमोक्षणात् |\n" +
                    "कामक्रोधोद्भवं वेगं स युक्त: स सुखी नर: ||२३||":"śhaknotīhaiva yaḥ soḍhuṁ prāk śharīra-vimokṣhaṇāt\n" +
                    "kāma-krodhodbhavaṁ vegaṁ sa yuktaḥ sa sukhī naraḥ  ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "वर्तमान शरीर को छोड़ने से पहले, यदि मनुष्य प्राकृतिक इंद्रियों के आवेगों को सहन कर सकता है और काम और क्रोध की गति को नियंत्रित कर सकता है, तो वह ठीक से स्थित है और वह इस दुनिया में खुश है।";
                    break;
                case 2 :
                    meaning = "वर्तमान शरीराचा त्याग करण्यापूर्वी, जर मनुष्य प्राकृत इंद्रियांचा आवेग सहन करू शकला आणि काम आणि क्रोध यांच्या वेगांना आवरू शकला तर तो योग्य प्रकारे स्थित आहे आणि या जगात तो सुखी असतो.";
                    break;
                default:
                    meaning = "Those persons are yogis, who before giving up the body are able to check the forces of desire and anger; and they alone are happy.";
            }


        } else if (verseIndex == 17) {
            // Index 17, chapter 7 verse 30, under the chapter 7 title set above.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"साधिभूताधिदैवं मां साधियज्ञं च ये विदु: |\n" +
                    "प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||":"sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ\n" +
                    "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जो मुझे भौतिक सृजन का निर्देशक, देवताओं का नियंत्रक, सभी यज्ञो का देवता के रूप में जानते हैं, वे मुझे मृत्यु के समय भी जान सकते हैं ।";
                    break;
                case 2 :
                    meaning = "पूर्णपणे मत्परायण झालेले, जे मला भौतिक सृष्टीचा संचालक, देवतांचा नियंत्रक, सर्व यज्ञांचा अधिष्ठाता भगवंत म्हणुन जाणतात ते मृत्यूसमयी सुद्धा मला जाणू शकतात.";
                    break;
                default:
                    meaning = "Those who know me as the governing principle of the adhibhūta (field of matter) and the adhidaiva (the celestial gods), and as adhiyajña (the Lord all sacrificial performances), such enlightened souls are in full consciousness of me even at the time of death.";
            }


        } else if (verseIndex == 18) {
            // Index 18 starts the run of chapter 8 pages that ends at index 25.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"अन्तकाले च मामेव स्मरन्मुक्त्वा कलेवरम् |\n" +
                    "य: प्रयाति स मद्भावं याति नास्त्यत्र संशय: ||५||":"anta-kāle cha mām eva smaran muktvā kalevaram\n" +
                    "yaḥ prayāti sa mad-bhāvaṁ yāti nāstyatra sanśhayaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "और अंत में, बस मुझे याद करते हुए, जो कोई भी अपने जीवन का त्याग करता है, वह तुरंत मेरे स्वभाव को प्राप्त कर लेता है। इसमें तो कोई शक ही नहीं है।";
                    break;
                case 2 :
                    meaning = "आणि अंतकाळी केवळ माझे स्मरण करीत जो आपला देहत्याग करतो, तो तात्काळ माझ्या प्रकृतीची प्राप्ती करतो. यात मुळीच संशय नाही.";
                    break;
                default:
                    meaning = "Those who relinquish the body while remembering Me at the moment of death will come to Me. There is certainly no doubt about this.";
            }


        } else if (verseIndex == 19) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"यं यं वापि स्मरन्भावं त्यजत्यन्ते कलेवरम् |\n" +
                    "तं तमेवैति कौन्तेय सदा तद्भावभावित: ||६||":"yaṁ yaṁ vāpi smaran bhāvaṁ tyajatyante kalevaram\n" +
                    "taṁ tam evaiti kaunteya sadā tad-bhāva-bhāvitaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "हे कौन्तेय! अपने शरीर का त्याग करते हुए, मनुष्य जिस जिस भाव का स्मरण करता है, वह निस्संदेह उस भाव को प्राप्त करता है।";
                    break;
                case 2 :
                    meaning = "हे कौंतेय ! आपल्या देहाचा त्याग करीत असताना, मनुष्य ज्या ज्या भावाचे स्मरण करतो, त्या त्या भावाची तो निःसंदेह प्राप्ती करतो.";
                    break;
                default:
                    meaning = "Whatever one remembers upon giving up the body at the time of death, O son of Kunti, one attains that state, being always absorbed in such contemplation.";
            }


        } else if (verseIndex == 20) {
            // Index 20, chapter 8 verse 10, spans four lines in each script like indices 8 and 10.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"प्रयाणकाले मनसाचलेन\n" +
                    "भक्त्या युक्तो योगबलेन चैव |\n" +
                    "भ्रुवोर्मध्ये प्राणमावेश्य सम्यक्\n" +
                    "स तं परं पुरुषमुपैति दिव्यम् ||१०||":"prayāṇa-kāle manasāchalena\n" +
                    "bhaktyā yukto yoga-balena chaiva\n" +
                    "bhruvor madhye prāṇam āveśhya samyak\n" +
                    "sa taṁ paraṁ puruṣham upaiti divyam";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "वह व्यक्ति, जो अंत में, दोनों भौहों में प्राणवायु को स्थिर करता है, और योग की शक्ति से अविचलित मन से, वह पूरी तरह से भक्तिपूर्ण हो जाता है और भगवत्-स्मरण में संलग्न होता है, वह निश्चित रूप से भगवान को प्राप्त करता है।";
                    break;
                case 2 :
                    meaning = "जो मनुष्य, अंतकाळी दोन्ही भुवयांमध्ये प्राणवायुला स्थिर करतो आणि योगसामर्थ्याद्वारे अविचलित मनाने, पूर्णपणे भक्तीभावित होऊन भगवत्-स्मरण करण्यामध्ये युक्त होतो, त्याला निश्चितच भगवंतांची प्राप्ती होते.";
                    break;
                default:
                    meaning = "One who at the time of death, with unmoving mind attained by the practice of Yog, fixes the prāṇ (life airs) between the eyebrows, and steadily remembers the Divine Lord with great devotion, certainly attains Him.";
            }


        } else if (verseIndex == 21) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"ओमित्येकाक्षरं ब्रह्म व्याहरन्मामनुस्मरन् |\n" +
                    "य: प्रयाति त्यजन्देहं स याति परमां गतिम् ||१३||":"oṁ ityekākṣharaṁ brahma vyāharan mām anusmaran\n" +
                    "yaḥ prayāti tyajan dehaṁ sa yāti paramāṁ gatim";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "योग साधना में स्थित होने पर परम पवित्र ॐकार का उच्चारण करते हुए, यदि कोई भगवान को याद करता है और अपने शरीर को त्याग देता है, तो वह निश्चित रूप से आध्यात्मिकता प्राप्त करेगा।";
                    break;
                case 2 :
                    meaning = "योगाभ्यासामध्ये स्थित झाल्यावर परमपवित्र ॐकाराचे उच्चारण करीत, जर कोणी भगवंतांचे स्मरण केले आणि आपल्या देहाचा त्याग केला तर त्याला निश्चितच अध्यात्मिक लोकांची प्राप्ती होते.  ";
                    break;
                default:
                    meaning = "One who departs from the body while remembering Me, the Supreme Personality, and chanting the syllable Om, will attain the supreme goal.";
            }


        } else if (verseIndex == 22) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"आब्रह्मभुवनाल्लोका: पुनरावर्तिनोऽर्जुन |\n" +
                    "मामुपेत्य तु कौन्तेय पुनर्जन्म न विद्यते ||१६||":"ā-brahma-bhuvanāl lokāḥ punar āvartino ’rjuna\n" +
                    "mām upetya tu kaunteya punar janma na vidyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "प्राकृत दुनिया के सबसे ऊंचे ब्रह्मलोक से लेकर सबसे नीचे तक, सभी लोक दुःख के स्थान हैं। इन लोकों में लगातार जन्म और मृत्यु होती है। लेकिन हे कौंतेया ! वह जो मेरे धाम को प्राप्त करता है, उसका कभी पुनर्जन्म नहीं होता।";
                    break;
                case 2 :
                    meaning = "प्राकृत जगतातल्या अत्युच्च ब्राह्मलोकापासून ते सर्वांत खालच्या लोकांपर्यंत सर्व लोक दुःखाची स्थाने आहेत. या लोकांत वारंवार जन्म-मृत्यू होतात. परंतु हे कौंतेया ! जो माझ्या धामाची प्राप्ती करतो त्याला कधीच पुनर्जन्म नसतो.";
                    break;
                default:
                    meaning = "In all the worlds of this material creation, up to the highest abode of Brahma, you will be subject to rebirth, O Arjun. But on attaining My Abode, O son of Kunti, there is no further rebirth.";
            }


        } else if (verseIndex == 23) {
            // Indices 23, 24 and 25 are chapter 8 verses 24, 25 and 26, the
            // ChapterVersesFragment235, ChapterVersesFragment208 and VerseFragment pages.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् |\n" +
                    "तत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||":"agnir jyotir ahaḥ śhuklaḥ ṣhaṇ-māsā uttarāyaṇam\n" +
                    "tatra prayātā gachchhanti brahma brahma-vido janāḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जो लोग परब्रह्म को जानते हैं, अग्निदेवता के प्रभाव में, प्रकाश में, दिन के शुभ समय में, शुक्लपक्ष में या जब सूर्य उत्तरायण में होता है, उन छह महीनों में इस भौतिक संसार में, मृत्यु के बाद, व्यक्ति परब्रह्म को प्राप्त करता है।";
                    break;
                case 2 :
                    meaning = "जे परब्रह्माला जाणतात ते, अग्निदेवतेच्या प्रभावामध्ये, प्रकाशामध्ये, दिवसाच्या शुभक्षणी, शुक्लपक्षामध्ये अथवा सूर्य जेव्हा उत्तरायणात असतो, त्या सहा महिन्यांमध्ये या भौतिक जगतात मृत्यू झाल्यावर परब्रह्माची प्राप्ती करतो.    ";
                    break;
                default:
                    meaning = "Those who know the Supreme Brahman, and who depart from this world, during the six months of the sun’s northern course, the bright fortnight of the moon, and the bright part of the day, attain the supreme destination.";
            }

           } else if (verseIndex == 24) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"धूमो रात्रिस्तथा कृष्ण: षण्मासा दक्षिणायनम् |\n" +
                    "तत्र चान्द्रमसं ज्योतिर्योगी प्राप्य निवर्तते ||२५||":"dhūmo rātris tathā kṛiṣhṇaḥ ṣhaṇ-māsā dakṣhiṇāyanam\n" +
                    "tatra chāndramasaṁ jyotir yogī prāpya nivartate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "धुआँ, रात कृष्णपक्ष या दक्षिणायन में जो योगी की मृत्यु हो जाती है वह चंद्रलोक को प्राप्त करता है, लेकिन वह लौट आता है।";
                    break;
                case 2 :
                    meaning = "धूर, रात्र कृष्णपक्ष किंवा दक्षिणायनामध्ये जो योगी मरण पावतो तो चंद्रलोकाची प्राप्ती करतो, परंतु तो पुन्हा परत येतो. ";
                    break;
                default:
                    meaning = "The practitioners of Vedic rituals, who pass away during the six months of the sun’s southern course, the dark fortnight of the moon, the time of smoke, the night, attain the celestial abodes. After enjoying celestial pleasures, they again return to the earth. ";
            }

        } else if (verseIndex == 25) {
            verseText = SelectedLanguage==1||SelectedLanguage==2?"शुक्लकृष्णे गती ह्येते जगत: शाश्वते मते |\n" +
                    "एकया यात्यनावृत्तिमन्ययावर्तते पुन: ||२६||":"śhukla-kṛiṣhṇe gatī hyete jagataḥ śhāśhvate mate\n" +
                    "ekayā yātyanāvṛittim anyayāvartate punaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "वैदिक मत के अनुसार, प्रकाशमय आणि अंधकारमय इस दुनिया से बाहर निकलने के दो तरीके हैं। जब आदमी प्रकाश के मार्ग से प्रस्थान करता है, तो वह वापस नहीं लौटता है; लेकिन जब वह अंधेरे के मार्ग से प्रस्थान करता है, तो वह वापस आता है।";
                    break;
                case 2 :
                    meaning = "वैदिक मतानुसार, प्रकाशमय आणि अंधकारमय असे या जगतातून प्रयाण करण्याचे दोन मार्ग आहेत. जेव्हा मनुष्य प्रकाशमय मार्गातून प्रयाण करतो तेव्हा तो परत येत नाही; परंतु जेव्हा अंधकारमय मार्गातून प्रयाण करतो तेव्हा तो परत येतो.";
                    break;
                default:
                    meaning = "These two, bright and dark paths, always exist in this world. The way of light leads to liberation and the way of darkness leads to rebirth.";
            }


        } else if (verseIndex == 26) {
            // Index 26, chapter 9 verse 3, shares the chapter 9 title with index 27.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"अश्रद्दधाना: पुरुषा धर्मस्यास्य परन्तप |\n" +
                    "अप्राप्य मां निवर्तन्ते मृत्युसंसारवर्त्मनि ||३||":"aśhraddadhānāḥ puruṣhā dharmasyāsya parantapa\n" +
                    "aprāpya māṁ nivartante mṛityu-samsāra-vartmani";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "हे परंतप अर्जुन! जिन लोगों को भक्ति के इस मार्ग में विश्वास नहीं है, वे मुझे प्राप्त नहीं कर सकते। इसलिए इस भौतिक दुनिया में वे जन्म और मृत्यु के मार्ग पर लौटते हैं।";
                    break;
                case 2 :
                    meaning = "हे परंतप अर्जुना ! ज्यांची या भक्तिमार्गावर श्रद्धा नाही त्यांना माझी प्राप्ती होऊ शकत नाही. म्हणून या भौतिक जगतामध्ये जन्म-मृत्युच्या मार्गावर त्यांचे पुनरागमन होते.";
                    break;
                default:
                    meaning = "People who have no faith in this dharma are unable to attain Me, O conqueror of enemies. They repeatedly come back to this world in the cycle of birth and death.";
            }


        } else if (verseIndex == 27) {
            // Index 27, chapter 9 verse 21, spans four lines in each script.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"ते तं भुक्त्वा स्वर्गलोकं विशालं\n" +
                    "क्षीणे पुण्ये मर्त्यलोकं विशन्ति |\n" +
                    "एवं त्रयीधर्ममनुप्रपन्ना\n" +
                    "गतागतं कामकामा लभन्ते ||२१||":"te taṁ bhuktvā swarga-lokaṁ viśhālaṁ\n" +
                    "kṣhīṇe puṇye martya-lokaṁ viśhanti\n" +
                    "evaṁ trayī-dharmam anuprapannā\n" +
                    "gatāgataṁ kāma-kāmā labhante";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "इस प्रकार, स्वर्ग के अनंत सुखों का आनंद लेने के बाद, पुण्यकर्म कमजोर होणे के बाद वे मृत्यु के इस संसार में लौट आते हैं। इस प्रकार जो लोग वेदोक्त धर्म का पालन करके कामुक आनंद प्राप्त करते हैं उन्हें बार-बार जन्म और मृत्यु के चक्र में पड़ना पड़ता है।";
                    break;
                case 2 :
                    meaning = "याप्रमाणे स्वर्गलोकातील अमर्याद विषयसुखाचा भोग घेऊन पुण्यकर्म क्षीण झाल्यावर ते पुन्हा या मृत्युलोकात परत येतात. अशा रीतीने वेदोक्त धर्माचे पालन करून जे इंद्रीयोपभोग प्राप्त करतात, त्यांना पुनः पुन्हा केवळ जन्म-मृत्युच्या चक्रात पडावे लागते.";
                    break;
                default:
                    meaning = "When they have enjoyed the vast pleasures of heaven, the stock of their merits being exhausted, they return to the earthly plane. Thus, those who follow the Vedic rituals, desiring objects of enjoyment, repeatedly come and go in this world.";
            }


        } else if (verseIndex == 28) {
            // Index 28, chapter 14 verse 15, is the last valid index; 29 and above fall through to
            // the else below.
            verseText = SelectedLanguage==1||SelectedLanguage==2?"रजसि प्रलयं गत्वा कर्मसङ्गिषु जायते |\n" +
                    "तथा प्रलीनस्तमसि मूढयोनिषु जायते ||१५||":"rajasi pralayaṁ gatvā karma-saṅgiṣhu jāyate\n" +
                    "tathā pralīnas tamasi mūḍha-yoniṣhu jāyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    meaning = "जब रजोगुण में मनुष्य की मृत्यु होती है, तो वह सकाम कर्म में लगे व्यक्ति में पैदा होता है, और जब वह तमोगुण में मनुष्य की मृत्यु होती है, तो वह पशु योनि में जन्म लेता है।";
                    break;
                case 2 :
                    meaning = "जेव्हा मनुष्याचा रजोगुणामध्ये मृत्यू होतो तेव्हा तो सकाम कर्मांमध्ये संलग्न झालेल्या मनुष्यात जन्म घेतो आणि जेव्हा तामोगुणामध्ये मृत्यू होतो तेव्हा तो पशु योनीमध्ये जन्म घेतो. ";
                    break;
                default:
                    meaning = "Those who die with prevalence of the mode of passion are born among people driven by work, while those dying in the mode of ignorance take birth in the animal kingdom.";
            }
        } else {
            // Any index outside 0 to 28 ends up here and returns before anything is written, so
            // chapterTitle, verseText, verseMeaning and transliteration keep whatever the previous
            // call left (null before the first in-range call). This return is also what lets the
            // verseMeaning assignment below compile. Every other branch assigns meaning in all
            // switch paths, so without it the local would not be definitely assigned.
            return;
        }



        // This is the only place verseMeaning is written. Because of the early return, it changes
        // only when chapterTitle and verseText were also set in this same call.
        verseMeaning = meaning;


    }


    /**
     * Inflates the share menu into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true after inflating makes the menu show.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verse_action_menu_share, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; other items, including the up arrow, go straight to
        // the superclass call at the end.
        if (item.getItemId() == R.id.share_verse) {
            // The action string is the value of Intent.ACTION_SEND, and the text/plain type lets
            // any app that accepts plain text appear in the chooser.
            Intent sIntent = new Intent("android.intent.action.SEND");

            sIntent.setType("text/plain");

            // This is read again on every share, so a language change made since the activity
            // opened is honoured. If the key is missing, the default of 1 picks verseText.
            selectedLanguage = preferences.getInt("SelectLanguage", 1);

            // Languages 1 and 2 share the verseText. Every other value shares transliteration for
            // pages 0 to 3 and the verseText from page 4 on. The layout
            // is title, one blank line, body, two blank lines, footer. For example, title "T",
            // body "B" and footer "F" give "T\n\nB\n\n\nF". A null field shows up as the text
            // "null".
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                // Sends verseText unchanged. It is in Devanagari only if the language has not
                // changed since the last loadVerse call, because verseText was built with the
                // language read at that time.
                sIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n" +"\n" + verseText + "\n" + "\n" + "\n" + verseMeaning );
            } else {
                // For English, currentPage picks the field: pages 0 to 3 keep Devanagari in
                // verseText, so the romanised transliteration is sent, while pages 4 and up
                // already hold romanised text in verseText. For example, on page 2 the body is
                // transliteration, and on page 10 it is verseText.
                sIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n" +"\n" + (currentPage <= 3 ? transliteration : verseText) + "\n" + "\n" + "\n" + verseMeaning );
            }
            // createChooser shows the app picker titled Share via each time, instead of reusing a
            // default app.
            startActivity(Intent.createChooser(sIntent, "Share via"));
        }

        // Each item, share included, ends in the superclass call, and its result is what this
        // method returns.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The ad SDK is told about the pause after the superclass handling; onResume below makes
        // the matching call.
        IronSource.onPause(this);
    }

    @Override
    public void onStop() {
        // Pauses the current page's audio before the superclass stop, so playback does not
        // continue while the screen is hidden.
        pauseVersePlayer(currentPage);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // This pauses as soon as the user leaves by choice, for example with Home, before onStop
        // runs. In that case onStop calls pauseVersePlayer again for the same page.
        pauseVersePlayer(currentPage);
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public boolean onSupportNavigateUp() { // Toolbar up button click
        // The up arrow takes the same route as the back key, so the pause, timer cancel and
        // notification redirect in onBackPressed all run; then the superclass's own up handling
        // runs and its result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Cancels the timers of the selected page and its neighbours
    public final void cancelNearbyTimers() {
        // Page n cancels the fragments at n-1, n and n+1 in the pauseVersePlayer map. For example,
        // lastVerseIndex 5 cancels ChapterVersesFragment173 (page 4), VersePlayerFragment41 (page 5) and
        // ChapterVersesFragment156 (page 6). Page 0 has no lower neighbour, so it cancels only
        // two. A value outside 0 to 28 cancels nothing.
        switch (lastVerseIndex) {
            case 0:
                VersePlayerFragment144.cancelTimer();
                VersePlayerFragment17.cancelTimer();
                break;
            case 1:
                VersePlayerFragment144.cancelTimer();
                VersePlayerFragment17.cancelTimer();
                VersePlayerFragment4.cancelTimer();
                break;
            case 2:
                VersePlayerFragment17.cancelTimer();
                VersePlayerFragment4.cancelTimer();
                VersePlayerFragment30.cancelTimer();
                break;
            case 3:
                VersePlayerFragment4.cancelTimer();
                VersePlayerFragment30.cancelTimer();
                ChapterVersesFragment173.cancelTimer();
                break;
            case 4:
                VersePlayerFragment30.cancelTimer();
                ChapterVersesFragment173.cancelTimer();
                VersePlayerFragment41.cancelTimer();
                break;
            case 5:
                ChapterVersesFragment173.cancelTimer();
                VersePlayerFragment41.cancelTimer();
                ChapterVersesFragment156.cancelTimer();
                break;
            case 6:
                VersePlayerFragment41.cancelTimer();
                ChapterVersesFragment156.cancelTimer();
                // Cancel method names differ by class: VerseFragment52 offers cancelCountdown,
                // others cancelTimer or cancelLoadTimer, and each call has to use the name its
                // class provides.
                VerseFragment52.cancelCountdown();
                break;
            case 7:
                ChapterVersesFragment156.cancelTimer();
                VerseFragment52.cancelCountdown();
                ChapterVersesFragment37.cancelTimer();
                break;
            case 8:
                VerseFragment52.cancelCountdown();
                ChapterVersesFragment37.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                break;
            case 9:
                ChapterVersesFragment37.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                VerseFragment64.cancelLoadTimer();
                break;
            case 10:
                VersePlayerFragment94.cancelTimer();
                VerseFragment64.cancelLoadTimer();
                ChapterVersesFragment228.cancelCountdown();
                break;
            case 11:
                VerseFragment64.cancelLoadTimer();
                ChapterVersesFragment228.cancelCountdown();
                ChapterVersesFragment88.cancelLoadTimer();
                break;
            case 12:
                ChapterVersesFragment228.cancelCountdown();
                ChapterVersesFragment88.cancelLoadTimer();
                ChapterVersesFragment177.cancelTimer();
                break;
            case 13:
                ChapterVersesFragment88.cancelLoadTimer();
                ChapterVersesFragment177.cancelTimer();
                VersePlayerFragment43.cancelTimer();
                break;
            case 14:
                ChapterVersesFragment177.cancelTimer();
                VersePlayerFragment43.cancelTimer();
                ChapterVerseFragment4.cancelTimer();
                break;
            case 15:
                VersePlayerFragment43.cancelTimer();
                ChapterVerseFragment4.cancelTimer();
                ChapterVersesFragment109.cancelTimer();
                break;
            case 16:
                ChapterVerseFragment4.cancelTimer();
                ChapterVersesFragment109.cancelTimer();
                ChapterVersesFragment166.cancelTimer();
                break;

            case 17:
                ChapterVersesFragment109.cancelTimer();
                ChapterVersesFragment166.cancelTimer();
                ChapterVersesFragment143.cancelTimer();
                break;
            case 18:
                ChapterVersesFragment166.cancelTimer();
                ChapterVersesFragment143.cancelTimer();
                VersePlayerFragment13.cancelCountdown();
                break;
            case 19:
                ChapterVersesFragment143.cancelTimer();
                VersePlayerFragment13.cancelCountdown();
                VersePlayerFragment45.cancelTimer();
                break;
            case 20:
                VersePlayerFragment13.cancelCountdown();
                VersePlayerFragment45.cancelTimer();
                ChapterVersesFragment94.cancelCountdown();
                break;
            case 21:
                VersePlayerFragment45.cancelTimer();
                ChapterVersesFragment94.cancelCountdown();
                VerseFragment19.cancelCountdown();
                break;
            case 22:
                ChapterVersesFragment94.cancelCountdown();
                VerseFragment19.cancelCountdown();
                ChapterVersesFragment235.cancelTimer();
                break;
            case 23:
                VerseFragment19.cancelCountdown();
                ChapterVersesFragment235.cancelTimer();
                ChapterVersesFragment208.cancelTimer();
                break;
            case 24:
                ChapterVersesFragment235.cancelTimer();
                ChapterVersesFragment208.cancelTimer();
                VerseFragment.cancelTimer();
                break;
            case 25:
                ChapterVersesFragment208.cancelTimer();
                VerseFragment.cancelTimer();
                ChapterVersesFragment230.cancelLoadTimer();
                break;
            case 26:
                VerseFragment.cancelTimer();
                ChapterVersesFragment230.cancelLoadTimer();
                ChapterNineVerse21Fragment.cancelTimer();
                break;
            case 27:
                // Case 27 has no break, so control runs on into case 28: page 27 cancels
                // ChapterVersesFragment230, ChapterNineVerse21Fragment and
                // ChapterVersesFragment59, the same three neighbours the other middle pages get.
                ChapterVersesFragment230.cancelLoadTimer();
            case 28:
                ChapterNineVerse21Fragment.cancelTimer();
                ChapterVersesFragment59.cancelCountdown();
                break;
        }
    }

    /**
     * Pauses the audio of the fragment at the given page, using the same index-to-class map as the
     * adapter. It is called with the outgoing page on tab change and with currentPage on stop,
     * user leave and back; a page outside 0 to 28 matches no case and nothing is paused.
     */
    public final void pauseVersePlayer(int page) {
        switch (page) {
            case 0:
                VersePlayerFragment144.pausePlayback();
                break;
            case 1:
                VersePlayerFragment17.pausePlayback();
                break;
            case 2:
                VersePlayerFragment4.pausePlayback();
                break;
            case 3:
                VersePlayerFragment30.pausePlayback();
                break;
            case 4:
                ChapterVersesFragment173.pausePlayback();
                break;
            case 5:
                VersePlayerFragment41.pausePlayback();
                break;
            case 6:
                ChapterVersesFragment156.pausePlayback();
                break;
            case 7:
                VerseFragment52.pausePlayback();
                break;
            case 8:
                ChapterVersesFragment37.pausePlayback();
                break;
            case 9:
                VersePlayerFragment94.pausePlayback();
                break;
            case 10:
                VerseFragment64.pausePlayback();
                break;
            case 11:
                // ChapterVersesFragment228 names its pause method pauseVerse, as do the classes
                // for pages 21, 22 and 24; the rest use pausePlayback.
                ChapterVersesFragment228.pauseVerse();
                break;
            case 12:
                ChapterVersesFragment88.pausePlayback();
                break;
            case 13:
                ChapterVersesFragment177.pausePlayback();
                break;
            case 14:
                VersePlayerFragment43.pausePlayback();
                break;
            case 15:
                ChapterVerseFragment4.pausePlayback();
                break;
            case 16:
                ChapterVersesFragment109.pausePlayback();
                break;
            case 17:
                ChapterVersesFragment166.pausePlayback();
                break;
            case 18:
                ChapterVersesFragment143.pausePlayback();
                break;
            case 19:
                VersePlayerFragment13.pausePlayback();
                break;
            case 20:
                VersePlayerFragment45.pausePlayback();
                break;
            case 21:
                ChapterVersesFragment94.pauseVerse();
                break;
            case 22:
                VerseFragment19.pauseVerse();
                break;
            case 23:
                ChapterVersesFragment235.pausePlayback();
                break;
            case 24:
                ChapterVersesFragment208.pauseVerse();
                break;
            case 25:
                VerseFragment.pausePlayback();
                break;
            case 26:
                ChapterVersesFragment230.pausePlayback();
                break;
            case 27:
                ChapterNineVerse21Fragment.pausePlayback();
                break;
            case 28:
                // Page 28 maps to ChapterVersesFragment59, the last fragment added in onCreate, so
                // the ladder covers exactly the 29 pages.
                ChapterVersesFragment59.pausePlayback();
                break;
        }
    }
}
