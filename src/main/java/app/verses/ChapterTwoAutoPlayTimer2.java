/*
 * Once its countdown ends and the fragment reports a connection, this timer ensures
 * VersePlayerFragment164's static MediaPlayer exists and then calls play(). It shows the track
 * length in totalDurationText when the player is first created. Playback waits on the preferences
 * flag and ChapterTwoActivity.currentVerse, all shared through static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer2 extends CountDownTimer {
    public final VersePlayerFragment164 fragment;

    public ChapterTwoAutoPlayTimer2(VersePlayerFragment164 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VersePlayerFragment164.mediaPlayer == null) {
                // create returns a player that is already prepared, or null when the audio cannot
                // be loaded. In the null case the label is skipped and the later check blocks
                // play().
                VersePlayerFragment164.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment164.audioUrl));
                if (VersePlayerFragment164.mediaPlayer != null) {
                    VersePlayerFragment164.totalDurationText.setText(VersePlayerFragment164.formatTime(VersePlayerFragment164.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 2, so a timer that outlives a page change stays silent.
            if (VersePlayerFragment164.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 2) {
                    if (VersePlayerFragment164.mediaPlayer != null) {
                        VersePlayerFragment164.play();
                    }
                }
            }
        }
    }

    /**
     * No per-tick behaviour; the timer acts only at the end.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
