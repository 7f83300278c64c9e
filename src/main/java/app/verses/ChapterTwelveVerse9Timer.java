/*
 * Delays preparing and autoplaying the audio kept in VersePlayerFragment64's static fields. Ticks
 * do nothing; at the finish, and only with a network available, the timer ensures the shared
 * player exists and may start it. The static preferences and totalDurationView must be assigned
 * before the countdown finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveVerse9Timer extends CountDownTimer {

    public final VersePlayerFragment64 fragment;

    public ChapterTwelveVerse9Timer(VersePlayerFragment64 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkAvailable(fragment.getContext());

        if (connected) {
            // An existing player is reused without refreshing its label. A new one is created from
            // audioUrl, and the duration is shown only if MediaPlayer.create did not return null.
            if (VersePlayerFragment64.mediaPlayer == null) {
                VersePlayerFragment64.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment64.audioUrl));
                if (VersePlayerFragment64.mediaPlayer != null)
                    VersePlayerFragment64.totalDurationView.setText(VersePlayerFragment64.formatTime(VersePlayerFragment64.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment64.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on, and playback begins only if
            // ChapterTwelveActivity.currentVerse still equals 9 when the countdown ends.
            if (autoPlay && ChapterTwelveActivity.currentVerse == 9 && VersePlayerFragment64.mediaPlayer != null) {
                VersePlayerFragment64.startPlayback();
            }
        }
    }
}
