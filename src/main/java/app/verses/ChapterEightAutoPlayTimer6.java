/*
 * After its countdown ends, creates the static player of ChapterVersesFragment234 from audioUrl
 * when none exists, shows its length, and may start playback through that class's static
 * startPlayback. All of this happens only when the fragment reports a validated network. Every
 * player, view and preference it touches is a static field of ChapterVersesFragment234, so the
 * timer works with the currently bound views.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer6 extends CountDownTimer {

    /**
     * Needed only for getContext and isNetworkAvailable.
     */
    public final ChapterVersesFragment234 fragment;

    public ChapterEightAutoPlayTimer6(ChapterVersesFragment234 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = chapterVersesFragment;
    }

    /**
     * Ticks do nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment234.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, which leaves the field null and
                // skips both the duration text and playback.
                ChapterVersesFragment234.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment234.audioUrl));
                if (ChapterVersesFragment234.mediaPlayer != null) {
                    ChapterVersesFragment234.totalDurationText.setText(ChapterVersesFragment234.formatTime(ChapterVersesFragment234.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on and also needs ChapterEightActivity.currentVerse to be
            // 19.
            if (ChapterVersesFragment234.preferences.getBoolean("IsAutoPlay", true)) {
                if( ChapterEightActivity.currentVerse == 19 ) {
                    if (ChapterVersesFragment234.mediaPlayer != null) {
                        ChapterVersesFragment234.startPlayback();
                    }
                }
            }
        }
    }
}
