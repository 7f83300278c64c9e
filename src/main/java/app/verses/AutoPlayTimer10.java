/*
 * Waits out its countdown, ignoring ticks, then starts a verse's audio automatically. On finish,
 * with network available, it creates the fragment class's shared static player from audioUrl if
 * none exists, and starts playback only when IsAutoPlay (default true) is on,
 * ChapterEighteenActivity.globalVerse is 76 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer10 extends CountDownTimer
{
    public final ChapterVersesFragment72 fragment;

    public AutoPlayTimer10(ChapterVersesFragment72 fragment, long millisInFuture, long countDownInterval)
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
        if(fragment.isNetworkAvailable(fragment.getContext()))
        {
            if(ChapterVersesFragment72.mediaPlayer == null)
            {
                ChapterVersesFragment72.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment72.audioUrl));
                // MediaPlayer.create yields null on failure, so the duration label is set only for
                // a real player.
                if(ChapterVersesFragment72.mediaPlayer != null)
                    ChapterVersesFragment72.totalDurationText.setText(ChapterVersesFragment72.formatTime(ChapterVersesFragment72.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment72.preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 76 && ChapterVersesFragment72.mediaPlayer != null)
                ChapterVersesFragment72.startPlayback();
        }
    }
}
