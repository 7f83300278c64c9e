/*
 * A CountDownTimer that does its work only when the countdown finishes: if a validated network is
 * reported, it creates the ChapterTenVerseFragment3 player when none exists, shows its duration,
 * and may start playback. onTick is empty because only the end of the countdown matters.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class TenVerseAutoPlayTimer extends CountDownTimer
{
    public final ChapterTenVerseFragment3 fragment;

    public TenVerseAutoPlayTimer(ChapterTenVerseFragment3 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        // Connectivity is checked only when the timer ends, so if the network is lost earlier, the
        // player is not created on this run.
        boolean isNetworkAvailable = fragment.hasInternetConnection(this.fragment.getContext());
        if (isNetworkAvailable)
        {
            // An existing player is reused as is, without being created again or having its
            // duration label updated.
            if (ChapterTenVerseFragment3.mediaPlayer == null)
            {
                ChapterTenVerseFragment3.mediaPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(ChapterTenVerseFragment3.audioUrl));
                // MediaPlayer.create returns null when the stream cannot be prepared
                if (ChapterTenVerseFragment3.mediaPlayer != null)
                {
                    ChapterTenVerseFragment3.totalDurationText.setText(ChapterTenVerseFragment3.formatTime(ChapterTenVerseFragment3.mediaPlayer.getDuration()));
                }
            }
            // Auto-play needs IsAutoPlay (default true) and currentVerse 19. Without a player
            // nothing starts.
            if (ChapterTenVerseFragment3.prefs.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 19)
            {
                if (ChapterTenVerseFragment3.mediaPlayer != null)
                {
                    ChapterTenVerseFragment3.startPlayback();
                }
            }
        }
    }
}
