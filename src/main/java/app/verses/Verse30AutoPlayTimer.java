/*
 * Waits out a countdown and then, if the fragment's internet check passes, creates
 * VerseFragment26's shared static player from its audioUrl when none exists and shows the
 * duration. It then starts playback through autoPlay only when the auto-play preference, on by
 * default, is set and ChapterOneActivity.currentVerse is 30. onTick is empty, so only the finish
 * matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

/**
 * The type Verse 30 auto play timer.
 */
public class Verse30AutoPlayTimer extends CountDownTimer {
    public final VerseFragment26 fragment;
    public Verse30AutoPlayTimer(VerseFragment26 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (VerseFragment26.mediaPlayer == null) {
                VerseFragment26.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment26.audioUrl));
                // MediaPlayer.create returns null when loading fails, and in that case the
                // duration and autoPlay steps are skipped.
                if (VerseFragment26.mediaPlayer != null)
                    VerseFragment26.totalDurationView.setText(VerseFragment26.formatTime(VerseFragment26.mediaPlayer.getDuration()));
            }
            if (VerseFragment26.preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 30) {
                if (VerseFragment26.mediaPlayer != null) {
                    VerseFragment26.autoPlay();
                }
            }
        }
    }
}
