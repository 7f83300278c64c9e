/*
 * Waits out a countdown and, when it finishes, readies and may start the audio that
 * VersePlayerFragment132 keeps in static fields. onTick does nothing. onFinish works only if the
 * fragment reports a network. It creates the shared MediaPlayer from audioUrl if none exists and
 * shows its duration. It starts playback only when autoplay is on and the activity is still on
 * verse 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer282 extends CountDownTimer {

    public final VersePlayerFragment132 fragment;

    public AutoPlayTimer282(VersePlayerFragment132 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean isConnected = fragment.isNetworkAvailable(fragment.getContext());
        if(isConnected) {
            // A player that already exists is reused rather than created again.
            if(VersePlayerFragment132.mediaPlayer == null) {
                VersePlayerFragment132.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(VersePlayerFragment132.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration label is skipped.
                if(VersePlayerFragment132.mediaPlayer != null) {
                    VersePlayerFragment132.durationView.setText(VersePlayerFragment132.formatTime(
                            VersePlayerFragment132.mediaPlayer.getDuration()
                    ));
                }
            }
            // The IsAutoPlay preference defaults to true when it was never saved.
            if(VersePlayerFragment132.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSixActivity.currentVerse == 28
                    && VersePlayerFragment132.mediaPlayer != null)
                VersePlayerFragment132.startPlayback();
        }
    }
}
