/*
 * A countdown whose ticks do nothing; when it finishes, it checks the network through the given
 * fragment. If no static player exists yet, it creates one from VersePlayerFragment97.audioUrl and
 * shows the player's length in totalDurationView. It then starts playback through startPlayback
 * only if auto-play is on (default true), ChapterOneActivity.currentVerse is 13 and a player
 * exists.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterOneActivity;

public class ChapterOneVerse13Timer extends CountDownTimer {
    public final VersePlayerFragment97 fragment;

    public ChapterOneVerse13Timer(VersePlayerFragment97 chapterOneVerse13Fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterOneVerse13Fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This method is called at regular intervals
    }

    @Override
    public void onFinish() {
        // This method is called when the timer is finished
        boolean isNetworkAvailable = fragment.isNetworkAvailable(fragment.getContext());
        // Without a validated network nothing happens: no player is created and auto-play is
        // skipped.
        if (isNetworkAvailable) {
            if (VersePlayerFragment97.mediaPlayer == null) {
                VersePlayerFragment97.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment97.audioUrl));
                // MediaPlayer.create returns null on failure; the duration label is then left as
                // it was and the auto-play test below fails on its null check.
                if (VersePlayerFragment97.mediaPlayer != null)
                    VersePlayerFragment97.totalDurationView.setText(VersePlayerFragment97.formatTime(VersePlayerFragment97.mediaPlayer.getDuration()));
            }
            if (VersePlayerFragment97.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterOneActivity.currentVerse == 13
                    && VersePlayerFragment97.mediaPlayer != null) {
                VersePlayerFragment97.startPlayback();
            }
        }
    }
}
