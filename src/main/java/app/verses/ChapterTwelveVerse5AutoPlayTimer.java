/*
 * Delays auto-play of verse 5 in chapter twelve. It operates on static members of
 * VersePlayerFragment21: it creates its shared player once from audioUrl, writes the duration, and
 * calls startPlayback only if the prefs entry IsAutoPlay allows it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveVerse5AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment21 fragment;
    /**
     * The held fragment provides a context and the connectivity check. Timing belongs entirely to
     * CountDownTimer.
     */
    public ChapterTwelveVerse5AutoPlayTimer(VersePlayerFragment21 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment21.mediaPlayer == null) {
                // MediaPlayer.create gives null on failure, so the duration text and the start are
                // both guarded.
                VersePlayerFragment21.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment21.audioUrl));
                if (VersePlayerFragment21.mediaPlayer != null)
                    VersePlayerFragment21.totalDurationText.setText(VersePlayerFragment21.formatTime(VersePlayerFragment21.mediaPlayer.getDuration()));
            }
            // This comes after loading, so the player is built even with auto-play off. An absent
            // IsAutoPlay entry counts as true.
            if (VersePlayerFragment21.prefs.getBoolean("IsAutoPlay", true)) {
                // This skips playback when the user has left verse 5 during the countdown.
                if (ChapterTwelveActivity.currentVerse == 5) {
                    if (VersePlayerFragment21.mediaPlayer != null) {
                        VersePlayerFragment21.startPlayback();
                    }
                }
            }
        }
    }
}
