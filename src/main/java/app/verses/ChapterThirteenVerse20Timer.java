package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterThirteenVerse20Timer extends CountDownTimer {

    public final VersePlayerFragment84 fragment;

    public ChapterThirteenVerse20Timer(VersePlayerFragment84 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // When the network check fails, nothing is created and playback is not started.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused. The duration label is written only when this timer
            // creates the player.
            if (VersePlayerFragment84.mediaPlayer == null) {
                VersePlayerFragment84.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment84.audioUrl));
                if (VersePlayerFragment84.mediaPlayer != null)
                    VersePlayerFragment84.totalDurationView.setText(VersePlayerFragment84.formatTime(VersePlayerFragment84.mediaPlayer.getDuration()));
            }

            // Auto-play is on by default and starts only when currentVerse is 20. The null check
            // covers MediaPlayer.create returning null.
            boolean isAutoPlay = VersePlayerFragment84.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 20) {
                if (VersePlayerFragment84.mediaPlayer != null) VersePlayerFragment84.startPlayback();
            }
        }
    }
}
