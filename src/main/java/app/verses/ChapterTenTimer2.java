/*
 * Delays the automatic start of the verse audio until the countdown ends, working on the static
 * player and views of ChapterTenVersesFragment2. On finish, when a network is available, it
 * creates the player if none exists and shows its duration. It then starts playback through
 * playVerse when IsAutoPlay (default true) allows and the activity's current verse is 25.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer2 extends CountDownTimer {
    public final ChapterTenVersesFragment2 fragment;

    public ChapterTenTimer2(ChapterTenVersesFragment2 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenVersesFragment2.mediaPlayer == null) {
                ChapterTenVersesFragment2.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVersesFragment2.audioUrl));
                // Creation can return null, so the duration is only shown for a player that was
                // made.
                if (ChapterTenVersesFragment2.mediaPlayer != null)
                    ChapterTenVersesFragment2.totalDurationView.setText(ChapterTenVersesFragment2.formatTime(ChapterTenVersesFragment2.mediaPlayer.getDuration()));
            }

            if (ChapterTenVersesFragment2.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 25) {
                    if (ChapterTenVersesFragment2.mediaPlayer != null)
                        ChapterTenVersesFragment2.playVerse();
                }
            }
        }
    }
}
