/*
 * A countdown whose finish, while online, makes sure ChapterVersesFragment281's shared static
 * MediaPlayer exists, writes its length to totalDurationText, and then starts it. It plays only if
 * autoplay is enabled and ChapterTwelveActivity.currentVerse is still 10. The fragment supplies
 * the context, connectivity check and statics.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveAutoPlayTimer10 extends CountDownTimer {
    public final ChapterVersesFragment281 fragment;

    public ChapterTwelveAutoPlayTimer10(ChapterVersesFragment281 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            if (ChapterVersesFragment281.mediaPlayer == null) {
                // The player is created once and reused afterwards. A null from create, meaning
                // the audio could not be loaded, skips both the label and playback.
                ChapterVersesFragment281.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment281.audioUrl));
                if (ChapterVersesFragment281.mediaPlayer != null) {
                    ChapterVersesFragment281.totalDurationText.setText(ChapterVersesFragment281.formatTime(ChapterVersesFragment281.mediaPlayer.getDuration()));
                }
            }
            // A missing IsAutoPlay key reads as true. The verse check keeps a timer that outlives
            // a verse change from starting this audio.
            if (ChapterVersesFragment281.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwelveActivity.currentVerse == 10) {
                    if (ChapterVersesFragment281.mediaPlayer != null) {
                        ChapterVersesFragment281.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
