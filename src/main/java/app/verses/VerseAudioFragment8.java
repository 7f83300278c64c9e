/*
 * Shows one verse in Devanagari script or in transliteration, with a Hindi, Marathi or English
 * rendering picked from a stored language setting, and plays its audio from a remote address
 * through a single MediaPlayer. onCreateView binds the views into static fields so that static
 * helpers such as startPlayback, pausePlayback, resetPlayback and updateProgress can run with no
 * fragment instance at hand. While audio plays, updateProgress and progressRunnable post each
 * other every 150 ms to move the bar and the elapsed time. Completion or onPause calls
 * resetPlayback, which returns the player to idle and sets playerIdle, so prepareMedia must reload
 * the source before the player can start again.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.util.text.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment8 extends Fragment {

    /**
     * englishText receives the translation in whichever language is selected, so it shows Hindi or
     * Marathi for settings 1 and 2.
     */
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared by all instances and by the static helpers; it stays null until the first play click
     * creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has reset the player, false again once prepareMedia loads the
     * source; seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again 150 ms later only while audio
     * is playing, so the loop ends by itself when playback stops.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(currentDuration));
        }
    };
    /**
     * Drives the play or pause icon; the click handler flips it before acting and flips it back if
     * the player cannot be created.
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences prefs;
    public int orientation;
    public static CountDownTimer countDownTimer = null;
    /**
     * The message is shown on this fragment's inflated root view, so it needs onCreateView to have
     * run first.
     */
    public static void showSnackbar(VerseAudioFragment8 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public View rootView;
    public ConstraintLayout chapterLayout, playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the current fragment name in the shared activity field, and hides the chapter
        // list when today's verse is being shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // Outside landscape the layout has a play caption, so playText is bound only then.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Kept static so the click handler can read the language setting later for its offline
        // message.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice; values 1 to 3 pick their own pair, and any
        // other value, including 0 or 5, falls through to the fourth pair.
        int count = prefs.getInt("Background", 1);

        if (prefs.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (count == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (count == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (count == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar runs on a 0 to 100 percent scale, which updateProgress and the seek handler both
        // assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F3.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Settings 1 and 2 show Devanagari with a Hindi or Marathi rendering; any other value
        // shows transliteration and English. Portrait inserts a line break between the two
        // half-lines.
        int selectedLanguage = prefs.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("त्याज्यं दोषवदित्येके कर्म प्राहुर्मनीषिण: | यज्ञदानतप:कर्म न त्याज्यमिति चापरे ||३||");
            } else {
                sanskritText.setText("त्याज्यं दोषवदित्येके कर्म प्राहुर्मनीषिण: |\nयज्ञदानतप:कर्म न त्याज्यमिति चापरे ||३||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("कुछ विद्वान यह घोषणा करते हैं कि सभी प्रकार के सकाम कर्म को दोषपूर्ण माना जाना चाहिए, लेकिन अन्य विचारकों का कहना है कि यज्ञ, दान, तप जैसे कर्म को कभी नहीं छो\u0921\u093cना चाहिए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("काही विद्वज्जन घोषित करतात की, सर्व प्रकारच्या सकाम कर्मांना दोषपूर्ण समजून त्यागले पाहिजे, परंतु इतर विचारवंतांचे असे म्हणणे आहे की, यज्ञ, दान, तप अशा कर्मांचा कधीही त्याग करू नये. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("tyājyaṁ doṣha-vad ity eke karma prāhur manīṣhiṇaḥ yajña-dāna-tapaḥ-karma na tyājyam iti chāpare");
            } else {
                sanskritText.setText("tyājyaṁ doṣha-vad ity eke karma prāhur manīṣhiṇaḥ\nyajña-dāna-tapaḥ-karma na tyājyam iti chāpare");
            }

            englishText.setText("Some learned people declare that all kinds of actions should be given up as evil, while others maintain that acts of sacrifice, charity, and penance should never be abandoned.");

        }

        // The 2000 ms timer with 500 ms ticks is only started when no player exists yet. onPause
        // cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenVerse3Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // When a player survives from an earlier view it is reloaded and its duration shown;
        // autoplay needs IsAutoPlay, which defaults to true, and the activity's current verse to
        // equal 3.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
            if (prefs.getBoolean("IsAutoPlay", true)) {
                if (ChapterEighteenActivity.globalVerse == 3) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires internet access, except that a playing player may always be paused,
                // even offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;

                    // MediaPlayer.create builds and prepares the player from the URL and returns
                    // null when that fails; a player left idle by resetPlayback needs its source
                    // loaded again instead.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

                    // The icon follows the flipped flag, while the start or pause below follows
                    // the player's actual state.
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Removing pending callbacks on pause ends the progress loop; starting calls
                    // updateProgress to begin it again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Replaced on every click; at the end of the track it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = prefs.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(VerseAudioFragment8.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(VerseAudioFragment8.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(VerseAudioFragment8.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a loaded player, so touches are ignored before the first play and
                // after a reset.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so with a 200000 ms
                            // track and progress 25 the seek goes to 2000 times 25, which is 50000
                            // ms; any remainder under 100 ms is dropped.
                            int playPositionInMillisec = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisec);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the bar still handle the touch and move its thumb.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be already prepared; it flips isPlaying, which turns false into true
     * on a stopped player, shows the pause icon and starts the progress loop.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Only acts when the fragment becomes visible with a stopped player, which it reloads, rewinds
     * to zero and starts.
     */
    public static void playOnVisible(boolean isVisible) {
        if (isVisible && mediaPlayer != null && !mediaPlayer.isPlaying()) {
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
     * Does nothing unless audio is playing. The pending progress callback runs once more and then
     * stops reposting, because the player is no longer playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playText != null) {
                playText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For 65000 ms, totalSeconds is 65, hours is 0 so the hours part is empty, minutes is 1 and
     * seconds is 5, padded to "05"; minutes get no padding of their own.
     */
    public static String formatDuration(long durationMs) {
        long totalSeconds = durationMs / 1000;
        int hours = (int) (totalSeconds / 3600);
        int remainingMinutes = (int) (totalSeconds % 3600);
        int minutes = remainingMinutes / 60;
        int remainingSeconds = remainingMinutes % 60;
        String hoursString = (hours > 0) ? AppUtils.joinNumberText(hours, ":") : "";
        String remainingSecondsString = AppUtils.joinTextNumber((remainingSeconds < 10) ? "0" : "", remainingSeconds);

        return AppUtils.joinParts(hoursString, minutes, ":", remainingSecondsString);

    }

    /**
     * The bar is zeroed after loading succeeds. Any failure is printed and swallowed, leaving the
     * player in whatever state it reached.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Clearing the idle flag here lets seek touches and later clicks treat the player as
            // loaded.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position is turned into a percent as a float before truncating, so 30000 ms of
            // 120000 ms gives 0.25 times 100, which is 25.
            int currentPosition = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(currentPosition);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports internet capability. A null network gives
     * null capabilities and so false, and any exception, such as from a null context when the
     * fragment is detached, is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
