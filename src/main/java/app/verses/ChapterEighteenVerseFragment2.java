/*
 * Shows one verse of chapter eighteen together with a streaming audio player. onCreateView binds
 * the views into static fields, colours the layout from saved preferences, fills in the verse text
 * by language and orientation, and wires up the play button and the seek bar. One static
 * MediaPlayer, the playerIdle flag and a Handler that reposts progressRunnable while audio plays
 * are shared, so the static helpers and timer objects can drive the same views. The player must be
 * prepared before start. onPlaybackComplete resets it and marks it idle, so the next play prepares
 * it again.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Views and player state are static so the static helpers and the timer classes can reach them;
 * each inflation in onCreateView overwrites them.
 */
public class ChapterEighteenVerseFragment2 extends Fragment {
  @SuppressLint("StaticFieldLeak")
  public static Button playButton;
  @SuppressLint("StaticFieldLeak")
  public static SeekBar seekBar;
  @SuppressLint("StaticFieldLeak")
  public static TextView totalDurationView;
  @SuppressLint("StaticFieldLeak")
  public static TextView currentTimeView;

  /**
   * Shared by progressRunnable and updateProgress. Pausing and onPlaybackComplete remove its
   * pending posts so the progress loop stops.
   */
  public static final Handler handler = new Handler();
  public static String audioUrl;
  @SuppressLint("StaticFieldLeak")
  public static TextView playTextView;
  /**
   * Each run moves the bar, which reposts this runnable while audio plays, and then shows the
   * elapsed time.
   */
  public static final Runnable progressRunnable =
    new Runnable() {
      @Override
      public void run() {
        updateProgress();
        long currentTime = mediaPlayer.getCurrentPosition();
        currentTimeView.setText(formatTime(currentTime));
      }
    };
  /**
   * Created and started only when no player exists yet; cancelPlaybackTimer stops it when the
   * fragment pauses.
   */
  public static CountDownTimer playbackTimer = null;
  public static MediaPlayer mediaPlayer;
  /**
   * Set after onPlaybackComplete resets the player, which clears its data source. The play button
   * then calls prepareTrack first, and the seek bar ignores touches while it is set.
   */
  private static boolean playerIdle = false;
  /**
   * Follows the button state rather than the player: it is toggled on each click and flipped back
   * if no player could be created.
   */
  public static boolean isPlaying = false;
  public static SharedPreferences prefs;
  public int orientation;
  public View verseView;


  public ConstraintLayout playVerseLayout;
  public ConstraintLayout chaptersLayout;

  public TextView sanskritVerseText;
  public TextView englishVerseText;

