/*
 * Waits out its countdown, with empty ticks, and acts on finish. If the fragment reports internet,
 * it creates VersePlayerFragment31's shared player from its audio URL when none exists and shows
 * its length. It then calls autoPlay when auto-play is on (default true) and chapter one's current
 * verse is 7.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse7Timer extends CountDownTimer {

    public final VersePlayerFragment31 fragment;

    public ChapterOneVerse7Timer(VersePlayerFragment31 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment= fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (VersePlayerFragment31.mediaPlayer == null) {
                VersePlayerFragment31.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment31.audioUrl));
                if (VersePlayerFragment31.mediaPlayer != null)
                    VersePlayerFragment31.totalDurationText.setText(VersePlayerFragment31.formatTime(VersePlayerFragment31.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment31.preferences.getBoolean("IsAutoPlay", true)) {
                // The verse check keeps a timer that finishes after the user has moved to another
                // verse from starting this one.
                if (ChapterOneActivity.currentVerse == 7) {
                    if (VersePlayerFragment31.mediaPlayer != null) {
                        VersePlayerFragment31.autoPlay();
                    }
                }
            }
        }
    }
}
