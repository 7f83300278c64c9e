/*
 * When the countdown ends, loads VerseFragment52's static MediaPlayer if none exists, shows its
 * formatted duration, and starts playback for verse 19 if auto-play is enabled. onTick does
 * nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlay19Timer extends CountDownTimer {

    public final VerseFragment52 fragment;

    public ChapterTwoAutoPlay19Timer(VerseFragment52 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Keeps a player the fragment already created; otherwise creates one from audioUrl,
            // which may yield null.
            if (VerseFragment52.mediaPlayer == null) {
                VerseFragment52.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment52.audioUrl));
                if (VerseFragment52.mediaPlayer != null)
                    VerseFragment52.totalDurationText.setText(VerseFragment52.formatTime(VerseFragment52.mediaPlayer.getDuration()));
            }

            // Unset counts as enabled; the preparation above happens either way.
            if (VerseFragment52.preferences.getBoolean("IsAutoPlay", true)) {

                // Plays only if currentVerse is still 19, so a timer outliving a swipe stays
                // silent.
                if (ChapterTwoActivity.currentVerse == 19 && VerseFragment52.mediaPlayer != null) {
                    VerseFragment52.startPlayback();
                }
            }
        }
    }
}