  /**
   * Relies on verseView, so it only works after onCreateView has run for this fragment.
   */
  public static void showSnackbar(ChapterEighteenVerseFragment2 fragment, String message) {
    AppUtils.showMessage(fragment.verseView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    verseView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

    MainActivity.currentFragmentName = "TodayVerseFragment";

    if (MainActivity.isTodayVerse) {
      MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    }

    sanskritVerseText = verseView.findViewById(R.id.sanskritVerseText);

    englishVerseText = verseView.findViewById(R.id.englishVerseText);

    //TextViews
    orientation = getResources().getConfiguration().orientation;
    // In landscape playTextView is not reassigned, so later writes to it are guarded by an
    // orientation check or a null check.
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
      playTextView = verseView.findViewById(R.id.playTextView);
    }

    currentTimeView = verseView.findViewById(R.id.currentTime);
    totalDurationView = verseView.findViewById(R.id.totalDuration);

    //Seekbar
    seekBar = verseView.findViewById(R.id.playSeekBar);
    playButton = verseView.findViewById(R.id.playVerseButton);

    //Layouts
    playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
    playVerseLayout = verseView.findViewById(R.id.playVerseLayout);
    chaptersLayout = verseView.findViewById(R.id.chaptersFragmentLayout);

    prefs =
      requireContext()
        .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    // Background defaults to 1 and night mode overrides it; any value outside 1 to 3 falls to the
    // fourth style, so a stored 7 gives back_4.
    int backgroundImage = prefs.getInt("Background", 1);
    if (prefs.getBoolean("IsNightMode", false)) {
      chaptersLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else if (backgroundImage == 1) {
      chaptersLayout.setBackgroundResource(R.drawable.back_1);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
    } else if (backgroundImage == 2) {
      chaptersLayout.setBackgroundResource(R.drawable.back_2);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    } else if (backgroundImage == 3) {
      chaptersLayout.setBackgroundResource(R.drawable.back_3);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
    } else {
      chaptersLayout.setBackgroundResource(R.drawable.back_4);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
    }

    // Progress is a percentage, so the seek and update code map 0 to 100 onto the track length.
    seekBar.setMax(100);

    audioUrl =
      "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/ChapterEighteen%2F53.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    orientation = getResources().getConfiguration().orientation;
    // Values 1 and 2 show the verse in Devanagari, each with its own translation and play label;
    // any other value shows the transliteration and English. Landscape puts both halves on one
    // line, portrait breaks them in two.
    int language = prefs.getInt("SelectLanguage", 1);
    if (language == 1 || language == 2) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritVerseText
          .setText("अहङ्कारं बलं दर्पं कामं क्रोधं परिग्रहम् | विमुच्य निर्मम: शान्तो ब्रह्मभूयाय कल्पते ||५३||");
      } else {
        sanskritVerseText.setText(
          "अहङ्कारं बलं दर्पं कामं क्रोधं परिग्रहम् |\n" +
          "विमुच्य निर्मम: शान्तो ब्रह्मभूयाय कल्पते ||५३||"
        );
      }
      if (language == 1) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playTextView.setText("इस श्लोक को सुनें");
        }
        englishVerseText.setText(
          "जो झूठे अहंकार, झूठी शक्ति, अभिमान, काम, क्रोध और भौतिक चीजों की स्वीकृति आदि से मुक्त है," +
          " वह निस्वार्थ और शांत है, वह आदमी निश्चित रूप से आत्म-साक्षात्कार के स्तर पर उन्नत होता है।  "
        );
      } else {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playTextView.setText("हा श्लोक ऐका");
        }
        englishVerseText.setText(
          "जो मिथ्या अहंकार, मिथ्या बल, गर्व, काम, क्रोध आणि भौतिक गोष्टींचा स्वीकार इत्यादी गोष्टींपासून मुक्त असतो, ममत्वरहित आणि शांत असतो, तो मनुष्य आत्मसाक्षात्काराच्या स्तराप्रात निश्चितच प्रगत होतो."
        );
      }
    } else {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritVerseText
          .setText("ahankāraṁ balaṁ darpaṁ kāmaṁ krodhaṁ parigraham vimuchya nirmamaḥ śhānto brahma-bhūyāya kalpate");
      } else {
        sanskritVerseText.setText(
          "ahankāraṁ balaṁ darpaṁ kāmaṁ krodhaṁ parigraham\n" +
          "vimuchya nirmamaḥ śhānto brahma-bhūyāya kalpate"
        );
      }
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        playTextView.setText("Play This Verse");
      }
      englishVerseText.setText(
        "One becomes fit to attain Brahman when he or she possesses to free from egotism, violence, arrogance, desire," +
        " possessiveness of property, and selfishness," +
        " such a person, situated in tranquility," +
        " is fit for union with Brahman (i.e., realization of the Absolute Truth as Brahman)."
      );
    }

    if (mediaPlayer == null) {
      playbackTimer = new AutoPlayTimer9(this, 2000, 500);
      playbackTimer.start();
    }
    // An existing player is prepared with this verse's URL. It starts at once only when auto play
    // is on (the default) and the activity's current verse is 53.
    if (mediaPlayer != null) {
      prepareTrack();
      totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
      if (
        prefs.getBoolean("IsAutoPlay", true) &&
        ChapterEighteenActivity.globalVerse == 53
      ) {
        autoPlay();
      }
    }

    playButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click goes ahead when the active network is validated or when audio is already
          // playing, so pausing still works offline.
          if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            // The flag flips before any player exists; if creation fails it is flipped back below,
            // keeping the flag and the button in step.
            isPlaying = !isPlaying;
            if (mediaPlayer == null) {
              // MediaPlayer.create returns an already prepared player, or null when it fails.
              mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
            } else if (playerIdle) {
              prepareTrack();
            }

            if (mediaPlayer == null) {
                isPlaying = !isPlaying;
                return;
            }
            totalDurationView.setText(
              formatTime(mediaPlayer.getDuration())
            );
            if (isPlaying) {
              if (playTextView != null) {
                playTextView.setVisibility(View.INVISIBLE);
              }
              playButton.setBackgroundResource(R.drawable.ic_pause);
            } else {
              if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
              }
              playButton.setBackgroundResource(R.drawable.ic_play);
            }
            // The player's real state, not the flag, decides between pause and start; pausing also
            // drops pending progress posts so the bar freezes.
            if (mediaPlayer.isPlaying()) {
              handler.removeCallbacks(progressRunnable);
              mediaPlayer.pause();
            } else {
              mediaPlayer.start();
              // Starts the self-reposting progress loop.
              updateProgress();
            }

            if (mediaPlayer != null) {
              // The listener is replaced on every click. When the track ends it advances
              // MainActivity.selectedItem and resets everything through onPlaybackComplete.
              mediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                  @Override
                  public void onCompletion(final MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                  }
                }
              );
            }
          } else {
            // The offline message uses the same 1, 2 or other language split as the verse text.
            int language = prefs.getInt("SelectLanguage", 1);
            if (language == 1) {
              showSnackbar(ChapterEighteenVerseFragment2.this , "कृपया इंटरनेट से कनेक्ट करें");
            } else if (language == 2) {
              showSnackbar(ChapterEighteenVerseFragment2.this , "कृपया इंटरनेटशी कनेक्ट व्हा");
            } else {
              showSnackbar(ChapterEighteenVerseFragment2.this , "Please Connect to Internet..");
            }
          }
        }
      }
    );

    seekBar.setOnTouchListener(
      new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Touches are ignored when there is no player or it has been reset and not yet prepared.
          if (mediaPlayer != null && !playerIdle) {
            SeekBar seekBar = (SeekBar) v;
            // The bar moves its progress after this listener returns, so the seek runs
            // once that has happened.
            seekBar.post(new Runnable() {
              @Override
              public void run() {
                // Dividing first keeps the arithmetic in ints: a duration of 95000 ms gives 950,
                // and progress 40 seeks to 38000 ms.
                int playPosition = (mediaPlayer.getDuration() / 100) *
                                   seekBar.getProgress();
                mediaPlayer.seekTo(playPosition);
                currentTimeView.setText(
                  formatTime(mediaPlayer.getCurrentPosition())
                );
              }
            });
          }
          // Returning false lets the SeekBar handle the touch itself and move its thumb.
          return false;
        }
      }
    );

    return verseView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stopping goes through the completion path, so the player is reset and the UI returns to its
    // play state, without advancing selectedItem.
    cancelPlaybackTimer();
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        onPlaybackComplete(mediaPlayer);
      }
    }
  }

  /**
   * Expects a prepared player and isPlaying false beforehand. It shows the pause icon, starts
   * audio, begins the progress loop and installs the same completion listener as the play button.
   */
  public static void autoPlay() {
    isPlaying = !isPlaying;
    if (playTextView != null) {
      playTextView.setVisibility(View.INVISIBLE);
    }
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(
        new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(final MediaPlayer mp) {
            MainActivity.selectedItem++;
            onPlaybackComplete(mp);
          }
        }
      );
    }
  }

  @SuppressLint("SetTextI18n")
  public static void onPlaybackComplete(final MediaPlayer mp) {
    // reset returns the player to its idle state without a data source, which is why playerIdle is
    // set and prepareTrack is needed before the next start.
    mp.reset();
    playerIdle = true;
    handler.removeCallbacks(progressRunnable);
    isPlaying = false;
    if (playTextView != null) {
      playTextView.setVisibility(View.VISIBLE);
    }
    seekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeView.setText("0:00");
  }

  /**
   * Splits the milliseconds into hours, minutes and seconds. Hours appear only when above zero,
   * minutes are not padded, and seconds under 10 get a leading "0": 65000 ms gives minutes 1 and
   * seconds 5, padded to 05. The AppUtils helpers join the parts with ':'.
   */
  public static String formatTime(long millis) {
    String timer = "";
    int hours = (int) (millis / (1000 * 60 * 60));
    int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
    int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
    if (hours > 0) {
      timer = AppUtils.numberWithSuffix(hours, ":");
    }
    String secondsString = "";

    if (seconds < 10) {
      secondsString = "0";
    }
    timer = AppUtils.joinWithNumber(timer, minutes, ":", AppUtils.textWithNumber(secondsString, seconds));

    return timer;
  }

  public static void cancelPlaybackTimer() {
    if (playbackTimer != null) {
      playbackTimer.cancel();
    }
  }

  /**
   * prepare is synchronous and blocks the calling thread until the stream is ready. Any failure is
   * printed and swallowed, leaving playerIdle and the bar unchanged.
   */
  public static void prepareTrack() {
    try {
      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepare();
      playerIdle = false;
      seekBar.setProgress(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void updateProgress() {
    // The loop reposts only while audio plays, so it ends by itself on pause or completion. At
    // 30000 of 120000 ms, progress is 0.25 and the bar is set to 25.
    if (mediaPlayer.isPlaying()) {
      float progress =
        mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
      seekBar.setProgress((int) (progress * 100));
      // Runs the progress update again after 0.15 seconds
      handler.postDelayed(progressRunnable, 150);
    }
    // This method will basically converts the
    // the current position of the media file
    // and update in the UI
  }

  /**
   * Returns true only when the active network reports the validated capability. No active network
   * gives null capabilities and so false, as does any exception.
   */
  public boolean hasInternet(Context context) {
    try {
      ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE
        );
      Network currentNetwork = connectivityManager.getActiveNetwork();
      NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(
        currentNetwork
      );
      return (
        caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
