/*
 * At the end of its countdown, creates the shared verse player of ChapterVersesFragment192 when
 * none exists and starts it under autoplay. The timer holds only the owner, for its context and
 * network check. The player, URL, label and preferences live in the fragment's statics, so both
 * sides see the same player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer15 extends CountDownTimer {
    public final ChapterVersesFragment192 owner;

    public ChapterElevenAutoPlayTimer15(ChapterVersesFragment192 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Without a connection nothing happens and the player stays as it was.
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment192.mediaPlayer == null) {
                ChapterVersesFragment192.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment192.audioUrl));

                // MediaPlayer.create returns null when the URL cannot be opened; then the label is
                // skipped and the check below blocks playback.
                if (ChapterVersesFragment192.mediaPlayer != null)
                    ChapterVersesFragment192.totalDurationView.setText(ChapterVersesFragment192.formatTime(
                            ChapterVersesFragment192.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 15 keeps a
            // timer that outlived a change of it from playing.
            if (ChapterVersesFragment192.preferences.getBoolean("IsAutoPlay",true) && ChapterElevenActivity.currentVerse ==15
                    && ChapterVersesFragment192.mediaPlayer != null) {
                ChapterVersesFragment192.startPlayback();
            }
        }
    }
}
