/*
 * When the countdown ends, makes sure VersePlayerFragment106 has its static MediaPlayer for
 * audioUrl, shows the track length, and starts playback if auto-play is enabled and verse 32 is on
 * screen. onTick is empty, so only the countdown length passed to the constructor matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlay32Timer extends CountDownTimer {

    public final VersePlayerFragment106 fragment;

    public ChapterElevenAutoPlay32Timer(VersePlayerFragment106 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment106.mediaPlayer == null) {
                VersePlayerFragment106.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment106.audioUrl));
                // MediaPlayer.create returns null if the source cannot be prepared, so the label
                // is set only on success.
                if (VersePlayerFragment106.mediaPlayer != null)
                    VersePlayerFragment106.totalDurationText.setText(VersePlayerFragment106.formatTime(VersePlayerFragment106.mediaPlayer.getDuration()));
            }

            // An unset key counts as enabled; the player above is prepared whether or not this
            // passes.
            if (VersePlayerFragment106.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only while currentVerse is still 32, so a timer left over from a swipe
                // stays silent.
                if (ChapterElevenActivity.currentVerse == 32 && VersePlayerFragment106.mediaPlayer != null) {
                    VersePlayerFragment106.startPlayback();
                }
            }
        }
    }
}
