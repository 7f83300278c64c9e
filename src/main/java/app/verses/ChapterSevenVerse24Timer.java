/*
 * After the delay, creates ChapterVersesFragment4's static player if it is missing, shows its
 * duration, and may start it through that fragment's autoPlay method. Ticks are ignored, and with
 * no network the timer ends without doing anything.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterSevenVerse24Timer extends CountDownTimer {
    public final ChapterVersesFragment4 fragment;

    public ChapterSevenVerse24Timer(ChapterVersesFragment4 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The player is created only once and shared. MediaPlayer.create returns null on
            // failure, which skips the label and playback.
            if (ChapterVersesFragment4.mediaPlayer == null) {
                ChapterVersesFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment4.audioUrl));
                if (ChapterVersesFragment4.mediaPlayer != null)
                    ChapterVersesFragment4.totalDurationText.setText(ChapterVersesFragment4.formatTime(ChapterVersesFragment4.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment4.preferences.getBoolean("IsAutoPlay", true);
            // Starts only with auto-play on, which is the default, and only while
            // ChapterSevenActivity is still on page 24.
            if (isAutoPlay && ChapterSevenActivity.currentPage == 24) {
                if (ChapterVersesFragment4.mediaPlayer != null) {
                    ChapterVersesFragment4.autoPlay();
                }
            }
        }
    }
}
