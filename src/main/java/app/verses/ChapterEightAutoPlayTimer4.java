/*
 * Ticks do nothing. When the timer finishes, it creates the shared static player of
 * VersePlayerFragment96 from its audio URL if there is none and the fragment reports a network. It
 * then shows that player's duration and calls the fragment's static startPlayback when auto-play
 * is on. Without a network, onFinish does nothing at all.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer4 extends CountDownTimer {
    public final VersePlayerFragment96 fragment;

    public ChapterEightAutoPlayTimer4(VersePlayerFragment96 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment96.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared. The player
                // then stays null, so the duration text and the playback step are both skipped.
                VersePlayerFragment96.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment96.audioUrl));
                if (VersePlayerFragment96.mediaPlayer != null) {
                    VersePlayerFragment96.totalDurationView.setText(VersePlayerFragment96.formatTime(VersePlayerFragment96.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlayEnabled = VersePlayerFragment96.preferences.getBoolean("IsAutoPlay",
                    true);
            // IsAutoPlay defaults to true. Playback starts only when
            // ChapterEightActivity.currentVerse is 4 and a player exists.
            if (isAutoPlayEnabled && ChapterEightActivity.currentVerse == 4) {
                if (VersePlayerFragment96.mediaPlayer != null) {
                    VersePlayerFragment96.startPlayback();
                }
            }
        }
    }
}
