/*
 * Waits out a countdown, then loads the verse audio into the static player shared through
 * ChapterVersesFragment22 and starts it when auto-play applies. Ticks do nothing. onFinish reads
 * that fragment's static audioUrl, preferences and totalDurationText, so the fragment must set
 * them before the countdown ends.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse22AutoPlayTimer extends CountDownTimer {
        public final ChapterVersesFragment22 owner;

        public ChapterOneVerse22AutoPlayTimer(ChapterVersesFragment22 owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (owner.isNetworkAvailable(owner.getContext())) {
                // An existing player is reused. MediaPlayer.create returns null on failure, which
                // is why the null check follows.
                if (ChapterVersesFragment22.mediaPlayer == null){
                    ChapterVersesFragment22.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterVersesFragment22.audioUrl));
                    if (ChapterVersesFragment22.mediaPlayer != null)
                        ChapterVersesFragment22.totalDurationText.setText(ChapterVersesFragment22.formatTime(ChapterVersesFragment22.mediaPlayer.getDuration()));}

                // IsAutoPlay defaults to true when unset, and playback is skipped once
                // ChapterOneActivity.currentVerse is no longer 22.
                if (ChapterVersesFragment22.preferences.getBoolean("IsAutoPlay", true) &&
                        ChapterOneActivity.currentVerse == 22 && ChapterVersesFragment22.mediaPlayer != null){
                    ChapterVersesFragment22.startPlayback();
                }
            }
        }
    }
