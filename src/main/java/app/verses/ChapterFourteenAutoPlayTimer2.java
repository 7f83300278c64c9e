/*
 * Starts the shared player for the chapter fourteen verse fragment once the countdown ends.
 * Nothing happens on each tick. On finish, if the fragment reports a network, it creates the
 * fragment's static player from its audio URL when none exists and shows the track length. It then
 * starts playback when the auto-play preference is on (default true) and the activity is at verse
 * 22.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

public class ChapterFourteenAutoPlayTimer2 extends CountDownTimer {
    public final ChapterVersesFragment290 fragment;

    public ChapterFourteenAutoPlayTimer2(ChapterVersesFragment290 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment290.mediaPlayer == null) {
                ChapterVersesFragment290.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment290.audioUrl));
                // MediaPlayer.create returns null when the source cannot be opened, so the
                // duration label is set only after a successful create.
                if (ChapterVersesFragment290.mediaPlayer != null)
                    ChapterVersesFragment290.totalDurationView.setText(ChapterVersesFragment290.formatTime(ChapterVersesFragment290.mediaPlayer.getDuration()));
            }

            if (ChapterVersesFragment290.sharedPreferences.getBoolean("IsAutoPlay", true)) {
                // When the activity is on any other verse, the player is still created but left
                // unstarted.
                if (ChapterFourteenActivity.currentVerse == 22) {
                    if (ChapterVersesFragment290.mediaPlayer != null) {
                        ChapterVersesFragment290.startPlayback();
                    }
                }
            }
        }

    }
}
