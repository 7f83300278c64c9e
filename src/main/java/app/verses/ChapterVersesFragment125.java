/*
 * Shows one verse, its transliteration and its translation in the language saved in preferences,
 * themes the screen from saved background settings, and plays the verse's audio from a remote URL
 * through one static MediaPlayer. onCreateView binds views into static fields, and the static
 * playback helpers then drive those fields. The play button flips isPlaying, then starts or pauses
 * the player. updateProgress and progressUpdater loop through the shared Handler every 150 ms to
 * move the seek bar and the time label, and resetPlayer puts everything back to the idle play
 * state. onPause cancels the countdown timer and resets a player that is still playing.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment125 extends Fragment {

    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritVerseView, englishVerseView;
    /**
     * These views are static so the static helpers can reach them; each onCreateView points them
     * at the newly inflated layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Shared by every instance and kept across views, so onCreateView checks whether a player
     * already exists before choosing between starting the timer and re-preparing.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer, after which the player has no data source; the next press must go
     * through prepareMedia, which clears the flag on success.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each tick is posted by updateProgress, which re-posts only while the player is playing, so
     * the loop ends by itself on pause or completion; after moving the bar it writes the current
     * position to the time label.
     */
    public static final Runnable progressUpdater = () -> {
        updateProgress();
        long totalPosition = mediaPlayer.getCurrentPosition();
        String timeText = formatTime(totalPosition);
        currentTimeView.setText(timeText);
    };

    /**
     * Drives the button icon and label, while pause versus start is chosen from
     * mediaPlayer.isPlaying(), so the two are expected to agree.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public int orientation;
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        String TAG = "TodayVerseFragment";
        // Records which screen is showing in MainActivity's shared field.
        MainActivity.currentFragmentName = TAG;

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // playTextView is only looked up outside landscape, and every later use checks the
        // orientation or null first.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);;
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background choice. Values 1 to 3 each pick their own drawable
        // and player color, and any other value, for example 0 or 4, gets the fourth set.
        if (isNightMode) {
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

        // The bar works in percent: updateProgress writes position/duration*100 and the touch
        // listener converts it back to milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value shows the romanized verse with English text. Landscape joins the two
        // half-lines with a space, portrait with a line break.
        int lang = preferences.getInt("SelectLanguage", 1);
        if (lang == 1 || lang ==2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("न द्वेष्ट्यकुशलं कर्म कुशले नानुषज्जते | " +
                        "त्यागी सत्त्वसमाविष्टो मेधावी छिन्नसंशय: ||१०||");
            } else {
                sanskritVerseView.setText("न द्वेष्ट्यकुशलं कर्म कुशले नानुषज्जते |\n" +
                        "त्यागी सत्त्वसमाविष्टो मेधावी छिन्नसंशय: ||१०||");
            }
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("सत्त्वगुण में स्थित बुद्धिमान त्यागी बुरे कर्मों से घृणा नहीं करता है और न ही अच्छे कर्मों का आदी रहता है। ऐसे बुद्धिमान त्यागी मनुष्य को कर्म के बरे में कोई संदेह नहीं होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("सत्त्वगुणात स्थित असलेला बुद्धीमान त्यागी, अशुभ कर्मांचा द्वेष करीत नाही अथवा शुभ कर्मांत आसक्त राहत नाही. अशा बुद्धिमान त्यागी मनुष्याला कर्माविषयी काहीच संशय नसतात.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("na dveṣhṭy akuśhalaṁ karma kuśhale nānuṣhajjate " +
                        "tyāgī sattva-samāviṣhṭo medhāvī chhinna-sanśhayaḥ");
            } else {
                sanskritVerseView.setText("na dveṣhṭy akuśhalaṁ karma kuśhale nānuṣhajjate\n" +
                        "tyāgī sattva-samāviṣhṭo medhāvī chhinna-sanśhayaḥ");
            }
            englishVerseView.setText("Those who neither avoid disagreeable work nor seek work because it is agreeable are persons of true renunciation. They are endowed with the quality of the mode of goodness and have no doubts (about the nature of work).");
        }

        // With no player yet, only the timer is started; with a player left from an earlier view,
        // it is prepared with this verse's URL and started at once if auto-play is on (default
        // true) and the activity's current verse is 10.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenPlayTimer10(this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
              prepareMedia();
              totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
              // auto play is true then start playback
              if (preferences.getBoolean("IsAutoPlay", true) &&
                      ChapterEighteenActivity.globalVerse == 10)
                  startPlayback();
        }

        playButton.setOnClickListener(v -> {
            // Goes ahead when the network is validated or audio is already playing, so pausing
            // still works offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                isPlaying = !isPlaying;

                // The first press builds and prepares the player from the URL; a player left idle
                // by resetPlayer is re-prepared instead.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle)
                    prepareMedia();
                // MediaPlayer.create returns null when it cannot load the source, so the toggle is
                // undone and the button stays in its previous state.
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

                // Pausing also removes the pending tick so the bar stops where it is.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                // On completion the selected item counter is advanced and the player is reset to
                // idle, so the next press re-prepares it.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(mp -> {
                        MainActivity.selectedItem++;
                        resetPlayer(mp);
                    });
            } else {
                // The offline message follows the same language codes as the verse text.
                int language = preferences.getInt("SelectLanguage",1);
                if (language == 1) {
                    showMessage(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (language == 2) {
                    showMessage(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showMessage(this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener((view, event) -> {
            // Ignored while no player exists or it sits idle after a reset. Example: duration
            // 45,000 ms and progress 40 give (45000/100)*40 = 18,000 ms; integer division
            // truncates duration/100 before multiplying.
            if (mediaPlayer != null && !playerIdle) {
                SeekBar seekBar = (SeekBar) view;
                // The bar moves its progress after this listener returns, so the seek runs
                // once that has happened.
                seekBar.post(() -> {
                    int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                    currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                });
            }
            // Returning false lets the SeekBar still handle the touch and move its thumb.
            return false;
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Anchors the snackbar to the fragment's root layout, so rootView must already be inflated.
     */
    public static void showMessage(ChapterVersesFragment125 v, String msg) {
        Snackbar.make(v.rootView.findViewById(R.id.chaptersFragmentLayout),
                msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Expects mediaPlayer to be prepared and isPlaying to be false, because it flips the flag
     * rather than setting it; it repeats the play branch of the button listener.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(mp -> {
                MainActivity.selectedItem++;
                resetPlayer(mp);
            });
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Hours appear only when nonzero, minutes are unpadded and seconds always have two digits.
     * Example: 3,725,000 ms gives hour 1, minute 2, second 5, so "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatTime(long totalPosition) {
        int hour = (int) (totalPosition / 3600000);
        int minute = (int) (totalPosition % 3600000) / 60000;
        int second = (int)  ((totalPosition % 3600000) % 60000 / 1000);

        return (hour > 0 ? hour + ":" : "")
                + minute + ":"
                + ((second < 10 ? "0" : "") + second);
    }

    /**
     * prepare() is synchronous and returns once the stream is ready; any exception is printed and
     * leaves playerIdle and the bar as they were, so the next press tries again.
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

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Schedules the next tick only while playing. Float division keeps fractions: position
        // 12,000 of 48,000 ms gives 0.25*100 = progress 25, where integer division would give 0.
        if (mediaPlayer.isPlaying()) {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            int progress = (int) (((float) currentPosition / totalDuration) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts only a network the system has validated, not one that is merely connected; a null
     * context or any other exception is printed and reported as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
