package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment9;
import app.verses.VerseAudioFragment;
import app.verses.ChapterVersesFragment11;
import app.verses.ChapterVersesFragment12;
import app.verses.VersePlayerFragment19;
import app.verses.VerseFragment13;
import app.verses.VersePlayerFragment20;
import app.verses.VerseFragment14;
import app.verses.ChapterVersesFragment47;
import app.verses.VersePlayerFragment38;
import app.verses.VersePlayerFragment39;
import app.verses.VerseAudioFragment5;
import app.verses.VersePlayerFragment50;
import app.verses.ChapterVersesFragment79;
import app.verses.ChapterVersesFragment81;
import app.verses.ChapterVersesFragment103;
import app.verses.VersePlayerFragment61;
import app.verses.VersePlayerFragment63;
import app.verses.ChapterVersesFragment105;
import app.verses.ChapterVersesFragment128;
import app.verses.VerseFragment37;
import app.verses.VerseFragment38;
import app.verses.VersePlayerFragment71;
import app.verses.ChapterVersesFragment150;
import app.verses.VerseFragment43;
import app.verses.ChapterVersesFragment152;
import app.verses.VerseFragment44;
import app.verses.VersePlayerFragment103;
import app.verses.ChapterVersesFragment171;
import app.verses.VersePlayerFragment105;
import app.verses.VersePlayerFragment106;
import app.verses.VersePlayerFragment107;
import app.verses.ChapterVersesFragment192;
import app.verses.VersesFragment5;
import app.verses.ChapterVersesFragment194;
import app.verses.ChapterVersesFragment196;
import app.verses.ChapterVersesFragment218;
import app.verses.VersePlayerFragment135;
import app.verses.ChapterVerseFragment14;
import app.verses.ChapterVersesFragment221;
import app.verses.ChapterVersesFragment245;
import app.verses.ChapterVersesFragment246;
import app.verses.VersePlayerFragment148;
import app.verses.ChapterVersesFragment248;
import app.verses.ChapterVersesFragment273;
import app.verses.ChapterVersesFragment275;
import app.verses.ChapterVersesFragment277;
import app.verses.ChapterVersesFragment278;
import app.verses.ChapterVersesFragment301;
import app.verses.ChapterVersesFragment303;
import app.verses.VersePlayerFragment171;
import app.verses.VersePlayerFragment172;

import com.google.android.material.tabs.TabLayout;

/**
 * Activity that holds the tab bar and a step counter shared by every instance. Its one method
 * silences a fixed chain of 55 fragment classes, keyed by that counter.
 */
