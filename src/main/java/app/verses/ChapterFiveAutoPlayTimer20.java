/*
 * After the countdown, provided the fragment's isNetworkAvailable check passes, this class creates
 * ChapterVersesFragment225's static MediaPlayer from audioUrl when none exists yet. It shows the
 * player's duration and hands off to startPlayback if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer20 extends CountDownTimer {

    /**
     * Held for its context and network check only; the player, URL, label and preferences are
     * static fields of its class.
     */
    public final ChapterVersesFragment225 fragment;

    public ChapterFiveAutoPlayTimer20(ChapterVersesFragment225 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment225.mediaPlayer == null) {
                ChapterVersesFragment225.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment225.audioUrl));
                // A null result from MediaPlayer.create, which happens when the source cannot be
                // prepared, skips the label and, through the null test below, skips playback too.
                if (ChapterVersesFragment225.mediaPlayer != null) {
                    ChapterVersesFragment225.totalDurationText.setText(ChapterVersesFragment225.formatTime(ChapterVersesFragment225.mediaPlayer.getDuration() ));
                }
            }
            boolean autoPlay = ChapterVersesFragment225.preferences.getBoolean("IsAutoPlay", true);
            // Plays only if currentVerse still equals 20 and the autoplay setting is on or
            // unset.
            if (autoPlay && ChapterFiveActivity.currentVerse == 20 && ChapterVersesFragment225.mediaPlayer != null) {
                ChapterVersesFragment225.startPlayback();
            }
        }
    }
}
