/*
 * When the countdown ends and the network is available, this timer readies
 * ChapterVersesFragment279's static player and duration label. It then starts playback if autoplay
 * is on and ChapterTwelveActivity.currentVerse equals 18. All shared state sits in those static
 * fields, which the fragment must set before starting the timer.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwelveActivity;

public class ChapterTwelveAutoPlayTimer18 extends CountDownTimer {
    public final ChapterVersesFragment279 fragment;
    public ChapterTwelveAutoPlayTimer18(ChapterVersesFragment279 fragment,long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            int currentVerse;
            if (ChapterVersesFragment279.mediaPlayer==null){
                // create hands back a prepared player or null. getDuration is therefore read only
                // when creation succeeded, and an existing player is kept as is.
                ChapterVersesFragment279.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment279.audioUrl));
                if (ChapterVersesFragment279.mediaPlayer != null) {
                    ChapterVersesFragment279.totalDurationView.setText(ChapterVersesFragment279.formatTime(ChapterVersesFragment279.mediaPlayer.getDuration()));
                }
            }
            // Autoplay defaults to on. The activity's currentVerse is read once into the local
            // variable and must be 18 for playback, so a stale timer stays silent.
            if (ChapterVersesFragment279.preferences.getBoolean("IsAutoPlay",true)){
                currentVerse= ChapterTwelveActivity.currentVerse;
                if (currentVerse==18){
                    if (ChapterVersesFragment279.mediaPlayer!=null){
                        ChapterVersesFragment279.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
