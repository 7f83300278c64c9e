/*
 * Countdown with an empty onTick; all of its work happens when it finishes. If the fragment
 * reports a network, it creates ChapterVersesFragment149's shared static MediaPlayer from audioUrl
 * when none exists and shows the track length. It then may call startPlayback. The fragment field
 * is used only for its context and network check; the player, label and preferences are static on
 * ChapterVersesFragment149.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterThirteenVerse7Timer extends CountDownTimer {
    public final ChapterVersesFragment149 fragment;

    public ChapterThirteenVerse7Timer(ChapterVersesFragment149 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // With no network reported, nothing is created or played.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused rather than rebuilt.
            if (ChapterVersesFragment149.mediaPlayer == null) {
                ChapterVersesFragment149.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment149.audioUrl));
                // The duration label is written only when creation succeeded, from getDuration in
                // milliseconds via formatTime.
                if (ChapterVersesFragment149.mediaPlayer != null)
                    ChapterVersesFragment149.totalDurationView.setText(ChapterVersesFragment149.formatTime(ChapterVersesFragment149.mediaPlayer.getDuration()));
            }

            // Auto-play is on by default and starts only when currentVerse equals 7. The null check
            // covers MediaPlayer.create returning null.
            boolean isAutoPlay = ChapterVersesFragment149.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThirteenActivity.currentVerse == 7) {
                if (ChapterVersesFragment149.mediaPlayer != null) ChapterVersesFragment149.startPlayback();
            }
        }
    }
}
