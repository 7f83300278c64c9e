/*
 * Shows one verse's Sanskrit text and translation, colours the screen from stored preferences, and
 * plays the verse audio through a MediaPlayer held in static fields. onCreateView binds the views
 * and text. It then either starts a ChapterEighteenTimer4 countdown when no player exists yet, or
 * re-prepares the existing player and may auto-play it. The play button toggles playback, creating
 * the player on demand and re-preparing it after resetPlayer has left it idle. While audio plays,
 * seekBarUpdater and updateSeekBar re-post each other every 150 ms; onPause and the completion
 * listener both end that loop through resetPlayer.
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

import app.common.helper.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterEighteenFragment10 extends Fragment {

    /**
     * Shared by every static helper below and stays null until a player is created; the null
     * checks in onCreateView and the click handler choose between creating the player and
     * re-preparing it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and cleared by a successful prepareMediaPlayer; the click handler
     * re-prepares while it is true, and seek touches are ignored while it is true.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public TextView sanskritText, englishText;
    public View rootView;
    public int orientation;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * One handler shared by all instances; resetPlayer and the pause branch remove seekBarUpdater
     * from it to stop the refresh loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs every 150 ms while audio plays, because updateSeekBar re-posts this runnable; the loop
     * ends once the player stops playing or the callback is removed.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the button icon state rather than being read from the player: the click handler and
     * startPlayback flip it, and resetPlayer forces it to false.
     */
    public static boolean isPlaying = false;
    /**
     * Started only when onCreateView finds no player; cancelTimer stops it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        // Initialize TextViews for Sanskrit and English text
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // playTextView is only looked up outside landscape, so later uses either check the
        // orientation again or check for null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        // Setting PlayVerseLayout
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Background values 1 to 3 pick matching drawables and player colours, and any other value
        // falls to the fourth; night mode overrides all of them.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundColor = preferences.getInt("Background", 1);

        boolean isNightModeOn = preferences.getBoolean("IsNightMode", false);
        // For example, Background 2 with night mode off gives back_2 and playerColorTwo, while 0
        // or 7 gives back_4 and playerColorFour.
        if (!isNightModeOn) {
            if (backgroundColor == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundColor == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundColor == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F54.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // A maximum of 100 makes progress a percentage; updateSeekBar and the touch seek both
        // scale by 100.
        playSeekBar.setMax(100);

        // Set Sanskrit and English text values
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the Devanagari verse, with a Hindi translation for 1 and a
        // Marathi one for 2; any other value shows the transliteration and English. Landscape uses
        // one line, and portrait breaks the verse at its half with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ब्रह्मभूत: प्रसन्नात्मा न शोचति न काङ् क्षति | सम: सर्वेषु भूतेषु मद्भक्तिं लभते पराम् ||५४||");
            } else {
                sanskritText.setText("ब्रह्मभूत: प्रसन्नात्मा न शोचति न काङ् क्षति |\nसम: सर्वेषु भूतेषु मद्भक्तिं लभते पराम् ||५४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("इस प्रकार एक व्यक्ति जिसने ब्रह्मभूत की स्थिति प्राप्त कर ली है, वह तुरंत परब्रह्म को प्राप्त कर लेता है और पूरी तरह से खुश हो जाता है। वह कभी शोक नहीं मनाता और किसी चीज की आकांक्षा नहीं करता। वह सभी प्राणियों के स्थान पर समानता रखता है। ऐसी अवस्था में वह मेरी शुद्ध भक्ति को प्राप्त करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishText.setText("याप्रमाणे ब्रह्मभूत अवस्था प्राप्त झालेल्या मनुष्याला तात्काळ परब्रह्माचा साक्षात्कार होतो आणि तो पूर्णपणे आनंदी होतो. तो कधीही शोक करीत नाही आणि कशाची आकांक्षाही करीत नाही. तो सर्व प्राणिमात्रांच्या ठिकाणी समभाव ठेवतो. अशा अवस्थेमध्ये त्याला माझ्या विशुध्द भक्तीची प्राप्ती होते.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("brahma-bhūtaḥ prasannātmā na śhochati na kāṅkṣhati samaḥ sarveṣhu bhūteṣhu mad-bhaktiṁ labhate parām");
            } else {
                sanskritText.setText("brahma-bhūtaḥ prasannātmā na śhochati na kāṅkṣhati\nsamaḥ sarveṣhu bhūteṣhu mad-bhaktiṁ labhate parām");
                playTextView.setText("Play This Verse");
            }
            englishText.setText("One situated in the transcendental Brahman realization becomes mentally serene, neither grieving nor desiring. Being equitably disposed toward all living beings, such a yogi attains supreme devotion unto me.");
        }

        // Initializing MediaPlayer
        if (mediaPlayer == null) {
            // A 2000 ms countdown ticking every 500 ms is handed this fragment so it can act when
            // it finishes.
            countDownTimer = new ChapterEighteenTimer4(this, 2000, 500);
            countDownTimer.start();
        }

        // A player kept from an earlier view is re-prepared and its duration shown; auto-play
        // needs both the preference (default on) and ChapterEighteenActivity.globalVerse equal to
        // 54.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterEighteenActivity.globalVerse == 54) {
                    startPlayback();
                }
            }
        }

        // For Display Play Button or Pause Button According to the Playing Status
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check is Internet Available or Not
                if (isConnected(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The toggle runs first, so if create returns null the toggle is undone and
                    // the icon state stays as it was.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player synchronously and returns null if
                        // it cannot.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                        if (mediaPlayer == null) {
                            isPlaying = !isPlaying;
                            return;
                        }
                    } else if (playerIdle) {
                        // setDataSource succeeds only from the idle state, as left by resetPlayer.
                        prepareMediaPlayer();
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows isPlaying, while the branch below follows the player's
                    // actual isPlaying state.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending updater so the bar freezes; starting calls
                    // updateSeekBar to begin the refresh loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    // The completion listener is attached again on every click; on completion it
                    // advances MainActivity.selectedItem and returns the player to idle.
                    if (mediaPlayer != null) {
                        // Reset MediaPlayer When Play is complete
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // With no connection, the message language follows the same SelectLanguage
                    // value: 1 Hindi, 2 Marathi, anything else English.
                    int language1 = preferences.getInt("SelectLanguage", 1);
                    if (language1 == 1) {
                        showSnackbar(ChapterEighteenFragment10.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language1 == 2) {
                        showSnackbar(ChapterEighteenFragment10.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterEighteenFragment10.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored when there is no player or it is idle after reset, since
                // seeking needs a prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first. For example, a duration of 90,500 ms at
                            // progress 40 gives 905 × 40 = 36,200 ms, so up to 99 ms of the
                            // duration is dropped before scaling.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch. The seek above is
                // posted, so the progress it reads includes this event.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the countdown from acting after the fragment leaves the screen. A
        // playing player is reset rather than released, so it is idle on return; a paused player
        // is left as it is.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    // Utility Functions

    public static void showSnackbar(ChapterEighteenFragment10 fragment, String message) {
        // Anchors the message in the fragment's root view, so it needs onCreateView to have run.
        AppUtils.showSnackbar(fragment.rootView,
                R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Expects mediaPlayer to be created and prepared already; flipping isPlaying from false marks
     * the button as playing.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateSeekBar();

        if (mediaPlayer != null) {
            // Reset MediaPlayer When Play is complete
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The millisecond value is split into whole hours, minutes and seconds. For example, 3,725,000
     * ms gives 1 h, 2 min and 5 s, and 75,000 ms gives 0 h, 1 min and 15 s. The hours part is left
     * out when it is zero, and single-digit seconds get a leading "0".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        return AppUtils.concat((hours > 0 ? AppUtils.appendSuffix(hours, ":") : ""),
                minutes, ":", AppUtils.prependPrefix(((seconds < 10) ? "0" : ""), seconds));
    }

    /**
     * Rewinds the bar last, so the display starts at zero only if preparing succeeds.
     */
    public static void prepareMediaPlayer() {
        // prepare() runs synchronously, so it waits for the stream. Any exception is printed and
        // swallowed, which leaves playerIdle and the bar unchanged.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state without releasing it; playerIdle records this
        // for the click handler and the seek listener.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Progress is computed as a float ratio: 30,000 ms played of 120,000 ms gives 25.
        // Re-posting seekBarUpdater calls back here, and the loop stops once the player is no
        // longer playing.
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    // Check Network is connected or not
    public boolean isConnected(Context context) {
        // Returns true only when the active network reports a validated capability; any exception,
        // such as one from a null context, leaves the result false.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            connected = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
