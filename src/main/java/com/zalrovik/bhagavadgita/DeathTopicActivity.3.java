package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import com.zalrovik.bhagavadgita.Chapter6PagerAdapter;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVerseFragment4;
import app.verses.ChapterVersesFragment109;
import app.verses.ChapterVersesFragment143;
import app.verses.ChapterVersesFragment156;
import app.verses.ChapterVersesFragment166;
import app.verses.ChapterVersesFragment173;
import app.verses.ChapterVersesFragment177;
import app.verses.ChapterVersesFragment208;
import app.verses.ChapterVersesFragment228;
import app.verses.ChapterVersesFragment230;
import app.verses.ChapterVersesFragment235;
import app.verses.ChapterVersesFragment37;
import app.verses.ChapterVersesFragment59;
import app.verses.ChapterVersesFragment88;
import app.verses.ChapterVersesFragment94;
import app.verses.VerseFragment;
import app.verses.VerseFragment19;
import app.verses.VerseFragment52;
import app.verses.VerseFragment64;
import app.verses.VerseFragment65;
import app.verses.VersePlayerFragment13;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment30;
import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment41;
import app.verses.VersePlayerFragment43;
import app.verses.VersePlayerFragment45;
import app.verses.VersePlayerFragment94;
import app.verses.VersePlayerFragment144;
import com.ironsource.mediationsdk.IronSource;

/**
 * Each page number from 0 to 28 stands for one verse fragment class, and its player is reached
 * only through static calls on that class. The page-to-class map in releasePage and the neighbour
 * lists in preloadPages must change together when pages are added or reordered.
 */
public class DeathTopicActivity extends k {

    public String shareText;
    public String chapterTitle;
    public String subtitle;
    public String footerText;
    public ViewPager viewPager;
    public int currentPage;
    public int selectedLanguage;
    public SharedPreferences sp;
    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * one. preloadPages reads this value rather than currentPage.
     */
    public static int lastPage;

    public Chapter6PagerAdapter pagerAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the share item appear. Its selection is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.verse_action_menu_share, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_verse) {
            Intent sIntent = new Intent("android.intent.action.SEND");

            sIntent.setType("text/plain");

            // This is read again on every share, so a language change made since the activity
            // opened is honoured. If the key is missing, the default of 1 picks the subtitle text.
            // sp must already be set here, or the call throws.
            selectedLanguage = sp.getInt("SelectLanguage", 1);

            // Languages 1 and 2 share the subtitle. Every other value shares shareText. The layout
            // is title, one blank line, body, two blank lines, footer. For example, title "T",
            // body "B" and footer "F" give "T\n\nB\n\n\nF". A null field shows up as the text
            // "null".
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                sIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n" +"\n" + subtitle + "\n" + "\n" + "\n" + footerText );
            } else {
                sIntent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n" +"\n" + shareText + "\n" + "\n" + "\n" + footerText );
            }
            // The chooser lets the user pick the target app each time, and "Share via" is its
            // title.
            startActivity(Intent.createChooser(sIntent, "Share via"));
        }

        // Super also runs after a share, and for every other item, so its default handling still
        // applies.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The mediation SDK must be told of every pause, paired with the resume call in onResume.
        IronSource.onPause(this);
    }

    @Override
    public void onStop() {
        // Playback of the visible page is paused before the activity finishes stopping, so audio
        // does not carry on once the screen is no longer shown.
        releasePage(currentPage);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // This pauses as soon as the user leaves by choice, for example with Home, before onStop
        // runs. In that case onStop calls releasePage again for the same page.
        releasePage(currentPage);
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public boolean x() { // Toolbar up button click
        onBackPressed();
        return super.x();
    }

    // Cancels the timers of the selected page and its neighbours
    public final void preloadPages() {
        // Page n cancels the fragments at n-1, n and n+1 in the releasePage map. For example,
        // lastPage 5 cancels ChapterVersesFragment173 (page 4), VersePlayerFragment41 (page 5) and
        // ChapterVersesFragment156 (page 6). Page 0 has no lower neighbour, so it cancels only
        // two. A value outside 0 to 28 cancels nothing.
        switch (lastPage) {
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
                VerseFragment52.cancelTimer();
                break;
            case 7:
                ChapterVersesFragment156.cancelTimer();
                VerseFragment52.cancelTimer();
                ChapterVersesFragment37.cancelTimer();
                break;
            case 8:
                VerseFragment52.cancelTimer();
                ChapterVersesFragment37.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                break;
            case 9:
                ChapterVersesFragment37.cancelTimer();
                VersePlayerFragment94.cancelTimer();
                // From here through page 12, some fragments expose cancelLoadTimer instead of
                // cancelTimer, and VersePlayerFragment13 and VerseFragment19 use cancelCountdown.
                // The method name follows the class, not the page.
                VerseFragment64.cancelLoadTimer();
                break;
            case 10:
                VersePlayerFragment94.cancelTimer();
                VerseFragment64.cancelLoadTimer();
                ChapterVersesFragment228.cancelLoadTimer();
                break;
            case 11:
                VerseFragment64.cancelLoadTimer();
                ChapterVersesFragment228.cancelLoadTimer();
                ChapterVersesFragment88.cancelLoadTimer();
                break;
            case 12:
                ChapterVersesFragment228.cancelLoadTimer();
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
                ChapterVersesFragment94.cancelTimer();
                break;
            case 21:
                VersePlayerFragment45.cancelTimer();
                ChapterVersesFragment94.cancelTimer();
                VerseFragment19.cancelCountdown();
                break;
            case 22:
                ChapterVersesFragment94.cancelTimer();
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
                ChapterVersesFragment230.cancelLoadTimer();
            case 28:
                ChapterNineVerse21Fragment.cancelTimer();
                ChapterVersesFragment59.cancelCountdown();
                break;
        }
    }

    /**
     * Pauses only the fragment mapped to this page. Any other page's player keeps its state. A
     * page outside 0 to 28 does nothing.
     */
    public final void releasePage(int page) {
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
                ChapterVersesFragment228.pausePlayback();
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
                ChapterVersesFragment94.pausePlayback();
                break;
            case 22:
                // These two classes expose pauseVerse rather than pausePlayback.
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
                VerseFragment65.pausePlayback();
                break;
            case 28:
                ChapterVersesFragment59.pausePlayback();
                break;
        }
    }
}
