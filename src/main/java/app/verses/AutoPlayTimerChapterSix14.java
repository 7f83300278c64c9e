/*
 * When its countdown ends, this timer prepares the static MediaPlayer shared with
 * ChapterVersesFragment295 and starts it for verse 14 of chapter six. onTick is empty, so only the
 * end of the countdown matters. If owner reports no internet, nothing happens at all.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixActivity;

public class AutoPlayTimerChapterSix14 extends CountDownTimer {
    public final ChapterVersesFragment295 owner;


    public AutoPlayTimerChapterSix14(ChapterVersesFragment295 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(this.owner.isInternetAvailable(this.owner.getContext())){
            if (ChapterVersesFragment295.mediaPlayer == null) {
                // MediaPlayer.create returns null when it fails, so the total duration label is
                // set only when a player was actually made.
                ChapterVersesFragment295.mediaPlayer = MediaPlayer.create(this.owner.getContext(), Uri.parse(ChapterVersesFragment295.audioUrl));
                if (ChapterVersesFragment295.mediaPlayer != null) {
                    ChapterVersesFragment295.totalDurationView.setText(ChapterVersesFragment295.formatTime(ChapterVersesFragment295.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment295.preferences.getBoolean("IsAutoPlay", true);
            // Auto play is on unless the preference says otherwise. Playback is also skipped when
            // ChapterSixActivity no longer shows verse 14.
            if (isAutoPlay && ChapterSixActivity.currentVerse == 14 && ChapterVersesFragment295.mediaPlayer != null){
                ChapterVersesFragment295.startPlayback();
            }
        }
    }
}
