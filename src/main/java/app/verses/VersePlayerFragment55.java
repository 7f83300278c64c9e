/*
 * Shows one verse in Devanagari or transliterated form with a translation picked by stored
 * language and screen orientation, and streams its recitation through a single shared MediaPlayer.
 * onCreateView binds the views, applies the stored background theme and fills in the text; it then
 * either starts a countdown timer when no player exists yet or prepares the existing player and
 * may play it at once. The play button toggles playback, and updateProgress and progressUpdater
 * re-post each other every 150 ms to move the seek bar while audio plays. Player, views and flags
 * are static, so the static helpers work on whichever instance last ran onCreateView. resetPlayer
 * returns the player to idle on completion or pause of the fragment, and prepareMedia must run
 * before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment55 extends Fragment {

    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and until prepareMedia succeeds; while true,
     * seek-bar touches are ignored and the next button press prepares the player again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playPromptText;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout playLayout, contentLayout;
    /**
     * Handler and runnable form the progress loop: the runnable calls updateProgress, which posts
     * the runnable again only while the player is playing, so the loop stops on its own when
     * playback ends or when removeCallbacks is called.
     */
    public static final Handler progressHandler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * UI toggle state that picks the pause or play icon; the player itself is started or paused by
     * checking isPlaying, not this flag.
     */
    public static boolean playing=false;
    /**
     * Kept static so cancelCountDown can stop it from onPause before it finishes.
     */
    public static CountDownTimer countDownTimer=null;
    public int orientation=0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Publishes which screen is showing through a static field on the activity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The prompt view is only looked up in portrait, so every later use is guarded by the same
        // orientation check or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playPromptText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        seekBar.setMax(100); // Max value is 100 for percentage calculation
        // Shared by the background, language, night-mode and auto-play choices below.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundValue=preferences.getInt("Background",1);

        // Night mode overrides the chosen background; otherwise values 1, 2 and 3 select their own
        // drawable and player colour.
        if (preferences.getBoolean("IsNightMode", false)){
            contentLayout.setBackgroundResource (R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else {
            if (backgroundValue == 1) {
                contentLayout.setBackgroundResource (R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundValue == 2) {
                contentLayout.setBackgroundResource (R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundValue == 3) {
                contentLayout.setBackgroundResource (R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                // Any stored value other than 1, 2 or 3 falls through to the fourth theme.
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }


        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterOne%2F6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in the prompt and meaning
        // text; any other value shows the transliteration and English meaning.
        int languageChoose=preferences.getInt("SelectLanguage",1);

        // Landscape puts the verse on one line, while portrait breaks it into two halves with a
        // newline.
        if (languageChoose==1 || languageChoose==2){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("युधामन्युश्च विक्रान्त उत्तमौजाश्च वीर्यवान् | सौभद्रो द्रौपदेयाश्च सर्व एव महारथा: ||६||");
            }else {
                sanskritText.setText("युधामन्युश्च विक्रान्त उत्तमौजाश्च वीर्यवान् |\nसौभद्रो द्रौपदेयाश्च सर्व एव महारथा: ||६||");
            }

            if (languageChoose==1){
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("वहाँ पराक्रमी युधामन्यू , बहुत शक्तिशाली उत्तमौजा, सुभद्रापुत्र और द्रौपदी के पुत्र हैं। ये सभी योद्धा महान योद्धा हैं।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptText.setText("हा श्लोक ऐका");
                }
                englishText.setText("तेथे पराक्रमी  युधामन्यू ,अत्यंत शक्तिशाली उत्तमौजा,सुभाद्रापुत्र आणि द्रौपदीचे पुत्र आहेत.हे सर्व योद्धे महारथी लढवय्ये आहेत.");
            }
        }else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playPromptText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yudhāmanyuśhcha vikrānta uttamaujāśhcha vīryavān saubhadro draupadeyāśhcha sarva eva mahā-rathāḥ");
            }else {
                sanskritText.setText("yudhāmanyuśhcha vikrānta uttamaujāśhcha vīryavān\nsaubhadro draupadeyāśhcha sarva eva mahā-rathāḥ");
            }
            englishText.setText("In their ranks, they also have the courageous Yudhamanyu, the gallant Uttamauja, the son of Subhadra, and the sons of Draupadi, who are all great warrior chiefs.");
        }

        // With no player yet, only the timer is started here; the player is created later, for
        // example by the first press of the play button.
        if (mediaPlayer==null){
            countDownTimer = new ChapterOneVerse6AutoPlayTimer(this,2000L,500L);
            countDownTimer.start();
        }

        // An existing player is prepared for this verse's URL, and auto-play then runs only when
        // the preference, which defaults to true, is on and the activity is on verse 6.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse==6) {
                autoPlay();
            }
        }

        // Set up the OnClickListener for the "Play Audio" button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check is skipped while audio is already playing, so the button can
                // still pause the stream offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, so the null check
                    // below flips it back to keep it matching the real state.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // A null result means the stream could not be opened; the check below then
                        // leaves without changing the UI.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Icon and prompt follow the flag, while the branch below acts on the player's
                    // real state.
                    if (playing) {
                        if (playPromptText!=null){
                            playPromptText.setVisibility(View.INVISIBLE);
                        }

                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playPromptText!=null){
                            playPromptText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress callback; starting calls updateProgress
                    // once, which restarts the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdater); // Stop the progress updates
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer!=null){
                        // On completion the shared selectedItem counter is advanced and the player
                        // is reset, so the next press goes through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message is shown in the stored language, with English for any
                    // value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment55.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment55.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment55.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Set up the SeekBar touch listener
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seek the media player to the position of the touched progress
                if (mediaPlayer != null && !playerIdle ) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the bar's maximum of 100.
                            int progress = ((SeekBar) view).getProgress(); // Get the current progress
                            int duration = mediaPlayer.getDuration(); // Get the media duration

                            // The duration is divided into hundredths first; for example progress
                            // 40 with a 180000 ms duration gives 40 * 1800 = 72000 ms.
                            int newPosition = (progress * (duration / 100));

                            mediaPlayer.seekTo(newPosition);

                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its progress,
                // which the posted runnable then reads.
                return false;
            }
        });

        return rootView;
    }

    /**
     * The snackbar is anchored to the content layout inside the given fragment's root view, so
     * that fragment's view must already be created.
     */
    public static void showMessage(VersePlayerFragment55 context, String msg) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first, and a playing player is reset so audio does not go on
        // after the fragment is paused.
        cancelCountDown();
        if (mediaPlayer!=null && mediaPlayer.isPlaying()){
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * The player must already exist and be prepared, since start is called without a null check;
     * the flag is flipped, not set, so it assumes playback was stopped.
     */
    public static void autoPlay() {
        playing = !playing;

        if (playPromptText!=null){
            playPromptText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        // Same completion handling as the play button: advance selectedItem and reset the player.
        if (mediaPlayer!=null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, minutes are not padded and seconds are padded to two
     * digits; 65000 ms gives "1:05" and 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return ((hours > 0) ? (hours + ":") : ("")) + minutes + ":" + (((seconds < 10) ? ("0") : ("")) + seconds);
    }

    /**
     * Any failure is caught and printed, and playerIdle then stays as it was, so a later press
     * tries again.
     */
    public static void prepareMedia() {
        try {

            // Set the audio URL as the media player's data source
            mediaPlayer.setDataSource(audioUrl);
            // Preparation is synchronous and blocks the calling thread while the remote stream is
            // opened.
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar restarts at zero because a newly prepared player is at position zero.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset keeps the same MediaPlayer instance and returns it to the idle state, so it needs
        // a new data source and prepare before it can start again.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the callback stops the progress loop and prevents a late tick from moving the
        // bar after it is zeroed below.
        progressHandler.removeCallbacks(progressUpdater);
        playing = false;
        if (playPromptText!=null){
            playPromptText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        VersePlayerFragment55.currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is turned into a percentage of the duration; 45000 ms of a 180000 ms
            // track gives progress 25.
            seekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration())*100));
            // Scheduling only happens while playing, which is what ends the loop.
            progressHandler.postDelayed(progressUpdater, 150);
        }
    }


    /**
     * Returns true only when the active network reports validated internet access; no active
     * network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            // getNetworkCapabilities returns null when there is no active network, leaving the
            // result false.
            if (networkCapabilities != null) {
                isAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
