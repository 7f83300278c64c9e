/*
 * Shows one verse with its translation and plays its recitation from a remote audio URL. The view
 * is themed from shared preferences, and the verse text is filled in one of three languages.
 * Playback state is held in static fields so the static helpers can reach it without an instance:
 * the single MediaPlayer, the playing and playerIdle flags, and the player views. The play button
 * starts or pauses the audio, progressUpdater moves the seek bar every 150 ms while audio plays,
 * and touching the bar seeks. After onPlaybackComplete resets the player, prepareMedia must set
 * the source and prepare it again before the next start.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment124 extends Fragment {

    public TextView sanskritText,englishText;
    public int orientation;
    /**
     * Shared by every instance and by the static helpers; while it is null, onCreateView starts
     * the timer instead of preparing a player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared by prepareMedia; while true, seek touches
     * are ignored and the play button prepares the player again before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText,playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Carries the repeating progressUpdater posts; removeCallbacks on it is what stops the
     * progress loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    public ConstraintLayout fragmentLayout,playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Static so the click listener can call it with VersePlayerFragment124.this; it needs rootView
     * to be inflated already.
     */
    public static void showMessage(VersePlayerFragment124 context, String s) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only when the activity is showing today's verse.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape playText is not looked up, so each later use of it is guarded by an
        // orientation check or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
        {  playText = rootView.findViewById(R.id.playTextView);}

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int key = preferences.getInt("Background",1);

        // Night mode overrides the Background choice; otherwise keys 1 to 3 pick their own
        // drawable and player colour, and any other value, such as 0 or 7, falls to the fourth
        // set.
        if(preferences.getBoolean("IsNightMode",false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if (key == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (key == 2){
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (key == 3){
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else{
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage, which updateProgress and the seek listener both
        // assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage defaults to 1: 1 gives the Hindi translation, 2 gives Marathi, and any
        // other value gives English with a romanised verse. In landscape, the last two verse lines
        // are joined onto one line.
        int language = preferences.getInt("SelectLanguage",1);

        if(language == 1 || language == 2){

            if(language == 1) {
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "परं भूय: प्रवक्ष्यामि ज्ञानानां ज्ञानमुत्तमम् | यज्ज्ञात्वा मुनय: सर्वे परां सिद्धिमितो गता: ||१||");
                }else{
                    sanskritText.setText("श्रीभगवानुवाच |\n" +
                    "परं भूय: प्रवक्ष्यामि ज्ञानानां ज्ञानमुत्तमम् |\n" +
                    "यज्ज्ञात्वा मुनय: सर्वे परां सिद्धिमितो गता: ||१||");
                }

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {playText.setText("इस श्लोक को सुनें");}
                englishText.setText("प्रभु ने कहा, फिर, मैं तुम्हें सभी ज्ञान का सर्वोच्च ज्ञान बताता हूं, जिसे जानकर सभी ऋषियों ने परम पूर्णता प्राप्त की हैं।");

            }else if(language == 2){
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){sanskritText.setText("श्रीभगवानुवाच |\n" +
                        "परं भूय: प्रवक्ष्यामि ज्ञानानां ज्ञानमुत्तमम् | यज्ज्ञात्वा मुनय: सर्वे परां सिद्धिमितो गता: ||१||");
                }else{
                    sanskritText.setText("श्रीभगवानुवाच |\n" +
                    "परं भूय: प्रवक्ष्यामि ज्ञानानां ज्ञानमुत्तमम् |\n" +
                    "यज्ज्ञात्वा मुनय: सर्वे परां सिद्धिमितो गता: ||१||");
                }

                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {playText.setText("हा श्लोक ऐका");}
                englishText.setText("श्रीभगवान म्हणाले, आणखी पुन्हा मी तुला सर्व ज्ञानातले परम ज्ञान सांगतो, जे जाणल्याने सर्व मुनींना परमसिद्धी प्राप्त झाली आहे. ");

            }
        }
        else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {playText.setText("Play This Verse");}
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){sanskritText.setText("śhrī-bhagavān uvācha\n" +
                    "paraṁ bhūyaḥ pravakṣhyāmi jñānānāṁ jñānam uttamam yaj jñātvā munayaḥ sarve parāṁ siddhim ito gatāḥ");
            }else{
                sanskritText.setText("śhrī-bhagavān uvācha\n" +
                "paraṁ bhūyaḥ pravakṣhyāmi jñānānāṁ jñānam uttamam\n" +
                "yaj jñātvā munayaḥ sarve parāṁ siddhim ito gatāḥ");
            }
            englishText.setText("The Divine Lord said: I shall once again explain to you the supreme wisdom, the best of all knowledge; by knowing which, all the great saints attained the highest perfection.");
        }

        // The timer is built with this fragment, 2000 and 500, and it starts only when no player
        // exists yet.
        if (mediaPlayer == null) {
            timer = new ChapterFourteenVerse1Timer(this, 2000, 500);
            timer.start();
        }

        // An existing player is prepared again. It starts on its own only if the IsAutoPlay
        // setting (default true) is on and the activity's currentVerse, its current tab, is 1.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);
            if(autoPlayEnabled) {
                int currentVerse = ChapterFourteenActivity.currentVerse;
                if (currentVerse == 1) {
                    startPlayback();
                }
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline message appears only when nothing is playing, so audio that is
                // already playing can still be paused without a network.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = preferences.getInt("SelectLanguage",1);

                    if(language == 1){
                        showMessage(VersePlayerFragment124.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if(language == 2){
                        showMessage(VersePlayerFragment124.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else{
                        showMessage(VersePlayerFragment124.this, "Please Connect to Internet..");
                    }
                }
                else {
                    // The flag flips before the player is known to exist; if create returns null,
                    // the check below flips it back and leaves the UI unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player. Later presses
                        // reuse the existing instance through prepareMedia after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration is read on every press, because a freshly prepared source can
                    // differ from what the label showed.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playText != null){playText.setVisibility(View.INVISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playText != null){playText.setVisibility(View.VISIBLE);}
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Whether to pause or start follows the player's real state rather than the
                    // playing flag.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on each press; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handle seek bar touch event
                if(mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is split into whole-millisecond steps per percent
                            // before scaling; for example, 95,430 ms gives 954 per percent, so
                            // progress 50 seeks to 47,700 ms.
                            int seekToPosition = (seekBar.getProgress() * (totalDuration / 100));
                            mediaPlayer.seekTo(seekToPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }




    /**
     * Leaving the fragment stops the timer, and any audio that is playing is handled like a
     * completion. The player is reset and the play icon is restored, but selectedItem is not
     * advanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if( mediaPlayer != null && mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static CountDownTimer timer = null;

    /**
     * This expects a prepared player and bound views. It flips the playing flag, shows the pause
     * icon, starts the audio, and begins the progress loop. It attaches the same completion
     * handling as the play button.
     */
    public static void startPlayback() {
        playing = !playing;

        if(playText != null){playText.setVisibility(View.INVISIBLE);}
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * A null timer is skipped, so this is safe to call before any timer was created.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static boolean playing = false;

    /**
     * updateProgress posts this runnable again only while audio plays, so the loop ends by itself
     * on pause or completion; the time label updates on each pass.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * This returns true only when the active network reports a validated internet capability.
     * Missing capabilities, or any exception such as one from a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hours appear only when nonzero, and minutes are never padded; for example, 65,000 ms gives
     * "1:05" and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");

        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);

        return formattedTime.toString();
    }

    /**
     * The player must be in the idle state left by reset. The prepare call here is synchronous, so
     * the calling thread waits while the remote source loads. On any exception the trace is
     * printed and playerIdle stays true.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar returns to zero to match the fresh source.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset drops the data source, which is why the next play must go through prepareMedia.
     * Clearing the callbacks and the playing flag keeps the progress loop and the button state in
     * step with the idle player.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {

        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if(playText != null){playText.setVisibility(View.VISIBLE);}
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The float cast keeps the ratio from truncating to zero; for example, position 30,000 of
     * 120,000 ms gives 25. The next update is posted only while audio is playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150); // Update every 150 milliseconds
        }
    }



}
