/*
 * A countdown timer whose ticks do nothing and whose finish step prepares, and may auto-start, the
 * verse audio held in static fields of ChapterEighteenVersesFragment2. When the owner reports a
 * network, it creates the player once if none exists and shows its length. It then starts playback
 * only if auto-play is on, the activity's verse is 19 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer24 extends CountDownTimer {
    public final ChapterEighteenVersesFragment2 owner;
    public AutoPlayTimer24(ChapterEighteenVersesFragment2 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            // MediaPlayer.create returns null when the source cannot be prepared, hence the null
            // checks before any use of the player.
            if(ChapterEighteenVersesFragment2.mediaPlayer == null) {
                ChapterEighteenVersesFragment2.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterEighteenVersesFragment2.audioUrl));
                if (ChapterEighteenVersesFragment2.mediaPlayer != null) {
                    ChapterEighteenVersesFragment2.totalDuration.setText(ChapterEighteenVersesFragment2.formatTime(ChapterEighteenVersesFragment2.mediaPlayer.getDuration()));
                }
            }

            if( ChapterEighteenVersesFragment2.prefs.getBoolean("IsAutoPlay",true) && ChapterEighteenActivity.globalVerse == 19 && ChapterEighteenVersesFragment2.mediaPlayer != null) {
                ChapterEighteenVersesFragment2.startPlayback();
            }
        }
    }
}
