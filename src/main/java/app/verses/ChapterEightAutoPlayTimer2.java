/*
 * Waits out a countdown whose ticks do nothing and acts only when it ends. If there is a validated
 * network, it creates VerseFragment20's shared static player from the stored audio URL when none
 * exists, shows the track length, and may start playback. All player state it touches is static on
 * VerseFragment20; the held fragment supplies only the context and the network check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightAutoPlayTimer2 extends CountDownTimer {
    public final VerseFragment20 fragment;

    public ChapterEightAutoPlayTimer2(VerseFragment20 fragment, long totalLength, long tickInterval) {
        super(totalLength, tickInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment20.player == null) {
                VerseFragment20.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment20.audioUrl));
                // MediaPlayer.create returns null when it fails, so the length is shown only for a
                // player that was actually built.
                if (VerseFragment20.player != null)
                    VerseFragment20.totalDurationView.setText(VerseFragment20.formatTime(VerseFragment20.player.getDuration()));
            }

            boolean isAutoPlayOn = VerseFragment20.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only with autoplay on, which defaults to true, currentVerse 8, and
            // an existing player.
            if (isAutoPlayOn && ChapterEightActivity.currentVerse == 8 && VerseFragment20.player != null)
                VerseFragment20.startPlayback();
        }
    }
}
