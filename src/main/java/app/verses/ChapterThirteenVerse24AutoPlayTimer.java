package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterThirteenVerse24AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment217 fragment;

    public ChapterThirteenVerse24AutoPlayTimer(ChapterVersesFragment217 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {

        // Offline, the timer ends without loading or playing anything.
        if (fragment.isInternetAvailable(fragment.getContext())) {
            // A player is created only when the shared static one is null, so an earlier load is
            // reused. The duration label is set only for a newly created player.
            if (ChapterVersesFragment217.mediaPlayer == null) {
                ChapterVersesFragment217.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment217.audioUrl));
                if (ChapterVersesFragment217.mediaPlayer != null)
                    ChapterVersesFragment217.totalDurationText.setText(ChapterVersesFragment217.formatDuration(ChapterVersesFragment217.mediaPlayer.getDuration()));
            }

            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterThirteenActivity.currentVerse equal to 24.
            if ((ChapterVersesFragment217.preferences.getBoolean("IsAutoPlay", true)) && ChapterThirteenActivity.currentVerse == 24) {

                if (ChapterVersesFragment217.mediaPlayer != null) {
                    ChapterVersesFragment217.startPlayback();
                }
            }
        }
    }
}
