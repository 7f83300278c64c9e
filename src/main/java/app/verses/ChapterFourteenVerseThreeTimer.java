/*
 * Waits out a countdown, then readies the chapter fourteen verse 3 audio kept in static fields of
 * ChapterVersesFragment60. onTick does nothing. onFinish checks the network, builds the shared
 * mediaPlayer only if none exists yet, writes its formatted duration to totalDurationText and
 * calls playVerse when the gate below passes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenVerseThreeTimer extends CountDownTimer {

    public final ChapterVersesFragment60 fragment;

    public ChapterFourteenVerseThreeTimer(ChapterVersesFragment60 fragment, long millis, long interval) {
        super(millis, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!fragment.isNetworkAvailable(fragment.getContext())) return;

        // An existing player is reused, so a repeated finish does not recreate it or rewrite the
        // duration.
        if (ChapterVersesFragment60.mediaPlayer == null) {
            ChapterVersesFragment60.mediaPlayer = MediaPlayer.create(
                    fragment.getContext(), Uri.parse(ChapterVersesFragment60.audioUrl));
            // create yields null on failure; this guard skips the label, and the later null check
            // skips playback.
            if (ChapterVersesFragment60.mediaPlayer != null) {
                ChapterVersesFragment60.totalDurationText.setText(ChapterVersesFragment60.formatTime(
                        ChapterVersesFragment60.mediaPlayer.getDuration()));
            }
        }

        // Playback starts only while currentVerse equals 3, and only if autoplay is not turned
        // off.
        if (ChapterVersesFragment60.preferences.getBoolean("IsAutoPlay", true)
                && ChapterFourteenActivity.currentVerse == 3
                && ChapterVersesFragment60.mediaPlayer != null) {
            ChapterVersesFragment60.playVerse();
        }
    }
}
