/*
 * When the countdown ends and the fragment's isNetworkAvailable check passes, this class lazily
 * builds VersePlayerFragment139's static player field from audioUrl. It shows the duration in
 * totalDurationView and calls startPlayback if allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer67 extends CountDownTimer {

    /**
     * Used only for its context and network check; the player and views are static fields of its
     * class.
     */
    public final VersePlayerFragment139 fragment;

    public ChapterTwoAutoPlayTimer67(VersePlayerFragment139 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment139.player == null) {
                // MediaPlayer.create returns null if the source cannot be prepared, which leaves
                // player null so the label and playback are both skipped.
                VersePlayerFragment139.player = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment139.audioUrl));
                if (VersePlayerFragment139.player != null) {
                    VersePlayerFragment139.totalDurationView.setText(VersePlayerFragment139.formatTime(VersePlayerFragment139.player.getDuration() ));
                }
            }
            boolean isAutoPlay = VersePlayerFragment139.prefs.getBoolean("IsAutoPlay", true);
            // The flag holds the autoplay setting, on by default; currentVerse must still be 67.
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 67 && VersePlayerFragment139.player != null) {
                VersePlayerFragment139.startPlayback();
            }
        }
    }

}
