/*
 * Defers loading and autoplaying one verse's audio until a countdown ends. At the end, and only
 * while a network is available, it fills the fragment class's static mediaPlayer from audioUrl and
 * shows the duration. It then starts playback if the "IsAutoPlay" preference allows it and the
 * chapter activity's currentPage is 23.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourVerse23Timer extends CountDownTimer {
    /**
     * The instance is used only for the network check and its Context; the player, URL, label and
     * preferences are static members of the fragment class.
     */
    public final VerseAudioFragment14 verseAudioFragment14;

    public ChapterFourVerse23Timer(VerseAudioFragment14 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verseAudioFragment14 = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown does any work.
     */
    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // When offline, onFinish does nothing at all and does not retry, so no player exists until
        // some other code creates one.
        if (this.verseAudioFragment14.isNetworkAvailable(verseAudioFragment14.getContext())) {

            // Creates mediaPlayer only if empty. A null from MediaPlayer.create skips the duration text
            // and, below, playback.
            if (VerseAudioFragment14.mediaPlayer == null) {
                VerseAudioFragment14.mediaPlayer = MediaPlayer.create(verseAudioFragment14.getContext(), Uri.parse(VerseAudioFragment14.audioUrl));
                if (VerseAudioFragment14.mediaPlayer != null) {
                    VerseAudioFragment14.totalDurationText.setText(VerseAudioFragment14.formatTime(VerseAudioFragment14.mediaPlayer.getDuration()));
                }
            }

            if (VerseAudioFragment14.preferences.getBoolean("IsAutoPlay", true)) {
                // currentPage is read when the timer ends, so leaving page 23 during the countdown
                // can still create the player but keeps it from starting.
                if (ChapterFourActivity.currentPage == 23) {
                    if (VerseAudioFragment14.mediaPlayer != null) {
                        VerseAudioFragment14.startPlayback();
                    }

                }
            }
        }
    }
}
