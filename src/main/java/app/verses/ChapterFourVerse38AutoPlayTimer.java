/*
 * onFinish runs once the delay is over. If the fragment's isInternetAvailable passes, it creates
 * ChapterVersesFragment58's static player from audioUrl when none exists and writes its length to
 * totalDurationText. It then calls playVerse when IsAutoPlay is on and ChapterFourActivity is
 * still on page 38.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

/**
 * Waits millisInFuture ms, then plays the verse once; onTick does nothing, so countDownInterval only sets the
 * tick interval.
 */
public class ChapterFourVerse38AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment58 fragment;

    public ChapterFourVerse38AutoPlayTimer(ChapterVersesFragment58 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long ms) {
    }

    @Override
    public void onFinish() {
        if(fragment.isInternetAvailable(fragment.getContext())){
            // The shared static player is created only while it is null, so a player that is
            // already set is left as is.
            if (ChapterVersesFragment58.mediaPlayer == null) {
                ChapterVersesFragment58.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment58.audioUrl));
                if (ChapterVersesFragment58.mediaPlayer != null)
                    ChapterVersesFragment58.totalDurationText.setText(ChapterVersesFragment58.formatTime(ChapterVersesFragment58.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment58.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 38) {
                    // Guards against a failed create, which leaves mediaPlayer null.
                    if (ChapterVersesFragment58.mediaPlayer != null)
                        ChapterVersesFragment58.playVerse();
                }
            }
        }
    }
}
