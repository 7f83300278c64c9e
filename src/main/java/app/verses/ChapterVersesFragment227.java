/*
 * Shows one verse as Devanagari text, a transliteration and a translation, and streams its
 * recitation from a remote address with a play button, seek bar and time labels. onCreateView
 * binds the views, applies the saved background, language and orientation choices, and wires the
 * button and seek bar. The player, its state flags and the widgets it updates are static, so the
 * static playback methods act on the views of whichever instance was created last. Playback
 * progress runs as a loop between updateProgress and progressUpdater on the shared handler, and
 * resetPlayer ends that loop and returns the controls to their idle state.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * A fragment for a single verse whose audio state is shared across instances through static
 * fields, so other classes can start, pause or restart it without holding the fragment.
 */
public class ChapterVersesFragment227 extends Fragment {

  @SuppressLint("StaticFieldLeak")
  public static TextView totalDurationText, currentTimeText, playText;
  public static MediaPlayer mediaPlayer;
  /**
   * True after resetPlayer has cleared the player and false again once prepareMedia succeeds;
   * while true, seek-bar touches are ignored and a button press re-prepares first.
   */
  private static boolean playerIdle = false;
  public static final Handler handler = new Handler();

  public View rootView;
  public TextView sanskritText, englishText;
  public int orientation;
  public ConstraintLayout playVerseLayout, fragmentLayout;

  public static String audioUrl;
  /**
   * Tracks the state shown on the play button; it is toggled before the player is started or
   * paused, so it can differ from mediaPlayer.isPlaying().
   */
  public static boolean isPlaying = false;

  public static SharedPreferences preferences;
 @SuppressLint("StaticFieldLeak") public static Button playButton;
 @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;

  /**
   * Created in onCreateView only when no player exists yet, and cancelled from onPause through
   * cancelTimer.
   */
  public static CountDownTimer countDownTimer = null;
  /**
   * Shows a short snackbar on this fragment's root view, anchored to the chaptersFragmentLayout
   * id.
   */
  public static void showMessage(  ChapterVersesFragment227 context, String message) {
    AppUtils.showSnackbar(
        context.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
  }

  @SuppressLint({"RestrictedApi", "SetTextI18n", "ClickableViewAccessibility"})
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
    // Sets a global marker that other screens read to tell which fragment is showing.
    MainActivity.currentFragmentName = "TodayVerseFragment";
    if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    // initializing elements
    sanskritText = rootView.findViewById(R.id.sanskritVerseText);
    englishText = rootView.findViewById(R.id.englishVerseText);
    orientation = this.getResources().getConfiguration().orientation;
    // In landscape playText is not bound here, which is why every later use of it is guarded by an
    // orientation or null check.
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
      playText = rootView.findViewById(R.id.playTextView);
    }
    currentTimeText = rootView.findViewById(R.id.currentTime);
    totalDurationText = rootView.findViewById(R.id.totalDuration);
    playSeekBar = rootView.findViewById(R.id.playSeekBar);
    playButton = rootView.findViewById(R.id.playVerseButton);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    // Every display and playback setting below is read from this private preferences file.
    preferences =
        getActivity()
            .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    int chapterBackground = preferences.getInt("Background", 1);

    boolean isNightMode = preferences.getBoolean("IsNightMode", false);

