/*
 * Countdown that does nothing per tick. When it finishes while online, it creates
 * ChapterVersesFragment120's shared player if needed and shows its total time, then calls that
 * fragment's autoPlay when auto-play is enabled and the current page is 10.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse10AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment120 fragment;
    public ChapterSevenVerse10AutoPlayTimer(ChapterVersesFragment120 fragment, long future, long interval) {
        super(future, interval);
        this.fragment = fragment;
    }

    @Override public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment120.mediaPlayer == null) {
                // An existing player is kept as is; only a missing one is created from the
                // fragment's URL.
                ChapterVersesFragment120.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment120.audioUrl));
                if (ChapterVersesFragment120.mediaPlayer != null)
                    ChapterVersesFragment120.totalDurationView.setText(ChapterVersesFragment120.formatTime(ChapterVersesFragment120.mediaPlayer.getDuration()));
            }
            // Auto-play defaults to on. The page check stops playback if the user has swiped away
            // during the countdown.
            if (ChapterVersesFragment120.preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 10)
                if (ChapterVersesFragment120.mediaPlayer != null)
                    ChapterVersesFragment120.autoPlay();
        }
    }
}
