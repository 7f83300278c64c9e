/*
 * Defers verse audio for ChapterVersesFragment226. When the countdown finishes and the fragment's
 * isNetworkAvailable check passes, it creates the static MediaPlayer from audioUrl if absent,
 * shows its duration and calls playVerse when the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer7 extends CountDownTimer {

    public final ChapterVersesFragment226 fragment;

    /**
     * millisInFuture sets the delay before onFinish; step only paces the empty onTick.
     */
    public ChapterTwoAutoPlayTimer7(ChapterVersesFragment226 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment226.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, which the
                // null checks after it account for.
                ChapterVersesFragment226.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment226.audioUrl));
                if (ChapterVersesFragment226.mediaPlayer != null) {
                    ChapterVersesFragment226.totalDurationView.setText(ChapterVersesFragment226.formatTime(ChapterVersesFragment226.mediaPlayer.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment226.preferences.getBoolean("IsAutoPlay", true);
            // Playback needs currentVerse to still be 7; autoplay defaults to on.
            if (auto && ChapterTwoActivity.currentVerse == 7 && ChapterVersesFragment226.mediaPlayer != null) {
                ChapterVersesFragment226.playVerse();
            }
        }
    }
}
