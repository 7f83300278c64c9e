package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

// After a short delay, loads the verse audio and auto-plays it if this verse is the current one.
public class ChapterThirteenVerse16AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment216 fragment;

    public ChapterThirteenVerse16AutoPlayTimer(ChapterVersesFragment216 fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterVersesFragment216.mediaPlayer == null) {
                ChapterVersesFragment216.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment216.audioUrl));
                if (ChapterVersesFragment216.mediaPlayer != null)
                    ChapterVersesFragment216.totalDurationView.setText(ChapterVersesFragment216.formatTime(ChapterVersesFragment216.mediaPlayer.getDuration()));
            }

            // Autoplay needs the IsAutoPlay preference, which defaults to true, and
            // ChapterThirteenActivity.currentVerse equal to 16.
            if ((ChapterVersesFragment216.sharedPreferences.getBoolean("IsAutoPlay", true)) && ChapterThirteenActivity.currentVerse == 16) {

                if (ChapterVersesFragment216.mediaPlayer != null) {
                    ChapterVersesFragment216.startPlayback();
                }
            }
        }
    }
}
