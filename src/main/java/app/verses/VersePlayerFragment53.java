/*
 * Shows one verse in the chosen language and plays its recorded audio with a play/pause button, a
 * seek bar and elapsed/total time labels. The player, the widgets and the flags live in static
 * fields, so the static helpers and the completion listener can reach them, and a player created
 * in one view survives into the next. Resetting the player sets playerIdle, and the next play then
 * goes through prepareMedia before start. While audio plays, progressUpdater and updateProgress
 * post each other every 150 ms; pausing, completion and reset remove the pending post.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class VersePlayerFragment53 extends Fragment {

    /**
     * Stays null until the first play or autoplay creates it; onCreateView checks it to choose
     * between starting the timer and preparing the existing player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has put the player in its idle state and false once prepareMedia
     * has loaded the source again; the play button and the seek bar both read it.
     */
    private static boolean playerIdle = false;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public TextView sanskritVerseText, englishVerseText;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    public ConstraintLayout backgroundLayout, playVerseLayout;
    public int orientation;
    /**
     * Tracks what the button shows rather than the player's state; it is flipped on each accepted
     * click and cleared by resetPlayback.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The name and the list visibility are shared state read by the activity.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        // playTextView is looked up only in portrait, so each later use either checks the
        // orientation or checks for null.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read here are Background (default 1), IsNightMode, SelectLanguage (default 1) and
        // IsAutoPlay (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int bgColor = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the Background choice, and any Background value other than 1, 2 or
        // 3 falls to the fourth theme.
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (bgColor == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (bgColor == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (bgColor == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // A maximum of 100 makes the bar's progress a percentage, which updateProgress and the
        // seek code both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F12.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and each get their own label and
        // translation; any other value shows the transliteration and English. Landscape puts the
        // verse on one line, portrait breaks it in two.
        int languageNumber = preferences.getInt("SelectLanguage", 1);
        if (languageNumber == 1 || languageNumber == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("लोभ: प्रवृत्तिरारम्भ: कर्मणामशम: स्पृहा | रजस्येतानि जायन्ते विवृद्धे भरतर्षभ ||१२||");
            } else {
                sanskritVerseText.setText("लोभ: प्रवृत्तिरारम्भ: कर्मणामशम: स्पृहा |\nरजस्येतानि जायन्ते विवृद्धे भरतर्षभ ||१२||");
            }
            if (languageNumber == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे भरतर्षभ ! जब रजोगुण में वृद्धि होती हैं तब अत्यधिक आसक्ति, सकाम कर्म, परिश्रम, अनियंत्रित इच्छा और लालसा आदि जैसे लक्षण उत्पन्न होते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे भरतर्षभ ! जेव्हा रजोगुणामध्ये वृद्धी होते तेव्हा अत्यधिक आसक्ती, सकाम कर्म, महत्प्रयास, अनियंत्रित इच्छा आणि लालसा इत्यादी लक्षणे उत्पन्न होतात. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("lobhaḥ pravṛittir ārambhaḥ karmaṇām aśhamaḥ spṛihā rajasy etāni jāyante vivṛiddhe bharatarṣhabha");
            } else {
                sanskritVerseText.setText("lobhaḥ pravṛittir ārambhaḥ karmaṇām aśhamaḥ spṛihā\nrajasy etāni jāyante vivṛiddhe bharatarṣhabha");
            }
            englishVerseText.setText("When the mode of passion predominates, O Arjun, the symptoms of greed, exertion for worldly gain, restlessness, and craving develop.");
        }
        if (mediaPlayer == null) {
            // The timer is created with this fragment, a 2000 ms total and a 500 ms tick, and
            // onPause cancels it through cancelCountDown.
            countDownTimer = new ChapterFourteenVerse12AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            // An existing player is loaded again here; if prepareMedia fails, it prints the
            // exception and leaves playerIdle unchanged.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Autoplay needs both the preference, which defaults to on, and the activity's current
            // verse being 12.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 12) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(view -> {
            // A player that is already playing is accepted even offline, so it can still be paused
            // without a network.
            if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player exists; MediaPlayer.create returns null on
                // failure, and the check below flips it back so the button state is unchanged.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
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

                // Whether to pause or start is decided by the player's real state, not by
                // isPlaying. Pausing also removes the pending progress post so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the activity's selected item moves on by one and the controls
                    // return to their stopped state.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        resetPlayback(mp);
                    });
                }
            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }

        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a player exists and has been prepared again after any
                // reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying: a 65,432 ms track
                            // at 50 percent gives 654 * 50 = 32,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch itself. The seek above
                // runs after that, so the progress it reads is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Static so it can be called with any instance; the message is attached through that
     * fragment's rootView.
     */
    public static void showSnackbar(VersePlayerFragment53 fragment, String message) {
        AppUtils.displaySnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing is reset; a paused one keeps its position.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // The flag is flipped rather than set, so it ends true only when it was false before the
        // call.
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        // This first call starts the 150 ms progress loop.
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayback(mp);
            });
        }
    }

    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [H:]M:SS
    public static String formatTime(long timeInMillis) {
        // Example: 65,000 ms gives hours 0, minutes 1 and seconds 5, so no hour part is passed and
        // the seconds get a leading "0".
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) (((timeInMillis % (1000 * 60 * 60)) / (1000 * 60)));
        int seconds = (int) (((timeInMillis % (1000 * 60 * 60)) % (1000 * 60) / 1000));
        return AppUtils.concat(
                hours > 0 ? AppUtils.appendToInt(hours, ":") : "",
                minutes, ":", AppUtils.appendInt(seconds < 10 ? "0" : "", seconds));
    }

    // Resets the seek bar and loads the verse audio into the player
    public static void prepareMedia() {
        try {
            // setDataSource is only accepted in the idle state, so this depends on a reset having
            // come first; any exception is printed and playerIdle stays as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the player controls to their stopped state
    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.reset(); // Reset MediaPlayer since we are done with it
        // Setting this makes the next play click call prepareMedia before start.
        playerIdle = true;
        // Without this, a post already queued would run updateProgress and set the time label
        // again after the reset.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Updates the seek bar and reschedules itself while audio is playing
    public static void updateProgress() {
        // Once the player stops, nothing is posted, so the loop ends by itself. Example: 30,000 ms
        // of 120,000 ms gives 0.25 * 100 = 25; the float cast keeps the ratio from truncating to
        // 0.
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    // Returns true when the active network has validated internet access
    public boolean isOnline(Context context) {
        boolean result = false;
        try {
            // With no active network the capabilities come back null and the result stays false;
            // any exception on the way also returns false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
