/*
 * Delays the first playback of ChapterVersesFragment198's audio until the countdown ends. If the
 * owner's isInternetAvailable check passes, the static player is built once from audioUrl, its
 * length is shown, and playback begins when allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlayTimer6 extends CountDownTimer {

    public final ChapterVersesFragment198 owner;

    public ChapterFifteenAutoPlayTimer6(ChapterVersesFragment198 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isInternetAvailable(owner.getContext())) {
            // A player left from earlier is reused without touching the label.
            if (ChapterVersesFragment198.mediaPlayer == null) {
                ChapterVersesFragment198.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment198.audioUrl));

                if (ChapterVersesFragment198.mediaPlayer != null)
                    ChapterVersesFragment198.totalDurationText.setText(ChapterVersesFragment198.formatTime(
                            ChapterVersesFragment198.mediaPlayer.getDuration()));
            }
            // Autoplay counts as on when the key is unset, and ChapterFifteenActivity.currentVerse
            // must still be 6, so a timer that outlives a verse change plays nothing.
            if (ChapterVersesFragment198.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterFifteenActivity.currentVerse == 6 && ChapterVersesFragment198.mediaPlayer != null) {
                ChapterVersesFragment198.startPlayback();
            }
        }

    }
}
