/*
 * Shows one verse and its meaning in a language chosen in shared preferences, themes the screen
 * from the saved background or night mode, and streams the verse audio through one static
 * MediaPlayer. The player, views, flags and progress Handler are all static, so they outlive a
 * single fragment view and are shared by every instance of the class. A tap on the play button
 * creates or re-prepares the player and toggles it. updateProgress and progressRunnable then
 * repost each other every 150 ms to move the seek bar. Completion, or onPause while audio plays,
 * runs onPlaybackComplete, which resets the player to idle and sets playerIdle so the next tap
 * prepares it again.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment87 extends Fragment {
    public View rootView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public TextView englishText, sanskritText;
    public int orientation;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True from the reset in onPlaybackComplete until prepareAudio succeeds; while it is set, the
     * click handler re-prepares the player and the seek listener does nothing.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    /**
     * Created only when no player exists at view creation, and cancelled in onPause through
     * cancelTimer.
     */
    public static CountDownTimer loadTimer = null;
    /**
     * The state the play button shows; flipped on each accepted tap and cleared on reset, and it
     * can differ from mediaPlayer.isPlaying(), which is what decides between pause and start.
     */
    public static boolean playing = false;
    // Refreshes the seek bar and the elapsed time while audio plays.
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // updateProgress reposts this runnable only while the player is playing, so the two
            // form a 150 ms loop that ends once playback pauses or stops; the time text is
            // refreshed on each pass.
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTimeFormatted = formatTime(currentPosition);
            currentTimeText.setText(currentTimeFormatted);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The shared chapters list is hidden only when the activity's isTodayVerse flag is set.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait, which is why later uses check the
        // orientation or null first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        SharedPreferences sharedPreference = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        preferences = sharedPreference;


        // Night mode wins over the background choice; a missing value defaults to 1, and any value
        // other than 1, 2 or 3 falls through to the fourth drawable and color.
        int background = sharedPreference.getInt("Background", 1);
        if (sharedPreference.getBoolean("IsNightMode", false)) {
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

        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F35.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        String text;
        int language = preferences.getInt("SelectLanguage", 1);
        String meaning;
        // Languages 1 and 2 share the Devanagari verse, and each has its own meaning and play
        // label; any other value gets the romanized verse and English text. Landscape keeps the
        // verse on one line, while portrait splits it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यज्ज्ञात्वा न पुनर्मोहमेवं यास्यसि पाण्डव | येन भूतान्यशेषेण द्रक्ष्यस्यात्मन्यथो मयि ||३५||");
            } else {
                sanskritText.setText("यज्ज्ञात्वा न पुनर्मोहमेवं यास्यसि पाण्डव |\nयेन भूतान्यशेषेण द्रक्ष्यस्यात्मन्यथो मयि ||३५||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                meaning = "जब तुम  आत्मसाक्षात्कारी जीवों से वास्तविक ज्ञान प्राप्त करते हो, तो तुम फिर से मोहित नहीं होंगे, क्योंकि इस ज्ञान के साथ तुम देखोगे कि सभी जीवित प्राणी सर्वोच्च आत्मा का हिस्सा हैं, अर्थात वे मेरे हैं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                meaning = "आत्मसाक्षात्कारी जीवांकडून वास्तविक ज्ञानाची प्राप्ती झाल्यावर, तू पुन्हा मोहित होणार नाहीस, कारण या ज्ञानाद्वारे तू पाहशील की, सर्व प्राणिमात्र हे परमात्म्याचे अंश आहेत अर्थात ते माझेच आहेत. ";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yaj jñātvā na punar moham evaṁ yāsyasi pāṇḍava yena bhūtānyaśheṣheṇa drakṣhyasyātmanyatho mayi");
            } else {
                sanskritText.setText("yaj jñātvā na punar moham evaṁ yāsyasi pāṇḍava\nyena bhūtānyaśheṣheṇa drakṣhyasyātmanyatho mayi");
            }
            meaning = "Following this path and having achieved enlightenment from a Guru, O Arjun, you will no longer fall into delusion. In the light of that knowledge, you will see that all living beings are but parts of the Supreme, and are within me.";
        }
        text = meaning;
        englishText.setText(text);
        // With no player yet, audio is left to the timer; a player kept from an earlier view is
        // prepared again here and its duration shown.
        if (mediaPlayer == null) {
            loadTimer = new ChapterFourVerse35AutoPlayTimer(this, 2000L, 500L);
            loadTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto play defaults to on and starts only when the activity's current page equals 35.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourActivity.currentPage == 35) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs a validated network, but a tap while audio is already playing
                // passes even offline, so it can still pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped first and flipped back if no player could be created, so
                    // a failed create leaves the button state unchanged.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is accepted only from the idle state, which the reset() in
                        // onPlaybackComplete restores.
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows playing, while the branch below follows the player's real
                    // state.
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
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every accepted tap; on completion it
                        // increments the shared selectedItem counter before resetting playback.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text, with
                    // English for any other value.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment87.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment87.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment87.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Skipped when there is no player, or when it was reset and not yet prepared
                // again, since duration and seeking need a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // The seek bar runs from 0 to 100, so each step is one percent of the track.
                            int progressToMilli = totalDuration / 100;
                            int newPosition = seekBar.getProgress() * progressToMilli;
                            mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            String currentTimeFormatted = formatTime(currentPosition);
                            currentTimeText.setText(currentTimeFormatted);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch too; the seek runs after that,
                // so it uses the progress as it stands after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the load timer and, if audio is playing, resets the player and the controls to
        // their stopped state.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for auto play: flips playing, shows the pause icon, starts the player and begins the
     * progress loop. It expects mediaPlayer to be prepared already, as its caller in onCreateView
     * ensures.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever created.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when above zero,
     * seconds get a leading zero below 10, and minutes are not padded. For example, 65,000 ms
     * gives "1:05", and 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05".
     */
    public static String formatTime(long totalMilli) {
        String hourString = "";
        String minuteString = "";
        String secondString = "";
        int hour = (int) (totalMilli / (1000 * 60 * 60));
        totalMilli %= (1000 * 60 * 60);
        int minute = (int) (totalMilli / (1000 * 60));
        totalMilli %= (1000 * 60);
        int second = (int) (totalMilli / 1000);
        if (hour > 0) {
            hourString = hour + ":";
        }
        if (second < 10) {
            secondString = "0";
        }
        return hourString + minute + ":" + secondString + second;
    }

    /**
     * Loads and prepares the URL synchronously, then puts the bar back at 0; failures are only
     * printed.
     */
    public static void prepareAudio() {
        try {
            // playerIdle and the bar change only after both calls succeed; on an exception both
            // keep their old values.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state, so playerIdle is set and the next play must
        // prepare it again. Removing the callback stops the 150 ms progress loop.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Moves the seek bar to the played share and checks again after 150 ms while playing.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the division from truncating to zero; for example, 30,000 ms of
            // 120,000 ms gives 0.25 × 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment87 chapterVersesFragment, String message) {
        // Passes the given fragment's root view, the chapters layout id and the short duration to
        // AppUtils.
        AppUtils.showSnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // With no active network the capabilities are null, which gives false. Only a network
            // the system has validated counts, and any exception also returns false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
