/*
 * Shows one verse with a streamed recitation player, choosing the verse script, translation and
 * backgrounds from saved preferences. The player, its views, the play flag and the progress
 * handler are static, so the static helpers can drive playback from outside a fragment instance.
 * Each created view overwrites those statics, so they refer to the most recently created fragment.
 * Play runs through the button listener, `startPlayback` or `autoPlay`; progress polling repeats
 * every 150 ms while audio plays; completion and `onPause` go through `resetPlayer`, which marks
 * the player idle so the next play prepares it again.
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
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment172 extends Fragment {
  
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that loads the
     * class; progress updates are queued here and removed when playback pauses or resets.
     */
    public static final Handler handler = new Handler();
    public View rootView;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
  @SuppressLint("StaticFieldLeak")
    public static TextView  playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after `resetPlayer`. It tells the play button to prepare the data source again and
     * stops the seek bar listener from seeking.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks what the play button shows rather than the player's own state, and is flipped on each
     * press that gets past the network check.
     */
    public  static boolean playing = false;
    public static String audioUrl;
    public  static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public  ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public int orientation;
  /**
   * Each run updates the bar and the elapsed time. Through `updateProgress` it reschedules itself
   * only while the player reports playing, so a pause or finish ends the loop.
   */
  public  static  final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
 
  
  
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      setHasOptionsMenu(true);
      rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
      MainActivity.currentFragmentName = "TodayVerseFragment";
      // The chapter list is only hidden when the today-verse flag is set; otherwise it keeps its
      // current visibility.
      if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
      sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
      englishVerseView = rootView.findViewById(R.id.englishVerseText);
      orientation = getResources().getConfiguration().orientation;
      // The prompt view is looked up only outside landscape, so every later use checks orientation
      // or null first.
      if(orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
      currentTimeView = rootView.findViewById(R.id.currentTime);
      totalDurationView = rootView.findViewById(R.id.totalDuration);
      seekBar = rootView.findViewById(R.id.playSeekBar);
      playButton = rootView.findViewById(R.id.playVerseButton);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      chaptersLayout  = rootView.findViewById(R.id.chaptersFragmentLayout);
  
      // Preferences are stored in a static field, so the static helpers and the button listener
      // read the same store.
      preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
      // Background 1, 2 or 3 picks the matching drawable and player colour. Any other value,
      // including a missing setting read as 1 only when absent, falls to the fourth set; night
      // mode overrides all of them.
      int back = preferences.getInt("Background", 1);
      if (preferences.getBoolean("IsNightMode", false)) {
        chaptersLayout.setBackgroundResource(R.drawable.back_5);
        playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
      } else {
        if (back == 1) {
          chaptersLayout.setBackgroundResource(R.drawable.back_1);
          playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
          chaptersLayout.setBackgroundResource(R.drawable.back_2);
          playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
          chaptersLayout.setBackgroundResource(R.drawable.back_3);
          playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
          chaptersLayout.setBackgroundResource(R.drawable.back_4);
          playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
      }
      // Progress is kept as a percentage from 0 to 100, which the seek and progress conversions
      // below rely on.
      seekBar.setMax(100);
      // URL of the audio file for this verse
      audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
      orientation = getResources().getConfiguration().orientation;
      // Language settings 1 and 2 show the verse in Devanagari with a translation chosen by the
      // inner test. Any other value shows the transliteration with English. Landscape puts each
      // verse on a single line.
      if(preferences.getInt("SelectLanguage", 1) ==1 || preferences.getInt("SelectLanguage", 1) ==2){
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          sanskritVerseView.setText("न मे पार्थास्ति कर्तव्यं त्रिषु लोकेषु किञ्चन | नानवाप्तमवाप्तव्यं वर्त एव च कर्मणि ||२२||");
        } else {
          sanskritVerseView.setText("न मे पार्थास्ति कर्तव्यं त्रिषु लोकेषु किञ्चन |\nनानवाप्तमवाप्तव्यं वर्त एव च कर्मणि ||२२||");
        }
        if(preferences.getInt("SelectLanguage", 1) == 1) {
          if(orientation != Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("इस श्लोक को सुनें");
          englishVerseView.setText("हे पार्थ! इन तीन लोकों में मेरे लिए कोई नियत कर्म नहीं है, मेरे पास कुछ भी कमी नहीं है और मुझे कुछ हासिल करने की आवश्यकता नहीं है और फिर भी मैं निर्धारित कर्म करता हूं।");
        }
        else {
          if(orientation != Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("हा श्लोक ऐका");
          englishVerseView.setText("हे पार्थ ! या तिन्ही लोकांमध्ये माझ्यासाठी कोणतेही नियत कर्म नाही ,मला कशाची उणीव नाही तसेच मला काही प्राप्त करावायची आवश्यकता नाही आणि तरीसुद्धा मी नियत कर्मांचे आचरण करतो.");
        }
      }
      else {
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)playTextView.setText("Play This Verse");
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          sanskritVerseView.setText("na me pārthāsti kartavyaṁ triṣhu lokeṣhu kiñchana nānavāptam avāptavyaṁ varta eva cha karmaṇi");
        } else {
          sanskritVerseView.setText("na me pārthāsti kartavyaṁ triṣhu lokeṣhu kiñchana\nnānavāptam avāptavyaṁ varta eva cha karmaṇi");
        }
        englishVerseView.setText("There is no duty for me to do in all the three worlds, O Parth, nor do I have anything to gain or attain. Yet, I am engaged in prescribed duties.");
      }
      // With no player yet, a timer is started with 2000 and 500 instead of preparing audio here.
      if (mediaPlayer == null) {
        countDownTimer = new ChapterThreeAutoPlay22Timer(this,2000,500);
        countDownTimer.start();
      }
      // A player left by an earlier fragment is prepared again, so its duration can be shown
      // straight away.
      if(mediaPlayer != null) {
        prepareMedia();
        totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
        // Auto play defaults to on and starts only if the activity's current page is 22.
        if (preferences.getBoolean("IsAutoPlay", true)) { // check if auto play is on
          if (ChapterThreeActivity.currentPage == 22) startPlayback();
        }
      }
      playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Offline presses still go through when audio is already playing, so the user can pause
          // without a connection.
          if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            playing = !playing;
            // Create MediaPlayer instance and set the data source
            if (mediaPlayer == null) {
              mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
            } else if (playerIdle) { 
              prepareMedia();
            }
            // Creation can yield null, for example on a failed load. The flag flip is undone so
            // the button state stays consistent.
            if (mediaPlayer == null) {
                playing = !playing;
                return;
            }
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (playing) {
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

            // The player's real state decides between pause and start. Pausing removes the pending
            // progress callback so polling stops.
            if (mediaPlayer.isPlaying()) {
              handler.removeCallbacks(updateProgressRunnable);
              mediaPlayer.pause(); // pausing stops the progress updates
            } else {
              mediaPlayer.start(); // starting mediaplayer
              updateProgress();
            }
            if (mediaPlayer != null) {
              // On completion the shared selected-item counter is advanced, then the player is
              // reset and the views return to the play state.
              mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                  MainActivity.selectedItem++;
                  resetPlayer(mp);
                }
              });
            }
          } else {
            // The offline message follows the language setting: 1 and 2 get their own wording and
            // anything else gets English.
            int selectLanguage = preferences.getInt("SelectLanguage", 1);
            if (selectLanguage == 1) {
              showMessage(ChapterVersesFragment172.this, "कृपया इंटरनेट से कनेक्ट करें");
            } else if (selectLanguage == 2) {
              showMessage(ChapterVersesFragment172.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
            } else {
              showMessage(ChapterVersesFragment172.this, "Please Connect to Internet..");
            }
          }
        }
      });

      seekBar.setOnTouchListener(new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Seeking is skipped while the player is idle after a reset, because it has no prepared
          // source to seek in.
          if(mediaPlayer != null && !playerIdle) {
            SeekBar sb = (SeekBar) view;
            // The bar moves its progress after this listener returns, so the seek runs
            // once that has happened.
            sb.post(new Runnable() {
              @Override
              public void run() {
                // Integer division first: a 120,000 ms track gives 1,200 ms per step, so progress
                // 50 seeks to 60,000 ms. A 12,345 ms track gives 123 per step, so step 100 reaches
                // 12,300.
                int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
                currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
              }
            });
          }
          // Returning false lets the seek bar still handle the touch and move its thumb.
          return false;
        }
      });
      return rootView;
  }
  
    @Override
    public void onPause() {
      super.onPause();
      // Leaving the fragment cancels the pending auto-play timer. Audio that is playing is reset,
      // not just paused, so returning requires a fresh prepare.
      cancelTimer();
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        resetPlayer(mediaPlayer);
      }
    }

  /**
   * Expects `mediaPlayer`, `playButton` and the views to be already set. It flips `playing` rather
   * than setting it, then starts audio and the progress loop.
   */
  public static  void startPlayback() {
    playing = !playing; // change  playing state 
    if(playTextView != null) {
      playTextView.setVisibility(View.INVISIBLE);
    }
    playButton.setBackgroundResource(R.drawable.ic_pause); // set playbutton image symbol
    mediaPlayer.start();
    updateProgress();
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          MainActivity.selectedItem++;
          resetPlayer(mp);
        }
      });
    }
  }
  /**
   * Runs only for a true status and an existing player that is not playing. It prepares again,
   * rewinds to the start and then plays.
   */
  public  static void autoPlay(boolean playStatus) {
    if(playStatus) {
      if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
        prepareMedia();
        mediaPlayer.seekTo(0);
        startPlayback();
      }
    }
  }
  public static void cancelTimer() {
    if(countDownTimer!=null) countDownTimer.cancel();
  }
  public static void pausePlayback() {
    if(mediaPlayer!= null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      playing = false;
      if (playTextView != null) {
        playTextView.setVisibility(View.VISIBLE);
      }
      playButton.setBackgroundResource(R.drawable.ic_play);
    }
  }
  /**
   * Minutes and seconds come from the remainders, and only the seconds are zero-padded. For
   * example 65,000 ms gives "1:05", and 3,725,000 ms gives hours 1, minutes 2, seconds 5, so
   * "1:2:05".
   */
  public static String formatTime(long milliseconds) {
    int hours = (int) (milliseconds / (60 * 60 * 1000));
    int minutes = (int) (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
    int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);
    String timeString = minutes + ":"+
        (seconds < 10 ? "0" : "") + seconds ;
    if(hours>0) timeString = hours+":"+timeString;
    return timeString;
  }

  /**
   * Prepares synchronously on the calling thread. Any failure is printed and swallowed, so
   * `playerIdle` and the seek bar stay as they were.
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

  public static void showMessage(ChapterVersesFragment172 chaptersFragment, String s) {
        // The snackbar attaches to the background layout of the given fragment's own view, so that
        // fragment's view must exist.
        Snackbar.make(chaptersFragment.rootView.findViewById(R.id.chaptersFragmentLayout), s, Snackbar.LENGTH_SHORT).show();
  }

  @SuppressLint("SetTextI18n")
  public static void resetPlayer(MediaPlayer mediaPlayer) {
    // `reset` returns the player to its idle state with no data source. The idle flag records this
    // for the play button and seek bar.
    mediaPlayer.reset();
    playerIdle = true;
    // Removing the pending callback stops the 150 ms polling loop that would otherwise query the
    // reset player.
    handler.removeCallbacks(updateProgressRunnable);
    playing = false;
    if (playTextView != null) {
      playTextView.setVisibility(View.VISIBLE);
    }
    seekBar.setProgress(0);
    playButton.setBackgroundResource(R.drawable.ic_play);
    currentTimeView.setText("0:00");
  }

  public static void updateProgress() {
    if (mediaPlayer.isPlaying()) {
      // Float division keeps the fraction: at 30,000 ms of 120,000 ms, 0.25 times 100 gives 25.
      // The callback is posted again only while audio is playing.
      int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
      seekBar.setProgress(progress);
      handler.postDelayed(updateProgressRunnable, 150);
    }
  }
  /**
   * Counts the network as available only when the active network's capabilities are known and
   * marked validated. Null capabilities or any exception give false.
   */
  public boolean isNetworkAvailable(Context context) {
    boolean result = false;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkCapabilities nwc = connectivityManager
          .getNetworkCapabilities(connectivityManager.getActiveNetwork());
      if (nwc != null) {
        result = nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return result;
  }
}
