/*
 * Delays the loading of ChapterVersesFragment314's recitation until the countdown ends. Online, it
 * creates the static mediaPlayer from mp3URL, shows its length via timeConvert in totalTimeTV,
 * then calls autoPlayVerse if autoplay applies. Those fields are static, so every instance of that
 * fragment shares them. The caller must call start() for anything to happen.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;

/**
 * Fires its work once at the end of the countdown; onTick is empty.
 */
public class ChapterVersesTimer314 extends CountDownTimer {

    public final ChapterVersesFragment314 fragment;

    public ChapterVersesTimer314(ChapterVersesFragment314 fragment, long millisInFuture, long step) {
        super(millisInFuture, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Offline, no player is made and nothing plays.
        if (fragment.isNetworkAvailable(fragment.getContext())) {
            // An existing player is kept as is, and its length label is not rewritten.
            if (ChapterVersesFragment314.mediaPlayer == null) {
                // create returns null on failure, so the duration label is set only for a real
                // player.
                ChapterVersesFragment314.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment314.mp3URL));
                if (ChapterVersesFragment314.mediaPlayer != null) {
                    ChapterVersesFragment314.totalTimeTV.setText(ChapterVersesFragment314.timeConvert(ChapterVersesFragment314.mediaPlayer.getDuration()));
                }
            }
            // Read at finish time, as is currentVerse, so changes made during the delay count.
            boolean auto = ChapterVersesFragment314.sharedPreferences.getBoolean("IsAutoPlay", true);
            // Starts only while currentVerse is 16; autoplay counts as on when unset.
            if (auto && ChapterFourteenActivity.currentVerse == 16 && ChapterVersesFragment314.mediaPlayer != null) {
                ChapterVersesFragment314.autoPlayVerse();
            }
        }
    }
}
