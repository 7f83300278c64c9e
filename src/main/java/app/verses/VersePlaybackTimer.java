/*
 * A countdown whose ticks do nothing. When it finishes and the network is available, it creates
 * ChapterTenFragment3's shared player if none exists and shows the track duration. It then starts
 * playback when auto play is on and ChapterTenActivity.currentVerse is 9.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class VersePlaybackTimer extends CountDownTimer {

    public final ChapterTenFragment3 fragment;

    public VersePlaybackTimer(
            ChapterTenFragment3 fragment,
            long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenFragment3.mediaPlayer == null) {
                ChapterTenFragment3.mediaPlayer = MediaPlayer.create(
                        fragment.getContext(),
                        Uri.parse(ChapterTenFragment3.audioUrl)
                );
                // MediaPlayer.create can return null, so the duration display and the start below
                // are both guarded.
                if (ChapterTenFragment3.mediaPlayer != null)
                    ChapterTenFragment3.totalDurationView.setText(
                            ChapterTenFragment3.formatTime(
                                    ChapterTenFragment3.mediaPlayer.getDuration()
                            )
                    );
            }
            if (
                    ChapterTenFragment3.prefs.getBoolean("IsAutoPlay", true)
                            && ChapterTenActivity.currentVerse == 9
            ) {
                if (ChapterTenFragment3.mediaPlayer != null) {
                    ChapterTenFragment3.startPlayback();
                }
            }
        }
    }
}
