/*
 * Delayed autoplay for the audio held in ChapterVersesFragment288's statics. When the countdown
 * ends online, it lazily creates the shared player and sets the duration label. It then starts
 * playback if autoplay is enabled and ChapterFourActivity is still on page 16.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer16 extends CountDownTimer {
    public final ChapterVersesFragment288 fragment;
    public ChapterFourAutoPlayTimer16(ChapterVersesFragment288 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment288.mediaPlayer==null){
                // Creation runs regardless of the autoplay setting, so the duration still shows
                // when autoplay is off. A player that already exists is left unchanged.
                ChapterVersesFragment288.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment288.audioUrl));
                if (ChapterVersesFragment288.mediaPlayer != null) {
                    ChapterVersesFragment288.totalDurationView.setText(ChapterVersesFragment288.formatTime(ChapterVersesFragment288.mediaPlayer.getDuration()));
                }
            }
            // A missing IsAutoPlay key is read as true. The page check stops playback once the
            // user has moved away from page 16.
            if (ChapterVersesFragment288.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterFourActivity.currentPage==16){
                    if (ChapterVersesFragment288.mediaPlayer!=null){
                        ChapterVersesFragment288.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
