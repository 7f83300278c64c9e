/*
 * At the end of its countdown, ensures ChapterVersesFragment174's static MediaPlayer exists, shows
 * its length in totalDurationText, and calls autoPlay for verse 40 when the preference allows.
 * Ticks do nothing, so the countdown length alone sets the delay before playback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay40Timer extends CountDownTimer {

    public final ChapterVersesFragment174 fragment;

    public ChapterTwoAutoPlay40Timer(ChapterVersesFragment174 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // If the fragment's network check fails, the timer ends without creating or playing
        // anything.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment174.mediaPlayer == null) {
                ChapterVersesFragment174.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment174.audioUrl));
                if (ChapterVersesFragment174.mediaPlayer != null)
                    ChapterVersesFragment174.totalDurationText.setText(ChapterVersesFragment174.formatTime(ChapterVersesFragment174.mediaPlayer.getDuration()));
            }

            // Defaults to true; the player above is prepared even with auto-play off.
            if (ChapterVersesFragment174.preferences.getBoolean("IsAutoPlay", true)) {

                // Starts only if currentVerse is still 40, so a late timer after a swipe plays
                // nothing.
                if (ChapterTwoActivity.currentVerse == 40 && ChapterVersesFragment174.mediaPlayer != null) {
                    ChapterVersesFragment174.autoPlay();
                }
            }
        }
    }
}
