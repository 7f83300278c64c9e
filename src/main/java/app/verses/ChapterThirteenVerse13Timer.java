/*
 * Waits out a countdown, then sets up the verse player kept in ChapterVersesFragment271's static
 * fields and may start it via startPlayback. Ticks do nothing, and all work runs once in onFinish.
 * That work is skipped entirely when the fragment reports no network, so nothing is created
 * offline.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse13Timer extends CountDownTimer {

    public final ChapterVersesFragment271 fragment;

    public ChapterThirteenVerse13Timer(ChapterVersesFragment271 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    /**
     * Ticks are ignored; only the finish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused. A new one sets the duration label only when create
            // succeeded, since create returns null on failure, and a null player also blocks
            // autoplay below.
            if (ChapterVersesFragment271.mediaPlayer == null) {
                ChapterVersesFragment271.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment271.audioUrl));
                if (ChapterVersesFragment271.mediaPlayer != null)
                    ChapterVersesFragment271.totalDurationView.setText(ChapterVersesFragment271.formatTime(ChapterVersesFragment271.mediaPlayer.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and currentVerse still at 13.
            // Otherwise the player is created but left stopped.
            if (ChapterVersesFragment271.preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 13) {
                if (ChapterVersesFragment271.mediaPlayer != null) {
                    ChapterVersesFragment271.startPlayback();
                }
            }
        }
    }
}
