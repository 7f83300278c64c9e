/*
 * After a countdown, and only if a network connection is available, makes sure the shared static
 * player of ChapterVersesFragment95 exists and shows its duration. It then starts playback when
 * the auto-play preference is on and ChapterSixteenActivity.currentVerse is 2. All of this work
 * happens in onFinish, so the tick interval has no effect.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class AutoPlayTimer11 extends CountDownTimer {

        public final ChapterVersesFragment95 fragment;

        /**
         * millisInFuture sets the delay before onFinish runs. The fragment is kept so the timer
         * can reach its network check and context.
         */
        public AutoPlayTimer11(ChapterVersesFragment95 fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (fragment.isNetworkAvailable(fragment.getContext())) {
                if (ChapterVersesFragment95.mediaPlayer == null) {
                    ChapterVersesFragment95.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment95.audioUrl));
                    // MediaPlayer.create returns null when the source cannot be opened, so the
                    // duration is shown only for a real player.
                    if (ChapterVersesFragment95.mediaPlayer != null)
                        ChapterVersesFragment95.totalDurationView.setText(ChapterVersesFragment95.formatTime(ChapterVersesFragment95.mediaPlayer.getDuration()));
                }
                if (ChapterVersesFragment95.preferences.getBoolean("IsAutoPlay", true))
                {
                    if (ChapterSixteenActivity.currentVerse == 2) {
                        if(ChapterVersesFragment95.mediaPlayer != null)
                            ChapterVersesFragment95.startPlayback();
                    }
                }
            }
        }
    }
