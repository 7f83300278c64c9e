/*
 * After the countdown, if online, gives ChapterVersesFragment197 a static player built from
 * audioUrl when it has none, shows its duration, and calls playVerse when autoplay applies. The
 * owner provides the context and the network check; all player state is on the fragment class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveAutoPlayTimer17 extends CountDownTimer {

    public final ChapterVersesFragment197 owner;

    public ChapterTwelveAutoPlayTimer17(ChapterVersesFragment197 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {
        if (owner.isNetworkAvailable(owner.getContext())) {
            if (ChapterVersesFragment197.mediaPlayer == null) {
                ChapterVersesFragment197.mediaPlayer = MediaPlayer.create(owner.getContext(),
                        Uri.parse(ChapterVersesFragment197.audioUrl));

                // A null from create means the source could not be opened, and the label is then
                // skipped.
                if (ChapterVersesFragment197.mediaPlayer != null)
                    ChapterVersesFragment197.totalDurationText.setText(ChapterVersesFragment197.formatTime(
                            ChapterVersesFragment197.mediaPlayer.getDuration()));
            }

            // IsAutoPlay defaults to on, and ChapterTwelveActivity.currentVerse must still equal
            // 17.
            if (ChapterVersesFragment197.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTwelveActivity.currentVerse == 17 && ChapterVersesFragment197.mediaPlayer != null) {

                ChapterVersesFragment197.playVerse();
            }
        }
    }
}
