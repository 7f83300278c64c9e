/*
 * A countdown whose ticks are ignored and whose finish prepares ChapterVersesFragment's shared
 * static player. When the fragment's isOnline check passes, it creates the player from the static
 * audio URL if it is null and shows its duration. It then calls autoPlay only if IsAutoPlay
 * (default true) is set and ChapterSixteenActivity.currentVerse is 14.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterSixteenActivity;

public class ChapterSixteenAutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment fragment;
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // With no connection the timer ends silently; no player is created and playback is not
        // attempted.
        if(fragment.isOnline(fragment.getContext())) {
            if (ChapterVersesFragment.mediaPlayer == null) {
                Uri audioUri = Uri.parse(ChapterVersesFragment.audioUrl);
                ChapterVersesFragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), audioUri);
                // MediaPlayer.create yields null on failure, hence the guard before reading the
                // duration.
                if (ChapterVersesFragment.mediaPlayer != null)
                    ChapterVersesFragment.totalDurationText.setText(ChapterVersesFragment.formatTime(ChapterVersesFragment.mediaPlayer.getDuration()));
            }
            boolean isAutoPlay = ChapterVersesFragment.preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay)
                if (ChapterSixteenActivity.currentVerse == 14)
                    if (ChapterVersesFragment.mediaPlayer != null)
                        ChapterVersesFragment.autoPlay();
        }
    }

    public ChapterSixteenAutoPlayTimer(ChapterVersesFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
}
