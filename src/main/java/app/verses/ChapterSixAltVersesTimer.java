/*
 * When the countdown ends, this prepares the static player of VersePlayerFragment35 if
 * isInternetAvailable reports true and none exists yet. It builds the player from audioUrl, shows
 * its duration, and calls startPlayback when IsAutoPlay (default true) is on and
 * ChapterSixActivity.currentVerse is 37. onTick is empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixAltVersesTimer extends CountDownTimer {
    public final VersePlayerFragment35 fragment;

    public ChapterSixAltVersesTimer(VersePlayerFragment35 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (VersePlayerFragment35.mediaPlayer == null) {
                VersePlayerFragment35.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment35.audioUrl));
                // The label is set only when MediaPlayer.create returned a player; it gives null
                // when the source cannot be opened.
                if (VersePlayerFragment35.mediaPlayer != null)
                    VersePlayerFragment35.totalDurationView.setText(VersePlayerFragment35.formatTime(VersePlayerFragment35.mediaPlayer.getDuration()));
            }

            // An existing player is reused unchanged; the null check covers a failed create just
            // above.
            if (VersePlayerFragment35.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 37) {
                if (VersePlayerFragment35.mediaPlayer != null) {
                    VersePlayerFragment35.startPlayback();
                }
            }
        }
    }
}
