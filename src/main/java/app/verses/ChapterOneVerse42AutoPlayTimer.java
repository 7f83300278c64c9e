/*
 * A CountDownTimer that ignores its ticks and, on finishing, loads and may start
 * ChapterOneVerseFragment's shared audio. The work goes through that fragment's static player,
 * duration view and preferences; the held fragment gives only its network check and Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse42AutoPlayTimer extends CountDownTimer {
    public final ChapterOneVerseFragment fragment;

    public ChapterOneVerse42AutoPlayTimer(ChapterOneVerseFragment fragment, long millisInFuture, long countDownInterval) {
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
            if (ChapterOneVerseFragment.mediaPlayer == null) {
                ChapterOneVerseFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterOneVerseFragment.audioUrl));
                if (ChapterOneVerseFragment.mediaPlayer != null)
                    ChapterOneVerseFragment.totalDurationView.setText(ChapterOneVerseFragment.formatTime(ChapterOneVerseFragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterOneVerseFragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && (ChapterOneActivity.currentVerse == 42)) {
                if (ChapterOneVerseFragment.mediaPlayer != null) {
                    ChapterOneVerseFragment.startPlayback();
                }
            }
        }

    }
}
