/*
 * A countdown used only for its finish. On finish it asks the given fragment for a validated
 * network and, if there is none, stops there. Otherwise it creates VerseFragment47's static player
 * from audioUrl when missing and shows its duration in totalDurationView. playVerse then runs if
 * auto-play is on (default true), ChapterSevenActivity.currentPage is 15 and the player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse15Timer extends CountDownTimer {
    public final VerseFragment47 fragment;

    public ChapterSevenVerse15Timer(VerseFragment47 chapterSevenVerse15Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterSevenVerse15Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetworkAvailable) {
            if (VerseFragment47.mediaPlayer == null) {
                VerseFragment47.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment47.audioUrl));
                // MediaPlayer.create may return null; in that case no duration is shown and the
                // check below prevents playVerse.
                if (VerseFragment47.mediaPlayer != null)
                    VerseFragment47.totalDurationView.setText(VerseFragment47.formatTime(VerseFragment47.mediaPlayer.getDuration()));
            }
            if (VerseFragment47.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterSevenActivity.currentPage == 15
                    && VerseFragment47.mediaPlayer != null) {
                VerseFragment47.playVerse();
            }
        }
    }
}
