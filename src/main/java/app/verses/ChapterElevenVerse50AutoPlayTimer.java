package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterElevenVerse50AutoPlayTimer extends CountDownTimer {

    public final ChapterVersesFragment218 fragment;

    public ChapterElevenVerse50AutoPlayTimer(ChapterVersesFragment218 fragment, long millisInFuture, long countDownInterval) {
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
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            // A player is created only when the shared static one is null, so an earlier load is
            // reused. The duration label is set only for a newly created player.
            if (ChapterVersesFragment218.mediaPlayer == null) {
                ChapterVersesFragment218.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment218.audioUrl));
                if (ChapterVersesFragment218.mediaPlayer != null)
                    ChapterVersesFragment218.totalDurationView.setText(ChapterVersesFragment218.formatTime(ChapterVersesFragment218.mediaPlayer.getDuration()));
            }

            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterElevenActivity.currentVerse equal to 50.
            if ((ChapterVersesFragment218.preferences.getBoolean("IsAutoPlay", true)) && ChapterElevenActivity.currentVerse == 50) {

                if (ChapterVersesFragment218.mediaPlayer != null) {
                    ChapterVersesFragment218.startPlayback();
                }
            }
        }
    }
}
