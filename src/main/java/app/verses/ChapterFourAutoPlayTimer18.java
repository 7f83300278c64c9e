/*
 * Ends a delay before verse audio for VersePlayerFragment138. When the fragment's
 * isNetworkAvailable check passes, it lazily creates the static player from audioUrl, shows its
 * length in totalDurationView and calls startPlayback if allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourActivity;

public class ChapterFourAutoPlayTimer18 extends CountDownTimer {

    public final VersePlayerFragment138 fragment;

    public ChapterFourAutoPlayTimer18(VersePlayerFragment138 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VersePlayerFragment138.mediaPlayer == null) {
                // MediaPlayer.create returns null if the source cannot be prepared, and each later
                // use of the field checks for that.
                VersePlayerFragment138.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VersePlayerFragment138.audioUrl));
                if (VersePlayerFragment138.mediaPlayer != null) {
                    VersePlayerFragment138.totalDurationView.setText(VersePlayerFragment138.formatTime(VersePlayerFragment138.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment138.sharedPreferences.getBoolean("IsAutoPlay", true);
            // Needs IsAutoPlay to be true, which is its default, and
            // ChapterFourActivity.currentPage to still be 18.
            if (auto && ChapterFourActivity.currentPage == 18 && VersePlayerFragment138.mediaPlayer != null) {
                VersePlayerFragment138.startPlayback();
            }
        }
    }
}
