/*
 * Waits out its countdown and then, on a validated network, creates VersePlayerFragment6's shared
 * player if it is missing and shows its duration. Playback starts when IsAutoPlay, read from prefs
 * and true by default, is on and ChapterSixActivity.currentVerse is 39.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixThirdFragmentTimer extends CountDownTimer {
    public final VersePlayerFragment6 fragment;
    public ChapterSixThirdFragmentTimer(VersePlayerFragment6 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment6.mediaPlayer == null) {
                VersePlayerFragment6.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment6.audioUrl));
                if (VersePlayerFragment6.mediaPlayer != null)
                    VersePlayerFragment6.totalDurationText.setText(VersePlayerFragment6.formatTime(VersePlayerFragment6.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment6.prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterSixActivity.currentVerse == 39) {
                    // Guards against a failed MediaPlayer.create, which returns null.
                    if (VersePlayerFragment6.mediaPlayer != null) {
                        VersePlayerFragment6.startPlayback();
                    }
                }
            }
        }
    }
}
