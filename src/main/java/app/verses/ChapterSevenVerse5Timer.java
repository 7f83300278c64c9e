/*
 * A countdown timer given a VersePlayerFragment119 that, once its time runs out, prepares that
 * fragment's static player from its audioUrl and may start playback. Its ticks do nothing; only
 * the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse5Timer extends CountDownTimer {
    public final VersePlayerFragment119 fragment;
    public ChapterSevenVerse5Timer(VersePlayerFragment119 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // Offline, nothing happens. A player is created only if none exists, and its duration is
        // shown when creation succeeds. Autoplay (default on) then calls autoPlay only if
        // ChapterSevenActivity is on page 5.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment119.mediaPlayer == null) {
                VersePlayerFragment119.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment119.audioUrl));
                if (VersePlayerFragment119.mediaPlayer != null)
                    VersePlayerFragment119.totalDurationText.setText(VersePlayerFragment119.formatTime(VersePlayerFragment119.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment119.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 5 && VersePlayerFragment119.mediaPlayer != null) {
                    VersePlayerFragment119.autoPlay();
                }
            }
        }
    }
}
