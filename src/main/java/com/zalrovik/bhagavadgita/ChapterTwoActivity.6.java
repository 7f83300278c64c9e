package com.zalrovik.bhagavadgita;

import b.b.c.k;

import app.verses.ChapterVersesFragment16;
import app.verses.ChapterVersesFragment17;
import app.verses.VersePlayerFragment9;
import app.verses.VersePlayerFragment10;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment23;
import app.verses.ChapterVersesFragment35;
import app.verses.ChapterVersesFragment36;
import app.verses.ChapterVersesFragment37;
import app.verses.ChapterVersesFragment56;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment41;
import app.verses.ChapterVerseFragment4;
import app.verses.VersePlayerFragment43;
import app.verses.ChapterVersesFragment83;
import app.verses.ChapterVersesFragment85;
import app.verses.VerseFragment29;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterVersesFragment106;
import app.verses.ChapterVersesFragment108;
import app.verses.ChapterVerseFragment6;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterVersesFragment112;
import app.verses.ChapterVersesFragment134;
import app.verses.VersePlayerFragment73;
import app.verses.ChapterVersesFragment137;
import app.verses.ChapterVersesFragment138;
import app.verses.VerseAudioFragment11;
import app.verses.ChapterVersesFragment139;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment89;
import app.verses.VersePlayerFragment90;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment94;
import app.verses.ChapterVersesFragment173;
import app.verses.ChapterVersesFragment174;
import app.verses.VerseFragment52;
import app.verses.ChapterVersesFragment175;
import app.verses.VerseFragment53;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment202;
import app.verses.VerseFragment55;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVerseFragment13;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment137;
import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVersesFragment228;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment253;
import app.verses.ChapterVerseFragment16;
import app.verses.ChapterVersesFragment255;
import app.verses.VerseFragment64;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment161;
import app.verses.VersePlayerFragment162;
import app.verses.VersePlayerFragment164;
import app.verses.ChapterVersesFragment307;
import app.verses.ChapterVersesFragment308;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment312;
import app.verses.VersePlayerFragment176;

import com.google.android.material.tabs.TabLayout;

/**
 * Activity that keeps one shared position index and uses it to cancel timers on a sliding set of
 * fragment classes.
 */
public class ChapterTwoActivity extends k {
    public TabLayout tabLayout;
    /**
     * Static, so one value is shared by every instance of this activity and by whatever code
     * assigns it. It is 0 until assigned. loadVerseWindow reads it instead of taking an argument,
     * so it must be set before that call. Only 0 to 72 are handled; any other value makes
     * loadVerseWindow do nothing.
     */
    public static int activeChapter;


