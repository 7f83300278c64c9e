/*
 * Shows one verse with its translation and streams its recitation, keeping one MediaPlayer and its
 * controls in static fields that the instance, the static playback methods and the timer class all
 * share. onCreateView binds the views and applies the saved theme and language. It then starts a
 * ChapterNineTimerThree countdown when no player exists, or reloads the existing player and may
 * auto-play. The play button and seek bar drive the player, while updateProgress and
 * progressRunnable repost each other every 150 ms as long as audio plays. onPlaybackComplete
 * resets the player and marks it idle, so the next play goes through prepareAudio before starting.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterNineVerse21Fragment extends Fragment {
    /**
     * These fields are static so the static playback methods and timer classes can reach them;
     * they hold whatever the latest call to onCreateView assigned.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelView,currentTimeView,totalDurationView;
    public TextView sanskritView;
    public TextView englishView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public ConstraintLayout chaptersLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, and false again once prepareAudio
     * succeeds; while it is true the seek bar ignores touches and the play button re-prepares
     * before starting.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which reposts this runnable 150 ms later only while audio
     * plays, and then shows the position. The loop therefore ends on its own once the player
     * stops, or sooner when removeCallbacks is called on pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Tracks the play or pause look the button shows; the click handler flips it before touching
     * the player and flips it back if no player could be created.
     */
    public static boolean playing=false;
    /**
     * Holds the countdown started when no player exists yet, so cancelTimer in onPause can stop it
     * before it fires.
     */
    public static CountDownTimer countDownTimer=null;

    /**
     * Shows the message in a short Snackbar placed through the fragment's root view and the
     * chapters layout id, so rootView must already be set by onCreateView.
     */
    public static void showSnackbar(ChapterNineVerse21Fragment fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater onVerseLayoutFound, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = onVerseLayoutFound.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the visible fragment in MainActivity, and when daily-verse mode is on, hides
        // MainActivity's chapter list.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);}
        sanskritView=rootView.findViewById(R.id.sanskritVerseText);
        englishView=rootView.findViewById(R.id.englishVerseText);
        orientation=getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait. In landscape, playLabelView keeps whatever
        // an earlier call assigned, which is why its later uses are guarded by a null check or by
        // the orientation.
        if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playLabelView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView =rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences=requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Otherwise backgrounds 1 to 3 pick their own
        // drawable and player colour, and any other value, including 4, falls to back_4.
        if (preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));;
        }else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage of the track, matching both updateProgress and the seek
        // calculation.
        seekBar.setMax(100);
        // Set audio URL
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterNine%2F21.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage=preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the Devanagari verse with their own translation and label, and
        // any other value shows the romanized verse with the English text. Landscape puts the
        // verse on one line, while portrait splits it into four lines.
        if (selectedLanguage==1||selectedLanguage==2){
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("ते तं भुक्त्वा स्वर्गलोकं विशालं क्षीणे पुण्ये मर्त्यलोकं विशन्ति | एवं त्रयीधर्ममनुप्रपन्ना गतागतं कामकामा लभन्ते ||२१||");
            }else {
                sanskritView.setText("ते तं भुक्त्वा स्वर्गलोकं विशालं\nक्षीणे पुण्ये मर्त्यलोकं विशन्ति |\nएवं त्रयीधर्ममनुप्रपन्ना\nगतागतं कामकामा लभन्ते ||२१||");
            }
            if (selectedLanguage==1) {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("इस श्लोक को सुनें");
                }
                englishView.setText("इस प्रकार, स्वर्ग के अनंत सुखों का आनंद लेने के बाद, पुण्यकर्म कमजोर होणे के बाद वे मृत्यु के इस संसार में लौट आते हैं। इस प्रकार जो लोग वेदोक्त धर्म का पालन करके कामुक आनंद प्राप्त करते हैं उन्हें बार-बार जन्म और मृत्यु के चक्र में पड़ना पड़ता है।");
            }else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelView.setText("हा श्लोक ऐका");
                }
                englishView.setText("याप्रमाणे स्वर्गलोकातील अमर्याद विषयसुखाचा भोग घेऊन पुण्यकर्म क्षीण झाल्यावर ते पुन्हा या मृत्युलोकात परत येतात. अशा रीतीने वेदोक्त धर्माचे पालन करून जे इंद्रीयोपभोग प्राप्त करतात, त्यांना पुनः पुन्हा केवळ जन्म-मृत्युच्या चक्रात पडावे लागते.");
            }
        }else {
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritView.setText("te taṁ bhuktvā swarga-lokaṁ viśhālaṁ kṣhīṇe puṇye martya-lokaṁ viśhanti evaṁ trayī-dharmam anuprapannā gatāgataṁ kāma-kāmā labhante");
            }else {
                sanskritView.setText("te taṁ bhuktvā swarga-lokaṁ viśhālaṁ\nkṣhīṇe puṇye martya-lokaṁ viśhanti\nevaṁ trayī-dharmam anuprapannā\ngatāgataṁ kāma-kāmā labhante");
            }
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playLabelView.setText("Play This Verse");
            }
            englishView.setText("When they have enjoyed the vast pleasures of heaven, the stock of their merits being exhausted, they return to the earthly plane. Thus, those who follow the Vedic rituals, desiring objects of enjoyment, repeatedly come and go in this world.");
        }

        // With no player yet, a 2000 ms countdown with a 500 ms interval is started instead of
        // touching the player here; onPause cancels it.
        if (mediaPlayer==null) {
            countDownTimer= new ChapterNineTimerThree(this,2000,500);
            countDownTimer.start();
        }

        // An existing player is reloaded and its duration shown. It auto-plays only when the
        // preference, on by default, allows it and ChapterNineActivity.currentPage is 21.
        if(mediaPlayer!=null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)&&ChapterNineActivity.currentPage==21){
                autoPlay();
            }

        }
        playButton.setOnClickListener(view -> {
            // Check network availability
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // Initialize MediaPlayer if not already initialized
                    if (mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));}
                    else if (playerIdle) {
                        // prepareAudio calls setDataSource, which MediaPlayer accepts only in the
                        // idle state, as after the reset in onPlaybackComplete.
                        prepareAudio();
                    }
                // MediaPlayer.create returns null when it cannot load the stream, so the flag is
                // flipped back and the button keeps its previous state.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                // Update play button icon based on the playing state
                if (playing) {
                    if (playLabelView != null) {
                        playLabelView.setVisibility(View.INVISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playLabelView != null) {
                        playLabelView.setVisibility(View.VISIBLE);
                    }
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // Start or pause playback
                if (mediaPlayer.isPlaying()) {
                    // Pause playback if already playing
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    // Start playback
                    mediaPlayer.start();
                    // Starts the 150 ms progress loop.
                    updateProgress();
                }
                // Set up playback completion listener
                if (mediaPlayer!=null) {
                    // On completion, MainActivity.selectedItem is advanced before the player is
                    // reset; each click sets this listener again, replacing the previous one.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }

            } else {
                int language= preferences.getInt("SelectLanguage",1);
                if(language==1){
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language==2){
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                }else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are ignored while there is no player or while it is idle after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so each step is the whole number of
                            // milliseconds per percent. A 185,000 ms track at progress 40 gives
                            // 1,850 × 40 = 74,000 ms, and for a 12,345 ms track each step is 123
                            // ms, dropping the remainder.
                            int newPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, so it still moves its thumb.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending countdown so it cannot create or start a player after the page is left.
        // Playing audio is fully reset, so coming back starts from the beginning through
        // prepareAudio.
        cancelTimer();
        if (mediaPlayer!= null && mediaPlayer.isPlaying()) {
            // Reset the player and the controls
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared, non-null player. It flips playing rather than setting it, so it relies
     * on the flag being false beforehand, and it sets the icon and label to the playing look
     * directly.
     */
    public static void autoPlay(){
        playing = !playing;
        if(playLabelView!=null){
            playLabelView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Set up playback completion listener
        if (mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }
    /**
     * Acts only when condition is true and the player exists but is not playing; it re-prepares,
     * rewinds, then starts.
     */
    public static void playFromStart(boolean condition){
        if (condition) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareAudio();
                mediaPlayer.seekTo(0); // Seek to the beginning of the audio
                autoPlay();
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing. It leaves progressRunnable posted, but updateProgress
     * stops reposting once the player is paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null &&  mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing=false;
            if(playLabelView!=null){
                playLabelView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes within the hour and seconds within the minute,
     * then joins them through AppUtils. The hours part is omitted when zero, and single-digit
     * seconds get a leading 0. For example, 65,000 ms gives hours 0, minutes 1 and seconds 5 with
     * a 0 pad, while 3,725,000 ms gives 1, 2 and 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.concatIntString(hours, ":") : ""), minutes,":",(AppUtils.concatStringInt((seconds < 10 ? "0" : ""), seconds)));
    }

    // Common MediaPlayer handling methods
    public static void prepareAudio() {
        try {
            // The bar is cleared after loading; prepare() loads synchronously, and any failure
            // here is printed and swallowed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed, so a failed load leaves playerIdle unchanged.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to its idle state, so it needs a data source again through
        // prepareAudio before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playLabelView!=null){
            playLabelView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Converts the position to a percent through a float so the division does not truncate
            // to 0; for example, 30,000 ms of a 120,000 ms track gives 25.
            int progress = (int) (((float) currentPosition / duration) * 100);
            seekBar.setProgress(progress);
            // Reschedules progressRunnable only while playing, which keeps the 150 ms loop alive
            // exactly as long as audio runs.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    // Network availability check
    public boolean isNetworkAvailable(Context context) {
        // Counts as connected only when the active network's capabilities include
        // NET_CAPABILITY_VALIDATED. With no active network the capabilities are null and the
        // result is false, and any exception, such as one from a null context, is printed and also
        // yields false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
