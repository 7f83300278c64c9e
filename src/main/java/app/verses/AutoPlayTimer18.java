/*
 * Waits out a countdown and, if a validated network is available when it ends, creates
 * TodayVerseFragment2's shared static player from its audioUrl when none exists yet and shows the
 * track's duration. onTick does nothing, so all the work happens once, in onFinish.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer18 extends CountDownTimer {
    public final TodayVerseFragment2 fragment;

    public AutoPlayTimer18(TodayVerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (TodayVerseFragment2.mediaPlayer == null) {
                TodayVerseFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(TodayVerseFragment2.audioUrl));
                if (TodayVerseFragment2.mediaPlayer != null) {
                    TodayVerseFragment2.totalDurationView.setText(TodayVerseFragment2.formatTime(TodayVerseFragment2.mediaPlayer.getDuration()));
                }
            }
            // Playback starts only when IsAutoPlay is on (it defaults to on),
            // ChapterTenActivity.currentVerse is 26 and a player exists; MediaPlayer.create
            // returns null when loading fails.
            if (TodayVerseFragment2.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 26) {
                    if (TodayVerseFragment2.mediaPlayer != null) {
                        TodayVerseFragment2.autoPlay();
                    }
                }
            }
        }
    }
}
