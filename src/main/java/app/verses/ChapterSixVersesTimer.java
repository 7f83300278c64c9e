/*
 * The end of the countdown drives ChapterVersesFragment41's static player: when isNetworkAvailable
 * reports true and the player is still null, one is created from audioUrl and its duration shown.
 * startPlayback follows if the IsAutoPlay preference (default true) holds and
 * ChapterSixActivity.currentVerse is 5. onTick is empty, so nothing happens before the end.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixVersesTimer extends CountDownTimer {
    public final ChapterVersesFragment41 fragment;

    public ChapterSixVersesTimer(ChapterVersesFragment41 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment41.mediaPlayer == null) {
                ChapterVersesFragment41.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment41.audioUrl));
                // A null result from MediaPlayer.create, given when the source cannot be opened,
                // skips the duration label.
                if (ChapterVersesFragment41.mediaPlayer != null)
                    ChapterVersesFragment41.totalDurationView.setText(ChapterVersesFragment41.formatTime(ChapterVersesFragment41.mediaPlayer.getDuration()));
            }

            // Offline, the whole step is skipped, so no player is built and nothing plays.
            if (ChapterVersesFragment41.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 5) {
                if (ChapterVersesFragment41.mediaPlayer != null) {
                    ChapterVersesFragment41.startPlayback();
                }
            }
        }


    }
}
