/*
 * When the countdown ends and the fragment's isOnline check passes, creates
 * ChapterVersesFragment64's shared player from its audioUrl if none exists and shows the duration.
 * It then calls ChapterVersesFragment64.startPlayback, only with auto-play enabled and a player
 * present.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class Verse2AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment64 fragment;

    /**
     * The fragment is used only for its context and online check; all player state is static on
     * ChapterVersesFragment64.
     */
    public Verse2AutoPlayTimer(ChapterVersesFragment64 chapterVerseFragment, long milliSeconds, long countDownInterval) {
        super(milliSeconds, countDownInterval);
        this.fragment = chapterVerseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Creates the player when the countdown ends and starts it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment64.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is set only on
                // success, and starting is skipped later.
                ChapterVersesFragment64.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment64.audioUrl));
                if (ChapterVersesFragment64.mediaPlayer != null)
                    ChapterVersesFragment64.totalDurationView.setText(ChapterVersesFragment64.formatTime(ChapterVersesFragment64.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment64.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-start needs IsAutoPlay (default true) and
                // ChapterEightActivity.currentVerse equal to 2.
                if (ChapterEightActivity.currentVerse == 2){
                    if (ChapterVersesFragment64.mediaPlayer != null) {
                        ChapterVersesFragment64.startPlayback();
                    }
                }
            }
        }
    }
}
