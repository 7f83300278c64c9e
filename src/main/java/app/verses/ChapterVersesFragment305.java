/*
 * Shows one verse with its translation, picked by a saved language setting, and plays a recitation
 * of it from a remote audio file. onCreateView sets up the text and theme and wires a play/pause
 * button and a seek bar. If no player exists yet, it starts a short countdown timer; otherwise it
 * re-prepares the existing player and may autoplay it. The player, views, handler and flags are
 * static, so the static helpers act on the views of the fragment inflated last. A 150 ms handler
 * loop keeps the bar and clock in step while audio plays. Completion or pausing the fragment
 * resets the player to idle, and playerIdle tells the next play to call prepareMedia first.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment305 extends Fragment {

    public TextView sanskritTextView, englishTextView;
    /**
     * Static, so static methods such as onPlaybackComplete can reach them without an instance;
     * each new onCreateView rebinds them to the newest layout.
     */
    public static TextView currentTimeView, totalDurationView, playTextView;
    public static SeekBar playSeekBar;
    public static Button playVerseButton;
    public int orientation;

    public ConstraintLayout playVerseLayout, chaptersLayout;
    public static SharedPreferences preferences;
    public static String audioUrl;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, which leaves it without a data source; play
     * and seek check it before using the player.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run pushes the seek bar forward through updateProgress, which queues the next run only
     * while audio plays, then shows the current position as text.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long duration = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatDuration(duration));
        }
    };
    /**
     * Mirrors the button icon rather than the player; the click handler flips it before acting and
     * flips it back if no player could be made.
     */
    public static boolean isPlaying = false;

    public View rootView;
    /**
     * Set only when onCreateView finds no player; cancelCountDown stops it on pause.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Records the shown fragment in shared MainActivity state.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Only the portrait layout is searched for this label, so every later use checks for null
        // or for landscape first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // All settings below come from this one private preferences file, which is also kept
        // statically for the click handler and snackbar.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNight = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background; any Background value other than 1, 2 or 3
        // falls through to the fourth theme.
        if (isNight) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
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
        }

        // A range of 0 to 100 makes progress a percentage, which updateProgress and the seek
        // listener both assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F15.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Settings 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value gets the transliteration and English text.
        if (selectedLanguage == 1 || selectedLanguage == 2) {

            // Landscape shows the verse on one line; portrait splits it into four lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("सर्वस्य चाहं हृदि सन्निविष्टो मत्त: स्मृतिर्ज्ञानमपोहनं च | वेदैश्च सर्वैरहमेव वेद्यो वेदान्तकृद्वेदविदेव चाहम् ||१५||");
            else
                sanskritTextView.setText(("सर्वस्य चाहं हृदि सन्निविष्टो\n" +
                        "मत्त: स्मृतिर्ज्ञानमपोहनं च |\n" +
                        "वेदैश्च सर्वैरहमेव वेद्यो\n" +
                        "वेदान्तकृद्वेदविदेव चाहम् ||१५||"));

            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishTextView.setText("मैं सभी के दिल में स्थित हूं और मुझ से ही स्मृति, ज्ञान और विस्मृति होती है। सभी वेदों द्वारा जानने लायक मैं हूँ। निस्संदेह, मैं वेदांत का संकलनकर्ता हूं और मैं वेदों का ज्ञाता भी हूं।");

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishTextView.setText("मी प्रत्येकाच्या हृदयात स्थित आहे आणि माझ्यापासूनच स्मृती, ज्ञान आणि  विस्मृती होतात. सर्व वेदांद्वारे जाणण्यायोग्य मीच आहे. निस्संदेह मी वेदांताचा संकलक आहे आणि वेदांचा ज्ञाताही मीच आहे.");
            }
        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritTextView.setText("sarvasya chāhaṁ hṛidi sanniviṣhṭo mattaḥ smṛitir jñānam apohanaṁ cha vedaiśh cha sarvair aham eva vedyo vedānta-kṛid veda-vid eva chāham");
            else
                sanskritTextView.setText(("sarvasya chāhaṁ hṛidi sanniviṣhṭo\n" +
                        "mattaḥ smṛitir jñānam apohanaṁ cha\n" +
                        "vedaiśh cha sarvair aham eva vedyo\n" +
                        "vedānta-kṛid veda-vid eva chāham"));

            englishTextView.setText("I am seated in the hearts of all living beings, and from Me come memory, knowledge, as well as forgetfulness. I alone am to be known by all the Vedas, am the author of the Vedānt, and the knower of the meaning of the Vedas.");

        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFifteenVerse15Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player was left reset by an earlier completion or pause, so it gets its
        // source again before its duration is read.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));

            // Autoplay defaults to on but only fires while the host activity is at verse 15.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 15) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing player may still be paused without a network; starting or creating one
                // needs a validated connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    // MediaPlayer.create returns an already prepared player, or null if it fails;
                    // a reset player instead needs prepareMedia.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) {
                        prepareMedia();
                    }

                    // Undoes the toggle above so icon state stays in step when no player could be
                    // made.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                    if (isPlaying) {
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

                    // Pausing also drops the queued updater so the bar stops; starting calls
                    // updateProgress once to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On finish the shared selection counter in MainActivity advances before
                        // the player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting as the verse text.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment305.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment305.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment305.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no source, so its duration is not used until prepareMedia has
                // run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Maps the percent back to milliseconds; for 120,000 ms and progress
                            // 25 this gives 1,200 * 25 = 30,000.
                            int currentPosition = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    public static void showSnackbar(ChapterVersesFragment305 fragment, String message) {
        // The message is shown through AppUtils on this fragment's root view, using the layout id
        // chaptersFragmentLayout.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen stops the pending countdown and, if audio is playing, resets the
        // player and controls to the start.
        cancelCountDown();

        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, non-null player; it toggles isPlaying, so it should only be called while
     * that flag is false.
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

    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2, seconds 5. The hour part is added only when
     * above zero, and seconds under 10 get a leading "0", so 5 becomes "05". Minutes are not
     * padded.
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((duration % (1000 * 60)) / (1000));

        String durationString = "";
        if (hours > 0) {
            durationString = AppUtils.numberWithText(hours, ":");
        }
        durationString = AppUtils.concat(durationString, minutes, ":", AppUtils.textWithNumber(seconds < 10 ? "0" : "", seconds));
        return durationString;
    }

    /**
     * Sets the source and prepares on the calling thread, so this waits for the remote file. It is
     * only valid on a player in its idle state, such as one just reset. On any exception the trace
     * is printed and playerIdle stays unchanged.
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

    /**
     * Shared by completion, onPause and the click handler's completion listener.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle without releasing it, so the same object is reused
        // after prepareMedia.
        mediaPlayer.reset();
        playerIdle = true;
        // Removes any queued updater so a stale run cannot read the reset player.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from becoming 0 under integer division. For 30,000 of
            // 120,000 ms this gives 0.25 * 100 = 25. Reposts itself every 150 ms only while
            // playing, so the loop ends on its own after pause.
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Any exception, such as one from a null context, is caught and leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // Only a validated active network counts as connected
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }
}
