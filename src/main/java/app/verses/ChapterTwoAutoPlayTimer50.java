/*
 * Ends a delay before verse audio for VerseAudioFragment16. If the fragment's isNetworkAvailable
 * check passes, it creates the static player from audioUrl when it is null, sets totalDurationView
 * and calls startPlayback if the gates hold.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

public class ChapterTwoAutoPlayTimer50 extends CountDownTimer {

    public final VerseAudioFragment16 fragment;

    public ChapterTwoAutoPlayTimer50(VerseAudioFragment16 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    /**
     * Empty; only millisInFuture matters, as nothing happens per step.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseAudioFragment16.mediaPlayer == null) {
                // MediaPlayer.create returns null when the source cannot be prepared; the field
                // then stays null for the checks below.
                VerseAudioFragment16.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment16.audioUrl));
                if (VerseAudioFragment16.mediaPlayer != null) {
                    VerseAudioFragment16.totalDurationView.setText(VerseAudioFragment16.formatTime(VerseAudioFragment16.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VerseAudioFragment16.preferences.getBoolean("IsAutoPlay", true);
            // Requires currentVerse to still be 50; autoplay defaults to on.
            if (auto && ChapterTwoActivity.currentVerse == 50 && VerseAudioFragment16.mediaPlayer != null) {
                VerseAudioFragment16.startPlayback();
            }
        }
    }
}
