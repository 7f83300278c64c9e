/*
 * A countdown timer whose only work is in onFinish, which tries to start the verse audio kept in
 * ChapterVersesFragment185's static player, URL, preferences and duration view. onFinish first
 * checks connectivity through the fragment. It then creates the shared MediaPlayer from audioUrl
 * if there is none and shows its duration. Finally it calls autoPlay when the conditions below
 * hold. Because the player is a static field, a player created here stays in
 * ChapterVersesFragment185.mediaPlayer after the timer ends.
 */
package app.verses;

import static app.verses.ChapterVersesFragment185.audioUrl;
import static app.verses.ChapterVersesFragment185.autoPlay;
import static app.verses.ChapterVersesFragment185.formatTime;
import static app.verses.ChapterVersesFragment185.mediaPlayer;
import static app.verses.ChapterVersesFragment185.preferences;
import static app.verses.ChapterVersesFragment185.totalDurationText;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerSixVerse13 extends CountDownTimer {

    public final ChapterVersesFragment185 fragment;

    /**
     * millisInFuture is the delay before onFinish runs; countDownInterval only paces the empty
     * onTick calls.
     */
    public AutoPlayTimerSixVerse13(ChapterVersesFragment185 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // With no connection nothing happens: no player is created and no playback starts.
        boolean isNetWorkAvailable = fragment.isInternetConnected(fragment.getContext());
        if (isNetWorkAvailable) {
            // An existing player is kept rather than replaced.
            if (mediaPlayer == null) {
                // MediaPlayer.create returns an already prepared player, or null on failure, hence
                // the check before reading the duration.
                mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Plays only when auto-play is on (default true) and ChapterSixActivity.currentVerse is
                // 13.
                if (ChapterSixActivity.currentVerse == 13) {
                    // Skips autoPlay when the create above failed.
                    if (mediaPlayer != null) {
                        autoPlay();
                    }
                }
            }
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
