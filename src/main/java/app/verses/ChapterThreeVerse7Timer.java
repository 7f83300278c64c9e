/*
 * Countdown with an empty onTick; its work happens when it finishes. If the fragment reports a
 * network, it creates ChapterVersesFragment151's shared static MediaPlayer from audioUrl when
 * there is none and writes the track length into totalDurationText. It then starts playback if
 * auto-play is on and currentPage is 7. The fragment serves only for its context and network
 * check.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

// Creates the verse player when the countdown ends and may start auto-play
public class ChapterThreeVerse7Timer extends CountDownTimer {

    public final ChapterVersesFragment151 fragment;

    public ChapterThreeVerse7Timer(ChapterVersesFragment151 chapterVersesFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterVersesFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // With no network, the timer finishes without any effect.
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // A player that already exists is reused.
            if (ChapterVersesFragment151.mediaPlayer == null) {
                ChapterVersesFragment151.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment151.audioUrl));
                // The length label is set only when MediaPlayer.create returned a player.
                if (ChapterVersesFragment151.mediaPlayer != null)
                    ChapterVersesFragment151.totalDurationText.setText(ChapterVersesFragment151.formatTime(ChapterVersesFragment151.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to true; the null check below guards against failed creation.
            boolean isAutoPlay = ChapterVersesFragment151.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThreeActivity.currentPage == 7) {
                if (ChapterVersesFragment151.mediaPlayer != null) ChapterVersesFragment151.startPlayback();
            }
        }
    }
}
