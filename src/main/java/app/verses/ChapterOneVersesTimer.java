/*
 * When the countdown ends, this sets up the static audio player shared with VersePlayerFragment34.
 * If fragment.isOnline reports true and no player exists, it builds one from audioUrl and shows
 * its length. It then starts playback when IsAutoPlay (default true) is on and
 * ChapterSixActivity.currentVerse is 1. onTick is empty, so only the end of the countdown acts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterOneVersesTimer extends CountDownTimer {
    public final VersePlayerFragment34 fragment;

    public ChapterOneVersesTimer(VersePlayerFragment34 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (VersePlayerFragment34.mediaPlayer == null) {
                VersePlayerFragment34.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment34.audioUrl));
                // MediaPlayer.create returns null when it cannot open the source, so the duration
                // label is set only when a real player came back.
                if (VersePlayerFragment34.mediaPlayer != null)
                    VersePlayerFragment34.totalDurationView.setText(VersePlayerFragment34.formatTime(VersePlayerFragment34.mediaPlayer.getDuration()));
            }

            if (VersePlayerFragment34.prefsTodayVerse.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 1) {
                if (VersePlayerFragment34.mediaPlayer != null) {
                    VersePlayerFragment34.startPlayback();
                }
            }
        }
    }
}
