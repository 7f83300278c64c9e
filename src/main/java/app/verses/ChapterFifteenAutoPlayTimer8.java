/*
 * Defers autoplay for VerseAudioFragment15. When the countdown finishes and the fragment's
 * isNetworkAvailable check passes, it creates the static player from audioUrl if absent, shows
 * totalDurationText and calls autoPlay when allowed.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlayTimer8 extends CountDownTimer {

    public final VerseAudioFragment15 fragment;

    /**
     * millisInFuture sets the delay before onFinish; step only paces the empty onTick.
     */
    public ChapterFifteenAutoPlayTimer8(VerseAudioFragment15 mediaFragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        fragment = mediaFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (VerseAudioFragment15.mediaPlayer == null) {
                VerseAudioFragment15.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(VerseAudioFragment15.audioUrl));
                if (VerseAudioFragment15.mediaPlayer != null) {
                    VerseAudioFragment15.totalDurationText.setText(VerseAudioFragment15.formatTime(VerseAudioFragment15.mediaPlayer.getDuration()));
                }
            }
            boolean autoPlay = VerseAudioFragment15.preferences.getBoolean("IsAutoPlay", true);
            // Autoplay is on unless IsAutoPlay is stored as false, and currentVerse must still be
            // 8 when the delay ends.
            if (autoPlay && ChapterFifteenActivity.currentVerse == 8 && VerseAudioFragment15.mediaPlayer != null) {
                VerseAudioFragment15.autoPlay();
            }
        }
    }

}
