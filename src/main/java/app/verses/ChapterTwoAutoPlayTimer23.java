/*
 * Defers verse audio for ChapterVersesFragment228. Once the countdown ends and the fragment's
 * isNetworkAvailable check passes, it lazily builds the static MediaPlayer from audioUrl, writes
 * its duration to totalDurationText and calls playVerse if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer23 extends CountDownTimer {

    /**
     * Held only for its context and network check; the player, URL, label and preferences are
     * static fields of its class.
     */
    public final ChapterVersesFragment228 fragment;

    public ChapterTwoAutoPlayTimer23(ChapterVersesFragment228 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment228.mediaPlayer == null) {
                // MediaPlayer.create returns null if the source cannot be prepared, and the field
                // then stays null, so neither the label nor playback is touched.
                ChapterVersesFragment228.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment228.audioUrl));
                if (ChapterVersesFragment228.mediaPlayer != null) {
                    ChapterVersesFragment228.totalDurationText.setText(ChapterVersesFragment228.formatTime(ChapterVersesFragment228.mediaPlayer.getDuration()));
                }
            }
            boolean isAutoPlay = ChapterVersesFragment228.preferences.getBoolean("IsAutoPlay", true);
            // The flag holds the autoplay setting, on when unset; playback also needs
            // currentVerse to still be 23.
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 23 && ChapterVersesFragment228.mediaPlayer != null) {
                ChapterVersesFragment228.playVerse();
            }
        }
    }

}
