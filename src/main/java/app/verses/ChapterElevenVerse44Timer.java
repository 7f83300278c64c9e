package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterElevenVerse44Timer extends CountDownTimer {

    public final VerseFragment43 fragment;

    public ChapterElevenVerse44Timer(VerseFragment43 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // A failed network check ends the countdown without creating a player or starting
        // playback.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept. The duration label is set only for a player created
            // here.
            if (VerseFragment43.mediaPlayer == null) {
                VerseFragment43.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment43.audioUrl));
                if (VerseFragment43.mediaPlayer != null)
                    VerseFragment43.durationView.setText(VerseFragment43.formatTime(VerseFragment43.mediaPlayer.getDuration()));
            }

            // Auto-play is on by default and starts only when currentVerse is 44. The null check
            // covers MediaPlayer.create returning null.
            boolean isAutoPlay = VerseFragment43.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterElevenActivity.currentVerse == 44) {
                if (VerseFragment43.mediaPlayer != null) VerseFragment43.startPlayback();
            }
        }
    }
}
