/*
 * Finishes a countdown by preparing ChapterVersesFragment201's verse audio. If online, it builds
 * the static mediaPlayer from audioUrl when absent, labels its length, and starts it when allowed.
 * The owner's only role is to supply the context and the network check; the player and its label
 * belong to the fragment class and are shared with it.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer48 extends CountDownTimer {
    public final ChapterVersesFragment201 owner;

    public ChapterTwoAutoPlayTimer48(ChapterVersesFragment201 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // An existing player is reused and not relabelled.
            if (ChapterVersesFragment201.mediaPlayer == null) {
                 ChapterVersesFragment201.mediaPlayer = MediaPlayer.create(owner.getContext(),
                         Uri.parse( ChapterVersesFragment201.audioUrl));

                 // Skipped when create fails and returns null.
                 if (ChapterVersesFragment201.mediaPlayer != null)
                     ChapterVersesFragment201.totalDurationText.setText(ChapterVersesFragment201.formatTime(
                             ChapterVersesFragment201.mediaPlayer.getDuration()));

            }
            // IsAutoPlay defaults to on when unset. Checking that currentVerse is still 48 keeps
            // a timer that outlived a change of it from playing.
            if ( ChapterVersesFragment201.preferences.getBoolean("IsAutoPlay",true)
                    && ChapterTwoActivity.currentVerse ==48 &&  ChapterVersesFragment201.mediaPlayer != null) {
                 ChapterVersesFragment201.startPlayback();
            }
        }
    }
}
