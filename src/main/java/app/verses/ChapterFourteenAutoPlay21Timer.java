/*
 * On finish, ensures VersePlayerFragment111's shared static MediaPlayer exists, writes its
 * duration to durationText, and starts playback for verse 21 when auto-play is enabled. Nothing
 * runs on ticks, so the constructor's interval does not matter; only the countdown length sets the
 * delay.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlay21Timer extends CountDownTimer {

    public final VersePlayerFragment111 fragment;

    public ChapterFourteenAutoPlay21Timer(VersePlayerFragment111 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // With no network reported, the timer ends without creating or playing anything.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment111.mediaPlayer == null) {
                VersePlayerFragment111.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment111.audioUrl));
                if (VersePlayerFragment111.mediaPlayer != null)
                    VersePlayerFragment111.durationText.setText(VersePlayerFragment111.formatTime(VersePlayerFragment111.mediaPlayer.getDuration()));
            }
            // The key defaults to true, and the player above is prepared regardless of it.
            if (VersePlayerFragment111.preferences.getBoolean("IsAutoPlay", true)) {

                // Starts only if currentVerse is still 21, so a timer outliving a swipe stays
                // silent.
                if (ChapterFourteenActivity.currentVerse == 21 && VersePlayerFragment111.mediaPlayer != null) {
                    VersePlayerFragment111.startPlayback();
                }
            }
        }
    }
}
