/*
 * Delays, then readies TodayVerseFragment5's shared audio. After the countdown, a network check
 * gates building the static mediaPlayer from audioUrl, filling totalDurationView and possibly
 * calling startPlayback. Only the network check goes through the held fragment; every other step
 * reads static members.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 19 (TodayVerseFragment5) and may start it; ticks are
 * ignored.
 */
public class AutoPlayTimerChapter5Verse19 extends CountDownTimer {
    public final TodayVerseFragment5 fragment;

    /**
     * With millisInFuture 3000, for example, the player is built about three seconds after
     * start(). countDownInterval only spaces calls to the empty onTick.
     */
    public AutoPlayTimerChapter5Verse19(TodayVerseFragment5 fragment, long millisInFuture, long countDownInterval) {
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
            if (TodayVerseFragment5.mediaPlayer == null) {
                TodayVerseFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(TodayVerseFragment5.audioUrl));
                if (TodayVerseFragment5.mediaPlayer != null) {
                    // The duration is set just this once, at creation. A player already present
                    // keeps whatever label it had.
                    TodayVerseFragment5.totalDurationView.setText(TodayVerseFragment5.formatTime(TodayVerseFragment5.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 19 is still the current tab.
            if (TodayVerseFragment5.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 19 && TodayVerseFragment5.mediaPlayer != null) {
                TodayVerseFragment5.startPlayback();
            }
        }
    }
}
