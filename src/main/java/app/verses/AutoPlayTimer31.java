/*
 * Counts down and, only at the end, lazily creates ChapterEighteenVerseFragment5's shared static
 * MediaPlayer from its audio URL and shows the track duration. It then starts playback through the
 * fragment's autoPlay only if the "IsAutoPlay" preference is on (default true) and
 * ChapterEighteenActivity.globalVerse is 45. onTick does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

// Auto Timer Class to start playback automatically
public class AutoPlayTimer31 extends CountDownTimer {
    /**
     * Gives onFinish the fragment's context and network check; player state is read statically
     * instead.
     */
    public final ChapterEighteenVerseFragment5 owner; // Fragment that owns this timer
    public AutoPlayTimer31(ChapterEighteenVerseFragment5 fragment, long millisInFuture,
                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // Nothing runs without a validated network, so no player is created offline.
        if (owner.isNetworkAvailable(owner.getContext())) {
            // Create a new MediaPlayer and retrieve audio duration
            if (ChapterEighteenVerseFragment5.mediaPlayer == null) {
                // MediaPlayer.create returns null when it fails, hence both later null checks.
                ChapterEighteenVerseFragment5.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterEighteenVerseFragment5.audioUrl));

                // Set Duration in TextView
                if (ChapterEighteenVerseFragment5.mediaPlayer != null)
                    ChapterEighteenVerseFragment5.durationView.setText(ChapterEighteenVerseFragment5
                            .formatTime(ChapterEighteenVerseFragment5.mediaPlayer.getDuration()));
            }

            // Auto Start the Playback
            if (ChapterEighteenVerseFragment5.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterEighteenActivity.globalVerse == 45) { // Check Specific Verse
                if (ChapterEighteenVerseFragment5.mediaPlayer != null)
                    ChapterEighteenVerseFragment5.autoPlay();
            }
        }
    }
}
