/*
 * Auto-plays chapter four page 14 audio for VerseFragment34 once a CountDownTimer expires. All the
 * state it touches is static on that fragment class: the player, audio_url, the total duration
 * label and preferences. onTick is a no-op.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer14 extends CountDownTimer {
    public final VerseFragment34 fragment;

    public ChapterFourAutoPlayTimer14(VerseFragment34 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment34.mediaPlayer == null) {
                // A player created earlier is kept; a new one comes from audio_url and may be null
                // if creation fails.
                VerseFragment34.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment34.audio_url));
                if (VerseFragment34.mediaPlayer != null) {
                    VerseFragment34.totalDuration.setText(VerseFragment34.formatTime(VerseFragment34.mediaPlayer.getDuration()));
                }
            }
            // Autoplay defaults to on, and currentPage must still be 14 so a stale timer can't
            // start audio for another page.
            if (VerseFragment34.preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 14 && VerseFragment34.mediaPlayer != null) {
                VerseFragment34.startPlayback();
            }
        }
    }
}
