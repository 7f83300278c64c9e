/*
 * Shows one verse in Devanagari or in transliteration with an English translation, chosen by a
 * stored language preference, and plays its audio from a remote URL through one static
 * MediaPlayer. onCreateView binds the views into static fields, applies the stored background,
 * fills in the text and wires the play button and seek bar, so the static helpers always act on
 * the most recently created view. The play button creates or re-prepares the player and toggles
 * start and pause. While audio plays, updateProgress and progressRunnable keep rescheduling each
 * other to move the seek bar and time label. Completion or onPause resets the player to idle, and
 * the next play call prepares it again.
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

public class ChapterVersesFragment205 extends Fragment {

    public TextView englishVerseView, sanskritVerseView;
    public View rootView;
    // Player for the verse audio
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; the next play call must run
     * prepareMediaPlayer first, and the seek listener ignores touches until then.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static boolean playing = false;
    /**
     * Created and started in onCreateView only while no player exists, and cancelled in onPause.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Runs 150 ms after each updateProgress call while audio plays, and updateProgress reposts it,
     * so the loop ends on the first tick that finds the player stopped.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Get current time
            long timeMillis = mediaPlayer.getCurrentPosition();

            // Format time
            String displayTimeString = formatTime(timeMillis);

            // Display time
            currentTimeView.setText(displayTimeString);
        }
    };

    /**
     * Anchors the Snackbar on the fragment's root layout, so it needs rootView from onCreateView.
     */
    public static void showMessage(ChapterVersesFragment205 chapterVersesFragment205, String message) {
        Snackbar.make(chapterVersesFragment205.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Writes shared state in MainActivity, and that value is read outside this class.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides MainActivity's chapter list only when the verse is shown in the today-verse mode.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only in portrait, so each later write to it is guarded by
        // orientation or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the Background setting; values 1 to 3 pick their own drawable and
        // player colour, and any other value, such as 0 or 7, falls through to back_4.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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

        // The bar runs from 0 to 100 as a percentage of the track, the scale used by
        // updateProgress and the seek listener.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterNine%2F9.mp3?alt=media&token=YOUR_TOKEN";//9
        orientation = getResources().getConfiguration().orientation;

        int language = preferences.getInt("SelectLanguage", 1);

        String englishString;

        // SelectLanguage defaults to 1; values 1 and 2 show Devanagari text with their own
        // translation and label, and any other value shows the transliteration with English.
        if (language == 1 || language == 2) {
            String sanskritString;
            // Landscape keeps both half-lines on one line, while portrait breaks them with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritString = "न च मां तानि कर्माणि निबध्नन्ति धनञ्जय | उदासीनवदासीनमसक्तं तेषु कर्मसु ||९||";
            } else {
                sanskritString = "न च मां तानि कर्माणि निबध्नन्ति धनञ्जय |\nउदासीनवदासीनमसक्तं तेषु कर्मसु ||९||";
            }

            sanskritVerseView.setText(sanskritString);

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishString = "हे धनंजय! ये सभी कर्म मुझे बांध नहीं सकते। तटस्थ के रूप में मैं इन सभी भौतिक कर्मों से अलग रहता हूं।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }

                englishString = "हे धनंजया ! ही सर्व कर्मे मला बद्ध करू शकत नाहीत. तटस्थाप्रमाणे मी या सर्व भौतिक कर्मांपासून अनासक्त असतो.";
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            String sanskritString;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritString = "na cha māṁ tāni karmāṇi nibadhnanti dhanañjaya udāsīna-vad āsīnam asaktaṁ teṣhu karmasu";
            } else {
                sanskritString = "na cha māṁ tāni karmāṇi nibadhnanti dhanañjaya\nudāsīna-vad āsīnam asaktaṁ teṣhu karmasu";
            }
            sanskritVerseView.setText(sanskritString);
            englishString = "O conqueror of wealth, none of these actions bind Me. " +
                    "I remain like a neutral observer, ever detached from these actions.";
        }
        englishVerseView.setText(englishString);

        // Without an existing player, only a countdown is started here, and the player is made
        // later by the play button.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineVerse9Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again for this verse, and its duration is shown before
        // any play.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            // Get track duration
            int durationMillis = mediaPlayer.getDuration();
            totalDurationView.setText(formatTime(durationMillis));

            // Playback starts by itself only when IsAutoPlay, which defaults to true, is set and
            // ChapterNineActivity.currentPage is 9.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 9) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A network is needed to start playing, but pausing passes while audio plays even
                // when offline.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns null when it cannot create or prepare the player,
                    // which the next check catches.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    // Undoes the toggle above so the icon state stays in step when no player could
                    // be made.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    int durationMillis = mediaPlayer.getDuration();
                    // Display duration
                    totalDurationView.setText(formatTime(durationMillis));

                    if (playing) {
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
                    // Pause playback
                    if (mediaPlayer.isPlaying()) {
                        // The loop is stopped before pausing so no tick reads the paused position;
                        // the branch follows the player's real state, not the playing flag.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        // Start playback
                        mediaPlayer.start();
                        // Starts the progress loop right after start(), while isPlaying() reports
                        // true.
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On natural completion MainActivity.selectedItem grows by one before the
                        // reset; the onPause path resets without that increment.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Call the onPlaybackComplete() method here
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Picks the offline message in the same language order as the verse text, with
                    // English for any value other than 1 or 2.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        ChapterVersesFragment205.showMessage(ChapterVersesFragment205.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        ChapterVersesFragment205.showMessage(ChapterVersesFragment205.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        ChapterVersesFragment205.showMessage(ChapterVersesFragment205.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeks are skipped while the player is missing or reset, since it has no track
                // then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Dividing first drops the remainder, for example 12345 ms gives 123,
                            // and at progress 50 the seek goes to 6150 ms.
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its own
                // progress.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown keeps it from firing after the fragment has left the screen.
        cancelCountdown();
        // Audio that is still playing is stopped and the controls reset as if the track had ended.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Toggled, not set, so it matches the click handler's flag; it is called only from
        // onCreateView.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);

        // Needs a prepared player, which the call in onCreateView provides before autoplay.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Call the onPlaybackComplete() method here
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Method to convert time from milliseconds to hours, minutes, and seconds
    public static String formatTime(long timeMillis) {
        // For example 3725000 ms gives 1 hour, then 125000 ms remains.
        int hours = (int) (timeMillis / (60 * 60 * 1000));
        long remainder = timeMillis % (60 * 60 * 1000);

        // The cast applies to remainder before dividing, which is within int range since it is
        // under one hour; 125000 gives 2 minutes, then 5000 ms remains.
        int minutes = (int) remainder / (60 * 1000);

        remainder = remainder % (60 * 1000);

        int seconds = (int) (remainder / 1000);

        // Hours appear only when non-zero and minutes are not padded, so 3725000 gives "1:2:05"
        // and 65000 gives "1:05".
        String formattedHours = hours > 0 ? hours + ":" : "";
        String formattedSeconds = (seconds < 10 ? "0" : "") + seconds;
        return formattedHours + minutes + ":" + formattedSeconds;
    }

    // Method to prepare the player for playback
    public static void prepareMediaPlayer() {
        try {
            // Any failure in setting the source or preparing is caught and printed, and then
            // playerIdle stays as it was.
            mediaPlayer.setDataSource(audioUrl);
            // prepare() blocks until the remote stream is ready, and playerIdle is cleared only
            // when it succeeds.
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to handle playback completion
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset() returns the player to its idle state with no data source, which is why
        // prepareMediaPlayer must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is cast to float so the ratio is not cut to zero, for example 30000 of
            // 120000 ms gives 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Reposting only while playing keeps the loop running at most as long as the audio.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public boolean isOnline(Context context) {
        try {
            ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the capabilities come back null, and the check returns false.
            NetworkCapabilities networkCapabilities = con_manager.getNetworkCapabilities(con_manager.getActiveNetwork());
            return (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, so a failing lookup counts as offline.
        return false;
    }
}
