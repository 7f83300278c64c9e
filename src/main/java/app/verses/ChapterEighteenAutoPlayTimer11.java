package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

/**
 * One-shot delay that works on VersePlayerFragment133's static player; only onFinish acts.
 */
public class ChapterEighteenAutoPlayTimer11 extends CountDownTimer {
    public final VersePlayerFragment133 fragment;

    public ChapterEighteenAutoPlayTimer11(VersePlayerFragment133 versePlayerFragment133, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = versePlayerFragment133;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Not used: Ignored
    }

    @Override
    public void onFinish() {
        // Nothing happens offline; the player is not created and auto-play is skipped.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Initialize MediaPlayer if it hasn't been already
            if (VersePlayerFragment133.mediaPlayer == null) {
                // The player comes back prepared (or null if preparing fails), so its duration can be
                // shown and startPlayback can start it directly.
                VersePlayerFragment133.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment133.audioUrl));
                if (VersePlayerFragment133.mediaPlayer != null) {
                    VersePlayerFragment133.totalDurationView.setText(VersePlayerFragment133.formatTime(VersePlayerFragment133.mediaPlayer.getDuration()));
                }
            }

            // Auto play when it is enabled
            if (VersePlayerFragment133.prefs.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 17) {

                // Proceed only if MediaPlayer is valid
                if (VersePlayerFragment133.mediaPlayer != null) {
                    VersePlayerFragment133.startPlayback();
                }
            }
        }
    }
}
