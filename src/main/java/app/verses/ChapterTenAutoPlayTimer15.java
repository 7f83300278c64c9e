/*
 * Waits out a countdown and, when it ends, obtains the shared chapter ten player for
 * ChapterTenVerseFragment10 and may start it. Nothing happens per tick, and onFinish does nothing
 * without a validated network.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer15 extends CountDownTimer
{

    public final ChapterTenVerseFragment10 fragment;

    public ChapterTenAutoPlayTimer15(ChapterTenVerseFragment10 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {

    }

    /**
     * Creates the shared player only if none exists and shows its duration when creation succeeds.
     * Playback starts only when auto-play is on (default true), the activity's current verse is 12
     * and a player exists.
     */
    @Override
    public void onFinish()
    {
        boolean isInternet = fragment.isNetworkAvailable(fragment.getContext());
        if (isInternet)
        {
            if (ChapterTenVerseFragment10.mediaPlayer == null)
            {
                ChapterTenVerseFragment10.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment10.audioUrl));
                if (ChapterTenVerseFragment10.mediaPlayer != null)
                    ChapterTenVerseFragment10.totalDurationText.setText(ChapterTenVerseFragment10.formatTime(ChapterTenVerseFragment10.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterTenVerseFragment10.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay)
            {
                if (ChapterTenActivity.currentVerse == 12 && ChapterTenVerseFragment10.mediaPlayer != null)
                {
                    ChapterTenVerseFragment10.startPlayback();
                }
            }
        }
    }
}
