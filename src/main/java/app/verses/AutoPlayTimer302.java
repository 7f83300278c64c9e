/*
 * Waits out a countdown and then prepares and may start the verse audio that
 * VersePlayerFragment131 holds in static fields. onTick is empty. On finishing with a network
 * available, onFinish creates the shared player from audioUrl when none exists and shows its
 * length in totalDurationText. Playback starts only if autoplay is on and
 * ChapterSixActivity.currentVerse is 30.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer302 extends CountDownTimer {

    public final VersePlayerFragment131 fragment;

    public AutoPlayTimer302(VersePlayerFragment131 fragment, long millisInFuture, long countDownInterval)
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
            // A player already set up by the fragment is kept, not replaced.
            if(VersePlayerFragment131.mediaPlayer == null) {
                VersePlayerFragment131.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(VersePlayerFragment131.audioUrl));
                // A failed create leaves the field null, which also blocks the playback check
                // below.
                if(VersePlayerFragment131.mediaPlayer != null) {
                    VersePlayerFragment131.totalDurationText.setText(VersePlayerFragment131.formatTime(
                            VersePlayerFragment131.mediaPlayer.getDuration()
                    ));
                }
            }
            // IsAutoPlay defaults to true, and the verse check keeps a finished timer from playing
            // once another verse is current.
            if(VersePlayerFragment131.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSixActivity.currentVerse == 30
                    && VersePlayerFragment131.mediaPlayer != null) {
                VersePlayerFragment131.startPlayback();
            }
        }
    }
}
