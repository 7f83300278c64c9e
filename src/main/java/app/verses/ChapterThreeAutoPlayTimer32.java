/*
 * Runs the delayed start of ChapterVersesFragment195's verse audio. After the countdown and a
 * passing network check, it creates the static player from audioUrl if none exists, shows the
 * formatted duration, and starts playback when allowed, all through the fragment's statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer32 extends CountDownTimer {
    public final ChapterVersesFragment195 owner;

    public ChapterThreeAutoPlayTimer32(ChapterVersesFragment195 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment195.mediaPlayer == null) {
                ChapterVersesFragment195.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment195.audioUrl));

                // Duration text is written only for a newly created, non-null player.
                if (ChapterVersesFragment195.mediaPlayer != null)
                    ChapterVersesFragment195.totalDurationText.setText(ChapterVersesFragment195.formatTime(
                            ChapterVersesFragment195.mediaPlayer.getDuration()));
            }
            // Reads the fragment's sharedPreferences, where IsAutoPlay defaults to on, and
            // ChapterThreeActivity.currentPage must still be 32.
            if (ChapterVersesFragment195.sharedPreferences.getBoolean("IsAutoPlay", true)
                    && ChapterThreeActivity.currentPage == 32 && ChapterVersesFragment195.mediaPlayer != null) {
                ChapterVersesFragment195.startPlayback();
            }
        }
    }
}
