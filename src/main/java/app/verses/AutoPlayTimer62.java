/*
 * A one-shot delay whose ticks do nothing. When it finishes, and only if the fragment's
 * isInternetAvailable reports a connection, it creates ChapterVersesFragment123's shared static
 * player from audioUrl when none exists, puts its duration in the label, and may then start the
 * verse through the static playVerse. The fragment reference supplies only the context and the
 * connection check; all player and view state is static.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimer62 extends CountDownTimer {
    public final ChapterVersesFragment123 chapterFragment;

    public AutoPlayTimer62(ChapterVersesFragment123 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterFragment = chapterFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (chapterFragment.isInternetAvailable(chapterFragment.getContext())) {
            if (ChapterVersesFragment123.mediaPlayer == null) {
                // MediaPlayer.create returns null when it can't prepare the stream, so the
                // duration label is set only on success, and playback checks again.
                ChapterVersesFragment123.mediaPlayer = MediaPlayer.create(chapterFragment.getContext(), Uri.parse(ChapterVersesFragment123.audioUrl));
                if (ChapterVersesFragment123.mediaPlayer != null) {
                    ChapterVersesFragment123.totalDurationView.setText(ChapterVersesFragment123.formatTime(ChapterVersesFragment123.mediaPlayer.getDuration()));
                }
            }
            // Plays only when IsAutoPlay is on (default true) and ChapterSixActivity.currentVerse
            // is 6.
            if (ChapterVersesFragment123.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 6) {
                if (ChapterVersesFragment123.mediaPlayer != null) {
                    ChapterVersesFragment123.playVerse();
                }
            }
        }
    }
}
