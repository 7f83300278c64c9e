/*
 * Starts audio for one verse once a countdown runs out. When the timer finishes and a validated
 * network is present, onFinish creates the shared static player of ChapterVersesFragment188 if
 * there is none and shows its length. It then starts playback through that fragment only if
 * autoplay is on and ChapterEighteenActivity.globalVerse is 50.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;

public class AutoPlayTimer30 extends CountDownTimer
{
    public final ChapterVersesFragment188 fragment;

    public AutoPlayTimer30(ChapterVersesFragment188 fragment, long startTime, long interval)
    {
        super(startTime, interval);

        this.fragment = fragment;
    }

    /**
     * Ticks are ignored, so only the end of the countdown has an effect.
     */
    @Override
    public void onTick(long millisUntilFinished)
    {

    }
    @Override
    public void onFinish()
    {
        // Offline, the timer ends without creating or starting a player.
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment188.mediaPlayer == null) {

                // MediaPlayer.create returns null when the source cannot be opened, so the
                // duration is only read after the null check.
                ChapterVersesFragment188.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment188.audioUrl));
                if (ChapterVersesFragment188.mediaPlayer != null) {
                    ChapterVersesFragment188.totalDurationView.setText(ChapterVersesFragment188.formatTime(ChapterVersesFragment188.mediaPlayer.getDuration()));
                }
            }

            //Check if Autoplay Mode is enabled or not
            boolean isAutoPlay = ChapterVersesFragment188.preferences.getBoolean("IsAutoPlay", true);

            // Then check if autoplay mode & currentVerse is 50 & mediaPlayer not null;
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 50 && ChapterVersesFragment188.mediaPlayer != null){
                // Start Playback
                fragment.startPlayback();
            }
        }
    }
}
