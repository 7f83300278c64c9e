/*
 * After the countdown, this fills in the static player of VersePlayerFragment36 when
 * isNetworkAvailable reports true and no player exists. It builds the player from audioUrl and
 * writes its duration to the shared label. It calls autoPlay when IsAutoPlay (default true) is set
 * and ChapterSixActivity.currentVerse equals 26. onTick does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixPartVersesTimer extends CountDownTimer {
    public final VersePlayerFragment36 fragment;

    public ChapterSixPartVersesTimer(VersePlayerFragment36 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment36.mediaPlayer == null) {
                VersePlayerFragment36.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment36.audioUrl));
                // Because MediaPlayer.create returns null on failure, the duration label is
                // touched only for a player that was built.
                if (VersePlayerFragment36.mediaPlayer != null)
                    VersePlayerFragment36.totalDurationView.setText(VersePlayerFragment36.formatTime(VersePlayerFragment36.mediaPlayer.getDuration()));
            }

            // Autoplay also applies to a player that existed before this timer ran, as long as it
            // is not null.
            if (VersePlayerFragment36.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 26) {
                if (VersePlayerFragment36.mediaPlayer != null) {
                    VersePlayerFragment36.autoPlay();
                }
            }
        }
    }
}
