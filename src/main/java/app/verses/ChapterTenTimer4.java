/*
 * A countdown timer that, once finished and with a network available, creates the shared
 * MediaPlayer of ChapterVersesFragment40 if none exists, shows its duration, and starts playback
 * when autoplay is on and ChapterTenActivity.currentVerse is 14. It works only through that
 * class's static fields.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenTimer4 extends CountDownTimer {

    public final ChapterVersesFragment40 fragment;

    /**
     * onTick does nothing, so only millisInFuture, the delay before onFinish, affects behaviour.
     */
    public ChapterTenTimer4(ChapterVersesFragment40 fragment, long millisInFuture, long countDownInterval)
	{
        super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

    @Override
    public void onTick(long millisUntilFinished) {
        
    }

    @Override
    public void onFinish() {
		
        if (fragment.isNetworkAvailable(fragment.getContext())) {
			
            if (ChapterVersesFragment40.mediaPlayer == null) {
                ChapterVersesFragment40.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment40.audioUrl));
				// create returns null on failure, so the duration is only shown for a player that
				// was made.
				if (ChapterVersesFragment40.mediaPlayer != null)
					ChapterVersesFragment40.totalDuration.setText(ChapterVersesFragment40.formatTime(ChapterVersesFragment40.mediaPlayer.getDuration()));
            }
			
            if (ChapterVersesFragment40.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 14) {
                    if(ChapterVersesFragment40.mediaPlayer!=null)
					ChapterVersesFragment40.startPlayback();
                }
            }
        }
		
    }
}
