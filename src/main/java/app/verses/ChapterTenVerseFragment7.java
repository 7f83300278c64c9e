/*
 * Shows one verse with its translation and plays the verse audio from a remote URL through a
 * single static MediaPlayer. onCreateView binds the static views and picks a background and texts
 * from saved preferences. It then either starts a delayed timer or prepares an existing player for
 * autoplay. The play button, the seek bar touch handler, the progress loop and the completion
 * listener all read and write the shared static fields playing, playerIdle and mediaPlayer, so
 * their states must stay in step. A reset player is flagged idle and must go through prepareAudio
 * before it can start again.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment7 extends Fragment {
   public View rootView;
   /**
    * The views are held statically so the static helpers and timers can reach them. Each onCreateView call
    * rebinds them to the newest inflated layout.
    */
   @SuppressLint("StaticFieldLeak")
   public static TextView currentTimeText, totalDurationText, playLabel;
   @SuppressLint("StaticFieldLeak")
   public static SeekBar playSeekBar;
   public static MediaPlayer mediaPlayer;
   /**
    * True after resetPlayer has put the player in MediaPlayer's idle state. prepareAudio clears it
    * once setDataSource and prepare succeed, and the seek handler ignores touches while it is set.
    */
   private static boolean playerIdle = false;
   @SuppressLint("StaticFieldLeak")
   public static Button playButton;
   public static String audioUrl;
   public int orientation;
   public static SharedPreferences preferences;
   /**
    * Built with no looper argument, so it posts to the looper of the thread that first initializes
    * this class; as a static field it is shared by every instance.
    */
   public static final Handler handler = new Handler();
   public TextView sanskritVerseText, englishVerseText;
   /**
    * Forms a loop with updateProgress: each run refreshes the bar and the time text.
    * updateProgress reposts this runnable 150 ms later only while the player is playing, so the
    * loop ends by itself on pause or completion.
    */
   public static final Runnable progressUpdater = new Runnable() {
       @Override
       public void run() {
           updateProgress();
           long currentPosition = mediaPlayer.getCurrentPosition();
           currentTimeText.setText(formatTime(currentPosition));
       }
   };
   public ConstraintLayout playVerseLayout,chaptersLayout;
   /**
    * Tracks what the button icon shows, not the player itself. The click handler and startAutoPlay
    * flip it, and resetPlayer forces it back to false.
    */
   public static boolean playing = false;
   /**
    * Lets onPause cancel a countdown that has not finished; it holds only the most recently
    * started timer.
    */
   public static CountDownTimer autoPlayTimer = null;

   public static void showSnackbar(ChapterTenVerseFragment7 fragment, String message) {
       AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
   }

   @Override
   public void onPause() {
       super.onPause();
       cancelAutoPlayTimer();
       if (mediaPlayer != null) {
           if (mediaPlayer.isPlaying()) {
               resetPlayer(mediaPlayer);
           }
       }

   }


   @SuppressLint("ClickableViewAccessibility")
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
       // Inflate the Layout for this fragment
       setHasOptionsMenu(true);
       rootView = inflater.inflate(R.layout.chapter_verses_fragment,
               container, false);
       MainActivity.currentFragmentName = "TodayVerseFragment";
       if (MainActivity.isTodayVerse) {
           MainActivity.chaptersList.setVisibility(View.INVISIBLE);
       }
              sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
       englishVerseText = rootView.findViewById(R.id.englishVerseText);
       orientation = getResources().getConfiguration().orientation;
       // The label is looked up only in portrait; in landscape the static field keeps whatever it
       // held before, which is why later writes to it check orientation or null.
       if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
           playLabel = rootView.findViewById(R.id.playTextView);
       }
       currentTimeText = rootView.findViewById(R.id.currentTime);
       totalDurationText = rootView.findViewById(R.id.totalDuration);
       playSeekBar = rootView.findViewById(R.id.playSeekBar);
       playButton = rootView.findViewById(R.id.playVerseButton);
       playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
       playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
       chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);
       // Assigned to the static field on every creation, so the static helpers and the autoplay
       // timer read the same store.
       preferences =  requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
       int background = preferences.getInt("Background", 1);
       boolean isNightMode=preferences.getBoolean("IsNightMode",false);
       // Night mode wins over the Background value. Values 1 to 3 pick their own pair of
       // background and player color, and any other value, such as 4 or 0, falls to the fourth
       // pair.
       if(isNightMode){
           chaptersLayout.setBackgroundResource(R.drawable.back_5);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
       } else if (background == 1) {
           chaptersLayout.setBackgroundResource(R.drawable.back_1);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
       } else if (background == 2) {
           chaptersLayout.setBackgroundResource(R.drawable.back_2);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
       } else if (background == 3) {
           chaptersLayout.setBackgroundResource(R.drawable.back_3);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
       } else {
           chaptersLayout.setBackgroundResource(R.drawable.back_4);
           playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
       }
       // The bar works in percent, 0 to 100, which both updateProgress and the seek handler
       // assume.
       playSeekBar.setMax(100);
       audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
       orientation = getResources().getConfiguration().orientation;
       int selectedLanguage = preferences.getInt("SelectLanguage", 1);
       // Values 1 and 2 show the Devanagari verse with a Devanagari translation and label; any
       // other value shows the romanized verse with English text. Landscape puts the verse on one
       // line, and portrait breaks it after the first half.
       if (selectedLanguage == 1 || selectedLanguage == 2) {
           if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
               sanskritVerseText.setText("सर्गाणामादिरन्तश्च मध्यं चैवाहमर्जुन | अध्यात्मविद्या विद्यानां वाद: प्रवदतामहम् ||३२||");
           } else {
               sanskritVerseText.setText("सर्गाणामादिरन्तश्च मध्यं चैवाहमर्जुन |\nअध्यात्मविद्या विद्यानां वाद: प्रवदतामहम् ||३२||");
           }
           if (selectedLanguage == 1) {
               if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                   playLabel.setText("इस श्लोक को सुनें");
               }
               englishVerseText.setText("हे अर्जुन! मैं सारी सृष्टि का आरंभ, मध्य और अंत हूं। सभी विद्या में मैं अध्यात्मविद्या हूं और तर्कवादियों में मैं निर्णायक सत्य हूं।");
           } else {
               if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                   playLabel.setText("हा श्लोक ऐका");
               }
               englishVerseText.setText("हे अर्जुना ! सर्व सृजनांचा आदी, मध्य आणि अंतही मीच आहे. सर्व विद्यांमध्ये अध्यात्मविद्या मी आहे आणि तर्कशास्त्रींमध्ये निर्णायक सत्य मी आहे.");
           }
       } else {
           if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
               playLabel.setText("Play This Verse");
           }
           if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
               sanskritVerseText.setText("sargāṇām ādir antaśh cha madhyaṁ chaivāham arjuna adhyātma-vidyā vidyānāṁ vādaḥ pravadatām aham");
           } else {
               sanskritVerseText.setText("sargāṇām ādir antaśh cha madhyaṁ chaivāham arjuna\nadhyātma-vidyā vidyānāṁ vādaḥ pravadatām aham");
           }
           englishVerseText.setText("O Arjun, know me to be the beginning, middle, and end of all creation. Amongst sciences I am the science of spirituality, and in debates I am the logical conclusion.");
       }
       // With no player yet, the work is left to a timer of 2000 ms with 500 ms ticks. Otherwise
       // the existing player is prepared here, and it autoplays only when IsAutoPlay, default
       // true, is set and ChapterTenActivity.currentVerse is 32.
       if (mediaPlayer == null) {
           autoPlayTimer = new ChapterTenAutoPlayTimer11(ChapterTenVerseFragment7.this,
                   2000, 500);
           autoPlayTimer.start();
       }
       if (mediaPlayer != null) {
           prepareAudio();
           totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
           if (preferences.getBoolean("IsAutoPlay", true)) {
               if (ChapterTenActivity.currentVerse == 32) {
                   startAutoPlay();
               }
           }
       }
       playButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The click proceeds when the network is validated or when audio is already
               // playing, so pausing still works offline.
               if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                   // playing is flipped before the player is known to exist, and flipped back if
                   // MediaPlayer.create returns null, so a failed load leaves the icon state
                   // unchanged.
                   playing = !playing;
                   if (mediaPlayer == null) {
                       mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                   } else if (playerIdle) {
                       prepareAudio();
                   }
                   if (mediaPlayer == null) {
                       playing = !playing;
                       return;
                   }
                   totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                   if (playing) {
                       if (playLabel != null) {
                           playLabel.setVisibility(View.INVISIBLE);
                       }
                       playButton.setBackgroundResource(R.drawable.ic_pause);
                   } else {
                       if (playLabel != null) {
                           playLabel.setVisibility(View.VISIBLE);
                       }
                       playButton.setBackgroundResource(R.drawable.ic_play);
                   }
                   // The real player state decides between pause and start, so playing only drives
                   // the icon. Removing the callback on pause stops the progress loop at once
                   // rather than at its next check.
                   if (mediaPlayer.isPlaying()) {
                       handler.removeCallbacks(progressUpdater);
                       mediaPlayer.pause();
                   } else {
                       mediaPlayer.start();
                       updateProgress();
                   }
                   if (mediaPlayer != null) {
                       // Set again on every click. On completion it advances
                       // MainActivity.selectedItem by one and resets the player, which returns the
                       // button and bar to their start state.
                       mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                           @Override
                           public void onCompletion(MediaPlayer mp) {
                               MainActivity.selectedItem = (MainActivity.selectedItem + 1);
                               resetPlayer(mp);
                           }
                       });
                   }
               } else {
                   String message;
                   int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                   if (selectedLanguage == 1) {
                       message = "कृपया इंटरनेट से कनेक्ट करें";
                       showSnackbar(ChapterTenVerseFragment7.this, message);
                   } else if (selectedLanguage == 2) {
                       message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                       showSnackbar(ChapterTenVerseFragment7.this, message);
                   } else {
                       message = "Please Connect to Internet..";
                       showSnackbar(ChapterTenVerseFragment7.this, message);
                   }
               }
           }
       });
       playSeekBar.setOnTouchListener(new View.OnTouchListener() {
           @Override
           @SuppressLint("ClickableViewAccessibility")
           public boolean onTouch(View v, MotionEvent event) {
               // Touches are ignored with no player or an idle one, since an unprepared player
               // cannot seek.
               if (mediaPlayer != null && !playerIdle) {
                   SeekBar sb = (SeekBar) v;
                   // The bar moves its progress after this listener returns, so the seek runs
                   // once that has happened.
                   sb.post(new Runnable() {
                       @Override
                       public void run() {
                           // Duration is divided by 100 before multiplying, so each step is
                           // truncated: with a duration of 250,050 ms each step is 2500 ms, and
                           // progress 40 seeks to 100,000 ms.
                           int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                           mediaPlayer.seekTo(playPositionInMillisecconds);
                           currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                       }
                   });
               }
               // Returning false leaves the event to the SeekBar, so its own drag handling still
               // moves the thumb. The seek above is posted, so the progress it reads is the value
               // after this event is applied.
               return false;
           }

       });
       return rootView;
   }

   /**
    * mediaPlayer must be non-null and prepared, as at the call in onCreateView. It mirrors the
    * playing branch of the click handler but toggles playing rather than setting it, so playing
    * ends true only when it was false beforehand.
    */
   public static void startAutoPlay() {
       playing = !playing;
       if (playLabel != null) {
           playLabel.setVisibility(View.INVISIBLE);
       }
       playButton.setBackgroundResource(R.drawable.ic_pause);
       mediaPlayer.start();
       updateProgress();
       if (mediaPlayer != null) {
           mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                   MainActivity.selectedItem = (MainActivity.selectedItem + 1);
                   resetPlayer(mp);
               }
           });
       }
   }

   /**
    * Does nothing if no timer was started. The field is not cleared, so a later call cancels the
    * same timer again.
    */
   public static void cancelAutoPlayTimer() {
       if (autoPlayTimer != null) {
           autoPlayTimer.cancel();
       }
   }

   // Formats milliseconds as [h:]m:ss
   public static String formatTime(long millis) {
       // Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5. 65,000
       // ms gives hours 0, so no hour part, minutes 1, and seconds 5 padded with a leading 0.
       int hours = (int) (millis / 3600000L);
       long remainder = millis % 3600000L;
       // The cast applies before the division; remainder stays below 3,600,000, so it fits in an
       // int.
       int minutes = (int) remainder / 60000;
       int seconds = (int) (remainder % 60000L / 1000L);
       return AppUtils.concat(hours > 0 ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":",
               AppUtils.prefixed(seconds < 10 ? "0" : "", seconds));
   }

   /**
    * Reuses the existing player object, and prepare blocks the calling thread until the stream is
    * ready. Any failure is printed and swallowed, leaving playerIdle and the bar as they were.
    */
   public static void prepareAudio() {
       try {
           mediaPlayer.setDataSource(audioUrl);
           mediaPlayer.prepare();
           playerIdle = false;
           playSeekBar.setProgress(0);
       } catch (Exception ie) {
           ie.printStackTrace();
       }
   }

   @SuppressLint("SetTextI18n")
   public static void resetPlayer(MediaPlayer mp) {
       mp.reset();
       playerIdle = true;
       handler.removeCallbacks(progressUpdater);
       playing = false;
       if (playLabel != null) {
           playLabel.setVisibility(View.VISIBLE);
       }
       playSeekBar.setProgress(0);
       playButton.setBackgroundResource(R.drawable.ic_play);
       currentTimeText.setText("0:00");
   }

   public static void updateProgress() {
       // Example: at 30,000 ms of a 120,000 ms track the bar is set to 25. The next run is
       // scheduled, 150 ms later, only while playing.
       if (mediaPlayer.isPlaying()) {
           playSeekBar.setProgress(
                   (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
           handler.postDelayed(progressUpdater, 150);
       }
   }

   /**
    * A network counts only if the system has validated it. No active network gives null
    * capabilities and false, and any exception, such as from a null context, is caught and also
    * gives false.
    */
   public boolean isNetworkAvailable(Context context) {
       boolean hasInternet = false;
       try {
           ConnectivityManager connectivityManager = (ConnectivityManager)
                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
           Network network = connectivityManager.getActiveNetwork();
           NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(network);
           if (nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
               hasInternet = true;
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       return hasInternet;
   }
}
