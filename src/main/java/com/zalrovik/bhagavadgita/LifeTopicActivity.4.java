package com.zalrovik.bhagavadgita;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterVersesFragment6;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment7;
import app.verses.VersePlayerFragment8;
import app.verses.ChapterVersesFragment17;
import app.verses.VersePlayerFragment10;
import app.verses.VerseFragment8;
import app.verses.VerseFragment9;
import app.verses.ChapterSixteenFragment;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment22;
import app.verses.VersePlayerFragment23;
import app.verses.VersePlayerFragment24;
import app.verses.VerseFragment19;
import app.verses.VersePlayerFragment30;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment56;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVerseFragment4;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment46;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.VersePlayerFragment51;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.VersePlayerFragment56;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment123;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment129;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment93;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVersesFragment173;
import app.verses.VerseFragment51;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterTenVerseFragment9;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment137;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment138;
import app.verses.VersePlayerFragment139;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment245;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment252;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment255;
import app.verses.ChapterVersesFragment256;
import app.verses.ChapterVersesFragment257;
import app.verses.VerseFragment64;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment164;
import app.verses.VerseFragment67;
import app.verses.VerseFragment68;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.ChapterVersesFragment309;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment311;
import app.verses.ChapterNineVerse28Fragment;

/**
 * Pages are addressed by a zero-based index from 0 to 114, and each index stands for one fragment
 * class. Both methods below use the same mapping: index 0 is VerseFragment68, index 1 is
 * VersePlayerFragment129, index 114 is ChapterEighteenFragment, and so on. Adding, removing or
 * reordering a page means editing both if-chains. It also means fixing the entries of the branches
 * just before and after it in loadNeighbourhood, and shifting every later index.
 */
public class LifeTopicActivity extends AppCompatActivity
{

    /**
     * Static, so one value is shared by every instance of this activity and outlives a recreated
     * activity for as long as the process lives. loadNeighbourhood reads it directly, so it must
     * hold the intended index before that call. A value outside 0 to 114 makes loadNeighbourhood
     * do nothing.
     */
    public static int currentVerse;
    public boolean isAutoPlay;
    public LinearLayout linearLayout;

