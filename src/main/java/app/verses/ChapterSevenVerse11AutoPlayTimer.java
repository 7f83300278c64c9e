/*
 * Delays verse audio for ChapterVersesFragment145 through that class's static player, duration
 * label and preferences. When the countdown ends while online, a missing player is created from
 * its audioUrl. Playback starts only if auto-play is on and chapter seven's current page is 11.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

// After the delay, creates the player and auto-plays if verse 11 is the one shown
public class ChapterSevenVerse11AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment145 fragment;

    public ChapterSevenVerse11AutoPlayTimer(ChapterVersesFragment145 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // With no network, the timer finishes without creating a player.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (ChapterVersesFragment145.mediaPlayer == null) {
            ChapterVersesFragment145.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment145.audioUrl));
            // MediaPlayer.create gives null on failure, which skips both the duration label and
            // the start.
            if (ChapterVersesFragment145.mediaPlayer != null)
                ChapterVersesFragment145.totalDurationText.setText(ChapterVersesFragment145.formatTime(ChapterVersesFragment145.mediaPlayer.getDuration()));
        }

        boolean autoPlay = ChapterVersesFragment145.preferences.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterSevenActivity.currentPage == 11) {
            if (ChapterVersesFragment145.mediaPlayer != null)
                ChapterVersesFragment145.startPlayback();
        }

    }
}
