/*
 * Delayed autoplay for the audio held in ChapterVersesFragment282's static fields. On finish it
 * runs the fragment's isOnline check, then creates the shared player if it is absent and writes
 * the formatted duration. Finally it calls startPlayback when autoplay is enabled and
 * ChapterFifteenActivity.currentVerse is 13.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlayTimer13 extends CountDownTimer {
    public final ChapterVersesFragment282 fragment;
    public ChapterFifteenAutoPlayTimer13(ChapterVersesFragment282 fragment,long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isOnline(fragment.getContext())){
            if (ChapterVersesFragment282.mediaPlayer==null){
                // Creation happens whether or not autoplay is on, so the duration label is filled
                // either way. An existing player is reused untouched.
                ChapterVersesFragment282.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment282.audioUrl));
                if (ChapterVersesFragment282.mediaPlayer != null) {
                    ChapterVersesFragment282.totalDurationView.setText(ChapterVersesFragment282.formatTime(ChapterVersesFragment282.mediaPlayer.getDuration()));
                }
            }
            // Autoplay defaults to on when never saved. The verse check stops a late timer from
            // playing after the user has moved to another verse.
            if (ChapterVersesFragment282.preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterFifteenActivity.currentVerse==13) {
                    if (ChapterVersesFragment282.mediaPlayer != null) {
                        ChapterVersesFragment282.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
