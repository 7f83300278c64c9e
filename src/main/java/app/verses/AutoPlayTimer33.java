/*
 * Waits out a countdown, ignoring each tick, and when it finishes makes sure
 * ChapterTenVerseFragment8's shared static player exists, if the network is up. It then starts
 * playback only when the IsAutoPlay preference (default true) is on and
 * ChapterTenActivity.currentVerse is 16.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer33 extends CountDownTimer {

    /**
     * The fragment supplies the context for the network check and for creating the player.
     */
    public final ChapterTenVerseFragment8 fragment;

    public AutoPlayTimer33(ChapterTenVerseFragment8 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // Initialize media player if it doesn't exist
            if (ChapterTenVerseFragment8.mediaPlayer == null) {
                ChapterTenVerseFragment8.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment8.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be loaded, so the total
                // duration is shown only for a player that was actually built.
                if (ChapterTenVerseFragment8.mediaPlayer != null) ChapterTenVerseFragment8.totalDurationTextView.setText(ChapterTenVerseFragment8.formatTime(ChapterTenVerseFragment8.mediaPlayer.getDuration()));
            }

            // Autoplay
            if ((ChapterTenVerseFragment8.preferences.getBoolean("IsAutoPlay", true)) && ChapterTenActivity.currentVerse == 16) {
                if (ChapterTenVerseFragment8.mediaPlayer != null) ChapterTenVerseFragment8.autoPlay();
            }
        }
    }
}
