/*
 * Ignores ticks and, when the countdown ends with a validated network, builds
 * VersePlayerFragment29's static mediaPlayer from its audioUrl if none exists, shows the length in
 * durationView, and may start playback. The fragment is used for its context and network check;
 * every other value read or written here is static on VersePlayerFragment29.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimerTwo extends CountDownTimer{
    public final VersePlayerFragment29 fragment;

    public ChapterSixteenAutoPlayTimerTwo(VersePlayerFragment29 fragment, long totalLength, long tickInterval) {
        super(totalLength, tickInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment29.mediaPlayer == null) {
                VersePlayerFragment29.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment29.audioUrl));
                // MediaPlayer.create returns null on failure, so durationView is set only for a
                // built player.
                if (VersePlayerFragment29.mediaPlayer != null)
                    VersePlayerFragment29.durationView.setText(VersePlayerFragment29.formatTime(VersePlayerFragment29.mediaPlayer.getDuration()));
            }
            boolean isAutoPlayOn = VersePlayerFragment29.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to true and fires only for ChapterSixteenActivity.currentVerse 23
            // and a non-null player.
            if (isAutoPlayOn && ChapterSixteenActivity.currentVerse == 23 && VersePlayerFragment29.mediaPlayer != null)
                VersePlayerFragment29.startPlayback();
        }
    }
}
