/*
 * When the countdown ends and VerseFragment60 reports a network, creates the fragment's shared
 * static MediaPlayer from its audioUrl if none exists, then starts it through autoPlay only when
 * IsAutoPlay is on and ChapterEighteenActivity.globalVerse is 29.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse29Timer extends CountDownTimer {
    public final VerseFragment60 fragment;

    public ChapterEighteenVerse29Timer(VerseFragment60 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Interval ticks are ignored; all work happens in onFinish.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (VerseFragment60.mediaPlayer == null) {
                VerseFragment60.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment60.audioUrl));
                // create returns null on failure, so the duration label is set only for a new
                // non-null player; an existing player keeps its state.
                if (VerseFragment60.mediaPlayer != null)
                    VerseFragment60.totalDurationText.setText(VerseFragment60.formatTime(VerseFragment60.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VerseFragment60.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 29) {
                    if (VerseFragment60.mediaPlayer != null) {
                        VerseFragment60.autoPlay();
                    }
                }
            }
        }
    }
}
