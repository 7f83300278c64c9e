/*
 * Delayed auto-loader for one verse page; ticks are ignored. At the end of the countdown, with a
 * network the fragment accepts, it creates VersePlayerFragment166's static player from audioUrl if
 * none exists and shows its duration. Playback starts through startPlayback when IsAutoPlay is on
 * (default true), the chapter activity's current verse is 9 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse9Timer extends CountDownTimer {
    public final VersePlayerFragment166 fragment;

    public ChapterOneVerse9Timer(VersePlayerFragment166 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VersePlayerFragment166.mediaPlayer == null) {
                VersePlayerFragment166.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment166.audioUrl));
                // A null result from create skips the duration label.
                if (VersePlayerFragment166.mediaPlayer != null)
                    VersePlayerFragment166.totalDurationView.setText(VersePlayerFragment166.formatTime(VersePlayerFragment166.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = VersePlayerFragment166.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterOneActivity.currentVerse == 9 && VersePlayerFragment166.mediaPlayer != null) {
                    VersePlayerFragment166.startPlayback();
                }
            }
        }
    }
}
