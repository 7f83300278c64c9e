/*
 * When the countdown expires, prepares VerseFragment51's static MediaPlayer if it is absent, shows
 * its duration, and calls playVerse for verse 3 provided auto-play is enabled. The timer holds the
 * fragment only for its context and network check; the player itself is shared class state.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlay3Timer extends CountDownTimer {

    public final VerseFragment51 fragment;

    public ChapterFiveAutoPlay3Timer(VerseFragment51 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment51.mediaPlayer == null) {
                VerseFragment51.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment51.audioUrl));
                // create yields null when the audio cannot be opened, and then neither the label
                // nor playback is touched.
                if (VerseFragment51.mediaPlayer != null)
                    VerseFragment51.totalDurationText.setText(VerseFragment51.formatTime(VerseFragment51.mediaPlayer.getDuration()));
            }

            if (VerseFragment51.preferences.getBoolean("IsAutoPlay", true)) {

                // Plays only while currentVerse is still 3, so leaving before the countdown
                // ends cancels playback.
                if (ChapterFiveActivity.currentVerse == 3 && VerseFragment51.mediaPlayer != null) {
                    VerseFragment51.playVerse();
                }
            }
        }
    }
}
