/*
 * Displays one verse of chapter eighteen in the saved language, orientation and backdrop, and
 * plays its audio from a URL. onCreateView stores the views, preferences and audioUrl in static
 * fields. It then starts preparationTimer when no player exists, or else prepares the surviving
 * player and may auto-play it. Progress runs as a self-reposting 150 ms loop on handler.
 * onPlaybackCompleted resets the player and marks it idle, so the next start calls prepareAudio
 * first. onPause cancels the timer and resets any audio that is still playing.
 */
package app.verses;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * Verse screen for one verse: shows the verse text in the saved language and plays its audio
 * through one player shared by every instance.
 */
public class ChapterEighteenVerseFragment6 extends Fragment {

   /**
    * Shared by every instance; each new view overwrites them, so static methods update the last
    * screen created.
    */
   @SuppressLint("StaticFieldLeak")
   public static TextView currentTimeText, totalDurationText,playHintText;
   /**
    * Every progress pass is posted to this one handler and removed from it.
    */
   public static final Handler handler = new Handler();

   @SuppressLint("StaticFieldLeak")
   public static SeekBar seekBar;

   public static String audioUrl;

   @SuppressLint("StaticFieldLeak")
   public static Button playButton;
   public static SharedPreferences preferences;
   /**
    * One player for all instances. It survives the view, and onPlaybackCompleted resets it rather
    * than releasing it.
    */
   public static MediaPlayer mediaPlayer;
   /**
    * Set by onPlaybackCompleted and cleared by prepareAudio. While it is true, a tap prepares
    * before starting and seek-bar touches are ignored.
    */
   private static boolean playerIdle = false;

   public ConstraintLayout contentLayout,playVerseLayout;

   public TextView sanskritText, englishText;

   /**
    * Drives the icon and hint. Taps and startPlayback toggle it, and pausePlayback and
    * onPlaybackCompleted clear it.
    */
   public static boolean playing = false;

   /**
    * Static so the static cancelTimer can reach it; it stays null until a view is created with no
    * player.
    */
   public static CountDownTimer preparationTimer = null;

   public View rootView;

   public int orientation;

   /**
    * Runs on the handler while audio plays. updateProgress posts this again every 150 ms, so the
    * loop ends on its own once the player stops.
    */
   public static final Runnable progressUpdater = new Runnable() {
      @Override
      public void run() {
         // Runs first, so the next pass is queued only if the player is still playing.
         updateProgress();
         // The position is read even on the last pass, so the label shows where playback stopped.
         long currentTime = mediaPlayer.getCurrentPosition();
         currentTimeText.setText(formatTime(currentTime));
      }
   };

