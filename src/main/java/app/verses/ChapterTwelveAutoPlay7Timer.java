/*
 * After its countdown, creates VersePlayerFragment108's shared static MediaPlayer when it is
 * missing, shows its length, and starts it for verse 7 if auto-play allows. The timer and fragment
 * act on the same static player, URL and preferences.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveAutoPlay7Timer extends CountDownTimer {

    public final VersePlayerFragment108 fragment;

    public ChapterTwelveAutoPlay7Timer(VersePlayerFragment108 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused.
            if (VersePlayerFragment108.mediaPlayer == null) {
                VersePlayerFragment108.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment108.audioUrl));
                if (VersePlayerFragment108.mediaPlayer != null)
                    VersePlayerFragment108.totalDurationView.setText(VersePlayerFragment108.formatTime(VersePlayerFragment108.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment108.preferences.getBoolean("IsAutoPlay", true)) {
                // A current verse other than 7 means the user moved on before the timer finished,
                // so nothing plays.
                if (ChapterTwelveActivity.currentVerse == 7 && VersePlayerFragment108.mediaPlayer != null) {
                    VersePlayerFragment108.startPlayback();
                }
            }
        }
    }
}
