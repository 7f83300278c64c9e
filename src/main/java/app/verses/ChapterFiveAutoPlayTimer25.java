/*
 * On finish, and only while the fragment reports a network, this timer readies
 * ChapterVersesFragment286's shared static MediaPlayer and fills the duration label. It then
 * starts playback if the settings and ChapterFiveActivity.currentVerse still permit. The fragment
 * owns all the statics it touches and must have set audioUrl, the label and preferences
 * beforehand.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFiveActivity;

public class ChapterFiveAutoPlayTimer25 extends CountDownTimer {
    public final ChapterVersesFragment286 fragment;
    public ChapterFiveAutoPlayTimer25(ChapterVersesFragment286 fragment,long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment286.mediaPlayer==null){
                // create returns a player that is already prepared, or null on failure. A null
                // result skips the label here, and the null check further down blocks playback.
                ChapterVersesFragment286.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment286.audioUrl));
                if (ChapterVersesFragment286.mediaPlayer != null) {
                    ChapterVersesFragment286.totalDurationView.setText(ChapterVersesFragment286.formatTime(ChapterVersesFragment286.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 25, so a timer that outlives a page change stays silent.
            if (ChapterVersesFragment286.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterFiveActivity.currentVerse==25){
                    if (ChapterVersesFragment286.mediaPlayer!=null){
                        ChapterVersesFragment286.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * onTick has no body; only onFinish acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
