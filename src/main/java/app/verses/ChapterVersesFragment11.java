/*
 * Shows one verse in Devanagari or in transliteration with English, picked by a saved language
 * preference, and a streaming audio player for it. The player, its views and its state are static,
 * so the completion listener, the progress runnable, the load timer and the static helpers all act
 * on the views of the latest created instance. onCreateView binds views, applies the saved
 * background and text, then either starts the load timer when no player exists or re-prepares the
 * existing one and may autoplay. The play button creates or prepares the player and toggles start
 * and pause, while updateProgress reposts itself every 150 ms to move the seek bar. Completion or
 * onPause resets the player through onPlaybackComplete and marks it idle, so the next play calls
 * prepareAudio first.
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

import app.common.util.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment11 extends Fragment {

    /**
     * Kept so showSnackbar can anchor its message to this instance's layout.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    /**
     * Created on the first successful play press, then reset rather than replaced, so one player
     * serves every instance.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, meaning it has no data source;
     * prepareAudio must run before start or seek, and only a successful prepareAudio sets it back
     * to false.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout, chaptersLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class;
     * progressRunnable is posted to it.
     */
    public final static Handler handler = new Handler();

    /**
     * One progress tick: updateProgress moves the bar and reposts this runnable while the player
     * is playing, then the elapsed time label is refreshed. The chain stops when playback stops or
     * removeCallbacks is called.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long elapsedTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(elapsedTime));
        }
    };

    /**
     * Intended play state, toggled by the button and playVerse and cleared by onPlaybackComplete;
     * it picks the pause or play icon, while start versus pause follows the player's own
     * isPlaying.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Marks the current screen for MainActivity, and in the today-verse mode hides its chapter
        // list behind this fragment.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectedBack = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background; otherwise any stored value besides 1, 2 or 3
        // falls through to the fourth background and player colour.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectedBack == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectedBack == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectedBack == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works on a 0 to 100 percent scale, which both updateProgress and the seek
        // handler assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F35.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Default is 1. Values 1 and 2 show the Devanagari verse with one of two translations; any
        // other value shows transliteration and English. Landscape keeps the verse on one line
        // after its heading, portrait splits it into four lines.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सञ्जय उवाच |\nएतच्छ्रुत्वा वचनं केशवस्य कृताञ्जलिर्वेपमान: किरीटी | नमस्कृत्वा भूय एवाह कृष्णं सगद्गदं भीतभीत: प्रणम्य ||३५||");

                if (selectedLanguage == 1) {
                    englishText.setText("संजय ने धृतराष्ट्र से कहा: हे राजन! देवताओं के इस वचन को सुनकर कांपते हुए अर्जुन ने अपने हाथ जोड़कर बार-बार नमस्कार किया। बेहद भयभीत अर्जुन ने शांत स्वर में भगवान कृष्ण से ऐसा कहा।");
                } else {
                    englishText.setText("संजय धृतराष्ट्राला म्हणाला: हे राजन ! भगवंतांकडून हे वचन ऐकून थरथर कापणाऱ्या अर्जुनाने हात जोडून पुनः पुन्हा नमस्कार केला. अत्यंत भयभीत झालेला अर्जुन सद्गदित स्वरात भगवान श्रीकृष्णांना असे म्हणाला. ");
                }
            } else {
                sanskritText.setText("सञ्जय उवाच |\nएतच्छ्रुत्वा वचनं केशवस्य\nकृताञ्जलिर्वेपमान: किरीटी |\nनमस्कृत्वा भूय एवाह कृष्णं\nसगद्गदं भीतभीत: प्रणम्य ||३५||");

                if (selectedLanguage == 1) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("इस श्लोक को सुनें");
                    }
                    englishText.setText("संजय ने धृतराष्ट्र से कहा: हे राजन! देवताओं के इस वचन को सुनकर कांपते हुए अर्जुन ने अपने हाथ जोड़कर बार-बार नमस्कार किया। बेहद भयभीत अर्जुन ने शांत स्वर में भगवान कृष्ण से ऐसा कहा।");
                } else {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        playTextView.setText("हा श्लोक ऐका");
                    }
                    englishText.setText("संजय धृतराष्ट्राला म्हणाला: हे राजन ! भगवंतांकडून हे वचन ऐकून थरथर कापणाऱ्या अर्जुनाने हात जोडून पुनः पुन्हा नमस्कार केला. अत्यंत भयभीत झालेला अर्जुन सद्गदित स्वरात भगवान श्रीकृष्णांना असे म्हणाला. ");
                }
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("sañjaya uvācha\netach chhrutvā vachanaṁ keśhavasya kṛitāñjalir vepamānaḥ kirīṭī namaskṛitvā bhūya evāha kṛiṣhṇaṁ sa-gadgadaṁ bhīta-bhītaḥ praṇamya");

                englishText.setText("Sanjay said: Hearing these words of Keshav, Arjun trembled with dread. With palms joined, he bowed before Shree Krishna and spoke in a faltering voice, overwhelmed with fear.");
            } else {
                sanskritText.setText("sañjaya uvācha\netach chhrutvā vachanaṁ keśhavasya\nkṛitāñjalir vepamānaḥ kirīṭī\nnamaskṛitvā bhūya evāha kṛiṣhṇaṁ\nsa-gadgadaṁ bhīta-bhītaḥ praṇamya");

                englishText.setText("Sanjay said: Hearing these words of Keshav, Arjun trembled with dread. With palms joined, he bowed before Shree Krishna and spoke in a faltering voice, overwhelmed with fear.");
            }
        }

        // The load timer (2000 ms total, 500 ms ticks) is started only when no player exists yet.
        // onPause cancels it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterVersesLoadTimer11(this, 2000L, 500L).start();
        }

        // An existing player has been reset by onPlaybackComplete, so it needs a new data source
        // and prepare before its duration is valid. Autoplay defaults to on and fires only when
        // currentVerse is 35.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 35)
                playVerse();
        }

        playButton.setOnClickListener(view -> {
            // A player that is already playing passes even offline, so audio can still be paused;
            // for example offline and playing pauses, offline and stopped shows the snackbar.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                // Toggled before the player exists so the icon below reflects the new state.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, so only a reset
                    // player goes through prepareAudio.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareAudio();
                }

                // When create yields no player, the toggle is undone so the stored state stays as
                // it was.
                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (isPlaying) {
                    if (playTextView != null)
                        playTextView.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playTextView != null)
                        playTextView.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // The player's real state, not isPlaying, chooses the action; pausing removes the
                // pending tick so the bar freezes where it is.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    // Registered on every press; on completion it advances
                    // MainActivity.selectedItem by one, then resets the player and restores the
                    // play UI.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem = MainActivity.selectedItem + 1;
                        onPlaybackComplete(mediaPlayer);
                    });
                }

            } else {
                // Offline message in the saved language, with English for any value besides 1 and
                // 2.
                int currentLanguage = preferences.getInt("SelectLanguage", 1);
                if (currentLanguage == 1) {
                    showSnackbar(ChapterVersesFragment11.this,"कृपया इंटरनेट से कनेक्ट करें");
                } else if (currentLanguage == 2) {
                    showSnackbar(ChapterVersesFragment11.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(ChapterVersesFragment11.this,"Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking only makes sense on a prepared player, so an idle or absent player is
                // skipped.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: duration 200,000 ms and progress 25 give 2,000 × 25 =
                            // 50,000 ms; the division runs first, so 199,999 ms gives 1,999 × 25 =
                            // 49,975 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the event to the SeekBar so it still tracks the drag.
                return false;
            }
        });
        return rootView;
    }

    /**
     * True only when the active network reports a validated connection; any exception thrown
     * during the check yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Used for autoplay; it expects a prepared player and sets the pause icon and progress loop
     * just as a button press that starts playback does.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    public static void cancelLoadTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showSnackbar(ChapterVersesFragment11 context,String message) {
        AppUtils.makeSnackbar(context.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, so the parts are "1" with a ":"
     * suffix, 2, ":" and "05"; for 65,000 ms hours is 0 and the hours part is empty. Minutes get
     * no padding here.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (60 * 60 * 1000));
        int minutes = (int) ((timeInMillis % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((timeInMillis % (60 * 1000)) / 1000);

        String hoursString = (hours > 0) ? AppUtils.withSuffix(hours, ":") : "";
        String secondsString = AppUtils.withPrefix((seconds < 10 ? "0" : ""), seconds);

        return AppUtils.joinParts(hoursString, minutes, ":", secondsString);
    }

    /**
     * prepare is synchronous, so the calling thread waits until the stream is ready. On any
     * failure the exception is only printed and playerIdle stays true, so the next play press
     * tries again.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Example: position 30,000 of 120,000 ms gives 0.25 × 100 = 25; the float cast keeps the ratio
     * from truncating to 0. Reposting only while playing is what ends the loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }
}
