/*
 * Delayed auto-loader for one verse page; only the end of the countdown matters, since ticks do
 * nothing. With a validated network reported by the fragment, it creates the static player of
 * ChapterVersesFragment292 from its audioUrl when none exists and shows the duration. It then
 * calls playVerse when IsAutoPlay is on (default true), the chapter activity's current verse is 11
 * and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse11Timer extends CountDownTimer {
    public final ChapterVersesFragment292 fragment;

    public ChapterOneVerse11Timer(ChapterVersesFragment292 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment292.mediaPlayer == null) {
                ChapterVersesFragment292.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment292.audioUrl));
                // create returns null on failure, so the duration label is written only for a real
                // player.
                if (ChapterVersesFragment292.mediaPlayer != null)
                    ChapterVersesFragment292.totalDurationView.setText(ChapterVersesFragment292.formatTime(ChapterVersesFragment292.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment292.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterOneActivity.currentVerse == 11 && ChapterVersesFragment292.mediaPlayer != null) {
                    ChapterVersesFragment292.playVerse();
                }

            }
        }
    }
}
