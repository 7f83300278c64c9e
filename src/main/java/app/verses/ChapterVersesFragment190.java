/*
 * Shows one verse in a chosen language and screen orientation and plays its audio over the network
 * through a MediaPlayer held in a static field. onCreateView binds the views into static fields,
 * applies the background from SharedPreferences and fills in the verse text. It then either starts
 * an auto-play timer when no player exists yet, or re-prepares the existing player and may start
 * it. The play button creates or re-prepares the player and toggles play and pause, while
 * progressRunnable refreshes the seek bar and clock every 150 ms. onPlaybackComplete resets the
 * player and sets playerIdle, so prepareMediaPlayer must run again before the next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment190 extends Fragment {

    /**
     * The views are static so the static playback methods and progressRunnable, which have no
     * fragment reference, can update whichever layout onCreateView inflated last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * Created once with the class and shared by every instance, so removeCallbacks here also
     * cancels a progress loop started from an earlier view.
     */
    public static final Handler handler = new Handler();
    public static boolean isPlaying =false;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player; a reset player needs prepareMediaPlayer
     * before it can start or seek again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static CountDownTimer countDownTimer=null;
    public int orientation;
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout playVerseLayout,fragmentLayout;
    public static void showSnackbar(ChapterVersesFragment190 context,String message){ AppUtils.showSnackbar
            (context.rootView, R.id.chaptersFragmentLayout,message, Snackbar.LENGTH_SHORT);}
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        // Sets the shared fragment name to "TodayVerseFragment", and the chapter list is hidden
        // only when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){ MainActivity.chaptersList.setVisibility(View.INVISIBLE);}
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so the later uses outside landscape
        // have it and the other uses check it for null.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE){playText=rootView.findViewById(R.id.playTextView);}
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // "Background" defaults to 1; values 1, 2 and 3 pick back_1 to back_3 and any other value
        // picks back_4, while night mode overrides all of them with back_5.
        int color=preferences.getInt("Background",1);
        if(preferences.getBoolean("IsNightMode",false)){
            fragmentLayout.setBackgroundResource(R.drawable.back_5); playVerseLayout
                    .setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else{if(color==1){ fragmentLayout.setBackgroundResource(R.drawable.back_1); playVerseLayout
                .setBackgroundColor(getResources().getColor(R.color.playerColorOne));}
        else if(color==2){fragmentLayout.setBackgroundResource(R.drawable.back_2); playVerseLayout
                .setBackgroundColor(getResources().getColor(R.color.playerColorTwo));}
        else if(color==3){fragmentLayout.setBackgroundResource(R.drawable.back_3); playVerseLayout
                .setBackgroundColor(getResources().getColor(R.color.playerColorThree));}
        else{fragmentLayout.setBackgroundResource(R.drawable.back_4);playVerseLayout
                .setBackgroundColor(getResources().getColor(R.color.playerColorFour));}}
        // A fixed maximum of 100 makes progress a percentage, which both updateSeekProgress and
        // the seek-on-touch arithmetic depend on.
        seekBar.setMax(100);
        // Kept static because the static prepareMediaPlayer reads it when it re-prepares a reset
        // player.
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterEighteen%2F25.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation =getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);
        // Language values other than 1 and 2 get romanized and English text; 1 and 2 share the
        // Devanagari verse and differ only in the label and translation strings.
        if(language!=1 && language!=2) {
            if(orientation!=Configuration.ORIENTATION_LANDSCAPE){ playText.setText("Play This Verse");}
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("anubandha\u1e41 k\u1e63haya\u1e41 hins\u0101m anapek\u1e63hya cha" +
                        " pauru\u1e63ham moh\u0101d \u0101rabhyate karma yat tat t\u0101masam uchyate");
            }else{
                sanskritText.setText("anubandha\u1e41 k\u1e63haya\u1e41 hins\u0101m anapek\u1e63hya cha" +
                        " pauru\u1e63ham\n" +
                        "moh\u0101d \u0101rabhyate karma yat tat t\u0101masam uchyate");
            }
            englishText.setText("That action is declared to be in the mode of ignorance, which is begun out of delusion, without thought to one\u2019s own ability, and disregarding consequences, loss, and injury to others.");
        }
        else {
            if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अनुबन्धं क्षयं हिंसामनपेक्ष्य च पौरुषम् | मोहादारभ्यते कर्म यतत्तामसमुच्यते ||२५||");
            }else{
                sanskritText.setText("अनुबन्धं क्षयं हिंसामनपेक्ष्य च पौरुषम् |\n" +
                        "मोहादारभ्यते कर्म यतत्तामसमुच्यते ||२५||");
            }
            if(language==2){
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जे कर्म मोहाने, शास्त्रीय आदेशांची अवहेलना करून व भावी बंधनाची पर्वा न करता किंवा हिंसा अथवा दुसऱ्यांना क्लेश देण्याकरिता केले जाते, त्या कर्माला तामसिक कर्म म्हणतात. ");
            }

            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जे कर्म मोह से, शास्त्रीय आदेशों की अवहेलना करके और भविष्य के बंधन की परवाह किए बिना या दूसरों को हिंसा या पीड़ा पहुंचाने के लिए ऐसा किया जाता है, उस कर्म को तामसिक कर्म कहा जाता है।");
            }
        }
       // With no player yet, the timer is started with 2000 and 500 and kept in countDownTimer so
       // onPause can cancel it.
       if(mediaPlayer==null){countDownTimer=new ChapterEighteenAutoPlayTimer25(this,2000,500).start();}
        // A player left over in the static field is re-prepared with this verse's address, its
        // duration is shown, and it starts automatically when "IsAutoPlay" (default true) is on
        // and globalVerse is 25.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            String duration=formatTime(mediaPlayer.getDuration());
            totalDurationText.setText(duration);
            if (preferences.getBoolean("IsAutoPlay",true)){
                if (ChapterEighteenActivity.globalVerse==25){startPlayback();}
            } }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback may start only with a validated network, but a player that is already
                // playing can still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                // isPlaying is flipped before the player exists, so it is flipped back if
                // MediaPlayer.create returns null and nothing changes.
                isPlaying=!isPlaying;
                if(mediaPlayer==null){mediaPlayer = MediaPlayer.create(getContext(),Uri.parse(audioUrl));}
                else if (playerIdle){prepareMediaPlayer();}
                if (mediaPlayer == null) {
                    isPlaying=!isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                // The icon and label follow the toggled flag, while the pause or start below
                // follows the player's real state.
                if (isPlaying) {if(playText!=null){playText.setVisibility(View.INVISIBLE);}playButton.setBackgroundResource(R.drawable.ic_pause);}
                else {if(playText!=null){playText.setVisibility(View.VISIBLE);}playButton.setBackgroundResource(R.drawable.ic_play);}
                if (mediaPlayer.isPlaying()) {
                    // The progress loop is removed before pausing so it does not keep posting
                    // itself while the player is paused.
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekProgress();
                }
                if (mediaPlayer != null) {
                // When playback ends, the shared selectedItem counter is advanced before the
                // player and the UI are reset.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {MainActivity.selectedItem++;onPlaybackComplete(mp);}
                });}
            }else{
                    // The "SelectLanguage" value that picks the verse text also picks the message:
                    // 1 and 2 each have their own string, and any other value falls back to
                    // English.
                    int selectedLanguage = preferences.getInt("SelectLanguage",1);
                    if(selectedLanguage==1){ showSnackbar(ChapterVersesFragment190.this,"कृपया इंटरनेट से कनेक्ट करें");}
                    else if(selectedLanguage==2){ showSnackbar(ChapterVersesFragment190.this,"कृपया इंटरनेटशी कनेक्ट व्हा");}
                    else{ showSnackbar(ChapterVersesFragment190.this,"Please Connect to Internet..");}
                }}
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle, because a reset player has no
                // duration to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // duration/100 is an integer division done before the multiplication,
                            // so a 250000 ms track at progress 40 seeks to 2500 × 40 = 100000 ms,
                            // and a 12345 ms track seeks to 123 × 40 = 4920 ms.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress(); mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar so it still moves its thumb and
                // updates the progress read above.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {super.onPause();cancelTimer();if(mediaPlayer!=null){if(mediaPlayer.isPlaying()){onPlaybackComplete(mediaPlayer);}}}
    /**
     * Flips isPlaying rather than setting it, so it expects to be called while not playing;
     * mediaPlayer must already be prepared.
     */
    public static void startPlayback(){isPlaying = !isPlaying ;if(playText!=null){playText.setVisibility(View.INVISIBLE);}
        playButton.setBackgroundResource(R.drawable.ic_pause);mediaPlayer.start();updateSeekProgress();if(mediaPlayer!=null)
        {mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {@Override public void onCompletion(MediaPlayer mp) {MainActivity.selectedItem++;
            onPlaybackComplete(mp);}});}}
    public static void cancelTimer(){if(countDownTimer!=null){countDownTimer.cancel();}}
    /**
     * Splits the milliseconds into whole hours, minutes and seconds, e.g. 3723000 ms gives 1, 2
     * and 3. An hours part is added only when hours > 0, and seconds below 10 get a leading "0",
     * so 65000 ms gives minutes 1 and seconds "05".
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / (1000 * 60 * 60));
        timeMs %= (1000 * 60 * 60);
        int minutes = (int) (timeMs / (1000 * 60));
        timeMs %= (1000 * 60);
        int seconds = (int) (timeMs / 1000);
        String timeString = "";
        if (hours > 0) {timeString = AppUtils.intWithSeparator(hours, ":");}
        timeString = AppUtils.joinParts(timeString, minutes, ":", AppUtils.stringWithInt(((seconds < 10) ? "0" : ""), seconds));
        return timeString;
    }
    /**
     * setDataSource followed by a blocking prepare() puts a reset player back into a playable
     * state; on any exception the error is printed and playerIdle stays unchanged.
     */
    public static void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl); mediaPlayer.prepare(); playerIdle = false; seekBar.setProgress(0);}
        catch (Exception e) {e.printStackTrace();}
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying=false;
        if(playText!=null){playText.setVisibility(View.VISIBLE);}
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    /**
     * The percentage comes from a float division, e.g. 30000 / 120000 = 0.25 gives 25. The method
     * re-posts progressRunnable only while playing, so the loop stops on its own once playback
     * halts.
     */
    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            int progressPercentage=(int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progressPercentage);
            handler.postDelayed(progressRunnable,150);
        }
    }
    /**
     * Each run advances the bar through updateSeekProgress, which schedules the next run, and then
     * shows the current position as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPos));
        }
    };
    /**
     * Returns true only when the active network reports the validated capability; no active
     * network gives null capabilities and therefore false, as does any exception.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);}catch (Exception e){e.printStackTrace();}
        return false;
    }
}
