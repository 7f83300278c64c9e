/*
 * Starts chapter five verse 16 audio after a delay on ChapterVersesFragment107, with autoplay read
 * from its sharedPreferences. On finish it creates the static player from audioUrl if none exists,
 * shows the formatted duration, and plays. Every step needs the fragment's network check to pass.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class VerseCountdownTimer2 extends CountDownTimer {
    public final ChapterVersesFragment107 fragment;

    public VerseCountdownTimer2(ChapterVersesFragment107 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment107.mediaPlayer == null) {
                // The shared player is built only when missing, and MediaPlayer.create may return
                // null if the URL can't be prepared.
                ChapterVersesFragment107.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment107.audioUrl));
                if (ChapterVersesFragment107.mediaPlayer != null) {
                    ChapterVersesFragment107.totalDurationText.setText(ChapterVersesFragment107.formatTime(ChapterVersesFragment107.mediaPlayer.getDuration()));
                }
            }
            // ChapterFiveActivity.currentVerse must still equal 16, so a late finish after the
            // user has paged away does not play.
            if (ChapterVersesFragment107.sharedPreferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 16 && ChapterVersesFragment107.mediaPlayer != null) {
                ChapterVersesFragment107.startPlayback();
            }
        }
    }
}
