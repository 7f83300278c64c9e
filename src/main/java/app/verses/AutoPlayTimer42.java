/*
 * A one-shot countdown whose ticks do nothing and whose finish, when the fragment reports a
 * network, creates the shared static player of ChapterTenVerseFragment13 from its audio URL if
 * none exists and shows the track length. It then starts playback only when auto-play is enabled
 * and the activity's current verse is 28.
 */
package app.verses;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.zalrovik.bhagavadgita.ChapterTenActivity;

public class AutoPlayTimer42 extends CountDownTimer {

    public final ChapterTenVerseFragment13 fragment;

    public AutoPlayTimer42(ChapterTenVerseFragment13 chapterTenVerseFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = chapterTenVerseFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(fragment.isNetworkAvailable(fragment.getContext())){
            // Only the first finish creates the player; later finishes reuse the shared instance,
            // and a failed creation leaves it null, which the check below catches.
            if(ChapterTenVerseFragment13.mediaPlayer == null){
                ChapterTenVerseFragment13.mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(ChapterTenVerseFragment13.audioUrl));
                if(ChapterTenVerseFragment13.mediaPlayer != null){
                    ChapterTenVerseFragment13.totalDurationText.setText(ChapterTenVerseFragment13.formatTime(ChapterTenVerseFragment13.mediaPlayer.getDuration()));
                }
            }
            // Auto-play defaults to on when the preference was never saved.
            if(ChapterTenVerseFragment13.preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterTenActivity.currentVerse == 28 && ChapterTenVerseFragment13.mediaPlayer != null){
                    ChapterTenVerseFragment13.startPlayback();
                }
            }
        }
    }
}
