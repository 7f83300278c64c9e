/*
 * Delayed auto-play for the audio of VersePlayerFragment129. When the countdown ends with network
 * available, it creates the shared static player from audioUrl if none exists, shows its duration,
 * then calls play only when auto-play is enabled and ChapterOneActivity still shows verse 33.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse33Timer extends CountDownTimer {
    public final VersePlayerFragment129 fragment;

    public ChapterOneVerse33Timer(VersePlayerFragment129 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Only the end of the countdown matters, so ticks are ignored.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused; MediaPlayer.create returns null on failure, so the
            // duration is set only on success.
            if (VersePlayerFragment129.mediaPlayer == null) {
                VersePlayerFragment129.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment129.audioUrl));
                if (VersePlayerFragment129.mediaPlayer != null) {
                    VersePlayerFragment129.totalDurationText.setText(VersePlayerFragment129.formatTime(VersePlayerFragment129.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment129.preferences.getBoolean("IsAutoPlay", true);
            // The verse check stops a timer started on verse 33 from playing after the user has
            // moved to another verse.
            if (autoPlay && ChapterOneActivity.currentVerse == 33 && VersePlayerFragment129.mediaPlayer != null) {
                VersePlayerFragment129.play();
            }
        }
    }
}
