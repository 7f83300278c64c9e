/*
 * Delayed auto-play for the audio of VersePlayerFragment128. When the countdown ends with network
 * available, it creates the shared static player from audioUrl if none exists, shows its duration,
 * then starts playback only when auto-play is enabled and ChapterOneActivity still shows verse 40.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse40Timer extends CountDownTimer {
    public final VersePlayerFragment128 fragment;

    public ChapterOneVerse40Timer(VersePlayerFragment128 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment128.mediaPlayer == null) {
                VersePlayerFragment128.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment128.audioUrl));
                if (VersePlayerFragment128.mediaPlayer != null) {
                    VersePlayerFragment128.totalDurationText.setText(VersePlayerFragment128.formatTime(VersePlayerFragment128.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VersePlayerFragment128.preferences.getBoolean("IsAutoPlay", true);
            // The verse check stops a timer started on verse 40 from playing after the user has
            // moved to another verse.
            if (autoPlay && ChapterOneActivity.currentVerse == 40 && VersePlayerFragment128.mediaPlayer != null) {
                VersePlayerFragment128.startPlayback();
            }
        }
    }
}
