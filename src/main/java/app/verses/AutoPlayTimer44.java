/*
 * A one-shot delay whose ticks do nothing. When it finishes, and only if the fragment reports a
 * network, it lazily creates ChapterVersesFragment122's shared static player from audioUrl, shows
 * its duration, and then starts it through the fragment's static autoPlay. The player, views and
 * preferences are all static, so the timer uses the fragment only for its context and the network
 * check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer44 extends CountDownTimer {
    public final ChapterVersesFragment122 chapterFragment;

    public AutoPlayTimer44(ChapterVersesFragment122 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterFragment = chapterFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterFragment.isNetworkAvailable(chapterFragment.getContext())) {
            if (ChapterVersesFragment122.mediaPlayer == null) {
                ChapterVersesFragment122.mediaPlayer = MediaPlayer.create(chapterFragment.getContext(), Uri.parse(ChapterVersesFragment122.audioUrl));
                if (ChapterVersesFragment122.mediaPlayer != null) {
                    ChapterVersesFragment122.totalDurationView.setText(ChapterVersesFragment122.formatTime(ChapterVersesFragment122.mediaPlayer.getDuration()));
                }
            }
            // Auto-play only when this verse is the selected one
            if (ChapterVersesFragment122.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 44) {
                // Reached only when IsAutoPlay is on (true when unset) and currentVerse is 44. The
                // null check covers a create call above that failed and returned null.
                if (ChapterVersesFragment122.mediaPlayer != null) {
                    ChapterVersesFragment122.autoPlay();
                }
            }
        }
    }
}
