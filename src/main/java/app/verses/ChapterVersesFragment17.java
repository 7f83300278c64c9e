/*
 * Shows one verse, as Sanskrit text plus a translation chosen by the SelectLanguage preference, on
 * a themed background, and plays its audio from audioUrl through one static MediaPlayer. The
 * player, its widgets and the playing and playerIdle flags are static, so every instance of this
 * fragment and any caller of the static methods share them. Playback starts from the play button,
 * or from onCreateView when a player already exists and autoplay applies. While it plays,
 * updateProgress and progressUpdater repost each other every 150 ms to move the seek bar.
 * Completion, and onPause while playing, go through resetPlayer, which leaves the player idle so
 * that prepareMedia must run before the next start.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment17 extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has reset the player and false after prepareMedia succeeds. The play
     * button and the seek-bar touch check it, because a reset player has no data source.
     */
    private static boolean playerIdle = false;
    /**
     * These widgets are held statically so the static playback methods can reach them, and they
     * refer to the views of the instance whose onCreateView ran last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Tracks the state the button shows. The button and startPlayback flip it, while pausePlayback
     * and resetPlayer set it to false.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    /**
     * Calls updateProgress first, which reposts this runnable after 150 ms only while the player
     * is playing, so the loop stops by itself once playback ends. removeCallbacks stops it sooner.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPos = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPos));
        }
    };

    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedinstancestate) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // The chapters list in MainActivity is hidden only when the activity is in today's-verse
        // mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape playTextView is not looked up here, so it keeps its previous value, and
        // every later use either repeats this orientation check or tests it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same preferences file supplies the theme, the language, the autoplay flag and the
        // offline message language.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode wins over the chosen background. Background values 1 to 3 pick their own
        // drawable and player colour, and any other value, such as 0 or 7, falls to the fourth
        // set.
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

        // The bar works in percent, so 0 to 100 is mapped to the track length in updateProgress
        // and in the seek-bar touch handler.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F47.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 get Devanagari verse text with distinct translations and play labels, and
        // any other value gets the romanized verse and the English translation. Landscape puts
        // each verse on one line, portrait splits it in two.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कर्मण्येवाधिकारस्ते मा फलेषु कदाचन | मा कर्मफलहेतुर्भूर्मा ते सङ्गोऽस्त्वकर्मणि ||४७||");
            } else {
                sanskritText.setText("कर्मण्येवाधिकारस्ते मा फलेषु कदाचन |\nमा कर्मफलहेतुर्भूर्मा ते सङ्गोऽस्त्वकर्मणि||४७||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("तुम्हे अपने नियत कर्म का अधिकार है, लेकिन तुम्हें अपने कर्मों के फल पर कोई अधिकार नहीं है। यह कभी न सोचें कि तुम अपने कर्मों के परिणामों के लिए जिम्मेदार हैं इसके अलावा,अपने कर्तव्य को नहीं करने के लिए आदी मत बनो।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("तुझे नियत कर्म करण्याचा तुला अधिकार आहे, पण कर्मफळांवर तुझा अधिकार नाही. तुझ्या कर्मफळास तू कारणीभूत आहे असे कधीही समजू नकोस तसेच तुझे कर्तव्य न करण्यामध्येही तू आसक्त होऊ नकोस.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("karmaṇy-evādhikāras te mā phaleṣhu kadāchana mā karma-phala-hetur bhūr mā te saṅgo ’stvakarmaṇi");
            } else {
                sanskritText.setText("karmaṇy-evādhikāras te mā phaleṣhu kadāchana\nmā karma-phala-hetur bhūr mā te saṅgo ’stvakarmaṇi");
            }
            englishText.setText("You have a right to perform your prescribed duties, but you are not entitled to the fruits of your actions. Never consider yourself to be the cause of the results of your activities, nor be attached to inaction.");
        }

        // Both timer callbacks are empty, so the two-second timer does nothing beyond giving
        // cancelTimer in onPause something to cancel.
        if (mediaPlayer == null) {
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //Do Nothing
                }
                @Override
                public void onFinish() {
                    //Do Nothing
                }
            }.start();
        }
        // A player left from an earlier instance is loaded again with audioUrl, and it autoplays
        // only when IsAutoPlay is set (default true) and ChapterTwoActivity.currentVerse is 47.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTwoActivity.currentVerse == 47) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a click is still accepted when audio is already playing, so the user
                // can pause, but a stopped player cannot be started.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player exists, so the lines below undo it if
                    // MediaPlayer.create returns null, which it does when creation or preparation
                    // fails.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An existing player here has been reset by completion, which leaves it
                        // idle. It needs a data source and prepare again before start.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    // The duration is read here because a player created or prepared just above
                    // has only now got its length.
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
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
                    // Whether to pause or start is decided by the player's real state, not by the
                    // playing flag, so a mismatch between them only affects the icon.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the selection in MainActivity advances by one and the
                        // player is reset to idle. The next click therefore goes through
                        // prepareMedia instead of create.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language codes as the verse text, with
                    // English for any value other than 1 or 2.
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment17.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment17.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment17.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while no player exists or it is idle, since seeking needs a
                // prepared source. Returning false lets the bar still handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seek = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the remainder
                            // is lost. For example, 183,450 ms at 50 percent gives 1834 × 50 =
                            // 91,700 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seek.getProgress();
                            mediaPlayer.seekTo(playPosition);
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
     * The snackbar is anchored in the given fragment's rootView, so it can only be called after
     * that fragment's onCreateView has run.
     */
    public static void showSnackbar(ChapterVersesFragment17 versesFragment17, String s) {
        Snackbar.make(versesFragment17.rootView.findViewById(R.id.chaptersFragmentLayout), s, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused player is left as it is, while a playing one is reset and must be prepared
        // again before it can restart.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Flips playing rather than setting it, so the flag ends true only when it was false on entry,
     * as it is after resetPlayer or pausePlayback. The player must already be prepared, since
     * start is called straight away.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void restartPlayback(boolean status) {
        // Restarts only when asked, when a player exists, and when it is not already playing. The
        // seek happens after re-preparing.
        if (status && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing when there is no player or it is not playing. Unlike the button, it sets
     * playing to false outright.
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
     * Builds h:m:ss with hours shown only when non-zero and only seconds padded. For example,
     * 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so "1:2:05", and
     * 65,000 ms gives "1:05".
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        long remainder = timeInMillis % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        String finalTime = "";
        if (hours > 0) {
            finalTime += hours + ":";
        }
        finalTime += minutes + ":";
        if (seconds < 10) {
            finalTime += "0";
        }
        finalTime += seconds;
        return finalTime;
    }

    /**
     * Loads audioUrl into the existing player and prepares it, and prepare() blocks the calling
     * thread until the stream is ready. Any exception is printed and leaves playerIdle and the
     * seek bar unchanged.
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
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Only posts the next update while playing, which is what ends the progressUpdater loop. For
     * example, position 45,000 of 180,000 ms gives 0.25, so the bar shows 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float per = mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
            seekBar.setProgress((int) (per * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Counts the network as available only when the active network has validated internet
     * capability. Any exception, such as a null context from a detached fragment, is printed and
     * yields false.
     */
    public boolean isNetworkAvailable(Context contextIn) {
        boolean isAvailable = false;
        try {
            ConnectivityManager conMan = (ConnectivityManager) contextIn.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = conMan.getNetworkCapabilities(conMan.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                isAvailable = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isAvailable;
    }
}
