/*
 * After its countdown, and only with a connection, gives VerseFragment55 a static player built
 * from audioUrl if it lacks one, writes the duration, and starts playback under autoplay. The
 * timer keeps only the owner fragment, for its context and isNetworkAvailable; the player, label
 * and prefs are the fragment's statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer61 extends CountDownTimer {
    public final VerseFragment55 owner;

    public ChapterTwoAutoPlayTimer61(VerseFragment55 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // A player created earlier is reused unchanged.
            if (VerseFragment55.mediaPlayer == null) {
                VerseFragment55.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(VerseFragment55.audioUrl));

                // A null from create skips the label and, later, the playback.
                if (VerseFragment55.mediaPlayer != null)
                    VerseFragment55.totalDurationView.setText(VerseFragment55.formatTime(
                            VerseFragment55.mediaPlayer.getDuration()));

            }
            // An unset IsAutoPlay counts as on. Requiring currentVerse still at 61 silences a
            // timer that outlived a change.
            if (VerseFragment55.prefs.getBoolean("IsAutoPlay",true)
                    && ChapterTwoActivity.currentVerse ==61 && VerseFragment55.mediaPlayer != null) {
                VerseFragment55.startPlayback();
            }

        }

    }
}
