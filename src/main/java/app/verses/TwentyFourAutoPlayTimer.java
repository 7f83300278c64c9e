/*
 * Delays auto-play for ChapterVersesFragment92: the countdown does nothing on each tick and acts
 * only when it ends. At the end, and only with a validated network, it creates the fragment's
 * shared static player if none exists and shows its duration. It then calls autoPlay when
 * auto-play is on (default true), ChapterSeventeenActivity's current verse is 24 and a player
 * exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class TwentyFourAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment92 verseFragment;

    public TwentyFourAutoPlayTimer(ChapterVersesFragment92 verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {
            if (ChapterVersesFragment92.mediaPlayer == null) {
                ChapterVersesFragment92.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterVersesFragment92.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration is shown only when a
                // player was created.
                if (ChapterVersesFragment92.mediaPlayer != null)
                    ChapterVersesFragment92.durationText.setText(ChapterVersesFragment92.formatTime(ChapterVersesFragment92.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment92.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 24) {
                if (ChapterVersesFragment92.mediaPlayer != null) {
                    ChapterVersesFragment92.autoPlay();
                }
            }
        }
    }
}
