package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterEighteenVersesFragment4;
import app.verses.ChapterVersesFragment76;
import app.verses.VerseAudioFragment8;
import app.verses.ChapterEighteenFragment6;
import app.verses.ChapterVersesFragment124;
import app.verses.ChapterEighteenFragment8;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.VersePlayerFragment57;
import app.verses.ChapterEighteenVersesFragment;
import app.verses.ChapterVersesFragment125;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment126;
import app.verses.VerseFragment42;
import app.verses.VerseFragment31;
import app.verses.ChapterEighteenVersesFragment3;
import app.verses.ChapterEighteenVerseFragment4;
import app.verses.VersePlayerFragment133;
import app.verses.Chapter18Fragment;
import app.verses.ChapterEighteenVersesFragment2;
import app.verses.VersePlayerFragment83;
import app.verses.VerseAudioFragment19;
import app.verses.ChapterVersesFragment45;
import app.verses.ChapterVersesFragment29;
import app.verses.VersePlayerFragment134;
import app.verses.ChapterVersesFragment190;
import app.verses.ChapterVersePlayerFragment;
import app.verses.ChapterVersesFragment299;
import app.verses.VersePlayerFragment102;
import app.verses.VerseFragment60;
import app.verses.VersePlayerFragment100;
import app.verses.ChapterVerseFragment17;
import app.verses.VersePlayerFragment48;
import app.verses.VersePlayerFragment146;
import app.verses.ChapterVersesFragment215;
import app.verses.VerseFragment3;
import app.verses.VersesFragment4;
import app.verses.ChapterVersesFragment148;
import app.verses.ChapterEighteenVerseFragment9;
import app.verses.ChapterVersesFragment42;
import app.verses.ChapterEighteenFragment4;
import app.verses.ChapterEighteenFragment9;
import app.verses.ChapterEighteenVerseFragment5;
import app.verses.ChapterEighteenVerseFragment;
import app.verses.VerseEighteenFragment;
import app.verses.VersePlayerFragment99;
import app.verses.ChapterEighteenVersesFragment6;
import app.verses.ChapterVersesFragment188;
import app.verses.fragments.ChapterEighteenFragment;
import app.verses.ChapterVersesFragment101;
import app.verses.ChapterEighteenVerseFragment2;
import app.verses.ChapterEighteenFragment10;
import app.verses.ChapterVersesFragment242;
import app.verses.ChapterEighteenFragment5;
import app.verses.ChapterEighteenFragment3;
import app.verses.ChapterEighteenVerseFragment7;
import app.verses.ChapterEighteenVersesFragment7;
import app.verses.ChapterEighteenVersesFragment5;
import app.verses.ChapterVerseFragment;
import app.verses.ChapterVersesFragment73;
import app.verses.ChapterVersesFragment268;
import app.verses.ChapterVersesFragment243;
import app.verses.VersePlayerFragment37;
import app.verses.VerseFragment12;
import app.verses.ChapterVersesFragment26;
import app.verses.ChapterVersesFragment297;
import app.verses.ChapterEighteenVerseFragment8;
import app.verses.ChapterVersesFragment213;
import app.verses.ChapterVersesFragment102;
import app.verses.ChapterEighteenFragment2;
import app.verses.VerseFragment23;

import com.google.android.material.tabs.TabLayout;

// Activity for the eighteenth chapter.
public class ChapterEighteenActivity extends AppCompatActivity {

    // TabLayout UI component for displaying tabs
    public TabLayout tabLayout;

    // Tracking global verse number
    public static int globalVerse;

