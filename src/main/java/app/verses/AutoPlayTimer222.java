/*
 * Counts down once and acts only in onFinish. If a network is reported, it fills
 * VersePlayerFragment127's static MediaPlayer from audioUrl when that is still null, writes the
 * track length to totalDurationView, and may hand off to playVerse. The empty onTick means only
 * the total delay matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class AutoPlayTimer222 extends CountDownTimer {
    public final VersePlayerFragment127 fragment;

    public AutoPlayTimer222(VersePlayerFragment127 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment127.mediaPlayer == null)
            {
                // create returns null if the source fails to load; the null checks here and before
                // playVerse keep a failed load from reaching getDuration or start.
                VersePlayerFragment127.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment127.audioUrl));
                if (VersePlayerFragment127.mediaPlayer != null) {
                    VersePlayerFragment127.totalDurationView.setText(VersePlayerFragment127.formatTime(VersePlayerFragment127.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment127.preferences.getBoolean("IsAutoPlay", true)) {
                // Plays only when IsAutoPlay (default true) is on and currentVerse is 22.
                if (ChapterSeventeenActivity.currentVerse==22 && VersePlayerFragment127.mediaPlayer != null) {
                    VersePlayerFragment127.playVerse();
                }
            }
        }

    }
}
