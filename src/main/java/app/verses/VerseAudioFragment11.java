/*
 * Shows one verse, with its script text and a translation picked from the stored language and the
 * screen orientation, themes the screen from saved preferences, and plays the verse's audio from a
 * remote URL with a play button and a seek bar. The player, its idle flag, the play flag, the
 * player views, the preferences and a Handler are static, so the static methods act on whatever
 * onCreateView last bound. A player is made by MediaPlayer.create or refilled by prepareMedia
 * before it starts. updateProgress then keeps the bar moving, and resetPlayback returns the player
 * to idle on completion or pause of the fragment.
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

import app.common.util.helpers.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Only verse 34's audio and text are handled here; the stored URL and texts are fixed in
 * onCreateView.
 */
public class VerseAudioFragment11 extends Fragment {

    public TextView sanskritVerseText;
    public TextView englishVerseText;
    /**
     * These views are static so that startPlayback, updateProgress and resetPlayback, which have
     * no instance, can reach them.
     */
    public @SuppressLint("StaticFieldLeak") static TextView playTextView;
    public @SuppressLint("StaticFieldLeak") static TextView currentTimeText;
    public @SuppressLint("StaticFieldLeak") static TextView totalDurationText;
    public @SuppressLint("StaticFieldLeak") static SeekBar playSeekBar;
    public @SuppressLint("StaticFieldLeak") static Button playButton;
    public View rootView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        // Writes a fixed name into MainActivity's shared field and hides its chapter list only
        // when isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The prompt text view is looked up only outside landscape, which is why later uses either
        // sit under the same orientation test or check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Kept in a static field so the click listener and other code in this class read the same
        // preferences object.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundColorCode = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode wins over the stored background code; codes 1 to 3 pick their own drawable
        // and player color, and any other value, such as 0 or 7, falls to the fourth set.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundColorCode == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundColorCode == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundColorCode == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent: updateProgress writes 0..100 and the seek handler turns that
        // back into milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterTwo%2F34.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int languageCode = preferences.getInt("SelectLanguage", 1);
        // Codes 1 and 2 share the script verse and differ only in prompt and translation; any
        // other code shows the transliteration and the English translation.
        if (languageCode == 1 || languageCode == 2) {
            // Landscape gets the verse on one line, portrait gets it broken over four lines.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("\u0905\u0915\u0940\u0930\u094d\u0924\u093f\u0902 \u091a\u093e\u092a\u093f \u092d\u0942\u0924\u093e\u0928\u093f \u0915\u0925\u092f\u093f\u0937\u094d\u092f\u0928\u094d\u0924\u093f \u0924\u0947\u093d\u0935\u094d\u092f\u092f\u093e\u092e\u094d | \u0938\u092e\u094d\u092d\u093e\u0935\u093f\u0924\u0938\u094d\u092f \u091a\u093e\u0915\u0940\u0930\u094d\u0924\u093f \u0930\u094d\u092e\u0930\u0923\u093e\u0926\u0924\u093f\u0930\u093f\u091a\u094d\u092f\u0924\u0947 ||\u0969\u096a||");
            } else {
                sanskritVerseText.setText("\u0905\u0915\u0940\u0930\u094d\u0924\u093f\u0902 \u091a\u093e\u092a\u093f \u092d\u0942\u0924\u093e\u0928\u093f\n\u0915\u0925\u092f\u093f\u0937\u094d\u092f\u0928\u094d\u0924\u093f \u0924\u0947\u093d\u0935\u094d\u092f\u092f\u093e\u092e\u094d |\n\u0938\u092e\u094d\u092d\u093e\u0935\u093f\u0924\u0938\u094d\u092f \u091a\u093e\u0915\u0940\u0930\u094d\u0924\u093f\n\u0930\u094d\u092e\u0930\u0923\u093e\u0926\u0924\u093f\u0930\u093f\u091a\u094d\u092f\u0924\u0947 ||\u0969\u096a||");
            }
            if (languageCode == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("लोग हमेशा तुम्हारी विफलता का वर्णन करेंगे, और एक माननीय पुरुष के लिए,अपकीर्ती मौत से भी बदतर है।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("लोक नेहमी तुझ्या अपयशाचे वर्णन करतील  आणि सामान्य व्यक्तीसाठी दुष्कीर्ती ही मृत्यूपेक्षाही भयंकर असते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("akīrtiṁ chāpi bhūtāni kathayiṣhyanti te ’vyayām sambhāvitasya chākīrtir maraṇād atirichyate");
            } else {
                sanskritVerseText.setText("akīrtiṁ chāpi bhūtāni\n" +
                        "kathayiṣhyanti te ’vyayām\n"+
                        "sambhāvitasya chākīrtir\n"+
                        "maraṇād atirichyate");
            }
            englishVerseText.setText("People will speak of you as a coward and a deserter. " +
                    "For a respectable person, infamy is worse than death.");
        }
        // No player yet: hand over to the verse timer
        if (mediaPlayer == null) {
            // Runs 2000 ms with 500 ms ticks and is stored so onPause can cancel it.
            countDownTimer = new ChapterTwoAutoPlay34Timer(this, 2000, 500).start();
        }
        // A player left over in the static field is refilled and shown with its duration; autoplay
        // defaults to on when the preference is missing.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                // Autoplay only runs when currentVerse is 34, the verse whose audio this fragment
                // loads.
                if (ChapterTwoActivity.currentVerse == 34) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Offline clicks still work while audio plays, so the user can always pause.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is known to exist; the null check
                    // below flips it back if creation fails.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the player before returning and returns null
                        // if that fails.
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
                    // Pausing drops any queued progress update; starting calls updateProgress,
                    // which begins the 150 ms repost chain.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared selection index in MainActivity moves up by one
                        // and the player and views go back to the idle state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int languageCode = preferences.getInt("SelectLanguage", 1);
                    if (languageCode == 1) {
                        showMessage(VerseAudioFragment11.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if (languageCode == 2){
                        showMessage(VerseAudioFragment11.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(VerseAudioFragment11.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while no prepared player exists; returning false lets the
                // bar handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        public void run() {
                            // Progress runs 0..100, so each step is one hundredth of the duration
                            int playPositionInMillie = seekBar.getProgress() * (mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(playPositionInMillie);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }
    /**
     * Splits milliseconds into hours, minutes and seconds; 3,725,000 ms gives 1, 2 and 5, and the
     * hour part is added only when above zero.
     */
    public static String formatTime(long currentDuration) {
        int hours = (int) (currentDuration / 3600000);
        int minutes = (int) (currentDuration % 3600000) / (60 * 1000);
        int seconds = (int) (currentDuration % (1000 * 60 * 60) % (1000 * 60) / 1000);
        String timerString = "";
        String secondsString;
        if (hours > 0) {
            timerString = AppUtils.numberWithSeparator(hours, ":");
        }
        // Seconds below 10 get a leading "0", so 5 is passed as "0" and 5.
        secondsString = AppUtils.concatStrings(seconds < 10 ? "0" : "", seconds);

        return AppUtils.join(timerString, minutes, ":", secondsString);
    }
    public static boolean isPlaying = false;

    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback and cleared only when prepareMedia gets through prepare.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;

    /**
     * Holds the timer started in onCreateView so it can be cancelled from a static call.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Expects mediaPlayer prepared and the static views bound by onCreateView. It flips isPlaying rather than
     * setting it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Sets the same completion behavior as the play button's listener, so autoplayed audio
        // also ends in resetPlayback.
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }
    /**
     * Safe to call when no timer was ever started; the field is not cleared after cancelling.
     */
    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public static String audioUrl;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler = new Handler();

    /**
     * updateProgress runs first, and it alone decides whether the next run is queued; the time
     * text is then refreshed from the current position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // For example, 45,000 ms into a 180,000 ms track gives 0.25 × 100 = 25.
            playSeekBar.setProgress((int) ((((float) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration()) * 100f));
            // This reposts itself every 150 ms only while audio plays, so the chain stops by
            // itself after a pause.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Any failure is printed and swallowed. The player then stays in whatever state it reached,
     * and the seek bar is left as it was.
     */
    public static void prepareMedia() {
        try {
            // Fills a player in the idle state from audioUrl and prepares it synchronously, which
            // blocks the calling thread while the audio loads.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar restarts at zero because a freshly prepared player starts at the beginning.
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer player) {
        // reset leaves the player with no data source, so playerIdle is raised to make the next
        // click run prepareMedia before start.
        player.reset();
        playerIdle = true;
        // Stops the repost chain, so the bar and time stay at the reset values set below.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // True only for a network with validated internet access
    public boolean isNetworkAvailable(Context context) {
        // Any exception, such as a null context, counts as no network.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // No active network gives null capabilities, which also returns false.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static void showMessage(VerseAudioFragment11 fragment, String message) {
        // The message is attached through this fragment's root view and the chapters layout id.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
