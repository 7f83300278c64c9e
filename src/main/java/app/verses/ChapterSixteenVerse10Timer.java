/*
 * Starts a verse's audio on its own once a countdown ends; ticks do nothing. On finish, and only
 * when the fragment reports a network, it creates ChapterVersesFragment181's static player from
 * its audioUrl if none exists, shows the duration, and calls that class's autoPlay when IsAutoPlay
 * (default true) is on and ChapterSixteenActivity.currentVerse is 10.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenVerse10Timer extends CountDownTimer {
    public final ChapterVersesFragment181 fragment;

    public ChapterSixteenVerse10Timer(ChapterVersesFragment181 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Auto-play audio when online and this verse is the current one
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment181.mediaPlayer == null) {
                ChapterVersesFragment181.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment181.audioUrl));
                // MediaPlayer.create returns null on failure, so the duration is set only for a
                // created player and playback is later skipped.
                if (ChapterVersesFragment181.mediaPlayer != null)
                    ChapterVersesFragment181.totalDurationView.setText(ChapterVersesFragment181.formatTime(ChapterVersesFragment181.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = ChapterVersesFragment181.preferences.getBoolean("IsAutoPlay", true);
            // If the user has moved off verse 10 before the countdown ends, nothing plays.
            boolean isCurrentVerse = ChapterSixteenActivity.currentVerse == 10;

            if (isAutoPlay && isCurrentVerse) {
                if (ChapterVersesFragment181.mediaPlayer != null) {
                    ChapterVersesFragment181.autoPlay();
                }
            }
        }
    }
}
