/*
 * A countdown that does nothing on ticks and, on finish, drives ChapterSixteenVersesFragment's
 * shared static player. If the network check passes and no player exists, one is built from the
 * static audio URL and its duration is displayed. Playback through autoPlay follows only when
 * IsAutoPlay (default true) is on, ChapterSixteenActivity.currentVerse is 24 and the player is not
 * null.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenSecondAutoPlayTimer extends CountDownTimer {

    public final ChapterSixteenVersesFragment fragment;

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // The player is static, so one created by an earlier screen or timer is kept and not
            // rebuilt.
            if (ChapterSixteenVersesFragment.mediaPlayer == null) {
                Uri audioUri = Uri.parse(ChapterSixteenVersesFragment.audioUrl);
                ChapterSixteenVersesFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), audioUri);
                if (ChapterSixteenVersesFragment.mediaPlayer != null)
                    ChapterSixteenVersesFragment.totalDurationView.setText(ChapterSixteenVersesFragment.formatTime(ChapterSixteenVersesFragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterSixteenVersesFragment.preferences.getBoolean("IsAutoPlay", true);
            // The verse check keeps the countdown from starting audio after the user has moved to
            // another verse.
            if (isAutoPlay)
                if (ChapterSixteenActivity.currentVerse == 24)
                    if (ChapterSixteenVersesFragment.mediaPlayer != null)
                        ChapterSixteenVersesFragment.autoPlay();
        }
    }

    public ChapterSixteenSecondAutoPlayTimer(ChapterSixteenVersesFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
