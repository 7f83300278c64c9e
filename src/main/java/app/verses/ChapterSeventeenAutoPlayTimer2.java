/*
 * Waits out a countdown and, when it finishes, loads and auto-plays the verse audio held in
 * VerseFragment10's static player. onFinish does nothing without a validated network. Otherwise it
 * creates the player from audioUrl if none exists, shows its duration, and starts playback only
 * when the IsAutoPlay preference, which defaults to true, is on.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;

public class ChapterSeventeenAutoPlayTimer2 extends CountDownTimer {
    public final VerseFragment10 fragment;
    /**
     * The fragment is used only for its network check and context, while all player state is
     * static on VerseFragment10, so the fragment's view must have set those fields before the
     * timer finishes.
     */
    public ChapterSeventeenAutoPlayTimer2(VerseFragment10 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method will be called at each countdown interval
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment10.mediaPlayer == null) {
                VerseFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment10.audioUrl));
                if (VerseFragment10.mediaPlayer != null)
                    VerseFragment10.totalDurationText.setText(VerseFragment10.formatTime(VerseFragment10.mediaPlayer.getDuration()));

            }

            if (VerseFragment10.prefs.getBoolean("IsAutoPlay",true)) {
                // Auto-play needs currentVerse 4 and a player. MediaPlayer.create returns null
                // when creation fails.
                if (ChapterSeventeenActivity.currentVerse == 4 && VerseFragment10.mediaPlayer!=null) {
                    VerseFragment10.startPlayback();
                }
            }
        }
    }
}
