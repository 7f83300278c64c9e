/*
 * Shows one verse with its translation and a player that streams the verse's recording from a
 * fixed remote URL. onCreateView chooses the background and the text from saved preferences. It
 * also starts an auto-play timer or re-prepares a player that is already there, and it wires the
 * play button and seek bar. The player, the handler and the player views are static, so the static
 * helpers act on whatever views the most recent onCreateView stored. progressUpdater and
 * updateProgress repost each other every 150 ms while the player runs, and resetPlayer and
 * prepareMedia move the player between idle and prepared, with playerIdle tracking which.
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
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment235 extends Fragment {
    public TextView sanskritTextView, englishTextView;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false only after prepareMedia succeeds. It gates the
     * click path's re-prepare and all seeking, because setDataSource is valid only on a player
     * that reset has returned to idle.
     */
    private static boolean playerIdle = false;
    public static String verseAudioUrl;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Mirrors what the play button shows rather than querying the player. The click handler flips
     * it before acting and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    /**
     * Together with updateProgress this forms a loop. updateProgress posts this runnable, and the
     * runnable calls updateProgress again, so the loop ends once the player stops or the callbacks
     * are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The position is read after updateProgress, so the clock is refreshed on every tick,
            // including the last one after playback has stopped.
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Convert millis to [hours:]minutes:seconds
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is anchored on the root layout of the given fragment's inflated view, so it
     * needs rootView, which is set in onCreateView.
     */
    public static void showMessage(ChapterVersesFragment235 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            // When a today's-verse flag is set, the activity's chapter list is hidden behind this
            // fragment.
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape the label is not looked up. The static field keeps an earlier portrait
        // value or stays null, which is why every use of it checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the chosen image. Background values 1 to 3 select their own
        // drawable and colour, and any other stored value falls through to the fourth set.
        int selectedBackImage = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackImage == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackImage == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackImage == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        playSeekBar.setMax(100);
        verseAudioUrl = "https://firebasestorage.googleapis.com/v0/b/bhagavad-gita.example/o/ChapterEight%2F24.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation, while every other value gets the romanized verse and English. In portrait
        // the verse is split onto two lines at the half-verse mark.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (selectedLanguage == 1) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् | तत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||");
                } else {
                    sanskritTextView.setText("अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् |\nतत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||");
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("जो लोग परब्रह्म को जानते हैं, अग्निदेवता के प्रभाव में, प्रकाश में, दिन के शुभ समय में, शुक्लपक्ष में या जब सूर्य उत्तरायण में होता है, उन छह महीनों में इस भौतिक संसार में, मृत्यु के बाद, व्यक्ति परब्रह्म को प्राप्त करता है।");
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् | तत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||");
                } else {
                    sanskritTextView.setText("अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् |\nतत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||");
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("जे परब्रह्माला जाणतात ते, अग्निदेवतेच्या प्रभावामध्ये, प्रकाशामध्ये, दिवसाच्या शुभक्षणी, शुक्लपक्षामध्ये अथवा सूर्य जेव्हा उत्तरायणात असतो, त्या सहा महिन्यांमध्ये या भौतिक जगतात मृत्यू झाल्यावर परब्रह्माची प्राप्ती करतो.    ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("agnir jyotir ahaḥ śhuklaḥ ṣhaṇ-māsā uttarāyaṇam tatra prayātā gachchhanti brahma brahma-vido janāḥ");
            } else {
                sanskritTextView.setText("agnir jyotir ahaḥ śhuklaḥ ṣhaṇ-māsā uttarāyaṇam\ntatra prayātā gachchhanti brahma brahma-vido janāḥ");
                playTextView.setText("Play This Verse");
            }
            englishTextView.setText("Those who know the Supreme Brahman, and who depart from this world, during the six months of the sun’s northern course, the bright fortnight of the moon, and the bright part of the day, attain the supreme destination.");
        }

        // The timer is started only when no player exists yet. onPause cancels it through cancelTimer.
        if (mediaPlayer == null) {
            // Timer of 2000 ms with a 500 ms tick interval
            countDownTimer = new ChapterEightAltAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared. It auto-starts only when IsAutoPlay is on (default
        // true) and ChapterEightActivity.currentVerse is 24.
        if (mediaPlayer != null) {
            prepareMedia();
            // Set here because a freshly prepared player reports its length.
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEightActivity.currentVerse == 24) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping is allowed offline while audio is playing, so the user can still pause.
                // Otherwise a validated connection is required.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // The first tap creates the player from the URL. Later taps go through
                    // prepareMedia only once resetPlayer has returned the player to idle.
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null if the source cannot be created or
                        // prepared. The check below catches that and undoes the toggle, so the
                        // button state does not drift.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(verseAudioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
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

                    // Pausing removes the pending tick first, so no update runs against a paused
                    // player. Starting calls updateProgress directly to restart the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is installed again on every tap. On completion it advances
                        // MainActivity.selectedItem and resets the player, which leaves it idle so
                        // that the next tap goes through prepareMedia.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(ChapterVersesFragment235.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(ChapterVersesFragment235.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment235.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped on an idle player, because it has no source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int newProgress = seekBar.getProgress();
                            int totalDuration = mediaPlayer.getDuration();
                            // The duration is divided by 100 before multiplying. For example,
                            // 45,678 ms at progress 50 gives 456 × 50 = 22,800 ms.
                            int currentDuration = (totalDuration / 100) * newProgress;
                            mediaPlayer.seekTo(currentDuration);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb,
                // which the posted runnable then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled first so the timer cannot start playback after the fragment has paused. A
        // player that is paused rather than playing is left prepared and is not reset.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying instead of setting it, so it ends true only when it was false before. It
     * uses the static views, so onCreateView must have run first.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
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
     * Does nothing unless setPlay is true and a player exists that is not playing. It re-prepares
     * the player, rewinds to 0 and then goes through the normal start path.
     */
    public static void replayFromStart(boolean setPlay) {
        if (setPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Unlike the click handler, this sets isPlaying to false outright and leaves the progress
     * callback queued. That callback stops on its own, because updateProgress only reposts while
     * the player is playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Minutes are not zero-padded and seconds are. For example, 3,725,000 ms gives 1 h, 2 min and
     * 5 s, shown as "1:2:05", and 65,000 ms shows as "1:05".
     */
    public static String formatTime(long duration) {
        int hours = (int) (duration / 3600000);
        int minutes = (int) ((duration % 3600000) / 60000);
        int seconds = (int) (((duration % 3600000) % 60000) / 1000);
        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        if (seconds < 10) {
            formattedTime += minutes + ":0" + seconds;
        } else {
            formattedTime += minutes + ":" + seconds;
        }
        return formattedTime;
    }

    /**
     * The seek bar is zeroed only if setting the source and preparing succeed. Any exception is
     * printed and swallowed, so callers get no failure signal.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(verseAudioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset drops the data source and returns the player to idle, so prepareMedia must run
        // before any further playback.
        mp.reset();
        playerIdle = true;
        // The pending tick is removed so that the loop does not query a player that has been
        // reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentPosition = mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            // Calculate the ratio and set the progress
            int progress = (int) ((currentPosition / totalDuration) * 100);
            playSeekBar.setProgress(progress);
            // Through progressUpdater this leads back here, and each run reposts only while the
            // player is still playing.
            handler.postDelayed(progressUpdater, 150); // Update every 150 ms
        }
    }

    /**
     * Returns true only when the active network reports validated internet. A missing network,
     * missing capabilities or any exception yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
