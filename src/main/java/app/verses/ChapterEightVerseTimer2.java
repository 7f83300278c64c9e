/*
 * A CountDownTimer with empty ticks that, when it runs out, readies the static player shared by
 * VerseFragment65 and may start it. The fragment instance supplies only the context and the
 * network check; the player, audioUrl, duration label and preferences are static fields of
 * VerseFragment65.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEightActivity;

public class ChapterEightVerseTimer2 extends CountDownTimer {
    public final VerseFragment65 fragment;

    public ChapterEightVerseTimer2(VerseFragment65 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing happens. Online, the shared player is created only if none exists.
        // Autoplay also needs IsAutoPlay (default true) and currentVerse 21.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (VerseFragment65.mediaPlayer == null) {
                // MediaPlayer.create returns null if the audio cannot be prepared, which is why
                // both the duration label and startPlayback are guarded by null checks.
                VerseFragment65.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment65.audioUrl));
                if (VerseFragment65.mediaPlayer != null) {
                    VerseFragment65.totalDurationView.setText(VerseFragment65.formatTime(VerseFragment65.mediaPlayer.getDuration()));
                }
            }
            if (VerseFragment65.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 21) {
                    if (VerseFragment65.mediaPlayer != null) {
                        VerseFragment65.startPlayback();
                    }
                }
            }
        }
    }
}
