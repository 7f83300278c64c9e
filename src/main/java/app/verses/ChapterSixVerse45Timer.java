/*
 * Waits out a delay as a CountDownTimer, and only its onFinish does work. With a network reported
 * by the given fragment, it loads ChapterVersesFragment100's shared static MediaPlayer from that
 * class's audioUrl and may start it through ChapterVersesFragment100.startPlayback. The instance
 * is used only for its network check and Context, while the player, duration label and preferences
 * are static fields of ChapterVersesFragment100. The preferences field must be non-null by the
 * time the countdown ends, since it is read unchecked.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

/**
 * At the end of the delay, readies the audio of verse 45 (ChapterVersesFragment100) and may start it; ticks are
 * ignored.
 */
public class ChapterSixVerse45Timer extends CountDownTimer {
    public final ChapterVersesFragment100 fragment;

    /**
     * Both durations go straight to CountDownTimer, so nothing happens until start() is called,
     * and cancel() keeps onFinish from running.
     */
    public ChapterSixVerse45Timer(ChapterVersesFragment100 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // The static player is built only when absent; null from create skips the duration
            // text.
            if (ChapterVersesFragment100.mediaPlayer == null) {
                ChapterVersesFragment100.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment100.audioUrl));
                if (ChapterVersesFragment100.mediaPlayer != null) {
                    ChapterVersesFragment100.totalDurationText.setText(ChapterVersesFragment100.formatTime(ChapterVersesFragment100.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 45 is still the current tab.
            if (ChapterVersesFragment100.preferences.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 45 && ChapterVersesFragment100.mediaPlayer != null) {
                ChapterVersesFragment100.startPlayback();
            }
        }
    }
}
