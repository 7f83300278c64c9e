/*
 * A countdown whose ticks do nothing. When it finishes, it sets up the static player of
 * VersePlayerFragment155 and starts it for verse 12 of ChapterSixteenActivity when autoplay is on.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenVerseTimer extends CountDownTimer {
    public final VersePlayerFragment155 fragment;

    public ChapterSixteenVerseTimer(VersePlayerFragment155 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, the timer ends without effect. Online, an existing shared player is reused, and
        // a new one is made only when none exists.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment155.mediaPlayer == null) {
                VersePlayerFragment155.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment155.audioUrl));
                if (VersePlayerFragment155.mediaPlayer != null)
                    VersePlayerFragment155.totalDurationView.setText(VersePlayerFragment155.formatTime(VersePlayerFragment155.mediaPlayer.getDuration()));
            }
            // IsAutoPlay defaults to true. MediaPlayer.create may leave the player null, hence the
            // last check.
            if (VersePlayerFragment155.prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixteenActivity.currentVerse == 12) {
                    if (VersePlayerFragment155.mediaPlayer != null) {
                        VersePlayerFragment155.startPlayback();
                    }
                }
            }
        }
    }
}
