/*
 * Starts the chapter fifteen verse 15 audio after a delay, through the static player, audio
 * address, preferences and totalDurationView kept on ChapterVersesFragment305. Steps run in order:
 * network, then player creation, then the autoplay and page test. If the user moves to another
 * page during the delay, the player is still made and only playback is skipped.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenVerse15Timer extends CountDownTimer {

    public final ChapterVersesFragment305 fragment;

    /**
     * millisInFuture is the wait before onFinish; step only spaces ticks, which do nothing here.
     */
    public ChapterFifteenVerse15Timer(ChapterVersesFragment305 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment305.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment305.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment305.audioUrl));
                if (ChapterVersesFragment305.mediaPlayer != null) {
                    // getDuration gives the player's length in milliseconds, which formatDuration
                    // turns into the shown text.
                    ChapterVersesFragment305.totalDurationView.setText(ChapterVersesFragment305.formatDuration(ChapterVersesFragment305.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment305.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 15; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 15 && ChapterVersesFragment305.mediaPlayer != null) {
                ChapterVersesFragment305.startPlayback();
            }
        }
    }
}
