/*
 * At the end of its countdown, asks ChapterVersesFragment244 for network availability, then fills
 * that fragment's static player from audioUrl if it is null, shows the duration, and may call
 * autoPlay as gated below.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse10Timer extends CountDownTimer {
    public final ChapterVersesFragment244 fragment;

    public ChapterThirteenVerse10Timer(ChapterVersesFragment244 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The fragment is kept only for its context and network check.
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        boolean checkInternet = fragment.isNetworkAvailable(fragment.getContext());

        if (checkInternet) {
            if (ChapterVersesFragment244.mediaPlayer == null) {
                // MediaPlayer.create prepares the new player before returning, so getDuration is
                // valid on the next line; an existing player is reused unchanged.
                ChapterVersesFragment244.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment244.audioUrl));
                if (ChapterVersesFragment244.mediaPlayer != null)
                    ChapterVersesFragment244.totalDurationText.setText(ChapterVersesFragment244.formatTime(ChapterVersesFragment244.mediaPlayer.getDuration()));
            }

            // Read from the fragment's prefs; an absent key counts as on.
            boolean isAutoPlay = ChapterVersesFragment244.prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Needs auto-play on (default true) and currentVerse equal to 10. The null check
                // guards against create having failed.
                if (ChapterThirteenActivity.currentVerse == 10) {
                    if (ChapterVersesFragment244.mediaPlayer != null) {
                        ChapterVersesFragment244.autoPlay();
                    }
                }
            }
        }
    }
}
