package app.verses;

import static app.verses.ChapterVersesFragment93.audioUrl;
import static app.verses.ChapterVersesFragment93.formatTime;
import static app.verses.ChapterVersesFragment93.mediaPlayer;
import static app.verses.ChapterVersesFragment93.preferences;
import static app.verses.ChapterVersesFragment93.startPlayback;
import static app.verses.ChapterVersesFragment93.totalDurationText;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

/**
 * Delayed audio loader for ChapterVersesFragment93. It writes that class's static player, so
 * the fragment's play button reuses whatever player it creates.
 */
public class ChapterEightAutoPlayTimer3 extends CountDownTimer {

    public final ChapterVersesFragment93 fragment;

    public ChapterEightAutoPlayTimer3(final ChapterVersesFragment93 fragment, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks do nothing; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    // Loads the verse audio when online and starts it if auto play is on for this verse
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // A player is created only if none exists, so an earlier one is kept.
            // MediaPlayer.create returns a prepared player, or null on failure.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                }
            }
            final boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto play happens only when ChapterEightActivity.currentVerse is 11.
            if (isAutoPlay && ChapterEightActivity.currentVerse == 11 && mediaPlayer != null) {
                startPlayback();
            }
        }
    }
}
