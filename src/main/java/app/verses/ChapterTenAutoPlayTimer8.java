/*
 * A countdown that, when it runs out, prepares and may start verse audio for the fragment it was
 * given. On finish it needs network, creates the fragment's static media player from its audio URL
 * only if none exists, shows that player's duration, then hands off to the fragment's static
 * playback start.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer8 extends CountDownTimer {

    public final ChapterTenFragment5 fragment;

    public ChapterTenAutoPlayTimer8(ChapterTenFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.fragment = fragment;

    }

    /**
     * Ticks do nothing; only the final expiry matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        // Without network, nothing happens at all, not even player creation.
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player created earlier is reused rather than replaced.
            if (ChapterTenFragment5.mediaPlayer == null) {
                ChapterTenFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenFragment5.audioUrl));

                // MediaPlayer.create returns null when it fails; the duration label then stays
                // unchanged and playback is skipped below.
                if (ChapterTenFragment5.mediaPlayer != null)
                    ChapterTenFragment5.totalDurationView.setText(ChapterTenFragment5.formatTime(ChapterTenFragment5.mediaPlayer.getDuration()));
            }

            // Playback starts only with IsAutoPlay on (the default) and currentVerse 17.
            if (ChapterTenFragment5.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 17) {
                    if (ChapterTenFragment5.mediaPlayer != null) {
                        ChapterTenFragment5.startPlayback();
                    }
                }
            }
        }
    }
}
