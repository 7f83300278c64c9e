/*
 * A countdown timer that ignores its ticks and, when it finishes with a network available, creates
 * the fragment's shared static player from its audio URL if there is none yet, shows the player's
 * duration, and starts playback when autoplay is enabled and the current verse is 78.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer13 extends CountDownTimer {

    public final ChapterVersesFragment267 fragment;

    public ChapterEighteenAutoPlayTimer13(ChapterVersesFragment267 chapterFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = chapterFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        boolean isInternet = fragment.isNetworkAvailable(fragment.getContext());
        if (isInternet) {
            if (ChapterVersesFragment267.mediaPlayer == null) {
                ChapterVersesFragment267.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment267.audioUrl));
                // MediaPlayer.create returns null when it fails, so the duration is only shown for
                // a player that was created.
                if (ChapterVersesFragment267.mediaPlayer != null) {
                    ChapterVersesFragment267.totalDurationView.setText(ChapterVersesFragment267.formatTime(ChapterVersesFragment267.mediaPlayer.getDuration()));
                }
            }
            // A missing key reads as true, so autoplay is on unless it was saved as off.
            boolean isAutoPlay = ChapterVersesFragment267.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 78) {
                if (ChapterVersesFragment267.mediaPlayer != null) ChapterVersesFragment267.startPlayback();
            }
        }
    }
}
