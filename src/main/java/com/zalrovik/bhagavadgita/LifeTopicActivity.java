package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.topics.TopicFragment0;
import app.verses.topics.TopicFragment1;
import app.verses.topics.TopicFragment2;
import app.verses.topics.TopicFragment3;
import app.verses.topics.TopicFragment4;
import app.verses.topics.TopicFragment5;
import app.verses.topics.TopicFragment6;
import app.verses.topics.TopicFragment7;
import app.verses.topics.TopicFragment8;
import app.verses.topics.TopicFragment9;
import app.verses.topics.TopicFragment10;
import app.verses.topics.TopicFragment11;
import app.verses.topics.TopicFragment12;
import app.verses.topics.TopicFragment13;
import app.verses.topics.TopicFragment14;
import app.verses.topics.TopicFragment15;
import app.verses.topics.TopicFragment16;
import app.verses.topics.TopicFragment17;
import app.verses.topics.TopicFragment18;
import app.verses.topics.TopicFragment19;
import app.verses.topics.TopicFragment20;
import app.verses.topics.TopicFragment21;
import app.verses.topics.TopicFragment22;
import app.verses.topics.TopicFragment23;
import app.verses.topics.TopicFragment24;
import app.verses.topics.TopicFragment25;
import app.verses.topics.TopicFragment26;
import app.verses.topics.TopicFragment27;
import app.verses.topics.TopicFragment28;
import app.verses.topics.TopicFragment29;
import app.verses.topics.TopicFragment30;
import app.verses.topics.TopicFragment31;
import app.verses.topics.TopicFragment32;
import app.verses.topics.TopicFragment33;
import app.verses.topics.TopicFragment34;
import app.verses.topics.TopicFragment35;
import app.verses.topics.TopicFragment36;
import app.verses.topics.TopicFragment37;
import app.verses.topics.TopicFragment38;
import app.verses.topics.TopicFragment39;
import app.verses.topics.TopicFragment40;
import app.verses.topics.TopicFragment41;
import app.verses.topics.TopicFragment42;
import app.verses.topics.TopicFragment43;
import app.verses.topics.TopicFragment44;
import app.verses.topics.TopicFragment45;
import app.verses.topics.TopicFragment46;
import app.verses.topics.TopicFragment47;
import app.verses.topics.TopicFragment48;
import app.verses.topics.TopicFragment49;
import app.verses.topics.TopicFragment50;
import app.verses.topics.TopicFragment51;
import app.verses.topics.TopicFragment52;
import app.verses.topics.TopicFragment53;
import app.verses.topics.TopicFragment54;
import app.verses.topics.TopicFragment55;
import app.verses.topics.TopicFragment56;
import app.verses.topics.TopicFragment57;
import app.verses.topics.TopicFragment58;
import app.verses.topics.TopicFragment59;
import app.verses.topics.TopicFragment60;
import app.verses.topics.TopicFragment61;
import app.verses.topics.TopicFragment62;
import app.verses.topics.TopicFragment63;
import app.verses.topics.TopicFragment64;
import app.verses.topics.TopicFragment65;
import app.verses.topics.TopicFragment66;
import app.verses.topics.TopicFragment67;
import app.verses.topics.TopicFragment68;
import app.verses.topics.TopicFragment69;
import app.verses.topics.TopicFragment70;
import app.verses.topics.TopicFragment71;
import app.verses.topics.TopicFragment72;
import app.verses.topics.TopicFragment73;
import app.verses.topics.TopicFragment74;
import app.verses.topics.TopicFragment75;
import app.verses.topics.TopicFragment76;
import app.verses.topics.TopicFragment77;
import app.verses.topics.TopicFragment78;
import app.verses.topics.TopicFragment79;
import app.verses.topics.TopicFragment80;
import app.verses.topics.TopicFragment81;
import app.verses.topics.TopicFragment82;
import app.verses.topics.TopicFragment83;
import app.verses.topics.TopicFragment84;
import app.verses.topics.TopicFragment85;
import app.verses.topics.TopicFragment86;
import app.verses.topics.TopicFragment87;
import app.verses.topics.TopicFragment88;
import app.verses.topics.TopicFragment89;
import app.verses.topics.TopicFragment90;
import app.verses.topics.TopicFragment91;
import app.verses.topics.TopicFragment92;
import app.verses.topics.TopicFragment93;
import app.verses.topics.TopicFragment94;
import app.verses.topics.TopicFragment95;
import app.verses.topics.TopicFragment96;
import app.verses.topics.TopicFragment97;
import app.verses.topics.TopicFragment98;
import app.verses.topics.TopicFragment99;
import app.verses.topics.TopicFragment100;
import app.verses.topics.TopicFragment101;
import app.verses.topics.TopicFragment102;
import app.verses.topics.TopicFragment103;
import app.verses.topics.TopicFragment104;
import app.verses.topics.TopicFragment105;
import app.verses.topics.TopicFragment106;
import app.verses.topics.TopicFragment107;
import app.verses.topics.TopicFragment108;
import app.verses.topics.TopicFragment109;
import app.verses.topics.TopicFragment110;
import app.verses.topics.TopicFragment111;
import app.verses.topics.TopicFragment112;
import app.verses.topics.TopicFragment113;
import app.verses.topics.TopicFragment114;
import app.verses.VersePagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Activity that pages through the topic pages. Each page has its own class, TopicFragment0 to
 * TopicFragment114, and a page's tab index is the number in its class name.
 */
