/*
 * Counts down and then, with a connection, makes sure ChapterVersesFragment200 has a static player
 * built from its audioUrl, writes the formatted duration, and may start playback. Because the
 * player, label and preferences are static on the fragment class, the timer and the fragment
 * operate on one shared player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer5 extends CountDownTimer {
    public final ChapterVersesFragment200 owner;

    public ChapterFiveAutoPlayTimer5(ChapterVersesFragment200 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Nothing happens per tick; countDownInterval only sets how often this empty callback runs.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment200.mediaPlayer == null) {

                ChapterVersesFragment200.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment200.audioUrl));

                // A null result from create skips the label, and the start check below also needs
                // a non-null player.
                if (ChapterVersesFragment200.mediaPlayer != null)
                    ChapterVersesFragment200.totalDurationView.setText(ChapterVersesFragment200.formatTime(
                            ChapterVersesFragment200.mediaPlayer.getDuration()));
            }


            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 5
            // keeps a timer that outlived a change of it from playing.
            if (ChapterVersesFragment200.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterFiveActivity.currentVerse == 5 && ChapterVersesFragment200.mediaPlayer != null) {
                ChapterVersesFragment200.startPlayback();
            }
        }

    }
}
