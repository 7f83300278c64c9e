/*
 * Shows one verse with its translation and plays its audio from a fixed URL through a MediaPlayer
 * held in static fields. Keeping the player and views static lets them outlive one fragment
 * instance and be reached from static helpers. onCreateView binds the views into those statics and
 * picks the background, verse text and translation from shared preferences. It then either starts
 * a countdown timer when no player exists yet, or prepares the existing player and may auto-play
 * it. The play button creates or re-prepares the player, toggles start and pause, and arms a
 * completion listener; updateProgress and progressUpdater re-post each other every 150 ms while
 * audio plays. onPlaybackComplete resets the player and marks it idle, so the next play must run
 * prepareAudio first, and onPause forces that path when audio is playing.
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
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;

@SuppressLint("StaticFieldLeak")
public class VersePlayerFragment123 extends Fragment {

    /**
     * The UI's idea of play state: flipped by the button and playVerse, cleared by
     * onPlaybackComplete. The button decides pause or start from mediaPlayer.isPlaying(), not from
     * this flag.
     */
    public static boolean playing = false;

    public TextView sanskritTextView, englishTextView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareAudio succeeds again;
     * while true, seeking is skipped and the next button press re-prepares first.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    public View rootView;
    public int orientation;
    public static String audioUrl;
    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class;
     * updateProgress and the button use it to schedule and cancel progressUpdater.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this same runnable again after 150 ms, so the two form a loop
            // that ends once the player stops playing or the callbacks are removed.
            updateProgress();

            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPos));
        }
    };
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Set on every view creation so MainActivity can tell which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {

            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is rebound only in portrait; in landscape the static keeps its earlier
        // value, so every use below is guarded by an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);


        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // All keys read here (Background, IsNightMode, SelectLanguage, IsAutoPlay) come from this
        // one private preferences file, also kept static for the click handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);


        // Night mode wins over the chosen background; otherwise values 1, 2 and 3 pick their own
        // drawable and colour, and any other stored number falls through to the fourth set.
        if(preferences.getBoolean("IsNightMode",false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else{
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0 to 100 makes the bar a percentage, matching the math in updateProgress and
        // the seek listener.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int currentLanguage = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 share the same escaped verse text and differ only in the prompt and
        // translation strings; any other value gets the Latin-letter verse and English text.
        if(currentLanguage==1||currentLanguage==2) {
            // The portrait strings break the verse into two lines with a newline, while landscape
            // keeps it on one line.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0905\u092a\u093f \u091a\u0947\u0926\u0938\u093f \u092a\u093e\u092a\u0947\u092d\u094d\u092f: \u0938\u0930\u094d\u0935\u0947\u092d\u094d\u092f: \u092a\u093e\u092a\u0915\u0943\u0924\u094d\u0924\u092e: | \u0938\u0930\u094d\u0935\u0902 \u091c\u094d\u091e\u093e\u0928\u092a\u094d\u0932\u0935\u0947\u0928\u0948\u0935 \u0935\u0943\u091c\u093f\u0928\u0902 \u0938\u0928\u094d\u0924\u0930\u093f\u0937\u094d\u092f\u0938\u093f ||\u0969\u096c||");
            } else {
                sanskritTextView.setText("\u0905\u092a\u093f \u091a\u0947\u0926\u0938\u093f \u092a\u093e\u092a\u0947\u092d\u094d\u092f: \u0938\u0930\u094d\u0935\u0947\u092d\u094d\u092f: \u092a\u093e\u092a\u0915\u0943\u0924\u094d\u0924\u092e: |\n\u0938\u0930\u094d\u0935\u0902 \u091c\u094d\u091e\u093e\u0928\u092a\u094d\u0932\u0935\u0947\u0928\u0948\u0935 \u0935\u0943\u091c\u093f\u0928\u0902 \u0938\u0928\u094d\u0924\u0930\u093f\u0937\u094d\u092f\u0938\u093f ||\u0969\u096c||");
            }
            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }
                englishTextView.setText("\u0905\u0917\u0930 \u0924\u0941\u092e\u094d\u0939\u0947 \u0938\u092d\u0940 \u092a\u093e\u092a\u093f\u092f\u094b\u0902 \u092e\u0947\u0902 \u0938\u092c\u0938\u0947 \u092a\u093e\u092a\u0940 \u092e\u093e\u0928\u093e \u091c\u093e\u0924\u093e \u0939\u094b \u092b\u093f\u0930 \u092d\u0940 \u091c\u092c \u0924\u0941\u092e \u0926\u093f\u0935\u094d\u092f \u091c\u094d\u091e\u093e\u0928\u0930\u0941\u092a\u0940 \u0928\u093e\u0935 \u092a\u0930 \u091a\u0922\u093c\u0947\u0902\u0917\u0947, \u0924\u094b \u0906\u092a \u0926\u0941\u0903\u0916 \u0915\u0947 \u0938\u093e\u0917\u0930 \u0915\u094b \u092a\u093e\u0930 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0938\u0915\u094d\u0937\u092e \u0939\u094b\u0902\u0917\u0947\u0964");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }
                englishTextView.setText("\u0924\u0941\u0932\u093e \u0938\u0930\u094d\u0935 \u092a\u093e\u092a\u0940 \u0932\u094b\u0915\u093e\u0902\u092e\u0927\u094d\u092f\u0947 \u0905\u0924\u094d\u092f\u0927\u093f\u0915 \u092a\u093e\u092a\u0940 \u091c\u0930\u0940 \u0938\u092e\u091c\u0923\u094d\u092f\u093e\u0924 \u0906\u0932\u0947 \u0924\u0930\u0940 \u0924\u0942 \u091c\u0947\u0935\u094d\u0939\u093e \u0926\u093f\u0935\u094d\u092f \u091c\u094d\u091e\u093e\u0928\u0930\u0942\u092a\u0940 \u0928\u094c\u0915\u0947\u092e\u0927\u094d\u092f\u0947 \u0906\u0930\u0942\u0922 \u0939\u094b\u0936\u0940\u0932 \u0924\u0947\u0935\u094d\u0939\u093e \u0924\u0942 \u0926\u0941\u0916\u0903\u0930\u0941\u092a\u0940 \u092e\u0939\u093e\u0938\u093e\u0917\u0930 \u092a\u093e\u0930 \u0915\u0930\u0923\u094d\u092f\u093e\u0938 \u0938\u092e\u0930\u094d\u0925 \u0939\u094b\u0936\u0940\u0932.");

            }
        }

        else{
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("api ched asi p\u0101pebhya\u1e25 sarvebhya\u1e25 p\u0101pa-k\u1e5bit-tama\u1e25 sarva\u1e41 j\u00f1\u0101na-plavenaiva v\u1e5bijina\u1e41 santari\u1e63hyasi");
            } else {
                sanskritTextView.setText("api ched asi p\u0101pebhya\u1e25 sarvebhya\u1e25 p\u0101pa-k\u1e5bit-tama\u1e25\nsarva\u1e41 j\u00f1\u0101na-plavenaiva v\u1e5bijina\u1e41 santari\u1e63hyasi");
            }
            englishTextView.setText("Even those who are considered the most immoral of all sinners can cross over this ocean of material existence by seating themselves in the boat of divine knowledge.");

        }

        if (mediaPlayer == null) {
            // With no player yet, a timer is started with 2000 ms in total and a 500 ms tick.
            countDownTimer = new ChapterFourVerse36Timer(this,2000,500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // A player left over from an earlier fragment is prepared again. Auto-play then
            // happens only if IsAutoPlay is on (default true) and the activity is on page 36.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true) && ChapterFourActivity.currentPage==36) playVerse();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pressing is allowed offline only to pause audio already playing; starting needs
                // a network the system has validated.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists, so the check below flips it back
                // when creation fails and leaves the state unchanged.
                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns null when it cannot load or prepare the URL.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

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

                // The real player state, not the playing flag, picks between pausing (which stops
                // the progress loop) and starting (which begins it).
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // The listener is set again on each press; on completion it moves
                    // MainActivity.selectedItem on by one before resetting the player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mp);

                        }
                    });

                }
            }
                else {
                    // Falls back to the English message; languages 1 and 2 get their own escaped
                    // text.
                    int currentLanguage = preferences.getInt("SelectLanguage",1);
                    String internetString = "Please Connect to Internet..";
                    if(currentLanguage==1){
                        internetString = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902";
                    }
                    else if(currentLanguage==2){
                        internetString = "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e";
                    }
                showMessage(VersePlayerFragment123.this, internetString);
            }
            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skips seeking when there is no player, or when it was reset and not yet
                // prepared, since its duration would not be usable then.
                if (mediaPlayer != null && !playerIdle) {
                    // The seek bar runs from 0 to 100, a percentage of the track
                    SeekBar seekbar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekbar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Maps the percentage back to milliseconds: a 125,000 ms track at
                            // progress 40 gives 1250 × 40 = 50,000 ms; dividing first truncates,
                            // so 12,345 ms at 50 gives 123 × 50 = 6,150 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekbar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // The listener runs before the SeekBar handles the event, so the seek is posted to
                // read getProgress() after this touch. Returning false lets the SeekBar still move
                // its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Returns true only when the active network has NET_CAPABILITY_VALIDATED. A missing network
     * gives null capabilities and false; any exception, including from a null context, is printed
     * and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {

            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Static so it can run from onCreateView's auto-play path. It expects mediaPlayer to be
     * non-null and already prepared, and it arms the same completion handling as the button.
     */
    public static void playVerse(){
        // A toggle, not a set, so it agrees with the UI only when playing was false before the
        // call.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);

                }
            });
        }
    }

    /**
     * Stops the loop when the player is not playing; otherwise moves the bar and posts
     * progressUpdater, which calls back here.
     */
    public static void updateProgress() {
        if (!mediaPlayer.isPlaying()) {
            return;
        }

        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Float division keeps the fraction before scaling: 30,000 ms of 120,000 ms gives 0.25 ×
        // 100 = 25.
        int progress = (int) ((float) currentPosition / duration * 100);

        playSeekBar.setProgress(progress);

        // Keeps refreshing the progress while playback goes on
        handler.postDelayed(progressUpdater, 150);
    }


    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds: 65,000 gives
     * "1:05" and 3,725,000 gives "1:2:05". The hours part appears only when it is above zero.
     */
    public static  String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        int minutes = (int) (milliseconds / 60000);
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" + seconds : seconds);
    }

    public static void prepareAudio() {
        try {
            // Sets the URL on the player again, which is needed after reset; prepare() is
            // synchronous, so this returns only once the stream is ready or fails.
            mediaPlayer.setDataSource(VersePlayerFragment123.audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed; on an exception the trace is printed and
            // playerIdle keeps its previous value.
            playerIdle = false;
            playSeekBar.setProgress(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to its idle state, which is why playerIdle is raised and the
        // button re-runs prepareAudio before the next start.
        mp.reset();
        playerIdle = true;
        // Removing the posted runnable ends the progress loop so it cannot move the bar after the
        // reset.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timer may still be running if the fragment is left within its 2000 ms.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing the fragment fully resets playing audio rather than pausing it, so returning
            // starts the verse again from the beginning.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Static so the click handler can call it with the fragment instance. It hands the fragment's
     * rootView and the chapters layout id to AppUtils.showSnackbar with a short duration.
     */
    public static void showMessage(VersePlayerFragment123 fragment, String message){
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }
}
