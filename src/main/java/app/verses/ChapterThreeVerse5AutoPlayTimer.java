/*
 * When the countdown ends, onFinish works on static state of ChapterVersesFragment219. It creates
 * the shared mediaPlayer from audioUrl only if none exists, shows its length, and then may call
 * startPlayback. This check reads ChapterThreeActivity.currentPage rather than a verse field.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterThreeVerse5AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment219 fragment;

    public ChapterThreeVerse5AutoPlayTimer(ChapterVersesFragment219 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment219.mediaPlayer == null) {
                // MediaPlayer.create returns null when preparation fails, so the label is set only
                // for a real player.
                ChapterVersesFragment219.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment219.audioUrl));
                if (ChapterVersesFragment219.mediaPlayer != null)
                    ChapterVersesFragment219.totalDurationView.setText(ChapterVersesFragment219.formatTime(ChapterVersesFragment219.mediaPlayer.getDuration()));
            }

            // Both IsAutoPlay (default true) and currentPage equal to 5 are needed. If the user
            // has moved to another page, the player is still loaded but does not play.
            if ((ChapterVersesFragment219.preferences.getBoolean("IsAutoPlay", true)) && ChapterThreeActivity.currentPage == 5) {
                if (ChapterVersesFragment219.mediaPlayer != null) {
                    ChapterVersesFragment219.startPlayback();
                }
            }
        }
    }
}
