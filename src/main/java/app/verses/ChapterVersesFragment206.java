/*
 * Shows one verse in Devanagari or transliteration with a Hindi, Marathi or English rendering, and
 * plays its recitation from a remote audio file with a play button, a seek bar and elapsed/total
 * time labels. onCreateView binds the shared static views and player, then the click listener
 * creates or re-prepares the player and toggles playback, while updateProgress and
 * progressRunnable re-post each other to keep the bar and time moving. resetPlayer leaves the
 * player idle, so prepareMedia must run before it can start again. Preferences pick the
 * background, language and autoplay.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

/**
 * The player, the handler and the views are static, so each call to onCreateView rebinds them to the newest
 * view. The static methods always act on whichever views were bound last.
 */
public class ChapterVersesFragment206 extends Fragment {

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer and false after a successful prepareMedia; while true the click
     * handler prepares before starting and seek touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    public static SharedPreferences preferences;
    public static String audioUrl;
    /**
     * Mirrors the play/pause UI state; the click handler flips it before acting and flips it back
     * if no player could be created.
     */
    public static boolean playing = false;
    /**
     * Runs on the main handler every 150 ms while playing; calling updateProgress first re-posts
     * this runnable, so the loop stops by itself once the player is not playing.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static final Handler handler = new Handler();
    /**
     * Created only when onCreateView finds no player yet; onPause cancels it.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView englishText;
    public TextView sanskritText;
    public ConstraintLayout playLayout;
    public ConstraintLayout fragmentLayout;
    public int orientation;
    public View rootView;

    /**
     * Looks up the snackbar anchor in the given fragment's own root view, so the fragment must
     * have been through onCreateView.
     */
    public static void showMessage(ChapterVersesFragment206 fragment, String text) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), text, Snackbar.LENGTH_SHORT).show();
    }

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
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static is not rebound and keeps the view from an earlier portrait
        // inflation, or null if there was none, which is why later uses check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Default 1; values 1 to 3 pick their own drawable and player colour, any other value
        // falls to the fourth, and night mode overrides all of them.
        int currentBackground = preferences.getInt("Background", 1);
        if (!preferences.getBoolean("IsNightMode", false)) {
            if (currentBackground == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (currentBackground == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (currentBackground == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        // Progress is kept as a percentage, 0 to 100, of the track length.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Default 1 gives the Devanagari verse with Hindi text, 2 the Devanagari verse with
        // Marathi, and any other value the transliteration with English.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape keeps both halves of the verse on one line; portrait splits them with
                // a newline.
                sanskritText.setText("मां हि पार्थ व्यपाश्रित्य येऽपि स्यु: पापयोनय: | स्त्रियो वैश्यास्तथा शूद्रास्तेऽपि यान्ति परां गतिम् ||३२||");
            } else {
                sanskritText.setText("मां हि पार्थ व्यपाश्रित्य येऽपि स्यु: पापयोनय: |\nस्त्रियो वैश्यास्तथा शूद्रास्तेऽपि यान्ति परां गतिम् ||३२||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे पार्थ! जो लोग मेरी शरण लेते हैं, फिर वो हालांकि नीच जाति, स्त्री, वैश्य और शूद्र से हैं, वे भी परम गति को प्राप्त कर सकते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे पार्था ! जे माझा आश्रय घेतात, मग ते जरी नीच कुळातील, स्त्री, वैश्य आणि शुद्र असले तरी ते परम गती प्राप्त करू शकतात. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("māṁ hi pārtha vyapāśhritya ye ’pi syuḥ pāpa-yonayaḥ striyo vaiśhyās tathā śhūdrās te ’pi yānti parāṁ gatim");
            } else {
                sanskritText.setText("māṁ hi pārtha vyapāśhritya ye ’pi syuḥ pāpa-yonayaḥ\nstriyo vaiśhyās tathā śhūdrās te ’pi yānti parāṁ gatim");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishText.setText("All those who take refuge in Me, whatever their birth, race, sex, or caste, even those whom society scorns, will attain the supreme destination.");
        }

        // With no player yet only the timer is started, otherwise the existing player is prepared
        // again and its duration shown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerse32Timer(this, 2000L, 500L);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay defaults to on and also requires the hosting activity to be on page 32.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 32) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Proceeding when already playing lets the user pause even with no network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when the stream cannot be opened, which
                        // the next check handles by undoing the flip of playing.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon and label follow the flipped flag, while the player action below
                    // follows the player's actual state.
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
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the progress loop; pausing removes the pending runnable instead,
                        // so the bar freezes at its current spot.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selected item counter in MainActivity is incremented
                        // and the player is reset to idle with the UI back to its play state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language preference and default as the
                    // verse text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showMessage(ChapterVersesFragment206.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showMessage(ChapterVersesFragment206.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment206.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped with no player or an idle one, since neither has a usable
                // duration.
                if (mediaPlayer != null && !playerIdle) {
                    // Progress is a percentage of the track length
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided before multiplying, so each step is a whole
                            // number of milliseconds, e.g. 125000 ms / 100 = 1250, times progress
                            // 40 = 50000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
    public void onPause() {
        super.onPause();
        // The timer is cancelled whether or not a player exists.
        cancelCountDown();
        // A paused player is left as it is; only a playing one is reset, which also returns the UI
        // to its play state.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and bound views; it flips playing rather than setting it, and
     * starts the progress loop.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // The listener replaces any earlier one, so completion handling matches the click
        // handler's.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void restartPlayback(boolean restart) {
        if(restart) {
            // A restart only happens when the flag is true and the player exists but is idle or
            // paused. It prepares again before rewinding to 0.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                prepareMedia();
                // Seeking to 0 after prepare makes playback begin from the start of the track.
                mediaPlayer.seekTo(0);
                startPlayback();
            }
        }
    }

    public static void cancelCountDown() {
        // Null until onCreateView first creates a timer.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // Does nothing unless the player is actually playing, so repeated calls are harmless.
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
     * Minutes are not zero-padded and hours appear only when non-zero, e.g. 3725000 ms gives 1
     * hour, 2 minutes, 5 seconds, so "1:2:05", while 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000 / 60000);
        int seconds = (int) (milliseconds % 60000 / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Any exception from setDataSource or prepare is printed and swallowed, and the bar is reset
     * to 0 only on success.
     */
    public static void prepareMedia() {
        try {
            // The data source is the static audioUrl set in onCreateView.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // After reset the player has no data source, so it must go through prepareMedia before it
        // can start again.
        mp.reset();
        playerIdle = true;
        // Removing the pending runnable stops the progress loop so it no longer reads the reset
        // player.
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Shows the same format that formatTime gives for 0 ms.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Checking isPlaying here is what ends the loop with progressRunnable.
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division, e.g. 30000 ms of 120000 ms gives 0.25 × 100
            // = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns false when the active network has no capabilities, lacks the internet capability, or
     * any lookup throws.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork can be null, in which case no capabilities are found and the result
            // stays false.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
