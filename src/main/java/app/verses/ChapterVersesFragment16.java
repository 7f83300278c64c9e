/*
 * Shows one verse on screen and plays its recitation audio, with a play/pause button, a seek bar
 * and elapsed and total time labels. onCreateView styles the screen from saved preferences, picks
 * the verse text by language and orientation, and wires the button and seek bar. The player, views
 * and flags are static, so the static methods, the auto-play timer and other screens all drive
 * whichever instance last set them. Playback runs through startPlayback or the click handler,
 * progress is repolled by handler, and resetPlayer returns the player to idle so that
 * preparePlayer must run before the next start.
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

import app.shared.ui.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment16 extends Fragment {

    public View view;
    public ConstraintLayout chapterVersesFragmentLayout, playVerseLayout;

    public static TextView currentTimeText;
    public static TextView totalDurationText;
    public static  TextView playTextView;

    public static SharedPreferences preferences;

    public static  SeekBar playSeekBar;
    public static Button playButton;
    public static String url;
    public static  MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false after a successful preparePlayer; while true, the player
     * has no data source and must be prepared before it can start or seek.
     */
    private static boolean playerIdle = false;
    public static final Handler handler=new Handler();
    /**
     * Runs every 150 ms while audio plays: updateProgress reposts it only while the player is
     * playing, so the loop ends on its own after pause or completion. It needs mediaPlayer to be
     * non-null.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsed = mediaPlayer.getCurrentPosition();
            String timeString = formatTime(elapsed);
            currentTimeText.setText(timeString);
        }
    };
    public TextView englishText, sanskritText;
    public int orientation;
    /**
     * Tracks what the button shows, not the real player state, which the code reads through
     * isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer timer = null;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Sets a shared screen name on the activity, and hides its chapter list when a daily verse
        // is being shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The prompt label is looked up only in portrait, so every later use checks orientation or
        // tests it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView=view.findViewById(R.id.playTextView);
        }
        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        playSeekBar = view.findViewById(R.id.playSeekBar);
        playButton =view. findViewById(R.id.playVerseButton);

        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chapterVersesFragmentLayout=view.findViewById(R.id.chaptersFragmentLayout);


        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 when never saved. Night mode overrides the background choice,
        // and any value other than 1, 2 or 3 falls to the fourth style.
        int background=preferences.getInt("Background",1);
        boolean isNightMode=preferences.getBoolean("IsNightMode",false);

        if(isNightMode)
        {
            chapterVersesFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if (background==1)
            {
                chapterVersesFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (background==2)
            {
                chapterVersesFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (background==3)
            {
                chapterVersesFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chapterVersesFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }

        // With a maximum of 100, the bar's progress is a percentage of the track, which both
        // updateProgress and the seek listener assume.
        playSeekBar.setMax(100);
       url="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F59.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;



        {
            // Defaults to 1. Values 1 and 2 both show the Devanagari verse and differ only in the
            // prompt and meaning text; any other value shows the romanized verse with English
            // text.
            int Language = preferences.getInt("SelectLanguage", 1);
            if (Language == 1 || Language == 2) {
                // Landscape keeps both halves of the verse on one line; portrait breaks them with
                // a newline.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("विषया विनिवर्तन्ते निराहारस्य देहिन: | रसवर्जं रसोऽप्यस्य परं दृष्ट्वा निवर्तते||५९||");
                } else {
                    sanskritText.setText("विषया विनिवर्तन्ते निराहारस्य देहिन: |\nरसवर्जं रसोऽप्यस्य परं दृष्ट्वा निवर्तते||५९||");
                }
                if (Language == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishText.setText("भले ही जीवात्मा  इंद्रिय संतुष्टि से निवृत्त हो, इंद्रियविषयो के बारे में उसकी ओढ बनी रहती है, लेकिन अगर वह उच्च रस का अनुभव करके ऐसी गतिविधियों को रोक देता है, तो वह चेतना में स्थिर हो जाता है।");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishText.setText("देहधारी जीवात्मा जरी इंद्रीयोपभोगापासून निवृत्त झाला तरी त्याची इंद्रियविषयांबद्दलची गोडी राहतेच, परंतु उच्चतर रसाचा अनुभव घेऊन अशी कार्ये थांबविल्यास तो चेतनेमध्ये स्थिर होतो.");
                }

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("Play This Verse");
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritText.setText("viṣhayā vinivartante nirāhārasya dehinaḥ rasa-varjaṁ raso ’pyasya paraṁ dṛiṣhṭvā nivartate");
                } else {
                    sanskritText.setText("viṣhayā vinivartante nirāhārasya dehinaḥ\nrasa-varjaṁ raso ’pyasya paraṁ dṛiṣhṭvā nivartate");
                }

                englishText.setText("Aspirants may restrain the senses from their objects of enjoyment, but the taste for the sense objects remains." +
                        " However, even this taste ceases for those who realizes the Supreme.");
            }
        }


        // The timer is started only when no player exists yet, and it is cancelled in onPause.
        if (mediaPlayer == null) {
          timer =new ChapterTwoAutoPlay59Timer(this,2000,500);
            timer.start();
        }

        // A player left over from an earlier instance is reused: it is prepared again, and it
        // starts at once only when auto-play is on (default true) and the activity's current verse
        // is 59.
        if (mediaPlayer != null) {
            preparePlayer();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);

            if (autoPlay && ChapterTwoActivity.currentVerse == 59) {
                startPlayback();

            }


        }
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline, a tap still works while audio is playing, so playback can always be
                // paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first, and is flipped back below if no player can be made.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null on
                        // failure, so this path skips preparePlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(url));

                    } else if (playerIdle) {

                        // After resetPlayer the player has no data source, so it must be set and
                        // prepared again before start().
                        preparePlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // Total time is refreshed on each tap because the player may have been created
                    // or re-prepared just above.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The real player state, not the flag, decides between pause and start.
                    // Stopping the callbacks on pause keeps the progress loop from running while
                    // paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);

                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();

                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion the shared selection index moves on by one and the
                                // player returns to idle.
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {

                    int SELECT_LANGUAGE = preferences.getInt("SelectLanguage", 1);
                    if (SELECT_LANGUAGE == 1)

                        showMessage(ChapterVersesFragment16.this, "कृपया इंटरनेट से कनेक्ट करें");

                    else if (SELECT_LANGUAGE == 2)
                        showMessage(ChapterVersesFragment16.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment16.this, "Please Connect to Internet..");

                }

            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {


            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it has been reset, since an idle
                // player has no track.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer steps first. For example,
                            // a 180500 ms track at progress 40 gives 1805 × 40 = 72200 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled before the player is touched, so it cannot start audio after the
        // screen has been left.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Only a playing player is reset; a paused one keeps its track and position.
                resetPlayer(mediaPlayer);
            }
        }
    }

    
    /**
     * playing is flipped rather than set, so it ends true only when it was false before the call.
     * mediaPlayer must already be prepared and non-null, because start() is called before the null
     * check below.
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
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);

                }
            });
        }
    }

    /**
     * Acts only when auto-play is on and an existing player is stopped. It re-prepares and rewinds
     * before starting.
     */
    public static void restartPlayback(boolean isAutoPlay) {
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            preparePlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }


    /**
     * Cancelling is harmless when no timer was made; the field keeps its old timer after cancel.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Does nothing unless audio is actually playing. The progress callback is not removed here,
     * but updateProgress stops reposting once isPlaying() is false.
     */
    public static   void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;

            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);

        }
    }


    /**
     * Hours appear only when nonzero, and only seconds are zero-padded. For example, 65000 ms
     * gives "1:05", and 3725000 ms gives 1 h, 2 min, 5 s, which is "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String time = "";
        if (hours > 0) {
            time = hours + ":";
        }
        time += "" + minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);

        return time;
    }

    /**
     * setDataSource is valid only on an idle player, which means after resetPlayer. On a player
     * that is already prepared, it throws. The catch prints the error and leaves playerIdle and
     * the seek bar unchanged.
     */
    public static void preparePlayer() {


        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")

    public static void resetPlayer(MediaPlayer mp) {
        // reset() drops the data source, so preparePlayer has to run before the next start. The UI
        // is then put back to its stopped state to match.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Builds the text "0:00", which matches formatTime(0).
        currentTimeText.setText(0 + ":" + 0 + "0");
    }

    public static void updateProgress() {
        // Only a playing player updates the bar and schedules the next tick. For example, position
        // 50000 ms of 200000 ms gives 25. The percentage is truncated to an int.
        if (mediaPlayer.isPlaying()) {
            float duration = mediaPlayer.getDuration();
            float ct = mediaPlayer.getCurrentPosition();
            float percent = (ct / duration) * 100;

            int newProgress = (int) percent;
            playSeekBar.setProgress(newProgress);
            handler.postDelayed(progressUpdater, 150L);


        }

    }

    /**
     * Shows the snackbar on the given instance's root view, anchored by the fragment layout id.
     */
    public static void showMessage(ChapterVersesFragment16 chapterVersesFragment16, String message) {
        AppUtils.showSnackbar(chapterVersesFragment16.view, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }


    /**
     * Counts as connected only when the active network is marked validated. No active network, no
     * capabilities, or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnect = false;

        ConnectivityManager manager = null;
        NetworkCapabilities capabilities = null;
        try {

            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    isConnect = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isConnect;
    }


}
