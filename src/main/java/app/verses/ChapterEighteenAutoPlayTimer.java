/*
 * Waits out a one-shot countdown, then prepares the verse audio held in the static fields of
 * ChapterEighteenVersesFragment7 and may start it. Ticks do nothing, and onFinish does nothing
 * when the fragment reports no validated network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer extends CountDownTimer {

    /**
     * The fragment supplies only the context and the network check. The player, labels and
     * preferences are static members of its class.
     */
    public final ChapterEighteenVersesFragment7 fragment;

    public ChapterEighteenAutoPlayTimer(ChapterEighteenVersesFragment7 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // After the delay, load the verse audio and start it if auto-play applies
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenVersesFragment7.mediaPlayer == null) {
                // MediaPlayer.create returns a prepared player or null, so the duration is shown
                // only on success.
                ChapterEighteenVersesFragment7.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVersesFragment7.audioUrl));
                if (ChapterEighteenVersesFragment7.mediaPlayer != null) {
                    ChapterEighteenVersesFragment7.totalDurationText.setText(ChapterEighteenVersesFragment7.formatTime(ChapterEighteenVersesFragment7.mediaPlayer.getDuration()));
                }
            }
            // Playback needs auto-play on (default true), verse 59 and an existing player.
            if (ChapterEighteenVersesFragment7.prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 59 && ChapterEighteenVersesFragment7.mediaPlayer != null) {
                ChapterEighteenVersesFragment7.startPlayback();
            }
        }
    }
}
