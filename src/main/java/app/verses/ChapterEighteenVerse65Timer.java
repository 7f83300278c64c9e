/*
 * On countdown end, checks the network through ChapterVersesFragment243, lazily creates its shared
 * static player from audioUrl, and calls startPlayback when IsAutoPlay, read from pref, is on and
 * ChapterEighteenActivity.globalVerse is 65.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse65Timer extends CountDownTimer {
    public final ChapterVersesFragment243 fragment;

    public ChapterEighteenVerse65Timer(ChapterVersesFragment243 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The fragment is held only for its context and network check in onFinish.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (ChapterVersesFragment243.mediaPlayer == null) {
                // An existing player is reused as is; create returns an already prepared player,
                // so its duration can be read at once.
                ChapterVersesFragment243.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment243.audioUrl));
                if (ChapterVersesFragment243.mediaPlayer != null)
                    ChapterVersesFragment243.totalDurationView.setText(ChapterVersesFragment243.formatTime(ChapterVersesFragment243.mediaPlayer.getDuration()));
            }

            // A missing preference counts as true.
            boolean isAutoPlay = ChapterVersesFragment243.pref.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 65) {
                    if (ChapterVersesFragment243.mediaPlayer != null) {
                        ChapterVersesFragment243.startPlayback();
                    }
                }
            }
        }
    }
}
