/*
 * Shows one Sanskrit verse with its translation and streams its audio through a single MediaPlayer
 * shared by every instance through static fields. onCreateView picks the verse text and background
 * from SharedPreferences and wires up the play button and seek bar. The static playback methods
 * move the player through a cycle: create or prepare, start, pause, and then reset on completion
 * or pause of the fragment. playerIdle records when the player has been reset and must be prepared
 * again. progressUpdater and updateProgress re-post each other every 150 ms to move the seek bar
 * while audio plays.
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

import app.utils.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("ALL")
public class VerseFragment63 extends Fragment {
    //mediaPlayer
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false after a successful prepareMedia;
     * the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    //voicePlayerViews
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    //verseViews
    public TextView sanskritText, englishText;
    //layoutUIs
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public View rootView;
    //Audio Url
    public static String audioUrl;
    public static SharedPreferences preferences;
    //int
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar and the elapsed-time label; updateProgress re-posts this
     * runnable only while the player is playing, so the loop ends by itself one tick after a
     * pause.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Despite its name, this is the elapsed position in milliseconds, not the time left.
            long remainingTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(remainingTime));
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is only looked up outside landscape, so later uses check orientation or
        // null before touching it.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides this choice; any stored value other than 1, 2 or 3 falls to the
        // fourth background.
        int backGroundId = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backGroundId == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backGroundId == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backGroundId == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent (0 to 100), which the seek listener and updateProgress both
        // rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFive%2F28.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the translation and prompt;
        // any other value shows the transliteration and English.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            // In landscape the verse is shown on one line; other orientations break it after the
            // first half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यतेन्द्रियमनोबुद्धिर्मुनिर्मोक्षपरायण: | विगतेच्छाभयक्रोधो य: सदा मुक्त एव स: ||२८||");

            } else {
                sanskritText.setText("यतेन्द्रियमनोबुद्धिर्मुनिर्मोक्षपरायण: |\nविगतेच्छाभयक्रोधो य: सदा मुक्त एव स: ||२८||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("इस प्रकार जिस ऋषि के पास मोक्ष का लक्ष्य है, वह इच्छा, भय और क्रोध से मुक्त हो जाता है। एक व्यक्ति जो हमेशा इस स्थिति में है निश्चित रूप से स्वतंत्र है।");
            } else {
                englishText.setText("अशाप्रकारे मोक्षप्राप्तीचे ध्येय असणारा मुनी इच्छा, भय आणि क्रोधापासून मुक्त होतो. जो मनुष्य नित्य या अवस्थेत असतो तो निश्चितच मुक्त असतो. ");
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
            }


        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yatendriya-mano-buddhir munir mokṣha-parāyaṇaḥ vigatechchhā-bhaya-krodho yaḥ sadā mukta eva saḥ");

            } else {
                sanskritText.setText("yatendriya-mano-buddhir munir mokṣha-parāyaṇaḥ\nvigatechchhā-bhaya-krodho yaḥ sadā mukta eva saḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }


            englishText.setText("Thus controlling the senses, mind, and intellect, the sage who becomes free from desire and fear, always lives in freedom.");

        }
        if (mediaPlayer == null) {
            // The timer is started only while no player exists yet, and it is kept in a static
            // field so cancelTimer in onPause can stop it.
            countDownTimer = new ChapterFiveVerse28Timer(VerseFragment63.this,2000, 500);
            countDownTimer.start();
        }
        // Reuse an existing MediaPlayer if one was already created
        if (mediaPlayer != null) {
            // Prepare the MediaPlayer with the provided URL
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Autoplay also needs ChapterFiveActivity.currentVerse to equal 28; other verse
                // values leave the player stopped.
                if (ChapterFiveActivity.currentVerse == 28) {
                    startPlayback();
                }
            }
        }

        // Set click listeners for the play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click goes ahead with a validated network, or without one if audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null on
                        // failure, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // Prepare the MediaPlayer with the provided URL
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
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
                    // Pause or start follows the player's real state, not the isPlaying flag.
                    if (mediaPlayer.isPlaying()) {
                        // The pending progress tick is dropped so the bar freezes at the paused
                        // position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Completion moves MainActivity.selectedItem forward by one before
                                // the player is reset.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                  // With no usable network, a message in the selected language is shown instead of
                  // playing.
                  int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(VerseFragment63.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(VerseFragment63.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                        //Marathi
                    } else {
                        showSnackbar(VerseFragment63.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Seekbar listener to allow seeking within the audio
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // duration / 100 is an integer division done first: at progress 40
                            // with a 125000 ms track, 125000 / 100 = 1250 and 40 * 1250 = 50000
                            // ms.
                            int seekPosition = ((SeekBar) v).getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Static so static callers can reach the rootView of a particular fragment for the Snackbar.
     */
    public static void showSnackbar(VerseFragment63 fragment, String mes) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, mes, Snackbar.LENGTH_SHORT);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops the pending timer and, if audio is playing, resets the
        // player, so the position is lost rather than kept.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }

    }

    // Method to start the media playback
    public static void startPlayback() {
        // The flag is flipped instead of set to true, so it ends true only if it was false on
        // entry.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // Start playing and updating the SeekBar
        mediaPlayer.start();
        updateProgress();
        // Set completion listener for when media playback ends
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void restartPlayback(boolean forward) {
        // This only acts when moving forward onto an existing player that is not playing. It
        // re-prepares, rewinds and starts again.
        if (forward && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // After onPlaybackComplete the player is idle, so it gets its source and is prepared
            // again before it rewinds and starts.
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        // Null before any timer has been created, for example when the view was built with a
        // player already in place.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void pausePlayback() {
        // Does nothing when no audio is playing; the progress loop stops itself on its next tick.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            // Update the play button icon back to play
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }


    // Helper method to format time in milliseconds to a readable format
    public static String formatTime(long timeInMillis) {
        // For 3725000 ms this gives hours 1, minutes 125000 / 60000 = 2 and seconds 5000 / 1000 =
        // 5, with "0" padding the single-digit seconds.
        int hours = (int) (timeInMillis / 3600000);
        int minutes = (int) ((timeInMillis % 3600000) / 60000);
        int seconds = (int) ((timeInMillis % 60000) / 1000);
        String hoursText = "";
        // Hours text is built only for an hour or more, so shorter tracks show minutes and seconds
        // only.
        if (hours > 0) {
            hoursText = AppUtils.joinIntString(hours, ":");
        }
        String secondsText = (seconds < 10) ? "0" : "";
        return AppUtils.joinParts(hoursText, minutes, ":", AppUtils.joinStringInt(secondsText, seconds));
    }

    public static void prepareMedia() {
        try {
            // setDataSource needs the player in its idle state (after reset); any failure is
            // printed, playerIdle stays as it was and the bar is not reset.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous and waits for the stream before it returns.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset() returns the player to idle and drops its source, which is why the next click or
        // restartPlayback must call prepareMedia.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play); // Show play button
        // This label is written directly rather than through formatTime.
        currentTimeText.setText("0:00");
    }


    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percent: 30000 ms into a 120000 ms track gives 0.25 *
            // 100 = 25.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Only a network the system has validated counts; a connection without that
                // capability, or any exception in the lookup, gives false.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
