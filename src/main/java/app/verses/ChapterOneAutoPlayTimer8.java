/*
 * Waits out a countdown whose ticks do nothing. When it ends and the network is validated, it
 * creates ChapterOneVerseFragment2's shared static player from audioUrl if it is still null, and
 * shows the player's length. Audio starts only if the IsAutoPlay preference, defaulting to true,
 * is set and the activity still shows verse 8.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneAutoPlayTimer8 extends CountDownTimer {

    public final ChapterOneVerseFragment2 fragment;

    public ChapterOneAutoPlayTimer8(ChapterOneVerseFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {

            if (ChapterOneVerseFragment2.mediaPlayer == null) {
                ChapterOneVerseFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterOneVerseFragment2.audioUrl));
                // create() returns null on failure; the duration is only read from a player that
                // exists.
                if (ChapterOneVerseFragment2.mediaPlayer != null)
                    ChapterOneVerseFragment2.totalDurationView.setText(ChapterOneVerseFragment2.formatTime(ChapterOneVerseFragment2.mediaPlayer.getDuration()));
            }
            if(ChapterOneVerseFragment2.preferences.getBoolean("IsAutoPlay",true)) {
                // Rechecking the verse after the delay keeps a late countdown from playing verse 8
                // while another verse is on screen.
                if (ChapterOneActivity.currentVerse == 8 && ChapterOneVerseFragment2.mediaPlayer != null ) {
                    ChapterOneVerseFragment2.startPlayback();
                }
            }
        }
    }
}