public class LifeTopicActivity extends k {

    public VersePagerAdapter adapter;
    public ViewPager vpPager;
    public LinearLayout llSpinner;
    public TabLayout tabLayout;
    /**
     * Static, so one value is shared by every instance of this activity and survives an instance
     * being destroyed and recreated in the same process.
     */
    public static int selectedVerse;
    public String include;
    public String topicTitle;
    public String topicSubtitle;
    public String topicContent;
    public int attachedPosition = 0;
    public boolean isOpen;

    /**
     * Read without a null check by both onBackPressed and pauseFragment, so it must be assigned
     * before either can run.
     */
    public SharedPreferences preferences;

    public int onResumeIndex;
    public int offsetIndex;

    /**
     * Index of the page the back press releases, so it must still point at the page being left
     * when back is pressed.
     */
    public int tab;

    /**
     * The inherited back handling is not called, so this method alone decides what a back press
     * does. Nothing in it finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Runs first, before the current page is released and the next one is loaded.
        ActivityUtils.resetSpeedVersionNumberPreference();
        // Releasing comes before loading, so the page at the old tab index is dropped before
        // loadFragment builds the next one.
        releaseFragment(tab);
        loadFragment();
        // A missing key reads as false, so MainActivity is started only when the flag was stored
        // as true. The flag is read but not cleared here, so it stays set for later back presses
        // until other code resets it.
        if (preferences.getBoolean("IsNotificationOpened", false)) {
            // No intent flags are set, so MainActivity is started the ordinary way, on top of this
            // activity.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }

    // Passes the saved auto-play setting to the page shown at the given tab index.
    public static void pauseFragment(LifeTopicActivity activity, int index) {
        // A missing key reads as true, so auto-play is on until false has been stored. The setting
        // is read once per call, before the index is checked, so it is read even when no page
        // matches.
        boolean isAutoPlay = activity.preferences.getBoolean("IsAutoPlay", true);
        // Index N goes to class TopicFragmentN, for 0 through 114, which is 115 pages. Any other
        // value, including a negative one, matches no branch and the call does nothing.
        // setAutoPlay is called on the class, not on a page instance, so the value applies to that
        // page class as a whole. A new page needs its own import and its own branch here, or its
        // index is ignored.
        if (index == 0) {
            TopicFragment0.setAutoPlay(isAutoPlay);
        } else if (index == 1) {
            TopicFragment1.setAutoPlay(isAutoPlay);
        } else if (index == 2) {
            TopicFragment2.setAutoPlay(isAutoPlay);
        } else if (index == 3) {
            TopicFragment3.setAutoPlay(isAutoPlay);
        } else if (index == 4) {
            TopicFragment4.setAutoPlay(isAutoPlay);
        } else if (index == 5) {
            TopicFragment5.setAutoPlay(isAutoPlay);
        } else if (index == 6) {
            TopicFragment6.setAutoPlay(isAutoPlay);
        } else if (index == 7) {
            TopicFragment7.setAutoPlay(isAutoPlay);
        } else if (index == 8) {
            TopicFragment8.setAutoPlay(isAutoPlay);
        } else if (index == 9) {
            TopicFragment9.setAutoPlay(isAutoPlay);
        } else if (index == 10) {
            TopicFragment10.setAutoPlay(isAutoPlay);
        } else if (index == 11) {
            TopicFragment11.setAutoPlay(isAutoPlay);
        } else if (index == 12) {
            TopicFragment12.setAutoPlay(isAutoPlay);
        } else if (index == 13) {
            TopicFragment13.setAutoPlay(isAutoPlay);
        } else if (index == 14) {
            TopicFragment14.setAutoPlay(isAutoPlay);
        } else if (index == 15) {
            TopicFragment15.setAutoPlay(isAutoPlay);
        } else if (index == 16) {
            TopicFragment16.setAutoPlay(isAutoPlay);
        } else if (index == 17) {
            TopicFragment17.setAutoPlay(isAutoPlay);
        } else if (index == 18) {
            TopicFragment18.setAutoPlay(isAutoPlay);
        } else if (index == 19) {
            TopicFragment19.setAutoPlay(isAutoPlay);
        } else if (index == 20) {
            TopicFragment20.setAutoPlay(isAutoPlay);
        } else if (index == 21) {
            TopicFragment21.setAutoPlay(isAutoPlay);
        } else if (index == 22) {
            TopicFragment22.setAutoPlay(isAutoPlay);
        } else if (index == 23) {
            TopicFragment23.setAutoPlay(isAutoPlay);
        } else if (index == 24) {
            TopicFragment24.setAutoPlay(isAutoPlay);
        } else if (index == 25) {
            TopicFragment25.setAutoPlay(isAutoPlay);
        } else if (index == 26) {
            TopicFragment26.setAutoPlay(isAutoPlay);
        } else if (index == 27) {
            TopicFragment27.setAutoPlay(isAutoPlay);
        } else if (index == 28) {
            TopicFragment28.setAutoPlay(isAutoPlay);
        } else if (index == 29) {
            TopicFragment29.setAutoPlay(isAutoPlay);
        } else if (index == 30) {
            TopicFragment30.setAutoPlay(isAutoPlay);
        } else if (index == 31) {
            TopicFragment31.setAutoPlay(isAutoPlay);
        } else if (index == 32) {
            TopicFragment32.setAutoPlay(isAutoPlay);
        } else if (index == 33) {
            TopicFragment33.setAutoPlay(isAutoPlay);
        } else if (index == 34) {
            TopicFragment34.setAutoPlay(isAutoPlay);
        } else if (index == 35) {
            TopicFragment35.setAutoPlay(isAutoPlay);
        } else if (index == 36) {
            TopicFragment36.setAutoPlay(isAutoPlay);
        } else if (index == 37) {
            TopicFragment37.setAutoPlay(isAutoPlay);
        } else if (index == 38) {
            TopicFragment38.setAutoPlay(isAutoPlay);
        } else if (index == 39) {
            TopicFragment39.setAutoPlay(isAutoPlay);
        } else if (index == 40) {
            TopicFragment40.setAutoPlay(isAutoPlay);
        } else if (index == 41) {
            TopicFragment41.setAutoPlay(isAutoPlay);
        } else if (index == 42) {
            TopicFragment42.setAutoPlay(isAutoPlay);
        } else if (index == 43) {
            TopicFragment43.setAutoPlay(isAutoPlay);
        } else if (index == 44) {
            TopicFragment44.setAutoPlay(isAutoPlay);
        } else if (index == 45) {
            TopicFragment45.setAutoPlay(isAutoPlay);
        } else if (index == 46) {
            TopicFragment46.setAutoPlay(isAutoPlay);
        } else if (index == 47) {
            TopicFragment47.setAutoPlay(isAutoPlay);
        } else if (index == 48) {
            TopicFragment48.setAutoPlay(isAutoPlay);
        } else if (index == 49) {
            TopicFragment49.setAutoPlay(isAutoPlay);
        } else if (index == 50) {
            TopicFragment50.setAutoPlay(isAutoPlay);
        } else if (index == 51) {
            TopicFragment51.setAutoPlay(isAutoPlay);
        } else if (index == 52) {
            TopicFragment52.setAutoPlay(isAutoPlay);
        } else if (index == 53) {
            TopicFragment53.setAutoPlay(isAutoPlay);
        } else if (index == 54) {
            TopicFragment54.setAutoPlay(isAutoPlay);
        } else if (index == 55) {
            TopicFragment55.setAutoPlay(isAutoPlay);
        } else if (index == 56) {
            TopicFragment56.setAutoPlay(isAutoPlay);
        } else if (index == 57) {
            TopicFragment57.setAutoPlay(isAutoPlay);
        } else if (index == 58) {
            TopicFragment58.setAutoPlay(isAutoPlay);
        } else if (index == 59) {
            TopicFragment59.setAutoPlay(isAutoPlay);
        } else if (index == 60) {
            TopicFragment60.setAutoPlay(isAutoPlay);
        } else if (index == 61) {
            TopicFragment61.setAutoPlay(isAutoPlay);
        } else if (index == 62) {
            TopicFragment62.setAutoPlay(isAutoPlay);
        } else if (index == 63) {
            TopicFragment63.setAutoPlay(isAutoPlay);
        } else if (index == 64) {
            TopicFragment64.setAutoPlay(isAutoPlay);
        } else if (index == 65) {
            TopicFragment65.setAutoPlay(isAutoPlay);
        } else if (index == 66) {
            TopicFragment66.setAutoPlay(isAutoPlay);
        } else if (index == 67) {
            TopicFragment67.setAutoPlay(isAutoPlay);
        } else if (index == 68) {
            TopicFragment68.setAutoPlay(isAutoPlay);
        } else if (index == 69) {
            TopicFragment69.setAutoPlay(isAutoPlay);
        } else if (index == 70) {
            TopicFragment70.setAutoPlay(isAutoPlay);
        } else if (index == 71) {
            TopicFragment71.setAutoPlay(isAutoPlay);
        } else if (index == 72) {
            TopicFragment72.setAutoPlay(isAutoPlay);
        } else if (index == 73) {
            TopicFragment73.setAutoPlay(isAutoPlay);
        } else if (index == 74) {
            TopicFragment74.setAutoPlay(isAutoPlay);
        } else if (index == 75) {
            TopicFragment75.setAutoPlay(isAutoPlay);
        } else if (index == 76) {
            TopicFragment76.setAutoPlay(isAutoPlay);
        } else if (index == 77) {
            TopicFragment77.setAutoPlay(isAutoPlay);
        } else if (index == 78) {
            TopicFragment78.setAutoPlay(isAutoPlay);
        } else if (index == 79) {
            TopicFragment79.setAutoPlay(isAutoPlay);
        } else if (index == 80) {
            TopicFragment80.setAutoPlay(isAutoPlay);
        } else if (index == 81) {
            TopicFragment81.setAutoPlay(isAutoPlay);
        } else if (index == 82) {
            TopicFragment82.setAutoPlay(isAutoPlay);
        } else if (index == 83) {
            TopicFragment83.setAutoPlay(isAutoPlay);
        } else if (index == 84) {
            TopicFragment84.setAutoPlay(isAutoPlay);
        } else if (index == 85) {
            TopicFragment85.setAutoPlay(isAutoPlay);
        } else if (index == 86) {
            TopicFragment86.setAutoPlay(isAutoPlay);
        } else if (index == 87) {
            TopicFragment87.setAutoPlay(isAutoPlay);
        } else if (index == 88) {
            TopicFragment88.setAutoPlay(isAutoPlay);
        } else if (index == 89) {
            TopicFragment89.setAutoPlay(isAutoPlay);
        } else if (index == 90) {
            TopicFragment90.setAutoPlay(isAutoPlay);
        } else if (index == 91) {
            TopicFragment91.setAutoPlay(isAutoPlay);
        } else if (index == 92) {
            TopicFragment92.setAutoPlay(isAutoPlay);
        } else if (index == 93) {
            TopicFragment93.setAutoPlay(isAutoPlay);
        } else if (index == 94) {
            TopicFragment94.setAutoPlay(isAutoPlay);
        } else if (index == 95) {
            TopicFragment95.setAutoPlay(isAutoPlay);
        } else if (index == 96) {
            TopicFragment96.setAutoPlay(isAutoPlay);
        } else if (index == 97) {
            TopicFragment97.setAutoPlay(isAutoPlay);
        } else if (index == 98) {
            TopicFragment98.setAutoPlay(isAutoPlay);
        } else if (index == 99) {
            TopicFragment99.setAutoPlay(isAutoPlay);
        } else if (index == 100) {
            TopicFragment100.setAutoPlay(isAutoPlay);
        } else if (index == 101) {
            TopicFragment101.setAutoPlay(isAutoPlay);
        } else if (index == 102) {
            TopicFragment102.setAutoPlay(isAutoPlay);
        } else if (index == 103) {
            TopicFragment103.setAutoPlay(isAutoPlay);
        } else if (index == 104) {
            TopicFragment104.setAutoPlay(isAutoPlay);
        } else if (index == 105) {
            TopicFragment105.setAutoPlay(isAutoPlay);
        } else if (index == 106) {
            TopicFragment106.setAutoPlay(isAutoPlay);
        } else if (index == 107) {
            TopicFragment107.setAutoPlay(isAutoPlay);
        } else if (index == 108) {
            TopicFragment108.setAutoPlay(isAutoPlay);
        } else if (index == 109) {
            TopicFragment109.setAutoPlay(isAutoPlay);
        } else if (index == 110) {
            TopicFragment110.setAutoPlay(isAutoPlay);
        } else if (index == 111) {
            TopicFragment111.setAutoPlay(isAutoPlay);
        } else if (index == 112) {
            TopicFragment112.setAutoPlay(isAutoPlay);
        } else if (index == 113) {
            TopicFragment113.setAutoPlay(isAutoPlay);
        } else if (index == 114) {
            // 114 is the highest index handled. For example, index 115 reaches no branch and
            // changes nothing.
            TopicFragment114.setAutoPlay(isAutoPlay);
        }
    }
}
