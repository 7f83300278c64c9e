/*
 * Delayed autoplay tied to VerseAudioFragment20's static player, URL, label and preferences. When
 * it finishes online, it prepares the player if needed and shows the duration. It calls playVerse
 * only with autoplay on and ChapterThreeActivity.currentPage at 20.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;

public class ChapterThreeAutoPlayTimer20 extends CountDownTimer {
    public final VerseAudioFragment20 fragment;
    public ChapterThreeAutoPlayTimer20(VerseAudioFragment20 fragment, long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.fragment = fragment;
    }
    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            int currentPage;
            if (VerseAudioFragment20.mediaPlayer==null){
                // create returns a prepared player or null. The null check guards both the label
                // and playVerse.
                VerseAudioFragment20.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment20.audioUrl));
                if (VerseAudioFragment20.mediaPlayer != null) {
                    VerseAudioFragment20.totalDurationText.setText(VerseAudioFragment20.formatTime(VerseAudioFragment20.mediaPlayer.getDuration()));
                }
            }
            // Autoplay counts as on when never saved. currentPage is copied into the local
            // variable once, so the comparison uses a single read of the activity field.
            if (VerseAudioFragment20.preferences.getBoolean("IsAutoPlay",true)){
                currentPage= ChapterThreeActivity.currentPage;
                if (currentPage==20){
                    if (VerseAudioFragment20.mediaPlayer!=null){
                        VerseAudioFragment20.playVerse();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
