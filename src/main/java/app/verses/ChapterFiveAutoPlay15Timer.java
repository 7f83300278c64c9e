/*
 * Runs a single countdown and uses only its end. At that point it builds VerseFragment50's shared
 * static MediaPlayer from audioUrl if needed, puts the formatted length in durationView, and calls
 * autoPlay for verse 15 when the preference allows. Ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlay15Timer extends CountDownTimer {

    public final VerseFragment50 fragment;

    public ChapterFiveAutoPlay15Timer(VerseFragment50 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // A player already made by the fragment is kept; creation happens only when the static
            // field is null.
            if (VerseFragment50.mediaPlayer == null) {
                VerseFragment50.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment50.audioUrl));
                if (VerseFragment50.mediaPlayer != null)
                    VerseFragment50.durationView.setText(VerseFragment50.formatTime(VerseFragment50.mediaPlayer.getDuration()));
            }

            // Defaults to true, so auto-play stays on until the key is stored as false.
            if (VerseFragment50.prefs.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentVerse is still 15, so moving away before the timer
                // ends cancels playback.
                if (ChapterFiveActivity.currentVerse == 15 && VerseFragment50.mediaPlayer != null) {
                    VerseFragment50.autoPlay();
                }
            }
        }
    }
}
