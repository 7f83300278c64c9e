/*
 * Delays audio setup for ChapterVersesFragment164 and then works on that fragment's static player,
 * labels and preferences. When the countdown finishes with a validated network, it creates the
 * player if none exists, shows its duration, and may start playback.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer7 extends CountDownTimer {

    public final ChapterVersesFragment164 owner;

    public ChapterTenAutoPlayTimer7(ChapterVersesFragment164 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long miliSec) {
    }
    @Override
    public void onFinish() {
        // Without a network nothing is created or played.
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment164.mediaPlayer == null) {
                // MediaPlayer.create returns null on failure, so the duration is shown only for a
                // real player.
                ChapterVersesFragment164.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterVersesFragment164.audioUrl));
                if (ChapterVersesFragment164.mediaPlayer != null)
                    ChapterVersesFragment164.totalDurationView.setText(ChapterVersesFragment164.formatTime(ChapterVersesFragment164.mediaPlayer.getDuration()));
            }
            boolean autoPlay = ChapterVersesFragment164.preferences.getBoolean("IsAutoPlay", true);
            // Playback starts automatically only when the auto-play setting is on and the
            // activity's currentVerse is 18.
            if (autoPlay && ChapterTenActivity.currentVerse == 18) {
                if (ChapterVersesFragment164.mediaPlayer != null)
                    ChapterVersesFragment164.autoPlay();
            }
        }
    }
}
