/*
 * Shows one verse in Devanagari or transliteration with a translation, chosen by saved language
 * and screen orientation, and plays its recitation through one static MediaPlayer. The player, its
 * controls and the flags `playing` and `playerIdle` are static, so the static helpers can drive
 * playback without an instance. A play tap creates the player or re-prepares an idle one, then
 * starts or pauses it. `updateProgress` and `progressUpdater` then repost each other every 150 ms
 * while audio plays. Completion or pause calls `resetPlayer`, which marks the player idle, so the
 * next start must first call `prepareMedia`.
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

import app.common.util.helper.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment268 extends Fragment {

    /**
     * Static so the static helpers and later instances share the same preferences file; it is set
     * in onCreateView before any read.
     */
    public static SharedPreferences preferences;
    public View rootView;

    public TextView sanskritVerseText, englishVerseText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeText, totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer player;
    /**
     * True after `resetPlayer`; the player then has no data source and must go through
     * `prepareMedia` before it can start or seek.
     */
    private static boolean playerIdle = false;
    public final static Handler handler = new Handler();
    public static String audioUrl;
    public ConstraintLayout backgroundLayout, playVerseLayout;

    /**
     * Tracks the state the button shows, not the player itself; it is flipped before the player is
     * touched, and flipped back if creating the player fails.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Publishes this screen's name on the activity so other code can tell which fragment is
        // showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // For the daily-verse entry the activity's chapter list is hidden so it does not show
        // behind this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }


        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt text view is looked up only outside landscape; every later use either checks
        // orientation or checks for null.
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

        // The background index and night flag pick both the page drawable and the player bar
        // colour; night mode wins over any index, and any index other than 1 to 3 falls to the
        // fourth pair.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes the bar's progress a percentage of the track, which both the seek
        // handler and `updateProgress` rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F64.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 share the Devanagari verse and differ only in translation and prompt;
        // any other value shows the transliteration with English. Landscape puts the verse on one
        // line, while portrait breaks it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("सर्वगुह्यतमं भूय: शृणु मे परमं वच: | इष्टोऽसि मे दृढमिति ततो वक्ष्यामि ते हितम् ||६४||");
            } else {
                sanskritVerseText.setText("सर्वगुह्यतमं भूय: शृणु मे परमं वच: |\nइष्टोऽसि मे दृढमिति ततो वक्ष्यामि ते हितम् ||६४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("चूंकि आप मेरे सबसे प्रिय मित्र हैं, इसलिये मै तुम्हें सभी ज्ञानों में सबसे उत्तम ऐसा परमश्रेष्ठ वचन बताता हूं । यह तुम्हारे लाभ के लिए है इसलिये वे मुझसे सुनो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("तू माझा अतिशय प्रिय सखा असल्यामुळे मी तुला सर्व ज्ञानामधील अत्यधिक गृह्यतर असे परमश्रेष्ठ वचन सांगतो. हे तुझ्या हितार्थ आहे म्हणून ते माझ्याकडून ऐक.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("sarva-guhyatamaṁ bhūyaḥ śhṛiṇu me paramaṁ vachaḥ iṣhṭo ‘si me dṛiḍham iti tato vakṣhyāmi te hitam");
            } else {
                sanskritVerseText.setText("sarva-guhyatamaṁ bhūyaḥ śhṛiṇu me paramaṁ vachaḥ\niṣhṭo ‘si me dṛiḍham iti tato vakṣhyāmi te hitam");
            }
            englishVerseText.setText("Hear again my supreme instruction, the most confidential of all knowledge. I am revealing this for your benefit because you are very dear to me.");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
        }


        // The timer is started only when no player exists yet. It is cancelled through
        // cancelTimer, including from onPause.
        if (player == null) {

            countDownTimer = new ChapterEighteenVerse64Timer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // A player left by an earlier screen outlives the view, so it is re-prepared with this
        // verse's source and its length shown. Autoplay, on by default, starts it only when the
        // activity's current verse is 64.
        if (player != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(player.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 64) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing needs a validated network, except that a tap while audio is already
                // playing is always allowed so it can pause.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    playing = !playing;
                    // `MediaPlayer.create` returns a prepared player or null; a null result undoes
                    // the toggle and leaves the button unchanged.
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(player.getDuration()));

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

                    // The player's real state, not `playing`, decides between pause and start.
                    // Pausing removes the pending progress callback so the bar stops moving.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }

                    if (player != null) {
                        // On finish the activity's selected item moves one ahead and the player is
                        // reset to idle, restoring the play icon and a 0:00 time.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment268.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment268.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment268.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, since an idle player has no source
                // to seek in.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The track length is divided by 100 first with integer division. For
                            // example, 125050 ms at progress 40 gives 1250 × 40 = 50000 ms.
                            int playPosition = (player.getDuration() / 100) * seekBar.getProgress();
                            player.seekTo(playPosition);
                            currentTimeText.setText(formatTime(player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped and any playing audio reset, so sound does not continue after the
        // fragment leaves the foreground.
        cancelTimer();
        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    /**
     * The caller must ensure `player` is non-null and prepared; this toggles `playing`, so it
     * assumes the flag was false.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();

        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    resetPlayer(mediaPlayer);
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
     * Together with `updateProgress` this forms the refresh loop. Each run reposts itself only
     * while the player is still playing, and it also writes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = player.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * The hours part appears only from one hour up, and seconds get a leading zero below 10. For
     * example, 3725000 ms yields hours 1, minutes 2 and seconds 5. Minutes are not padded.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);
        return AppUtils.concatParts(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * This expects an idle player. Any failure is printed and swallowed, which leaves `playerIdle`
     * and the bar unchanged.
     */
    public static void prepareMedia() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // `reset` returns the player to its idle state, which is why `playerIdle` is set and later
        // starts go through `prepareMedia`.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // The float cast avoids integer division. For example, 30000 ms of 120000 ms gives
            // 0.25 × 100, so progress is 25.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean hasInternet = false;
        try {
            // Only an active network with validated internet access counts. Any exception,
            // including a null context from a detached fragment, is caught and yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
                // Active network has validated internet access
                hasInternet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasInternet;
    }

    /**
     * Takes the fragment explicitly because it is static; the snackbar is anchored through that
     * fragment's root view and layout id.
     */
    public static void showMessage(ChapterVersesFragment268 chapterVersesFragment268, String message) {
        AppUtils.showSnackbar(chapterVersesFragment268.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
