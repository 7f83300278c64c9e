/*
 * Counts down and does its work only at expiry. If the network is validated, it creates the
 * verse-24 fragment's shared static player from that fragment's audio URL when none exists yet and
 * shows its length. It then starts playback when the autoplay preference (default true) is set and
 * the chapter activity's current verse is 24.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer2 extends CountDownTimer {
    public final ChapterTenVerse24Fragment fragment;

    public AutoPlayTimer2(ChapterTenVerse24Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterTenVerse24Fragment.mediaPlayer == null) {
                ChapterTenVerse24Fragment.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerse24Fragment.audioUrl));
                // MediaPlayer.create returns null when the source cannot be loaded, so the
                // duration is read only after a successful create.
                if (ChapterTenVerse24Fragment.mediaPlayer != null) {
                    ChapterTenVerse24Fragment.totalDurationText.setText(ChapterTenVerse24Fragment.formatTime(ChapterTenVerse24Fragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterTenVerse24Fragment.preferences.getBoolean("IsAutoPlay", true)) {
                // Playback is skipped when another verse is current by the time the timer expires.
                if (ChapterTenActivity.currentVerse == 24) {
                    if (ChapterTenVerse24Fragment.mediaPlayer != null) {
                        ChapterTenVerse24Fragment.startPlayback();
                    }
                }
            }
        }
    }
}
