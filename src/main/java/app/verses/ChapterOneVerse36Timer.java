/*
 * A countdown timer given a VersePlayerFragment117 that, once its time runs out, prepares that
 * fragment's static player from its audioUrl and may start playback. Its ticks do nothing; only
 * the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse36Timer extends CountDownTimer {
    public final VersePlayerFragment117 fragment;
    public ChapterOneVerse36Timer(VersePlayerFragment117 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // Offline, nothing happens. A player is created only if none exists, and its duration is
        // shown when creation succeeds. Autoplay (default on) then starts only if
        // ChapterOneActivity is still on verse 36.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment117.mediaPlayer == null) {
                VersePlayerFragment117.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment117.audioUrl));
                if (VersePlayerFragment117.mediaPlayer != null)
                    VersePlayerFragment117.totalDurationText.setText(VersePlayerFragment117.formatTime(VersePlayerFragment117.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment117.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 36 && VersePlayerFragment117.mediaPlayer != null) {
                    VersePlayerFragment117.startPlayback();
                }
            }
        }
    }
}
