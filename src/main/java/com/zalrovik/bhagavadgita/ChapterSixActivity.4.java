package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment5;
import app.verses.ChapterVersesFragment6;
import app.verses.VerseFragment2;
import app.verses.ChapterVersesFragment23;
import app.verses.ChapterVersesFragment24;
import app.verses.ChapterVersesFragment25;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.VersePlayerFragment35;
import app.verses.VersePlayerFragment36;
import app.verses.ChapterVersesFragment69;
import app.verses.ChapterVersesFragment70;
import app.verses.ChapterSixVerseFragment;
import app.verses.ChapterVersesFragment100;
import app.verses.VersePlayerFragment56;
import app.verses.ChapterEightVersesFragment;
import app.verses.ChapterVersesFragment122;
import app.verses.ChapterVersesFragment123;
import app.verses.VersePlayerFragment69;
import app.verses.VerseFragment36;
import app.verses.ChapterVerseFragment8;
import app.verses.ChapterVersesFragment147;
import app.verses.VersePlayerFragment82;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.ChapterVerseFragment10;
import app.verses.ChapterVersesFragment184;
import app.verses.ChapterVersesFragment185;
import app.verses.ChapterVersesFragment186;
import app.verses.ChapterVersesFragment211;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment239;
import app.verses.ChapterVerseFragment15;
import app.verses.ChapterVersesFragment240;
import app.verses.ChapterVersesFragment263;
import app.verses.ChapterVersesFragment264;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.VersePlayerFragment167;
import app.verses.ChapterVersesFragment295;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the tab strip and a static page index; preloadAroundPage reads that index to choose which
 * fragment timers to stop.
 */
