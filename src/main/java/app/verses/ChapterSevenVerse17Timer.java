/*
 * Acts only when its countdown finishes; ticks do nothing. If the fragment reports a network, it
 * creates VerseFragment22's shared player from its audio URL when none exists and shows its
 * length. It then calls startPlayback when auto-play is on (default true) and chapter seven's
 * current page is 17.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse17Timer extends CountDownTimer {

    public final VerseFragment22 fragment;

    public ChapterSevenVerse17Timer(VerseFragment22 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment= fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment22.mediaPlayer == null) {
                VerseFragment22.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment22.audioUrl));
                if (VerseFragment22.mediaPlayer != null)
                    VerseFragment22.totalDurationView.setText(VerseFragment22.formatTime(VerseFragment22.mediaPlayer.getDuration()));
            }
            if (VerseFragment22.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 17) {
                    // Guards against MediaPlayer.create having returned null when the source could
                    // not be opened.
                    if (VerseFragment22.mediaPlayer != null) {
                        VerseFragment22.startPlayback();
                    }
                }
            }
        }
    }
}
