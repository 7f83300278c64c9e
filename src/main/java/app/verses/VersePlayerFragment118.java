/*
 * Shows one verse with a streamed audio player. The view is built, themed from shared preferences
 * and filled with verse text chosen by the language setting and the orientation. Playback state
 * lives in static fields, so the static helpers, the progress runnable and the completion
 * listeners all act on the same player, seek bar and labels across instances. A play tap creates
 * or re-prepares the player, flips the button and starts or pauses audio, and updateProgress then
 * reposts itself every 150 ms while audio plays. Completion, or onPause during playback, resets
 * the player and marks it idle, so the next play must go through prepareMedia before start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment118 extends Fragment {
  
  /**
   * Static and created with no looper argument, so it posts to the looper of the thread that first
   * loads the class; progressRunnable is queued on and removed from this handler only.
   */
  public static final Handler handler = new Handler();
  public View rootView;
  public TextView sanskritTextView;
  public TextView englishTextView;
  @SuppressLint("StaticFieldLeak")
  public static TextView currentTimeView;
  @SuppressLint("StaticFieldLeak")
  public static TextView totalDurationView;
  @SuppressLint("StaticFieldLeak")
  public static TextView playLabelView;
  @SuppressLint("StaticFieldLeak")
  public static SeekBar seekBar;
  @SuppressLint("StaticFieldLeak")
  public static Button playButton;
  /**
   * Tracks the button icon rather than the player: a play tap flips it before acting,
   * startPlayback flips it too, and onPlaybackComplete forces it back to false.
   */
  public static boolean playing = false;
  public static MediaPlayer mediaPlayer;
  /**
   * True between a reset in onPlaybackComplete and the next successful prepareMedia; while true,
   * taps re-prepare the player and seek touches are ignored.
   */
  private static boolean playerIdle = false;
  public static String audioUrl;
  public ConstraintLayout playLayout;
  public ConstraintLayout contentLayout;
  public int orientation;
  public static SharedPreferences preferences;
  public static CountDownTimer countDownTimer = null;
  /**
   * One tick of the progress loop: updateProgress moves the bar and reposts this runnable 150 ms
   * later, but only while audio plays, then the elapsed time label is refreshed.
   */
  public static final Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      VersePlayerFragment118.updateProgress();
      long progressInMillis = mediaPlayer.getCurrentPosition();
      currentTimeView.setText(formatTime(progressInMillis));
    }
  };
  
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
    MainActivity.currentFragmentName = "TodayVerseFragment";
  
    // When opened as today's verse the chapter list is made invisible rather than gone, so it
    // still keeps its layout space.
    if (MainActivity.isTodayVerse) {
      MainActivity.chaptersList.setVisibility(View.INVISIBLE);
    }
    
    // Find views
    sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
    englishTextView = rootView.findViewById(R.id.englishVerseText);
  
    orientation = getResources().getConfiguration().orientation;
    
    // The play label is looked up only outside landscape; every later use of playLabelView first
    // checks either the orientation or null.
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
      playLabelView = rootView.findViewById(R.id.playTextView);
    }
    
    currentTimeView = rootView.findViewById(R.id.currentTime);
    totalDurationView = rootView.findViewById(R.id.totalDuration);
    seekBar = rootView.findViewById(R.id.playSeekBar);
    playButton = rootView.findViewById(R.id.playVerseButton);
    playLayout = rootView.findViewById(R.id.playVerseLayout);
    
    contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
    
    // The bar works in percent, 0 to 100, and both updateProgress and the seek listener convert
    // between that scale and milliseconds.
    seekBar.setMax(100);
  
    preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
    int backgroundType = preferences.getInt("Background", 1);
  
    // Night mode wins over the chosen background; otherwise types 1 to 3 get their own drawable
    // and color, and any other stored value, such as 0 or 5, falls to the fourth.
    if (preferences.getBoolean("IsNightMode", false)) {
      contentLayout.setBackgroundResource(R.drawable.back_5);
      playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
    } else {
      if (backgroundType == 1) {
        contentLayout.setBackgroundResource(R.drawable.back_1);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
      } else if (backgroundType == 2) {
        contentLayout.setBackgroundResource(R.drawable.back_2);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
      } else if (backgroundType == 3) {
        contentLayout.setBackgroundResource(R.drawable.back_3);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
      } else {
        contentLayout.setBackgroundResource(R.drawable.back_4);
        playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
      }
    }
  
    // Show verses
    audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterOne%2F25.mp3?alt=media&token=YOUR_TOKEN";
    // The landscape variants below put each verse on one line, while portrait splits it at the
    // embedded line break.
    orientation = getResources().getConfiguration().orientation;
    int language = preferences.getInt("SelectLanguage", 1);
  
    // 1 = Hindi, 2 = Marathi, anything else = English
    if (language == 1 || language == 2) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritTextView.setText("\u092d\u0940\u0937\u094d\u092e\u0926\u094d\u0930\u094b\u0923\u092a\u094d\u0930\u092e\u0941\u0916\u0924: \u0938\u0930\u094d\u0935\u0947\u0937\u093e\u0902 \u091a \u092e\u0939\u0940\u0915\u094d\u0937\u093f\u0924\u093e\u092e\u094d | \u0909\u0935\u093e\u091a \u092a\u093e\u0930\u094d\u0925 \u092a\u0936\u094d\u092f\u0948\u0924\u093e\u0928\u094d\u0938\u092e\u0935\u0947\u0924\u093e\u0928\u094d\u0915\u0941\u0930\u0942\u0928\u093f\u0924\u093f ||\u0968\u096b||");
      } else {
        sanskritTextView.setText("\u092d\u0940\u0937\u094d\u092e\u0926\u094d\u0930\u094b\u0923\u092a\u094d\u0930\u092e\u0941\u0916\u0924: \u0938\u0930\u094d\u0935\u0947\u0937\u093e\u0902 \u091a \u092e\u0939\u0940\u0915\u094d\u0937\u093f\u0924\u093e\u092e\u094d |\n\u0909\u0935\u093e\u091a \u092a\u093e\u0930\u094d\u0925 \u092a\u0936\u094d\u092f\u0948\u0924\u093e\u0928\u094d\u0938\u092e\u0935\u0947\u0924\u093e\u0928\u094d\u0915\u0941\u0930\u0942\u0928\u093f\u0924\u093f ||\u0968\u096b||");
      }
      // Hindi and Marathi share the Devanagari verse text above; only the play label and the
      // translation differ between them.
      if (language == 1) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playLabelView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
        }
        englishTextView.setText("\u092d\u0940\u0937\u094d\u092e, \u0926\u094d\u0930\u094b\u0923\u093e\u091a\u093e\u0930\u094d\u092f \u0914\u0930 \u0905\u0928\u094d\u092f \u0938\u092d\u0940 \u0930\u093e\u091c\u093e\u0913\u0902 \u0915\u0940 \u0909\u092a\u0938\u094d\u0925\u093f\u0924\u093f \u092e\u0947\u0902, \u092d\u0917\u0935\u093e\u0928 \u0915\u0943\u0937\u094d\u0923 \u0928\u0947 \u0915\u0939\u093e: \u0939\u0947 \u092a\u093e\u0930\u094d\u0925, \u0905\u092c \u092f\u0939\u093e\u0902 \u090f\u0915\u0924\u094d\u0930\u093f\u0924 \u0938\u092d\u0940 \u0915\u0941\u0930\u0941\u0935\u0902\u0936 \u0915\u094b \u0926\u0947\u0916\u094b\u0964");
      } else {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playLabelView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
        }
        englishTextView.setText("\u092d\u0940\u0937\u094d\u092e, \u0926\u094d\u0930\u094b\u0923\u093e\u091a\u093e\u0930\u094d\u092f \u0906\u0923\u093f \u0907\u0924\u0930 \u0938\u0930\u094d\u0935 \u0930\u093e\u091c\u093e\u0902\u091a\u094d\u092f\u093e \u0909\u092a\u0938\u094d\u0925\u093f\u0924\u0940\u0924 \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940\u0915\u0943\u0937\u094d\u0923 \u092e\u094d\u0939\u0923\u093e\u0932\u0947: \u0939\u0947 \u092a\u093e\u0930\u094d\u0925, \u092f\u0947\u0925\u0947 \u091c\u092e\u0932\u0947\u0932\u094d\u092f\u093e \u0938\u0930\u094d\u0935 \u0915\u0941\u0930\u0941\u0935\u0902\u0936\u0940\u092f\u093e\u0902\u0928\u093e \u0906\u0924\u093e \u092a\u0939\u093e.");
      }
    } else {
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
        playLabelView.setText("Play This Verse");
      }
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sanskritTextView.setText("bh\u012b\u1e63hma-dro\u1e47a-pramukhata\u1e25 sarve\u1e63h\u0101\u1e41 cha mah\u012b-k\u1e63hit\u0101m uv\u0101cha p\u0101rtha pa\u015bhyait\u0101n samavet\u0101n kur\u016bn iti");
      } else {
        sanskritTextView.setText("bh\u012b\u1e63hma-dro\u1e47a-pramukhata\u1e25 sarve\u1e63h\u0101\u1e41 cha mah\u012b-k\u1e63hit\u0101m\nuv\u0101cha p\u0101rtha pa\u015bhyait\u0101n samavet\u0101n kur\u016bn iti");
      }
      englishTextView.setText("In the presence of Bheeshma, Dronacharya, and all the other kings, Shree Krishna said: O Parth, behold these Kurus gathered here.");
    }
    
    // With no player yet, a timer is started with a 2000 ms span and 500 ms ticks and is handed
    // this fragment.
    if (mediaPlayer == null) {
      countDownTimer = new ChapterOneVerse24Timer(this, 2000L, 500L);
      countDownTimer.start();
    }
    
    // With an existing player, it is prepared again and its duration shown right away.
    if (mediaPlayer != null) {
      prepareMedia();
      totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
      // Autoplay defaults to on and starts only when the activity's current verse is 24.
      if (preferences.getBoolean("IsAutoPlay", true) && ChapterOneActivity.currentVerse == 24) {
        startPlayback();
      }
    }
    
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap goes through when a validated network exists or when audio is already playing, so
        // pausing still works offline.
        if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
          // The flag is flipped before the player exists; if MediaPlayer.create returns null, the
          // flip is undone below and the tap has no other effect.
          playing = !playing;
          if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
          } else if (playerIdle) {
            VersePlayerFragment118.prepareMedia();
          }
          if (mediaPlayer == null) {
              playing = !playing;
              return;
          }
          totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
          // The icon and label follow the flag, while the pause or start below follows whether the
          // player is actually playing.
          if (playing) {
            if (playLabelView != null) {
              playLabelView.setVisibility(View.INVISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_pause);
          } else {
            if (playLabelView != null) {
              playLabelView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
          }
          if (mediaPlayer.isPlaying()) {
            // The pending progress tick is removed before pausing so the bar stays at the paused
            // position.
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.pause();
          } else {
            mediaPlayer.start();
            updateProgress();
          }
          if (mediaPlayer != null) {
            // The listener is set again on each tap; when audio finishes, the shared selectedItem
            // counter is advanced before the player is reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              @Override
              public void onCompletion(MediaPlayer mediaPlayer) {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
              }
            });
          }
        } else {
          // Offline tap: a short Snackbar in the chosen language asks for a connection, and the
          // player is left untouched.
          final int language = preferences.getInt("SelectLanguage", 1);
          if (language == 1) {
            VersePlayerFragment118.showMessage(VersePlayerFragment118.this, "कृपया इंटरनेट से कनेक्ट करें");
          } else if (language == 2) {
            VersePlayerFragment118.showMessage(VersePlayerFragment118.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
          } else {
            VersePlayerFragment118.showMessage(VersePlayerFragment118.this, "Please Connect to Internet..");
          }
        }
      }
    });
    
    seekBar.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Seeking needs a prepared player, so touches are ignored before the first play and after
        // completion.
        if (mediaPlayer != null && !playerIdle) {
          final SeekBar sb = (SeekBar) view;
          // The bar moves its progress after this listener returns, so the seek runs
          // once that has happened.
          sb.post(new Runnable() {
            @Override
            public void run() {
              // Duration is divided by 100 first with integer math: a 200,550 ms track gives 2005
              // ms per step, so progress 40 seeks to 80,200 ms and progress 100 to 200,500 ms.
              int playPositionInMillis = (mediaPlayer.getDuration() / 100) * sb.getProgress();
              mediaPlayer.seekTo(playPositionInMillis);
              currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
   * Anchors the message to the fragment's content layout, so rootView must already be inflated.
   */
  public static void showMessage(final VersePlayerFragment118 fragment, final String message) {
    Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
  }
  
  /**
   * Used for autoplay; unlike a tap it assumes the player is prepared and not playing, and it
   * flips playing from its current value rather than setting it.
   */
  public static void startPlayback() {
    playing = !playing;
    if (playLabelView != null) {
      playLabelView.setVisibility(View.INVISIBLE);
    }
    playButton.setBackgroundResource(R.drawable.ic_pause);
    mediaPlayer.start();
    updateProgress();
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
  
  public static void cancelTimer() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }
  /**
   * Hours appear only when nonzero and minutes are not padded: 65,000 ms gives 1:05 and 3,725,000
   * ms gives 1:2:05.
   */
  public static String formatTime(long timeInMillis) {
    final int hours = (int) (timeInMillis / (1000 * 60 * 60));
    final int minutes = (int) (timeInMillis % (1000 * 60 * 60)) / (1000 * 60);
    final int seconds = (int) ((timeInMillis % (1000 * 60 * 60)) % (1000 * 60) / (1000));
    return ((hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds));
  }
  /**
   * Gives the player the stream URL and prepares it synchronously, so the calling thread waits on
   * the network; any failure is only printed and leaves playerIdle unchanged.
   */
  public static void prepareMedia() {
    try {
      // The bar is reset after preparing, so it keeps its value if preparation fails.
      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepare();
      playerIdle = false;
      seekBar.setProgress(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Leaving the screen cancels the timer and, if audio is playing, resets the player without
   * advancing selectedItem, unlike the completion listeners.
   */
  @Override
  public void onPause() {
    super.onPause();
    VersePlayerFragment118.cancelTimer();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      onPlaybackComplete(mediaPlayer);
    }
  }
  /**
   * Shared by the completion listeners and onPause: the player is reset to idle, the progress loop
   * is removed, and the controls return to the stopped look.
   */
  @SuppressLint("SetTextI18n")
  public static void onPlaybackComplete(final MediaPlayer mediaPlayer) {
    mediaPlayer.reset();
    playerIdle = true;
    handler.removeCallbacks(progressRunnable);
    playing = false;
    if (playLabelView != null) {
      playLabelView.setVisibility(View.VISIBLE);
    }
    seekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeView.setText("0:00");
  }
  public static void updateProgress() {
    if (mediaPlayer.isPlaying()) {
      // Position over duration as a fraction: 30,000 ms of 120,000 ms gives 0.25, shown as 25 on
      // the bar.
      final float progressPercent = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
      seekBar.setProgress((int) (progressPercent * 100));
      // Reposting only while playing makes the loop end by itself once playback pauses or stops.
      handler.postDelayed(progressRunnable, 150);
    }
  }
  /**
   * Checks if the device has a validated internet connection.
   * @param context a context used to reach the connectivity service
   * @return true if connected, false otherwise.
   */
  public boolean isNetworkAvailable(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
      // No active network yields null capabilities and false; only a network the system has
      // validated counts, not one that is merely connected.
      return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    } catch(Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
