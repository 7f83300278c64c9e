package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

/**
 * A one-shot countdown whose onFinish does all the work. When ChapterVersesFragment301's
 * isNetworkAvailable check passes, it creates that class's static player if missing and writes its
 * duration into totalDurationView. It then calls startPlayback when prefs has IsAutoPlay on
 * (default true) and ChapterElevenActivity.currentVerse is 51.
 */
public class ChapterElevenVerse51Timer extends CountDownTimer {
    /**
     * Only its Context and availability check are used.
     */
    public final ChapterVersesFragment301 fragment;

    public ChapterElevenVerse51Timer(ChapterVersesFragment301 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    // Loads the verse audio when the delay ends and auto-plays it if this verse is the current one
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment301.mediaPlayer == null) {
                ChapterVersesFragment301.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment301.audioUrl));
                // create yields null if the source can't be opened, so both the duration text and
                // playback are skipped.
                if (ChapterVersesFragment301.mediaPlayer != null)
                    ChapterVersesFragment301.totalDurationView.setText(ChapterVersesFragment301.formatTime(ChapterVersesFragment301.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment301.prefs.getBoolean("IsAutoPlay", true)) {
                // Checked at fire time, so moving to another verse during the delay means nothing
                // plays.
                if (ChapterElevenActivity.currentVerse == 51) {
                    if (ChapterVersesFragment301.mediaPlayer != null) {
                        ChapterVersesFragment301.startPlayback();
                    }
                }
            }
        }
    }
}
