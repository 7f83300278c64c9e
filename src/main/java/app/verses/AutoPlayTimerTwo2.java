/*
 * Waits out a countdown and then readies the verse audio for VersePlayerFragment113; ticks do
 * nothing, and all player state it uses lives in that fragment's statics, so they must be set
 * before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class AutoPlayTimerTwo2 extends CountDownTimer {

    /**
     * Supplies only the context and the network check; the player, duration view and preferences
     * are read statically.
     */
    public final VersePlayerFragment113 fragment;

    public AutoPlayTimerTwo2(VersePlayerFragment113 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment =fragment;
    }

    @Override
    public void onFinish() {
        // Needs a network. Creates the player once from audioUrl and shows its length. Plays only
        // when IsAutoPlay (default true) is on and ChapterSeventeenActivity.currentVerse is 23.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment113.mediaPlayer == null) {
                VersePlayerFragment113.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment113.audioUrl));
                // MediaPlayer.create gives null when it fails, so the length label is set only
                // after a successful create.
                if (VersePlayerFragment113.mediaPlayer != null)
                    VersePlayerFragment113.totalDurationView.setText(VersePlayerFragment113.formatTime(VersePlayerFragment113.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment113.preferences.getBoolean("IsAutoPlay", true))
                if (ChapterSeventeenActivity.currentVerse == 23)
                    if (VersePlayerFragment113.mediaPlayer != null)
                        VersePlayerFragment113.startPlayback();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
