/*
 * After its delay, this timer checks connectivity, lazily creates ChapterVersesFragment280's
 * shared static player from audioUrl, and shows its length in the duration label. It then calls
 * autoPlayVerse when autoplay is enabled and ChapterFifteenActivity is still on verse 11. Every
 * piece of state it touches is static on the fragment class or the activity.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;

public class ChapterFifteenAutoPlayTimer11 extends CountDownTimer {
    public final ChapterVersesFragment280 fragment;

    public ChapterFifteenAutoPlayTimer11(ChapterVersesFragment280 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isInternetAvailable(fragment.getContext())) {
            if (ChapterVersesFragment280.mediaPlayer == null) {
                // A prepared player comes back from create, or null if the audio cannot be loaded,
                // so getDuration below is safe to read only inside the null check.
                ChapterVersesFragment280.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment280.audioUrl));
                if (ChapterVersesFragment280.mediaPlayer != null) {
                    ChapterVersesFragment280.totalDurationView.setText(ChapterVersesFragment280.formatTime(ChapterVersesFragment280.mediaPlayer.getDuration()));
                }
            }
            // A missing IsAutoPlay key counts as true. Requiring currentVerse == 11 keeps a timer
            // that outlives a verse change from playing the wrong audio.
            if (ChapterVersesFragment280.preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFifteenActivity.currentVerse == 11) {
                    if (ChapterVersesFragment280.mediaPlayer != null) {
                        ChapterVersesFragment280.autoPlayVerse();
                    }
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
