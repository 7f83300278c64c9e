/*
 * Handles taps on the navigation drawer's menu: each selected item either picks a fragment class
 * to show, starts a share chooser or store page, or rebinds the night mode switch.
 * NavigationItemListener reaches MainActivity through the MainNavigationListener given to its
 * constructor, reads the activity's prefs on each tap, and writes shared static state on
 * MainActivity (isTodayVerse, settingSwitch, chaptersList visibility). When a fragment class was
 * chosen, an instance is made by reflection and swapped into the f_layout container. After that
 * the tapped item is checked, the title is set from the item and the drawers are closed.
 */
package app.ui.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import app.verses.VersePlayerFragment4;
import app.verses.ChapterVersesFragment6;
import app.verses.VerseAudioFragment2;
import app.verses.VersePlayerFragment7;
import app.verses.VersePlayerFragment8;
import app.verses.ChapterVersesFragment17;
import app.verses.VersePlayerFragment9;
import app.verses.VerseFragment8;
import app.verses.VersePlayerFragment10;
import app.verses.VerseFragment9;
import app.verses.VersePlayerFragment13;
import app.verses.ChapterSixteenFragment;
import app.verses.FavoriteVerseFragment;
import app.verses.GoToVerseFragment;
import app.verses.VersePlayerFragment17;
import app.verses.ChapterVersesFragment25;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment29;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment22;
import app.verses.VersePlayerFragment23;
import app.verses.ChapterVersesFragment34;
import app.verses.VersePlayerFragment24;
import app.verses.ChapterVersesFragment36;
import app.verses.ChapterVersesFragment37;
import app.verses.NightModeListener;
import app.verses.VerseFragment19;
import app.verses.ChapterVersesFragment39;
import app.verses.VerseFragment20;
import app.verses.MainNavigationListener;
import app.verses.VersePlayerFragment30;
import app.verses.VerseFragment21;
import app.verses.VerseFragment22;
import app.verses.ChapterVersesFragment41;
import app.verses.VersePlayerFragment34;
import app.verses.VersePlayerFragment37;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment54;
import app.verses.ChapterVersesFragment56;
import app.verses.ChapterVersesFragment57;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment41;
import app.verses.VersePlayerFragment42;
import app.verses.ChapterVerseFragment4;
import app.verses.ChapterVersesFragment58;
import app.verses.VersePlayerFragment43;
import app.verses.SettingsFragment;
import app.verses.ChapterVersesFragment59;
import app.verses.ChapterNineVerseFragment;
import app.verses.VersePlayerFragment45;
import app.verses.ChapterTenFragment3;
import app.verses.TopicVerseFragment;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment47;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterVersesFragment75;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment78;
import app.verses.VersePlayerFragment51;
import app.verses.VerseFragment27;
import app.verses.ChapterVersesFragment83;
import app.verses.ChapterVersesFragment84;
import app.verses.VerseFragment28;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVersesFragment94;
import app.verses.VersePlayerFragment56;
import app.verses.VersePlayerFragment57;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.VersePlayerFragment62;
import app.verses.ChapterVersesFragment104;
import app.verses.VerseFragment33;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment108;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVerseFragment6;
import app.verses.VerseFragment34;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment123;
import app.verses.VersePlayerFragment69;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment129;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment135;
import app.verses.ChapterVersesFragment136;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment75;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterNineVerse26Fragment;
import app.verses.ChapterVersesFragment143;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment155;
import app.verses.ChapterVersesFragment156;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment92;
import app.verses.VersePlayerFragment93;
import app.verses.VersePlayerFragment94;
import app.verses.ChapterNineVersesFragment2;
import app.verses.TodayVerseFragment3;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment168;
import app.verses.VersePlayerFragment98;
import app.verses.VersePlayerFragment101;
import app.verses.ChapterVersesFragment170;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVersesFragment173;
import app.verses.VerseFragment51;
import app.verses.VerseFragment52;
import app.verses.VerseFragment53;
import app.verses.VersePlayerFragment110;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterNineVerse22Fragment;
import app.verses.VersePlayerFragment114;
import app.verses.ChapterVersesFragment182;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.VerseFragment54;
import app.verses.VerseFragment55;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterVersesFragment208;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment212;
import app.verses.ChapterVersesFragment219;
import app.verses.VersePlayerFragment136;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment137;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment226;
import app.verses.VersePlayerFragment138;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVersesFragment227;
import app.verses.ChapterVersesFragment228;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment229;
import app.verses.ChapterVersesFragment230;
import app.verses.ChapterVersesFragment235;
import app.verses.ChapterVersesFragment236;
import app.verses.VersePlayerFragment145;
import app.verses.ChapterVersesFragment243;
import app.verses.VersePlayerFragment147;
import app.verses.VerseFragment61;
import app.verses.VersePlayerFragment149;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment252;
import app.verses.ChapterVersesFragment253;
import app.verses.VerseFragment63;
import app.verses.ChapterVerseFragment16;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment256;
import app.verses.ChapterVersesFragment257;
import app.verses.VerseFragment64;
import app.verses.ChapterEightVersesFragment2;
import app.verses.VerseFragment65;
import app.verses.VersePlayerFragment158;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment284;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment286;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment160;
import app.verses.VersePlayerFragment161;
import app.verses.VersePlayerFragment164;
import app.verses.VerseFragment67;
import app.verses.VerseFragment68;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;
import app.verses.ChapterVersesFragment302;
import app.verses.VersePlayerFragment170;
import app.verses.ChapterVersesFragment304;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.TodayVerseFragment5;
import app.verses.ChapterVersesFragment309;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment311;
import app.verses.ChapterVersesFragment312;
import app.verses.VersePlayerFragment175;
import app.verses.ChapterNineVerse28Fragment;
import app.verses.ChaptersFragment;
import app.verses.VerseFragment;

