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

import app.common.helper.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment157 extends Fragment {

    public View rootView;
    /**
     * The views are static so the static helpers and progressUpdater can reach them; each call of
     * onCreateView overwrites them with the newest inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;      // currentTimeView: displays current playback time, playTextView: displays message for portrait orientation
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;           // button to play the verses
    public TextView sanskritTextView;
    public TextView englishTextView;
    public static MediaPlayer mediaPlayer;          // media player to play the matching audio verse
    private static boolean playerIdle = false;
    public static String audioUrl;                  // URL of the audio file
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    public int orientation;
    public static final Handler handler = new Handler();
    public static boolean isPlaying = false;              // flag to indicate if playback is in progress
    public static CountDownTimer countDownTimer = null;     // for waiting for a specific timer to be executed

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle arguments) {
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment,
                parentView, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; every later write is guarded by the
        // same orientation test or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Progress is treated as a percentage by the seek touch handler and updateSeekBar.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; any value other than 1 to 3 falls back to back_4, and night
        // mode overrides the choice.
        int selectBackValue = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Set the background based on the theme or night mode
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackValue == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectBackValue == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackValue == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterOne%2F39.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the Devanagari verse; any other value shows the transliteration
        // with English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2)  {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape keeps the verse on one line; portrait splits it in two with a newline.
                sanskritTextView.setText("कथं न ज्ञेयमस्माभि: पापादस्मान्निवर्तितुम् | कुलक्षयकृतं दोषं प्रपश्यद्भिर्जनार्दन ||३९||");
            } else {
                sanskritTextView.setText("कथं न ज्ञेयमस्माभि: पापादस्मान्निवर्तितुम् |\nकुलक्षयकृतं दोषं प्रपश्यद्भिर्जनार्दन ||३९||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("तब भी हमें ऐसे पापी कृत्य में क्यों शामिल होना चाहिए, जब हम अपने परिवार को नष्ट करने के अपराध के बारे में जानते हैं?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("तरीसुद्धा कुटुंबाचा नाश केल्यामुळे होणाऱ्या अपराधांची जाण असताना आम्ही अशा पापकृत्यामध्ये का सहभागी व्हावे?");
            }
        }
        else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("kathaṁ na jñeyam asmābhiḥ pāpād asmān nivartitum kula-kṣhaya-kṛitaṁ doṣhaṁ prapaśhyadbhir janārdana");
            } else {
                sanskritTextView.setText("kathaṁ na jñeyam asmābhiḥ pāpād asmān nivartitum\nkula-kṣhaya-kṛitaṁ doṣhaṁ prapaśhyadbhir janārdana");
            }
            englishTextView.setText("Yet, O Janardan (Krishna), why should we, who can clearly see the crime in killing our kindred, not turn away from this sin?");
        }

        // start a 2 second timer ticking every 0.5 second
        if (mediaPlayer == null)
            (countDownTimer = new VerseAutoPlayTimer37(this, 2000, 500)).start();

        if (mediaPlayer != null) {
            // prepare the audio
            prepareAudio();
            // update total duration time
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto play defaults to on and only fires when the current verse is 37.
            if(preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 37) {
                startPlayback();
            }
        }

        // set on click listener to the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // play button toggle on click
                    isPlaying = !isPlaying;

                    // MediaPlayer.create returns an already prepared player, so prepareAudio is
                    // only needed for an existing one.
                    if (mediaPlayer == null)    // check if the media player is null or not
                        // create a new media player, if null
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareAudio();

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // update total duration time
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {            // check if play button is pressed
                        // change the play button icon
                        if (playTextView != null) {     // for portrait orientation
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        // change the play button icon
                        if (playTextView != null) {     // for portrait orientation
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()) {      // check if media player is playing
                        // Drops the pending progress callback before pausing so the seek bar and
                        // time stop updating.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();            // pause the player
                    } else {
                        mediaPlayer.start();            // start the player
                        updateSeekBar();                // update the seek bar
                    }

                    if (mediaPlayer != null) {
                        // when audio playback is completed
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // selectedItem only advances on natural completion; the stop done
                                // in onPause calls onPlaybackComplete directly and leaves it unchanged.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1)
                        showMessage(VersePlayerFragment157.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showMessage(VersePlayerFragment157.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment157.this, "Please Connect to Internet..");
                }
            }
        });

        // set a on touch listener to the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        public void run() {
                            // Integer division runs first, so any remainder under 100 ms is
                            // dropped. For example, a 61,250 ms track at progress 40 gives 612 * 40
                            // = 24,480 ms. The progress is read as it stands after the touch event
                            // is handled.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);

                            // update current playing media time
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch too, so its thumb still
                // follows the finger.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel any timer if running
        if (countDownTimer != null)
            countDownTimer.cancel();

        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Stops and resets a playing player without advancing selectedItem.
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Toggles rather than sets the flag, so it assumes isPlaying is false on entry.
        // mediaPlayer must be non-null, since start() runs before the null test below.
        isPlaying = !isPlaying;
        if (playTextView != null) {     // for portrait orientation
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();            // start the player
        updateSeekBar();                // update the seek bar
        if (mediaPlayer != null) {
            // when audio playback is completed
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /*
    Shows a message on the fragment's layout
     */
    public static void showMessage(VersePlayerFragment157 TodayVerseFragment, String msg) {
        AppUtils.displayMessage(TodayVerseFragment.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    public static String formatTime(long milliseconds) {
        // The constant 1000 * 60 * 60 = 3,600,000 fits in an int; the division is done in long
        // because milliseconds is long.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        long minutesRem = (milliseconds % (1000 * 60 * 60));
        int minutes = (int) (minutesRem / (1000 * 60));
        long secondsRem = (minutesRem % (1000 * 60));
        int seconds = (int) (secondsRem / 1000);
        // Hours appear only when above 0, minutes are not padded, and seconds below 10 get a
        // leading 0. For example, 65,000 ms is 0 h, 1 min, 5 s, shown as minutes 1 and seconds 05.
        return AppUtils.concatenate((hours > 0) ? AppUtils.withSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixed((seconds < 10) ? "0" : "", seconds));
    }

    public static void prepareAudio() {
        try {
            // setDataSource is only valid while the player is idle, which reset() in
            // onPlaybackComplete brings about. Any exception here is printed and ignored, leaving
            // the player as it was.
            mediaPlayer.setDataSource(audioUrl);    // set the datasource to the media player
            // prepare() blocks until the stream is ready, so getDuration() afterwards returns the
            // real length.
            mediaPlayer.prepare();                  // prepare the media player
            playerIdle = false;
            // reset the seek bar progress
            seekBar.setProgress(0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer_) {
        // reset() puts the player back to idle so prepareAudio can attach the source again on the
        // next press.
        mediaPlayer_.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {     // for portrait orientation
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Same shape formatTime gives for 0 ms.
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // The update loop reposts itself only while playing, so it ends on its own after pause or
        // completion.
        if (mediaPlayer.isPlaying()) {
            // update and calculate seek bar status
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            // The float cast keeps the fraction from collapsing to 0. It is scaled to the 0–100
            // range set by setMax, so 30,000 ms of 120,000 ms gives 0.25 and progress 25.
            seekBar.setProgress((int) (progress * 100));

            // wait for 0.15s and then update the seek bar
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateSeekBar();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // VALIDATED requires the network to have passed the system connectivity check, not
            // merely be connected. Null capabilities or any exception count as offline.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isConnected;
    }
}
