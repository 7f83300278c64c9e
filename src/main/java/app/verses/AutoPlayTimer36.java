/*
 * Creates and auto-starts verse audio after a countdown. When the countdown ends, and only if the
 * fragment reports a validated network, it builds the static MediaPlayer of VersePlayerFragment143
 * from that class's audio URL if none exists and shows its length. It then starts playback through
 * that class when the IsAutoPlay preference (default true) is on and
 * ChapterTenActivity.currentVerse is 5.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer36 extends CountDownTimer {

    public final VersePlayerFragment143 fragment;

    public AutoPlayTimer36(VersePlayerFragment143 fragment, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        boolean network = fragment.isNetworkAvailable(fragment.getContext());
        if (network) {
            if (VersePlayerFragment143.mediaPlayer == null) {

                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration and playback steps check for null first.
                VersePlayerFragment143.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment143.audioUrl));
                if (VersePlayerFragment143.mediaPlayer != null) {
                    VersePlayerFragment143.totalDurationText.setText(VersePlayerFragment143.formatDuration(VersePlayerFragment143.mediaPlayer.getDuration()));
                }
            }

            if (VersePlayerFragment143.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 5) {
                if (VersePlayerFragment143.mediaPlayer != null) {
                    VersePlayerFragment143.startPlayback();
                }
            }
        }
    }
}