public class ChapterSixActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    /**
     * Static, so every instance and any caller share one value. It starts at 0, so the first
     * branch runs until it is set. Only 0 to 47 match a branch; any other value, negative
     * included, makes preloadAroundPage do nothing.
     */
    public static int TOTAL_PLACEHOLDER = 0;
     // Cancels the timers of the fragments on and next to the current page.
     public final void preloadAroundPage(){
        // The branches slide a window of three along one fixed order of 47 fragments. Each branch
        // drops the oldest call of the branch before it and adds one new one. So branch n stops
        // the fragments first added at n-2, n-1 and n. For example, at 5 it stops
        // ChapterVersesFragment264, 41 and 123, which were first added at 3, 4 and 5.
        if (TOTAL_PLACEHOLDER == 0) {
            // At 0 and 1 there are no earlier entries, so these branches cancel one and two
            // fragments instead of three.
            VersePlayerFragment34.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==1) {
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==2) {
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
            VersePlayerFragment82.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==3) {
            VerseFragment36.cancelTimer();
            VersePlayerFragment82.cancelTimer();
            ChapterVersesFragment264.cancelCountDown();
        } else if (TOTAL_PLACEHOLDER ==4) {
            VersePlayerFragment82.cancelTimer();
            ChapterVersesFragment264.cancelCountDown();
            ChapterVersesFragment41.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==5) {
            ChapterVersesFragment264.cancelCountDown();
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==6) {
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment70.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==7) {
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment70.cancelTimer();
            ChapterVersesFragment263.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==8) {
            ChapterVersesFragment70.cancelTimer();
            ChapterVersesFragment263.cancelTimer();
            // The stop method name differs per class: cancelLoadTimer here, and cancelCountDown,
            // cancelCountdown, stopCountdown, cancelAutoPlay and cancelAutoPlayTimer elsewhere.
            // Each call must keep the name its own class declares.
            ChapterVersesFragment6.cancelLoadTimer();
        } else if (TOTAL_PLACEHOLDER ==9) {
            ChapterVersesFragment263.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==10) {
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
            ChapterVersesFragment5.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==11) {
            VersePlayerFragment98.cancelTimer();
            ChapterVersesFragment5.cancelTimer();
            ChapterVerseFragment10.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==12) {
            ChapterVersesFragment5.cancelTimer();
            ChapterVerseFragment10.cancelTimer();
            ChapterVersesFragment185.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==13) {
            ChapterVerseFragment10.cancelTimer();
            ChapterVersesFragment185.cancelTimer();
            ChapterVersesFragment295.cancelCountDown();
        } else if (TOTAL_PLACEHOLDER ==14) {
            ChapterVersesFragment185.cancelTimer();
            ChapterVersesFragment295.cancelCountDown();
            ChapterVersesFragment23.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==15) {
            ChapterVersesFragment295.cancelCountDown();
            ChapterVersesFragment23.cancelTimer();
            ChapterVersesFragment147.cancelCountdown();
        } else if (TOTAL_PLACEHOLDER ==16) {
            ChapterVersesFragment23.cancelTimer();
            ChapterVersesFragment147.cancelCountdown();
            VersePlayerFragment56.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==17) {
            ChapterVersesFragment147.cancelCountdown();
            VersePlayerFragment56.cancelTimer();
            VersePlayerFragment167.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==18) {
            VersePlayerFragment56.cancelTimer();
            VersePlayerFragment167.cancelTimer();
            ChapterVersesFragment24.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==19) {
            VersePlayerFragment167.cancelTimer();
            ChapterVersesFragment24.cancelTimer();
            ChapterVersesFragment186.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==20) {
            ChapterVersesFragment24.cancelTimer();
            ChapterVersesFragment186.cancelTimer();
            VerseFragment2.cancelAutoPlay();
        } else if (TOTAL_PLACEHOLDER ==21) {
            ChapterVersesFragment186.cancelTimer();
            VerseFragment2.cancelAutoPlay();
            ChapterEightVersesFragment.cancelAutoPlayTimer();
        } else if (TOTAL_PLACEHOLDER ==22) {
            VerseFragment2.cancelAutoPlay();
            ChapterEightVersesFragment.cancelAutoPlayTimer();

                ChapterSixVerseFragment.cancelAutoPlayTimer();

        } else if (TOTAL_PLACEHOLDER ==23) {
            ChapterEightVersesFragment.cancelAutoPlayTimer();
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment132.stopCountdown();
        } else if (TOTAL_PLACEHOLDER ==24) {
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            VersePlayerFragment132.stopCountdown();
            ChapterVersesFragment240.cancelCountdown();
        } else if (TOTAL_PLACEHOLDER ==25) {
            VersePlayerFragment132.stopCountdown();
            ChapterVersesFragment240.cancelCountdown();
            VersePlayerFragment36.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==26) {
            ChapterVersesFragment240.cancelCountdown();
            VersePlayerFragment36.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==27) {
            VersePlayerFragment36.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
            VersePlayerFragment131.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==28) {
            ChapterSixVerse27Fragment.cancelTimer();
            VersePlayerFragment131.cancelTimer();
            VerseFragment70.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==29) {
            VersePlayerFragment131.cancelTimer();
            VerseFragment70.cancelTimer();
            ChapterVersesFragment266.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==30) {
            VerseFragment70.cancelTimer();
            ChapterVersesFragment266.cancelTimer();
            ChapterVersesFragment25.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==31) {
            ChapterVersesFragment266.cancelTimer();
            ChapterVersesFragment25.cancelTimer();
            VersePlayerFragment69.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==32) {
            ChapterVersesFragment25.cancelTimer();
            VersePlayerFragment69.cancelTimer();
            // ChapterSixVerseFragment also sits at position 22. VersePlayerFragment36 (positions
            // 25 and 35) and VerseFragment70 (positions 28 and 38) also each take two places. So
            // the same static call is reached from two separate windows, and never twice within
            // one branch.
            ChapterSixVerseFragment.cancelAutoPlayTimer();
        } else if (TOTAL_PLACEHOLDER ==33) {
            VersePlayerFragment69.cancelTimer();
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            VerseFragment69.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==34) {
            ChapterSixVerseFragment.cancelAutoPlayTimer();
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==35) {
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
            VersePlayerFragment36.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==36) {
            ChapterVersesFragment265.cancelTimer();
            VersePlayerFragment36.cancelTimer();
            VersePlayerFragment35.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==37) {
            VersePlayerFragment36.cancelTimer();
            VersePlayerFragment35.cancelTimer();
            ChapterVerseFragment15.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==38) {
            VersePlayerFragment35.cancelTimer();
            ChapterVerseFragment15.cancelTimer();
            VerseFragment70.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==39) {
            ChapterVerseFragment15.cancelTimer();
            VerseFragment70.cancelTimer();
            ChapterVersesFragment69.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==40) {
            VerseFragment70.cancelTimer();
            ChapterVersesFragment69.cancelTimer();
            ChapterVerseFragment8.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==41) {
            ChapterVersesFragment69.cancelTimer();
            ChapterVerseFragment8.cancelTimer();
            ChapterVersesFragment239.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==42) {
            ChapterVerseFragment8.cancelTimer();
            ChapterVersesFragment239.cancelTimer();
            ChapterVersesFragment211.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==43) {
            ChapterVersesFragment239.cancelTimer();
            ChapterVersesFragment211.cancelTimer();
            ChapterVersesFragment122.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==44) {
            ChapterVersesFragment211.cancelTimer();
            ChapterVersesFragment122.cancelTimer();
            ChapterVersesFragment100.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==45) {
            ChapterVersesFragment122.cancelTimer();
            ChapterVersesFragment100.cancelTimer();
            ChapterVersesFragment184.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==46) {
            ChapterVersesFragment100.cancelTimer();
            ChapterVersesFragment184.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        } else if (TOTAL_PLACEHOLDER ==47) {
            // No new fragment is added at 47, because the order ends at position 46. Only the last
            // two entries are stopped here, and the chain ends with no fallback branch.
            ChapterVersesFragment184.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        }
    }
}
