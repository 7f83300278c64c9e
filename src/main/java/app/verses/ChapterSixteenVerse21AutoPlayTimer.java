/*
 * Waits out a CountDownTimer and then, when online, creates the ChapterSixteenFragment's shared
 * static player if it is missing and shows its duration. It starts playback only if auto-play is
 * on and ChapterSixteenActivity.currentVerse is 21.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenVerse21AutoPlayTimer extends CountDownTimer {
    public final ChapterSixteenFragment fragment;

    public ChapterSixteenVerse21AutoPlayTimer(ChapterSixteenFragment fragment, long duration, long interval) {
        super(duration, interval);
        this.fragment = fragment;

    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    // When online, loads the verse audio and starts it if auto-play is on and this verse is shown
    @Override
    public void onFinish() {
        boolean connected = fragment.isNetworkAvailable(fragment.getContext());
        if (connected) {
            // An existing player is reused. MediaPlayer.create returns null on failure, so the
            // duration is set only after a successful create.
            if (ChapterSixteenFragment.mediaPlayer == null) {
                ChapterSixteenFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterSixteenFragment.audioUrl));
                if (ChapterSixteenFragment.mediaPlayer != null)
                    ChapterSixteenFragment.totalDurationView.setText(ChapterSixteenFragment.formatTime(ChapterSixteenFragment.mediaPlayer.getDuration()));
            }
            boolean autoPlay = ChapterSixteenFragment.preferences.getBoolean("IsAutoPlay", true);
            // Auto-play defaults to true when the preference is missing; a different current verse
            // or a null player means no playback.
            if (autoPlay && (ChapterSixteenActivity.currentVerse == 21)) {
                if (ChapterSixteenFragment.mediaPlayer != null) {
                    ChapterSixteenFragment.startPlayback();
                }
            }
        }
    }
}
