/*
 * Delays chapter two verse 53 audio on ChapterVersesFragment106, writing the track length into
 * durationView. When the countdown ends it lazily builds the static shared player and plays it,
 * provided the network is up and autoplay is allowed. onTick is empty.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer53 extends CountDownTimer {
    public final ChapterVersesFragment106 fragment;

    public ChapterTwoAutoPlayTimer53(ChapterVersesFragment106 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment106.mediaPlayer == null) {
                // Because the player is static, creation happens only while it is null, and a
                // failed create leaves it null.
                ChapterVersesFragment106.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment106.audioUrl));
                if (ChapterVersesFragment106.mediaPlayer != null) {
                    ChapterVersesFragment106.durationView.setText(ChapterVersesFragment106.formatTime(ChapterVersesFragment106.mediaPlayer.getDuration()));
                }
            }
            // Playback also needs currentVerse still at 53, so a timer left over from an earlier
            // verse stays silent.
            if (ChapterVersesFragment106.preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 53 && ChapterVersesFragment106.mediaPlayer != null) {
                ChapterVersesFragment106.startPlayback();
            }
        }
    }
}
