/*
 * Ends a countdown by preparing VersePlayerFragment146's shared static player: with a network
 * reported, it creates one from audioUrl when the field is empty and, if IsAutoPlay is on and
 * ChapterEighteenActivity.globalVerse is 34, starts it with autoPlay.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse34Timer extends CountDownTimer {
    public final VersePlayerFragment146 fragment;

    public ChapterEighteenVerse34Timer(VersePlayerFragment146 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a network nothing is created or played, and the timer does not restart itself.
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (VersePlayerFragment146.mediaPlayer == null) {
                VersePlayerFragment146.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment146.audioUrl));
                if (VersePlayerFragment146.mediaPlayer != null)
                    VersePlayerFragment146.totalDurationView.setText(VersePlayerFragment146.formatTime(VersePlayerFragment146.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VersePlayerFragment146.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // If globalVerse moved during the countdown, a newly created player stays in the
                // field unplayed.
                if (ChapterEighteenActivity.globalVerse == 34) {
                    if (VersePlayerFragment146.mediaPlayer != null) {
                        VersePlayerFragment146.autoPlay();
                    }
                }
            }
        }
    }
}