   /**
    * Needs rootView already inflated, since the snackbar is anchored to the fragment's content
    * layout.
    */
   public static void showSnackbar(ChapterEighteenVerseFragment6 fragment, String text) {
      Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), text, Snackbar.LENGTH_SHORT).show();
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      setHasOptionsMenu(true);

      // initialize the root view for using findViewById
      rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

      // current running fragment name
      MainActivity.currentFragmentName = "TodayVerseFragment";

      // hide the navigation view if required
      if (MainActivity.isTodayVerse)
         MainActivity.chaptersList.setVisibility(View.INVISIBLE);

      // initialize all related views
      sanskritText = rootView.findViewById(R.id.sanskritVerseText);
      englishText = rootView.findViewById(R.id.englishVerseText);

      orientation = getResources().getConfiguration().orientation;

      // Only portrait layouts have a hint; in landscape this static keeps its earlier value or
      // null, so later uses check it first.
      if (orientation != ORIENTATION_LANDSCAPE)
         playHintText = rootView.findViewById(R.id.playTextView);

      currentTimeText = rootView.findViewById(R.id.currentTime);
      totalDurationText = rootView.findViewById(R.id.totalDuration);
      seekBar = rootView.findViewById(R.id.playSeekBar);
      playButton = rootView.findViewById(R.id.playVerseButton);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

      // Assigned before anything below, or in the listeners, reads it.
      preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

      // A missing "Background" entry counts as 1.
      int backgroundNum = preferences.getInt("Background", 1);

      // Night mode overrides the saved background. Any Background value other than 1, 2 or 3 falls
      // to the fourth set.
      if (preferences.getBoolean("IsNightMode", false)) {
         contentLayout.setBackgroundResource(R.drawable.back_5);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
      } else {
         if (backgroundNum == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
         } else if (backgroundNum == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
         } else if (backgroundNum == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
         } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
         }
      }

      // set the max number bar progress for set the audio
      seekBar.setMax(100);

      // audio url of this verse
      audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterEighteen%2F7.mp3?alt=media&token=YOUR_TOKEN";

      // Landscape shows each verse on one line; portrait breaks it after the first half.
      orientation = getResources().getConfiguration().orientation;
      // A missing "SelectLanguage" entry counts as 1.
      int languageValue = preferences.getInt("SelectLanguage", 1);
      String sanskritVerse, englishVerse;

      // Values 1 and 2 both show the Devanagari verse and differ only in the translation and hint.
      // Any other value shows transliteration and English.
      if (languageValue == 1 || languageValue == 2) {
         if (orientation == ORIENTATION_LANDSCAPE) {
            sanskritVerse = "नियतस्य तु सन्न्यास: कर्मणो नोपपद्यते | मोहात्तस्य परित्यागस्तामस: परिकीर्तित: ||७||";
         } else {
            sanskritVerse = "नियतस्य तु सन्न्यास: कर्मणो नोपपद्यते |\nमोहात्तस्य परित्यागस्तामस: परिकीर्तित: ||७||";
         }
         sanskritText.setText(sanskritVerse);
         if (languageValue == 1) {
            if (orientation != ORIENTATION_LANDSCAPE)
               playHintText.setText("इस श्लोक को सुनें");
            englishVerse = "निश्चित कर्मों का त्याग कभीभी नही करना चाहिये। यदि व्यक्ति मोहित होकर अपने नियत कर्मों का त्याग करता है तो उस त्याग को तामसिक त्याग कहा जाता है।";
         } else {
            if (orientation != ORIENTATION_LANDSCAPE)
               playHintText.setText("हा श्लोक ऐका");
            englishVerse = "नियत कर्मांचा त्याग कधीही करू नये. मोहवश होऊन जर मनुष्याने आपल्या नियत कर्मांचा त्याग केला तर त्या त्यागाला तामसिक त्याग असे म्हटले जाते.";
         }
      } else {
         if (orientation == ORIENTATION_LANDSCAPE) {
            sanskritVerse = "niyatasya tu sannyāsaḥ karmaṇo nopapadyate mohāt tasya parityāgas tāmasaḥ parikīrtitaḥ";
         } else {
            sanskritVerse = "niyatasya tu sannyāsaḥ karmaṇo nopapadyate\nmohāt tasya parityāgas tāmasaḥ parikīrtitaḥ";
         }
         sanskritText.setText(sanskritVerse);
         // Skipped in landscape, where playHintText was not looked up for this view.
         if (orientation != ORIENTATION_LANDSCAPE)
            playHintText.setText("Play This Verse");
         englishVerse = "Prescribed duties should never be renounced. Such deluded renunciation is said to be in the mode of ignorance.";
      }
      englishText.setText(englishVerse);

      // No player yet: after 2000 ms, with ticks every 500 ms, the timer creates it. An existing
      // static player survives recreation, for example on rotation, and is reused.
      if (mediaPlayer == null) {
         // start a timer for prepare audio
         preparationTimer = new ChapterEighteenAutoPlayTimer10(this, 2000, 500);
         preparationTimer.start();
      }

      if (mediaPlayer != null) {
         prepareAudio();
         // Read after prepareAudio so it reflects the loaded audio.
         totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

         // Auto-play only when the activity's current verse is 7, so another verse's fragment does
         // not start this audio.
         if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 7)
            startPlayback();
      }

      playButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // While audio plays, a tap is accepted even offline so it can pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
               // Flips the flag that drives the icon and hint. Whether to pause or start is
               // decided below from the player's real state.
               playing = true ^ playing;
               // A new player from create is already prepared; only a reset one needs
               // prepareAudio.
               if (mediaPlayer == null)
                  mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
               else if (playerIdle)
                  prepareAudio();

               if (mediaPlayer == null) {
                  // Flips the flag back when create gave null, so it matches the unchanged icon.
                  playing = true ^ playing;
                  return;
               }
               totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
               if (playing) {
                  if (playHintText != null)
                     playHintText.setVisibility(View.INVISIBLE);
                  playButton.setBackgroundResource(R.drawable.ic_pause);
               } else {
                  if (playHintText != null)
                     playHintText.setVisibility(View.VISIBLE);
                  playButton.setBackgroundResource(R.drawable.ic_play);
               }

               // The player's own state decides the action, and a pause also drops any queued
               // progress pass.
               if (mediaPlayer.isPlaying()) {
                  handler.removeCallbacks(progressUpdater);
                  mediaPlayer.pause();
               } else {
                  mediaPlayer.start();
                  // Starts the progress loop now that isPlaying is true.
                  updateProgress();
               }
               if (mediaPlayer != null) {
                  // On completion, counts the play and resets the player and controls.
                  mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                     @Override
                     public void onCompletion(MediaPlayer mediaPlayer) {
                        MainActivity.selectedItem++;
                        onPlaybackCompleted(mediaPlayer);
                     }
                  });
               }

            } else {
               // Offline text follows the same language values: 1, 2, anything else.
               int valueData = preferences.getInt("SelectLanguage", 1);
               String snackbarText;
               if (valueData == 1)
                  snackbarText = "कृपया इंटरनेट से कनेक्ट करें";
               else if (valueData == 2)
                  snackbarText = "कृपया इंटरनेटशी कनेक्ट व्हा";
               else
                  snackbarText = "Please Connect to Internet..";

               showSnackbar(ChapterEighteenVerseFragment6.this, snackbarText);
            }
         }
      });

      seekBar.setOnTouchListener(new View.OnTouchListener() {
         @SuppressLint("ClickableViewAccessibility")
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Seeking is skipped on a reset player, where seekTo is not allowed until it is
            // prepared again.
            if (mediaPlayer != null && !playerIdle) {
               SeekBar seekBar = (SeekBar) v;
               // The bar moves its progress after this listener returns, so the seek runs
               // once that has happened.
               seekBar.post(new Runnable() {
                  @Override
                  public void run() {
                     // Integer division first. With 61,250 ms and progress 50: 612 × 50 = 30,600 ms,
                     // slightly short of the exact half.
                     int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                     mediaPlayer.seekTo(playPosition);
                     // Shows the position the player reports after seeking, not the computed one.
                     currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                  }
               });
            }
            // Returning false lets the SeekBar still move its thumb for this touch.
            return false;
         }
      });
      return rootView;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Cancels the pending timer so it cannot create or start a player after this point. Audio
      // still playing is stopped and its controls reset.
      cancelTimer();
      if (mediaPlayer != null) {
         // onPlaybackCompleted resets the player and marks it idle; a paused player keeps its
         // place.
         if (mediaPlayer.isPlaying())
            onPlaybackCompleted(mediaPlayer);
      }
   }

   /**
    * Assumes mediaPlayer is non-null and prepared. Callers check it first.
    */
   public static void startPlayback() {
      // XOR with true toggles the flag, so false becomes true and true becomes false.
      playing = true ^ playing;

      if (playHintText != null)
         playHintText.setVisibility(View.INVISIBLE);

      playButton.setBackgroundResource(R.drawable.ic_pause);

      // start must come before updateProgress, which queues the next pass only while isPlaying is
      // true.
      mediaPlayer.start();
      updateProgress();
      if (mediaPlayer != null) {
         // Set again on every start, replacing whatever listener was there before.
         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
               MainActivity.selectedItem++;
               onPlaybackCompleted(mediaPlayer);
            }
         });
      }
   }


   /**
    * Restarts only when the flag is true, a player exists and it is idle. Otherwise it does
    * nothing.
    */
   public static void resumeFromStart(boolean isShareCountOk) {
      if (isShareCountOk) {
         if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
               // The source is reloaded and rewound before startPlayback, so audio begins from
               // zero.
               prepareAudio();
               mediaPlayer.seekTo(0);
               startPlayback();
            }
         }
      }
   }

   public static void cancelTimer() {
      // Only cancels; the field keeps the timer afterwards.
      if (preparationTimer != null)
         preparationTimer.cancel();
   }

   /**
    * Acts only while audio is playing; otherwise state and icons stay as they are.
    */
   public static void pausePlayback() {
      if (mediaPlayer != null) {
         if (mediaPlayer.isPlaying()) {
            // Pausing keeps the source loaded, so a later tap starts it again without
            // prepareAudio.
            mediaPlayer.pause();
            playing = false;

            if (playHintText != null)
               playHintText.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
         }
      }
   }

   // Method to format time in "m:ss" format, with hours prefixed when present
   public static String formatTime(long milliseconds) {
      // Example: 3,725,000 ms gives "1:2:05"; 65,000 ms gives "1:05"; 0 gives "0:00". Minutes are
      // never zero-padded.
      int hours = (int) (milliseconds / (1000 * 60 * 60));
      // The cast applies to the remainder, which is below 3,600,000, before dividing by 60,000:
      // 3,725,000 leaves 125,000, giving 2.
      int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
      // 125,000 % 60,000 = 5,000, which gives 5 seconds.
      int seconds = (int) (milliseconds % (1000 * 60)) / 1000;
      String timeString = "";
      if (hours > 0) {
         timeString += hours + ":";
      }
      timeString += minutes + ":";
      timeString += (seconds < 10 ? "0" : "") + seconds;
      return timeString;
   }

   // Method to reset the seek bar and prepare the audio source
   public static void prepareAudio() {
      try {
         mediaPlayer.setDataSource(audioUrl);
         mediaPlayer.prepare();
         // Cleared only after prepare returns; a failure leaves the flag unchanged and the bar
         // where it was.
         playerIdle = false;
         // make the seekBar 0 again
         seekBar.setProgress(0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Method to reset the player and the playback controls
   @SuppressLint("SetTextI18n")
   public static void onPlaybackCompleted(MediaPlayer mp) {
      // reset returns the player to idle, so it needs prepareAudio (data source plus prepare)
      // before it can start again.
      mp.reset();
      playerIdle = true;
      // Drops a queued pass, so it cannot rewrite the time label after it is set to 0:00.
      handler.removeCallbacks(progressUpdater);
      playing = false;
      if (playHintText != null)
         playHintText.setVisibility(View.VISIBLE);
      seekBar.setProgress(0);
      playButton.setBackgroundResource(R.drawable.ic_play);
      currentTimeText.setText("0:00");
   }

   /**
    * Called when playback starts and from progressUpdater; a paused or reset player ends the loop
    * here.
    */
   public static void updateProgress() {
      if (mediaPlayer.isPlaying()) {
         // The float cast keeps the ratio from truncating to 0. Example: 30,600 / 61,250 × 100 =
         // 49.96, stored as 49.
         int progress = (int) ((mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
         seekBar.setProgress(progress);
         // Queues progressUpdater, which calls back here, giving one pass about every 150 ms while
         // audio plays.
         handler.postDelayed(progressUpdater, 150);
      }
   }

   /**
    * Returns true only for an active network the system has validated. A connection without
    * internet access, or any exception, gives false.
    */
   public boolean isNetworkAvailable(Context context) {
      boolean result = false;

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         // A null capabilities object leaves the result false.
         NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
         if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            result = true;
         }
      } catch (Exception e) {
         // The exception is only printed, and false is returned.
         e.printStackTrace();
      }

      return result;
   }
}