    // Cancels the timers of the fragments around the current position.
    public final void loadVerseWindow() {
        // The branches follow one fixed sequence of 72 classes, indexed 0 to 71:
        // ChapterVersesFragment202, ChapterVersesFragment285, VersePlayerFragment176,
        // ChapterVersesFragment108, VersePlayerFragment89, ChapterVersesFragment35, and so on,
        // ending with ChapterVersesFragment287 and VerseFragment55. Value n cancels entries n-2,
        // n-1 and n, skipping indexes outside 0 to 71. For example, 4 cancels entries 2, 3 and 4
        // (VersePlayerFragment176, ChapterVersesFragment108, VersePlayerFragment89). Moving to 5
        // drops VersePlayerFragment176 and adds ChapterVersesFragment35. Entries outside the
        // window are not touched here, so a timer left running further back stays running.
        // Inserting or removing a class means shifting every later branch by one index.
        if (activeChapter == 0) {
            // At 0 the entries before index 0 do not exist, so only the first class is cancelled.
            ChapterVersesFragment202.cancelTimer();

        } else if (activeChapter == 1) {
            // At 1 only entries 0 and 1 are in range, so two classes are cancelled.
            ChapterVersesFragment202.cancelTimer();
            ChapterVersesFragment285.cancelTimer();

        } else if (activeChapter == 2) {
            // From 2 onward every branch cancels a full window of three.
            ChapterVersesFragment202.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
            VersePlayerFragment176.cancelCountdown();

        } else if (activeChapter == 3) {
            ChapterVersesFragment285.cancelTimer();
            VersePlayerFragment176.cancelCountdown();
            ChapterVersesFragment108.cancelTimer();

        } else if (activeChapter == 4) {
            VersePlayerFragment176.cancelCountdown();
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();

        } else if (activeChapter == 5) {
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment35.cancelTimer();

        } else if (activeChapter == 6) {
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment35.cancelTimer();
            ChapterVersesFragment226.cancelTimer();

        } else if (activeChapter == 7) {
            ChapterVersesFragment35.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();

        } else if (activeChapter == 8) {
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
            VersePlayerFragment90.cancelTimer();

        } else if (activeChapter == 9) {
            ChapterVersesFragment134.cancelTimer();
            VersePlayerFragment90.cancelTimer();
            VersePlayerFragment9.cancelTimer();

        } else if (activeChapter == 10) {
            VersePlayerFragment90.cancelTimer();
            VersePlayerFragment9.cancelTimer();
            ChapterVersesFragment173.cancelTimer();

        } else if (activeChapter == 11) {
            VersePlayerFragment9.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();

        } else if (activeChapter == 12) {
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment36.cancelTimer();

        } else if (activeChapter == 13) {
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment36.cancelTimer();
            ChapterVersesFragment137.cancelTimer();

        } else if (activeChapter == 14) {
            ChapterVersesFragment36.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();

        } else if (activeChapter == 15) {
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
            VersePlayerFragment41.cancelTimer();

        } else if (activeChapter == 16) {
            ChapterVersesFragment199.cancelTimer();
            VersePlayerFragment41.cancelTimer();
            ChapterVerseFragment16.cancelTimer();

        } else if (activeChapter == 17) {
            VersePlayerFragment41.cancelTimer();
            ChapterVerseFragment16.cancelTimer();
            ChapterVersesFragment156.cancelTimer();

        } else if (activeChapter == 18) {
            ChapterVerseFragment16.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
            VerseFragment52.cancelTimer();

        } else if (activeChapter == 19) {
            ChapterVersesFragment156.cancelTimer();
            VerseFragment52.cancelTimer();
            ChapterVersesFragment37.cancelTimer();

        } else if (activeChapter == 20) {
            VerseFragment52.cancelTimer();
            ChapterVersesFragment37.cancelTimer();
            VersePlayerFragment94.cancelTimer();

        } else if (activeChapter == 21) {
            ChapterVersesFragment37.cancelTimer();
            VersePlayerFragment94.cancelTimer();
            // Each class uses its own cancel method name: cancelTimer, cancelCountdown,
            // cancelLoadTimer, cancelCountDown, cancelCountDownTimer or cancelLoadingTimer. A
            // changed call must keep the name that class declares.
            VerseFragment64.cancelLoadTimer();


        } else if (activeChapter == 22) {
            VersePlayerFragment94.cancelTimer();
            VerseFragment64.cancelLoadTimer();
            // ChapterVersesFragment228 is entry 22 here and entry 32 again further on. It is
            // therefore cancelled at 22 to 24 and again at 32 to 34. These are static calls, so
            // both positions act on the same class-level state, not on separate instances.
            ChapterVersesFragment228.cancelLoadTimer();

        } else if (activeChapter == 23) {
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment228.cancelLoadTimer();
            ChapterVersesFragment112.cancelTimer();

        } else if (activeChapter == 24) {
            ChapterVersesFragment228.cancelLoadTimer();
            ChapterVersesFragment112.cancelTimer();
            ChapterVersesFragment88.cancelLoadTimer();

        } else if (activeChapter == 25) {
            ChapterVersesFragment112.cancelTimer();
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();

        } else if (activeChapter == 26) {
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();

        } else if (activeChapter == 27) {
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();

        } else if (activeChapter == 28) {
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
            // ChapterVersesFragment139 is entry 28 and also entry 38. It is cancelled at 28 to 30
            // and again at 38 to 40.
            ChapterVersesFragment139.cancelLoadTimer();

        } else if (activeChapter == 29) {
            VersePlayerFragment43.cancelTimer();
            ChapterVersesFragment139.cancelLoadTimer();
            ChapterVerseFragment4.cancelTimer();

        } else if (activeChapter == 30) {
            ChapterVersesFragment139.cancelLoadTimer();
            ChapterVerseFragment4.cancelTimer();
            VerseFragment53.cancelCountDown();

        } else if (activeChapter == 31) {
            ChapterVerseFragment4.cancelTimer();
            VerseFragment53.cancelCountDown();
            VersePlayerFragment162.cancelTimer();

        } else if (activeChapter == 32) {
            VerseFragment53.cancelCountDown();
            VersePlayerFragment162.cancelTimer();
            // This is the second occurrence of ChapterVersesFragment228 (entry 32). It is the same
            // class as entry 22, so this call hits the same static state.
            ChapterVersesFragment228.cancelLoadTimer();

        } else if (activeChapter == 33) {
            VersePlayerFragment162.cancelTimer();
            ChapterVersesFragment228.cancelLoadTimer();
            VerseAudioFragment11.cancelCountDownTimer();

        } else if (activeChapter == 34) {
            ChapterVersesFragment228.cancelLoadTimer();
            VerseAudioFragment11.cancelCountDownTimer();
            ChapterVersesFragment110.cancelTimer();

        } else if (activeChapter == 35) {
            VerseAudioFragment11.cancelCountDownTimer();
            ChapterVersesFragment110.cancelTimer();
            // ChapterVerseFragment13 is entry 25 and also entry 35, so it is cancelled at 25 to 27
            // and again at 35 to 37.
            ChapterVerseFragment13.cancelTimer();

        } else if (activeChapter == 36) {
            ChapterVersesFragment110.cancelTimer();
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment204.cancelTimer();

        } else if (activeChapter == 37) {
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment204.cancelTimer();
            ChapterVersesFragment86.cancelTimer();

        } else if (activeChapter == 38) {
            ChapterVersesFragment204.cancelTimer();
            ChapterVersesFragment86.cancelTimer();
            // Second occurrence of ChapterVersesFragment139 (entry 38), sharing its static state
            // with entry 28.
            ChapterVersesFragment139.cancelLoadTimer();

        } else if (activeChapter == 39) {
            ChapterVersesFragment86.cancelTimer();
            ChapterVersesFragment139.cancelLoadTimer();
            ChapterVersesFragment174.cancelTimer();

        } else if (activeChapter == 40) {
            ChapterVersesFragment139.cancelLoadTimer();
            ChapterVersesFragment174.cancelTimer();
            ChapterVersesFragment308.cancelTimer();

        } else if (activeChapter == 41) {
            ChapterVersesFragment174.cancelTimer();
            ChapterVersesFragment308.cancelTimer();
            ChapterVersesFragment310.cancelTimer();

        } else if (activeChapter == 42) {
            ChapterVersesFragment308.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment85.cancelLoadTimer();

        } else if (activeChapter == 43) {
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment85.cancelLoadTimer();
            VersePlayerFragment40.cancelCountdown();

        } else if (activeChapter == 44) {
            ChapterVersesFragment85.cancelLoadTimer();
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();

        } else if (activeChapter == 45) {
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
            VersePlayerFragment137.cancelTimer();

        } else if (activeChapter == 46) {
            ChapterVersesFragment253.cancelTimer();
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();

        } else if (activeChapter == 47) {
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();

        } else if (activeChapter == 48) {
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();

        } else if (activeChapter == 49) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            VersePlayerFragment164.cancelTimer();

        } else if (activeChapter == 50) {
            ChapterVersesFragment201.cancelTimer();
            VersePlayerFragment164.cancelTimer();
            VerseAudioFragment16.cancelTimer();

        } else if (activeChapter == 51) {
            VersePlayerFragment164.cancelTimer();
            VerseAudioFragment16.cancelTimer();
            ChapterVersesFragment16.cancelTimer();

        } else if (activeChapter == 52) {
            VerseAudioFragment16.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
            VersePlayerFragment73.cancelCountdown();

        } else if (activeChapter == 53) {
            ChapterVersesFragment16.cancelTimer();
            VersePlayerFragment73.cancelCountdown();
            // ChapterVersesFragment106 uses cancelCountdown, unlike most ChapterVersesFragment
            // classes here.
            ChapterVersesFragment106.cancelCountdown();

        } else if (activeChapter == 54) {
            VersePlayerFragment73.cancelCountdown();
            ChapterVersesFragment106.cancelCountdown();
            ChapterVersesFragment307.cancelTimer();

        } else if (activeChapter == 55) {
            ChapterVersesFragment106.cancelCountdown();
            ChapterVersesFragment307.cancelTimer();
            ChapterVersesFragment283.cancelTimer();

        } else if (activeChapter == 56) {
            ChapterVersesFragment307.cancelTimer();
            ChapterVersesFragment283.cancelTimer();
            ChapterVersesFragment83.cancelTimer();

        } else if (activeChapter == 57) {
            ChapterVersesFragment283.cancelTimer();
            ChapterVersesFragment83.cancelTimer();
            // ChapterVersesFragment56 is the only class called through cancelLoadingTimer.
            ChapterVersesFragment56.cancelLoadingTimer();

        } else if (activeChapter == 58) {
            ChapterVersesFragment83.cancelTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();

        } else if (activeChapter == 59) {
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
            VerseFragment16.cancelTimer();

        } else if (activeChapter == 60) {
            ChapterVersesFragment251.cancelTimer();
            VerseFragment16.cancelTimer();
            VerseFragment29.cancelTimer();

        } else if (activeChapter == 61) {
            VerseFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
            // VerseFragment55 is entry 61 here and entry 71 at the end of the sequence, so it is
            // cancelled at 61 to 63 and again at 71 and 72.
            VerseFragment55.cancelTimer();

        } else if (activeChapter == 62) {
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();

        } else if (activeChapter == 63) {
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelTimer();

        } else if (activeChapter == 64) {
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelTimer();
            VerseFragment45.cancelTimer();

        } else if (activeChapter == 65) {
            VersePlayerFragment161.cancelTimer();
            VerseFragment45.cancelTimer();
            ChapterVersesFragment138.cancelCountdown();

        } else if (activeChapter == 66) {
            VerseFragment45.cancelTimer();
            ChapterVersesFragment138.cancelCountdown();
            ChapterVersesFragment255.cancelTimer();

        } else if (activeChapter == 67) {
            ChapterVersesFragment138.cancelCountdown();
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelTimer();

        } else if (activeChapter == 68) {
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelTimer();
            ChapterVerseFragment6.cancelTimer();

        } else if (activeChapter == 69) {
            VersePlayerFragment139.cancelTimer();
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment175.cancelCountdown();

        } else if (activeChapter == 70) {
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment175.cancelCountdown();
            ChapterVersesFragment287.cancelTimer();

        } else if (activeChapter == 71) {
            ChapterVersesFragment175.cancelCountdown();
            ChapterVersesFragment287.cancelTimer();
            // Second occurrence of VerseFragment55 (entry 71), the last entry of the sequence.
            VerseFragment55.cancelTimer();

        } else if (activeChapter == 72) {
            // At 72 the window would reach index 72, but the sequence stops at 71. Only entries 70
            // and 71 are cancelled here. Values above 72 match no branch.
            ChapterVersesFragment287.cancelTimer();
            VerseFragment55.cancelTimer();
        }
    }
}
