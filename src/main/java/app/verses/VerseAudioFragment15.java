/*
 * Shows one verse of chapter fifteen in the language chosen in preferences and plays its
 * recitation, streamed from a URL through one shared MediaPlayer. onCreateView fills the texts and
 * colours, then either starts a timer when no player exists yet, or prepares the existing player
 * and may start it at once. The play button, the seek bar listener, autoPlay and
 * onPlaybackComplete all act on static fields, so the player, its views and the playerIdle and
 * isPlaying flags are shared by every instance. Progress is drawn by a 150 ms loop in which
 * updateProgress posts progressUpdater and progressUpdater calls updateProgress again, until
 * playback stops or the callback is removed.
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

import app.utils.AppUtils;

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment15 extends Fragment {

    public TextView sanskritText, englishText;
    /**
     * Static so the static helpers below can reach these views; each onCreateView binds them to
     * the views of the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    public View rootView;
    /**
     * One player for all instances; it stays null until the button or other code creates it, and
     * onPlaybackComplete resets it rather than releasing it, so the same object is reused.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player to its idle state, meaning prepareMedia
     * must run before it can start again; prepareMedia sets it back to false.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * this class; all progress ticks are posted here.
     */
    public static final Handler handler = new Handler();
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Refreshes the bar first, which also schedules the next tick while playing, then
            // updates the elapsed-time label.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * Drives the play or pause icon; it is toggled by the button and by autoPlay and cleared by
     * onPlaybackComplete.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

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
        // playText is bound only outside landscape, so every later use checks the orientation or
        // checks playText for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background; numbers other than 1, 2 or 3, for example 7,
        // fall through to the fourth drawable and colour.
        if (isNightMode) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek handler both
        // scale by this range.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F8.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage", 1);

        //hindi or Marathi
        if ((language == 1) || (language == 2)) {
            // Landscape keeps the two verse lines on one line joined by a space; portrait splits
            // them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("शरीरं यदवाप्नोति यच्चाप्युत्क्रामतीश्वर: | " +
                                "गृहीत्वैतानि संयाति वायुर्गन्धानिवाशयात् ||८||");
            } else {
                sanskritText.setText("शरीरं यदवाप्नोति यच्चाप्युत्क्रामतीश्वर: |\n" +
                                "गृहीत्वैतानि संयाति वायुर्गन्धानिवाशयात् ||८||");
            }
            // Language 1 and 2 share the Devanagari verse and differ only in the prompt and the
            // translation; any other value shows the transliteration and English.
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText(
                        "जिस प्रकार वायु अपने साथ गंध को ले जाती है, उसी प्रकार भौतिक जगत में जीव उसके साथ " +
                                "जीवन की विभिन्न अवधारणाओं को एक शरीर से दूसरे शरीर तक ले जाता है।" +
                                " इस प्रकार, वह एक तरह का शरीर धारण करता है और दूसरे शरीर को फिर से धारण करने के लिए पहले शरीर का त्याग करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText(
                        "ज्याप्रमाणे वायू आपल्याबरोबर गंध घेऊन जातो, त्याचप्रमाणे भौतिक जगतातील जीव आपल्याबरोबर जीवनातील विविध संकल्पना " +
                                "एका देहातून दुसऱ्या देहात घेऊन जातो." +
                                " अशा रीतीने, तो एक प्रकारचा देह धारण करतो आणि पुन्हा दुसरे शरीर धारण करण्याकरिता पहिल्या देहाचा त्याग करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śharīraṁ yad avāpnoti yach chāpy utkrāmatīśhvaraḥ " +
                        "gṛihītvaitāni sanyāti vāyur gandhān ivāśhayāt");
            } else {
                sanskritText.setText("śharīraṁ yad avāpnoti yach chāpy utkrāmatīśhvaraḥ\n" +
                                     "gṛihītvaitāni sanyāti vāyur gandhān ivāśhayāt");
            }
            englishText.setText("As the air carries fragrance from place to place, so does the embodied soul carry the " +
                    "mind and senses with it, when it leaves an old body and enters a new one.");
        }

        // With no player yet, a timer is started with 2000 and 500 ms arguments and kept in
        // countDownTimer so that cancelTimer can stop it in onPause.
        if (mediaPlayer == null) {
            countDownTimer= new ChapterFifteenAutoPlayTimer8(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // An existing player gets its data source set and is prepared synchronously before its
            // duration is read; it starts at once only when IsAutoPlay, default true, holds and
            // the activity's current verse is 8.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterFifteenActivity.currentVerse == 8) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting needs a validated network, but a player that is already playing can
                // still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips first; if the player still cannot be created it is flipped
                    // back, so the icon state stays as it was.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when creation
                        // fails, which the check below handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state: pausing removes the pending tick
                    // so the loop stops, while starting begins the updateProgress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each press; on completion it moves
                        // MainActivity.selectedItem on by one, then resets the player and the
                        // controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // Offline message in the same language order as the texts: 1, 2, then any
                    // other value.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseAudioFragment15.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseAudioFragment15.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseAudioFragment15.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, since it has no
                // prepared media.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int duration = mediaPlayer.getDuration();
                            // Integer math: a 45,678 ms track gives 456 ms per step, so progress
                            // 50 seeks to 22,800 ms and progress 100 seeks to 45,600 ms, just
                            // short of the end.
                            int seekTo = (duration / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb, so
                // the progress read above is the value after this event.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and resets a playing player, so audio does
        // not go on after the fragment is paused.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Static, so it takes the fragment to reach its rootView for the snackbar.
     */
    public static void showMessage(VerseAudioFragment15 verseFragment, String s) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);

    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as onCreateView ensures before calling it;
     * unlike the button, it checks neither the network nor playerIdle.
     */
    public static void autoPlay() {
        // Flips rather than sets, so it relies on isPlaying being false beforehand.
        isPlaying = !isPlaying;
        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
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

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String formatTime(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds; the hour part is passed
        // only when above zero, and seconds below 10 get a leading "0".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        return AppUtils.joinParts(hours > 0 ? AppUtils.intWithSuffix(hours, ":") : "",
                minutes, ":", AppUtils.concatPrefix((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareMedia() {
        try {
            // Works on a player in its reset, idle state; prepare blocks until the stream is
            // ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            // On failure the error is only printed and playerIdle keeps its value, so the next
            // button press tries to prepare again.
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source, which is why playerIdle is set and prepareMedia must run
        // before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms played of 120,000 gives 0.25, so the
            // bar shows 25; integer division would give 0.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // progressUpdater calls back into this method, so the 150 ms loop reposts itself only
            // while the player is playing and stops on its own after pause.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            boolean isConnected;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            // Only a validated connection counts, so a network without working internet access
            // returns false; no active network yields null capabilities and also false.
            isConnected = (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));

            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
