/*
 * Waits out a countdown and then, when online, makes sure the shared player in
 * ChapterEighteenVerseFragment exists for its audioUrl, possibly starting it. onTick does nothing,
 * so all work happens once in onFinish. Every value it reads or writes is a static field of
 * ChapterEighteenVerseFragment, so it acts on whatever view that fragment last built.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenAutoPlayTimer4 extends CountDownTimer
{
    /**
     * The fragment is used only for its network check and its Context; player and views are
     * reached through static fields.
     */
    public final ChapterEighteenVerseFragment fragment;
    public ChapterEighteenAutoPlayTimer4(ChapterEighteenVerseFragment fragment,
                                         long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Nothing happens offline. The player is created only if none exists, and its duration is
        // shown when creation succeeds.
        if (fragment.isNetworkAvailable(fragment.getContext()))
        {
            if (ChapterEighteenVerseFragment.mediaPlayer == null)
            {
                ChapterEighteenVerseFragment.mediaPlayer =
                        MediaPlayer.create(fragment.getContext(),
                                Uri.parse(ChapterEighteenVerseFragment.audioUrl));
                if (ChapterEighteenVerseFragment.mediaPlayer != null)
                    ChapterEighteenVerseFragment.totalDurationView
                            .setText(ChapterEighteenVerseFragment.formatTime(
                                    ChapterEighteenVerseFragment.mediaPlayer.getDuration()));
            }

            // Playback starts only when IsAutoPlay (default true) is set and globalVerse equals
            // 46. The null check covers a failed create, which leaves the field null.
            if (ChapterEighteenVerseFragment.preferences.getBoolean("IsAutoPlay",
                    true))
                if (ChapterEighteenActivity.globalVerse == 46)
            {
                if (ChapterEighteenVerseFragment.mediaPlayer != null)
                {
                    ChapterEighteenVerseFragment.startPlayback();
                }
            }
        }
    }
}
