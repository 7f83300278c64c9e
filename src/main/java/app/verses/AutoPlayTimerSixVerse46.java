/*
 * A countdown timer that acts only in onFinish, preparing and possibly starting the verse audio
 * kept in ChapterVersesFragment184's static fields. When the fragment reports a network, onFinish
 * creates the shared MediaPlayer from audioUrl if none exists yet and shows its duration. It then
 * calls startPlayback once the auto-play and verse conditions below pass. The player it creates is
 * stored in the static field, so it is still there once the timer is done.
 */
package app.verses;

import static app.verses.ChapterVersesFragment184.audioUrl;
import static app.verses.ChapterVersesFragment184.formatTime;
import static app.verses.ChapterVersesFragment184.mediaPlayer;
import static app.verses.ChapterVersesFragment184.preferences;
import static app.verses.ChapterVersesFragment184.startPlayback;
import static app.verses.ChapterVersesFragment184.totalDurationText;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerSixVerse46 extends CountDownTimer {

    public final ChapterVersesFragment184 fragment;

    /**
     * millisInFuture is the delay before onFinish; countDownInterval only controls the empty
     * onTick calls.
     */
    public AutoPlayTimerSixVerse46(ChapterVersesFragment184 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Everything below depends on this check; without a connection the timer ends silently.
        boolean isNetWorkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        if (isNetWorkAvailable) {
            // A player already held in the static field is reused as is.
            if (mediaPlayer == null) {
                // create prepares synchronously and yields null if the source cannot be loaded, so
                // both later uses are guarded.
                mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Plays only when auto-play is on (default true) and ChapterSixActivity.currentVerse is
                // 46.
                if (ChapterSixActivity.currentVerse == 46) {
                    // startPlayback is not called when no player could be created.
                    if (mediaPlayer != null) {
                        startPlayback();
                    }
                }
            }
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
