/*
 * Shows one verse in Devanagari or transliteration with a translation, and runs a streamed audio
 * player for it. Player, views, preferences and the countdown are static, so timer classes and
 * later instances of this fragment share them. A new fragment either starts a short countdown (no
 * player yet) or re-prepares the existing player and may autoplay. The play button toggles
 * playback; the seek bar maps 0–100 onto the track; a 150 ms handler loop moves the bar.
 * Completion or onPause resets the player to idle, which makes the next play call prepareAudio
 * first.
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

import app.common.util.helpers.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment13 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset until prepareAudio succeeds; while true, seeking is ignored and the next
     * click re-prepares.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the bar and the time label; updateProgress posts it again while playing, so
     * the loop stops on pause. It reads mediaPlayer directly, so it must only be posted while a
     * player exists.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPos));
        }
    };
    /**
     * Tracks the button's play/pause state, flipped by clicks and startPlayback; the player's own
     * isPlaying decides whether to start or pause.
     */
    public static boolean isPlaying = false;
    /**
     * Static so cancelTimer in onPause can stop a countdown started by onCreateView.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritTextView, englishTextView;
    public View rootView;
    public int orientation;
    public ConstraintLayout chapterLayout, playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // For today's verse the chapter list is hidden behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        // Get the current orientation
        orientation = getResources().getConfiguration().orientation;

        // The label exists only in the portrait layout. In landscape the static field keeps any
        // earlier view or null, so later uses check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically so the timers can read IsAutoPlay from the same file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen background. Values 1–3 map to their own drawables, and
        // any other value falls to the fourth.
        int userSelectedBackground = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (userSelectedBackground == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (userSelectedBackground == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (userSelectedBackground == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent; updateProgress and the seek listener both use this 0–100
        // scale.
        playSeekBar.setMax(100);
        //url
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F28.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language 1 or 2 shows Devanagari, and they differ only in the label and translation. Any
        // other value shows transliteration and English. Portrait splits the verse over two lines
        // with \n.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("आयुधानामहं वज्रं धेनूनामस्मि कामधुक् | प्रजनश्चास्मि कन्दर्प: सर्पाणामस्मि वासुकि: ||२८||");
            } else {
                sanskritTextView.setText("आयुधानामहं वज्रं धेनूनामस्मि कामधुक् |\nप्रजनश्चास्मि कन्दर्प: सर्पाणामस्मि वासुकि: ||२८||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("सभी हथियारों में मैं वज्र हूं, गायों में मैं सुरभि गाय हूं। प्रजनन का कारण कामदेव,मदन मैं हूं और मैं नागों में वासुकी हूं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("सर्व आयुधांमध्ये वज्र मी आहे, गायींमध्ये सुरभी गाय मी आहे. प्रजोत्पादनास कारण असणारा कामदेव, मदन मी आहे आणि सर्पांमध्ये वासुकी मी आहे. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("āyudhānām ahaṁ vajraṁ dhenūnām asmi kāmadhuk prajanaśh chāsmi kandarpaḥ sarpāṇām asmi vāsukiḥ");
            } else {
                sanskritTextView.setText("āyudhānām ahaṁ vajraṁ dhenūnām asmi kāmadhuk\nprajanaśh chāsmi kandarpaḥ sarpāṇām asmi vāsukiḥ");
            }
            englishTextView.setText("I am the Vajra (thunderbolt) amongst weapons and Kamadhenu amongst the cows. I am Kaamdev, the god of love, amongst all causes for procreation; amongst serpents I am Vasuki.");
        }

        // With no player yet, only the countdown is started. With an existing player, it is
        // re-prepared for this verse's URL. Autoplay then runs only if IsAutoPlay is on (default
        // true) and currentVerse is 28.
        if (mediaPlayer == null) {
            // 2000 ms countdown with 500 ms ticks.
            countDownTimer = new AutoPlayTimer42(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 28) {
                startPlayback();
            }
        }

        // While offline with nothing playing, nothing is created or toggled; a message in the
        // selected language is shown instead.
        playVerseButton.setOnClickListener(view -> {
            // Pausing is allowed offline, since the condition also passes while audio is already
            // playing.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Flipped before the player exists; if create returns null it is flipped back
                // below, so a failed create leaves the state unchanged.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                if (isPlaying) {
                    if (playTextView != null){
                        playTextView.setVisibility(View.INVISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null) {
                        playTextView.setVisibility(View.VISIBLE);
                    }
                    playVerseButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pause removes the pending progress runnable first so the bar stops; start kicks
                // the loop off again.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion selectedItem advances and the player is reset and the controls
                    // restored.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            } else {
                // Same language codes as the verse text: 1 and 2 get their own message, anything
                // else English.
                int selectedLanguage1 = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage1 == 1) {
                    showMessage(ChapterTenVerseFragment13.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage1 == 2) {
                    showMessage(ChapterTenVerseFragment13.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterTenVerseFragment13.this, "Please Connect to Internet..");
                }
                // User doesn't have an active internet connection.
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches while idle are ignored, since the reset player has no duration.
                // Returning false lets the SeekBar still handle the touch itself.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first. For 123456 ms that gives 1234 ms per step,
                            // so progress 50 seeks to 61700. This runs after the bar handles the event, so
                            // this reads the progress after this touch.
                            int seekPosition = (((SeekBar) v).getProgress() * (mediaPlayer.getDuration() / 100));
                            mediaPlayer.seekTo(seekPosition);
                            // The label reads the player's position after the seek instead of
                            // recomputing it.
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first stops a pending countdown from autoplaying after the user leaves. A
        // playing player is reset without advancing selectedItem, unlike the completion path.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void showMessage(ChapterTenVerseFragment13 chapterTenVerseFragment13, String message) {
        // The snackbar is attached through the fragment's root view, so rootView must already be
        // inflated.
        AppUtils.showSnackbar(chapterTenVerseFragment13.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Used by autoplay paths. It needs a created, prepared player. It flips isPlaying rather than
     * setting it, so starting from false it ends true to match the pause icon.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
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

    /**
     * Does nothing if no countdown was ever started.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats a time in milliseconds as [h:]m:ss
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.withSeparator(hours, ":") : "",
                minutes, ":", AppUtils.concatParts(seconds < 10 ? "0" : "", seconds));
    }

    public static void prepareAudio() {
        // Any failure is only printed. The seek bar is then not zeroed, and callers go on to
        // read the duration regardless.
        try {
            // setDataSource is only valid on a reset (idle) player. On any other state it throws
            // and ends in the catch, leaving playerIdle unchanged.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Cleared only after a successful synchronous prepare, so seeking and the click path
            // see the player as ready.
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset keeps the object but drops its source, so mediaPlayer stays non-null and the next
        // play re-prepares it via playerIdle.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division. At 30000 of 120000 ms this gives 0.25 × 100
            // = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Only a network the system marks validated counts. With no active network the capabilities
     * are null, giving false, and any exception also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }
}
