/*
 * Ignores each tick and acts only when the countdown ends. If VersePlayerFragment66 reports a
 * network, it creates that class's shared static player from its audioUrl when missing and shows
 * the track length. It then starts playback through VersePlayerFragment66.autoPlay when the
 * IsAutoPlay preference holds and ChapterSixteenActivity shows verse 17.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenTimer extends CountDownTimer {
    public final VersePlayerFragment66 fragment;

    public ChapterSixteenTimer(VersePlayerFragment66 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on tick
    }

    @Override
    public void onFinish() {
        // Load the verse audio once online, then auto-play it when this verse is the one shown
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // A player created earlier is kept. A null result from create leaves the duration
            // label untouched, and the null check below then skips playback.
            if (VersePlayerFragment66.mediaPlayer == null) {
                VersePlayerFragment66.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment66.audioUrl));
                if (VersePlayerFragment66.mediaPlayer != null)
                    VersePlayerFragment66.totalDurationView.setText(VersePlayerFragment66.formatTime(VersePlayerFragment66.mediaPlayer.getDuration()));
            }

            boolean autoPlay = VersePlayerFragment66.prefs.getBoolean("IsAutoPlay", true);

            int currentVerse = ChapterSixteenActivity.currentVerse;

            // The IsAutoPlay key counts as on when absent; the verse number must be exactly 17.
            if (autoPlay && currentVerse == 17) {
                if (VersePlayerFragment66.mediaPlayer != null) {
                    VersePlayerFragment66.autoPlay();
                }
            }
        }
    }
}
