/*
 * Delays, then creates the held fragment's media player on first use and may begin verse playback.
 * It shares state by writing the fragment's public mediaPlayer and reading its preferences,
 * audioUrl and durationView, so these must exist before the timer finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class AutoPlayTimerAlt extends CountDownTimer {

    public final ChapterVersesFragment20 fragment;

    /**
     * The countdown length in milliseconds sets when onFinish fires; the tick interval has no
     * effect since onTick does nothing.
     */
    public AutoPlayTimerAlt(ChapterVersesFragment20 fragment, long totalTime, long checkInterval) {
        super(totalTime, checkInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Nothing happens without network. The player is created only once. Autoplay defaults to
        // on, but playback starts only while the static currentVerse equals 10.
        if (this.fragment.isNetworkAvailable(this.fragment.getContext())) {
            if (this.fragment.mediaPlayer == null) {
                this.fragment.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(this.fragment.audioUrl));
                if (this.fragment.mediaPlayer != null) {
                    // The label shows getDuration, in milliseconds, formatted by the fragment;
                    // skipped when create returned null.
                    this.fragment.durationView.setText(this.fragment.formatTime(this.fragment.mediaPlayer.getDuration()));
                }
            }
            if (this.fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 10 && this.fragment.mediaPlayer != null) {
                this.fragment.startPlayback();
            }
        }
    }
}
