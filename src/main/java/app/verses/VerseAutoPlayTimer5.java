/*
 * Does nothing while counting and, when the countdown ends with a validated network, lazily
 * creates VerseFragment19's static mediaPlayer from the stored audio URL, writes its length into
 * totalDurationText, and may begin playback through playVerse. Only the context and the network
 * check come from the held fragment; the player, views and preferences are static on
 * VerseFragment19.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class VerseAutoPlayTimer5 extends CountDownTimer {
    public final VerseFragment19 fragment;

    public VerseAutoPlayTimer5(VerseFragment19 fragment, long totalLength, long tickInterval) {
        super(totalLength, tickInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused, so this timer never replaces one the fragment already
            // made.
            if (VerseFragment19.mediaPlayer == null) {
                VerseFragment19.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment19.audioUrl));
                // MediaPlayer.create returns null on failure, so the length is written only for a
                // built player.
                if (VerseFragment19.mediaPlayer != null)
                    VerseFragment19.totalDurationText.setText(VerseFragment19.formatTime(VerseFragment19.mediaPlayer.getDuration()));
            }
            boolean isAutoPlayOn = VerseFragment19.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts only with autoplay on, which defaults to true, currentVerse 16,
            // and an existing player.
            if (isAutoPlayOn && ChapterEightActivity.currentVerse == 16 && VerseFragment19.mediaPlayer != null)
                VerseFragment19.playVerse();
        }
    }
}
