/*
 * Countdown with an empty tick handler. When it finishes while online, it creates
 * VersePlayerFragment67's shared player if missing and sets its duration label, then starts
 * playback if auto-play is on and the current verse is 39.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse39AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment67 fragment;
    public ChapterOneVerse39AutoPlayTimer(VersePlayerFragment67 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Without network, nothing happens at all when the countdown ends.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment67.mediaPlayer == null) {
                VersePlayerFragment67.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment67.audioUrl));
                if (VersePlayerFragment67.mediaPlayer != null)
                    VersePlayerFragment67.totalDurationView.setText(VersePlayerFragment67.formatTime(VersePlayerFragment67.mediaPlayer.getDuration()));
            }
            // Skips playback when creation failed or the user has already moved to another verse,
            // since currentVerse must still equal 39.
            if (VersePlayerFragment67.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 39)
                if (VersePlayerFragment67.mediaPlayer != null)
                    VersePlayerFragment67.startPlayback();
        }
    }
}
