/*
 * Ends a delay by preparing VersePlayerFragment52's shared static player and, when auto-play and
 * the tab allow, calling its static autoPlay. The timer keeps the fragment only for
 * isInternetAvailable and a Context. The label text comes from formatDuration applied to the
 * player's length in milliseconds. The static label and prefs fields must be set before the delay
 * ends, because they are read unguarded.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * At the end of the delay, readies the audio of verse 4 (VersePlayerFragment52) and may start it; ticks are
 * ignored.
 */
public class ChapterFourVerse4AutoPlayTimer extends CountDownTimer {
    /**
     * Only its Context and network test are used.
     */
    public final VersePlayerFragment52 fragment;

    public ChapterFourVerse4AutoPlayTimer(VersePlayerFragment52 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (VersePlayerFragment52.mediaPlayer == null) {
                VersePlayerFragment52.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment52.audioUrl));
                if (VersePlayerFragment52.mediaPlayer != null) {
                    VersePlayerFragment52.totalDurationView.setText(VersePlayerFragment52.formatDuration(VersePlayerFragment52.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 4 is still the current tab.
            if (VersePlayerFragment52.prefs.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 4 && VersePlayerFragment52.mediaPlayer != null) {
                // Reached only with a non-null player, because the condition above checks
                // mediaPlayer last.
                VersePlayerFragment52.autoPlay();
            }
        }
    }
}
