/*
 * Starts ChapterVersesFragment202's verse audio after a delay. When the owner's
 * isInternetAvailable check passes, the static player is built from audioUrl if needed and its
 * duration is shown. Playback then starts under the conditions checked below. The player, label
 * and preferences are statics on the fragment class and are shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer1 extends CountDownTimer {
    public final ChapterVersesFragment202 owner;

    /**
     * millisInFuture is the delay, so 1500 fires onFinish about 1.5 s after start();
     * countDownInterval only paces the empty onTick.
     */
    public ChapterTwoAutoPlayTimer1(ChapterVersesFragment202 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (owner.isInternetAvailable(owner.getContext())) {
            // A player that is already present is left as it is.
            if (ChapterVersesFragment202.mediaPlayer == null) {
                ChapterVersesFragment202.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment202.audioUrl));

                if (ChapterVersesFragment202.mediaPlayer != null)
                    ChapterVersesFragment202.totalDurationView.setText(ChapterVersesFragment202.formatTime(
                            ChapterVersesFragment202.mediaPlayer.getDuration()));

            }
            // IsAutoPlay defaults to on when unset. Requiring currentVerse still at 1 silences a
            // timer that outlived a change of it.
            if (ChapterVersesFragment202.preferences.getBoolean("IsAutoPlay",true)
                    && ChapterTwoActivity.currentVerse ==1 && ChapterVersesFragment202.mediaPlayer != null) {
                ChapterVersesFragment202.startPlayback();
            }
        }
    }
}
