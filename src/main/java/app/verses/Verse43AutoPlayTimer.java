/*
 * Waits out a countdown and then, if the fragment's network check passes, creates
 * VersePlayerFragment46's shared static player from its audioUrl when none exists and shows the
 * duration. It then calls startPlayback only when the auto-play preference, on by default, is set
 * and ChapterOneActivity.currentVerse is 43. onTick is empty, so only the finish matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

/**
 * The type Verse 43 auto play timer.
 */
public class Verse43AutoPlayTimer extends CountDownTimer {
    public final VersePlayerFragment46 fragment;
    public Verse43AutoPlayTimer(VersePlayerFragment46 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment46.mediaPlayer == null) {
                VersePlayerFragment46.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment46.audioUrl));
                // MediaPlayer.create returns null when loading fails, and in that case the
                // duration and startPlayback steps are skipped.
                if (VersePlayerFragment46.mediaPlayer != null)
                    VersePlayerFragment46.totalDurationView.setText(VersePlayerFragment46.formatTime(VersePlayerFragment46.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment46.prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 43) {
                if (VersePlayerFragment46.mediaPlayer != null) {
                    VersePlayerFragment46.startPlayback();
                }
            }
        }
    }
}
