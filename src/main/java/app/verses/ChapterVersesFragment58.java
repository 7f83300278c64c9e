/*
 * Shows one verse and its translation, picked by a stored language setting, themes the screen from
 * stored preferences, and streams the verse audio through one MediaPlayer kept in static fields.
 * onCreateView binds the layout views into static fields and fills the text. If no player exists
 * yet it starts an auto-play timer; otherwise it re-prepares the existing player and may start it.
 * Taps on the play button toggle playback, a 150 ms handler loop moves the seek bar and time
 * label, and touches on the bar seek. Completion and onPause reset the player to idle, so
 * prepareMedia must run before it can start again.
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

import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most state is static, so every instance of this fragment shares one player, one set of bound
 * views and one playback flag.
 */
public class ChapterVersesFragment58 extends Fragment {
    public TextView sanskritVerseText, englishVerseText;
    public int orientation;
    public View rootView;
    /**
     * Shared player. It stays null until the first successful tap unless an earlier instance
     * already created it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once reset has returned the player to the idle state. The click handler then
     * re-prepares before starting, and the seek bar ignores touches.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Views are kept in static fields so the static playback methods can reach them. Each onCreateView call
     * overwrites them with the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public ConstraintLayout playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Posted by updateSeekBar and calls it again, which reposts only while the player is playing,
     * so the loop ends by itself after a pause or reset.
     */
    public static final Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public ConstraintLayout chaptersLayout;
    /**
     * Tracks the button's play or pause look. It is flipped before the player's real state is
     * checked, so the two are kept in line by hand.
     */
    public static boolean isPlaying = false;

    /**
     * Held so cancelTimer, also called from onPause, can stop a pending auto-play timer.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Needs rootView, so it only works after onCreateView has run for that fragment.
     */
    public static void showSnackbar(ChapterVersesFragment58 fragment, String message) {
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // Hides the activity's chapter list while the daily verse is shown in its place.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape. In landscape the static field keeps
        // whatever it held before, so text is set on it only under the same orientation check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int selectTheme = preferences.getInt("Background", 1);
        // Night mode wins over the chosen theme. Theme values 1 to 3 each pick a background and
        // player colour, and any other value falls through to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (selectTheme == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (selectTheme == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (selectTheme == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar is a percentage from 0 to 100, which both updateSeekBar and the touch handler
        // rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/ChapterFour%2F38.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language values 1 and 2 share the Devanagari verse and differ only in the label and
        // translation. Any other value gets the transliteration and the English translation.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape shows the verse on one line, while portrait splits it in two with a
            // newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("न हि ज्ञानेन सदृशं पवित्रमिह विद्यते | तत्स्वयं योगसंसिद्ध: कालेनात्मनि विन्दति ||३८||");
            } else {
                sanskritVerseText.setText("न हि ज्ञानेन सदृशं पवित्रमिह विद्यते |\nतत्स्वयं योगसंसिद्ध: कालेनात्मनि विन्दति ||३८||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("इस संसार में ईश्वरीय ज्ञान के समान शुद्ध और श्रेष्ठ कुछ भी नहीं है। ऐसा ज्ञान सभी उपलब्धियों का पका हुआ फल है। भक्ति योग के अभ्यास में महारत हासिल करने वाले व्यक्ति को अपने भीतर, सही समय पर इस ज्ञान का आनंद मिलता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("या जगात, दिव्य ज्ञानासारखे विशुद्ध आणि उदात्त असे इतर काहीही नाही. असे ज्ञान म्हणजे सर्व सिद्धींचे परिपक्व फळ आहे. जो भक्तियोगाच्या आचरणामध्ये निपुण झाला आहे तो योग्यसमयी, स्वतःमध्येच या ज्ञानाचे आस्वादन करतो.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("na hi jñānena sadṛiśhaṁ pavitramiha vidyate tatsvayaṁ yogasansiddhaḥ kālenātmani vindati");
            } else {
                sanskritVerseText.setText("na hi jñānena sadṛiśhaṁ pavitramiha vidyate\ntatsvayaṁ yogasansiddhaḥ kālenātmani vindati");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("In this world, there is nothing as purifying as divine knowledge. One who has attained purity of mind through prolonged practice of Yog, receives such knowledge within the heart, in due course of time.");
        }

        // No player yet, so an auto-play timer is started with this fragment, and it is stored so
        // cancelTimer can reach it.
        if (mediaPlayer == null) {
            ChapterFourVerse38AutoPlayTimer chapterFourVerse38AutoPlayTimer = new ChapterFourVerse38AutoPlayTimer(this, 2000, 500);
            countDownTimer = chapterFourVerse38AutoPlayTimer;
            chapterFourVerse38AutoPlayTimer.start();
        }

        // A player left by an earlier instance is re-prepared and its duration shown. Auto-play
        // needs the IsAutoPlay preference, which defaults to true, and the activity's current page
        // to be 38.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 38) {
                    playVerse();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is allowed without a network while audio is playing, so playback can still
                // be paused offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // Only the first tap creates the player from audioUrl. Later taps after a reset go
                        // through prepareMedia, which sets the data source again.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null on failure. The toggle is then undone so
                    // isPlaying matches the unchanged button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows the toggled flag, while the branch below acts on the
                    // player's real state.
                    if (isPlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending updater so the bar stops at the paused position.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(seekBarUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each tap. On completion it advances
                        // MainActivity.selectedItem, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Without a network, the message shown follows the same language setting as
                    // the verse text.
                    int selectLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectLanguage == 1) {
                        showSnackbar(ChapterVersesFragment58.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectLanguage == 2) {
                        showSnackbar(ChapterVersesFragment58.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment58.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // The bar runs from 0 to 100, so each step is a hundredth of the track.
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before it is multiplied. For example, 45250
                            // ms gives 452 per step, and progress 50 seeks to 22600 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, which moves the
                // progress that the posted runnable reads.
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending auto-play. It also resets a playing player to
        // idle, so the audio stops and the controls return to play.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            onPlaybackComplete(mediaPlayer);
    }

    /**
     * Expects a prepared, non-null player, since start is called before any check. isPlaying is
     * toggled, not set, so it assumes the flag was false.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }

    /**
     * Restarts from the beginning only when the verse is visible, a player exists and nothing is
     * playing. prepareMedia runs first because the player may have been reset.
     */
    public static void autoPlayIfVisible(boolean isVisibleToAudience) {
        if (isVisibleToAudience && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The pending updater is not removed here. If it runs once more, updateSeekBar sees the player
     * paused and does not repost.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playTextView != null)
                playTextView.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * For example, 3725000 ms gives hours 1, remainder 125000, minutes 2 and seconds 5. The hour
     * part is passed only when hours is above zero, and a "0" prefix is passed only when seconds
     * is below 10.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        // The cast applies to remainder before the division. That is exact because remainder is
        // always below 3600000.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Expects a player in the idle state after reset. prepare is synchronous, so the calling
     * thread waits while the stream loads. On any exception the error is printed and swallowed,
     * and playerIdle keeps its old value.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(seekBarUpdater);
        isPlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Progress is position over duration as a float, times 100, truncated. For example, 22600 of
     * 45250 ms gives 49.94, so 49. It reposts the updater every 150 ms only while playing.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(seekBarUpdater, 150);
        }
    }

    /**
     * Counts as online only when the active network reports validated internet access. No active
     * network gives null capabilities, and any exception gives false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());

            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
