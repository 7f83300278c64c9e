/*
 * Once the countdown runs out and the fragment's isNetworkAvailable check passes, this class
 * creates ChapterVersesFragment222's static player field from audioUrl if it is null. It then
 * shows the duration and calls startPlayback when allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveAutoPlayTimer6 extends CountDownTimer {

    public final ChapterVersesFragment222 fragment;

    public ChapterTwelveAutoPlayTimer6(ChapterVersesFragment222 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment222.player == null) {
                // MediaPlayer.create returns null when the source cannot be prepared, and the
                // later null checks cover that case.
                ChapterVersesFragment222.player = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment222.audioUrl));
                if (ChapterVersesFragment222.player != null) {
                    ChapterVersesFragment222.totalDurationView.setText(ChapterVersesFragment222.formatTime(ChapterVersesFragment222.player.getDuration()));
                }
            }
            boolean auto = ChapterVersesFragment222.preferences.getBoolean("IsAutoPlay", true);
            // IsAutoPlay counts as true when unset, and ChapterTwelveActivity.currentVerse must
            // still be 6.
            if (auto && ChapterTwelveActivity.currentVerse == 6 && ChapterVersesFragment222.player != null) {
                ChapterVersesFragment222.startPlayback();
            }
        }
    }
}
