/*
 * After a delay, prepares the static player of VersePlayerFragment22 from its audioUrl, shows the
 * length in totalDurationView, and calls playVerse when autoplay and the current page allow. The
 * network test gates all of it, and online the player step always comes before the playback test.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

/**
 * At the end of the delay, readies the audio of verse 7 (VersePlayerFragment22) and may start it; ticks are
 * ignored.
 */
public class ChapterFiveSection7AutoPlayTimer extends CountDownTimer {
    /**
     * Referenced only for connectivity and Context.
     */
    public final VersePlayerFragment22 fragment;

    /**
     * Only millisInFuture affects behavior; countDownInterval spaces empty ticks.
     */
    public ChapterFiveSection7AutoPlayTimer(VersePlayerFragment22 fragment, long millisInFuture, long countDownInterval) {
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
            if (VersePlayerFragment22.mediaPlayer == null) {
                VersePlayerFragment22.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment22.audioUrl));
                if (VersePlayerFragment22.mediaPlayer != null) {
                    // The length comes from getDuration in milliseconds and is passed to
                    // formatTime.
                    VersePlayerFragment22.totalDurationView.setText(VersePlayerFragment22.formatTime(VersePlayerFragment22.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on; playback begins only if verse 7 is still the current tab.
            if (VersePlayerFragment22.preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 7 && VersePlayerFragment22.mediaPlayer != null) {
                // Example: if currentVerse is 8 when the timer ends, nothing plays, though the
                // player stays created.
                VersePlayerFragment22.playVerse();
            }
        }
    }
}
