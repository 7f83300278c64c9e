package com.zalrovik.bhagavadgita;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.verses.VersePlayerFragment4;
import app.verses.VersePlayerFragment8;
import app.verses.VersePlayerFragment17;
import app.verses.ChapterVersesFragment39;
import app.verses.VerseFragment21;
import app.verses.VerseFragment22;
import app.verses.VersePlayerFragment37;
import app.verses.ChapterVersesFragment54;
import app.verses.ChapterNineVerseFragment;
import app.verses.ChapterTenFragment3;
import app.verses.VersePlayerFragment46;
import app.verses.VersePlayerFragment51;
import app.verses.VerseFragment27;
import app.verses.VersePagerAdapter;
import app.verses.ChapterVersesFragment108;
import app.verses.VersePlayerFragment69;
import app.verses.VersePlayerFragment72;
import app.verses.ChapterNineVerse26Fragment;
import app.verses.VersePlayerFragment89;
import app.verses.ChapterNineVersesFragment2;
import app.verses.TodayVerseFragment3;
import app.verses.ChapterNineVerse22Fragment;
import app.verses.VersePlayerFragment114;
import app.verses.ChapterVersesFragment182;
import app.verses.ChapterVersesFragment197;
import app.verses.VerseFragment54;
import app.verses.ChapterVersesFragment203;
import app.verses.ChapterVersesFragment206;
import app.verses.VersePlayerFragment129;
import app.verses.VersePlayerFragment131;
import app.verses.VersePlayerFragment132;
import app.verses.ChapterVersesFragment236;
import app.verses.VersePlayerFragment145;
import app.verses.ChapterVersesFragment243;
import app.verses.VersePlayerFragment149;
import app.verses.ChapterVersesFragment250;
import app.verses.ChapterVersesFragment254;
import app.verses.VersePlayerFragment158;
import app.verses.ChapterVersesFragment279;
import app.verses.VersePlayerFragment174;
import com.ironsource.mediationsdk.IronSource;

