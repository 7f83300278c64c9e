/*
 * Begins ChapterSixteenFragment4's audio when this countdown finishes and the network is
 * available. It lazily creates the fragment's static player from audioUrl and shows its length in
 * durationView. It starts playback if auto-play is enabled and the chapter sixteen activity is
 * still on verse 20. All player and UI state lives in ChapterSixteenFragment4's static fields, and
 * onTick is empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer8 extends CountDownTimer {

    /**
     * Provides the context and the network check.
     */
    public final ChapterSixteenFragment4 fragment;

    public ChapterSixteenAutoPlayTimer8(ChapterSixteenFragment4 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // No validated network means no player and no playback from this timer.
        if (!fragment.isNetworkAvailable(fragment.getContext())) {
            return;
        }
        // A player that already exists is reused without change.
        if (ChapterSixteenFragment4.mediaPlayer == null) {
            ChapterSixteenFragment4.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixteenFragment4.audioUrl));
            // A null from create means preparation failed, so neither the duration nor playback
            // follows.
            if (ChapterSixteenFragment4.mediaPlayer != null)
                ChapterSixteenFragment4.durationView.setText(ChapterSixteenFragment4.formatTime(ChapterSixteenFragment4.mediaPlayer.getDuration()));
        }
        // Auto-play is assumed on until IsAutoPlay is stored as false.
        boolean isAutoPlay = ChapterSixteenFragment4.preferences.getBoolean("IsAutoPlay", true);
        if (isAutoPlay) {
            // Audio starts only if the activity still shows verse 20, so a timer that ends after
            // the user moves on stays silent.
            if (ChapterSixteenActivity.currentVerse == 20 && ChapterSixteenFragment4.mediaPlayer != null)
                ChapterSixteenFragment4.startPlayback();
        }
    }
}
