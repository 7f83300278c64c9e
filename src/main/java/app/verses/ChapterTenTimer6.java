/*
 * Waits out a countdown and then, if ChapterVersesFragment182 reports a network, creates that
 * fragment's shared static MediaPlayer from audioUrl when none exists yet and shows the track
 * length. It then may start playback through the fragment's static startPlayback, under the check
 * described below.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer6 extends CountDownTimer {

    public final ChapterVersesFragment182 fragment;

    public ChapterTenTimer6(ChapterVersesFragment182 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Nothing happens per tick; only the final callback does any work.
     */
    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        boolean isConnected = fragment.isNetworkAvailable(fragment.getContext());
        if (isConnected) {
            if(ChapterVersesFragment182.mediaPlayer == null) {
                // Created only when absent, so a player left from an earlier view is reused as it
                // is.
                ChapterVersesFragment182.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment182.audioUrl));
                if (ChapterVersesFragment182.mediaPlayer != null)
                    ChapterVersesFragment182.totalDurationView.setText(ChapterVersesFragment182.formatTime(ChapterVersesFragment182.mediaPlayer.getDuration()));
            }
            // MediaPlayer.create can return null, hence the check. Auto play also needs the
            // preference on and currentVerse 11.
            if (ChapterVersesFragment182.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 11) {
                if(ChapterVersesFragment182.mediaPlayer != null) {
                    ChapterVersesFragment182.startPlayback();
                }
            }
        }
    }
}
