/*
 * Shows one verse screen. It inflates the shared verse layout, sets background and player colours
 * from stored preferences, and fills the verse, translation and play hint for the stored language
 * and the current orientation. The audio player, seek bar, play button and time labels are kept in
 * static fields, so the static helpers can reach them without an instance, and each new view
 * overwrites them. Playback starts from the play button or startPlayback, after which
 * updateProgress reposts progressRunnable every 150 ms while audio plays. Completion or onPause
 * resets the player and marks it idle, so the next play must run prepareMedia before start.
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

import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterNineVerse28Fragment extends Fragment {
    /**
     * Inflated layout root; showSnackbar uses it to place its messages.
     */
    public View rootView;
    /**
     * Elapsed-time label, rewritten on each progress tick and after a seek, and reset to 0:00 on
     * completion.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    /**
     * Assigned only when a view is built in portrait, so visibility changes check it for null
     * first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Progress is kept on a 0 to 100 percent scale, not in milliseconds.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Delay timer started by onCreateView only while no player exists; cancelTimer and onPause
     * cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class;
     * progress ticks are posted to it.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Single shared player, null until first created and kept across views, so onCreateView reuses
     * it instead of starting the timer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player, leaving it without a data source; while
     * true the play button calls prepareMedia first and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * One progress tick: updateProgress moves the bar and reposts this runnable only while audio
     * plays, so the loop ends by itself one tick after a pause or stop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Button state: flipped on each accepted tap and by startPlayback, cleared by pausePlayback
     * and onPlaybackCompleted.
     */
    public static boolean playing=false;
    public int orientation;
    /**
     * Holds the Background, IsNightMode, SelectLanguage and IsAutoPlay settings read by this
     * class.
     */
    public static SharedPreferences preferences;

    /**
     * Needs the fragment's view to exist, because the message is placed through rootView and the
     * chaptersFragmentLayout id.
     */
    public static void showSnackbar(ChapterNineVerse28Fragment fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView=inflater.inflate(R.layout.chapter_verses_fragment,container,false);

        // Records the active screen by name and, in today's-verse mode, hides the activity's
        // chapter list.
        MainActivity.currentFragmentName="TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText=rootView.findViewById(R.id.sanskritVerseText);
        englishText =rootView.findViewById(R.id.englishVerseText);

        // The orientation decides whether the portrait-only hint view is looked up.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

            // the play hint only exists in the portrait layout
            playHintText = rootView.findViewById(R.id.playTextView);

        }
        currentTimeText  = rootView.findViewById(R.id.currentTime);
        totalDurationText=rootView.findViewById(R.id.totalDuration);
        seekBar=rootView.findViewById(R.id.playSeekBar);
        playButton=rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout=rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; any value other than 1, 2 or 3 falls through to the fourth
        // set.
        int background = preferences.getInt("Background", 1);


        // Night mode is checked first, so with IsNightMode true the stored background number is
        // ignored.
        if (preferences.getBoolean("IsNightMode", false)) {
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



        // Both updateProgress and the seek listener compute with a maximum of 100.
        seekBar.setMax(100); // Set the initial maximum progress of the SeekBar
        audioUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterNine%2F28.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Language 1 or 2 shows the verse in its original script and differs only in translation
        // and hint; every other value, including unknown ones, gets the transliteration and
        // English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape keeps both half-lines on one row; portrait splits them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("शुभाशुभफलैरेवं मोक्ष्यसे कर्मबन्धनै: | संन्यासयोगयुक्तात्मा विमुक्तो मामुपैष्यसि ||२८||");
            } else {
                sanskritText.setText("शुभाशुभफलैरेवं मोक्ष्यसे कर्मबन्धनै: |\nसंन्यासयोगयुक्तात्मा विमुक्तो मामुपैष्यसि ||२८||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("इस तरह तुम कर्मबन्धन और कर्मबन्धन के शुभाशुभ फलों से मुक्त हो जाओगे। इस संन्यास योग को प्राप्त करके और दृढ़तापूर्वक अपने मन को मुझ पर स्थिर करके, तुम मुक्त हो जाओगे और मुझे प्राप्त करोगे।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText("याप्रमाणे कर्मबंधने तथा कार्मबंधनांच्या शुभाशुभ फळांपासून तुझी सुटका होईल. या संन्यासयोगाने युक्त होऊन माझ्यावर दृढपणे मन स्थि केल्याने तू मुक्त होऊन मलाच प्राप्त होशील.");

            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhubhāśhubha-phalair evaṁ mokṣhyase karma-bandhanaiḥ sannyāsa-yoga-yuktātmā vimukto mām upaiṣhyasi");
            } else {
                sanskritText.setText("śhubhāśhubha-phalair evaṁ mokṣhyase karma-bandhanaiḥ\nsannyāsa-yoga-yuktātmā vimukto mām upaiṣhyasi");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            englishText.setText("By dedicating all your works to Me, you will be freed from the bondage of good and bad results. With your mind attached to Me through renunciation, you will be liberated and will reach Me.");
        }



        if(mediaPlayer==null){
            // load the audio shortly after the view is created
            countDownTimer= new AutoPlayTimerChapter9Verse28(this,2000,500);
            countDownTimer.start();
        }

        // With a player already present, prepareMedia only succeeds if that player is idle;
        // otherwise its error is swallowed and the player keeps its state. Auto-play then starts
        // only when IsAutoPlay is on and the chapter activity is on page 28.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay=preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if(ChapterNineActivity.currentPage==28){
                    startPlayback();
                }

            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap proceeds with a validated network, or without one when audio is already
                // playing so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Flipped first; if the player still cannot be obtained, the null check below
                    // flips it back, so a failed create leaves the button state unchanged.
                    playing = !playing;

                    // MediaPlayer.create returns a prepared player or null; an idle player left by
                    // completion has to be prepared again before start.
                    if(mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if(playing){
                        if (playHintText != null) {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if (playHintText!= null) {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state chooses pause or start: pausing removes pending ticks
                    // so the bar freezes, and starting begins the tick loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    // The listener is set again on every tap; each completion raises
                    // MainActivity.selectedItem by one before resetting the player.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                }
                else{

                    // Offline message in the stored language: 1 and 2 have their own text, any
                    // other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language==1){
                        showSnackbar(ChapterNineVerse28Fragment.this,"कृपया इंटरनेट से कनेक्ट करें");;
                    }
                    else if(language==2){
                        showSnackbar(ChapterNineVerse28Fragment.this,"कृपया इंटरनेटशी कनेक्ट व्हा");;

                    }
                    else{
                        showSnackbar(ChapterNineVerse28Fragment.this,"Please Connect to Internet..");
                    }

                }
            }
        });


        seekBar.setOnTouchListener(new View.OnTouchListener() {
             @Override
             @SuppressLint("ClickableViewAccessibility")
             public boolean onTouch(View v, MotionEvent event) {

                 // Skipped without a player or while it is idle after completion, because seeking
                 // needs a prepared player.
                 if (mediaPlayer != null && !playerIdle) {
                     // The seek below runs after the SeekBar handles the event, so getProgress is
                     // the value after this touch. Returning false then lets the bar process it.
                     SeekBar sb = (SeekBar) v;
                     // The bar moves its progress after this listener returns, so the seek runs
                     // once that has happened.
                     sb.post(new Runnable() {
                         @Override
                         public void run() {
                             // Example: a duration of 95,000 ms and progress 40 give (95000 / 100)
                             // * 40 = 38,000 ms; the integer division drops up to 99 ms of
                             // duration before multiplying.
                             int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                             mediaPlayer.seekTo(playPositionInMillisecconds);
                             currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                         }
                     });
                 }
                 return false;
             }
        });
        return rootView;
    }

    /**
     * Starts playback from code, as auto-play and restartPlayback do. It flips playing instead of
     * setting it to true, so it expects playing to be false beforehand, and it needs playButton
     * assigned and a prepared player.
     */
    public static void startPlayback() {
        playing=!playing;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Only acts on a language change, with a player that is not playing. It re-prepares,
     * seeks back to 0 and starts again.
     */
    public static void restartPlayback(boolean isLanguageChange) {
        if(isLanguageChange) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    /**
     * Cancels a pending delay so it cannot fire after the page is left; does nothing if no timer
     * was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Acts only on a playing player; the posted tick is left in place and ends on its next run
     * because updateProgress then sees the player is paused.
     */
    public static void pausePlayback() {
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing=false;
                if (playHintText!= null) {
                    playHintText.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Splits the value into hours, minutes and seconds, shows hours only when nonzero, and pads
     * seconds but not minutes. Example: 65,000 ms gives 1:05, and 3,725,000 ms gives 1 h, 2 min, 5
     * s, shown as 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":").append(seconds < 10 ? "0" : "").append(seconds);

        return formattedTime.toString();
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously on the calling thread.
     * Any failure, including a player not in the idle state, is printed and swallowed, leaving the
     * seek bar as it was.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // The idle flag is cleared only after a successful prepare, so a failure makes the
            // next tap call prepareMedia again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player and the controls to the stopped state; used on completion and by onPause.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        // reset leaves the player idle with no data source, so it must get audioUrl again through
        // prepareMedia before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing=false;
        if (playHintText!= null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: 30,000 ms played of 120,000 ms gives 0.25 * 100 = 25. When audio is not playing
     * nothing is posted, which ends the tick loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network has the VALIDATED capability; null capabilities or
     * any exception (printed) leave the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Leaving the page cancels a pending delay and, if audio is playing, resets the player through
     * onPlaybackCompleted, so playing again on return first runs prepareMedia.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

}