    // Cancels the timers of the current verse's page and of its neighbouring pages.
    public final void loadNeighbourhood() {
        // The static field is read once into a local, so every comparison in the chain tests the
        // same value even if currentVerse is changed meanwhile.
        int verseIndex = currentVerse;

        // For an index such as 2, the timers of pages 1, 2 and 3 are cancelled
        // (VersePlayerFragment129, VersePlayerFragment4 and VersePlayerFragment30). Index 0 has no
        // earlier page, so only pages 0 and 1 are cancelled here. An index that matches no branch,
        // negative or above 114, falls through every test and cancels nothing, with no error.
        if (verseIndex == 0) {
            // These are static calls on the fragment classes, so no fragment instance of this
            // activity is passed in or needed.
            VerseFragment68.cancelCountDown();
            VersePlayerFragment129.cancelTimer();

        } else if (verseIndex == 1) {
            // A page's cancel call is repeated in the branches of its own index and of its two
            // neighbours. VersePlayerFragment129 appears under 0, 1 and 2, so renaming its cancel
            // method means changing all three places.
            VerseFragment68.cancelCountDown();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment4.cancelTimer();

        } else if (verseIndex == 2) {
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment30.cancelTimer();
        }
        else if (verseIndex == 3) {
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment30.cancelTimer();
            VersePlayerFragment46.cancelTimer();
        }
        else if(verseIndex == 4){
            VersePlayerFragment30.cancelTimer();
            VersePlayerFragment46.cancelTimer();
            VersePlayerFragment164.cancelTimer();
        }
        else if(verseIndex == 5)
        {
            VersePlayerFragment46.cancelTimer();
            VersePlayerFragment164.cancelTimer();
            VersePlayerFragment89.cancelTimer();
        }
        else if(verseIndex == 6)
        {
            VersePlayerFragment164.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
        }
        else if(verseIndex == 7)
        {
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
        }
        else if(verseIndex == 8)
        {
            ChapterVersesFragment226.cancelTimer();
            ChapterVersesFragment134.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
        }
        else if(verseIndex == 9)
        {
            ChapterVersesFragment134.cancelTimer();
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
        }
        else if(verseIndex == 10)
        {
            ChapterVersesFragment173.cancelTimer();
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
        }
        else if(verseIndex == 11)
        {
            VersePlayerFragment10.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
        }
        else if(verseIndex == 12)
        {
            ChapterVersesFragment137.cancelTimer();
            ChapterVersesFragment199.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
        }
        else if(verseIndex == 13)
        {
            ChapterVersesFragment199.cancelTimer();
            ChapterVersesFragment156.cancelTimer();
            // Cancel methods are not named alike across classes. This one is cancelLoadTimer.
            // Others are cancelCountDown, cancelCountdown, cancelWaitTimer, cancelStartTimer,
            // cancelLoadingTimer, cancelStartCountdown, cancelAutoPlayTimer and stopCountdown. A
            // page moved to another index keeps its own class's name in every branch it appears
            // in.
            VerseFragment64.cancelLoadTimer();
        }
        else if(verseIndex == 14)
        {
            ChapterVersesFragment156.cancelTimer();
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment88.cancelLoadTimer();
        }
        else if(verseIndex == 15)
        {
            VerseFragment64.cancelLoadTimer();
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
        }
        else if(verseIndex == 16)
        {
            ChapterVersesFragment88.cancelLoadTimer();
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
        }
        else if(verseIndex == 17)
        {
            ChapterVerseFragment13.cancelTimer();
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
        }
        else if(verseIndex == 18)
        {
            ChapterVersesFragment177.cancelTimer();
            VersePlayerFragment43.cancelTimer();
            ChapterVerseFragment4.cancelTimer();
        }
        else if(verseIndex == 19)
        {
            VersePlayerFragment43.cancelTimer();
            ChapterVerseFragment4.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
        }
        else if(verseIndex == 20)
        {
            ChapterVerseFragment4.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment110.cancelTimer();
        }
        else if(verseIndex == 21)
        {
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment110.cancelTimer();
            ChapterVersesFragment204.cancelTimer();
        }
        else if(verseIndex == 22)
        {
            ChapterVersesFragment110.cancelTimer();
            ChapterVersesFragment204.cancelTimer();
            ChapterVersesFragment86.cancelTimer();
        }
        else if(verseIndex == 23)
        {
            ChapterVersesFragment204.cancelTimer();
            ChapterVersesFragment86.cancelTimer();
            VersePlayerFragment137.cancelTimer();
        }
        else if(verseIndex == 24)
        {
            ChapterVersesFragment86.cancelTimer();
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
        }
        else if(verseIndex == 25)
        {
            VersePlayerFragment137.cancelTimer();
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        }
        else if(verseIndex == 26)
        {
            VersePlayerFragment23.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
        }
        else if(verseIndex == 27)
        {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
        }
        else if(verseIndex == 28)
        {
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
            VerseAudioFragment16.cancelTimer();
        }
        else if(verseIndex == 29)
        {
            ChapterVersesFragment285.cancelTimer();
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
        }
        else if(verseIndex == 30)
        {
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
            // ChapterVersesFragment283 is stopped through cancelStartTimer, and this call recurs
            // under indexes 30, 31 and 32.
            ChapterVersesFragment283.cancelStartTimer();
        }
        else if(verseIndex == 31)
        {
            VerseFragment16.cancelWaitTimer();
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
        }
        else if(verseIndex == 32)
        {
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
        }
        else if(verseIndex == 33)
        {
            ChapterVersesFragment56.cancelLoadingTimer();
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment255.cancelTimer();
        }
        else if(verseIndex == 34)
        {
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
        }
        else if(verseIndex == 35)
        {
            ChapterVersesFragment255.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVersesFragment287.cancelTimer();
        }
        else if(verseIndex == 36)
        {
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
        }
        else if(verseIndex == 37)
        {
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            VerseAudioFragment4.cancelTimer();
        }
        else if(verseIndex == 38)
        {
            ChapterVersesFragment310.cancelTimer();
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
        }
        else if(verseIndex == 39)
        {
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        }
        else if(verseIndex == 40)
        {
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            // ChapterVersesFragment151 is stopped through cancelStartCountdown under indexes 40,
            // 41 and 42.
            ChapterVersesFragment151.cancelStartCountdown();
        }
        else if(verseIndex == 41)
        {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
        }
        else if(verseIndex == 42)
        {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelTimer();
        }
        else if(verseIndex == 43)
        {
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelTimer();
            VersePlayerFragment60.cancelTimer();
        }
        else if(verseIndex == 44)
        {
            ChapterVersesFragment77.cancelTimer();
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
        }

        else if(verseIndex == 45)
        {
            ChapterVersesFragment77.cancelTimer();
            VersePlayerFragment60.cancelTimer();
            VersePlayerFragment7.cancelTimer();
        }
        else if(verseIndex == 46)
        {
            VersePlayerFragment60.cancelTimer();
            VersePlayerFragment7.cancelTimer();
            VersePlayerFragment170.cancelTimer();
        }
        else if(verseIndex == 47)
        {
            VersePlayerFragment7.cancelTimer();
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
        }
        else if(verseIndex == 48)
        {
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
        }
        else if(verseIndex == 49)
        {
            ChapterVersesFragment49.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
            VerseAudioFragment2.cancelTimer();
        }
        else if(verseIndex == 50)
        {
            ChapterVersesFragment30.cancelTimer();
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
        }
        else if(verseIndex == 51)
        {
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
        }
        else if(verseIndex == 52)
        {
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
        }
        else if(verseIndex == 53)
        {
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
        }
        else if(verseIndex == 54)
        {
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
            ChapterVersesFragment311.cancelTimer();
        }
        else if(verseIndex == 55)
        {
            ChapterVersesFragment302.cancelTimer();
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
        }
        else if(verseIndex == 56)
        {
            ChapterVersesFragment311.cancelTimer();
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
        }
        else if(verseIndex == 57)
        {
            ChapterVersesFragment256.cancelCountDown();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        }
        else if(verseIndex == 58)
        {
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        }
        else if(verseIndex == 59)
        {
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            VerseFragment8.cancelTimer();
        }
        else if(verseIndex == 60)
        {
            ChapterVersesFragment254.cancelTimer();
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
        }
        else if(verseIndex == 61)
        {
            VerseFragment8.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        }
        else if(verseIndex == 62)
        {
            VerseFragment34.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VerseFragment9.cancelTimer();
        }
        else if(verseIndex == 63)
        {
            VersePlayerFragment138.cancelTimer();
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
        }
        else if(verseIndex == 64)
        {
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
        }
        else if(verseIndex == 65)
        {
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
            VersePlayerFragment93.cancelTimer();
        }
        else if(verseIndex == 66)
        {
            VersePlayerFragment140.cancelTimer();
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment110.cancelTimer();
        }
        else if(verseIndex == 67)
        {
            VersePlayerFragment93.cancelTimer();
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
        }
        else if(verseIndex == 68)
        {
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
        }
        else if(verseIndex == 69)
        {
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment42.cancelTimer();
            VerseFragment51.cancelTimer();
        }
        else if(verseIndex == 70)
        {
            VersePlayerFragment42.cancelTimer();
            VerseFragment51.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        }
        else if(verseIndex == 71)
        {
            VerseFragment51.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
        }
        else if(verseIndex == 72)
        {
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelTimer();
        }
        else if(verseIndex == 73)
        {
            ChapterVersesFragment157.cancelTimer();
            ChapterVersesFragment252.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
        }
        else if(verseIndex == 74)
        {
            ChapterVersesFragment252.cancelTimer();
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
        }
        else if(verseIndex == 75)
        {
            ChapterVersesFragment107.cancelTimer();
            ChapterVersesFragment225.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        }
        else if(verseIndex == 76)
        {
            ChapterVersesFragment225.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
        }
        else if(verseIndex == 77)
        {
            VersePlayerFragment74.cancelTimer();
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
        }
        else if(verseIndex == 78)
        {
            ChapterVersesFragment109.cancelTimer();
            ChapterVersesFragment309.cancelTimer();
            VersePlayerFragment34.cancelTimer();
        }
        else if(verseIndex == 79)
        {
            ChapterVersesFragment309.cancelTimer();
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
        }
        else if(verseIndex == 80)
        {
            VersePlayerFragment34.cancelTimer();
            VerseFragment36.cancelTimer();
            ChapterVersesFragment41.cancelTimer();
        }
        else if(verseIndex == 81)
        {
            VerseFragment36.cancelTimer();
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
        }
        else if(verseIndex == 82)
        {
            ChapterVersesFragment41.cancelTimer();
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
        }
        else if(verseIndex == 83)
        {
            ChapterVersesFragment123.cancelTimer();
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
        }
        else if(verseIndex == 84)
        {
            ChapterVersesFragment6.cancelLoadTimer();
            VersePlayerFragment98.cancelTimer();
            VersePlayerFragment56.cancelTimer();
        }
        else if(verseIndex == 85)
        {
            VersePlayerFragment98.cancelTimer();
            VersePlayerFragment56.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
        }
        else if(verseIndex == 86)
        {
            VersePlayerFragment56.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
            // stopCountdown is VersePlayerFragment132's cancel method. It appears in the branches
            // for 86, 87 and 88.
            VersePlayerFragment132.stopCountdown();
        }
        else if(verseIndex == 87)
        {
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment132.stopCountdown();
            VerseFragment70.cancelTimer();
        }
        else if(verseIndex == 88)
        {
            VersePlayerFragment132.stopCountdown();
            VerseFragment70.cancelTimer();
            VersePlayerFragment131.cancelTimer();
        }
        else if(verseIndex == 89)
        {
            VerseFragment70.cancelTimer();
            VersePlayerFragment131.cancelTimer();
            VerseFragment69.cancelTimer();
        }
        else if(verseIndex == 90)
        {
            VersePlayerFragment131.cancelTimer();
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
        }
        else if(verseIndex == 91)
        {
            VerseFragment69.cancelTimer();
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
        }
        else if(verseIndex == 92)
        {
            ChapterVersesFragment265.cancelTimer();
            ChapterVersesFragment71.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
        }
        else if(verseIndex == 93)
        {
            ChapterVersesFragment71.cancelTimer();
            ChapterVersesFragment168.cancelTimer();
            VerseFragment67.cancelTimer();
        }
        else if(verseIndex == 94)
        {
            ChapterVersesFragment168.cancelTimer();
            VerseFragment67.cancelTimer();
            VerseFragment19.cancelCountdown();
        }
        else if(verseIndex == 95)
        {
            VerseFragment67.cancelTimer();
            VerseFragment19.cancelCountdown();
            // ChapterNineVersesFragment and ChapterTenVerseFragment9 are stopped through
            // cancelAutoPlayTimer, each in three consecutive branches.
            ChapterNineVersesFragment.cancelAutoPlayTimer();
        }
        else if(verseIndex == 96)
        {
            VerseFragment19.cancelCountdown();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
        }
        else if(verseIndex == 97)
        {
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
        }
        else if(verseIndex == 98)
        {
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
        }
        else if(verseIndex == 99)
        {
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment245.cancelCountdown();
        }
        else if(verseIndex == 100)
        {
            ChapterTenVerseFragment9.cancelAutoPlayTimer();
            ChapterVersesFragment245.cancelCountdown();
            ChapterVersesFragment281.cancelTimer();
        }
        else if(verseIndex == 101)
        {
            ChapterVersesFragment245.cancelCountdown();
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
        }
        else if(verseIndex == 102)
        {
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
        }
        else if(verseIndex == 103)
        {
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
        }
        else if(verseIndex == 104)
        {
            ChapterVersesFragment33.cancelCountDown();
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
        }
        else if(verseIndex == 105)
        {
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
        }
        else if(verseIndex == 106)
        {
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
        }
        else if(verseIndex == 107)
        {
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
        }
        else if(verseIndex == 108)
        {
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
        }
        else if(verseIndex == 109)
        {
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
        }
        else if(verseIndex == 110)
        {
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
        }
        else if(verseIndex == 111)
        {
            VersePlayerFragment72.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
            ChapterVersesFragment76.cancelTimer();
        }
        else if(verseIndex == 112)
        {
            ChapterSixteenFragment.cancelTimer();
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
        }
        else if(verseIndex == 113)
        {
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenFragment.cancelTimer();
        }
        else if(verseIndex == 114)
        {
            // Index 114 is the last page, so there is no later neighbour. Only pages 113 and 114
            // are cancelled. Index 115 or higher matches no branch and cancels nothing.
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenFragment.cancelTimer();
        }
    }

