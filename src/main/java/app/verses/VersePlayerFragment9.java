/*
 * Shows one verse in Devanagari or romanized form with a translation picked by the saved language,
 * and streams that verse's audio through a MediaPlayer held in a static field. The player, the
 * playing and idle flags, the progress handler and the player views are static, so the static
 * control methods work on whichever views onCreateView bound last. onCreateView binds views,
 * applies the saved background theme and texts, and then either starts a timer when no player
 * exists or reloads the existing player and may auto-play it. After a reset, playerIdle marks that
 * prepareMedia must reload the source before the player can start again. While audio plays,
 * progressUpdater re-posts itself every 150 ms to move the seek bar and current time.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment9 extends Fragment  {
    public View rootView;
    public static SharedPreferences prefs;
    public TextView sanskritText,englishText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareMedia succeeds; while
     * true the player has no source, so the play button reloads first and seek-bar touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static  Button playButton;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public int orientation;

    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which re-posts this runnable only while the player is
     * playing, so the loop ends by itself once playback pauses or stops.
     */
    public static final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Snackbar is anchored to the chapters layout inside the given fragment's root view.
     */
    public static void showMessage(VersePlayerFragment9 fragment, String message) {
        AppUtils.showMessageIn(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records this fragment in the activity's static field, and hides the chapter list only in
        // today-verse mode.
        MainActivity.currentFragmentName ="TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // playTextView is bound only in portrait; in landscape it keeps its earlier static value,
        // so texts are set under orientation checks and visibility changes under null checks.
        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For Landscape mode
        } else {
            // For portrait mode
            playTextView = this.rootView.findViewById(R.id.playTextView);
        }




        currentTimeView = this.rootView.findViewById(R.id.currentTime);
        totalDurationView = this.rootView.findViewById(R.id.totalDuration);
        seekBar = this.rootView.findViewById(R.id.playSeekBar);
        playButton = this.rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = this.rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = this.rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice; otherwise Background values 1 to 3 pick
        // their own drawable and colour, and any other value falls to the fourth set.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backNum =prefs.getInt("Background", 1);
        boolean nightMode=prefs.getBoolean("IsNightMode", false);
        if(nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (backNum == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backNum == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backNum == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100 the seek bar progress is a percentage, which both updateProgress
        // and the touch handler rely on.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the translation and play
        // caption; any other value gets the romanized verse and the English translation. Landscape
        // puts the verse on one line, portrait splits it with a newline.
        if (selectLanguage==1 || selectLanguage==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("तमुवाच हृषीकेश: प्रहसन्निव भारत | सेनयोरुभयोर्मध्ये विषीदन्तमिदं वच: ||१०||");
            } else {
                sanskritText.setText("तमुवाच हृषीकेश: प्रहसन्निव भारत |\nसेनयोरुभयोर्मध्ये विषीदन्तमिदं वच: ||१०||");
            }

            if(selectLanguage==1) {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे भारतवंश! उस समय दोनों सेनाओं के बीच में खड\u093cे होकर हंसते हुए भगवान कृष्ण ने उदास अर्जुन से यह बात कही।");
            }
            else {
                if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे भरतवंशजा !त्या वेळी दोन्ही सैन्यांच्या मध्ये उभे राहून हास्य करीत श्रीकृष्ण ,खिन्न झालेल्या अर्जुनाला याप्रमाणे म्हणाले.");
            }
        }
        else {
            if (orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tam-uvācha hṛiṣhīkeśhaḥ prahasanniva bhārata senayorubhayor-madhye viṣhīdantam-idaṁ vachaḥ");
            } else {
                sanskritText.setText("tam-uvācha hṛiṣhīkeśhaḥ prahasanniva bhārata\nsenayorubhayor-madhye viṣhīdantam-idaṁ vachaḥ");
            }
            englishText.setText("O Dhritarashtra, thereafter, in the midst of both the armies, Shree Krishna smilingly spoke the following words to the grief-stricken Arjun.");
        }

        // The timer is created with a 2000 ms total and 500 ms ticks and is cancelled in onPause.
        // An existing player is reloaded here because an earlier completion or pause may have left
        // it reset.
        if (mediaPlayer==null) {
            countDownTimer = new ChapterTwoAutoPlay10Timer(this,2000, 500);
            countDownTimer.start();
        }
        if(mediaPlayer!=null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play is on by default and only starts when the shared current verse index
            // equals 10.
            boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);

            if(autoPlay) {
                if(ChapterTwoActivity.currentVerse ==10) {
                    startPlayback();
                }
            }
        }

        //set on click listener for button to play audio file on button click
        playButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Network is required to load the stream, but an already playing player may still
                // be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist, and flipped back if
                    // MediaPlayer.create returned null, so the icon never shows pause without a
                    // player.
                    playing = !playing;
                    if(mediaPlayer==null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the flag, while pause or start below follows the player's
                    // real state.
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
                    if (mediaPlayer.isPlaying()) {
                        // Pending updates are removed before pausing so the bar stops where
                        // playback stopped.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mediaPlayer) {
                                // Completion advances the shared selected item before resetting
                                // the player.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    String message;
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language==1) {
                        message="कृपया इंटरनेट से कनेक्ट करें";
                    }
                    else if (language==2) {
                        message="कृपया इंटरनेटशी कनेक्ट व्हा";
                    }
                    else {
                        message="Please Connect to Internet..";
                    }
                    showMessage(VersePlayerFragment9.this, message);
                }
            }
        });

        // Set up the touch listener for the SeekBar
        seekBar.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Skip to the position when the SeekBar is touched
                if (mediaPlayer != null && !playerIdle)
                {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int touchProg = ((SeekBar) v).getProgress();
                            // Duration is divided by 100 first, in integer maths. For example,
                            // 65,432 ms gives 654 ms per step, so progress 50 seeks to 32,700 ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int newPosition = (duration * touchProg);
                            mediaPlayer.seekTo(newPosition);

                            // Update the current time text
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }

                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // A playing player is reset rather than paused, so coming back starts from the beginning.
        // Unlike natural completion, this does not advance the selected item.
        cancelTimer();
        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }
    /**
     * Needs a prepared player; callers run prepareMedia first when the player was reset. The
     * completion listener is reattached on each start.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when restart is false or no player exists.
     */
    public static void restartPlayback(boolean restart) {
        if(restart) {
            if(mediaPlayer!=null) {
                // Only restarts a stopped player; it reloads the source, then seeks to 0 before
                // starting.
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }
    public static void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Unlike the play button, this sets the flag to false directly, and only when the player is
     * actually playing.
     */
    public static void pausePlayback() {
        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5. The hours part is added
     * only when it is above zero, and seconds below 10 get a leading "0"; minutes are not padded.
     */
    public static String formatTime(long milliseconds)
    {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        String string = "";

        if (hours > 0)
        {
            string = AppUtils.joinNumberAndText(hours, ":");
        }
        return AppUtils.joinParts(string, minutes, ":", AppUtils.joinTextAndNumber((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * setDataSource is valid only on an idle player, so this follows a reset or a fresh player.
     * prepare blocks until the stream is ready.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch (Exception exception)
        {
            // On failure the error is only printed and playerIdle keeps its previous value, so a
            // later click tries the reload again.
            exception.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer)
    {
        // reset returns the player to the idle state with no source, which is why playerIdle is
        // set and later starts go through prepareMedia. Removing the updater stops it from reading
        // the reset player.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    // Update the SeekBar progress
    public static void updateProgress()
    {
        if (mediaPlayer.isPlaying())
        {
            // Progress is the played fraction as a percentage. For example, 30,000 of 120,000 ms
            // gives 0.25, so progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() /
                    mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    public boolean isNetworkAvailable(Context context)
    {
        boolean isAvailable =false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities are null and the result stays false. Only a
            // validated connection counts, and any exception, such as a null context, also gives
            // false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                isAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }


}
