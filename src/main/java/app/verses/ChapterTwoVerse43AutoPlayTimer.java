/*
 * When the countdown ends, onFinish checks the network through the fragment. It creates
 * VersePlayerFragment40's shared static player from audioUrl if none exists and shows its
 * formatted length. It calls playVerse only if IsAutoPlay is on and ChapterTwoActivity's
 * currentVerse is 43.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Runs once after millisInFuture ms to play the verse; onTick is empty, so countDownInterval only sets the
 * tick interval.
 */
public class ChapterTwoVerse43AutoPlayTimer extends CountDownTimer {

    /**
     * Used at finish time for the network check and as the Context for MediaPlayer.create.
     */
    public final VersePlayerFragment40 fragment;

    public ChapterTwoVerse43AutoPlayTimer(VersePlayerFragment40 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment40.mediaPlayer == null) {
                // Runs only when no player exists. A failed create leaves it null, which skips the
                // label and playVerse.
                VersePlayerFragment40.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment40.audioUrl));
                if (VersePlayerFragment40.mediaPlayer != null)
                    VersePlayerFragment40.totalDurationView.setText(VersePlayerFragment40.formatTime(VersePlayerFragment40.mediaPlayer.getDuration()));
            }
            // The duration label is set above this check, so it appears even when auto-play is
            // disabled.
            if (VersePlayerFragment40.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if currentVerse still equals 43 when the timer ends.
                if (ChapterTwoActivity.currentVerse == 43) {
                    if (VersePlayerFragment40.mediaPlayer != null)
                        VersePlayerFragment40.playVerse();
                }
            }
        }
    }
}
