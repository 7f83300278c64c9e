/*
 * Delays auto-play of verse 34 in chapter eleven. It works on static members of
 * VersePlayerFragment20 (player, audioUrl, totalDurationText, preferences) and starts playback
 * through that class's autoPlay method. The instance is only asked for context and whether a
 * validated network exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenVerse34AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment20 fragment;
    /**
     * The countdown length and tick interval go straight to CountDownTimer. With an empty onTick,
     * only onFinish has an effect.
     */
    public ChapterElevenVerse34AutoPlayTimer(VersePlayerFragment20 fragment, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    // After the delay, loads the verse audio and auto-plays it if this verse is still shown
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment20.mediaPlayer == null) {
                // MediaPlayer.create yields null when the source cannot be opened. Both the
                // duration text and the autoPlay call check for that.
                VersePlayerFragment20.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment20.audioUrl));
                if (VersePlayerFragment20.mediaPlayer != null)
                    VersePlayerFragment20.totalDurationText.setText(VersePlayerFragment20.formatTime(VersePlayerFragment20.mediaPlayer.getDuration()));
            }
            // This check comes after loading, so turning auto-play off still creates the player
            // and fills in its duration. A missing IsAutoPlay entry means on.
            if (VersePlayerFragment20.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only if the activity is still on verse 34 after the delay.
                if (ChapterElevenActivity.currentVerse == 34) {
                    if (VersePlayerFragment20.mediaPlayer != null) {
                        VersePlayerFragment20.autoPlay();
                    }
                }
            }
        }
    }
}
