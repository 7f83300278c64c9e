/*
 * Loads the shared player for the fragment it was given once the countdown runs out and a
 * validated network is present. If auto-play is on and chapter six is at verse 12, playback
 * starts. Nothing is done on intermediate ticks.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class ChapterSixTwelveAutoPlayTimer extends CountDownTimer {
    public final ChapterVerseFragment10 fragment;

    public ChapterSixTwelveAutoPlayTimer(ChapterVerseFragment10 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Only the first timer to finish with no player creates one. A later one reuses the
            // existing player and skips the duration update.
            if (ChapterVerseFragment10.mediaPlayer == null) {
                ChapterVerseFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVerseFragment10.audioUrl));
                if (ChapterVerseFragment10.mediaPlayer != null)
                    ChapterVerseFragment10.totalDurationText.setText(ChapterVerseFragment10.formatTime
                            (ChapterVerseFragment10.mediaPlayer.getDuration()));
            }
            // Both the preference flag, which defaults to true, and the verse number must match.
            // Otherwise the player is left loaded but silent.
            if (ChapterVerseFragment10.prefs.getBoolean("IsAutoPlay", true) && ChapterSixActivity.currentVerse == 12) {
                if (ChapterVerseFragment10.mediaPlayer != null) {
                    ChapterVerseFragment10.startPlayback();
                }
            }
        }
    }
}
