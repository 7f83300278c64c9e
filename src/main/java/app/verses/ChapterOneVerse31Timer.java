/*
 * Does nothing on ticks and acts when the countdown finishes. If the fragment reports a network,
 * it creates VerseFragment21's shared player from its audio URL when none exists and shows its
 * length. It then calls play when auto-play is on (default true) and chapter one's current verse
 * is 31.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse31Timer extends CountDownTimer {
    public final VerseFragment21 fragment;

    public ChapterOneVerse31Timer(VerseFragment21 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment21.mediaPlayer == null) {
                VerseFragment21.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment21.audioUrl));
                if (VerseFragment21.mediaPlayer != null)
                    VerseFragment21.totalDurationText.setText(VerseFragment21.formatTime(VerseFragment21.mediaPlayer.getDuration()));
            }
            // The player created above is kept even when auto-play is off or another verse is
            // showing; only the start is skipped.
            if (VerseFragment21.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterOneActivity.currentVerse == 31) {
                    if (VerseFragment21.mediaPlayer != null) {
                        VerseFragment21.play();
                    }
                }
            }
        }
    }
}
