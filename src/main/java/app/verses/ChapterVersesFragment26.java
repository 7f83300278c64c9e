/*
 * Shows one verse's original text and a translation chosen by a language preference, themed by
 * background and night-mode settings, with an audio player for the verse loaded from a URL.
 * Player, views and flags live in static fields, so the static methods and other classes act on
 * whatever the latest onCreateView bound. The player is created on a button click, or by code
 * driven from a delayed timer. After completion it is reset and marked idle, so it must be
 * prepared again before it can start or seek. A handler loop refreshes the progress bar every 150
 * ms while audio plays.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("StaticFieldLeak")
public class ChapterVersesFragment26 extends Fragment {
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public TextView sanskritText, englishText;
    public int orientation;
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set true once onPlaybackComplete has reset the player; a reset player has no data source, so
     * prepareMedia must run before it can start or seek.
     */
    private static boolean playerIdle = false;

    public static TextView currentTimeView, totalDurationView, playTextView;
    public static SeekBar seekBar;
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Refreshes the bar through updateProgress, which reposts this runnable every 150 ms while
     * playing, then shows the position as text; removing its callbacks ends the loop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button's play/pause look; the click handler flips it before acting and flips it
     * back if no player could be made.
     */
    public static boolean playing = false;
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

        // Only the portrait layout binds a play hint; in landscape playTextView is not reassigned,
        // so later code checks orientation or null before using it.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Backgrounds 1 to 3 pick a matching drawable and player colour, any other value gets the
        // fourth set, and night mode overrides both.
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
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

        // Progress is a percentage from 0 to 100, which updateProgress and the seek handler both
        // assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterEighteen%2F71.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the verse in its original script with a translation in that
        // language; any other value shows the romanised verse and English.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            // Landscape keeps both half-lines on one row; portrait splits them with a newline.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("श्रद्धावाननसूयश्च शृणुयादपि यो नर: | सोऽपि मुक्त: शुभाँल्लोकान्प्राप्नुयात्पुण्यकर्मणाम् ||७१||");
            } else {
                sanskritText.setText("श्रद्धावाननसूयश्च शृणुयादपि यो नर: |\nसोऽपि मुक्त: शुभाँल्लोकान्प्राप्नुयात्पुण्यकर्मणाम् ||७१||");
            }
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("और जो मनुष्य श्रद्धा के साथ और बिना घृणा के श्रवण करता है वह सभी पापों से मुक्त हो जाता है और जहाँ पुण्यवान लोग रहते हैं उन शुभ लोक की प्राप्ती करता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("आणि जो मनुष्य श्रद्धेने व द्वेष न करता श्रवण करतो तो सर्व पापांतून मुक्त होतो आणि पुण्यवान लोक जेथे वास करतात त्या शुभ लोकांची तो प्राप्ती करतो. ");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("śhraddhāvān anasūyaśh cha śhṛiṇuyād api yo naraḥ so ‘pi muktaḥ śhubhāl lokān prāpnuyāt puṇya-karmaṇām");
            } else {
                sanskritText.setText("śhraddhāvān anasūyaśh cha śhṛiṇuyād api yo naraḥ\nso ‘pi muktaḥ śhubhāl lokān prāpnuyāt puṇya-karmaṇām");
            }
            englishText.setText("Even those who only listen to this knowledge with faith and without envy will be liberated from sins and attain the auspicious abodes where the pious dwell.");
        }
        // With no player yet, a 2000 ms timer ticking every 500 ms is started; onPause stops it
        // through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEighteenTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier view goes through prepareMedia, whose exceptions are
        // caught and printed, before its duration is shown.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
        }
        // Autoplay needs a player, the preference (default true) and 71 as the activity's global
        // verse.
        if (mediaPlayer != null && preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 71) {
            autoPlay();
        }

        playButton.setOnClickListener(view -> {
            // Without a validated network the button still works while audio plays, so playback
            // can be paused offline.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                playing = !playing;
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }
                // create returns null on failure; the toggle is then undone so the flag matches
                // the unchanged button.
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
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
                // The player's own state decides between pause and start; pausing also drops the
                // pending progress update, so the loop stops.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                if (mediaPlayer != null) {
                    // On completion the shared selection index is advanced and the player is reset
                    // to idle.
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    });
                }
            } else {
                // The offline message follows the same language setting as the verse text.
                int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                if (selectedLanguage == 1) {
                    showSnackbar(this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (selectedLanguage == 2) {
                    showSnackbar(this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while idle, since a reset player has no source.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division comes first: a 95,437 ms track gives 954 ms per
                            // step, so progress 50 seeks to 47,700 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and, if audio is playing, resets the player
        // as though it had finished.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a non-null, prepared player, which the caller in onCreateView checks. It flips
     * playing rather than setting it, so the flag must be false beforehand.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                MainActivity.selectedItem++;
                onPlaybackComplete(mediaPlayer);
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless audio is playing; the posted progress callback may still run once, but
     * updateProgress stops reposting when isPlaying is false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playTextView != null) {
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Splits the time into whole hours, minutes and seconds: 75,000 ms gives 0 h, 1 min and 15 s.
     * The hour part is empty when zero, and seconds under 10 get a leading zero.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        long remainingMillis = millis % (1000 * 60 * 60);

        int minutes = (int) (remainingMillis / (1000 * 60));
        remainingMillis %= (1000 * 60);

        int seconds = (int) (remainingMillis / 1000);

        return AppUtils.join(hours > 0 ? AppUtils.intAndString(hours, ":") : "", minutes, ":", AppUtils.stringAndInt(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Loads audioUrl synchronously into a reset player, clearing the idle flag and the bar only
     * when both calls succeed; on any exception it prints the trace and the player stays idle.
     */
    public static void prepareMedia() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle so it can be reused instead of released, and playerIdle
        // tells later code to prepare it again.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division comes before scaling: 30,000 ms of 120,000 ms gives 0.25, so progress
            // 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            seekBar.setProgress(progress);
            // Reposting happens only while playing, so the loop ends on pause or completion.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            // Only a validated active network counts; no active network gives null capabilities
            // and false, and any exception also yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isAvailable;
    }


    public static void showSnackbar(ChapterVersesFragment26 fragment, String message) {
        // The message goes through AppUtils with the fragment's root view, the chapters layout id
        // and a short duration.
        AppUtils.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
}
