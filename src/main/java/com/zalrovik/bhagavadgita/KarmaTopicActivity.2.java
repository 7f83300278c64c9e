package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import b.b.c.k;

import app.verses.VersePlayerFragment7;
import app.verses.ChapterVersesFragment17;
import app.verses.VerseFragment9;
import app.verses.ChapterSixVerse27Fragment;
import app.verses.ChapterVersesFragment29;
import app.verses.VerseAudioFragment4;
import app.verses.ChapterVersesFragment30;
import app.verses.ChapterVersesFragment33;
import app.verses.VerseFragment16;
import app.verses.VersePlayerFragment24;
import app.verses.VersePlayerFragment34;
import app.verses.ChapterVersesFragment76;
import app.verses.ChapterVersesFragment77;
import app.verses.ChapterVersesFragment84;
import app.verses.VersePlayerFragment57;
import app.verses.VerseAudioFragment8;
import app.verses.VersePlayerFragment60;
import app.verses.ChapterVersesFragment104;
import app.verses.VerseFragment34;
import app.verses.ChapterNineVersesFragment;
import app.verses.ChapterVersesFragment129;
import app.verses.ChapterVersesFragment136;
import app.verses.ChapterVersesFragment140;
import app.verses.ChapterEighteenFragment7;
import app.verses.ChapterVersesFragment151;
import app.verses.ChapterVersesFragment155;
import app.verses.ChapterVersesFragment157;
import app.verses.VersePlayerFragment91;
import app.verses.VersePlayerFragment92;
import app.verses.ChapterVersesFragment172;
import app.verses.VerseFragment51;
import app.verses.VerseFragment53;
import app.verses.VersePlayerFragment110;
import app.verses.VerseAudioFragment13;
import app.verses.ChapterEighteenVerseFragment6;
import app.verses.ChapterVersesFragment193;
import app.verses.ChapterVersesFragment199;
import app.verses.ChapterVersesFragment201;
import app.verses.ChapterVersesFragment219;
import app.verses.VerseAudioFragment16;
import app.verses.VersePlayerFragment138;
import app.verses.ChapterVersesFragment227;
import app.verses.VersePlayerFragment140;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment257;
import app.verses.ChapterVersesFragment281;
import app.verses.ChapterVersesFragment285;
import app.verses.VersePlayerFragment160;
import app.verses.VerseFragment67;
import app.verses.VersePlayerFragment170;
import app.verses.VersePlayerFragment173;
import app.verses.ChapterNineVerse28Fragment;
import app.util.AppUtils;
import com.ironsource.mediationsdk.IronSource;

/**
 * Activity whose verse pages are addressed by positions 0 to 51. It pauses the current page's
 * audio when the user leaves and offers a share action from the options menu. releaseSlide and
 * preloadSlides both rely on one fixed position-to-page order, so a page added, removed or moved
 * must be changed in both tables.
 */
public class KarmaTopicActivity extends k {
    /**
     * Position that onStop and onUserLeaveHint pass to releaseSlide. An int field starts at 0, so
     * page 0 is paused if nothing else sets it.
     */
    public int currentPosition;
    /**
     * Static, so every instance of this activity shares one value and it survives the activity
     * being recreated. preloadSlides reads it, and it starts at 0.
     */
    public static int currentVerseIndex = 0;
    public String translation;
    public SharedPreferences preferences;
    public int language;
    public String translationText, chapterTitle;
    public ViewPager viewPager;


    @Override
    public void onStop() {
        // Pauses the visible page before the base onStop runs, so audio stops once the activity is
        // no longer on screen.
        releaseSlide(currentPosition);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the IronSource SDK after the activity's own pause handling,
        // keeping the SDK in step with the activity lifecycle.
        IronSource.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume on to the IronSource SDK once the activity has resumed. It pairs with
        // the onPause call above.
        IronSource.onResume(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verse_action_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share_verse:
                Intent sendIntent = AppUtils.createIntent(Intent.ACTION_SEND, "text/plain");
                // Read fresh on every share, so a language change takes effect without recreating
                // the activity. A missing "SelectLanguage" key counts as 1. preferences must be
                // non-null before the menu is used.
                language = preferences.getInt("SelectLanguage", 1);
                StringBuilder text = new StringBuilder();

                // The translation body goes into the text only for languages 1 and 2. With
                // chapterTitle "T" and translationText "X" the builder holds "T\n\nX\n\n\n": a
                // blank line after the title and two after the body.
                if (language == 1 || language == 2) {
                    text.append(chapterTitle).append("\n\n").append(translationText).append("\n\n\n");
                } else {
                    text.append(chapterTitle).append("\n\n").append((String) null).append("\n\n\n");
                }
                // The built text and the translation field are handed to AppUtils.addTextExtra
                // together with the EXTRA_TEXT key. The intent is sent only after that.
                AppUtils.addTextExtra(text, translation, sendIntent, Intent.EXTRA_TEXT);
                // Wrapping the intent in a chooser makes the system show the app picker on every
                // share, titled "Share via", rather than reusing a default app.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;


        }
        // Reached for every item, the share item included, so the base class still sees each
        // selection.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onUserLeaveHint() {
        // onUserLeaveHint fires when the user leaves on their own, for example with the Home key,
        // and before onPause. Pausing here stops the audio at that point. onStop pauses the same
        // page again later.
        releaseSlide(currentPosition);
        super.onUserLeaveHint();
    }

