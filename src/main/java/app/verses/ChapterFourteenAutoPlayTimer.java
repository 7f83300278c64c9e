/*
 * Delays the first audio setup for a chapter fourteen verse. When the countdown ends and a network
 * is available, it creates VerseFragment141's shared static player if none exists, shows its
 * duration, and may start playback. onTick does nothing, so only the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer extends CountDownTimer {
    public final VerseFragment141 fragment;
    public ChapterFourteenAutoPlayTimer(VerseFragment141 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isInternetConnected(fragment.getContext())) {
            if (VerseFragment141.mediaPlayer == null) {
                VerseFragment141.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment141.audioUrl));
                // MediaPlayer.create returns null when it cannot load the stream, so the duration
                // is written only on success.
                if (VerseFragment141.mediaPlayer != null)
                    VerseFragment141.totalDurationView.setText(VerseFragment141.formatTime(VerseFragment141.mediaPlayer.getDuration()));
            }

            // Autoplay defaults to on when the preference is unset. It fires only while the
            // activity still shows verse 26.
            if(VerseFragment141.preferences.getBoolean("IsAutoPlay",true) && ChapterFourteenActivity.currentVerse==26 && VerseFragment141.mediaPlayer!=null){
                VerseFragment141.startPlayback();
            }
        }
    }
}
