/*
 * Shows one verse and its translation in the language stored in shared preferences, themes the
 * screen from stored background settings, and streams the verse's audio through one static
 * MediaPlayer shared by every instance. The play button creates or re-prepares the player and
 * toggles play and pause. While audio plays, a Handler reposts progressRunnable every 150 ms to
 * move the seek bar and time label. Completion, onPause and resetPlayer leave the player idle, and
 * prepareMedia must run before it can play again.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment166 extends Fragment  {
  public View rootView;
  /**
   * Static so the static playback methods can change its icon; each onCreateView rebinds it to the
   * newest view.
   */
  @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and false once prepareMedia succeeds; the seek
     * bar listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseView,englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView,currentTimeView,totalDurationView;
    /**
     * Runs progressRunnable on the thread that created it; pausing and resetting remove its
     * pending callback so the progress loop stops.
     */
    public final static Handler handler = new Handler();
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Mirrors the button icon; the click handler and startPlayback flip it, while pausePlayback
     * and resetPlayer set it false.
     */
    public static boolean playing=false;
    public static CountDownTimer countDownTimer=null;
    /**
     * Set in onCreateView and read by prepareMedia and by the click handler when it creates the
     * player.
     */
    public static String audioUrl;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName ="TodayVerseFragment";
        // In today-verse mode the activity's chapter list is hidden.
        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

            sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
            englishVerseView = rootView.findViewById(R.id.englishVerseText);

            orientation = getResources().getConfiguration().orientation;
            // playTextView is only looked up outside landscape, so later code guards each use with
            // the same orientation test or a null check.
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout =rootView.findViewById(R.id.playVerseLayout);
            playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
            chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences= requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background =preferences.getInt("Background",1);
        // Night mode wins over the stored background number; 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 4 or 0, falls through to the fourth set.
        if(preferences.getBoolean("IsNightMode",false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
         else if(background==1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if(background==2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }else if(background==3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        // Progress is kept as a percent from 0 to 100, written by updateProgress and read back by
        // the seek listener.
        playSeekBar.setMax(100);
       audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/"+
                "ChapterSeven%2F30.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
          orientation = getResources().getConfiguration().orientation;
          String sanskritVerse,englishTranslation;
          // Values 1 and 2 both show the Devanagari verse and differ only in the prompt and
          // translation; any other value shows the romanized verse with English text. Nothing
          // stored means 1.
          int language= preferences.getInt("SelectLanguage",1);
          if(language ==1 ||language ==2){
              // Landscape puts both half-lines on one line; portrait splits them with a newline.
              if(orientation ==Configuration.ORIENTATION_LANDSCAPE)
                     sanskritVerse="साधिभूताधिदैवं मां साधियज्ञं च ये विदु: | प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||";
              else
                  sanskritVerse="साधिभूताधिदैवं मां साधियज्ञं च ये विदु: |\n" +
                          "प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||";
              sanskritVerseView.setText(sanskritVerse);
              if(language ==1) {
                  if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                      playTextView.setText("इस श्लोक को सुनें");
                  englishTranslation = "जो मुझे भौतिक सृजन का निर्देशक, देवताओं का नियंत्रक, सभी यज्ञो का देवता के रूप में जानते हैं, वे मुझे मृत्यु के समय भी जान सकते हैं ।";
              }else  {
                  if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                      playTextView.setText("हा श्लोक ऐका");
                  englishTranslation = "पूर्णपणे मत्परायण झालेले, जे मला भौतिक सृष्टीचा संचालक, देवतांचा नियंत्रक, सर्व यज्ञांचा अधिष्ठाता भगवंत म्हणुन जाणतात ते मृत्यूसमयी सुद्धा मला जाणू शकतात.";
              }
          }else {
              if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                  playTextView.setText("Play This Verse");
              }
              if(orientation ==Configuration.ORIENTATION_LANDSCAPE)
                  sanskritVerse= "sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ " +
                          "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";
              else
                  sanskritVerse= "sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ\n" +
                          "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";

               sanskritVerseView.setText(sanskritVerse);

              englishTranslation ="Those who know me as the governing principle of the adhibhūta (field of matter) and the adhidaiva (the celestial gods), and as adhiyajña (the Lord all sacrificial performances), such enlightened souls are in full consciousness of me even at the time of death.";
          }
        englishVerseView.setText(englishTranslation);

        // With no player yet, a timer with a 2000 ms total and 500 ms tick is started and given
        // this fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSevenVerse30Timer(this, 2000, 500);
            countDownTimer.start();
        }
            // A player kept from an earlier instance is prepared again and its duration shown; it
            // starts at once only when auto-play is on (default true) and the activity's current
            // page is 30.
            if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay= preferences.getBoolean("IsAutoPlay",true);
            if(isAutoPlay&&ChapterSevenActivity.currentPage==30) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click goes ahead when a validated network exists, or when audio is already
                // playing so that pausing still works offline.
                if (isNetworkAvailable(getActivity()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player could be
                    // created, so it keeps matching the button.
                    playing=!playing;
                    if(mediaPlayer==null){
                        // MediaPlayer.create prepares the stream itself and returns null on
                        // failure, while a player left idle by resetPlayer needs its source set
                        // and to be prepared again.
                        mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioUrl));
                    }else if (playerIdle){
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing=!playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not the flag, chooses between pause and start;
                    // pausing also drops the pending progress callback.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on each click; at the end of the track it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The message follows the same language numbers as the verse text: 1 and 2 get
                    // their own text and any other value gets English.
                    int language =preferences.getInt("SelectLanguage",1);
                    if(language ==1)
                        showSnackbar(ChapterVersesFragment166.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language ==2)
                        showSnackbar(ChapterVersesFragment166.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment166.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, since an idle player has no
                // prepared track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int playPositionWidth = (((SeekBar) v).getProgress());
                            int totalDuration = mediaPlayer.getDuration();
                            // The seek bar runs from 0 to 100, so each step is one percent of the track
                            int playTo = (totalDuration / 100) * playPositionWidth;
                            // Example: a 95,000 ms track at progress 40 gives 950 * 40 = 38,000
                            // ms; dividing first drops the remainder below 100 ms.
                            mediaPlayer.seekTo(playTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which is what moves
                // the progress the posted seek later reads.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and a playing track is reset, not just paused, so coming back
        // starts from the beginning; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }
    /**
     * Expects mediaPlayer to be non-null and prepared; playing is toggled rather than set, so
     * callers use it from a stopped state, as playFromStart ensures by checking isPlaying.
     */
    public static void startPlayback() {
        playing=!playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }
    /**
     * Acts only when asked to and when a player exists that is not already playing. Re-preparing
     * comes before the seek to zero.
     */
    public static void playFromStart(boolean isPlay) {
        if (isPlay&&mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    public static void cancelTimer() {
        // Does nothing when no timer has been created.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
    public static void pausePlayback() {
        // Acts only while audio is playing; the progress callback is left queued, but
        // updateProgress stops reposting once isPlaying is false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing=false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Each run calls updateProgress first, which reposts this runnable 150 ms later while playing,
     * then shows the current position; the loop ends on the first run after playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String durationFormatted = formatTime(currentPosition);
            currentTimeView.setText(durationFormatted);
        }
    };
    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 1:2:05, and 65,000
        // ms gives 1:05; only seconds are zero-padded.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (millis % (1000 * 60)) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" +
                ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Sets the stream again and prepares it synchronously, blocking the calling thread until it is
     * ready; any failure is only printed and leaves playerIdle and the bar unchanged.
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
    public static void resetPlayer(MediaPlayer mp) {
        // reset returns the player to the idle state, which is why playerIdle is set and the next
        // play goes through prepareMedia; the view returns to the play icon at 0:00 with an empty
        // bar.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing=false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {

            // The float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25, times 100
            // is progress 25, where integer division would give 0.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Counts only a network the system has validated, so a link without working internet gives
     * false; any exception, such as from a null context, also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(network);
            result = (networkCapabilities != null) &&
                    (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public static void showSnackbar(ChapterVersesFragment166 fragment, String message) {
        // The message is anchored to the fragment's background layout, so rootView from
        // onCreateView must already exist.
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
}
