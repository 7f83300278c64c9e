/*
 * Waits out a countdown, then sets up the verse player kept in ChapterVersesFragment272's static
 * fields and may start it via startPlayback. Ticks do nothing, and all work runs once in onFinish.
 * That work is skipped entirely when the fragment reports no network, so nothing is created
 * offline.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse21Timer extends CountDownTimer {

    public final ChapterVersesFragment272 fragment;

    public ChapterThirteenVerse21Timer(ChapterVersesFragment272 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment272.mediaPlayer == null) {
                ChapterVersesFragment272.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment272.audioUrl));
                if (ChapterVersesFragment272.mediaPlayer != null)
                    ChapterVersesFragment272.totalDurationView.setText(ChapterVersesFragment272.formatTime(ChapterVersesFragment272.mediaPlayer.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and currentVerse still at 21.
            // Otherwise the player is created but left stopped.
            if (ChapterVersesFragment272.preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 21) {
                if (ChapterVersesFragment272.mediaPlayer != null) {
                    ChapterVersesFragment272.startPlayback();
                }
            }
        }
    }
}
