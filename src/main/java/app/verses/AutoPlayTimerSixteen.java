/*
 * After its countdown ends, tries to start verse audio for a ChapterSixteenFragment2 without user
 * input, using that fragment's static player, audioUrl, duration view and preferences. If the
 * fragment reports a network, it creates the player when none exists and shows its length. It then
 * calls startPlayback only when IsAutoPlay is on (true by default) and
 * ChapterSixteenActivity.currentVerse is 6. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class AutoPlayTimerSixteen extends CountDownTimer {
    public final ChapterSixteenFragment2 fragment;

    public AutoPlayTimerSixteen(ChapterSixteenFragment2 fragment, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterSixteenFragment2.player == null) {
                ChapterSixteenFragment2.player = MediaPlayer.create(fragment.getContext(),
                        Uri.parse(ChapterSixteenFragment2.audioUrl));
                // MediaPlayer.create returns null when the audio cannot be opened, so the length
                // is shown and playback started only for a created player.
                if (ChapterSixteenFragment2.player != null) {
                    ChapterSixteenFragment2.durationView.setText(ChapterSixteenFragment2.formatDuration(ChapterSixteenFragment2.player.getDuration()));
                }
            }
            if (ChapterSixteenFragment2.preferences.getBoolean("IsAutoPlay",
                    true)) {
                if (ChapterSixteenActivity.currentVerse == 6) {
                    if (ChapterSixteenFragment2.player != null) {
                        ChapterSixteenFragment2.startPlayback();
                    }
                }
            }
        }
    }
}
