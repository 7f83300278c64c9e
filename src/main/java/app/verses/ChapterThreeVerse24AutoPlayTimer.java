/*
 * Delays auto-play of verse 24 in chapter three. It works through static members of
 * ChapterVersesFragment31: it creates the shared player once, shows its duration in
 * totalDurationView, and calls startPlayback when the activity's currentPage is still 24.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeVerse24AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment31 fragment;
    /**
     * Only the fragment's context and connectivity check are used. The delay and tick interval go
     * straight to CountDownTimer, whose ticks are ignored here.
     */
    public ChapterThreeVerse24AutoPlayTimer(ChapterVersesFragment31 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment31.mediaPlayer == null) {
                // A null result from MediaPlayer.create means the source could not be opened, and
                // it skips both the label and playback.
                ChapterVersesFragment31.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment31.audioUrl));
                if (ChapterVersesFragment31.mediaPlayer != null)
                    ChapterVersesFragment31.totalDurationView.setText(ChapterVersesFragment31.formatTime(ChapterVersesFragment31.mediaPlayer.getDuration()));
            }
            // Loading comes before this check, so the player exists even with auto-play off. An
            // absent IsAutoPlay entry reads as true.
            if (ChapterVersesFragment31.preferences.getBoolean("IsAutoPlay", true)) {
                // This guards against the user having paged away from verse 24 while the countdown
                // ran.
                if (ChapterThreeActivity.currentPage == 24) {
                    if (ChapterVersesFragment31.mediaPlayer != null) {
                        ChapterVersesFragment31.startPlayback();
                    }
                }
            }
        }
    }
}
