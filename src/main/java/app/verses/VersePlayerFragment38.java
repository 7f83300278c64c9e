/*
 * Shows one verse in a fragment and streams its audio from a fixed URL through one MediaPlayer
 * that is kept in static fields. onCreateView picks the background from saved settings and the
 * verse text from the language setting and orientation. It then either starts a countdown timer
 * (no player yet) or reloads the existing player and may start it at once. The play button, the
 * seek bar touch listener, the completion Listener and onPause all share the static player, the
 * view references, the playerIdle and isPlaying flags and one Handler. The Handler refreshes
 * progress every 150 ms while audio plays.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment38 extends Fragment {
  public TextView englishText;
  @SuppressLint("StaticFieldLeak")
  public static TextView playText;
  public TextView sanskritText;
  public ConstraintLayout chaptersLayout;
  public View rootView;
  @SuppressLint("StaticFieldLeak")
  public static TextView currentTimeText;
  @SuppressLint("StaticFieldLeak")
  public static SeekBar playSeekBar;
  /**
   * Runs progressRunnable; updateProgress posts to it and both pause and resetPlayer remove its
   * callbacks.
   */
  public static final Handler handler = new Handler();
  @SuppressLint("StaticFieldLeak")
  public static TextView totalDurationText;
  public static MediaPlayer mediaPlayer;
  /**
   * Set to true by resetPlayer and back to false only when prepareMedia succeeds; while true, a
   * tap reloads the data source and seek bar touches are ignored.
   */
  private static boolean playerIdle = false;
  @SuppressLint("StaticFieldLeak")
  public static Button playButton;
  /**
   * Flipped by each handled tap and by startPlayback, and cleared by resetPlayer; it picks the
   * play or pause icon, while the actual pause or start follows mediaPlayer.isPlaying().
   */
  public static boolean isPlaying = false;
  /**
   * Created only when no player exists yet, and cancelled in onPause.
   */
  public static CountDownTimer timer = null;
  public static String audioUrl;
  public ConstraintLayout playVerseLayout;
  public int orientation;
  // Refreshes the seek bar and the elapsed time while audio is playing
  public static final Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      // updateProgress posts this runnable again after 150 ms while the player is playing, so it
      // keeps itself running until playback pauses or the callbacks are removed.
      updateProgress();
      long currentPosition = mediaPlayer.getCurrentPosition();
      currentTimeText.setText(formatTime(currentPosition));
    }
  };
  public static SharedPreferences prefs;

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.setHasOptionsMenu(true);
    rootView = inflater
      .inflate(R.layout.chapter_verses_fragment, container, false);
    MainActivity.currentFragmentName = "TodayVerseFragment";
    if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    sanskritText = rootView.findViewById(R.id.sanskritVerseText);
    englishText = rootView.findViewById(R.id.englishVerseText);
    // Portrait and landscape are handled apart below: portrait finds the play prompt and puts a
    // line break between the two halves of the verse.
    this.orientation = getResources().getConfiguration().orientation;
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
      playText = rootView.findViewById(R.id.playTextView);
    }
    currentTimeText = rootView.findViewById(R.id.currentTime);
    totalDurationText = rootView.findViewById(R.id.totalDuration);
    playSeekBar = rootView.findViewById(R.id.playSeekBar);
    playButton = rootView.findViewById(R.id.playVerseButton);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    // Background, night mode, language and autoplay are all read from this one private preferences
    // file.
    prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    int backSelectionInd = prefs.getInt("Background", 1);
    // Night mode wins over the saved background; values 1 to 3 pick their own drawable and player
    // colour, and any other value, such as 7, falls to back_4.
    if (prefs.getBoolean("IsNightMode", false)) {
      chaptersLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else if (backSelectionInd == 1) {
      chaptersLayout.setBackgroundResource(R.drawable.back_1);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
    } else if (backSelectionInd == 2) {
      chaptersLayout.setBackgroundResource(R.drawable.back_2);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    } else if (backSelectionInd == 3) {
      chaptersLayout.setBackgroundResource(R.drawable.back_3);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
    } else {
      chaptersLayout.setBackgroundResource(R.drawable.back_4);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
    }
    // Progress is kept as a percent of the track, which the seek listener and updateProgress both
    // rely on.
    playSeekBar.setMax(100);
    audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    orientation = getResources().getConfiguration().orientation;
    // Values 1 and 2 share the same verse text and differ only in the prompt and translation; any
    // other value selects the romanized verse with the English text.
    int languageSelectValue = prefs.getInt("SelectLanguage", 1);
    if (languageSelectValue == 1 || languageSelectValue == 2) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritText
          .setText(
            "\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u090f\u0935\u092e\u0941\u0915\u094d\u0924\u094d\u0935\u093e \u0924\u0924\u094b \u0930\u093e\u091c\u0928\u094d\u092e\u0939\u093e\u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930\u094b \u0939\u0930\u093f: | \u0926\u0930\u094d\u0936\u092f\u093e\u092e\u093e\u0938 \u092a\u093e\u0930\u094d\u0925\u093e\u092f \u092a\u0930\u092e\u0902 \u0930\u0942\u092a\u092e\u0948\u0936\u094d\u0935\u0930\u092e\u094d ||\u096f||");
      } else {
        sanskritText
          .setText(
            "\u0938\u091e\u094d\u091c\u092f \u0909\u0935\u093e\u091a |\n\u090f\u0935\u092e\u0941\u0915\u094d\u0924\u094d\u0935\u093e \u0924\u0924\u094b \u0930\u093e\u091c\u0928\u094d\u092e\u0939\u093e\u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930\u094b \u0939\u0930\u093f: |\n\u0926\u0930\u094d\u0936\u092f\u093e\u092e\u093e\u0938 \u092a\u093e\u0930\u094d\u0925\u093e\u092f \u092a\u0930\u092e\u0902 \u0930\u0942\u092a\u092e\u0948\u0936\u094d\u0935\u0930\u092e\u094d ||\u096f||");
      }
      if (languageSelectValue == 1) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
        }
        englishText.setText(
          "\u0938\u0902\u091c\u092f \u0928\u0947 \u0915\u0939\u093e, \u0939\u0947 \u0930\u093e\u091c\u093e! \u0907\u0938 \u092a\u094d\u0930\u0915\u093e\u0930 \u092c\u094b\u0932\u0915\u0930, \u092e\u0939\u093e\u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930 \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e \u092d\u0917\u0935\u093e\u0928 \u0928\u0947 \u0905\u0930\u094d\u091c\u0941\u0928 \u0915\u094b \u0905\u092a\u0928\u093e \u0935\u093f\u0936\u094d\u0935\u0930\u0941\u092a \u0926\u093f\u0916\u093e\u092f\u093e\u0964");
      } else {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
        }
        englishText.setText(
          "\u0938\u0902\u091c\u092f \u092e\u094d\u0939\u0923\u093e\u0932\u093e, \u0939\u0947 \u0930\u093e\u091c\u093e ! \u092f\u093e \u092a\u094d\u0930\u0915\u093e\u0930\u0947 \u092c\u094b\u0932\u0942\u0928 \u092e\u0939\u093e\u092f\u094b\u0917\u0947\u0936\u094d\u0935\u0930 \u092a\u0941\u0930\u0941\u0937\u094b\u0924\u094d\u0924\u092e \u092d\u0917\u0935\u0902\u0924\u093e\u0902\u0928\u0940 \u0906\u092a\u0932\u0947 \u0935\u093f\u0936\u094d\u0935\u0930\u0941\u092a \u0905\u0930\u094d\u091c\u0941\u0928\u093e\u0932\u093e \u0926\u093e\u0916\u0935\u093f\u0932\u0947.");
      }
    } else {
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        playText.setText("Play This Verse");
      }
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritText
          .setText("sa\u00f1jaya uv\u0101cha\nevam uktv\u0101 tato r\u0101jan mah\u0101-yoge\u015bhvaro hari\u1e25 dar\u015bhay\u0101m \u0101sa p\u0101rth\u0101ya parama\u1e41 r\u016bpam ai\u015bhwaram");
      } else {
        sanskritText
          .setText("sa\u00f1jaya uv\u0101cha\nevam uktv\u0101 tato r\u0101jan mah\u0101-yoge\u015bhvaro hari\u1e25\ndar\u015bhay\u0101m \u0101sa p\u0101rth\u0101ya parama\u1e41 r\u016bpam ai\u015bhwaram");
      }
      englishText.setText(
        "Sanjay said: O King, having spoken thus, the Supreme Lord of Yog, Shree Krishna, displayed his divine and opulent form to Arjun.");
    }
    if (mediaPlayer == null) {
      // With no player yet, this fragment is passed to a countdown of 2000 ms that ticks every 500
      // ms.
      timer = new ChapterElevenVerse9AutoPlayTimer(this, 2000L, 500L);
      timer.start();
    }
    if (mediaPlayer != null) {
      // An existing player is reloaded from audioUrl, and the total time is shown before any
      // playback.
      prepareMedia();
      long totalDuration = mediaPlayer.getDuration();
      totalDurationText.setText(formatTime(totalDuration));
      // Autoplay is on unless the setting turns it off, and it fires only when currentVerse is 9.
      if (prefs.getBoolean("IsAutoPlay", true)) {
        if (ChapterElevenActivity.currentVerse == 9) {
          startPlayback();
        }
      }
    }
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap goes ahead when a validated network exists, or when audio is already playing, so
        // pausing still works offline.
        if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
          // The flag is flipped before the player is known to exist, which is why it is flipped
          // back below when creation returns null.
          isPlaying = !isPlaying;
          if (mediaPlayer == null) {
            // The first tap builds the player from the URL; later taps reload the data source into
            // the existing player after a reset.
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
          } else if (playerIdle) {
            prepareMedia();
          }
          // MediaPlayer.create returns null when it cannot load the source; the tap then ends with
          // the flag restored.
          if (mediaPlayer == null) {
              isPlaying = !isPlaying;
              return;
          }
          long totalDuration = mediaPlayer.getDuration();
          totalDurationText.setText(formatTime(totalDuration));
          if (isPlaying) {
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
          // The player's real state decides between pause and start; pausing also stops the 150 ms
          // refresh loop.
          if (mediaPlayer.isPlaying()) {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.pause();
          } else {
            mediaPlayer.start();
            updateProgress();
          }
          if (mediaPlayer != null) {
            // A fresh completion Listener is attached on each tap that starts or pauses the
            // player.
            mediaPlayer.setOnCompletionListener(new Listener());
          }
        } else {
          // With no network the message follows the language setting: 1, 2, or any other value for
          // English.
          int languageSelectValue = prefs.getInt("SelectLanguage", 1);
          if (languageSelectValue == 1) {
            showMessage(
              VersePlayerFragment38.this,
              "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
          } else if (languageSelectValue == 2) {
            showMessage(
              VersePlayerFragment38.this,
              "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
          } else {
            showMessage(
              VersePlayerFragment38.this,
              "Please Connect to Internet..");
          }
        }
      }
    });
    playSeekBar.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Seeking is allowed only while a source is loaded; after resetPlayer the player has none.
        if (mediaPlayer != null && !playerIdle) {
          SeekBar seekBar = (SeekBar) v;
          // The bar moves its progress after this listener returns, so the seek runs
          // once that has happened.
          seekBar.post(new Runnable() {
            @Override
            public void run() {
              int totalDuration = mediaPlayer.getDuration();
              // Example: a 200000 ms track gives 2000 ms per percent, so progress 25 seeks to
              // 50000 ms; integer division drops the remainder, so 199999 ms gives 1999.
              int seekToticks = totalDuration / 100;
              int seekPos = seekBar.getProgress() * seekToticks;
              mediaPlayer.seekTo(seekPos);
              long currentPosition = mediaPlayer.getCurrentPosition();
              currentTimeText.setText(formatTime(currentPosition));
            }
          });
        }
        // Returning false lets the seek bar handle the touch itself and move its thumb.
        return false;
      }
    });
    return rootView;
  }

  /**
   * The snackbar is anchored in the given fragment's root view, so onCreateView must have run on
   * that fragment.
   */
  public static void showMessage(VersePlayerFragment38 fragment, String message) {
    Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT)
      .show();
  }

  /**
   * Moves MainActivity.selectedItem on by one when a track ends, then returns the player and
   * controls to their idle state.
   */
  public static class Listener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer completeMedia) {
      MainActivity.selectedItem++;
      resetPlayer(completeMedia);
    }
  }

  /**
   * A pending timer is cancelled; the player is reset only if it is playing, so a paused player
   * keeps its loaded source.
   */
  @Override
  public void onPause() {
    super.onPause();
    cancelTimer();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      resetPlayer(mediaPlayer);
    }
  }

  /**
   * Expects mediaPlayer to be non-null and prepared, as it is after prepareMedia in onCreateView;
   * it shows the pause icon and starts the refresh loop.
   */
  public static void startPlayback() {
    isPlaying = !isPlaying;
    if (playText != null) {
      playText.setVisibility(View.INVISIBLE);
    }
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(new Listener());
    }
  }

  public static void cancelTimer() {
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Hours appear only when non-zero and minutes are not padded: 65000 ms gives "1:05", and 3725000
   * ms gives hours 1, minutes 2, seconds 5, so "1:2:05".
   */
  public static String formatTime(long milliseconds) {
    String finalTimerString = "";
    String secondsString;
    int hours = (int) (milliseconds / (1000 * 60 * 60));
    int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
    int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
    if (hours > 0) {
      finalTimerString = hours + ":";
    }
    if (seconds < 10) {
      secondsString = "0" + seconds;
    } else {
      secondsString = "" + seconds;
    }
    finalTimerString += minutes + ":" + secondsString;
    return finalTimerString;
  }

  /**
   * Loads audioUrl into the existing player and blocks until it is prepared; on any exception the
   * trace is printed and playerIdle keeps its old value.
   */
  public static void prepareMedia() {
    try {
      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepare();
      playerIdle = false;
      playSeekBar.setProgress(0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @SuppressLint("SetTextI18n")
  public static void resetPlayer(MediaPlayer completeMedia) {
    completeMedia.reset();
    playerIdle = true;
    // Removing the callbacks stops the refresh loop so it cannot put back the progress that was
    // just cleared.
    handler.removeCallbacks(progressRunnable);
    isPlaying = false;
    if (playText != null) {
      playText.setVisibility(View.VISIBLE);
    }
    playSeekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeText.setText("0:00");
  }

  public static void updateProgress() {
    // Nothing is posted when the player is not playing, which is how the refresh loop ends.
    if (mediaPlayer.isPlaying()) {
      int currentPosition = mediaPlayer.getCurrentPosition();
      int duration = mediaPlayer.getDuration();
      // Seek bar works in percent of the track length
      int progress = (int) (((float) currentPosition / duration) * 100);
      playSeekBar.setProgress(progress);
      handler.postDelayed(progressRunnable, 150);
    }
  }

  /**
   * Counts as connected only when the active network reports a validated connection; a missing
   * network or any exception gives false.
   */
  public boolean isNetworkAvailable(Context ctx) {
    boolean connected = false;
    try {
      final ConnectivityManager connectivityManager = (ConnectivityManager) ctx
        .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkCapabilities activeNetwork = connectivityManager
        .getNetworkCapabilities(connectivityManager.getActiveNetwork());
      if (activeNetwork != null &&
        activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
        connected = true;
      }
    } catch (Exception ec) {
      ec.printStackTrace();
    }
    return connected;
  }
}
