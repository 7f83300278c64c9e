/*
 * Reacts to a night-mode toggle by storing the new state under IsNightMode in the activity's
 * shared preferences, restyling the activity, showing a short toast, and then rebuilding the
 * screen that MainActivity.currentFragmentName names so it is drawn again under the new look. All
 * the state it touches lives on the MainActivity passed in: prefs, prefsEditor, background and the
 * static currentFragmentName, so prefs must already be set up before the button can change state.
 * The mode value given at construction only picks the toast language. Rebuilding replaces the
 * content of R.id.f_layout with a fresh instance of the matching fragment. For the daily verse
 * screen the class is picked from a stored number between 1 and 200.
 */
package app.verses;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * As a CompoundButton.OnCheckedChangeListener it runs onCheckedChanged each time the button it is
 * attached to changes state. Nothing is cached between calls, so every toggle repeats the whole
 * sequence of preference write, restyle, toast and fragment replacement.
 */
public class NightModeListener implements CompoundButton.OnCheckedChangeListener{

   /**
    * Chooses only the toast language: 1 or 2 select the Devanagari messages, and any other value,
    * including 0 or a negative number, selects the English ones. It has no effect on which
    * fragment is rebuilt or how the activity is styled.
    */
   public final int mode;
    /**
     * The activity whose prefs, prefsEditor, background field, theme methods and support fragment
     * manager every step of onCheckedChanged goes through. The listener keeps a strong reference
     * to it for as long as the listener itself is reachable.
     */
    public final MainActivity activity;


