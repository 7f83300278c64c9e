package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * When the countdown finishes, it creates the VerseFragment35 player if none exists and may then
 * start autoplay. Ticks are ignored.
 */
public class AutoPlayTimer17 extends CountDownTimer
{

    public final VerseFragment35 chapterFragment;

    public AutoPlayTimer17(VerseFragment35 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterFragment = chapterFragment;
    }

    public void onTick(long millisUntilFinished) {
        // Countdown is ticking, can be used for UI updates if needed
    }

    public void onFinish() {
        // If the device is offline when the countdown finishes, nothing happens and the countdown
        // is not retried.
        if (chapterFragment.isNetworkAvailable(chapterFragment.getContext()))
        {
            // Countdown is finished, you can now start your audio
            if (VerseFragment35.mediaPlayer == null) // Check if mediaPlayer is already created
            {
                Uri uri = Uri.parse(VerseFragment35.audioUrl);
                // MediaPlayer.create prepares the stream synchronously and returns null if it
                // fails.
                VerseFragment35.mediaPlayer = MediaPlayer.create(chapterFragment.getContext(), uri);
                if (VerseFragment35.mediaPlayer != null)
                    VerseFragment35.totalDurationView.setText(VerseFragment35.formatTime(VerseFragment35.mediaPlayer.getDuration()));
            }

            // Start playing the audio only if autoPlay is enabled, the verse matches and a player exists
            if (VerseFragment35.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 37 && VerseFragment35.mediaPlayer != null)
                VerseFragment35.startAutoPlay();
        }
    }
}