    // Set the background drawable and player color
    if (isNightMode) {
      fragmentLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else if (chapterBackground == 1) {
      fragmentLayout.setBackgroundResource(R.drawable.back_1);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
    } else if (chapterBackground == 2) {
      fragmentLayout.setBackgroundResource(R.drawable.back_2);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    } else if (chapterBackground == 3) {
      fragmentLayout.setBackgroundResource(R.drawable.back_3);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
    } else {
      fragmentLayout.setBackgroundResource(R.drawable.back_4);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
    }

    // Progress is kept as a percentage, so seek-bar positions map to 0..100 of the track.
    playSeekBar.setMax(100);
    audioUrl =
        "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    orientation = this.getResources().getConfiguration().orientation;
    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
    // Values 1 and 2 both show the verse in Devanagari and differ only in translation and play
    // label; any other value shows the transliteration and the English text. Landscape puts each
    // verse on one line, portrait breaks it after the first half.
    switch (selectedLanguage) {
      case 1:
      case 2:
        sanskritText.setText(
            orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "कर्मणो ह्यपि बोद्धव्यं बोद्धव्यं च विकर्मण: | अकर्मणश्च बोद्धव्यं गहना कर्मणो गति: ||१७||"
                : "कर्मणो ह्यपि बोद्धव्यं बोद्धव्यं च विकर्मण: |\nअकर्मणश्च बोद्धव्यं गहना कर्मणो गति: ||१७||");
        if (selectedLanguage == 1) {
          if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText.setText("इस श्लोक को सुनें");
          englishText.setText(
              "कर्म की जटिलताओं को समझना बेहद मुश्किल है। तो मनुष्य को ठीक से जानना चाहिए कि कर्म, विकर्म और अकर्म क्या है।");
        } else {
          if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
          englishText.setText(
              "कर्माच्या गुंतागुंती समजणे अत्यंत कठीण आहे. म्हणून मनुष्याने कर्म, विकर्म आणि अकर्म म्हणजे काय  हे योग्य रीतीने जाणले पाहिजे.");
        }
        break;
      default:
        {
          if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
          sanskritText.setText(
              orientation == Configuration.ORIENTATION_LANDSCAPE
                  ? "karmaṇo hyapi boddhavyaṁ boddhavyaṁ cha vikarmaṇaḥ akarmaṇaśh cha boddhavyaṁ gahanā karmaṇo gatiḥ"
                  : "karmaṇo hyapi boddhavyaṁ boddhavyaṁ cha vikarmaṇaḥ\nakarmaṇaśh cha boddhavyaṁ gahanā karmaṇo gatiḥ");
          englishText.setText(
              "You must understand the nature of all three—recommended action, wrong action, and inaction. The truth about these is profound and difficult to understand.");
          break;
        }
    }

    // With no player yet, the timer is started with a 2000 ms span and 500 ms ticks, passing this
    // fragment to it.
    if (mediaPlayer == null) {
      countDownTimer = new ChapterFourAutoPlayTimer17(this, 2000, 500);
      countDownTimer.start();
    }

    // An existing player is re-prepared so its duration can be shown, and auto-play starts only
    // when the setting is on (default true) and the activity is on page 17.
    if (mediaPlayer != null) {
      prepareMedia();
      totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
      if (preferences.getBoolean("IsAutoPlay", true)
          && ChapterFourActivity.currentPage == 17) startPlayback();
    }

    playButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A press works offline only to pause a player that is already playing; otherwise it
            // needs a validated network.
            if (isOnline(getActivity()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
              isPlaying = !isPlaying;
              // MediaPlayer.create returns null on failure, in which case the earlier toggle of
              // isPlaying is undone and nothing else changes.
              if (mediaPlayer == null)
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioUrl));
              else if (playerIdle) prepareMedia();
              if (mediaPlayer == null) {
                  isPlaying = !isPlaying;
                  return;
              }
              totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
              if (isPlaying) {
                if (playText != null) playText.setVisibility(View.INVISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_pause);
              } else {
                if (playText != null) playText.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.ic_play);
              }
              // Whether to start or pause follows the player's real state, not isPlaying, and
              // pausing also stops the progress loop.
              if (mediaPlayer.isPlaying()) {
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.pause();
              } else {
                mediaPlayer.start();
                updateProgress();
              }
              // On completion the global selected item advances and the player is reset to idle.
              if (mediaPlayer != null)
                mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                      @Override
                      public void onCompletion(MediaPlayer ply) {
                        MainActivity.selectedItem++;
                        resetPlayer(ply);
                      }
                    });
            } else {
              int selectedLanguage = preferences.getInt("SelectLanguage", 1);
              switch (selectedLanguage) {
                case 1:
                  showMessage(ChapterVersesFragment227.this, "कृपया इंटरनेट से कनेक्ट करें");
                  break;
                case 2:
                  showMessage(ChapterVersesFragment227.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                  break;
                default:
                  showMessage(ChapterVersesFragment227.this, "Please Connect to Internet..");
                  break;
              }
            }
          }
        });

    playSeekBar.setOnTouchListener(
        new View.OnTouchListener() {
          @SuppressLint("ClickableViewAccessibility")
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            // Touches are ignored while there is no player or it is idle after a reset.
            if (mediaPlayer != null && !playerIdle) {
              SeekBar seekBar = (SeekBar) view;
              // The bar moves its progress after this listener returns, so the seek runs
              // once that has happened.
              seekBar.post(new Runnable() {
                @Override
                public void run() {
                  // The duration is divided by 100 with integer division before scaling; for a
                  // 95,000 ms track at progress 40 this gives 950 × 40 = 38,000 ms.
                  int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                  mediaPlayer.seekTo(playPosition);
                  currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                }
              });
            }
            // Returning false lets the seek bar handle the touch itself and move its thumb.
            return false;
          }
        });
    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the screen stops the timer and resets a playing player, while a paused player keeps
    // its position.
    cancelTimer();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) resetPlayer(mediaPlayer);
  }

  /**
   * Needs a prepared, non-null mediaPlayer, since start is called before the later null check;
   * isPlaying is toggled, so callers should call it only while it is false.
   */
  public static void startPlayback() {
    isPlaying = !isPlaying;
    if (playText != null) playText.setVisibility(View.INVISIBLE);
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
    if (mediaPlayer != null)
      mediaPlayer.setOnCompletionListener(
          new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer ply) {
              MainActivity.selectedItem++;
              resetPlayer(ply);
            }
          });
  }

  public static void restartPlayback(boolean iaAutoPlay) {
    if (iaAutoPlay) {
      if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
        // Runs only when the flag is true and a player exists but is not playing. It re-prepares,
        // rewinds and starts again.
        prepareMedia();
        mediaPlayer.seekTo(0);
        startPlayback();
      }
    }
  }

  /**
   * Safe to call when no timer was ever created.
   */
  public static void cancelTimer() {
    if (countDownTimer != null) countDownTimer.cancel();
  }

  /**
   * Does nothing unless the player exists and is playing, so repeated calls leave the state
   * unchanged.
   */
  public static void pausePlayback() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      isPlaying = false;
      if (playText != null) playText.setVisibility(View.VISIBLE);
      playButton.setBackgroundResource(R.drawable.ic_play);
    }
  }

  /**
   * Splits the time into hours, minutes within the hour, and seconds within the minute; for
   * 3,725,000 ms that is 1 hour, 2 minutes and 5 seconds.
   */
  public static String formatTime(long milliseconds) {
    int hours = (int) (milliseconds / (1000 * 60 * 60));
    int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
    int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

    @SuppressLint("DefaultLocale") String timeFormat = "";

    String sX = "", hX = "";
    // Seconds below 10 get a "0" pad, and an hours part is added only when hours is above zero, so
    // shorter tracks show minutes and seconds only.
    if (seconds < 10) {
      sX = "0";
    }
    if (hours > 0) {
      hX = AppUtils.withSuffix(hours, ":");
    }

    timeFormat = AppUtils.concatStrings(hX, minutes, ":", AppUtils.joinTime(sX, seconds));
    return timeFormat;
  }

  /**
   * Expects a player that has been reset; playerIdle stays true if setting the source or preparing
   * fails.
   */
  public static void prepareMedia() {
    try {
      // The seek bar is zeroed after preparing succeeds. Any exception from setting the source or
      // preparing is printed and not rethrown.
      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepare();
      playerIdle = false;
      playSeekBar.setProgress(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("SetTextI18n")
  public static void resetPlayer(MediaPlayer player) {
    // After reset the player has no data source, so prepareMedia must run before it can play
    // again.
    player.reset();
    playerIdle = true;
    // Removing the pending progressUpdater ends the 150 ms progress loop.
    handler.removeCallbacks(progressUpdater);
    isPlaying = false;
    if (playText != null) playText.setVisibility(View.VISIBLE);
    playSeekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeText.setText("0:00");
  }

  /**
   * Computes the percentage in floats; at 30,000 ms of 120,000 ms this is 25. It reposts
   * progressUpdater only while playing, so the loop stops by itself on pause or completion.
   */
  public static void updateProgress() {
    if (mediaPlayer.isPlaying()) {
      float currentPosition = mediaPlayer.getCurrentPosition();
      float totalDuration = mediaPlayer.getDuration();
      float progressPercentage = (currentPosition / totalDuration) * 100;
      playSeekBar.setProgress((int) progressPercentage);
      handler.postDelayed(progressUpdater, 150);
    }
  }

  public static final Runnable progressUpdater =
      new Runnable() {
        @Override
        public void run() {
          // updateProgress runs first, so the next tick is already scheduled before the time label
          // is refreshed.
          updateProgress();
          long currentPosition = mediaPlayer.getCurrentPosition();
          String formattedTime = formatTime(currentPosition);
          currentTimeText.setText(formattedTime);
        }
      };

  /**
   * Returns true only when the active network reports the validated capability; no active network,
   * null capabilities or any exception give false.
   */
  public boolean isOnline(Context context) {
    boolean isOnline = false;
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
      if (actNw != null) {
        isOnline = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isOnline;
  }
}
