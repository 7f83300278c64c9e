/*
 * Waits out a countdown that ignores its ticks. When it ends and the network is validated, it
 * builds Chapter7VerseFragment's shared static player from audioUrl if none exists, and fills
 * durationText. It then calls autoStartPlayback only when the prefs flag IsAutoPlay, true if
 * unset, is on and the activity is still on page 20.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenAutoPlayTimer20 extends CountDownTimer {

    public final Chapter7VerseFragment fragment;

    public ChapterSevenAutoPlayTimer20(Chapter7VerseFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (Chapter7VerseFragment.mediaPlayer == null) {
                Chapter7VerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(Chapter7VerseFragment.audioUrl));
                // create() returns null when the audio cannot be opened, so the label is only set
                // for a real player.
                if (Chapter7VerseFragment.mediaPlayer != null)
                    Chapter7VerseFragment.durationText.setText(Chapter7VerseFragment.formatTime(Chapter7VerseFragment.mediaPlayer.getDuration()));
            }

            if(Chapter7VerseFragment.prefs.getBoolean("IsAutoPlay",true)) {
                // Checking the page after the delay keeps a late countdown from playing while
                // another page is shown.
                if (ChapterSevenActivity.currentPage == 20 && Chapter7VerseFragment.mediaPlayer != null) {
                    Chapter7VerseFragment.autoStartPlayback();
                }
            }
        }
    }
}
