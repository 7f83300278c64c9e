/*
 * After its delay, when the device is online, makes sure VersePlayerFragment174's shared static
 * player exists for audioUrl and sets totalDurationView. It then starts playback for verse 13 of
 * ChapterTwelveActivity. Every condition reads static state when the countdown finishes, not when
 * it was started.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class AutoPlayTimerChapter12Verse13 extends CountDownTimer {

    /**
     * Only its context and its network check are used; the player, label and preferences are
     * static.
     */
    public final VersePlayerFragment174 fragment;

    public AutoPlayTimerChapter12Verse13(VersePlayerFragment174 fragment, long millisInFuture, long step) {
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
            if (VersePlayerFragment174.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                VersePlayerFragment174.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment174.audioUrl));
                if (VersePlayerFragment174.mediaPlayer != null) {
                    // getDuration gives milliseconds, which formatTime turns into the text shown.
                    VersePlayerFragment174.totalDurationView.setText(VersePlayerFragment174.formatTime(VersePlayerFragment174.mediaPlayer.getDuration()));
                }
            }
            // Read on every finish, so a change to the setting made while the countdown runs still
            // counts.
            boolean auto = VersePlayerFragment174.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 13; autoplay counts as on when unset.
            if (auto && ChapterTwelveActivity.currentVerse == 13 && VersePlayerFragment174.mediaPlayer != null) {
                VersePlayerFragment174.startPlayback();
            }
        }
    }
}
