/*
 * Shows one verse screen with its text and a streamed audio player. onCreateView picks the
 * background and texts from shared preferences, then either starts an auto-play timer or prepares
 * the existing player again. The player, widgets, handler and flags are static, so the static
 * helpers and completion callbacks act on whichever fragment instance last bound them. playing
 * mirrors the play/pause button, and playerIdle marks a player that was reset and needs
 * prepareMedia before it can start. While audio runs, updateProgress and progressUpdater repost
 * each other through the handler to move the seek bar and time text, and onPlaybackCompleted ends
 * that loop and resets the UI.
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
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment39 extends Fragment {

    public TextView englishTextView, sanskritTextView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText;

    /**
     * One player is shared by every instance; it is null until the click handler creates it, and
     * after a reset it is reused rather than set back to null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackCompleted after a reset and false once prepareMedia succeeds; the
     * click handler and the seek listener check it before using the player.
     */
    private static boolean playerIdle = false;

    public View rootView;

    public int orientation;

    public static String audioUrl;

    public static SharedPreferences preferences;

    /**
     * A Handler built with no Looper binds to the looper of the thread that loads this class.
     */
    public final static Handler handler = new Handler();

    /**
     * Flipped on each play/pause click and cleared by onPlaybackCompleted; it decides which button
     * icon and label visibility are shown.
     */
    public static boolean playing = false;

    public static CountDownTimer countDownTimer = null;

    public ConstraintLayout contentLayout, playVerseLayout;

    /**
     * Shows a short Snackbar through AppUtils, using the given fragment's root view and its
     * chaptersFragmentLayout id.
     */
    public static void showMessage(VersePlayerFragment39 playerFragment39, String message) {
        AppUtils.showLayoutMessage(playerFragment39.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is bound only in portrait, so later code reaches it through null checks
        // or the same orientation test.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // This one preferences file supplies night mode, background, language and auto-play
        // settings.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        boolean nightMode = preferences.getBoolean("IsNightMode", false);

        int backgroundOption = preferences.getInt("Background", 1);

        // Night mode overrides the background choice; Background values 1 to 3 pick their own
        // drawable and player colour, and any other value falls to the fourth set.
        if (nightMode) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundOption == 1) {
                contentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (backgroundOption == 2) {
                contentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundOption == 3) {
                contentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                contentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress runs from 0 to 100 as a percentage of the track, which updateProgress and the
        // seek math both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEleven%2F21.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage 1 and 2 both show the Devanagari verse and differ only in label and
        // translation; any other value shows the romanized verse with the English translation.
        // Landscape puts the verse on one line, portrait splits it into four.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("अमी हि त्वां सुरसङ्घा विशन्ति केचिद्भीता: प्राञ्जलयो गृणन्ति | स्वस्तीत्युक्त्वा महर्षिसिद्धसङ्घा: स्तुवन्ति त्वां स्तुतिभि: पुष्कलाभि: ||२१||");
            } else {
                sanskritTextView.setText("अमी हि त्वां सुरसङ्घा विशन्ति\nकेचिद्भीता: प्राञ्जलयो गृणन्ति |\nस्वस्तीत्युक्त्वा महर्षिसिद्धसङ्घा:\nस्तुवन्ति त्वां स्तुतिभि: पुष्कलाभि: ||२१||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("सभी देवता आपकी शरण लेकर आप में प्रवेश कर रहे है। उनमें से कुछ घबरा गए हैं इसलिये  हाथ जोड़कर आपकी प्रार्थना कर रहे हैं। महान ऋषि और सिद्ध व्यक्ती 'स्वस्ति' ऐसा कहकर वैदिक स्रोत गाकर आपकी प्रशंसा कर रहे हैं।");
            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }

                englishTextView.setText("सर्व देवतागण तुम्हाला शरण येऊन तुमच्यामध्ये प्रवेश करीत आहे. त्यांच्यापैकी काही अन्यंत भयभीत झाल्यामुळे हात जोडून तुमची प्रार्थना करीत आहेत. महर्षीगण आणि सिद्धगण 'स्वस्ति' असे म्हणून वैदिक स्त्रोतांनी गायन करून तुमची स्तुती करीत आहे.");

            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("amī hi tvāṁ sura-saṅghā viśhanti kechid bhītāḥ prāñjalayo gṛiṇanti svastīty uktvā maharṣhi-siddha-saṅghāḥ stuvanti tvāṁ stutibhiḥ puṣhkalābhiḥ");
            } else {
                sanskritTextView.setText("amī hi tvāṁ sura-saṅghā viśhanti\nkechid bhītāḥ prāñjalayo gṛiṇanti\nsvastīty uktvā maharṣhi-siddha-saṅghāḥ\nstuvanti tvāṁ stutibhiḥ puṣhkalābhiḥ");
            }

            englishTextView.setText("All the celestial gods are taking your shelter by entering into you. In awe, some are praising you with folded hands. The great sages and perfected beings are extolling you with auspicious hymns and profuse prayers.");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }

        }

        // With no player yet, a timer is started with this fragment, 2000 and 500. The old timer
        // is cancelled only in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterElevenVerse21AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again. It plays automatically only when IsAutoPlay
        // (default true) is set and currentVerse is 21.
        if (mediaPlayer != null) {
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterElevenActivity.currentVerse == 21) {
                playVerse();
            }

        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click goes ahead when the network is validated, or when audio is already
                // playing so that pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag flips before any player exists so the icon below shows the new
                    // state; if creation fails it is flipped back and nothing else changes.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the source synchronously and returns null
                        // when it cannot, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The action follows the player's real state rather than the flag; pausing
                    // also removes the pending progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click, replacing the previous one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The index advances only on natural completion. Stopping in onPause
                                // calls onPlaybackCompleted directly and leaves it unchanged.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }

                } else {
                    // The offline message follows the same SelectLanguage values as the verse
                    // texts.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(VersePlayerFragment39.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VersePlayerFragment39.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VersePlayerFragment39.this, "Please Connect to Internet..");
                    }

                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only on a prepared player; a reset player has no source or duration to
                // seek into.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first in integer math: a 45,678 ms
                            // track at progress 50 gives 456 × 50 = 22,800 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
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
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Starts a player that is already prepared and switches the UI to the playing state; callers
     * must make sure mediaPlayer is non-null and prepared, as onCreateView does after
     * prepareMedia. playing is flipped rather than set, so it ends true only if it was false
     * before.
     */
    public static void playVerse() {
        playing = !playing;

        if (playLabel != null) {
            playLabel.setVisibility(View.INVISIBLE);
        }

        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackCompleted(mediaPlayer);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created; a cancelled timer stays in the field.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, "1:2:05", and 65,000 ms gives
     * "1:05". Only seconds are zero-padded, and hours appear only when nonzero.
     */
    public static String formatTime(long lengthMilliSec) {
        int hours = (int) (lengthMilliSec / (1000 * 60 * 60));
        int minutes = (int) (lengthMilliSec % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((lengthMilliSec % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timeString = "";
        String secondsString;

        if (hours > 0) {
            timeString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0";
        } else {
            secondsString = "";
        }

        timeString = timeString + minutes + ":" + secondsString + seconds;
        return timeString;
    }

    /**
     * setDataSource is accepted only by a player in the idle state, so this is meant for a player
     * reset by onPlaybackCompleted; prepare blocks until the stream is ready. On any failure the
     * stack trace is printed and playerIdle keeps its previous value.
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

    /**
     * Resetting returns the player to idle and discards its source, so the next play must go
     * through prepareMedia. It also stops the progress loop and puts the button, label, bar and
     * time back to their start state.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playLabel != null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Updating seek bar, current time.

    public static final Runnable progressUpdater = new Runnable() {
        // Calls updateProgress first, which reposts this runnable only while audio plays, so the
        // loop ends by itself once playback is paused or reset.
        public void run() {

            updateProgress();

            long lengthMilliSec = mediaPlayer.getCurrentPosition();

            currentTimeText.setText(formatTime(lengthMilliSec));
        }
    };

    public static void updateProgress(){
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms into a 120,000 ms track gives 0.25 ×
            // 100 = 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            // Schedules the next update 150 ms later through progressUpdater.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports validated internet. No active network
     * gives null capabilities and false, and any exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e){
            e.printStackTrace();
        }

        return isConnected;
    }

}
