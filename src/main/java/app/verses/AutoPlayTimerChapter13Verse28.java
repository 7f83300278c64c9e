/*
 * Runs a one-shot auto-play for ChapterVersesFragment170. When the countdown completes and the
 * fragment's isNetworkAvailable returns true, it lazily builds the class's static MediaPlayer from
 * audioUrl and writes its length into durationView. It then calls startPlayback if auto-play is on
 * and ChapterThirteenActivity.currentVerse is 28. Ticks are ignored, and those static fields must
 * be set before the timer runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class AutoPlayTimerChapter13Verse28 extends CountDownTimer {
    public final ChapterVersesFragment170 fragment;


    public AutoPlayTimerChapter13Verse28(ChapterVersesFragment170 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment170.mediaPlayer == null) {

                // MediaPlayer.create prepares the audio synchronously and returns null on failure.
                ChapterVersesFragment170.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment170.audioUrl));

                if (ChapterVersesFragment170.mediaPlayer != null) {
                    ChapterVersesFragment170.durationView.setText(ChapterVersesFragment170.formatTime(ChapterVersesFragment170.mediaPlayer.getDuration()));
                }
            }

            boolean isAutoPlay = ChapterVersesFragment170.preferences.getBoolean("IsAutoPlay", true);

            // Plays only with auto-play on, which it is by default, and currentVerse at 28 when the
            // timer fires.
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 28){
                // Covers the case where create above returned null.
                if(ChapterVersesFragment170.mediaPlayer != null){
                    ChapterVersesFragment170.startPlayback();
                }
            }
        }
    }
}
