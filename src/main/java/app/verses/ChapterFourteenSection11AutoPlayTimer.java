/*
 * Works as a one-shot delay for TodayVerseFragment's audio: on finish it builds the static player
 * if none exists, shows its length, and may call autoPlay. The fragment serves only the network
 * check and getContext. The player, audio address, durationText and preferences are static fields
 * shared with the fragment. These label and preference fields must be set before the delay runs
 * out, since they are read unguarded.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterFourteenSection11AutoPlayTimer extends CountDownTimer {

    /**
     * Kept only for its Context and connectivity check.
     */
    public final TodayVerseFragment fragment;

    public ChapterFourteenSection11AutoPlayTimer(TodayVerseFragment fragment, long millisInFuture, long step) {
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
            if (TodayVerseFragment.player == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                TodayVerseFragment.player = MediaPlayer.create(fragment.getContext(), Uri.parse(TodayVerseFragment.audioUrl));
                if (TodayVerseFragment.player != null) {
                    TodayVerseFragment.durationText.setText(TodayVerseFragment.formatTime(TodayVerseFragment.player.getDuration()));
                }
            }
            boolean auto = TodayVerseFragment.preferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 11; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 11 && TodayVerseFragment.player != null) {
                // The player was tested for null in the condition, so autoPlay never receives the
                // failed-create case.
                TodayVerseFragment.autoPlay();
            }
        }
    }
}
