/*
 * Postpones loading VersePlayerFragment149's audio until a countdown ends, then fills its duration
 * label and may call playVerse. Only the Context and the network check come from the fragment
 * instance. The player, audioUrl, totalDurationView and preferences are static, so a built player
 * survives for later runs.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveVerse8Timer extends CountDownTimer {

    /**
     * Read only for getContext() and isNetworkAvailable.
     */
    public final VersePlayerFragment149 fragment;

    /**
     * Nothing happens before start(). With millisInFuture 1000, onFinish runs once roughly a
     * second later, or never if cancel() comes first.
     */
    public ChapterTwelveVerse8Timer(VersePlayerFragment149 fragment, long millisInFuture, long step) {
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
            // A player left over from an earlier run skips this block, so create is not repeated.
            if (VersePlayerFragment149.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment149.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment149.audioUrl));
                if (VersePlayerFragment149.mediaPlayer != null) {
                    VersePlayerFragment149.totalDurationView.setText(VersePlayerFragment149.formatTime(VersePlayerFragment149.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment149.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 8; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 8 && VersePlayerFragment149.mediaPlayer != null) {
                // playVerse works on the shared static player, not on this timer.
                VersePlayerFragment149.playVerse();
            }
        }
    }
}
