/*
 * Delays verse audio auto-play for ChapterVersesFragment66 and works on that class's static
 * player, preferences and duration view. When the countdown ends and the network check passes, it
 * creates the player from the fragment's audioUrl if none exists. It starts playback only when
 * "IsAutoPlay" (true by default) is set and ChapterTenActivity.currentVerse is 21, and the
 * interval callback does nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer8 extends CountDownTimer {

    public final ChapterVersesFragment66 fragment;

    public AutoPlayTimer8(@NonNull ChapterVersesFragment66 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at each interval
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if(ChapterVersesFragment66.mediaPlayer==null){
                // MediaPlayer.create returns null when the player cannot be built, so every later
                // use checks for null first.
                ChapterVersesFragment66.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment66.audioUrl));
                if (ChapterVersesFragment66.mediaPlayer != null)
                    ChapterVersesFragment66.totalDurationView.setText(ChapterVersesFragment66.formatTime(ChapterVersesFragment66.mediaPlayer.getDuration()));
            }
            if(ChapterVersesFragment66.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 21) {
                    if (ChapterVersesFragment66.mediaPlayer != null)
                        ChapterVersesFragment66.startPlayback();

                }
            }
        }
    }
}
