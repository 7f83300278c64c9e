/*
 * Shows one verse of chapter one in the chosen language and plays its recitation through one
 * shared MediaPlayer held in static fields. onCreateView binds the views, themes the backgrounds
 * from SharedPreferences and sets the verse text by language and orientation. If no player exists
 * yet it starts a 2000 ms timer with 500 ms ticks; otherwise it prepares the existing player and
 * may auto-play. The play button toggles playback, while progressUpdater and updateSeekBar
 * reschedule each other every 150 ms to move the bar and the time text. On completion or onPause,
 * onPlaybackComplete resets the player and sets playerIdle, so the next play re-prepares it first.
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

import app.support.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment21 extends Fragment {
    /**
     * These fields are static, so every instance shares one player and one set of views, and each
     * call to onCreateView rebinds the views.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, which then needs setDataSource and prepare
     * again; prepareMedia clears it, and seek touches are ignored while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Rebound on each onCreateView; MediaPlayer.create uses it for a new player and prepareMedia
     * uses it for an existing one.
     */
    public static String audioUrl;
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public TextView sanskritText, englishText;
    public static SharedPreferences preferences;
    public int  orientation;
    /**
     * Queues progressUpdater; pausing and completion remove pending posts from it, which ends the
     * update loop.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Tracks the button's play or pause state, flipped on each press rather than read from the
     * player, so the icon follows it.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows the message as a short Snackbar through AppUtils, passing this fragment's root view
     * and the chapters layout id.
     */
    public static void showMessage(ChapterVersesFragment21 fragment, String message) {
        AppUtils.displayMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the field is not rebound and keeps whatever an earlier call left, which may
        // be null, so later uses check orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress runs from 0 to 100 as a percentage of the track, matching updateSeekBar and the
        // touch seek below.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; any value other than 1, 2 or 3 uses the fourth set, and night
        // mode overrides all of them.
        int background = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", Boolean.FALSE)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }else if (background == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(background == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


        orientation = getResources().getConfiguration().orientation;
        // Language defaults to 1; values 1 and 2 share the Devanagari verse and differ only in the
        // translation and prompt, while any other value gets the transliteration and English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {    // Hindi:1 Marathi:2
            // In landscape the two half-lines share one line; in portrait each gets its own.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("धृतराष्ट्र उवाच |\nधर्मक्षेत्रे कुरुक्षेत्रे समवेता युयुत्सवः | मामकाः पाण्डवाश्चैव किमकुर्वत सञ्जय ||१||");
            } else {
                sanskritText.setText("धृतराष्ट्र उवाच |\nधर्मक्षेत्रे कुरुक्षेत्रे समवेता युयुत्सवः |\nमामकाः पाण्डवाश्चैव किमकुर्वत सञ्जय ||१||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("धृतराष्ट्र बोले- हे संजय! धर्मभूमि कुरुक्षेत्र में एकत्रित, युद्ध की इच्छावाले मेरे और पाण्डु के पुत्रों ने क्या किया?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("धृतराष्ट्र म्हणाला: हे संजया!, कुरुक्षेत्र या पवित्र धर्मक्षेत्रावर एकत्रित आलेल्या,युद्धाची इच्छा करणाऱ्या माझ्या मुलांनी व पांडुच्या मुलांनी काय केले?");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("dhṛitarāśhtra uvācha\ndharma-kṣhetre kuru-kṣhetre samavetā yuyutsavaḥ māmakāḥ pāṇḍavāśhchaiva kimakurvata sañjaya");
            } else {
                sanskritText.setText("dhṛitarāśhtra uvācha\ndharma-kṣhetre kuru-kṣhetre samavetā yuyutsavaḥ\nmāmakāḥ pāṇḍavāśhchaiva kimakurvata sañjaya");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("Dhritarashtra said: O Sanjay, after gathering on the holy field of Kurukshetra, and desiring to fight, what did my sons and the sons of Pandu do?");
        }


        // With no player yet, this fragment is handed to a timer running 2000 ms in 500 ms ticks.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterOneVerse1AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing shared player is prepared and its duration shown; auto-play defaults to on
        // and runs only while ChapterOneActivity.currentVerse is 1.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", Boolean.TRUE) && ChapterOneActivity.currentVerse == 1) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Without a network the press still goes through while audio is playing, so
                // pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; the block at 167
                    // flips it back if MediaPlayer.create returned null, leaving the state
                    // unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The real player state decides pause or start; pausing removes the pending
                    // updater so the bar stops, while starting calls updateSeekBar to begin the
                    // 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                } else {
                    // The offline message follows the same language setting, with English for any
                    // value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment21.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment21.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment21.this, "Please Connect to Internet..");
                    }
                }
                // The listener is set again on each press; on completion it increments
                // MainActivity.selectedItem and then resets the player and the controls.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in all cases so the SeekBar still handles the touch and moves its
                // own progress.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBarValue = ((SeekBar) v);
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBarValue.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage, so with a duration of 180,000 ms delta is
                            // 1,800 and progress 25 seeks to 45,000 ms; integer division truncates
                            // delta.
                            int delta = mediaPlayer.getDuration() / 100;
                            int seekToPosition = seekBarValue.getProgress() * delta;
                            mediaPlayer.seekTo(seekToPosition);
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
     * Expects a non-null, prepared player; it shows the pause icon, starts audio, begins the
     * progress loop and sets the same completion listener as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Called from onPause, so the timer cannot fire after the fragment stops being shown.
     */
    public static void cancelTimer() {
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns true only when the active network reports internet capability; no active network
     * gives null capabilities and false, and any exception is printed and also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatTime(long milliseconds) {
        // For 3,725,000 ms this gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String hourText = "";
        // Hours are left out when zero, so short tracks show only minutes and seconds.
        if (hours > 0) {
            hourText = AppUtils.numberWithSuffix(hours,":");
        }
        // Seconds below 10 get a leading 0, so 5 becomes 05.
        String secondText = AppUtils.textWithNumber((seconds < 10) ? "0" : "", seconds);
        return AppUtils.joinParts(hourText, minutes, ":", secondText);
    }

    /**
     * Progress is set to 0 after preparing succeeds. Any failure is only printed, and the player
     * is left in whatever state the failed call left it.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        // Removing pending updates stops the 150 ms loop before the bar and time text are set back
        // to zero.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // Runs only while playing, which ends the loop when playback stops. The float division
        // keeps the fraction, so 45,000 of 180,000 ms gives 25 instead of 0.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // progressUpdater calls this again after updating the time, so each run schedules the
            // next one 150 ms later.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playing audio is stopped through the completion path, which resets the player and
        // controls but does not increment MainActivity.selectedItem.
        cancelTimer();
        if (mediaPlayer!=null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }
}
