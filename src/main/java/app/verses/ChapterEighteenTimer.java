/*
 * Counts down once and, on finishing with a validated network, makes sure ChapterVersesFragment26
 * has its shared static player, shows the track length, and starts autoplay when allowed; ticks do
 * nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenTimer extends CountDownTimer
{
    public final ChapterVersesFragment26 fragment;
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment26.mediaPlayer == null) {
                ChapterVersesFragment26.mediaPlayer = MediaPlayer.create(
                        fragment.getContext(), Uri.parse(ChapterVersesFragment26.audioUrl));
                // MediaPlayer.create returns null when the player cannot be created, so the
                // duration label is set only when a player now exists.
                if (ChapterVersesFragment26.mediaPlayer != null)
                    ChapterVersesFragment26.totalDurationView.setText(
                            ChapterVersesFragment26.formatTime(
                                    ChapterVersesFragment26.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay= ChapterVersesFragment26.preferences.getBoolean("IsAutoPlay",true);
            // Autoplay needs the IsAutoPlay setting (default true), globalVerse equal to 71 and a
            // player, whether it existed before or was created just above.
            if(isAutoPlay && ChapterEighteenActivity.globalVerse==71 && ChapterVersesFragment26.mediaPlayer!=null)
                ChapterVersesFragment26.autoPlay();
        }

    }

    /**
     * The fragment is kept so onFinish can reach its context and network check.
     */
    public ChapterEighteenTimer(ChapterVersesFragment26 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment= fragment;
    }
}
