/*
 * Shows one verse in the user's chosen language, with a streamed audio player for it. onCreateView
 * puts its views into static fields, applies the theme, sets the texts, and then either starts an
 * auto-play timer (when no player exists yet) or reloads the player kept from an earlier view. The
 * play button and startPlayback start playback. updateProgress then runs a 150 ms loop through the
 * shared handler, and onPlaybackComplete resets everything to the idle look. All player state is
 * static and shared by every instance: mediaPlayer, playing, playerIdle and the views.
 * prepareMedia must follow a reset, and seeking is allowed only while playerIdle is false.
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment27 extends Fragment {

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    /**
     * One static handler drives the progress loop, so removing updateProgressRunnable from it
     * stops the loop started by any instance.
     */
    public static final Handler handler = new Handler();

    public View rootView;
    public TextView englishText, sanskritText;
    /**
     * Being static, the player outlives the fragment's views. A non-null value on the next
     * onCreateView decides whether it reloads audio or starts the auto-play timer.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set true by onPlaybackComplete after reset() and false once prepareMedia succeeds. While
     * true, seek touches are ignored and the next click reloads the audio first.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the button state, not the player. It is flipped at the start of each click and
     * flipped back if no player could be created.
     */
    public static boolean playing = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    /**
     * These views are reassigned on every onCreateView, so the static fields always point at the
     * latest inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Passes the text with this fragment's root view, the chapters layout id and a short Snackbar
     * length to AppUtils.displayMessage.
     */
    public static void showMessage(VersePlayerFragment27 verseScreen, String s) {
        AppUtils.displayMessage(verseScreen.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // The name and the hidden chapter list let MainActivity know which screen is showing when
        // the verse is opened as today's verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption is looked up only in portrait, so every later use of playText is
        // guarded by an orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the chosen background. Background values 1 to 3 each pick their own
        // drawable and player colour, and any other value, 4 or otherwise, falls to back_4.
        int backGround = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

//        Set the background and player colour according to the theme...
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backGround == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backGround == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backGround == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }


        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the seek code both rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F13.mp3?alt=media&token=YOUR_TOKEN";


        orientation = getResources().getConfiguration().orientation;

//        Set Text according to Language...
        int language = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and
        // caption. Any other value shows the transliteration with English text. Landscape puts the
        // verse on one line, and portrait splits it at the half-verse.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अप्रकाशोऽप्रवृत्तिश्च प्रमादो मोह एव च | तमस्येतानि जायन्ते विवृद्धे कुरुनन्दन ||१३||");
            } else {
                sanskritText.setText("अप्रकाशोऽप्रवृत्तिश्च प्रमादो मोह एव च |\nतमस्येतानि जायन्ते विवृद्धे कुरुनन्दन ||१३||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे कुरुनंदन! जब तमोगुण में वृद्धि होती है तब अंधकार, निष्क्रियता, मूर्खता और लोभ ये दिखाई देते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे कुरुनंदन ! जेव्हा तामोगुणामध्ये वृद्धी होते तेव्हा अंधकार, निष्क्रियता, मूर्खपणा आणि मोह हे प्रकट होतात.  ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("aprakāśho ’pravṛittiśh cha pramādo moha eva cha tamasy etāni jāyante vivṛiddhe kuru-nandana");

            } else {
                sanskritText.setText("aprakāśho ’pravṛittiśh cha pramādo moha eva cha\ntamasy etāni jāyante vivṛiddhe kuru-nandana");
            }
            englishText.setText("O Arjun, nescience, inertia, negligence, and delusion—these are the dominant signs of the mode of ignorance.");
        }

//Auto Play
        if (mediaPlayer == null) {
            // 2000 ms with a 500 ms tick interval (2000 / 4), handed to the auto-play timer
            // together with this fragment.
            int countDownTime = 2000;
            countDownTimer = new ChapterFourteenSection13AutoPlayTimer(this, countDownTime, countDownTime / 4);
            countDownTimer.start();

        }

        // A player kept from a previous view is reloaded from audioUrl. It starts by itself only
        // when auto-play (on by default) is enabled and the activity's current verse is 13.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 13) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network the click still goes through if audio is already
                // playing, so playback can be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // loading fails. The null check below then undoes the toggle of playing.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));

                    }else if (playerIdle){
                        prepareMedia();
                    }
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

                    // The player's real state, not the playing flag, decides between pausing and
                    // starting. Pausing also removes the pending progress update so the loop stops
                    // at once.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Registering the listener on every click replaces the earlier one, so one
                        // completion advances selectedItem by exactly one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // selectedItem advances only on natural completion. The direct
                                // call in onPause resets the player without advancing it.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });

                    }
                } else {
                    // Offline message in the selected language, using the same language codes as
                    // the verse text.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment27.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment27.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment27.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dividing before multiplying truncates. For example, a duration of
                            // 123,456 ms gives 1,234 ms per percent, so progress 50 seeks to
                            // 61,700 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the SeekBar still moves its own
                // thumb.
                return false;
            }
        });


        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops a pending auto-play from firing after the fragment has left
        // the screen.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and the views to be set. It flips playing rather than
     * setting it, so it matches the button only when playing was false.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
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
     * For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5. Seconds below 10 get a
     * leading "0", minutes are never padded, and the hour part is left empty when hours is 0.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.intThenText(hours, ":") : ""), minutes, ":", AppUtils.textThenInt((seconds < 10 ? "0" : ""), seconds));
    }


    /**
     * setDataSource is only accepted in the idle state. Any failure here is printed and ignored,
     * and the seek bar is left as it was.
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

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to the idle state, which is why prepareMedia must run before
        // it can play again.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the pending runnable stops the 150 ms loop even if a tick was already queued.
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * The callback reschedules itself through updateProgress before it refreshes the time label,
     * so the label lags the bar by at most one tick.
     */
    public final static Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            String currentFormattedTime = formatTime(currentTime);
            currentTimeText.setText(currentFormattedTime);
        }
    };


    // Updates the seek bar and reschedules itself every 150 ms while playing.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, position 61,728 of 123,456 ms gives 0.5, so progress is set to 50.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // The runnable calls back into this method, so the 150 ms loop keeps going only while
            // isPlaying() is true and ends after a pause or reset.
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * A network counts only if it has passed validation, not merely if it is connected. Any
     * exception thrown on the way is printed and reported as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);
            return (actNw != null) && ((actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
