/*
 * Shows one verse with its translation and drives a single shared MediaPlayer that streams the
 * verse's audio, with a play/pause button, a seek bar and elapsed and total time labels. The
 * player, its views, the handler and the flags live in static fields, so the static play, pause,
 * restartIfFinished and resetPlayer methods work on the same state without an instance.
 * onCreateView picks the background from preferences and fills the texts for the chosen language
 * and orientation. It then either starts a ChapterTwoAutoPlayTimer15 when no player exists or
 * re-prepares the existing one. While audio plays, updateProgress and progressUpdater repost each
 * other every 150 ms, and resetPlayer leaves the player idle until prepareAudio loads the source
 * again.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment199 extends Fragment {

    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer player;
    /**
     * True after resetPlayer has reset the player, when it holds no data source; prepareAudio sets
     * it back to false. The click handler checks it to reload an idle player, and the seek
     * listener checks it to skip seeking one.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static String audioUrl;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that first
     * initializes this class; progressUpdater runs there.
     */
    public static final Handler handler = new Handler();
    /**
     * Together with updateProgress this forms a loop: updateProgress posts this runnable 150 ms
     * ahead, and the runnable calls updateProgress again, which stops reposting once the player is
     * not playing. Removing its callbacks from handler breaks the loop at once.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the button shows; it is toggled rather than set, so it has to stay in step
     * with the player's real state.
     */
    public static boolean isPlaying = false;
    /**
     * Held statically so cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the screen opens as the day's verse, the chapter list of MainActivity is hidden
        // behind it.
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // Landscape leaves playTextView unassigned here, which is why later uses check orientation
        // or null first.
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int customBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the chosen background. Any Background value other than 1, 2 or 3
        // falls to the last branch, so 7 gives back_4 with playerColorFour; an unset key reads as
        // 1.
        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (customBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (customBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (customBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage, so the seek and update code convert between 0..100 and
        // milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // label; any other value shows the romanised verse and the English text.
        if(language==1 || language==2){
            // Landscape shows the verse on one line; other orientations split it at the half-verse
            // marker with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("यं हि न व्यथयन्त्येते पुरुषं पुरुषर्षभ | समदु:खसुखं धीरं सोऽमृतत्वाय कल्पते ||१५||");
            } else {
                sanskritVerseText.setText("यं हि न व्यथयन्त्येते पुरुषं पुरुषर्षभ |\n" +
                        "समदु:खसुखं धीरं सोऽमृतत्वाय कल्पते ||१५||");
            }
            if (language==1){
                englishVerseText.setText("हे अर्जुन! एक व्यक्ति जो सुख और दुख से विचलित नहीं होता और दोनों स्थिती में स्थिर रहता है, निश्चित रूप से मोक्षप्राप्ती के लिए सही है।");
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
            }else {
                englishVerseText.setText("हे पुरुषश्रेष्ठा अर्जुना! जो मनुष्य सुख आणि दुखः यांनी विचलित होत नाही आणि दोन्ही अवस्थांमध्ये स्थिर असतो तो मोक्षप्राप्तीसाठी निश्चितपणे योग्य आहे.");
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
            }
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritVerseText.setText("ya\u1E41 hi na vyathayantyete puru\u1E63ha\u1E41 puru\u1E63har\u1E63habha sama-du\u1E25kha-sukha\u1E41 dh\u012Bra\u1E41 so \u2019m\u1E5Bitatv\u0101ya kalpate");
            } else {
                sanskritVerseText.setText("ya\u1E41 hi na vyathayantyete puru\u1E63ha\u1E41 puru\u1E63har\u1E63habha\n" +
                        "sama-du\u1E25kha-sukha\u1E41 dh\u012Bra\u1E41 so \u2019m\u1E5Bitatv\u0101ya kalpate");
            }
            englishVerseText.setText(("O Arjun, noblest amongst men, that person who is not affected by happiness and distress, and remains steady in both, becomes eligible for liberation."));
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
        }

        // With no player yet, a ChapterTwoAutoPlayTimer15 is created for this fragment and
        // started; it is kept in countDownTimer so onPause can cancel it.
        if (player==null){
            countDownTimer= new ChapterTwoAutoPlayTimer15(this, 2000, 500);
            countDownTimer.start();
        }

        // A player surviving from an earlier view is re-prepared here. It auto-plays only when the
        // preference allows and currentVerse is 15.
        if (player!=null){
            // Reloading is needed because onPause resets a playing player, leaving it without a
            // data source.
            prepareAudio();
            totalDurationText.setText(formatTime(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)){
                if (ChapterTwoActivity.currentVerse == 15) {
                    play();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without a validated network the button still acts as a pause while audio is
                // playing; otherwise it shows the offline message in the selected language.
                if(isNetworkAvailable(getContext()) || (player != null && player.isPlaying())){
                    // The flag is flipped before the player is known to exist; if creation fails
                    // it is flipped back below, so the button state is unchanged.
                    isPlaying = !isPlaying;
                    if (player==null){
                        // MediaPlayer.create prepares the stream synchronously and returns null on
                        // failure, so this call can block while the audio loads.
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle){
                        prepareAudio();
                    }
                    if (player == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));
                    if (isPlaying){
                        if (playTextView!=null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides between pause and start, while isPlaying only
                    // chose the icon; stopping the progress loop before pausing keeps the bar
                    // still after the pause.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if(player!=null){
                        // The listener is attached on every click; on completion it increments
                        // MainActivity.selectedItem and resets the player, which puts the button
                        // back to play.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }

                }else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language==1){
                        showMessage("कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language==2){
                        showMessage("कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage("Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored when the player is missing or idle, and returning false lets
                // the SeekBar handle the touch itself.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            int duration = player.getDuration();
                            // Whole hundredths of the duration times the percentage: a 200,000 ms
                            // track at 37 gives 2,000 * 37 = 74,000 ms. The division truncates
                            // first, so 12,345 ms at 50 gives 123 * 50 = 6,150 ms.
                            int targetPosition = (duration / 100) * progress;
                            player.seekTo(targetPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Starts the shared player and shows the pause icon, so the player has to be prepared already.
     * isPlaying is toggled rather than set to true, so it ends up true only when it was false
     * before the call.
     */
    public static void play(){
        isPlaying = !isPlaying;
        if (playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        updateProgress();
        if(player!=null){
            // Same completion listener as the click handler, so auto-play and manual play both
            // increment MainActivity.selectedItem when the track ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * A finished track is reloaded and rewound before it plays again. A track that is still
     * playing is left alone.
     */
    public static void restartIfFinished(boolean isSelected) {
        // With isSelected false or no player, nothing changes.
        if (isSelected && player!=null) {
            if (!player.isPlaying()) {
                prepareAudio();
                player.seekTo(0);
                play();
            }
        }
    }

    // Only a validated connection counts as online.
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            // capabilities is null when there is no active network; any exception, such as one
            // from a null context, is logged and counts as offline.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
        cancelTimer();
        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    public static void cancelTimer(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. It sets isPlaying to false directly and leaves the
     * progress loop to end by itself, since updateProgress stops reposting once the player is
     * paused.
     */
    public static void pause(){
        if (player!=null && player.isPlaying()){
            player.pause();
            isPlaying = false;
            if (playTextView!=null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Loads audioUrl into a player that has to be idle and prepares it synchronously, which blocks
     * while the stream is fetched. On any failure the exception is only logged and playerIdle
     * keeps its old value.
     */
    public static void prepareAudio() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05", and 65,000 ms
     * gives "1:05". Only seconds are zero-padded, and hours appear only when non-zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String timeFormat = "";
        if (hours > 0) {
            timeFormat += hours + ":";
        }
        timeFormat += minutes + ":";
        timeFormat += (seconds < 10 ? "0" + seconds : seconds);
        return timeFormat;
    }

    /**
     * Converts the position to a percentage: 30,000 ms of 120,000 ms gives 25. It reschedules
     * progressUpdater only while playing, so the loop ends by itself after a pause or completion.
     */
    public static void updateProgress() {
        if (player.isPlaying()) {
            int currentPosition = player.getCurrentPosition();
            int duration = player.getDuration();
            float progress = ((float) currentPosition / (float) duration) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    private void showMessage(String message) {
        // Anchored on the chapters layout found again in rootView, so it needs the view built by
        // onCreateView.
        Snackbar.make(rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
