/*
 * Defers verse audio for ChapterVersesFragment229. When the countdown ends and the fragment's
 * isNetworkAvailable check passes, it lazily creates the static MediaPlayer from audioUrl, fills
 * totalDurationText and calls playVerse if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer7 extends CountDownTimer {

    /**
     * Used only for its context and network check; all player state is read through static fields
     * of its class.
     */
    public final ChapterVersesFragment229 fragment;

    public ChapterFourteenAutoPlayTimer7(ChapterVersesFragment229 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment229.mediaPlayer == null) {
                // MediaPlayer.create returns null if the source cannot be prepared, and the checks
                // that follow guard against that.
                ChapterVersesFragment229.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment229.audioUrl));
                if (ChapterVersesFragment229.mediaPlayer != null) {
                    ChapterVersesFragment229.totalDurationText.setText(ChapterVersesFragment229.formatTime(ChapterVersesFragment229.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment229.preferences.getBoolean("IsAutoPlay", true);
            // The flag is the autoplay setting, on by default; currentVerse must still be 7.
            if (isAutoPlay && ChapterFourteenActivity.currentVerse == 7 && ChapterVersesFragment229.mediaPlayer != null) {
                ChapterVersesFragment229.playVerse();
            }
        }
    }

}
