/*
 * Delayed auto-loader for one verse page; the tick callback is empty. When the countdown ends and
 * the fragment reports a validated network, it creates ChapterVersesFragment293's static player
 * from audioUrl if absent and shows its duration. Playback starts through startPlayback only if
 * IsAutoPlay (default true) is set, the chapter activity's current verse is 26 and the player is
 * not null.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse26Timer extends CountDownTimer {
    public final ChapterVersesFragment293 fragment;

    public ChapterOneVerse26Timer(ChapterVersesFragment293 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment293.mediaPlayer == null) {
                ChapterVersesFragment293.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment293.audioUrl));
                // A failed create leaves the player null, so the label is skipped.
                if (ChapterVersesFragment293.mediaPlayer != null)
                    ChapterVersesFragment293.totalDurationView.setText(ChapterVersesFragment293.formatTime(ChapterVersesFragment293.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = ChapterVersesFragment293.prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterOneActivity.currentVerse == 26 && ChapterVersesFragment293.mediaPlayer != null) {
                    ChapterVersesFragment293.startPlayback();
                }
            }
        }
    }
}
