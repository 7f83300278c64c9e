/*
 * Waits out a countdown and then, if a validated network is up, loads the verse audio into the
 * static player held by ChapterVersesFragment91, shows its length and may start it. The fragment
 * supplies only the context and the network check. Everything else is a static field of that
 * fragment class, so those statics must already be set when the timer fires.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineTimerOne extends CountDownTimer {
    public final ChapterVersesFragment91 fragment;

    public ChapterNineTimerOne(ChapterVersesFragment91 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Callback fired on regular interval
    }

    @Override
    public void onFinish() {
        /* Load the audio once the delay has passed,
         then auto-play if this verse is shown */
        boolean networkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (networkAvailable) {
            // A player that already exists is kept, so a repeat firing neither reloads the audio
            // nor rewrites the duration label.
            if (ChapterVersesFragment91.mediaPlayer == null) {
                ChapterVersesFragment91.mediaPlayer =
                        MediaPlayer.create(fragment.getContext(),
                                Uri.parse(ChapterVersesFragment91.audioUrl));

                if (ChapterVersesFragment91.mediaPlayer != null) {
                    String totalDuration =
                            ChapterVersesFragment91.formatTime
                                    (ChapterVersesFragment91.mediaPlayer.getDuration());
                    ChapterVersesFragment91.totalDurationView.setText(totalDuration);
                }
            }

            // Auto-play needs the preference on (missing counts as on), page 11 current in the
            // activity, and a player that exists, whether created now or earlier.
            if (ChapterVersesFragment91.preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterNineActivity.currentPage == 11 && ChapterVersesFragment91.mediaPlayer != null) {
                ChapterVersesFragment91.startPlayback();
            }
        }
    }
}
