/*
 * A countdown used only for its end: when it finishes and the network is validated, it creates the
 * ChapterTenVerseFragment11 player if none exists and shows its duration. It then starts playback
 * when auto-play applies. It reads and writes that fragment's static player and widgets directly.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer16 extends CountDownTimer {
    public final ChapterTenVerseFragment11 fragment;

    /**
     * Ticks are ignored; only onFinish matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    public ChapterTenAutoPlayTimer16(ChapterTenVerseFragment11 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (this.fragment.isNetworkAvailable(this.fragment.getContext())) {
            if (ChapterTenVerseFragment11.mediaPlayer == null) {
                // Runs only when no player exists yet, so an existing or already playing player is
                // left alone.
                ChapterTenVerseFragment11.mediaPlayer = MediaPlayer.create(this.fragment.getContext(),
                        Uri.parse(ChapterTenVerseFragment11.audioUrl));
                if (ChapterTenVerseFragment11.mediaPlayer != null)
                    ChapterTenVerseFragment11.totalDurationView
                            .setText(ChapterTenVerseFragment11.formatTime(ChapterTenVerseFragment11.mediaPlayer.getDuration()));
            }
            // Auto-play needs IsAutoPlay, which defaults to true, and currentVerse 13. The null
            // check covers MediaPlayer.create returning null on failure.
            if (ChapterTenVerseFragment11.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTenActivity.currentVerse == 13
                    && ChapterTenVerseFragment11.mediaPlayer != null) {
                ChapterTenVerseFragment11.startPlayback();
            }
        }
    }
}
