/*
 * Plays the recitation audio for one verse and shows its text, with a play/pause button, a 0–100
 * seek bar and elapsed and total time labels. onCreateView picks the background and verse text
 * from shared preferences. It then either starts a timer (when no player exists yet) or prepares
 * the existing player and may start it at once. The player, views and flags are static, so the
 * static helpers act on whatever views this fragment last bound. A finished track, or one still
 * playing when the fragment pauses, is reset and flagged idle, and prepareAudio must run before it
 * can play again.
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

import app.common.ui.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment90 extends Fragment {

    /**
     * Runs progressUpdater on a delay. Being static, it is shared by every instance, so
     * removeCallbacks here cancels any pending update.
     */
    public static final Handler handler = new Handler();
    public static boolean isPlaying = false;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once the player has been reset and has no data source. prepareAudio clears it.
     * While it is true, seeking is skipped and the next play press re-prepares the player.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;
    public static CountDownTimer countDownTimer = null;
    /**
     * Each run moves the bar through updateProgress, which posts this runnable again after 150 ms
     * while audio plays, and then refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play prompt label is only looked up in portrait. Every later use is guarded by an
        // orientation check or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read here are Background, IsNightMode, SelectLanguage and IsAutoPlay. Night mode
        // overrides the background choice. Background values other than 1, 2 or 3 fall through to
        // the fourth drawable.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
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
        // Both the progress math in updateProgress and the seek math in the touch listener treat
        // the bar as a percentage, so this maximum must stay 100.
        playSeekBar.setMax(100);
        // This is the single source used both by MediaPlayer.create on first play and by
        // prepareAudio after a reset.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);
        // Any language value other than 1 or 2 gets transliterated verse text and an English
        // translation. Values 1 and 2 share the Devanagari verse and differ only in the
        // translation and the prompt label. Landscape joins the two verse lines into one.
        if (language != 1 && language != 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("""
                        sañjaya uvācha
                        evam-uktvā hṛiṣhīkeśhaṁ guḍākeśhaḥ parantapa na yotsya iti govindam uktvā tūṣhṇīṁ babhūva ha""");
            } else {
                sanskritText.setText("""
                        sañjaya uvācha
                        evam-uktvā hṛiṣhīkeśhaṁ guḍākeśhaḥ parantapa
                        na yotsya iti govindam uktvā tūṣhṇīṁ babhūva ha""");
            }
            englishText.setText("Sanjay said: Having thus spoken, Gudakesh, that chastiser of enemies, addressed Hrishikesh: “Govind, I shall not fight,” and became silent.");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("""
                        सञ्जय उवाच |
                        एवमुक्त्वा हृषीकेशं गुडाकेश: परन्तप | न योत्स्य इति गोविन्दमुक्त्वा तूष्णीं बभूव ह ||९||""");
            } else {
                sanskritText.setText("""
                        सञ्जय उवाच |
                        एवमुक्त्वा हृषीकेशं गुडाकेश: परन्तप |
                        न योत्स्य इति गोविन्दमुक्त्वा तूष्णीं बभूव ह ||९||""");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("संजय बोले- हे राजन्\u200C! निद्रा को जीतने वाले अर्जुन अंतर्यामी श्रीकृष्ण महाराज के प्रति इस प्रकार कहकर फिर श्री गोविंद भगवान्\u200C से 'युद्ध नहीं करूँगा' यह स्पष्ट कहकर चुप हो गए।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("संजय म्हणाला: याप्रमाणे बोलून झाल्यावर परंतप अर्जुन श्रीकृष्णांना म्हणाला, हे गोविंद! मी युद्ध करणारा नाही आणि स्तब्ध झाला.");
            }
        }
        // With no player yet, this builds an AutoPlayTimerTwo9 from this fragment, 2000L and 500L,
        // and starts it. cancelTimer in onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerTwo9(this, 2000L, 500L);
            countDownTimer.start();
        }
        // An existing player is given its source again and prepared, so its duration can be shown.
        // It only starts here if auto-play is on (the default is true) and the current verse is 9.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTwoActivity.currentVerse == 9) {
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The press is allowed offline only when it would pause audio that is already
                // playing.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is checked so the icon reflects the
                    // new state. If creation fails and leaves the player null, the next lines flip
                    // it back and return.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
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
                    // The action follows the player's real state rather than the flag. Pausing
                    // also cancels pending progress updates, and starting restarts them.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // MainActivity.selectedItem is increased before the player is
                                // reset and the controls return to the play state.
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VersePlayerFragment90.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment90.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment90.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seek to the position selected on the SeekBar
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int percentage = 100;
                            // The duration is divided into hundredths and multiplied by the bar
                            // position. For example, 120,000 ms at progress 25 gives 1,200 × 25 =
                            // 30,000 ms.
                            int seekPosition = (mediaPlayer.getDuration() / percentage) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);

                            // Update current time view
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the SeekBar still handles the
                // drag itself.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling the timer and resetting a playing player means no timer callback or audio
        // continues once the fragment is paused.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The flag is toggled rather than set. The caller is expected to invoke this only with a
     * prepared player that is not playing.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * A null timer is ignored. Cancelling one that has already finished has no effect.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showMessage(VersePlayerFragment90 versePlayerFragment90, String message) {
        // Shows a short Snackbar through AppUtils, using this fragment's root view and the
        // chaptersFragmentLayout id.
        AppUtils.showMessage(versePlayerFragment90.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Hours appear only when nonzero, and only seconds are zero-padded. For example, 65,000 ms
     * gives "1:05", and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) {
            formattedTime += "0";
        }
        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * This must follow a reset, because a data source can only be set on an idle player. If either
     * call throws, the error is printed and playerIdle stays true, so the next play press tries
     * again.
     */
    public static void prepareAudio() {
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
    public static void onPlaybackComplete(MediaPlayer mp) {
        // The reset returns the player to its idle state without releasing it, which is why
        // playerIdle is set and the next play goes through prepareAudio.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Nothing is posted when audio is not playing, so the progress loop ends by itself after a
        // pause or completion.
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio fractional. For example, 30,000 of 120,000 ms gives
            // 0.25, so progress is 25 out of the 0–100 range set in onCreateView.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            // Only a network the system has validated as reaching the internet counts. No active
            // network, null capabilities or any exception all give false.
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isConnected;
    }
}
