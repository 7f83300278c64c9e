/*
 * Shows one verse in text and plays its audio, with the text and the page's look set from shared
 * preferences. onCreateView binds the views, picks the background and player colours, and writes
 * the verse and translation for the chosen language code and orientation. Playback state lives in
 * static fields, which are shared by every instance of the fragment and reached by the static
 * helpers. The play button, startPlayback, the completion listener and onPause all move the player
 * between playing, paused and reset. After resetPlayback sets playerIdle, prepareMedia must run
 * before the player can be started or seeked again.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment24 extends Fragment {
    /**
     * Static, so the static helpers below can read it without a fragment instance; it is set on
     * each onCreateView.
     */
    public static SharedPreferences preferences;
    public int orientation;
    public View rootView;

    public ConstraintLayout fragmentLayout;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public ConstraintLayout playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has returned the player to the idle state. In that state it needs
     * prepareMedia before it can be started, seeked or asked for its duration.
     */
    private static boolean playerIdle = false;
    /**
     * Runs progressRunnable on the thread that loaded this class; updateProgress keeps it
     * scheduled while audio plays.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    // Refreshes the seek bar and the elapsed time while the verse is playing
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the intended state for the button icon and is flipped on each press. The real start
     * or pause still follows mediaPlayer.isPlaying().
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Static helper, so it takes the fragment to reach that fragment's rootView.
     */
    public static void showMessage(ChapterVersesFragment24 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // In today-verse mode the chapter list behind this fragment is hidden.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playText exists only in the portrait layout. Every later write to it is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Background choice defaults to 1 when it was never saved.
        int backgroundNumber = preferences.getInt("Background", 1);

        // Night mode overrides the saved background number; values 1 to 3 pick their own theme,
        // and any other value falls to the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent, and both updateProgress and the seek listener rely on this 0
        // to 100 range.
        playSeekBar.setMax(100);

        // Stored statically so prepareMedia can reuse it as the data source after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F19.mp3?alt=media&token" +
                "=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int languageCode = preferences.getInt("SelectLanguage", 1);
        // Codes 1 and 2 show Devanagari verse text plus their own translation, and any other code
        // shows the transliteration with English.
        if (languageCode == 1 || languageCode == 2) {

            // In landscape the two half-lines share one line; in portrait they are split with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("यथा दीपो निवातस्थो नेङ्गते सोपमा स्मृता | योगिनो यतचित्तस्य युञ्जतो योगमात्मन: ||१९||");
            } else {
                sanskritText.setText("यथा दीपो निवातस्थो नेङ्गते सोपमा स्मृता |\n" +
                        "योगिनो यतचित्तस्य युञ्जतो योगमात्मन: ||१९||");
            }

            if (languageCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("शंकालु मन का योगी हमेशा अपने ध्यान में स्वयं को ठीक करता है, " +
                        "जिस प्रकार हवा की गति नहीं होने पर दीपक धीरे-धीरे जलता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("जेथे वाऱ्याचे संचलन नाही त्या ठिकाणी ज्याप्रमाणे दीप संथपणे तेवत राहतो त्याप्रमाणे संशयित मनाचा " +
                        "योगी आत्मतत्त्वावरील आपल्या ध्यानामध्ये सदैव स्थिर असतो.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("yathā dīpo nivāta-stho neṅgate sopamā smṛitā " +
                        "yogino yata-chittasya yuñjato yogam ātmanaḥ");
            } else {
                sanskritText.setText("yathā dīpo nivāta-stho neṅgate sopamā smṛitā\n" +
                        "yogino yata-chittasya yuñjato yogam ātmanaḥ");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishText.setText("Just as a lamp in a windless place does not flicker, so the disciplined mind of a yogi remains " +
                    "steady in meditation on the self.");
        }

        // With no player yet, a timer is started with 2000 ms total and 500 ms ticks, and it is
        // given this fragment; cancelTimer stops it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSixAutoPlayTimerTwo(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view is prepared again and its duration shown. It
        // auto-plays only when the auto-play preference (default true) is on and the current verse
        // is 19.
        if (mediaPlayer != null) {
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) &&
                    ChapterSixActivity.currentVerse == 19)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A press is accepted offline only while audio is already playing, so pausing
                // never needs a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player or null. An idle
                    // player left by a reset is prepared again instead of being recreated.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    // Creation failed, so the flip above is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The progress loop is stopped before pausing. Starting calls updateProgress,
                    // which schedules the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // The listener is re-registered after each press. When playback finishes, it
                    // advances MainActivity.selectedItem and resets the player to idle.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                MainActivity.selectedItem++;
                                resetPlayback(player);
                            }
                        });

                } else {
                    int languageCode = preferences.getInt("SelectLanguage", 1);
                    if (languageCode == 1)
                        showMessage(ChapterVersesFragment24.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageCode == 2)
                        showMessage(ChapterVersesFragment24.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment24.this, "Please Connect to Internet..");
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while the player is idle, because its duration is not
                // available then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer maths: a 65,432 ms track at 50 percent gives (65432 / 100) *
                            // 50 = 654 * 50 = 32,700 ms, so the division truncates before the
                            // multiply.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // The timer is cancelled so it cannot fire after the fragment leaves the screen.
        cancelTimer();

        // A playing track is reset rather than paused, so the next press must prepare it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player. It flips playing to true so that a later button press flips it
     * back and pauses.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    resetPlayback(player);
                }
            });
    }

    /**
     * Safe to call before any timer exists, because countDownTimer starts as null.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Hours appear only when above zero, and seconds are padded to two digits. For example,
     * 125,400 ms gives 125 s, which is 2 minutes and 5 seconds, so the result is "2:05"; 0 ms
     * gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        seconds %= 60;
        int hours = minutes / 60;
        minutes %= 60;

        StringBuilder finalTime = new StringBuilder();
        if (hours > 0) {
            finalTime.append(hours).append(":");
        }
        finalTime.append(minutes).append(":");
        if (seconds < 10) {
            finalTime.append("0");
        }
        finalTime.append(seconds);

        return finalTime.toString();
    }

    /**
     * The seek bar goes back to 0 after preparing succeeds. Any failure is printed and swallowed,
     * leaving the player unprepared.
     */
    public static void prepareMedia() {
        try {
            // setDataSource is accepted only in the idle state, which resetPlayback leaves the
            // player in. A successful prepare clears playerIdle.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer player) {
        // reset() returns the player to idle, and playerIdle records this for the click and seek
        // handlers. The progress loop is stopped and the controls go back to their start values.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Converts position to a percentage, e.g. 30,000 of 120,000 ms gives 25. It reschedules
     * progressRunnable every 150 ms, and that runnable calls back here, so the loop ends when the
     * player stops playing.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only when the active network reports a validated capability. Null capabilities or any
     * exception count as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
