/*
 * Shows one verse with its Sanskrit or transliterated lines, a Hindi, Marathi or English meaning
 * picked from stored preferences, and a themed background, and streams the verse's audio. Player
 * state and the player views sit in static fields, so other screens can drive playback through the
 * static methods. A play click creates or re-prepares the player, starts or pauses it, and runs a
 * 150 ms progress loop through handler and progressRunnable. When playback completes, the player
 * is reset to idle, so the next play must call prepareMedia first; onPause stops the timer and
 * resets a player that is still playing.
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

import app.core.util.ui.AppUtils;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment41 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    public View rootView;
    /**
     * Static so the static playback methods can reach these views; each onCreateView rebinds them
     * to the newest layout.
     */
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer; while true, seek-bar touches are ignored and the next accepted play
     * click calls prepareMedia to load and prepare the source again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Toggled on each accepted play click and by startPlayback; it decides the button icon, while
     * start or pause follows the player's own isPlaying state.
     */
    public static boolean playing = false;
    public int orientation;
    public ConstraintLayout contentLayout, playVerseLayout;
    /**
     * Kept so cancelTimer and onPause can stop the timer started in onCreateView.
     */
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, group, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only the portrait layout's prompt is looked up; the text writes below run only outside
        // landscape, and the show and hide steps check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background choice defaults to 1 when no value is stored.
        int background = preferences.getInt("Background", 1);

        //NIGHT MODE
        if (preferences.getBoolean("IsNightMode", false)) {
            // Night mode wins over any background choice; any value other than 1, 2 or 3 falls
            // through to the fourth drawable and player colour.
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is a percentage from 0 to 100, which updateProgress writes and the seek
        // listener reads.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        String englishText = null;

        // Language 1 and 2 show Devanagari lines with a Hindi or Marathi meaning, and any other
        // value shows transliteration and English; landscape puts both halves on one line,
        // portrait splits them with a newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("उद्धरेदात्मनात्मानं नात्मानमवसादयेत् | आत्मैव ह्यात्मनो बन्धुरात्मैव रिपुरात्मन: ||५||");
            } else {
                sanskritTextView.setText("उद्धरेदात्मनात्मानं नात्मानमवसादयेत् |\nआत्मैव ह्यात्मनो बन्धुरात्मैव रिपुरात्मन: ||५||");
            }

            if (selectedLanguage == 1) {
                // HINDI
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishText = "मनुष्य को अपने मन के माध्यम से खुद का अध: पतन होणे के बिना, खुद का उद्धार करना चाहिये। मन बद्ध जीव का मित्र और साथ ही साथ शत्रु भी है।";

            } else {
                //SELECTED MARATHI

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishText = "मनुष्याने आपल्या मनाद्वारे स्वतःची अधोगती होऊ न देता, स्वतःचा उद्धार केला पाहिजे. मन हे बद्ध जीवाचा मित्र तसेच शत्रूही आहे.   ";
            }
        } else {
            //ENGLISH

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("uddhared ātmanātmānaṁ nātmānam avasādayet ātmaiva hyātmano bandhur ātmaiva ripur ātmanaḥ");
            } else {
                sanskritTextView.setText("uddhared ātmanātmānaṁ nātmānam avasādayet\nātmaiva hyātmano bandhur ātmaiva ripur ātmanaḥ");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishText = "Elevate yourself through the power of your mind, and not degrade yourself, for the mind can be the friend and also the enemy of the self.";
        }

        // Holds the meaning in whichever language was chosen above, not only English.
        englishTextView.setText(englishText);

        // With no player yet, a timer is built from this fragment with 2000 ms and 500 ms and
        // stored so it can be cancelled later.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixVersesTimer(this, 2000L, 500L).start();
        }

        // A player that outlives an earlier instance is prepared again and its duration shown;
        // autoplay, on by default, starts only when the activity's current verse is 5.
        if (mediaPlayer != null) {
            prepareMedia();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 5) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click goes through with a validated network, or with no network when audio is
                // already playing, so a pause still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped first; if creating the player fails and leaves it null,
                    // the flip is undone and the click ends.
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player or null; after a
                    // completion reset the idle player needs its source set and prepared again.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        //PLAYING
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        //NOT PLAYING
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);

                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes any pending progress update so the bar stops moving;
                    // starting kicks off the update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // Reinstalled on every click; when playback ends it advances
                        // MainActivity.selectedItem and resets the player to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                                MainActivity.selectedItem++;

                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {

                    // The offline message follows the same language preference, with 1 and 2
                    // choosing the non-English texts.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1)
                        showMessage(ChapterVersesFragment41.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2)
                        showMessage(ChapterVersesFragment41.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment41.this, "Please Connect to Internet..");

                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // No player, or an idle one after reset, means no seek; returning false lets the
                // bar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 in integer arithmetic before scaling:
                            // 245,678 ms becomes 2456, and progress 40 seeks to 98,240 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Needs a prepared, non-null player and bound views; it flips playing rather than setting it,
     * then starts the progress loop.
     */
    public static void startPlayback() {
        playing = !playing;

        //PLAYING
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    MainActivity.selectedItem++;

                    resetPlayer(mediaPlayer);
                }
            });
        }

    }

    /**
     * Acts only when requested, a player exists and it is not playing; re-prepares, rewinds, then
     * starts.
     */
    public static void restartIfStopped(boolean requested) {
        if (requested) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    /**
     * The field is null until a timer has been created, hence the check.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing; only then are the flag, prompt and icon moved back to
     * the stopped state.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playing = false;

                //NOT PLAYING
                if (playTextView != null)
                    playTextView.setVisibility(View.VISIBLE);

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Shows a short snackbar through AppUtils, using the given fragment's root view and the
     * content layout id.
     */
    public static void showMessage(ChapterVersesFragment41 chaptersFragmentLayout, String message) {
        AppUtils.showMessage(chaptersFragmentLayout.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long millis) {
        // For 3,725,000 ms: hours 1, remainder 125,000, minutes 2, seconds 5, giving "1:2:05";
        // 65,000 ms gives "1:05", and minutes are never zero-padded.
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        // The cast applies to remainder before dividing, which is fine because remainder is below
        // 3,600,000 and fits an int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Sets audioUrl as the source on the existing player and prepares it synchronously; any
     * exception is printed and playerIdle stays as it was.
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
    public static void resetPlayer(MediaPlayer mediaPlayer1) {
        // reset sends the MediaPlayer back to its idle state, so it needs a new data source and
        // prepare before it can play; the progress loop and UI are reset with it.
        mediaPlayer1.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        //NOT PLAYING
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    /**
     * The no-argument Handler takes the looper of the thread that first initialises this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while audio plays, forming a
     * 150 ms loop that ends when playback stops or callbacks are removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms of 120,000 gives 25.0 and progress 25,
            // where integer division would give 0.
            float playPosition = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) playPosition);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    @Override
    public void onPause() {
        // Cancels the timer and resets a player that is still playing, so audio stops when the
        // screen goes to the background; a paused player is kept.
        super.onPause();

        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayer(mediaPlayer);
            }
        }
    }

    /**
     * True only when the active network has the validated capability; no active network gives null
     * capabilities and false, and any exception is printed and returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isInternetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nwk = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nwk != null) {
                isInternetAvailable = nwk.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                isInternetAvailable = false;
            }
            return isInternetAvailable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternetAvailable;
    }

}