public class LoveTopicActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public VersePagerAdapter pagerAdapter;


    public String textTwo;
    public String textThree;
    public String textFour;
    public String chapterTitle;
    public int language;
    public SharedPreferences preferences;

    /**
     * Static, so the value is shared by every instance of this activity and stays set after one is
     * destroyed. preloadAds reads this field, not lastPosition.
     */
    public static int currentPosition;
    /**
     * onStop and onUserLeaveHint pause the page at this position, so it must hold the page last
     * shown.
     */
    public int lastPosition;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated share item show.
        getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_verse) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The language is read again on each share, so a change takes effect without
            // recreating the activity. An absent key counts as 1. preferences must be assigned
            // before the share item can be chosen, or this throws NullPointerException.
            language = preferences.getInt("SelectLanguage", 1);
            // Languages 1 and 2 both use textTwo, and every other value, including unknown ones,
            // uses textThree. The shared text is the title, a blank line, the verse text, two
            // blank lines, then textFour. A null field appears as the word "null".
            if (language == 1 || language == 2) {
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n")
                        .append(textTwo).append("\n\n\n").append(textFour).toString());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(chapterTitle).append("\n\n").
                        append(textThree).append("\n\n\n").append(textFour).toString());
            }
            // The chooser asks for the target app on every share instead of reusing a saved
            // default.
            startActivity(Intent.createChooser(intent, "Share via"));
        }

        // Super still runs after the share is handled, and its result is what this method returns.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Tells the IronSource SDK this activity is paused, after super. It is paired with
        // IronSource.onResume in onResume.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onStop() {
        // Playback is paused before super as the activity leaves the screen. Leaving with Home can
        // run both this and onUserLeaveHint, so pausePlayback may run twice for one exit and must
        // tolerate that.
        releaseAds(lastPosition);
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Android calls this when the user leaves by their own action, such as pressing Home,
        // before onPause. Pausing here stops playback without waiting for onStop.
        releaseAds(lastPosition);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as Back here. Super still runs afterwards, and its result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Calls the pages around the current position (the one before, itself and the one after).
    public final void preloadAds() {
        // Position p cancels the timers of the pages at p-1, p and p+1, using the same page order
        // as releaseAds. At 0 and 38 only two pages exist, and any other value does nothing.
        // Example: at 12 the pages are 11, 12 and 13, that is VerseFragment54,
        // ChapterVersesFragment254 and VersePlayerFragment132. Adding, removing or reordering a
        // page means editing both ladders, including the branches of its two neighbours.
        if (currentPosition == 0) {
            VersePlayerFragment158.cancelCountdown();
            TodayVerseFragment3.cancelTimer();
        } else if (currentPosition == 1) {
            VersePlayerFragment158.cancelCountdown();
            TodayVerseFragment3.cancelTimer();
            VersePlayerFragment145.cancelLoadTimer();
        } else if (currentPosition == 2) {
            TodayVerseFragment3.cancelTimer();
            VersePlayerFragment145.cancelLoadTimer();
            VerseFragment21.cancelTimer();
        } else if (currentPosition == 3) {
            VersePlayerFragment145.cancelLoadTimer();
            VerseFragment21.cancelTimer();
            VersePlayerFragment129.cancelTimer();
        } else if (currentPosition == 4) {
            VerseFragment21.cancelTimer();
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
        } else if (currentPosition == 5) {
            VersePlayerFragment129.cancelTimer();
            VersePlayerFragment17.cancelTimer();
            VersePlayerFragment4.cancelTimer();
        } else if (currentPosition == 6) {
            VersePlayerFragment17.cancelTimer();
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment46.cancelTimer();
        } else if (currentPosition == 7) {
            VersePlayerFragment4.cancelTimer();
            VersePlayerFragment46.cancelTimer();
            ChapterVersesFragment108.cancelTimer();
        } else if (currentPosition == 8) {
            VersePlayerFragment46.cancelTimer();
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
        } else if (currentPosition == 9) {
            ChapterVersesFragment108.cancelTimer();
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment203.cancelTimer();
        } else if (currentPosition == 10) {
            VersePlayerFragment89.cancelTimer();
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
        } else if (currentPosition == 11) {
            ChapterVersesFragment203.cancelTimer();
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
        } else if (currentPosition == 12) {
            VerseFragment54.cancelTimer();
            ChapterVersesFragment254.cancelTimer();
            VersePlayerFragment132.stopCountdown();
        } else if (currentPosition == 13) {
            ChapterVersesFragment254.cancelTimer();
            VersePlayerFragment132.stopCountdown();
            VersePlayerFragment131.cancelTimer();
        } else if (currentPosition == 14) {
            VersePlayerFragment132.stopCountdown();
            VersePlayerFragment131.cancelTimer();
            VersePlayerFragment69.cancelTimer();
        } else if (currentPosition == 15) {
            VersePlayerFragment131.cancelTimer();
            VersePlayerFragment69.cancelTimer();
            VerseFragment22.cancelTimer();
        } else if (currentPosition == 16) {
            VersePlayerFragment69.cancelTimer();
            VerseFragment22.cancelTimer();
            VersePlayerFragment114.cancelTimer();
        } else if (currentPosition == 17) {
            VerseFragment22.cancelTimer();
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
        } else if (currentPosition == 18) {
            VersePlayerFragment114.cancelTimer();
            ChapterVersesFragment39.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
        } else if (currentPosition == 19) {
            ChapterVersesFragment39.cancelTimer();
            ChapterNineVerse22Fragment.cancelTimer();
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
        } else if (currentPosition == 20) {
            ChapterNineVerse22Fragment.cancelTimer();
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
        } else if (currentPosition == 21) {
            ChapterNineVersesFragment2.cancelAutoPlayTimer();
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVerseFragment.cancelTimer();
        } else if (currentPosition == 22) {
            ChapterNineVerse26Fragment.cancelAutoPlayTimer();
            ChapterNineVerseFragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
        } else if (currentPosition == 23) {
            ChapterNineVerseFragment.cancelTimer();
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenFragment3.cancelTimer();
        } else if (currentPosition == 24) {
            ChapterVersesFragment206.cancelCountDown();
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
        } else if (currentPosition == 25) {
            ChapterTenFragment3.cancelTimer();
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
        } else if (currentPosition == 26) {
            ChapterVersesFragment236.cancelAutoPlayTimer();
            ChapterVersesFragment182.cancelAutoPlayTimer();
            VerseFragment27.cancelTimer();
        } else if (currentPosition == 27) {
            ChapterVersesFragment182.cancelAutoPlayTimer();
            VerseFragment27.cancelTimer();
            VersePlayerFragment149.cancelTimer();
        } else if (currentPosition == 28) {
            VerseFragment27.cancelTimer();
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment174.cancelTimer();
        } else if (currentPosition == 29) {
            VersePlayerFragment149.cancelTimer();
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
        } else if (currentPosition == 30) {
            VersePlayerFragment174.cancelTimer();
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
        } else if (currentPosition == 31) {
            VersePlayerFragment51.cancelTimer();
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
        } else if (currentPosition == 32) {
            VersePlayerFragment8.cancelCountdown();
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
        } else if (currentPosition == 33) {
            ChapterVersesFragment250.cancelCountDown();
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
        } else if (currentPosition == 34) {
            ChapterVersesFragment197.cancelCountdown();
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
        } else if (currentPosition == 35) {
            ChapterVersesFragment279.cancelTimer();
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
        } else if (currentPosition == 36) {
            VersePlayerFragment72.cancelTimer();
            ChapterVersesFragment54.cancelCountDown();
            ChapterVersesFragment243.cancelTimer();
        } else if (currentPosition == 37) {
            ChapterVersesFragment54.cancelCountDown();
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
        } else if (currentPosition == 38) {
            ChapterVersesFragment243.cancelTimer();
            VersePlayerFragment37.cancelTimer();
        }

    }

    // Pauses the page at the given position.
    public final void releaseAds(int position) {
        // This ladder fixes which page sits at each position, 0 through 38, and preloadAds follows
        // the same order. A position outside that range pauses nothing.
        if (position == 0) {
            VersePlayerFragment158.pausePlayback();
        } else if (position == 1) {
            TodayVerseFragment3.pausePlayback();
        } else if (position == 2) {
            VersePlayerFragment145.pausePlayback();
        } else if (position == 3) {
            VerseFragment21.pausePlayback();
        } else if (position == 4) {
            VersePlayerFragment129.pausePlayback();
        } else if (position == 5) {
            VersePlayerFragment17.pausePlayback();
        } else if (position == 6) {
            VersePlayerFragment4.pausePlayback();
        } else if (position == 7) {
            VersePlayerFragment46.pausePlayback();
        } else if (position == 8) {
            ChapterVersesFragment108.pausePlayback();
        } else if (position == 9) {
            VersePlayerFragment89.pausePlayback();
        } else if (position == 10) {
            ChapterVersesFragment203.pausePlayback();
        } else if (position == 11) {
            VerseFragment54.pausePlayback();
        } else if (position == 12) {
            ChapterVersesFragment254.pausePlayback();
        } else if (position == 13) {
            VersePlayerFragment132.pausePlayback();
        } else if (position == 14) {
            VersePlayerFragment131.pausePlayback();
        } else if (position == 15) {
            VersePlayerFragment69.pausePlayback();
        } else if (position == 16) {
            VerseFragment22.pausePlayback();
        } else if (position == 17) {
            VersePlayerFragment114.pausePlayback();
        } else if (position == 18) {
            ChapterVersesFragment39.pausePlayback();
        } else if (position == 19) {
            ChapterNineVerse22Fragment.pausePlayback();
        } else if (position == 20) {
            ChapterNineVersesFragment2.pausePlayback();
        } else if (position == 21) {
            ChapterNineVerse26Fragment.pausePlayback();
        } else if (position == 22) {
            ChapterNineVerseFragment.pausePlayback();
        } else if (position == 23) {
            ChapterVersesFragment206.pausePlayback();
        } else if (position == 24) {
            ChapterTenFragment3.pausePlayback();
        } else if (position == 25) {
            ChapterVersesFragment236.pausePlayback();
        } else if (position == 26) {
            ChapterVersesFragment182.pausePlayback();
        } else if (position == 27) {
            VerseFragment27.pausePlayback();
        } else if (position == 28) {
            VersePlayerFragment149.pausePlayback();
        } else if (position == 29) {
            VersePlayerFragment174.pausePlayback();
        } else if (position == 30) {
            VersePlayerFragment51.pausePlayback();
        } else if (position == 31) {
            VersePlayerFragment8.pausePlayback();
        } else if (position == 32) {
            ChapterVersesFragment250.pausePlayback();
        } else if (position == 33) {
            ChapterVersesFragment197.pausePlayback();
        } else if (position == 34) {
            ChapterVersesFragment279.pausePlayback();
        } else if (position == 35) {
            VersePlayerFragment72.pausePlayback();
        } else if (position == 36) {
            ChapterVersesFragment54.pausePlayback();
        } else if (position == 37) {
            ChapterVersesFragment243.pausePlayback();
        } else if (position == 38) {
            VersePlayerFragment37.pausePlayback();
        }
    }
}
