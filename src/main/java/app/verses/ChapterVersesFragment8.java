/*
 * Shows one verse with its translation and streams the verse audio through a MediaPlayer held in a
 * static field, so one player outlives each inflated view. onCreateView binds the views into
 * static fields and applies the stored background and language choices. It then either starts an
 * autoplay timer when no player exists, or re-prepares the existing player and may start it. The
 * play button creates or re-prepares the player and switches between start and pause, while
 * updateProgress and progressUpdater re-post each other every 150 ms to move the seek bar.
 * resetPlayer puts the player back in the idle state, and playerIdle records that preparePlayer
 * must run before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment8 extends Fragment {

    public View rootView;
    /**
     * Created in the play button handler through MediaPlayer.create; being static, a later view of
     * this fragment finds the same player and re-prepares it instead of creating another.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Set by resetPlayer once the player is idle and has no data source; preparePlayer clears it
     * only after setDataSource and prepare both succeed. While it is true, seek-bar touches are
     * ignored and the next play tap prepares the player first.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * These view references are static so the static player methods can reach them; each
     * onCreateView overwrites them with the views of the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    /**
     * Supplies the background, night mode, language and autoplay choices, and is read again by the
     * play handler when it shows the offline message.
     */
    public static SharedPreferences preferences;

    /**
     * The no-argument Handler uses the looper of the thread that initialises this class; progress
     * updates are posted on it and removed on pause and reset.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again after 150 ms while the player
     * is playing, so the pair loops until playback stops or the callbacks are removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            long currentPosition = mediaPlayer.getCurrentPosition();

            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the play/pause icon; the button handler and startPlayback flip it and resetPlayer
     * clears it. Whether a tap pauses or starts is decided by mediaPlayer.isPlaying() instead.
     */
    public static boolean playing = false;
    /**
     * Static so cancelTimer, called from onPause, can stop the timer started by the latest view.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Decides whether playTextView is bound and whether each verse is shown on one line or two.
     */
    public int orientation;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape, so in landscape the static field
        // keeps whatever it held before, possibly null; each later use checks for null or for
        // orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext()
                        .getSharedPreferences("com.example.bhagavadgita",
                        Context.MODE_PRIVATE);
        // Night mode takes precedence over the background choice. Backgrounds 1, 2 and 3 pick
        // matching drawables and player colours, and any other stored value, such as 0 or 5, falls
        // to the fourth set.
        int back = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (back == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (back == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (back == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent: updateProgress writes the position as 0 to 100, and the seek
        // handler turns the touched percent back into milliseconds.
        seekBar.setMax(100);

        // Stream location of this verse's audio, read by MediaPlayer.create in the play handler
        // and by setDataSource in preparePlayer.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" +
                "ChapterThirteen%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Set the text for both Sanskrit and English verses

        int language;
        // Languages 1 and 2 share the Devanagari verse and differ only in the label and
        // translation; any other value shows the transliteration and the English text. Landscape
        // keeps each verse on one line, while portrait breaks it with a newline.
        language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("यथा प्रकाशयत्येक: कृत्स्नं लोकमिमं रवि: | " +
                        "क्षेत्रं क्षेत्री तथा कृत्स्नं प्रकाशयति भारत ||३४||");
            } else {
                sanskritVerseView.setText("यथा प्रकाशयत्येक: कृत्स्नं लोकमिमं रवि: |" +
                        "\nक्षेत्रं क्षेत्री तथा कृत्स्नं प्रकाशयति भारत ||३४||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("हे भारत! जिस प्रकार सूर्य अकेले ही पूरे " +
                        "ब्रह्मांड को प्रकाशित करता है, उसी प्रकार शरीर में रहने वाला" +
                        " एकमात्र जीव, चेतना के माध्यम से पूरे शरीर को प्रकाशित करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("हे भारता ! ज्याप्रमाणे एकमेव सूर्य संपूर्ण विश्वाला" +
                        " प्रकाशित करतो त्याचप्रमाणे शरीरात असणारा एकमेव जीव, चेतनेद्वारे" +
                        " संपूर्ण शरीराला प्रकाशित करतो. ");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("yathā prakāśhayaty ekaḥ kṛitsnaṁ lokam imaṁ raviḥ " +
                        "kṣhetraṁ kṣhetrī tathā kṛitsnaṁ prakāśhayati bhārata");
            } else {
                sanskritVerseView.setText("yathā prakāśhayaty ekaḥ kṛitsnaṁ lokam imaṁ raviḥ" +
                        "\nkṣhetraṁ kṣhetrī tathā kṛitsnaṁ prakāśhayati bhārata");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseView.setText("Just as one sun illumines the entire solar system," +
                    " so does the individual soul illumine the entire body (with consciousness).");
        }

        // Without a media player yet, start the countdown timer.
        if (mediaPlayer == null) {
            // This runs only while no player exists. The timer is kept in the static field so that
            // cancelTimer can stop it from onPause.
            countDownTimer = new Chapter13Verse34AutoPlayTimer
                    (ChapterVersesFragment8.this, 2000, 500);
            countDownTimer.start();
        }

        // The player is static and can outlive this view, so its data source is set again here.
        // Autoplay (default on) starts only when currentVerse is 34.
        if (mediaPlayer != null) {
            // Exceptions from setDataSource or prepare are caught inside preparePlayer, so a
            // failure there still goes on to read the duration.
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterThirteenActivity.currentVerse == 34)
                    startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before the flag is toggled, so a tap without a validated network leaves
                // playback state unchanged, unless the verse is playing: that tap still pauses it.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Language is read again at tap time, so a change made after the view was
                    // built picks the matching message.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment8.this,
                                "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment8.this,
                                "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment8.this,
                                "Please Connect to Internet..");
                    }

                    return;
                }
                // Flipped before the player is created so the icon choice below follows the new
                // state.
                playing = !playing;
                // Create the media player on first use, otherwise prepare the existing one after a reset.
                if (mediaPlayer == null) {
                    // Create a media player streaming the verse audio URL
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    preparePlayer();
                }

                // MediaPlayer.create returns null when it cannot open or prepare the stream; the
                // flag is flipped back so playing keeps its earlier value, and nothing else
                // changes.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                // Shown on every tap, since the player may have just been created or re-prepared.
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
                // The player's own state, not the playing flag, picks the action. Removing the
                // pending updater on pause ends the 150 ms loop, and updateProgress after start
                // begins it again.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {

                    mediaPlayer.start();
                    updateProgress();
                }

                // Set a onCompletion listener to reset the player when the playback completes
                if (mediaPlayer != null) {
                    // Set again on every tap. On completion it advances MainActivity.selectedItem
                    // and then resets the player, so the next tap goes through preparePlayer.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MainActivity.selectedItem++;
                            resetPlayer(mp);
                        }
                    });
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are ignored with no player or an idle one, since seeking needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is split into hundredths by integer division before
                            // scaling; for example, 187450 ms gives 1874 per percent, so progress
                            // 50 seeks to 93700 ms.
                            int playPositionInByte =
                                    mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInByte);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the posted seek uses
                // the progress value after the event.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Counts a network as available only when the active one reports the validated capability,
     * meaning the system confirmed internet access. With no active network the capabilities are
     * null and the result is false. Any exception, such as one from a null context, is printed and
     * reported as false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            Network networkId = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(networkId);
            return networkCapabilities != null &&
                    networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Leaving the fragment stops the autoplay timer and, if audio is sounding, resets the player
     * so it stops and is marked idle; a paused player is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Needs rootView to be inflated, because the snackbar is anchored on the layout found there.
     */
    public static void showMessage(ChapterVersesFragment8 chapterVersesFragment8, String message) {
        Snackbar.make(chapterVersesFragment8.rootView.findViewById(R.id.chaptersFragmentLayout),
                message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Used for autoplay and assumes a non-null, prepared player. It flips playing as a tap would
     * and forces the pause icon.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);

        // updateProgress runs after start so that isPlaying is already true and the 150 ms loop
        // begins.
        mediaPlayer.start();
        updateProgress();

        // Set a onCompletion listener to reset the player when the playback completes
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer has been created; a cancelled timer stays in the field.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when nonzero and
     * padding seconds to two digits. For example, 125000 gives 0 h, 2 min and 5 s, and the text
     * 2:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        // The cast binds before the division, so the remainder within the hour becomes an int
        // first and is then divided into whole minutes.
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 60000) / 1000);

        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return time;
    }

    /**
     * Gives an idle player its data source and prepares it synchronously, so the calling thread
     * waits until the stream is ready. playerIdle turns false and the bar returns to 0 only if
     * both calls succeed; otherwise the exception is printed and that state is left alone.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset drops the data source, which is why playerIdle is set and a later start needs
        // preparePlayer.
        mp.reset();
        playerIdle = true;
        // Ends the 150 ms loop so it cannot move the bar again after it is set back to 0 below.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Acting only while playing lets a paused or reset player end the loop.
        if (mediaPlayer.isPlaying()) {
            // The position over the duration is computed as a float and scaled to percent; for
            // example, 46000 of 184000 ms gives 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() /
                    mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
}
