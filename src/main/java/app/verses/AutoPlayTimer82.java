/*
 * Delays the first load of VersePlayerFragment125's shared MediaPlayer until a countdown finishes.
 * onFinish does nothing when no network is reported; otherwise it creates the player from audioUrl
 * if needed, sets totalDurationText from its duration, and may call startPlayback. onTick has no
 * body.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class AutoPlayTimer82 extends CountDownTimer {
    public final VersePlayerFragment125 fragment;

    public AutoPlayTimer82(VersePlayerFragment125 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext()))


        {

        }
        else {
            if (VersePlayerFragment125.mediaPlayer == null) {
                // A null result from create means loading failed; the duration is read only when a
                // player exists, and playback below also needs a non-null player.
                VersePlayerFragment125.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment125.audioUrl));
                if (VersePlayerFragment125.mediaPlayer != null) {
                    VersePlayerFragment125.totalDurationText.setText(VersePlayerFragment125.formatTime(VersePlayerFragment125.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment125.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only when IsAutoPlay (default true) is on and currentVerse is 8.
                if (ChapterSeventeenActivity.currentVerse == 8 && VersePlayerFragment125.mediaPlayer != null) {
                    VersePlayerFragment125.startPlayback();
                }
            }
        }

    }
}
