/*
 * On countdown finish, uses VersePlayerFragment147's hasInternet check and, when it passes,
 * creates that fragment's static player from audioUrl if the field is empty, sets
 * totalDurationText, and may call startPlayback under the conditions below.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse29Timer extends CountDownTimer {
    public final VersePlayerFragment147 fragment;

    public ChapterThirteenVerse29Timer(VersePlayerFragment147 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Held so onFinish can reach the fragment's context and hasInternet.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A false result ends the timer with no effect.
        boolean checkInternet = fragment.hasInternet(fragment.getContext());

        if (checkInternet) {
            // An existing player is kept and its label untouched; create returns null on failure,
            // so the label is only set for a non-null new player.
            if (VersePlayerFragment147.mediaPlayer == null) {
                VersePlayerFragment147.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment147.audioUrl));
                if (VersePlayerFragment147.mediaPlayer != null)
                    VersePlayerFragment147.totalDurationText.setText(VersePlayerFragment147.formatTime(VersePlayerFragment147.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VersePlayerFragment147.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Plays only if auto-play is on (default true) and currentVerse is 29. create
                // returns null on failure, so the player is checked.
                if (ChapterThirteenActivity.currentVerse == 29) {
                    if (VersePlayerFragment147.mediaPlayer != null) {
                        VersePlayerFragment147.startPlayback();
                    }
                }
            }
        }
    }
}
