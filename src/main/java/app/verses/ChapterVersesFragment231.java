/*
 * Shows one verse as Devanagari or transliterated text with a translation picked by a stored
 * language setting, and streams its recitation through one static MediaPlayer that outlives any
 * single instance of this fragment. onCreateView binds views into static fields, styles them from
 * stored preferences, and wires the play button and seek bar; static helpers then drive playback
 * through those same fields. A player that finishes or is stopped on pause is reset and flagged
 * idle, and the next tap or view creation calls prepareMedia to load the source again before
 * starting. While audio plays, a Handler loop refreshes the seek bar percentage and the elapsed
 * time.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment231 extends Fragment {

    public TextView sanskritVerseView, englishVerseView;
    /**
     * Views live in static fields so the static playback helpers and the progress runnable can
     * reach them; each onCreateView rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Only looked up in portrait, so after a landscape creation it is null or still holds an
     * earlier view; every caller checks it for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public View rootView;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    /**
     * Holds the state behind the button icon; it is toggled before the player is known to exist
     * and toggled back if the player cannot be created.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public int orientation;
    /**
     * Static, so a player made by one instance is reused by the next; null until the first
     * successful tap.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set once reset() has left the player without a data source, and cleared by prepareMedia
     * after setDataSource and prepare succeed; the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Night mode overrides the background index, and any index other than 1, 2 or 3 falls
        // through to the fourth background.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imageNumber = preferences.getInt("Background", 1);
        boolean night = preferences.getBoolean("IsNightMode", false);
        if (night) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (imageNumber == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (imageNumber == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (imageNumber == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which both updateProgress and the seek listener
        // assume.
        seekBar.setMax(100); // 100% progress

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F18.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show Devanagari with Hindi or Marathi prompts; any other value shows
        // the transliteration with English prompts. Landscape joins the two verse lines with a
        // space instead of a newline.
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("सत्कारमानपूजार्थं तपो दम्भेन चैव यत् | " +
                        "क्रियते तदिह प्रोक्तं राजसं चलमध्रुवम् ||१८||");
            } else {
                sanskritVerseView.setText("सत्कारमानपूजार्थं तपो दम्भेन चैव यत् |\n" +
                        "क्रियते तदिह प्रोक्तं राजसं चलमध्रुवम् ||१८||");
            }

            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("सत्कार, सम्मान और पूजा के निमित्त जो तप किया जाता है उसे राजसिक तप कहते हैं। इस तरह के तप अस्थिर होने के साथ-साथ क्षणिक होते है।");

            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("सत्कार, मान आणि पूजा व्हावी म्हणून दंभाने जे तप केले जाते त्याला राजसिक तप असे म्हणतात. अशी तपे अस्थिर तसेच क्षणिक असतात. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("satkāra-māna-pūjārthaṁ tapo dambhena chaiva yat " +
                        "kriyate tad iha proktaṁ rājasaṁ chalam adhruvam");
            } else {
                sanskritVerseView.setText("satkāra-māna-pūjārthaṁ tapo dambhena chaiva yat\n" +
                        "kriyate tad iha proktaṁ rājasaṁ chalam adhruvam");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("When devout persons with ardent faith practice these three-fold austerities without yearning for material rewards, they are designated as austerities in the mode of goodness.");
        }

        // With no player yet, a countdown timer is started with this fragment, 2000 and 500;
        // onPause cancels it through cancelCountdown.
        if (mediaPlayer == null) {
            countDownTimer = new Chapter17Verse18Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left by an earlier instance is reloaded so its duration can be shown; any
        // exception from prepareMedia is printed and swallowed. Auto-play needs the preference on
        // and the activity's current verse to be 18.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (autoPlay) {
                if (ChapterSeventeenActivity.currentVerse == 18) {
                    autoPlay();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap proceeds when online, or offline while audio is already playing so that it
                // can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // The first tap creates the player; later taps go through prepareMedia to
                        // reload the source after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null on failure, so the toggle is undone and the
                    // tap does nothing else.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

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

                    // The icon follows the toggled flag, but whether to pause or start is decided
                    // by the player's own state.
                    if (mediaPlayer.isPlaying()) {
                        // Removing the queued runnable ends the progress loop at once instead of
                        // leaving one more tick to run.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced by one and the
                        // player is reset to idle, so the next tap loads the source again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mp);
                            }
                        });
                    }

                } else {
                    // The offline message follows the stored language, with English for any value
                    // other than 1 or 2.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    String msg;
                    if (selectLanguage == 1) {
                        msg = "कृपया इंटरनेट से कनेक्ट करें";
                    } else if (selectLanguage == 2) {
                        msg = "कृपया इंटरनेटशी कनेक्ट व्हा";
                    } else {
                        msg = "Please Connect to Internet..";
                    }
                    showMessage(ChapterVersesFragment231.this, msg);
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Progress is a percentage of the track length
                            int newPosition = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(newPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Needs the fragment's rootView to be inflated, since the Snackbar is anchored to the
     * background layout inside it.
     */
    public static void showMessage(ChapterVersesFragment231 context, String message) {
        Snackbar.make(context.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as it is when onCreateView calls this right
     * after prepareMedia. It flips playing rather than setting it, so it relies on playing being
     * false beforehand.
     */
    public static void autoPlay() {
        playing = !playing;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset() leaves the player with no data source, which is why playerIdle is set and
        // prepareMedia must run before the next start.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        // Clears the seek bar, icon and time label so the UI matches a stopped player; the
        // progress loop was already removed above.
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void cancelCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Hours appear only when non-zero, and minutes are not zero-padded: 65,000 ms gives 1:05, 0
     * gives 0:00, and 3,725,000 ms gives 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        if (seconds < 10) {
            formattedTime.append("0");
        }
        formattedTime.append(seconds);
        return formattedTime.toString();
    }

    /**
     * prepare() runs synchronously on the calling thread; any failure is printed and leaves
     * playerIdle and the seek bar unchanged.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProgress() {
        // The 150 ms repost chain continues only while playing, so it ends on its own after a
        // pause.
        if (mediaPlayer.isPlaying()) {
            // Example: 45,000 ms into a 180,000 ms track gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 100 + 50);
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first
     * initialises this class.
     */
    public static final Handler handler = new Handler();

    // Refreshes the seek bar and elapsed time while the verse is playing
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The elapsed time is read after updateProgress, which has already queued the next run
            // if audio is still playing.
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    /**
     * Leaving the screen cancels the countdown and, if audio is playing, resets the player so it
     * does not keep playing; a paused player is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        ChapterVersesFragment231.cancelCountdown();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Reports true only when the active network's capabilities include internet access; any
     * exception along the way is printed and yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                isAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAvailable;
    }
}
