/*
 * Runs no work per tick and acts only when the countdown ends. If ChapterVersesFragment117 reports
 * a network, it creates that class's shared static player from its audioUrl when none exists and
 * shows the track length. It then starts playback through ChapterVersesFragment117.autoPlay when
 * the IsAutoPlay preference holds and ChapterEightActivity shows verse 15.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightTimer extends CountDownTimer {
    public final ChapterVersesFragment117 fragment;

    /**
     * The countdown length and tick interval go straight to CountDownTimer; the fragment supplies
     * the network check and the context.
     */
    public ChapterEightTimer(ChapterVersesFragment117 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on tick
    }

    @Override
    public void onFinish() {
        // Load the verse audio once online, then auto-play it when this verse is the one shown
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused. MediaPlayer.create returns null on failure, so the
            // duration is read only after a non-null result.
            if (ChapterVersesFragment117.mediaPlayer == null) {
                ChapterVersesFragment117.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment117.audioUrl));
                if (ChapterVersesFragment117.mediaPlayer != null) {
                    ChapterVersesFragment117.totalDurationText.setText(ChapterVersesFragment117.formatTime(ChapterVersesFragment117.mediaPlayer.getDuration()));
                }
            }

            boolean autoPlay = ChapterVersesFragment117.preferences.getBoolean("IsAutoPlay", true);

            int currentVerse = ChapterEightActivity.currentVerse;

            // Auto-play defaults to on when the key was never stored, and a player must exist.
            if (autoPlay && currentVerse == 15) {
                if (ChapterVersesFragment117.mediaPlayer != null) {
                    ChapterVersesFragment117.autoPlay();
                }
            }
        }
    }
}
