/*
 * When the countdown ends and the fragment's isNetworkAvailable check passes, this class lazily
 * builds ChapterVerseFragment14's static MediaPlayer from audioUrl, shows its length and calls
 * startPlayback if the autoplay gates hold. All of this state is static on that fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer10 extends CountDownTimer {
    public final ChapterVerseFragment14 fragment;

    public ChapterElevenAutoPlayTimer10(ChapterVerseFragment14 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    /**
     * Empty, because only onFinish acts, so the step interval has no visible effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVerseFragment14.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, which is why
                // the label update and the playback gate both test for null.
                ChapterVerseFragment14.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment14.audioUrl));
                if (ChapterVerseFragment14.mediaPlayer != null) {
                    ChapterVerseFragment14.durationView.setText(ChapterVerseFragment14.formatTime(ChapterVerseFragment14.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVerseFragment14.preferences.getBoolean("IsAutoPlay", true);
            // Starts only if currentVerse still equals 10 and the player was created.
            if (autoPlay && ChapterElevenActivity.currentVerse == 10 && ChapterVerseFragment14.mediaPlayer != null) {
                ChapterVerseFragment14.startPlayback();
            }
        }
    }
}
