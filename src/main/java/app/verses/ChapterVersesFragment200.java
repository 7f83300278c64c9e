/*
 * Shows one verse with its translation in a language picked from shared preferences, and plays its
 * recitation from a remote audio URL through a MediaPlayer kept in static fields. onCreateView
 * binds the views, paints the background, fills the text and wires the play button and seek bar.
 * The static helpers then drive playback: starting the player calls updateProgress, which reposts
 * progressUpdater on the shared handler every 150 ms while audio plays, moving the seek bar and
 * time label. Completion, and onPause while audio plays, go through onPlaybackComplete, which
 * resets the player and marks it idle, so the play button must run prepareMedia before the next
 * start.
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
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment200 extends Fragment {
    public int orientation;
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritTextView, englishTextView;

    /**
     * The views and player are static so the static helpers can reach them without an instance;
     * each onCreateView overwrites them with the newest inflated views, so all instances share one
     * player.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete resets the player and false once prepareMedia succeeds;
     * while true the seek bar ignores touches and the play button prepares the player before
     * starting it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Carries the progress loop; removing progressUpdater from it is how every stop path ends the
     * loop.
     */
    public static final  Handler handler = new Handler();
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * One step of the progress loop: updateProgress moves the bar and reposts this runnable only
     * while audio plays, then the elapsed label is refreshed. It needs mediaPlayer to be non-null.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Chooses the play or pause icon; the player's own isPlaying, not this flag, decides whether a
     * tap pauses or starts.
     */
    public static boolean playing = false;
    /**
     * Auto-play countdown created when no player exists yet; cancelTimer stops it when the
     * fragment pauses.
     */
    public static CountDownTimer timer = null;

    /**
     * Needs rootView from onCreateView, since the snackbar is anchored to the
     * chaptersFragmentLayout view inside it.
     */
    public static void showSnackbar(ChapterVersesFragment200 chapterVersesFragment200, String message) {
        Snackbar.make(chapterVersesFragment200.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the today-verse flag is set, the activity's chapter list is hidden behind this
        // fragment.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritTextView= rootView.findViewById(R.id.sanskritVerseText);
        englishTextView=rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation; //1 for portrait and 2 for landscape
        // The play label is looked up only outside landscape, and every later setText on it is
        // guarded by the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView =  rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout=rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
        // Language, background, night mode and auto-play settings are all read from this one
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        int background = preferences.getInt("Background",1 );
        // Night mode takes precedence over the Background choice, whatever its value.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(background==1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(background==2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(background==3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100 the bar's progress is a percentage, which updateProgress writes
        // and the seek handler reads.
        seekBar.setMax(100);
        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and the others get the Latin
        // transliteration; landscape keeps both halves on one line, while portrait breaks them
        // with a newline.
        if(language == 1 || language == 2){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("यत्साङ्ख्यै: प्राप्यते स्थानं तद्योगैरपि गम्यते | एकं साङ्ख्यं च योगं च य: पश्यति स पश्यति ||५||");
            else
                sanskritTextView.setText("यत्साङ्ख्यै: प्राप्यते स्थानं तद्योगैरपि गम्यते |\nएकं साङ्ख्यं च योगं च य: पश्यति स पश्यति ||५||");
        }
        else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("yat sānkhyaiḥ prāpyate sthānaṁ tad yogair api gamyate ekaṁ sānkhyaṁ cha yogaṁ cha yaḥ paśhyati sa paśhyati");
            else
                sanskritTextView.setText("yat sānkhyaiḥ prāpyate sthānaṁ tad yogair api gamyate\nekaṁ sānkhyaṁ cha yogaṁ cha yaḥ paśhyati sa paśhyati");
        }

        // Language 1 and 2 each get their own translation and play label, and any other value
        // falls back to English.
        if(language == 1){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("इस श्लोक को सुनें");
            englishTextView.setText("वह जानता है कि सांख्य योग द्वारा प्राप्त स्थिति भगवद भक्ति से भी प्राप्त की जा सकती है, और इसलिए जो सांख्य योग और भक्ति योग को एक ही रूप में देखता है, वही वास्तविक द्रष्टा है।");
        }
        else if(language == 2){
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("हा श्लोक ऐका");
            englishTextView.setText("जो जाणतो की, संख्यायोगाद्वारे प्राप्त होणारे स्थान भगवदभक्तीद्वारेही प्राप्त होऊ शकते आणि म्हणून जो  सांख्ययोग आणि भक्तीयोगाला समान रुपामध्ये पाहतो तोच यथार्थपणे पाहणारा होय. ");
        }
        else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishTextView.setText("The supreme state that is attained by means of karm sanyās is also attained by working in devotion. Hence, those who see karm sanyās and karm yog to be identical, truly see things as they are.");
        }

        // With no player yet, the timer is given this fragment, a 2000 ms span and 500 ms ticks.
        if(mediaPlayer==null) {
            timer = new ChapterFiveAutoPlayTimer5(this, 2000, 500);
            timer.start();
        }

        // An existing player is prepared again from audioUrl before its duration is shown, and
        // starts at once when auto-play is on (default true) and the current verse is 5.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 5) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network a tap still works while audio plays, so playback can
                // be paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if MediaPlayer.create returns null
                    // it is flipped back so the icon stays in step.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle)
                        prepareMedia();
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes pending progress updates, and starting calls updateProgress
                    // to restart the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the activity's selectedItem is incremented and the player
                        // is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                }
                else{
                    // The offline message uses the same language numbering as the verse text.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language == 1)
                        showSnackbar(ChapterVersesFragment200.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showSnackbar(ChapterVersesFragment200.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment200.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An idle player has been reset and has no duration to seek in, so touches then
                // are ignored.
                if(mediaPlayer!=null && !playerIdle) {
                    SeekBar seek=(SeekBar)view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division truncates first: a 245000 ms track gives 2450 ms
                            // per step, so progress 40 seeks to 98000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seek.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Reports true only when the active network has the validated capability; no active network,
     * or any exception on the way, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (networkCapabilities != null &&  networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

  /**
   * Assumes mediaPlayer is prepared and not playing; the flag flips from false to true on the
   * normal path, matching the pause icon.
   */
  public static void startPlayback() {
        playing=!playing;
        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
      if (mediaPlayer != null) {
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              public void onCompletion(MediaPlayer mediaPlayer) {
                  MainActivity.selectedItem++;
                  onPlaybackComplete(mediaPlayer);
              }
          });
      }
  }
    /**
     * Safe to call before any timer was created; a null timer is skipped.
     */
    public static void cancelTimer(){
        if(timer!=null)
            timer.cancel();
    }

    /**
     * Hours appear only when non-zero and minutes are not padded: 3725000 ms gives 1 hour, 2
     * minutes, 5 seconds, shown as 1:2:05, and 65000 ms gives 1:05.
     */
    public static String formatTime(long milliseconds) {
       int hours = (int) (milliseconds / (1000 * 60 * 60));
       int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
       int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
       return (hours > 0 ? hours + ":" : "") + minutes +":"+ (seconds<10 ?"0":"") + seconds;
   }

   /**
    * prepare blocks until the remote source is ready; on any failure the exception is printed and
    * playerIdle keeps its earlier value.
    */
   public static void prepareMedia() {
      try {
          mediaPlayer.setDataSource(audioUrl);
          mediaPlayer.prepare();
          playerIdle = false;
          seekBar.setProgress(0);
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    
    /**
     * Progress is the played fraction times 100: 61250 ms of 245000 ms gives 0.25, so the bar
     * shows 25. The progress loop ends by itself once the player stops.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int)(((float)mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
