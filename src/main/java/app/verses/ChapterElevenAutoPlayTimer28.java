/*
 * Once its countdown ends and the fragment's connectivity check passes, this timer prepares the
 * verse audio and may start it. All of its state lives in static fields of
 * ChapterVersesFragment278 (player, audio URL, duration label, preferences) and in
 * ChapterElevenActivity.currentVerse. The timer only reads and fills those fields, so the fragment
 * must set them before the timer starts.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class ChapterElevenAutoPlayTimer28 extends CountDownTimer {
    public final ChapterVersesFragment278 fragment;
    public ChapterElevenAutoPlayTimer28(ChapterVersesFragment278 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.hasInternetConnection(fragment.getContext())){
            if (ChapterVersesFragment278.mediaPlayer==null){
                // MediaPlayer.create hands back a player that is already prepared, or null on
                // failure. That is why getDuration can be read at once. A null result skips both
                // the label and playback, and a player that already exists is reused without
                // touching the label.
                ChapterVersesFragment278.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment278.audioUrl));
                if (ChapterVersesFragment278.mediaPlayer != null) {
                    ChapterVersesFragment278.totalDurationView.setText(ChapterVersesFragment278.formatTime(ChapterVersesFragment278.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 28, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment278.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterElevenActivity.currentVerse==28) {
                    if (ChapterVersesFragment278.mediaPlayer != null) {
                        ChapterVersesFragment278.autoPlay();
                    }
                }
            }
        }
    }

    /**
     * onTick is left empty, so the interval passed to the constructor has no visible effect; only
     * the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
