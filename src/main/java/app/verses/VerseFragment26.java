/*
 * Shows one verse with its text, a translation picked by a stored language setting, and a streamed
 * audio player with a play button, seek bar and elapsed and total time labels. onCreateView reads
 * shared preferences for background, night mode, language and auto-play, fills the views, and
 * either starts an auto-play timer when no player exists yet or re-prepares the existing one. The
 * player, the views, the handler, the timer and the flags are static, so each new view overwrites
 * them and the static helpers act on whichever view was built last. Playback runs through
 * prepareAudio, then a start that launches the updateProgress loop on the handler, then
 * onPlaybackComplete, which resets the player and marks it idle so the next play prepares it
 * again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment26 extends Fragment {


    public TextView sanskritView, englishView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView,totalDurationView,playTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True from the moment onPlaybackComplete resets the player until prepareAudio succeeds; the
     * play button uses it to decide to re-prepare, and the seek bar ignores touches while it is
     * set.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout backgroundLayout,playLayout;
    /**
     * The stream address read by prepareAudio and by the play button's first MediaPlayer.create.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public View rootView;
    public final static Handler handler = new Handler();
    public int orientation;
    /**
     * updateProgress reposts this same runnable 150 ms later only while the player is playing, so
     * the loop ends by itself once playback stops, and removeCallbacks cuts it short on pause or
     * completion.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Follows what the button shows rather than the player state: flipped on each click and by
     * autoPlay, cleared by onPlaybackComplete.
     */
    public static boolean playing = false;
    public static void showMessage(VerseFragment26 fragment, String message) {
        // -1 is the short display duration
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
         MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritView = rootView.findViewById(R.id.sanskritVerseText);
        englishView =  rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage of the track, which updateProgress writes and the seek
        // listener turns back into milliseconds.
        seekBar.setMax(100);

        preferences = requireActivity().getSharedPreferences(
                "com.example.bhagavadgita", Context.MODE_PRIVATE);

         // Night mode wins over the stored background; values 1 to 3 pick their own drawable and
         // player colour, and any other number falls to the fourth set.
         int backGroundValue = preferences.getInt("Background",1);

         if(preferences.getBoolean("IsNightMode",false)){
             backgroundLayout.setBackgroundResource(R.drawable.back_5);
             playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
         }
         else if(backGroundValue ==1){//1
             backgroundLayout.setBackgroundResource(R.drawable.back_1);
             playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
         }
         else if(backGroundValue ==2){//2
             backgroundLayout.setBackgroundResource(R.drawable.back_2);
             playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
         }else if(backGroundValue ==3){//3
             backgroundLayout.setBackgroundResource(R.drawable.back_3);
             playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
         }else {
             backgroundLayout.setBackgroundResource(R.drawable.back_4);
             playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
         }


        audioUrl = "https://firebasestorage.googleapis.com/v0/"+
                "b/YOUR_STORAGE_BUCKET.appspot.com/o/ChapterOne%2F32.mp3?alt=media"+
                "&token=YOUR_DOWNLOAD_TOKEN";
        
        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the verse text and differ only in the play label and the
        // translation; any other value gets the transliterated verse and the English text.
        // Landscape keeps each verse on one line, portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage",1);

        String english_detail;

        if(language == 1 || language == 2){

            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritView.setText("\u0928 \u0915\u093e\u0919\u094d\u0915\u094d\u0937\u0947 \u0935\u093f\u091c\u092f\u0902 \u0915\u0943\u0937\u094d\u0923 \u0928 \u091a \u0930\u093e\u091c\u094d\u092f\u0902 \u0938\u0941\u0916\u093e\u0928\u093f \u091a |"+ " \u0915\u093f\u0902 \u0928\u094b \u0930\u093e\u091c\u094d\u092f\u0947\u0928 \u0917\u094b\u0935\u093f\u0928\u094d\u0926 \u0915\u093f\u0902 \u092d\u094b\u0917\u0948\u0930\u094d\u091c\u0940\u0935\u093f\u0924\u0947\u0928 \u0935\u093e ||\u0969\u0968||");
            }else {
                sanskritView.setText("\u0928 \u0915\u093e\u0919\u094d\u0915\u094d\u0937\u0947 \u0935\u093f\u091c\u092f\u0902 \u0915\u0943\u0937\u094d\u0923 \u0928 \u091a \u0930\u093e\u091c\u094d\u092f\u0902 \u0938\u0941\u0916\u093e\u0928\u093f \u091a |\n\u0915\u093f\u0902 \u0928\u094b \u0930\u093e\u091c\u094d\u092f\u0947\u0928 \u0917\u094b\u0935\u093f\u0928\u094d\u0926 \u0915\u093f\u0902 \u092d\u094b\u0917\u0948\u0930\u094d\u091c\u0940\u0935\u093f\u0924\u0947\u0928 \u0935\u093e ||\u0969\u0968||");
            }

            if(language ==1){
                // playTextView is only looked up outside landscape, so every use of it is guarded
                // by this orientation check or by a null check.
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                english_detail = "\u0939\u0947 \u0915\u0943\u0937\u094d\u0923, \u092e\u0948\u0902 \u0909\u0938 \u0916\u093c\u0941\u0936\u0940 \u0914\u0930 " +
                        "\u0938\u093e\u092e\u094d\u0930\u093e\u091c\u094d\u092f \u0915\u0940 \u0915\u093e\u092e\u0928\u093e \u092d\u0940 \u0928\u0939\u0940\u0902 \u0915\u0930 " +
                        "\u0938\u0915\u0924\u093e \u091c\u094b \u0907\u0938\u0938\u0947 \u0906\u0924\u0940 \u0939\u0948\u0964 ";
            }
            else{
                if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                english_detail = "\u0939\u0947 \u0915\u0943\u0937\u094d\u0923\u093e ! \u0924\u094d\u092f\u093e\u092a\u093e\u0938\u0942\u0928 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0923\u093e\u0930\u0947 \u0935\u093f\u091c\u092f\u0938\u0941\u0916 \u0906\u0923\u093f \u0930\u093e\u091c\u094d\u092f \u092f\u093e\u091a\u0940 \u0907\u091a\u094d\u091b\u093e \u0926\u0947\u0916\u0940\u0932 \u092e\u0940 \u0915\u0930\u0942 \u0936\u0915\u0924 \u0928\u093e\u0939\u0940. ";
            }


        }else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritView.setText("na k\u0101\u1e45k\u1e63he vijaya\u1e41 k\u1e5bi\u1e63h\u1e47a na cha r\u0101jya\u1e41 sukh\u0101ni cha ki\u1e41 no r\u0101jyena govinda ki\u1e41 bhogair j\u012bvitena v\u0101");
            }
            else{
                sanskritView.setText("na k\u0101\u1e45k\u1e63he vijaya\u1e41 k\u1e5bi\u1e63h\u1e47a na cha r\u0101jya\u1e41 sukh\u0101ni cha\n"+
                        "ki\u1e41 no r\u0101jyena govinda ki\u1e41 bhogair j\u012bvitena v\u0101");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            english_detail = "O Krishna, I do not desire the victory, kingdom, or the " +
                    "happiness accruing it.";
        }
        englishView.setText(english_detail);

        /*  Without a player the auto-play timer is started; otherwise the verse is played
         *  right away when auto-play is on and this is the current verse.
         * */

        if(mediaPlayer==null) {
            // Kept in the static countDownTimer so that onPause can stop it through cancelTimer.
            countDownTimer = new Verse30AutoPlayTimer(this,2000, 500);
            countDownTimer.start();
        }

        if(mediaPlayer!=null){
            // The player is static and outlives earlier views, so its source is set and prepared
            // again here and its duration shown before any auto-play.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(autoPlay) {
                if (ChapterOneActivity.currentVerse == 30) {
                    autoPlay();
                }
            }
        }
         playButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Starting needs a connection to stream, but a track that is already playing can
                 // still be paused offline.
                 if(isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                     // The flag flips first and is flipped back below if no player could be made,
                     // so a failed create leaves the button state unchanged.
                     playing = !playing;

                     if (mediaPlayer == null) {
                         // MediaPlayer.create prepares the player itself and returns null on
                         // failure, which the next check catches.
                         mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                     } else if (playerIdle) {

                         // After onPlaybackComplete the player has been reset, so its source must
                         // be set and prepared again before start.
                         prepareAudio();
                     }
                     if (mediaPlayer == null) {
                         playing = !playing;
                         return;
                     }
                     totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                     if (playing) {
                         if(playTextView!=null) {
                             playTextView.setVisibility(View.INVISIBLE);
                         }
                         playButton.setBackgroundResource(R.drawable.ic_pause);
                     } else {
                         if(playTextView!=null) {
                             playTextView.setVisibility(View.VISIBLE);
                         }
                         playButton.setBackgroundResource(R.drawable.ic_play);
                     }

                     // The real player state, not the flag, picks pause or start; pausing drops
                     // the pending progress update so the seek bar freezes where it is.
                     if (mediaPlayer.isPlaying()) {
                         handler.removeCallbacks(progressRunnable); // Stop progress updates

                         mediaPlayer.pause(); // Pause playback
                     } else {
                         mediaPlayer.start(); // Start playback
                         updateProgress(); // Start updating progress

                     }

                     if (mediaPlayer != null) {
                         // On completion MainActivity.selectedItem is raised by one before the
                         // reset, the same handler that autoPlay installs.
                         mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                             @Override
                             public void onCompletion(MediaPlayer mp) {
                                 MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                 onPlaybackComplete(mp);
                             }
                         });
                     }
                 }else {
                     // The message follows the same language setting as the texts, with English
                     // for any value other than 1 or 2.
                     if(preferences.getInt("SelectLanguage",1) ==1){
                         showMessage(VerseFragment26.this, "कृपया इंटरनेट से कनेक्ट करें");
                     }
                     else if(preferences.getInt("SelectLanguage",1) ==2){
                         showMessage(VerseFragment26.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                     }
                     else {
                         showMessage(VerseFragment26.this, "Please Connect to Internet..");
                     }
                 }
             }
         });
         seekBar.setOnTouchListener(new View.OnTouchListener() {
             @SuppressLint("ClickableViewAccessibility")
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 // Seeking is skipped when there is no player or when it has been reset and not
                 // yet prepared.
                 if (mediaPlayer != null && !playerIdle) {
                     SeekBar seekBar = (SeekBar) v;
                     // The bar moves its progress after this listener returns, so the seek runs
                     // once that has happened.
                     seekBar.post(new Runnable() {
                         @Override
                         public void run() {
                             int total = mediaPlayer.getDuration();
                             // The integer division runs first: a 12345 ms track gives 123 ms per
                             // step, so progress 50 seeks to 6150 ms, a little before the exact
                             // half.
                             int position = (total / 100) * seekBar.getProgress();
                             mediaPlayer.seekTo(position);
                             currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                         }
                     });
                 }
                 // Returning false lets the SeekBar handle the touch as usual, which is what moves
                 // its progress before the posted seek runs.
                 return false;
             }
         });
        return rootView;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the auto-play timer and, if audio is playing, resets the
        // player through onPlaybackComplete directly, so selectedItem is not advanced and the next
        // play re-prepares.
        cancelTimer();
      if(mediaPlayer!=null) {
          if (mediaPlayer.isPlaying()) {
              onPlaybackComplete(mediaPlayer);
          }
      }
    }
    /**
     * Starts a prepared player the way a play click would, showing the pause icon, hiding the
     * label and installing the same completion listener; callers must have a non-null, prepared
     * mediaPlayer, as onCreateView checks before calling.
     */
    public static void autoPlay(){
        playing = !playing;
        if(playTextView!=null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    /**
     * One static timer shared by all instances, so cancelTimer stops whichever was started last.
     */
    public static CountDownTimer countDownTimer = null;
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Splits milliseconds into hours, minutes and seconds and pads seconds below 10 with a zero;
     * for 3725000 ms the parts are 1 with a colon, 2, a colon and 05, while under an hour the hour
     * part is empty, so 65000 ms gives 1, a colon and 05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / 3600000);
        int minutes = (int) (millis % 3600000) / 60000;
        int seconds = (int) ((millis % 60000) / 1000);
        return AppUtils.concatParts(hours > 0 ? AppUtils.concatIntString(hours, ":") : "", minutes, ":",
                AppUtils.concatStringInt(seconds < 10 ? "0" : "", seconds));
    }
    /**
     * setDataSource is accepted only in the idle state and prepare() blocks until the stream is
     * ready. A failure in either is printed and swallowed, and the seek bar is left as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag clears only after prepare returns, so if either call throws it stays
            // as it was; after a reset that means idle, and the next play click tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset keeps the player object but drops its source, which is why playerIdle is set and
        // prepareAudio must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        // The percentage is position over duration times 100, so 30000 ms of 120000 ms gives 25,
        // and the runnable is reposted so this runs again about every 150 ms while playing.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }


    /**
     * Returns true only when the active network advertises internet capability; with no active
     * network the capabilities come back null and the answer is false, and a null context or any
     * other failure is caught below and also gives false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean hasInternet = false;
        try {
            android.net.ConnectivityManager connectivityManager =
                    (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivityManager.getActiveNetwork();
            android.net.NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null &&
                    capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                hasInternet = true;
            }
        } catch (Exception e) {
            // If there is any exception (such as permission missing), we will return false
            e.printStackTrace();
        }
        return hasInternet;
    }
}
