/*
 * Shows one verse, as original text plus a translation in the language saved in preferences, and
 * streams its audio through one MediaPlayer held in static fields that every instance shares.
 * onCreateView binds the views, paints the background, fills in the texts, and then starts a
 * countdown timer if no player exists yet, or re-prepares the existing player and can autoplay it.
 * The play button creates or re-prepares the player and toggles playback. While audio runs,
 * updateProgress and progressRunnable re-post each other every 150 ms to move the seek bar and the
 * time label. onPlaybackCompleted resets the player and sets playerIdle, so the next play calls
 * prepareMedia first.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseAudioFragment7 extends Fragment {
    public int orientation;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public ConstraintLayout fragmentLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    /**
     * The views and player are static so that the static methods (startPlayback,
     * onPlaybackCompleted, updateProgress) can reach them; they refer to whatever the most recent
     * onCreateView bound.
     */
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player and false once prepareMedia succeeds; the
     * play button and the seek bar check it before using the player.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress first, which posts this runnable again only while the player is playing,
     * so the loop ends by itself once playback stops or when its callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPositionMillis = mediaPlayer.getCurrentPosition();
            String timeFormatted = formatTime(currentPositionMillis);
            currentTimeView.setText(timeFormatted);
        }
    };
    /**
     * This flag only drives the button icon and label; whether to pause or start is decided from
     * mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape this static field keeps its earlier value, which may be null, so later uses
        // either test for null or check the orientation first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background 1, 2 and 3 select the matching drawable and player colour, and any other
        // value falls to the fourth; night mode overrides the chosen background.
        int selectBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectBackground == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectBackground == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectBackground == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Set the maximum progress based on the desired granularity (e.g., 100 for percentage)
        playSeekBar.setMax(100);

        // The one source for this verse, used both by MediaPlayer.create and by prepareMedia.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterSix%2F33.mp3?alt=media&token=YOUR_FIREBASE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 get Devanagari text, and any other value gets the transliteration and
        // English; landscape joins the two half-lines into one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("arjuna uvācha\n" +
                        "yo ’yaṁ yogas tvayā proktaḥ sāmyena madhusūdana " +
                        "etasyāhaṁ na paśhyāmi chañchalatvāt sthitiṁ sthirām");
            } else {
                sanskritVerseView.setText("arjuna uvācha\n" +
                        "yo ’yaṁ yogas tvayā proktaḥ sāmyena madhusūdana\n" +
                        "etasyāhaṁ na paśhyāmi chañchalatvāt sthitiṁ sthirām");
            }
            englishVerseView.setText("Arjun said: The system of Yog that you have described, " +
                    "O Madhusudan, appears impractical and unattainable to me, due to the restless mind.");
        }
        // Both languages 1 and 2 use the same Devanagari verse; only the play label and the
        // translation below differ between them.
        if (language == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अर्जुन उवाच |\n" +
                        "योऽयं योगस्त्वया प्रोक्त: साम्येन मधुसूदन | एतस्याहं न पश्यामि चञ्चलत्वात्स्थितिं स्थिराम् ||३३||");
            } else {
                sanskritVerseView.setText("अर्जुन उवाच |\n" +
                        "योऽयं योगस्त्वया प्रोक्त: साम्येन मधुसूदन |\n" +
                        "एतस्याहं न पश्यामि चञ्चलत्वात्स्थितिं स्थिराम् ||३३||");
            }
        } else if (language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("अर्जुन उवाच |\n" +
                        "योऽयं योगस्त्वया प्रोक्त: साम्येन मधुसूदन | एतस्याहं न पश्यामि चञ्चलत्वात्स्थितिं स्थिराम् ||३३||");
            } else {
                sanskritVerseView.setText("अर्जुन उवाच |\n" +
                        "योऽयं योगस्त्वया प्रोक्त: साम्येन मधुसूदन |\n" +
                        "एतस्याहं न पश्यामि चञ्चलत्वात्स्थितिं स्थिराम् ||३३||");
            }
        }
        if (language == 1) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("इस श्लोक को सुनें");
            }
            englishVerseView.setText("अर्जुन ने कहा: हे मधुसूदन! आपके द्वारा बताई गई " +
                    "योगपद्धती मुझे अव्यवहारिक और असहनीय लगती है, क्योंकि मन चंचल और अस्थिर है।");
        } else if (language == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("हा श्लोक ऐका");
            }
            englishVerseView.setText("अर्जुन म्हणाला: हे मधुसूदन ! तुम्ही सांगितलेली " +
                    "योगपद्धती ही मला अव्यवव्हार्य आणि असह्य वाटते, कारण मन हे चंचल आणि अस्थिर आहे.");
        }

        // The 2000 ms timer, ticking every 500 ms, starts only when no player exists yet. onPause
        // cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVerse33Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier instance is prepared again. Autoplay needs the IsAutoPlay
        // preference (default true) and ChapterSixActivity.currentVerse equal to 33.
        if (mediaPlayer != null) {
            prepareMedia();
            // Update total duration text
            long totalDurationMillis = mediaPlayer.getDuration();
            String totalDurationFormatted = formatTime(totalDurationMillis);
            totalDurationView.setText(totalDurationFormatted);
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterSixActivity.currentVerse == 33) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNetworkAvailable = isNetworkAvailable(getContext());
                // Without a validated network, a press is still accepted while audio is playing,
                // so that it can pause; otherwise the snackbar is shown.
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked, so if MediaPlayer.create
                    // fails and returns null it is flipped back at 203 and the UI stays as it was.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An existing player has been reset on completion or in onPause, so its
                        // source is set and prepared again before use.
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Show the total duration, e.g. 3:45
                    long totalDurationMillis = mediaPlayer.getDuration();
                    String totalDurationFormatted = formatTime(totalDurationMillis);
                    totalDurationView.setText(totalDurationFormatted);

                    // The icons follow the flipped flag, while the branch below acts on the
                    // player's real state; normally the two agree.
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
                    // Pausing removes the queued progress callback so the bar stops; starting
                    // calls updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        // Pause playback
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {
                        // Start playback from the current position
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each press; on completion it increments
                        // MainActivity.selectedItem and then resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The no-network message follows the same language codes as the verse text,
                    // with English for any other value.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showSnackbar(VerseAudioFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(VerseAudioFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseAudioFragment7.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle after a reset, since it has no
                // prepared source then.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar sb = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before it is multiplied, e.g. 200000 ms at
                            // progress 25 gives 2000 * 25 = 50000 ms; with 12345 ms at 50 it gives
                            // 123 * 50 = 6150 ms.
                            int newPosition = mediaPlayer.getDuration() / 100 * sb.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which moves the thumb
                // and so updates the progress read above.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Shows a short snackbar through AppUtils, anchored on the fragment's root view and the
     * chaptersFragmentLayout id.
     */
    public static void showSnackbar(VerseAudioFragment7 verseAudioFragment7, String s) {
        AppUtils.showSnackbar(verseAudioFragment7.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the pending timer. A playing player is reset through
        // onPlaybackCompleted so that audio stops; a paused one is left prepared and not idle.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared player and isPlaying false, since it flips the flag instead of setting
     * it. It shows the pause icon, starts audio, begins the progress loop and sets the completion
     * listener.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, e.g. 3725000 ms gives 1, 2 and 5. The
     * hours part appears only when above zero, and seconds below 10 get a leading "0".
     */
    public static String formatTime(long durationMillis) {
        int hours = (int) (durationMillis / (1000 * 60 * 60));
        int minutes = (int) ((durationMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((durationMillis % (1000 * 60)) / 1000);

        return AppUtils.joinParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":",
                AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * setDataSource is valid only on a player in its idle state, which onPlaybackCompleted's reset
     * provides. prepare blocks until the stream is ready. On any exception the trace is printed
     * and playerIdle keeps its old value.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer player) {
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00"); // Reset current playback time

    }

    /**
     * Progress is the percentage of the duration played, e.g. 45000 ms of 180000 ms gives 25.
     * Nothing is posted once the player has stopped, which ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Reports a connection only when the active network has the validated capability. Missing
     * capabilities or any exception from the lookup give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            isConnected = (networkCapabilities != null) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