public class ChapterElevenActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    /**
     * Static, so every instance reads and writes the same value, and it stays set for as long as
     * the process lives. It starts at 0, which matches no branch, so runChapterSteps does nothing
     * until it is assigned. Only 1 through 55 select a branch; negatives and values above 55 also
     * cancel nothing.
     */
    public static int chapterStep;

    // Cancels the timers of the verse fragments around the current step.
    public final void runChapterSteps() {
        // The branches walk one fixed sequence of 55 classes, and step k cancels entries k-1, k
        // and k+1 in that order. For example, step 4 cancels ChapterVersesFragment196 (entry 3),
        // VerseAudioFragment (entry 4) and ChapterVersesFragment47 (entry 5). Inserting, removing
        // or reordering an entry therefore means editing three neighbouring branches, not one.
        if (chapterStep == 1) {
            // Step 1 has no entry before it, so only entries 1 and 2 are cancelled.
            VersePlayerFragment61.cancelTimer();
            VersePlayerFragment107.cancelTimer();
        } else if (chapterStep == 2) {
            VersePlayerFragment61.cancelTimer();
            VersePlayerFragment107.cancelTimer();
            ChapterVersesFragment196.cancelPreparationTimer();
        } else if (chapterStep == 3) {
            VersePlayerFragment107.cancelTimer();
            ChapterVersesFragment196.cancelPreparationTimer();
            VerseAudioFragment.cancelTimer();
        } else if (chapterStep == 4) {
            ChapterVersesFragment196.cancelPreparationTimer();
            VerseAudioFragment.cancelTimer();
            // Cancel method names differ by class, for example cancelCountDown here and
            // cancelCountdown on ChapterVersesFragment248. When copying a line into a neighbouring
            // branch, keep the method name that belongs to the class.
            ChapterVersesFragment47.cancelCountDown();
        } else if (chapterStep == 5) {
            VerseAudioFragment.cancelTimer();
            ChapterVersesFragment47.cancelCountDown();
            VersePlayerFragment105.cancelLoadTimer();
        } else if (chapterStep == 6) {
            ChapterVersesFragment47.cancelCountDown();
            VersePlayerFragment105.cancelLoadTimer();
            VerseFragment38.cancelTimer();
        } else if (chapterStep == 7) {
            VersePlayerFragment105.cancelLoadTimer();
            VerseFragment38.cancelTimer();
            ChapterVersesFragment128.cancelTimer();
        } else if (chapterStep == 8) {
            VerseFragment38.cancelTimer();
            ChapterVersesFragment128.cancelTimer();
            VersePlayerFragment38.cancelTimer();
        } else if (chapterStep == 9) {
            ChapterVersesFragment128.cancelTimer();
            VersePlayerFragment38.cancelTimer();
            ChapterVerseFragment14.cancelTimer();
        } else if (chapterStep == 10) {
            VersePlayerFragment38.cancelTimer();
            ChapterVerseFragment14.cancelTimer();
            VersePlayerFragment103.cancelTimer();
        } else if (chapterStep == 11) {
            ChapterVerseFragment14.cancelTimer();
            VersePlayerFragment103.cancelTimer();
            ChapterVersesFragment221.cancelTimer();
        } else if (chapterStep == 12) {
            VersePlayerFragment103.cancelTimer();
            ChapterVersesFragment221.cancelTimer();
            VersePlayerFragment148.cancelTimer();
        } else if (chapterStep == 13) {
            ChapterVersesFragment221.cancelTimer();
            VersePlayerFragment148.cancelTimer();
            // Each call is a static method on the class, so it runs even when no fragment of that
            // class has been created by this activity.
            VerseFragment13.cancelTimer();

        } else if (chapterStep == 14) {
            VersePlayerFragment148.cancelTimer();
            VerseFragment13.cancelTimer();
            ChapterVersesFragment192.cancelTimer();
        } else if (chapterStep == 15) {
            VerseFragment13.cancelTimer();
            ChapterVersesFragment192.cancelTimer();
            ChapterVersesFragment194.cancelTimer();
        } else if (chapterStep == 16) {
            ChapterVersesFragment192.cancelTimer();
            ChapterVersesFragment194.cancelTimer();
            ChapterVersesFragment152.cancelTimer();
        } else if (chapterStep == 17) {
            ChapterVersesFragment194.cancelTimer();
            ChapterVersesFragment152.cancelTimer();
            ChapterVersesFragment150.cancelCountDown();
        } else if (chapterStep == 18) {
            ChapterVersesFragment152.cancelTimer();
            ChapterVersesFragment150.cancelCountDown();
            VersePlayerFragment50.cancelCountDownTimer();

        } else if (chapterStep == 19) {
            ChapterVersesFragment150.cancelCountDown();
            VersePlayerFragment50.cancelCountDownTimer();
            ChapterVersesFragment248.cancelCountdown();
        } else if (chapterStep == 20) {
            VersePlayerFragment50.cancelCountDownTimer();
            ChapterVersesFragment248.cancelCountdown();
            VersePlayerFragment39.cancelTimer();
        } else if (chapterStep == 21) {
            ChapterVersesFragment248.cancelCountdown();
            VersePlayerFragment39.cancelTimer();
            VerseFragment44.cancelLoadTimer();
        } else if (chapterStep == 22) {
            VersePlayerFragment39.cancelTimer();
            VerseFragment44.cancelLoadTimer();
            VersePlayerFragment71.cancelTimer();
        } else if (chapterStep == 23) {
            VerseFragment44.cancelLoadTimer();
            VersePlayerFragment71.cancelTimer();
            ChapterVersesFragment12.cancelTimer();
        } else if (chapterStep == 24) {
            VersePlayerFragment71.cancelTimer();
            ChapterVersesFragment12.cancelTimer();
            VersePlayerFragment172.cancelCountDownTimer();
        } else if (chapterStep == 25) {
            ChapterVersesFragment12.cancelTimer();
            VersePlayerFragment172.cancelCountDownTimer();
            ChapterVersesFragment105.cancelTimer();
        } else if (chapterStep == 26) {
            VersePlayerFragment172.cancelCountDownTimer();
            ChapterVersesFragment105.cancelTimer();
            ChapterVersesFragment81.cancelTimer();
        } else if (chapterStep == 27) {
            ChapterVersesFragment105.cancelTimer();
            ChapterVersesFragment81.cancelTimer();
            ChapterVersesFragment278.cancelCountDown();
        } else if (chapterStep == 28) {
            ChapterVersesFragment81.cancelTimer();
            ChapterVersesFragment278.cancelCountDown();
            VerseFragment14.cancelCountDownTimer();
        } else if (chapterStep == 29) {
            ChapterVersesFragment278.cancelCountDown();
            VerseFragment14.cancelCountDownTimer();
            ChapterVersesFragment277.cancelTimer();
        } else if (chapterStep == 30) {
            VerseFragment14.cancelCountDownTimer();
            ChapterVersesFragment277.cancelTimer();
            ChapterVersesFragment79.cancelTimer();
        } else if (chapterStep == 31) {
            ChapterVersesFragment277.cancelTimer();
            ChapterVersesFragment79.cancelTimer();
            VersePlayerFragment106.cancelCountDownTimer();
        } else if (chapterStep == 32) {
            ChapterVersesFragment79.cancelTimer();
            VersePlayerFragment106.cancelCountDownTimer();
            // VersePlayerFragment71 holds entry 33 as well as entry 23, so its timer is also
            // cancelled during steps 32 to 34, not only steps 22 to 24.
            VersePlayerFragment71.cancelTimer();
        } else if (chapterStep == 33) {
            VersePlayerFragment106.cancelCountDownTimer();
            VersePlayerFragment71.cancelTimer();
            VersePlayerFragment20.cancelTimer();
        } else if (chapterStep == 34) {
            VersePlayerFragment71.cancelTimer();
            VersePlayerFragment20.cancelTimer();
            ChapterVersesFragment11.cancelLoadTimer();
        } else if (chapterStep == 35) {
            VersePlayerFragment20.cancelTimer();
            ChapterVersesFragment11.cancelLoadTimer();
            // ChapterVersesFragment105 holds entry 36 and also entry 26. Its cancel runs in two
            // separate windows, steps 25 to 27 and steps 35 to 37.
            ChapterVersesFragment105.cancelTimer();
        } else if (chapterStep == 36) {
            ChapterVersesFragment11.cancelLoadTimer();
            ChapterVersesFragment105.cancelTimer();
            VersePlayerFragment63.cancelTimer();
        } else if (chapterStep == 37) {
            ChapterVersesFragment105.cancelTimer();
            VersePlayerFragment63.cancelTimer();
            VersePlayerFragment171.cancelTimer();
        } else if (chapterStep == 38) {
            VersePlayerFragment63.cancelTimer();
            VersePlayerFragment171.cancelTimer();
            // VerseFragment14 holds entry 39 and also entry 29. Its countdown is cancelled in
            // steps 28 to 30 and again in steps 38 to 40.
            VerseFragment14.cancelCountDownTimer();
        } else if (chapterStep == 39) {
            VersePlayerFragment171.cancelTimer();
            VerseFragment14.cancelCountDownTimer();
            VerseAudioFragment5.cancelTimer();
        } else if (chapterStep == 40) {
            VerseFragment14.cancelCountDownTimer();
            VerseAudioFragment5.cancelTimer();
            VersesFragment5.cancelTimer();
        } else if (chapterStep == 41) {
            VerseAudioFragment5.cancelTimer();
            VersesFragment5.cancelTimer();
            ChapterVersesFragment303.cancelTimer();
        } else if (chapterStep == 42) {
            VersesFragment5.cancelTimer();
            ChapterVersesFragment303.cancelTimer();
            ChapterVersesFragment275.cancelTimer();
        } else if (chapterStep == 43) {
            ChapterVersesFragment303.cancelTimer();
            ChapterVersesFragment275.cancelTimer();
            VerseFragment43.cancelTimer();
        } else if (chapterStep == 44) {
            ChapterVersesFragment275.cancelTimer();
            VerseFragment43.cancelTimer();
            VerseFragment37.cancelCountdown();
        } else if (chapterStep == 45) {
            VerseFragment43.cancelTimer();
            VerseFragment37.cancelCountdown();
            ChapterVersesFragment246.cancelTimer();
        } else if (chapterStep == 46) {
            VerseFragment37.cancelCountdown();
            ChapterVersesFragment246.cancelTimer();
            VersePlayerFragment135.cancelVerseTimer();
        } else if (chapterStep == 47) {
            ChapterVersesFragment246.cancelTimer();
            VersePlayerFragment135.cancelVerseTimer();
            ChapterVersesFragment103.cancelTimer();
        } else if (chapterStep == 48) {
            VersePlayerFragment135.cancelVerseTimer();
            ChapterVersesFragment103.cancelTimer();
            ChapterVersesFragment171.cancelTimer();
        } else if (chapterStep == 49) {
            ChapterVersesFragment103.cancelTimer();
            ChapterVersesFragment171.cancelTimer();
            ChapterVersesFragment218.cancelCountDown();
        } else if (chapterStep == 50) {
            ChapterVersesFragment171.cancelTimer();
            ChapterVersesFragment218.cancelCountDown();
            ChapterVersesFragment301.cancelCountDown();
        } else if (chapterStep == 51) {
            ChapterVersesFragment218.cancelCountDown();
            ChapterVersesFragment301.cancelCountDown();
            VersePlayerFragment19.cancelTimer();
        } else if (chapterStep == 52) {
            ChapterVersesFragment301.cancelCountDown();
            VersePlayerFragment19.cancelTimer();
            ChapterVersesFragment9.cancelCountdown();
        } else if (chapterStep == 53) {
            VersePlayerFragment19.cancelTimer();
            ChapterVersesFragment9.cancelCountdown();
            ChapterVersesFragment273.cancelTimer();
        } else if (chapterStep == 54) {
            ChapterVersesFragment9.cancelCountdown();
            ChapterVersesFragment273.cancelTimer();
            ChapterVersesFragment245.cancelCountdown();
        } else if (chapterStep == 55) {
            // Step 55 is the last entry and has no successor, so only entries 54 and 55 are
            // cancelled. Adding a step 56 would also mean adding its class to this branch.
            ChapterVersesFragment273.cancelTimer();
            ChapterVersesFragment245.cancelCountdown();
        }
    }
}
