/*
 * Once the countdown ends with a connection, makes sure VersePlayerFragment121 has its static
 * player built from audioUrl, updates the duration label, and may start playback. The timer
 * changes only the fragment's statics; its own field is the owner, kept for the context and the
 * network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment121 owner;

    public ChapterThreeAutoPlayTimer2(VersePlayerFragment121 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (VersePlayerFragment121.mediaPlayer == null) {

                VersePlayerFragment121.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(VersePlayerFragment121.audioUrl));

                // A null from create, when the source can't be opened, skips the label and later
                // blocks playback.
                if (VersePlayerFragment121.mediaPlayer != null)
                    VersePlayerFragment121.totalDurationView.setText(VersePlayerFragment121.formatTime(
                            VersePlayerFragment121.mediaPlayer.getDuration()));

            }
            // ChapterThreeActivity.currentPage must still be 2, and an unset IsAutoPlay counts as
            // on.
            if (VersePlayerFragment121.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterThreeActivity.currentPage == 2 && VersePlayerFragment121.mediaPlayer != null) {
                VersePlayerFragment121.startPlayback();
            }
        }
    }
}
