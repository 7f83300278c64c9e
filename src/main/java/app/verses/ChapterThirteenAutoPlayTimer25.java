/*
 * Holds back ChapterVersesFragment191's verse audio until the countdown finishes. Then, if the
 * owner's isConnected check passes, the static player is created once from audioUrl, its duration
 * is written to the shared label, and playback starts when allowed. The player created here stays
 * in ChapterVersesFragment191.mediaPlayer for later use.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenAutoPlayTimer25 extends CountDownTimer {
    public final ChapterVersesFragment191 owner;

    public ChapterThirteenAutoPlayTimer25(ChapterVersesFragment191 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isConnected(owner.getContext())) {
            // Only a missing player is created; an existing one is reused unchanged.
            if (ChapterVersesFragment191.mediaPlayer == null) {
                ChapterVersesFragment191.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment191.audioUrl));

                // create returns null on failure, which leaves the label unchanged.
                if (ChapterVersesFragment191.mediaPlayer != null)
                    ChapterVersesFragment191.totalDurationText.setText(ChapterVersesFragment191.formatTime(ChapterVersesFragment191.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 25 keeps a
            // timer that outlived a change of it from playing.
            if (ChapterVersesFragment191.preferences.getBoolean("IsAutoPlay",true) && ChapterThirteenActivity.currentVerse==25
                    && ChapterVersesFragment191.mediaPlayer != null) {
                ChapterVersesFragment191.startPlayback();
            }
        }
    }
}
