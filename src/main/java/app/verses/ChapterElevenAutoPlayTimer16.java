/*
 * Once the countdown ends and the owner reports a connection, builds ChapterVersesFragment194's
 * static player from its static audioUrl if needed, shows the length, then calls the fragment's
 * autoPlay. All playback state sits in the fragment's statics; this timer keeps only the owner
 * instance for its context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer16 extends CountDownTimer {

    public final ChapterVersesFragment194 owner;

    public ChapterElevenAutoPlayTimer16(ChapterVersesFragment194 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Ticks are ignored because only the finish time matters, so the interval passed in has no
     * effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {

            if (ChapterVersesFragment194.mediaPlayer == null) {
                ChapterVersesFragment194.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment194.audioUrl));

                // getDuration is in milliseconds and formatTime turns it into the label text; a
                // null player from create skips this.
                if (ChapterVersesFragment194.mediaPlayer != null)
                    ChapterVersesFragment194.totalDurationText.setText(ChapterVersesFragment194.formatTime(
                            ChapterVersesFragment194.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 16 keeps a
            // timer that outlived a change of it from playing.
            if (ChapterVersesFragment194.preferences.getBoolean("IsAutoPlay",true) &&
                    ChapterElevenActivity.currentVerse==16 && ChapterVersesFragment194.mediaPlayer != null) {

                ChapterVersesFragment194.autoPlay();
            }
        }
    }
}
