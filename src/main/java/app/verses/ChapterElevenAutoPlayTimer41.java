/*
 * Starts VersesFragment5's verse audio after a delay, provided the owner sees a network. The
 * player is created lazily from the static audioUrl and stored back in the fragment's static
 * field, so later calls and the fragment itself use the same instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer41 extends CountDownTimer {
    /**
     * Used only for getContext and isNetworkAvailable; player state is reached through the class,
     * not through this instance.
     */
    public final VersesFragment5 owner;

    public ChapterElevenAutoPlayTimer41(VersesFragment5 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {

            if (VersesFragment5.mediaPlayer == null) {
                VersesFragment5.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(VersesFragment5.audioUrl));

                // Null here means create could not open the source, and the duration label then
                // keeps its old text.
                if (VersesFragment5.mediaPlayer != null)
                    VersesFragment5.totalDurationView.setText(VersesFragment5.formatTime(
                            VersesFragment5.mediaPlayer.getDuration()));

            }

            // An unset IsAutoPlay counts as on. Requiring currentVerse still at 41 silences a timer
            // that outlived a change of it.
            if (VersesFragment5.preferences.getBoolean("IsAutoPlay",true) &&
                    ChapterElevenActivity.currentVerse ==41 && VersesFragment5.mediaPlayer != null) {

                VersesFragment5.startPlayback();
            }
        }

    }
}
