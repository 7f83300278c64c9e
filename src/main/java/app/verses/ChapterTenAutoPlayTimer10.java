/*
 * A countdown that ignores its ticks. When it finishes with a validated network, it creates
 * VersePlayerFragment115's shared player if missing and shows its duration. It then starts
 * auto-play when that is enabled and the chapter-ten activity's current verse is 6.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer10 extends CountDownTimer {

    public final VersePlayerFragment115 fragment;

    public ChapterTenAutoPlayTimer10(VersePlayerFragment115 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }


    @Override
    public void onFinish() {

        // Offline, the timer ends without creating a player.
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment115.mediaPlayer == null) {

                VersePlayerFragment115.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment115.audioUrl));

                // create gives null on failure, so the duration is set only when a player exists.
                if (VersePlayerFragment115.mediaPlayer != null)
                    VersePlayerFragment115.totalDurationView.setText(VersePlayerFragment115.formatTime(VersePlayerFragment115.mediaPlayer.getDuration()));
            }

            //            Auto Play
            boolean isAutoPlay = VersePlayerFragment115.preferences.getBoolean("IsAutoPlay", true);

            // Auto-play defaults to on and runs only when currentVerse is 6.
            if (isAutoPlay  && ChapterTenActivity.currentVerse == 6) {

                if (VersePlayerFragment115.mediaPlayer != null) {
                    VersePlayerFragment115.startAutoPlay();
                }
            }
        }
    }
}
