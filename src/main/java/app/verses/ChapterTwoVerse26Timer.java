/*
 * Delays preparing and autoplaying the audio for one verse until a countdown ends. Online at that
 * moment, it lazily builds the static mediaPlayer of ChapterVerseFragment13 from audioUrl and sets
 * the duration text. play is called only if autoplay allows it and ChapterTwoActivity.currentVerse
 * is 26.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoVerse26Timer extends CountDownTimer {
    /**
     * Supplies just the network check and Context; the player, URL, duration label and preferences
     * are static on its class.
     */
    public final ChapterVerseFragment13 chapterVerseFragment13;

    public ChapterTwoVerse26Timer(ChapterVerseFragment13 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chapterVerseFragment13 = fragment;
    }

    /**
     * Ticks carry no work; only onFinish acts.
     */
    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // With no network, nothing is created or played and the timer does not try again.
        if (this.chapterVerseFragment13.isNetworkAvailable(chapterVerseFragment13.getContext())) {

            // An existing player is reused unchanged; only a newly created one updates the
            // duration label.
            if (ChapterVerseFragment13.mediaPlayer == null) {
                ChapterVerseFragment13.mediaPlayer = MediaPlayer.create(chapterVerseFragment13.getContext(), Uri.parse(ChapterVerseFragment13.audioUrl));
                if (ChapterVerseFragment13.mediaPlayer != null) {
                    ChapterVerseFragment13.totalDurationText.setText(ChapterVerseFragment13.formatTime(ChapterVerseFragment13.mediaPlayer.getDuration()));
                }

            }

            // Autoplay defaults to on when the key is missing, and plays only if currentVerse is
            // 26 at the moment the countdown ends.
            if (ChapterVerseFragment13.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 26) {
                    // MediaPlayer.create can return null, and this check keeps play from running
                    // without a player.
                    if (ChapterVerseFragment13.mediaPlayer != null) {

                        ChapterVerseFragment13.play();
                    }
                }
            }
        }
    }
}
