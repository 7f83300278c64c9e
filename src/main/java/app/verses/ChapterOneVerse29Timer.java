/*
 * Delayed auto-loader for one verse page, acting only in onFinish. With a network the fragment
 * accepts, it creates VerseFragment68's static player from audioUrl when none exists and shows the
 * duration. It then calls startPlayback if IsAutoPlay is on (default true), the chapter activity's
 * current verse is 29 and a player exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse29Timer extends CountDownTimer {
    public final VerseFragment68 fragment;

    public ChapterOneVerse29Timer(VerseFragment68 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (VerseFragment68.mediaPlayer == null) {
                VerseFragment68.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseFragment68.audioUrl));
                // create may return null, so the duration is shown only for a created player.
                if (VerseFragment68.mediaPlayer != null)
                    VerseFragment68.totalDurationView.setText(VerseFragment68.formatTime(VerseFragment68.mediaPlayer.getDuration()));
            }

            boolean isAutoPlay = VerseFragment68.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterOneActivity.currentVerse == 29 && VerseFragment68.mediaPlayer != null) {
                    VerseFragment68.startPlayback();
                }


            }
        }


    }
}