    @Override
    public boolean x() {
        // onBackPressed runs first, and only then is the base result returned.
        onBackPressed();
        return super.x();
    }

    // Calls each page's static cancel hook for the current page and its neighbours.
    public final void preloadSlides() {
        // For index i this calls the cancel hooks of the pages at positions i-1, i and i+1, in the
        // same order as releaseSlide's table. For example, 1 gives 199, 53 and 257, the pages at
        // positions 0, 1 and 2. The ends have only one neighbour: 0 covers positions 0 and 1, and
        // 51 covers 50 and 51. Any index outside 0 to 51 cancels nothing. The hook name differs by
        // class (cancelTimer, cancelWaitTimer, cancelCountDown, cancelCountdown,
        // cancelStartCountdown, cancelAutoPlayTimer), so each class has to be checked when a page
        // is swapped.
        if (currentVerseIndex == 0) {
            ChapterVersesFragment199.cancelTimer();
            VerseFragment53.cancelTimer();
        } else if (currentVerseIndex == 1) {
            ChapterVersesFragment199.cancelTimer();
            VerseFragment53.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
        } else if (currentVerseIndex == 2) {
            VerseFragment53.cancelTimer();
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
        } else if (currentVerseIndex == 3) {
            ChapterVersesFragment257.cancelTimer();
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
        } else if (currentVerseIndex == 4) {
            ChapterVersesFragment17.cancelTimer();
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
        } else if (currentVerseIndex == 5) {
            ChapterVersesFragment201.cancelTimer();
            ChapterVersesFragment285.cancelTimer();
            VerseAudioFragment16.cancelTimer();
        } else if (currentVerseIndex == 6) {
            ChapterVersesFragment285.cancelTimer();
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
        } else if (currentVerseIndex == 7) {
            VerseAudioFragment16.cancelTimer();
            VerseFragment16.cancelWaitTimer();
            VerseAudioFragment4.cancelTimer();
        } else if (currentVerseIndex == 8) {
            VerseFragment16.cancelWaitTimer();
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
        } else if (currentVerseIndex == 9) {
            VerseAudioFragment4.cancelTimer();
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
        } else if (currentVerseIndex == 10) {
            ChapterVersesFragment219.cancelTimer();
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
        } else if (currentVerseIndex == 11) {
            ChapterVersesFragment193.cancelTimer();
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
        } else if (currentVerseIndex == 12) {
            ChapterVersesFragment151.cancelStartCountdown();
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelTimer();
        } else if (currentVerseIndex == 13) {
            ChapterVersesFragment129.cancelTimer();
            ChapterVersesFragment77.cancelTimer();
            VersePlayerFragment60.cancelTimer();
        } else if (currentVerseIndex == 14) {
            ChapterVersesFragment77.cancelTimer();
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
        } else if (currentVerseIndex == 15) {
            VersePlayerFragment60.cancelTimer();
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
        } else if (currentVerseIndex == 16) {
            ChapterVersesFragment172.cancelTimer();
            ChapterVersesFragment155.cancelTimer();
            VersePlayerFragment7.cancelTimer();
        } else if (currentVerseIndex == 17) {
            ChapterVersesFragment155.cancelTimer();
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment104.cancelCountDown();
        } else if (currentVerseIndex == 18) {
            VersePlayerFragment7.cancelTimer();
            ChapterVersesFragment104.cancelCountDown();
            VersePlayerFragment170.cancelTimer();
        } else if (currentVerseIndex == 19) {
            ChapterVersesFragment104.cancelCountDown();
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
        } else if (currentVerseIndex == 20) {
            VersePlayerFragment170.cancelTimer();
            ChapterVersesFragment30.cancelTimer();
            VerseFragment34.cancelTimer();
        } else if (currentVerseIndex == 21) {
            ChapterVersesFragment30.cancelTimer();
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
        } else if (currentVerseIndex == 22) {
            VerseFragment34.cancelTimer();
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
        } else if (currentVerseIndex == 23) {
            VersePlayerFragment160.cancelTimer();
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
        } else if (currentVerseIndex == 24) {
            ChapterVersesFragment227.cancelTimer();
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
        } else if (currentVerseIndex == 25) {
            VersePlayerFragment138.cancelTimer();
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
        } else if (currentVerseIndex == 26) {
            VersePlayerFragment92.cancelTimer();
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
        } else if (currentVerseIndex == 27) {
            VerseFragment9.cancelTimer();
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
        } else if (currentVerseIndex == 28) {
            ChapterVersesFragment140.cancelCountDown();
            VersePlayerFragment140.cancelTimer();
            VersePlayerFragment110.cancelTimer();
        } else if (currentVerseIndex == 29) {
            VersePlayerFragment140.cancelTimer();
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
        } else if (currentVerseIndex == 30) {
            VersePlayerFragment110.cancelTimer();
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment91.cancelCountDown();
        } else if (currentVerseIndex == 31) {
            VersePlayerFragment24.cancelTimer();
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
        } else if (currentVerseIndex == 32) {
            VersePlayerFragment91.cancelCountDown();
            VerseFragment51.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
        } else if (currentVerseIndex == 33) {
            VerseFragment51.cancelTimer();
            ChapterVersesFragment84.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
        } else if (currentVerseIndex == 34) {
            ChapterVersesFragment84.cancelTimer();
            ChapterVersesFragment136.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
        } else if (currentVerseIndex == 35) {
            ChapterVersesFragment136.cancelTimer();
            ChapterVersesFragment157.cancelTimer();
            VersePlayerFragment34.cancelTimer();
        } else if (currentVerseIndex == 36) {
            ChapterVersesFragment157.cancelTimer();
            VersePlayerFragment34.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
        } else if (currentVerseIndex == 37) {
            VersePlayerFragment34.cancelTimer();
            ChapterSixVerse27Fragment.cancelTimer();
            VerseFragment67.cancelTimer();
        } else if (currentVerseIndex == 38) {
            ChapterSixVerse27Fragment.cancelTimer();
            VerseFragment67.cancelTimer();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
        } else if (currentVerseIndex == 39) {
            VerseFragment67.cancelTimer();
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
        } else if (currentVerseIndex == 40) {
            ChapterNineVersesFragment.cancelAutoPlayTimer();
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment281.cancelTimer();
        } else if (currentVerseIndex == 41) {
            ChapterNineVerse28Fragment.cancelTimer();
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
        } else if (currentVerseIndex == 42) {
            ChapterVersesFragment281.cancelTimer();
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
        } else if (currentVerseIndex == 43) {
            VersePlayerFragment173.cancelTimer();
            ChapterVersesFragment33.cancelCountDown();
            ChapterVersesFragment250.cancelCountDown();
        } else if (currentVerseIndex == 44) {
            ChapterVersesFragment33.cancelCountDown();
            ChapterVersesFragment250.cancelCountDown();
            VerseAudioFragment13.cancelCountdown();
        } else if (currentVerseIndex == 45) {
            ChapterVersesFragment250.cancelCountDown();
            VerseAudioFragment13.cancelCountdown();
            ChapterVersesFragment76.cancelTimer();
        } else if (currentVerseIndex == 46) {
            VerseAudioFragment13.cancelCountdown();
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
        } else if (currentVerseIndex == 47) {
            ChapterVersesFragment76.cancelTimer();
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenVerseFragment6.cancelTimer();
        } else if (currentVerseIndex == 48) {
            VerseAudioFragment8.cancelTimer();
            ChapterEighteenVerseFragment6.cancelTimer();
            VersePlayerFragment57.cancelAutoPlayTimer();
        } else if (currentVerseIndex == 49) {
            ChapterEighteenVerseFragment6.cancelTimer();
            VersePlayerFragment57.cancelAutoPlayTimer();
            ChapterEighteenFragment7.cancelTimer();
        } else if (currentVerseIndex == 50) {
            VersePlayerFragment57.cancelAutoPlayTimer();
            ChapterEighteenFragment7.cancelTimer();
            ChapterVersesFragment29.cancelTimer();
        } else if (currentVerseIndex == 51) {
            ChapterEighteenFragment7.cancelTimer();
            ChapterVersesFragment29.cancelTimer();
        }
    }

