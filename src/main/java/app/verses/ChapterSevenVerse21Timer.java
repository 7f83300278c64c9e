/*
 * Does nothing on ticks and acts once the countdown ends. If the fragment reports a network, it
 * creates VersePlayerFragment33's shared player from its audio URL when none exists and shows its
 * length. It then calls autoPlay when auto-play is on (default true) and chapter seven's current
 * page is 21.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse21Timer extends CountDownTimer {
    public final VersePlayerFragment33 fragment;
    public ChapterSevenVerse21Timer(VersePlayerFragment33 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment= fragment;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused as is; only a missing one is created, and its duration
            // is shown only when creation succeeds.
            if (VersePlayerFragment33.mediaPlayer == null) {
                VersePlayerFragment33.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment33.audioUrl));
                if (VersePlayerFragment33.mediaPlayer != null)
                    VersePlayerFragment33.totalDurationView.setText(VersePlayerFragment33.formatTime(VersePlayerFragment33.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment33.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 21) {
                    if (VersePlayerFragment33.mediaPlayer != null) {
                        VersePlayerFragment33.autoPlay();
                    }
                }
            }
        }
    }
}
