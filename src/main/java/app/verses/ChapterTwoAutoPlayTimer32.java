/*
 * A countdown that, when done and online, prepares the audio held in VersePlayerFragment162's
 * statics and may start it through startPlayback. It uses the fragment only for its Context and
 * network check. The player, URL, label and prefs are static on the fragment class, and the verse
 * is read from ChapterTwoActivity.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer32 extends CountDownTimer {
    public final VersePlayerFragment162 fragment;
    public ChapterTwoAutoPlayTimer32(VersePlayerFragment162 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment162.mediaPlayer==null){
                // The player is created whether or not autoplay is on, so the duration still
                // appears. A player already present is reused and its label left unchanged.
                VersePlayerFragment162.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment162.audioUrl));
                if (VersePlayerFragment162.mediaPlayer != null) {
                    VersePlayerFragment162.totalDurationText.setText(VersePlayerFragment162.formatTime(VersePlayerFragment162.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on if it was never saved. Playback needs currentVerse to still
            // be 32, so a timer that outlives a page change stays silent.
            if (VersePlayerFragment162.prefs.getBoolean("IsAutoPlay",true)){
                if (ChapterTwoActivity.currentVerse==32){
                    if (VersePlayerFragment162.mediaPlayer != null) {
                        VersePlayerFragment162.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Ticks do nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
