/*
 * When the countdown ends, loads the audio for a verse page and may start it, working only through
 * static state of ChapterVersesFragment9: its shared player, URL, duration view, preferences and
 * startPlayback. Nothing happens without a network, and ticks are ignored.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;

public class Chapter11Verse53AutoPlayTimer extends CountDownTimer {
    public final ChapterVersesFragment9 fragment;
    public Chapter11Verse53AutoPlayTimer(ChapterVersesFragment9 Verse53Fragment, long millisInTime, long countDownInterval) {
        super(millisInTime, countDownInterval);
        this.fragment = Verse53Fragment;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millsUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterVersesFragment9.mediaPlayer == null){
                // MediaPlayer.create returns null when the source can't be prepared, hence the
                // null checks here and before playback.
                ChapterVersesFragment9.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterVersesFragment9.audioUrl));
                if (ChapterVersesFragment9.mediaPlayer != null)
                    ChapterVersesFragment9.durationText.setText(ChapterVersesFragment9.formatTime(ChapterVersesFragment9.mediaPlayer.getDuration()));
            }
            if (ChapterVersesFragment9.preferences.getBoolean("IsAutoPlay", true)){
                // Auto-play defaults to true and starts only while currentVerse is 53, so a timer
                // outliving its verse stays silent.
                if (ChapterElevenActivity.currentVerse == 53){
                    if (ChapterVersesFragment9.mediaPlayer != null){
                        ChapterVersesFragment9.startPlayback();
                    }
                }
            }
        }
    }
}
