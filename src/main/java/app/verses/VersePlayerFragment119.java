/*
 * Shows one verse as a Sanskrit line and a translation, with a streamed audio player whose state
 * lives in static fields shared by every instance. onCreateView inflates the layout, picks a
 * background from preferences and fills the texts by language and orientation. It then either
 * starts a countdown timer, when no player exists yet, or prepares the existing player and may
 * start it. The play button creates or prepares the player and toggles start and pause, while
 * updateProgress and progressRunnable repost each other to move the seek bar. onPlaybackCompleted
 * resets the player and marks it idle, so the next play must go through prepareMedia first.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment119 extends Fragment {

   public TextView sanskritText,englishText;
   public View rootView;
   public ConstraintLayout contentLayout,playVerseLayout;

   /**
    * These views are static so the static methods below can reach them; each onCreateView points
    * them at the views of the fragment just created.
    */
   @SuppressLint("StaticFieldLeak")
   public static TextView currentTimeText,totalDurationText,playText;
   @SuppressLint("StaticFieldLeak")
   public static SeekBar playSeekBar;
   @SuppressLint("StaticFieldLeak")
   public static Button playButton;
   /**
    * Set in onCreateView and read both by MediaPlayer.create on the first click and by
    * prepareMedia afterwards.
    */
   public static String audioUrl;
   public static SharedPreferences preferences;
   public static MediaPlayer mediaPlayer;
   /**
    * True after onPlaybackCompleted has reset the player. While it is true, the player has no data
    * source, so the next click prepares it again and seek-bar touches are ignored.
    */
   private static boolean playerIdle = false;
   public int orientation;
   /**
    * The no-argument constructor binds this Handler to the looper of the thread that loads the
    * class, so the progress updates run on that thread.
    */
   public static final Handler handler = new Handler();
   /**
    * Each run calls updateProgress, which posts this runnable again while audio plays, so the two
    * form a loop that ends by itself once playback stops. mediaPlayer must be non-null whenever it
    * runs.
    */
   public static final Runnable progressRunnable = new Runnable() {
      @SuppressLint("SetTextI18n")
      @Override
      public void run() {
         updateProgress();
         long position = mediaPlayer.getCurrentPosition();
         currentTimeText.setText(formatTime(position));
      }
   };
   /**
    * Tracks which icon the play button shows; the click handler flips it before it touches the
    * player.
    */
   public static boolean playing = false;
   public static CountDownTimer countDownTimer = null;

   public static void showMessage(VersePlayerFragment119 fragment, String text){
      AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout,text,BaseTransientBottomBar.LENGTH_SHORT);
   }
   @Override
   @SuppressLint("ClickableViewAccessibility")
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      setHasOptionsMenu(true);
      rootView = inflater.inflate(R.layout.chapter_verses_fragment,group,false);
      // Records which fragment is showing, so MainActivity can read it.
      MainActivity.currentFragmentName = "TodayVerseFragment";
      if (MainActivity.isTodayVerse){
         MainActivity.chaptersList.setVisibility(View.INVISIBLE);
      }
      sanskritText = rootView.findViewById(R.id.sanskritVerseText);
      englishText = rootView.findViewById(R.id.englishVerseText);
      orientation = getResources().getConfiguration().orientation;
      // In landscape, playText is not looked up here, so every later write to it is guarded by an
      // orientation check or a null check.
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
         playText = rootView.findViewById(R.id.playTextView);
      }
      currentTimeText = rootView.findViewById(R.id.currentTime);
      totalDurationText = rootView.findViewById(R.id.totalDuration);
      playSeekBar = rootView.findViewById(R.id.playSeekBar);
      playButton = rootView.findViewById(R.id.playVerseButton);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
      contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

      preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

      // Night mode takes priority over the Background value. Values 1 to 3 pick the matching
      // drawable and player colour, and any other value falls through to the fourth; for example,
      // Background 7 with night mode off gives back_4.
      int currentBack = preferences.getInt("Background", 1);
      boolean isNightMode = preferences.getBoolean("IsNightMode", false);
      if (isNightMode){
         contentLayout.setBackgroundResource(R.drawable.back_5);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
      }else if (currentBack == 1) {
         contentLayout.setBackgroundResource(R.drawable.back_1);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
      } else if (currentBack == 2) {
         contentLayout.setBackgroundResource(R.drawable.back_2);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
      } else if (currentBack == 3) {
         contentLayout.setBackgroundResource(R.drawable.back_3);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
      } else {
         contentLayout.setBackgroundResource(R.drawable.back_4);
         playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
      }
      // The bar runs from 0 to 100, so its progress is a percentage of the track.
      playSeekBar.setMax(100);
      audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeven%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

      orientation = getResources().getConfiguration().orientation;
      // Languages 1 and 2 share the Devanagari verse and differ only in the play label and the
      // translation. Any other value gives the romanized verse with English. In portrait a line
      // break splits the verse into its two half-lines.
      int selectedLanguage = preferences.getInt("SelectLanguage",1);
      if (selectedLanguage == 1 || selectedLanguage == 2){
         if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sanskritText.setText("\u0905\u092a\u0930\u0947\u092f\u092e\u093f\u0924\u0938\u094d\u0924\u094d\u0935\u0928\u094d\u092f\u093e\u0902 \u092a\u094d\u0930\u0915\u0943\u0924\u093f\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092e\u0947 \u092a\u0930\u093e\u092e\u094d | \u091c\u0940\u0935\u092d\u0942\u0924\u093e\u0902 \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u092f\u092f\u0947\u0926\u0902 \u0927\u093e\u0930\u094d\u092f\u0924\u0947 \u091c\u0917\u0924\u094d ||\u096b||");
         }
         else{
            sanskritText.setText("\u0905\u092a\u0930\u0947\u092f\u092e\u093f\u0924\u0938\u094d\u0924\u094d\u0935\u0928\u094d\u092f\u093e\u0902 \u092a\u094d\u0930\u0915\u0943\u0924\u093f\u0902 \u0935\u093f\u0926\u094d\u0927\u093f \u092e\u0947 \u092a\u0930\u093e\u092e\u094d |\n\u091c\u0940\u0935\u092d\u0942\u0924\u093e\u0902 \u092e\u0939\u093e\u092c\u093e\u0939\u094b \u092f\u092f\u0947\u0926\u0902 \u0927\u093e\u0930\u094d\u092f\u0924\u0947 \u091c\u0917\u0924\u094d ||\u096b||");
         }
         if (selectedLanguage == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
               playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
            }
            englishText.setText("हे महाबाहु अर्जुन! इसके अलावा, मेरे पास एक और परा प्रकृती है जिसमें जीवित प्राणी शामिल हैं। ये जीव कनिष्ठ, भौतिक प्रकृति के साधनों का उपभोग करते हैं।");
         }
         else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
               playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
            }
            englishText.setText("हे महाबाहू अर्जुना ! याव्यतिरिक्त माझी आणखी एक अशी परा प्रकृती आहे जिच्यामध्ये जीवांचा समावेश होतो. हे जीव कनिष्ठ, भौतिक प्रकृतीच्या साधनांचा उपभोग घेतात.");
         }
      }
      else{
         if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText.setText("Play This Verse");
         }
         if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sanskritText.setText("apareyam itas tvanyāṁ prakṛitiṁ viddhi me parām jīva-bhūtāṁ mahā-bāho yayedaṁ dhāryate jagat");
         }
         else{
            sanskritText.setText("apareyam itas tvanyāṁ prakṛitiṁ viddhi me parām\njīva-bhūtāṁ mahā-bāho yayedaṁ dhāryate jagat");
         }
         englishText.setText("Such is my inferior energy. But beyond it, O mighty-armed " +
                 "Arjun, I have a superior energy. This is the jīva śhakti " +
                 "(the soul energy), which comprises the embodied souls who are " +
                 "the basis of life in this world.");
      }
      // With no player yet, a 2000 ms timer ticking every 500 ms is started and kept in
      // countDownTimer so that onPause can cancel it.
      if (mediaPlayer==null){
         countDownTimer = new ChapterSevenVerse5Timer(this, 2000L, 500L);
         countDownTimer.start();
      }
      // An existing player gets audioUrl as its data source again. Autoplay runs only when the
      // IsAutoPlay preference is on (default true) and ChapterSevenActivity.currentPage is 5.
      if (mediaPlayer != null){
         prepareMedia();
         totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
         if (preferences.getBoolean("IsAutoPlay", true) && ChapterSevenActivity.currentPage == 5){
            autoPlay();
         }
      }
      playButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The click goes ahead when a validated network exists or audio is already playing, so
            // pausing still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
               playing = !playing;
               // MediaPlayer.create returns an already prepared player, or null when it cannot
               // load the URL.
               if (mediaPlayer == null){
                  mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
               }
               else if (playerIdle){
                  prepareMedia();
               }
               // Creation failed, so the earlier flip of playing is undone and the icon stays as
               // it was.
               if (mediaPlayer == null) {
                   playing = !playing;
                   return;
               }
               totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
               if (playing) {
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
               // The player's own state, not the playing flag, decides between pause and start.
               // Removing the callbacks on pause stops the progress loop at once.
               if (mediaPlayer.isPlaying()) {
                  handler.removeCallbacks(progressRunnable);
                  mediaPlayer.pause();
               } else {
                  mediaPlayer.start();
                  updateProgress();
               }
               if (mediaPlayer != null) {
                  // The listener is set again on every click. On completion it advances
                  // MainActivity.selectedItem and resets the player through onPlaybackCompleted.
                  mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                     @Override
                     public void onCompletion(MediaPlayer mediaPlayer) {
                        MainActivity.selectedItem++;
                        onPlaybackCompleted(mediaPlayer);
                     }
                  });
               }
            }
            else{
               // Offline with nothing playing, the click only shows a message in the chosen
               // language, and playing is left unchanged.
               int language = preferences.getInt("SelectLanguage",1);
               if (language == 1){
                  showMessage(VersePlayerFragment119.this,"कृपया इंटरनेट से कनेक्ट करें");
               }
               else if (language == 2){
                  showMessage(VersePlayerFragment119.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
               }
               else{
                  showMessage(VersePlayerFragment119.this,"Please Connect to Internet..");
               }
            }
         }
      });


      playSeekBar.setOnTouchListener(new View.OnTouchListener() {
         @SuppressLint("ClickableViewAccessibility")
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent) {
            // Seeking is skipped while the player is missing or idle, since an idle player has no
            // duration.
            if (mediaPlayer != null && !playerIdle){
               SeekBar seekBar = (SeekBar) view;
               // The bar moves its progress after this listener returns, so the seek runs
               // once that has happened.
               seekBar.post(new Runnable() {
                  @Override
                  public void run() {
                     // The position is a hundredth of the duration times the bar's percentage; for
                     // example, a 200000 ms track at progress 30 gives 2000 * 30 = 60000 ms.
                     int playPosition = (mediaPlayer.getDuration()/100) * seekBar.getProgress();
                     mediaPlayer.seekTo(playPosition);
                     currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
    * Counts only a network the system has validated. A missing active network gives null
    * capabilities and so false, and any exception is printed and also gives false.
    */
   public boolean isNetworkAvailable(Context context) {
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
         if (networkCapabilities != null) {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
         }
      }
      catch (Exception e){
         e.printStackTrace();
      }
      return false;
   }
   /**
    * Leaving the fragment cancels the timer. If audio is playing it goes through completion
    * handling, which stops and resets the player, so the next play prepares it again.
    */
   @Override
   public void onPause() {
      super.onPause();
      cancelTimer();
      if (mediaPlayer !=null && mediaPlayer.isPlaying()){
         onPlaybackCompleted(mediaPlayer);
      }
   }

   /**
    * Expects mediaPlayer to be non-null and prepared. It switches the UI to the pause state,
    * starts playback, starts the progress loop and installs the same completion listener as the
    * play button.
    */
   public static void autoPlay()
   {
      playing = !playing;
      if (playText != null) {
         playText.setVisibility(View.INVISIBLE);
      }
      playButton.setBackgroundResource(R.drawable.ic_pause);
      mediaPlayer.start(); // Start playing
      updateProgress();
      if (mediaPlayer != null) {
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
    * Does nothing while no timer has been created.
    */
   public static void cancelTimer() {
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }

   /**
    * Splits milliseconds into hours, minutes and seconds. The hours part is included only when it
    * is above zero, and seconds below 10 get a leading "0". For example, 65000 ms gives 0 hours, 1
    * minute and 5 seconds, with the 5 prefixed by "0".
    */
   public static String formatTime(long milliseconds) {
      int hours = (int) (milliseconds / (1000 * 60 * 60));
      int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
      int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
      return AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
   }
   /**
    * Only valid on a player in the idle state. prepare is synchronous, so it waits until the
    * stream is ready. On any exception the trace is printed and playerIdle keeps its old value.
    */
   public static void prepareMedia(){
      try {
         mediaPlayer.setDataSource(audioUrl);
         mediaPlayer.prepare();
         playerIdle = false;
         playSeekBar.setProgress(0);
      }
      catch (Exception e){
         e.printStackTrace();
      }
   }
   @SuppressLint("SetTextI18n")
   public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
      mediaPlayer.reset();
      playerIdle = true;
      handler.removeCallbacks(progressRunnable);
      playing = false;
      if (playText != null) {
         playText.setVisibility(View.VISIBLE);
      }
      playSeekBar.setProgress(0);
      playButton.setBackgroundResource(R.drawable.ic_play);
      currentTimeText.setText("0:00");
   }

   /**
    * The progress is the position as a share of the duration; for example, 45000 of 180000 ms
    * gives 0.25 * 100 = 25. The next update is posted 150 ms later only while playing, which is
    * what lets the loop end when playback pauses or stops.
    */
   public static void updateProgress() {
      if (mediaPlayer.isPlaying()) {
         int currentProgress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
         playSeekBar.setProgress(currentProgress);
         handler.postDelayed(progressRunnable, 150);
      }
   }
}