import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.Objects;

/**
 * Callback hooked to a MenuBuilder; all the work happens on item selection, while menu mode
 * changes are ignored.
 */
public class NavigationItemListener implements MenuBuilder.Callback {

    /**
     * Source of the MainActivity for every tap; when it is null, each selection does nothing and
     * returns false. Being final, it stays the same for the life of this callback.
     */
    public final MainNavigationListener listener;

    /**
     * Stores the listener exactly as given; a null argument is accepted here and only shows its
     * effect later, as the false return from onMenuItemSelected.
     */
    public NavigationItemListener(MainNavigationListener listener){
        this.listener = listener;
    }

    /**
     * Required by MenuBuilder.Callback and left empty, so a change of menu presentation mode
     * triggers nothing here.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    /**
     * Runs once per tapped item. It acts only when the drawer's listener is set, and it reads
     * language, verse number and background from the activity's preferences on each call.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // When the listener is null, nothing is done and false is returned. This is the only
        // path that returns false.
        if (listener != null) {
            // The activity is read from the listener on every tap rather than kept in a field, so
            // it is whatever the listener holds at the moment of the tap.
            MainActivity activity = listener.activity;
            // Throws NullPointerException at once if the listener holds no activity, before any
            // preference is read or any static field is changed.
            Objects.requireNonNull(activity);
            // Stays null for the share, rate and default branches; the null check after the switch
            // then skips the whole transaction, leaving the drawer open and the checked item as it
            // was.
            Class<? extends Fragment> fragmentClass = null;
            switch (item.getItemId()) {
                case R.id.today_verse:
                    // Language code from prefs with default 1: codes 1 and 2 each get their own
                    // title text, and every other value, such as 0 or 3, gets the English title.
                    int language = activity.prefs.getInt("SelectLanguage", 1);
                    String text;
                    if(language==1) text="आज का श्लोक";
                    else if(language==2) text="आजचा श्लोक";
                    else text="Today's Verse";
                    // This title stays only if no fragment is made below; when one is made, the
                    // setTitle(item.getTitle()) call after the switch replaces it.
                    activity.setTitle(text);
                    // Static flag on MainActivity; go-to, favorite, chapters and topic clear it,
                    // while settings, share, rate and the default branch leave it unchanged.
                    MainActivity.isTodayVerse = true;

                    // Pick the fragment for the stored verse-of-the-day number
                    int todayVerseNumber = activity.prefs.getInt("TodayVerseNumber", 1);
                    // Each stored number from 1 to 200 selects one fragment class, for example a
                    // stored 3 selects VersePlayerFragment145. A value outside that range, such as
                    // 0 or 201, matches no branch and leaves fragmentClass null, so refreshView
                    // still runs but no screen is swapped in and the drawer stays open.
                    if (todayVerseNumber == 1) fragmentClass = VersePlayerFragment158.class;
                    else if (todayVerseNumber == 2) fragmentClass = TodayVerseFragment3.class;
                    else if (todayVerseNumber == 3) fragmentClass = VersePlayerFragment145.class;
                    else if (todayVerseNumber == 4) fragmentClass = VerseFragment68.class;
                    else if (todayVerseNumber == 5) fragmentClass = VerseFragment21.class;
                    else if (todayVerseNumber == 6) fragmentClass = VersePlayerFragment129.class;
                    else if (todayVerseNumber == 7) fragmentClass = VersePlayerFragment17.class;
                    else if (todayVerseNumber == 8) fragmentClass = VersePlayerFragment4.class;
                    else if (todayVerseNumber == 9) fragmentClass = VersePlayerFragment30.class;
                    else if (todayVerseNumber == 10) fragmentClass = VersePlayerFragment46.class;
                    else if (todayVerseNumber == 11) fragmentClass = VersePlayerFragment164.class;
                    else if (todayVerseNumber == 12) fragmentClass = ChapterVersesFragment108.class;
                    else if (todayVerseNumber == 13) fragmentClass = VersePlayerFragment89.class;
                    else if (todayVerseNumber == 14) fragmentClass = ChapterVersesFragment226.class;
                    else if (todayVerseNumber == 15) fragmentClass = ChapterVersesFragment134.class;
                    else if (todayVerseNumber == 16) fragmentClass = VersePlayerFragment9.class;
                    else if (todayVerseNumber == 17) fragmentClass = ChapterVersesFragment173.class;
                    else if (todayVerseNumber == 18) fragmentClass = VersePlayerFragment10.class;
                    else if (todayVerseNumber == 19) fragmentClass = ChapterVersesFragment36.class;
                    else if (todayVerseNumber == 20) fragmentClass = ChapterVersesFragment137.class;
                    else if (todayVerseNumber == 21) fragmentClass = ChapterVersesFragment199.class;
                    else if (todayVerseNumber == 22) fragmentClass = VersePlayerFragment41.class;
                    else if (todayVerseNumber == 23) fragmentClass = ChapterVerseFragment16.class;
                    else if (todayVerseNumber == 24) fragmentClass = ChapterVersesFragment156.class;
                    else if (todayVerseNumber == 25) fragmentClass = VerseFragment52.class;
                    else if (todayVerseNumber == 26) fragmentClass = ChapterVersesFragment37.class;
                    else if (todayVerseNumber == 27) fragmentClass = VersePlayerFragment94.class;
                    else if (todayVerseNumber == 28) fragmentClass = VerseFragment64.class;
                    else if (todayVerseNumber == 29) fragmentClass = ChapterVersesFragment228.class;
                    else if (todayVerseNumber == 30) fragmentClass = ChapterVersesFragment88.class;
                    else if (todayVerseNumber == 31) fragmentClass = ChapterVerseFragment13.class;
                    else if (todayVerseNumber == 32) fragmentClass = ChapterVersesFragment177.class;
                    else if (todayVerseNumber == 33) fragmentClass = VersePlayerFragment43.class;
                    else if (todayVerseNumber == 34) fragmentClass = ChapterVerseFragment4.class;
                    else if (todayVerseNumber == 35) fragmentClass = VerseFragment53.class;
                    else if (todayVerseNumber == 36) fragmentClass = ChapterVersesFragment257.class;
                    else if (todayVerseNumber == 37) fragmentClass = ChapterVersesFragment110.class;
                    else if (todayVerseNumber == 38) fragmentClass = ChapterVersesFragment204.class;
                    else if (todayVerseNumber == 39) fragmentClass = ChapterVersesFragment86.class;
                    else if (todayVerseNumber == 40) fragmentClass = VersePlayerFragment40.class;
                    else if (todayVerseNumber == 41) fragmentClass = ChapterVersesFragment253.class;
                    else if (todayVerseNumber == 42) fragmentClass = VersePlayerFragment137.class;
                    else if (todayVerseNumber == 43) fragmentClass = VersePlayerFragment23.class;
                    else if (todayVerseNumber == 44) fragmentClass = ChapterVersesFragment17.class;
                    else if (todayVerseNumber == 45) fragmentClass = ChapterVersesFragment201.class;
                    else if (todayVerseNumber == 46) fragmentClass = ChapterVersesFragment285.class;
                    else if (todayVerseNumber == 47) fragmentClass = VerseAudioFragment16.class;
                    else if (todayVerseNumber == 48) fragmentClass = VerseFragment16.class;
                    else if (todayVerseNumber == 49) fragmentClass = ChapterVersesFragment283.class;
                    else if (todayVerseNumber == 50) fragmentClass = ChapterVersesFragment83.class;
                    else if (todayVerseNumber == 51) fragmentClass = ChapterVersesFragment56.class;
                    else if (todayVerseNumber == 52) fragmentClass = ChapterVersesFragment251.class;
                    else if (todayVerseNumber == 53) fragmentClass = VerseFragment55.class;
                    else if (todayVerseNumber == 54) fragmentClass = ChapterVersesFragment312.class;
                    else if (todayVerseNumber == 55) fragmentClass = VersePlayerFragment161.class;
                    else if (todayVerseNumber == 56) fragmentClass = VerseFragment45.class;
                    else if (todayVerseNumber == 57) fragmentClass = VersePlayerFragment139.class;
                    else if (todayVerseNumber == 58) fragmentClass = ChapterVerseFragment6.class;
                    else if (todayVerseNumber == 59) fragmentClass = ChapterVersesFragment287.class;
                    else if (todayVerseNumber == 60) fragmentClass = ChapterVersesFragment310.class;
                    else if (todayVerseNumber == 61) fragmentClass = VersePlayerFragment136.class;
                    else if (todayVerseNumber == 62) fragmentClass = VerseAudioFragment4.class;
                    else if (todayVerseNumber == 63) fragmentClass = ChapterVersesFragment219.class;
                    else if (todayVerseNumber == 64) fragmentClass = ChapterVersesFragment193.class;
                    else if (todayVerseNumber == 65) fragmentClass = ChapterVersesFragment151.class;
                    else if (todayVerseNumber == 66) fragmentClass = ChapterVersesFragment129.class;
                    else if (todayVerseNumber == 67) fragmentClass = VersePlayerFragment60.class;
                    else if (todayVerseNumber == 68) fragmentClass = ChapterVersesFragment172.class;
                    else if (todayVerseNumber == 69) fragmentClass = ChapterVersesFragment155.class;
                    else if (todayVerseNumber == 70) fragmentClass = VersePlayerFragment7.class;
                    else if (todayVerseNumber == 71) fragmentClass = ChapterVersesFragment104.class;
                    else if (todayVerseNumber == 72) fragmentClass = ChapterVersesFragment304.class;
                    else if (todayVerseNumber == 73) fragmentClass = VersePlayerFragment170.class;
                    else if (todayVerseNumber == 74) fragmentClass = VersePlayerFragment62.class;
                    else if (todayVerseNumber == 75) fragmentClass = ChapterVersesFragment49.class;
                    else if (todayVerseNumber == 76) fragmentClass = ChapterVersesFragment30.class;
                    else if (todayVerseNumber == 77) fragmentClass = VerseAudioFragment2.class;
                    else if (todayVerseNumber == 78) fragmentClass = ChapterVersesFragment78.class;
                    else if (todayVerseNumber == 79) fragmentClass = VerseFragment61.class;
                    else if (todayVerseNumber == 80) fragmentClass = ChapterVersesFragment274.class;
                    else if (todayVerseNumber == 81) fragmentClass = ChapterVersesFragment302.class;
                    else if (todayVerseNumber == 82) fragmentClass = ChapterVersesFragment311.class;
                    else if (todayVerseNumber == 83) fragmentClass = ChapterVersesFragment256.class;
                    else if (todayVerseNumber == 84) fragmentClass = ChapterVersesFragment203.class;
                    else if (todayVerseNumber == 85) fragmentClass = VerseFragment54.class;
                    else if (todayVerseNumber == 86) fragmentClass = VersePlayerFragment75.class;
                    else if (todayVerseNumber == 87) fragmentClass = VersePlayerFragment175.class;
                    else if (todayVerseNumber == 88) fragmentClass = ChapterVersesFragment254.class;
                    else if (todayVerseNumber == 89) fragmentClass = VerseFragment8.class;
                    else if (todayVerseNumber == 90) fragmentClass = VerseFragment34.class;
                    else if (todayVerseNumber == 91) fragmentClass = VersePlayerFragment160.class;
                    else if (todayVerseNumber == 92) fragmentClass = ChapterVersesFragment227.class;
                    else if (todayVerseNumber == 93) fragmentClass = VersePlayerFragment138.class;
                    else if (todayVerseNumber == 94) fragmentClass = VersePlayerFragment92.class;
                    else if (todayVerseNumber == 95) fragmentClass = VerseFragment9.class;
                    else if (todayVerseNumber == 96) fragmentClass = ChapterVersesFragment140.class;
                    else if (todayVerseNumber == 97) fragmentClass = VersePlayerFragment140.class;
                    else if (todayVerseNumber == 98) fragmentClass = VersePlayerFragment93.class;
                    else if (todayVerseNumber == 99) fragmentClass = VersePlayerFragment110.class;
                    else if (todayVerseNumber == 100) fragmentClass = ChapterVersesFragment58.class;
                    else if (todayVerseNumber == 101) fragmentClass = VersePlayerFragment76.class;
                    else if (todayVerseNumber == 102) fragmentClass = VersePlayerFragment24.class;
                    else if (todayVerseNumber == 103) fragmentClass = VersePlayerFragment42.class;
                    else if (todayVerseNumber == 104) fragmentClass = VersePlayerFragment91.class;
                    else if (todayVerseNumber == 105) fragmentClass = VerseFragment51.class;
                    else if (todayVerseNumber == 106) fragmentClass = ChapterVersesFragment84.class;
                    else if (todayVerseNumber == 107) fragmentClass = VersePlayerFragment22.class;
                    else if (todayVerseNumber == 108) fragmentClass = VerseFragment33.class;
                    else if (todayVerseNumber == 109) fragmentClass = ChapterVersesFragment284.class;
                    else if (todayVerseNumber == 110) fragmentClass = ChapterVersesFragment136.class;
                    else if (todayVerseNumber == 111) fragmentClass = ChapterVersesFragment157.class;
                    else if (todayVerseNumber == 112) fragmentClass = ChapterVersesFragment252.class;
                    else if (todayVerseNumber == 113) fragmentClass = ChapterVersesFragment107.class;
                    else if (todayVerseNumber == 114) fragmentClass = ChapterVersesFragment57.class;
                    else if (todayVerseNumber == 115) fragmentClass = ChapterVersesFragment135.class;
                    else if (todayVerseNumber == 116) fragmentClass = TodayVerseFragment5.class;
                    else if (todayVerseNumber == 117) fragmentClass = ChapterVersesFragment225.class;
                    else if (todayVerseNumber == 118) fragmentClass = ChapterVersesFragment34.class;
                    else if (todayVerseNumber == 119) fragmentClass = VersePlayerFragment74.class;
                    else if (todayVerseNumber == 120) fragmentClass = ChapterVersesFragment109.class;
                    else if (todayVerseNumber == 121) fragmentClass = ChapterVersesFragment309.class;
                    else if (todayVerseNumber == 122) fragmentClass = ChapterVersesFragment286.class;
                    else if (todayVerseNumber == 123) fragmentClass = VerseFragment28.class;
                    else if (todayVerseNumber == 124) fragmentClass = VerseFragment63.class;
                    else if (todayVerseNumber == 125) fragmentClass = VersePlayerFragment34.class;
                    else if (todayVerseNumber == 126) fragmentClass = VerseFragment36.class;
                    else if (todayVerseNumber == 127) fragmentClass = ChapterVersesFragment41.class;
                    else if (todayVerseNumber == 128) fragmentClass = ChapterVersesFragment123.class;
                    else if (todayVerseNumber == 129) fragmentClass = ChapterVersesFragment6.class;
                    else if (todayVerseNumber == 130) fragmentClass = VersePlayerFragment98.class;
                    else if (todayVerseNumber == 131) fragmentClass = VersePlayerFragment56.class;
                    else if (todayVerseNumber == 132) fragmentClass = ChapterVersesFragment266.class;
                    else if (todayVerseNumber == 133) fragmentClass = ChapterSixVerse27Fragment.class;
                    else if (todayVerseNumber == 134) fragmentClass = VersePlayerFragment132.class;
                    else if (todayVerseNumber == 135) fragmentClass = VerseFragment70.class;
                    else if (todayVerseNumber == 136) fragmentClass = VersePlayerFragment131.class;
                    else if (todayVerseNumber == 137) fragmentClass = ChapterVersesFragment25.class;
                    else if (todayVerseNumber == 138) fragmentClass = VersePlayerFragment69.class;
                    else if (todayVerseNumber == 139) fragmentClass = VerseFragment69.class;
                    else if (todayVerseNumber == 140) fragmentClass = ChapterVersesFragment265.class;
                    else if (todayVerseNumber == 141) fragmentClass = ChapterVersesFragment71.class;
                    else if (todayVerseNumber == 142) fragmentClass = ChapterVersesFragment168.class;
                    else if (todayVerseNumber == 143) fragmentClass = VerseFragment22.class;
                    else if (todayVerseNumber == 144) fragmentClass = VersePlayerFragment47.class;
                    else if (todayVerseNumber == 145) fragmentClass = ChapterVersesFragment166.class;
                    else if (todayVerseNumber == 146) fragmentClass = ChapterEightVersesFragment2.class;
                    else if (todayVerseNumber == 147) fragmentClass = ChapterVersesFragment143.class;
                    else if (todayVerseNumber == 148) fragmentClass = VersePlayerFragment13.class;
                    else if (todayVerseNumber == 149) fragmentClass = VerseFragment67.class;
                    else if (todayVerseNumber == 150) fragmentClass = VerseFragment20.class;
                    else if (todayVerseNumber == 151) fragmentClass = VersePlayerFragment45.class;
                    else if (todayVerseNumber == 152) fragmentClass = ChapterVersesFragment94.class;
                    else if (todayVerseNumber == 153) fragmentClass = VersePlayerFragment114.class;
                    else if (todayVerseNumber == 154) fragmentClass = VerseFragment19.class;
                    else if (todayVerseNumber == 155) fragmentClass = VerseFragment65.class;
                    else if (todayVerseNumber == 156) fragmentClass = ChapterVersesFragment39.class;
                    else if (todayVerseNumber == 157) fragmentClass = ChapterVersesFragment235.class;
                    else if (todayVerseNumber == 158) fragmentClass = ChapterVersesFragment208.class;
                    else if (todayVerseNumber == 159) fragmentClass = VerseFragment.class;
                    else if (todayVerseNumber == 160) fragmentClass = ChapterVersesFragment230.class;
                    else if (todayVerseNumber == 161) fragmentClass = ChapterNineVerse21Fragment.class;
                    else if (todayVerseNumber == 162) fragmentClass = ChapterNineVerse22Fragment.class;
                    else if (todayVerseNumber == 163) fragmentClass = ChapterNineVersesFragment2.class;
                    else if (todayVerseNumber == 164) fragmentClass = ChapterNineVerse26Fragment.class;
                    else if (todayVerseNumber == 165) fragmentClass = ChapterNineVersesFragment.class;
                    else if (todayVerseNumber == 166) fragmentClass = ChapterNineVerse28Fragment.class;
                    else if (todayVerseNumber == 167) fragmentClass = ChapterNineVerseFragment.class;
                    else if (todayVerseNumber == 168) fragmentClass = ChapterVersesFragment206.class;
                    else if (todayVerseNumber == 169) fragmentClass = ChapterTenFragment3.class;
                    else if (todayVerseNumber == 170) fragmentClass = ChapterVersesFragment236.class;
                    else if (todayVerseNumber == 171) fragmentClass = ChapterVersesFragment182.class;
                    else if (todayVerseNumber == 172) fragmentClass = VerseFragment27.class;
                    else if (todayVerseNumber == 173) fragmentClass = VersePlayerFragment149.class;
                    else if (todayVerseNumber == 174) fragmentClass = ChapterVersesFragment281.class;
                    else if (todayVerseNumber == 175) fragmentClass = VersePlayerFragment173.class;
                    else if (todayVerseNumber == 176) fragmentClass = ChapterVersesFragment33.class;
                    else if (todayVerseNumber == 177) fragmentClass = VersePlayerFragment174.class;
                    else if (todayVerseNumber == 178) fragmentClass = VersePlayerFragment51.class;
                    else if (todayVerseNumber == 179) fragmentClass = VersePlayerFragment8.class;
                    else if (todayVerseNumber == 180) fragmentClass = ChapterVersesFragment250.class;
                    else if (todayVerseNumber == 181) fragmentClass = ChapterVersesFragment197.class;
                    else if (todayVerseNumber == 182) fragmentClass = ChapterVersesFragment279.class;
                    else if (todayVerseNumber == 183) fragmentClass = VersePlayerFragment72.class;
                    else if (todayVerseNumber == 184) fragmentClass = ChapterVersesFragment54.class;
                    else if (todayVerseNumber == 185) fragmentClass = VersePlayerFragment101.class;
                    else if (todayVerseNumber == 186) fragmentClass = ChapterVersesFragment170.class;
                    else if (todayVerseNumber == 187) fragmentClass = VersePlayerFragment147.class;
                    else if (todayVerseNumber == 188) fragmentClass = ChapterVersesFragment75.class;
                    else if (todayVerseNumber == 189) fragmentClass = ChapterVersesFragment229.class;
                    else if (todayVerseNumber == 190) fragmentClass = ChapterVersesFragment59.class;
                    else if (todayVerseNumber == 191) fragmentClass = ChapterVersesFragment212.class;
                    else if (todayVerseNumber == 192) fragmentClass = ChapterSixteenFragment.class;
                    else if (todayVerseNumber == 193) fragmentClass = ChapterVersesFragment76.class;
                    else if (todayVerseNumber == 194) fragmentClass = VerseAudioFragment8.class;
                    else if (todayVerseNumber == 195) fragmentClass = ChapterEighteenVerseFragment6.class;
                    else if (todayVerseNumber == 196) fragmentClass = VersePlayerFragment57.class;
                    else if (todayVerseNumber == 197) fragmentClass = ChapterEighteenFragment7.class;
                    else if (todayVerseNumber == 198) fragmentClass = ChapterVersesFragment29.class;
                    else if (todayVerseNumber == 199) fragmentClass = ChapterVersesFragment243.class;
                    else if (todayVerseNumber == 200) fragmentClass = VersePlayerFragment37.class;
                    // Runs whether or not a verse fragment was picked, and before that fragment is
                    // instantiated and committed after the switch.
                    activity.refreshView();
                    break;
                // Go-to, favorite, chapters and topic each clear isTodayVerse and set one fixed
                // fragment class; no preferences are read for them.
                case R.id.go_to_verse:
                    MainActivity.isTodayVerse = false;
                    fragmentClass = GoToVerseFragment.class;
                    break;
                case R.id.fav_verse:
                    MainActivity.isTodayVerse = false;
                    fragmentClass = FavoriteVerseFragment.class;
                    break;
                case R.id.chapters:
                    MainActivity.isTodayVerse = false;
                    fragmentClass = ChaptersFragment.class;
                    break;
                case R.id.topic_verse:
                    MainActivity.isTodayVerse = false;
                    fragmentClass = TopicVerseFragment.class;
                    break;
                // Settings opens its fragment without touching isTodayVerse, so a true value set
                // by an earlier today_verse tap stays true while settings is shown.
                case R.id.settings:
                    fragmentClass = SettingsFragment.class;
                    break;
                case R.id.share_app:
                    // shareLink and shareMessage are activity fields overwritten on every share
                    // tap. The link here is fixed text, while the rate_us branch builds its URL
                    // from getPackageName().
                    activity.shareLink = "https://play.google.com/store/apps/details?id=com.example.bhagavadgita";
                    // Unlike the today_verse branch, which keeps the language in a local, this one
                    // writes activity.language, so a share tap also updates that field as a side
                    // effect.
                    activity.language = activity.prefs.getInt("SelectLanguage", 1);

                    // Same language mapping as the title above: code 1 and code 2 each pick their
                    // own message, and every other value falls through to the English text.
                    if (activity.language == 1) {
                        activity.shareMessage = "नमस्ते!  मैं भगवद गीता ऐप का उपयोग कर रहा हूं। \n" +
                                " इस एप में संपूर्ण गीता सार श्लोक के ऑडियो के साथ उपलब्ध है। \n" +
                                " इस ऐप को डाउनलोड करने के लिए, निम्न लिंक पर क्लिक करें:";
                    } else if (activity.language == 2) {
                        activity.shareMessage = "नमस्कार!  मी भगवद्गीता अॅप वापरत आहे.\n" +
                                "या अॅपमध्ये तुम्हाला संपूर्ण भगवद् गीता श्लोक ऑडियो सहित मिळते.\n" +
                                " हा अॅप डाउनलोड करण्यासाठी खालील लिंकवर क्लिक करा:";
                    } else {
                        activity.shareMessage =  "Hey there! I am using this Bhagavad Gita app. \nThis app has complete Bhagavad Gita Learnings with the audio of all verses. \nTo install this app, click on following link:";
                    }
                    // ACTION_SEND with type text/plain lets any installed app that accepts plain
                    // text receive the message.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the localized message, a newline, then the store link
                    // held in shareLink.
                    intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage + "\n" + activity.shareLink);

                    // createChooser shows the system picker on every tap, with "Share via" as its
                    // title, instead of reusing a default app. fragmentClass stays null, so the
                    // drawer is not closed after sharing.
                    activity.startActivity(Intent.createChooser(intent, "Share via"));
                    break;
                case R.id.rate_us:
                    // Tries the market: scheme first, which resolves only if a store app is
                    // installed. When nothing handles it, startActivity throws
                    // ActivityNotFoundException and the same details page is opened as an https
                    // URL instead. Both URLs use the running app's package name.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                    break;
                // Reached for any item ID not listed above, including the night mode item itself;
                // fragmentClass stays null, so no screen change follows.
                default:
                    // Any other item: bind the night mode switch to its listener
                    activity.background = activity.prefs.getInt("Background", 1);
                    int lang = activity.prefs.getInt("SelectLanguage", 1);
                    // Finds the night_mode item in the drawer menu and takes its action view; this
                    // needs that item to have an action view layout that contains
                    // night_mode_switch.
                    View nightModeView = activity.navigationView.getMenu().findItem(R.id.night_mode).getActionView();
                    // settingSwitch is a static field, so it always refers to the switch found
                    // by the latest call.
                    MainActivity.settingSwitch = nightModeView.findViewById(R.id.night_mode_switch);

                    // Each tap that reaches here attaches a new NightModeListener, replacing any
                    // listener set before. It gets the language read at this moment, so a later
                    // language change reaches it only after another such tap.
                    MainActivity.settingSwitch.setOnCheckedChangeListener(new NightModeListener(activity, lang));

            }

            // fragment stays null unless a class was picked and its construction succeeded; that
            // null is the single test for whether the screen changes.
            Fragment fragment = null;
            if (fragmentClass != null) {
                try {
                    // Reflection needs a public no-argument constructor on the fragment class. If
                    // construction throws, the stack trace is printed, fragment stays null, and
                    // the method still returns true without changing the screen.
                    fragment = fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fragment manager is fetched even when no fragment was made; it is used only
            // inside the branch below.
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragment != null) {
                // The static chaptersList view is made invisible before every fragment swap,
                // whichever item caused it, and nothing in this method makes it visible again.
                MainActivity.chaptersList.setVisibility(View.INVISIBLE);

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes the fragments currently in f_layout and adds the new one, with
                // no tag. No addToBackStack call is made, so the back button does not return to
                // the previous screen through this transaction.
                transaction.replace(R.id.f_layout, fragment, null);
                // commit is asynchronous: the swap runs later on the main thread, so the lines
                // below run before the new fragment is attached. commit throws
                // IllegalStateException if the activity has already saved its state.
                transaction.commit();
                // The tapped item is marked checked only when a fragment was shown; share, rate
                // and default taps leave the earlier check in place.
                item.setChecked(true);
                // Uses the menu item's own title, which replaces the localized text set in the
                // today_verse branch.
                activity.setTitle(item.getTitle());
                // closeDrawers closes every open drawer in the layout; for taps that make no
                // fragment the drawer stays open.
                activity.drawerLayout.closeDrawers();
            }
            // true tells the menu the selection was handled, for every item, including ones whose
            // fragment failed to build or that changed nothing.
            return true;
        }
        // Reached only when the listener field is null.
        return false;
    }
}
