/*
 * A CountDownTimer with empty ticks that, on finishing, loads and may start
 * ChapterVerseFragment5's shared audio through its static player, totalDurationText and
 * preferences. The held fragment supplies only its network check and Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenVerse26AutoPlayTimer extends CountDownTimer {
    public final ChapterVerseFragment5 fragment;

    public ChapterSevenVerse26AutoPlayTimer(ChapterVerseFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // You can optionally update the UI here if needed.
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVerseFragment5.player == null) {
                ChapterVerseFragment5.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment5.audioUrl));
                if (ChapterVerseFragment5.player != null)
                    ChapterVerseFragment5.totalDurationText.setText(ChapterVerseFragment5.formatTime(ChapterVerseFragment5.player.getDuration()));
            }
            boolean isAutoPlay = ChapterVerseFragment5.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterSevenActivity.currentPage == 26)) {
                if (ChapterVerseFragment5.player != null) {
                    ChapterVerseFragment5.autoPlayVerse();
                }
            }
        }

    }
}