    // This method is responsible for cancelling timers for various verse fragments.
    // Based on the value of the globalVerse variable, it determines which timers to cancel.
    public final void runPhase() {
        // Check the current global verse number and cancel corresponding timers
        if (globalVerse == 0) {
            // Each branch cancels a sliding window over one fixed sequence of fragment classes.
            // The window holds slot N, slot N-1 and slot N-2, where N is globalVerse and slot 0 is
            // ChapterEighteenVersesFragment4. At 0 there are no earlier slots, so only this single
            // call runs. A globalVerse below 0 or above 78 matches no branch, so nothing is
            // cancelled. Because globalVerse is static, every instance of this activity reads the
            // same value.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 1) {
            // At 1 the window holds only slots 0 and 1, since no slot -1 exists.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 2) {
            // At 2 the window reaches its full width of three calls, covering slots 0, 1 and 2.
            ChapterEighteenVersesFragment4.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
        } else if (globalVerse == 3) {
            // From 3 on, each branch is the previous branch shifted by one slot: slot 0 drops out
            // here, and slot 3 enters below.
            ChapterVersesFragment76.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
            // Slot 3 is ChapterEighteenFragment6, so its cancel appears in branches 3, 4 and 5.
            // Replacing the class in any slot N therefore means editing branches N, N+1 and N+2
            // together. If one of them is missed, that slot is left uncancelled for some verse
            // values.
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
        } else if (globalVerse == 4) {
            VerseAudioFragment8.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
        } else if (globalVerse == 5) {
            ChapterEighteenFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenFragment6
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
        } else if (globalVerse == 6) {
            ChapterVersesFragment124.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterVersesFragment
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
        } else if (globalVerse == 7) {
            ChapterEighteenFragment8.cancelTimer(); // Cancel the timer for ChapterEighteenFragment8
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
        } else if (globalVerse == 8) {
            ChapterEighteenVerseFragment6.cancelTimer(); // Cancel the timer for ChapterEighteenVerseFragment
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
            // Slot 8 is ChapterEighteenVersesFragment, whose method is spelled cancelCountdown
            // with a lowercase d. Slot 19 uses cancelCountDown instead.
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
        } else if (globalVerse == 9) {
            VersePlayerFragment57.cancelAutoPlayTimer(); // Cancel the autoplay timer for VersePlayerFragment
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 10) {
            ChapterEighteenVersesFragment.cancelCountdown(); // Cancel countdown for ChapterEighteenVersesFragment
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
        } else if (globalVerse == 11) {
            ChapterVersesFragment125.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 12) {
            ChapterEighteenFragment7.cancelTimer(); // Cancel the timer for ChapterEighteenFragment7
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
        } else if (globalVerse == 13) {
            ChapterVersesFragment126.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
        } else if (globalVerse == 14) {
            VerseFragment42.cancelTimer(); // Cancel the timer for VerseFragment
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 15) {
            VerseFragment31.cancelTimer(); // Cancel the timer for VerseFragment
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
        } else if (globalVerse == 16) {
            ChapterEighteenVersesFragment3.cancelAutoPlayTimer(); // Cancel the autoplay timer for ChapterEighteenVersesFragment
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
        } else if (globalVerse == 17) {
            ChapterEighteenVerseFragment4.cancelCountdown(); // Cancel countdown for ChapterEighteenVerseFragment
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
        } else if (globalVerse == 18) {
            VersePlayerFragment133.cancelTimer(); // Cancel the timer for VersePlayerFragment
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
        } else if (globalVerse == 19) {
            Chapter18Fragment.cancelCountdown(); // Cancel countdown for Chapter18Fragment
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
            // The cancel method's name differs from class to class: cancelCountdown,
            // cancelCountDown, cancelCountDownTimer, cancelAutoPlayTimer, cancelTimer, stopTimer
            // and others. A class moved into a new slot must keep the call exactly as that class
            // declares it, in all three of its branches.
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
        } else if (globalVerse == 20) {
            ChapterEighteenVersesFragment2.cancelTimer(); // Cancel the timer for ChapterEighteenVersesFragment
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
        } else if (globalVerse == 21) {
            VersePlayerFragment83.cancelCountDown(); // Cancel countdown for VersePlayerFragment
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 22) {
            VerseAudioFragment19.cancelTimer(); // Cancel the timer for VerseAudioFragment
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            // ChapterVersesFragment29 fills slot 22 and slot 32. Its static cancelTimer therefore
            // runs for every globalVerse from 22 to 24 and again from 32 to 34. No branch can
            // cancel one occurrence without the other.
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        } else if (globalVerse == 23) {
            ChapterVersesFragment45.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VersePlayerFragment134.cancelTimer(); // Cancel the timer for VersePlayerFragment
        } else if (globalVerse == 24) {
            ChapterVersesFragment29.cancelTimer(); // Cancel the timer for ChapterVersesFragment
            VersePlayerFragment134.cancelTimer(); // Cancel the timer for VersePlayerFragment
            ChapterVersesFragment190.cancelTimer(); // Cancel the timer for ChapterVersesFragment
        }
        else if (globalVerse == 25) {
            // Cancel player timers
            VersePlayerFragment134.cancelTimer();

            // Cancel verse-related timers
            ChapterVersesFragment190.cancelTimer();
            // ChapterVersePlayerFragment fills slot 25 and slot 35. Its cancelCountDown runs for
            // globalVerse 25 to 27 and again for 35 to 37.
            ChapterVersePlayerFragment.cancelCountDown();
        }
        else if (globalVerse == 26) {
            // Cancel remaining verse timers
            ChapterVersesFragment190.cancelTimer();
            ChapterVersePlayerFragment.cancelCountDown();
            ChapterVersesFragment299.cancelTimer();
        }
        else if (globalVerse == 27) {
            // Cancel last remaining timers
            ChapterVersePlayerFragment.cancelCountDown();
            ChapterVersesFragment299.cancelTimer();
            VersePlayerFragment102.cancelTimer();
        }
        else if (globalVerse == 28) {
            // Cancel all remaining player/verse timers
            ChapterVersesFragment299.cancelTimer();
            VersePlayerFragment102.cancelTimer();
            // VerseFragment60 fills slot 28 and slot 38, and it is the only class here stopped
            // through stopTimer. The call runs for globalVerse 28 to 30 and 38 to 40.
            VerseFragment60.stopTimer();
        }
        else if (globalVerse == 29) {
            // Cancel player and related verse timers
            VersePlayerFragment102.cancelTimer();
            VerseFragment60.stopTimer();
            VersePlayerFragment100.cancelTimer();
        }
        else if (globalVerse == 30) {
            // Cancel verse and player timers
            VerseFragment60.stopTimer();
            VersePlayerFragment100.cancelTimer();
            // Slot 30 is cancelled through cancelLoadTimer, as is slot 36 with VerseFragment3.
            ChapterVerseFragment17.cancelLoadTimer();
        }
        else if (globalVerse == 31) {
            // Cancel player and verse-related timers
            VersePlayerFragment100.cancelTimer();
            ChapterVerseFragment17.cancelLoadTimer();
            VersePlayerFragment48.cancelTimer();
        }
        else if (globalVerse == 32) {
            // Cancel player and verse timers
            ChapterVerseFragment17.cancelLoadTimer();
            VersePlayerFragment48.cancelTimer();
            // This is slot 32, the second place ChapterVersesFragment29 appears after slot 22. It
            // is the same static call made in branches 22 to 24.
            ChapterVersesFragment29.cancelTimer();
        }
        else if (globalVerse == 33) {
            // Cancel verse and player timers
            VersePlayerFragment48.cancelTimer();
            ChapterVersesFragment29.cancelTimer();
            VersePlayerFragment146.cancelTimer();
        }
        else if (globalVerse == 34) {
            // Cancel verse and player timers
            ChapterVersesFragment29.cancelTimer();
            VersePlayerFragment146.cancelTimer();
            ChapterVersesFragment215.cancelTimer();
        }
        else if (globalVerse == 35) {
            // Cancel verse and player timers
            VersePlayerFragment146.cancelTimer();
            ChapterVersesFragment215.cancelTimer();
            // This is slot 35, the same class and static call as slot 25.
            ChapterVersePlayerFragment.cancelCountDown();
        }
        else if (globalVerse == 36) {
            // Cancel player and verse timers
            ChapterVersesFragment215.cancelTimer();
            ChapterVersePlayerFragment.cancelCountDown();
            VerseFragment3.cancelLoadTimer();
        }
        else if (globalVerse == 37) {
            // Cancel main verse timer, player, and related fragments
            ChapterVersePlayerFragment.cancelCountDown();
            VerseFragment3.cancelLoadTimer();
            VersesFragment4.cancelTimer();
        }
        else if (globalVerse == 38) {
            // Cancel main verse timer, player, and related fragments
            VerseFragment3.cancelLoadTimer();
            VersesFragment4.cancelTimer();
            // This is slot 38, the same VerseFragment60 call as slot 28.
            VerseFragment60.stopTimer();
        }
        else if (globalVerse == 39) {
            // Cancel remaining verse timers and player
            VersesFragment4.cancelTimer();
            VerseFragment60.stopTimer();
            ChapterVersesFragment148.cancelTimer();
        }
        else if (globalVerse == 40) {
            // Cancel player and verse timers
            VerseFragment60.stopTimer();
            ChapterVersesFragment148.cancelTimer();
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
        }
        else if (globalVerse == 41) {
            // Cancel remaining fragment timers
            ChapterVersesFragment148.cancelTimer();
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment42.cancelTimer();
        }
        else if (globalVerse == 42) {
            // Cancel all remaining fragment timers
            ChapterEighteenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment42.cancelTimer();
            ChapterEighteenFragment4.cancelTimer();
        }
        else if (globalVerse == 43) {
            // Cancel remaining fragment timers
            ChapterVersesFragment42.cancelTimer();
            ChapterEighteenFragment4.cancelTimer();
            ChapterEighteenFragment9.cancelTimer();
        }
        else if (globalVerse == 44) {
            // Cancel player and fragment timers
            ChapterEighteenFragment4.cancelTimer();
            ChapterEighteenFragment9.cancelTimer();
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
        }
        else if (globalVerse == 45) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment9.cancelTimer();
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
            // Slot 45 is ChapterEighteenVerseFragment, a different class from
            // ChapterEighteenVersesFragment in slot 8.
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 46) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment5.cancelAutoPlayTimer();
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
            VerseEighteenFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 47) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment.cancelAutoPlayTimer();
            VerseEighteenFragment.cancelAutoPlayTimer();
            VersePlayerFragment99.cancelAutoPlayTimer();
        }
        else if (globalVerse == 48) {
            // Cancel player and fragment timers
            VerseEighteenFragment.cancelAutoPlayTimer();
            VersePlayerFragment99.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
        }
        else if (globalVerse == 49) {
            // Cancel remaining fragment timers
            VersePlayerFragment99.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
            ChapterVersesFragment188.cancelTimer();
        }
        else if (globalVerse == 50) {
            // Cancel player and fragment timers
            ChapterEighteenVersesFragment6.cancelAutoPlayTimer();
            ChapterVersesFragment188.cancelTimer();
            // Slot 50 is the ChapterEighteenFragment imported from app.verses.fragments, not from
            // app.verses like every other class here.
            ChapterEighteenFragment.cancelAutoPlayTimer();
        }
        else if (globalVerse == 51) {
            // Cancel last fragment timers
            ChapterVersesFragment188.cancelTimer();
            ChapterEighteenFragment.cancelAutoPlayTimer();
            ChapterVersesFragment101.cancelTimer();
        }
        else if (globalVerse == 52) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment.cancelAutoPlayTimer();
            ChapterVersesFragment101.cancelTimer();
            // Slot 52 uses cancelPlaybackTimer, while slot 54 uses cancelPlayTimer. The two names
            // are not interchangeable.
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
        }
        else if (globalVerse == 53) {
            // Cancel player and fragment timers
            ChapterVersesFragment101.cancelTimer();
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
            ChapterEighteenFragment10.cancelTimer();
        }
        else if (globalVerse == 54) {
            // Cancel remaining fragment timers
            ChapterEighteenVerseFragment2.cancelPlaybackTimer();
            ChapterEighteenFragment10.cancelTimer();
            ChapterVersesFragment242.cancelPlayTimer();
        }
        else if (globalVerse == 55) {
            // Cancel player and fragment timers
            ChapterEighteenFragment10.cancelTimer();
            ChapterVersesFragment242.cancelPlayTimer();
            ChapterEighteenFragment5.cancelTimer();
        }
        else if (globalVerse == 56) {
            // Cancel remaining fragment timers
            ChapterVersesFragment242.cancelPlayTimer();
            ChapterEighteenFragment5.cancelTimer();
            ChapterEighteenFragment3.cancelTimer();
        }
        else if (globalVerse == 57) {
            // Cancel player and fragment timers
            ChapterEighteenFragment5.cancelTimer();
            ChapterEighteenFragment3.cancelTimer();
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
        }
        else if (globalVerse == 58) {
            // Cancel remaining fragment timers
            ChapterEighteenFragment3.cancelTimer();
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment7.cancelCountDown();
        }
        else if (globalVerse == 59) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment7.cancelAutoPlayTimer();
            ChapterEighteenVersesFragment7.cancelCountDown();
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
        }
        else if (globalVerse == 60) {
            // Cancel player and fragment timers
            ChapterEighteenVersesFragment7.cancelCountDown();
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
            ChapterVerseFragment.cancelCountDown();
        }
        else if (globalVerse == 61) {
            // Cancel remaining player and fragment timers
            ChapterEighteenVersesFragment5.cancelAutoPlayTimer();
            ChapterVerseFragment.cancelCountDown();
            // Slot 61 begins a run that slots 71 to 77 partly repeat. Slots 71, 72, 74, 75 and 77
            // reuse the classes of slots 61, 62, 64, 65 and 67, while slots 73 and 76 differ.
            ChapterVersesFragment102.cancelCountDownTimer();
        }
        else if (globalVerse == 62) {
            // Cancel remaining fragment timers
            ChapterVerseFragment.cancelCountDown();
            ChapterVersesFragment102.cancelCountDownTimer();
            ChapterVersesFragment73.cancelTimer();
        }
        else if (globalVerse == 63) {
            // Cancel remaining fragment timers
            ChapterVersesFragment102.cancelCountDownTimer();
            ChapterVersesFragment73.cancelTimer();
            ChapterVersesFragment268.cancelTimer();
        }
        else if (globalVerse == 64) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment73.cancelTimer();
            ChapterVersesFragment268.cancelTimer();
            ChapterVersesFragment243.cancelTimer();
        }
        else if (globalVerse == 65) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment268.cancelTimer();
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
        }
        else if (globalVerse == 66) {
            // Cancel remaining player and fragment timers
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
            // Slot 66 is the only one cancelled through cancelRetryTimer. The call runs for
            // globalVerse 66 to 68.
            VerseFragment12.cancelRetryTimer();
        }
        else if (globalVerse == 67) {
            // Cancel remaining player and fragment timers
            VersePlayerFragment37.cancelTimer();
            VerseFragment12.cancelRetryTimer();
            ChapterVersesFragment213.cancelTimer();
        }
        else if (globalVerse == 68) {
            // Cancel player and fragment timers
            VerseFragment12.cancelRetryTimer();
            ChapterVersesFragment213.cancelTimer();
            ChapterVersesFragment297.cancelTimer();
        }
        else if (globalVerse == 69) {
            // Cancel player and fragment timers
            ChapterVersesFragment213.cancelTimer();
            ChapterVersesFragment297.cancelTimer();
            ChapterEighteenVerseFragment8.cancelTimer();
        }
        else if (globalVerse == 70) {
            // Cancel player and fragment timers
            ChapterVersesFragment297.cancelTimer();
            ChapterEighteenVerseFragment8.cancelTimer();
            ChapterVersesFragment26.cancelTimer();
        }
        else if (globalVerse == 71) {
            // Cancel player and fragment timers
            ChapterEighteenVerseFragment8.cancelTimer();
            ChapterVersesFragment26.cancelTimer();
            // This is slot 71, the same ChapterVersesFragment102 call as slot 61. It runs for
            // globalVerse 61 to 63 and again for 71 to 73.
            ChapterVersesFragment102.cancelCountDownTimer();
        }
        else if (globalVerse == 72) {
            // Cancel player and fragment timers
            ChapterVersesFragment26.cancelTimer();
            ChapterVersesFragment102.cancelCountDownTimer();
            // This is slot 72, the same ChapterVersesFragment73 call as slot 62. It runs for
            // globalVerse 62 to 64 and 72 to 74.
            ChapterVersesFragment73.cancelTimer();
        }
        else if (globalVerse == 73) {
            // Cancel player and fragment timers
            ChapterVersesFragment102.cancelCountDownTimer();
            ChapterVersesFragment73.cancelTimer();
            ChapterEighteenFragment2.cancelTimer();
        }
        else if (globalVerse == 74) {
            // Cancel player and fragment timers
            ChapterVersesFragment73.cancelTimer();
            ChapterEighteenFragment2.cancelTimer();
            // This is slot 74, the same ChapterVersesFragment243 call as slot 64.
            ChapterVersesFragment243.cancelTimer();
        }
        else if (globalVerse == 75) {
            // Cancel player and fragment timers
            ChapterEighteenFragment2.cancelTimer();
            ChapterVersesFragment243.cancelTimer();
            // This is slot 75, the same VersePlayerFragment37 call as slot 65.
            VersePlayerFragment37.cancelTimer();
        }
        else if (globalVerse == 76) {
            // Cancel player and fragment timers
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
            VerseFragment23.cancelAutoPlayTimer();
        }
        else if (globalVerse == 77) {
            // Cancel player and fragment timers
            VersePlayerFragment37.cancelTimer();
            VerseFragment23.cancelAutoPlayTimer();
            // ChapterVersesFragment213 is slot 77, the last slot in the sequence. It is also the
            // class of slot 67.
            ChapterVersesFragment213.cancelTimer();
        }
        else if (globalVerse == 78) {
            // Cancel player and fragment timers
            VerseFragment23.cancelAutoPlayTimer();
            // 78 is one past the last slot, so the window holds only slots 76 and 77. No later
            // branch exists, so any higher globalVerse cancels nothing.
            ChapterVersesFragment213.cancelTimer();
        }
    }
}
