/*
 * Once the countdown ends, loads and may start the recitation for chapter eighteen, verse 62,
 * through the static player fields of ChapterVersesFragment102. It does nothing unless the
 * fragment reports a network connection. onTick is empty, so the timer acts only at the end of the
 * countdown.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class ChapterEighteenVerse62Timer extends CountDownTimer {

    public final ChapterVersesFragment102 fragment;

    public ChapterEighteenVerse62Timer(ChapterVersesFragment102 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if(fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment102.mediaPlayer == null) {
                // A player is built only when the shared field is empty. MediaPlayer.create
                // returns null when the audio cannot be loaded, so in that case the duration label
                // stays unset and playback is skipped.
                ChapterVersesFragment102.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment102.audioUrl));
                if (ChapterVersesFragment102.mediaPlayer != null)
                    ChapterVersesFragment102.totalDurationView.setText(ChapterVersesFragment102.formatTime(ChapterVersesFragment102.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment102.preferences.getBoolean("IsAutoPlay", true)) {
                // globalVerse can change during the countdown. This check keeps audio for verse 62
                // from starting after another verse is shown.
                if (ChapterEighteenActivity.globalVerse == 62) {
                    if(ChapterVersesFragment102.mediaPlayer != null) {
                        ChapterVersesFragment102.startPlayback();
                    }
                }
            }
        }
    }
}
