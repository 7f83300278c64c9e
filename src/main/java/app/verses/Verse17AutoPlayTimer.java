/*
 * Waits out a countdown and then, if the fragment's network check passes, creates
 * ChapterVersesFragment67's shared static player from its audioUrl when none exists and shows the
 * duration. It then plays the verse through playVerse only when the auto-play preference, on by
 * default, is set and ChapterOneActivity.currentVerse is 17. onTick does nothing, so only the end
 * of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

/**
 * The type Verse 17 auto play timer.
 */
public class Verse17AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment67 fragment;
    public Verse17AutoPlayTimer(ChapterVersesFragment67 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment67.mediaPlayer == null) {
                ChapterVersesFragment67.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment67.audioUrl));
                // MediaPlayer.create returns null when loading fails, and in that case both the
                // duration and playback steps are skipped.
                if (ChapterVersesFragment67.mediaPlayer != null)
                    ChapterVersesFragment67.durationText.setText(ChapterVersesFragment67.formatTime(ChapterVersesFragment67.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment67.prefs.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 17) {
                if (ChapterVersesFragment67.mediaPlayer != null) {
                    ChapterVersesFragment67.playVerse();
                }
            }
        }
    }
}
