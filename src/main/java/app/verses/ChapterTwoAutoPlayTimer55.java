/*
 * Delayed autoplay for the audio held in ChapterVersesFragment283's static fields. When the
 * countdown finishes and hasInternet passes, it creates the shared player if absent, shows its
 * duration, and starts it if the settings and ChapterTwoActivity.currentVerse still permit. The
 * fragment instance supplies only the Context and the connectivity check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer55 extends CountDownTimer {
    public final ChapterVersesFragment283 fragment;

    public ChapterTwoAutoPlayTimer55(ChapterVersesFragment283 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.hasInternet(fragment.getContext())) {
            if (ChapterVersesFragment283.mediaPlayer == null) {
                // A prepared player or null comes back from create. Creation is skipped when a
                // player already exists, so an earlier one is reused and the label is not
                // refreshed.
                ChapterVersesFragment283.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment283.audioUrl));
                if (ChapterVersesFragment283.mediaPlayer != null) {
                    ChapterVersesFragment283.totalDurationView.setText(ChapterVersesFragment283.formatTime(ChapterVersesFragment283.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 55, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment283.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 55) {
                    if (ChapterVersesFragment283.mediaPlayer != null) {
                        ChapterVersesFragment283.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Empty tick handler; the interval has no visible effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
