/*
 * A one-shot countdown that only acts in onFinish. If VersePlayerFragment169's isNetworkAvailable
 * check passes, it creates the static player when none exists and shows its length via
 * formatDuration. It then calls playVerse when IsAutoPlay is on (default true) and
 * ChapterThirteenActivity.currentVerse is 15.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenVerse15Timer extends CountDownTimer {
    /**
     * Held only for its Context and availability check.
     */
    public final VersePlayerFragment169 fragment;
    public ChapterThirteenVerse15Timer(VersePlayerFragment169 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is reused without being rebuilt.
            if (VersePlayerFragment169.mediaPlayer == null) {
                VersePlayerFragment169.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment169.audioUrl));
                // A null from create means the audio could not be opened; the duration and
                // playback are then skipped.
                if (VersePlayerFragment169.mediaPlayer != null)
                    VersePlayerFragment169.totalDurationView.setText(VersePlayerFragment169.formatDuration(VersePlayerFragment169.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment169.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThirteenActivity.currentVerse == 15) {
                    if (VersePlayerFragment169.mediaPlayer != null) {
                        VersePlayerFragment169.playVerse();
                    }
                }
            }
        }
    }
}
