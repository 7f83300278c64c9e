/*
 * Delays auto-play for VersePlayerFragment54: the countdown does nothing on each tick and acts
 * only when it ends. At the end, and only with a validated network, it creates the fragment's
 * shared static player if none exists and shows its duration. It then calls playAudio when
 * auto-play is on (default true), ChapterSeventeenActivity's current verse is 19 and a player
 * exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class SeventeenAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment54 verseFragment;

    public SeventeenAutoPlayTimer2(VersePlayerFragment54 verseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (verseFragment.isNetworkAvailable(verseFragment.getContext())) {
            if (VersePlayerFragment54.mediaPlayer == null) {
                VersePlayerFragment54.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(VersePlayerFragment54.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration is shown only when a
                // player was created.
                if (VersePlayerFragment54.mediaPlayer != null)
                    VersePlayerFragment54.totalDurationView.setText(VersePlayerFragment54.formatTime(VersePlayerFragment54.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment54.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 19) {
                if (VersePlayerFragment54.mediaPlayer != null) {
                    VersePlayerFragment54.playAudio();
                }
            }
        }
    }
}
