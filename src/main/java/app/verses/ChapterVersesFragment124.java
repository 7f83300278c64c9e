/*
 * Shows one verse with a translation chosen by the stored language, themes the screen from the
 * night-mode and background preferences, and drives a streamed audio player for it. The player,
 * views and flags are static, so the static helpers, the delayed auto-play timer and the
 * completion listeners all act on the same state. Playback starts from the button or from
 * auto-play, advances through a 150 ms handler loop of updateProgress and progressRunnable, and
 * ends in resetPlayer. resetPlayer marks the player idle, so the next start must run prepareMedia
 * first.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import common.app.util.helpers.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment124 extends Fragment {
    /**
     * Shared by every instance and null until first created; after that it is only reset, and
     * later plays reuse it through prepareMedia.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by resetPlayer and false by a successful prepareMedia. While true the player holds
     * no track, so seeking is ignored and the next button press prepares it again.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout  fragmentLayout;
    public static final Handler handler = new Handler();
    /**
     * updateProgress moves the bar and reposts this runnable, so the bar and the elapsed label
     * refresh every 150 ms. The loop ends once the player stops playing or the callbacks are
     * removed.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks which icon the button shows and flips on each accepted press; the pause-or-start
     * choice still reads the player itself.
     */
    public static boolean playing = false;
    public View rootView;
    public static SharedPreferences preferences;
    public int orientation;
    public static CountDownTimer autoPlayTimer = null;

    public static void showSnackbar(ChapterVersesFragment124 context, String message) {
        AppUtils.showSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play caption exists only in the portrait layout, so every later use is guarded by an
        // orientation or null check.
        if ((orientation) != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the background choice. Values 1 to 3 pick their own image and
        // player colour; any other value, including out-of-range ones, gets the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            fragmentLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            fragmentLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            fragmentLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            fragmentLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 get the Devanagari verse with their own translation and caption, and
        // any other value gets the transliteration with English. Landscape keeps each verse on one
        // line, while portrait splits it in two.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("यज्ञदानतप:कर्म न त्याज्यं कार्यमेव तत् | यज्ञो दानं तपश्चैव पावनानि मनीषिणाम् ||५||");
            else
                sanskritVerseText.setText("यज्ञदानतप:कर्म न त्याज्यं कार्यमेव तत् |\nयज्ञो दानं तपश्चैव पावनानि मनीषिणाम् ||५||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("यज्ञ, दान, तप के रूप में कर्म का त्याग नहीं करना चाहिए। उन कर्मों को अवश्य करना चाहिए। यज्ञ, दान और तप यह तो महात्माओं को भी पवित्र करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText("यज्ञ, दान, तप या स्वरूपाच्या कर्मांचा त्याग करू नये. ती कर्मे केलीच पाहिजेत. यज्ञ, दान आणि तप हे तर महात्म्यांनादेखील पवित्र करतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("yajña-dāna-tapaḥ-karma na tyājyaṁ kāryam eva tat yajño dānaṁ tapaśh chaiva pāvanāni manīṣhiṇām");
            else
                sanskritVerseText.setText("yajña-dāna-tapaḥ-karma na tyājyaṁ kāryam eva tat\nyajño dānaṁ tapaśh chaiva pāvanāni manīṣhiṇām");
            englishVerseText.setText("Actions based upon sacrifice, charity, and penance should never be abandoned; they must certainly be performed. Indeed, acts of sacrifice, charity, and penance are purifying even for those who are wise.");
        }
        if (mediaPlayer == null) {
            // Creates the player shortly after the view is shown
            autoPlayTimer = new AutoPlayTimer19(this, 2000, 500).start();
        }
        // A player left by an earlier instance is given its source again and prepared. It then
        // auto-plays only when the preference allows and the activity's global verse is 5.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true))
                if (ChapterEighteenActivity.globalVerse == 5)
                    startPlayback();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The audio is streamed from audioUrl, so nothing is created or toggled without a
                // validated network, except that a playing verse can still be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back below if no player can be made,
                    // so the button stays unchanged.
                    playing = !playing;
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle) prepareMedia();
                    // create returned null, so the toggle is undone and the press has no effect.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's real state, not the flag, picks pause or start. Pausing also
                    // removes the pending progress callback, which freezes the bar.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Reattached on each press. On completion the activity's selected item
                        // advances by one and the player returns to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // With no network and nothing playing, the notice uses the stored language;
                    // values other than 1 and 2 fall back to English.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1)
                        showSnackbar(ChapterVersesFragment124.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (selectedLanguage == 2)
                        showSnackbar(ChapterVersesFragment124.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showSnackbar(ChapterVersesFragment124.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while idle, since a reset player holds no track to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // duration / 100 is integer division, so each step is a whole number
                            // of ms. A 183,450 ms track gives 1,834 per step, and progress 50
                            // seeks to 91,700.
                            int progressAsTimestamp = (int) ((mediaPlayer.getDuration() / 100) * seekBar.getProgress());
                            mediaPlayer.seekTo(progressAsTimestamp);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling first stops a pending auto-play from starting sound after the pause. Only a
        // player that is actually playing is reset.
        cancelAutoPlayTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Auto-play entry; each caller checks that mediaPlayer is non-null first. It flips the flag,
     * shows the pause icon, starts the player and progress loop, and sets the same completion
     * handling as a button press.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into parts: 3,725,000 ms gives hours 1, minutes 2, seconds 5. The hours
     * part is an empty string when zero, and seconds below 10 are passed with a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((milliseconds % (60 * 1000)) / 1000);
        return AppUtils.join(
                hours > 0 ? AppUtils.withSeparator(hours, ":") : "",
                minutes, ":", AppUtils.padded(seconds < 10 ? "0" : "", seconds)
        );
    }

    /**
     * Progress is reset only after both calls succeed. Any failure from setDataSource or the
     * blocking prepare is printed and swallowed.
     */
    public static void prepareMedia() {
        // setDataSource needs an idle player, which resetPlayer provides. prepare blocks the
        // calling thread until the stream is ready.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // reset puts the player in its idle state, so playerIdle is set alongside it. The progress
        // loop stops and the controls return to their starting look.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Percentage played: 30,000 ms of 120,000 gives 25. The float cast avoids integer division,
     * which would give 0 until the end. When the player is not playing nothing is posted, which
     * ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * True only when the active network has capabilities that include validated internet. No
     * active network, null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean value = false;
        try {
            boolean hasInternet;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            hasInternet = capabilities != null;
            if (hasInternet) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) value = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
