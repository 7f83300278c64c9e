/*
 * Waits out a countdown and then, if a validated network is available, creates the shared player
 * of ChapterEighteenVerseFragment3 from its audioUrl when none exists yet and shows the track's
 * duration. It then calls startPlayback when auto-play is on and the activity's verse is 73.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer16 extends CountDownTimer {

    public final ChapterEighteenVerseFragment3 fragment;

    public AutoPlayTimer16(ChapterEighteenVerseFragment3 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a validated network nothing happens: no player is created and no playback
        // starts.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenVerseFragment3.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be loaded, hence the
                // check before the duration is read.
                ChapterEighteenVerseFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment3.audioUrl));
                if (ChapterEighteenVerseFragment3.mediaPlayer != null) {
                    ChapterEighteenVerseFragment3.totalDurationView.setText(ChapterEighteenVerseFragment3.formatTime(ChapterEighteenVerseFragment3.mediaPlayer.getDuration()));
                }
            }
            // The auto-play preference counts as on when it has never been saved.
            if (ChapterEighteenVerseFragment3.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 73) {
                if (ChapterEighteenVerseFragment3.mediaPlayer != null) {
                    // If media player exists, start auto-playing
                    ChapterEighteenVerseFragment3.startPlayback();
                }
            }
        }
    }
}
