package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

// Loads the verse audio once the countdown ends and starts it when auto play is on
public class ChapterTenAutoPlayTimer9 extends CountDownTimer {
    public final ChapterTenFragment6 owner;

    public ChapterTenAutoPlayTimer9(ChapterTenFragment6 owner, long millisec, long countDownInterval) {
        super(millisec, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * Runs once when the countdown ends; ticks are ignored. Without a validated network nothing
     * happens. The player is created only if still missing, and auto play also requires
     * currentVerse 33 and the setting, on by default.
     */
    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterTenFragment6.mediaPlayer == null) {
                ChapterTenFragment6.mediaPlayer = MediaPlayer.create(owner.getContext(), Uri.parse(ChapterTenFragment6.audioUrl));
                if (ChapterTenFragment6.mediaPlayer != null)
                    ChapterTenFragment6.totalDurationView.setText(ChapterTenFragment6.formatTime(ChapterTenFragment6.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterTenFragment6.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse == 33) {
                if (ChapterTenFragment6.mediaPlayer != null) {
                    ChapterTenFragment6.startPlayback();
                }
            }
        }
    }
}
