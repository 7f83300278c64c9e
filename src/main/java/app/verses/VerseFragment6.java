/*
 * Shows verse 72 of chapter two as Sanskrit text and a translation, and streams its recitation
 * with a play button, a seek bar and time labels. The views and the MediaPlayer are held in static
 * fields so that the static helpers can drive them from the click, touch and completion listeners
 * and from outside callers, and each onCreateView rebinds those fields to the newest layout.
 * Playback starts from a click or, when auto-play applies, from startPlayback. While audio plays,
 * progressUpdater reposts itself on the shared handler every 150 ms to move the bar. After
 * resetPlayer the player is flagged idle and must go through prepareMedia before it can start
 * again.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment6 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, durationText, playHintText;
    public final static Handler handler = new Handler();
    /**
     * Each run moves the bar and the elapsed-time label, and updateSeekProgress reposts this
     * runnable only while the player is playing, so polling stops by itself on pause or
     * completion.
     */
    public final static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };
    public int orientation;
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to its idle state and false after a
     * successful prepareMedia; the click and seek handlers read it to know whether the data source
     * must be loaded again.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // When the fragment is shown as today's verse, the activity's chapter list is hidden
        // behind it.
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The hint label exists only in the portrait layout, so later code touches it only under a
        // portrait check or after a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playHintText = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int chapterBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the saved Background choice, and any Background value other than 1,
        // 2 or 3 falls through to the fourth style.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (chapterBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (chapterBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (chapterBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent; updateSeekProgress and the seek handler both scale by this
        // 100.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F72.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int chosenLanguage = preferences.getInt("SelectLanguage", 1);
        // Languages 1 and 2 get the verse in Devanagari with a Devanagari translation; any other
        // value gets the transliteration and the English text.
        if (chosenLanguage == 1 || chosenLanguage == 2) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && chosenLanguage == 1) {
                playHintText.setText("इस श्लोक को सुनें");
            } else if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("हा श्लोक ऐका");
            }
            // Landscape shows the verse on one line, while portrait breaks it after the first
            // half.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("एषा ब्राह्मी स्थिति: पार्थ नैनां प्राप्य विमुह्यति | स्थित्वास्यामन्तकालेऽपि ब्रह्मनिर्वाणमृच्छति||७२||");
            } else {
                sanskritText.setText("एषा ब्राह्मी स्थिति: पार्थ नैनां प्राप्य विमुह्यति |\nस्थित्वास्यामन्तकालेऽपि ब्रह्मनिर्वाणमृच्छति||७२||");
            }
            if (chosenLanguage == 1) {
                englishText.setText("यह आध्यात्मिक और दिव्य जीवन का तरीका है, और मनुष्य इसके द्वारा मोहित नहीं होता है। मृत्यु के अंतिम क्षण में भी, यदि कोई इस तरह स्थित है, तो वह भगवद्धाम में प्रवेश करता है।");
            } else {
                englishText.setText("आध्यात्मिक आणि दिव्य जीवनाचा हाच मार्ग आहे आणि याची प्राप्ती झाल्यावर मनुष्य मोहित होत नाही. मृत्युच्या शेवटच्या क्षणीही जर एखादा याप्रमाणे स्थित असेल तर तो भगवद्धामात प्रवेश करतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("eṣhā brāhmī sthitiḥ pārtha naināṁ prāpya vimuhyati sthitvāsyām anta-kāle ’pi brahma-nirvāṇam ṛichchhati");
            } else {
                sanskritText.setText("eṣhā brāhmī sthitiḥ pārtha naināṁ prāpya vimuhyati\nsthitvāsyām anta-kāle ’pi brahma-nirvāṇam ṛichchhati");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            englishText.setText("O Parth, such is the state of an enlightened soul that having attained it, one is never again deluded. Being established in this consciousness even at the hour of death, one is liberated from the cycle of life and death and reaches the Supreme Abode of God. ");
        }
        // With no player yet, the timer is built with this fragment and the values 2000 and 500;
        // onPause and cancelTimer cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoAutoPlay72Timer(VerseFragment6.this, 2000, 500);
            countDownTimer.start();
        }
        // A player left from an earlier view is loaded with the audio URL again so that its
        // duration can be shown and auto-play can start it.
        if (mediaPlayer != null) {
            prepareMedia();
            durationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Auto-play needs IsAutoPlay, which defaults to true, and currentVerse equal to 72.
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 72)
                startPlayback();
        }
        playButton.setOnClickListener(v -> {
            // Clicks also work offline while audio is playing, so the user can still pause.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // The flag is flipped before the player is known to exist, and it is flipped back
                // below if creating the player fails.
                isPlaying = !isPlaying;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the player at once and returns null on failure.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                durationText.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playHintText != null)
                        playHintText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playHintText != null)
                        playHintText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's real state, not isPlaying, decides between pause and start; pausing
                // also removes the pending updater so the bar stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateSeekProgress();
                }
                if (mediaPlayer != null) {
                    // On completion, MainActivity.selectedItem goes up by one and the player is
                    // reset to idle with the controls back at zero.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem += 1;
                        resetPlayer(mp);
                    });
                }
            } else {
                // The offline message follows the same language setting as the verse text.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showSnackbar(VerseFragment6.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showSnackbar(VerseFragment6.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(VerseFragment6.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has no loaded media, so touches are ignored until it is prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before scaling; for example, 185000
                            // ms at 40 percent gives 1850 * 40 = 74000 ms.
                            int playPositionInMillis = mediaPlayer.getDuration() / 100 * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillis);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null)
            countDownTimer.cancel();
        // A playing player is reset so the audio stops when the fragment leaves the foreground;
        // the next click then goes through prepareMedia.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Lets other code stop the pending timer without holding a fragment instance.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Expects mediaPlayer to be prepared and playButton to be bound; it flips isPlaying instead of
     * setting it, so it assumes playback was off.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playHintText != null)
            playHintText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem += 1;
                resetPlayer(mp);
            });
        }
    }

    /**
     * Builds m:ss, with an h: prefix when at least an hour has passed; for example, 3725000 ms
     * gives 1 hour, 2 minutes and 5 seconds, which prints as 1:2:05.
     */
    public static String formatTime(long millis) {
        String formattedTime = "";
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0)
            formattedTime = hours + ":";
        if (seconds < 10)
            formattedTime += minutes + ":0" + seconds;
        else
            formattedTime += minutes + ":" + seconds;
        return formattedTime;
    }

    /**
     * Loads audioUrl into the existing player and prepares it synchronously; any failure is
     * printed and swallowed, so playerIdle then keeps its old value.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playHintText != null)
            playHintText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is the played fraction times 100; for example, 30000 ms of 120000 ms gives 0.25, so
     * the bar is set to 25.
     */
    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Anchors the snackbar to the chapter layout inside the given fragment's rootView.
     */
    public static void showSnackbar(VerseFragment6 main, String message) {
        Snackbar.make(main.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Counts a network only if the active one reports validated internet access; no active network
     * gives null capabilities, and both that case and any exception return false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
