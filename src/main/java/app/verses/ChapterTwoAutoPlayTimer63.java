/*
 * On finish, while the internet check passes, this timer ensures VersePlayerFragment161's shared
 * static player exists, fills the duration label, and calls playVerse if the autoplay and verse
 * checks hold. The player, URL, label and preferences are all static on the fragment class. The
 * current verse is read from ChapterTwoActivity.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer63 extends CountDownTimer {
    public final VersePlayerFragment161 fragment;
    public ChapterTwoAutoPlayTimer63(VersePlayerFragment161 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())){
            if (VersePlayerFragment161.mediaPlayer==null){
                // create returns a prepared player or null. Because of that, getDuration is safe
                // here, and a null result quietly skips both the label and playback.
                VersePlayerFragment161.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment161.audioUrl));
                if (VersePlayerFragment161.mediaPlayer != null) {
                    VersePlayerFragment161.totalDurationView.setText(VersePlayerFragment161.formatTime(VersePlayerFragment161.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback also needs currentVerse to
            // still be 63, so a timer that outlives a page change stays silent.
            if (VersePlayerFragment161.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterTwoActivity.currentVerse==63){
                    if (VersePlayerFragment161.mediaPlayer != null) {
                        VersePlayerFragment161.playVerse();
                    }
                }
            }
        }
    }

    /**
     * No per-tick work is done.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
