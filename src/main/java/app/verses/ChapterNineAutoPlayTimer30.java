/*
 * Delayed autoplay for chapter nine page 30 on ChapterVersesFragment115. onFinish runs once: if
 * online, it lazily creates the fragment's static MediaPlayer from audioUrl, shows its length, and
 * starts playback when allowed. Ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterNineActivity;

public class ChapterNineAutoPlayTimer30 extends CountDownTimer {
    public final ChapterVersesFragment115 fragment;

    public ChapterNineAutoPlayTimer30(ChapterVersesFragment115 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment115.mediaPlayer == null) {
                // The static player outlives any single fragment instance, so an existing one is
                // reused rather than recreated.
                ChapterVersesFragment115.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment115.audioUrl));
                if (ChapterVersesFragment115.mediaPlayer != null) {
                    ChapterVersesFragment115.totalDurationView.setText(ChapterVersesFragment115.formatTime(ChapterVersesFragment115.mediaPlayer.getDuration()));
                }
            }
            // All three conditions must hold: autoplay on, default true, page still 30, and a
            // player that was actually created.
            if (ChapterVersesFragment115.preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 30 && ChapterVersesFragment115.mediaPlayer != null) {
                ChapterVersesFragment115.startPlayback();
            }
        }
    }
}
