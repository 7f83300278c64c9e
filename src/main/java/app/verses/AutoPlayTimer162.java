/*
 * Runs a one-shot countdown whose only work is in onFinish. When the countdown ends and a network
 * is reported, it creates VersePlayerFragment126's shared static MediaPlayer from audioUrl if none
 * exists yet, shows the track length, and may start playback through autoPlay. onTick is empty, so
 * the tick interval has no visible effect.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class AutoPlayTimer162 extends CountDownTimer {
    public final VersePlayerFragment126 fragment;

    public AutoPlayTimer162(VersePlayerFragment126 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext()))


        {

        }
         else {
            if (VersePlayerFragment126.mediaPlayer == null)
            {
                // MediaPlayer.create returns null when the stream cannot be prepared, so the
                // duration label is set only after a null check, and the play check below repeats
                // it.
                VersePlayerFragment126.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment126.audioUrl));
                if (VersePlayerFragment126.mediaPlayer != null) {
                    VersePlayerFragment126.totalDurationView.setText(VersePlayerFragment126.formatTime(VersePlayerFragment126.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment126.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only when IsAutoPlay (default true) is on and currentVerse is 16.
                if (ChapterSeventeenActivity.currentVerse==16 && VersePlayerFragment126.mediaPlayer != null) {
                    VersePlayerFragment126.autoPlay();
                }
            }
        }

    }
}
