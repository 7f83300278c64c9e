package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VerseAudioFragment2;
import app.verses.ChapterVersesFragment16;
import app.verses.ChapterVersesFragment17;
import app.verses.ChapterSixteenFragment;
import app.verses.VersePlayerFragment17;
import app.verses.VersePlayerFragment22;
import app.verses.ChapterVersesFragment34;
import app.verses.ChapterVersesFragment49;
import app.verses.VersePlayerFragment40;
import app.verses.VersePlayerFragment47;
import app.verses.ChapterVersesFragment78;
import app.verses.VerseFragment28;
import app.verses.VerseFragment29;
import app.verses.VersePagerAdapter;
import app.verses.ChapterNineVerse21Fragment;
import app.verses.ChapterVerseFragment6;
import app.verses.VerseFragment36;
import app.verses.ChapterVersesFragment137;
import app.verses.VersePlayerFragment74;
import app.verses.VersePlayerFragment76;
import app.verses.ChapterVersesFragment151;
import app.verses.VerseFragment45;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment193;
import app.verses.VerseFragment55;
import app.verses.VersePlayerFragment129;
import app.verses.ChapterVersesFragment212;
import app.verses.VersePlayerFragment139;
import app.verses.ChapterVersesFragment229;
import app.verses.VersePlayerFragment144;
import app.verses.VerseFragment61;
import app.verses.ChapterVersesFragment251;
import app.verses.ChapterVersesFragment253;
import app.verses.ChapterVersesFragment266;
import app.verses.ChapterVersesFragment274;
import app.verses.ChapterVersesFragment283;
import app.verses.ChapterVersesFragment285;
import app.verses.ChapterVersesFragment287;
import app.verses.VersePlayerFragment161;
import app.verses.ChapterVersesFragment302;
import app.verses.ChapterVersesFragment304;
import app.verses.ChapterVersesFragment310;
import app.verses.ChapterVersesFragment312;
import com.ironsource.mediationsdk.IronSource;

/**
 * Screen for one topic's verse pages. Page positions 0 to 41 each map to one fragment class,
 * reached through static methods. releaseIndex and preloadWindow must list those classes in the
 * same order, or the wrong page gets paused or cancelled.
 */
public class DesireTopicActivity extends AppCompatActivity {

