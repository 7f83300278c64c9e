/*
 * When the countdown ends and the owner reports a network, lazily creates
 * ChapterVersesFragment199's static player from audioUrl, shows its duration, and calls play if
 * the autoplay conditions hold. The field here is named player and is static on the fragment along
 * with audioUrl, the label and the preferences, so the timer and the fragment share one instance.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer15 extends CountDownTimer {

    public final ChapterVersesFragment199 owner;

    public ChapterTwoAutoPlayTimer15(ChapterVersesFragment199 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * No per-tick work is done; only expiry matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment199.player == null) {

                 ChapterVersesFragment199.player = MediaPlayer.create(owner.getContext(),
                         Uri.parse( ChapterVersesFragment199.audioUrl));

                 // create gives null if the source cannot be opened; then the label stays as it is
                 // and play is not reached.
                 if (ChapterVersesFragment199.player != null)
                     ChapterVersesFragment199.totalDurationText.setText(ChapterVersesFragment199.formatTime(
                             ChapterVersesFragment199.player.getDuration()));
            }

            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 15 keeps
            // a timer that outlived a change of it from playing.
            if ( ChapterVersesFragment199.preferences.getBoolean("IsAutoPlay",true)
                    && ChapterTwoActivity.currentVerse ==15 &&  ChapterVersesFragment199.player != null) {
                 ChapterVersesFragment199.play();
            }
        }
    }
}
