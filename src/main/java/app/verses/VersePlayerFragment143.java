/*
 * Shows one verse in the language chosen by a stored preference, with a play button, a seek bar
 * and two time labels. All of them are bound to one MediaPlayer held in static fields, so the
 * player outlives any single view. Pressing the button creates or re-prepares the player, then
 * starts or pauses it. While audio plays, updateProgress and progressUpdater repost each other
 * every 150 ms to move the bar. Completion or onPause calls onPlaybackComplete, which resets the
 * player and marks it idle, so the next press runs prepareAudio. The static views are set in
 * onCreateView, and they must exist before any static method runs.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment143 extends Fragment
{
  public View rootView;
  /**
   * Static so that static methods and timer classes can update them; each onCreateView replaces
   * them. playTextView is assigned only outside landscape, so every reader checks it for null.
   */
  @SuppressLint("StaticFieldLeak") public static TextView playTextView, currentTimeText, totalDurationText;
  public TextView sanskritVerseText, englishVerseText;
  public static SharedPreferences preferences;
  @SuppressLint("StaticFieldLeak") public static Button playVerseButton;
  /**
   * Flipped by the button and by startPlayback, and cleared by onPlaybackComplete; it chooses the
   * play or pause icon.
   */
  public static boolean isPlayingVerse = false;
  public static MediaPlayer mediaPlayer;
  /**
   * True once onPlaybackComplete has reset the player. The button then re-prepares the player
   * instead of creating one, and seek touches are ignored.
   */
  private static boolean playerIdle = false;
  public static CountDownTimer autoPlayTimer = null;
  @SuppressLint("StaticFieldLeak") public static SeekBar playSeekBar;
  /**
   * Shared by all instances; it carries the progress loop, which is stopped with
   * removeCallbacks(progressUpdater).
   */
  public static final Handler handler = new Handler();
  public static String audioUrl;
  public int orientation;
  public ConstraintLayout chaptersFragmentLayout, playVerseLayout;
  /**
   * Calls updateProgress, which reposts this runnable after 150 ms while audio plays, and then
   * writes the current position to the time label.
   */
  public static final Runnable progressUpdater = new Runnable()
  {
    public void run()
    {
      updateProgress();
      long currentDuration = mediaPlayer.getCurrentPosition();
      currentTimeText.setText(formatDuration(currentDuration));
    }
  };

  public static void showMessage(VersePlayerFragment143 fragment, String message)
  {
    AppUtils.showMessageIn(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setHasOptionsMenu(true);
    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
    MainActivity.currentFragmentName = "TodayVerseFragment";
    if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

    sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
    englishVerseText = rootView.findViewById(R.id.englishVerseText);

    // Outside landscape the layout has a play hint label; in landscape that label is not looked
    // up.
    orientation = getResources().getConfiguration().orientation;
    if(orientation != Configuration.ORIENTATION_LANDSCAPE)
    {
      playTextView = rootView.findViewById(R.id.playTextView);
    }
    currentTimeText = rootView.findViewById(R.id.currentTime);
    totalDurationText = rootView.findViewById(R.id.totalDuration);
    playSeekBar = rootView.findViewById(R.id.playSeekBar);
    playVerseButton = rootView.findViewById(R.id.playVerseButton);

    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
    chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    // Stored statically so that the static methods and the timer classes read the same
    // preferences.
    preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
            Context.MODE_PRIVATE);
    int backgroundNumber = preferences.getInt("Background", 1);

    // A timer is started only when no player exists yet: it runs for 2000 ms with 500 ms ticks and
    // is cancelled by onPause.
    if (mediaPlayer == null)
    {
      autoPlayTimer = new AutoPlayTimer36(this, 2000L, 500L);
      autoPlayTimer.start();
    }

    
    // Night mode overrides the background number; any number other than 1, 2 or 3 falls to the
    // fourth background.
    if (preferences.getBoolean("IsNightMode", false))
    {
      chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else if (backgroundNumber == 1)
    {
      chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
    } else if (backgroundNumber == 2)
    {
      chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
    } else if (backgroundNumber == 3)
    {
      chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
    } else
    {
      chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
      playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
    }

    // A 0–100 range makes progress a percentage, which both updateProgress and the seek handler
    // assume.
    playSeekBar.setMax(100);

    audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    orientation = getResources().getConfiguration().orientation;
    // Values 1 and 2 show Devanagari texts; any other value shows the transliteration and English.
    // Landscape joins the two verse lines with a space, and portrait breaks them onto two lines.
    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
    if(selectedLanguage == 1 || selectedLanguage == 2)
    {
      if (selectedLanguage == 1)
      {
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("अहिंसा समता तुष्टिस्तपो दानं यशोऽयश: | " +
                "भवन्ति भावा भूतानां मत्त एव पृथग्विधा: ||५||");
        else sanskritVerseText.setText("अहिंसा समता तुष्टिस्तपो दानं यशोऽयश: |\n" +
                "भवन्ति भावा भूतानां मत्त एव पृथग्विधा: ||५||");
        englishVerseText.setText("अहिंसा, समानता, संतोष, तपस्या, दान, सफलता और असफलता आदि के सभी विभिन्न गुण मेरे द्वारा उत्पन्न किए गए हैं।");
      }
      else
      {
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("अहिंसा समता तुष्टिस्तपो दानं यशोऽयश: | " +
                "भवन्ति भावा भूतानां मत्त एव पृथग्विधा: ||५||");
        else sanskritVerseText.setText("अहिंसा समता तुष्टिस्तपो दानं यशोऽयश: |\n" +
                "भवन्ति भावा भूतानां मत्त एव पृथग्विधा: ||५||");
        englishVerseText.setText("अहिंसा, समता, संतुष्टी, तपस्या, दान, यश आणि अपयश इत्यादी जीवांचे सर्व विविध गुण माझ्याद्वारेच उत्पन्न झाले आहेत. ");
      }
    }
    else
    {
      if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
      if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("ahinsā samatā tuṣhṭis tapo dānaṁ yaśho ’yaśhaḥ " +
              "bhavanti bhāvā bhūtānāṁ matta eva pṛithag-vidhāḥ");
      else sanskritVerseText.setText("ahinsā samatā tuṣhṭis tapo dānaṁ yaśho ’yaśhaḥ\n" +
              "bhavanti bhāvā bhūtānāṁ matta eva pṛithag-vidhāḥ");
      englishVerseText.setText("From me alone arise the varieties in the qualities amongst humans, such as non-violence, equanimity, contentment, austerity, charity, fame, and infamy.");
    }

    // A player kept from an earlier view is re-prepared and its duration shown. Auto-play starts
    // only when IsAutoPlay is set and the activity's current verse is 5.
    if (mediaPlayer != null)
    {
      prepareAudio();
      totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));

      if (preferences.getBoolean("IsAutoPlay", true))
      {
        if(ChapterTenActivity.currentVerse == 5)
        {
          startPlayback();
        }
      }
    }

    playVerseButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Proceeds when the network is validated, or when audio is already playing, so pausing
        // works offline.
        if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying()))
        {
          // The flag is flipped first and flipped back below if no player could be made, which
          // keeps the flag and the icon in step.
          isPlayingVerse = !isPlayingVerse;

          // MediaPlayer.create returns a prepared player, or null on failure.
          if (mediaPlayer == null)
          {
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
          }
          else if (playerIdle)
          {
            prepareAudio();
          }
          if (mediaPlayer == null) {
              isPlayingVerse = !isPlayingVerse;
              return;
          }
          totalDurationText.setText(formatDuration(mediaPlayer.getDuration()));
          if (isPlayingVerse)
          {
            if(playTextView != null)
            {
              playTextView.setVisibility(View.INVISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_pause);
          }
          else
          {
            if(playTextView != null)
            {
              playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
          }
          // Pause or start is chosen from the player's real state, not the flag. Pausing stops the
          // progress loop, and starting begins it.
          if (mediaPlayer.isPlaying())
          {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.pause();
          } else
          {
            mediaPlayer.start();
            updateProgress();
          }

          if (mediaPlayer != null)
          {
            // On completion MainActivity.selectedItem is incremented and the player is reset to
            // idle.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
              @Override
              public void onCompletion(MediaPlayer mediaPlayer)
              {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
              }
            });
          }
        }
        else
        {
          // The offline message follows the same language choice: 1, 2, or anything else.
          int selectedLanguage = preferences.getInt("SelectLanguage", 1);
          if (selectedLanguage == 1)
          {
            showMessage(VersePlayerFragment143.this, "कृपया इंटरनेट से कनेक्ट करें");
          }
          else if (selectedLanguage == 2)
          {
            showMessage(VersePlayerFragment143.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
          }
          else
          {
            showMessage(VersePlayerFragment143.this, "Please Connect to Internet..");
          }
        }
      }
    });
    playSeekBar.setOnTouchListener(new View.OnTouchListener()
    {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent)
      {
        // Seeking is skipped while the player is idle, because an unprepared player cannot seek.
        if (mediaPlayer != null && !playerIdle)
        {
          SeekBar seekBar = (SeekBar) view;
          // The bar moves its progress after this listener returns, so the seek runs
          // once that has happened.
          seekBar.post(new Runnable()
          {
            @Override
            public void run()
            {
              // Integer arithmetic divides first: a duration of 65,432 ms at 50 percent gives 654
              // × 50 = 32,700 ms, so up to 99 ms per percent is lost.
              int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
              mediaPlayer.seekTo(playPosition);
              currentTimeText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
            }
          });
        }
        // Returning false lets the SeekBar handle the touch itself and move its thumb.
        return false;
      }
    });

    return rootView;
  }

  /**
   * Used by the timer classes to auto-start playback. It needs a non-null, prepared player and
   * views already set, and it toggles the flag rather than setting it.
   */
  public static void startPlayback()
  {
    isPlayingVerse = !isPlayingVerse;
    if(playTextView != null)
    {
      playTextView.setVisibility(View.INVISIBLE);
    }
    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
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
          onPlaybackComplete(mediaPlayer);
        }
      });
    }
  }
  /**
   * Does nothing when no timer was ever created; the static field may hold a timer from an earlier
   * instance.
   */
  public static void cancelAutoPlayTimer()
  {
    if (autoPlayTimer != null)
    {
      autoPlayTimer.cancel();
    }
  }

  /**
   * Cancelling the timer stops any auto-start after leaving. Playing audio is reset as if it had
   * completed, so the next play prepares again.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    cancelAutoPlayTimer();

    if (mediaPlayer != null && mediaPlayer.isPlaying())
    {
      onPlaybackComplete(mediaPlayer);
    }
  }

  /**
   * 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hours part is empty when it is zero,
   * seconds under 10 get a "0" prefix, and minutes are not padded.
   */
  public static String formatDuration(long timeInMillis)
  {
    int hours = (int) (timeInMillis / (1000 * 60 * 60));
    int minutes = (int) (timeInMillis % (1000 * 60 * 60) / (1000 * 60));
    int seconds = (int) ((timeInMillis % (1000 * 60 * 60) % (1000 * 60)) / 1000);
    return AppUtils.join(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
  }

  /**
   * The player must be in the idle state, as reset leaves it. prepare() is synchronous, so it
   * waits while the address loads. On failure the error is only printed, and playerIdle stays
   * true.
   */
  public static void prepareAudio()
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

  /**
   * Requires a validated capability, so a network without confirmed internet counts as
   * unavailable; any exception, such as from a null context, returns false.
   */
  public boolean isNetworkAvailable(Context context)
  {
    try
    {
      android.net.ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      android.net.Network network = connectivityManager.getActiveNetwork();
      android.net.NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

      return capabilities != null && capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  /**
   * reset() returns the player to idle without releasing it, so the same object is prepared again
   * on the next play. It also stops the progress loop and restores the play icon, the hint, the
   * bar and the time label.
   */
  @SuppressLint("SetTextI18n")
  public static void onPlaybackComplete(MediaPlayer mediaPlayer)
  {
    mediaPlayer.reset();
    playerIdle = true;
    handler.removeCallbacks(progressUpdater);
    isPlayingVerse = false;
    if(playTextView != null)
    {
      playTextView.setVisibility(View.VISIBLE);
    }
    playSeekBar.setProgress(0);
    playVerseButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeText.setText("0:00");
  }

  /**
   * Position over duration times 100, truncated: 30,000 of 120,000 ms gives 25. When the player is
   * not playing nothing is reposted, which ends the loop.
   */
  public static void updateProgress()
  {
    if (mediaPlayer.isPlaying())
    {
      float progress = (float)( (float)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration() ) * 100;
      int progressInPercent = (int)progress;

      playSeekBar.setProgress(progressInPercent);
      handler.postDelayed(progressUpdater, 150);
    }
  }
}
