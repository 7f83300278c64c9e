/*
 * After its countdown ends, tries to start verse audio for a ChapterVersesFragment143 without user
 * input, working only through that fragment's static player, audioUrl, duration view and
 * preferences. If the fragment reports a network, it creates the player when none exists and shows
 * its length. It then starts playback through playAudio only when IsAutoPlay is on (true by
 * default) and ChapterEightActivity.currentVerse is 5. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class AutoPlayTimerEight extends CountDownTimer {
    public final ChapterVersesFragment143 fragment;

    public AutoPlayTimerEight(ChapterVersesFragment143 fragment, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment143.mediaPlayer == null) {
                ChapterVersesFragment143.mediaPlayer = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterVersesFragment143.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be opened, so the length
                // is shown and playback started only for a player that was created.
                if (ChapterVersesFragment143.mediaPlayer != null) {
                    ChapterVersesFragment143.totalDurationView.setText(ChapterVersesFragment143.formatDuration(ChapterVersesFragment143.mediaPlayer.getDuration()));
                }
            }
            if (ChapterVersesFragment143.preferences.getBoolean("IsAutoPlay",
                    true)) {
                if (ChapterEightActivity.currentVerse == 5) {
                    if (ChapterVersesFragment143.mediaPlayer != null) {
                        ChapterVersesFragment143.playAudio();
                    }
                }
            }
        }
    }
}
