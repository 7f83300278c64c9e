/*
 * Shows one verse with its transliteration and translation, themed from shared preferences, and
 * drives a single static MediaPlayer that streams the verse's audio. onCreateView fills the views,
 * then either starts a two-second timer when no player exists yet, or re-prepares the existing
 * player and may auto-play. updateProgress and progressUpdater re-post each other through the
 * static handler every 150 ms while audio plays, moving the seek bar. onPlaybackComplete resets
 * the player and marks it idle, so the next play must run prepareAudio first; onPause goes through
 * the same reset.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VersePlayerFragment133 extends Fragment {
    public View rootView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritVerseView, englishVerseView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared by every instance of this fragment; the play button creates it here when it is still
     * null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set when onPlaybackComplete resets the player, which returns it to the idle state where a
     * data source and prepare are needed before it can play; prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public static final Handler handler = new Handler();
    /**
     * The chain continues only while the player reports playing, because updateProgress re-posts
     * this runnable only then, so pausing or finishing ends it.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentDuration));
        }
    };

    /**
     * Mirrors the button icon: true while the pause icon is shown.
     */
    static public boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        // playTextView is only looked up in portrait, so every later use checks the orientation or
        // checks for null.
        orientation = this.getResources().getConfiguration().orientation;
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

        prefs = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background picks one of four themes; any value other than 1, 2 or 3 falls to the fourth,
        // and night mode overrides all of them.
        int imageId = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (imageId == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (imageId == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (imageId == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage, and both updateProgress and the seek listener scale by
        // 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F17.mp3?alt=media&token=YOUR_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1: values 1 and 2 show the Devanagari verse with a Hindi or
        // Marathi translation, anything else the romanized verse with English. Landscape joins the
        // two verse lines with a space instead of a newline.
        int language = prefs.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("यस्य नाहङ् कृतो भावो बुद्धिर्यस्य न लिप्यते | " +
                        "हत्वाऽपि स इमाँल्लोकान्न हन्ति न निबध्यते ||१७||");
            } else {
                sanskritVerseView.setText("यस्य नाहङ् कृतो भावो बुद्धिर्यस्य न लिप्यते |\n" +
                        "हत्वाऽपि स इमाँल्लोकान्न हन्ति न निबध्यते ||१७||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("वह जो झूठे अहंकार से प्रेरित नहीं है, जिसकी बुद्धि बंधन में नहीं हैं, " +
                        "वह दुनिया के लोगों की हत्या करके भी हत्यारा नहीं बनता है। न ही वह कर्म से बंधा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("जो मिथ्या अहंकाराने प्रेरित नाही, ज्याची बुद्धी बंधनात सापडलेली नाही, " +
                        "तो जगातील मनुष्यांना मारून देखील मारेकरी होत नाही. तसेच तो कर्माने बांधलाही जात नाही.");

            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yasya nāhankṛito bhāvo buddhir yasya na lipyate" +
                        " hatvā ‘pi sa imāl lokān na hanti na nibadhyate");
            } else {
                sanskritVerseView.setText("yasya nāhankṛito bhāvo buddhir yasya na lipyate\n" +
                        "hatvā ‘pi sa imāl lokān na hanti na nibadhyate");
            }

            englishVerseView.setText("Those who are free from the ego of being the doer, and" +
                    " whose intellect is unattached, though they may slay living beings, they neither kill" +
                    " nor are they bound by actions.");
        }


        // With no player yet, setup is handed to a timer that finishes after 2000 ms, ticking
        // every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenAutoPlayTimer11(this, 2000, 500);
            countDownTimer.start();
        }

        // A player already exists, so it is given this verse's URL again; auto-play defaults to on
        // and only starts when the activity's globalVerse is 17.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterEighteenActivity.globalVerse == 17) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead when online, or when audio is already playing so that it can still be
                // paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped first and flipped back if no player could be created, so
                    // a failed create leaves the button state unchanged.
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
                    // Pausing removes the pending progress update so the loop stops; starting
                    // restarts it through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Set on each press; on completion it advances MainActivity.selectedItem
                        // and resets the player through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                VersePlayerFragment133.onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse text, with
                    // English for any value other than 1 or 2.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment133.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment133.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment133.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset. Returning false lets
                // the SeekBar still handle the touch and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 90 000 ms track at progress 40 gives (90000 / 100) * 40 =
                            // 36 000 ms; the division truncates before the multiply.
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Auto-play entry point: it starts the player without a null check, so the caller in
     * onCreateView checks first. It toggles playing rather than setting it, yet always shows the
     * pause icon.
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
                    VersePlayerFragment133.onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Stops a pending auto-play timer so it cannot create or start audio after the fragment is
     * paused.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    /**
     * Hours appear only when non-zero, minutes are not padded, and seconds always have two digits.
     * Example: 3 725 000 ms is 1 h, 2 min, 5 s and gives "1:2:05"; 65 000 ms gives "1:05".
     */
    public static String formatTime(long millis) {

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timer = "";
        String min;
        String sec;
        // Format the string
        if (hours > 0) {
            timer += hours + ":";
        }

        min = "" + minutes;
        timer += min + ":";

        sec = "";
        if (seconds < 10)
            sec += "0";
        sec += seconds;

        timer += sec;
        return timer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets any playing audio, which also sets playerIdle so the next play
        // prepares it again.
        cancelTimer();
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Any exception from setDataSource or prepare is printed and swallowed. The seek bar is
     * then left as it was.
     */
    public static void prepareAudio() {
        try {
            // setDataSource is accepted only on an idle player, which is what onPlaybackComplete's
            // reset leaves behind.
            mediaPlayer.setDataSource(audioUrl);
            // prepare is synchronous and returns once the stream can play, so the caller waits on
            // the network here.
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset drops the data source and current position, so the progress loop is cancelled and
        // the views are put back to their starting state.
        mp.reset();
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

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage, for example 30 000 of 120 000 ms sets the
            // bar to 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network that the system has validated as reaching the internet; any exception,
     * such as from a null context, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showMessage(VersePlayerFragment133 verseFragment, String s) {
        // The Snackbar anchors on the fragment's root layout, so rootView must already be inflated
        // when this is called.
        Snackbar.make(verseFragment.rootView.findViewById(R.id.chaptersFragmentLayout), s, BaseTransientBottomBar.LENGTH_SHORT).show();
    }
}
