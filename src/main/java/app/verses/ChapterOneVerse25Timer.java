/*
 * When the countdown finishes, sets up the shared static player of VersePlayerFragment5 if none
 * exists yet and may start it. Ticks do nothing. The connectivity check goes through the
 * fragment's hasInternet, and offline the timer simply ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterOneVerse25Timer extends CountDownTimer {
    public final VersePlayerFragment5 fragment;

    public ChapterOneVerse25Timer(VersePlayerFragment5 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.hasInternet(fragment.getContext())) {
            // The player is only created when missing. A null from MediaPlayer.create skips the
            // duration label.
            if (VersePlayerFragment5.mediaPlayer == null) {
                VersePlayerFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment5.audioUrl));
                if (VersePlayerFragment5.mediaPlayer != null)
                    VersePlayerFragment5.totalDurationText.setText(VersePlayerFragment5.formatTime(VersePlayerFragment5.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment5.prefs.getBoolean("IsAutoPlay", true);
            // Starts only with auto-play on, which is the default, and only while verse 25 is
            // still the current one.
            if (isAutoPlay && ChapterOneActivity.currentVerse == 25) {
                if (VersePlayerFragment5.mediaPlayer != null) VersePlayerFragment5.startPlayback();
            }
        }
    }
}
