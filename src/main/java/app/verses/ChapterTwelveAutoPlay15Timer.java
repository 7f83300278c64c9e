/*
 * Delays loading VersePlayerFragment8's audio until a countdown ends, then fills the duration
 * label and may start playback. The instance supplies only a Context and the network check. The
 * player, audioUrl, totalDurationView and preferences are static on VersePlayerFragment8, so each
 * run first reuses any player already built.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveAutoPlay15Timer extends CountDownTimer {

    /**
     * Read only for getContext() and isNetworkAvailable.
     */
    public final VersePlayerFragment8 fragment;

    /**
     * step only paces the empty onTick. With millisInFuture 1000, onFinish runs once about a
     * second after start().
     */
    public ChapterTwelveAutoPlay15Timer(VersePlayerFragment8 fragment, long millisInFuture, long step) {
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
            // If an earlier run built a player, this block is skipped and the label keeps its
            // text.
            if (VersePlayerFragment8.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment8.audioUrl));
                if (VersePlayerFragment8.mediaPlayer != null) {
                    VersePlayerFragment8.totalDurationView.setText(VersePlayerFragment8.formatTime(VersePlayerFragment8.mediaPlayer.getDuration()));
                }
            }
            // Read after the creation step, so a player made in this same call can start right
            // away.
            boolean auto = VersePlayerFragment8.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 15; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 15 && VersePlayerFragment8.mediaPlayer != null) {
                VersePlayerFragment8.startPlayback();
            }
        }
    }
}
