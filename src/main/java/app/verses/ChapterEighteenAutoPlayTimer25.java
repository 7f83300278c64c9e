/*
 * Waits out a countdown, then loads and may start the verse audio kept in
 * ChapterVersesFragment190's static fields. The owner fragment lends only its context and its
 * connectivity check. The player, audio URL, duration label and preferences are class-level
 * statics shared with the fragment, so both work on one player.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer25 extends CountDownTimer {

    public final ChapterVersesFragment190 owner;

    public ChapterEighteenAutoPlayTimer25(ChapterVersesFragment190 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // An existing player is reused, and its duration label is left as it is.
            if (ChapterVersesFragment190.mediaPlayer == null) {
                ChapterVersesFragment190.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment190.audioUrl));

                if (ChapterVersesFragment190.mediaPlayer != null) {
                    ChapterVersesFragment190.totalDurationText.setText(ChapterVersesFragment190.formatTime(ChapterVersesFragment190.mediaPlayer.getDuration()));
                }
            }

            // Needs autoplay on, with an unset key counting as on, and globalVerse still 25, so a
            // timer that outlives a verse change stays silent.
            if (ChapterVersesFragment190.preferences.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse==25
                    && ChapterVersesFragment190.mediaPlayer != null) {
                ChapterVersesFragment190.startPlayback();
            }
        }
    }
}
