/*
 * When the countdown ends, onFinish needs the fragment's network check to pass. It then lazily
 * creates VersePlayerFragment42's static player from audioUrl and sets totalDurationView to its
 * formatted length. It calls startPlayback only when IsAutoPlay is on and ChapterFourActivity's
 * currentPage is 42.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * One-shot delay of millisInFuture ms before the verse audio starts. Ticks are ignored, so countDownInterval
 * only sets the tick interval.
 */
public class ChapterFourVerse42AutoPlayTimer extends CountDownTimer {

    public final VersePlayerFragment42 fragment;

    public ChapterFourVerse42AutoPlayTimer(VersePlayerFragment42 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment42.mediaPlayer == null) {
                VersePlayerFragment42.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment42.audioUrl));
                if (VersePlayerFragment42.mediaPlayer != null)
                    VersePlayerFragment42.totalDurationView.setText(VersePlayerFragment42.formatTime(VersePlayerFragment42.mediaPlayer.getDuration()));
            }
            // This runs after the player is created, so the label updates whether or not auto-play
            // is enabled.
            if (VersePlayerFragment42.preferences.getBoolean("IsAutoPlay", true)) {
                // If the user has moved to page 43 by then, the player exists but stays silent.
                if (ChapterFourActivity.currentPage == 42) {
                    if (VersePlayerFragment42.mediaPlayer != null)
                        VersePlayerFragment42.startPlayback();
                }
            }
        }
    }
}
