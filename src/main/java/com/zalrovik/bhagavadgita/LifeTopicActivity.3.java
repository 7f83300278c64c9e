package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChapterNineVerse28Fragment;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterSixteenFragment;
import app.verses.ChapterTenVerseFragment9;
import app.verses.ChapterVerseFragment13;
import app.verses.ChapterVerseFragment4;
import app.verses.ChapterVersesFragment107;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment110;
import app.verses.ChapterVersesFragment123;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment134;
import app.verses.ChapterVersesFragment137;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment156;
import app.verses.ChapterVersesFragment157;
import app.verses.ChapterVersesFragment168;
import app.verses.ChapterVersesFragment172;
import app.verses.ChapterVersesFragment173;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment197;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment204;
import app.verses.ChapterVersesFragment206;
import app.verses.ChapterVersesFragment219;
import app.verses.ChapterVersesFragment225;
import app.verses.ChapterVersesFragment226;
import app.verses.ChapterVersesFragment245;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment252;
import app.verses.ChapterVersesFragment254;
import app.verses.ChapterVersesFragment255;
import app.verses.ChapterVersesFragment256;
import app.verses.ChapterVersesFragment257;
import app.verses.ChapterVersesFragment265;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment279;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.ChapterVersesFragment302;
import app.verses.ChapterVersesFragment309;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment311;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.ChapterVersesFragment41;
import app.verses.ChapterVersesFragment49;
import app.verses.ChapterVersesFragment56;
import app.verses.ChapterVersesFragment6;
import app.verses.ChapterVersesFragment71;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment78;
import app.verses.ChapterVersesFragment86;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterEighteenFragment;
import app.verses.ChapterVersesFragment17;
import app.verses.VerseAudioFragment16;
import app.verses.VerseAudioFragment2;
import app.verses.VerseAudioFragment4;
import app.verses.VerseAudioFragment8;
import app.verses.VerseFragment16;
import app.verses.VerseFragment19;
import app.verses.VerseFragment34;
import app.verses.VerseFragment36;
import app.verses.VerseFragment51;
import app.verses.VerseFragment54;
import app.verses.VerseFragment61;
import app.verses.VerseFragment64;
import app.verses.VerseFragment67;
import app.verses.VerseFragment68;
import app.verses.VerseFragment69;
import app.verses.VerseFragment70;
import app.verses.VerseFragment8;
import app.verses.VerseFragment9;
import app.verses.VersePlayerFragment10;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.VersePlayerFragment137;
import app.verses.VersePlayerFragment138;
import app.verses.VersePlayerFragment139;
import app.verses.VersePlayerFragment140;
import app.verses.VersePlayerFragment164;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.VersePlayerFragment174;
import app.verses.VersePlayerFragment22;
import app.verses.VersePlayerFragment23;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment30;
import app.verses.VersePlayerFragment34;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment42;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment51;
import app.verses.VersePlayerFragment56;
import app.verses.VersePlayerFragment60;
import app.verses.VersePlayerFragment7;
import app.verses.VersePlayerFragment72;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment89;
import app.verses.VersePlayerFragment8;
import app.verses.VersePlayerFragment93;
import app.verses.VersePlayerFragment98;
import app.verses.VersePlayerFragment110;
import app.verses.VersePagerAdapter;

/**
 * Screen that pages through a fixed list of verses. The pager gets its contents only from
 * populateVerses. That method appends and never clears, so calling it twice shows every page
 * twice. Each call also builds new fragment objects rather than reusing earlier ones.
 */
public class LifeTopicActivity extends AppCompatActivity {

    /**
     * This must be assigned before populateVerses runs, because that method uses it on its first
     * statement without a null check. Its fragments and titles lists are matched by position, so
     * any other code that adds to one list must add to the other in the same step.
     */
    public VersePagerAdapter pagerAdapter;
    public SharedPreferences preferences;

