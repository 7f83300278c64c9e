/*
 * Once the countdown runs out and the fragment's isOnline check passes, this class builds
 * ChapterVersesFragment227's static player from audioUrl if it is still null. It then shows the
 * duration and calls startPlayback when the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer17 extends CountDownTimer {

    public final ChapterVersesFragment227 fragment;

    public ChapterFourAutoPlayTimer17(ChapterVersesFragment227 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    /**
     * Empty, because only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isOnline(fragment.getContext())){
            if (ChapterVersesFragment227.mediaPlayer == null) {
                ChapterVersesFragment227.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment227.audioUrl));
                if (ChapterVersesFragment227.mediaPlayer != null) {
                    ChapterVersesFragment227.totalDurationText.setText(ChapterVersesFragment227.formatTime(ChapterVersesFragment227.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = ChapterVersesFragment227.preferences.getBoolean("IsAutoPlay", true);
            // This gate reads ChapterFourActivity.currentPage rather than a verse field, and that
            // page must still be 17; IsAutoPlay counts as true when unset.
            if (autoPlay && ChapterFourActivity.currentPage == 17 && ChapterVersesFragment227.mediaPlayer != null) {
                ChapterVersesFragment227.startPlayback();
            }
        }
    }

}