    // Pauses playback of the page at the given position.
    public final void releaseSlide(int position) {
        // Exactly one page is paused per call, and a position outside 0 to 51 does nothing. The
        // pause method's name differs by class (pause, pausePlayback, pauseVerse), so adding a
        // page means checking which one it exposes. These calls are static, so no page instance is
        // needed here.
        if (position == 0) {
            ChapterVersesFragment199.pause();
        } else if (position == 1) {
            VerseFragment53.pausePlayback();
        } else if (position == 2) {
            ChapterVersesFragment257.pausePlayback();
        } else if (position == 3) {
            ChapterVersesFragment17.pausePlayback();
        } else if (position == 4) {
            ChapterVersesFragment201.pausePlayback();
        } else if (position == 5) {
            ChapterVersesFragment285.pausePlayback();
        } else if (position == 6) {
            VerseAudioFragment16.pausePlayback();
        } else if (position == 7) {
            VerseFragment16.pausePlayback();
        } else if (position == 8) {
            VerseAudioFragment4.pausePlayback();
        } else if (position == 9) {
            ChapterVersesFragment219.pausePlayback();
        } else if (position == 10) {
            ChapterVersesFragment193.pausePlayback();
        } else if (position == 11) {
            ChapterVersesFragment151.pausePlayback();
        } else if (position == 12) {
            ChapterVersesFragment129.pausePlayback();
        } else if (position == 13) {
            ChapterVersesFragment77.pausePlayback();
        } else if (position == 14) {
            VersePlayerFragment60.pausePlayback();
        } else if (position == 15) {
            ChapterVersesFragment172.pausePlayback();
        } else if (position == 16) {
            ChapterVersesFragment155.pausePlayback();
        } else if (position == 17) {

            VersePlayerFragment7.pausePlayback();
        } else if (position == 18) {
            ChapterVersesFragment104.pausePlayback();
        } else if (position == 19) {
            VersePlayerFragment170.pausePlayback();
        } else if (position == 20) {

            ChapterVersesFragment30.pausePlayback();
        } else if (position == 21) {
            VerseFragment34.pausePlayback();

        } else if (position == 22) {
            VersePlayerFragment160.pause();

        } else if (position == 23) {
            ChapterVersesFragment227.pausePlayback();
        } else if (position == 24) {
            VersePlayerFragment138.pausePlayback();
        } else if (position == 25) {
            VersePlayerFragment92.pausePlayback();
        } else if (position == 26) {
            VerseFragment9.pausePlayback();
        } else if (position == 27) {
            ChapterVersesFragment140.pausePlayback();
        } else if (position == 28) {
            VersePlayerFragment140.pauseVerse();
        } else if (position == 29) {
            VersePlayerFragment110.pause();
        } else if (position == 30) {
            VersePlayerFragment24.pausePlayback();
        } else if (position == 31) {
            VersePlayerFragment91.pausePlayback();
        } else if (position == 32) {
            VerseFragment51.pausePlayback();
        } else if (position == 33) {
            ChapterVersesFragment84.pausePlayback();
        } else if (position == 34) {
            ChapterVersesFragment136.pausePlayback();
        } else if (position == 35) {
            ChapterVersesFragment157.pausePlayback();
        } else if (position == 36) {
            VersePlayerFragment34.pausePlayback();
        } else if (position == 37) {
            ChapterSixVerse27Fragment.pausePlayback();
        } else if (position == 38) {
            VerseFragment67.pausePlayback();
        } else if (position == 39) {
            ChapterNineVersesFragment.pausePlayback();
        } else if (position == 40) {
            ChapterNineVerse28Fragment.pausePlayback();
        } else if (position == 41) {
            ChapterVersesFragment281.pausePlayback();
        } else if (position == 42) {
            VersePlayerFragment173.pausePlayback();
        } else if (position == 43) {
            ChapterVersesFragment33.pausePlayback();
        } else if (position == 44) {
            ChapterVersesFragment250.pausePlayback();
        } else if (position == 45) {
            VerseAudioFragment13.pausePlayback();
        } else if (position == 46) {
            ChapterVersesFragment76.pausePlayback();
        } else if (position == 47) {
            VerseAudioFragment8.pausePlayback();
        } else if (position == 48) {
            ChapterEighteenVerseFragment6.pausePlayback();
        } else if (position == 49) {
            VersePlayerFragment57.pausePlayback();
        } else if (position == 50) {
            ChapterEighteenFragment7.pausePlayback();
        } else if (position == 51) {
            ChapterVersesFragment29.pausePlayback();
        }
    }

}
