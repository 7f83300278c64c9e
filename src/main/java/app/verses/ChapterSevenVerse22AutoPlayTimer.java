/*
 * Delays verse audio for ChapterVersesFragment146 by acting on that class's static player,
 * duration view and preferences. At the end of the countdown, if online, a missing player is
 * created and its length shown. Playback starts only when auto-play is on and chapter seven's
 * current page is 22.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

// After the delay, creates the player and auto-plays if verse 22 is the one shown
public class ChapterSevenVerse22AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment146 fragment;

    public ChapterSevenVerse22AutoPlayTimer(ChapterVersesFragment146 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // With no network, no player is created.
        if (!fragment.isNetworkAvailable(fragment.getContext()))
            return;

        if (ChapterVersesFragment146.mediaPlayer == null) {
            ChapterVersesFragment146.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment146.audioUrl));
            // MediaPlayer.create returns null on failure, and then both the label update and the
            // start are skipped.
            if (ChapterVersesFragment146.mediaPlayer != null)
                ChapterVersesFragment146.totalDurationView.setText(ChapterVersesFragment146.formatTime(ChapterVersesFragment146.mediaPlayer.getDuration()));
        }

        boolean autoPlay = ChapterVersesFragment146.preferences.getBoolean("IsAutoPlay", true);

        if (autoPlay && ChapterSevenActivity.currentPage == 22) {
            if (ChapterVersesFragment146.mediaPlayer != null)
                ChapterVersesFragment146.startPlayback();
        }

    }
}
