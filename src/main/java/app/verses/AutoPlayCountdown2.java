/*
 * Counts down once and then, if the device reports an internet connection, creates the shared
 * player of the chapter-eighteen fragment from its audio address and shows the track length. It
 * starts playback only when the auto-play preference (on by default) is set, the activity's
 * current verse is 49 and a player exists. All its state lives in static fields of that fragment,
 * so the fragment must have set the address, preferences and duration view before the countdown
 * ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayCountdown2 extends CountDownTimer {

    public final ChapterEighteenVersesFragment6 fragment;

    public AutoPlayCountdown2(ChapterEighteenVersesFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Nothing happens per tick; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetConnected(fragment.getContext())) {

            // Initialize the MediaPlayer if it's not already initialized
            if (ChapterEighteenVersesFragment6.mediaPlayer == null) {
                // MediaPlayer.create returns null when it cannot load the source, hence the null
                // checks before the duration and playback steps.
                ChapterEighteenVersesFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVersesFragment6.audioUrl));
                if (ChapterEighteenVersesFragment6.mediaPlayer != null) {
                    ChapterEighteenVersesFragment6.totalDurationView.setText(ChapterEighteenVersesFragment6.formatDuration(ChapterEighteenVersesFragment6.mediaPlayer.getDuration()));
                }
            }

            if (ChapterEighteenVersesFragment6.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 49) {
                    if (ChapterEighteenVersesFragment6.mediaPlayer != null) {
                        ChapterEighteenVersesFragment6.playVerse();
                    }
                }
            }

        }
    }
}
