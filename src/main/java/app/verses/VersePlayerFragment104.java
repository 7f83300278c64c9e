/*
 * Shows one verse screen: it inflates the layout, applies a theme from shared preferences, fills
 * in the verse text for the chosen language and orientation, and drives one MediaPlayer that
 * streams the verse's audio. The player, seek bar, button, handler and flags are all static, so
 * the static helpers act on whatever views the latest onCreateView bound. A play press creates or
 * re-prepares the player, toggles the playing flag and icons, then pauses or starts it; starting
 * schedules progressRunnable, which repeats every 150 ms through updateProgress while audio plays.
 * Completion or onPause resets the player to idle, so prepareAudio must run before the next start.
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
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment104 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and false once prepareAudio succeeds; the play
     * button and seek touch use it to tell a reset player from a prepared one, because a reset
     * MediaPlayer needs a data source and prepare before start or seekTo.
     */
    private static boolean playerIdle = false;
    /**
     * Built with no argument, so it posts to the looper of the thread that loads this class;
     * progressRunnable is posted here and removed on pause and completion.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        // playTextView is bound only outside landscape; in landscape the static keeps whatever
        // view an earlier portrait instance bound, and later uses sit behind a null check or the
        // same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Every key read below (Background, IsNightMode, SelectLanguage, IsAutoPlay) comes from
        // this one preferences file.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background defaults to 1; values 1, 2 and 3 each pick their own drawable and player
        // color, and any other value, such as 0 or 5, falls to back_4; night mode overrides the
        // choice entirely.
        int colorSelection = prefs.getInt("Background", 1);
        boolean isNightMode = prefs.getBoolean("IsNightMode", false);

        //Changing Theme
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (colorSelection == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (colorSelection == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (colorSelection == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }


        // Progress is a percentage from 0 to 100, not milliseconds; updateProgress and the seek
        // touch convert it using the duration.
        seekBar.setMax(100);
//        Audio source of this verse..
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F17.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the Devanagari verse with a translation and label in two different
        // languages; any other value shows the romanized verse with English text.
        int preferenceLanguage = prefs.getInt("SelectLanguage", 1);
        if (preferenceLanguage == 1 || preferenceLanguage == 2) {
            if (preferenceLanguage == 1) {

                // Landscape keeps both halves of the verse on one line; portrait breaks it with a
                // newline and also sets the play label, since playTextView is only bound in
                // portrait.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("यस्त्वात्मरतिरेव स्यादात्मतृप्तश्च मानव: | आत्मन्येव च सन्तुष्टस्तस्य कार्यं न विद्यते ||१७||");
                } else {
                    sanskritText.setText("यस्त्वात्मरतिरेव स्यादात्मतृप्तश्च मानव: |\nआत्मन्येव च सन्तुष्टस्तस्य कार्यं न विद्यते ||१७||");
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("लेकिन जो व्यक्ति आत्मा में लीन है, जिसका जीवन आत्म-साक्षात्कार है, और जो आत्मा में पूरी तरह से संतुष्ट है, उसका कोई कर्तव्य नहीं है।");
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("यस्त्वात्मरतिरेव स्यादात्मतृप्तश्च मानव: | आत्मन्येव च सन्तुष्टस्तस्य कार्यं न विद्यते ||१७||");
                } else {
                    sanskritText.setText("यस्त्वात्मरतिरेव स्यादात्मतृप्तश्च मानव: |\nआत्मन्येव च सन्तुष्टस्तस्य कार्यं न विद्यते ||१७||");
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("पण जो व्यक्ती आत्म्यातच रममाण झाला आहे, ज्याचे जीवन आत्मसाक्षात्कारी आहे आणि जो पूर्णपणे संतुष्ट होऊन आत्म्यामध्येच समाधानी आहे त्याला काही कर्तव्य राहत नही. ");

            }

        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yas tvātma-ratir eva syād ātma-tṛiptaśh cha mānavaḥ ātmanyeva cha santuṣhṭas tasya kāryaṁ na vidyate");
            } else {
                sanskritText.setText("yas tvātma-ratir eva syād ātma-tṛiptaśh cha mānavaḥ\nātmanyeva cha santuṣhṭas tasya kāryaṁ na vidyate");
            }
            englishText.setText("But those who rejoice in the self, who are illumined and fully satisfied in the self, for them, there is no duty.");
        }

        // No mediaplayer yet, so start the auto-play timer...
        if (mediaPlayer == null) {
            // The timer is only started when no player exists; cancelTimer in onPause reaches it
            // through the static field.
            countDownTimer = new AutoPlayTimerChapter3Verse17(this, 2000, 500);

            // Started with a 2000 ms total and 500 ms ticks.
            countDownTimer.start();
        }
//        If mediaplayer is not null then...
        if (mediaPlayer != null) {
            // Reuses the static player left by an earlier screen and loads this verse's URL into
            // it; autoplay then needs IsAutoPlay, which defaults to true, and page 17 being the
            // current page of ChapterThreeActivity.
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true) && ChapterThreeActivity.currentPage == 17) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(view2 -> {
            // Without a validated network, a press is only acted on when it pauses audio that is
            // already playing; otherwise a message in the selected language is shown.
            if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped first so the icon code below shows the new state; if the
                // player could not be created it is flipped back, leaving the next press to start
                // from the same state.
                playing = !playing;
//        If mediaplayer is null, create mediaplayer with audio url..
                if (mediaPlayer == null) {
                    // MediaPlayer.create returns a player that is already prepared, or null on
                    // failure, so this path needs no prepareAudio.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
//            else, if it was reset, just prepare audio...
                    prepareAudio();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
//        Get total Duration of Audio file and set it...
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

//        First check mediaplayer is playing or not if it's playing pause it otherwise play it...
                if (mediaPlayer.isPlaying()) {
                    // Removing the pending runnable ends the 150 ms update chain; the start branch
                    // restarts it through updateProgress.
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();

                } else {
                    mediaPlayer.start();
//            It will update Seekbar progress at certain interval...
                    updateProgress();
                }
//            If playback completes then change play button icon to play.
                if (mediaPlayer != null) {
                    // The listener is set again on every press; on completion it increments
                    // MainActivity.selectedItem before resetting the player to idle.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mp);
                    });
                }
            } else {
                int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });

//        This is for moving seekbar and update text..
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on a reset player are ignored until create or prepareAudio has run
                // again, since seeking needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math: a 95,000 ms track gives 950 ms per step, so progress
                            // 40 seeks to 38,000 ms; the remainder of the division is dropped, so
                            // progress 100 can land up to 99 ms before the end.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar, which still moves its thumb and
                // updates its progress.
                return false;
            }
        });

        return rootView;
    }

    public static void showMessage(VersePlayerFragment104 versePlayerFragment104, String message) {
        // Hands the root view, the chapters layout id and a short Snackbar duration to AppUtils.
        AppUtils.showMessage(versePlayerFragment104.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
//            It will cancel the timer.
        cancelTimer();
//        If playback is playing then stop the playback...
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for autoplay on a player that is already prepared; playing is toggled rather than set,
     * so starting from the reset value false makes it true.
     */
    public static void startPlayback() {

        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
//            It will update Seekbar progress at certain interval...
        updateProgress();
//            If playback completes then change play button icon to play.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mp);
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Only a network with the VALIDATED capability counts; a null context or a failing service
     * lookup ends in the catch and returns false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5. Hours
     * are included only when above zero, seconds get a leading zero under 10, and minutes never
     * get one.
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat((hours > 0 ? AppUtils.numberThenText(hours, ":") : ""), minutes, ":", AppUtils.textThenNumber((seconds < 10 ? "0" : ""), seconds));
    }


    //    This Method is used to prepare audio before playing/pause...
    public static void prepareAudio() {
        // Any exception is printed and swallowed, including the one from a player that is not
        // idle, and the progress is left as it was.
        try {
            // setDataSource is only valid from the idle state that onPlaybackComplete's reset
            // produces; prepare blocks the calling thread while the remote audio loads.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to idle, so it must pass through prepareAudio before the next
        // start; the runnable is removed so no update reads the reset player.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time text is set to a fixed 0:00, not formatTime(0).
        currentTimeView.setText("0:00");
    }

    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress runs first and reposts this runnable only while audio is playing, so
            // after a pause the chain ends after this run.
            updateProgress();
            //            Get the current playing audio position and set it as text of ( currentTimeView ) text view.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static void updateProgress() {
//        If mediaPlayer is playing then..
        if (mediaPlayer.isPlaying()) {
//            Fetch the current position of audio( in millisecond ) and store it in a integer variable.
            int currentPosition = mediaPlayer.getCurrentPosition();
//            Calculate progress by dividing current position by total duration of audio..
            float progress = (float) currentPosition / mediaPlayer.getDuration() * 100;
//            Set the ( seekbar ) progress.
            seekBar.setProgress((int) progress);
//            Schedule the next update after 150 millis....
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Toggled by the play button and startPlayback and forced to false on completion; it drives
     * the icons, not the player.
     */
    public static boolean playing = false;
    /**
     * Assigned only in onCreateView when no player exists and never cleared, so cancelTimer may
     * cancel a timer that has already finished or been cancelled.
     */
    public static CountDownTimer countDownTimer = null;
}
