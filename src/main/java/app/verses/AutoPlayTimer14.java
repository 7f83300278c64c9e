/*
 * Counts down once and, when it finishes, plays a verse's audio through state shared as static
 * fields of ChapterVersesFragment101. Only the finish matters, since the tick callback does
 * nothing. On finish, if the network is up, the shared MediaPlayer is created from audioUrl if
 * none exists yet, and that player's length is shown in totalDurationText. Auto-play starts only
 * if the IsAutoPlay preference is on and globalVerse is 52.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer14 extends CountDownTimer
{
    /**
     * Fragment whose context, static player, preferences and views this timer reads and drives
     * when the countdown ends.
     */
    public final ChapterVersesFragment101 chapterVersesFragment101;

    public AutoPlayTimer14(ChapterVersesFragment101 fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.chapterVersesFragment101 = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    @Override
    public void onFinish()
    {
        // Without a network nothing is created or started, since the player streams from a parsed
        // URL.
        if (chapterVersesFragment101.isNetworkAvailable(chapterVersesFragment101.getContext()))
        {
            // Reuses an existing shared player, so repeated timer finishes don't create a second
            // one.
            if (ChapterVersesFragment101.mediaPlayer == null)
            {
                ChapterVersesFragment101.mediaPlayer = MediaPlayer.create(chapterVersesFragment101.getContext(), Uri.parse(ChapterVersesFragment101.audioUrl));
                // MediaPlayer.create returns null when preparing fails, so the duration label is
                // set only on success.
                if (ChapterVersesFragment101.mediaPlayer != null)
                {
                    ChapterVersesFragment101.totalDurationText.setText(ChapterVersesFragment101.formatTime(ChapterVersesFragment101.mediaPlayer.getDuration()));
                }
            }

            // A missing IsAutoPlay key counts as enabled, because the default passed is true.
            if (ChapterVersesFragment101.prefs.getBoolean("IsAutoPlay", true))
            {
                // Requires a non-null player, because creation above may have failed and left it
                // null.
                if (ChapterEighteenActivity.globalVerse == 52 && ChapterVersesFragment101.mediaPlayer != null)
                {
                    ChapterVersesFragment101.startAutoPlay();
                }
            }
        }
    }
}
