/*
 * Delays loading VersePlayerFragment51's audio until a countdown ends, then sets its duration
 * label and may call playVerse. Only the Context and network check come from the instance. The
 * player, audioUrl, totalDurationText and preferences live on the class, so one player is shared
 * by every run and instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterTwelveVerse14AutoPlayTimer extends CountDownTimer {

    /**
     * Read only for getContext() and isNetworkAvailable.
     */
    public final VersePlayerFragment51 fragment;

    /**
     * Idle until start() is called. For example, millisInFuture 1000 gives a single onFinish about
     * one second later.
     */
    public ChapterTwelveVerse14AutoPlayTimer(VersePlayerFragment51 fragment, long millisInFuture, long step) {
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
            // Skipped when an earlier run already built the player; the label then keeps its old
            // value.
            if (VersePlayerFragment51.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment51.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment51.audioUrl));
                if (VersePlayerFragment51.mediaPlayer != null) {
                    VersePlayerFragment51.totalDurationText.setText(VersePlayerFragment51.formatTime(VersePlayerFragment51.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment51.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 14; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 14 && VersePlayerFragment51.mediaPlayer != null) {
                // playVerse acts on the static player rather than on this timer's fragment
                // instance.
                VersePlayerFragment51.playVerse();
            }
        }
    }
}
