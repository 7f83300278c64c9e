/*
 * Defers loading of the verse audio for ChapterVersesFragment196. When the countdown expires with
 * a connection, it creates the shared static player if absent, fills the duration label, and hands
 * off to autoPlay if the conditions hold. The timer and fragment meet only through the fragment's
 * statics and the owner's context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer3 extends CountDownTimer {

    public final ChapterVersesFragment196 owner;

    /**
     * millisInFuture sets the delay before onFinish; for example, 2000 runs it about two seconds
     * after start().
     */
    public ChapterElevenAutoPlayTimer3(ChapterVersesFragment196 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {

            // An earlier player is kept and reused rather than recreated.
            if (ChapterVersesFragment196.mediaPlayer == null) {
                ChapterVersesFragment196.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment196.audioUrl));

                if (ChapterVersesFragment196.mediaPlayer != null)
                    ChapterVersesFragment196.totalDurationText.setText(ChapterVersesFragment196.formatTime(
                            ChapterVersesFragment196.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 3 keeps a
            // timer that outlived a change of it from playing.
            if (ChapterVersesFragment196.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterElevenActivity.currentVerse==3 && ChapterVersesFragment196.mediaPlayer != null) {

                ChapterVersesFragment196.autoPlay();
            }
        }
    }
}
