/*
 * Plays a verse's audio automatically after a delay. When the countdown ends and the owner reports
 * a connection, it creates VersePlayerFragment159's shared static player if none exists and shows
 * its length. It then calls startPlayback only if the IsAutoPlay preference (default true) is set
 * and ChapterSevenActivity's current page is 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSevenActivity;

public class AutoPlayTimer40 extends CountDownTimer {
    public final VersePlayerFragment159 owner;

    public AutoPlayTimer40(VersePlayerFragment159 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Only the end of the countdown matters, so ticks do nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (owner.isOnline(owner.getContext())) {
            if (VersePlayerFragment159.mediaPlayer == null) {
                VersePlayerFragment159.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(VersePlayerFragment159.audioUrl));
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration is shown only on success.
                if (VersePlayerFragment159.mediaPlayer != null) {
                    VersePlayerFragment159.totalDurationView.setText(VersePlayerFragment159.formatTime(VersePlayerFragment159.mediaPlayer.getDuration()));
                }
            }
            if (VersePlayerFragment159.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSevenActivity.currentPage == 28) {
                    if (VersePlayerFragment159.mediaPlayer != null) {
                        VersePlayerFragment159.startPlayback();
                    }
                }
            }
        }
    }
}
