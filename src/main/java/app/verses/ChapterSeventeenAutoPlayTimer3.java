/*
 * Waits out a countdown, ignores its ticks, and on finish works only when the fragment reports a
 * connection. It then creates VersePlayerFragment78's shared static player if none exists and
 * shows its length before the auto-play check runs. The fragment's static fields must already be
 * bound, since the timer reads them directly.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenAutoPlayTimer3 extends CountDownTimer {

    public final VersePlayerFragment78 fragment;

    public ChapterSeventeenAutoPlayTimer3(VersePlayerFragment78 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Called every countDownInterval milliseconds
    }

    @Override
    public void onFinish() {
        // Called when the countdown timer finishes

        if (fragment.isInternetConnected(fragment.getContext())) {
            if (VersePlayerFragment78.mediaPlayer == null) {
                // MediaPlayer.create returns a player that is already prepared, or null when it
                // fails, so the duration label is set only on success.
                VersePlayerFragment78.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment78.audioUrl));
                if (VersePlayerFragment78.mediaPlayer != null)
                    VersePlayerFragment78.totalDurationText.setText(VersePlayerFragment78.formatTime(VersePlayerFragment78.mediaPlayer.getDuration()));
            }

            // Playback starts by itself only when IsAutoPlay is set (default true) and
            // ChapterSeventeenActivity.currentVerse is 7.
            if (VersePlayerFragment78.preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 7) {
                if (VersePlayerFragment78.mediaPlayer != null) {
                    // startPlayback reads the static player directly, which is why it is checked
                    // for null again here.
                    VersePlayerFragment78.startPlayback();
                }
            }
        }
    }
}
