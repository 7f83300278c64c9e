package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;

/**
 * Runs its work once the countdown ends; onTick is empty.
 */
public class ChapterTwoAutoPlayTimer7 extends CountDownTimer {

    public final VersePlayerFragment139 fragment;

    public ChapterTwoAutoPlayTimer7(VersePlayerFragment139 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }


    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Offline, nothing is created or played.
        if(fragment.isNetworkAvailable(fragment.k())){
            if (VersePlayerFragment139.mediaPlayer == null) {
                // A failed create leaves the player null and the duration label unchanged.
                VersePlayerFragment139.mediaPlayer = MediaPlayer.create(fragment.k(), Uri.parse(VersePlayerFragment139.audioUrl));
                if (VersePlayerFragment139.mediaPlayer != null) {
                    VersePlayerFragment139.totalDurationView.setText(VersePlayerFragment139.formatTime(VersePlayerFragment139.mediaPlayer.getDuration()));
                }
            }
            boolean auto = VersePlayerFragment139.preferences.getBoolean("IsAutoPlay", true);
            // Playback needs activeChapter to still be 7; autoplay defaults to on.
            if (auto && ChapterTwoActivity.activeChapter == 7 && VersePlayerFragment139.mediaPlayer != null) {
                VersePlayerFragment139.playVerse();
            }
        }
    }
}
