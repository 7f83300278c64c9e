/*
 * Once its countdown ends, checks for a validated network, then creates the shared player of
 * ChapterTenVerseFragment5 from its audio URL if none exists and shows the track length. It
 * auto-plays only when the preference is on and the current verse is 36. Ticks do nothing.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class ChapterTenAutoPlayTimer6 extends CountDownTimer {
    public final ChapterTenVerseFragment5 fragment;

    public ChapterTenAutoPlayTimer6(ChapterTenVerseFragment5 fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment  = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            if (ChapterTenVerseFragment5.mediaPlayer == null) {
                ChapterTenVerseFragment5.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment5.audioUrl));
                if (ChapterTenVerseFragment5.mediaPlayer != null)
                    ChapterTenVerseFragment5.totalDurationView.setText(ChapterTenVerseFragment5.formatTime(ChapterTenVerseFragment5.mediaPlayer.getDuration()));
            }
            // The null check covers MediaPlayer.create having failed, which leaves the player
            // null.
            if(ChapterTenVerseFragment5.preferences.getBoolean("IsAutoPlay", true)
                    && ChapterTenActivity.currentVerse== 36 && ChapterTenVerseFragment5.mediaPlayer!=null){
                ChapterTenVerseFragment5.autoPlay();
            }
        }
    }
}
