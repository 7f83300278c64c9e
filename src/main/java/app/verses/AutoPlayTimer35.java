/*
 * Starts playback of the verse audio once a countdown runs out; each tick does nothing. The shared
 * player is built lazily from ChapterEighteenFragment9's audio address, and its duration is shown.
 * This happens only when the fragment's network check passes. Playback then starts only if the
 * IsAutoPlay preference (default true) is set and the activity's current verse is 44.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer35 extends CountDownTimer
{
    public final ChapterEighteenFragment9 fragment;

    public AutoPlayTimer35(ChapterEighteenFragment9 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {

    }

    @Override
    public void onFinish()
    {
        if (fragment.isNetworkAvailable(fragment.getContext()))
        {
            // Only the first timer to finish builds a player; later timers reuse it. If
            // MediaPlayer.create fails it returns null, so the duration label is left unchanged.
            if (ChapterEighteenFragment9.mediaPlayer == null)
            {
                ChapterEighteenFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterEighteenFragment9.audioUrl));
                if (ChapterEighteenFragment9.mediaPlayer != null) ChapterEighteenFragment9.totalDurationView.setText(ChapterEighteenFragment9.formatTime(ChapterEighteenFragment9.mediaPlayer.getDuration()));
            }

            if (ChapterEighteenFragment9.preferences.getBoolean("IsAutoPlay", true))
            {
                if (ChapterEighteenActivity.globalVerse == 44)
                {
                    // A null check is still needed because creation above can fail.
                    if(ChapterEighteenFragment9.mediaPlayer != null) ChapterEighteenFragment9.startPlayback();
                }
            }
        }
    }

}
