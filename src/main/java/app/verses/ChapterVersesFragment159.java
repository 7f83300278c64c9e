/*
 * Shows one verse and its translation in the language chosen in preferences, and colours the
 * screen from the stored background and night-mode settings. It also streams the verse's audio
 * with a play/pause button, a 0–100 seek bar and elapsed and total time labels. The player, the
 * views it drives and the playback flags are static, so every instance shares them and they
 * outlive a recreated view. A one-time two-second timer creates and prepares the player if none
 * exists; a view created when a player already exists prepares it at once and may auto-start it.
 * While audio plays, updateProgress and progressUpdater repost each other through the shared
 * handler every 150 ms, and a pause or resetPlayback removes the pending post to end that loop.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;
import android.content.res.Configuration;

public class ChapterVersesFragment159 extends Fragment {

    /**
     * Inflated layout, kept so showMessage can find the snackbar anchor inside it.
     */
    public View rootView;
    public TextView englishText, sanskritText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Orientation read at view creation: portrait gets the play prompt and a line break in the
     * Sanskrit text, landscape gets neither.
     */
    public int orientation;

    /**
     * Null until the countdown or a play click creates it; MediaPlayer.create returns null when it
     * cannot build a player, which the click handler checks for.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback after the player is reset and cleared once prepareMedia prepares it
     * again; while set, seek touches are ignored and the next play click prepares before starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set in onCreateView and read both by MediaPlayer.create and by prepareMedia's setDataSource.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Bound to the thread that loads the class; it carries the delayed progress posts.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs 150 ms after updateProgress posts it and calls updateProgress again, which reposts it
     * only while the player is playing; so the loop ends by itself after a pause or completion,
     * after writing the elapsed time once more.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(elapsedTime));
        }
    };
    /**
     * UI-side play state that picks the button icon and prompt visibility; the click handler and
     * startPlayback flip it, and resetPlayback clears it.
     */
    public static boolean playing = false;
    /**
     * Built only while null and never set back to null, so at most one timer is ever made;
     * cancelCountDown stops it without clearing the field.
     */
    public static CountDownTimer countDownTimer = null;

    //use this method to show a short snackbar message....
    public static void showMessage(ChapterVersesFragment159 chapterVersesFragment, String message) {
        // The anchor is looked up in the given instance's rootView, so that view must already be
        // inflated.
        Snackbar snackbar = Snackbar.make(chapterVersesFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Writes a name into the activity's shared field and hides the activity's chapter list
        // when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        /*
         * *******************************************************************************
         * * Initialize variables from chapter_verses_fragment xml file....
         * *******************************************************************************
         * * CurrentTimeText = It will show current time of song...
         * * TotalDurationText = It will show total duration of song...
         * * playText = It will show the prompt to play this verse (portrait only)...
         * * audioUrl = audio url of particular song...
         */

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only looked up in portrait; in landscape the static field keeps whatever it held before,
        // so later uses check orientation or null first.
        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);
        
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        /*
         * *******************************************************************************
         * * Playbutton is a button and we listen to its clicks....
         * * Seekbar is the object which will have the progress bar and
         * * chaptersLayout is the main background layout...
         * *******************************************************************************
         * * playVerseLayout is the layout in which we have few small child elements...
         * *******************************************************************************
         * * Initialize preferences object..
         * * Get Night Mode and Current Background i.e. background id...
         * *******************************************************************************
         * * Now set the background according to night mode or current background id
         * *******************************************************************************
         **/
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background defaults to 1 and night mode to off when unset; night mode wins over any
        // background id, and any id other than 1, 2 or 3 falls to the fourth drawable and colour.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int currentBackground = preferences.getInt("Background", 1);
        boolean isNightModeIsOn = preferences.getBoolean("IsNightMode", false);
        if (isNightModeIsOn) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (currentBackground == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (currentBackground == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (currentBackground == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is a percentage of the track, which the math in updateProgress and in the seek
        // handler relies on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F9.mp3?alt=media&token=YOUR_ACCESS_TOKEN";


        /*
         * *******************************************************************************
         * * Set verse and meaning according to the selected language...
         * * Now get the current screen orientation...
         * * select language code is -
         * *     1 = Hindi, 2 = Marathi, anything else = English...
         * *******************************************************************************
         **/
        orientation = getResources().getConfiguration().orientation;
        // An unset language defaults to 1. Codes 1 and 2 show the same Devanagari verse and differ
        // only in the translation and the play prompt.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage != 1 && selectedLanguage != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sattvaṁ sukhe sañjayati rajaḥ karmaṇi bhārata jñānam āvṛtya tu tamaḥ pramāde sañjayaty uta");
            } else {
                sanskritText.setText("sattvaṁ sukhe sañjayati rajaḥ karmaṇi bhārata\njñānam āvṛtya tu tamaḥ pramāde sañjayaty uta");
            }
            englishText.setText("Sattva binds one to material happiness; rajas conditions the soul toward actions; and tamas clouds wisdom and binds one to delusion.");
        } else if (selectedLanguage == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सत्त्वं सुखे सञ्जयति रज: कर्मणि भारत | ज्ञानमावृत्य तु तम: प्रमादे सञ्जयत्युत ||९||");
            } else {
                sanskritText.setText("सत्त्वं सुखे सञ्जयति रज: कर्मणि भारत |\nज्ञानमावृत्य तु तम: प्रमादे सञ्जयत्युत ||९||");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("इस श्लोक को सुनें");
            }
            englishText.setText("हे भारत! सत्त्वगुण मनुष्य को सुख से बांधता है, रजोगुण सकाम कर्म से बांधता है, और तमोगुण अपने ज्ञान को ढँककर मूर्खता से बांधता है।");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सत्त्वं सुखे सञ्जयति रज: कर्मणि भारत | ज्ञानमावृत्य तु तम: प्रमादे सञ्जयत्युत ||९||");
            } else {
                sanskritText.setText("सत्त्वं सुखे सञ्जयति रज: कर्मणि भारत |\nज्ञानमावृत्य तु तम: प्रमादे सञ्जयत्युत ||९||");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("हा श्लोक ऐका");
            }
            englishText.setText("हे भारता ! सत्त्वगुण मनुष्याला सुखाशी बांधतो, रजोगुण सकाम कर्माशी बांधतो आणि तमोगुण, त्याचे ज्ञान आवृत्त करून मुर्खापणाशी बांधतो.");
        }

        /*
        * *******************************************************************************
        * * If there is no media player yet, start a 2 second count down timer...
        * * If there is one, prepare it, show its total duration and
        * * auto play this verse if auto play is on...
        * *******************************************************************************
        * * When the play button is clicked and the device is online:
        * * toggle playing, hide or show play_text, switch the play/pause icon
        * * and pause or start the song...
        * * When the song is completed, reset it to the initial position...
        * *******************************************************************************
        * * else
        * * show "Please Connect to Internet.." in the selected language.
        * *******************************************************************************
        * * Touching the seek bar seeks the song to the selected position...
        * *******************************************************************************
        */

        if (countDownTimer==null) {
            // Two-second delay with an empty tick callback; when it finishes it creates the player
            // if still missing and then prepares it.
            countDownTimer = new CountDownTimer(2000,500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    prepareMedia();
                }
            };
            countDownTimer.start();
        }
        // A player left from an earlier view is prepared again, its length is shown, and it starts
        // when auto play (default on) is set and the activity's current verse is 9.
        if (mediaPlayer!=null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay) {
                if (ChapterFourteenActivity.currentVerse == 9) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are still accepted offline while audio is playing, so pausing never needs
                // the network; otherwise a message in the selected language is shown.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked; if create returns null
                    // just below, it is flipped back so the icon state stays unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // Icon and prompt follow the new flag, while the pause-or-start choice below
                    // follows the player's own isPlaying state.
                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending post stops the progress loop before pausing; the
                        // start branch calls updateProgress to begin it again.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem is advanced and the player is
                        // reset, leaving it idle until the next click prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment159.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment159.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment159.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Ignored when there is no player or it is idle after a reset. Returning false
                // lets the SeekBar handle the touch itself and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = ((SeekBar) view);
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division runs first on integers: a 187,450 ms track gives 1,874
                            // ms per step, so progress 50 seeks to 93,700 ms, and progress 100
                            // stops 50 ms short of the end.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        //if fragment is closed then cancel the countdown...
        cancelCountDown();

        //if fragment is closed and mediaplayer is still running then reset it...
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Only a playing player is reset, so a paused one keeps its position and stays
            // prepared for the next view.
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Used for auto play. It flips playing rather than setting it, then starts the player and the
     * progress loop, so mediaPlayer must already be non-null and prepared.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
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
     * Splits milliseconds into hours, minutes and seconds, shows hours only when above zero and
     * pads only the seconds: 65,000 gives 1:05, and 3,725,000 gives 1:2:05 because minutes are not
     * padded.
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";
        String secondsString;
        int hours = (int)(milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int)((milliseconds % (1000*60*60)) % (1000*60)/1000);
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * Called from the countdown, from onCreateView when a player exists, and from a play click
     * when the player is idle; playerIdle is cleared only when prepare succeeds.
     */
    public static void prepareMedia() {
        try {
            // The bar is cleared after setDataSource, so it is not zeroed when preparing fails.
            // Any exception is printed and ignored, leaving the player in whatever state it
            // reached.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Reposts only while playing, which ends the loop after a pause or completion. Example:
        // 93,700 of 187,450 ms gives 0.4998, and times 100, truncated, that is 49.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * The device counts as online only when the active network reports a validated connection; no
     * active network gives null capabilities and so false, and any exception is printed and also
     * returns false.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }
}
