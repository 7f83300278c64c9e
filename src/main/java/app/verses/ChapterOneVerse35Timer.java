/*
 * Ignores ticks and, on finish, uses VersePlayerFragment4's static player, URL, duration view and
 * preferences. Playback goes through that fragment's playVerse rather than a startPlayback method.
 * Offline, nothing is created or played and the timer is not restarted.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

// Loads the verse audio after a short delay and starts it when auto-play is on.
public class ChapterOneVerse35Timer extends CountDownTimer {
    public final VersePlayerFragment4 fragment;

    public ChapterOneVerse35Timer(VersePlayerFragment4 fragment, long startTime, long interval) {
        super(startTime, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player left from earlier is reused. MediaPlayer.create may return null, in which
            // case the duration label is left alone.
            if (VersePlayerFragment4.mediaPlayer == null) {
                VersePlayerFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment4.audioUrl));
                if (VersePlayerFragment4.mediaPlayer != null)
                    VersePlayerFragment4.totalDurationView.setText(VersePlayerFragment4.formatTime(VersePlayerFragment4.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VersePlayerFragment4.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play is on unless the preference says otherwise, and verse 35 must still be
            // current at finish.
            if (isAutoPlay && ChapterOneActivity.currentVerse == 35) {
                if (VersePlayerFragment4.mediaPlayer != null) VersePlayerFragment4.playVerse();
            }
        }
    }
}