    /**
     * Stores both arguments as given without checking them. A null activity is not rejected here;
     * the first state change would then throw NullPointerException at the prefs access.
     */
    public NightModeListener(MainActivity activity, int mode) {

        // Both fields are final, so the activity and the language choice stay fixed for this
        // listener's life; a different language choice needs a new listener instance.
        this.activity = activity;
        this.mode = mode;

    }
    /**
     * b is the new checked state: true turns night mode on and false turns it off. The steps run
     * in a fixed order of fresh editor, preference write, restyle, toast and fragment rebuild, all
     * on the thread that delivers the widget callback, which on Android is the main thread.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            // A new editor is taken from prefs on every toggle and stored in the activity's shared
            // prefsEditor field, replacing whatever editor that field held before. Any other code
            // that later uses that field works with this editor.
            activity.prefsEditor = activity.prefs.edit();

            // The two branches mirror each other: each writes the flag, saves it with apply and
            // then restyles, so the stored value and the on-screen style agree before the toast
            // appears and before the fragment is rebuilt.
            if(b){
                activity.prefsEditor.putBoolean("IsNightMode", true);
                // apply updates the in-memory SharedPreferences at once and writes to disk in the
                // background, so any read of IsNightMode from the same preferences after this
                // line, including reads made by the fragment rebuilt below, already sees true.
                activity.prefsEditor.apply();
                // Restyling comes after the flag is stored, so a style method or later screen that
                // consults the stored flag finds the new value rather than the old one.
                activity.applyNightModeStyle();
                // Example: with mode 2 the Devanagari on-message is shown; with mode 0 or 3 the
                // English on-message is shown. LENGTH_SHORT keeps the toast on screen only
                // briefly.
                if(mode == 1 || mode == 2)
                    Toast.makeText(activity, "रात्री मोड चालू", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, "Night mode On", Toast.LENGTH_SHORT).show();
            }

            else{
                // False is written rather than the key being removed, so IsNightMode stays present
                // and a later getBoolean finds an explicit false instead of falling back to
                // whatever default its caller passes.
                activity.prefsEditor.putBoolean("IsNightMode", false);
                // Same in-memory-first save as in the on branch, so the rebuilt fragment below
                // already reads false.
                activity.prefsEditor.apply();
                // Turning night mode off does not reset to one fixed style; it reapplies the
                // chapter theme from the activity's current background value. The look the user
                // returns to therefore depends on whatever background held at the moment of the
                // toggle.
                activity.applyChapterTheme(activity.background);
                // Same language choice as in the on branch: modes 1 and 2 get the Devanagari
                // off-message, every other mode gets the English one.
                if(mode == 1 || mode == 2)
                    Toast.makeText(activity, "रात्री मोड बंद", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, "Night mode Off", Toast.LENGTH_SHORT).show();

            }

            // Recreate the visible fragment so it is redrawn with the new theme
            String fragmentName = MainActivity.currentFragmentName;
            // Only the six listed names are rebuilt. A name that matches no case leaves the
            // current screen in place with only the style change above applied. The match is exact
            // and case-sensitive, since a String switch compares with equals.
            switch(fragmentName){
                case "ChaptersFragment":
                    // A new instance replaces whatever is in R.id.f_layout and is tagged with its
                    // class's simple name, here ChaptersFragment, the same text as the case label.
                    // commit only schedules the transaction, so the swap happens shortly after
                    // this method returns, not inside it. The new instance gets no arguments from
                    // this code.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,new ChaptersFragment(),ChaptersFragment.class.getSimpleName()).commit();
                    // Without this break control would fall into the next case and read
                    // TodayVerseNumber and schedule a second replace.
                    break;
                // The daily verse screen is not one fixed class: which fragment shows it depends
                // on a number stored under TodayVerseNumber, so rebuilding it means reading that
                // number again to pick the same class.
                case "TodayVerseFragment":
                    // When the key has never been stored the default 1 is used, which selects
                    // VersePlayerFragment158 below. Example: a stored 2 gives TodayVerseFragment3,
                    // a stored 133 gives ChapterSixVerse27Fragment, and a stored 200 gives
                    // VersePlayerFragment37.
                    int todayVerseNumb = activity.prefs.getInt("TodayVerseNumber",1);
                    // Declared as the general Fragment type because the chain below hands back
                    // instances of many different classes.
                    Fragment todayVerseF;
                    // The chain is a plain number-to-class table: each value from 1 through 200
                    // maps to exactly one class, and the tests run top to bottom, so a number near
                    // 200 passes through nearly 200 comparisons before it matches. Any value
                    // outside that range, such as 0 or 201, reaches the final else and leaves the
                    // reference null.
                    if(todayVerseNumb ==1)
                        todayVerseF = new VersePlayerFragment158();
                    else if(todayVerseNumb==2)
                        todayVerseF = new TodayVerseFragment3();
                    else if(todayVerseNumb==3)
                        todayVerseF = new VersePlayerFragment145();
                    else if(todayVerseNumb==4)
                        todayVerseF = new VerseFragment68();
                    else if(todayVerseNumb==5)
                        todayVerseF = new VerseFragment21();
                    else if(todayVerseNumb==6)
                        todayVerseF = new VersePlayerFragment129();
                    else if(todayVerseNumb==7)
                        todayVerseF = new VersePlayerFragment17();
                    else if(todayVerseNumb==8)
                        todayVerseF = new VersePlayerFragment4();
                    else if(todayVerseNumb==9)
                        todayVerseF = new VersePlayerFragment30();
                    else if(todayVerseNumb==10)
                        todayVerseF = new VersePlayerFragment46();
                    else if(todayVerseNumb==11)
                        todayVerseF = new VersePlayerFragment164();
                    else if(todayVerseNumb==12)
                        todayVerseF = new ChapterVersesFragment108();
                    else if(todayVerseNumb==13)
                        todayVerseF = new VersePlayerFragment89();
                    else if(todayVerseNumb==14)
                        todayVerseF = new ChapterVersesFragment226();
                    else if(todayVerseNumb==15)
                        todayVerseF = new ChapterVersesFragment134();
                    else if(todayVerseNumb==16)
                        todayVerseF = new VersePlayerFragment9();
                    else if(todayVerseNumb==17)
                        todayVerseF = new ChapterVersesFragment173();
                    else if(todayVerseNumb==18)
                        todayVerseF = new VersePlayerFragment10();
                    else if(todayVerseNumb==19)
                        todayVerseF = new ChapterVersesFragment36();
                    else if(todayVerseNumb==20)
                        todayVerseF = new ChapterVersesFragment137();
                    else if(todayVerseNumb==21)
                        todayVerseF = new ChapterVersesFragment199();
                    else if(todayVerseNumb==22)
                        todayVerseF = new VersePlayerFragment41();
                    else if(todayVerseNumb==23)
                        todayVerseF = new ChapterVerseFragment16();
                    else if(todayVerseNumb==24)
                        todayVerseF = new ChapterVersesFragment156();
                    else if(todayVerseNumb==25)
                        todayVerseF = new VerseFragment52();
                    else if(todayVerseNumb==26)
                        todayVerseF = new ChapterVersesFragment37();
                    else if(todayVerseNumb==27)
                        todayVerseF = new VersePlayerFragment94();
                    else if(todayVerseNumb==28)
                        todayVerseF = new VerseFragment64();
                    else if(todayVerseNumb==29)
                        todayVerseF = new ChapterVersesFragment228();
                    else if(todayVerseNumb==30)
                        todayVerseF = new ChapterVersesFragment88();
                    else if(todayVerseNumb==31)
                        todayVerseF = new ChapterVerseFragment13();
                    else if(todayVerseNumb==32)
                        todayVerseF = new ChapterVersesFragment177();
                    else if(todayVerseNumb==33)
                        todayVerseF = new VersePlayerFragment43();
                    else if(todayVerseNumb==34)
                        todayVerseF = new ChapterVerseFragment4();
                    else if(todayVerseNumb==35)
                        todayVerseF = new VerseFragment53();
                    else if(todayVerseNumb==36)
                        todayVerseF = new ChapterVersesFragment257();
                    else if(todayVerseNumb==37)
                        todayVerseF = new ChapterVersesFragment110();
                    else if(todayVerseNumb==38)
                        todayVerseF = new ChapterVersesFragment204();
                    else if(todayVerseNumb==39)
                        todayVerseF = new ChapterVersesFragment86();
                    else if(todayVerseNumb==40)
                        todayVerseF = new VersePlayerFragment40();
                    else if(todayVerseNumb==41)
                        todayVerseF = new ChapterVersesFragment253();
                    else if(todayVerseNumb==42)
                        todayVerseF = new VersePlayerFragment137();
                    else if(todayVerseNumb==43)
                        todayVerseF = new VersePlayerFragment23();
                    else if(todayVerseNumb==44)
                        todayVerseF = new ChapterVersesFragment17();
                    else if(todayVerseNumb==45)
                        todayVerseF = new ChapterVersesFragment201();
                    else if(todayVerseNumb==46)
                        todayVerseF = new ChapterVersesFragment285();
                    else if(todayVerseNumb==47)
                        todayVerseF = new VerseAudioFragment16();
                    else if(todayVerseNumb==48)
                        todayVerseF = new VerseFragment16();
                    else if(todayVerseNumb==49)
                        todayVerseF = new ChapterVersesFragment283();
                    else if(todayVerseNumb==50)
                        todayVerseF = new ChapterVersesFragment83();
                    else if(todayVerseNumb==51)
                        todayVerseF = new ChapterVersesFragment56();
                    else if(todayVerseNumb==52)
                        todayVerseF = new ChapterVersesFragment251();
                    else if(todayVerseNumb==53)
                        todayVerseF = new VerseFragment55();
                    else if(todayVerseNumb==54)
                        todayVerseF = new ChapterVersesFragment312();
                    else if(todayVerseNumb==55)
                        todayVerseF = new VersePlayerFragment161();
                    else if(todayVerseNumb==56)
                        todayVerseF = new VerseFragment45();
                    else if(todayVerseNumb==57)
                        todayVerseF = new VersePlayerFragment139();
                    else if(todayVerseNumb==58)
                        todayVerseF = new ChapterVerseFragment6();
                    else if(todayVerseNumb==59)
                        todayVerseF = new ChapterVersesFragment287();
                    else if(todayVerseNumb==60)
                        todayVerseF = new ChapterVersesFragment310();
                    else if(todayVerseNumb==61)
                        todayVerseF = new VersePlayerFragment136();
                    else if(todayVerseNumb==62)
                        todayVerseF = new VerseAudioFragment4();
                    else if(todayVerseNumb==63)
                        todayVerseF = new ChapterVersesFragment219();
                    else if(todayVerseNumb==64)
                        todayVerseF = new ChapterVersesFragment193();
                    else if(todayVerseNumb==65)
                        todayVerseF = new ChapterVersesFragment151();
                    else if(todayVerseNumb==66)
                        todayVerseF = new ChapterVersesFragment129();
                    else if(todayVerseNumb==67)
                        todayVerseF = new VersePlayerFragment60();
                    else if(todayVerseNumb==68)
                        todayVerseF = new ChapterVersesFragment172();
                    else if(todayVerseNumb==69)
                        todayVerseF = new ChapterVersesFragment155();
                    else if(todayVerseNumb==70)
                        todayVerseF = new VersePlayerFragment7();
                    else if(todayVerseNumb==71)
                        todayVerseF = new ChapterVersesFragment104();
                    else if(todayVerseNumb==72)
                        todayVerseF = new ChapterVersesFragment304();
                    else if(todayVerseNumb==73)
                        todayVerseF = new VersePlayerFragment170();
                    else if(todayVerseNumb==74)
                        todayVerseF = new VersePlayerFragment62();
                    else if(todayVerseNumb==75)
                        todayVerseF = new ChapterVersesFragment49();
                    else if(todayVerseNumb==76)
                        todayVerseF = new ChapterVersesFragment30();
                    else if(todayVerseNumb==77)
                        todayVerseF = new VerseAudioFragment2();
                    else if(todayVerseNumb==78)
                        todayVerseF = new ChapterVersesFragment78();
                    else if(todayVerseNumb==79)
                        todayVerseF = new VerseFragment61();
                    else if(todayVerseNumb==80)
                        todayVerseF = new ChapterVersesFragment274();
                    else if(todayVerseNumb==81)
                        todayVerseF = new ChapterVersesFragment302();
                    else if(todayVerseNumb==82)
                        todayVerseF = new ChapterVersesFragment311();
                    else if(todayVerseNumb==83)
                        todayVerseF = new ChapterVersesFragment256();
                    else if(todayVerseNumb==84)
                        todayVerseF = new ChapterVersesFragment203();
                    else if(todayVerseNumb==85)
                        todayVerseF = new VerseFragment54();
                    else if(todayVerseNumb==86)
                        todayVerseF = new VersePlayerFragment75();
                    else if(todayVerseNumb==87)
                        todayVerseF = new VersePlayerFragment175();
                    else if(todayVerseNumb==88)
                        todayVerseF = new ChapterVersesFragment254();
                    else if(todayVerseNumb==89)
                        todayVerseF = new VerseFragment8();
                    else if(todayVerseNumb==90)
                        todayVerseF = new VerseFragment34();
                    else if(todayVerseNumb==91)
                        todayVerseF = new VersePlayerFragment160();
                    else if(todayVerseNumb==92)
                        todayVerseF = new ChapterVersesFragment227();
                    else if(todayVerseNumb==93)
                        todayVerseF = new VersePlayerFragment138();
                    else if(todayVerseNumb==94)
                        todayVerseF = new VersePlayerFragment92();
                    else if(todayVerseNumb==95)
                        todayVerseF = new VerseFragment9();
                    else if(todayVerseNumb==96)
                        todayVerseF = new ChapterVersesFragment140();
                    else if(todayVerseNumb==97)
                        todayVerseF = new VersePlayerFragment140();
                    else if(todayVerseNumb==98)
                        todayVerseF = new VersePlayerFragment93();
                    else if(todayVerseNumb==99)
                        todayVerseF = new VersePlayerFragment110();
                    else if(todayVerseNumb==100)
                        todayVerseF = new ChapterVersesFragment58();
                    else if(todayVerseNumb==101)
                        todayVerseF = new VersePlayerFragment76();
                    else if(todayVerseNumb==102)
                        todayVerseF = new VersePlayerFragment24();
                    else if(todayVerseNumb==103)
                        todayVerseF = new VersePlayerFragment42();
                    else if(todayVerseNumb==104)
                        todayVerseF = new VersePlayerFragment91();
                    else if(todayVerseNumb==105)
                        todayVerseF = new VerseFragment51();
                    else if(todayVerseNumb==106)
                        todayVerseF = new ChapterVersesFragment84();
                    else if(todayVerseNumb==107)
                        todayVerseF = new VersePlayerFragment22();
                    else if(todayVerseNumb==108)
                        todayVerseF = new VerseFragment33();
                    else if(todayVerseNumb==109)
                        todayVerseF = new ChapterVersesFragment284();
                    else if(todayVerseNumb==110)
                        todayVerseF = new ChapterVersesFragment136();
                    else if(todayVerseNumb==111)
                        todayVerseF = new ChapterVersesFragment157();
                    else if(todayVerseNumb==112)
                        todayVerseF = new ChapterVersesFragment252();
                    else if(todayVerseNumb==113)
                        todayVerseF = new ChapterVersesFragment107();
                    else if(todayVerseNumb==114)
                        todayVerseF = new ChapterVersesFragment57();
                    else if(todayVerseNumb==115)
                        todayVerseF = new ChapterVersesFragment135();
                    else if(todayVerseNumb==116)
                        todayVerseF = new TodayVerseFragment5();
                    else if(todayVerseNumb==117)
                        todayVerseF = new ChapterVersesFragment225();
                    else if(todayVerseNumb==118)
                        todayVerseF = new ChapterVersesFragment34();
                    else if(todayVerseNumb==119)
                        todayVerseF = new VersePlayerFragment74();
                    else if(todayVerseNumb==120)
                        todayVerseF = new ChapterVersesFragment109();
                    else if(todayVerseNumb==121)
                        todayVerseF = new ChapterVersesFragment309();
                    else if(todayVerseNumb==122)
                        todayVerseF = new ChapterVersesFragment286();
                    else if(todayVerseNumb==123)
                        todayVerseF = new VerseFragment28();
                    else if(todayVerseNumb==124)
                        todayVerseF = new VerseFragment63();
                    else if(todayVerseNumb==125)
                        todayVerseF = new VersePlayerFragment34();
                    else if(todayVerseNumb==126)
                        todayVerseF = new VerseFragment36();
                    else if(todayVerseNumb==127)
                        todayVerseF = new ChapterVersesFragment41();
                    else if(todayVerseNumb==128)
                        todayVerseF = new ChapterVersesFragment123();
                    else if(todayVerseNumb==129)
                        todayVerseF = new ChapterVersesFragment6();
                    else if(todayVerseNumb==130)
                        todayVerseF = new VersePlayerFragment98();
                    else if(todayVerseNumb==131)
                        todayVerseF = new VersePlayerFragment56();
                    else if(todayVerseNumb==132)
                        todayVerseF = new ChapterVersesFragment266();
                    else if(todayVerseNumb==133)
                        todayVerseF = new ChapterSixVerse27Fragment();
                    else if(todayVerseNumb==134)
                        todayVerseF = new VersePlayerFragment132();
                    else if(todayVerseNumb==135)
                        todayVerseF = new VerseFragment70();
                    else if(todayVerseNumb==136)
                        todayVerseF = new VersePlayerFragment131();
                    else if(todayVerseNumb==137)
                        todayVerseF = new ChapterVersesFragment25();
                    else if(todayVerseNumb==138)
                        todayVerseF = new VersePlayerFragment69();
                    else if(todayVerseNumb==139)
                        todayVerseF = new VerseFragment69();
                    else if(todayVerseNumb==140)
                        todayVerseF = new ChapterVersesFragment265();
                    else if(todayVerseNumb==141)
                        todayVerseF = new ChapterVersesFragment71();
                    else if(todayVerseNumb==142)
                        todayVerseF = new ChapterVersesFragment168();
                    else if(todayVerseNumb==143)
                        todayVerseF = new VerseFragment22();
                    else if(todayVerseNumb==144)
                        todayVerseF = new VersePlayerFragment47();
                    else if(todayVerseNumb==145)
                        todayVerseF = new ChapterVersesFragment166();
                    else if(todayVerseNumb==146)
                        todayVerseF = new ChapterEightVersesFragment2();
                    else if(todayVerseNumb==147)
                        todayVerseF = new ChapterVersesFragment143();
                    else if(todayVerseNumb==148)
                        todayVerseF = new VersePlayerFragment13();
                    else if(todayVerseNumb==149)
                        todayVerseF = new VerseFragment67();
                    else if(todayVerseNumb==150)
                        todayVerseF = new VerseFragment20();
                    else if(todayVerseNumb==151)
                        todayVerseF = new VersePlayerFragment45();
                    else if(todayVerseNumb==152)
                        todayVerseF = new ChapterVersesFragment94();
                    else if(todayVerseNumb==153)
                        todayVerseF = new VersePlayerFragment114();
                    else if(todayVerseNumb==154)
                        todayVerseF = new VerseFragment19();
                    else if(todayVerseNumb==155)
                        todayVerseF = new VerseFragment65();
                    else if(todayVerseNumb==156)
                        todayVerseF = new ChapterVersesFragment39();
                    else if(todayVerseNumb==157)
                        todayVerseF = new ChapterVersesFragment235();
                    else if(todayVerseNumb==158)
                        todayVerseF = new ChapterVersesFragment208();
                    else if(todayVerseNumb==159)
                        todayVerseF = new VerseFragment();
                    else if(todayVerseNumb==160)
                        todayVerseF = new ChapterVersesFragment230();
                    else if(todayVerseNumb==161)
                        todayVerseF = new ChapterNineVerse21Fragment();
                    else if(todayVerseNumb==162)
                        todayVerseF = new ChapterNineVerse22Fragment();
                    else if(todayVerseNumb==163)
                        todayVerseF = new ChapterNineVersesFragment2();
                    else if(todayVerseNumb==164)
                        todayVerseF = new ChapterNineVerse26Fragment();
                    else if(todayVerseNumb==165)
                        todayVerseF = new ChapterNineVersesFragment();
                    else if(todayVerseNumb==166)
                        todayVerseF = new ChapterNineVerse28Fragment();
                    else if(todayVerseNumb==167)
                        todayVerseF = new ChapterNineVerseFragment();
                    else if(todayVerseNumb==168)
                        todayVerseF = new ChapterVersesFragment206();
                    else if(todayVerseNumb==169)
                        todayVerseF = new ChapterTenFragment3();
                    else if(todayVerseNumb==170)
                        todayVerseF = new ChapterVersesFragment236();
                    else if(todayVerseNumb==171)
                        todayVerseF = new ChapterVersesFragment182();
                    else if(todayVerseNumb==172)
                        todayVerseF = new VerseFragment27();
                    else if(todayVerseNumb==173)
                        todayVerseF = new VersePlayerFragment149();
                    else if(todayVerseNumb==174)
                        todayVerseF = new ChapterVersesFragment281();
                    else if(todayVerseNumb==175)
                        todayVerseF = new VersePlayerFragment173();
                    else if(todayVerseNumb==176)
                        todayVerseF = new ChapterVersesFragment33();
                    else if(todayVerseNumb==177)
                        todayVerseF = new VersePlayerFragment174();
                    else if(todayVerseNumb==178)
                        todayVerseF = new VersePlayerFragment51();
                    else if(todayVerseNumb==179)
                        todayVerseF = new VersePlayerFragment8();
                    else if(todayVerseNumb==180)
                        todayVerseF = new ChapterVersesFragment250();
                    else if(todayVerseNumb==181)
                        todayVerseF = new ChapterVersesFragment197();
                    else if(todayVerseNumb==182)
                        todayVerseF = new ChapterVersesFragment279();
                    else if(todayVerseNumb==183)
                        todayVerseF = new VersePlayerFragment72();
                    else if(todayVerseNumb==184)
                        todayVerseF = new ChapterVersesFragment54();
                    else if(todayVerseNumb==185)
                        todayVerseF = new VersePlayerFragment101();
                    else if(todayVerseNumb==186)
                        todayVerseF = new ChapterVersesFragment170();
                    else if(todayVerseNumb==187)
                        todayVerseF = new VersePlayerFragment147();
                    else if(todayVerseNumb==188)
                        todayVerseF = new ChapterVersesFragment75();
                    else if(todayVerseNumb==189)
                        todayVerseF = new ChapterVersesFragment229();
                    else if(todayVerseNumb==190)
                        todayVerseF = new ChapterVersesFragment59();
                    else if(todayVerseNumb==191)
                        todayVerseF = new ChapterVersesFragment212();
                    else if(todayVerseNumb==192)
                        todayVerseF = new ChapterSixteenFragment();
                    else if(todayVerseNumb==193)
                        todayVerseF = new ChapterVersesFragment76();
                    else if(todayVerseNumb==194)
                        todayVerseF = new VerseAudioFragment8();
                    else if(todayVerseNumb==195)
                        todayVerseF = new ChapterEighteenVerseFragment6();
                    else if(todayVerseNumb==196)
                        todayVerseF = new VersePlayerFragment57();
                    else if(todayVerseNumb==197)
                        todayVerseF = new ChapterEighteenFragment7();
                    else if(todayVerseNumb==198)
                        todayVerseF = new ChapterVersesFragment29();
                    else if(todayVerseNumb==199)
                        todayVerseF = new ChapterVersesFragment243();
                    else if(todayVerseNumb==200)
                        todayVerseF = new VersePlayerFragment37();
                    else
                        todayVerseF = null;

                    // The tag comes from the chosen object's runtime class, so it is the specific
                    // class name, such as VersePlayerFragment158 for a stored 1, and not the
                    // TodayVerseFragment case label. A lookup by tag finds this screen under that
                    // specific name.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,todayVerseF,todayVerseF.getClass().getSimpleName()).commit();
                    // Leaves the switch after scheduling the transaction; without it control would
                    // fall through into the GoToVerseFragment case and schedule a second replace
                    // of the same container.
                    break;

                case "GoToVerseFragment":
                    // The new instance gets no arguments, so nothing held only in the old instance
                    // is handed to it by this code; it is tagged GoToVerseFragment like its case
                    // label.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,new GoToVerseFragment(),GoToVerseFragment.class.getSimpleName()).commit();
                    break;

                case "FavoriteVerseFragment":
                    // Same pattern as the cases above: a fresh instance, tagged
                    // FavoriteVerseFragment, replaces the container once the scheduled commit
                    // runs.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,new FavoriteVerseFragment(),FavoriteVerseFragment.class.getSimpleName()).commit();
                    break;
                case "TopicVerseFragment":
                    // Rebuilt the same way, tagged TopicVerseFragment, with no arguments passed to
                    // the new instance.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,new TopicVerseFragment(),TopicVerseFragment.class.getSimpleName()).commit();
                    break;
                case "SettingsFragment":
                    // The settings screen is rebuilt too, so if the toggle sits on that screen it
                    // is itself replaced by a new instance after this callback finishes, and this
                    // listener no longer receives changes from the replaced button.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.f_layout,new SettingsFragment(),SettingsFragment.class.getSimpleName()).commit();
                    // Ends the last case; because commit is asynchronous, the callback returns
                    // before any of the scheduled replacements takes effect.
                    break;
            }

    }

}
