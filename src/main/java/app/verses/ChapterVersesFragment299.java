/*
 * Shows one verse with its translation and a streaming audio player whose player, views and flags
 * sit in static fields shared by every instance. onCreateView binds those views, applies the
 * stored background and language, and then does one of two things: it starts a
 * ChapterEighteenVerse27Timer when no player exists yet, or it re-prepares the existing player and
 * may autoplay. The play button toggles playback, creating the player on the first tap or
 * re-preparing it after a reset. While audio plays, updateProgress and progressUpdater repost each
 * other to move the seek bar. onPlaybackCompleted resets the player and marks it idle, so
 * prepareMedia must run before the next start.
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

public class ChapterVersesFragment299 extends Fragment {
    // For Quote:
    public TextView sanskritText, englishText;
    // For Identity of View:
    public View rootView;
    // Player Variables
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackCompleted has reset the player and it has no data source. The click
     * handler re-prepares on this flag, and seek touches are ignored while it is set.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Assigned in onCreateView before any player is created; both the first tap and prepareMedia
     * read it.
     */
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * The no-argument constructor uses the looper of the thread that first initializes this class;
     * progress updates are posted here.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs updateProgress first, which reposts this runnable while audio is playing, so the two
     * form a loop. The loop ends when playback stops or removeCallbacks is called.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    }; // Updates The Seekbar And Current Time.
    /**
     * Tracks what the button shows, not what the player is doing. Each tap and startPlayback flip
     * it, and completion forces it back to false.
     */
    public static boolean playing = false;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;
    /**
     * Static so cancelTimer can stop it from onPause without an instance.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Looks up the layout inside rootView, so it can only be used after onCreateView has inflated
     * it.
     */
    public static void showSnackbar(ChapterVersesFragment299 chapterVersesFragment299, String message) {
        Snackbar.make(chapterVersesFragment299.rootView.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout), message, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(com.zalrovik.bhagavadgita.R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.sanskritVerseText);
        englishText = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only portrait binds playText; later writes check orientation or null before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.currentTime);
        totalDurationText = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.totalDuration);
        playSeekBar = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playSeekBar);
        playButton = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode wins over the stored background. Values other than 1, 2 or 3, including 4 or
        // 0, fall through to the last branch.
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorFour));
        }
        // A maximum of 100 makes the bar's progress a percentage of the track, which
        // updateProgress and the seek code both rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F27.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show Devanagari verse text with one of two translations; any other value
        // shows the transliteration and the English text. Landscape keeps the verse on one line,
        // while portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("रागी कर्मफलप्रेप्सुर्लुब्धो हिंसात्मकोऽशुचि: | हर्षशोकान्वित: कर्ता राजस: परिकीर्तित: ||२७||");
            } else {
                sanskritText.setText("रागी कर्मफलप्रेप्सुर्लुब्धो हिंसात्मकोऽशुचि: |\nहर्षशोकान्वित: कर्ता राजस: परिकीर्तित: ||२७||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो कर्ता, कर्म और कर्मफलों के आदी होकर फलों को भोगना चाहता है और जो लालची, ईर्ष्यालु, अपवित्र और सुखों और दुखों से विचलित होता है, उसे रजोगुणी कर्ता कहा जाता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जो कर्ता, कर्म आणि कर्मफळांप्रती आसक्त होऊन फळांना भोगू इच्छितो आणि जो लोभी, इर्षाळू, अपवित्र व सुखदुःखामुळे विचलित होणारा असतो, त्याला रजोगुणी कर्ता म्हटले जाते. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("rāgī karma-phala-prepsur lubdho hinsātmako ‘śhuchiḥ harṣha-śhokānvitaḥ kartā rājasaḥ parikīrtitaḥ");
            } else {
                sanskritText.setText("rāgī karma-phala-prepsur lubdho hinsātmako ‘śhuchiḥ\nharṣha-śhokānvitaḥ kartā rājasaḥ parikīrtitaḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            englishText.setText("The performer is considered in the mode of passion when he or she craves the fruits of the work, is covetous, violent-natured, impure, and moved by joy and sorrow.");
        }
        // With no player yet, a timer runs for 2000 ms, ticking every 500 ms; nothing is prepared
        // here.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse27Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is re-prepared and its duration is shown. It starts playing only if
        // auto-play is on (true by default) and ChapterEighteenActivity.globalVerse is 27.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if ((preferences.getBoolean("IsAutoPlay", true)) && ChapterEighteenActivity.globalVerse == 27) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no usable network, the player is left untouched and only a message in the
                // selected language is shown, unless the tap pauses a playing verse.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when
                        // loading fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
                    }
                    // Chooses pause or start from the player's real state rather than from
                    // playing. Pausing removes the pending progress update, and starting calls
                    // updateProgress to restart the loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is incremented before the
                        // player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {
                    // Language 1 and 2 get their own message; any other value gets the English
                    // one.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showSnackbar(ChapterVersesFragment299.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showSnackbar(ChapterVersesFragment299.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showSnackbar(ChapterVersesFragment299.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math truncates the milliseconds per percent. For example, a
                            // duration of 180000 ms at progress 25 gives 1800 × 25 = 45000 ms,
                            // shown as 0:45.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so dragging still
                // moves the thumb.
                return false;
            }
        }); // SeekBar Touch Listener.
        return rootView;
    } // On Create View Method.

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the fragment stops the timer and, if audio is playing, runs the completion path.
        // That resets the player, so the next play must prepare it again.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                onPlaybackCompleted(mediaPlayer);
            }
        }
    }

    /**
     * Expects a prepared player and bound views. It flips playing, so it assumes playing was false
     * when called.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, minutes are not padded, and seconds always have two digits.
     * For example, 3725000 ms gives 1 hour with 125000 ms left, which is 2 minutes and 5 seconds,
     * so "1:2:05"; 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    } // Format Time

    /**
     * Sets the URL and prepares synchronously, which waits for the stream to load. If either step
     * throws, the trace is printed and playerIdle and the seek bar are left unchanged.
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and later taps call prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
        // Shows the same "m:ss" form that formatTime gives for zero.
        currentTimeText.setText("0:00");
    } // On Playback Completed.

    /**
     * Converts position to a percentage. For example, 45000 ms of 180000 ms gives 25. When the
     * player is not playing nothing is posted, so the update loop ends by itself after a pause.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            // Schedule The Next SeekBar Update After 150 mills.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network has the internet capability. With no active
     * network the capabilities are null, giving false, and any exception also yields false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
} // Chapter Verses Fragment Class.
