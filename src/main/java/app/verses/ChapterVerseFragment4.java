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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.shared.util.text.AppUtils;

public class ChapterVerseFragment4 extends Fragment {
  public View rootView;
  public TextView sanskritTextView;
  public TextView englishTextView;
  public ConstraintLayout playVerseLayout;
  public int orientation;
  /**
   * All playback state and the player views are static, so they are shared by every instance. The
   * static methods work on whichever views the most recent onCreateView bound.
   */
  public static MediaPlayer mediaPlayer;
  private static boolean playerIdle = false;
  @SuppressLint("StaticFieldLeak")
  public static TextView currentTimeView, totalDurationView;

  @SuppressLint("StaticFieldLeak")
  // Make the TextView instance as static
  public static TextView playTextView;

  @SuppressLint("StaticFieldLeak")
  public static SeekBar playSeekBar;

  @SuppressLint("StaticFieldLeak")
  public static Button playVerseButton;

  public static String audioUrl;
  public static SharedPreferences preferences;

  // Handler for progress updates
  public static final Handler handler = new Handler();

  public ConstraintLayout fragmentLayout;

  /**
   * Runs every 150 ms while audio plays. updateProgress re-posts this runnable only while the
   * player is playing, so the loop ends on its own after a pause or completion. mediaPlayer must
   * be non-null whenever this is posted.
   */
  public final static Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {

      updateProgress();

      long currentTime = mediaPlayer.getCurrentPosition();
      currentTimeView.setText(formatTime(currentTime));
    }
  };

  public static boolean playing = false;

  // Timer Object
  public static CountDownTimer countDownTimer = null;

  @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    // Inflating the layout
    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

    // Marking the current fragment in MainActivity ///////
    MainActivity.currentFragmentName = "TodayVerseFragment";
    ////////////////////////////////////////////////

    // Hiding the ListView if Coming from ToDay Verse Tab //////////
    if (MainActivity.isTodayVerse) {
      MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    }
    ///////////////////////////////////////////////////////////////

    sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
    englishTextView = rootView.findViewById(R.id.englishVerseText);

    // Get current orientation
    orientation = getResources().getConfiguration().orientation;

    // The play label is only used outside landscape
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
      playTextView = rootView.findViewById(R.id.playTextView);
    }

    currentTimeView = rootView.findViewById(R.id.currentTime);
    totalDurationView = rootView.findViewById(R.id.totalDuration);

    playSeekBar = rootView.findViewById(R.id.playSeekBar);

    // Finding Button by ID
    playVerseButton = rootView.findViewById(R.id.playVerseButton);

    // Find the layout by its ID
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

    fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

    // getting share preferences
    preferences =
        requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

    // Getting Saves Background
    int prefInt = preferences.getInt("Background", 1);

    // Getting if Night Mode is Selected or Not
    boolean nightMode = preferences.getBoolean("IsNightMode", false);

    // Check if night mode is enabled
    if (nightMode) {
      // Night mode overrides the saved background choice.
      fragmentLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else {
      // Background values other than 1, 2 and 3 all fall through to the fourth background.
      if (prefInt == 1) {
        fragmentLayout.setBackgroundResource(R.drawable.back_1);

        // Setting player Layout color
        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
      } else if (prefInt == 2) {
        fragmentLayout.setBackgroundResource(R.drawable.back_2);

        // Setting player Layout color
        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
      } else if (prefInt == 3) {
        fragmentLayout.setBackgroundResource(R.drawable.back_3);

        // Setting player Layout color
        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
      } else {
        fragmentLayout.setBackgroundResource(R.drawable.back_4);

        // Setting player Layout color
        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
      }
    }

    // Both updateProgress and the seek handler treat progress as a percentage, so this max must
    // stay 100.
    playSeekBar.setMax(100); // The SeekBar will be divided into 100 parts

    audioUrl =
        "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot"
            + ".com/o/ChapterTwo%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    // Get current orientation
    orientation = getResources().getConfiguration().orientation;

    //Code for Changing Language ////////////////////////////////////
    int selectLang = preferences.getInt("SelectLanguage", 1);

    // For Hindi and Marathi
    if (selectLang == 1 || selectLang == 2) {
      // Setting Sanskrit Text
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritTextView.setText(
            "देही नित्यमवध्योऽयं देहे सर्वस्य" + " भारत |" +
                " तस्मात्सर्वाणि भूतानि न त्वं शोचितुमर्हसि "
                                                             + "||३०||");
      } else {
        // Outside landscape the verse is split onto two lines with "\n"; in landscape it stays on
        // one line.
        sanskritTextView.setText("देही नित्यमवध्योऽयं देहे सर्वस्य" + " भारत |" + "\n" +
                                     "तस्मात्सर्वाणि भूतानि न त्वं शोचितुमर्हसि ||३०||");
      }

      // Setting the meaning Text
      if (selectLang == 1) {
        // The play label is only used outside landscape
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playTextView.setText("इस श्लोक को सुनें");
        }

        englishTextView.setText("हे अर्जुन, शरीर के भीतर रहने वाली आत्मा अमर है; "
                                + "इसलिए, आपको " + "किसी के लिए शोक नहीं करना चाहिए।");
      } else {
        // The play label is only used outside landscape
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playTextView.setText("हा श्लोक ऐका");
        }

        englishTextView.setText("हे भारातवंशजा ! या देहामध्ये जो वास करतो त्याचा कधीच वाढ "
                                + "होऊ शकत नाही. म्हणून कोणत्याही प्राणीमात्रांसाठी  तू शोक "
                                + "करण्याची आवश्यकता नाही.");
      }
    } else {
      // For English
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        playTextView.setText("Play This Verse");
      }

      // Setting transliterated Sanskrit Text
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritTextView.setText("dehī nityam avadhyo ’yaṁ dehe sarvasya bhārata"
                                 + " tasmāt sarvāṇi bhūtāni na tvaṁ śhochitum arhasi");
      } else {
        sanskritTextView.setText("dehī nityam avadhyo ’yaṁ dehe sarvasya bhārata" + "\n"
                                 + "tasmāt sarvāṇi bhūtāni na tvaṁ śhochitum arhasi");
      }

      // Setting English Text
      englishTextView.setText("O Arjun, the soul that dwells within the body is immortal; "
                              + "therefore, you should not mourn for anyone.");
    }
    //////////////////////////////////////////////////////////////////

    // Creating the Timer Object
    if (mediaPlayer == null) {
      // Initialize the CountDownTimer
      countDownTimer = new ChapterTwoVerse30AutoPlayTimer(this, 2000, 500);

      // Start the timer
      countDownTimer.start();
    }
    ///////////////////////////

    if (mediaPlayer != null) {
      prepareAudio();
      totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

      if (preferences.getBoolean("IsAutoPlay", true)) {
        // If the Active Chapter and image matches
        if (ChapterTwoActivity.currentVerse == 30) {
          // Start playing the audio
          startPlayback();
        }
      }
    }

    // Setting the onClick Listener on PlayButton
    playVerseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Check Internet is Working or Not
        boolean hasInternet = isNetworkAvailable(getContext());

        if (hasInternet || (mediaPlayer != null && mediaPlayer.isPlaying())) {

          // Toggle playing state for every click on the button
          playing = !playing;

          // Initialize the MediaPlayer
          if (mediaPlayer == null) {
            // MediaPlayer.create returns an already prepared player, so no prepareAudio call is
            // made on this path.
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
          } else if (playerIdle) {
            prepareAudio();
          }

          if (mediaPlayer == null) {
              playing = !playing;
              return;
          }
          totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

          if (playing) {
            // Hide the TextView when playing
            if (playTextView != null) {
              playTextView.setVisibility(View.INVISIBLE);
            }

            // Change the icon to PAUSE when the audio starts playing
            playVerseButton.setBackgroundResource(R.drawable.ic_pause);
          } else {

            if (playTextView != null) {
              // Show the TextView when not playing
              playTextView.setVisibility(View.VISIBLE);
            }

            // Change the icon back to PLAY when not playing
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
          }

          if (mediaPlayer.isPlaying()) {
            // Removing the queued runnable before pausing stops the progress loop from firing once
            // more on a paused player.
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.pause();
          } else {
            mediaPlayer.start();
            updateProgress();
          }

          if (mediaPlayer != null) {
            // On completion the selected item advances and the player is reset. The next click
            // then reaches prepareAudio, because mediaPlayer stays non-null.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              @Override

              // On Audio End
              public void onCompletion(MediaPlayer mp) {
                // Increasing the Selected item Number
                ++MainActivity.selectedItem;

                // reset code
                resetPlayer(mp);
              }
            });
          }
        } else {
          // Sending User A Message
          int language = preferences.getInt("SelectLanguage", 1);
          // These are the same language codes used for the verse text: 1 is Hindi, 2 is Marathi
          // and any other value is English.
          if (language == 1) {
            showMessage(ChapterVerseFragment4.this, "कृपया इंटरनेट से कनेक्ट करें");
          } else if (language == 2) {
            showMessage(ChapterVerseFragment4.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
          } else {
            showMessage(ChapterVerseFragment4.this, "Please Connect to Internet..");
          }
        }
      }
    });

    // Seeking the audio when the SeekBar is touched
    playSeekBar.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        if (mediaPlayer != null && !playerIdle) {
          // Get the touched SeekBar
          SeekBar seekBar = (SeekBar) v;

          // The bar moves its progress after this listener returns, so the seek runs
          // once that has happened.
          seekBar.post(new Runnable() {
            @Override
            public void run() {
              // Get the SeekBar progress
              int progress = seekBar.getProgress();

              // Length of one percent of the audio in milliseconds
              int duration = mediaPlayer.getDuration() / 100;

              int pos = duration * progress;

              mediaPlayer.seekTo(pos);

              currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            }
          });
        }

        // Return false to indicate that the event was not consumed,
        // so the SeekBar still handles the touch itself
        return false;
      }
    });

    return rootView;
  }

  /**
   * Callers must ensure mediaPlayer is non-null and prepared, because start() is called before the
   * null check below. The flag is toggled, not set, so it assumes playing was false.
   */
  public static void startPlayback() {
    // Toggle playing state
    playing = !playing;

    if (playTextView != null) {
      // Hide the TextView when playing
      playTextView.setVisibility(View.INVISIBLE);
    }

    // Change the icon to PAUSE when the audio starts playing
    playVerseButton.setBackgroundResource(R.drawable.ic_pause);

    mediaPlayer.start();
    updateProgress();

    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override

        // On Audio End
        public void onCompletion(MediaPlayer mp) {
          // Increasing the Selected item Number
          ++MainActivity.selectedItem;

          // reset code
          resetPlayer(mp);
        }
      });
    }
  }

  // Restarting the audio from the beginning when auto play is requested
  public static void playAudio(boolean isAutoPlay) {
    // This acts only on an existing player that is not already playing. It reloads the source
    // before rewinding to 0.
    if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
      prepareAudio();
      mediaPlayer.seekTo(0);
      startPlayback(); // Start playback
    }
  }

  // Cancel the CountDownTimer
  public static void cancelTimer() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  public static void pausePlayback() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {

      mediaPlayer.pause(); // Pause playback when not in focus

      // The flag is set directly rather than toggled, so it always ends as false here.
      playing = false;

      if (playTextView != null) {
        // Show the TextView when not playing
        playTextView.setVisibility(View.VISIBLE);
      }

      // Change the icon back to PLAY when not playing
      playVerseButton.setBackgroundResource(R.drawable.ic_play);
    }
  }

  // Time formatting method
  public static String formatTime(long timeInMillis) {
    // For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hour prefix appears
    // only when hours > 0, and only seconds get a leading zero.
    int hours = (int) (timeInMillis / 3600000);
    int minutes = (int) ((timeInMillis % 3600000) / 60000);
    int seconds = (int) ((timeInMillis % 60000) / 1000);

    String hourFormat = (hours > 0) ? AppUtils.concatIntString(hours, ":") : "";
    String secondFormat = (seconds < 10) ? "0" : "";

    return AppUtils.concatStringIntStringString(hourFormat, minutes, ":",
        AppUtils.concatStringInt(secondFormat, seconds));
  }

  /**
   * Rewinds the seek bar and reloads audioUrl into the existing player. Any exception from
   * setDataSource or prepare is only logged, so callers continue with whatever state the player is
   * in.
   */
  public static void prepareAudio() {
    try {


      mediaPlayer.setDataSource(audioUrl); // Set data source
      mediaPlayer.prepare(); // Prepare the player
      playerIdle = false;
      playSeekBar.setProgress(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("SetTextI18n")
  public static void resetPlayer(MediaPlayer mp) {
    // reset() returns the player to the idle state. It then needs setDataSource and prepare (see
    // prepareAudio) before it can start again.
    mp.reset(); // Reset the player after completion
    playerIdle = true;
    handler.removeCallbacks(progressRunnable);

    playing = false;

    if (playTextView != null) {
      // Show the TextView when not playing
      playTextView.setVisibility(View.VISIBLE);
    }

    playSeekBar.setProgress(0);

    // Change the icon back to PLAY when playback completes
    playVerseButton.setBackgroundResource(R.drawable.ic_play);
    // This matches formatTime(0), which gives an empty hour part, minutes 0 and a padded "00".
    currentTimeView.setText("0:00");
  }

  public static void updateProgress() {
    if (mediaPlayer.isPlaying()) {
      int currentPosition = mediaPlayer.getCurrentPosition();
      int totalDuration = mediaPlayer.getDuration();
      // The float cast keeps the ratio from truncating to 0. For example, 45,000 ms of 90,000 ms
      // gives 0.5 × 100 = 50, which matches the SeekBar max of 100.
      int progress = (int) ((float) currentPosition / totalDuration * 100);
      playSeekBar.setProgress(progress);

      // Update every 150 milliseconds
      handler.postDelayed(progressRunnable, 150);
    }
  }

  /**
   * Returns true only if the active network reports the INTERNET capability. It returns false when
   * there is no active network, no capabilities, or any exception.
   */
  public boolean isNetworkAvailable(Context context) {
    boolean isConnected = false;

    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE);

      Network networkCapabilities = cm.getActiveNetwork();

      // Getting Capabilities
      NetworkCapabilities capabilities = cm.getNetworkCapabilities(networkCapabilities);

      if (capabilities != null) {
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
          isConnected = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return isConnected;
  }

  @Override
  public void onPause() {
    super.onPause();

    // Cancelling here keeps the pending autoplay from starting once the fragment loses focus.
    cancelTimer();

    // Reset playback when not in focus
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      resetPlayer(mediaPlayer);
    }
  }

  /**
   * Requires onCreateView to have run, since the snackbar is attached through rootView.
   */
  public static void showMessage(ChapterVerseFragment4 fragment, String s) {
    AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
  }
}
