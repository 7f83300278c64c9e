/*
 * Delays the start of chapter five verse 8 audio on VerseFragment33. When the countdown ends it
 * reuses or lazily creates the fragment's static MediaPlayer, shows its length, and plays. The
 * fragment's isOnline check must pass first.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer8 extends CountDownTimer {
    public final VerseFragment33 fragment;

    public ChapterFiveAutoPlayTimer8(VerseFragment33 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())) {
            if (VerseFragment33.mediaPlayer == null) {
                // MediaPlayer.create yields null on failure, so the duration label is only set for
                // a real player.
                VerseFragment33.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment33.audioUrl));
                if (VerseFragment33.mediaPlayer != null) {
                    VerseFragment33.totalDurationText.setText(VerseFragment33.formatTime(VerseFragment33.mediaPlayer.getDuration()));
                }
            }
            // The verse check drops playback if the user left verse 8 before the delay ran out.
            if (VerseFragment33.prefs.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 8 && VerseFragment33.mediaPlayer != null) {
                VerseFragment33.startPlayback();
            }
        }
    }
}
