/*
 * Waits out a countdown with empty ticks. When it finishes and the network is validated, it
 * creates ChapterVersesFragment238's static player from its audioUrl if none exists, and shows the
 * formatted duration. Playback begins only if IsAutoPlay, true by default, is on and
 * ChapterSevenActivity.currentPage is still 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class ChapterSevenAutoPlayTimer14 extends CountDownTimer {
    public final ChapterVersesFragment238 fragment;

    public ChapterSevenAutoPlayTimer14(ChapterVersesFragment238 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterVersesFragment238.mediaPlayer == null) {

                ChapterVersesFragment238.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment238.audioUrl));
                // A failed create() leaves the player null, which skips the duration label here
                // and the autoplay below.
                if (ChapterVersesFragment238.mediaPlayer != null)
                    ChapterVersesFragment238.totalDurationView.setText(ChapterVersesFragment238.formatTime(ChapterVersesFragment238.mediaPlayer.getDuration()));

            }

            if(ChapterVersesFragment238.preferences.getBoolean("IsAutoPlay",true)) {
                // The page test stops a countdown that outlives a swipe from starting this verse
                // on a different page.
                if (ChapterSevenActivity.currentPage == 14 && ChapterVersesFragment238.mediaPlayer != null) {
                    ChapterVersesFragment238.startPlayback();
                }
            }
        }
    }
}
