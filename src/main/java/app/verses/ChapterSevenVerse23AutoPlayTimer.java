/*
 * Countdown with no per-tick work. When it finishes while online, it creates
 * ChapterVersesFragment121's shared player mMediaPlayer from AudioUrl if missing and sets the
 * duration text, then starts playback if auto-play is on and the current page is 23.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse23AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment121 fragment;
    public ChapterSevenVerse23AutoPlayTimer(ChapterVersesFragment121 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Offline, the whole finish step is skipped, so neither the player nor the duration label
        // changes.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment121.mMediaPlayer == null) {
                ChapterVersesFragment121.mMediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment121.AudioUrl));
                if (ChapterVersesFragment121.mMediaPlayer != null)
                    ChapterVersesFragment121.totalDurationText.setText(ChapterVersesFragment121.formatTime(ChapterVersesFragment121.mMediaPlayer.getDuration()));
            }
            // Reads auto-play from the fragment's sp preferences, defaulting to on, and plays only
            // while page 23 is still shown.
            if (ChapterVersesFragment121.sp.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 23)
                if (ChapterVersesFragment121.mMediaPlayer != null)
                    ChapterVersesFragment121.startPlayback();
        }
    }
}
