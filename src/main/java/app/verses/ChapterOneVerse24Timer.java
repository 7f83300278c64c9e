/*
 * A countdown timer given a VersePlayerFragment118 that, once its time runs out, prepares that
 * fragment's static player from its audioUrl and may start playback. Its ticks do nothing; only
 * the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse24Timer extends CountDownTimer {
    public final VersePlayerFragment118 fragment;
    public ChapterOneVerse24Timer(VersePlayerFragment118 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // Offline, nothing happens. A player is created only if none exists, and its duration is
        // shown when creation succeeds. Autoplay (default on) then starts only if
        // ChapterOneActivity is still on verse 24.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment118.mediaPlayer == null) {
                VersePlayerFragment118.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment118.audioUrl));
                if (VersePlayerFragment118.mediaPlayer != null)
                    VersePlayerFragment118.totalDurationView.setText(VersePlayerFragment118.formatTime(VersePlayerFragment118.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment118.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 24 && VersePlayerFragment118.mediaPlayer != null) {
                    VersePlayerFragment118.startPlayback();
                }
            }
        }
    }
}
