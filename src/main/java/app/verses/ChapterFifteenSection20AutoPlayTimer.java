/*
 * Waits out a delay, then prepares and may start the verse 20 audio of chapter fifteen. The
 * player, duration label, audio address and settings are all static fields of VerseFragment15,
 * shared by every instance, so this timer uses the fragment object only for its network check and
 * Context.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFifteenSection20AutoPlayTimer extends CountDownTimer {

    /**
     * Held for isNetworkAvailable and getContext; the player itself is never stored here.
     */
    public final VerseFragment15 fragment;

    /**
     * Only millisInFuture shapes behavior, because it sets when onFinish runs; step just spaces
     * the unused ticks. Nothing runs until start() is called.
     */
    public ChapterFifteenSection20AutoPlayTimer(VerseFragment15 fragment, long millisInFuture, long step) {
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
            if (VerseFragment15.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VerseFragment15.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment15.audioUrl));
                if (VerseFragment15.mediaPlayer != null) {
                    VerseFragment15.totalDurationView.setText(VerseFragment15.formatDuration(VerseFragment15.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VerseFragment15.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 20; autoplay counts as on when unset.
            if (auto && ChapterFifteenActivity.currentVerse == 20 && VerseFragment15.mediaPlayer != null) {
                VerseFragment15.startPlayback();
            }
        }
    }
}
