/*
 * Waits out a countdown, then sets up the verse player kept in VerseAudioFragment19's static
 * fields and starts it when autoplay applies. All work runs once, in onFinish, and only if the
 * fragment reports a network. Offline, the countdown ends and nothing is created.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse21Timer extends CountDownTimer {

    public final VerseAudioFragment19 fragment;

    public ChapterEighteenVerse21Timer(VerseAudioFragment19 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player is created only when none exists, so an earlier one is reused. The duration
            // label is set only when create did not return null.
            if (VerseAudioFragment19.mediaPlayer == null) {
                VerseAudioFragment19.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment19.audioUrl));
                if (VerseAudioFragment19.mediaPlayer != null)
                    VerseAudioFragment19.totalDurationView.setText(VerseAudioFragment19.formatTime(VerseAudioFragment19.mediaPlayer.getDuration()));
            }

            // Autoplay needs IsAutoPlay, which defaults to true, and globalVerse still at 21.
            if (VerseAudioFragment19.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 21) {
                if (VerseAudioFragment19.mediaPlayer != null) {
                    VerseAudioFragment19.autoPlay();
                }
            }
        }
    }
}
