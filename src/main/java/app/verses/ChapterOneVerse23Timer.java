/*
 * Delayed auto-play for the audio of VersePlayerFragment130. When the countdown ends with network
 * available, it creates the shared static player from audioUrl if none exists, shows its duration,
 * then starts playback only when auto-play is enabled and ChapterOneActivity still shows verse 23.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse23Timer extends CountDownTimer {
    public final VersePlayerFragment130 fragment;

    public ChapterOneVerse23Timer(VersePlayerFragment130 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment130.mediaPlayer == null) {
                VersePlayerFragment130.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment130.audioUrl));
                if (VersePlayerFragment130.mediaPlayer != null) {
                    VersePlayerFragment130.totalDurationText.setText(VersePlayerFragment130.formatTime(VersePlayerFragment130.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment130.preferences.getBoolean("IsAutoPlay", true);
            // The verse check stops a timer started on verse 23 from playing after the user has
            // moved to another verse.
            if (autoPlay && ChapterOneActivity.currentVerse == 23 && VersePlayerFragment130.mediaPlayer != null) {
                VersePlayerFragment130.startPlayback();
            }
        }
    }
}
