/*
 * Shows one verse with its translation and a player that streams the verse audio from a fixed URL.
 * onCreateView fills the texts by the saved language and the screen orientation, and themes the
 * layout from saved preferences. It then either starts a timer when no player exists yet, or
 * prepares the existing shared player and may start it at once. The player, its widgets and the
 * playing and idle flags are static and shared by the static helpers. While audio plays,
 * updateProgress and progressRunnable repost each other every 150 ms; resetPlayback returns
 * everything to the stopped state, and prepareMedia must run before a reset player can play again.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment13 extends Fragment {

    /**
     * Widgets are held in static fields so the static helpers can reach them without an instance;
     * each onCreateView overwrites them with the widgets of the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playHintText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback until prepareMedia succeeds; while it is set, seek-bar touches are
     * ignored and a tap on the button re-prepares the player first.
     */
    private static boolean playerIdle = false;

    public final static Handler handler = new Handler();

    public static String audioUrl;
    /**
     * The state the button shows, flipped before the player is started or paused; resetPlayback
     * forces it back to false.
     */
    public static boolean playing = false;
    /**
     * Kept so cancelTimer, called from onPause, can stop it.
     */
    public static CountDownTimer playTimer = null;
 
    public TextView sanskritText,englishText;
    public int orientation;
    public View rootView;
    public static SharedPreferences prefs;


    /**
     * One tick of the progress loop: updateProgress reposts this runnable only while audio is
     * playing, so the loop ends by itself on pause or completion.
     */
    public final static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);



        MainActivity.currentFragmentName = "TodayVerseFragment";

        // With the shared flag isTodayVerse set, the activity's chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the hint view is not looked up, so every later write to it in this method
        // is guarded by the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playHintText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        prefs = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Background defaults to 1 when unset; night mode overrides it, and any value other than
        // 1, 2 or 3 falls through to the fourth drawable and colour pair.
        int background = prefs.getInt("Background", 1);
        boolean isAppInnightMode = prefs.getBoolean("IsNightMode", false);

        if (isAppInnightMode) {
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

        // The bar runs in percent; updateProgress and the seek listener both convert through this
        // 0–100 range.
        playSeekBar.setMax(100);

        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        audioUrl = url;

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguageType = prefs.getInt("SelectLanguage", 1);
        // Types 1 and 2 share the Devanagari verse and differ only in the hint and translation
        // strings; any other value, including an unset one read as 1 elsewhere, uses the romanized
        // verse and English text.
        if (selectedLanguageType == 1 || selectedLanguageType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape gets the verse on one line, portrait gets it split over four.
                sanskritText.setText("निर्मानमोहा जितसङ्गदोषा अध्यात्मनित्या विनिवृत्तकामा: | " +
                        "द्वन्द्वैर्विमुक्ता: सुखदु:खसंज्ञै " +
                        "र्गच्छन्त्यमूढा: पदमव्ययं तत् ||५||");
            } else {
                sanskritText.setText("निर्मानमोहा जितसङ्गदोषा\n" +
                        "अध्यात्मनित्या विनिवृत्तकामा: |\n" +
                        "द्वन्द्वैर्विमुक्ता: सुखदु:खसंज्ञै\n" +
                        "र्गच्छन्त्यमूढा: पदमव्ययं तत् ||५||");
            }
            if (selectedLanguageType == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जो झूठी प्रतिष्ठा, प्रलोभन और झूठी संगति से मुक्त हैं, " +
                        "भौतिक वासना से मुक्त हैं और सुख और दर्द के द्वंद से मुक्त हैं और " +
                        "मोह के बिना परम पुरुष को आत्मसमर्पण करना जानते हैं, उन्हें वह " +
                        "शाश्वत धाम की प्राप्ति होती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playHintText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जे खोटी प्रतिष्ठा, मोह आणि असत् संगापासून मुक्त आहेत, जे नित्यत्व " +
                        "जाणतात, भौतिक वासनेतून मुक्त झाले आहेत तसेच सुखदुःखाच्या द्वंद्वापासून मुक्त " +
                        "झाले आहेत आणि मोहरहित होऊन परमपुरुषाला शरण कसे जावे हे जाणतात, त्यांना " +
                        "त्या शाश्वत धामाची प्राप्ती होते.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playHintText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("nirmāna-mohā jita-saṅga-doṣhā adhyātma-nityā vinivṛitta-kāmāḥ " +
                        "dvandvair vimuktāḥ sukha-duḥkha-sanjñair " +
                        "gachchhanty amūḍhāḥ padam avyayaṁ tat");
            } else {
                sanskritText.setText("nirmāna-mohā jita-saṅga-doṣhā\n" +
                        "adhyātma-nityā vinivṛitta-kāmāḥ\n" +
                        "dvandvair vimuktāḥ sukha-duḥkha-sanjñair\n" +
                        "gachchhanty amūḍhāḥ padam avyayaṁ tat");
            }
            englishText.setText("Those who are free from vanity and delusion, who have overcome the evil of attachment, " +
                    "who dwell constantly in the self and God, who are freed from the desire to enjoy the senses, " +
                    "and are beyond the dualities of pleasure and pain, such liberated personalities attain My eternal Abode.");
        }

        // With no player yet, a timer is started instead of touching media here; playback is then
        // left to that timer or to the button.
        if (mediaPlayer == null) {
            playTimer = new ChapterFifteenAutoPlay5Timer(this, 2000, 500);
            playTimer.start();
        }

        // A player that survives from an earlier view is loaded again from audioUrl, so its
        // duration is known before the total is shown.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = prefs.getBoolean("IsAutoPlay", true);
            // Auto-play starts only when the preference is on (default true) and the activity's
            // current verse is 5.
            if (isAutoPlay && ChapterFifteenActivity.currentVerse == 5) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isNetworkAvailable = isNetworkAvailable(getContext());

                int selectedLanguageType = prefs.getInt("SelectLanguage", 1);

                // Pausing is allowed offline: the network test is skipped when audio is already
                // playing.
                if (isNetworkAvailable || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    playing = !playing;

                    // MediaPlayer.create returns an already prepared player, or null on failure;
                    // only a player left idle by resetPlayback needs prepareMedia.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    // Creation failed, so the toggle above is undone and the button keeps its old
                    // state.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {
                        if (playHintText != null) {
                            playHintText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state decides start or pause, and removing the runnable
                    // stops the progress loop while paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On finishing, the shared selectedItem counter is advanced and
                                // the player goes idle, so the next tap reloads the audio.
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The offline message follows the same language codes as the verse text.
                    if (selectedLanguageType == 1) {
                        showMessage(ChapterVersesFragment13.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguageType == 2) {
                        showMessage(ChapterVersesFragment13.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment13.this, "Please Connect to Internet..");
                    }

                }

            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are acted on only when a player exists and is not idle, since an idle
                // player has no loaded source to seek in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division first: a 200,000 ms track gives 2,000 ms per
                            // percent, so progress 37 seeks to 74,000 ms; a 12,345 ms track gives
                            // 123 per percent and tops out at 12,300 ms.
                            int movePosition = (mediaPlayer.getDuration() / 100 * seekBar.getProgress());
                            mediaPlayer.seekTo(movePosition);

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
        // Leaving the screen stops any pending timer and, when audio is playing, resets the player
        // to idle and the widgets to their stopped look.
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer and the static widgets already set by onCreateView;
     * it flips playing and shows the pause icon as a tap would.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playHintText != null) {
            playHintText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever started, since playTimer stays null then.
     */
    public static void cancelTimer() {
        if (playTimer != null) {
            playTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long ms) {
        // Each unit is cut from the remainder of the larger one: 3,725,000 ms gives 1 hour,
        // 125,000 ms left for 2 minutes, and 5,000 ms left for 5 seconds, which gets a "0" pad;
        // hours are added only when above zero.
        int hours = (int) (ms / 3600000);
        int minutes = (int) (ms % 3600000) / 60000;
        int seconds = (int) (ms % 60000) / 1000;
        return AppUtils.joinParts(hours > 0 ? AppUtils.appendText(hours, ":") : "", minutes, ":",
                AppUtils.appendNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl into the shared player synchronously and clears the idle flag only when that
     * succeeds.
     */
    public static void prepareMedia() {
        try {
            // The bar goes back to zero after loading. A failure is only printed, and the player
            // is left as it was.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset returns the player to its idle state with no source, so prepareMedia must run
        // before it can play again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if (playHintText != null) {
            playHintText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Widgets are returned to the same stopped look a fresh view starts with.
        currentTimeText.setText("0:00");
    }

    /**
     * Works only while playing, so a paused or reset player ends the 150 ms loop on its next tick.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division keeps the fraction: 30,000 ms of a 120,000 ms track gives 0.25,
            // so the bar is set to 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment13 chapterVersesFragment13, String text) {
        // Shows a short Snackbar through AppUtils, anchored on the fragment's root layout.
        AppUtils.showText(chapterVersesFragment13.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts as online only when the active network has validated internet access; a null
            // capabilities result means offline.
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while querying connectivity also counts as offline.
        return false;
    }

}
