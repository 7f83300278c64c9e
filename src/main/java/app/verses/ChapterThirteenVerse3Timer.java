/*
 * Waits out a countdown and then prepares the recitation for chapter thirteen, verse 3. It uses
 * the static player state of VersePlayerFragment59, so the fragment and this timer share one
 * MediaPlayer. Nothing happens unless the fragment's hasInternetConnection check passes. onTick is
 * empty, so only the end of the countdown acts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse3Timer extends CountDownTimer {

    public final VersePlayerFragment59 fragment;

    public ChapterThirteenVerse3Timer(VersePlayerFragment59 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.hasInternetConnection(fragment.getContext())) {

            if (VersePlayerFragment59.mediaPlayer == null) {
                // A player is created only when the shared field is null. MediaPlayer.create
                // returns null on failure, and that null leaves the duration text unset and blocks
                // playback further down.
                VersePlayerFragment59.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment59.audioUrl));
                if (VersePlayerFragment59.mediaPlayer != null)
                    VersePlayerFragment59.totalDurationView.setText(VersePlayerFragment59.formatDuration(VersePlayerFragment59.mediaPlayer.getDuration()));
            }

            // Auto-play starts only if the setting is on (default true) and currentVerse is still 3.
            if ( VersePlayerFragment59.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 3) {
                    if(VersePlayerFragment59.mediaPlayer != null) {
                        VersePlayerFragment59.startPlayback();
                    }
                }
            }
        }
    }
}