    // Fills the verse pager with its fragments and their chapter-and-verse titles.
    public final void populateVerses() {
        
            // Verse 01.31
            pagerAdapter.fragments.add(new VerseFragment68());
            // Each page is two appends, the fragment first and then its title. The title at index
            // i labels the fragment at index i. Dropping, reordering or duplicating only one half
            // of a pair moves every later title onto the wrong page. This first pair is index 0.
            pagerAdapter.titles.add("Chapter 1, Verse 31");

            // Verse 01.35
            pagerAdapter.fragments.add(new VersePlayerFragment129());
            // Page order is the order of these calls: ascending by chapter, then by verse within a
            // chapter. A new verse goes in as a pair at its sorted spot, not at the end. Otherwise
            // swiping skips back and forth between chapters.
            pagerAdapter.titles.add("Chapter 1, Verse 35");

            // Verse 01.37
            pagerAdapter.fragments.add(new VersePlayerFragment4());
            pagerAdapter.titles.add("Chapter 1, Verse 37");

            // Verse 01.40
            pagerAdapter.fragments.add(new VersePlayerFragment30());
            pagerAdapter.titles.add("Chapter 1, Verse 40");

            // Verse 01.45
            pagerAdapter.fragments.add(new VersePlayerFragment46());
            pagerAdapter.titles.add("Chapter 1, Verse 45");

            // Verse 02.02
            pagerAdapter.fragments.add(new VersePlayerFragment164());
            // Title strings write numbers without the leading zero used in the verse comments. The
            // comment here is 02.02, but the title reads "Chapter 2, Verse 2". Keep this form so
            // all titles match.
            pagerAdapter.titles.add("Chapter 2, Verse 2");

            // Verse 02.05
            pagerAdapter.fragments.add(new VersePlayerFragment89());
            pagerAdapter.titles.add("Chapter 2, Verse 5");

            // Verse 02.07
            pagerAdapter.fragments.add(new ChapterVersesFragment226());
            // The number in a fragment class name is not the verse number. Here
            // ChapterVersesFragment226 sits under Chapter 2, Verse 7. The link between class and
            // verse exists only in these paired calls, so a title cannot be derived from a class
            // name.
            pagerAdapter.titles.add("Chapter 2, Verse 7");

            // Verse 02.08
            pagerAdapter.fragments.add(new ChapterVersesFragment134());
            pagerAdapter.titles.add("Chapter 2, Verse 8");

            // Verse 02.11
            pagerAdapter.fragments.add(new ChapterVersesFragment173());
            pagerAdapter.titles.add("Chapter 2, Verse 11");

            // Verse 02.12
            pagerAdapter.fragments.add(new VersePlayerFragment10());
            pagerAdapter.titles.add("Chapter 2, Verse 12");

            // Verse 02.14
            pagerAdapter.fragments.add(new ChapterVersesFragment137());
            pagerAdapter.titles.add("Chapter 2, Verse 14");

            // Verse 02.15
            pagerAdapter.fragments.add(new ChapterVersesFragment199());
            pagerAdapter.titles.add("Chapter 2, Verse 15");

            // Verse 02.18
            pagerAdapter.fragments.add(new ChapterVersesFragment156());
            pagerAdapter.titles.add("Chapter 2, Verse 18");

            // Verse 02.22
            pagerAdapter.fragments.add(new VerseFragment64());
            pagerAdapter.titles.add("Chapter 2, Verse 22");

            // Verse 02.25
            pagerAdapter.fragments.add(new ChapterVersesFragment88());
            pagerAdapter.titles.add("Chapter 2, Verse 25");

            // Verse 02.26
            pagerAdapter.fragments.add(new ChapterVerseFragment13());
            pagerAdapter.titles.add("Chapter 2, Verse 26");

            // Verse 02.27
            pagerAdapter.fragments.add(new ChapterVersesFragment177());
            pagerAdapter.titles.add("Chapter 2, Verse 27");

            // Verse 02.28
            pagerAdapter.fragments.add(new VersePlayerFragment43());
            pagerAdapter.titles.add("Chapter 2, Verse 28");

            // Verse 02.30
            pagerAdapter.fragments.add(new ChapterVerseFragment4());
            pagerAdapter.titles.add("Chapter 2, Verse 30");

            // Verse 02.33
            pagerAdapter.fragments.add(new ChapterVersesFragment257());
            pagerAdapter.titles.add("Chapter 2, Verse 33");

            // Verse 02.35
            pagerAdapter.fragments.add(new ChapterVersesFragment110());
            pagerAdapter.titles.add("Chapter 2, Verse 35");

            // Verse 02.37
            pagerAdapter.fragments.add(new ChapterVersesFragment204());
            pagerAdapter.titles.add("Chapter 2, Verse 37");

            // Verse 02.38
            pagerAdapter.fragments.add(new ChapterVersesFragment86());
            pagerAdapter.titles.add("Chapter 2, Verse 38");

            // Verse 02.45
            pagerAdapter.fragments.add(new VersePlayerFragment137());
            pagerAdapter.titles.add("Chapter 2, Verse 45");

            // Verse 02.46
            pagerAdapter.fragments.add(new VersePlayerFragment23());
            pagerAdapter.titles.add("Chapter 2, Verse 46");

            // Verse 02.47
            pagerAdapter.fragments.add(new ChapterVersesFragment17());
            pagerAdapter.titles.add("Chapter 2, Verse 47");

            // Verse 02.48
            pagerAdapter.fragments.add(new ChapterVersesFragment201());
            pagerAdapter.titles.add("Chapter 2, Verse 48");

            // Verse 02.49
            pagerAdapter.fragments.add(new ChapterVersesFragment285());
            pagerAdapter.titles.add("Chapter 2, Verse 49");

            // Verse 02.50
            pagerAdapter.fragments.add(new VerseAudioFragment16());
            // The fragment classes come from several naming families, such as VerseFragment,
            // VersePlayerFragment, VerseAudioFragment and ChapterVersesFragment. Within one
            // chapter the families are mixed, so changing the class for one verse affects only
            // that page.
            pagerAdapter.titles.add("Chapter 2, Verse 50");

            // Verse 02.51
            pagerAdapter.fragments.add(new VerseFragment16());
            pagerAdapter.titles.add("Chapter 2, Verse 51");

            // Verse 02.55
            pagerAdapter.fragments.add(new ChapterVersesFragment283());
            pagerAdapter.titles.add("Chapter 2, Verse 55");

            // Verse 02.57
            pagerAdapter.fragments.add(new ChapterVersesFragment56());
            pagerAdapter.titles.add("Chapter 2, Verse 57");

            // Verse 02.58
            pagerAdapter.fragments.add(new ChapterVersesFragment251());
            pagerAdapter.titles.add("Chapter 2, Verse 58");

            // Verse 02.66
            pagerAdapter.fragments.add(new ChapterVersesFragment255());
            pagerAdapter.titles.add("Chapter 2, Verse 66");

            // Verse 02.67
            pagerAdapter.fragments.add(new VersePlayerFragment139());
            pagerAdapter.titles.add("Chapter 2, Verse 67");

            // Verse 02.70
            pagerAdapter.fragments.add(new ChapterVersesFragment287());
            pagerAdapter.titles.add("Chapter 2, Verse 70");

            // Verse 02.71
            pagerAdapter.fragments.add(new ChapterVersesFragment310());
            pagerAdapter.titles.add("Chapter 2, Verse 71");

            // Verse 03.04
            pagerAdapter.fragments.add(new VerseAudioFragment4());
            // The first Chapter 3 page follows directly after Chapter 2, Verse 71 with no
            // separator entry. Chapter breaks show only in the title text.
            pagerAdapter.titles.add("Chapter 3, Verse 4");

            // Verse 03.05
            pagerAdapter.fragments.add(new ChapterVersesFragment219());
            pagerAdapter.titles.add("Chapter 3, Verse 5");

            // Verse 03.06
            pagerAdapter.fragments.add(new ChapterVersesFragment193());
            pagerAdapter.titles.add("Chapter 3, Verse 6");

            // Verse 03.07
            pagerAdapter.fragments.add(new ChapterVersesFragment151());
            pagerAdapter.titles.add("Chapter 3, Verse 7");

            // Verse 03.08
            pagerAdapter.fragments.add(new ChapterVersesFragment129());
            pagerAdapter.titles.add("Chapter 3, Verse 8");

            // Verse 03.09
            pagerAdapter.fragments.add(new ChapterVersesFragment77());
            pagerAdapter.titles.add("Chapter 3, Verse 9");

            // Verse 03.19
            pagerAdapter.fragments.add(new VersePlayerFragment60());
            pagerAdapter.titles.add("Chapter 3, Verse 19");

            // Verse 03.22
            pagerAdapter.fragments.add(new ChapterVersesFragment172());
            pagerAdapter.titles.add("Chapter 3, Verse 22");

            // Verse 03.25
            pagerAdapter.fragments.add(new VersePlayerFragment7());
            pagerAdapter.titles.add("Chapter 3, Verse 25");

            // Verse 03.30
            pagerAdapter.fragments.add(new VersePlayerFragment170());
            pagerAdapter.titles.add("Chapter 3, Verse 30");

            // Verse 03.34
            pagerAdapter.fragments.add(new ChapterVersesFragment49());
            pagerAdapter.titles.add("Chapter 3, Verse 34");

            // Verse 03.35
            pagerAdapter.fragments.add(new ChapterVersesFragment30());
            pagerAdapter.titles.add("Chapter 3, Verse 35");

            // Verse 03.38
            pagerAdapter.fragments.add(new VerseAudioFragment2());
            pagerAdapter.titles.add("Chapter 3, Verse 38");

            // Verse 03.39
            pagerAdapter.fragments.add(new ChapterVersesFragment78());
            pagerAdapter.titles.add("Chapter 3, Verse 39");

            // Verse 03.40
            pagerAdapter.fragments.add(new VerseFragment61());
            pagerAdapter.titles.add("Chapter 3, Verse 40");

            // Verse 03.41
            pagerAdapter.fragments.add(new ChapterVersesFragment274());
            pagerAdapter.titles.add("Chapter 3, Verse 41");

            // Verse 03.43
            pagerAdapter.fragments.add(new ChapterVersesFragment302());
            pagerAdapter.titles.add("Chapter 3, Verse 43");

            // Verse 04.05
            pagerAdapter.fragments.add(new ChapterVersesFragment311());
            pagerAdapter.titles.add("Chapter 4, Verse 5");

            // Verse 04.06
            pagerAdapter.fragments.add(new ChapterVersesFragment256());
            pagerAdapter.titles.add("Chapter 4, Verse 6");

            // Verse 04.07
            pagerAdapter.fragments.add(new ChapterVersesFragment203());
            pagerAdapter.titles.add("Chapter 4, Verse 7");

            // Verse 04.08
            pagerAdapter.fragments.add(new VerseFragment54());
            pagerAdapter.titles.add("Chapter 4, Verse 8");

            // Verse 04.11
            pagerAdapter.fragments.add(new ChapterVersesFragment254());
            pagerAdapter.titles.add("Chapter 4, Verse 11");

            // Verse 04.13
            pagerAdapter.fragments.add(new VerseFragment8());
            pagerAdapter.titles.add("Chapter 4, Verse 13");

            // Verse 04.14
            pagerAdapter.fragments.add(new VerseFragment34());
            pagerAdapter.titles.add("Chapter 4, Verse 14");

            // Verse 04.18
            pagerAdapter.fragments.add(new VersePlayerFragment138());
            pagerAdapter.titles.add("Chapter 4, Verse 18");

            // Verse 04.20
            pagerAdapter.fragments.add(new VerseFragment9());
            pagerAdapter.titles.add("Chapter 4, Verse 20");

            // Verse 04.21
            pagerAdapter.fragments.add(new ChapterVersesFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 21");

            // Verse 04.22
            pagerAdapter.fragments.add(new VersePlayerFragment140());
            pagerAdapter.titles.add("Chapter 4, Verse 22");

            // Verse 04.31
            pagerAdapter.fragments.add(new VersePlayerFragment93());
            pagerAdapter.titles.add("Chapter 4, Verse 31");

            // Verse 04.37
            pagerAdapter.fragments.add(new VersePlayerFragment110());
            pagerAdapter.titles.add("Chapter 4, Verse 37");

            // Verse 04.41
            pagerAdapter.fragments.add(new VersePlayerFragment24());
            pagerAdapter.titles.add("Chapter 4, Verse 41");

            // Verse 04.42
            pagerAdapter.fragments.add(new VersePlayerFragment42());
            pagerAdapter.titles.add("Chapter 4, Verse 42");

            // Verse 05.03
            pagerAdapter.fragments.add(new VerseFragment51());
            pagerAdapter.titles.add("Chapter 5, Verse 3");

            // Verse 05.07
            pagerAdapter.fragments.add(new VersePlayerFragment22());
            pagerAdapter.titles.add("Chapter 5, Verse 7");

            // Verse 05.13
            pagerAdapter.fragments.add(new ChapterVersesFragment157());
            pagerAdapter.titles.add("Chapter 5, Verse 13");

            // Verse 05.14
            pagerAdapter.fragments.add(new ChapterVersesFragment252());
            pagerAdapter.titles.add("Chapter 5, Verse 14");

            // Verse 05.16
            pagerAdapter.fragments.add(new ChapterVersesFragment107());
            pagerAdapter.titles.add("Chapter 5, Verse 16");

            // Verse 05.20
            pagerAdapter.fragments.add(new ChapterVersesFragment225());
            pagerAdapter.titles.add("Chapter 5, Verse 20");

            // Verse 05.22
            pagerAdapter.fragments.add(new VersePlayerFragment74());
            pagerAdapter.titles.add("Chapter 5, Verse 22");

            // Verse 05.23
            pagerAdapter.fragments.add(new ChapterVersesFragment109());
            pagerAdapter.titles.add("Chapter 5, Verse 23");

            // Verse 05.24
            pagerAdapter.fragments.add(new ChapterVersesFragment309());
            pagerAdapter.titles.add("Chapter 5, Verse 24");

            // Verse 06.01
            pagerAdapter.fragments.add(new VersePlayerFragment34());
            // Chapter 6 starts here at Verse 1, after Chapter 5, Verse 24. The verses within a
            // chapter are not consecutive, so a gap in verse numbers is expected and does not mean
            // a page is missing.
            pagerAdapter.titles.add("Chapter 6, Verse 1");

            // Verse 06.02
            pagerAdapter.fragments.add(new VerseFragment36());
            pagerAdapter.titles.add("Chapter 6, Verse 2");

            // Verse 06.05
            pagerAdapter.fragments.add(new ChapterVersesFragment41());
            pagerAdapter.titles.add("Chapter 6, Verse 5");

            // Verse 06.06
            pagerAdapter.fragments.add(new ChapterVersesFragment123());
            pagerAdapter.titles.add("Chapter 6, Verse 6");

            // Verse 06.09
            pagerAdapter.fragments.add(new ChapterVersesFragment6());
            pagerAdapter.titles.add("Chapter 6, Verse 9");

            // Verse 06.10
            pagerAdapter.fragments.add(new VersePlayerFragment98());
            pagerAdapter.titles.add("Chapter 6, Verse 10");

            // Verse 06.17
            pagerAdapter.fragments.add(new VersePlayerFragment56());
            pagerAdapter.titles.add("Chapter 6, Verse 17");

            // Verse 06.24
            pagerAdapter.fragments.add(new ChapterVersesFragment266());
            pagerAdapter.titles.add("Chapter 6, Verse 24");

            // Verse 06.28
            pagerAdapter.fragments.add(new VersePlayerFragment132());
            pagerAdapter.titles.add("Chapter 6, Verse 28");

            // Verse 06.29
            pagerAdapter.fragments.add(new VerseFragment70());
            pagerAdapter.titles.add("Chapter 6, Verse 29");

            // Verse 06.30
            pagerAdapter.fragments.add(new VersePlayerFragment131());
            pagerAdapter.titles.add("Chapter 6, Verse 30");

            // Verse 06.34
            pagerAdapter.fragments.add(new VerseFragment69());
            pagerAdapter.titles.add("Chapter 6, Verse 34");

            // Verse 06.35
            pagerAdapter.fragments.add(new ChapterVersesFragment265());
            pagerAdapter.titles.add("Chapter 6, Verse 35");

            // Verse 06.36
            pagerAdapter.fragments.add(new ChapterVersesFragment71());
            pagerAdapter.titles.add("Chapter 6, Verse 36");

            // Verse 06.47
            pagerAdapter.fragments.add(new ChapterVersesFragment168());
            pagerAdapter.titles.add("Chapter 6, Verse 47");

            // Verse 08.07
            pagerAdapter.fragments.add(new VerseFragment67());
            // No Chapter 7 verse is listed, so the pager goes straight from Chapter 6, Verse 47 to
            // Chapter 8, Verse 7. Pages are numbered by position. Inserting a verse anywhere above
            // this point moves the index of every later page up by one.
            pagerAdapter.titles.add("Chapter 8, Verse 7");

            // Verse 08.16
            pagerAdapter.fragments.add(new VerseFragment19());
            pagerAdapter.titles.add("Chapter 8, Verse 16");

            // Verse 09.27
            pagerAdapter.fragments.add(new ChapterNineVersesFragment());
            // These two class names carry no verse number at all. For Chapter 9, Verses 27 and 28,
            // the title string is the only record of which verse each page holds.
            pagerAdapter.titles.add("Chapter 9, Verse 27");

            // Verse 09.28
            pagerAdapter.fragments.add(new ChapterNineVerse28Fragment());
            pagerAdapter.titles.add("Chapter 9, Verse 28");

            // Verse 09.32
            pagerAdapter.fragments.add(new ChapterVersesFragment206());
            pagerAdapter.titles.add("Chapter 9, Verse 32");

            // Verse 10.03
            pagerAdapter.fragments.add(new ChapterTenVerseFragment9());
            // ChapterTenVerseFragment9 is paired with Verse 3 of Chapter 10. The name suffix
            // differs from the verse here too, so match pages by the title, not by the class name.
            pagerAdapter.titles.add("Chapter 10, Verse 3");

            // Verse 11.55
            pagerAdapter.fragments.add(new ChapterVersesFragment245());
            // After Chapter 10 the list jumps to Chapter 11, Verse 55, then Chapter 12. Chapters
            // 13, 14, 15 and 17 add no pages.
            pagerAdapter.titles.add("Chapter 11, Verse 55");

            // Verse 12.10
            pagerAdapter.fragments.add(new ChapterVersesFragment281());
            // Chapter 12 is the longest unbroken run, Verses 10 through 19, one page per verse.
            // Removing one of these pairs shifts the remaining Chapter 12 titles only if the
            // fragment and title are removed separately.
            pagerAdapter.titles.add("Chapter 12, Verse 10");

            // Verse 12.11
            pagerAdapter.fragments.add(new VersePlayerFragment173());
            pagerAdapter.titles.add("Chapter 12, Verse 11");

            // Verse 12.12
            pagerAdapter.fragments.add(new ChapterVersesFragment33());
            pagerAdapter.titles.add("Chapter 12, Verse 12");

            // Verse 12.13
            pagerAdapter.fragments.add(new VersePlayerFragment174());
            pagerAdapter.titles.add("Chapter 12, Verse 13");

            // Verse 12.14
            pagerAdapter.fragments.add(new VersePlayerFragment51());
            pagerAdapter.titles.add("Chapter 12, Verse 14");

            // Verse 12.15
            pagerAdapter.fragments.add(new VersePlayerFragment8());
            pagerAdapter.titles.add("Chapter 12, Verse 15");

            // Verse 12.16
            pagerAdapter.fragments.add(new ChapterVersesFragment250());
            pagerAdapter.titles.add("Chapter 12, Verse 16");

            // Verse 12.17
            pagerAdapter.fragments.add(new ChapterVersesFragment197());
            pagerAdapter.titles.add("Chapter 12, Verse 17");

            // Verse 12.18
            pagerAdapter.fragments.add(new ChapterVersesFragment279());
            pagerAdapter.titles.add("Chapter 12, Verse 18");

            // Verse 12.19
            pagerAdapter.fragments.add(new VersePlayerFragment72());
            pagerAdapter.titles.add("Chapter 12, Verse 19");

            // Verse 16.21
            pagerAdapter.fragments.add(new ChapterSixteenFragment());
            // ChapterSixteenFragment, like ChapterEighteenFragment below, is named by chapter
            // only. The verse it is shown as comes from the title added here.
            pagerAdapter.titles.add("Chapter 16, Verse 21");

            // Verse 18.02
            pagerAdapter.fragments.add(new ChapterVersesFragment76());
            pagerAdapter.titles.add("Chapter 18, Verse 2");

            // Verse 18.03
            pagerAdapter.fragments.add(new VerseAudioFragment8());
            pagerAdapter.titles.add("Chapter 18, Verse 3");

            // Verse 18.11
            pagerAdapter.fragments.add(new ChapterEighteenFragment());
            // This is the last pair, index 114, so the method adds 115 fragments and 115 titles.
            // After an edit, if the two list sizes differ, half of a pair was added or removed
            // somewhere above.
            pagerAdapter.titles.add("Chapter 18, Verse 11");


    }
}
