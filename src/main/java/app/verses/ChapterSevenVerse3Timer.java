/*
 * A countdown timer given a VersePlayerFragment120 that, once its time runs out, prepares that
 * fragment's static player from its audioUrl and may start playback. Its ticks do nothing; only
 * the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse3Timer extends CountDownTimer {
    public final VersePlayerFragment120 fragment;
    public ChapterSevenVerse3Timer(VersePlayerFragment120 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // Offline, nothing happens. A player is created only if none exists, and its duration is
        // shown when creation succeeds. Autoplay (default on) then starts only if
        // ChapterSevenActivity is still on page 3.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment120.mediaPlayer == null) {
                VersePlayerFragment120.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment120.audioUrl));
                if (VersePlayerFragment120.mediaPlayer != null)
                    VersePlayerFragment120.durationView.setText(VersePlayerFragment120.formatTime(VersePlayerFragment120.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment120.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 3 && VersePlayerFragment120.mediaPlayer != null) {
                    VersePlayerFragment120.startPlayback();
                }
            }
        }
    }
}
