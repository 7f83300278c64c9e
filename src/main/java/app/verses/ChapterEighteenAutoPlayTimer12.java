/*
 * A one-shot countdown whose ticks do nothing. When it finishes, and only if the network is up, it
 * creates the verse audio player for ChapterEighteenVerseFragment8 and shows the audio length. It
 * then starts playback if auto-play is on and the activity's global verse is 70. The delay is
 * therefore set only by millisInFuture.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer12 extends CountDownTimer {
    public final ChapterEighteenVerseFragment8 fragment;

    public ChapterEighteenAutoPlayTimer12(ChapterEighteenVerseFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        // Without a validated network nothing is created or played, and the shared player keeps
        // its previous value.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterEighteenVerseFragment8.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is read only after a
                // null check, and playback is skipped when creation failed.
                ChapterEighteenVerseFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenVerseFragment8.audioUrl));
                // set total time in total duration text view
                if (ChapterEighteenVerseFragment8.mediaPlayer != null) {
                    ChapterEighteenVerseFragment8.totalDurationView.setText(ChapterEighteenVerseFragment8.formatTime(ChapterEighteenVerseFragment8.mediaPlayer.getDuration()));
                }
            }
            // Auto-play only when this verse is the current one
            if (ChapterEighteenVerseFragment8.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 70) {
                if (ChapterEighteenVerseFragment8.mediaPlayer != null) {
                    ChapterEighteenVerseFragment8.startPlayback();
                }
            }
        }
    }
}
