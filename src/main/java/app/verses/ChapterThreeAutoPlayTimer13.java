/*
 * On finish, when the network check passes, this timer lazily creates ChapterVersesFragment276's
 * shared static player from audioUrl and shows its duration. It then calls startPlayback if the
 * stored autoplay flag and ChapterThreeActivity.currentPage == 13 both hold. Every value it uses
 * is static on the fragment or activity class.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer13 extends CountDownTimer {
    public final ChapterVersesFragment276 fragment;
    public ChapterThreeAutoPlayTimer13(ChapterVersesFragment276 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment276.mediaPlayer==null){
                // The player is built even when autoplay is off, so the label fills in either way.
                // An existing player is reused without refreshing the label.
                ChapterVersesFragment276.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment276.audioUrl));
                if (ChapterVersesFragment276.mediaPlayer != null) {
                    ChapterVersesFragment276.totalDurationView.setText(ChapterVersesFragment276.formatTime(ChapterVersesFragment276.mediaPlayer.getDuration()));
                }
            }
            // The flag is read from sharedPreferences and defaults to true. The page check
            // silences a timer that finishes after the user has left page 13.
            if (ChapterVersesFragment276.sharedPreferences.getBoolean("IsAutoPlay",true)){
                if (ChapterThreeActivity.currentPage==13){
                    if (ChapterVersesFragment276.mediaPlayer!=null){
                        ChapterVersesFragment276.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
