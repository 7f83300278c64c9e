/*
 * Shows one verse, with its text and translation picked from stored preferences and the screen
 * orientation, beside a streamed audio player with play/pause and seek controls. The player, its
 * views, the play state and a Handler are static, so the static methods used by the play button,
 * the seek bar, the load timer and onPause all act on one shared player. While audio plays,
 * updateProgress and progressRunnable call each other every 150 ms to move the seek bar and the
 * time label. resetPlayer returns the player to an idle state and sets playerIdle, so the next
 * press calls prepareAudio before starting.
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
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment313 extends Fragment {

    /**
     * Shared by every instance and by the static helpers; stays null until the play button creates
     * it, and the load timer is started only while it is null.
     */
    public static MediaPlayer player;
    /**
     * True after resetPlayer; tells the play button and the seek bar that the player must be
     * prepared again before it can start or seek.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Forms a loop with updateProgress: each run calls it, which posts this runnable again only
     * while audio is playing, so the loop ends on pause or at the end of the track.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = player.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Flipped before the player is touched, and flipped back if the player can't be created, so it
     * drives the play/pause icon.
     */
    public static boolean playing = false;

    public static CountDownTimer loadTimer = null;

    public View rootView;
    public TextView sanskritTextView, englishTextView;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Set to this name while this fragment is shown; when MainActivity.isTodayVerse is true,
        // its chapter list is hidden behind the verse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape, so later writes to it are guarded by
        // an orientation check or a null check.
        if(orientation !=  Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the stored background; values 1 to 3 pick their own drawable and
        // colour, and any other value, such as 0 or 5, falls to back_4.
        int background = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);
        if(isNight) {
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


        // Progress is kept as a percentage, 0 to 100, which the seek and progress code turn into
        // milliseconds.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F12.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the escaped verse text and differ only in the translation and the
        // play label; any other value shows the transliteration and the English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            // Landscape keeps the verse on one line; portrait splits it into two lines at the same
            // place.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0915\u093e\u0919\u094d \u0915\u094d\u0937\u0928\u094d\u0924: \u0915\u0930\u094d\u092e\u0923\u093e\u0902 \u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u092f\u091c\u0928\u094d\u0924 \u0907\u0939 \u0926\u0947\u0935\u0924\u093e: | \u0915\u094d\u0937\u093f\u092a\u094d\u0930\u0902 \u0939\u093f \u092e\u093e\u0928\u0941\u0937\u0947 \u0932\u094b\u0915\u0947 \u0938\u093f\u0926\u094d\u0927\u093f\u0930\u094d\u092d\u0935\u0924\u093f \u0915\u0930\u094d\u092e\u091c\u093e ||\u0967\u0968||");
            } else {
                sanskritTextView.setText("\u0915\u093e\u0919\u094d \u0915\u094d\u0937\u0928\u094d\u0924: \u0915\u0930\u094d\u092e\u0923\u093e\u0902 \u0938\u093f\u0926\u094d\u0927\u093f\u0902 \u092f\u091c\u0928\u094d\u0924 \u0907\u0939 \u0926\u0947\u0935\u0924\u093e: |\n" +
                        "\u0915\u094d\u0937\u093f\u092a\u094d\u0930\u0902 \u0939\u093f \u092e\u093e\u0928\u0941\u0937\u0947 \u0932\u094b\u0915\u0947 \u0938\u093f\u0926\u094d\u0927\u093f\u0930\u094d\u092d\u0935\u0924\u093f \u0915\u0930\u094d\u092e\u091c\u093e ||\u0967\u0968||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("इस संसार में मनुष्य अपने कर्मों में सफलता चाहते हैं और इसलिए वे देवताओं की पूजा करते हैं। बेशक, इस दुनिया में इंसानों को सकाम कर्म से तुरंत फलप्राप्ती मिलती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("मनुष्य या जगात सकाम कर्मांमध्ये सिद्धीची इच्छा करतात आणि म्हणून ते देवतांची आराधना करतात. अर्थात, मनुष्यांना या जगात सकाम कार्मापासून त्वरित फळप्राप्ती होते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("k\u0101\u1e45k\u1e63hanta\u1e25 karma\u1e47\u0101\u1e41 siddhi\u1e41 yajanta iha devat\u0101\u1e25 k\u1e63hipra\u1e41 hi m\u0101nu\u1e63he loke siddhir bhavati karmaj\u0101");
            } else {
                sanskritTextView.setText("k\u0101\u1e45k\u1e63hanta\u1e25 karma\u1e47\u0101\u1e41 siddhi\u1e41 yajanta iha devat\u0101\u1e25\n" +
                        "k\u1e63hipra\u1e41 hi m\u0101nu\u1e63he loke siddhir bhavati karmaj\u0101"
                );
            }
            englishTextView.setText("In this world, those desiring success in material activities worship the celestial gods, since material rewards manifest quickly.");
        }


        // With no player yet, a timer is started with 2000 and 500 as its two arguments; onPause
        // cancels it through cancelLoadTimer.
        if (player == null) {
            loadTimer = new AutoPlayTimerChapter4Verse12(this, 2000, 500);
            loadTimer.start();
        }

        // An existing player, such as one left idle by resetPlayer, is given its source again
        // here, and it starts on its own only when auto-play is on (true by default) and
        // ChapterFourActivity.currentPage is 12.
        if (player != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(player.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFourActivity.currentPage == 12) {
                startPlayback();
            }
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press goes on only with a validated network, or when audio is already playing
                // so it can be paused offline.
                if (isNetworkAvailable(getContext()) || (player != null && player.isPlaying())) {
                    playing = !playing;
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // If MediaPlayer.create returned null, the toggle is undone and nothing else
                    // changes.
                    if (player == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(player.getDuration()));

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

                // The real player state decides between pause and start; pausing also removes the
                // pending progress callback so the bar stops moving.
                if (player.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    player.pause();
                } else {
                    player.start();
                    updateProgress();
                }
                // The listener is set again on each press; on completion it moves
                // MainActivity.selectedItem forward by one and resets the player.
                if (player != null) {
                    // Set completion listener for the current player
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayer(mp);
                        }
                    });
                }
            } else {
                // Missing network: the message follows the same language preference as the verse
                // text, with English for any value other than 1 or 2.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showMessage(ChapterVersesFragment313.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showMessage(ChapterVersesFragment313.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(ChapterVersesFragment313.this, "Please Connect to Internet..");
                }
            }
        }
    }

    );

    seekBar.setOnTouchListener(new View.OnTouchListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
            // Seeking is skipped while there is no player or it sits idle after a reset, because
            // it has no prepared source to seek in.
            if (player != null && !playerIdle) {
                SeekBar sb = (SeekBar) v;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                sb.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dividing first works in whole milliseconds: a duration of 200000 ms at
                        // progress 37 gives 2000 * 37 = 74000 ms; for 12345 ms the step is cut to
                        // 123 ms.
                        int playPositionInMillisecconds = (player.getDuration() / 100) * sb.getProgress();
                        player.seekTo(playPositionInMillisecconds);
                        currentTimeView.setText(formatTime(player.getCurrentPosition()));
                    }
                });
            }
            // Returning false leaves the touch to the SeekBar itself, so the thumb still moves
            // with the finger.
            return false;
        }
    });

        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();

        // Stops a pending timer from acting after the fragment leaves the screen, then resets a
        // playing player so no audio runs in the background.
        cancelLoadTimer();

        if (player != null && player.isPlaying()) {
            resetPlayer(player);
        }
    }

    public static void startPlayback() {
        // Toggles rather than sets, so it expects playing to be false when called; the icon then
        // shows pause.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        player.start();
        updateProgress();

        if (player != null) {
            // Set completion listener for the current player
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }


    public static void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero and minutes are not padded: 3725000 ms gives 1, 2 and 5, so
     * "1:2:05", and 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        String hoursString = hours > 0 ? hours + ":" : "";
        String minutesString = minutes + ":";
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return hoursString + minutesString + secondsString;
    }

    /**
     * Prepares synchronously from audioUrl; on any failure the exception is only printed, so
     * playerIdle stays as it was.
     */
    public static void prepareAudio() {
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
    public static void resetPlayer(MediaPlayer mp) {
        // After reset the player keeps no source, so it can be reused only through prepareAudio;
        // the views are put back to the not-playing look.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (player.isPlaying()) {
            // Float division keeps the fraction: 30000 ms of 120000 ms gives 0.25, so the bar
            // shows 25.
            float progress = (float) player.getCurrentPosition() / player.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment313 fragment, String message) {
        AppUtils.showMessageInLayout(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Counts only a network that the system has validated; with no active network, null
     * capabilities or any exception the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                connected = networkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
