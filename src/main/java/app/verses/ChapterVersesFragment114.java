/*
 * Shows one verse with its translation and plays its audio recitation through a MediaPlayer kept
 * in static fields. onCreateView picks the background, text and player prompt from
 * SharedPreferences and orientation, then wires the play button and seek bar. The button creates
 * or re-prepares the player, toggles start and pause, and resets the player when the audio
 * finishes. While audio plays, updateProgress and progressRunnable repost each other every 150 ms
 * to move the seek bar and the elapsed time. The player, flags and views are static, so the
 * auto-play timer and the static helpers can reach them, and each new view replaces the stored
 * views.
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

import app.common.util.text.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * A single screen for one verse; it keeps no state of its own beyond its views, since playback
 * state lives in the static fields.
 */
public class ChapterVersesFragment114 extends Fragment
{

  public TextView sanskritText, englishText;
  public static MediaPlayer mediaPlayer;
  /**
   * Set after reset() puts the player back in its idle state; the next play click then calls
   * prepareMedia to load the audio again before starting.
   */
  private static boolean playerIdle = false;
  public View rootView;
  public int orientation;
  @SuppressLint("StaticFieldLeak")
  public static TextView currentTimeView;
  @SuppressLint("StaticFieldLeak")
  public static TextView totalDurationView, playTextView;
  @SuppressLint("StaticFieldLeak")
  public static SeekBar playSeekBar;
  public ConstraintLayout playVerseLayout, chaptersLayout;
  @SuppressLint("StaticFieldLeak")
  public static Button playButton;
  public static String audioUrl;
  /**
   * Made with the no-argument constructor, so it posts to the looper of the thread that loads the
   * class.
   */
  public static final Handler handler = new Handler();
  public static SharedPreferences preferences;
  /**
   * Each run calls updateProgress, which posts this runnable again only while the player is
   * playing, so the loop ends when playback pauses or the callbacks are removed.
   */
  public static final Runnable progressRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      updateProgress();
      long currentPosition = mediaPlayer.getCurrentPosition();
      currentTimeView.setText(formatTime(currentPosition));
    }
  };
  /**
   * Tracks the button icon state; the start-or-pause choice in the click listener reads
   * mediaPlayer.isPlaying() instead of this flag.
   */
  public static boolean playing = false;
  public static CountDownTimer countDownTimer = null;
  
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setHasOptionsMenu(true);
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
    MainActivity.currentFragmentName = "TodayVerseFragment";
    if (MainActivity.isTodayVerse)
    {
      MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    }
    sanskritText = rootView.findViewById(R.id.sanskritVerseText);
    englishText = rootView.findViewById(R.id.englishVerseText);
    orientation = getResources().getConfiguration().orientation;
    // In landscape the prompt label is not looked up, so later writes to it are guarded by an
    // orientation check or a null check.
    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
     {
      playTextView = rootView.findViewById(R.id.playTextView);
    }
    currentTimeView = rootView.findViewById(R.id.currentTime);
    totalDurationView = rootView.findViewById(R.id.totalDuration);
    playSeekBar = rootView.findViewById(R.id.playSeekBar);
    playButton = rootView.findViewById(R.id.playVerseButton);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    // One preference file holds the Background, IsNightMode, SelectLanguage and IsAutoPlay keys
    // read in this class.
    preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    int Background = preferences.getInt("Background", 1);
    boolean IsNightMode = preferences.getBoolean("IsNightMode", false);
    // Night mode overrides the chosen background; any Background value other than 1, 2 or 3 falls
    // through to the fourth set.
    if (IsNightMode)
    {
      chaptersLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else if (Background == 1)
    {
      chaptersLayout.setBackgroundResource(R.drawable.back_1);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
    } else if (Background == 2)
    {
      chaptersLayout.setBackgroundResource(R.drawable.back_2);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    } else if (Background == 3)
    {
      chaptersLayout.setBackgroundResource(R.drawable.back_3);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
    } else
    {
      chaptersLayout.setBackgroundResource(R.drawable.back_4);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
    }
    
    // The bar works in percent of the track, 0 to 100, and both the seek and the progress update
    // convert through this scale.
    playSeekBar.setMax(100);
    audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterFourteen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    orientation = getResources().getConfiguration().orientation;
    int Lang = preferences.getInt("SelectLanguage", 1);
    // Language 1 and 2 get Devanagari text with their own prompts; every other value gets the
    // transliteration and English text. Landscape puts each verse on one line, portrait splits it
    // with a newline.
    if (Lang != 1 && Lang != 2)
    {
      if (orientation != Configuration.ORIENTATION_LANDSCAPE)
      {
        playTextView.setText("Play This Verse");
      }
      if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        sanskritText.setText(
            "guṇān etān atītya trīn dehī deha-samudbhavān janma-mṛityu-jarā-duḥkhair vimukto ’mṛitam aśhnute");
      } else
      {
        sanskritText.setText(
            "guṇān etān atītya trīn dehī deha-samudbhavān\njanma-mṛityu-jarā-duḥkhair vimukto ’mṛitam aśhnute");
      }
      englishText.setText(
          "By transcending the three modes of material nature associated with the body, one becomes free from birth, death, disease, old age, and misery, and attains immortality.");
    } else
    {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        sanskritText.setText(
            "गुणानेतानतीत्य त्रीन्देही देहसमुद्भवान् | जन्ममृत्युजरादु:खैर्विमुक्तोऽमृतमश्रुते ||२०||");
      } else
      {
        sanskritText.setText(
            "गुणानेतानतीत्य त्रीन्देही देहसमुद्भवान् |\nजन्ममृत्युजरादु:खैर्विमुक्तोऽमृतमश्रुते ||२०||");
      }
      if (Lang == 1)
      {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
          playTextView.setText("इस श्लोक को सुनें");
        }
        englishText.setText(
            "जब जीवात्मा भौतिक शरीर से संबंधित इन तीन गुणों से परे जाने में सक्षम होता है, तो उसे जन्म, मृत्यु, जरा और इससे मिलने वाले दुःख से छुटकारा पाकर व्यक्ति इस जीवन में अमृत का आनंद ले सकता है।");
      } else
      {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
          playTextView.setText("हा श्लोक ऐका");
        }
        englishText.setText(
            "जेव्हा देहधारी जीव भौतिक शरीराशी संबंधित या त्रिगुणांच्या पलीकडे जाण्यास समर्थ होतो तेव्हा तो जन्म, मृत्यू, जरा आणि त्यापासून होणाऱ्या  दुःखातून मुक्त होऊन याच जीवनात अमृताचा उपभोग घेऊ शकतो.");
      }
    }
    
    // The player is static and outlives this fragment. With none yet, this timer runs for 2000 ms
    // with 500 ms ticks and is cancelled in onPause.
    if (mediaPlayer == null)
    {
      countDownTimer = new ChapterFourteenAutoPlayTimer20(this, 2000L,
          500L);
      countDownTimer.start();
    }
    
    // With a player left from an earlier screen, the audio is loaded again here; auto-play needs
    // the IsAutoPlay preference (true when unset) and verse 20 as the activity's current verse.
    if (mediaPlayer != null)
    {
      prepareMedia();
      totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
      if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 20)
      {
        startPlayback();
      }
    }
    
    playButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Offline, the button still works while audio is playing, so playback can be paused
        // without a connection.
        if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
        {
          // The flag flips before the player exists; if MediaPlayer.create returns null on
          // failure, the flip is undone and nothing else changes.
          playing = !playing;
          if (mediaPlayer == null)
          {
            // create returns an already prepared player, so prepareMedia is only used for a
            // reset one.
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
          } else if (playerIdle)
          {
            prepareMedia();
          }
          if (mediaPlayer == null) {
              playing = !playing;
              return;
          }
          totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
          if (playing)
          {
            if (playTextView != null)
            {
              playTextView.setVisibility(View.INVISIBLE); // for landscape mode
            }
            playButton.setBackgroundResource(R.drawable.ic_pause);
          } else
          {
            if (playTextView != null)
            {
              playTextView.setVisibility(View.VISIBLE); // for landscape mode
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
          }
          // Whether to pause or start depends on the player's real state; pausing also removes the
          // pending progress update so the bar stops.
          if (mediaPlayer.isPlaying())
          {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.pause();
          } else
          {
            mediaPlayer.start();
            updateProgress();
          }
          if (mediaPlayer != null)
          {
            // On completion the shared selectedItem counter goes up by one and the player is
            // reset, which returns the button to play and marks the player idle.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
              @Override
              public void onCompletion(MediaPlayer mediaPlayer)
              {
                MainActivity.selectedItem++;
                resetPlayer(mediaPlayer);
              }
            });
          }
        } else
        {
          int CurrentLang = preferences.getInt("SelectLanguage", 1);
          if (CurrentLang == 1)
          {
            showMessage(ChapterVersesFragment114.this,
                "कृपया इंटरनेट से कनेक्ट करें");
          } else if (CurrentLang == 2)
          {
            showMessage(ChapterVersesFragment114.this,
                "कृपया इंटरनेटशी कनेक्ट व्हा");
          } else
          {
            showMessage(ChapterVersesFragment114.this,
                "Please Connect to Internet..");
          }
        }
      }
    });
    
    playSeekBar.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        // Seeking is skipped when the player is idle, since an idle player has no loaded audio to
        // seek in.
        if (mediaPlayer != null && !playerIdle)
        {
          SeekBar seekBar = (SeekBar) v;
          // The bar moves its progress after this listener returns, so the seek runs
          // once that has happened.
          seekBar.post(new Runnable()
          {
            @Override
            public void run()
            {
              int duration = mediaPlayer.getDuration();
              int Progress = seekBar.getProgress();
              // Duration is split into 100 integer steps first; for a 61234 ms track at progress
              // 50 this gives 612 * 50 = 30600 ms.
              int newPosition = (duration / 100) * Progress;
              mediaPlayer.seekTo(newPosition);
              currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            }
          });
        }
        // Returning false lets the SeekBar handle the touch itself. The seek above is posted, so
        // the progress it reads is the value after this event. This fires on every touch event, not
        // just on release.
        return false;
      }
    });
    
    return rootView;
  }
  
  /**
   * Counts as online only when the active network has the validated capability; a missing network,
   * missing capabilities or any exception gives false.
   */
  public boolean isOnline(Context context)
  {
    boolean return_val = false;
      try
      {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities NetworkCap = connMgr.getNetworkCapabilities(
            connMgr.getActiveNetwork());
        if (NetworkCap != null &&
            NetworkCap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
        {
          return_val = true;
        }
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      
    return return_val;
  }
  
  
  /**
   * Starts audio the same way the button's start branch does, but skips the connectivity check,
   * flips the flag instead of setting it, and expects mediaPlayer and playButton to be set
   * already.
   */
  public static void startPlayback()
  {
    playing = !playing;
    if (playTextView != null)
    {
      playTextView.setVisibility(View.INVISIBLE); // for landscape mode
    }
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
    if (mediaPlayer != null)
    {
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
      {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
          MainActivity.selectedItem++;
          resetPlayer(mediaPlayer);
        }
      });
    }
  }
  
  /**
   * Cancelling the timer stops a pending auto-play after leaving the screen; only a playing player
   * is reset, and a paused one keeps its position.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    cancelCountDownTimer();
    if (mediaPlayer != null)
    {
      if (mediaPlayer.isPlaying())
      {
        resetPlayer(mediaPlayer);
      }
    }
  }
  
  public static void cancelCountDownTimer()
  {
    if (countDownTimer != null)
    {
      countDownTimer.cancel();
    }
  }
  
  /**
   * For 125000 ms this gives hours 0, minutes 2 and seconds 5; hours appear only when above zero,
   * seconds under 10 get a "0" prefix, and minutes are never padded.
   */
  public static String formatTime(long milliseconds)
  {
    int hours = (int) (milliseconds / (1000 * 60 * 60));
    int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
    int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
    String time = "";
    if (hours > 0)
    {
      time = AppUtils.appendToInt(hours, ":");
    }
    String min;
    if (seconds < 10)
    {
      min = "0";
    } else
    {
      min = "";
    }
    return AppUtils.joinParts(time, minutes, ":", AppUtils.appendInt(min, seconds));
  }
  
  /**
   * setDataSource is only valid on an idle player, which is why it follows reset(); on any failure
   * the stack trace is printed and playerIdle stays as it was.
   */
  public static void prepareMedia()
  {
    try
    {
      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepare();
      playerIdle = false;
      playSeekBar.setProgress(0);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @SuppressLint("SetTextI18n")
  public static void resetPlayer(MediaPlayer mediaPlayer)
  {
    mediaPlayer.reset();
    playerIdle = true;
    handler.removeCallbacks(progressRunnable);
    playing = false;
    if (playTextView != null)
    {
      playTextView.setVisibility(View.VISIBLE);
    }
    playSeekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeView.setText("0:00");
  }
  
  public static void updateProgress()
  {
    // While paused or stopped nothing is posted, which ends the progress loop.
    if (mediaPlayer.isPlaying())
    {
      int Duration = mediaPlayer.getDuration();
      int SeekPos = mediaPlayer.getCurrentPosition();
      // Position is scaled to percent and truncated; 30600 ms of 61234 ms is about 49.97, set as
      // 49.
      float progress = (float) SeekPos / Duration * 100;
      playSeekBar.setProgress((int) progress);
      handler.postDelayed(progressRunnable, 150);
    }
  }
  
  /**
   * Takes the fragment to reach its root view, which hosts the snackbar in the chapters layout.
   */
  public static void showMessage(ChapterVersesFragment114 ChapterVersesFragment114, String message)
  {
    // -1: short display length
    AppUtils.showSnackbar(ChapterVersesFragment114.rootView,
        R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
  }
}
