/*
 * A countdown timer that, once its delay ends, sets up and may start the verse audio held in
 * ChapterVersesFragment187's static fields. onFinish checks the network through the fragment. With
 * a connection it creates the shared MediaPlayer from audioUrl if needed, shows its duration, and
 * calls playVerse when auto-play is on and the activity's current verse is 18. onTick is empty.
 */
package app.verses;

import static app.verses.ChapterVersesFragment187.audioUrl;
import static app.verses.ChapterVersesFragment187.formatTime;
import static app.verses.ChapterVersesFragment187.mediaPlayer;
import static app.verses.ChapterVersesFragment187.playVerse;
import static app.verses.ChapterVersesFragment187.preferences;
import static app.verses.ChapterVersesFragment187.totalDurationView;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class AutoPlayTimerSixteenVerse18 extends CountDownTimer {

    public final ChapterVersesFragment187 fragment;

    /**
     * millisInFuture is the wait before onFinish; countDownInterval only paces onTick, which does
     * nothing.
     */
    public AutoPlayTimerSixteenVerse18(ChapterVersesFragment187 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // No network means no player is created and nothing plays.
        boolean isNetWorkAvailable = fragment.isInternetAvailable(fragment.getContext());
        if (isNetWorkAvailable) {
            if (mediaPlayer == null) {
                // create returns a prepared player or null on failure; only a non-null result gets
                // a duration and playback.
                mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(audioUrl));
                if (mediaPlayer != null) {
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                }
            }
            // Auto-play is on unless IsAutoPlay has been saved as false.
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Plays only when ChapterSixteenActivity.currentVerse is 18.
                if (ChapterSixteenActivity.currentVerse == 18) {
                    if (mediaPlayer != null) {
                        playVerse();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
