/*
 * On countdown expiry, and only while the owner's isOnline check holds, lazily builds
 * ChapterVersesFragment189's static player from its audioUrl, displays its length, and may then
 * start it. The timer's one field is the owner fragment; the player, label and preferences are
 * read and written as the fragment's statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;

public class ChapterThirteenAutoPlayTimer6 extends CountDownTimer {
    public final ChapterVersesFragment189 owner;

    public ChapterThirteenAutoPlayTimer6(ChapterVersesFragment189 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Left empty because only the final callback does work.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isOnline(owner.getContext())) {
            if (ChapterVersesFragment189.mediaPlayer == null) {
                ChapterVersesFragment189.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment189.audioUrl));

                // Skipped when create returns null, a case the later check also guards against.
                if (ChapterVersesFragment189.mediaPlayer != null)
                    ChapterVersesFragment189.totalDurationText.setText(ChapterVersesFragment189.formatTime(ChapterVersesFragment189.mediaPlayer.getDuration()));
            }
            // An unset IsAutoPlay counts as on. Requiring currentVerse to still be 6 silences a
            // timer that outlived a change of it.
            if (ChapterVersesFragment189.preferences.getBoolean("IsAutoPlay",true) && ChapterThirteenActivity.currentVerse ==6
                    && ChapterVersesFragment189.mediaPlayer != null) {
                ChapterVersesFragment189.startPlayback();
            }
        }
    }
}
