/*
 * After its delay, when the device is online, makes sure VersePlayerFragment173's shared static
 * player exists for audioUrl and sets totalDuration. It then starts playback for verse 11 of
 * ChapterTwelveActivity. Every condition reads static state at the moment the countdown finishes.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class AutoPlayTimerChapter12Verse11 extends CountDownTimer {

    /**
     * Only its context and its network check are used; the player, label and preferences are
     * static.
     */
    public final VersePlayerFragment173 fragment;

    public AutoPlayTimerChapter12Verse11(VersePlayerFragment173 fragment, long millisInFuture, long step) {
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
            if (VersePlayerFragment173.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment173.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment173.audioUrl));
                if (VersePlayerFragment173.mediaPlayer != null) {
                    // getDuration gives milliseconds, which formatTime turns into the text shown.
                    VersePlayerFragment173.totalDuration.setText(VersePlayerFragment173.formatTime(VersePlayerFragment173.mediaPlayer.getDuration()));
                }
            }
            // Read on every finish, so a change to the setting made while the countdown runs still
            // counts.
            boolean auto = VersePlayerFragment173.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 11; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 11 && VersePlayerFragment173.mediaPlayer != null) {
                VersePlayerFragment173.startPlayback();
            }
        }
    }
}
