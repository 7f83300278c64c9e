/*
 * A countdown that acts only when it finishes. With a validated network reported by the given
 * fragment, it lazily creates TodayVerseFragment3's static player from audioUrl and writes the
 * duration into totalDurationView. It then calls startPlayback when auto-play is enabled (default
 * true), ChapterOneActivity.currentVerse equals 27 and the player is non-null.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse27Timer extends CountDownTimer {
    public final TodayVerseFragment3 fragment;

    public ChapterOneVerse27Timer(TodayVerseFragment3 chapterOneVerse27Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterOneVerse27Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished

        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        // An unavailable network skips both player creation and auto-play.
        if (isNetworkAvailable) {
            if (TodayVerseFragment3.mediaPlayer == null) {
                TodayVerseFragment3.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(TodayVerseFragment3.audioUrl));
                // A null result from create leaves the duration label untouched and makes the
                // later null test block playback.
                if (TodayVerseFragment3.mediaPlayer != null)
                    TodayVerseFragment3.totalDurationView.setText(TodayVerseFragment3.formatTime(TodayVerseFragment3.mediaPlayer.getDuration()));
            }
            if (TodayVerseFragment3.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterOneActivity.currentVerse == 27
                    && TodayVerseFragment3.mediaPlayer != null) {
                TodayVerseFragment3.startPlayback();
            }
        }
    }
}
