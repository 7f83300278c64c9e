/*
 * A one-shot countdown that does nothing per tick. When it ends and the fragment's
 * isNetworkAvailable check passes, it creates ChapterVerseFragment17's static player if none
 * exists and shows its duration. It then calls startPlayback, but only if IsAutoPlay is on
 * (default true) and ChapterEighteenActivity.globalVerse is 31.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse31Timer extends CountDownTimer {
    /**
     * Used for its Context and availability check only.
     */
    public final ChapterVerseFragment17 fragment;

    public ChapterEighteenVerse31Timer(ChapterVerseFragment17 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept, not rebuilt.
            if (ChapterVerseFragment17.mediaPlayer == null) {
                ChapterVerseFragment17.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment17.audioUrl));
                // create returns null on failure, which skips the duration text and later the
                // playback.
                if (ChapterVerseFragment17.mediaPlayer != null)
                    ChapterVerseFragment17.totalDurationText.setText(ChapterVerseFragment17.formatTime(ChapterVerseFragment17.mediaPlayer.getDuration()));
            }
            if (ChapterVerseFragment17.preferences.getBoolean("IsAutoPlay", true)) {
                // Read when the timer fires, so a verse change during the delay stops the
                // auto-play.
                if (ChapterEighteenActivity.globalVerse == 31) {
                    if (ChapterVerseFragment17.mediaPlayer != null) {
                        ChapterVerseFragment17.startPlayback();
                    }
                }
            }
        }
    }
}
