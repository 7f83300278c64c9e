/*
 * Once the countdown ends, loads and may start the recitation for chapter eighteen, verse 3,
 * through the static player fields of VerseAudioFragment8. It does nothing unless the fragment
 * reports a network connection. onTick is empty, so only the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse3Timer extends CountDownTimer {

    public final VerseAudioFragment8 fragment;

    public ChapterEighteenVerse3Timer(VerseAudioFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if (VerseAudioFragment8.mediaPlayer == null) {
                // A player is built only when none exists, and an existing one is reused as is.
                // create yields null when the audio cannot be loaded, which skips the duration
                // label.
                VerseAudioFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment8.audioUrl));
                if (VerseAudioFragment8.mediaPlayer != null)
                    VerseAudioFragment8.totalDurationView.setText(VerseAudioFragment8.formatDuration(VerseAudioFragment8.mediaPlayer.getDuration()));
            }

            if (VerseAudioFragment8.prefs.getBoolean("IsAutoPlay", true)) {
                // The verse is checked again here because globalVerse may have changed while the
                // countdown ran. Playback starts only while verse 3 is still current.
                if (ChapterEighteenActivity.globalVerse == 3) {
                    if(VerseAudioFragment8.mediaPlayer != null) {
                        VerseAudioFragment8.startPlayback();
                    }
                }
            }
        }
    }
}