    // Pauses playback on the page of the given verse index.
    public final void releaseAt(int verseIndex) {
        // Unlike loadNeighbourhood, this takes the index as an argument instead of reading
        // currentVerse. It touches only the one page at that index, not its neighbours, and
        // cancels no timer. Indexes outside 0 to 114 pause nothing and raise no error. The order
        // of classes in this chain is the order the neighbour branches above rely on, for example
        // index 3 pauses VersePlayerFragment30, the page cancelled as the next one at index 2.
        if (verseIndex == 0) {
            VerseFragment68.pausePlayback();
        } else if (verseIndex == 1) {
            VersePlayerFragment129.pausePlayback();
        } else if (verseIndex == 2) {
            VersePlayerFragment4.pausePlayback();
        }
        else if (verseIndex == 3) {
            VersePlayerFragment30.pausePlayback();
        }
        else if(verseIndex == 4){
            VersePlayerFragment46.pausePlayback();
        }
        else if(verseIndex == 5){
            // This class is paused through pause() rather than pausePlayback().
            // ChapterVersesFragment199, ChapterVersesFragment255, VersePlayerFragment93 and
            // VersePlayerFragment110 do the same, and VersePlayerFragment140 uses pauseVerse(). A
            // page moved to a new index keeps whichever name its class declares.
            VersePlayerFragment164.pause();
        }
        else if(verseIndex == 6)
        {
            VersePlayerFragment89.pausePlayback();
        }
        else if(verseIndex == 7)
        {
            ChapterVersesFragment226.pausePlayback();
        }
        else if(verseIndex == 8)
        {
            ChapterVersesFragment134.pausePlayback();
        }
        else if(verseIndex == 9)
        {
            ChapterVersesFragment173.pausePlayback();
        }
        else if(verseIndex == 10)
        {
            VersePlayerFragment10.pausePlayback();
        }
        else if(verseIndex == 11)
        {
            ChapterVersesFragment137.pausePlayback();
        }
        else if(verseIndex == 12)
        {
            ChapterVersesFragment199.pause();
        }
        else if(verseIndex == 13)
        {
            ChapterVersesFragment156.pausePlayback();
        }
        else if(verseIndex == 14)
        {
            VerseFragment64.pausePlayback();
        }
        else if(verseIndex == 15)
        {
            ChapterVersesFragment88.pausePlayback();
        }
        else if(verseIndex == 16)
        {
            ChapterVerseFragment13.pausePlayback();
        }
        else if(verseIndex == 17)
        {
            ChapterVersesFragment177.pausePlayback();
        }
        else if(verseIndex == 18)
        {
            VersePlayerFragment43.pausePlayback();
        }
        else if(verseIndex == 19)
        {
            ChapterVerseFragment4.pausePlayback();
        }
        else if(verseIndex == 20)
        {
            ChapterVersesFragment257.pausePlayback();
        }
        else if(verseIndex == 21)
        {
            ChapterVersesFragment110.pausePlayback();
        }
        else if(verseIndex == 22)
        {
            ChapterVersesFragment204.pausePlayback();
        }
        else if(verseIndex == 23)
        {
            ChapterVersesFragment86.pausePlayback();
        }
        else if(verseIndex == 24)
        {
            VersePlayerFragment137.pausePlayback();
        }
        else if(verseIndex == 25)
        {
            VersePlayerFragment23.pausePlayback();
        }
        else if(verseIndex == 26)
        {
            ChapterVersesFragment17.pausePlayback();
        }
        else if(verseIndex == 27)
        {
            ChapterVersesFragment201.pausePlayback();
        }
        else if(verseIndex == 28)
        {
            ChapterVersesFragment285.pausePlayback();
        }
        else if(verseIndex == 29)
        {
            VerseAudioFragment16.pausePlayback();
        }
        else if(verseIndex == 30)
        {
            VerseFragment16.pausePlayback();
        }
        else if(verseIndex == 31)
        {
            ChapterVersesFragment283.pausePlayback();
        }
        else if(verseIndex == 32)
        {
            ChapterVersesFragment56.pausePlayback();
        }
        else if(verseIndex == 33)
        {
            ChapterVersesFragment251.pausePlayback();
        }
        else if(verseIndex == 34)
        {
            ChapterVersesFragment255.pause();
        }
        else if(verseIndex == 35)
        {
            VersePlayerFragment139.pausePlayback();
        }
        else if(verseIndex == 36)
        {
            ChapterVersesFragment287.pausePlayback();
        }
        else if(verseIndex == 37)
        {
            ChapterVersesFragment310.pausePlayback();
        }
        else if(verseIndex == 38)
        {
            VerseAudioFragment4.pausePlayback();
        }
        else if(verseIndex == 39)
        {
            ChapterVersesFragment219.pausePlayback();
        }
        else if(verseIndex == 40)
        {
            ChapterVersesFragment193.pausePlayback();
        }
        else if(verseIndex == 41)
        {
            ChapterVersesFragment151.pausePlayback();
        }
        else if(verseIndex == 42)
        {
            ChapterVersesFragment129.pausePlayback();
        }
        else if(verseIndex == 43)
        {
            ChapterVersesFragment77.pausePlayback();
        }
        else if(verseIndex == 44)
        {
            VersePlayerFragment60.pausePlayback();
        }

        else if(verseIndex == 45)
        {
            ChapterVersesFragment172.pausePlayback();
        }
        else if(verseIndex == 46)
        {
            VersePlayerFragment7.pausePlayback();
        }
        else if(verseIndex == 47)
        {
            VersePlayerFragment170.pausePlayback();
        }
        else if(verseIndex == 48)
        {
            ChapterVersesFragment49.pausePlayback();
        }
        else if(verseIndex == 49)
        {
            ChapterVersesFragment30.pausePlayback();
        }
        else if(verseIndex == 50)
        {
            VerseAudioFragment2.pausePlayback();
        }
        else if(verseIndex == 51)
        {
            ChapterVersesFragment78.pausePlayback();
        }
        else if(verseIndex == 52)
        {
            VerseFragment61.pausePlayback();
        }
        else if(verseIndex == 53)
        {
            ChapterVersesFragment274.pausePlayback();
        }
        else if(verseIndex == 54)
        {
            ChapterVersesFragment302.pausePlayback();
        }
        else if(verseIndex == 55)
        {
            ChapterVersesFragment311.pausePlayback();
        }
        else if(verseIndex == 56)
        {
            ChapterVersesFragment256.pausePlayback();
        }
        else if(verseIndex == 57)
        {
            ChapterVersesFragment203.pausePlayback();
        }
        else if(verseIndex == 58)
        {
            VerseFragment54.pausePlayback();
        }
        else if(verseIndex == 59)
        {
            ChapterVersesFragment254.pausePlayback();
        }
        else if(verseIndex == 60)
        {
            VerseFragment8.pausePlayback();
        }
        else if(verseIndex == 61)
        {
            VerseFragment34.pausePlayback();
        }
        else if(verseIndex == 62)
        {
            VersePlayerFragment138.pausePlayback();
        }
        else if(verseIndex == 63)
        {
            VerseFragment9.pausePlayback();
        }
        else if(verseIndex == 64)
        {
            ChapterVersesFragment140.pausePlayback();
        }
        else if(verseIndex == 65)
        {
            // VersePlayerFragment140 is the only page here paused through pauseVerse().
            VersePlayerFragment140.pauseVerse();
        }
        else if(verseIndex == 66)
        {
            VersePlayerFragment93.pause();
        }
        else if(verseIndex == 67)
        {
            VersePlayerFragment110.pause();
        }
        else if(verseIndex == 68)
        {
            VersePlayerFragment24.pausePlayback();
        }
        else if(verseIndex == 69)
        {
            VersePlayerFragment42.pausePlayback();
        }
        else if(verseIndex == 70)
        {
            VerseFragment51.pausePlayback();
        }
        else if(verseIndex == 71)
        {
            VersePlayerFragment22.pausePlayback();
        }
        else if(verseIndex == 72)
        {
            ChapterVersesFragment157.pausePlayback();
        }
        else if(verseIndex == 73)
        {
            ChapterVersesFragment252.pausePlayback();
        }
        else if(verseIndex == 74)
        {
            ChapterVersesFragment107.pausePlayback();
        }
        else if(verseIndex == 75)
        {
            ChapterVersesFragment225.pausePlayback();
        }
        else if(verseIndex == 76)
        {
            VersePlayerFragment74.pausePlayback();
        }
        else if(verseIndex == 77)
        {
            ChapterVersesFragment109.pausePlayback();
        }
        else if(verseIndex == 78)
        {
            ChapterVersesFragment309.pausePlayback();
        }
        else if(verseIndex == 79)
        {
            VersePlayerFragment34.pausePlayback();
        }
        else if(verseIndex == 80)
        {
            VerseFragment36.pausePlayback();
        }
        else if(verseIndex == 81)
        {
            ChapterVersesFragment41.pausePlayback();
        }
        else if(verseIndex == 82)
        {
            ChapterVersesFragment123.pausePlayback();
        }
        else if(verseIndex == 83)
        {
            ChapterVersesFragment6.pausePlayback();
        }
        else if(verseIndex == 84)
        {
            VersePlayerFragment98.pausePlayback();
        }
        else if(verseIndex == 85)
        {
            VersePlayerFragment56.pausePlayback();
        }
        else if(verseIndex == 86)
        {
            ChapterVersesFragment266.pausePlayback();
        }
        else if(verseIndex == 87)
        {
            VersePlayerFragment132.pausePlayback();
        }
        else if(verseIndex == 88)
        {
            VerseFragment70.pausePlayback();
        }
        else if(verseIndex == 89)
        {
            VersePlayerFragment131.pausePlayback();
        }
        else if(verseIndex == 90)
        {
            VerseFragment69.pausePlayback();
        }
        else if(verseIndex == 91)
        {
            ChapterVersesFragment265.pausePlayback();
        }
        else if(verseIndex == 92)
        {
            ChapterVersesFragment71.pausePlayback();
        }
        else if(verseIndex == 93)
        {
            ChapterVersesFragment168.pausePlayback();
        }
        else if(verseIndex == 94)
        {
            VerseFragment67.pausePlayback();
        }
        else if(verseIndex == 95)
        {
            VerseFragment19.pausePlayback();
        }
        else if(verseIndex == 96)
        {
            ChapterNineVersesFragment.pausePlayback();
        }
        else if(verseIndex == 97)
        {
            ChapterNineVerse28Fragment.pausePlayback();
        }
        else if(verseIndex == 98)
        {
            ChapterVersesFragment206.pausePlayback();
        }
        else if(verseIndex == 99)
        {
            ChapterTenVerseFragment9.pausePlayback();
        }
        else if(verseIndex == 100)
        {
            ChapterVersesFragment245.pausePlayback();
        }
        else if(verseIndex == 101)
        {
            ChapterVersesFragment281.pausePlayback();
        }
        else if(verseIndex == 102)
        {
            VersePlayerFragment173.pausePlayback();
        }
        else if(verseIndex == 103)
        {
            ChapterVersesFragment33.pausePlayback();
        }
        else if(verseIndex == 104)
        {
            VersePlayerFragment174.pausePlayback();
        }
        else if(verseIndex == 105)
        {
            VersePlayerFragment51.pausePlayback();
        }
        else if(verseIndex == 106)
        {
            VersePlayerFragment8.pausePlayback();
        }
        else if(verseIndex == 107)
        {
            ChapterVersesFragment250.pausePlayback();
        }
        else if(verseIndex == 108)
        {
            ChapterVersesFragment197.pausePlayback();
        }
        else if(verseIndex == 109)
        {
            ChapterVersesFragment279.pausePlayback();
        }
        else if(verseIndex == 110)
        {
            VersePlayerFragment72.pausePlayback();
        }
        else if(verseIndex == 111)
        {
            ChapterSixteenFragment.pausePlayback();
        }
        else if(verseIndex == 112)
        {
            ChapterVersesFragment76.pausePlayback();
        }
        else if(verseIndex == 113)
        {
            VerseAudioFragment8.pausePlayback();
        }
        else if(verseIndex == 114)
        {
            // Last index in the chain; anything above it falls through without pausing.
            ChapterEighteenFragment.pausePlayback();
        }
    }

}
