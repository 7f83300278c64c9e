/*
 * After its delay, when the device is online, makes sure ChapterVersesFragment315's shared static
 * player exists for audioUrl and sets totalDurationView. It then starts playback for verse 2 of
 * ChapterFourteenActivity. Every condition reads static state at the moment the countdown
 * finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class AutoPlayTimerChapter14Verse2 extends CountDownTimer {

    /**
     * Only its context and its network check are used; the player, label and preferences are
     * static.
     */
    public final ChapterVersesFragment315 fragment;

    public AutoPlayTimerChapter14Verse2(ChapterVersesFragment315 fragment, long millisInFuture, long step) {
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
            if (ChapterVersesFragment315.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment315.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment315.audioUrl));
                if (ChapterVersesFragment315.mediaPlayer != null) {
                    // getDuration gives milliseconds, which formatTime turns into the text shown.
                    ChapterVersesFragment315.totalDurationView.setText(ChapterVersesFragment315.formatTime(ChapterVersesFragment315.mediaPlayer.getDuration()));
                }
            }
            // Read on every finish, so a change to the setting made while the countdown runs still
            // counts.
            boolean auto = ChapterVersesFragment315.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 2; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 2 && ChapterVersesFragment315.mediaPlayer != null) {
                ChapterVersesFragment315.startPlayback();
            }
        }
    }
}
