/*
 * Delays auto-play of verse 14 in chapter eleven. All of its work goes through static fields of
 * VerseFragment13 (the shared player, audio URL, duration label and preferences) rather than
 * through the held instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse14AutoPlayTimer extends CountDownTimer {
    public final VerseFragment13 fragment;
    /**
     * Only the fragment's connectivity check and context are used. The countdown length and tick
     * interval go straight to CountDownTimer, and onTick is empty, so only the finish matters.
     */
    public ChapterElevenVerse14AutoPlayTimer(VerseFragment13 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment13.mediaPlayer == null) {
                // MediaPlayer.create returns null when creation fails, so the duration label and
                // the start below are both guarded.
                VerseFragment13.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment13.audioUrl));
                if (VerseFragment13.mediaPlayer != null)
                    VerseFragment13.totalDurationView.setText(VerseFragment13.formatTime(VerseFragment13.mediaPlayer.getDuration()));
            }
            // Loading happens before this check, so the player is still created with auto-play
            // off. A missing IsAutoPlay entry counts as on.
            if (VerseFragment13.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if the activity is still on verse 14 after the delay.
                if (ChapterElevenActivity.currentVerse == 14) {
                    if (VerseFragment13.mediaPlayer != null) {
                        VerseFragment13.playVerse();
                    }
                }
            }
        }
    }
}
