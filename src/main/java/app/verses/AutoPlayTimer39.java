package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

/**
 * After the countdown, if online, this creates the verse player once and shows its duration. It
 * auto-plays only when enabled and ChapterTenActivity.chapterIndex is 20. Ticks are ignored.
 */
public class AutoPlayTimer39 extends CountDownTimer
{
    public final ChapterTenVerse20Fragment verseFragment;

    public AutoPlayTimer39(final ChapterTenVerse20Fragment verseFragment, final long n, final long n2) {
        super(n, n2);
        this.verseFragment = verseFragment;
    }

    @Override
    public void onTick(final long n) {
    }
    
    @Override
    public void onFinish() {
        if (verseFragment.hasInternet(verseFragment.getContext())) {
            if (ChapterTenVerse20Fragment.mediaPlayer == null) {
                // create() prepares the player, so its duration can be read straight away.
                ChapterTenVerse20Fragment.mediaPlayer = MediaPlayer.create(verseFragment.getContext(), Uri.parse(ChapterTenVerse20Fragment.audioUrl));
                if (ChapterTenVerse20Fragment.mediaPlayer != null) {
                    ChapterTenVerse20Fragment.totalDurationText.setText((CharSequence)ChapterTenVerse20Fragment.formatTime(ChapterTenVerse20Fragment.mediaPlayer.getDuration()));
                }
            }
            if (ChapterTenVerse20Fragment.preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.chapterIndex == 20 && ChapterTenVerse20Fragment.mediaPlayer != null) {
                ChapterTenVerse20Fragment.startPlayback();
            }
        }
    }
}
