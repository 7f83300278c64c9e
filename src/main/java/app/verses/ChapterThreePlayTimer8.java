/*
 * Finishes its countdown by preparing ChapterVersesFragment129's shared static player when the
 * fragment reports a network. It writes the audio length, then calls startPlayback when auto-play
 * is on and currentPage is 8. It and the fragment read and write the same static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreePlayTimer8 extends CountDownTimer {

    public final ChapterVersesFragment129 fragment;

    /**
     * Durations are in milliseconds and pass straight to CountDownTimer.
     */
    public ChapterThreePlayTimer8(ChapterVersesFragment129 fragment, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    // Loads the verse audio after the delay and auto-plays it when this verse is the current one.
    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())) {
            // Only a missing player is created. create returns null if loading fails, so the
            // length text is guarded.
            if(ChapterVersesFragment129.mediaPlayer == null){
                ChapterVersesFragment129.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment129.audioUrl));
                if (ChapterVersesFragment129.mediaPlayer != null)
                    ChapterVersesFragment129.totalDurationText.setText(ChapterVersesFragment129.formatTime(ChapterVersesFragment129.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment129.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterThreeActivity.currentPage == 8) {
                    if (ChapterVersesFragment129.mediaPlayer != null) {
                        ChapterVersesFragment129.startPlayback();
                    }
                }
            }
        }
    }
}
