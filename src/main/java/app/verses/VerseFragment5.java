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
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment5 extends Fragment {

    public View v;
    public ConstraintLayout contentLayout, playVerseLayout;
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    /**
     * These static fields are shared by every instance. Each inflate points them at the newest
     * view, so the static helpers act on the last created layout.
     */
    public static SharedPreferences sharedPrefs;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime, totalDurationTextView, playTextView;
    public static MediaPlayer mediaPlayer;
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekbar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String mp3Url;

    // Handler to update the SeekBar progress
    public static final Handler handler = new Handler();
    /**
     * Each tick refreshes the SeekBar, which schedules the next tick while playing, and then the
     * elapsed-time label.
     */
    public static final Runnable updateProgress = new Runnable() {
        public void run() {
            updateProgress();
            // The elapsed time is formatted from the live player position rather than from the
            // SeekBar value.
            String calTime = formatTime(mediaPlayer.getCurrentPosition());
            currentTime.setText(calTime);
        }
    };
    public static boolean isPlaying = false;
    public static CountDownTimer preparationTimer = null;

    public static void showSnackbar(VerseFragment5 verse, String msg) {
        AppUtils.showSnackbar(
                verse.v,
                R.id.chaptersFragmentLayout,
                msg,
                Snackbar.LENGTH_SHORT
        );
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        v = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        // Initialize UI components
        sanskritVerseText = v.findViewById(R.id.sanskritVerseText);
        englishVerseText = v.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape, playTextView is not looked up from this layout. Every other use therefore
        // guards it with an orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = v.findViewById(R.id.playTextView);
        }
        currentTime = v.findViewById(R.id.currentTime);
        totalDurationTextView = v.findViewById(R.id.totalDuration);
        seekbar = v.findViewById(R.id.playSeekBar);
        playVerseButton = v.findViewById(R.id.playVerseButton);
        playVerseLayout = v.findViewById(R.id.playVerseLayout);
        playVerseLayout = v.findViewById(R.id.playVerseLayout);
        contentLayout = v.findViewById(R.id.chaptersFragmentLayout);

        // Load saved preferences for selected background
        sharedPrefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1, and any value outside 1–3 falls back to back_4. Night mode
        // overrides the stored choice entirely.
        int selectedBackground = sharedPrefs.getInt("Background", 1);
        boolean isNightModeActive = sharedPrefs.getBoolean("IsNightMode", false);
        if (isNightModeActive) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (selectedBackground == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBackground == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBackground == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100, progress is a percentage both when it is written during playback
        // and when it is read on touch.
        seekbar.setMax(100);

        //// chapter 5 ///////
        mp3Url = "https://firebasestorage.googleapis.com/v0/b/gita-audio.example/o/ChapterFive%2F1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // Retrieve orientation and sharedPrefs for language settings
        orientation = getResources().getConfiguration().orientation;
        // Language defaults to 1. Values 1 and 2 share the Devanagari verse and differ only in
        // translation and label. Any other value shows the English text. In landscape, the verse
        // lines are joined onto one line.
        int language = sharedPrefs.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            // Set Sanskrit text based on orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अर्जुन उवाच |\n" +
                        "संन्यासं कर्मणां कृष्ण पुनर्योगं च शंससि | यच्छ्रेय एतयोरेकं तन्मे ब्रूहि सुनिश्चितम् ||१||");
            } else {
                sanskritVerseText.setText("अर्जुन उवाच |\n" +
                        "संन्यासं कर्मणां कृष्ण पुनर्योगं च शंससि |\n" +
                        "यच्छ्रेय एतयोरेकं तन्मे ब्रूहि सुनिश्चितम् ||१||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("अर्जुन ने कहा: हे कृष्ण! पहले आप मुझे कर्म त्यागने को कहते हैं और फिर आप भक्ति के साथ कर्म की सराहना करते हैं। " +
                        "अब, क्या आप मुझे बता सकते हैं कि दोनों में से कौन अधिक फायदेमंद है?");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("अर्जुन म्हणाला: हे कृष्ण ! सर्वप्रथम तुम्ही मला कर्माचा त्याग करण्यास सांगता आणि पुन्हा तुम्ही भक्तिपूर्वक कर्माची प्रशंसा करता. " +
                        "आता, दोहोंपैकी कोणते अधिक लाभप्रद आहे ते कृपया मला निश्चितपणे सांगाल का?");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("arjuna uvācha\n" +
                        "sannyāsaṁ karmaṇāṁ kṛiṣhṇa punar yogaṁ cha śhansasi " +
                        "yach chhreya etayor ekaṁ tan me brūhi su-niśhchitam");
            } else {
                sanskritVerseText.setText("arjuna uvācha\n" +
                        "sannyāsaṁ karmaṇāṁ kṛiṣhṇa punar yogaṁ cha śhansasi\n" +
                        "yach chhreya etayor ekaṁ tan me brūhi su-niśhchitam");
            }
            englishVerseText.setText("Arjun said: O Shree Krishna, You praised karm sanyās (the path of renunciation of actions), " +
                    "and You also advised to do karm yog (work with devotion). " +
                    "Please tell me decisively which of the two is more beneficial?");
        }

        // With no player yet, a 2000 ms timer with 500 ms ticks is started. It is kept in
        // preparationTimer so that cancelPreparationTimer can stop it.
        if (mediaPlayer == null) {
            preparationTimer = new ChapterFiveAutoPlay1Timer(this, 2000, 500);
            preparationTimer.start();
        }

        // This check is separate from the one above, not an else. An existing player is
        // re-prepared with this chapter's URL. Playback starts by itself only when IsAutoPlay
        // (default true) is set and currentVerse is 1.
        if (mediaPlayer != null) {
            // If mediaPlayer is already instantiated, prepare it with the URL
            prepareMedia();

            // Set the total duration text
            totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = sharedPrefs.getBoolean("IsAutoPlay", true);

            // Start playback if Auto Play is enabled
            if (isAutoPlay) {
                if (ChapterFiveActivity.currentVerse == 1)
                    autoPlay();
            }
        }

        // Set play/pause button click listener
        playVerseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag picks the button icon. Whether playback pauses or starts is decided
                    // separately, by the player's own isPlaying() state.
                    isPlaying = !isPlaying;

                    // Initialize MediaPlayer if needed
                    if (mediaPlayer == null) {
                        // The first tap creates the player straight from the URL. Later taps reuse
                        // it, and after a reset prepareMedia sets the data source again.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(mp3Url));
                    } else if (playerIdle) {
                        // If mediaPlayer was reset, prepare it with the URL
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Set the total duration text
                    totalDurationTextView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }

                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Any pending progress tick is dropped before pausing, so no update runs
                        // after the pause.
                        handler.removeCallbacks(updateProgress);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress(); // Start updating the SeekBar
                    }

                    // Set listener to stop updating when playback completes
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // selectedItem advances only when playback reaches its end. A stop
                                // through onPause goes straight to onPlaybackComplete and leaves it
                                // unchanged.
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }
                else {
                    int language = sharedPrefs.getInt("SelectLanguage", 1);
                    if (language == 1) {   // Hindi
                        showSnackbar(VerseFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {   // Marathi
                        showSnackbar(VerseFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {   // English
                        showSnackbar(VerseFragment5.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Handle seekbar interactions
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate the desired position for the media player
                            int totalDuration = mediaPlayer.getDuration();
                            // Progress runs 0–100 (see setMax), so the duration is scaled per percent. The
                            // division happens first and truncates: 12,345 ms at 50 gives 123 * 50 = 6,150
                            // ms.
                            int currentPosition = ((totalDuration / 100) * ((SeekBar) v).getProgress());
                            // Set the media player's position
                            mediaPlayer.seekTo(currentPosition);
                            // Update the current time TextView
                            String calTime = formatTime(mediaPlayer.getCurrentPosition());
                            currentTime.setText(calTime);
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb. The
                // seek above uses the progress value as it stands after the bar has handled the
                // event.
                return false;
            }
        });

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelPreparationTimer();

        // Stop playback
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // This stops playback only while it is actually playing. A paused player keeps its
            // position and data source.
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void autoPlay() {
        // The flag is toggled, not set. The icon, however, is always switched to pause here.
        isPlaying = !isPlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress(); // Start updating the SeekBar

        // Set listener to stop updating when playback completes
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelPreparationTimer() {
        if (preparationTimer != null) {
            preparationTimer.cancel(); // Cancel the timer (safe to call multiple times)
        }
    }

    // Helper method to format time ([hours:]minutes:seconds)
    public static String formatTime(long milliseconds) {
        // Hours appear only when non-zero. Only the seconds are padded to two digits: 65,000 ms
        // gives "1:05" and 3,725,000 ms gives "1:2:05".
        int hour = (int) (milliseconds / 3600000); // 1 hour = 3600000 milliseconds
        milliseconds %= 3600000;

        int minutes = (int) (milliseconds / 60000); // 1 minute = 60000 milliseconds
        milliseconds %= 60000;
        int seconds = (int) (milliseconds / 1000); // 1 second = 1000 milliseconds

        // Hours only when present, seconds padded to two digits
        return AppUtils.concat(
                hour > 0 ? AppUtils.concatLeadingInt(hour, ":") : "",
                minutes,
                ":",
                AppUtils.concatTrailingInt(seconds < 10 ? "0" : "", seconds)
        );
    }

    // Function to prepare MediaPlayer with the given URL
    public static void prepareMedia() {
        try {
            // setDataSource is only accepted in the idle state, which the reset() in
            // onPlaybackComplete restores. In any other state it throws, and the catch below only
            // logs it.
            mediaPlayer.setDataSource(mp3Url);
            mediaPlayer.prepare();  // This should come after setting the data source.
            playerIdle = false;
            // Reset seekbar for the new media (even if it's the same URL)
            seekbar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Common logic to handle playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // The reset returns the player to idle so that a later prepareMedia can load the source
        // again. It also clears the completion listener, which is why the listener is set again on
        // every start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgress);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekbar.setProgress(0);  // Reset seekbar to 0
        playVerseButton.setBackgroundResource(R.drawable.ic_play);  // Change button to play
        // "0:00" matches what formatTime returns for a position of zero.
        currentTime.setText("0:00");  // Reset current playback time display
    }

    // Update SeekBar and time display
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Calculate the progress percentage
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekbar.setProgress((int) progress); // Update SeekBar progress
            // Schedule the next update
            handler.postDelayed(updateProgress, 150); // Update every 150 ms
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

            // The network must both exist and be validated, not merely connected. Any exception
            // while querying counts as no network.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
