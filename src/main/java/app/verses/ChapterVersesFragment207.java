/*
 * Shows one verse with its translation and plays its audio with a play button, a seek bar and
 * elapsed and total time labels. onCreateView picks the background and text from saved
 * preferences, then either starts a timer (when no player exists yet) or prepares the existing
 * player and may autoplay. The player, the player widgets and the play state are static, so the
 * static helpers work on whatever the latest view bound. Playback runs as a loop: updateProgress
 * posts progressRunnable every 150 ms while playing. onPlaybackComplete resets the player and sets
 * playerIdle, and prepareAudio must run before the next start.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment207 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    public int orientation;

    /**
     * Static widget fields are rebound on each onCreateView, so the static methods always drive
     * the most recently inflated view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;

    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player; it then needs prepareAudio before it can
     * play or seek again.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    public static String audioUrl;

    /**
     * Together with updateProgress this forms the repeating refresh loop: each run may post itself
     * again after 150 ms, and it also refreshes the elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment207.updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Mirrors the button icon rather than the player: it is flipped on each press and forced to
     * false when playback completes.
     */
    public static boolean playing = false;

    public static SharedPreferences prefs;
    public View rootView;

    public static void showMessage(ChapterVersesFragment207 fragment, String message) {
        // Shows the Snackbar on this fragment's root view, so it only works after onCreateView has
        // set rootView.
        AppUtils.showMessageOnView(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Set only when onCreateView runs without a player; cancelTimer in onPause stops it.
     */
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records the current fragment name in MainActivity.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // For the verse of the day, the activity's chapter list is hidden under this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // Only portrait binds playText. In landscape the static field keeps its earlier value, so
        // the text writes below check orientation before using it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);

        playSeekBar = rootView.findViewById(R.id.playSeekBar);

        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Night mode overrides the background choice. Background values 1 to 3 pick their matching
        // drawable and player colour, and any other value falls to back_4.
        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNumber = prefs.getInt("Background", 1);
        if (prefs.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNumber == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNumber == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNumber == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, the scale that updateProgress writes and
        // the seek listener reads.
        playSeekBar.setMax(100); // Set the maximum value of the SeekBar

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEight%2F9.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // SelectLanguage defaults to 1. Values 1 and 2 share the Devanagari verse and differ only
        // in the translation and play label. Any other value shows the transliteration and the
        // English text.
        int language = prefs.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            // Landscape joins the four verse lines with spaces; portrait breaks them with
            // newlines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कविं पुराणमनुशासितार " +
                        "मणोरणीयांसमनुस्मरेद्य: | " +
                        "सर्वस्य धातारमचिन्त्यरूप " +
                        "मादित्यवर्णं तमस: परस्तात् ||९||");
            } else {
                sanskritText.setText("कविं पुराणमनुशासितार\n" +
                        "मणोरणीयांसमनुस्मरेद्य: |\n" +
                        "सर्वस्य धातारमचिन्त्यरूप\n" +
                        "मादित्यवर्णं तमस: परस्तात् ||९||");
            }

            if (language == 1) {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("मनुष्य ने परमपुरुष का, सर्वज्ञ, प्राचीन, नियंत्रक, परमाणु से अधिक सूक्ष्म, सभी वस्तुओं के संरक्षक, सभी भौतिक विचारों से परे, अचेतन और नित्य पुरुष के रूपों में ध्यान करना चाहिए। परमपुरुष  सूर्य के समान तेजस्वी है, वे भौतिक प्रकृति से परे है निश्चित ही वे परमात्मा हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("मनुष्याने परमपुरुषाचे, सर्वज्ञ, पुरातन, नियंता, अणूपेक्षाही सूक्ष्म, सर्व गोष्टींचे पालनकर्ता, सर्व भौतिक कल्पनांच्या अतीत असणारे, अचिंत्य आणि नित्य पुरुष या रुपांमध्ये ध्यान केले पाहिजे. परमपुरुष सूर्याप्रमाणे तेजस्वी आहेत, ते भौतिक प्रकृतीच्या पलीकडे अर्थात दिव्य आहेत.");
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("kaviṁ purāṇam anuśhāsitāram " +
                        "aṇor aṇīyānsam anusmared yaḥ " +
                        "sarvasya dhātāram achintya-rūpam " +
                        "āditya-varṇaṁ tamasaḥ parastāt");
            } else {
                sanskritText.setText("kaviṁ purāṇam anuśhāsitāram\n" +
                        "aṇor aṇīyānsam anusmared yaḥ\n" +
                        "sarvasya dhātāram achintya-rūpam\n" +
                        "āditya-varṇaṁ tamasaḥ parastāt");
            }

            englishText.setText("God is Omniscient, the most ancient one, the Controller, subtler than the subtlest, the Support of all, and the possessor of an inconceivable divine form; He is brighter than the sun, and beyond all darkness of ignorance. ");
        }

        // Without a player the autoplay timer is started with 2000 and 500. With a player left
        // from an earlier view, that player is reloaded with this verse's URL and its duration is
        // shown straight away.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEightAutoPlayTimer5(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean autoPlay = prefs.getBoolean("IsAutoPlay", true);

            // Autoplay needs IsAutoPlay (default true) and ChapterEightActivity.currentVerse
            // equal to 9.
            if (autoPlay && ChapterEightActivity.currentVerse == 9) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press passes when a validated network exists, or when audio is already
                // playing, so pausing works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The state is flipped before the player is checked, so the null branch below
                    // flips it back and the icon stays unchanged.
                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, so only a reset
                    // player goes through prepareAudio.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration is read only after the player is created or prepared, because a
                    // reset player reports no usable length.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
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

                    // The player's own state chooses pause or start. Pausing removes the pending
                    // runnable so the progress loop stops, and starting calls updateProgress to
                    // begin it.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On natural completion the shared selection index is advanced before the
                        // player is reset and the UI returns to its idle look.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message is picked by the same SelectLanguage value, with
                    // anything other than 1 or 2 getting English.
                    int language = prefs.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterVersesFragment207.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment207.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment207.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is reset (idle), because seekTo needs a
                // prepared player.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is taken in 1 % steps of the duration: a 120050 ms
                            // track at progress 50 gives (120050 / 100) * 50 = 1200 * 50 = 60000
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch unconsumed, so the SeekBar still handles
                // dragging itself.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Used for autoplay. It assumes the player is prepared and the views are bound. Like the
     * button, it flips playing rather than setting it, and installs the same completion listener.
     */
    public static void startPlayback() {
        playing = !playing;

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

    /**
     * Leaving the fragment stops the timer. If audio is playing, it is reset as though it had
     * finished, but without advancing MainActivity.selectedItem, since only the completion
     * listener increments it.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For 125000 ms this gives hours 0,
     * minutes 2 and seconds 5; the hours part is passed only when it is above zero, and seconds
     * below 10 get a "0" prefix argument.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minutes, ":", AppUtils.withPrefix((seconds < 10 ? "0" : ""), seconds));
    }

    /**
     * setDataSource and a blocking prepare turn a reset player back into a playable one. If either
     * throws, the error is only printed and playerIdle stays as it was.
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }

        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Converts position into a percentage, for example 30000 of 120000 ms gives 25. The method
     * reschedules progressRunnable only while playing, so after a pause or completion the loop
     * ends on its next check.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float currentTime = mediaPlayer.getCurrentPosition();
            float totalDuration = mediaPlayer.getDuration();
            float progress = (currentTime / totalDuration) * 100;

            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150); // Update progress every 150 ms
        }
    }

    /**
     * Counts only a network with the VALIDATED capability as connected. Any exception, such as
     * from a null context, leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