    /**
     * Static, so it keeps its value across instances of this activity. preloadWindow acts only for
     * values 0 to 41; any other value cancels nothing.
     */
    public static int currentVerse = 0;
    public String translation, verseMeaning, chapterTitle, otherTranslation;
    public SharedPreferences preferences;
    /**
     * currentPosition is the page paused on stop and on leave. It starts at 0, so page 0 is the
     * one paused until something sets it.
     */
    public int selectedLanguage, currentPosition;
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);

        // Return true so that the menu pop up is opened.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the share item is handled here; every item, shared or not, is also passed to the
        // superclass.
        if (item.getItemId() == R.id.share_verse) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The language is read again on each share, so it reflects the value stored at that
            // moment. A missing key counts as language 1.
            selectedLanguage = preferences.getInt("SelectLanguage", 1);
            // Languages 1 and 2 both use translation; every other value uses otherTranslation.
            if (selectedLanguage == 1 || selectedLanguage == 2) {
                // The shared text is the title, one blank line, the translation, two blank lines,
                // then the meaning.
                intent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + translation + "\n\n\n" + verseMeaning);
            } else
                intent.putExtra(Intent.EXTRA_TEXT, chapterTitle + "\n\n" + otherTranslation + "\n\n\n" + verseMeaning);
            // The chooser asks for the target app on every share instead of using a remembered
            // default.
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource expects the host activity's pause and resume to be forwarded to it, each
        // right after the matching super call.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This mirrors onPause so that IronSource sees every pause matched by a resume.
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Pauses the current page before the activity stops, so playback does not continue while
        // the screen is hidden.
        releaseIndex(currentPosition);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // This runs when the user leaves through Home or Recents, before onStop. onStop then
        // pauses the same page again.
        releaseIndex(currentPosition);
        super.onUserLeaveHint();
    }

    // Cancels the timers of the page at currentVerse and of the pages next to it.
    public final void preloadWindow() {
        // The first and last pages have only one neighbour. At 0, only pages 0 and 1 are
        // cancelled. For a middle value such as 2, pages 1, 2 and 3 are cancelled:
        // VersePlayerFragment129, VersePlayerFragment17 and ChapterVersesFragment137, matching
        // releaseIndex indexes 1, 2 and 3.
        if (currentVerse == 0) {
            VersePlayerFragment144.cancelTimer();
            VersePlayerFragment129.cancelTimer();
        } else if (currentVerse == 1) {
            VersePlayerFragment144.cancelTimer();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
        } else if (currentVerse == 2) {
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
        } else if (currentVerse == 3) {
            VersePlayerFragment17.cancelTimer();
            ChapterVersesFragment137.cancelTimer();
            // Page 4's fragment stops through cancelCountdown. Other pages use cancelStartTimer,
            // cancelLoadTimer, cancelStartCountdown or cancelCountDown, so each call must match
            // its class when a page is moved.
            VersePlayerFragment40.cancelCountdown();
        } else if (currentVerse == 4) {
            ChapterVersesFragment137.cancelTimer();
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
        } else if (currentVerse == 5) {
            VersePlayerFragment40.cancelCountdown();
            ChapterVersesFragment253.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        } else if (currentVerse == 6) {
            ChapterVersesFragment253.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
        } else if (currentVerse == 7) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
            // Page 8 stops through cancelStartTimer, not cancelTimer.
            ChapterVersesFragment283.cancelStartTimer();
        } else if (currentVerse == 8) {
            ChapterVersesFragment285.cancelTimer();
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment251.cancelTimer();
        } else if (currentVerse == 9) {
            ChapterVersesFragment283.cancelStartTimer();
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
        } else if (currentVerse == 10) {
            ChapterVersesFragment251.cancelTimer();
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
        } else if (currentVerse == 11) {
            ChapterVersesFragment16.cancelTimer();
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
        } else if (currentVerse == 12) {
            VerseFragment29.cancelTimer();
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
        } else if (currentVerse == 13) {
            VerseFragment55.cancelTimer();
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelTimer();
        } else if (currentVerse == 14) {
            ChapterVersesFragment312.cancelTimer();
            VersePlayerFragment161.cancelTimer();
            VerseFragment45.cancelTimer();
        } else if (currentVerse == 15) {
            VersePlayerFragment161.cancelTimer();
            VerseFragment45.cancelTimer();
            // Page 16 stops through cancelLoadTimer, not cancelTimer.
            VersePlayerFragment139.cancelLoadTimer();
        } else if (currentVerse == 16) {
            VerseFragment45.cancelTimer();
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();
        } else if (currentVerse == 17) {
            VersePlayerFragment139.cancelLoadTimer();
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment287.cancelTimer();
        } else if (currentVerse == 18) {
            ChapterVerseFragment6.cancelTimer();
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
        } else if (currentVerse == 19) {
            ChapterVersesFragment287.cancelTimer();
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        } else if (currentVerse == 20) {
            ChapterVersesFragment310.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            // Page 21 stops through cancelStartCountdown, not cancelTimer.
            ChapterVersesFragment151.cancelStartCountdown();
        } else if (currentVerse == 21) {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment304.cancelTimer();
        } else if (currentVerse == 22) {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
        } else if (currentVerse == 23) {
            ChapterVersesFragment304.cancelTimer();
            ChapterVersesFragment49.cancelTimer();
            VerseAudioFragment2.cancelTimer();
        } else if (currentVerse == 24) {
            ChapterVersesFragment49.cancelTimer();
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
        } else if (currentVerse == 25) {
            VerseAudioFragment2.cancelTimer();
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
        } else if (currentVerse == 26) {
            ChapterVersesFragment78.cancelTimer();
            VerseFragment61.cancelTimer();
            // Page 27 stops through cancelCountDown, with a capital D.
            ChapterVersesFragment274.cancelCountDown();
        } else if (currentVerse == 27) {
            VerseFragment61.cancelTimer();
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
        } else if (currentVerse == 28) {
            ChapterVersesFragment274.cancelCountDown();
            ChapterVersesFragment302.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentVerse == 29) {
            ChapterVersesFragment302.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VersePlayerFragment76.cancelTimer();
        } else if (currentVerse == 30) {
            VersePlayerFragment92.cancelTimer();
            VersePlayerFragment76.cancelTimer();
            VersePlayerFragment22.cancelTimer();
        } else if (currentVerse == 31) {
            VersePlayerFragment76.cancelTimer();
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
        } else if (currentVerse == 32) {
            VersePlayerFragment22.cancelTimer();
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
        } else if (currentVerse == 33) {
            ChapterVersesFragment34.cancelTimer();
            VersePlayerFragment74.cancelTimer();
            VerseFragment28.cancelTimer();
        } else if (currentVerse == 34) {
            VersePlayerFragment74.cancelTimer();
            VerseFragment28.cancelTimer();
            VerseFragment36.cancelTimer();
        } else if (currentVerse == 35) {
            VerseFragment28.cancelTimer();
            VerseFragment36.cancelTimer();
            // Page 36 stops through cancelCountdown, like page 4.
            ChapterVersesFragment266.cancelCountdown();
        } else if (currentVerse == 36) {
            VerseFragment36.cancelTimer();
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment47.cancelTimer();
        } else if (currentVerse == 37) {
            ChapterVersesFragment266.cancelCountdown();
            VersePlayerFragment47.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
        } else if (currentVerse == 38) {
            VersePlayerFragment47.cancelTimer();
            ChapterNineVerse21Fragment.cancelTimer();
            ChapterVersesFragment229.cancelTimer();
        } else if (currentVerse == 39) {
            ChapterNineVerse21Fragment.cancelTimer();
            ChapterVersesFragment229.cancelTimer();
            ChapterVersesFragment212.cancelTimer();
        } else if (currentVerse == 40) {
            ChapterVersesFragment229.cancelTimer();
            ChapterVersesFragment212.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
        } else if (currentVerse == 41) {
            ChapterVersesFragment212.cancelTimer();
            ChapterSixteenFragment.cancelTimer();
        }
    }

    // Pauses the page at the given index.
    public final void releaseIndex(int index) {
        // The index order must match preloadWindow. An index outside 0 to 41 pauses nothing.
        if (index == 0) {
            VersePlayerFragment144.pausePlayback();
        } else if (index == 1) {
            VersePlayerFragment129.pausePlayback();
        } else if (index == 2) {
            VersePlayerFragment17.pausePlayback();
        } else if (index == 3) {
            ChapterVersesFragment137.pausePlayback();
        } else if (index == 4) {
            // Page 4 pauses through pauseVerse rather than pausePlayback.
            VersePlayerFragment40.pauseVerse();
        } else if (index == 5) {
            ChapterVersesFragment253.pausePlayback();
        } else if (index == 6) {
            ChapterVersesFragment17.pausePlayback();
        } else if (index == 7) {
            ChapterVersesFragment285.pausePlayback();
        } else if (index == 8) {
            ChapterVersesFragment283.pausePlayback();
        } else if (index == 9) {
            ChapterVersesFragment251.pausePlayback();
        } else if (index == 10) {
            ChapterVersesFragment16.pausePlayback();
        } else if (index == 11) {
            VerseFragment29.pausePlayback();
        } else if (index == 12) {
            VerseFragment55.pausePlayback();
        } else if (index == 13) {
            ChapterVersesFragment312.pausePlayback();
        } else if (index == 14) {
            VersePlayerFragment161.pausePlayback();
        } else if (index == 15) {
            VerseFragment45.pausePlayback();
        } else if (index == 16) {
            VersePlayerFragment139.pausePlayback();
        } else if (index == 17) {
            ChapterVerseFragment6.pausePlayback();
        } else if (index == 18) {
            ChapterVersesFragment287.pausePlayback();
        } else if (index == 19) {
            ChapterVersesFragment310.pausePlayback();
        } else if (index == 20) {
            ChapterVersesFragment193.pausePlayback();
        } else if (index == 21) {
            ChapterVersesFragment151.pausePlayback();
        } else if (index == 22) {
            ChapterVersesFragment304.pausePlayback();
        } else if (index == 23) {
            ChapterVersesFragment49.pausePlayback();
        } else if (index == 24) {
            VerseAudioFragment2.pausePlayback();
        } else if (index == 25) {
            ChapterVersesFragment78.pausePlayback();
        } else if (index == 26) {
            VerseFragment61.pausePlayback();
        } else if (index == 27) {
            ChapterVersesFragment274.pausePlayback();
        } else if (index == 28) {
            ChapterVersesFragment302.pausePlayback();
        } else if (index == 29) {
            VersePlayerFragment92.pausePlayback();
        } else if (index == 30) {
            VersePlayerFragment76.pausePlayback();
        } else if (index == 31) {
            VersePlayerFragment22.pausePlayback();
        } else if (index == 32) {
            ChapterVersesFragment34.pausePlayback();
        } else if (index == 33) {
            VersePlayerFragment74.pausePlayback();
        } else if (index == 34) {
            VerseFragment28.pausePlayback();
        } else if (index == 35) {
            VerseFragment36.pausePlayback();
        } else if (index == 36) {
            ChapterVersesFragment266.pausePlayback();
        } else if (index == 37) {
            VersePlayerFragment47.pausePlayback();
        } else if (index == 38) {
            ChapterNineVerse21Fragment.pausePlayback();
        } else if (index == 39) {
            ChapterVersesFragment229.pausePlayback();
        } else if (index == 40) {
            ChapterVersesFragment212.pausePlayback();
        } else if (index == 41) {
            ChapterSixteenFragment.pausePlayback();
        }
    }
}
