/*
 * Shows one verse, with text chosen by a language preference and the screen orientation, and plays
 * its recited audio from a remote URL using a play/pause button, a 0–100 seek bar and elapsed and
 * total time labels. The player, views and flags are held in static fields, so the static methods
 * work without an instance while onCreateView rebinds the views on every inflate. When a
 * MediaPlayer finishes or is stopped in onPause, it goes through onPlaybackComplete, which resets
 * it and sets playerIdle; prepareMedia must run before it can start again. While audio plays,
 * progressUpdater and updateSeekBar repost each other on the handler every 150 ms.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.shared.ui.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment34 extends Fragment {

    public View rootView;
    public TextView sanskritVerseText;
    public TextView englishVerseText;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    /**
     * Set in onCreateView and read by prepareMedia and by the play button when it creates a new
     * player.
     */
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player to its idle state; prepareMedia clears it
     * after a successful prepare, and the seek bar ignores touches while it is set.
     */
    private static boolean playerIdle = false;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;

    @SuppressLint("StaticFieldLeak")
    public static TextView playLabelText;
    /**
     * Tracks the button state; the click handler and startPlayback flip it rather than set it, so
     * it depends on its previous value.
     */
    public static boolean isPlaying = false;
    public static SharedPreferences preferences;
    /**
     * Shared by all instances; progressUpdater is posted to it and removed from it, so clearing it
     * stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Each run calls updateSeekBar, which reposts this runnable while the player is playing, then
     * refreshes the elapsed time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };

    /**
     * Created only in onCreateView when no player exists yet; cancelTimer and onPause stop it.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * The snackbar is attached through the fragment's root view, so it needs onCreateView to have
     * run.
     */
    public static void showMessage(ChapterVersesFragment34 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Written to a static field on MainActivity, whatever instance is shown.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so playLabelText keeps any earlier value (null
        // if no portrait view was ever inflated); every later use checks for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabelText = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Stored statically so the click handler and the static methods read the same preferences.
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode takes priority over the chosen background; values other than 1, 2 or 3 fall
        // to the fourth background.
        int backgroundSelected = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundSelected == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A 0–100 scale, so progress is a percentage of the duration in updateSeekBar and in the
        // touch seek.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterFive%2F21.mp3?alt=media&token=YOUR_FIREBASE_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int languageSelected = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 choose between two Devanagari translations; any other value shows the
        // transliteration and the English text.
        if (languageSelected == 1 || languageSelected == 2) {
            // Landscape puts the verse on one line and sets no label; portrait breaks it with a
            // newline and also sets the play label.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("बाह्यस्पर्शेष्वसक्तात्मा विन्दत्यात्मनि यत्सुखम् | स ब्रह्मयोगयुक्तात्मा सुखमक्षयमश्नुते ||२१||");
                if (languageSelected == 1) {
                    englishVerseText.setText("ऐसा मुक्त मनुष्य भौतिक कामुक सुखों का आदी नहीं होता है, लेकिन वह अपने भीतर सुख का अनुभव करके हमेशा संतुष्ट रहता है। इस प्रकार आत्म-साक्षात्कार करने वाला मनुष्य ब्रह्म पर ध्यान केंद्रित करके असीम आनंद प्राप्त करता है।");
                } else {
                    englishVerseText.setText("असा मुक्त मनुष्य भौतिक इंद्रीयसुखामध्ये आसक्त होत नाही तर तो स्वतःमध्येच सुखाचा अनुभव घेत सदैव समाधिस्त असतो. या प्रकारे आत्मसाक्षात्कारी मनुष्य ब्रम्हाच्या ठायी एकाग्र झाल्याने अमर्याद सुखाचा आनंद घेतो.");
                }
            } else {
                sanskritVerseText.setText("बाह्यस्पर्शेष्वसक्तात्मा विन्दत्यात्मनि यत्सुखम् |\nस ब्रह्मयोगयुक्तात्मा सुखमक्षयमश्नुते ||२१||");
                if (languageSelected == 1) {
                    playLabelText.setText("इस श्लोक को सुनें");
                    englishVerseText.setText("ऐसा मुक्त मनुष्य भौतिक कामुक सुखों का आदी नहीं होता है, लेकिन वह अपने भीतर सुख का अनुभव करके हमेशा संतुष्ट रहता है। इस प्रकार आत्म-साक्षात्कार करने वाला मनुष्य ब्रह्म पर ध्यान केंद्रित करके असीम आनंद प्राप्त करता है।");
                } else {
                    playLabelText.setText("हा श्लोक ऐका");
                    englishVerseText.setText("असा मुक्त मनुष्य भौतिक इंद्रीयसुखामध्ये आसक्त होत नाही तर तो स्वतःमध्येच सुखाचा अनुभव घेत सदैव समाधिस्त असतो. या प्रकारे आत्मसाक्षात्कारी मनुष्य ब्रम्हाच्या ठायी एकाग्र झाल्याने अमर्याद सुखाचा आनंद घेतो.");
                }
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("b\u0101hya-spar\u015bhe\u1e63hvasakt\u0101tm\u0101 vindaty\u0101tmani yat sukham sa brahma-yoga-yukt\u0101tm\u0101 sukham ak\u1e63hayam a\u015bhnute");
                englishVerseText.setText("Those who are not attached to external sense pleasures realize divine bliss in the self. Being united with God through Yog, they experience unending happiness.");
            } else {
                sanskritVerseText.setText("b\u0101hya-spar\u015bhe\u1e63hvasakt\u0101tm\u0101 vindaty\u0101tmani yat sukham\nsa brahma-yoga-yukt\u0101tm\u0101 sukham ak\u1e63hayam a\u015bhnute");
                playLabelText.setText("Play This Verse");
                englishVerseText.setText("Those who are not attached to external sense pleasures realize divine bliss in the self. Being united with God through Yog, they experience unending happiness.");
            }
        }

        // With no player yet, a timer is built with this fragment, 2000 and 500 and started; with
        // an existing player, the branch below prepares and may start it instead.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFiveSection21AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        if (mediaPlayer != null) {
            // If the player is not in its reset state, setDataSource throws inside prepareMedia,
            // which catches and prints the exception.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play is on unless the IsAutoPlay preference turns it off, and it only runs when
            // ChapterFiveActivity.currentVerse is 21.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFiveActivity.currentVerse == 21) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network check is needed to start playback, but pausing works offline because a
                // playing player passes the second condition.
                boolean isConnected = isNetworkAvailable(getContext());
                if (isConnected || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // This builds and prepares a new player from the URL. An existing one is
                        // prepared again instead, once it has been reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    // MediaPlayer.create returns null on failure, so the toggle is undone to keep
                    // isPlaying matched to the button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    // Refreshed on every click because a newly created or reprepared player may
                    // report a different duration.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabelText != null) {
                            playLabelText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state chooses pause or start; pausing also removes
                    // progressUpdater so the seek bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if (mediaPlayer != null) {
                        // On completion the static MainActivity.selectedItem is advanced by one
                        // before the player is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The language preference is read again here so the message follows the
                    // current setting.
                    int languageSelected = preferences.getInt("SelectLanguage", 1);
                    if (languageSelected == 1) {
                        showMessage(ChapterVersesFragment34.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageSelected == 2) {
                        showMessage(ChapterVersesFragment34.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment34.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the player is idle, because seeking a reset player is
                // not valid.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division comes first: for a 95,000 ms duration each step
                            // is 950 ms, so progress 40 seeks to 38,000 ms.
                            int seekPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false leaves the SeekBar to handle the drag itself; the seek above runs
                // on every touch event with the progress after that event.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending timer, then resets a playing player through onPlaybackComplete; unlike
        // a natural completion, this does not advance MainActivity.selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    public static void startPlayback() {
        // Flips the flag instead of setting it true, then assumes a player exists and starts it
        // and the progress loop.
        isPlaying = !isPlaying;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        // Installs the same completion handling as the play button, advancing selectedItem and
        // then resetting the player.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Acts only when the flag is true and a player exists that is not playing; it reprepares the
     * player, which needs the reset state left by onPlaybackComplete, then starts from 0.
     */
    public static void playFromStart(boolean withRepeatCheck) {
        if (withRepeatCheck) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    prepareMedia();
                    mediaPlayer.seekTo(0);
                    startPlayback();
                }
            }
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing unless the player is playing; it does not remove progressUpdater, which stops
     * on its own because updateSeekBar posts only while playing.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if (playLabelText != null) {
                playLabelText.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long milliseconds) {
        // For 125,000 ms, hours is 0, minutes is 2 and seconds is 5, so no hour part is passed and
        // seconds gets a "0" prefix.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.join(hours > 0 ? AppUtils.appendSeparator(hours, ":") : "", minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Must follow a reset. On success it clears playerIdle and zeroes the seek bar; on failure it
     * prints the exception and leaves both as they were.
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
    public static void onPlaybackComplete(final MediaPlayer mp) {
        // reset returns the player to idle, so prepareMedia must run before the next start;
        // playerIdle records this for the click handler and the seek bar.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is reset directly; the total duration label keeps its last value.
        currentTimeText.setText("0:00");
    }

    public static void updateSeekBar() {
        // Not playing ends the loop, because nothing is reposted.
        if (mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // The position is converted to float before dividing: 30,000 of 120,000 ms gives 25.
            int progress = (int) (((float) currentPosition / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network has validated connectivity; a null context, no
     * active network or any thrown exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork returns null when there is no network, and the resulting null
            // capabilities leave result false.
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
