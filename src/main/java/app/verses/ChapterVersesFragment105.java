/*
 * Shows one verse of chapter eleven with its translations and plays its recitation from a remote
 * audio file. onCreateView picks the verse text by the saved language setting and the screen
 * orientation, and applies the saved background. It then either starts a countdown timer or
 * prepares the existing player and may autoplay it. The player, handler, timer and several views
 * sit in static fields, so the static methods startPlayback, preparePlayer, onPlaybackComplete and
 * updateProgress act on whatever instance last assigned them. The button toggles playback,
 * progressUpdater polls progress every 150 ms, and the seek bar maps its 0 to 100 range onto the
 * clip length.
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

import app.shared.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment105 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, meaning it needs setDataSource and prepare
     * again before it can start; preparePlayer clears it only when both calls succeed.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    /**
     * Tracks the play state the UI shows; the click handler and startPlayback flip it, and
     * onPlaybackComplete forces it back to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Each run calls updateProgress, which reposts this runnable while the player is playing,
     * forming a 150 ms polling loop; mediaPlayer must be non-null when it fires, and
     * removeCallbacks on pause and on completion ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String formattedTime = formatTime(currentTime);
            currentTimeView.setText(formattedTime);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment"; // Setting For Current Fragment Name
        if (MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText); englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // The play label is looked up only in portrait, which is why every later use checks
            // the orientation or null first.
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically so the static playback methods and the click handler read the same
        // settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int setLayoutBackground = preferences.getInt("Background", 1);
        // Night mode takes priority over the Background choice, and any Background value other
        // than 1, 2 or 3 falls through to the fourth background.
        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if(setLayoutBackground == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(setLayoutBackground == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(setLayoutBackground == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // With a maximum of 100, progress is a percentage, matching the scaling in updateProgress
        // and in the seek listener.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F26.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // The setting defaults to 1; values 1 and 2 show the verse in Devanagari, each with its
        // own translation and label, and any other value shows the transliteration with English
        // text.
        int setLanguage = preferences.getInt("SelectLanguage", 1);
        if (setLanguage == 1 || setLanguage == 2) {
            // Landscape shows the verse on one line, while portrait breaks it into four lines with
            // newline characters.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अमी च त्वां धृतराष्ट्रस्य पुत्रा: सर्वे सहैवावनिपालसङ्घै: | भीष्मो द्रोण: सूतपुत्रस्तथासौ सहास्मदीयैरपि योधमुख्यै: ||२६||");
            } else {
                sanskritTextView.setText("अमी च त्वां धृतराष्ट्रस्य पुत्रा:\n" + "सर्वे सहैवावनिपालसङ्घै: |\n" + "भीष्मो द्रोण: सूतपुत्रस्तथासौ\n" + "सहास्मदीयैरपि योधमुख्यै: ||२६||");
            }
            if (setLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("स्वपक्षीय राजाओं सहित सभी धृतराष्ट्रपुत्र, भीष्म, द्रोण, कर्ण और यहां तक कि हमारी पक्ष के मुख्य योद्धाओं को देख रहा हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("स्वपक्षीय राजांसहित सर्व धृत्रराष्ट्रपुत्र, भीष्म, द्रोण, कर्ण आणि आमच्या पक्षातील मुख्य योद्धेही मी पाहू शकत आहे.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("amī cha tvāṁ dhṛitarāśhtrasya putrāḥ sarve sahaivāvani-pāla-saṅghaiḥ bhīṣhmo droṇaḥ sūta-putras tathāsau sahāsmadīyair api yodha-mukhyaiḥ");
            } else {
                sanskritTextView.setText("amī cha tvāṁ dhṛitarāśhtrasya putrāḥ\n" + "sarve sahaivāvani-pāla-saṅghaiḥ\n" + "bhīṣhmo droṇaḥ sūta-putras tathāsau\n" + "sahāsmadīyair api yodha-mukhyaiḥ");
            }
            englishTextView.setText("I see all the sons of Dhritarashtra, along with their allied kings, including Bheeshma, Dronacharya, Karn, and also the generals from our side. ");
        }

//        This BlockOf Code Are For Auto Play AudioClip
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse26Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player can already exist because the field is static and outlives earlier instances;
        // autoplay needs IsAutoPlay, which defaults to true, and the current verse to be 26.
        if (mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 26) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network access is required to start, but not to pause a clip that is already
                // playing, so pausing works offline.
                if (isNetworkConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if create returns null, the check
                    // below flips it back and returns, so the flag matches the unchanged UI.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow the flag, while the start or pause below follows
                    // the player's own isPlaying state.
                    if (playing) {
                        if (playTextView != null) { playTextView.setVisibility(View.INVISIBLE); }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) { playTextView.setVisibility(View.VISIBLE); }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progressUpdater, so the seek bar stops; starting
                    // calls updateProgress, which restarts the polling loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The completion listener is set again on every click, replacing the
                        // previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The play count only grows when a clip finishes by itself.
                                // Stopping from onPause does not count.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The offline message uses the same language numbering, with the same default
                    // of 1.
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);
                    if (currentLanguage == 1) {
                        showMessage(ChapterVersesFragment105.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (currentLanguage == 2) {
                        showMessage(ChapterVersesFragment105.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment105.this, "Please Connect to Internet..");
                    }
                }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking is skipped when there is no player or when it has been reset and not
                // prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            // Progress runs 0 to 100 and is scaled in whole steps of duration / 100, which
                            // truncates first. For a 45,678 ms clip at progress 50, that is 50 * 456 =
                            // 22,800 ms, not 22,839. This runs after the SeekBar handles the event, so
                            // this reads the progress set by this event. Returning false lets the SeekBar
                            // still move its thumb.
                            int newPosition = (progress * (duration / 100));
                            mediaPlayer.seekTo(newPosition);
                            // Shows the position the player reports after the seek, rather than
                            // the computed target.
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Needs rootView, so it works only after onCreateView has run for the given fragment.
     */
    public static void showMessage(ChapterVersesFragment105 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the timer from delivering callbacks after the fragment leaves the
        // screen.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing clip is stopped through the same path as completion, which resets the
                // player to idle so the next play reloads audioUrl.
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Used for autoplay; it flips playing instead of setting it, so playing ends up true only if
     * it was false before, and mediaPlayer must be non-null and prepared.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) { playTextView.setVisibility(View.INVISIBLE); }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // A clip that finishes after autoplay increments the same counter as one
                    // started from the button.
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5; the hours piece is added only
     * when it is above zero, and seconds under 10 get a leading "0" piece.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat(
                hours > 0 ? AppUtils.numberWithSuffix(hours, ":") :
                        "", minutes, ":", AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * setDataSource only works on a player in the idle state, such as after reset in
     * onPlaybackComplete; any exception is printed and swallowed, which leaves playerIdle and the
     * seek bar unchanged.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset drops the loaded source and returns the player to idle, so the flag is set and a
        // later play must go through preparePlayer.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) { playTextView.setVisibility(View.VISIBLE); }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms of 120,000 gives 0.25 * 100 = 25,
            // whereas integer division would give 0.
            playSeekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100));
            // progressUpdater calls back into this method, so the loop continues only while
            // isPlaying stays true.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Returns true when the active network has validated internet access
    public boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try{
            // A missing active network yields null capabilities, which count as not connected, and
            // any exception leaves the result false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if(networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){         isConnected = true;
            }
        }catch (Exception e){           e.printStackTrace();           }
        return isConnected;
    }

}
